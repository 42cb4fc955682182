// Stand-in for the update server updates.example, which cannot be reached here. It serves
// version.xml beside this file and the built target/ReactionKeeper.jar on a localhost port and
// answers requests sent to it as an HTTP proxy, so the program reaches it, with its URLs as they
// are, when started with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
// Start it from the repository root: java stubs/updateserver/UpdateServer.java [PORT]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		serve(server, "/util/ReactionKeeper/version.xml", Paths.get("stubs/updateserver/version.xml"));
		serve(server, "/wp-content/uploads/Reaction-Keeper.jar", Paths.get("target/ReactionKeeper.jar"));
		server.start();
		System.out.println("- Update server on localhost:" + port);
	}

	// The file is read for each request, so a change to it shows at once
	static void serve(HttpServer server, String path, final Path file) {
		server.createContext(path, exchange -> {
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}
}
