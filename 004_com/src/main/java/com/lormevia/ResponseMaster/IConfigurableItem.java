/*
 * Contract for plug-ins that are created by reflection and then configured from a single parameter
 * string.
 */
package com.lormevia.ResponseMaster;

public interface IConfigurableItem {
	/**
	 * Called once by GetConfigurableItemFromElement, straight after no-argument construction.
	 */
	void Initialize(String sParam) throws ResponseMasterException;
	void Shutdown();
}
