/*
 * Client-side XFire handler that puts a user name and password into the header of each message it
 * is invoked on. Credentials come from the two-argument constructor or the setters and are read at
 * invoke time, so setter changes apply to later messages.
 */
package com.galrelix.logistics.common.xfile;

import org.apache.log4j.Logger;
import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;
import org.jdom.Namespace;

public class MyXFireClientAuthHandler  extends AbstractHandler {

	 private static final Logger logger = Logger.getLogger(MyXFireClientAuthHandler.class);

	    /**
	     * Empty by default, so without credentials the token still carries Username and Password
	     * elements, just with empty text.
	     */
	    private String userName = "";
	    private String passWord = "";

	    public MyXFireClientAuthHandler(){ }
	     
	    public MyXFireClientAuthHandler(String userName, String password) {
	    	this.userName = userName;
	    	this.passWord = password;
	    }

	    /**
	     * Sets the outgoing message's header to a galrelix header holding an AuthenticationToken
	     * with Username and Password. Element names and namespace must match what
	     * MyXFireAuthenticationHandler reads on the server.
	     */
	    @Override
	    public void invoke(MessageContext messageContext) throws Exception {
	    	Namespace ns = Namespace.getNamespace("galrelix", "http://com.galrelix.com.cn");
	        Element el = new Element("header", ns);
	        Element auth = new Element("AuthenticationToken", ns);
	        Element userNameElement = new Element("Username", ns);
	        userNameElement.addContent(userName);
	        Element passWordElement = new Element("Password", ns);
	        passWordElement.addContent(passWord);
	        auth.addContent(userNameElement);
	        auth.addContent(passWordElement);
	        // The token must be a direct child of the header, since the server handler finds it
	        // with getChild on that header.
	        el.addContent(auth); 
	        messageContext.getCurrentMessage().setHeader(el);
	        logger.info("ClientAuthHandler done!");
	    }

		public String getPassWord() {
			return passWord;
		}

		public void setPassWord(String passWord) {
			this.passWord = passWord;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

}
