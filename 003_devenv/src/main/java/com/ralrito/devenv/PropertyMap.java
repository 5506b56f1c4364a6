package com.ralrito.devenv;

import java.util.HashMap;
import java.util.Map;

public final class PropertyMap extends Collector {

	public final void add(FileListSetting setting) {

		store(setting);
	}

	public final Map getValues() {

		return values;
	}
	
	private final void store(Setting setting) {

		if (Setting.state == 0) {
			if (setting.isOptional()) {
				values.put(setting.getValue(),
					setting.getText());
			}
		}
	}

	private Map values = new HashMap();
}
