/*
 * Renders one reaction as a clickable tile showing its name and tag count. The tile's background
 * turns darker on hover and darker again while pressed, and the supplied callback runs on each
 * mouse release. getReaction lets the owner find which reaction a tile stands for.
 */
package com.galsanix.ReactionKeeper.panels;

import com.galsanix.ReactionKeeper.Reaction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReactionPreviewPanel extends JPanel {

	private static final long serialVersionUID = 142281311963031706L;

	private Reaction reaction;
	private JLabel label;

	public ReactionPreviewPanel(Reaction r, Runnable onClick) {
		this.reaction = r;
		label = new JLabel("<html><center>" + r.getName() + "<br>" + r.getTags().size() + " tags" + "</center></html>");
		setBorder(BorderFactory.createLineBorder(Color.black));
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setBackground(Color.white.darker());
		addMouseListener(new MouseAdapter() {
			private boolean containsMouse = false;
			@Override
			public void mouseReleased(MouseEvent e) {
				onClick.run();
				// Swing delivers the release to the pressed tile even after the pointer has left
				// it, so onClick runs either way; the hover shade comes back only when the pointer
				// is still inside.
				if (containsMouse)
					setBackground(Color.white.darker().darker());
			}

			@Override
			public void mousePressed(MouseEvent e) {
				setBackground(Color.white.darker().darker().darker());
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				containsMouse = true;
				setBackground(Color.white.darker().darker());
			}

			@Override
			public void mouseExited(MouseEvent e) {
				containsMouse = false;
				setBackground(Color.white.darker());
			}
		});
		add(label);
	}

	public Reaction getReaction() {
		return reaction;
	}

}
