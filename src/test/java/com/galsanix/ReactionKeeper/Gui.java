package com.galsanix.ReactionKeeper;

import com.galsanix.Mootilities.FileUtils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts the program as its main does, with the update server on this machine reached as an
 * HTTP proxy, and drives its windows as a user would.
 */
public class Gui {

	public static final File HOME = new File(System.getProperty("user.home"));

	/** What the update server answers for a path. */
	public static final Map<String, byte[]> served = new HashMap<String, byte[]>();

	public static HttpServer server;

	public static void serveVersion(int build) {
		served.put("/util/ReactionKeeper/version.xml", ("<Items><Item Name=\"CurrentBuild\">" + build
				+ "</Item><Item Name=\"VerString\">2.0</Item><Item Name=\"ChangeLog\">Faster</Item></Items>").getBytes());
	}

	public static void startServer() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				byte[] body = served.get(exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					if (body != null)
						out.write(body);
				}
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		serveVersion(ReactionKeeper.BUILD);
	}

	/** Closes what an earlier test left open and starts the program on a new save folder. */
	public static ReactionKeeper start() throws Exception {
		startServer();
		for (Window w : Window.getWindows())
			w.dispose();
		FileUtils.delete(new File(HOME, "ReactionKeeper"));
		ReactionKeeper.prefs.remove("savepath");
		ReactionKeeper.main(new String[0]);
		return ReactionKeeper.instance;
	}

	public static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(all(child, type));
		return found;
	}

	public static AbstractButton button(Component c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static String label(Component c, String start) {
		for (JLabel l : all(c, JLabel.class))
			if (l.getText().startsWith(start))
				return l.getText();
		throw new AssertionError("no label " + start);
	}

	/** Clicks the button, if any, and waits until the events before it are handled. */
	public static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (b != null)
				b.doClick();
		});
	}

	/** Clicks a button that opens a modal window, which the test then answers. */
	public static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	public static Window window(String title) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof Dialog && title.equals(((Dialog) w).getTitle())
						|| w instanceof Frame && title.equals(((Frame) w).getTitle())))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + title);
	}

	/** Clicks a button of a modal window and waits until what it let go on is done. */
	public static void answer(String title, String button) throws Exception {
		click(button(window(title), button));
		click(null);
	}

	/**
	 * Types the path of the file into the open file dialog's name field and presses its OK or
	 * Save button, as a user would; returns the name the dialog suggested.
	 */
	public static String choose(String title, File dir, String file) throws Exception {
		FileDialog fd = (FileDialog) window(title);
		String suggested = fd.getFile();
		SwingUtilities.invokeAndWait(() -> {
			all(fd, TextField.class).get(2).setText(new File(dir, file).getPath());
			Button ok = all(fd, Button.class).get(0);
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
		});
		click(null);
		return suggested;
	}
}
