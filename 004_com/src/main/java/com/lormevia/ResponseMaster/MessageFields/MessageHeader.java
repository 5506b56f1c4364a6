/*
 * Finds the value of one named header by searching, in turn, the response's own javax.mail
 * headers, a nested message's headers, the NestedMessageString field, header lines quoted in the
 * Body field and finally the serialized nested message. Initialize reads the header name,
 * delimiter and algorithm from XML, and PassMessages supplies both message forms; GetValue reads
 * those messages, so it needs both calls first. The algorithm decides which sources are searched
 * and whether the search stops at the first hit. VectorToResult dedupes, joins and caches what was
 * found, and GetFromHeadersAsString pulls a "Name:" line's value out of raw text.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This will extract a header from various places in the message
 */
public class MessageHeader implements IMessageField
{
    /**
     * Cached result; meaningful only once _GotValue is true.
     */
    private String _value = null;
    private Message _javamsg = null;
    private CMessage _cmsg = null;
    /**
     * Set by SetValue, by VectorToResult and by the MessagingException path; once true, GetValue
     * returns _value without searching again, even after a new PassMessages call.
     */
    private boolean _GotValue = false;
    private String _delimiter = null;
    private String _headerName = null;
    /**
     * Used as is only if Initialize never runs; Initialize sets it from the Algorithm element and
     * defaults to First.
     */
    private int _algorithm = MessageHeaderAlgorithm.All;
    
    /* (non-Javadoc)
     * @see com.lormevia.ResponseMaster.MessageFields.IMessageField#SetValue(java.lang.Object)
     */
    public void SetValue(Object o)
    {
        _GotValue = true;
        if (o == null)
            _value = null;
        else
            _value = o.toString();    
    }

    /* (non-Javadoc)
     * @see com.lormevia.ResponseMaster.MessageFields.IMessageField#GetValue()
     */
    public Object GetValue()
    {
        if (_GotValue)
            return _value;
        
        // Collects every value found; with First or FirstFromOriginal the search returns as soon
        // as any source adds something.
        Vector v = new Vector();
        //order of where to find it:
        //1) headers of the java object
        //2) headers of the nested message
        //3) return-path
        //4) received
        //5) message-id
        //6) full text of the nested message
        
        String[] headers;
        String strHeaders;
        Message jmsgNested = null;
        try
        {
            // OnlyOriginal and FirstFromOriginal skip the response's own headers, so only the
            // quoted or nested original is searched.
            if (!MessageHeaderAlgorithm.IsOriginalOnly(_algorithm))
            {
                //1) headers of the java object
                headers = _javamsg.getHeader(_headerName);
                if (headers != null && headers.length > 0)
                {
                    for (int i=0; i < headers.length; i++)
                        v.addElement(headers[i]);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
                // OnlyResponse stops here; if the response had no such header, the empty vector
                // yields null.
                if (MessageHeaderAlgorithm.IsResponseOnly(_algorithm))
                    return VectorToResult(v); 
            }
            
            
            //2) headers of the nested message
            jmsgNested = (Message)_cmsg.getFieldAsObject("NestedMessageObject");
            // The NestedMessageObject field is cast to Message; when it is absent, this step and
            // step 6 are skipped.
            if (jmsgNested != null)
            {
                headers = jmsgNested.getHeader(_headerName);
                if (headers != null && headers.length > 0)
                {
                    for (int i=0; i < headers.length; i++)
                        v.addElement(headers[i]);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
            }
            // NestedMessageString is searched as raw text, so only a line beginning with the exact
            // header name and a colon counts.
            if (_cmsg.getField("NestedMessageString") != null)
            {
                strHeaders = GetFromHeadersAsString(_cmsg.getFieldNonNull("NestedMessageString"));
                if (strHeaders != null && strHeaders.length() > 0)
                {
                    v.addElement(strHeaders);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
            }
            // The lower-cased copy is searched so that "Return-Path:" or "RECEIVED:" also match,
            // while positions found there are cut from the original text so the extracted value
            // keeps its case.
            String body = _cmsg.getFieldNonNull("Body").toLowerCase();
            String fullbody = _cmsg.getFieldNonNull("Body");
            
            //3) return-path
            //4) received
            int iSearchHit;
            if ((iSearchHit = body.indexOf("return-path:")) >= 0)
            {
                // Parsing starts at the hit, so the header can match at the very start of this
                // substring or at the start of any later line.
                strHeaders = GetFromHeadersAsString(fullbody.substring(iSearchHit));
                if (strHeaders != null && strHeaders.length() > 0)
                {
                    v.addElement(strHeaders);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
            }
            if ((iSearchHit = body.indexOf("received:")) >= 0)
            {
                strHeaders = GetFromHeadersAsString(fullbody.substring(iSearchHit));
                if (strHeaders != null && strHeaders.length() > 0)
                {
                    v.addElement(strHeaders);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
            }

            //5) message-id
            if ((iSearchHit = body.indexOf("-----\r\nmessage-id:")) >= 0)
            {
                // Here the hit is a line of dashes followed by a Message-ID line, as in a quoted
                // original, and the substring starts at the dashes.
                strHeaders = GetFromHeadersAsString(fullbody.substring(iSearchHit));
                if (strHeaders != null && strHeaders.length() > 0)
                {
                    v.addElement(strHeaders);
                    if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                        return VectorToResult(v); 
                }
            }    
            
            //6) construct headers from nested message
            if (jmsgNested != null)
            {
                try 
                {
                    ByteArrayOutputStream bros = new ByteArrayOutputStream();
                    jmsgNested.writeTo(bros);
                    // The nested message is written out whole and decoded as ISO-8859-1, which
                    // maps each byte to one char, then scanned as text.
                    strHeaders = GetFromHeadersAsString(bros.toString("ISO-8859-1"));
                    if (strHeaders != null && strHeaders.length() > 0)
                    {
                        v.addElement(strHeaders);
                        if (MessageHeaderAlgorithm.IsFirst(_algorithm))
                            return VectorToResult(v); 
                    }
                } catch (IOException ioe) {
                    // A write failure loses only this last source; values already gathered are
                    // still returned below.
                    CMonitorManager.LogTrace("Problem getting full nested message for " + _cmsg.getInfoForLogging(), ioe);
                }
            }
                    
        } 
        catch (MessagingException e)
        {
            // A MessagingException from any header lookup discards everything gathered and caches
            // null.
            CMonitorManager.LogError("Error getting header=" + _headerName + ", error=" + e.toString());
            _value = null;
            _GotValue = true;
            return _value;
        }
        
        // Reached after every allowed source was tried, or when a First-type search found nothing;
        // an empty vector gives null.
        return VectorToResult(v);
    }

    /* (non-Javadoc)
     * @see com.lormevia.ResponseMaster.MessageFields.IMessageField#PassMessages(com.lormevia.ResponseMaster.CMessage, javax.mail.Message)
     */
    public void PassMessages(CMessage cmsg, Message jmsg)
    {
        _javamsg = jmsg;
        _cmsg = cmsg;
    }
    
    /**
     * Initialize the field
     * @param fieldParameters XmlText with this structure: <br>
     * <FieldParameters>
                <HeaderName>InReplyTo</HeaderName>
                <Delimiter>|</Delimiter>
                <Algorithm>All</Algorithm>
            </FieldParameters>
        Header name is the only field required. Delimiter defaults to ";". Algorithm defaults to "first".
     */
    public void Initialize(String fieldParameters) throws ResponseMasterException
    {
        // The XML must hold exactly one FieldParameters element, otherwise initialization fails.
        Document doc = CXMLHelper.LoadStringIntoDOM(fieldParameters);
        NodeList nlst = doc.getElementsByTagName("FieldParameters");
        if (nlst.getLength() != 1)
            throw new ResponseMasterException("Expected one FieldParameters element at the root of the field parameter; there were " + nlst.getLength());
        Element el = (Element)nlst.item(0);
        _headerName = CXMLHelper.getChildElementValue(el, "HeaderName", "asdkjdf1398alsjdo389ur10jalsdkk");
        if (_headerName == "asdkjdf1398alsjdo389ur10jalsdkk"  || _headerName == null)
            throw new ResponseMasterException("HeaderName missing from field parameters");
        _delimiter = CXMLHelper.getChildElementValue(el, "Delimiter", ";");
        // An unrecognised algorithm name is logged and treated as First.
        _algorithm = MessageHeaderAlgorithm.GetAlgorithmIdFromName(CXMLHelper.getChildElementValue(el, "Algorithm", "First"));
    }
    
    public void Shutdown()
    {
    }
    
    public void Verify() throws InvalidMessageFieldName
    {
        // Looks up each field name that GetValue reads, letting any InvalidMessageFieldName from
        // the lookup propagate.
        eMessageFields.GetMessageFieldIdFromName("NestedMessageObject");
        eMessageFields.GetMessageFieldIdFromName("NestedMessageString");
        eMessageFields.GetMessageFieldIdFromName("Body");
    }
    
    /**
     * Takes a string vector and merges it
     * @param v Vector of String objects
     * @return the distinct non-empty values joined by the delimiter, or null if there are none
     */
    private String VectorToResult(Vector v)
    {
        // Values already written are kept here so a header seen in two sources appears once; null
        // and empty entries are dropped. With delimiter ";", the entries "a", "", "a", "b" give
        // "a;b".
        Vector vDedupe = new Vector();
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < v.size(); i++)
        {
            if (v.elementAt(i) != null)
            {
                String str = (String)v.elementAt(i);
                if (str.length() > 0 && vDedupe.indexOf(str) < 0)
                {
                    if (sb.length() > 0) 
                        sb.append(_delimiter);
                    sb.append(str);
                    vDedupe.addElement(str);
                }
            }
        }
        if (sb.length() > 0)
            _value = sb.toString();
        else
            _value = null;
        // Caches the result, null included, so GetValue does not search again.
        _GotValue = true;
        
        return _value;
    }
    
    /**
     * Returns the trimmed text after the first case-sensitive "Name:" that starts data or a line,
     * up to the next CR or LF, or null if none. With header Subject and data "X-Subject:
     * a\r\nSubject: Hi\r\n", the hit at 2 is skipped because index 1 holds '-', the hit at 14
     * follows '\n', the cursor moves to 22, and the text " Hi" up to the CR at 25 gives "Hi".
     */
    private String GetFromHeadersAsString(String data)
    {
        int cursor = 0;
        
        while (cursor < data.length())
        {
            cursor = data.indexOf(_headerName + ":", cursor);
            if (cursor < 0)
                return null;
            
            //if this was actually in the middle of a word, move on...
            if (cursor > 0 && data.charAt(cursor - 1) != '\n')
            {
                cursor++;
                continue;
            }
            
            if (data.charAt(cursor) == '\n')
                cursor++;
            
            // Moves past the name and its colon.
            cursor += (_headerName.length() + 1);
            //select all up to the next carriage return or newline
            //Some boundaries can be \n, but some can be \r\n.  Find whichever 
            //comes first
            int iCarriage = data.indexOf('\r', cursor);
            int iNewLine = data.indexOf('\n', cursor);
            int iNextBoundary = -1;
            // The earlier of CR and LF ends the value; when no LF follows, the rest of data is
            // taken.
            if (iCarriage >= 0 && iCarriage < iNewLine)
                iNextBoundary = iCarriage;
            else
                iNextBoundary = iNewLine;
            if (iNextBoundary < 0)
                iNextBoundary = data.length();
            
            return data.substring(cursor, iNextBoundary).trim();
        }
        return null;
    }
}
