/*
 * Sends and receives credit-query records through one JmsTemplate. sendAUSCreditRequest wraps the
 * application in a CreditHistoryBean and sends it to the template's default destination.
 * getReceive returns the next message converted back to an object, waiting as long as the
 * template's receive timeout allows and returning null when it expires. setJmsTemplate must be
 * called before either method.
 */
package com.galrelix.logistics.sample.jms.manager.impl;

import com.galrelix.logistics.common.jms.support.MessageReceiver;
import com.galrelix.logistics.common.jms.support.MessageSender;
import com.galrelix.logistics.sample.jms.domain.CreditHistoryBean;
import com.galrelix.logistics.sample.jms.domain.LoanApplication;
import com.galrelix.logistics.sample.jms.manager.LoanApplicationService;

import org.springframework.jms.core.JmsTemplate;

/**
 * 通过JMS队列发送和接收信用查询记录
 */
public class LoanApplicationServiceImpl implements LoanApplicationService, MessageSender, MessageReceiver {

	private JmsTemplate jmsTemplate;

	public Object getReceive() {
		return receive();
	}

	public void sendAUSCreditRequest(LoanApplication loanApplication) {
		send(new CreditHistoryBean(loanApplication));
	}

	public void send(Object object) {
		jmsTemplate.convertAndSend(object);
	}

	public Object receive() {
		return jmsTemplate.receiveAndConvert();
	}

	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}
}
