/*
 * Stand-in for the channels' web servers and the control server, which can't be reached here.
 * It serves, on ports of this machine, the files of a folder keyed by host and path of the
 * requested URL (folder/<host>/<path>), as a plain-http proxy gets them (absolute-URI requests),
 * and answers 404 for a file that isn't there. https requests reach the same files through a
 * CONNECT tunnel to a TLS port whose certificate, made once with the JDK's keytool, names
 * texttv-control.example. Runs and tests point the app at it with the JVM settings
 * http.proxyHost, http.proxyPort, https.proxyHost and https.proxyPort, and trust that certificate.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

	private static final String PASSWORD = "standin";
	private static File keystore;

	private final HttpServer server;
	private final HttpsServer tlsServer;
	private final ServerSocket tunnel;
	private final SSLContext tls;
	private final File folder;

	public StandInServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
		tls = tlsContext();
		tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		tlsServer.createContext("/", this::serve);
		tlsServer.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptTunnels, "standin-tunnel");
		accept.setDaemon(true);
		accept.start();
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
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	public void stop() {
		server.stop(0);
		tlsServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** The key and certificate of the TLS port, which clients also take as their only trusted one. */
	private static SSLContext tlsContext() throws IOException {
		try (InputStream in = new FileInputStream(keystore())) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, PASSWORD.toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, PASSWORD.toCharArray());
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static synchronized File keystore() throws IOException {
		if (keystore == null) {
			File file = File.createTempFile("standin", ".p12");
			file.delete();
			file.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
					"-dname", "CN=texttv-control.example", "-ext", "SAN=dns:texttv-control.example",
					"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD)
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			try {
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			keystore = file;
		}
		return keystore;
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				new Thread(() -> connect(client), "standin-tunnel").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a CONNECT request head and then joins the client to the TLS port, whatever host it names. */
	private void connect(Socket client) {
		try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort())) {
			InputStream in = from.getInputStream();
			String end = "\r\n\r\n";
			for (int matched = 0; matched < end.length(); ) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread up = new Thread(() -> pipe(in, to), "standin-tunnel");
			up.start();
			pipe(to.getInputStream(), from);
			up.join();
		} catch (IOException | InterruptedException e) {
			// the client or the TLS port went away
		}
	}

	private static void pipe(InputStream in, Socket out) {
		try {
			in.transferTo(out.getOutputStream());
			out.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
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
