/*
 * Stand-in for the game's server (not rebuilt here): serves the files of a folder, by default
 * stubs/gameserver/www (the update document, the download, api/user2/GetNoticeTips), on
 * 127.0.0.1:8765, where R.string.url_server points.
 */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GameServer {
	public static final String URL = "http://127.0.0.1:8765";
	public static final File WWW = new File("stubs/gameserver/www");

	private static HttpServer server;

	/** Serves root from now on, in place of any folder served before. */
	public static synchronized void start(File root) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
