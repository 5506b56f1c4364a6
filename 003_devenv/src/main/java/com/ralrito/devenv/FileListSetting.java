package com.ralrito.devenv;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FileListSetting extends Setting {

	public final void addPath(String path) {
		paths.add(path);
	}

	public final boolean isRecursive() {
		return recursive;
	}

	public final void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public final boolean isSkipMissing() {
		return skipMissing;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setSkipMissing(boolean skipMissing) {
		this.skipMissing = skipMissing;
	}

	public final List getPaths() {
		return paths;
	}

	public final void resolve(Map env) {
		try {
			if (getText()!=null) return;
			for (Iterator p=paths.iterator();p.hasNext();) {
				String t=Strings.expand((String)p.next(),env);
				File f=new File(t);
				// relative paths are taken against the base directory from the environment
				if (!f.isAbsolute()) f=new File((String)env.get(decode2(""))+File.separator+t);
				if (f.exists()) {
					if (isRequired()) {
						if (!f.isFile()) throw new IllegalStateException(decode2(""));
					} else if (!f.isDirectory()) throw new IllegalStateException(decode2(""));
					setText(f.getCanonicalPath());
					break;
				}
				if (!isEnabled()) {
					setText(f.getAbsolutePath());
					return;
				}
			}
			if (isEnabled()&&getText()==null) {
				throw new IllegalStateException(decode2("")+getValue()+decode2(""));
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new IllegalStateException(Strings.describeException(e));
		}
	}

	public final void accept(Collector collector) {
		collector.accept(this);
	}

	public FileListSetting(boolean required) {
		super();
		this.required=required;
	}

	private boolean required=true;
	private boolean recursive=false;
	private boolean skipMissing=false;
	private List paths=new ArrayList(5);

	private static String decode2(String data) {
		char[] buf=data.toCharArray();
		for (int i=0,j=buf.length;i<j;i++) {
			buf[i]^=(i%5==0? '[': i%5==1? '\u0001': i%5==2? '_': i%5==3? '\u0016': '/');
		}
		return new String(buf);
  }
}
