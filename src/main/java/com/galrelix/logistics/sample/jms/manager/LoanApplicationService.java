/*
 * Sends a credit request built from a loan application and hands back the next queued record.
 */
package com.galrelix.logistics.sample.jms.manager;

import com.galrelix.logistics.sample.jms.domain.LoanApplication;

/**
 * 贷款申请服务
 */
public interface LoanApplicationService {

	/**
	 * @return 队列中下一个信用查询记录,没有时为null
	 */
	Object getReceive();

	void sendAUSCreditRequest(LoanApplication loanApplication);
}
