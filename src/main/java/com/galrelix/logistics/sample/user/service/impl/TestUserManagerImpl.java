/*
 * JUnit 3 test for the user service: each test gets a fresh Spring context built from four
 * classpath XML files, and the context is closed again after the test.
 */
package com.galrelix.logistics.sample.user.service.impl;

import com.galrelix.logistics.sample.user.service.UserManager;

import junit.framework.TestCase;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class TestUserManagerImpl extends TestCase{
	ApplicationContext  context = null ;
	UserManager userManager = null ;
	protected void setUp() throws Exception {		
		super.setUp();
//		 放置在test单元中的配置文件,该配置文件一般只用于单元测试时引用
		String[] arg = {
		  "classpath*:test/applicationContext-dao.xml", 
		  "classpath*:test/applicationContext-service-test.xml"
		  ,"classpath*:test/applicationContext-sample-dao.xml"
		  ,"classpath*:test/applicationContext-sample-service.xml"
		  };
		context = new ClassPathXmlApplicationContext(arg);
	}

	protected void tearDown() throws Exception {
		userManager = null ;
		((ClassPathXmlApplicationContext) context).close();
		super.tearDown();
	}

	/**
	 * Has no body, so it passes whenever setUp and tearDown succeed.
	 */
	public void  testGetUsers(){
	} 
	
}
