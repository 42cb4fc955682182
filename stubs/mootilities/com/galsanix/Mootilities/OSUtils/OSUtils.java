// Stand-in for the maker's Mootilities library (not served by any registry): only the members
// Reaction Keeper calls.
package com.galsanix.Mootilities.OSUtils;

import java.io.File;

public class OSUtils {

	/**
	 * Returns the per-user data folder, ending with a separator.
	 */
	public static String getDynamicStorageLocation() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("win"))
			return System.getenv("APPDATA") + File.separator;
		if (os.contains("mac"))
			return System.getProperty("user.home") + "/Library/Application Support/";
		return System.getProperty("user.home") + File.separator;
	}
}
