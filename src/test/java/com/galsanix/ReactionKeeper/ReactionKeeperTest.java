/*
 * Tests the program end to end through its windows: it is started with Gui.start, its list is
 * filled through addReaction or the Add tab, and the checks read the list file back with
 * ObjectUtils.load, the labels and the Find tab's tiles. Modal windows are opened with clickLater,
 * so the test thread stays free to find them by title and answer them. The helpers reaction,
 * saved, press and shown are also imported statically by ListChangesTest. Files the program writes
 * outside its save folder go to the temporary folder dir.
 */
package com.galsanix.ReactionKeeper;

import static com.galsanix.ReactionKeeper.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galsanix.Mootilities.ObjectUtils.ObjectUtils;
import com.galsanix.ReactionKeeper.panels.AddPanel;
import com.galsanix.ReactionKeeper.panels.FindPanel;
import com.galsanix.ReactionKeeper.panels.ReactionPreviewPanel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReactionKeeperTest {

	/**
	 * JUnit makes a new empty folder for each test and deletes it afterwards, so exported and
	 * downloaded files never mix between tests.
	 */
	@TempDir
	File dir;

	/**
	 * The URL is built from the name, so two calls with the same name and tags give equal
	 * reactions, since equals ignores the date added. downloadFetchesTheImage serves the path
	 * /img/cat.gif because of this pattern.
	 */
	static Reaction reaction(String name, String... tags) {
		Reaction r = new Reaction(name, "http://images.example/img/" + name + ".gif");
		for (String tag : tags)
			r.addTag(tag);
		return r;
	}

	/**
	 * Loads List.reactions from the program's current save path; this returns null when the file
	 * is missing, so a comparison with List.of() also checks that the file exists.
	 */
	static Object saved() throws Exception {
		return ObjectUtils.load(ReactionKeeper.savePath, "List", "reactions");
	}

	/**
	 * Dispatches a mouse event of kind id on the event thread and waits for its listeners to
	 * finish; the event is at (1, 1), with a click count of 1 and no modifiers.
	 */
	static void press(java.awt.Component c, int id) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false)));
	}

	/**
	 * Names are read in the order of the tiles in the Find tab's component tree, which the
	 * assertions take to be the order of the results.
	 */
	static List<String> shown(FindPanel find) {
		List<String> names = new ArrayList<String>();
		for (ReactionPreviewPanel tile : all(find, ReactionPreviewPanel.class))
			names.add(tile.getReaction().getName());
		return names;
	}

	@Test
	void firstStartMakesAnEmptyListThatLaterStartsLoad() throws Exception {
		ReactionKeeper rk = start();
		// Before the restart, the first start must show the window, exit when it is closed, order
		// the four tabs and write an empty list file.
		assertTrue(rk.isShowing());
		assertEquals(JFrame.EXIT_ON_CLOSE, rk.getDefaultCloseOperation());
		JTabbedPane tabs = all(rk, JTabbedPane.class).get(0);
		assertEquals("Add Find Advanced Settings Help", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2) + " " + tabs.getTitleAt(3));
		assertEquals(List.of(), saved());

		rk.addReaction(reaction("cat"));
		rk.dispose();
		// A second main on the same save folder must load cat from the file that addReaction
		// wrote.
		ReactionKeeper.main(new String[0]);
		assertEquals(List.of(reaction("cat")), ReactionKeeper.reactions);
	}

	@Test
	void emptyOrUnreadableListFileStartsAnEmptyList() throws Exception {
		start().dispose();
		new File(HOME, "ReactionKeeper/List.reactions").delete();
		// The list file is replaced by one of zero bytes, on which ObjectUtils.load throws
		// EOFException; the program is expected to start with an empty list.
		new File(HOME, "ReactionKeeper/List.reactions").createNewFile();
		ReactionKeeper.main(new String[0]);
		assertEquals(List.of(), ReactionKeeper.reactions);

		ReactionKeeper.instance.addReaction(reaction("cat"));
		ReactionKeeper.instance.dispose();
		// These bytes are no serialized stream, so reading the stream header fails; again an empty
		// list is expected.
		Files.writeString(new File(HOME, "ReactionKeeper/List.reactions").toPath(), "not a list");
		ReactionKeeper.main(new String[0]);
		assertEquals(List.of(), ReactionKeeper.reactions);
	}

	@Test
	void addButtonSavesTheReactionWithTrimmedTags() throws Exception {
		AddPanel add = all(start(), AddPanel.class).get(0);
		List<JTextField> fields = all(add, JTextField.class);
		fields.get(0).setText("cat");
		fields.get(1).setText("http://images.example/img/cat.gif");
		// Leading and trailing spaces, an empty entry and two trailing commas must leave only
		// happy and funny gif, in that order.
		all(add, JTextPane.class).get(0).setText(" happy, ,funny gif ,,");
		click(button(add, "Add"));
		assertEquals(List.of(reaction("cat", "happy", "funny gif")), saved());
		// A successful add empties the name field.
		assertEquals("", fields.get(0).getText());
	}

	/** Not a reaction: notes when it is read back. */
	static class Foreign implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Stays false until a stream rebuilds an instance.
		 */
		static boolean read;

		/**
		 * Java serialization calls this private hook whenever it rebuilds a Foreign, so read
		 * becomes true as soon as one is deserialized.
		 */
		private void readObject(ObjectInputStream in) {
			read = true;
		}
	}

	@Test
	void importAsksBeforeAddingOneAlreadyListed() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		// export writes name.reaction into dir, so cat is now both in the list and in a file.
		rk.export(reaction("cat"), dir);
		rk.export(reaction("dog"), dir);
		// A serialized object that is not a Reaction, under the same extension, so it can be
		// selected beside the real files.
		ObjectUtils.save(new Foreign(), dir.getPath(), "foreign", "reaction");
		clickLater(button(rk, "Import reactions"));
		JFileChooser fc = all(window("Import..."), JFileChooser.class).get(0);
		// The selection is set and approved on the event thread, where the modal Import window is
		// waiting.
		SwingUtilities.invokeLater(() -> {
			fc.setSelectedFiles(new File[] { new File(dir, "cat.reaction"), new File(dir, "dog.reaction"), new File(dir, "foreign.reaction") });
			fc.approveSelection();
		});
		// "No to all" skips the reactions already listed, not the others
		answer("Why would you even want to?", "No to all");
		// cat appears once: the duplicate was skipped, and dog was added without asking.
		assertEquals(List.of(reaction("cat"), reaction("dog")), saved());
		assertEquals("Reactions: 2", label(rk, "Reactions: "));
		// A file that holds no reaction is not read
		assertFalse(Foreign.read);
	}

	@Test
	void searchMatchesTheNameOrEveryTag() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("Grumpy cat", "cat", "angry"));
		rk.addReaction(reaction("Dog", "dog", "happy"));
		rk.addReaction(reaction("Happy cat", "cat", "happy"));
		FindPanel find = all(rk, FindPanel.class).get(0);
		JTextField name = all(find, JTextField.class).get(0);
		JTextPane tags = all(find, JTextPane.class).get(0);

		// Name search ignores case and matches part of a name, so CAT finds both names that
		// contain cat.
		name.setText("CAT");
		click(button(find, "Search"));
		assertEquals(List.of("Grumpy cat", "Happy cat"), shown(find));

		name.setText("");
		// With an empty name, a reaction must carry every listed tag: Grumpy cat lacks happy and
		// Dog lacks cat.
		tags.setText("cat, happy");
		click(button(find, "Search"));
		assertEquals(List.of("Happy cat"), shown(find));

		// A match on the name or on the tags is enough: Dog matches by name and Grumpy cat by
		// angry, and the results keep the order in which the reactions were added.
		name.setText("dog");
		tags.setText("angry");
		click(button(find, "Search"));
		assertEquals(List.of("Grumpy cat", "Dog"), shown(find));

		click(button(find, "Clear"));
		assertEquals(List.of(), shown(find));
	}

	@Test
	void foundReactionOpensAndCopiesItsNameWhenClicked() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat", "happy"));
		FindPanel find = all(rk, FindPanel.class).get(0);
		all(find, JTextField.class).get(0).setText("ca");
		click(button(find, "Search"));
		// Releasing the mouse on a tile opens the reaction window on that reaction.
		press(all(find, ReactionPreviewPanel.class).get(0), MouseEvent.MOUSE_RELEASED);
		assertTrue(ReactionKeeper.display.isShowing());
		List<JTextPane> panes = all(ReactionKeeper.display, JTextPane.class);
		assertEquals("cat", panes.get(0).getText());
		assertEquals("happy", panes.get(2).getText());

		// A press on the name pane copies the name to the system clipboard.
		press(panes.get(0), MouseEvent.MOUSE_PRESSED);
		assertEquals("cat", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// A second click while the pane shows the notice copies the name again
		while (!panes.get(0).getText().equals("Copied to clipboard!"))
			Thread.sleep(10);
		press(panes.get(0), MouseEvent.MOUSE_PRESSED);
		assertEquals("cat", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	void exportWritesTheReactionFile() throws Exception {
		Reaction cat = reaction("cat", "happy");
		start().addReaction(cat);
		ReactionKeeper.display.display(cat);
		clickLater(button(ReactionKeeper.display, "Export"));
		// The dialog suggests the reaction's name; choosing cat in dir must write cat.reaction,
		// equal to the reaction.
		assertEquals("cat", choose("Export to...", dir, "cat"));
		assertEquals(cat, ObjectUtils.load(dir.getPath(), "cat", "reaction"));
	}

	@Test
	void downloadFetchesTheImage() throws Exception {
		Reaction cat = reaction("cat");
		start().addReaction(cat);
		// Gui's server is the HTTP proxy, so the image URL's path is looked up in served and these
		// three bytes are sent back as the body.
		served.put("/img/cat.gif", new byte[] { 'G', 'I', 'F' });
		ReactionKeeper.display.display(cat);
		clickLater(button(ReactionKeeper.display, "Download"));
		// The dialog suggests the last part of the URL, but the image is saved under the typed
		// name.
		assertEquals("cat.gif", choose("Download to...", dir, "saved.gif"));
		assertEquals("GIF", Files.readString(new File(dir, "saved.gif").toPath()));
	}

	@Test
	void deleteAllReactionsLeavesAnEmptyList() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		clickLater(button(rk, "Delete all reactions"));
		// Once the confirmation is answered, the list file holds an empty list and the count shows
		// 0.
		answer("Nooooooooooo.jpg", "OK");
		assertEquals(List.of(), saved());
		assertEquals("Reactions: 0", label(rk, "Reactions: "));
	}

	@Test
	void deleteSaveFolderRemovesIt() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		clickLater(button(rk, "Delete save folder"));
		answer("Surely you must be joking", "OK");
		// The whole save folder under the home folder must be gone, not only the list file.
		assertFalse(new File(HOME, "ReactionKeeper").exists());
	}

	@Test
	void exportAllWritesEveryReaction() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		rk.addReaction(reaction("dog"));
		clickLater(button(rk, "Export all reactions"));
		// The typed name becomes a folder dir/all, which holds one name.reaction file per
		// reaction.
		choose("Export to...", dir, "all");
		assertEquals(reaction("cat"), ObjectUtils.load(dir + "/all", "cat", "reaction"));
		assertEquals(reaction("dog"), ObjectUtils.load(dir + "/all", "dog", "reaction"));
	}

	@Test
	void changeSavePathLoadsTheListThereUntilReset() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		// A second list holding only dog is saved in dir/other, to be chosen as the new save
		// place.
		ObjectUtils.save(new ArrayList<Reaction>(List.of(reaction("dog"))), dir + "/other", "List", "reactions");
		clickLater(button(rk, "Change save path"));
		answer("", "Select a file");
		choose("Select save file", dir, "other");
		assertEquals(List.of(reaction("dog")), ReactionKeeper.reactions);
		// The chosen folder is kept in the preferences with a trailing slash; Gui.start removes it
		// again before the next test.
		assertEquals(dir + "/other/", ReactionKeeper.prefs.get("savepath", null));
		assertEquals("Reactions: 1", label(rk, "Reactions: "));

		clickLater(button(rk, "Change save path"));
		// Resetting loads the default folder again, where cat still is.
		answer("", "Reset to the default path");
		assertEquals(List.of(reaction("cat")), ReactionKeeper.reactions);
	}

	@Test
	void helpTabShowsTheHelpAndTheLinkOnTheCreditLine() throws Exception {
		ReactionKeeper rk = start();
		assertTrue(all(rk, JTextPane.class).get(2).getText().startsWith("Thanks for using Reaction Keeper!"));
		JLabel credit = all(rk, JLabel.class).get(all(rk, JLabel.class).size() - 1);
		// Hovering over the window's last label, the credit line, changes its text to the link
		// prompt.
		press(credit, MouseEvent.MOUSE_ENTERED);
		assertEquals("Click here to visit my site!", credit.getText());
	}
}
