/*
 * Stand-in for the Postitial ad server (config and event logs), which is an outside ad service.
 * It listens on 127.0.0.1 and answers from what the requests carry and from what it was sent:
 *   POST /config      (app, module, build, device) -> <config .../> with one ad unit for the app
 *   POST /log/<kind>  (app, ..., e<i>.type/count/time/<name>) -> <r s="ok" i="<events kept>"/>
 * Both replies carry the app's config version in the X-Config-Version header; a request without
 * an app gets status 400. Run it alone with: java adserver.AdServer [port]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
	/** What the server keeps for one app. */
	private static final class Account {
		boolean adsEnabled = true;
		int adsPerDay = 10;
		int intervalMinutes = 0;
		int configVersion = 1;
		final Map<String, List<Map<String, String>>> logs = new HashMap<>();
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<>();

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL to give the SDK (system property reactor.ads.url). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private Account account(String app) {
		return accounts.computeIfAbsent(app, k -> new Account());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String app = form.get("app");
		int status = 200;
		String reply;
		synchronized (this) {
			Account account = app == null ? null : account(app);
			if (account == null) {
				status = 400;
				reply = "<r s=\"error\" i=\"0\"/>";
			} else if (path.equals("/config")) {
				reply = "<config enabled=\"" + account.adsEnabled + "\" count=\"" + account.adsPerDay
						+ "\" timeout=\"" + account.intervalMinutes + "\" status=\"active\" mode=\"after-exit\""
						+ " targeting=\"" + form.get("device") + "\" schedule=\"always\" primary=\"" + account.adsPerDay
						+ "\" secondary=\"1\">"
						+ "<unit id=\"" + (Math.abs(app.hashCode()) % 1000 + 1) + "\" types=\"1,2\" module=\"13\""
						+ " slots=\"STATIC_INTERSTITIAL=" + app + "-interstitial\"/></config>";
			} else if (path.startsWith("/log/")) {
				List<Map<String, String>> kept = account.logs.computeIfAbsent(path.substring(5), k -> new ArrayList<>());
				for (int i = 0; form.containsKey("e" + i + ".type"); i++) {
					Map<String, String> event = new LinkedHashMap<>();
					for (Map.Entry<String, String> field : form.entrySet()) {
						if (field.getKey().startsWith("e" + i + ".")) {
							event.put(field.getKey().substring(("e" + i + ".").length()), field.getValue());
						}
					}
					event.put("device", form.get("device"));
					kept.add(event);
				}
				reply = "<r s=\"ok\" i=\"" + kept.size() + "\"/>";
			} else {
				status = 404;
				reply = "<r s=\"error\" i=\"0\"/>";
			}
			if (account != null) {
				exchange.getResponseHeaders().set("X-Config-Version", String.valueOf(account.configVersion));
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Ad server stand-in at " + server.url() + " (-Dreactor.ads.url=" + server.url() + ")");
	}
}
