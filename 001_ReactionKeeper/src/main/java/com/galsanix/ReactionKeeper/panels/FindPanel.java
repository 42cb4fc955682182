/*
 * Provides a search form on the left and a fixed-width results panel on the right. The Search
 * button turns the name field and the comma-separated tag pane into optional criteria and hands
 * them to search, which filters ReactionKeeper.reactions and passes the matches to the
 * ResultsPanel. Show all passes the whole list unfiltered. updateListSize refreshes the count
 * label, the Show all button and the results panel from a count supplied by the caller.
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.Reaction;
import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class FindPanel extends JPanel {

	private static final long serialVersionUID = 451550865227601316L;

	private JTextField nameSearch;
	private JScrollPane tagScroller;
	private JTextPane tagSearch;
	private JLabel nameLabel, tagLabel, listSize;
	private ResultsPanel resultPanel;
	private JButton search, all;

	/**
	 * Create the panel.
	 */
	public FindPanel(int listSize) {
		initElements(listSize);
		addActionListeners();
		addKeyListeners();
		addElements();
		setLayout(getSpringLayout());
	}

	/**
	 * Initiates all elements in this panel.
	 * 
	 * @param listSize
	 */
	private void initElements(int listSize) {
		nameLabel = new JLabel("Name:");
		nameSearch = new JTextField();
		tagLabel = new JLabel("Tags (separated by a comma):");
		tagSearch = new JTextPane();
		tagScroller = new JScrollPane(tagSearch);
		// With the scrollbar always shown, the pane's width doesn't jump when tags outgrow its
		// height; each scroll step moves one pixel.
		tagScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tagScroller.getVerticalScrollBar().setUnitIncrement(1);

		search = new JButton("Search");
		all = new JButton("Show all");
		// Enablement here comes from the live list size, not from the listSize argument, which
		// only feeds the label text.
		if (ReactionKeeper.reactions.size() == 0)
			all.setEnabled(false);

		this.listSize = new JLabel("Reactions: " + listSize);
		this.listSize.setHorizontalAlignment(SwingConstants.CENTER);
		this.listSize.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		resultPanel = new ResultsPanel();
		resultPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
	}

	/** Adds all the elements to this panel. */
	private void addElements() {
		add(nameLabel);
		add(nameSearch);
		add(tagLabel);
		add(tagScroller);
		add(search);
		add(all);
		add(listSize);
		add(resultPanel);
	}

	/** Adds the action listeners to some elements in this panel. */
	private void addActionListeners() {
		search.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ArrayList<String> tags = new ArrayList<String>();
				// Splits on commas, trims each piece and drops blanks, so "funny, sad,, " yields
				// [funny, sad].
				Scanner tagParser = new Scanner(tagSearch.getText());
				tagParser.useDelimiter(",");
				while (tagParser.hasNext()) {
					String tag = tagParser.next();
					if (tag.trim().length() > 0)
						tags.add(tag.trim());
				}
				// An empty tag list or empty name becomes null, which search treats as an unused
				// criterion; this button always passes null for the date.
				if (tags.size() == 0)
					tags = null;
				search(ReactionKeeper.reactions, nameSearch.getText().length() == 0 ? null : nameSearch.getText(), tags, null);
			}
		});
		all.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				show(ReactionKeeper.reactions);
			}
		});
	}

	/**Adds KeyListeners to some elements in this panel.*/
	public void addKeyListeners() {
		nameSearch.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					tagSearch.requestFocus();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					nameSearch.setText("");
			}
		});
		tagSearch.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					search.doClick();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					tagSearch.setText("");
			}
			public void keyReleased(KeyEvent e) {
				// Runs on release, after the pane has handled Enter, and trims away the line break
				// that Enter typed into the tag text.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					tagSearch.setText(tagSearch.getText().trim());
			}
		});
	}

	/**
	 * Gets the spring layout.
	 * 
	 * @return SpringLayout
	 */
	private SpringLayout getSpringLayout() {
		SpringLayout layout = new SpringLayout();

		layout.putConstraint(SpringLayout.NORTH, nameLabel, 10, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, this);

		layout.putConstraint(SpringLayout.NORTH, nameSearch, 5, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.WEST, nameSearch, 5, SpringLayout.EAST, nameLabel);
		layout.putConstraint(SpringLayout.EAST, nameSearch, -20, SpringLayout.WEST, resultPanel);

		layout.putConstraint(SpringLayout.NORTH, tagLabel, 10, SpringLayout.SOUTH, nameLabel);
		layout.putConstraint(SpringLayout.WEST, tagLabel, 10, SpringLayout.WEST, this);

		layout.putConstraint(SpringLayout.NORTH, tagScroller, 5, SpringLayout.SOUTH, tagLabel);
		layout.putConstraint(SpringLayout.WEST, tagScroller, 10, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, tagScroller, -20, SpringLayout.WEST, resultPanel);
		// The bottom stops 42 px above the panel edge to leave a row for Show all and Search,
		// which hang 2 px under the pane on the left and right.
		layout.putConstraint(SpringLayout.SOUTH, tagScroller, -42, SpringLayout.SOUTH, this);

		layout.putConstraint(SpringLayout.NORTH, all, 2, SpringLayout.SOUTH, tagScroller);
		layout.putConstraint(SpringLayout.WEST, all, 10, SpringLayout.WEST, this);

		layout.putConstraint(SpringLayout.NORTH, search, 2, SpringLayout.SOUTH, tagScroller);
		layout.putConstraint(SpringLayout.EAST, search, -20, SpringLayout.WEST, resultPanel);

		layout.putConstraint(SpringLayout.NORTH, listSize, 7, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.EAST, listSize, -7, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.WEST, listSize, -250, SpringLayout.EAST, this);

		layout.putConstraint(SpringLayout.NORTH, resultPanel, 5, SpringLayout.SOUTH, listSize);
		layout.putConstraint(SpringLayout.EAST, resultPanel, -7, SpringLayout.EAST, this);
		// The count label and the results share the right column: its left edge is 250 px and its
		// right edge 7 px from the panel's right edge, so the column is 243 px wide at any window
		// size, and the form's right side keeps 20 px from it.
		layout.putConstraint(SpringLayout.WEST, resultPanel, -250, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, resultPanel, -5, SpringLayout.SOUTH, this);

		return layout;
	}

	/**
	 * Updates the list size and the "Show all" button.
	 * 
	 * @param listSize
	 */
	public void updateListSize(int listSize) {
		this.listSize.setText("Reactions: " + listSize);
		if (listSize == 0)
			all.setEnabled(false);
		else
			all.setEnabled(true);
		// Asks the results panel to recheck only after the label and button reflect the new count.
		resultPanel.recheck();
	}

	/**
	 * Initiates a show action with the given list, essentially just shows all the reactions.
	 * 
	 * @param reactions
	 *            ArrayList of Reaction objects.
	 */
	public void show(ArrayList<Reaction> reactions) {
		resultPanel.show(reactions);
	}

	/**
	 * Searches a list of reactions based on the given criteria and presents the results on a list.
	 * 
	 * @param reactions
	 *            ArrayList of Reaction objects that have to be searched.
	 * @param name
	 *            The name to search for.
	 * @param tags
	 *            The tags to search for.
	 * @param dateAdded
	 *            The date to search for.
	 */
	public void search(ArrayList<Reaction> reactions, String name, ArrayList<String> tags, Date dateAdded) {
		// With an empty list nothing is shown, so the results panel keeps whatever it displayed
		// before.
		if (reactions.size() == 0)
			return;
		ArrayList<Reaction> results = new ArrayList<Reaction>();
		// Criteria are ORed: a reaction is kept if its name matches, or if it carries every search
		// tag, or if its date equals dateAdded. With name "cat" and tags [funny, sad], "Happy Cat"
		// tagged [funny] matches by name, and "Dog" tagged [funny, sad, old] matches by tags.
		for (Reaction r : reactions) {
			if (name != null) {
				// Case-insensitive substring test; any name that passes equalsIgnoreCase also
				// passes contains.
				if ((r.getName().equalsIgnoreCase(name) || r.getName().toLowerCase().contains(name.toLowerCase())) && !results.contains(r)) {
					results.add(r);
					continue;
				}
			}
			if (tags != null) {
				boolean add = true;
				for (String tag : tags) {
					// Tags are compared exactly through getTags().contains, so case and spelling
					// must match a stored tag.
					if (!r.getTags().contains(tag) && !results.contains(r)) {
						add = false;
						break;
					}
				}
				if (add)
					results.add(r);
				if (results.contains(r))
					continue;
			}
			if (dateAdded != null) {
				// Date.equals compares milliseconds, so this needs the exact same instant, not
				// just the same day.
				if (dateAdded.equals(r.getDateAdded()) && !results.contains(r))
					results.add(r);
			}
		}
		// When every criterion is null no reaction passes, and an empty list is handed to the
		// results panel.
		resultPanel.show(results);
	}

}
