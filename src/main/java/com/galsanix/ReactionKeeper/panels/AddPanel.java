/*
 * Collects a name, a URL and comma-separated tags, builds a Reaction from them, hands it to the
 * shared ReactionKeeper.instance, then clears the form. The constructor must create the components
 * first, because the listener, element and layout steps all read the fields that initElements
 * sets. Enter moves focus from name to URL to tags, and in the tag pane it clicks Add; Escape
 * clears the focused field. A SpringLayout stacks the inputs on the left and puts the buttons in a
 * right-hand column.
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.Reaction;
import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

/**
 * <b>AddPanel</b>
 * <p>
 * Gets name, URL and/or tags from the user then creates a <code>Reaction</code> object and adds it to the list.
 */
public class AddPanel extends JPanel {
	
	private static final long serialVersionUID = 2240186799277423710L;

	/**
	 * Name label.
	 */
	private JLabel nameLabel;
	
	/**
	 * URL label.
	 */
	private JLabel urlLabel;
	
	/**
	 * Tag label.
	 */
	private JLabel tagLabel;

	/**
	 * Name input field.
	 */
	private JTextField name;

	/**
	 * URL input field.
	 */
	private JTextField url;

	/**
	 * Tag input field.
	 */
	private JTextPane tagPane;

	/**
	 * Tag pane scroller.
	 */
	private JScrollPane tagScroller;

	/**
	 * Button used to add.
	 */
	private JButton add;
	/**
	 * Button used to import reactions.
	 */
	private JButton importReactions;
	/**
	 * Button used to cancel adding.
	 */
	private JButton cancel;

	/**
	 * Panel constructor.
	 */
	public AddPanel() {
		// This must run first: every later step reads the component fields, which are null until
		// it has run.
		initElements();
		addActionListeners();
		addKeyListeners();
		addElements();
		// The layout is set after the components are added; its constraints refer to those same
		// component instances.
		setLayout(getSpringLayout());
	}

	/**
	 * Inits all labels, input fields and buttons.
	 */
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

	/**
	 * Adds <code>ActionListener</code>s to all buttons.
	 */
	public void addActionListeners() {
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The reaction is built from the raw name and URL text, which is not trimmed and
				// may be empty.
				Reaction r = new Reaction(name.getText(), url.getText());
				// Tags are split on commas only. For "cat, funny,,  " the pieces are "cat", "
				// funny", "" and "  "; the two blank ones are skipped and the rest are trimmed,
				// giving "cat" and "funny". try-with-resources closes the Scanner.
				try (Scanner tagParser = new Scanner(tagPane.getText()))
				{
					tagParser.useDelimiter(",");
					while (tagParser.hasNext()) {
						String tag = tagParser.next();
						if (tag.trim().length() > 0)
							r.addTag(tag.trim());
					}
					// The fields are cleared only after the reaction has been passed on, so if
					// addReaction throws, the input stays for another try.
					ReactionKeeper.instance.addReaction(r);
					name.setText("");
					url.setText("");
					tagPane.setText("");
				}
			}
		});

		importReactions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ReactionKeeper.instance.importReactions();
			}
		});

		// Cancel clears all three fields and creates nothing.
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				name.setText("");
				url.setText("");
				tagPane.setText("");
			}
		});
	}

	/**
	 * Adds <code>KeyListener</code>s to all input fields.
	 */
	public void addKeyListeners() {
		name.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					url.requestFocus();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					name.setText("");
			}
		});
		url.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					tagPane.requestFocus();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					url.setText("");
			}
		});
		tagPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// doClick sends Enter through the same Add listener that a mouse click uses.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					add.doClick();
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					tagPane.setText("");
			}
		});
	}

	/**
	 * Adds all components to the tab.
	 */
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
	 * Returns the <code>SpringLayout</code> for this panel.
	 */
	public SpringLayout getSpringLayout() {
		//region Constraints
		SpringLayout l = new SpringLayout();
		// Labels sit 10 px from the left edge. Each text field starts 5 px right of the name label
		// and stretches to 10 px from the right edge, and url copies name's left edge so the two
		// fields line up.
		l.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.NORTH, nameLabel, 10, SpringLayout.NORTH, this);

		l.putConstraint(SpringLayout.WEST, name, 5, SpringLayout.EAST, nameLabel);
		l.putConstraint(SpringLayout.EAST, name, -10, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.NORTH, name, 5, SpringLayout.NORTH, this);

		l.putConstraint(SpringLayout.WEST, urlLabel, 10, SpringLayout.WEST, this);
		// The 17 px gap below the name label lines the URL label up roughly with the URL field,
		// which sits 5 px under the taller name field.
		l.putConstraint(SpringLayout.NORTH, urlLabel, 17, SpringLayout.SOUTH, nameLabel);
		l.putConstraint(SpringLayout.EAST, urlLabel, 0, SpringLayout.EAST, nameLabel);

		l.putConstraint(SpringLayout.WEST, url, 0, SpringLayout.WEST, name);
		l.putConstraint(SpringLayout.EAST, url, -10, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.NORTH, url, 5, SpringLayout.SOUTH, name);

		// Add, Import and Cancel share a right column whose edge is 17 px from the panel edge. Add
		// sits 50 px below the URL field, Import 5 px below Add, and Cancel is pinned 30 px above
		// the bottom; the left edges of Add and Cancel follow Import's.
		l.putConstraint(SpringLayout.EAST, add, -17, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.NORTH, add, 50, SpringLayout.SOUTH, url);

		l.putConstraint(SpringLayout.WEST, add, 0, SpringLayout.WEST, importReactions);
		l.putConstraint(SpringLayout.NORTH, importReactions, 5, SpringLayout.SOUTH, add);
		l.putConstraint(SpringLayout.EAST, importReactions, -17, SpringLayout.EAST, this);

		l.putConstraint(SpringLayout.EAST, cancel, -17, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.SOUTH, cancel, -30, SpringLayout.SOUTH, this);
		l.putConstraint(SpringLayout.WEST, cancel, 0, SpringLayout.WEST, importReactions);

		l.putConstraint(SpringLayout.WEST, tagLabel, 10, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.NORTH, tagLabel, 17, SpringLayout.SOUTH, urlLabel);

		// The tag scroller fills the space from 10 px below its label down to 10 px above the
		// bottom, stopping 17 px short of the button column, so it grows with the panel.
		l.putConstraint(SpringLayout.NORTH, tagScroller, 10, SpringLayout.SOUTH, tagLabel);
		l.putConstraint(SpringLayout.WEST, tagScroller, 10, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.EAST, tagScroller, -17, SpringLayout.WEST, importReactions);
		l.putConstraint(SpringLayout.SOUTH, tagScroller, -10, SpringLayout.SOUTH, this);
		//endregion

		return l;
	}
}
