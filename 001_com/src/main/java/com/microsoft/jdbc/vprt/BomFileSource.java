package com.microsoft.jdbc.vprt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PushbackInputStream;

public class BomFileSource extends CharSource
{
        private static String revision2="$Revision:   1.2.1.0  $";

    public boolean detectBom;
    public boolean atStart;
    public boolean littleEndian;
    public FileInputStream fileStream;
    public PushbackInputStream pushback;
    public File file;
public int bytesRead = 0;

    public BomFileSource(String path, boolean detectBom)
        throws FileNotFoundException
    {
        atStart = true;
        this.detectBom = detectBom;

	// Default to little endian.
        littleEndian = true;
        file = new File(path);
        fileStream = new FileInputStream(file);
        pushback = new PushbackInputStream(fileStream);
    }

    public boolean fill() {

      /* Do all the BOM stuff at the start of the file
       *
       */
        if (atStart && detectBom) {
            atStart = false;

            /* Post: We're right at the start of the file
             */

            // Get first character, check for BOM
            if (!readByte())
                return false;
            else {

              // Detect BOM
                if (current != 0xff && current != 0xfe) {
                  char first = current;
                  if (!readByte())
                      return false;
                  current = (char)(current << 8 | first);
                  return true;
                }
                else {
                    char first = current;
                    if (!readByte())
                        return false;
                    else {

                      /* Post: Last two bytes were BOM chars */
                        if (first == 0xff && current == 0xfe) {

                       // read little endian
                            littleEndian = true;
                            return readWideChar();
                        }
                        else if (first == 0xfe && current == 0xff) {

                       // read BIG ENDIAN
                            littleEndian = false;
                            return readWideChar();
                        }

                        else {

          // No BOM: combine the two bytes read
                            current = (char)(current << 8 | first);
                            return true;
                        }
                    }
                }
            }
        }
        else {

       /* subsequent fills (after the BOM)
        */
            if (detectBom) {
                // two byte chars
                return readWideChar();
                                        }
            else
                return readByte();
        }
    }

  /* Read a byte
     *  - Return true iff a byte can be read
     */
    public boolean readByte()
    {
        try
        {
            int in = pushback.read();
            if (in == -1) {
                pushback.close();
                return false;
            }
            current = (char)in;

            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public boolean readWideChar()
    {
        if (!readByte())
            return false;

        char first = current;
        if (!readByte())
            return false;

      /* Post: We've read both bytes
       */
        if (littleEndian) {
            current = (char)(current << 8 | first);    }
        else {
        // BIG ENDIAN
            current = (char)(first << 8 | current);  }
        return true;
    }
}
