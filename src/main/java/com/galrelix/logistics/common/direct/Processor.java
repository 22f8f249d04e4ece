/*
 * Dispatches remote calls arriving as servlet requests to registered AbstractAction objects and
 * returns their answers as JSON text. process(HttpServletRequest, ...) sorts the request by path
 * and content type and reads a JSON body (one call or a batch) or a form-encoded body. Each call
 * becomes an ExtDirectQuery, is matched to an action by remote name and invoked, and any
 * ObjectResult message is localized before Gson serializes the answer. Actions must be added
 * before calls arrive, and actionMap is also handed to the query deserializer. Request, locale and
 * context live in thread-locals only while the servlet entry point runs, and processMessage
 * depends on them.
 */
package com.galrelix.logistics.common.direct;

import com.galrelix.logistics.common.direct.result.JsonArrayResult;
import com.galrelix.logistics.common.direct.result.JsonObjectResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galrelix.logistics.common.direct.result.ObjectResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;

public class Processor {

	/**
	 * Shared by all instances; getFromRequestContentType writes its warning here for requests it
	 * cannot classify.
	 */
	protected static Log logInfo = LogFactory.getLog(Processor.class);

	/**
	 * When true, queries and answers are printed to standard output and error answers carry the
	 * exception's debug message and location.
	 */
	private boolean debugMode = false;

	/**
	 * Name of the JavaScript variable that getRemotingApi assigns the API description to.
	 */
	private String remotingApiVar = "Ext.app.REMOTING_API";
	/**
	 * When non-null, getRemotingApi uses it instead of the url argument.
	 */
	private String remoteUrl = null;

	/**
	 * Each serialization calls create() on this builder, so adapters registered later through
	 * getGsonBuilder affect every later call.
	 */
	private final GsonBuilder gsonBuilder = new GsonBuilder();

	/**
	 * Keyed by remote name. The map itself is given to the query deserializer in the constructor,
	 * before any action is added.
	 */
	private final Map<String, AbstractAction> actionMap = new HashMap<String, AbstractAction>();

	// The request being answered on this thread, with its locale and context
	private final ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
	private final ThreadLocal<Locale> locale = new ThreadLocal<Locale>();
	private final ThreadLocal<WebApplicationContext> webApplicationContext = new ThreadLocal<WebApplicationContext>();

	public Processor() {
		this(false);
	}

	/**
	 * 默认是<code>false</code>。为true时将返回调试信息。
	 * 
	 * @param debugMode
	 */
	public Processor(boolean debugMode) {
		this.debugMode = debugMode;

		// The Date type gets a deserializer and a serializer in two separate registrations.
		gsonBuilder.registerTypeAdapter(ExtDirectQuery.class, Utils.getQueryDeserializer(actionMap))
				.registerTypeAdapter(AbstractAction.class, Utils.getActionSerializer())
				.registerTypeAdapter(java.util.Date.class, Utils.getDateDeserializer())
				.registerTypeAdapter(java.util.Date.class, Utils.getDateSerializer())
				.registerTypeAdapter(Long.class, Utils.getLongDeserializer())
				.registerTypeAdapter(JsonArrayResult.class, Utils.getJsonArrayResultSerializer())
				.registerTypeAdapter(JsonObjectResult.class, Utils.getJsonObjectResultSerializer());
	}

	/**
	 * True once at least one action has been registered.
	 */
	public boolean isConfigured() {
		return !actionMap.isEmpty();
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * 默认是<code>false</code>。为true时将返回调试信息。
	 * 
	 * @param debugMode
	 */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public GsonBuilder getGsonBuilder() {
		return gsonBuilder;
	}

	/**
	 * 默认是"Ext.app.REMOTING_API"。
	 * 
	 * @param remotingApiVar
	 */
	public void setRemotingApiVar(String remotingApiVar) {
		this.remotingApiVar = remotingApiVar;
	}

	/**
	 * 设置remotingAPI的url。
	 * 
	 * @param remoteUrl
	 */
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	/**
	 * The first action under a remote name is kept and later ones with the same name are ignored.
	 * applyAction, by contrast, replaces an existing entry.
	 */
	public void addAction(AbstractAction action) {
		String key = action.getRemoteName();
		if (!actionMap.containsKey(key)) {
			applyAction(action);
		}
	}

	public void applyAction(AbstractAction action) {
		// Eager actions are initialized before registration if not yet instantiated. Lazy ones are
		// left for the action itself to handle.
		if (!action.isLazyInit() && !action.isInstantiated()) {
			action.init();
		}
		action.beforeApply();
		actionMap.put(action.getRemoteName(), action);
	}

	protected ExtDirectQuery parseRequest(JsonObject query) {
		try {
			return gsonBuilder.create().fromJson(query, ExtDirectQuery.class);
		} catch (RuntimeException e) {
			ExtDirectQuery extDirectQuery = new ExtDirectQuery();
			// Only the header fields are rebuilt, so the error answer can echo the client's
			// action, method and tid; those after a missing or unknown one stay unset.
			try {
				extDirectQuery.setAction(query.get("action").getAsString());
				extDirectQuery.setMethod(query.get("method").getAsString());
				extDirectQuery.setType(ExtDirectDTO.Type.valueOf(query.get("type").getAsString()));
				extDirectQuery.setTid(query.get("tid").getAsInt());
			} catch (RuntimeException malformed) {
			}
			throw new ExtDirectException(extDirectQuery, "invalid request", e);
		}
	}

	/**
	 * extAction, extMethod and extTID are required. A missing one yields a null array, and a
	 * non-numeric tid fails parseInt; both end as an ExtDirectException without a query.
	 */
	protected ExtDirectQuery parseFormRequest(Map formParameters) {
		try {
			ExtDirectQuery extDirectQuery = new ExtDirectQuery();

			String[] values = (String[]) formParameters.get("extAction");
			extDirectQuery.setAction(values[0]);

			values = (String[]) formParameters.get("extMethod");
			extDirectQuery.setMethod(values[0]);

			extDirectQuery.setType(ExtDirectDTO.Type.rpc);

			values = (String[]) formParameters.get("extTID");
			extDirectQuery.setTid(Integer.parseInt(values[0]));

			// The whole parameter map, ext* fields included, becomes one JSON object string passed
			// as the single data argument. For example,
			// extAction=Order&extMethod=save&extTID=3&id=7 calls Order.save with tid 3 and one
			// string holding all four pairs. Parameters with an empty value array are dropped.
			HashMap map = new HashMap();
			Iterator it = formParameters.keySet().iterator();
			while (it.hasNext()) {
				Object o = it.next();
				String[] mapStrs = (String[]) formParameters.get(o);
				if (mapStrs.length > 0)
					map.put(o, mapStrs[0]);
			}
			extDirectQuery.getData().add(gsonBuilder.create().toJson(map));

			return extDirectQuery;
		} catch (RuntimeException e) {
			throw new ExtDirectException("invalid request", e);
		}
	}

	/**
	 * An unknown name throws, and the public process methods turn that into an error answer.
	 */
	protected AbstractAction lookupAction(String actionName) {
		AbstractAction action = actionMap.get(actionName);
		if (action == null) {
			throw new ExtDirectException("invalid action '" + actionName + "' requested");
		}
		return action;
	}

	public String process(HttpServletRequest request, Locale locale, WebApplicationContext webApplicationContext) throws IOException {
		// getGlobalMessage reads these when it localizes answers. Each thread keeps those of the
		// request it answers, until the answer is written.
		this.request.set(request);
		this.locale.set(locale);
		this.webApplicationContext.set(webApplicationContext);
		try {
			RequestType type = getFromRequestContentType(request);
			// Only JSON and simple form posts are answered here. An unrecognized request, POLL and
			// FORM_UPLOAD_POST end at return null.
			if (type == null) {
				return null;
			}
			switch (type) {
			case JSON:
				// The whole body is read, so a JSON batch is handled by process(String).
				return process(request.getReader());
			case FORM_SIMPLE_POST:
				// Once anything has asked for a parameter (BaseDirectAction asks for "action"), the
				// container holds the body as parameters and its reader is spent or refused.
				if (!request.getParameterMap().isEmpty()) {
					return processForm(request.getParameterMap());
				}
				// Reached only when the container has not parsed any parameters, so the raw body
				// is still readable here.
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = request.getReader().readLine()) != null) {
					sb.append(line);
				}
				if (sb.toString().length() > 0) {
					return processForm(sb.toString());
				} else {
					// The map is empty at this point, so parseFormRequest fails and the client
					// receives an error answer.
					return processForm(request.getParameterMap());
				}
			}

			return null;
		} finally {
			// Cleared even on failure so a pooled thread does not carry this request's values into
			// the next one.
			this.request.remove();
			this.locale.remove();
			this.webApplicationContext.remove();
		}
	}

	/**
	 * The body is URL-decoded into single values and wrapped as one-element arrays for
	 * parseFormRequest. A parse failure has no query, so the error answer falls back to an empty
	 * ExtDirectQuery.
	 */
	public String processForm(String readerString) throws IOException {
		ExtDirectQuery query = null;
		Map<String, String> formParameters = getDecodedRequestParameters(readerString);
		try {
			// parseFormRequest expects the String[] values of a servlet parameter map
			Map<String, String[]> formArrays = new HashMap<String, String[]>();
			for (Map.Entry<String, String> entry : formParameters.entrySet()) {
				formArrays.put(entry.getKey(), new String[] { entry.getValue() });
			}
			query = parseFormRequest(formArrays);
			ExtDirectAnswer answer = process(query);
			answer.setResult(processMessage(answer.getResult()));
			String json = gsonBuilder.create().toJson(answer);
			if (debugMode) {
				System.out.println("[Direct Debug] ---> answers: " + json);
			}
			return json;
		} catch (ExtDirectException e) {
			return wrapDirectException(e, query, debugMode);
		} catch (Exception e) {
			// Errors other than ExtDirectException are not answered; they propagate out of the
			// method as ExtDirectException.
			throw new ExtDirectException(e);
		}
	}

	public String processForm(Map formParameters) throws IOException {
		ExtDirectQuery query = null;
		try {
			query = parseFormRequest(formParameters);
			if (debugMode) {
				System.out.println("[Direct Debug] ---> method: " + query.getAction() + "." + query.getMethod() + "(args:"
						+ query.getData().size() + ")");
			}
			ExtDirectAnswer answer = process(query);
			answer.setResult(processMessage(answer.getResult()));
			String json = gsonBuilder.create().toJson(answer);
			if (debugMode) {
				System.out.println("[Direct Debug] ---> answers: " + json);
			}
			return json;
		} catch (ExtDirectException e) {
			return wrapDirectException(e, query, debugMode);
		} catch (Exception e) {
			throw new ExtDirectException(e);
		}
	}

	public String process(BufferedReader br) throws IOException {
		StringBuffer sb = new StringBuffer();
		String line;
		// Lines are joined without separators; JSON treats the dropped line breaks as whitespace.
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		return process(sb.toString());
	}

	/**
	 * For a batch, answers keep the order of the calls. If any call throws, the answers collected
	 * so far are discarded and a single error answer is returned instead of an array.
	 */
	public String process(String queryString) {
		ExtDirectQuery query = null;

		try {
			if (debugMode) {
				System.out.println("[Direct Debug] ---> queryString: " + queryString);
			}
			// Malformed JSON, or a top-level value that is neither an array nor an object, fails
			// here or at getAsJsonObject and leaves the method as ExtDirectException rather than
			// as an error answer.
			JsonElement queryElement = new JsonParser().parse(queryString);
			if (queryElement instanceof JsonArray) {
				List<ExtDirectAnswer> answers = new ArrayList<ExtDirectAnswer>();
				for (JsonElement el : ((JsonArray) queryElement)) {
					query = parseRequest(el.getAsJsonObject());
					if (debugMode) {
						System.out.println("[Direct Debug] ---> method: " + query.getAction() + "." + query.getMethod() + "(args:"
								+ query.getData().size() + ")");
					}
					ExtDirectAnswer answer = process(query);
					answer.setResult(processMessage(answer.getResult()));
					answers.add(answer);
				}
				String json = gsonBuilder.create().toJson(answers);
				if (debugMode) {
					System.out.println("[Direct Debug] ---> answers: " + json);
				}
				return json;
			} else {
				query = parseRequest(queryElement.getAsJsonObject());
				if (debugMode) {
					System.out.println("[Direct Debug] ---> method: " + query.getAction() + "." + query.getMethod() + "(args:"
							+ query.getData().size() + ")");
				}
				ExtDirectAnswer answer = process(query);
				answer.setResult(processMessage(answer.getResult()));
				String json = gsonBuilder.create().toJson(answer);
				if (debugMode) {
					System.out.println("[Direct Debug] ---> answers: " + json);
				}
				return json;
			}
		} catch (ExtDirectException e) {
			return wrapDirectException(e, query, debugMode);
		} catch (Exception e) {
			throw new ExtDirectException(e);
		}
	}

	/**
	 * commonChecking runs before lookup. The answer is built from the query, so it echoes the
	 * client's action, method and tid.
	 */
	protected ExtDirectAnswer process(ExtDirectQuery query) throws InvocationTargetException, IllegalAccessException {
		Utils.commonChecking(query);
		AbstractAction action = lookupAction(query.getAction());
		Object queryResult = action.invoke(query.getMethod(), query.getData());
		return new ExtDirectAnswer(query, queryResult);
	}

	protected String wrapDirectException(final ExtDirectException ex, ExtDirectQuery query, boolean debugMode) {
		// Prefers the query already parsed by the caller, then the one rebuilt inside the
		// exception, then an empty one, so an answer can always be serialized.
		if (query == null) {
			if (ex.getQuery() != null) {
				query = ex.getQuery();
			} else {
				query = new ExtDirectQuery();
			}
		}

		ExtDirectAnswer answer;
		if (debugMode) {
			answer = new ExceptionAnswer(query, ex.getDebugMessage(), ex.getWhere(), debugMode);
		} else {
			// Outside debug mode the client gets a normal answer with an empty result and no error
			// detail.
			answer = new ExtDirectAnswer(query, "");
		}
		String json = gsonBuilder.create().toJson(answer);
		if (debugMode) {
			System.out.println("[Direct Debug] ---> answers: " + json);
		}
		return json;
	}

	/**
	 * With the default variable, remoteUrl unset and url "/direct", this yields
	 * Ext.app.REMOTING_API = {"url":"/direct","type":"remoting","actions":{...}}; with the actions
	 * map serialized by the AbstractAction adapter. The url is inserted without JSON escaping.
	 */
	public String getRemotingApi(String url) {
		Gson gson = gsonBuilder.create();
		java.lang.reflect.Type actionsType = new TypeToken<Map<String, AbstractAction>>() {
		}.getType();
		return remotingApiVar + " = {" + "\"url\":\"" + (remoteUrl == null ? url : remoteUrl) + "\"," + "\"type\":\""
				+ "remoting" + "\"," + "\"actions\":" + gson.toJson(actionMap, actionsType) + "}" + ";";
	}

	/**
	 * Returns url-decoded key-value request-parameter {@link Map}.
	 * 
	 * @param requestString
	 * @return decoded request parameters
	 */
	protected static Map<String, String> getDecodedRequestParameters(String requestString) {
		assert requestString != null;

		Map<String, String> result = new HashMap<String, String>();

		if (requestString.equals("")) {
			return result;
		}

		// Example: "a=1&b=x%20y&c" gives a→"1", b→"x y", c→"". A repeated key keeps its last
		// value. With assertions off, "k=a=b" keeps only "a" as the value.
		for (String entry : requestString.split("&")) {
			String[] keyValue = entry.split("=");
			assert keyValue.length >= 1 && keyValue.length <= 2;
			String key = keyValue[0];
			assert !isEmpty(key);
			String value = "";
			if (keyValue.length == 2) {
				value = keyValue[1];
			}
			try {
				// UTF-8 is a charset every JVM must support, so the empty catch is not expected to
				// run.
				key = URLDecoder.decode(key, "UTF-8");
				value = URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			result.put(key, value);
		}

		return result;
	}

	private static RequestType getFromRequestContentType(HttpServletRequest request) {
		assert request != null;

		String contentType = request.getContentType();
		String contentTypeLowercase = "";
		if (contentType != null) {
			contentTypeLowercase = contentType.toLowerCase();
		}

		// A path under /poll/ wins over any content type. After that, JSON is checked first, then
		// form-encoded POST, then multipart. Content type and method are compared in lower case,
		// and a missing content type counts as empty.
		String pathInfo = request.getPathInfo();
		if (pathInfo != null && pathInfo.startsWith("/poll/")) {
			return RequestType.POLL;
		} else {
			if (contentTypeLowercase.startsWith("application/json")) {
				return RequestType.JSON;
			} else {
				if (contentTypeLowercase.startsWith("application/x-www-form-urlencoded")
						&& request.getMethod().toLowerCase().equals("post")) {
					return RequestType.FORM_SIMPLE_POST;
				} else {
					if (ServletFileUpload.isMultipartContent(request)) {
						return RequestType.FORM_UPLOAD_POST;
					} else {
						logInfo.warn("error:processor.getFromRequestContentType. 解释request访问错误!");
						return null;
					}
				}
			}
		}
	}

	/**
	 * The message key and its arguments are replaced by the localized text. Clearing msgObject
	 * keeps the arguments out of the serialized answer. Other results pass through unchanged.
	 */
	private Object processMessage(Object result) {
		if (result instanceof ObjectResult) {
			ObjectResult objectResult = ((ObjectResult) result);
			objectResult.setMsg(getGlobalMessage(objectResult.getMsg(), objectResult.getMsgObject()));
			objectResult.setMsgObject(null);
			return objectResult;
		} else {
			return result;
		}
	}

	/**
	 * Keys with no entry in the context's message source resolve to the fixed default text.
	 * Without the thread-locals, webApplicationContext.get() is null and this call throws
	 * NullPointerException.
	 */
	private String getGlobalMessage(String msg, Object[] msgObject) {
		// Requires process(HttpServletRequest, ...) to have set webApplicationContext and locale
		// on this thread first.
		return webApplicationContext.get().getMessage(msg, msgObject, "未定义信息", locale.get());
	}

	/**
	 * Treats null and the empty string alike; getDecodedRequestParameters asserts keys against it.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.equals("");
	}

}
