/*
 * Stand-in for the channels' web servers and the control server, which can't be reached here.
 * It serves, on a port of this machine, the files of a folder keyed by host and path of the
 * requested URL (folder/<host>/<path>), as a plain-http proxy gets them (absolute-URI requests),
 * and answers 404 for a file that isn't there. Runs and tests point the app at it with the JVM
 * settings http.proxyHost and http.proxyPort.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer {

	private final HttpServer server;
	private final File folder;

	public StandInServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sends the app's plain-http requests to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getRawPath();
		if (uri.getRawQuery() != null) {
			path += "?" + uri.getRawQuery();
		}
		File file = new File(new File(folder, host == null ? "" : host.replaceAll(":.*", "")), path);
		byte[] body;
		int status;
		if (file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			status = 200;
		} else {
			body = ("Not found: " + uri).getBytes(StandardCharsets.UTF_8);
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
