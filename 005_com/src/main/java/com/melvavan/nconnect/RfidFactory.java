/*
 * Hands out RfidReader instances from one shared factory that checks a license before creating a
 * reader and caches each reader by make and hostname. A request trims the hostname, runs the
 * license check, then returns the cached reader for the make-and-host key or has RfidReaderMake
 * build and cache a new one. License text comes either from a string given to the four-argument
 * getRfidReader, which stays on the instance for later calls, or from a platform-specific file. It
 * is decrypted and must contain the hostname, compared without case.
 */
package com.melvavan.nconnect;

import android.os.Environment;

import com.melvavan.nconnect.bluetooth.PlatformConnector;
import com.melvavan.nconnect.util.CipherUtils;
import com.melvavan.nconnect.util.LicenseExpiryException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class RfidFactory {
	/**
	 * Keyed by "make : hostName"; nothing here removes entries, so repeated requests return the
	 * same reader object.
	 */
	private Map<String,RfidReader> readers;
	private static RfidFactory _instance = null;
    
    /**
     * Set only by the four-argument getRfidReader and kept afterwards, so a string passed once
     * also governs later three-argument calls; null or empty means a license file is read instead.
     */
    private String licStr;

	private static final String ANDROID_LICENSE_FILE_PATH = "/Irys/config/lic.txt",
								LICENSE_FILE_NAME = "lic.txt";

	public static RfidFactory getInstance(){
		if(_instance==null){
			_instance = new RfidFactory();
		}
		
		return _instance;
	}

    private RfidFactory() {
        readers = new HashMap<String, RfidReader>();
    }

	public RfidReader getRfidReader(String make, String hostName, String platform, String licStr) throws ReaderConnectionException, LicenseExpiryException, IOException, GeneralSecurityException {
        this.licStr = licStr;
        return getRfidReader(make,hostName,platform);
    }


	public RfidReader getRfidReader(String make, String hostName, String platform) throws ReaderConnectionException, LicenseExpiryException, IOException, GeneralSecurityException  {
		try {
            if(hostName == null)
                throw new ReaderConnectionException("NULL is not a valid hostname.");
            // Trimmed before both the license check and the cache key, so " R1 " and "R1" share
            // one entry.
            hostName = hostName.trim();
			if (hasValidLicense(make, hostName, platform) == false){
				// user does not have valid license, so throw error
				throw new LicenseExpiryException("You don't have a valid license for device '" + hostName + "'");
			}

			// Example: make "irys" with host "R1" gives the key "irys : R1".
			String readerKey = make + " : " + hostName;
			if(!readers.containsKey(readerKey)){
				RfidReader rfidReader = RfidReaderMake.resolve(make.trim()).getRfidReader(hostName, platform);
				readers.put(readerKey, rfidReader);
				return rfidReader;
			} else {
				return readers.get(readerKey);
			}
        } catch (NullPointerException e){
            e.printStackTrace();
            ReaderConnectionException rce = new ReaderConnectionException("Reader make '"+make + "' not supported, or reader could not be created. Supported makes: "+RfidReaderMake.getAllSupportedMakes().toString());
            rce.initCause(e);
            throw rce;
        }
	}
	
	
	
	/**
	 * A stored license string is always checked; otherwise Android, Windows and Mac read a license
	 * file only for makes flagged as licensed, and other platforms or unlicensed makes pass. The
	 * test is a case-insensitive substring match, so host "R1" passes if the decoded text contains
	 * "r1".
	 */
	private boolean hasValidLicense(String make, String hostName, String platform) throws IOException, GeneralSecurityException {
        if(licStr == null || "".equals(licStr)) {
            if (platform.equalsIgnoreCase(PlatformConnector.AndroidConnector.getPlatformName())) {
                if (RfidReaderMake.resolve(make).isLicensed()) {
                    String externalLicenseString = getAndroidLicenseString();
                    return externalLicenseString.toLowerCase().contains(hostName.toLowerCase());
                } else {
                    return true;
                }
            } else {
                if ((platform.equalsIgnoreCase(PlatformConnector.WindowsConnector.getPlatformName())
                        || platform.equalsIgnoreCase(PlatformConnector.MacConnector.getPlatformName()))) {
                    if (RfidReaderMake.resolve(make).isLicensed()) {
                        String licenseStr = getLicenseString();
                        return licenseStr.toLowerCase().contains(hostName.toLowerCase());
                    } else {
                        return true;
                    }

                } else
                    return true;
            }
        } else
        {
            return decodeLicenseString(licStr.getBytes()).toLowerCase().contains(hostName.toLowerCase());
        }
    }
	
	/**
	 * Reads lic.txt relative to the working directory, one byte at a time while available()
	 * reports bytes, then decodes it.
	 */
	private String getLicenseString() throws IOException, GeneralSecurityException {
		File licFile = new File(LICENSE_FILE_NAME);
		FileInputStream fis = new FileInputStream(licFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (fis.available() > 0) {
			baos.write(fis.read());
		}
		fis.close();
		return decodeLicenseString(baos.toByteArray());
	}

	/**
	 * Bytes become a String in the platform default charset; triple-DES decryption is tried first,
	 * and on GeneralSecurityException the other decrypt routine runs, whose own failure
	 * propagates.
	 */
	private String decodeLicenseString(byte[] encKey) throws UnsupportedEncodingException, GeneralSecurityException {
		String licenseString;
		try {
			licenseString = CipherUtils.getInstance().tripleDESDecrypt(new String(encKey));
		} catch (GeneralSecurityException e) {
			licenseString = CipherUtils.getInstance().decrypt(new String(encKey));
		}

		return licenseString;
	}

	private String getAndroidLicenseString() throws IOException, GeneralSecurityException {
		// On Android the file is resolved under the external storage root rather than the working
		// directory.
		File licFile = new File(Environment.getExternalStorageDirectory().getPath() + ANDROID_LICENSE_FILE_PATH);
		FileInputStream fis = new FileInputStream(licFile);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (fis.available() > 0) {
			baos.write(fis.read());
		}
		fis.close();
		return decodeLicenseString(baos.toByteArray());
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
