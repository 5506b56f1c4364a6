/*
 * Collects the raw bytes of every MIME part of a configured type in a JavaMail message and returns
 * them as a byte[][] in depth-first order. Initialize reads the required MimeType from a
 * FieldParameters XML block, and PassMessages supplies the message. The first GetValue walks the
 * part tree through FindAttachments, appending each match via AddPartToValue. Parts of type
 * application/ms-tnef are opened as multiparts, so attachments packed inside them are found too.
 * No match, or a failed walk, gives null rather than an empty array.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.prinolor.lifestreams.mail.tnef.internet.TnefMultipart;
import com.prinolor.lifestreams.mail.tnef.internet.TnefMultipartDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AttachmentsOfType implements IMessageField
{
	/**
	 * Stays null until the first match is added, so null after a search means no matching part was
	 * found.
	 */
	private Vector<byte[]> _value = null;
	private Message _javamsg = null;
	private CMessage _cmsg = null;
	private boolean _GotValue = false;
	private String _mimeType = null;
   
	public void SetValue(Object value)
	{
		_GotValue = true;
		if(value==null)
		{
			_value = null;
		}
		else
		{
			_value = new Vector<byte[]>();
			// A single byte[] becomes a one-entry list; anything else is treated as byte[][] and
			// fails the cast if it is not one.
			if(value instanceof byte[])
				_value.add((byte[])value);
			else
				for(int i=0; i<((byte[][])value).length; i++)
					_value.add(((byte[][])value)[i]);
		}
	}
	
	public Object GetValue()
	{
		if(_GotValue==true)
		{
			if(_value==null)
				return null;
			return _value.toArray(new byte[0][]);
		}
		
		try 
		{
			FindAttachments(_javamsg);
			_GotValue = true;
		}
		catch(Exception ex)
		{
			String errormessage = "Exception in FindAttachments, eating it.";
			CMonitorManager.LogError(errormessage, ex);
			// The error is stored in FieldExtractionError, and any parts already collected before
			// the failure are discarded along with it.
			_cmsg.SetField("FieldExtractionError", errormessage + ", error=" + ex.toString());
			_value = null;
			_GotValue = true;
		}
		if(_value==null)
			return null;
		return _value.toArray(new byte[0][]);
	}

	public void PassMessages(CMessage cmsg, javax.mail.Message javamsg)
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
	}

	public void Shutdown()
	{
	}

	public void Verify()
	{
	}

	private void FindAttachments(Part p) throws MessagingException, IOException 
	{		
	    if (p.isMimeType(_mimeType))
    	{
            AddPartToValue(p);
            // A matching part is taken whole; it is not searched for further matches inside it.
            return;
    	}
	    
	    // An application/ms-tnef part is wrapped in TnefMultipart so the loop below can visit the
	    // files packed inside it like ordinary body parts.
	    Object o = p.isMimeType("application/ms-tnef") ? new TnefMultipart(new TnefMultipartDataSource((MimePart) p)) : p.getContent();
	    if (p.isMimeType("multipart/*") || (o instanceof MimeMultipart))
	    {
	        Multipart mp = (Multipart)o;
	        int count = mp.getCount();
	        for (int i = 0; i < count; i++)
	        {
	            try                                                              
	            {
	            	FindAttachments(mp.getBodyPart(i));
	            }
	            catch(Exception ex)
	            {
	                // A failing subpart is logged and skipped; matches from earlier siblings
	                // remain in _value.
	                CMonitorManager.LogWarning("Exception in subpart of multipart message, skipping it", ex);
	            }
	        }
	    }
	}

	private void AddPartToValue(Part tmp) throws MessagingException, IOException
	{
		InputStream is = tmp.getInputStream();
		if(_value==null)
			_value = new Vector<byte[]>();
		_value.add(CHelper.ReadToEnd(is));
	}

}
