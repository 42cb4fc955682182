/*
 * Displays a read-only block of usage instructions above a small grey credit label that acts as a
 * link. Hovering swaps the label text to an invitation, and leaving restores it. A click opens a
 * web page in the system browser when java.awt.Desktop is supported and otherwise shows a modal
 * message. The SpringLayout pins the label to the bottom edge and lets the text fill everything
 * above it.
 */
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

public class HelpPanel extends JPanel {

	private static final long serialVersionUID = -2493764556992767326L;

	private JTextPane help;
	private JLabel copyright;

	/**
	 * Create the panel.
	 */
	public HelpPanel() {
		initElements();
		addElements();
		setLayout(getSpringLayout());
	}

	/** Initiates all elements in this panel. */
	private void initElements() {
		copyright = new JLabel("© sample-dev 2014");
		copyright.setToolTipText("http://sample-dev.example/");
		copyright.setFont(new Font("Sans-Serif", Font.ITALIC, 10));
		copyright.setForeground(Color.gray);
		copyright.setHorizontalAlignment(SwingConstants.RIGHT);
		// Failures while setting the hand cursor or attaching the mouse handler are printed and
		// swallowed, so the panel is still built, only without the link behaviour.
		try {
			copyright.setCursor(new Cursor(Cursor.HAND_CURSOR));
			copyright.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					copyright.setText("Click here to visit my site!");
				}

				@Override
				public void mouseExited(MouseEvent e) {
					// Must restore exactly the initial label text, since the hover text replaced
					// it.
					copyright.setText("© sample-dev 2014");
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// Any exception from browse, such as a malformed URI or a failure to launch
					// the browser, is printed, and the click has no visible effect.
					if (Desktop.isDesktopSupported()) {
						try {
							Desktop.getDesktop().browse(new URI("http://sample-dev.example/"));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						JOptionPane pane = new JOptionPane("Could not open link.");
						// The dialog's owner is this panel's window, its title is empty, and it is
						// disposed once dismissed.
						JDialog dialog = pane.createDialog(HelpPanel.this, "");
						dialog.setVisible(true);
						dialog.dispose();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		help = new JTextPane();
		help.setText("Thanks for using Reaction Keeper!\n\n" +
				"The point of this program is to keep all your reaction GIFs/images in one, " +
				"easily accessible place.\n\n" +
				"To get started go to the Add tab and fill out the form. " +
				"The tags will help you find your reactions quicker in the future so remember to include some.\n\n" +
				"To find a reaction go to the Find tab and fill out the search form. " +
				"When you hit the Search button the results will be displayed on the right side.\n\n" +
				"To have a look at advanced settings go to the Advanced Settings tab. " +
				"Hover over each button to find out its purpose.");
		help.setEditable(false);
		// A null background makes the pane take its parent's colour, so the text blends into the
		// panel.
		help.setBackground(null);
	}

	/** Adds all the elements to this panel. */
	private void addElements() {
		add(copyright);
		add(help);
	}

	/**
	 * Gets the spring layout.
	 * 
	 * @return SpringLayout
	 */
	private SpringLayout getSpringLayout() {
		SpringLayout layout = new SpringLayout();

		layout.putConstraint(SpringLayout.WEST, copyright, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, copyright, -5, SpringLayout.EAST, this);

		layout.putConstraint(SpringLayout.NORTH, help, 5, SpringLayout.NORTH, this);
		// The help text ends 6 px above the credit label, which sits 5 px above the panel bottom,
		// so the text grows and shrinks with the window.
		layout.putConstraint(SpringLayout.SOUTH, help, -6, SpringLayout.NORTH, copyright);
		layout.putConstraint(SpringLayout.WEST, help, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.EAST, help, -5, SpringLayout.EAST, this);

		layout.putConstraint(SpringLayout.SOUTH, copyright, -5, SpringLayout.SOUTH, this);

		return layout;
	}

}
