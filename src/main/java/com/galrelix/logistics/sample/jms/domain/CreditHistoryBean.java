/*
 * Serializable credit-query record built from a loan application. It copies the applicant name and
 * amount and records the moment it was built. Being Serializable lets it be sent as a JMS object
 * message.
 */
package com.galrelix.logistics.sample.jms.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 由贷款申请生成的信用查询记录
 */
public class CreditHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applicantName;

	private Double amount;

	private Date requestTime;

	/**
	 * application must not be null; requestTime is the time of construction.
	 */
	public CreditHistoryBean(LoanApplication application) {
		this.applicantName = application.getApplicantName();
		this.amount = application.getAmount();
		this.requestTime = new Date();
	}

	public String getApplicantName() {
		return applicantName;
	}

	public Double getAmount() {
		return amount;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public String toString() {
		return "CreditHistoryBean[applicantName=" + applicantName + ", amount=" + amount
				+ ", requestTime=" + requestTime + "]";
	}
}
