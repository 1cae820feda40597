// Stand-in for the game's live game server, which is not here. It runs live rounds: ten mode
// slots of 12 s in an order and with a random seed the server draws per round, announced some
// seconds ahead; it answers the round's state, counts the gamers who asked, and takes their hits.
// The game reaches it through the system property reactor.live.url (see LiveMode).
//
// It has no clock of its own: every request carries the device's time (now=ms), and the server
// answers the round's time relative to it. Its "present" is the latest time a device sent. So the
// rounds run on the device's clock, the simulated one under Robolectric, and a test drives them.
package sylalio.games.liveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import sylalio.games.reactor.GameActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.IntStream;

public class LiveServer {
	public static final int SLOTS = 10, SLOT_MS = 12000;

	/** One live round: ten modes from its start on, then it is over. */
	static class Round {
		int id;
		long start, seed;
		int[] modes = new int[SLOTS];
		Set<String> gamers = new HashSet<String>();
		Map<String, int[]> hits = new HashMap<String, int[]>();
	}

	private final HttpServer server;
	private final long leadMs;
	private final int[] modePool;
	private final Random random = new Random();
	private final List<Round> rounds = new ArrayList<Round>();
	private long present = Long.MIN_VALUE;

	/**
	 * Starts the stand-in on 127.0.0.1.
	 *
	 * @param port     the port, 0 for any free one
	 * @param leadMs   how long before its first mode a round is announced; a round follows each
	 *                 round, leadMs after its last mode
	 * @param modePool the mode numbers a round draws its ten modes from
	 */
	public LiveServer(int port, long leadMs, int[] modePool) throws IOException {
		this.leadMs = leadMs;
		this.modePool = modePool;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/live/", this::answer);
		server.start();
	}

	/** The URL to give the system property reactor.live.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/live";
	}

	public void stop() {
		server.stop(0);
	}

	private Round latest() {
		return rounds.isEmpty() ? null : rounds.get(rounds.size() - 1);
	}

	private Round newRound(long start) {
		Round r = new Round();
		r.id = rounds.size() + 1;
		r.start = start;
		r.seed = random.nextLong();
		List<Integer> pool = new ArrayList<Integer>();
		for (int m : modePool)
			pool.add(m);
		Collections.shuffle(pool, new Random(r.seed));
		for (int i = 0; i < SLOTS; i++)
			r.modes[i] = pool.get(i % pool.size());
		rounds.add(r);
		log("round " + r.id + " announced, starts in " + (start - present) + " ms, modes " + join(r.modes));
		return r;
	}

	/** Moves the present to a device's time and starts the rounds that are due. */
	private Round roundAt(long now) {
		present = Math.max(present, now);
		Round r = latest();
		if (r == null) {
			r = newRound(present + leadMs);
		} else if (present >= r.start + SLOTS * SLOT_MS) {
			// leadMs after the last round's end, or from now if that one is over too
			long next = r.start + SLOTS * SLOT_MS + leadMs;
			r = newRound(present >= next + SLOTS * SLOT_MS ? present + leadMs : next);
		}
		return present < r.start + SLOTS * SLOT_MS ? r : null;
	}

	private synchronized String state(Map<String, String> q) {
		Round r = roundAt(Long.parseLong(q.get("now")));
		if (r == null)
			return "round=-1\n";
		r.gamers.add(q.get("player"));
		return "round=" + r.id + "\ngamers=" + r.gamers.size() + "\nelapsed=" + (Long.parseLong(q.get("now")) - r.start)
				+ "\nseed=" + r.seed + "\nmodes=" + join(r.modes) + "\n";
	}

	private synchronized String hit(Map<String, String> q) {
		int id = Integer.parseInt(q.get("round"));
		if (id < 1 || id > rounds.size())
			return null;
		Round r = rounds.get(id - 1);
		int[] h = r.hits.computeIfAbsent(q.get("player"), k -> new int[2]);
		boolean right = "1".equals(q.get("right"));
		h[right ? 0 : 1]++;
		log("round " + id + " slot " + q.get("slot") + ": " + q.get("player") + " hit " + (right ? "right" : "wrong")
				+ " (" + h[0] + " right, " + h[1] + " wrong)");
		return "ok\n";
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		String path = exchange.getRequestURI().getPath();
		String body = null;
		int status = 200;
		try {
			boolean post = "POST".equals(exchange.getRequestMethod());
			if (path.equals("/live/state") && q.containsKey("now") && q.containsKey("player"))
				body = state(q);
			else if (path.equals("/live/hit") && post && q.containsKey("round") && q.containsKey("player"))
				body = hit(q);
		} catch (NumberFormatException e) {
			body = null;
		}
		if (body == null) {
			status = 400;
			body = "bad request\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String join(int[] values) {
		StringBuilder b = new StringBuilder();
		for (int v : values)
			b.append(b.length() > 0 ? "," : "").append(v);
		return b.toString();
	}

	private static void log(String s) {
		System.out.println("[live server] " + s);
	}

	/**
	 * Runs the stand-in: LiveServer [PORT [LEAD_SECONDS [MODES]]], by default port 8765, 30 s, and
	 * the modes the free build plays (MODES as "0,8,10"). The game plays the modes a round names, so
	 * the default pool leaves out the pro-only ones (GameActivity.isGameProOnly), which the free
	 * build keeps locked as the licence always refuses here; the default needs the Android classes
	 * on the class path, a given MODES list does not. Rounds follow each other.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		long lead = args.length > 1 ? Long.parseLong(args[1]) * 1000 : 30000;
		int[] pool = args.length > 2 ? Arrays.stream(args[2].split(",")).mapToInt(m -> Integer.parseInt(m.trim())).toArray()
				: IntStream.range(0, 31).filter(i -> !GameActivity.isGameProOnly(i, false)).toArray();
		LiveServer s = new LiveServer(port, lead, pool);
		log("listening, reactor.live.url=" + s.url());
	}
}
