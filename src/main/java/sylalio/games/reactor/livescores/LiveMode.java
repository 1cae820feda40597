package sylalio.games.reactor.livescores;

import android.os.Handler;
import android.os.Looper;

import sylalio.games.reactor.Tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the live game server: whether a live game runs, its timing, the shared seed and the
 * player's live button. A live round is ten modes of 12 s each, in the server's order; a player
 * joins at the start of any of them. The 30 s before a round are the lobby's "preparing" time.
 *
 * The server's address is the system property reactor.live.url (e.g. http://127.0.0.1:8765/live);
 * without it there is no live game. Requests run on a background thread and their answers are
 * handed to the UI thread, so tick() and the getters never wait. Each request carries the device's
 * clock (now=ms) and the server answers the round's time relative to it.
 */
public class LiveMode {
	public static final String URL_PROPERTY = "reactor.live.url";
	public static final int SLOTS = 10, SLOT_MS = 12000;
	private static final int POLL_MS = 1000, TIMEOUT_MS = 3000;

	public static final int BUTTON_READY = 0;
	public static final int BUTTON_DISABLED = 1;
	public static final int BUTTON_PRESSED_GOOD = 2;
	public static final int BUTTON_PRESSED_WRONG = 3;

	public int buttonState = BUTTON_READY;
	public int currentr = 70, currentg = 70, currentb = 70;

	/**
	 * Read once, when the instance is built; hasServer() reads the property again on each call.
	 */
	private final String url = System.getProperty(URL_PROPERTY);
	/**
	 * A random 64-bit id in hex, new for each LiveMode, sent with every request.
	 */
	private final String player = Long.toHexString(new Random().nextLong());
	private final Handler ui = new Handler(Looper.getMainLooper());
	private ExecutorService net;
	private boolean asking = false;
	private long askedAt = 0;

	private long serverMode = -1;
	private int round = -1;
	/** Device time at which the round's first mode starts. */
	private long roundStart = 0;
	private long randomSeed = 0;
	private int[] modes;

	/** True if a live game server is set. */
	public static boolean hasServer() {
		return System.getProperty(URL_PROPERTY) != null;
	}

	/** -1 while no live game is running, else the number of gamers. */
	public long getServerMode() {
		refresh();
		return serverMode;
	}

	/** Seconds since the round began; before it, 150 less the seconds to its start, at least 120. */
	public int getMoaiServerSeconds() {
		if (modes == null)
			return 0;
		long elapsed = System.currentTimeMillis() - roundStart;
		// floorDiv counts a started second as a whole one. Examples: elapsed -500 gives 149,
		// -20000 gives 130, and -40000 gives 110, which is raised to 120.
		return (int) (elapsed >= 0 ? elapsed / 1000 : Math.max(120, 150 + Math.floorDiv(elapsed, 1000)));
	}

	public long getRandomSeed() {
		return randomSeed;
	}

	/** The round's modes in play order, null before the server named a round. */
	public int[] getModes() {
		// Callers get a copy and cannot change the stored order.
		return modes == null ? null : modes.clone();
	}

	/** The mode slot running now: -1 before the round, SLOTS or more after it. */
	public int getCurrentSlot() {
		if (modes == null || System.currentTimeMillis() < roundStart)
			return -1;
		// Example: 30000 ms after the start gives slot 2, and 120000 ms gives 10, which is SLOTS.
		return (int) ((System.currentTimeMillis() - roundStart) / SLOT_MS);
	}

	/** Milliseconds left in mode slot modeIndex. */
	public int getRemainingTime(int modeIndex) {
		if (modes == null)
			return 0;
		// The 1L keeps the sum in long arithmetic. Slot 0 ends 12000 ms after roundStart.
		return (int) Math.max(0, roundStart + (modeIndex + 1L) * SLOT_MS - System.currentTimeMillis());
	}

	public int getRemainingTimeCurrentMode() {
		int slot = getCurrentSlot();
		// Before and after the round there is no current mode, so no time is left.
		return slot < 0 || slot >= SLOTS ? 0 : getRemainingTime(slot);
	}

	public void hitRight() {
		hit(BUTTON_PRESSED_GOOD);
	}

	public void hitWrong() {
		hit(BUTTON_PRESSED_WRONG);
	}

	/** A pressed button takes no more hits until it is cleared. */
	private void hit(int state) {
		if (buttonState != BUTTON_READY)
			return;
		// Set before the request is queued, so a second press before clearButtonState() is
		// dropped.
		buttonState = state;
		// Built now, so round and slot are those at the moment of the press, not when the request
		// runs.
		final String query = url + "/hit?player=" + player + "&round=" + round + "&slot=" + getCurrentSlot()
				+ "&right=" + (state == BUTTON_PRESSED_GOOD ? 1 : 0);
		background(new Runnable() {
			public void run() {
				request(query, true);
			}
		});
	}

	public void clearButtonState() {
		buttonState = BUTTON_READY;
	}

	public void tick() {
		refresh();
	}

	/** Asks the server for the round's state, once a second at most and one request at a time. */
	private void refresh() {
		final long now = System.currentTimeMillis();
		// An askedAt of 0 means nothing was asked yet. The asking flag keeps a slow request, up to
		// 3 s to connect plus 3 s to read, from being overlapped.
		if (url == null || asking || (askedAt != 0 && now - askedAt < POLL_MS))
			return;
		asking = true;
		askedAt = now;
		final String query = url + "/state?player=" + player + "&now=" + now;
		background(new Runnable() {
			public void run() {
				final Map<String, String> answer = request(query, false);
				ui.post(new Runnable() {
					public void run() {
						// Cleared only when the answer, even a failed one, is back on the main
						// thread, so the next refresh can ask again.
						asking = false;
						// The server's elapsed is measured against the now sent in the request, so
						// that value, not the time of arrival, is passed on.
						take(answer, now);
					}
				});
			}
		});
	}

	/** Takes a state answer that was asked for at device time now. */
	private void take(Map<String, String> answer, long now) {
		// A failed request or an answer without "modes" means no live game. The round's timing and
		// modes stay as last taken.
		if (answer == null || !answer.containsKey("modes")) {
			serverMode = -1;
			return;
		}
		try {
			String[] m = answer.get("modes").split(",");
			int[] order = new int[m.length];
			for (int i = 0; i < m.length; i++)
				order[i] = Integer.parseInt(m[i]);
			round = Integer.parseInt(answer.get("round"));
			roundStart = now - Long.parseLong(answer.get("elapsed"));
			randomSeed = Long.parseLong(answer.get("seed"));
			serverMode = Long.parseLong(answer.get("gamers"));
			// modes is replaced only once every field has parsed. Fields before a failing one have
			// already been taken.
			modes = order;
		} catch (RuntimeException e) {
			Tools.log("live server answer not understood: " + answer);
			serverMode = -1;
		}
	}

	/** Stops the request thread: the game is gone. */
	public void shutdown() {
		if (net != null)
			net.shutdownNow();
	}

	private void background(Runnable r) {
		if (net == null)
			net = Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "live server");
					t.setDaemon(true);
					return t;
				}
			});
		net.execute(r);
	}

	/** A request to the server: its "key=value" lines, or null if it failed. Off the UI thread only. */
	private static Map<String, String> request(String query, boolean post) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(query).openConnection();
			if (post)
				c.setRequestMethod("POST");
			c.setConnectTimeout(TIMEOUT_MS);
			c.setReadTimeout(TIMEOUT_MS);
			// Any status other than 200 counts as a failed request.
			if (c.getResponseCode() != 200)
				return null;
			Map<String, String> answer = new HashMap<String, String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				int eq = line.indexOf('=');
				// Lines without '=' or with an empty key are skipped. A value may itself hold '=',
				// and a repeated key keeps its last value.
				if (eq > 0)
					answer.put(line.substring(0, eq), line.substring(eq + 1));
			}
			in.close();
			return answer;
		} catch (Exception e) {
			Tools.log("live server not reached: " + e);
			return null;
		}
	}
}
