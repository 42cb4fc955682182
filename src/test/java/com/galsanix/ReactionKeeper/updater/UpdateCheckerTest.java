/*
 * Checks the update path: UpdateChecker reading the version file from Gui's local server, the two
 * windows behind Check for updates, the warning shown when no server answers, and SelfUpdate
 * putting a new jar in place. The version file is reached through the proxy properties that
 * Gui.startServer sets, so serveVersion changes what the next check reads. Because runUpdate ends
 * its JVM, the last test runs it in a child java process, with the nested Updating class as main,
 * and checks the files it leaves behind.
 */
package com.galsanix.ReactionKeeper.updater;

import static com.galsanix.ReactionKeeper.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateCheckerTest {

	@Test
	void newerServedBuildIsOfferedWithItsVersionAndChanges() throws Exception {
		startServer();
		// The served build is two above the program's, so shouldUpdate is true and outdate holds
		// the difference, 2; verString and changes come from the VerString and ChangeLog items.
		serveVersion(ReactionKeeper.BUILD + 2);
		UpdateChecker checker = new UpdateChecker(ReactionKeeper.BUILD);
		assertTrue(checker.shouldUpdate());
		assertEquals("2.0", UpdateChecker.verString);
		assertEquals("Faster", UpdateChecker.changes);
		assertEquals(2, UpdateChecker.outdate);

		serveVersion(ReactionKeeper.BUILD);
		// An equal build is not offered.
		assertFalse(new UpdateChecker(ReactionKeeper.BUILD).shouldUpdate());
	}

	@Test
	void checkForUpdatesShowsTheUpdateWindowOrUpToDate() throws Exception {
		ReactionKeeper rk = start();
		serveVersion(ReactionKeeper.BUILD + 2);
		clickLater(button(rk, "Check for updates"));
		java.awt.Window update = window("I can haz updaet plz?");
		// The third label holds the number of builds behind, here 2.
		assertEquals("(You are 2 versions behind)", all(update, JLabel.class).get(2).getText());
		answer("I can haz updaet plz?", "No");
		assertFalse(update.isShowing());

		serveVersion(ReactionKeeper.BUILD);
		clickLater(button(rk, "Check for updates"));
		// With an equal build, the window titled Whoo! is shown instead.
		answer("Whoo!", "OK");
	}

	@Test
	void startWithoutTheServerSaysItCouldNotCheck() throws Exception {
		start().dispose();
		// Port 0 makes the system pick a free port, and closing the socket at once leaves nothing
		// listening there, so no proxy answers.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		// main runs on a thread of its own, so this thread stays free to find and answer the
		// warning window.
		new Thread(() -> ReactionKeeper.main(new String[0])).start();
		answer("I can't Internet right now", "OK");
	}

	/** The program the update puts in place: it only leaves a mark in its working folder. */
	public static class Updated {
		public static void main(String[] args) throws Exception {
			// Leaves an empty file named started in the working folder, which the child process
			// sets to dir.
			Files.createFile(Paths.get("started"));
		}
	}

	/** Runs the update in a JVM of its own, since it ends the JVM. */
	public static class Updating {
		public static void main(String[] args) {
			// args[0] is the program jar to replace, and args[1] is the downloaded update.
			SelfUpdate.runUpdate(args[0], args[1]);
		}
	}

	@Test
	void runUpdateReplacesTheProgramAndStartsIt(@TempDir Path dir) throws Exception {
		Path update = dir.resolve("temp.jar");
		// Builds a runnable jar whose only entry is Updated's class file, with Updated as its main
		// class, to act as the downloaded update.
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Updated.class.getName());
		String entry = Updated.class.getName().replace('.', '/') + ".class";
		try (OutputStream out = new JarOutputStream(Files.newOutputStream(update), manifest)) {
			((JarOutputStream) out).putNextEntry(new JarEntry(entry));
			out.write(Updated.class.getResourceAsStream("/" + entry).readAllBytes());
		}
		byte[] updated = Files.readAllBytes(update);
		// The program file starts as a single byte, so it differs from the update.
		Path program = Files.write(dir.resolve("ReactionKeeper.jar"), new byte[] { 1 });

		// The child needs the main classes for SelfUpdate and the test classes for Updating; the
		// two code-source locations are joined with the path separator.
		String classPath = new File(SelfUpdate.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(Updating.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// dir is the child's working folder, and the jar it starts inherits that folder, so the
		// mark lands in dir.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath,
				Updating.class.getName(), program.toString(), update.toString()).directory(dir.toFile()).inheritIO().start();
		// Exit code 0 is expected from the System.exit(0) that follows the move and the launch.
		assertEquals(0, p.waitFor());
		// The started jar keeps running after the child exits, so its mark is polled for up to
		// about ten seconds (100 tries of 100 ms).
		for (int i = 0; i < 100 && !Files.exists(dir.resolve("started")); i++)
			Thread.sleep(100);
		assertTrue(Files.exists(dir.resolve("started")));
		// The move replaced the program file: it now holds the update's bytes, and the update file
		// is gone.
		assertArrayEquals(updated, Files.readAllBytes(program));
		assertFalse(Files.exists(update));
	}
}
