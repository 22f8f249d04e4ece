/*
 * Serves remote calls from an ExtJS front end that name an entity class by its simple name, which
 * is resolved against objectClassPath, and answers with Gson JSON wrapped in result objects. Reads
 * go through the DAO in three ways: by primary key, by one field value, or as a page. For a page,
 * toQuery rebuilds the query text from pattern-checked condition, authority and ordering
 * fragments, and every value is bound as a parameter in the order its ? appears. Writes merge or
 * remove entities and shape their reply from an optional MessageCallBack JSON, reading a named
 * property through a getter found by invokeMethod. objectClassPath must be set before any call,
 * and each call builds its own Gson from the builder configured in the constructor.
 */
package com.galrelix.logistics.common.service.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.galrelix.logistics.common.CommonSysConstants;
import com.galrelix.logistics.common.direct.ExtRemoteMethod;
import com.galrelix.logistics.common.direct.MessageCallBack;
import com.galrelix.logistics.common.direct.MessageObject;
import com.galrelix.logistics.common.direct.Utils;
import com.galrelix.logistics.common.service.ExtManager;
import com.galrelix.logistics.common.direct.result.JsonArrayResult;
import com.galrelix.logistics.common.direct.result.JsonObjectResult;
import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.common.util.StringHelp;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础数据交互 for direct from ext
 */
public class ExtBaseManager extends BaseManager implements ExtManager {
	
	// 每次调用时由 gsonBuilder 创建 Gson 实例
	private final GsonBuilder gsonBuilder = new GsonBuilder();
	// 数据模型类所在的包路径，与类名拼接成完整的类路径
	public String objectClassPath;
	
	// 远程传入的条件：若干 " and|or {属性} 运算符 值"，值为 ?、数字或单引号括起的字符串
	private static final Pattern CONDITION = Pattern.compile(
			"\\s*(and|or)\\s+\\{?([\\w.]+)\\}?\\s*(=|<>|!=|>=|<=|>|<|not\\s+like|like)\\s*(\\?|-?\\d+(?:\\.\\d+)?|'(?:[^']|'')*')\\s*",
			Pattern.CASE_INSENSITIVE);
	// 权限条件：若干 " and {属性} = '#companyCode#'"(或 '#userCode#')
	private static final Pattern AUTHOR = Pattern.compile(
			"\\s*(and)\\s+\\{?([\\w.]+)\\}?\\s*(=)\\s*('#(?:companyCode|userCode)#')\\s*", Pattern.CASE_INSENSITIVE);
	// 排序："order by {属性} [asc|desc]"，多个属性以逗号分隔
	private static final Pattern ORDER_BY = Pattern.compile(
			"\\s*(order\\s+by|,)\\s*\\{?([\\w.]+)\\}?(?:\\s+(asc|desc))?\\s*", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Registers the date, Long and Double adapters from Utils once, so every Gson later created
	 * from this builder applies the same conversions to entities, keys and messages.
	 */
	public ExtBaseManager(){
		gsonBuilder
		.registerTypeAdapter(Date.class, Utils.getDateDeserializer())
		.registerTypeAdapter(Date.class, Utils.getDateSerializer())
		.registerTypeAdapter(Long.class, Utils.getLongDeserializer())
		.registerTypeAdapter(Double.class, Utils.getDoubleDeserializer());
	}
	
	/**
	 * 调用一个对象的一个方法
	 * 
	 * @param owner
	 * @param methodName
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public static Object invokeMethod(Object owner, String methodName, Object[] args) throws Exception {
		Class ownerClass = owner.getClass();
		Class[] argsClass = null;
		if (args != null) {
			argsClass = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				argsClass[i] = args[i].getClass();// 取得这个方法的所有参数对应的Class，为了取得Method
			}
		}
		// getMethod looks for a public method, inherited ones included, whose parameter types
		// equal the runtime classes of args exactly. A method declared with a supertype, or with
		// the primitive form of an argument's class, is not found, and NoSuchMethodException is
		// thrown. With args null, the lookup is for a no-argument method.
		Method method = ownerClass.getMethod(methodName, argsClass);
		return method.invoke(owner, args);
	}
	
/**
 * 通过类名、主键、主键的属性类型、主键的属性 获取类的各个属性信息，返回给EXTJS，取值方式dataSource.取属性名
 * className 需要显示和修改的类名
 * key 显示和修改当前记录需要的主键信息(json 格式)
 * keyClassName 需要显示和修改的类主键类型
 * 注意:主键的类型只支持Long String 和自定义类的方式
 */
	@ExtRemoteMethod(authority = false)
	public JsonObjectResult getJsonObjectByKey(String className,
			                                   String keyClassName, 
			                                   String key,
			                                   Map<String, String> authorityMap) {
		
		  Object entity = null; 		  
		  Gson gson = gsonBuilder.create();
		  
		  // keyClassName is compared case-insensitively, so "string", "Long" and "LONG" all pick
		  // the first two branches; any other value names a key class in the same package.
		  try {		
			  //如果是String类型的主键
			  if("STRING".equals(StringHelp.trimNull(keyClassName).toUpperCase())){				  
				  entity = getDAO().getObject(Class.forName(getObjectClassPath()+"."+className), key);
			  }else if("LONG".equals(StringHelp.trimNull(keyClassName).toUpperCase())){				 
				  // A key that is not a decimal long makes parseLong throw NumberFormatException,
				  // which this method does not catch.
				  Long thisKey = Long.parseLong(key);
				  entity = getDAO().getObject(Class.forName(getObjectClassPath()+"."+className), thisKey);
			  }else{
			      // For a composite key, the key text is JSON such as {"a":1,"b":"x"}, parsed into
			      // the key class; that class must implement Serializable or the cast below throws
			      // ClassCastException.
			      Object keyObject = gson.fromJson(key, Class.forName(getObjectClassPath() + "." + keyClassName));
			      entity = getDAO().getObject(Class.forName(getObjectClassPath() + "."+ className), (Serializable) keyObject);  
			  }		      
			  }catch (ClassNotFoundException e) {
				e.printStackTrace();
				// An unknown entity or key class name yields null rather than a failed result.
				return null;
			}
		
		  // When no row has the key, entity stays null and Gson writes the text null as the data.
		  return new JsonObjectResult(true,gson.toJson(entity), "",new Object[] {});

	}
	
/**
 * 在指定的Class中，以指定字段(列名)，提供一个值(字段所对应的内容)，
 * 一般用户返回给前台基础数据的名称，如车辆名称、入闸名称等
 * className 类名(与数据库中一致)
 * field 指定的字段
 * value 提供的值
 */
	@ExtRemoteMethod(authority = false)
	public JsonObjectResult getJsonObjectForBaseData(String className,
			                                         String field, 
			                                         String value,
			                                         Map<String, String> authorityMap) {
        Gson gson = gsonBuilder.create();
        // className and field are spliced into the query text, so both must be dotted Java
        // identifiers; anything else returns null without querying.
        if(!isQualifiedName(className) || !isQualifiedName(field)){
        	return null;
        }
        // The substr start and length pick the text between the first parentheses of value. For
        // "Truck (T01)", "(" is at index 6 and ")" at 10, giving substr(?, 8, 3), which is T01.
        String sql = "select aa from "+className+" as aa where Upper(aa."+field+") = Upper(?) or Upper(aa."+field+") = substr(?,"+
        String.valueOf(value.indexOf("(")+2)+", "+String.valueOf(value.indexOf(")")-value.indexOf("(")-1)+")";
        // Both placeholders take the same value: the first compares it whole, the second compares
        // the part cut out by substr.
        List list = getDAO().getObjects(sql,new Object[]{value,value});    
        return new JsonObjectResult(true, gson.toJson(list),"",new Object[] {});  

	}
	
	/**
	 * 返回一个分页的Json Array数据给Extjs的Framework页面的Grid表格对象代理
	 * 
	 * @param start    当前页开始的记录数
	 * @param limit    limit
	 * @param condition 条件语句，如：and {portCode.id} = 'XXXX' and {deliveryId} like 'LC14%'，每个条件前需要注意空格，属性前不用写别名a.，属性须为该类的属性
	 * @param fields    搜索查询地图(字段，如：["deliveryId","truckNumber","goodsName","carName"])
	 * @param query      搜索查询的词语
	 * @param className   类的名称
	 * @param author      权限条件语句，如 and {workUnit} = '#companyCode#'，GALRELIX 以外的公司必须给出，占位符取服务端当前用户的值
	 * @param orderBy    排序语句，如 order by {createTime} desc
	 * @return JsonArrayResult  返回的Extjs统一Json处理对象
	 */
	@ExtRemoteMethod(authority = true)
	public JsonArrayResult getJsonArrayResultPages(int start, int limit,
			String condition, String fields, String query, String className,String author,
			String orderBy,Map<String, String> authorityMap) {
		
		// start is the zero-based row offset, so start 40 with limit 20 gives page 3. limit must
		// be nonzero, because dividing by zero throws ArithmeticException.
		int currentPage = (start / limit) + 1;
		// 分页对象
		PageHelpBean page = new PageHelpBean();
		page.setRecordsPerPage(limit);
		page.setCurrentPage(currentPage);
		//不预测页数
		page.setNeedCacheQueryPage(false);
		
		Class clazz;
		try {
			clazz = Class.forName(getObjectClassPath() + "."+ className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		//依次绑定语句中 ? 的值
		List params = new ArrayList();
		StringBuffer bufferStr = new StringBuffer();
		bufferStr.append("(1=1 "); //兼容非condition的sql，作为where的条件；括号使权限条件约束整个条件
		// No values array is passed here, so a ? in condition has nothing to bind and raises
		// IllegalArgumentException; only quoted strings and numbers work as condition values.
		bufferStr.append(toQuery(clazz, CONDITION, condition, null, params, authorityMap)).append(") ");
		Gson gson = gsonBuilder.create();
		//普通字段的模糊查询
	
		if(!"".equals(StringHelp.trimNull(fields)) && !"".equals(StringHelp.trimNull(query))){
			// fields is a JSON string array, and each entry is checked as a property path before
			// use. For example, ["deliveryId","truckNumber"] with query LC appends and (
			// {deliveryId} like ? or {truckNumber} like ? ) and binds %LC% twice. An empty array
			// appends nothing.
			String [] fieldsList = gson.fromJson(fields,String [].class);
			for(int i=0;i<fieldsList.length;i++){
				if(!isProperty(clazz, fieldsList[i])){
					throw new IllegalArgumentException("not a property of " + className + ": " + fieldsList[i]);
				}
				if(i==0){
					bufferStr.append(" and (");
				    bufferStr.append((new StringBuilder(" {").append(fieldsList[i]).append("} like ?")).toString());
				}else{
				   bufferStr.append((new StringBuilder(" or {").append(fieldsList[i]).append("} like ?")).toString());
				}
				params.add("%" + query + "%");
				if(i == (fieldsList.length-1)){
					bufferStr.append(" ) ");
				}
			}
		}
		
		//权限处理，登录账户的对象对比不同表的相同条件字段,如公司、部门、人员，
		String companyCode = authorityMap.get("companyCode");
		
		//GALRELIX 公司不加权限条件；其他公司必须给出含 #companyCode# 的权限条件，占位符绑定服务端当前用户的值
		if(authorityMap.get("companyCode") != null && !CommonSysConstants.MAIN_COMPANY_CODE.equals(companyCode)){
			if(StringHelp.trimNull(author).indexOf("#companyCode#") == -1){
				throw new IllegalArgumentException("the authority clause must compare a property with #companyCode#");
			}
			// AUTHOR accepts only and {property} = '#companyCode#' or '#userCode#' terms, and
			// toQuery binds each placeholder to the value from authorityMap, never to text from
			// the caller.
			bufferStr.append(toQuery(clazz, AUTHOR, author, null, params, authorityMap));
		}
		//排序处理
		bufferStr.append(toQuery(clazz, ORDER_BY, orderBy, null, params, authorityMap));
		
		//提交并组装查询后返回的实体
		page.setQueryString(bufferStr.toString());
		// params holds values in the order their ? markers were appended: condition values, then
		// search patterns, then authority values. Changing the append order would misbind them.
		page.setValues(params.toArray());
		
		// page is replaced by the object the DAO returns, whose content and total record count
		// feed the grid reply.
		page = getDAO().getObjects(clazz, page);
		String jsonString = gson.toJson(page.getContent());
		return new JsonArrayResult(jsonString,page.getTotalRecords());	
		
	}
	
	/**
	 * 返回一个分页的Json Array数据给Extjs的Framework页面的Grid表格对象代理
	 * 
	 * @param start    当前页开始的记录数
	 * @param limit    limit
	 * @param condition 条件语句，如：and {portCode.id} = 'XXXX' and {deliveryId} like 'LC14%'，每个条件前需要注意空格，属性前不用写别名a.，属性须为该类的属性
	 * @param values    查询参数值的json数组
	 * @param fields    搜索查询地图(字段，如：["deliveryId","truckNumber","goodsName","carName"])
	 * @param query      搜索查询的词语,目前单个字段的多个值采用单条件的or like查询
	 * @param className   类的名称
	 * @param author      权限条件语句，如 and {workUnit} = '#companyCode#'，GALRELIX 以外的公司必须给出，占位符取服务端当前用户的值
	 * @param orderBy    排序语句，如 order by {createTime} desc
	 * @return JsonArrayResult  返回的Extjs统一Json处理对象
	 */
	@ExtRemoteMethod(authority = true)
	public JsonArrayResult getJsonArrayResultPagesByValues(int start, 
			                                               int limit,
			                                               String condition, 
			                                               String values,
			                                               String fields, 
			                                               String query, 
			                                               String className,
			                                               String author,
			                                               String orderBy,
			                                               Map<String, String> authorityMap) {
		
		int currentPage = (start / limit) + 1;
		// 分页对象
		PageHelpBean page = new PageHelpBean();
		page.setRecordsPerPage(limit);
		page.setCurrentPage(currentPage);
		//不预测页数
		page.setNeedCacheQueryPage(false);
		
		Class clazz;
		try {
			clazz = Class.forName(getObjectClassPath() + "."+ className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		//依次绑定语句中 ? 的值
		List params = new ArrayList();
		StringBuffer bufferStr = new StringBuffer();
		bufferStr.append("(1=1 "); //兼容非condition的sql，作为where的条件；括号使权限条件约束整个条件
		Gson gson = gsonBuilder.create();
		//查询参数值，依次绑定条件中的 ?
		String [] valuesList = null;
		// values is a JSON string array bound in order to the ? markers of condition. For example,
		// and {deliveryId} like ? with ["LC14%"] binds LC14%. Entries beyond the last ? go unused,
		// and too few raise IllegalArgumentException in toQuery.
		if(!"".equals(StringHelp.trimNull(values))){
			valuesList = gson.fromJson(values,String [].class);
		}
		bufferStr.append(toQuery(clazz, CONDITION, condition, valuesList, params, authorityMap)).append(") ");
		
		//普通字段的模糊查询
	
		if(!"".equals(StringHelp.trimNull(fields)) && !"".equals(StringHelp.trimNull(query))){
			// Same search clause as getJsonArrayResultPages; its patterns are bound after the
			// condition values.
			String [] fieldsList = gson.fromJson(fields,String [].class);
			for(int i=0;i<fieldsList.length;i++){
				if(!isProperty(clazz, fieldsList[i])){
					throw new IllegalArgumentException("not a property of " + className + ": " + fieldsList[i]);
				}
				if(i==0){
					bufferStr.append(" and (");
				    bufferStr.append((new StringBuilder(" {").append(fieldsList[i]).append("} like ?")).toString());
				}else{
				   bufferStr.append((new StringBuilder(" or {").append(fieldsList[i]).append("} like ?")).toString());
				}
				params.add("%" + query + "%");
				if(i == (fieldsList.length-1)){
					bufferStr.append(" ) ");
				}
			}
		}
		
		//权限处理，登录账户的对象对比不同表的相同条件字段,如公司、部门、人员，
		String companyCode = authorityMap.get("companyCode");
		
		//GALRELIX 公司不加权限条件；其他公司必须给出含 #companyCode# 的权限条件，占位符绑定服务端当前用户的值
		if(authorityMap.get("companyCode") != null && !CommonSysConstants.MAIN_COMPANY_CODE.equals(companyCode)){
			if(StringHelp.trimNull(author).indexOf("#companyCode#") == -1){
				throw new IllegalArgumentException("the authority clause must compare a property with #companyCode#");
			}
			bufferStr.append(toQuery(clazz, AUTHOR, author, null, params, authorityMap));
		}
		//排序处理
		bufferStr.append(toQuery(clazz, ORDER_BY, orderBy, null, params, authorityMap));
		
		//提交并组装查询后返回的实体
		page.setQueryString(bufferStr.toString());
		page.setValues(params.toArray());
		
		page = getDAO().getObjects(clazz, page);
		String jsonString = gson.toJson(page.getContent());
		return new JsonArrayResult(jsonString,page.getTotalRecords());	
	}

	/**
	 * 返回一个保存、更新动作的回调消息callback
	 * 
	 * @param className    保存的类的名称
	 * @param keyClassName 主键的类型
	 * @param json                新增对象的json串
	 * @param message          保存更新的消息体(message)，有关反馈消息体信息
	 * @return JsonObjectResult  接收前台传递的Json对象数据并处理
	 */
	@ExtRemoteMethod(authority = false)
	public JsonObjectResult saveJsonObject(String className,
			                               String keyClassName,
			                               String json,
			                               String message,
			                               Map<String, String> authorityMap)  {
		JsonObjectResult jsonObjectResult = null;
		
		try {
			//通过JsonElement处理转化为jsonobject对象
			Gson gson = gsonBuilder.create();								
			// json must be a JSON object; it is parsed once and reused to build the entity and,
			// when a key class is named, the key object.
			JsonElement jsonObjectElement = new JsonParser().parse(json);
						
			//获取到json对象信息，然后通过类路径和类名拼出全路径
			Object object = gson.fromJson(jsonObjectElement, Class.forName(getObjectClassPath()+"."+className));
			
			//对前台消息回调体的解释说明
			MessageCallBack messageCallBack = new MessageCallBack();
			if (!"".equals(StringHelp.trimNull(message))) {
				// message is JSON for MessageCallBack; its success and isExist parts are read here
				// for a message text and an optional property name whose value is returned
				// alongside.
				messageCallBack = gson.fromJson(message, MessageCallBack.class);
			}
			//未给出成功消息时以空消息回复
			if (messageCallBack.getSuccess() == null) {
				messageCallBack.setSuccess(new MessageObject());
			}
			
			//主键处理，使用了主键的类型对象作为对象的属性，借助反射获取
			if(!"".equals(StringHelp.trimNull(keyClassName))){
				// The key object is read from the same JSON members as the entity. Each field
				// declared directly in the entity class (superclass fields are not scanned) whose
				// type is exactly the key class receives it through its setter.
				Object keyObject = gson.fromJson(jsonObjectElement,Class.forName(getObjectClassPath()+"."+keyClassName));
				Field[] fields = object.getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					// 属性类型与主键类型一致时，通过该属性的set方法反射赋值
					if (keyObject != null && fields[i].getType().getName().equals(keyObject.getClass().getName())) {
						try {
							// The setter name is set plus the field name with its first letter
							// upper-cased, so field id calls setId. A failure is logged and
							// recorded as a failed result, and the merge below still runs and
							// replaces that result on success.
							invokeMethod(object,"set"+fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1,fields[i].getName().length()),new Object[] { keyObject });
						} catch (Exception e) {
							e.printStackTrace();
							log.error("ExtBaseManager.saveJsonObject.Exception异常："+e.getMessage());
							jsonObjectResult = new JsonObjectResult(false,json,e.getMessage(),new Object[] {});
						}
					}
				}
			}
			try {
				// The reply carries the JSON of the object passed to merge, not of anything merge
				// returns.
				getDAO().merge(object);
				//构造一个返回对象信息，通过约定的数据固定格式返回，然后传递给前端
				jsonObjectResult = new JsonObjectResult(true, gson.toJson(object),messageCallBack.getSuccess().getMessage(),
						new Object[] {(!"".equals(StringHelp.trimNull(messageCallBack.getSuccess().getObject()))?invokeMethod(object,"get" + messageCallBack.getSuccess().getObject().substring(0, 1).toUpperCase()+ messageCallBack.getSuccess().getObject().substring(1,messageCallBack.getSuccess().getObject().length()), new Object[] {}):"")});
				//继续传回前台的ID
				if(jsonObjectElement.getAsJsonObject().get("recordId") != null){
				   // recordId is echoed only when the submitted JSON has it, letting the front end
				   // match the reply to its row. The extra value comes from the getter named by
				   // success.object, so deliveryId calls getDeliveryId.
				   jsonObjectResult.setRecordId(jsonObjectElement.getAsJsonObject().get("recordId").getAsString());
				}
				
			}catch (SQLException e) {
				//处理保存时的数据异常，如主键重复等
				if(e.getMessage() != null && e.getMessage().indexOf("ORA-00001") > -1 ){
					// Only a SQLException whose message contains ORA-00001 gets the isExist reply.
					// If isExist is missing or its getter fails, the catch below still returns a
					// failure carrying the SQL error text.
					log.error("ExtBaseManager.saveJsonObject.SQLException异常："+e.getMessage());
					try {
						jsonObjectResult = new JsonObjectResult(false,json, messageCallBack.getIsExist().getMessage(),new Object[] {(!"".equals(StringHelp.trimNull(messageCallBack.getIsExist().getObject()))?invokeMethod(object,"get" + messageCallBack.getIsExist().getObject().substring(0, 1).toUpperCase()+ messageCallBack.getIsExist().getObject().substring(1,messageCallBack.getIsExist().getObject().length()), new Object[] {}):"")});
					} catch (Exception e1) {
						e1.printStackTrace();
						log.error("ExtBaseManager.saveJsonObject.Exception异常："+e1.getMessage());
						jsonObjectResult = new JsonObjectResult(false,json, e.getMessage(),new Object[] {});
					}
				}
			}catch (Exception e) {
				// Any other error while saving is only logged, so the caller gets whatever result
				// was set before, possibly null.
				e.printStackTrace();
				log.error("ExtBaseManager.saveJsonObject.Exception异常："+e.getMessage());
				
			}
    	} catch (JsonParseException e) {
		  e.printStackTrace();
		  log.error("ExtBaseManager.saveJsonObject.JsonParseException异常："+e.getMessage());
		} catch (ClassNotFoundException e1) {
		  e1.printStackTrace();
		  log.error("ExtBaseManager.saveJsonObject.ClassNotFoundException异常："+e1.getMessage());
		}
		return jsonObjectResult; 		
	}

	/**
	 * 通过主键删除对象
	 * 
	 * @param className    删除的类的名称
	 * @param keyClassName 主键的类型
	 * @param key                删除的主键
	 * @param message          删除的消息体(message)，有关反馈消息体信息
	 */
	@ExtRemoteMethod(authority = false)
	public JsonObjectResult removeJsonObjectByKey(String className,
			                                      String keyClassName,
			                                      String key,
			                                      String message,
			                                      Map<String, String> authorityMap) {
		JsonObjectResult jsonObjectResult = null;		
		 try {
		    //通过JsonElement处理转化为jsonobject对象
			JsonElement jsonObjectElement = new JsonParser().parse(key);
			// An empty keyClassName returns null without touching the DAO.
			if("".equals(StringHelp.trimNull(keyClassName))){
				return jsonObjectResult;
			}
			Gson gson =  gsonBuilder.create(); 
			//对前台消息回调体的解释说明
			MessageCallBack messageCallBack = new MessageCallBack();
			if (!"".equals(StringHelp.trimNull(message))) {
				messageCallBack = gson.fromJson(message, MessageCallBack.class);
			}
			//未给出成功消息时以空消息回复
			if (messageCallBack.getSuccess() == null) {
				messageCallBack.setSuccess(new MessageObject());
			}
			Object entity = null;
			Object keyObject = null;			
			  //String、Long 类型的主键从 json 的 "key" 属性取值，其他类型按主键类解析
			  if("STRING".equals(StringHelp.trimNull(keyClassName).toUpperCase())){
				   // For STRING and LONG keys, key is a JSON object whose key member holds the id,
				   // e.g. {"key":42,"recordId":"r1"}. The entity is loaded before removal so the
				   // reply can still read its properties.
				   entity = getDAO().getObject(Class.forName(getObjectClassPath()+"."+className),jsonObjectElement.getAsJsonObject().get("key").getAsString());
				   if(entity != null){
                      // Only the string branch removes conditionally on finding the entity; the
                      // long and composite branches call removeObject whatever getObject returned.
                      getDAO().removeObject(Class.forName(getObjectClassPath()+"."+className), jsonObjectElement.getAsJsonObject().get("key").getAsString());
                   }
			  }else if("LONG".equals(StringHelp.trimNull(keyClassName).toUpperCase())){
				   entity = getDAO().getObject(Class.forName(getObjectClassPath()+"."+className),jsonObjectElement.getAsJsonObject().get("key").getAsLong());
				   getDAO().removeObject(Class.forName(getObjectClassPath()+"."+className), jsonObjectElement.getAsJsonObject().get("key").getAsLong());                   
			  }else{			  	
				  // A composite key is parsed from the whole key JSON into the key class.
				  keyObject = gson.fromJson(jsonObjectElement,Class.forName(getObjectClassPath()+"."+keyClassName));
				  entity = getDAO().getObject(Class.forName(getObjectClassPath() + "."+ className), (Serializable) keyObject);
				  getDAO().removeObject(Class.forName(getObjectClassPath() + "."+ className), (Serializable) keyObject); 
			  }
			  // The reply data is the key text as received. The getter named by success.object is
			  // called on the loaded entity only when it was found.
			  try {
				  //构造一个返回对象信息，通过约定的数据固定格式返回，然后传递给前端
				  jsonObjectResult = new JsonObjectResult(true, key,messageCallBack.getSuccess().getMessage(),
							new Object[] {(entity != null && !"".equals(StringHelp.trimNull(messageCallBack.getSuccess().getObject()))?invokeMethod(entity,"get" + messageCallBack.getSuccess().getObject().substring(0, 1).toUpperCase()+ messageCallBack.getSuccess().getObject().substring(1,messageCallBack.getSuccess().getObject().length()), new Object[] {}):"")});
					    //继续传回前台的ID
					    if(jsonObjectElement.getAsJsonObject().get("recordId") != null){
					        jsonObjectResult.setRecordId(jsonObjectElement.getAsJsonObject().get("recordId").getAsString());
					    }
					    return jsonObjectResult;
				}catch (Exception e) {
					// Failures while building the reply are logged, and the method then returns
					// null.
					e.printStackTrace();
					log.error("ExtBaseManager.saveJsonObject.Exception异常："+e.getMessage());
					
				}
		
		 }catch (JsonParseException e) {
				e.printStackTrace();
		 } catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		  }
		
		return jsonObjectResult;

	}

	/**
	 * 把远程传入的条件、权限条件或排序(pattern 的若干次匹配，别的写法抛出 IllegalArgumentException)
	 * 重建为只含 clazz 属性的语句；值换成 ? 并依次放入 params：? 取 values 的下一个，字符串取其内容，
	 * 其中 '#companyCode#'、'#userCode#' 取 authorityMap 中服务端当前用户的值，数字照写
	 */
	private static String toQuery(Class clazz, Pattern pattern, String text, String[] values, List params,
			Map<String, String> authorityMap) {
		// An empty text skips the loop and yields an empty string, so callers append the result
		// unconditionally.
		String clause = StringHelp.trimNull(text);
		StringBuilder hql = new StringBuilder();
		Matcher m = pattern.matcher(clause);
		int end = 0;
		int next = 0;
		// Matches must cover the whole text back to back: each must start where the previous
		// ended. Any gap, unknown property or leftover text throws. For CONDITION and AUTHOR,
		// group 4 is the value, and a ? needs an unused entry in values.
		while (end < clause.length()) {
			if (!m.find() || m.start() != end || !isProperty(clazz, m.group(2)) || (m.groupCount() > 3
					&& "?".equals(m.group(4)) && (values == null || next == values.length))) {
				throw new IllegalArgumentException("not a clause over the properties of " + clazz.getName() + ": " + text);
			}
			// The output is rebuilt from the groups, not copied: " and deliveryId like 'LC14%'"
			// becomes " and {deliveryId} like ?". With ORDER_BY, group 3 is the optional
			// direction, and each comma separator arrives as its own group 1.
			hql.append(' ').append(m.group(1)).append(" {").append(m.group(2)).append("} ").append(StringHelp.trimNull(m.group(3)));
			// ORDER_BY has only three groups, so nothing but a space follows the direction.
			String value = m.groupCount() > 3 ? m.group(4) : "";
			if ("?".equals(value)) {
				params.add(values[next++]);
			} else if (value.startsWith("'")) {
				// Quoted text loses its quotes and doubled quotes become one, so 'O''Brien' binds
				// O'Brien. '#companyCode#' binds the companyCode entry of authorityMap instead of
				// the text.
				value = value.substring(1, value.length() - 1).replace("''", "'");
				params.add(value.matches("#(companyCode|userCode)#") ? authorityMap.get(value.replace("#", "")) : value);
				value = "?";
			}
			// A number stays in the text as written, e.g. > 5, and binds nothing.
			hql.append(' ').append(value);
			end = m.end();
		}
		return hql.toString();
	}

	/**
	 * 判断 path(如 userCode、portCode.id)是否逐级为 clazz 或其父类的(非静态)属性
	 */
	private static boolean isProperty(Class clazz, String path) {
		// Each dotted segment must be a non-static field of the current class or a superclass, and
		// that field's declared type becomes the class for the next segment: for portCode.id, id
		// is looked up in the type of portCode. A collection-typed field leads to the collection
		// type itself, not its elements. An empty segment matches no field.
		for (String name : StringHelp.trimNull(path).split("\\.", -1)) {
			Class type = null;
			// The scan stops at the first class in the chain that declares the name, so a subclass
			// field hides a superclass one.
			for (Class c = clazz; type == null && c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
						type = field.getType();
					}
				}
			}
			if (type == null) {
				return false;
			}
			clazz = type;
		}
		return true;
	}

	/**
	 * 判断是否为由点分隔的 Java 标识符（类名、属性路径）
	 */
	private static boolean isQualifiedName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		// split with limit -1 keeps empty trailing parts, so "a." and ".a" are rejected, while
		// "Truck" and "portCode.id" pass.
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 返回数据模型类的包路径
	 * 
	 * @return
	 */
	public String getObjectClassPath() {
		// Every entity and key class name is prefixed with this package and a dot before
		// Class.forName.
		return objectClassPath;
	}

	/**
	 * @param objectClassPath
	 *            数据模型类的包路径
	 */
	public void setObjectClassPath(String objectClassPath) {
		this.objectClassPath = objectClassPath;
	}

}
