/*
 * Serializable loan application holding an applicant name and an amount; both may be null and are
 * set only through the setters. CreditHistoryBean is built from it.
 */
package com.galrelix.logistics.sample.jms.domain;

import java.io.Serializable;

/**
 * 贷款申请
 */
public class LoanApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applicantName;

	private Double amount;

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
}
