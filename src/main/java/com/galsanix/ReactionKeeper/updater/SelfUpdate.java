package com.galsanix.ReactionKeeper.updater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Puts a downloaded update in place of the running program and starts it again.
 */
public class SelfUpdate {

	public static void runUpdate(String path, String temporaryUpdatePath) {
		try {
			Files.move(Paths.get(temporaryUpdatePath), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
			new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-jar", path).inheritIO().start();
			System.exit(0);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
