/*
 * Shows the cached save-file size and offers buttons that pass maintenance actions to
 * ReactionKeeper.instance: delete all reactions, delete the save folder, export, change the save
 * path and check for updates. With a null layout, each component is placed by absolute bounds in
 * one 530 px wide column, with a new row every 40 px starting at y = 10. The size label reads the
 * static ReactionKeeper.cachedSaveSizeString at construction, and update must be called to refresh
 * it after that value changes.
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * <b>AdvancedPanel</b>
 * <p>
 * A <code>JPanel</code> used for advanced settings.
 */
public class AdvancedPanel extends JPanel {
	
	private static final long serialVersionUID = -6944136032445439342L;
	
	/**
	 * Label displaying the size of the save file.
	 */
	private JLabel sizeLabel;
	/**
	 * Deletes all the reactions from the list.
	 */
	private JButton deleteAll;
	/**
	 * Deletes the actual list file.
	 */
	private JButton deleteFile;
	/**
	 * Exports all the reactions to a chosen file.
	 */
	private JButton exportAll;
	/**
	 * Lets the user change where the list is saved.
	 */
	private JButton changeSavePath;
	/**
	 * Lets the user manually check for updates.
	 */
	private JButton updateCheck;

	/**
	 * Constructor.
	 */
	public AdvancedPanel() {
		initElements();
		addElements();
		addListeners();
		// With no layout manager, the setBounds calls in initElements alone fix positions and
		// sizes, so nothing resizes with the panel.
		setLayout(null);
	}

	/**
	 * Initializes panel elements.
	 */
	private void initElements() {
		// The text comes from a cached static string, so the label shows whatever was cached when
		// the panel was built until update runs.
		sizeLabel = new JLabel("Size of list file: " + ReactionKeeper.cachedSaveSizeString);
		sizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sizeLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		sizeLabel.setBounds(10, 10, 530, 30);

		deleteAll = new JButton("Delete all reactions");
		deleteAll.setBounds(10, 50, 530, 30);
		deleteAll.setToolTipText("Deletes all the reactions in the reaction list. Leaves an empty list file.");

		deleteFile = new JButton("Delete save folder");
		deleteFile.setBounds(10, 90, 530, 30);
		deleteFile.setToolTipText("Deletes the actual list file. Will leave no traces on the computer.");

		exportAll = new JButton("Export all reactions");
		exportAll.setBounds(10, 130, 530, 30);
		exportAll.setToolTipText("Exports all the reactions in the list to a specified file.");

		changeSavePath = new JButton("Change save path");
		changeSavePath.setBounds(10, 170, 530, 30);
		// The tooltip captures savePath at construction; update does not refresh it.
		changeSavePath.setToolTipText("Changes the save file location. Does not transfer your old reactions. Current path: " + ReactionKeeper.savePath);

		updateCheck = new JButton("Check for updates");
		updateCheck.setBounds(10, 210, 530, 30);
		updateCheck.setToolTipText("Runs the update checker.");
	}

	/**
	 * Adds panel elements.
	 */
	private void addElements() {
		add(sizeLabel);
		add(deleteAll);
		add(deleteFile);
		add(exportAll);
		add(changeSavePath);
		add(updateCheck);
	}

	/**
	 * Adds <code>ActionListeners</code> to buttons.
	 */
	private void addListeners() {
		deleteAll.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// DEFAULT_OPTION gives a single OK button. Only a result of OK_OPTION deletes, so
				// closing the dialog any other way cancels.
				if (JOptionPane.showConfirmDialog(ReactionKeeper.instance, "Are you sure you want to delete all your reactions?", "Nooooooooooo.jpg", JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION)
					ReactionKeeper.instance.removeAllReactions();
			}
		});
		deleteFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JOptionPane.showConfirmDialog(ReactionKeeper.instance, "Are you sure you want to delete the save folder?\nYou will lose all your reactions.", "Surely you must be joking",
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION) {
					// After the delete call, the button reads "Deleted" for one second and then
					// returns to its label. The sleep runs on its own thread so the caller's
					// thread is not held.
					ReactionKeeper.instance.deleteSaveFile();
					new Thread(new Runnable() {
						public void run() {
							deleteFile.setText("Deleted");
							try {
								Thread.sleep(1000);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
							deleteFile.setText("Delete save folder");
						}
					}).start();
				}
			}
		});
		exportAll.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// FileDialog is modal, so setVisible returns once the user confirms or cancels. A
				// null directory means the dialog was cancelled, and then nothing is exported.
				FileDialog fd = new FileDialog(ReactionKeeper.instance, "Export to...");
				fd.setVisible(true);
				if (fd.getDirectory() != null)
					ReactionKeeper.instance.exportAll(new File(fd.getDirectory() + fd.getFile()));
			}
		});
		changeSavePath.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ReactionKeeper.instance.selectSavePath();
			}
		});
		updateCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ReactionKeeper.instance.updateCheck(true);
			}
		});
	}

	/**
	 * Updates the size text.
	 */
	public void update() {
		// Only the size label is refreshed; call this after the cached size string changes.
		sizeLabel.setText("Size of list file: " + ReactionKeeper.cachedSaveSizeString);
	}
}
