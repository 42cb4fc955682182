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
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * <b>FindPanel</b>
 * <p>
 * Gets search parameters from the user then outputs it to screen using a <code>ResultsPanel</code>.
 */
public class FindPanel extends JPanel {
	
	private static final long serialVersionUID = 451550865227601316L;

	/**
	 * Name search input field.
	 */
	private JTextField nameSearch;

	/**
	 * Tag search pane scroller.
	 */
	private JScrollPane tagScroller;

	/**
	 * Tag search input field.
	 */
	private JTextPane tagSearch;

	/**
	 * Name input label.
	 */
	private JLabel nameLabel;

	/**
	 * Tag input label.
	 */
	private JLabel tagLabel;

	/**
	 * List size label.
	 */
	private JLabel listSize;

	/**
	 * <code>ResultsPanel</code> used to display the results.
	 */
	private ResultsPanel resultPanel;

	/**
	 * Button used to search.
	 */
	private JButton search;

	/**
	 * Button used to display all the reactions in the list.
	 */
	private JButton all;

	/**
	 * Panel constructor.
	 * 
	 * @param listSize number of reactions shown in the list size label
	 */
	public FindPanel(int listSize) {
		super();
		initElements(listSize);
		addActionListeners();
		addKeyListeners();
		addElements();
		setLayout(getSpringLayout());
	}

	/**
	 * Inits all labels, input fields, buttons and the results panel.
	 */
	private void initElements(int listSize) {
		nameLabel = new JLabel("Name:");
		nameSearch = new JTextField();
		tagLabel = new JLabel("Tags (separated by a comma):");
		tagSearch = new JTextPane();
		tagScroller = new JScrollPane(tagSearch);
		// With the scroll bar always shown, the text area's width does not change as lines are
		// added. A unit increment of 1 scrolls one pixel per arrow click.
		tagScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tagScroller.getVerticalScrollBar().setUnitIncrement(1);
		search = new JButton("Search");
		all = new JButton("Show all");
		// The starting enabled state follows the shared list. Afterwards updateListSize keeps it
		// in step with the count passed to it.
		if (ReactionKeeper.reactions.size() == 0)
			all.setEnabled(false);
		// The label shows the constructor argument, not reactions.size(), so the caller must pass
		// the matching count.
		this.listSize = new JLabel("Reactions: " + listSize);
		this.listSize.setHorizontalAlignment(SwingConstants.CENTER);
		this.listSize.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		resultPanel = new ResultsPanel();
		resultPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
	}

	/**
	 * Adds all components to the tab.
	 */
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

	/**
	 * Adds <code>ActionListener</code>s to all buttons.
	 */
	private void addActionListeners() {
		search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ArrayList<String> tags = new ArrayList<String>();
				try (Scanner tagParser = new Scanner(tagSearch.getText()))
				{
					tagParser.useDelimiter(",");
					while (tagParser.hasNext()) {
						String tag = tagParser.next();
						if (tag.trim().length() > 0)
							tags.add(tag.trim());
					}
					// An empty name or tag list is turned into null so search skips that
					// criterion. An empty string is contained in every name, and an empty tag list
					// would pass every reaction.
					if (tags.size() == 0)
						tags = null;
					// The name is not trimmed, so a lone space searches for names containing a
					// space. Date is always null from this button.
					search(ReactionKeeper.reactions, nameSearch.getText().length() == 0 ? null : nameSearch.getText(), tags, null);
				}
			}
		});
		all.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				show(ReactionKeeper.reactions);
			}
		});
	}

	/**
	 * Adds <code>KeyListener</code>s to all input fields.
	 */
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

			// The pane still handles the Enter key itself after keyPressed, so trimming on release
			// strips the line break it leaves behind.
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					tagSearch.setText(tagSearch.getText().trim());
			}
		});
	}

	/**
	 * Generates and returns the corresponding <code>SpringLayout</code>.
	 */
	private SpringLayout getSpringLayout() {
		//region Constraints
		SpringLayout l = new SpringLayout();
		l.putConstraint(SpringLayout.NORTH, nameLabel, 10, SpringLayout.NORTH, this);
		l.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, this);

		l.putConstraint(SpringLayout.NORTH, nameSearch, 5, SpringLayout.NORTH, this);
		l.putConstraint(SpringLayout.WEST, nameSearch, 5, SpringLayout.EAST, nameLabel);
		l.putConstraint(SpringLayout.EAST, nameSearch, -20, SpringLayout.WEST, resultPanel);

		l.putConstraint(SpringLayout.NORTH, tagLabel, 10, SpringLayout.SOUTH, nameLabel);
		l.putConstraint(SpringLayout.WEST, tagLabel, 10, SpringLayout.WEST, this);

		l.putConstraint(SpringLayout.NORTH, tagScroller, 5, SpringLayout.SOUTH, tagLabel);
		l.putConstraint(SpringLayout.WEST, tagScroller, 10, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.EAST, tagScroller, -20, SpringLayout.WEST, resultPanel);
		// The 42 px under the tag box holds the Search and Show all buttons, placed 2 px below it.
		l.putConstraint(SpringLayout.SOUTH, tagScroller, -42, SpringLayout.SOUTH, this);

		l.putConstraint(SpringLayout.NORTH, all, 2, SpringLayout.SOUTH, tagScroller);
		l.putConstraint(SpringLayout.WEST, all, 10, SpringLayout.WEST, this);

		l.putConstraint(SpringLayout.NORTH, search, 2, SpringLayout.SOUTH, tagScroller);
		l.putConstraint(SpringLayout.EAST, search, -20, SpringLayout.WEST, resultPanel);

		l.putConstraint(SpringLayout.NORTH, listSize, 7, SpringLayout.NORTH, this);
		l.putConstraint(SpringLayout.EAST, listSize, -7, SpringLayout.EAST, this);
		// In the results column, listSize and resultPanel both span from 250 px to 7 px left of
		// the right edge, i.e. 243 px wide. The left-side controls stop 20 px short of it.
		l.putConstraint(SpringLayout.WEST, listSize, -250, SpringLayout.EAST, this);

		l.putConstraint(SpringLayout.NORTH, resultPanel, 5, SpringLayout.SOUTH, listSize);
		l.putConstraint(SpringLayout.EAST, resultPanel, -7, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.WEST, resultPanel, -250, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.SOUTH, resultPanel, -5, SpringLayout.SOUTH, this);
		//endregion

		return l;
	}

	/**
	 * Updates the displayed list size number.
	 * 
	 * @param listSize the new number of reactions
	 */
	public void updateListSize(int listSize) {
		this.listSize.setText("Reactions: " + listSize);
		if (listSize == 0)
			all.setEnabled(false);
		else
			all.setEnabled(true);
		resultPanel.recheck();
	}

	/**
	 * Displays the entire given list.
	 * 
	 * @param reactions the reactions to display
	 */
	public void show(ArrayList<Reaction> reactions) {
		resultPanel.show(reactions);
	}

	/**
	 * Searches the given list based on the parameters.
	 * 
	 * @param reactions the list to search
	 * @param name part of a name to match, or null
	 * @param tags tags that must all be present, or null
	 * @param date date the reaction was added, or null
	 */
	public void search(ArrayList<Reaction> reactions, String name, ArrayList<String> tags, Date date) {
		// An empty list returns before anything is shown, so the results panel keeps its previous
		// content.
		if (reactions.size() == 0)
			return;
		ArrayList<Reaction> results = new ArrayList<Reaction>();
		// Criteria are combined with OR. A reaction matching the name is added and skips the other
		// tests; otherwise it needs every tag, or failing that the date. With all three null the
		// results are empty.
		for (Reaction r : reactions) {
			// The name match is a case-insensitive substring test, so "CAT" finds both "Cats" and
			// "concatenate".
			if (name != null && (r.getName().equalsIgnoreCase(name) || r.getName().toLowerCase().contains(name.toLowerCase())) && !results.contains(r)) {
				results.add(r);
				continue;
			}
			if (tags != null) {
				boolean add = true;
				for (String tag : tags) {
					// Tags are compared exactly and case-sensitively against the trimmed input.
					// With tags ["cat","funny"], a reaction tagged only "cat" is not added.
					if (!r.getTags().contains(tag) && !results.contains(r)) {
						add = false;
						break;
					}
				}
				if (add)
					results.add(r);
				// Once a reaction is added by its tags, the date test is skipped.
				if (results.contains(r))
					continue;
			}
			if (date != null && date.equals(r.getDateAdded()) && !results.contains(r))
				results.add(r);
		}
		resultPanel.show(results);
	}
}
