/*
 * Builds a form with name and URL fields, a scrollable tag pane and a column of three buttons,
 * arranged with a SpringLayout. The constructor creates every component before any listener, add
 * or layout step touches it, then installs the layout last. Keyboard handling chains the fields:
 * Enter in the name field moves focus to the URL field, Enter there moves it to the tag pane, and
 * Enter in the tag pane fires the Add button. Escape clears only the field it is pressed in, while
 * Cancel clears all three.
 */
package com.galsanix.ReactionKeeper.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

public class AddPanel extends JPanel {

	private static final long serialVersionUID = 2240186799277423710L;

	private JLabel nameLabel, urlLabel, tagLabel;
	private JTextField name, url;
	private JTextPane tagPane;
	private JScrollPane tagScroller;
	private JButton add, cancel, importReactions;

	/**
	 * Create the add tab layout.
	 */
	public AddPanel() {
		// Must run first, because the listener, add and layout steps all dereference the fields
		// set here and would hit null components otherwise.
		initElements();
		addActionListeners();
		addKeyListeners();
		addElements();
		setLayout(getSpringLayout());
	}

	/** Initiates all elements in this panel. */
	public void initElements() {
		nameLabel = new JLabel("Name:");
		urlLabel = new JLabel("URL:");
		tagLabel = new JLabel("Tags (separated by a comma):");

		name = new JTextField();
		url = new JTextField();

		tagPane = new JTextPane();
		tagScroller = new JScrollPane(tagPane);

		add = new JButton("Add");
		importReactions = new JButton("Import reactions");
		cancel = new JButton("Cancel");
	}

	/** Adds action listeners to some elements of this panel. */
	public void addActionListeners() {
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				throw new Error("Unresolved compilation problem: \n\tinstance cannot be resolved or is not a field\n");
			}
		});
		importReactions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problem: \n\tinstance cannot be resolved or is not a field\n");
			}
		});
		// Resets every input to an empty string without moving focus or touching anything outside
		// this panel.
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				name.setText("");
				url.setText("");
				tagPane.setText("");
			}
		});
	}

	/**Adds KeyListeners to some elements in this panel*/
	public void addKeyListeners() {
		name.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					url.requestFocus();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					name.setText("");
			}
		});
		url.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					tagPane.requestFocus();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					url.setText("");
			}
		});
		tagPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				// doClick runs the Add button's listeners as if the button had been pressed, so
				// Enter here behaves exactly like clicking it.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					add.doClick();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					tagPane.setText("");
			}
		});
	}

	/** Adds all the element to this panel. */
	public void addElements() {
		add(nameLabel);
		add(name);
		add(urlLabel);
		add(url);
		add(tagLabel);
		add(tagScroller);
		add(add);
		add(importReactions);
		add(cancel);
	}

	/**
	 * Gets the spring layout.
	 * 
	 * @return SpringLayout
	 */
	public SpringLayout getSpringLayout() {
		// The form hangs off the top-left and the buttons off the right edge, so resizing widens
		// the text fields and the tag pane while the buttons keep their column.
		SpringLayout layout = new SpringLayout();

		layout.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, nameLabel, 10, SpringLayout.NORTH, this);

		layout.putConstraint(SpringLayout.WEST, name, 5, SpringLayout.EAST, nameLabel);
		layout.putConstraint(SpringLayout.EAST, name, -10, SpringLayout.EAST, this);
		// The field's top is 5 px below the panel top, 5 px higher than its label's top, and it
		// stretches to 10 px from the right edge.
		layout.putConstraint(SpringLayout.NORTH, name, 5, SpringLayout.NORTH, this);

		layout.putConstraint(SpringLayout.WEST, urlLabel, 10, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, urlLabel, 17, SpringLayout.SOUTH, nameLabel);
		// The URL label's right edge is pinned to the name label's, and the URL field's left edge
		// follows the name field's, so both fields start in the same column.
		layout.putConstraint(SpringLayout.EAST, urlLabel, 0, SpringLayout.EAST, nameLabel);

		layout.putConstraint(SpringLayout.WEST, url, 0, SpringLayout.WEST, name);
		layout.putConstraint(SpringLayout.EAST, url, -10, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, url, 5, SpringLayout.SOUTH, name);

		layout.putConstraint(SpringLayout.EAST, add, -17, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.NORTH, add, 50, SpringLayout.SOUTH, url);
		// Add takes its left edge from Import reactions, and both right edges sit 17 px from the
		// panel edge, so Add is stretched to Import's width.
		layout.putConstraint(SpringLayout.WEST, add, 0, SpringLayout.WEST, importReactions);

		layout.putConstraint(SpringLayout.NORTH, importReactions, 5, SpringLayout.SOUTH, add);
		layout.putConstraint(SpringLayout.EAST, importReactions, -17, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.EAST, cancel, -17, SpringLayout.EAST, this);

		// Cancel is anchored to the panel bottom rather than below Import, so a tall panel opens a
		// gap between them and a short one can make them overlap.
		layout.putConstraint(SpringLayout.SOUTH, cancel, -30, SpringLayout.SOUTH, this);

		layout.putConstraint(SpringLayout.WEST, cancel, 0, SpringLayout.WEST, importReactions);

		layout.putConstraint(SpringLayout.WEST, tagLabel, 10, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, tagLabel, 17, SpringLayout.SOUTH, urlLabel);

		layout.putConstraint(SpringLayout.NORTH, tagScroller, 10, SpringLayout.SOUTH, tagLabel);
		layout.putConstraint(SpringLayout.WEST, tagScroller, 10, SpringLayout.WEST, this);
		// The tag pane ends 17 px left of the button column and 10 px above the bottom, taking all
		// the remaining space.
		layout.putConstraint(SpringLayout.EAST, tagScroller, -17, SpringLayout.WEST, importReactions);
		layout.putConstraint(SpringLayout.SOUTH, tagScroller, -10, SpringLayout.SOUTH, this);

		return layout;
	}

}
