/*
 * Sends HTML mail through a Spring JavaMailSender, using a configured system address as the
 * sender. Both send overloads build a multipart MimeMessage in the configured encoding and mark
 * the content as HTML. The two-argument form mails the system address itself, and the
 * three-argument form mails a given receiver. The setters must run before send, since a null
 * mailSender fails at createMimeMessage.
 */
package com.galrelix.logistics.sample.mail;

import com.galrelix.logistics.common.mail.support.MailServer;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * The Global server mail send 
 *
 */
public class SystemMailSender implements MailServer {

    private JavaMailSender mailSender;
    /**
     * Serves as the From address in both overloads and as the To address in the two-argument send.
     */
    private String systemMail;
    /**
     * Character encoding handed to MimeMessageHelper for the whole message.
     */
    private String encode;
    public SystemMailSender() {

    }

    /**
     * set mailSender Modify mailSender's value.
     *
     * @param mailSender
     *            org.springframework.mail.javamail.JavaMailSender
     */
    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    /**
     * set SystemMail Modify SystemMail's value.
     *
     * @param systemMail
     *            java.lang.String
     */
    public void setSystemMail(String systemMail) {
        this.systemMail = systemMail;
    }

    /**
     * The message goes to the system address and comes from it.
     */
    public void send(String subject, String content) throws MessagingException {
        MimeMessage mimeMsg = this.mailSender.createMimeMessage();
        // true requests a multipart message.
        MimeMessageHelper helper = new MimeMessageHelper(mimeMsg, true, this.encode);
        helper.setTo(systemMail);
        helper.setFrom(systemMail);
        helper.setSubject(subject);
        // true marks the content as HTML rather than plain text.
        helper.setText(content,true);
        this.mailSender.send(mimeMsg);
    }

    /**
     * Same as the two-argument send, except that the To address is the given receiver.
     */
    public void send(String subject, String content, String receiver) throws MessagingException {
        MimeMessage mimeMsg = this.mailSender.createMimeMessage();
        MimeMessageHelper helper = new MimeMessageHelper(mimeMsg, true, this.encode);
        helper.setTo(receiver);
        helper.setFrom(systemMail);
        helper.setSubject(subject);
        helper.setText(content,true);
        this.mailSender.send(mimeMsg);
    }
	public String getEncode() {
		return encode;
	}
	/**
	 * Read at each send, so a change applies to later messages.
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public JavaMailSender getMailSender() {
		return mailSender;
	}
	public String getSystemMail() {
		return systemMail;
	}
    
}
