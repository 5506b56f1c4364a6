/*
 * Extracts the raw bytes of the first MIME part of a configured type from the JavaMail message,
 * searching nested multiparts depth-first. Initialize reads the required MimeType and the optional
 * OnlyDispositionAttachment from a FieldParameters XML block. PassMessages supplies the message,
 * and GetValue then runs FindAttachment and reads the part it finds to the end. When no part
 * matches or the search fails, the value is null, and a failure is also recorded in the
 * FieldExtractionError field.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AttachmentOfType implements IMessageField
{
	private byte[] _value = null;
	private Message _javamsg = null;
	private CMessage _cmsg = null;
	/**
	 * Once true, GetValue returns _value as it stands, including null, without searching again.
	 */
	private boolean _GotValue = false;
	private String _mimeType = null;
	private boolean _onlyDispositionAttachment = false;
    
	public void SetValue(Object value)
	{
		_GotValue = true;
		if(value==null)
		{
			_value = null;
		}
		else
		{
			// Only byte arrays are accepted; any other type fails the cast.
			_value = (byte[])value;
		}
	}
	
	public Object GetValue()
	{	
		if(_GotValue==true)
			return _value;
		
		try 
		{
			Part tmp = FindAttachment(_javamsg);
			if(tmp==null)
			{
				_value = null;
				_GotValue = true;
				return _value;
			}
			_value = CHelper.ReadToEnd(tmp.getInputStream());
		}
		catch(Exception ex)
		{
			String errormessage = "Exception in FindAttachment, eating it.";
			CMonitorManager.LogError(errormessage, ex);
			// The error text is also stored in the message's FieldExtractionError field.
			_cmsg.SetField("FieldExtractionError", errormessage + ", error=" + ex.toString());
			_value = null;
			_GotValue = true;
			return _value;
		}
		return _value;
	}
    
	public void PassMessages(CMessage cmsg, Message javamsg)
	{
		_javamsg = javamsg;
		_cmsg = cmsg;
	}


    public void Initialize(String parameterxml) throws ResponseMasterException 
    {    	
		Document xmlDoc = CXMLHelper.LoadStringIntoDOM(parameterxml);
	    NodeList nl = xmlDoc.getElementsByTagName("FieldParameters");
		if(nl.getLength() != 1)
		{
			throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + nl.getLength());
		}
	    Element xmle = (Element)(nl.item(0));
	    // The marker default is returned by identity when the element is absent
	    _mimeType = CXMLHelper.getChildElementValue(xmle, "MimeType", "asdkjdf1398alsjdo389ur10jalsdkk");
	    if(_mimeType=="asdkjdf1398alsjdo389ur10jalsdkk" || _mimeType==null)
	    	throw new ResponseMasterException("MimeType missing from field parameters");
	    // Any non-zero integer turns the disposition check on; when the element is absent it
	    // defaults to 0, and any part of the right type is taken.
	    _onlyDispositionAttachment = CXMLHelper.getChildElementValue(xmle, "OnlyDispositionAttachment", 0) != 0;
    }
    
    public void Shutdown(){}
    
    public void Verify(){}

	private Part FindAttachment(Part p) throws MessagingException, IOException 
	{
	    if (p.isMimeType(_mimeType))
    	{
            // With the flag set, a matching inline part or one with no disposition is skipped, and
            // the search carries on into its content.
            if(_onlyDispositionAttachment && !Part.ATTACHMENT.equals(p.getDisposition()))
            {
                String disp = p.getDisposition();
                CMonitorManager.LogTrace("skipping non attachment, disp=" + (disp==null ? "null" : disp));
            }
            else
            	return p;
    	}
	        
	    Object o = p.getContent();
	    if (p.isMimeType("multipart/*") || (o instanceof MimeMultipart))
	    {
	        Multipart mp = (Multipart)p.getContent();
	        int count = mp.getCount();
	        // Example: for multipart/mixed holding text/plain then application/pdf, with MimeType
	        // application/pdf, child 0 yields null and child 1 is returned.
	        for (int i = 0; i < count; i++)
	        {
	            try                                                              
	            {
	                Part ret = FindAttachment(mp.getBodyPart(i));
	                if(ret==null)
	                	continue;
	                return ret;
	            }
	            catch(Exception ex)
	            {
	                // A broken subpart is skipped so its remaining siblings are still searched.
	                CMonitorManager.LogWarning("Exception in subpart of multipart message, skipping it", ex);
	            }
	        }
	    }	    
	    return null;
	}
}
