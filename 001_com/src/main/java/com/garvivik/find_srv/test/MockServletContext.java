package com.garvivik.find_srv.test;

import com.garvivik.find_srv.AppLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

/**
 * The servlet context that test_find starts the find context with outside a container: it keeps the
 * attributes the listener sets and logs to AppLog; it has no resources, servlets or parameters.
 */
public class MockServletContext implements ServletContext {

	private final Hashtable attributes = new Hashtable();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Enumeration getAttributeNames() {
		return attributes.keys();
	}

	public void setAttribute(String name, Object value) {
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public void log(String message) {
		AppLog.log(message);
	}

	public void log(Exception exception, String message) {
		log(message, exception);
	}

	public void log(String message, Throwable throwable) {
		AppLog.log(message);
		AppLog.log(throwable.toString());
	}

	public String getContextPath() {
		return "";
	}

	public ServletContext getContext(String uriPath) {
		return null;
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 5;
	}

	public String getMimeType(String file) {
		return null;
	}

	public Set getResourcePaths(String path) {
		return null;
	}

	public URL getResource(String path) {
		return null;
	}

	public InputStream getResourceAsStream(String path) {
		return null;
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		return null;
	}

	public RequestDispatcher getNamedDispatcher(String name) {
		return null;
	}

	public Servlet getServlet(String name) {
		return null;
	}

	public Enumeration getServlets() {
		return Collections.emptyEnumeration();
	}

	public Enumeration getServletNames() {
		return Collections.emptyEnumeration();
	}

	public String getRealPath(String path) {
		return null;
	}

	public String getServerInfo() {
		return "test_find";
	}

	public String getInitParameter(String name) {
		return null;
	}

	public Enumeration getInitParameterNames() {
		return Collections.emptyEnumeration();
	}

	public String getServletContextName() {
		return "find_srv";
	}
}
