/*
 * Records name-to-path pairs for visited FileSetSpec settings whose isRecursive is true, when
 * ResourceSpec.flag is zero. getValues returns the map itself.
 */
package com.ralrito.devenv;

import java.util.HashMap;
import java.util.Map;

public final class PropertyMap extends Visitor {

	public final void visit(FileSetSpec setting) {

		store(setting);
	}

	public final Map getValues() {

		return values;
	}
	
	private final void store(ResourceSpec setting) {

		if (ResourceSpec.flag == 0) {
			if (setting.isRecursive()) {
				values.put(setting.getName(),
					setting.getPath());
			}
		}
	}

	private Map values = new HashMap();
}
