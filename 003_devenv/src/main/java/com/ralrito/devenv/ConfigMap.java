/*
 * Collects name-to-value pairs from visited FileSetSpec and TextSpec settings into one map, which
 * getEntries returns. When PlatformInfo reports state 3, a setting's path is run through
 * PlatformInfo.readOutput, and the command's output is stored instead of the path. An IOException
 * from that call is rethrown as an IllegalStateException that carries only its text.
 */
package com.ralrito.devenv;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigMap extends Visitor {

	public void visit(FileSetSpec setting) {

		try {
			// Settings without a label are skipped, so no null key is put by this method.
			if (setting.getLabel() != null) {
				if (PlatformInfo.getState() == 3) {
					properties.put(setting.getLabel(),
							PlatformInfo.readOutput(setting.getPath()));
					if (ResourceSpec.flag == 0) {
						return;
					}
				}
				properties.put(setting.getLabel(), setting.getPath());
			}
		}
		catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public void visit(TextSpec setting) {

		try {
			String text = setting.getPath();
			if (ResourceSpec.flag == 0) {
				// A TextSpec with a null path adds nothing; otherwise the raw path is stored first
				// under the setting's name.
				if (text == null) {
					return;
				}
				properties.put(setting.getName(), setting.getPath());
			}
			if (ResourceSpec.flag == 0) {
				if (PlatformInfo.getState() == 3) {
					String prefix = setting.getFallback();
					if (ResourceSpec.flag != 0) {
						return;
					} else if (decode("").equals(prefix)) {
						properties.put(setting.getName(),
								PlatformInfo.readOutput(setting.getPath()));
						if (ResourceSpec.flag == 0) {
							return;
						}
					}
				}
				properties.put(setting.getName(), setting.getPath());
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

	/**
	 * Keyed by label or name, so a later setting with the same key replaces the earlier value.
	 */
	private Map properties = new HashMap();
}
