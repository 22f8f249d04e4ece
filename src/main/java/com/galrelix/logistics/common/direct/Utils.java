/*
 * Builds the Gson adapters and checks used by the remote-call layer. Number and date deserializers
 * turn blank strings into null and accept numbers sent as text, and the date one tries a date-time
 * pattern before a date-only one. The query deserializer looks up the requested action in the
 * supplied action map, gets parameter types for the method and the sent argument count, and
 * converts each data element to its type. The action serializer lists registered methods with
 * argument counts, and the result serializers wrap payload strings in marker text. commonChecking
 * rejects non-rpc queries and missing action or method names.
 */
package com.galrelix.logistics.common.direct;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galrelix.logistics.common.direct.result.JsonArrayResult;
import com.galrelix.logistics.common.direct.result.JsonObjectResult;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Utility for the library, use it to create customized Deserializer for exposed methods and views
 */
public class Utils {
  /**
   * gets a class via name
   *
   * @param className name of the class
   * @return target class
   */
  public static Class getClassByName(String className) {
    // Wraps the checked ClassNotFoundException in ExtDirectException, keeping it as the cause, so
    // callers need not declare it.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new ExtDirectException("class " + className + " not found", e);
    }
  }

  /**
   * gets a Integer deserializer for <code>GsonBuilder.</code>
   *
   * @return customized Integer Deserializer
   * @see JsonDeserializer
   * @see com.google.gson.GsonBuilder
   */
  public static JsonDeserializer<Integer> getIntegerDeserializer() {
    return new JsonDeserializer<Integer>() {
      @Override
      public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A blank string yields null rather than a parse error, so an empty field maps to a null
        // Integer.
        if (json.getAsString().length() == 0) {
          return null;
        }

        // Reads the element as a number; if Gson raises JsonParseException, it falls back to
        // parsing the string form, which throws NumberFormatException for text such as abc.
        try {
          return json.getAsInt();
        }catch (JsonParseException e){
          return Integer.valueOf(json.getAsString());
        }

      }
    };
  }

  public static JsonDeserializer<Long> getLongDeserializer() {
    return new JsonDeserializer<Long>() {
      @Override
      public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Same blank-to-null rule and string fallback as the Integer deserializer, applied to Long
        // values.
        if (json.getAsString().length() == 0) {
          return null;
        }

        try {
          return json.getAsLong();
        }catch (JsonParseException e){
          return Long.parseLong(json.getAsString());
        }

      }
    };
  }

  public static JsonDeserializer<Double> getDoubleDeserializer() {
    return new JsonDeserializer<Double>() {
      @Override
      public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Blank strings become null; otherwise the value is read as a double with the same
        // string-parsing fallback.
        if (json.getAsString().length() == 0) {
          return null;
        }

        try {
          return json.getAsDouble();
        }catch (JsonParseException e){
          return Double.parseDouble(json.getAsString());
        }

      }
    };
  }


  public static JsonSerializer<Date> getDateSerializer() {

    return new JsonSerializer<Date>() {

      @Override
      public JsonElement serialize(Date datetime, Type typeOfSrc, JsonSerializationContext context) {
        // A new SimpleDateFormat is made per call because that class keeps mutable parse state and
        // is not thread-safe; output looks like year-month-day hour:minute:second.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new JsonPrimitive(df.format(datetime));
      }
    };
  }

  public static JsonDeserializer<Date> getDateDeserializer() {

    return new JsonDeserializer<Date>() {
      @Override
      public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Empty input gives null before any pattern is tried.
        if(json.getAsString().length()==0) {
          return null;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
          return df.parse(json.getAsString());
        } catch (ParseException e) {
          // Falls back to the date-only pattern, so input without a time part parses to midnight
          // of that day in the default time zone; if both patterns fail, JsonParseException
          // carries the original text.
          try{
            df = new SimpleDateFormat("yyyy-MM-dd");
            return df.parse(json.getAsString());
          }catch (ParseException ex){
            throw new JsonParseException("unparseable date: " + json.getAsString(), ex);
          }
        }

      }
    };

  }

  static JsonSerializer<JsonArrayResult> getJsonArrayResultSerializer() {
    return new JsonSerializer<JsonArrayResult>() {
      @Override
      public JsonElement serialize(JsonArrayResult jsonArrayResult, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // A non-empty payload has each backslash-escaped quote replaced by ### and each remaining
        // quote by @^, then is wrapped in @%@ on both sides; null or empty data becomes an empty
        // string. For example the text {"a":1} becomes @%@{@^a@^:1}@%@.
        jsonObject.addProperty("data",
            (jsonArrayResult.getData() != null && jsonArrayResult.getData().length() > 0) ?
                "@%@"+ jsonArrayResult.getData().replace("\\\"", "###").replace("\"","@^")+"@%@" : "");
        jsonObject.addProperty("total", jsonArrayResult.getTotal());
        return jsonObject;
      }
    };
  }

  static JsonSerializer<JsonObjectResult> getJsonObjectResultSerializer() {
    return new JsonSerializer<JsonObjectResult>() {
      @Override
      public JsonElement serialize(JsonObjectResult jsonObjectResult, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("success", jsonObjectResult.isSuccess());
        // Payload is encoded the same way as in the array result serializer.
        jsonObject.addProperty("data",
            (jsonObjectResult.getData() != null && jsonObjectResult.getData().length() > 0) ?
                "@%@"+ jsonObjectResult.getData().replace("\\\"", "###").replace("\"","@^")+"@%@" : "");

        jsonObject.addProperty("msg", jsonObjectResult.getMsg());
        jsonObject.addProperty("recordId", jsonObjectResult.getRecordId());

        return jsonObject;
      }
    };
  }

  static JsonDeserializer<ExtDirectQuery> getQueryDeserializer(final Map<String, AbstractAction> actionMap) {
    return new JsonDeserializer<ExtDirectQuery>() {
      @Override
      public ExtDirectQuery deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ExtDirectQuery query = new ExtDirectQuery();
        JsonObject jsonObj = json.getAsJsonObject();

        query.setAction(jsonObj.get("action").getAsString());
        query.setMethod(jsonObj.get("method").getAsString());
        // Enum valueOf throws IllegalArgumentException for a type name that matches no constant.
        query.setType(ExtDirectDTO.Type.valueOf(jsonObj.get("type").getAsString()));
        query.setTid(jsonObj.get("tid").getAsInt());

        JsonElement data = jsonObj.get("data");
        // A JSON null data field is treated as a call with no arguments.
        JsonArray dataArray = data.isJsonNull() ? new JsonArray() : data.getAsJsonArray();

        int dataSize = dataArray.size();
        String actionName = query.getAction();
        String methodName = query.getMethod();

        // Parameter types are looked up by action, method name and sent argument count; an unknown
        // action or a null type array raises JsonParseException.
        Class[] paramsType = getParametersType(query, actionName, methodName, dataSize);
        // the method takes one parameter more than the request sends
        if (paramsType.length != dataSize + 1) {
          throw new JsonParseException(
                  "incorrect number of parameters for a method: " + actionName + "#" + methodName +
                          "[args:" + paramsType.length + "]");
        }

        // Only the first dataSize parameter types are used, so the last declared type is never
        // filled from request data; with 3 elements, types 0 to 2 of 4 are used.
        for (int i = 0; i < dataSize; i++) {
          query.getData().add(context.deserialize(dataArray.get(i), paramsType[i]));
        }

        return query;
      }

      private Class[] getParametersType(ExtDirectQuery query, String actionName, String methodName, int argNum) {
        // Reads the map captured when the deserializer was built, so later changes to that same
        // map are seen here.
        AbstractAction action = actionMap.get(actionName);
        if (action == null) {
          throw new JsonParseException("invalid action: " + actionName + " requested");
        }

        Class[] paramsType = action.getParametersType(methodName, argNum);
        // A null array is treated as a parameter-count mismatch and rejected.
        if (paramsType == null) {
          throw new JsonParseException("incorrect number of parameters for a method: " + actionName + "#" + methodName);
        }

        return paramsType;
      }
    };
  }

  static JsonSerializer<AbstractAction> getActionSerializer() {
    return new JsonSerializer<AbstractAction>() {
      @Override
      public JsonElement serialize(AbstractAction action, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray methods = new JsonArray();
        // Emits one entry per name and inner map key, so a name registered under two keys appears
        // twice in the list.
        for (Map.Entry<String, Map<Integer, ExtDirectMethod>> e1 : action.getMethodMap().entrySet()) {
          for (Map.Entry<Integer, ExtDirectMethod> e2 : e1.getValue().entrySet()) {
            JsonObject method = new JsonObject();
            method.addProperty("name", e1.getKey());
            // len is the map key minus one, mirroring the extra-parameter rule in the query
            // deserializer; key 4 gives len 3.
            method.addProperty("len", e2.getKey() - 1);

            ExtDirectMethod extDirectMethod = e2.getValue();
            // formHandler is written only when true, so other methods omit the property.
            if (extDirectMethod.isFormHandler()) {
              method.addProperty("formHandler", extDirectMethod.isFormHandler());
            }

            methods.add(method);
          }
        }

        return methods;
      }
    };
  }

  /**
   * Checks in order that the type is rpc, then that the action and method names are non-null; the
   * first failing check throws ExtDirectException, so poll queries fail before the names are
   * looked at.
   */
  static void commonChecking(ExtDirectQuery query) {
    // there's no support for poll request
    if (!query.getType().equals(ExtDirectDTO.Type.rpc)) {
      throw new ExtDirectException("request type '" + query.getType() + "' is not supported. it should be only 'rpc'");
    }

    if (query.getAction() == null) {
      throw new ExtDirectException("requested action name should not be null");
    }

    if (query.getMethod() == null) {
      throw new ExtDirectException("requested method name should not be null");
    }
  }

}
