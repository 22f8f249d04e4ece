package com.galrelix.logistics.common.xfile;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.exchange.InMessage;
import org.codehaus.xfire.fault.XFireFault;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;
import org.jdom.Namespace;

public class MyXFireAuthenticationHandler extends AbstractHandler {

	private  String userName;
	
	private  String passWord;
	
	public MyXFireAuthenticationHandler(){
		
	}

	public MyXFireAuthenticationHandler(String userName, String password){
    	System.out.println("strut["+userName+"]pwd=]******]");
        this.userName = userName;
        this.passWord = password;
    }
	
	/**
	 * Server-side check. The message is rejected with a sender fault unless its header carries an
	 * AuthenticationToken in the galrelix namespace whose Username and Password children match this
	 * handler's credentials. A missing header, token or child each gives its own fault.
	 */
	public void invoke(MessageContext messageContext) throws Exception {

        InMessage in = messageContext.getInMessage();
        // Prefix and URI must match what MyXFireClientAuthHandler writes, or getChild finds no
        // token.
        Namespace TOKEN_NS = Namespace.getNamespace( "galrelix", "http://com.galrelix.com.cn" );

        if (in.getHeader() == null)
            throw new XFireFault("GetRelation Service Should be Authenticated", XFireFault.SENDER);
        Element token = in.getHeader().getChild("AuthenticationToken", TOKEN_NS);

        if (token == null)
            throw new XFireFault("Request must include authentication token.", XFireFault.SENDER);

        String username = token.getChildText("Username", TOKEN_NS);
        String password = token.getChildText("Password", TOKEN_NS);

        if (username == null || password == null )
            throw new XFireFault("Supplied Authentication Please", XFireFault.SENDER);
        else{
        	if(!authenticate(username, password))
				throw new XFireFault("Authentication Fail! ", XFireFault.SENDER);
        }
        	
    }
	
	/**
	 * Exact, case-sensitive match. The configured userName and passWord must be set first, since
	 * equals is called on them.
	 */
	public boolean authenticate(String userName,String passWord){
		boolean isOK = false;
		System.out.println(" username["+userName+" ]password[****** ]");
		System.out.println("this username["+this.getUserName()+"] this password[****** ]");
		if(this.getUserName().equals(userName)&&this.getPassWord().equals(passWord))
			isOK = true;
		return isOK;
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
