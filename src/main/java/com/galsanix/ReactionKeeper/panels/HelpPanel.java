package com.galsanix.ReactionKeeper.panels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * <b>HelpPanel</b>
 * <p>
 * Gives the user basic help for the software.
 */
public class HelpPanel extends JPanel {
	
	private static final long serialVersionUID = -2493764556992767326L;

	/**
	 * The generic help text.
	 */
	private JTextPane help;
	
	/**
	 * Copyright label that links to the author's site.
	 */
	private JLabel copyright;
	
	/**
	 * Panel constructor.
	 */
	public HelpPanel() {
		super();

		initElements();
		addElements();
		setLayout(getSpringLayout());
	}

	/**
	 * Inits the copyright label and the help text.
	 */
	private void initElements() {
		// The trailing spaces pad the right-aligned text away from the edge; mouseExited must
		// restore exactly this string.
		copyright = new JLabel("\u00a9 author 2014    ");
		copyright.setToolTipText("http://author.example/");
		copyright.setFont(new Font("Sans-Serif", Font.ITALIC, 10));
		copyright.setForeground(Color.gray);
		copyright.setHorizontalAlignment(SwingConstants.RIGHT);
		// Any exception while setting the cursor or the listener is printed, and the panel is
		// still built without the link behaviour.
		try {
			copyright.setCursor(new Cursor(Cursor.HAND_CURSOR));
			copyright.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					copyright.setText("Click here to visit my site!");
				}

				public void mouseExited(MouseEvent e) {
					copyright.setText("\u00a9 author 2014    ");
				}

				public void mouseClicked(MouseEvent arg0) {
					if (Desktop.isDesktopSupported())
						try {
							// browse can throw for a bad URI or when no browser can be launched;
							// the error is only printed.
							Desktop.getDesktop().browse(new URI("http://author.example/"));
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					else {
						// This branch runs only when the Desktop API is unavailable on this
						// platform.
						JOptionPane pane = new JOptionPane("Could not open link.");
						// createDialog returns a modal dialog, so setVisible blocks until it is
						// dismissed; then it is disposed.
						JDialog dialog = pane.createDialog(HelpPanel.this, "");
						dialog.setVisible(true);
						dialog.dispose();
					}
				}
			});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		help = new JTextPane();
		help.setText("Thanks for using Reaction Keeper!\n\nThe point of this program is to keep all your reaction GIFs/images in one, easily accessible place.\n\nTo get started go to the Add tab and fill out the form. "
				+ "The tags will help you find your reactions quicker in the future so remember to include some.\n\nTo find a reaction go to the Find tab and fill out the search form. When you hit the Search"
				+ " button the results will be displayed on the right side.\n\nTo have a look at advanced settings go to the Advanced Settings tab. Hover over each button to find out its purpose.");
		// With a null background the pane takes its parent's colour, so the text blends into the
		// panel.
		help.setEditable(false);
		help.setBackground(null);
	}

	/**
	 * Adds all components to the tab.
	 */
	private void addElements() {
		add(copyright);
		add(help);
	}

	/**
	 * Returns the <code>SpringLayout</code> for this panel.
	 */
	private SpringLayout getSpringLayout() {
		SpringLayout l = new SpringLayout();

		//region Constraints
		l.putConstraint(SpringLayout.WEST, copyright, 5, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.EAST, copyright, -5, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.NORTH, help, 5, SpringLayout.NORTH, this);
		l.putConstraint(SpringLayout.SOUTH, help, -6, SpringLayout.NORTH, copyright);
		l.putConstraint(SpringLayout.WEST, help, 5, SpringLayout.WEST, this);
		l.putConstraint(SpringLayout.EAST, help, -5, SpringLayout.EAST, this);
		l.putConstraint(SpringLayout.SOUTH, copyright, -5, SpringLayout.SOUTH, this);
		//endregion

		return l;
	}
}
