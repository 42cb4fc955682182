/*
 * Drives the running program to add, delete and edit reactions, and checks that each change shows
 * at once in the reaction count, the list-file size label, the Find tab's tiles and the saved list
 * file. Each test begins with Gui.start, which closes earlier windows and empties the save folder.
 * Clicks go through Gui.click, which waits on the event thread, so each assertion sees the state
 * after the handler has run.
 */
package com.galsanix.ReactionKeeper;

import static com.galsanix.ReactionKeeper.Gui.*;
import static com.galsanix.ReactionKeeper.ReactionKeeperTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galsanix.ReactionKeeper.panels.AddPanel;
import com.galsanix.ReactionKeeper.panels.FindPanel;
import com.galsanix.ReactionKeeper.panels.ReactionPreviewPanel;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/**
 * Changes to the list reach the Find and Advanced Settings tabs and the shown results.
 */
class ListChangesTest {

	/**
	 * Show all fills the Find tab with one tile per reaction, and releasing the mouse on the tile
	 * named open opens the reaction window; if no name matches, no window is opened.
	 */
	static FindPanel showAll(ReactionKeeper rk, String open) throws Exception {
		FindPanel find = all(rk, FindPanel.class).get(0);
		click(button(find, "Show all"));
		for (ReactionPreviewPanel tile : all(find, ReactionPreviewPanel.class))
			if (tile.getReaction().getName().equals(open))
				press(tile, MouseEvent.MOUSE_RELEASED);
		return find;
	}

	@Test
	void addingCountsTheReactionsAndEnablesShowAll() throws Exception {
		ReactionKeeper rk = start();
		// Read before any add, so the later checks can see that adding rewrote the list file.
		String size = label(rk, "Size of list file: ");
		AddPanel add = all(rk, AddPanel.class).get(0);
		for (String name : new String[] { "cat", "dog" }) {
			all(add, JTextField.class).get(0).setText(name);
			click(button(add, "Add"));
		}
		assertEquals("Reactions: 2", label(rk, "Reactions: "));
		assertTrue(button(rk, "Show all").isEnabled());
		assertNotEquals(size, label(rk, "Size of list file: "));
		// The label must match the size the program cached after its last save.
		assertEquals("Size of list file: " + ReactionKeeper.cachedSaveSizeString, label(rk, "Size of list file: "));
	}

	@Test
	void deletingFromTheReactionWindowDropsItFromResultsAndCount() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		rk.addReaction(reaction("dog"));
		String size = label(rk, "Size of list file: ");
		FindPanel find = showAll(rk, "cat");
		click(button(ReactionKeeper.display, "Delete"));
		assertEquals(List.of("dog"), shown(find));
		assertEquals("Reactions: 1", label(rk, "Reactions: "));
		assertNotEquals(size, label(rk, "Size of list file: "));
		// saved() reads the list file from disk, so this shows the deletion was written and not
		// only shown.
		assertEquals(List.of(reaction("dog")), saved());
		click(null);
		assertFalse(ReactionKeeper.display.isShowing());
	}

	@Test
	void editingAndSavingRenamesTheTile() throws Exception {
		ReactionKeeper rk = start();
		rk.addReaction(reaction("cat"));
		FindPanel find = showAll(rk, "cat");
		click(button(ReactionKeeper.display, "Edit"));
		List<JTextPane> panes = all(ReactionKeeper.display, JTextPane.class);
		panes.get(0).setText("grumpy cat");
		// The tags text has an empty entry and stray spaces; saving keeps only a and b, which the
		// pane then shows joined by ", ".
		panes.get(2).setText("a, ,b ");
		click(button(ReactionKeeper.display, "Save"));
		assertEquals(List.of("grumpy cat"), shown(find));
		// Reaction.equals ignores the date added, so a new Reaction with the same name, URL and
		// tags equals the saved one.
		Reaction grumpy = new Reaction("grumpy cat", reaction("cat").getURL());
		grumpy.addTag("a");
		grumpy.addTag("b");
		assertEquals(List.of(grumpy), saved());
		assertEquals("a, b", panes.get(2).getText());
	}
}
