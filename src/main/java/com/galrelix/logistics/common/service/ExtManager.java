package com.galrelix.logistics.common.service;

import com.galrelix.logistics.common.direct.ExtRemoteMethod;
import com.galrelix.logistics.common.direct.result.JsonArrayResult;
import com.galrelix.logistics.common.direct.result.JsonObjectResult;

import java.util.Map;

public interface ExtManager extends Manager {

  @ExtRemoteMethod(authority=false)
  JsonObjectResult getJsonObjectByKey(String entityType,String name,String value,Map<String,String> extraParams);

  @ExtRemoteMethod(authority=false)
  JsonObjectResult getJsonObjectForBaseData(String productType,String keyName,String keyValue,Map<String,String> extraParams);
  /**
   * @param entityName - Hibernate Entity Name
   * @param sortField - PropertyName for sorting
   * @param sortOrder - sort order - Ascending OR Descending
   * @param filterField - additional field as a filter
   * @param filterValue - value of fiterField
   * @param extraParams - extra parameter map
   * @param keyword - search keyword
   * @param limit - restricting count of result rows.
   * @param start - starting index of Result Set.
   */
  @ExtRemoteMethod(authority=true)
  JsonArrayResult getJsonArrayResultPages(int start, int limit,
                                          String entityName, String sortField, String sortOrder,
                                          String filterField, String filterValue,String keyword, Map<String, String> extraParams);


  @ExtRemoteMethod(authority=true)
  JsonArrayResult getJsonArrayResultPagesByValues(int start, int limit,
                                          String entityName, String sortField, String sortOrder,
                                          String filterField, String filterValue,String keyword,String extraData, Map<String, String> extraParams);

  /**
   * Json数据保存，具体的json实体对象在jsonData中
   *
   * @param entityName 实体类名称：例：BookList
   * @param keyName    实体主键属性的名称： 例：bookCode
   * @param keyValue   实体主键属性的值：例：1234
   * @param jsonData   发送过来的json字符串  例：{"bookCode":"12", ... , "listItemInfo":[{...}]}
   * @param params     其他扩展参数
   */
  @ExtRemoteMethod(authority=false)
  JsonObjectResult saveJsonObject(String entityName, String keyName, String keyValue, String jsonData, Map<String, String> params);

  @ExtRemoteMethod(authority=false)
  JsonObjectResult removeJsonObjectByKey(String entityName,String keyName,String keyValue,String extraValue,Map<String,String> extraParams);
}
