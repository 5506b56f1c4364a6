/*
 * Maps setting names to paths, starting from the home directory stored under a decoded key.
 * registerAll walks a list of ResourceSpec settings in order, lets each one apply itself to the
 * registry, then stores its name and path.
 */
package com.ralrito.devenv;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ItemRegistry {

	public final void register(String homeDir) {

		registry.put(decode(""), homeDir);
	}

	public final void registerAll(List settings) {

		// When set, the bounds check is skipped for the next pass.
		boolean next = ResourceSpec.flag != 0;

		for (int idx = 0; next || (idx < settings.size()); ++idx) {
			next = false;
			ResourceSpec setting = (ResourceSpec) settings.get(idx);
			String value = setting.getName();
			if (ResourceSpec.flag == 0) {
				// A name already present aborts registration with an IllegalStateException. This
				// includes a name stored by an earlier element of the same list.
				if ((value != null)
						&& (registry.get(setting.getName()) != null)) {
					throw new IllegalStateException(
							decode("") + setting.getName()
									+ decode(""));
				}
				setting.apply(registry);
				// The name is read again after apply, so the name in effect after apply decides
				// whether and under what key the setting is stored.
				value = setting.getName();
			}
			if ((ResourceSpec.flag == 0) && (value != null)) {
				registry.put(setting.getName(), setting.getPath());
			}
		}
	}
	
	private static String decode(String str) {

        char[] result = str.toCharArray();

        int len = result.length;

        for (int idx = 0; idx < len; ++idx) {
            result[idx] ^= new byte[] {0x64, 0xb, 0x6a, 0x3b, 0x41}[idx % 5];
        }

        return new String(result);

    }

    private Map registry = new HashMap(89);
}
