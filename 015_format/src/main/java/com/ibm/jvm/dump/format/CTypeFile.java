package com.ibm.jvm.dump.format;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Reads a types file: one field a line, "type field offset [fieldtype]", the offset in hex;
 * empty lines and lines starting with "#" are skipped.
 */
public class CTypeFile {

    /**
     * Adds the types of the file to those known; false if it cannot be read or has a bad line.
     */
    public boolean processTypes(String path) {
        boolean ok = true;
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line; (line = in.readLine()) != null;) {
                StringTokenizer st = new StringTokenizer(line);
                if (line.trim().startsWith("#") || !st.hasMoreTokens()) {
                    continue;
                }
                try {
                    String type = st.nextToken();
                    String field = st.nextToken();
                    long offset = DvUtils.hexToLong(st.nextToken());
                    String fieldType = st.hasMoreTokens() ? st.nextToken() : null;
                    CType.types.computeIfAbsent(type, CType::new).fields.put(field, new Object[] {offset, fieldType});
                } catch (RuntimeException bad) {
                    ok = false;
                }
            }
        } catch (IOException ioe) {
            return false;
        }
        return ok;
    }
}
