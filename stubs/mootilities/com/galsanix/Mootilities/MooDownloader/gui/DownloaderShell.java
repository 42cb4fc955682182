// Stand-in for the maker's Mootilities library (not served by any registry): only the members
// Reaction Keeper calls. Unlike the library it shows no window.
package com.galsanix.Mootilities.MooDownloader.gui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloaderShell {

	/**
	 * Fetches the URL into the file at path, making its folders, and returns when done. The flag
	 * the program passes (false) is not used here.
	 */
	public void download(String url, String path, boolean flag) {
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
