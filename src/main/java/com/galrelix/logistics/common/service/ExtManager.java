package com.galrelix.logistics.common.service;

import com.galrelix.logistics.common.direct.ExtRemoteMethod;
import com.galrelix.logistics.common.direct.result.JsonArrayResult;
import com.galrelix.logistics.common.direct.result.JsonObjectResult;

import java.util.Map;

public interface ExtManager extends Manager {

  @ExtRemoteMethod(authority=false)
  JsonObjectResult getJsonObjectByKey(String className,String keyClassName,String key,Map<String,String> authorityMap);

  @ExtRemoteMethod(authority=false)
  JsonObjectResult getJsonObjectForBaseData(String className,String field,String value,Map<String,String> authorityMap);
  /**
   * @param start - starting index of Result Set.
   * @param limit - restricting count of result rows.
   * @param condition - condition clause, e.g. and {deliveryId} like 'LC14%'
   * @param fields - properties searched for the query word
   * @param query - search keyword
   * @param className - Hibernate Entity Name
   * @param author - authority clause, e.g. and {workUnit} = '#companyCode#'
   * @param orderBy - order clause, e.g. order by {createTime} desc
   * @param authorityMap - the caller's userCode and companyCode
   */
  @ExtRemoteMethod(authority=true)
  JsonArrayResult getJsonArrayResultPages(int start, int limit,
                                          String condition, String fields, String query,
                                          String className, String author,String orderBy, Map<String, String> authorityMap);


  @ExtRemoteMethod(authority=true)
  JsonArrayResult getJsonArrayResultPagesByValues(int start, int limit,
                                          String condition, String values, String fields,
                                          String query, String className,String author,String orderBy, Map<String, String> authorityMap);

  /**
   * Json数据保存，具体的json实体对象在json中
   *
   * @param className    实体类名称：例：BookList
   * @param keyClassName 实体主键的类型： 例：Long
   * @param json         发送过来的json字符串  例：{"bookCode":"12", ... , "listItemInfo":[{...}]}
   * @param message      保存更新的消息体(message)
   * @param authorityMap 当前用户的userCode和companyCode
   */
  @ExtRemoteMethod(authority=false)
  JsonObjectResult saveJsonObject(String className, String keyClassName, String json, String message, Map<String, String> authorityMap);

  @ExtRemoteMethod(authority=false)
  JsonObjectResult removeJsonObjectByKey(String className,String keyClassName,String key,String message,Map<String,String> authorityMap);
}
