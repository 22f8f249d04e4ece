/*
 * Fetches the Spring ApplicationContext held by CommonDataSupport and prints to the console
 * whether the bean "sample.loanApplicationService" came back. main calls setUp, the check and
 * tearDown in that order, because testGetList reads the context that setUp stores.
 */
package com.galrelix.logistics.sample.jms.action;

import com.galrelix.logistics.common.support.CommonDataSupport;
import com.galrelix.logistics.sample.jms.manager.LoanApplicationService;

import org.springframework.context.ApplicationContext;

public class TestLoanAction{
	ApplicationContext context ;

	protected void setUp()  {
		context = (ApplicationContext) CommonDataSupport.getObject(CommonDataSupport.APPLICATIONCONTEXT_NAME);
	}

	protected void tearDown(){
		context=null;
	}

	public void testGetList() {
			// The cast throws ClassCastException if the bean has a different type.
			LoanApplicationService loanApplicationService = (LoanApplicationService) context
			.getBean("sample.loanApplicationService");
		
		if(null==loanApplicationService)
			System.out.println("loanApplicationService is null");
		else
			System.out.println("loanApplicationService is not null");
	}
	
	public static void main(String[] args){
		TestLoanAction testLoanAction=new TestLoanAction();
		testLoanAction.setUp();
		testLoanAction.testGetList();
		testLoanAction.tearDown();
	}

}
