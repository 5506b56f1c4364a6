package com.borland.integration.tools.launcher.state;

import com.jobjects.jst.RegistryException;
import com.jobjects.jst.RegistryKey;
import com.jobjects.jst.SystemToolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * This class wraps the com.jobjects.jst registry methods.
 */
public class WindowsRegistry {
    private static String DLL_FILENAME = "jst.dll";

    /**
     * Constructor:  warns on stderr when the platform has no registry support.
     */
    public WindowsRegistry() {
        if (!SystemToolkit.doesSupportRegistry()) {
            System.err.println("No registry support.");
        }
    }

    private int mapTopLevelKey(String str) {
        if (str.equals("HKEY_LOCAL_MACHINE")) {
            return 1;
        } else if (str.equals("HKEY_CURRENT_USER")) {
            return 2;
        } else if (str.equals("HKEY_USERS")) {
            return 3;
        } else if (str.equals("HKEY_CLASSES_ROOT")) {
            return 4;
        } else {
            return 0; // 0 never used as a valid key
        }
    }

    /**
     * This method returns a boolean indicating whether a key string is valid.
     * (Use the same format as the getValue() method.)
     */
    public boolean keyExists(String key) throws RegistryException {
        try {
            unpackDll();
        } catch (Exception e) {
            throw new RegistryException("Unable to read Windows registry: cannot unpack dll (" + e.getMessage() + ")");
        }
        String subKey = "";
        String topKey = "";
        int slashPos = key.indexOf('\\');
        if (slashPos != -1) {
            subKey = key.substring(slashPos + 1);
            topKey = key.substring(0, slashPos);
        }
        int topKeyCode = mapTopLevelKey(topKey);
        if (topKeyCode == 0) {
            return false;
        }
        RegistryKey rKey =
            SystemToolkit.getRegistryManager().openRegistryKey(topKeyCode,
                subKey);
        if (!rKey.exists()) return false;
        return true;
    }

    /**
     * This method returns the string value (if any) associated with a key.
     * The key (key) must be a string in the format:
     * [ "HKEY_LOCAL_MACHINE | HKEY_CURRENT_USER | HKEY_CLASSES_ROOT | HKEY_USERS" ]
     * followed by zero or more [ "\sub-path"]
     * (e.g. "HKEY_LOCAL_MACHINE\SYSTEM\Setup\SystemSetupInProgress" (case sensitive!))
     */
    public String getValue(String key, String valueName, boolean required) throws RegistryException {
        try {
            unpackDll();
        } catch (Exception e) {
            throw new RegistryException("Unable to read Windows registry: cannot unpack dll");
        }
        String subKey = "";
        String topKey = "";
        int slashPos = key.indexOf('\\');
        if (slashPos != -1) {
            subKey = key.substring(slashPos + 1);
            topKey = key.substring(0, slashPos);
        }
        int topKeyCode = mapTopLevelKey(topKey);
        if (topKeyCode == 0) {
            if (required) {
                throw new RegistryException("Key does not exist");
            }
            else return "";
        }
        RegistryKey rKey =
            SystemToolkit.getRegistryManager().openRegistryKey(topKeyCode,
                subKey);
        if (!rKey.exists()) {
            if (required) {
                throw new RegistryException("Key does not exist");
            }
            else return "";
        }
        String result = rKey.getStringProperty(valueName);
        if (result == null) {
            if (required) {
                throw new RegistryException("Key does not exist");
            }
            else return "";
        }
        return result;
    }

    public void unpackDll() throws Exception {
        // check to see if dll file already exists in the working directory
        File dllToUnpack = new File(DLL_FILENAME);
        if (dllToUnpack.exists()) {
            return;
        }
        // open our local resource
        // we can use the 'getClass' method to get the class
        // and from that get the ClassLoader, but this is the short-cut...
        InputStream inputStream = getClass().getResourceAsStream(DLL_FILENAME);
        if (inputStream == null)
            throw new Exception("Unable to get " + DLL_FILENAME + " resource");
        byte[] buffer = new byte[8192];
        FileOutputStream fileOutputStream = null;
        try {
        // open the target file
        fileOutputStream =
            new FileOutputStream(dllToUnpack);
        int readCount;
        do {
            readCount = inputStream.read(buffer);
            if (readCount != -1) {
                fileOutputStream.write(buffer, 0, readCount);
            }
        } while (readCount != -1);
        fileOutputStream.flush();
        fileOutputStream.close();
        fileOutputStream = null;
        inputStream.close();
        inputStream = null;
        } finally {
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } finally {
                if (inputStream != null) inputStream.close();
            }
        }
        buffer = null;
        // register file to be removed at JVM shutdown
        dllToUnpack.deleteOnExit();
    }
}
