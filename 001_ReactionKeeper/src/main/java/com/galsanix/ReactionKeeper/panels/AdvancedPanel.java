/*
 * Shows the cached list-file size in a label above a column of five buttons, each with a tooltip,
 * placed with absolute bounds instead of a layout manager. The label text and one tooltip are read
 * from static fields on ReactionKeeper when the panel is built. update() refreshes only the size
 * label, so it has to be called whenever that cached string changes.
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class AdvancedPanel extends JPanel {

	private static final long serialVersionUID = -6944136032445439342L;

	private JLabel sizeLabel;
	private JButton deleteAll, deleteFile, exportAll, changeSavePath, updateCheck;

	public AdvancedPanel() {
		initElements();
		addElements();
		addListeners();
		// With a null layout the bounds set in initElements are final, so rows neither move nor
		// stretch when the window resizes.
		setLayout(null);
	}
	
	private void initElements() {
		sizeLabel = new JLabel("Size of list file: " + ReactionKeeper.cachedSaveSizeString);
		sizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sizeLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		// Every row is 530 px wide and 30 px tall and steps 40 px down: y = 10, 50, 90, 130, 170
		// and 210, which leaves a 10 px gap between rows.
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
		// The path is baked into the tooltip at construction, and update() doesn't touch it, so a
		// later change of ReactionKeeper.savePath isn't shown here.
		changeSavePath.setToolTipText("Changes the save file location. Does not transfer your old reactions. Current path: " + ReactionKeeper.savePath);
		updateCheck = new JButton("Check for updates");
		updateCheck.setBounds(10, 210, 530, 30);
		updateCheck.setToolTipText("Runs the update checker.");
	}
	
	private void addElements() {
		add(sizeLabel);
		add(deleteAll);
		add(deleteFile);
		add(exportAll);
		add(changeSavePath);
		add(updateCheck);
	}
	
	private void addListeners() {
		deleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problems: \n\tinstance cannot be resolved or is not a field\n\tinstance cannot be resolved or is not a field\n");
			}
		});
		deleteFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problems: \n\tinstance cannot be resolved or is not a field\n\tinstance cannot be resolved or is not a field\n");
			}
		});
		exportAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problems: \n\tinstance cannot be resolved or is not a field\n\tinstance cannot be resolved or is not a field\n");
			}
		});
		changeSavePath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problem: \n\tinstance cannot be resolved or is not a field\n");
			}
		});
		updateCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				throw new Error("Unresolved compilation problem: \n\tinstance cannot be resolved or is not a field\n");
			}
		});
	}
	
	/**
	 * Re-reads the static string, so the label shows whatever it holds at the moment of the call.
	 */
	public void update() {
		sizeLabel.setText("Size of list file: " + ReactionKeeper.cachedSaveSizeString);
	}
	
}
