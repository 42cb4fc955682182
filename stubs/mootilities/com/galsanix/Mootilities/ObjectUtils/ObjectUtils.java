// Stand-in for the maker's Mootilities library (not served by any registry): only the members
// Reaction Keeper calls.
package com.galsanix.Mootilities.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtils {

	/**
	 * Serializes the object to the file name.extension in the folder path, making the folder
	 * when missing. Returns false when the folder cannot be made.
	 */
	public static boolean save(Object o, String path, String name, String extension) throws IOException {
		File folder = new File(path);
		if (!folder.isDirectory() && !folder.mkdirs())
			return false;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name + "." + extension)))) {
			out.writeObject(o);
		}
		return true;
	}

	/**
	 * Reads back the object saved as name.extension in the folder path, or null when there is no
	 * such file. An empty file throws EOFException.
	 */
	public static Object load(String path, String name, String extension) throws IOException, ClassNotFoundException {
		File file = new File(path, name + "." + extension);
		if (!file.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		}
	}
}
