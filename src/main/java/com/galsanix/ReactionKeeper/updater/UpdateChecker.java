/*
 * Fetches an XML version file on construction and reads the latest build number, version string
 * and change log from it. The last two, and how many builds behind the current one is, go into
 * static fields that UpdateWindow reads, so a checker has to be built before the window.
 * shouldUpdate() compares the builds. update() downloads the build for the running file type into
 * a temp folder on a background thread, then hands the current and downloaded paths to
 * SelfUpdate.runUpdate.
 */
package com.galsanix.ReactionKeeper.updater;

import com.galsanix.Mootilities.FileUtils.FileUtils;
import com.galsanix.Mootilities.MooDownloader.gui.DownloaderShell;
import com.galsanix.Mootilities.OSUtils.OSUtils;
import com.galsanix.ReactionKeeper.ReactionKeeper;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class UpdateChecker {
	private final int version;
	/**
	 * Stays 0 if loading fails, so shouldUpdate() is false for any non-negative version.
	 */
	private int latest;
	public static String verString="", changes="";
	public static int outdate = 0;
	
	public UpdateChecker(int version) {
		this.version = version;
		loadInfo();
		try {
			// Removes the updatetemp folder in the storage location; a failure is only printed.
			FileUtils.delete(new File(OSUtils.getDynamicStorageLocation(), "updatetemp"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadInfo() {
		DOMParser parser = new DOMParser();
		try {
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.parse(new InputSource(new URL("http://updates.example/util/ReactionKeeper/version.xml").openStream()));
			Document doc = parser.getDocument();
			NodeList nodeList = doc.getElementsByTagName("Item");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node n = nodeList.item(i);
				NamedNodeMap m = n.getAttributes();
				
				if (m.getNamedItem("Name").getTextContent().equals("CurrentBuild"))
					latest = Integer.parseInt(n.getFirstChild().getNodeValue());
				
				if (m.getNamedItem("Name").getTextContent().equals("VerString"))
					verString = n.getFirstChild().getNodeValue();
				
				if (m.getNamedItem("Name").getTextContent().equals("ChangeLog")) {
					changes = n.getFirstChild().getNodeValue();
				}
			}
			// Builds behind the latest; version 12 with CurrentBuild 15 gives 3.
			outdate=latest-version;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean shouldUpdate() {
		if (version < latest)
			return true;
		return false;
	}
	
	public void update() {
		try {
			// Takes the launch command, cuts it at its last dot, turns the remaining dots into
			// separators and adds the extension, so a command of a.b.Main becomes a/b plus ".jar"
			// under the working directory.
			final String path = System.getProperty("user.dir") + File.separator + System.getProperty("sun.java.command").substring(0, System.getProperty("sun.java.command").lastIndexOf(".")).replace(".", File.separator) + "." + ReactionKeeper.extension;
			// The download goes under savePath/temp with the same file name as the target.
			final String temporaryUpdatePath = ReactionKeeper.savePath + "temp" + File.separator + path.substring(path.lastIndexOf(File.separator)+1);
			String url = "http://updates.example/wp-content/uploads/Reaction-Keeper";
			// The extension picks the file suffix; any other extension leaves the base URL as it
			// is.
			if (ReactionKeeper.extension.equalsIgnoreCase("jar"))
				url+=".jar";
			if (ReactionKeeper.extension.equalsIgnoreCase("exe"))
				url+=".exe";
			if (ReactionKeeper.extension.equalsIgnoreCase("app"))
				url+="-MacOSX.zip";
			
			if (ReactionKeeper.debug) {
				System.out.println("- Downloading from: " + url);
				System.out.println("- Downloading to: " + temporaryUpdatePath);
			}
			
			final String updateURL = url;
			
			File temporaryUpdate = new File(temporaryUpdatePath);
			// mkdir creates only the last folder, so the parent of temp must already exist.
			temporaryUpdate.getParentFile().mkdir();
			// Downloading and then running SelfUpdate happen in order on one new thread, off the
			// caller's thread.
			new Thread(new Runnable() {
				public void run() {
					new DownloaderShell().download(updateURL, temporaryUpdatePath, false);
					SelfUpdate.runUpdate(path, temporaryUpdatePath);
				}
			}).start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
