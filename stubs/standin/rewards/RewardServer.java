/*
 * Stand-in for the Talletix reward server (https://api.service.example), a rewards service that is
 * not rebuilt here. It serves one merchant's reward from a small stock on 127.0.0.1 and answers the
 * SDK's three calls with JSON worked out from each request:
 *   POST /reward/request/v/2  a reward (or RewardAvailable:false once the stock is handed out),
 *                             with the shop's address and, when the device sent its position,
 *                             the walking time to it;
 *   POST /reward/discard/v/2  the reward goes back to the stock;
 *   POST /reward/redeem/v/2   the reward is sent to the given e-mail address and leaves the stock.
 * A wrong APIKey gets HTTP 401. GET /image/RRGGBB.png is a plain square of that colour (the reward's
 * artwork) and GET /legal a short terms page. Start it with: RewardServer [port [apiKey [stock]]],
 * then point the SDK at it with -Dreactor.rewards.url=http://127.0.0.1:port.
 */
package standin.rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardServer {

	private static final double SHOP_LATITUDE = 51.5149;
	private static final double SHOP_LONGITUDE = -0.0914;
	private static final double WALKING_METRES_PER_MINUTE = 80;

	private final HttpServer server;
	private final String apiKey;
	private int stock;
	private int nextEvent = 1;
	private final Map<String, String> outstanding = new HashMap<String, String>();
	private final Map<String, String> emailByDevice = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();

	public RewardServer(int port, String apiKey, int stock) throws IOException {
		this.apiKey = apiKey;
		this.stock = stock;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The JSON bodies received on one call: "request", "discard" or "redeem". */
	public synchronized List<JSONObject> received(String call) {
		List<JSONObject> list = received.get(call);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/image/")) {
				send(exchange, 200, "image/png", image(path.substring(7, 13)));
				return;
			}
			if (path.equals("/legal")) {
				send(exchange, 200, "text/html", "<html><body><h1>Terms</h1><p>One reward per e-mail address.</p></body></html>".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String[] parts = path.split("/");
			if (parts.length != 5 || !"reward".equals(parts[1]) || !"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String call = parts[2];
			if (!received.containsKey(call)) {
				received.put(call, new ArrayList<JSONObject>());
			}
			received.get(call).add(body);
			if (!apiKey.equals(body.optString("APIKey"))) {
				sendJson(exchange, 401, new JSONObject().put("Error", "Unknown APIKey"));
			} else if (call.equals("request")) {
				sendJson(exchange, 200, reward(body, "http://" + exchange.getRequestHeaders().getFirst("Host")));
			} else if (call.equals("discard")) {
				boolean discarded = outstanding.remove(body.optString("EventSeqNo")) != null;
				sendJson(exchange, 200, new JSONObject().put("RewardDiscarded", discarded));
			} else if (call.equals("redeem")) {
				sendJson(exchange, 200, redeem(body));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject reward(JSONObject request, String base) throws JSONException {
		JSONObject reward = new JSONObject();
		if (stock - outstanding.size() <= 0) {
			return reward.put("RewardAvailable", false).put("CacheExpiration", 60);
		}
		String event = "E" + nextEvent++;
		outstanding.put(event, request.optString("DeviceID"));
		reward.put("RewardAvailable", true).put("EventSeqNo", event).put("CacheExpiration", 3600);
		reward.put("Ribbon", new JSONObject()
				.put("ShowRibbon", true)
				.put("RibbonImgUrl", base + "/image/3F51B5.png")
				.put("Orientation", "left")
				.put("NumberTextLines", 2)
				.put("TextLine1", "You just earned a free coffee")
				.put("TextLine2", "Tap to redeem")
				.put("Persistance", "dynamic"));
		reward.put("Overlay", new JSONObject()
				.put("RewardImgUrl", base + "/image/795548.png")
				.put("MerchantImgUrl", base + "/image/FFFFFF.png")
				.put("TopMessage", "Well played! Here is a reward")
				.put("RewardTeaserString", "Corner Coffee")
				.put("RewardTitleString", "A free coffee")
				.put("RewardDescriptionString", "Any hot drink at Corner Coffee, reward " + event + ".")
				.put("PrivacyMessage", "The reward is sent to this address only.")
				.put("PersonalMessage", "Enjoy your game")
				.put("LegalString", "Terms and privacy")
				.put("LegalUrl", base + "/legal")
				.put("RewardRedeemButtonString", "Send it to me")
				.put("RewardRedeemEmailDefaultString", "you@example.com")
				.put("RedeemingMessage", "Sending your reward...")
				.put("EmailErrorString", "Please enter a valid e-mail address")
				.put("ErrorMessage", "The reward could not be sent, please try again")
				.put("MapString", "Nearest shop")
				.put("BackString", "Back")
				.put("ContactPickerString", "Send it to a friend"));
		reward.put("Config", new JSONObject()
				.put("UpdateConfig", request.optInt("ConfigVersion") < 1)
				.put("NewConfigVersion", 1)
				.put("RibbonUrl", base + "/image/F26522.png")
				.put("RibbonLine1TextColor", "#FFFFFF")
				.put("RibbonLine2TextColor", "#FFF3E0")
				.put("MerchantTextColor", "#FFFFFF")
				.put("MerchantPanelColor", "#000000")
				.put("OptionTextColor", "#212121")
				.put("OptionPanelColor", "#F7F6F2")
				.put("OptionButtonTextColor", "#FFFFFF")
				.put("OptionButtonPanelColor", "#F26522")
				.put("OptionRedeemEmailPanelColor", "#CCCCCC")
				.put("OptionErrorTextColor", "#F15F5F")
				.put("CloseButtonUrl", base + "/image/D32F2F.png")
				.put("LocationButtonUrl", base + "/image/388E3C.png")
				.put("GiftButtonUrl", base + "/image/FF9800.png")
				.put("TalletixLogoUrl", base + "/image/212121.png"));
		JSONObject shop = new JSONObject()
				.put("HasLocation", true)
				.put("AddressLine1", "12 Example Street")
				.put("AddressLine2", "London EC2V 6DN")
				.put("AddressLine3", "Open 8:00 to 20:00")
				.put("Latitude", String.valueOf(SHOP_LATITUDE))
				.put("Longitude", String.valueOf(SHOP_LONGITUDE));
		double latitude = request.optDouble("DeviceLatitude");
		double longitude = request.optDouble("DeviceLongitude");
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
			shop.put("Distance", Math.round(metres(latitude, longitude, SHOP_LATITUDE, SHOP_LONGITUDE) / WALKING_METRES_PER_MINUTE));
		}
		reward.put("Location", shop);
		String email = emailByDevice.get(request.optString("DeviceID"));
		reward.put("User", new JSONObject().put("Email", email == null ? "" : email));
		return reward;
	}

	private JSONObject redeem(JSONObject request) throws JSONException {
		JSONObject user = request.getJSONObject("User");
		String email = user.optString("Email");
		boolean gift = user.optBoolean("isGift");
		String device = outstanding.get(request.optString("EventSeqNo"));
		JSONObject result = new JSONObject();
		if (device == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return result.put("RewardRedeemed", false).put("RewardRedeemUserTitle", "Sorry")
					.put("RewardRedeemUserMessage", device == null ? "This reward is no longer available." : "This e-mail address cannot receive rewards.");
		}
		outstanding.remove(request.optString("EventSeqNo"));
		stock--;
		if (!gift) {
			emailByDevice.put(device, email);
		}
		return result.put("RewardRedeemed", true).put("RewardRedeemUserTitle", "Congratulations!")
				.put("RewardRedeemUserMessage", (gift ? "Your gift is on its way to " : "Your reward is on its way to ") + email + ".");
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static byte[] image(String rgb) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
		send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		RewardServer server = new RewardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
				args.length > 1 ? args[1] : "reactor-rewards-key", args.length > 2 ? Integer.parseInt(args[2]) : 10);
		System.out.println("Reward server stand-in on " + server.url());
	}
}
