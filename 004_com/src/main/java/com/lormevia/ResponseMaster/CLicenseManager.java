package com.lormevia.ResponseMaster;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static class used to read in, validate and hold information about the ResponseMaster license.
 * The license fields are logged to the monitor while reading the license file.
 *
 */
public class CLicenseManager {

	/**
	 * Read the license from the specified file
	 */
	public static void ReadFromFile(String sLicenseFile)
		throws ResponseMasterException {
		
		CMonitorManager.LogSystem("Reading license file="+sLicenseFile);
		Document doc = CXMLHelper.LoadFileIntoDOM(sLicenseFile);
		NodeList nl = doc.getElementsByTagName("License");
		if(nl.getLength()!=1) {
			throw new ResponseMasterException("Expected one License element at the root of the license config file("+sLicenseFile+"); there were "+nl.getLength());
		}
		Element eLicense = (Element)nl.item(0);
		
		NodeList nl_license = eLicense.getElementsByTagName("LicenseData");
		if(nl_license.getLength()!=1) {
			throw new ResponseMasterException("Expected one LicenseData element under the License node of the license config file("+sLicenseFile+"); there were "+nl_license.getLength());
		}
		Element eLicenseData = (Element)nl_license.item(0);

		String sCompanyName = CXMLHelper.getChildElementValue(eLicenseData, "CompanyName", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sCompanyName.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("CompanyName missing for license");
		}
		CMonitorManager.LogSystem("CompanyName="+sCompanyName);

		String sExpirationDate = CXMLHelper.getChildElementValue(eLicenseData, "ExpirationDate", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sExpirationDate.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("ExpirationDate missing for license");
		}
		CMonitorManager.LogSystem("ExpirationDate="+sExpirationDate);

		String sIssueDate = CXMLHelper.getChildElementValue(eLicenseData, "IssueDate", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sIssueDate.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("IssueDate missing for license");
		}
		CMonitorManager.LogSystem("IssueDate="+sIssueDate);

		String sMaxThreads = CXMLHelper.getChildElementValue(eLicenseData, "MaxThreads", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sMaxThreads.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("MaxThreads missing for license");
		}
		CMonitorManager.LogSystem("MaxThreads="+sMaxThreads);
		_maxThreads = Integer.parseInt(sMaxThreads);

		String sMinWaitTime = CXMLHelper.getChildElementValue(eLicenseData, "MinWaitTime", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sMinWaitTime.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("MinWaitTime missing for license");
		}
		CMonitorManager.LogSystem("MinWaitTime="+sMinWaitTime);
		_minWaitTime = Integer.parseInt(sMinWaitTime);

		String sHostname = CXMLHelper.getChildElementValue(eLicenseData, "Hostname", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sHostname.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			sHostname = "";
		} else {
			try {
				InetAddress addr = java.net.InetAddress.getLocalHost();
				String sMyHostname = addr.getHostName();
				// This license is good for any instance on the same host
				if(!sMyHostname.toLowerCase().equals(sHostname.toLowerCase())) {
					CMonitorManager.LogError("License is for a different host (not "+sMyHostname+").  Please contact support@licensing.example for an updated license file");
					throw new ResponseMasterException("License is for a different host");
				}					
			} catch(java.net.UnknownHostException uhe) {
				// This is just a warning that the hostname couldn't be validated.
				CMonitorManager.LogError("Error getting hostname", uhe);
			}
		}
		CMonitorManager.LogSystem("Hostname="+sHostname);

		String sLicenseType = CXMLHelper.getChildElementValue(eLicenseData, "Type", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sLicenseType.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("Type missing for license");
		}
		CMonitorManager.LogSystem("Type="+sLicenseType);

		// 
		// A version number for which the license is always valid.  In other words, even after the
		// license expires, ResponseMaster will continue to run if its version number is less than or
		// equal to this one's.
		// 
		String sNonExpiringVersion = CXMLHelper.getChildElementValue(eLicenseData, "NonExpiringVersion", "0");
		if(!sNonExpiringVersion.equals("0")) CMonitorManager.LogSystem("NonExpiringVersion="+sNonExpiringVersion);
		_nonExpiringVersion = Integer.parseInt(sNonExpiringVersion);

		// 
		// Do the hash verification
		// 
		String sHash = CXMLHelper.getChildElementValue(eLicense, "Hash", "asdkjdf1398alsjdo389ur10jalsdkk");
		if(sHash.equals("asdkjdf1398alsjdo389ur10jalsdkk")) {
			throw new ResponseMasterException("Hash missing for license");
		}
		CMonitorManager.LogSystem("Hash="+sHash);
		
		String sSeparator = "|";
		String sHashData = sCompanyName+sSeparator+sExpirationDate+sSeparator+sIssueDate+sSeparator+sLicenseType+sSeparator+sMaxThreads+sSeparator+sMinWaitTime+sSeparator+sHostname;
		if(!sNonExpiringVersion.equals("0")) sHashData += sSeparator + sNonExpiringVersion;
		byte[] b = CHelper.getFromHex(sHash);
		b = CHelper.decrypt(new ByteArrayInputStream(b), b.length);
		String sActualHash = new String(b);
		if(!sActualHash.equals(sHashData)) {
			throw new ResponseMasterException("License file is corrupt, hash doesn't match.");
		}

		// Read the expiration date to ensure that it's valid.  An expired license is still
		// accepted if _nonExpiringVersion is at least this ResponseMaster version (736).
		try {
			SimpleDateFormat dSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
			_expirationDate = dSimpleDate.parse(sExpirationDate);
			if(_expirationDate.before(new Date())) {
				if(736 <= _nonExpiringVersion) {
					_maxRulesVersion = _nonExpiringVersion;
				} else {
					CMonitorManager.LogError("License has expired.  Please contact support@licensing.example for an updated license file");
					throw new ResponseMasterException("License has expired");
				}
			} else {
				// set to the maximum value so all rules can potentially run
				_maxRulesVersion = Integer.MAX_VALUE;
			}
		} catch(ParseException pe) {
			CMonitorManager.LogError("Error parsing expiration date", pe);
			throw new ResponseMasterException("Error parsing expiration date", pe);
		}

		LogLicenseInfo();
		
	}
	

	/**
	 * Logs information about the license to the monitor.
	 */
	public static void LogLicenseInfo() {
		SimpleDateFormat dSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
		CMonitorManager.LogSystem("License Expiration Date="+dSimpleDate.format(_expirationDate));
		if(_expirationDate.before(new Date())) {
			if(736 <= _nonExpiringVersion) {
				CMonitorManager.LogSystem("The license has expired, but this version of ResponseMaster is still permitted.");
			} else {
				CMonitorManager.LogError("License has expired.  Please contact support@licensing.example for an updated license file");
			}
		} else {
			CMonitorManager.LogSystem("License is valid for "+Integer.toString(get_daysUntilExpiration())+" more days");
		}
	}
	

	/**
	 * The maximum number of threads permitted by this ResponseMaster install.
	 * This may be less than the actual number of threads in use by instances 
	 * of ResponseMaster currently using this license.
	 */
	private static int _maxThreads = 0;
	/**
	 * Returns the maximum number of threads permitted by this ResponseMaster install.
	 * This may be less than the actual number of threads in use by instances 
	 * of ResponseMaster currently using this license.
	 */
	public static int get_MaxThreads() { return _maxThreads; }


	/**
	 * The minimum wait time permitted by this license.
	 */
	private static int _minWaitTime = 0;
	/**
	 * Returns the minimum wait time permitted by this license.
	 */
	public static int get_MinWaitTime() { return _minWaitTime; }


	/**
	 * The highest rule version that should be permitted to run.
	 */
	private static int _maxRulesVersion = 0;
	/**
	 * The highest rule version that should be permitted to run.
	 */
	public static int get_maxRulesVersion() { return _maxRulesVersion; }


	/**
	 * The expiration date of this license.  If not set, then 
	 * _daysUntilExpiration will always be returned as 0.
	 */
	private static Date _expirationDate = null;
	
	/**
	 * If this ResponseMaster version is equal to or older 
	 * thatn this version, it doesn't matter if the license 
	 * has expired.  This version, and the version that goes 
	 * with it, will always be able to run.
	 */
	private static int _nonExpiringVersion = 0;
	

	/**
	 * The expiration date of this license.  
	 * May return null if no expiration date 
	 * was found in the license file.
	 */
	public static Date get_expirationDate() { return _expirationDate; }
	
	/**
	 * The number of days before the license expires.  
	 * If no expiration date was found in the license file, then this will always return 0.
	 */
	public static int get_daysUntilExpiration() {
		if(_expirationDate==null) return 0;
		return (int)((_expirationDate.getTime() - (new Date()).getTime()) / 1000 / 86400);
	}	
	
}
