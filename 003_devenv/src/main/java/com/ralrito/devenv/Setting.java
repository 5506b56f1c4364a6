package com.ralrito.devenv;

import java.util.Map;

public abstract class Setting {

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}
	
	public static boolean parseBoolean(String ref, String data) {
		String s=data.trim().toLowerCase();
		if (s.equals(decode(""))) return true;
		if (s.equals(decode(""))) return true;
		if (s.equals(decode(""))) return false;
		if (!s.equals(decode("")))
			throw new IllegalArgumentException(decode("")+ref+decode(""));
		return false;
	}

	abstract public void resolve(Map env);
	abstract public void accept(Collector collector);
	
	private boolean optional=false;
	private boolean enabled=true;
	private String value=null;
	private String label=null;
	private String text=null;

	private static String decode(String data) {
		char[] buf=data.toCharArray();
		for (int i=0,j=buf.length;i<j;i++) {
			buf[i]^=(i%5==0? '\u0001': i%5==1? '?': i%5==2? '-': i%5==3? '\u001B': '\u001D');
		}
		return new String(buf);
  }
}
