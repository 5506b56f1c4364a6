/*
 * Sends selected message fields to a configured URL as HTTP GET query or POST form parameters.
 * ReadFromFile parses the config into the URL, method, optional credentials and two parallel
 * arrays of parameter names and field ids, then builds the shared HttpClient through
 * InitializeHttpClient. Dispose sends one request per message, treats any status other than 200 as
 * failure and, after any failure, replaces the client with a fresh one; Close drops the client.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.eMessageFields;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.util.EncodingUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CDispositionHttpRequest implements IDisposition {

	private String sUrl, sUID, sPWD;
	/**
	 * aParameterNames[i] is the request parameter name for the message field whose id is
	 * aParameterFields[i]; both arrays have the same length.
	 */
	private String[] aParameterNames;
	private int[] aParameterFields;
	private boolean bUsePost;
	private HttpClient client;
	
	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#ReadFromFile(java.lang.String)
	 */
	public void ReadFromFile(String sFileName) throws com.lormevia.ResponseMaster.ResponseMasterException {
		CMonitorManager.LogSystem("Reading detailed disposition config file=" + sFileName);
		NodeList oElements = CXMLHelper.LoadFileIntoDOM(sFileName).getElementsByTagName("Disposition");
		if (oElements.getLength() != 1) {
			throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sFileName + "); there were " + oElements.getLength());
		}
		Element oDispositionElement = (Element)oElements.item(0);
		sUrl = CXMLHelper.getChildElementValue(oDispositionElement, "Url", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sUrl == "asdkjdf1398alsjdo389ur10jalsdkk"){
			throw new ResponseMasterException("Expected a Url element in the detailed disposition config file(" + sFileName + ")");
		}
		CMonitorManager.LogSystem("Url=" + sUrl);
		try{
			// The URL must parse and contain a host at configuration time, since
			// InitializeHttpClient builds the credentials scope from that host.
			String sHost = new URI(sUrl, true).getHost();
			if (sHost == null || sHost.length() == 0){
				CMonitorManager.LogError("No host in URL");
				throw new ResponseMasterException("No host in URL");
			}
		}catch(URIException oTheException){
			CMonitorManager.LogError("Exception parsing url", oTheException);
			throw new ResponseMasterException("Exception parsing url", oTheException);
		}
		// Method is matched case-insensitively; any value other than POST, including an unknown
		// one, falls back to GET.
		String sMethod = CXMLHelper.getChildElementValue(oDispositionElement, "Method", "GET").toUpperCase();
		if (sMethod.equals("POST")){
			bUsePost = true;
			CMonitorManager.LogSystem("Method=POST");
		}else{
			CMonitorManager.LogSystem("Method=GET");
			bUsePost = false;
		}
		sUID = CXMLHelper.getChildElementValue(oDispositionElement, "UID", "asdkjdf1398alsjdo389ur10jalsdkk");
		if (sUID == "asdkjdf1398alsjdo389ur10jalsdkk") {	//reference comparison against the default value marks a missing element
			CMonitorManager.LogTrace("No UID element found in the config file=" + sFileName + ", assuming there is no uid/pwd");
			sUID = null;
		}
		CMonitorManager.LogSystem("UID=" + sUID);
		// The PWD value is passed through CHelper.decryptPassword before it is stored.
		sPWD = CHelper.decryptPassword(CXMLHelper.getChildElementValue(oDispositionElement, "PWD", "asdkjdf1398alsjdo389ur10jalsdkk"));
		if (sPWD == "asdkjdf1398alsjdo389ur10jalsdkk") {
			CMonitorManager.LogTrace("No PWD element found in the config file=" + sFileName + ", assuming there is no uid/pwd");
			sPWD = null;
		}
		NodeList oParameterElements = oDispositionElement.getElementsByTagName("Parameters");
		if (oParameterElements.getLength() != 1) {
			throw new ResponseMasterException("Expected one Parameters element under the Disposition element in the detailed disposition config file(" + sFileName + ")");
		}
		oParameterElements = ((Element)oParameterElements.item(0)).getElementsByTagName("Parameter");
		if (oParameterElements.getLength() < 1) {
			throw new ResponseMasterException("Expected at least one Parameter element under the Fields element in the detailed disposition config file(" + sFileName + "); there were " + oParameterElements.getLength());
		}
		// Each Parameter needs a FieldName naming a known message field; ParameterName defaults to
		// that field name, so a Parameter with only FieldName Subject sends a parameter called
		// Subject.
		aParameterFields = new int[oParameterElements.getLength()];
		aParameterNames = new String[oParameterElements.getLength()];
		for(int nXX = 0; nXX < oParameterElements.getLength(); nXX++){
			String sFieldName = CXMLHelper.getChildElementValue((Element)oParameterElements.item(nXX), "FieldName", "asdkjdf1398alsjdo389ur10jalsdkk");
			if (sFieldName == "asdkjdf1398alsjdo389ur10jalsdkk") {
				throw new ResponseMasterException("Expected a FieldName element under the Parameter element in the detailed disposition config file(" + sFileName + ")");
			}
			try{
				aParameterFields[nXX] = eMessageFields.GetMessageFieldIdFromName(sFieldName);
			}catch(InvalidMessageFieldName oError){
				CMonitorManager.LogError("Invalid message field in " + sFileName, oError);
				throw new ResponseMasterException("Invalid message field in " + sFileName + ", field=" + sFieldName, oError);
			}
			//see if there is a parameter name different from the field name
			String sParameterName = CXMLHelper.getChildElementValue((Element)oParameterElements.item(nXX), "ParameterName", sFieldName);
			aParameterNames[nXX] = sParameterName;
		}
		CMonitorManager.LogSystem("Read " + aParameterFields.length + " fields");
		InitializeHttpClient();
		CMonitorManager.LogSystem("Finished reading detailed disposition config file=" + sFileName);
	}

	private void InitializeHttpClient() {
		HttpClient oClient = new HttpClient();
		// Credentials are set only when both UID and PWD are present; preemptive authentication
		// sends them with the first request, scoped to the URL's host on any port, realm and
		// scheme. If the URL fails to parse here, the client is kept without credentials.
		if (sUID != null && sPWD != null){
			oClient.getParams().setAuthenticationPreemptive(true);
			UsernamePasswordCredentials defaultcreds = new UsernamePasswordCredentials(sUID, sPWD);
			try{
				String sHost = new URI(sUrl, true).getHost();
				oClient.getState().setCredentials(new AuthScope(sHost, AuthScope.ANY_PORT, AuthScope.ANY_REALM, AuthScope.ANY_SCHEME), defaultcreds);
			}catch(URIException oTheErr){
			}
		}
		client = oClient;
	}

	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#Dispose(com.lormevia.ResponseMaster.CMessage)
	 */
	public synchronized void Dispose(CMessage oMessage) throws ResponseMasterException {
		NameValuePair[] aNvps = new NameValuePair[aParameterFields.length];
		for(int nXX = 0; nXX < aNvps.length; nXX++){
			aNvps[nXX] = new NameValuePair(aParameterNames[nXX], oMessage.getFieldNonNull(aParameterFields[nXX]));
		}
		HttpMethodBase oMethod;
		if (bUsePost){
			oMethod = new PostMethod(sUrl);
			((PostMethod)oMethod).addParameters(aNvps);
		}else{			
			oMethod = new GetMethod(sUrl);		
			// For GET, fields are form-encoded as ISO-8859-1 and appended after any query already
			// in the URL; e.g. a URL ending "?a=1" with Category "Spam" gives the query
			// "a=1&Category=Spam".
			String sQueryValues = EncodingUtil.formUrlEncode(aNvps, "ISO-8859-1");
			String sQueryString = oMethod.getQueryString();
			if (sQueryString != null && sQueryString.length() > 0) oMethod.setQueryString(sQueryString + "&" + sQueryValues);
			else oMethod.setQueryString(sQueryValues);
		}
		// Redirects are not followed, so a 3xx response counts as a failure like any status other
		// than 200.
		oMethod.setFollowRedirects(false);
		boolean bSuccess = false;
		try
		{
			int nCode = client.executeMethod(oMethod);
			// The body is read before the status check so the connection can be released.
			oMethod.getResponseBody();
			if (nCode != 200) {
				String sError = "Error making http request to " + oMethod.getURI().getPathQuery() + ", status=" + nCode;
				CMonitorManager.LogError(sError);
				throw new ResponseMasterException(sError);
			}
			CMonitorManager.LogTrace("Success issuing request for url=" + oMethod.getURI().getPathQuery());
			bSuccess = true;
		}catch(IOException oTheError){
			String sError = "Error making http request to " + sUrl;
			CMonitorManager.LogError(sError, oTheError);
			throw new ResponseMasterException(sError, oTheError);
		}finally{
			oMethod.releaseConnection();
			// releaseConnection runs on every path; on any failure, including a non-200 status, a
			// new client replaces the old one so the next call starts with fresh client state.
			if (! bSuccess) InitializeHttpClient();
		}		
	}

	/* (non-Javadoc)
	 * @see com.lormevia.ResponseMaster.dispositions.IDisposition#Close()
	 */
	public void Close() {
		//any cleanup for the gc
		client = null;
	}

}
