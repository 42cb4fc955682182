// Stand-in for the maker's Mootilities library (not served by any registry): only the members
// Reaction Keeper calls.
package com.galsanix.Mootilities.FileUtils;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes a file, or a folder with all it holds. Does nothing when it is missing.
	 */
	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		f.delete();
	}
}
