/*
 * Turns HTTP request parameters into a query condition with positional ? markers plus the matching
 * value list, checking plain names against the queried class's Hibernate mapping. Each non-empty
 * parameter becomes one "{property} op ?" clause joined by and. A start_ prefix gives >=, end_
 * gives <=, and other names give like or = depending on the fuzzy flag. Property type names from
 * DatabaseTableSupport decide whether a value is parsed as a day-precision date or kept as a
 * string, and the pair is returned in a QueryHelper.
 */
package com.galrelix.logistics.common.support;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 用于根据查询客户输入的参数组成查询对象Hibernate queryString 及values
 * <BR>参数前面加start_或end_表示范围查询,此通配符不是对应的mapping的参数名字符串
 */
public class CommonQuerySupport {

    /**
     * Inner, non-static class, so an instance needs an enclosing CommonQuerySupport, as built at
     * the end of generateQueryString.
     */
    public class QueryHelper {
        private StringBuffer queryString;

        private List values;

        public void appendValue(Object o) {
            // Adding at index size() appends, so a value added here must match a ? placed after
            // the generated ones.
            values.add(values.size(), o);
        }

        public String getQueryString() {
            return queryString.toString();
        }

        public Object[] getValues() {
            return values.toArray(new Object[values.size()]);
        }

        void setQueryString(StringBuffer queryString) {
            this.queryString = queryString;
        }

        void setValues(List values) {
            this.values = values;
        }
    }

    /**
     * 
     * @param clazz
     *            查询对象的类型
     * @param request
     *            传入参数的集合
     * @param isBlurQuery
     *            是否是模糊查询
     */
    public static QueryHelper generateQueryString(Class clazz,
            HttpServletRequest request, boolean isBlurQuery) {
        // Defaults to wrapping fuzzy values in % on both sides.
        return generateQueryString(clazz, request, isBlurQuery,
                BOTH_GENERATE_PERCENT);
    }

    /**
     * 根据查询条件生成查询字符串与查询对象值的集合
     * 
     * @param clazz
     *            查询对象的类型
     * @param request
     *            传入参数的集合
     * @param isBlurQuery
     *            是否是模糊查询
     * @param generatePercentPosition
     *            生成%的模式,共有四种类型 {@link #ONLY_GENERATE_PREFIX_PERCENT},
     *            {@link #ONLY_GENERATE_SUFFIX_PERCENT},
     *            {@link #BOTH_GENERATE_PERCENT} ,{@link #NO_GENERATE_PERCENT}
     */
    public static QueryHelper generateQueryString(Class clazz,
            HttpServletRequest request, boolean isBlurQuery,
            int generatePercentPosition) {
        Enumeration em = request.getParameterNames();
        StringBuffer queryString = new StringBuffer("");
        List values = new ArrayList();
        // i rises with every add and always equals values.size(), so each add appends. Value order
        // therefore follows the ? order, which follows the request's parameter-name enumeration.
        for (int i = 0; em.hasMoreElements();) {
            String name = (String) em.nextElement();

            if ("".equals(request.getParameter(name))) {
                // 值为空则不处理
                continue;
            }
            if (name.startsWith("start_")) {
                // 如属值范围开始比较
                String newName = name.substring(6);
                // Dotted names skip the mapping check; a plain name that is neither a mapped
                // property nor the identifier is dropped.
                if (name.indexOf('.') < 0
                        && !DatabaseTableSupport.isContainProperty(
                                clazz, newName)) {
                    continue;
                }
                queryString.append("{").append(newName).append("} >= ? and ");
                values
                        .add(i++,
                                convertValue(
                                        getPropertyClassNameByPropertyName(clazz, newName)
                                        , request.getParameter(name)) );

            } else if (name.startsWith("end_")) {
                // 如属值范围 结束比较
                String newName = name.substring(4);
                if (name.indexOf('.') < 0
                        && !DatabaseTableSupport.isContainProperty(
                                clazz, newName)) {
                    continue;
                }
                queryString.append("{").append(newName).append("} <= ? and ");
                String className = getPropertyClassNameByPropertyName(clazz, newName);
                // For a timestamp, the parsed day becomes one millisecond before the next midnight
                // (day + 1 day − 1 ms), so the range includes every time on that day.
                Object end = convertValue(className, request.getParameter(name));
                // 时间戳的结束日期包含当天的全部时间
                values.add(i++, className.equals("timestamp")
                           ? DateUtils.addMilliseconds(DateUtils.addDays((Date) end, 1), -1) : end);

            } else {

                if (name.indexOf('.') < 0
                        && !DatabaseTableSupport.isContainProperty(
                                clazz, name)) {
                    continue;
                }

                if (isBlurQuery) {
                    // 模糊匹配
                    queryString.append("{").append(name).append(
                            "} like ? and ");
                    // 允许模糊查询,则类型只支持对String,char 的模糊查询
                    String className = getPropertyClassNameByPropertyName(clazz,
                            name);
                    // Date and timestamp values get no percent signs, even though the clause uses
                    // like.
                    if (className.equals("date")
                            || className.equals("timestamp")) {
                        values.add(i++, 
                                convertValue(className, request.getParameter(name)));
                    } else if (generatePercentPosition == ONLY_GENERATE_PREFIX_PERCENT) {
                        // For value abc the modes give %abc (1), abc% (2), %abc% (3) and abc (4);
                        // any other number takes the no-percent branch.
                        values
                                .add(i++,  
                                        convertValue(className,"%" + request
                                         .getParameter(name))
                                           );
                    } else if (generatePercentPosition == ONLY_GENERATE_SUFFIX_PERCENT) {
                        values.add(i++, convertValue(className, 
                                request.getParameter(name) + "%"));
                    } else if (generatePercentPosition == BOTH_GENERATE_PERCENT) {
                        values.add(i++, convertValue(className, "%"
                                        + request.getParameter(name)+ "%"));
                    }else{//NO_GENERATE_PERCENT
                        values.add(i++, convertValue(className,request.getParameter(name)));
                    }
                } else {
                    // 完全匹配
                    queryString.append("{").append(name).append("} = ? and ");
                    values.add(i++, 
                            convertValue (getPropertyClassNameByPropertyName(clazz, name)
                            		, request.getParameter(name)));
                }
            }
        }
        // Strips the trailing five-character " and ": "{a} = ? and {b} >= ? and " becomes "{a} = ?
        // and {b} >= ?"; with no clauses the string stays empty.
        if (queryString.length() > 5) {
            queryString.setLength(queryString.length() - 5);
        }
        QueryHelper result = (new CommonQuerySupport()).new QueryHelper();
        if (log.isDebugEnabled()) {
            log.debug(queryString.toString());
        }
        result.setQueryString(queryString);
        result.setValues(values);
        return result;
    }

    /**
     * Only the type names date and timestamp are parsed, with yyyy-MM-dd; other types return the
     * raw string. Unparseable text is rethrown as RuntimeException.
     */
    private static Object convertValue(String className, String value) {
        try {
            if (className.equals("date")
                    || className.equals("timestamp")) {
                DateFormat df = new java.text.SimpleDateFormat(
                        "yyyy-MM-dd");
                return df.parse(value);
            }
            return value;
        } catch (java.text.ParseException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * Resolves a dotted path one segment at a time: for a.b, the type name of a on clazz is loaded
     * with Class.forName and b is looked up there. That type name must be a loadable class;
     * otherwise ClassNotFoundException becomes RuntimeException.
     */
    private static String getPropertyClassNameByPropertyName(Class clazz, String propertyName){
        try{
            if(propertyName.indexOf('.')>0){
                String mid=getPropertyClassNameByPropertyName(clazz,propertyName.substring(0,
                                                propertyName.indexOf('.')));
                Class cl=Class.forName(mid);
                return getPropertyClassNameByPropertyName(cl,propertyName.substring(
                                                propertyName.indexOf('.')+1));
                   
            }
            return DatabaseTableSupport.getPropertyClassNameByPropertyName(clazz,propertyName);
        }catch(ClassNotFoundException ex){
            throw new RuntimeException(ex);
        }
    }
    private static Log log = LogFactory.getLog(CommonQuerySupport.class);

    public static final int ONLY_GENERATE_PREFIX_PERCENT = 1;

    public static final int ONLY_GENERATE_SUFFIX_PERCENT = 2;

    public static final int BOTH_GENERATE_PERCENT = 3;
    
    public static final int NO_GENERATE_PERCENT = 4;

}
