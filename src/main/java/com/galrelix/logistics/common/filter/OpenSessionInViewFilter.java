/*
 * Opens Spring's Hibernate session-per-request handling only for request paths under the
 * configured prefixes, and passes every other request straight down the chain. The path is matched
 * after the context path is stripped. In both cases the thread's ThreadLocalUtils values are
 * cleared once the request ends.
 */
package com.galrelix.logistics.common.filter;

import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>OSIV 模式规范session的连接,使之在页面一次请求中保持一个“物理连接
 * body 请求页面属性的需要完成以下配置操作:
 * <br/>1.导入portal部分,web.xml全局配置文件添加filter部分配置
 * <br/>2.配置初始化参数prefix,为url开始匹配的前缀,以逗号分隔,如/help/,/common...
 * <p>与 Conn 模式不同之处,因为全局的Session绑定到同一session,所以不能很好的设置事务方式,默认配置使用ReadOnly
 * <p>在单活环境WebSphere、单Session解决方案的对比
 * <br/>Conn:WebSphere拥有完整的连接池机制,连接分少量使用,实现实际表现良好,所以一般满足一般的应用场景<br>
 * <br/>SID: Session有对应的一个链接方式,连接数量等于SID+连接池,实现复杂<br>
 * <br/>both: 同支持事务控制,但实现的管理性比较差<br>
 * </p>
 */
public class OpenSessionInViewFilter extends org.springframework.orm.hibernate3.support.OpenSessionInViewFilter{
	private static final Log logger = LogFactory.getLog(OpenSessionInViewFilter.class);

	@Override
	protected void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// The prefix init parameter must be set, since a missing one returns null and split then
		// throws. Entries are not trimmed, so a space after a comma becomes part of that prefix.
		String []prefixes = getFilterConfig()
				.getInitParameter("prefix").split(",");
		//是否需要直接分配 连接
		boolean needLazyClose=false;  
		String context=request.getContextPath();
		String url=request.getRequestURI();
		// Example: context /app and URI /app/help/list.do give /help/list.do, which is the string
		// the prefixes are matched against.
		String neededUrl=url.substring(context.length());
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("context = ").append(context).append("\n")
					.append("url = ").append(url).append("\n")
					.append("needUrl=").append(neededUrl).toString());
		}
		//过滤出需要保持连接的URL
		for(int i=0; i<prefixes.length; i++){
			// Each prefix is tried as written and with a leading slash, so both /help/ and help/
			// match /help/list.do. The first match ends the loop.
			if(neededUrl.startsWith(prefixes[i])||neededUrl.startsWith(new StringBuilder("/").append(
					prefixes[i]).toString())){
				needLazyClose = true;
				break;				
            }
		}
		// The finally clear runs even when the chain throws, so values put in ThreadLocalUtils
		// during this request do not carry over to the next request served by the same pooled
		// thread.
		try{
			if(needLazyClose){
				if(logger.isDebugEnabled()){
					logger.debug("enable lazy close........................................");
				}
				// The Spring parent filter opens a Hibernate session bound to the thread for the
				// rest of the chain and closes it afterwards.
				super.doFilterInternal(request, response, filterChain);
			}else{
				if(logger.isDebugEnabled()){
					logger.debug("disable lazy close........................................");
				}
				filterChain.doFilter(request, response);
			}
		}finally{
			//清除当前线程保存的数据
			ThreadLocalUtils.clear();
		}
	}
}
