/*
 * Shows a list of reactions as a vertical, scrollable column of preview panels, with a count label
 * at the top and a Clear button at the bottom. show() rebuilds the column from a list and keeps
 * that list in set, and recheck() trims set to the reactions still in ReactionKeeper.reactions
 * before showing it again. Clicking a preview passes its reaction to ReactionKeeper.display. Clear
 * empties the column and disables itself until the next show().
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.Reaction;
import com.galsanix.ReactionKeeper.ReactionKeeper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

public class ResultsPanel extends JPanel {
	/**
	 * UID
	 */
	private static final long serialVersionUID = -1713825505191028954L;
	/**
	 * Holds the previews panel; its preferred height, set in show(), decides how far it can
	 * scroll.
	 */
	private JScrollPane scroller;
	private JLabel results;
	private JButton clear;
	/**
	 * The list currently on screen; show() keeps the caller's list itself, so recheck() changes
	 * that same list.
	 */
	private ArrayList<Reaction> set;
	private JPanel previews;
	
	/**
	 * The fields are created first because the listener and add steps use them, and the layout
	 * constraints refer to the components already added.
	 */
	public ResultsPanel() {
		initElements();
		addListeners();
		addElements();
		setLayout(getSpringLayout());
	}
	
	private void initElements() {
		set = new ArrayList<Reaction>();
		previews = new JPanel();
		previews.setLayout(new SpringLayout());
		previews.setBackground(Color.white);
		
		scroller = new JScrollPane(previews, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Scrolls one pixel per wheel or arrow step.
		scroller.getVerticalScrollBar().setUnitIncrement(1);
		
		results = new JLabel("[Displaying nothing]");
		results.setHorizontalAlignment(JLabel.CENTER);
		
		clear = new JButton("Clear");
		clear.setEnabled(false);
	}
	
	private void addElements() {
		add(clear);
		add(results);
		add(scroller);
	}
	
	private void addListeners() {
		clear.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				clear.setEnabled(false);
				results.setText("[Displaying nothing]");
				set = new ArrayList<Reaction>();
				
				previews.removeAll();
				previews.repaint();
			}
		});
	}
	
	private SpringLayout getSpringLayout() {
		SpringLayout layout = new SpringLayout();
		
		// The button spans the full width, 5 px in from the sides and bottom; the label mirrors
		// this at the top.
		layout.putConstraint(SpringLayout.SOUTH, clear, -5, SpringLayout.SOUTH, this);
		layout.putConstraint(SpringLayout.EAST, clear, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.WEST, clear, 5, SpringLayout.WEST, this);
		
		layout.putConstraint(SpringLayout.NORTH, results, 5, SpringLayout.NORTH, this);
		layout.putConstraint(SpringLayout.EAST, results, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.WEST, results, 5, SpringLayout.WEST, this);
		
		// The scroll pane fills the space between label and button, 2 px from each.
		layout.putConstraint(SpringLayout.NORTH, scroller, 2, SpringLayout.SOUTH, results);
		layout.putConstraint(SpringLayout.EAST, scroller, -5, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.WEST, scroller, 5, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.SOUTH, scroller, -2, SpringLayout.NORTH, clear);
		
		return layout;
	}
	
	public void show(final ArrayList<Reaction> results) {
		clear.setEnabled(true);
		this.results.setText(results.size() + " results");
		
		previews.removeAll();
		previews.repaint();
		// The list is stored before the empty check, so showing an empty list also resets set.
		set = results;
		if (results == null || results.size() == 0)
			return;
		
		ArrayList<ReactionPreviewPanel> panels = new ArrayList<ReactionPreviewPanel>();
		
		// Each preview's callback captures its own final r, so clicking it shows that reaction.
		for (final Reaction r : results) {
			panels.add(new ReactionPreviewPanel(r, new Runnable() {
				public void run() {
					ReactionKeeper.display.display(r);
				}
			}));
		}
		for (ReactionPreviewPanel rpp : panels) {
			previews.add(rpp);
		}
		
		// A new layout each call drops the constraints for the previews removed above.
		SpringLayout layout = new SpringLayout();
		for (int i = 0; i < panels.size(); i++) {
			layout.putConstraint(SpringLayout.WEST, panels.get(i), 2, SpringLayout.WEST, previews);
			layout.putConstraint(SpringLayout.EAST, panels.get(i), -3, SpringLayout.EAST, previews);
			
			// The first preview sits 2 px below the top edge, and each later one sits 2 px below
			// the one before.
			if (i == 0)
				layout.putConstraint(SpringLayout.NORTH, panels.get(i), 2, SpringLayout.NORTH, previews);
			else
				layout.putConstraint(SpringLayout.NORTH, panels.get(i), 2, SpringLayout.SOUTH, panels.get(i - 1));
		}
		
		// For the height set next, three previews give 2 + 3*2 + 3*44 = 140 px; the width stays at
		// the current width.
		previews.setLayout(layout);
		// 2px gap per panel plus top margin, each preview panel 44px high
		previews.setPreferredSize(new Dimension(previews.getSize().width, 2 + panels.size() * 2 + 44 * panels.size()));
		previews.revalidate();
		
		previews.invalidate();
		previews.repaint();
	}
	
	/**
	 * Drops shown reactions that are no longer in ReactionKeeper.reactions, then redraws what is
	 * left.
	 */
	public void recheck() {
		set.retainAll(ReactionKeeper.reactions);
		show(set);
	}
}
