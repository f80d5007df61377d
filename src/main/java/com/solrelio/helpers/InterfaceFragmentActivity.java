package com.solrelio.helpers;

/**
 * Implemented by form screens: isValid and parseObject are the two steps each screen supplies.
 */
public interface InterfaceFragmentActivity {
	public boolean isValid();
	public void parseObject();
}
