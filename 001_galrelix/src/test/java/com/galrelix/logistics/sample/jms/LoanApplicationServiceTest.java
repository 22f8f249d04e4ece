package com.galrelix.logistics.sample.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrelix.logistics.sample.jms.domain.CreditHistoryBean;
import com.galrelix.logistics.sample.jms.domain.LoanApplication;
import com.galrelix.logistics.sample.jms.manager.LoanApplicationService;
import com.galrelix.logistics.support.Contexts;

import org.junit.Test;

public class LoanApplicationServiceTest {

	@Test
	public void creditRequestGoesOverTheQueueOnce() {
		LoanApplicationService service = (LoanApplicationService) Contexts.bean("sample.loanApplicationService");
		LoanApplication application = new LoanApplication();
		application.setApplicantName("jms-service");
		application.setAmount(1200.5);
		service.sendAUSCreditRequest(application);
		CreditHistoryBean history = (CreditHistoryBean) service.getReceive();
		assertEquals("jms-service", history.getApplicantName());
		assertEquals(1200.5, history.getAmount(), 0);
		assertNull(service.getReceive());
	}
}
