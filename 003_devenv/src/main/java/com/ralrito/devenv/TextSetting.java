package com.ralrito.devenv;

import java.util.Map;
import java.util.StringTokenizer;

public final class TextSetting extends Setting {

	public final String getInput() {
		return input;
	}

	public final void setInput(String input) {
		this.input = input;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final void resolve(Map env) {
		try {
			String prefix=this.prefix.equals(decode3(""))||(PlatformInfo.getState()==3)? PlatformInfo.getListSeparator(): PlatformInfo.getPathSeparator();
			StringBuffer sb=new StringBuffer(50);
			String temp;
			for (StringTokenizer tokez=new StringTokenizer(getInput(),decode3(""),true);tokez.hasMoreElements();) {if ((temp=(String)tokez.nextElement()).equals("\n")|| temp.equals(" ")) {;} else if (temp.equals("")|| temp.equals("")) {sb.append(prefix);} else sb.append(temp);}
			setText(Strings.expand(sb.toString(),env));
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new IllegalStateException(Strings.describeException(e));
		}
	}

	public final void accept(Collector collector) {
		collector.accept(this);
	}

	private String prefix=null;
	private String input=null;

	private static String decode3(String data) {
		char[] buf=data.toCharArray();
		for (int i=0,j=buf.length;i<j;i++) {
			buf[i]^=(i%5==0? 'z': i%5==1? '\f': i%5==2? '\u000F': i%5==3? ',': 'd');
		}
		return new String(buf);
  }
}
