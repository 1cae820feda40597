// Stand-in for the licence web service at http://www.velvonix.com/fulllicense.php, which cannot be had here.
// It ALWAYS refuses: every licence check answers licensed="0", every activation code is turned down.
// Point the game at it with the system property reactor.licence.url (see Licenser).
package com.velvonix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LicenceServer
{
	// The path of the licence web service.
	public static final String PATH = "/fulllicense.php";
	
	private HttpServer mServer;
	
	/**
	 * Starts the stand-in on 127.0.0.1.
	 * 
	 * @param port - The port to listen on, 0 for any free one.
	 */
	public LicenceServer(int port) throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext(PATH, this::answer);
		mServer.start();
	}
	
	/**
	 * @return The URL to give the system property reactor.licence.url.
	 */
	public String url()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}
	
	public void stop()
	{
		mServer.stop(0);
	}
	
	// A check (GET) gets <license>, an activation (POST with activation_code) gets <license_granted>, both refused.
	private void answer(HttpExchange exchange) throws IOException
	{
		String query = "POST".equals(exchange.getRequestMethod())
				? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery();
		Map<String,String> params = parse(query);
		int status = 200;
		String body;
		if (!params.containsKey("application_key") || !params.containsKey("device_id") || !params.containsKey("lib_version"))
		{
			status = 400;
			body = "application_key, device_id and lib_version are required";
		}
		else if (params.containsKey("activation_code"))
		{
			body = "<response><license_granted licensed=\"0\" already_licensed=\"0\"/></response>";
		}
		else
		{
			body = "<response><license licensed=\"0\" expires=\"\"/></response>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml" : "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
	
	private static Map<String,String> parse(String query)
	{
		Map<String,String> params = new HashMap<String,String>();
		if (query == null || query.isEmpty())
		{
			return params;
		}
		for (String pair : query.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
	
	/**
	 * Runs the stand-in until the process is stopped.  Argument: the port (default 8089).
	 */
	public static void main(String[] args) throws IOException
	{
		LicenceServer server = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Licence stand-in (always refuses) at " + server.url());
		System.out.println("Start the game with -Dreactor.licence.url=" + server.url());
	}
}
