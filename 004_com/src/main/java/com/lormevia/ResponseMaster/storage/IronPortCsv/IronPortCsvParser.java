/*
 * Converts one CSV log line into the text of an RFC 822 message carrying a multipart/report
 * delivery-status part, or returns null when the line is not a BOUNCE record or does not follow
 * the expected field layout. A single character pass splits the line on commas outside double
 * quotes and hands each field, by its position curitem, to a switch that records or checks it.
 * Counted repeating groups (senders, headers, errors) are read by stepping curitem back so the
 * same case handles every item. The collected values are then written out with CRLF line endings.
 */
package com.lormevia.ResponseMaster.storage.IronPortCsv;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.SimpleDateFormat;

import java.text.ParseException;
import java.util.Date;

public class IronPortCsvParser
{
    /**
     * MIME boundary that opens and closes the delivery-status part of the generated message.
     */
    private static final String BOUNDARY = "ironportcsvparser123ska922k19a2";

    private IronPortCsvParser()
    {
    }

    public static String LineToRfc822(String line) throws ParseException
    {
        // Both layouts, differing only in the separator after the day, are handed together to
        // ParseDate for fields 1 and 3.
        SimpleDateFormat[] psdf = new SimpleDateFormat[] {
            new SimpleDateFormat("dd MMM-yyyy HH:mm:ss"),
            new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        };
        // Output layout for the Date and Arrival-Date headers.
        SimpleDateFormat tdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");

        // From IronPort CSV syntax
        String msgid = "";
        String statuspos = "";
        int statuscode = 0;
        // Sender values, filled from the last slot backwards so index length-1 holds the first one
        // on the line.
        String from[] = null;
        int nfrom = 0;
        String to = "";
        String headers[] = null;
        int nheaders = 0;
        String reasons[] = null;
        int nreasons = 0;

        Date datetime = null;
        Date mailed = null;

        // Position of the field being read; repeating groups move it back so their case runs
        // again.
        int curitem = 0;
        int start = 0;

        // Parse CSV based upon , and "" (no line endings)
        int inquotes = 0;
        // The added comma makes the last field end with a separator, so it is flushed by the same
        // branch as every other field.
        line += ",";
        int ll = line.length();
        char[] lc = line.toCharArray();
        for (int x = 0; x < ll; x++) {
            switch (lc[x]) {
                case '\"':
                    // Each quote toggles the state, so a doubled quote inside a quoted field
                    // toggles twice and leaves the comma test unchanged.
                    inquotes = (inquotes == 0) ? 1 : 0;
                    break;
                case ',':
                    if (inquotes == 0) {
                        String citem = line.substring(start, x);
                        if (citem.startsWith("\"")) {
                            // Strips the enclosing quotes and collapses doubled quotes, so "a
                            // ""b"", c" becomes a "b", c.
                            citem = citem.substring(1, citem.length() - 1).replaceAll("\\\"\\\"", "\"");
                        }
                        // Positions 2, 4 and 7 match no case and are not used, and neither are any
                        // fields after the error group.
                        switch (curitem) {
                            case 0:
                                if (!citem.equalsIgnoreCase("BOUNCE")) {
                                    // Any record type other than BOUNCE yields null, which tells
                                    // the caller to skip the line.
                                    return null;
                                }
                                break;
                            case 1:
                                // Date time
                                datetime = SimpleDateFormat.ParseDate(psdf, citem);
                                break;
                            case 3:
                                // mailed date
                                mailed = SimpleDateFormat.ParseDate(psdf, citem);
                                break;
                            case 5:
                                // Status code, only checked to be numeric
                                Integer.parseInt(citem);
                                break;
                            case 6:
                                // Message ID
                                msgid = citem;
                                break;
                            case 8:
                                // To
                                to = citem;
                                break;
                            case 9:
                                // reason
                                statuspos = DecodeOctalInField(citem);
                                break;
                            case 10:
                                // 5xx nnn
                                statuscode = Integer.parseInt(citem);
                                break;
                            case 11:
                                // RCPT
                                if (citem.equalsIgnoreCase("RCPT")) {
                                    // When the marker already sits at field 11, this extra step
                                    // plus the increment below jumps past case 12; otherwise field
                                    // 12 must be the marker.
                                    curitem++;
                                }
                                break;
                            case 12:
                                if (!citem.equalsIgnoreCase("RCPT")) {
                                    CMonitorManager.LogWarning("Unexpected line format=" + line);
                                    return null;
                                }
                                break;
                            case 13:
                                nfrom = Integer.parseInt(citem);
                                from = new String[nfrom];
                                // Field 13 gives how many sender values follow; zero makes the
                                // line unusable.
                                if (nfrom == 0) {
                                    CMonitorManager.LogWarning("Unexpected line format=" + line);
                                    return null;
                                }
                                break;
                            case 14:
                                // Labels and digit-only fields inside the sender group are skipped
                                // without counting, so the group ends only after nfrom real
                                // values.
                                if (citem.equalsIgnoreCase("Email") || citem.equalsIgnoreCase("Id") ||
                                    citem.equalsIgnoreCase("Attempt") || CHelper.IsDigits(citem)) {
                                    // Ignore this stuff...
                                } else {
                                    // Filled backwards: with a count of 2 and values A then B on
                                    // the line, A goes to from[1] and B to from[0].
                                    from[nfrom - 1] = citem;
                                    nfrom--;
                                }

                                if (nfrom > 0) {
                                    // Stepping back cancels the increment below, so the next field
                                    // is read by this case again.
                                    curitem--;
                                }
                                break;
                            case 15:
                                if (!citem.equalsIgnoreCase("Cust")) {
                                    CMonitorManager.LogWarning("Unexpected line format=" + line);
                                    return null;
                                }
                                break;
                            case 16:
                                nheaders = Integer.parseInt(citem);
                                headers = new String[nheaders];
                                // A zero count skips case 17 entirely, leaving an empty headers
                                // array.
                                if (nheaders == 0) {
                                    curitem++;
                                }
                                break;
                            case 17:
                                // Filled backwards like the senders; the output loop restores line
                                // order.
                                headers[nheaders - 1] = citem;
                                nheaders--;

                                if (nheaders > 0) {
                                    curitem--;
                                }
                                break;
                            case 18:
                                if (!citem.equalsIgnoreCase("Errors")) {
                                    CMonitorManager.LogWarning("Unexpected line format=" + line);
                                    return null;
                                }
                                break;
                            case 19:
                                nreasons = Integer.parseInt(citem);
                                reasons = new String[nreasons];
                                // Zero errors skip case 20 and leave an empty reasons array.
                                if (nreasons == 0) {
                                    curitem++;
                                }
                                break;
                            case 20:
                                // Each error text is octal-decoded and stored backwards, one per
                                // repeat of this case.
                                reasons[nreasons - 1] = DecodeOctalInField(citem);
                                nreasons--;

                                if (nreasons > 0) {
                                    curitem--;
                                }
                                break;
                        }
                        // Move to next item and start at the item after ,
                        curitem++;
                        start = x + 1;
                    }
                    break;
            }
        }

        // Lines that end before the sender group, the error group or the mailed date are rejected
        // here.
        if (from == null || reasons == null || mailed == null) {
            CMonitorManager.LogWarning("Unexpected line format=" + line);
            return null;
        }

        // Build this message, with an RFC822 message and the DSN part
        StringBuffer sbbuff = new StringBuffer();

        // Main Message
        sbbuff.append("To: <");
        sbbuff.append(to);
        sbbuff.append(">\r\n");
        sbbuff.append("MIME-Version: 1.0\r\n");
        sbbuff.append("From: <");
        // from[length-1] is the first sender value on the line.
        sbbuff.append(from[from.length - 1]);
        sbbuff.append(">\r\n");
        sbbuff.append("X-ResponseMaster-Original-To: ");
        // Walks the array backwards to restore line order, joining with ';', so A then B writes
        // <A>;<B>.
        for (int x = from.length - 1; x >= 0; x--) {
            sbbuff.append("<");
            sbbuff.append(from[x]);
            sbbuff.append(">");

            if (x != 0) {
                sbbuff.append(";");
            }
        }
        sbbuff.append("\r\n");
        sbbuff.append("Subject: -\r\n");
        sbbuff.append("Message-Id: <");
        // The message id field becomes the local part of a Message-Id under the ironport domain.
        sbbuff.append(msgid);
        sbbuff.append("@ironport>\r\n");
        sbbuff.append("Date: ");
        sbbuff.append(tdf.format(mailed));
        sbbuff.append("\r\n");

        // Place in the headers
        if (headers != null) {
            for (int x = headers.length - 1; x >= 0; x--) {
                // Each header field is name=value split at the first '=', so X-Tag=a=b becomes
                // "X-Tag: a=b".
                String[] spl = headers[x].split("[=]", 2);
                sbbuff.append(spl[0]);
                sbbuff.append(": ");
                sbbuff.append(spl[1]);
                sbbuff.append("\r\n");
            }
        }

        sbbuff.append("Content-Type: multipart/report; report-type=delivery-status; boundary=\"");
        sbbuff.append(BOUNDARY);
        sbbuff.append("\"\r\n");
        // The blank line ends the top-level headers and starts the multipart body.
        sbbuff.append("\r\n");

        // DSN Part
        sbbuff.append("--");
        sbbuff.append(BOUNDARY);
        sbbuff.append("\r\n");
        sbbuff.append("Content-Type: message/delivery-status\r\n");
        sbbuff.append("\r\n");
        sbbuff.append("Arrival-Date: ");
        sbbuff.append(tdf.format(datetime));
        sbbuff.append("\r\n");
        sbbuff.append("Action: failed\r\n");
        sbbuff.append("Status: ");
        // The Status line joins the numeric code from field 10 with the decoded text from field 9.
        sbbuff.append(statuscode);
        sbbuff.append(", ");
        sbbuff.append(statuspos);
        sbbuff.append("\r\n");
        // Place in the errors
        sbbuff.append("\r\n");
        // Error texts follow a blank line after the per-message fields, written in line order.
        for (int x = reasons.length - 1; x >= 0; x--) {
            sbbuff.append(reasons[x]);
            sbbuff.append("\r\n");
        }
        sbbuff.append("\r\n");
        sbbuff.append("--");
        sbbuff.append(BOUNDARY);
        // The trailing -- marks the closing boundary of the multipart body.
        sbbuff.append("--");
        sbbuff.append("\r\n");
        sbbuff.append("\r\n");

        return sbbuff.toString();
    }

    /**
     * Replaces a backslash followed by three decimal digits with the character whose base-8 code
     * they spell, so \101 becomes 'A' (65).
     */
    private static String DecodeOctalInField(String field)
    {
        // The bound keeps x+3 inside the string for the digit checks.
        for (int x = 0; x < (field.length() - 3); x++) {
            if (field.charAt(x) != '\\') {
                continue;
            }

            if (Character.isDigit(field.charAt(x + 1)) && Character.isDigit(field.charAt(x + 2)) &&
                Character.isDigit(field.charAt(x + 3))) {
                // Need to extract the octal
                try {
                    // Digits 8 or 9 pass isDigit but fail base-8 parsing; the
                    // NumberFormatException is caught and that escape stays as written.
                    int val = Integer.parseInt(field.substring(x + 1, x + 4), 8);
                    // Lets do the replacement of the character...
                    field = CHelper.replaceString(field, field.substring(x, x + 4), new String(new char[] { (char) val }), false);
                } catch (NumberFormatException ex) {
                    ;
                }
            }
        }
        return field;
    }
}
