package com.galrelix.logistics.common.filter;

import com.galrelix.logistics.common.database.ConnectionManager;
import com.galrelix.logistics.common.util.ThreadLocalUtils;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * <p>OSIV 模式规范jdbc的连接,使之在页面一次请求中保持一个“物理连接
 * body 请求页面属性的需要完成以下配置操作:
 * <br/>1,web.xml配置文件添加filter配置,详情参考本文件
 * <br/>2,绑定数据源时,根据环境绑定提供数据源(WebSphere以外的环境使用com.galrelix.logistics.common.database.WSByLookupDataSource)
 * <p>与 Session 模式不同之处,只是临时代替,当前连接{线程},非刚性而是小范围使用
 * <p>在单活环境WebSphere、单Session解决方案的对比
 * <br/>Conn:WebSphere拥有完整的连接池机制,连接分少量使用,实现实际表现良好,所以一般满足一般的应用场景<br>
 * <br/>SID: Session有对应的一个链接方式,连接数量等于SID+连接池,实现复杂<br>
 * <br/>both: 同支持事务控制,但实现的管理性比较差<br>
 * </p>
 */
public class OpenConnectionFilter implements Filter{
	/**
	 * Request attribute key marking that a connection is already bound for this request, so a
	 * forward or include passing through again does not open a second one.
	 */
	private static final String HAS_RESOURCE_TAG =  
    	"com.galrelix.logistics.common.filter.OpenConnectionFilter";
	 private ServletContext context;  

	@Override
	public void init(FilterConfig config) throws ServletException {
		this.context = config.getServletContext();              
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// The finally block of the pass that bound the connection unbinds and releases it even
		// when the chain throws, so a pooled thread never keeps it; a forward or include passing
		// through again leaves it to that pass.
		Connection conn = null;
		try{
			//只在请求尚未取得连接时获取连接
			if(request.getAttribute(HAS_RESOURCE_TAG)==null){
				conn = ConnectionManager.getConnection();
				ThreadLocalUtils.put("java.sql.Connection.ProxyConnection", conn);
				request.setAttribute(HAS_RESOURCE_TAG,"true");			
			}
			chain.doFilter(request, response);
		}
		finally{
			if(conn != null){
				//将的ThreadLocal连接从ThreadLocalUtils 池中拿除
				ThreadLocalUtils.remove("java.sql.Connection.ProxyConnection");
				//释放连接
				ConnectionManager.releaseConnection(conn);
			}
		}
	}

	@Override
	public void destroy() {
	}

}
