/*
 * Decides whether a message's sender looks like an automated or system mailbox rather than a
 * person. GetValue reads the FromAddress field from the CMessage that PassMessages stored and
 * classifies it with addressIsPostmaster. It then caches the Boolean and drops its reference to
 * the CMessage. SetValue can fix the result to a Boolean or to null, which also stops the lazy
 * lookup.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

public class FromPostmaster implements IMessageField
{
	private Boolean _value = null;
    private CMessage _cmsg;
    private boolean _GotValue = false;
    
    public void SetValue(Object value)
    {
        if(value==null)
        {
            _value = null;
            _GotValue = true;
            _cmsg = null;
            return;
        }
        // Only a Boolean is accepted; any other type is logged and leaves the field unset, so
        // GetValue will still compute it from FromAddress.
        if(value instanceof Boolean)
        {
            _value = (Boolean)value;
            _GotValue = true;
            _cmsg = null;
        }
        else
            CMonitorManager.LogError("Non-Boolean passed to SetValue for FromPostmaster");
    }
    
    public Object GetValue()
    {
    	if(_GotValue==true)
            return _value;
        
    	_value = new Boolean(addressIsPostmaster(_cmsg.getFieldNonNull("FromAddress")));
    	// Once the answer is cached, later GetValue calls return it and never touch the CMessage
    	// again.
    	_cmsg = null;
    	_GotValue = true;
    	
        return _value;
    }
    
    public void PassMessages(CMessage cmsg, Message javamsg)
    {
        _cmsg = cmsg;
    }
    
	// Treats missing, malformed and automated/system sender addresses as postmaster
	public static boolean addressIsPostmaster(String fromAddress)
	{
		// An absent or empty address counts as postmaster.
		if(fromAddress==null)
			return true;

		if(fromAddress.length()==0)
			return true;

		fromAddress = fromAddress.toLowerCase();
		int at = fromAddress.indexOf("@");
		// No '@', or '@' as the first character, also counts as postmaster; for example, "@host"
		// returns true.
		if(at<=0)
			return true;
		String lowerAddress = fromAddress;
		// From here the tests use only the local part before the first '@'. The three comparisons
		// at the end are the exception: they use the whole lowercased address.
		fromAddress = fromAddress.substring(0, at);
		if((fromAddress.indexOf("postmaster")<0)
				&& (fromAddress.indexOf("admin")<0)
				&& (fromAddress.indexOf("daemon")<0)
				&& (fromAddress.indexOf("webmast")<0)
				&& (fromAddress.indexOf("postman")<0)
				&& (fromAddress.indexOf("pagerbot")<0)
				&& (fromAddress.indexOf("listbot")<0)
				&& (fromAddress.indexOf("gateway")<0)
				&& (fromAddress.indexOf("connector")<0)
				&& (fromAddress.indexOf("email.sms")<0)
				&& (fromAddress.indexOf("system")<0)
				&& (fromAddress.indexOf("nondelivery")<0)
				&& (fromAddress.indexOf("post-master")<0)
				&& (fromAddress.indexOf("post_master")<0)
				&& (fromAddress.indexOf("support")<0)
				&& (fromAddress.indexOf("customerservice")<0)
				&& (fromAddress.indexOf("mailer")<0)
				&& (fromAddress.indexOf("mailmarshal")<0)
				&& (fromAddress.indexOf("antivirus")<0)
				&& (fromAddress.indexOf("uce-")<0)
				&& (fromAddress.indexOf("interscan")<0)
				&& (fromAddress.indexOf("spam")<0)
				&& (fromAddress.indexOf("do_not_reply")<0)
				&& (fromAddress.indexOf("notify")<0)
				&& (fromAddress.indexOf("bad-email")<0)
				&& (fromAddress.indexOf("postoffice")<0)
				&& (fromAddress.indexOf("post.office")<0)
				&& (fromAddress.indexOf("smtp")<0)
				&& (fromAddress.indexOf("filter")<0)
				&& (fromAddress.indexOf("mailwarden")<0)
				&& (fromAddress.indexOf("undeliver")<0)
				&& (fromAddress.indexOf("owner-bounce")<0)
				&& (fromAddress.indexOf("mailcleaner")<0)
				&& (fromAddress.indexOf(".root")<0)
				&& (fromAddress.indexOf("mail-bounce")<0)
				&& (fromAddress.indexOf("information.technology")<0)
				&& (fromAddress.indexOf("virus")<0)
				&& (fromAddress.indexOf("monitor")<0)
				&& (fromAddress.indexOf("notifier")<0)
				&& (fromAddress.indexOf("noreply")<0)
				&& (fromAddress.indexOf("noreturn")<0)
				&& (fromAddress.indexOf("no-reply")<0)
				&& (fromAddress.indexOf("no_reply")<0)
				&& (fromAddress.indexOf("automated")<0)
				&& (fromAddress.indexOf("autoresponse")<0)
				&& (fromAddress.indexOf("autoreply")<0)
				&& (fromAddress.indexOf("messenger")<0)
				&& (fromAddress.indexOf("verify")<0)
				&& (fromAddress.indexOf("srv-adm")<0)
				&& (fromAddress.indexOf("devnull")<0)
				&& (fromAddress.indexOf("mailsweeper")<0)
				&& (fromAddress.indexOf("notexist")<0)
				&& (fromAddress.indexOf("webshield")<0)
				&& (fromAddress.indexOf("mimesweeper")<0)
				&& (fromAddress.indexOf("managedmta")<0)
				&& (fromAddress.indexOf("validate")<0)
				&& !fromAddress.equals("root")
				&& !fromAddress.equals("poster")
				&& !fromAddress.equals("it")
				&& !fromAddress.equals("virscan")
				&& !fromAddress.equals("service")
				&& !fromAddress.equals("abuse")
				&& !fromAddress.equals("orapost")
				&& !fromAddress.equals("quios")
				&& !fromAddress.equals("nobody")
				&& !fromAddress.equals("invite")
				&& !fromAddress.equals("invitation")
				&& !fromAddress.equals("autobot")
				&& !fromAddress.equals("community")
				&& !fromAddress.equals("windowslive")
				&& !fromAddress.equals("gatekeeper")
				&& !fromAddress.equals("null")
				&& !fromAddress.equals("woome")
				&& !fromAddress.endsWith("help")
				&& (!fromAddress.endsWith("mail") || fromAddress.endsWith("smail") || fromAddress.endsWith("semail"))
				&& !fromAddress.startsWith("mail")
				&& !fromAddress.startsWith("post-")
				&& !fromAddress.startsWith("post.")
				&& !fromAddress.startsWith("allow")
				&& !fromAddress.startsWith("confirm")
				&& !fromAddress.startsWith("member")
				&& !fromAddress.startsWith("sql")
				&& !lowerAddress.equals("pulse@mx.plaxo.com")
				&& !lowerAddress.equals("motpost2@motorola.com")
				&& !lowerAddress.equals("motpost1@motorola.com")
			)
			return false;
		return true;
	}

    public void Initialize(String parameterxml){}
    
    public void Shutdown(){}

	public void Verify() throws InvalidMessageFieldName
	{
		// GetValue reads FromAddress, so that name is checked here through eMessageFields.
		eMessageFields.GetMessageFieldIdFromName("FromAddress");
	}
}
