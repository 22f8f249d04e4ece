/*
 * Contract for sending mail to one recipient with a body, optionally with a subject. Failures
 * surface as MessagingException.
 */
package com.galrelix.logistics.common.mail.support;

import javax.mail.MessagingException;

/**
 * <p>邮件发送服务接口</p>
 */
public interface MailServer {
	
	void send(String to, String context) throws MessagingException;
	
	void send(String to, String subject, String context) throws MessagingException;

}
