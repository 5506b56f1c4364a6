package com.bellano.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a table resource of this package: one entry a line, the key and then
 * its values, separated by white space; '#' starts a comment. A key with one
 * value maps to that String, a key with several to a Vector of them.
 */
public class ResourceTable {

    public static Hashtable fromResource(String name) {
        Hashtable table = new Hashtable();
        InputStream in = ResourceTable.class.getResourceAsStream(name);
        if (in == null) {
            return table;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line);
                if (!st.hasMoreTokens() || line.trim().startsWith("#")) {
                    continue;
                }
                String key = st.nextToken();
                Vector values = new Vector();
                while (st.hasMoreTokens()) {
                    values.addElement(st.nextToken());
                }
                if (values.size() == 1) {
                    table.put(key, values.elementAt(0));
                } else if (values.size() > 1) {
                    table.put(key, values);
                }
            }
        } catch (IOException e) {
            // What was read stays in the table.
        }
        return table;
    }
}
