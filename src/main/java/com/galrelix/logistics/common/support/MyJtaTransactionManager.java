/*
 * Subclass of Spring's JtaTransactionManager whose four constructors pass their arguments straight
 * to the parent; its only own behaviour is in setTransactionManagerName, which swaps in a default
 * before delegating.
 */
package com.galrelix.logistics.common.support;

import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

import org.springframework.transaction.jta.JtaTransactionManager;

public class MyJtaTransactionManager extends JtaTransactionManager {

	/**
	 * No-argument form, leaving the transaction objects to be set later as bean properties.
	 */
	public MyJtaTransactionManager() {
	}

	public MyJtaTransactionManager(UserTransaction userTransaction) {
		super(userTransaction);
	}

	public MyJtaTransactionManager(UserTransaction userTransaction,
			TransactionManager transactionManager) {
		super(userTransaction, transactionManager);
	}

	public MyJtaTransactionManager(TransactionManager transactionManager) {
		super(transactionManager);
	}
	
	/**
	 * A value that is still the literal placeholder text "${transactionManagerName}" is replaced
	 * by the standard JNDI name java:comp/UserTransaction before delegating.
	 */
	public void setTransactionManagerName(String transactionManagerName) {
		
		// The match is exact, so null or any other text passes through unchanged.
		if ("${transactionManagerName}".equals(transactionManagerName)) {
			transactionManagerName = DEFAULT_USER_TRANSACTION_NAME;
		}

		super.setTransactionManagerName(transactionManagerName);
	}
}
