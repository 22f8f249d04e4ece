/*
 * Exercises the Ext Direct style endpoint at /direct.do end to end through mock requests. A
 * class-level setup adds six users and keeps two logged-in Web clients whose sessions all tests
 * share: an administrator, and a user of the work unit that holds four of the matching users.
 * Helpers build the JSON rpc envelope, post it as JSON or as a form, and build paging calls that
 * carry a company placeholder. The tests check the API listing, paging and its authority rules,
 * reads, saves and removes, that each request gets its own locale and message context, and the
 * error bodies with and without debug mode.
 */
package com.galrelix.logistics.common.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrelix.logistics.common.direct.result.ObjectResult;
import com.galrelix.logistics.sample.user.UserManagerTest;
import com.galrelix.logistics.sample.user.service.UserManager;
import com.galrelix.logistics.sample.user.to.User;
import com.galrelix.logistics.support.Contexts;
import com.galrelix.logistics.support.Web;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class DirectActionTest {

	/**
	 * The user manager bean; setup adds users through it, and tests use it to look up generated
	 * ids and to confirm removals.
	 */
	private static UserManager users;
	/**
	 * admin is logged in as the administrator; acme is logged in as d8k_1, so its calls are
	 * limited to that user's work unit.
	 */
	private static Web admin, acme;

	/** Users matching "D8K" by code or name: four of company ACME8, one of OTHER8. */
	@BeforeClass
	public static void users() throws Exception {
		users = (UserManager) Contexts.bean("portal.userManager");
		// Each row is code, name and work unit. y8_1 matches "D8K" only by its name, y8_2 matches
		// nothing, and d8k_9 matches but sits in the other unit, which gives four matches in one
		// unit and one in the other.
		String[][] rows = { { "d8k_1", "n", "ACME8" }, { "d8k_2", "n", "ACME8" }, { "d8k_3", "n", "ACME8" },
				{ "y8_1", "D8K named", "ACME8" }, { "y8_2", "n", "ACME8" }, { "d8k_9", "n", "OTHER8" } };
		for (String[] row : rows) {
			User user = UserManagerTest.user(row[0], "p");
			user.setUserName(row[1]);
			user.setWorkUnit(row[2]);
			users.addUser(user);
		}
		admin = new Web().loginAsAdmin();
		acme = new Web();
		// Logging in as d8k_1 ties this session to d8k_1's work unit, which the tests expect the
		// '#companyCode#' clause to select.
		acme.request("POST", "/sample/user/login.do", "userCode", "d8k_1", "userPwd", "p");
	}

	private static String post(Web web, String contentType, String body) throws Exception {
		MockHttpServletRequest request = Web.newRequest("POST", "/direct.do");
		request.setContentType(contentType);
		// A servlet container parses a form post's body into parameters, so form bodies are split
		// into name=value pairs here. Each pair needs exactly one '=' and a non-empty value,
		// otherwise index 1 is out of bounds.
		if (contentType.endsWith("urlencoded")) {
			// as a container gives a form post: the body already read into the parameters
			for (String pair : body.split("&")) {
				request.addParameter(pair.split("=")[0], pair.split("=")[1]);
			}
			// The body is emptied so the form is not also sent as raw content.
			body = "";
		}
		request.setContent(body.getBytes("UTF-8"));
		return web.request(request).getContentAsString();
	}

	/**
	 * The data member is the Gson array of args, so the number of args becomes the argument count
	 * the processor checks against the method. Example: rpc(1, "Saves", "save", "A") gives
	 * {"action":"Saves","method":"save","type":"rpc","tid":1,"data":["A"]}. Action and method are
	 * pasted in unescaped, so they must be plain names.
	 */
	private static String rpc(int tid, String action, String method, Object... args) {
		return "{\"action\":\"" + action + "\",\"method\":\"" + method + "\",\"type\":\"rpc\",\"tid\":" + tid + ",\"data\":"
				+ new Gson().toJson(args) + "}";
	}

	private static String call(Web web, String json) throws Exception {
		return post(web, "application/json", json);
	}

	/**
	 * Eight arguments, matching the len of 8 that the API listing reports, with a page size of 2.
	 * For acme the matches sorted by code are D8K_1, D8K_2, D8K_3, Y8_1, so start 2 yields D8K_3
	 * and Y8_1.
	 */
	private static String page(int tid, int start) {
		return rpc(tid, "ExtBaseManager", "getJsonArrayResultPages", start, 2, "", "[\"userCode\",\"userName\"]", "D8K", "User",
				" and {workUnit} = '#companyCode#'", "order by {userCode}");
	}

	/**
	 * Builds the same JSON post as call but returns the request itself, so a Processor can take it
	 * directly, without a Web session.
	 */
	private static MockHttpServletRequest json(String body) throws Exception {
		MockHttpServletRequest request = Web.newRequest("POST", "/direct.do");
		request.setContentType("application/json");
		request.setContent(body.getBytes("UTF-8"));
		return request;
	}

	/** A remote action whose call "A" waits while another thread's request, with English messages, saves "B". */
	public static class Saves {
		/**
		 * The nested thread uses the same processor, so both requests go through one instance
		 * concurrently with the outer call still open.
		 */
		final Processor processor = new Processor();
		final StaticWebApplicationContext english = new StaticWebApplicationContext();
		/**
		 * Holds the nested request's answer; it is written on the other thread and read after
		 * join.
		 */
		String other;

		@ExtRemoteMethod
		public ObjectResult save(String code, Map<String, String> user) throws Exception {
			// Only "A" starts the nested call, so "B" returns at once and the nesting stops after
			// one level.
			if ("A".equals(code)) {
				Thread thread = new Thread() {
					public void run() {
						try {
							other = processor.process(json(rpc(2, "Saves", "save", "B")), Locale.ENGLISH, english);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				};
				thread.start();
				// join makes the outer call wait until "B" has been answered, so other is set
				// before "A" returns.
				thread.join();
			}
			// Returns a message key with the code as its argument; the processor resolves it in
			// the context and locale of the request being answered.
			return new ObjectResult(true, "", "save.success", new Object[] { code });
		}
	}

	@Test
	public void apiListsRemoteMethodsForLoggedInUsers() throws Exception {
		// Without a login the api action answers with "sessionTimeout" instead of the listing.
		assertEquals("sessionTimeout", new Web().request("GET", "/direct.do", "action", "api").getContentAsString());
		String api = admin.request("GET", "/direct.do", "action", "api").getContentAsString();
		assertTrue(api.startsWith("Ext.app.REMOTING_API = {\"url\":\"/TemplateExamples/direct.do\",\"type\":\"remoting\""));
		// len is the number of parameters of the remote method.
		assertTrue(api.contains("{\"name\":\"getJsonArrayResultPages\",\"len\":8}"));
		assertTrue(api.contains("{\"name\":\"saveJsonObject\",\"len\":4}"));
	}

	@Test
	public void pagesUsersInOneCallAndInABatch() throws Exception {
		// acme's work unit gives a total of 4.
		String one = call(acme, page(1, 2));
		assertTrue(one, one.contains("\"total\":4},\"action\":\"ExtBaseManager\",\"method\":\"getJsonArrayResultPages\",\"type\":\"rpc\",\"tid\":1"));
		assertTrue(one.contains("D8K_3") && one.contains("Y8_1"));
		// GALRELIX's administrator sees every company
		String batch = call(admin, "[" + page(2, 2) + "," + page(3, 0) + "]");
		assertTrue(batch, batch.startsWith("[{") && batch.contains("\"total\":5},") && batch.endsWith("\"tid\":3}]"));
		// In admin's order D8K_1, D8K_2, D8K_3, D8K_9, Y8_1, the second call's page at start 2
		// holds D8K_9, so it appears before "tid":2 and D8K_1 from the third call appears after
		// it.
		assertTrue(batch.indexOf("D8K_9") < batch.indexOf("\"tid\":2") && batch.indexOf("D8K_1") > batch.indexOf("\"tid\":2"));
	}

	/** Outside GALRELIX the authority clause is required; values are bound, names must be User's properties. */
	@Test
	public void pagesStayWithinTheCallersCompany() throws Exception {
		String fields = "[\"userCode\",\"userName\"]", acmeOnly = " and {workUnit} = '#companyCode#'";
		// The extra " or" clause must not widen the result past the authority clause: the total
		// stays 4, and the descending order puts Y8_1 before D8K_1.
		String or = call(acme, rpc(11, "ExtBaseManager", "getJsonArrayResultPages", 0, 10, " or {workUnit} = 'OTHER8'", fields, "D8K",
				"User", acmeOnly, "order by {userCode} desc"));
		assertTrue(or, or.contains("\"total\":4}") && !or.contains("D8K_9") && or.indexOf("Y8_1") < or.indexOf("D8K_1"));
		// The ByValues variant binds "OTHER8" from its JSON array to the ?, and the caller's unit
		// still holds the result to four.
		String byValues = call(acme, rpc(12, "ExtBaseManager", "getJsonArrayResultPagesByValues", 0, 10, " or {workUnit} = ?",
				"[\"OTHER8\"]", fields, "D8K", "User", acmeOnly, ""));
		assertTrue(byValues, byValues.contains("\"total\":4}") && !byValues.contains("D8K_9"));
		// refused: no authority clause; a field or an order that is not a property of User
		String[][] refused = { { fields, "", "" }, { "[\"userCode} like '%' or {userName\"]", acmeOnly, "" },
				{ fields, acmeOnly, "or {workUnit} = 'OTHER8'" } };
		for (String[] args : refused) {
			String answer = call(acme, rpc(13, "ExtBaseManager", "getJsonArrayResultPages", 0, 10, "", args[0], "D8K", "User", args[1], args[2]));
			// A refused call answers with an empty result, the same form as other errors outside
			// debug mode.
			assertTrue(answer, answer.startsWith("{\"result\":\"\","));
		}
	}

	@Test
	public void readsUsers() throws Exception {
		long id = users.findUserByUserCode("D8K_2").getUserId();
		// The object comes back as an encoded string inside data, so the assertion matches only a
		// literal prefix that holds the id and code.
		assertTrue(call(acme, rpc(4, "ExtBaseManager", "getJsonObjectByKey", "User", "Long", String.valueOf(id)))
				.contains("\"success\":true,\"data\":\"@%@{@^userId@^:" + id + ",@^userCode@^:@^D8K_2@^"));
		assertTrue(call(acme, rpc(5, "ExtBaseManager", "getJsonObjectForBaseData", "User", "userCode", "d8k_2"))
				.contains("\"success\":true,\"data\":\"@%@[{@^userId@^:" + id + ","));
	}

	@Test
	public void savesAndRemovesUser() throws Exception {
		// The last argument names the message key and the property whose value fills it. The
		// recordId sent with the object is echoed in the answer.
		String saved = call(acme, rpc(6, "ExtBaseManager", "saveJsonObject", "User", "",
				"{\"userCode\":\"S8_NEW\",\"workUnit\":\"ACME8\",\"recordId\":\"r-1\"}",
				"{\"success\":{\"message\":\"save.success\",\"object\":\"userCode\"}}"));
		// The message holds S8_NEW, the saved user's code.
		assertTrue(saved, saved.contains("\"msg\":\"S8_NEW 保存成功\",\"recordId\":\"r-1\""));
		long id = users.findUserByUserCode("S8_NEW").getUserId();
		String removed = call(acme, rpc(7, "ExtBaseManager", "removeJsonObjectByKey", "User", "Long", "{\"key\":" + id + "}",
				"{\"success\":{\"message\":\"remove.success\",\"object\":\"userCode\"}}"));
		assertTrue(removed, removed.contains("\"msg\":\"S8_NEW 删除成功\""));
		assertNull(users.findUserByUserCode("S8_NEW"));
	}

	@Test
	public void savesAndRemovesUserWithoutAMessage() throws Exception {
		// An empty message argument still gives a success answer, for both save and remove.
		String saved = call(acme, rpc(14, "ExtBaseManager", "saveJsonObject", "User", "", "{\"userCode\":\"S8_BARE\"}", ""));
		assertTrue(saved, saved.contains("\"success\":true"));
		long id = users.findUserByUserCode("S8_BARE").getUserId();
		String removed = call(acme, rpc(15, "ExtBaseManager", "removeJsonObjectByKey", "User", "Long", "{\"key\":" + id + "}", ""));
		assertTrue(removed, removed.contains("\"success\":true"));
		assertNull(users.findUserByUserCode("S8_BARE"));
	}

	@Test
	public void answersEachRequestInItsOwnContext() throws Exception {
		Saves saves = new Saves();
		saves.english.addMessage("save.success", Locale.ENGLISH, "{0} saved");
		// refresh initialises the static context so its added message can be resolved.
		saves.english.refresh();
		saves.processor.addAction(new AnnotatedAction("Saves", saves));
		// The outer call uses the Chinese locale and the shared context, while the nested one uses
		// English and the static context; each answer must carry the message of its own request.
		String answer = saves.processor.process(json(rpc(1, "Saves", "save", "A")), Locale.CHINA, Contexts.get());
		assertTrue(answer, answer.contains("\"msg\":\"A 保存成功\""));
		assertTrue(saves.other, saves.other.contains("\"msg\":\"B saved\""));
	}

	@Test
	public void answersNothingToAPostThatIsNeitherJsonNorAForm() throws Exception {
		// A post that is neither JSON nor a form gets an empty body.
		assertEquals("", post(acme, "text/plain", "x"));
	}

	/** No remote method takes the one argument a form post gives, so the posts below are errors too. */
	@Test
	public void errorsCarryTheMessageInDebugModeOnly() throws Exception {
		// A form names the call through extAction, extMethod and extTID, and x supplies the one
		// argument.
		String form = "extAction=ExtBaseManager&extMethod=saveJsonObject&extTID=8&x=1";
		// Outside debug mode an error keeps type rpc, echoes action, method and tid, and has an
		// empty result.
		assertEquals("{\"result\":\"\",\"action\":\"ExtBaseManager\",\"method\":\"saveJsonObject\",\"type\":\"rpc\",\"tid\":8}",
				post(acme, "application/x-www-form-urlencoded", form));
		String unknown = rpc(9, "Nobody", "saveJsonObject", "User");
		assertEquals("{\"result\":\"\",\"action\":\"Nobody\",\"method\":\"saveJsonObject\",\"type\":\"rpc\",\"tid\":9}", call(acme, unknown));
		// a processor in debug mode over the same action
		Processor debug = new Processor(true);
		// The bean is a Spring AOP proxy; its target object is registered, so the debug processor
		// works on the manager object itself.
		debug.addAction(new AnnotatedAction("ExtBaseManager", ((Advised) Contexts.bean("direct.extManager")).getTargetSource().getTarget()));
		// In debug mode the answer has type exception and a msg with the cause.
		assertTrue(debug.processForm(form).contains(
				"argument(s):1 is not found: null\",\"msgObject\":[]},\"action\":\"ExtBaseManager\",\"method\":\"saveJsonObject\",\"type\":\"exception\",\"tid\":8}"));
		assertTrue(debug.process(unknown).contains("\"msg\":\"invalid request: com.google.gson.JsonParseException: invalid action: Nobody requested\""));
		// One argument sent to a method that takes four.
		String wrongCount = debug.process(rpc(10, "ExtBaseManager", "saveJsonObject", "User"));
		assertTrue(wrongCount.contains("incorrect number of parameters for a method: ExtBaseManager#saveJsonObject\""));
		assertFalse(wrongCount.contains("\"success\":true"));
	}
}
