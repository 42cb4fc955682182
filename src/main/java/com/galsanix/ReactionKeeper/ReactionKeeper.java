/*
 * Runs a Swing window that keeps a list of reactions in one serialized file, List.reactions,
 * inside a save folder remembered in user preferences. The constructor picks that folder, creates
 * an empty list file if the folder is missing, loads the list into the static reactions field,
 * then builds the four tabs and checks for updates. Adding, removing, clearing and importing all
 * end in saveList, which rewrites the file, refreshes the cached file size and passes the new
 * count to the Find and Advanced Settings tabs. The window, list, path and size fields are public
 * static, so other classes read them without a reference to the window.
 */
package com.galsanix.ReactionKeeper;

import com.galsanix.Mootilities.MooDownloader.gui.DownloaderShell;
import com.galsanix.Mootilities.OSUtils.OSUtils;
import com.galsanix.Mootilities.ObjectUtils.ObjectUtils;
import com.galsanix.ReactionKeeper.panels.AddPanel;
import com.galsanix.ReactionKeeper.panels.AdvancedPanel;
import com.galsanix.ReactionKeeper.panels.FindPanel;
import com.galsanix.ReactionKeeper.panels.HelpPanel;
import com.galsanix.ReactionKeeper.updater.UpdateChecker;
import com.galsanix.ReactionKeeper.updater.UpdateWindow;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.io.EOFException;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

public class ReactionKeeper extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the constructor, so it points at the most recently built window.
	 */
	public static ReactionKeeper instance;

	public static ReactionDisplay display;

	// The extension of the file the program runs from: "jar" for the jar
	public static String extension = new File(ReactionKeeper.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getName().replaceAll(".*\\.", "");

	public static boolean debug = false;

	private FindPanel findPanel;

	private AdvancedPanel advancedPanel;

	/**
	 * Folder holding List.reactions; the paths built in this class end it with File.separator so
	 * file names can be appended directly.
	 */
	public static String savePath;

	/**
	 * Replaced rather than cleared when the list is loaded or emptied, so a reference kept
	 * elsewhere can go stale.
	 */
	public static ArrayList<Reaction> reactions;

	/**
	 * Mirrors reactions.size() after each load and save; it is the count shown on the Find tab.
	 */
	private int amountOfReactions;

	public final static String VERSION = "1.9.2";

	/**
	 * Handed to UpdateChecker, which decides from it whether a newer build exists.
	 */
	public final static int BUILD = 5;

	/**
	 * Length in bytes of List.reactions, refreshed by cacheSaveSize after a successful load and
	 * after every save.
	 */
	public static double cachedSaveSize = 0;

	public static String cachedSaveSizeString = "0 bytes";

	/**
	 * Stores the chosen save folder under the key "savepath".
	 */
	public static Preferences prefs = Preferences.userNodeForPackage(ReactionKeeper.class);

	// The list and imported .reaction files hold only reactions: nothing else is deserialized
	// (java.lang.Object stands for the lists' inner Object[] arrays)
	static {
		// The filter is process-wide, so it also applies to the streams ObjectUtils.load opens;
		// any class not named is rejected by the trailing !*.
		ObjectInputFilter.Config.setSerialFilter(ObjectInputFilter.Config.createFilter(
				"com.galsanix.ReactionKeeper.Reaction;java.util.ArrayList;java.util.Date;java.lang.Object;!*"));
	}

	public ReactionKeeper() {
		super("Reaction Keeper v" + VERSION);
		instance = this;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(570, 310);
		setResizable(false);
		setMinimumSize(new Dimension(570, 310));

		// Without a stored preference the folder is ReactionKeeper under the platform storage
		// location.
		savePath = prefs.get("savepath", OSUtils.getDynamicStorageLocation() + "ReactionKeeper" + File.separator);

		if (!new File(savePath).exists()) {

			// Only a missing folder triggers this; a folder that exists without a list file is
			// left to loadList.
			new File(savePath).mkdirs();

			try {
				new File(savePath + "List.reactions").createNewFile();

				reactions = new ArrayList<Reaction>();

				// Writing an empty list gives loadList a readable file on the first run.
				ObjectUtils.save(reactions, savePath, "List", "reactions");
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("- Done");
		}

		// Runs before the panels exist, so its updatePanels call does nothing yet.
		loadList();

		display = new ReactionDisplay();
		findPanel = new FindPanel(amountOfReactions);
		advancedPanel = new AdvancedPanel();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Add", new AddPanel());
		tabs.addTab("Find", findPanel);
		tabs.addTab("Advanced Settings", advancedPanel);
		tabs.addTab("Help", new HelpPanel());
		add(tabs);

		// Passing false means the "up to date" message is not shown at startup; the no-connection
		// message still is.
		updateCheck(false);
		setVisible(true);
	}

	public void loadList() {
		try {
			// An unchecked cast: the filter above limits the classes read, but not whether the
			// object is a list.
			ArrayList<Reaction> loaded = (ArrayList<Reaction>) ObjectUtils.load(savePath, "List", "reactions");

			if (loaded != null) {
				reactions = loaded;
			} else {
				reactions = new ArrayList<Reaction>();
			}

			amountOfReactions = reactions.size();

			cacheSaveSize();

		} catch (EOFException e) {
			// An EOFException starts an empty list silently and, like the other failure path,
			// skips cacheSaveSize, so the cached size keeps its old value.
			reactions = new ArrayList<Reaction>();
			amountOfReactions = reactions.size();
		} catch (IOException | ClassNotFoundException e) {
			// A list that can't be read starts an empty one
			e.printStackTrace();
			reactions = new ArrayList<Reaction>();
			amountOfReactions = reactions.size();
		}
		// Runs on success and on failure alike, so the tabs always show the current count.
		updatePanels();
	}

	public void saveList() {
		try {
			// The count is taken before writing, so it is current even if the save throws.
			amountOfReactions = reactions.size();
			if (!ObjectUtils.save(reactions, savePath, "List", "reactions")) {
				System.out.println("- Save failed!");
			} else {
				System.out.println("- Saved");
			}
			cacheSaveSize();
		} catch (IOException e) {
			e.printStackTrace();
		}
		updatePanels();
	}

	// Shows the new count and size on the Find and Advanced Settings tabs (the first load runs
	// before they exist)
	private void updatePanels() {
		// findPanel is null only during the constructor's first load; both panels are built
		// together before this can matter.
		if (findPanel != null) {
			findPanel.updateListSize(amountOfReactions);
			advancedPanel.update();
		}
	}

	public void deleteSaveFile() {
		if (!new File(savePath).exists())
			return;
		// Deletes only the folder's direct entries, then the folder itself.
		for (File f : new File(savePath).listFiles())
			f.delete();
		new File(savePath).delete();
	}

	public void cacheSaveSize() {
		// The stored size is the file's length in bytes as a double, which getSizeString expects.
		cachedSaveSize = new File(savePath + File.separator + "List.reactions").length();
		cachedSaveSizeString = getSizeString(cachedSaveSize);
		System.out.println("- Cached: " + cachedSaveSizeString + " (" + cachedSaveSize + ")");
	}

	/**
	 * Formats a byte count as bytes, kilobytes or megabytes, keeping at most
	 * two decimals.
	 */
	public String getSizeString(double size) {
		if (size < 1024) {
			// A whole byte count prints as "512.0", whose tail ".0" has length 2, so only "512" is
			// kept and the singular is used for exactly "1".
			if ((size + "").substring((size + "").indexOf('.')).length() == 2)
				return (size + "").substring(0, (size + "").indexOf('.'))
						+ ((size + "").substring(0, (size + "").indexOf('.')).equals("1") ? " byte" : " bytes");
			// Otherwise the two digits after the point decide the cut: "00" keeps only the whole
			// part, anything else keeps two decimals, so digits are truncated, not rounded.
			return (size + "").substring(
					0,
					(size + "").indexOf('.')
							+ ((size + "00").substring((size + "00").indexOf('.') + 1, (size + "00").indexOf('.') + 3)
									.equals("00") ? 0 : 3))
					+ ((size + "").substring(
							0,
							(size + "").indexOf('.')
									+ ((size + "00").substring((size + "00").indexOf('.') + 1,
											(size + "00").indexOf('.') + 3).equals("00") ? 0 : 3)).equals("1") ? " byte"
							: " bytes");
		} else
			size /= 1024;

		// Kilobyte branch: 1536 bytes gives 1.5 and "1.5 kilobytes", 2048 gives 2.0 and "2
		// kilobytes", and 1100 gives 1.07421875, cut to "1.07 kilobytes".
		if (size < 1024) {
			if ((size + "").substring((size + "").indexOf('.')).length() == 2)
				return (size + "").replace(".0", "")
						+ ((size + "").equals("1.0") ? " kilobyte" : " kilobytes");
			return (size + "").substring(
					0,
					(size + "").indexOf('.')
							+ ((size + "00").substring((size + "00").indexOf('.') + 1, (size + "00").indexOf('.') + 3)
									.equals("00") ? 0 : 3))
					+ ((size + "").substring(
							0,
							(size + "").indexOf('.')
									+ ((size + "00").substring((size + "00").indexOf('.') + 1,
											(size + "00").indexOf('.') + 3).equals("00") ? 0 : 3)).equals("1") ? " kilobyte"
							: " kilobytes");
		} else
			size /= 1024;

		// From 1024 megabytes up the text is the fixed "Over 9000".
		if (size < 1024) {
			if ((size + "").substring((size + "").indexOf('.')).length() == 2)
				return (size + "").replace(".0", "")
						+ ((size + "").equals("1.0") ? " megabyte" : " megabytes");
			return (size + "").substring(
					0,
					(size + "").indexOf('.')
							+ ((size + "00").substring((size + "00").indexOf('.') + 1, (size + "00").indexOf('.') + 3)
									.equals("00") ? 0 : 3))
					+ ((size + "").substring(
							0,
							(size + "").indexOf('.')
									+ ((size + "00").substring((size + "00").indexOf('.') + 1,
											(size + "00").indexOf('.') + 3).equals("00") ? 0 : 3)).equals("1") ? " megabyte"
							: " megabytes");
		} else
			return "Over 9000";
	}

	public void addReaction(Reaction r) {
		reactions.add(r);
		saveList();
	}

	public void removeReaction(Reaction r) {
		// Removes the first element equal to r, then saves.
		reactions.remove(r);
		saveList();
	}

	public void removeAllReactions() {
		reactions = new ArrayList<Reaction>();
		saveList();
	}

	public void exportAll(File f) {
		// Each reaction becomes its own .reaction file, named after the reaction, inside the
		// folder f.
		for (Reaction r : reactions)
			export(r, f);
	}

	public void export(Reaction r, File f) {
		try {
			// A null folder, as from a cancelled dialog, exports nothing.
			if (f != null) {
				System.out.println(f.toString());
				if (!ObjectUtils.save(r, f.toString(), r.getName(), "reaction")) {
					System.out.println("- Export failed");
				} else {
					System.out.println("- Exported");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void download(Reaction r) {
		FileDialog fd = new FileDialog(this, "Download to...");
		fd.setMode(FileDialog.SAVE);
		// The suggested file name is the part of the URL after its last slash.
		fd.setFile(r.getURL().substring(r.getURL().lastIndexOf('/') + 1));
		fd.setVisible(true);
		if (fd.getFile() != null)
			new DownloaderShell().download(r.getURL(), fd.getDirectory() + fd.getFile(), false);
	}

	public void importReactions() {
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Import...");
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(true);
		fc.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "Reaction files (*.reaction)";
			}

			@Override
			public boolean accept(File file) {
				// Directories are accepted so the user can browse into them.
				if (!file.isDirectory() && !file.toString().endsWith(".reaction"))
					return false;
				return true;
			}
		});
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				boolean yesForAll = false;
				boolean noForAll = false;
				files: for (File file : fc.getSelectedFiles()) {
					// For "/home/u/a.reaction" the name is "a" and the path is "/home/u/", the
					// form ObjectUtils.load takes.
					String filename = file.getName().substring(0, file.getName().lastIndexOf('.'));
					String path = file.getPath().substring(0, file.getPath().length() - filename.length()
							- ".reaction".length());
					Reaction r = (Reaction) ObjectUtils.load(path, filename, "reaction");
					// Ask before importing a reaction that is already in the list
					for (Reaction check : reactions) {
						if (r.equals(check) && !yesForAll && !noForAll) {
							JOptionPane pane = new JOptionPane("Your reaction list already contains \"" + r.getName()
									+ "\"." + "\nDo you want to add this reaction a second time?");
							Object[] options = new String[] { "Yes", "No", "Yes to all", "No to all" };
							pane.setOptions(options);
							JDialog dialog = pane.createDialog(this, "Why would you even want to?");
							dialog.setVisible(true);
							Object obj = pane.getValue();
							// Closing the dialog leaves -1, which, like Yes (0), matches no case
							// and keeps the reaction.
							int result = -1;
							for (int k = 0; k < options.length; k++)
								if (options[k].equals(obj))
									result = k;
							switch (result) {
							case 1:
								continue files;
							case 2:
								// Later duplicates then skip the prompt, since neither branch of
								// the check matches.
								yesForAll = true;
								break;
							case 3:
								noForAll = true;
								// From now on the else branch drops every duplicate without
								// asking.
								continue files;
							}
						} else if (noForAll && r.equals(check))
							continue files;
					}
					// Each accepted reaction is saved at once, so the list file is rewritten once
					// per imported file.
					if (r != null)
						addReaction(r);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void selectSavePath() {
		JOptionPane pane = new JOptionPane("What would you like to do?");
		Object[] options = new String[] { "Select a file", "Reset to the default path" };
		pane.setOptions(options);
		JDialog dialog = pane.createDialog(this, "");
		dialog.setVisible(true);
		Object obj = pane.getValue();
		int result = -1;
		for (int k = 0; k < options.length; k++)
			if (options[k].equals(obj))
				result = k;
		// A closed dialog matches no case, so the path is unchanged but still stored and reloaded
		// below.
		switch (result) {
		case 0:
			FileDialog fd = new FileDialog(this, "Select save file");
			fd.setFilenameFilter(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					// The macOS property set in main lets this dialog choose a folder; the chosen
					// directory plus name form the new path.
					return dir.isDirectory();
				}
			});
			fd.setVisible(true);
			if (fd.getFile() != null)
				savePath = fd.getDirectory() + fd.getFile() + File.separator;
			break;
		case 1:
			savePath = OSUtils.getDynamicStorageLocation() + File.separator + "ReactionKeeper" + File.separator;
			break;
		}
		prefs.put("savepath", savePath);
		System.out.println("- Save path changed to " + savePath);
		// Reads the list from the new folder, falling back to an empty list when it can't be read.
		loadList();
	}

	/**
	 * The parameter hides the static display field inside this method; true shows a message when
	 * no update is found.
	 */
	public void updateCheck(boolean display) {
		if (new ConnectionTester().connected()) {
			UpdateChecker updateChecker = new UpdateChecker(BUILD);

			if (updateChecker.shouldUpdate()) {
				new UpdateWindow(updateChecker).setVisible(true);
			} else if (display) {
				JOptionPane.showMessageDialog(this, "Your version is up to date!", "Whoo!", JOptionPane.PLAIN_MESSAGE);
			}
		} else
			JOptionPane.showMessageDialog(this,
					"Could not check for updates.\nTry doing it manually from the advanced settings panel.",
					"I can't Internet right now", JOptionPane.PLAIN_MESSAGE);
	}

	public static void main(String[] args) {
		// Lets the macOS FileDialog in selectSavePath pick folders instead of files.
		System.setProperty("apple.awt.fileDialogForDirectories", "true");
		new ReactionKeeper();
	}

}
