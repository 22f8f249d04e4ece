/*
 * Calls the role-management web service over XFire. It builds a service model from the
 * TRoleManager interface and creates a client proxy for the fixed URL. It then asks for page 1
 * with three roles per page, filtered by "2=?" with the value "2", and logs each role returned
 * with its index.
 */
package com.galrelix.logistics.sample.xfile.role.test;

import com.galrelix.logistics.common.support.PageHelpBean;
import com.galrelix.logistics.sample.xfile.role.service.TRoleManager;
import com.galrelix.logistics.sample.xfile.role.to.RolePageBean;
import com.galrelix.logistics.sample.xfile.role.to.TRole;

import java.net.MalformedURLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class TestXFireWEBClient {

	private final static Logger logger = Logger.getLogger(TestXFireWEBClient.class);

	public static void main(String[] args) {
		//  TODO 请注意要将后面的路径改为WEB工程相对路径。
		 String serviceURL = "http://localhost:808/TemplateExamples/sampleWs/sample-roleManger";
		 Service serviceModel = new ObjectServiceFactory().create(TRoleManager.class, null, serviceURL, null);
		 XFireProxyFactory serviceFactory = new XFireProxyFactory();
		 
				try {
					// Only MalformedURLException from creating the proxy is caught; failures in
					// the remote call itself propagate out of main.
					TRoleManager service = (TRoleManager) serviceFactory.create(serviceModel, serviceURL);
					int currentPage=1;
					PageHelpBean page =new PageHelpBean(); 
					page.setRecordsPerPage(3);
					page.setCurrentPage(currentPage);
			        Object[] obj =new Object[1];
			        //语法是2=? 可以作为条件，其余不行
			        obj[0]="2"; 
			        page.setQueryString("2=?");
			        page.setValues(obj);
			        page.setNeedCacheQueryPage(false);
					
					// 远程调用不会回填参数，需使用返回的分页结果
					RolePageBean result = service.getPageRoleList(page);
					// Each element is cast to TRole, so the service must return only roles.
					List list=result.getContent(); 
					for(int i=0;i<list.size();i++){
						TRole trole=(TRole)list.get(i);
						logger.info("第"+i+"个是:"+trole);
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
	}
}
