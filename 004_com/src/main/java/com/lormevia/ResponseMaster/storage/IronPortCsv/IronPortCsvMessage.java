package com.lormevia.ResponseMaster.storage.IronPortCsv;

import java.io.ByteArrayInputStream;
import java.text.ParseException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

public class IronPortCsvMessage extends MimeMessage
{
    private boolean isBounceLine = true;

    protected IronPortCsvMessage(IronPortCsvFolder folder, String logline, int msgNum) throws MessagingException
    {
        super(folder, msgNum);
        // Take this line and turn it into an RFC822 message for the parser
        try {
            String line = IronPortCsvParser.LineToRfc822(logline);
            if (line == null) {
                isBounceLine = false;
                return;
            }

            // Now parse the message as it was a regular part of the stream
            byte[] bm = line.getBytes();
            super.parse(new ByteArrayInputStream(bm));
        } catch (ParseException ex) {
            throw new MessagingException("Error parsing", ex);
        }
    }

    public boolean getIsBounceLine()
    {
        return isBounceLine;
    }
}
