/*
 * Reads a fragment identifier into optional line and character ranges plus a charset, then trims a
 * reader to the chosen span. The constructor removes a trailing non-numeric comma segment as the
 * charset. It then passes each semicolon-separated token to updateRange, which turns a "line=" or
 * "char=" token into an int array. limitedRangeReader uses those arrays to replace the given
 * reader with a StringReader that holds only the requested text. A char range takes priority over
 * a line range.
 */
package org.apache.xerces.xinclude;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.StringTokenizer;

public class FragIDParser {
    /**
     * Holds the start and end line values. It stays null when no "line=" token appears, and a
     * later token replaces an earlier one.
     */
    int[] lineRange;
    int[] charRange;
    String charset;

    private String fragID;

    /**
     * Instantiates a new frag id parser.
     *
     * @param fragID the frag ID
     */
    public FragIDParser(String fragID) {
        this.fragID = fragID;
        if (this.fragID != null) {
            String fragID1 = this.fragID;
            // a non-numeric value after the last comma is taken as the charset
            int commaPos = fragID1.lastIndexOf(",");
            if (commaPos != -1 ) {
                if(commaPos < fragID1.length()) {
                    String keep1 = ""; String lose1 = fragID1.substring(commaPos+1,fragID1.length());
                    try {
                        Integer.parseInt(lose1);
                    } catch (RuntimeException nfe1) {
                        charset = lose1;
                        if(commaPos > 0)
                            keep1 = fragID1.substring(0, commaPos);
                        else
                            keep1 = "";
                        fragID1 = keep1;
                    }
                }
            }

            StringTokenizer st =
                new StringTokenizer (fragID1,";");
            String tok = "";
            while (st.hasMoreTokens()) {
                tok = st.nextToken();

                // Each token is checked against both prefixes, but it only sets the range whose
                // prefix it starts with.
                int[] values = updateRange(tok, "line=");
                if (values != null)
                    lineRange = values;

                values = updateRange(tok, "char=");
                if (values != null)
                    charRange = values;

            }

        }
    }

    /**
     * Update range.
     *
     * @param tok the tok
     * @param idString the id string
     * @return the int[]
     */
    private static int[] updateRange(String tok , String idString) {
        // Stays null when the token lacks the prefix or has nothing after it.
        int values[] = null;
        if (tok.startsWith(idString)) {
            if (tok.length() > idString.length()) {
                String value = tok.substring(idString.length(), tok.length());
                int index = 0;
                int fix = 0;
                // a leading comma leaves the first slot at 0
                if (value.startsWith(",")) {
                    // "line=,5" yields [0,5]: the skipped first slot is counted in the array size.
                    index++;
                    fix = 1;
                }
                StringTokenizer st = new StringTokenizer (value, ",");

                values = new int[st.countTokens()+ (fix)];

                while (st.hasMoreTokens()) {

                    String token = st.nextToken();
                    try {
                        // A value that fails to parse leaves its slot at 0, while the index still
                        // advances so later values keep their positions.
                        values[index] = Integer.parseInt(token.trim());
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                    }
                    index++;
                }
            }
        }
        return values;


    }

    /**
     * Limited range reader.
     *
     * @param reader the reader
     * @return the reader
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public Reader limitedRangeReader(Reader reader) throws IOException {

        // The line branch casts to BufferedReader for readLine, so wrapping must happen whenever
        // either range is present.
        if((charRange != null && charRange.length>0) || ( lineRange!=null && lineRange.length>0))
        reader = new BufferedReader(reader);

        if (charRange != null && charRange.length > 0) {
            // The first value counts characters to skip and the second is the exclusive end
            // offset, so "char=10,20" returns characters 10 through 19.
            int fixedSize = charRange[0];
            try {
                int j = 0;
                while (j < fixedSize) {
                    reader.read();
                    j++;
                }
                if (charRange.length > 1 && charRange[1] != 0) {
                int remaining = charRange[1] - charRange[0];
                if (remaining < 0)
                    throw new IllegalArgumentException();
                char[] in = new char[Math.min(remaining, 8192)];
                StringBuilder text = new StringBuilder();
                while (remaining > 0) {
                    int read = reader.read(in, 0, Math.min(remaining, in.length));
                    if (read == -1)
                        break;
                    text.append(in, 0, read);
                    remaining -= read;
                }

                String str = text.toString();
                // The original reader is closed once its span is copied, and the caller receives
                // the in-memory copy.
                reader.close();
                    reader = new StringReader(str);
                } else {
                    // With no end value, or an end of 0, only the character at the start offset is
                    // returned. At end of input the result is empty.
                    int c = reader.read();
                    String str = c == -1 ? "" : "" + (char) c;
                    reader.close();
                    reader = new StringReader(str);
                }
            } catch (Exception e) {
                // I/O failures are rethrown after closing. Any other failure, such as an end
                // before the start, yields an empty reader.
                reader.close();
                if (e instanceof IOException)
                    throw (IOException) e;
                reader = new StringReader("");
            }
        } else if (lineRange != null && lineRange.length > 0) {
            // "line=2,4" skips two lines and returns the third and fourth, each followed by "\n".
            // Reading stops early at end of input.
            int fixedSize = lineRange[0];
            StringBuilder sb = new StringBuilder();
            try {

                int j = 0;
                while (j < fixedSize) {
                    ((BufferedReader)reader).readLine();
                    j++;
                }
                if (lineRange.length > 1 && lineRange[1] != 0) {
                    for (int i = lineRange[0]; i < lineRange[1]; i++) {
                         String line = ((BufferedReader)reader).readLine();
                         if(line == null)
                             break;
                         sb.append(line).append("\n");
                    }
                    reader.close();
                    reader = new StringReader(sb.toString());
                } else {
                    // Without an end value, only the line right after the skipped ones is
                    // returned.
                    String str = ((BufferedReader)reader).readLine();
                    reader.close();
                    reader = new StringReader(str == null ? "" : str + "\n");
                }
            } catch (IOException ioe) {
                reader.close();
                throw ioe;
            }

        }

        return reader;
    }
    /**
     * Gets the charset.
     *
     * @return the charset
     */
    public String getCharset() {
        // Null unless the identifier ended in a non-numeric comma segment.
        return charset;
    }

    /**
     * Gets the char range.
     *
     * @return the char range
     */
    public int[] getCharRange() {
        // Returns the parsed array itself, or null when no "char=" token was present.
        return charRange;
    }
}
