/*
 * Shows one Reaction in a fixed-size window with three text panes for name, URL and
 * comma-separated tags, plus Edit, Delete, Export and Download buttons. display must be called
 * before any listener fires, because every listener reads the reaction field, which starts as
 * null. Outside edit mode, clicking the name or URL pane copies that value to the system clipboard
 * and briefly shows a confirmation. Edit toggles edit mode, and the second press writes the panes
 * back into the reaction, rebuilds its tags and asks ReactionKeeper.instance to save the list.
 * Delete, Download and Export also hand the reaction to ReactionKeeper.instance.
 */
package com.galsanix.ReactionKeeper;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

public class ReactionDisplay extends JFrame {

    private static final long serialVersionUID = -6503667625162668252L;

    // swing elements
    private JPanel panel;

    private JButton edit, download, export, delete;

    /**
     * Each pane sits inside the matching scroller below, and the layout positions the scrollers
     * rather than the panes.
     */
    private JTextPane name, url, tagPane;

    private JScrollPane nameScroller, urlScroller, tagScroller;

    // other vars
    private Reaction reaction;

    /**
     * True between the first and second Edit press; while true, the panes are editable and clicks
     * on the name or URL do not copy.
     */
    private boolean editMode;

    /**
     * The order matters: initElements creates every component that addListeners and addElements
     * use.
     */
    public ReactionDisplay() {
        setMinimumSize(new Dimension(200, 300));
        setLocationRelativeTo(null);
        initElements();
        addListeners();
        addElements();
    }

    private void initElements() {
        editMode = false;

        panel = new JPanel();

        name = new JTextPane();
        nameScroller = new JScrollPane(name);

        url = new JTextPane();
        urlScroller = new JScrollPane(url);

        tagPane = new JTextPane();
        tagScroller = new JScrollPane(tagPane);

        edit = new JButton("Edit");
        delete = new JButton("Delete");
        download = new JButton("Download");
        export = new JButton("Export");
        export.setToolTipText("Reaction exporting and loading coming soon!");

        reaction = null;

        // The layout is built only after every component exists, because getSpringLayout
        // constrains them by reference; they are added to the panel later, in addElements.
        panel.setLayout(getSpringLayout());
    }

    private void addListeners() {
        name.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // In edit mode a click only places the caret, so nothing is copied.
                if (!editMode) {
                    Toolkit.getDefaultToolkit().getSystemClipboard()
                            .setContents(new StringSelection(reaction.getName()),
                                         new StringSelection(reaction.getName()));
                    // A separate thread shows the confirmation for 500 ms and then restores the
                    // text, so the click handler returns at once instead of sleeping.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            name.setText("Copied to clipboard!");
                            try {
                                Thread.sleep(500);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Re-reads the name from the reaction rather than restoring the old
                            // pane text.
                            name.setText(reaction.getName());
                        }
                    }).start();
                }
            }
        });

        // Same copy-and-confirm behaviour as the name pane, applied to the URL.
        url.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!editMode) {
                    Toolkit.getDefaultToolkit().getSystemClipboard()
                            .setContents(new StringSelection(reaction.getURL()),
                                         new StringSelection(reaction.getURL()));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            url.setText("Copied to clipboard!");
                            try {
                                Thread.sleep(500);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            url.setText(reaction.getURL());
                        }
                    }).start();
                }

            }
        });

        download.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                ReactionKeeper.instance.download(reaction);
            }
        });
        edit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The first press only unlocks the panes, and the second press commits them.
                if (!editMode) editMode(true);
                else {
                    editMode(false);
                    // Name and URL are stored exactly as typed, without trimming.
                    reaction.setName(name.getText());
                    reaction.setURL(url.getText());
                    // Tags are replaced, not merged: all of them are erased and then rebuilt from
                    // the pane text.
                    reaction.eraseTags();
                    try (Scanner tagParser = new Scanner(tagPane.getText());) {
                        // Example: the text " funny, ,cat " yields the tags "funny" and "cat", and
                        // the blank middle part is skipped after trimming.
                        tagParser.useDelimiter(",");
                        while (tagParser.hasNext()) {
                            String tag = tagParser.next();
                            if (tag.trim().length() > 0) reaction.addTag(tag.trim());
                        }
                        // Saves after the reaction is updated, then refills the tag pane from the
                        // reaction so it shows the reaction's tag string rather than the raw
                        // input.
                        ReactionKeeper.instance.saveList();
                        tagPane.setText(reaction.getTagsAsString());
                    }
                }
            }
        });

        delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Removes the reaction from the keeper first, then closes this window through a
                // posted closing event.
                ReactionKeeper.instance.removeReaction(reaction);
                close();
            }
        });

        export.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // FileDialog is modal, so setVisible(true) blocks until the user chooses or
                // cancels, and getFile returns null on cancel.
                FileDialog fd = new FileDialog(ReactionDisplay.this, "Export to...");
                fd.setMode(FileDialog.SAVE);
                fd.setFile(reaction.getName());
                fd.setVisible(true);
                // Only the chosen directory is passed on, not the file name from the dialog.
                if (fd.getFile() != null) ReactionKeeper.instance
                        .export(reaction, new File(fd.getDirectory()));
            }
        });
    }

    private void addElements() {
        panel.add(nameScroller);
        panel.add(urlScroller);
        panel.add(tagScroller);

        panel.add(edit);
        panel.add(delete);
        panel.add(download);
        panel.add(export);

        add(panel);
    }

    private SpringLayout getSpringLayout() {
        SpringLayout layout = new SpringLayout();

        // Each text scroller sits 5 px below the one above it (or below the panel top), is exactly
        // 40 px tall because its south edge is tied to its own north, and is inset 5 px from both
        // panel sides.
        layout.putConstraint(SpringLayout.NORTH, nameScroller, 5, SpringLayout.NORTH, panel);
        layout.putConstraint(SpringLayout.SOUTH, nameScroller, 40, SpringLayout.NORTH,
                             nameScroller);
        layout.putConstraint(SpringLayout.WEST, nameScroller, 5, SpringLayout.WEST, panel);
        layout.putConstraint(SpringLayout.EAST, nameScroller, -5, SpringLayout.EAST, panel);

        layout.putConstraint(SpringLayout.NORTH, urlScroller, 5, SpringLayout.SOUTH, nameScroller);
        layout.putConstraint(SpringLayout.SOUTH, urlScroller, 40, SpringLayout.NORTH, urlScroller);
        layout.putConstraint(SpringLayout.WEST, urlScroller, 5, SpringLayout.WEST, panel);
        layout.putConstraint(SpringLayout.EAST, urlScroller, -5, SpringLayout.EAST, panel);

        layout.putConstraint(SpringLayout.NORTH, tagScroller, 5, SpringLayout.SOUTH, urlScroller);
        layout.putConstraint(SpringLayout.SOUTH, tagScroller, 40, SpringLayout.NORTH, tagScroller);
        layout.putConstraint(SpringLayout.WEST, tagScroller, 5, SpringLayout.WEST, panel);
        layout.putConstraint(SpringLayout.EAST, tagScroller, -5, SpringLayout.EAST, panel);

        // Buttons stack in the order Edit, Delete, Export, Download, each 5 px below the one
        // above, and the last three copy Edit's left and right edges.
        layout.putConstraint(SpringLayout.WEST, edit, 5, SpringLayout.WEST, panel);
        layout.putConstraint(SpringLayout.EAST, edit, -5, SpringLayout.EAST, panel);
        layout.putConstraint(SpringLayout.NORTH, edit, 5, SpringLayout.SOUTH, tagScroller);

        layout.putConstraint(SpringLayout.WEST, delete, 0, SpringLayout.WEST, edit);
        layout.putConstraint(SpringLayout.EAST, delete, 0, SpringLayout.EAST, edit);
        layout.putConstraint(SpringLayout.NORTH, delete, 5, SpringLayout.SOUTH, edit);

        layout.putConstraint(SpringLayout.WEST, export, 0, SpringLayout.WEST, edit);
        layout.putConstraint(SpringLayout.EAST, export, 0, SpringLayout.EAST, edit);
        layout.putConstraint(SpringLayout.NORTH, export, 5, SpringLayout.SOUTH, delete);

        layout.putConstraint(SpringLayout.WEST, download, 0, SpringLayout.WEST, edit);
        layout.putConstraint(SpringLayout.EAST, download, 0, SpringLayout.EAST, edit);
        layout.putConstraint(SpringLayout.NORTH, download, 5, SpringLayout.SOUTH, export);

        // Ties the south edge of this frame to 5 px below Download.
        layout.putConstraint(SpringLayout.SOUTH, this, 5, SpringLayout.SOUTH, download);

        return layout;
    }

    /**
     * Reuses the same window for any reaction: it resets to view mode, loads the panes from r and
     * shows the frame. r must not be null, since its name is read first.
     */
    public void display(Reaction r) {
        setTitle(r.getName());
        // Leaving edit mode before the panes are filled means unsaved edits from an earlier
        // showing are overwritten by the setText calls below.
        editMode(false);
        setResizable(false);
        reaction = r;
        name.setText(r.getName());
        url.setText(r.getURL());
        tagPane.setText(r.getTagsAsString());
        setVisible(true);
        // Lays the panel out again now that the frame is visible with new text.
        panel.revalidate();
        requestFocus();
    }

    public void close() {
        // Posting WINDOW_CLOSING through the event queue runs the frame's normal close handling,
        // such as its close operation and window listeners, instead of hiding the frame directly.
        Toolkit.getDefaultToolkit().getSystemEventQueue()
                .postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Switches all three panes between editable and read-only together and relabels the Edit
     * button. It also moves the caret to the end of the name pane, so editing starts there.
     */
    private void editMode(boolean enabled) {
        editMode = enabled;
        name.setEditable(enabled);
        url.setEditable(enabled);
        tagPane.setEditable(enabled);
        name.requestFocus();
        name.setCaretPosition(name.getText().length());
        if (enabled) edit.setText("Save");
        else edit.setText("Edit");
    }

}
