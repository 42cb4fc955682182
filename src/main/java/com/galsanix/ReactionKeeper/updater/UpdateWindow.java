/*
 * Modal dialog, owned by ReactionKeeper.instance, that offers an update. It shows the new version
 * string, how many builds behind the user is, and the change log in a scroll pane. Its labels read
 * UpdateChecker's static fields when the dialog is built, so those must already be loaded. Yes
 * hides the dialog and starts UpdateChecker.update(); No only hides it.
 */
package com.galsanix.ReactionKeeper.updater;

import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class UpdateWindow extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel panel = new JPanel();
	private JLabel notif = new JLabel("Version " + UpdateChecker.verString + " of Reaction Keeper is available!");
	private JLabel conf = new JLabel("Would you like to update?");
	/**
	 * Uses the singular only for exactly one: 1 gives "1 version", 3 gives "3 versions".
	 */
	private JLabel outdate = new JLabel("(You are " + UpdateChecker.outdate + (UpdateChecker.outdate == 1 ? " version" : " versions") + " behind)");
	private JButton yesButton = new JButton("Yes");
	private JButton noButton = new JButton("No");
	private JScrollPane changes;
	
	public UpdateWindow(final UpdateChecker updateChecker) {
		// The true argument makes the dialog modal, blocking input to the main window while it is
		// open.
		super(ReactionKeeper.instance, true);
		setTitle("I can haz updaet plz?");
		setSize(300, 480);
		setLocationRelativeTo(null);
		setResizable(false);
		
		// With no layout manager, each component's setBounds sets its fixed position and size in
		// the 300 by 480 window.
		panel.setLayout(null);
		panel.setBounds(0, 0, 300, 150);
		setContentPane(panel);
		
		notif.setBounds(0, 0, 300, 30);
		notif.setHorizontalAlignment(JLabel.CENTER);
		panel.add(notif);
		
		conf.setBounds(0, 20, 300, 30);
		conf.setHorizontalAlignment(JLabel.CENTER);
		panel.add(conf);
		
		outdate.setBounds(0, 55, 300, 30);
		outdate.setHorizontalAlignment(JLabel.CENTER);
		panel.add(outdate);
		
		JTextPane changelog = new JTextPane();
		// Trims the change log and removes every run of eight spaces, so indentation carried over
		// from the XML text does not appear.
		changelog.setText(UpdateChecker.changes.trim().replace("        ", ""));
		changelog.setEditable(false);
		
		changes = new JScrollPane(changelog);
		changes.setBounds(10, 105, 280, 300);
		panel.add(changes);
		
		yesButton.setBounds(65, 420, 80, 25);
		yesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden before update() starts its background download.
				setVisible(false);
				updateChecker.update();
			}
		});
		panel.add(yesButton);
		
		noButton.setBounds(155, 420, 80, 25);
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		panel.add(noButton);
	}
}
