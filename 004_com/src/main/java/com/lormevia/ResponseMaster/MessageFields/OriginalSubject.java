/*
 * Finds the subject of the original message inside a forward or bounce through a MessageHeader
 * search for Subject with FirstFromOriginal. When no original subject is found, it takes this
 * message's Subject field and strips leading reply, forward, auto-reply, bounce and spam markers
 * with TrimStart and listOfPrefixes. The value is computed on the first GetValue after
 * PassMessages, and a null value makes the next GetValue search again.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import javax.mail.Message;

/**
 * Extracts the subject of the original message. If none is found, returns this
 * message's subject with reply, forward and auto-response prefixes trimmed.
 */
public class OriginalSubject implements IMessageField
{
    private String _value;
    private CMessage _msg;
    private Message _javamsg;
    
    public void SetValue(Object o)
    {
        if (o == null)
            _value = null;
        else if (o instanceof String)
            _value = (String)o;
        else
            CMonitorManager.LogError("Non-String passed to SetValue for OriginalSubject");    
    }

    public Object GetValue()
    {
        if (_value == null)
            ExtractValue();
        
        return _value;
    }

    public void PassMessages(CMessage cmsg, Message jmsg)
    {
        _msg = cmsg;
        _javamsg = jmsg;
    }
    
    private void ExtractValue()
    {
        try 
        {
            MessageHeader oHdr = new MessageHeader();
            String strConfig = "<FieldParameters> " +
                    		    "<HeaderName>Subject</HeaderName> " +
                    		    "<Delimiter>;</Delimiter> " +
                                "<Algorithm>FirstFromOriginal</Algorithm>"+
                               "</FieldParameters>";
            oHdr.Initialize(strConfig);
            oHdr.PassMessages(_msg, _javamsg);
            Object oResult = oHdr.GetValue();
            // A found original subject is returned as is; prefixes are trimmed only on the
            // fallback.
            if (oResult != null)
                _value = (String)oResult;
            else
            {
                String strSubject = _msg.getFieldNonNull("Subject"); 
                // An empty Subject gives an empty string, which, unlike null, stops later
                // searches.
                if (strSubject.length() == 0)
                    _value = "";
                else                    
                    _value = TrimStart(strSubject,OriginalSubject.listOfPrefixes);                    
            }
        } 
        catch (ResponseMasterException e) 
        {
            // On failure the value stays null and the next GetValue tries again.
            CMonitorManager.LogTrace("Exception extracting original subject", e);
        }   
    }
    
    /**
     * Trim all prefixes listed in subjectPrefixes from the beginning of subject,
     * repeating until none of them matches (case-insensitive).
     * @param subject String to be trimmed.
     * @param subjectPrefixes String array of prefixes
     * @return Subject trimmed of prefixes, otherwise unmodified.
     */
    private String TrimStart(String subject, String[] subjectPrefixes) {
        String altered = subject;
        boolean trimmed;
        // Each pass tries every prefix in list order against the shrinking string, so several can
        // go in one pass, and passes repeat until one removes nothing. For "RE: FW: Hello", pass
        // one removes "RE:" and then the separator " ", pass two removes "FW:" and " ", and pass
        // three changes nothing, leaving "Hello".
        do {
            trimmed = false;
            // A longer entry listed before a shorter one it begins with, such as "Out of office
            // Reply" before "out of office", is removed whole when it matches.
            for (String prefix: subjectPrefixes) {
                // Both sides are lower-cased, and the match is on leading characters rather than
                // whole words, so a subject beginning "Antwerp" also loses "Antw".
                if (altered.toLowerCase().startsWith(prefix
                        .toLowerCase())) {
                    // Every prefix is non-empty, so each removal shortens the string and the loop
                    // ends; a subject made only of prefixes becomes empty.
                    altered = altered.substring(prefix.length());
                    trimmed = true;
                }
            }
        } while (trimmed);
        return altered;
    }
    
    public void Initialize(String fieldParameters)
    {
    }

    public void Shutdown()
    {
    }
    
    public void Verify()  throws InvalidMessageFieldName
    {
        // Subject is checked because the fallback reads it.
        eMessageFields.GetMessageFieldIdFromName("Subject");
    }
    
    
    /*
     * All subject prefixes turn into an array, to be trimmed repeatedly.
     */
    private static String[] listOfPrefixes = {
        // Non-ASCII characters are written as Unicode escapes
        // 
        //Replies and forwards:        
        "RE:", "RE ", "R:",
        "FW:","FW ", "FWD","FORWARD:","R\u00e9p. :","R\u00e9p.:",
        "Res:",
        "abwesend", "Abwesenheitsmitteilung",
        "Abwesenheitsnotiz",
        "antw.", "antw", "antword:",
        "aw:", "aw ",
        "betr.", "betr:",
        "sv:", "svar:",
        "brma_re",
        "Odp:",
        "odpoved",
        "Odsoten",
        "Odsutan", "Vast:",
        "Vedr:","Vs:",
        //Spam markers:
        "Spam>", "Spam:", "spam",
        "*spam*", "Anti-spam" , "antispam",
        "suspected spam",
        //English - automatic responses
        
        "automatic response",
        "automated response",
        "automatic reply",
        "Automated Reply",
        "auto-response", "auto-respons",
        "auto response", "autoresponse",
        "Autoresponder",
        "Auto-Responder", "auto-reply",
        "auto reply", "autoreply",
        "auto-re:", "auto:",
        //English - misc
        "autom.", "Automessage",
        //Estonian:
        "Automaatne vastus",
        //Finnish:
        "Automaattinen poissaolovastaus",
        //Lithuanian:
        "Automatinis atsakymas",
        //Dutch:
        "Automatisch antwoord bij afwezigheid",
        "Automatisch bericht",
        "Automatisk svar ved frav\u00e6r",
        "Automatski odgovor prilikom odsutnosti",
        "Automatyczna odpowied\u017a",
        "AutoNotify", "Autoodpowiedz (poza biurem)",
        "Ikke til stede", "Autosvar", "Auto-svar",
        
        //away messages
        "away message", "[ANS]",
        //English - remote returned mail
        "bounce", "[Disarmed]", "{disarmed}",
        "(disarmed)", "[ERR]", "failed delivery:",
        "Fora do Escrit\u00f4rio", "Fr\u00e5nvaro,", "Fr\u00e5nvaro:", "Frav\u00e6rende:",
        "mensagem automatica", "mensaje automatico", "Mensaje recibido", "Message NOT delivered - ",
        "Message Undeliverable :", "Message Undeliverable:", "NDN:",
        "Non remis\ufffd:", "Non remis:",
        
        "msg rejected", "Out of Office AutoReply",
        "Out of the office Reply", "Out of office Reply",
        "out of office", 
        "Resposta Autom\u00e1tica de Aus\u00eancia tempor\u00e1ria",
        "Resposta Autom\u00e1tica de Aus\u00eancia",        
        "Resposta Autom\u00e1tica",
        "Resposta autom\u00e0tica de Fora de l'oficina", "Resposta autom\u00e1tica para aus\u00eancia do escrit\u00f3rio",
        "Respuesta automatica a su correo",
        "Respuesta autom\u00e1tica de Fuera de la oficina", "Returned Mail",
        
        "Risposta automatica Fuori sede", "Risposta automatica",
        "Risposta Non al computer", "Undeliverable mail:",
        "Undeliverable Message:", "Undeliverable:",
        "Unzustellbar:",
        
        //Separators:
        " ", ":", "[", "]", "(", ")", "-", ",", "."
        
    };
}
