package com.ralrito.devenv;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigMap extends Collector {

	public void add(FileListSetting setting) {

		try {
			if (setting.getLabel() != null) {
				if (PlatformInfo.getState() == 3) {
					properties.put(setting.getLabel(),
							PlatformInfo.readOutput(setting.getText()));
					if (Setting.state == 0) {
						return;
					}
				}
				properties.put(setting.getLabel(), setting.getText());
			}
		}
		catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public void putRecord(TextSetting setting) {

		try {
			String text = setting.getText();
			if (Setting.state == 0) {
				if (text == null) {
					return;
				}
				properties.put(setting.getValue(), setting.getText());
			}
			if (Setting.state == 0) {
				if (PlatformInfo.getState() == 3) {
					String prefix = setting.getPrefix();
					if (Setting.state != 0) {
						return;
					} else if (prefix.equals(decode(""))) {
						properties.put(setting.getValue(),
								PlatformInfo.readOutput(setting.getText()));
						if (Setting.state == 0) {
							return;
						}
					}
				}
				properties.put(setting.getValue(), setting.getText());
			}
		}
		catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public Map getEntries() {

		return properties;
	}
	
	private static String decode(String str) {

        char[] result = str.toCharArray();

        int len = result.length;

        for (int idx = 0; idx < len; ++idx) {
            result[idx] ^= new byte[] {0x3a, 0x1c, 0x30, 0x2b, 0x9}[idx % 5];
        }

        return new String(result);

    }

	private Map properties = new HashMap();
}
