package com.galsanix.ReactionKeeper;

import java.io.IOException;
import java.net.URL;

/**
 * Tells whether the update server can be reached.
 */
public class ConnectionTester {

	public boolean connected() {
		try {
			new URL("http://updates.example/").openConnection().connect();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}
}
