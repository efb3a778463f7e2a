/*
 * Stand-in for the app's server that lists the home footer's apps (LittlePrincessHelper's
 * home_static_left_url and home_static_right_url name a host that cannot be reached). It serves
 * the files of one folder on 127.0.0.1: a request for name.php gets name.json, any other path the
 * file of that name; "${base}" in a JSON file becomes this server's address, so an entry's
 * app_icon can name an image served here.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppListServer {

	private final HttpServer server;

	public AppListServer(Path folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1).replaceAll("\\.php$", ".json");
			Path file = folder.resolve(name);
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			if (name.endsWith(".json")) {
				body = new String(body, StandardCharsets.UTF_8).replace("${base}", url("")).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** The address of a file served here. */
	public String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}
}
