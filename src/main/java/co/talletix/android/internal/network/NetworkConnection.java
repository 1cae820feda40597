package co.talletix.android.internal.network;

import android.content.Context;

import co.talletix.android.internal.data.exceptions.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the reward server and hands back the answer's body.
 * <p>
 * The server is the host the SDK names, https://api.service.example. The system property
 * reactor.rewards.url (for example http://127.0.0.1:8080) replaces that host in every URL.
 * </p>
 */
public class NetworkConnection {

	public static final String SERVER_URL_PROPERTY = "reactor.rewards.url";
	private static final String SERVER_URL = "https://api.service.example";

	public enum Method { GET, POST }

	public static class ConnectionResult {
		public final String body;

		ConnectionResult(String body) {
			this.body = body;
		}
	}

	private final String _url;
	private String _postText;
	private Method _method = Method.GET;
	private HashMap<String, String> _headers = new HashMap<String, String>();

	public NetworkConnection(Context context, String url) {
		_url = url.startsWith(SERVER_URL) ? System.getProperty(SERVER_URL_PROPERTY, SERVER_URL) + url.substring(SERVER_URL.length()) : url;
	}

	public void setPostText(String postText, Method method) {
		_postText = postText;
		_method = method;
	}

	public void setHeaderList(HashMap<String, String> headers) {
		_headers = headers;
	}

	public ConnectionResult execute() throws ConnectionException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(_url).openConnection();
			connection.setRequestMethod(_method.name());
			for (Map.Entry<String, String> header : _headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (_postText != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(_postText.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new ConnectionException(status, "HTTP " + status + " from " + _url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new ConnectionResult(body.toString("UTF-8"));
		} catch (IOException e) {
			throw new ConnectionException(-1, e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
