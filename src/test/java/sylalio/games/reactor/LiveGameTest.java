/*
 * Plays the live mode under Robolectric against a local LiveServer whose URL reaches the game
 * through the LiveMode.URL_PROPERTY system property. openLobby starts the server and the activity,
 * waits for the menu to draw its live button, then taps that button's centre to reach the lobby.
 * The tests then check the lobby's countdown and join, a joined round's ten modes with their hit
 * colours, a round the free build refuses, and a server that never answers. The static live box is
 * shared by all tests, so setUp zeroes it and tearDown clears the property and stops the server.
 */
package sylalio.games.reactor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sylalio.games.liveserver.LiveServer;
import sylalio.games.reactor.livescores.LiveMode;
import sylalio.games.reactor.modes.GameOver;
import sylalio.games.reactor.modes.LiveMenu;

import java.net.ServerSocket;

/** The live game against the stand-in live server: menu button, lobby, the ten modes, server down. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGameTest {
	/**
	 * Passed to LiveServer with the modes, and also the longest wait the join loops allow before
	 * the live game must have begun.
	 */
	static final int LEAD_MS = 5000;
	DeviceDriver device = new DeviceDriver();
	LiveServer server;
	GameActivity game;

	@Before
	public void setUp() {
		// the menu sets the live box when it draws the live button
		GameActivity.liveBoxX1 = GameActivity.liveBoxX2 = GameActivity.liveBoxY1 = GameActivity.liveBoxY2 = 0;
	}

	@After
	public void tearDown() {
		// Cleared so a later test in the same JVM cannot reach this test's stopped server.
		System.clearProperty(LiveMode.URL_PROPERTY);
		if (server != null)
			server.stop();
	}

	/** Starts the game against a server whose rounds draw from the modes, and opens the lobby. */
	private void openLobby(int... modes) throws Exception {
		server = new LiveServer(0, LEAD_MS, modes);
		System.setProperty(LiveMode.URL_PROPERTY, server.url());
		game = (GameActivity) device.start(GameActivity.class);
		// Polls frame by frame for up to 2000 ms until the menu has drawn the live button; the
		// loop never fails itself, the assertion below does.
		for (int t = 0; t < 2000 && GameActivity.liveBoxX2 == 0; t += DeviceDriver.FRAME_MS)
			device.advance(DeviceDriver.FRAME_MS);
		// The menu reports mode 1 once the server has answered, against -1 when it never does.
		assertEquals(1, game.cGame.getMoaiServerMode());
		// Game coordinates map to the screen as x = 320 - gy, y = gx, so a box spanning gx
		// 100..140 and gy 20..60 is tapped at (280, 120).
		device.tap(320 - (GameActivity.liveBoxY1 + GameActivity.liveBoxY2) / 2,
				(GameActivity.liveBoxX1 + GameActivity.liveBoxX2) / 2);
		assertTrue(game.cGame instanceof LiveMenu);
	}

	/**
	 * Sums the three channel distances and accepts under 30: (5, 250, 5) against pure green gives
	 * 5 + 5 + 5 = 15 and passes, (16, 240, 16) gives 47 and fails.
	 */
	private static boolean near(int color, int r, int g, int b) {
		return Math.abs(Color.red(color) - r) + Math.abs(Color.green(color) - g) + Math.abs(Color.blue(color) - b) < 30;
	}

	@Test
	public void lobbyCountsDownAndJoinsAtTheRoundsStart() throws Exception {
		openLobby(GameActivityTest.QUICK_MODES);
		int before = game.cGame.getMoaiServerSeconds();
		// Right after opening, the lobby's counter must lie in 145..149.
		assertTrue(before >= 145 && before < 150);
		device.advance(2000);
		int after = game.cGame.getMoaiServerSeconds();
		// After two seconds the counter must have grown while staying below 150.
		assertTrue(after > before && after < 150);
		device.tap(160, 430);
		// Until the round starts, every frame must still show the lobby; the loop gives up after
		// LEAD_MS.
		for (int t = 0; t < LEAD_MS && !game.isLiveGame; t += DeviceDriver.FRAME_MS) {
			assertTrue(game.cGame instanceof LiveMenu);
			device.advance(DeviceDriver.FRAME_MS);
		}
		assertTrue(game.isLiveGame);
		assertEquals(0, game.currentGame);
		assertEquals(0, game.liveModeSkippedModes);
		// Just joined at the round's start, so the first mode still has more than 11800 ms left.
		assertTrue(game.liveMode.getRemainingTime(0) > 11800);
		assertArrayEquals(game.liveMode.getModes(), game.sequence);
	}

	@Test
	public void joinedGamePlaysTheTenModesAndShowsTheHits() throws Exception {
		openLobby(GameActivityTest.QUICK_MODES);
		device.tap(160, 430);
		int rights = 0, wrongs = 0, wrongSlot = -1, slots = 0, slot = -1;
		// Caps the play at 200000 ms of frames, ending early once GameOver shows.
		for (int t = 0; t < 200000 && !(game.cGame instanceof GameOver); t += DeviceDriver.FRAME_MS) {
			device.advance(DeviceDriver.FRAME_MS);
			if (!game.isLiveGame || game.liveMode.buttonState != LiveMode.BUTTON_READY)
				continue;
			// Counts each new mode slot once and requires the slots to increase, so ten counts
			// mean ten distinct modes in order.
			if (game.currentGame != slot) {
				assertTrue(game.currentGame > slot);
				slot = game.currentGame;
				slots++;
			}
			boolean sharp = game.cGame.gameState == GameMode.STATE_SHARP;
			// Taps every sharp state, but a timing state only once per slot, so each mode takes at
			// most one wrong tap.
			if (sharp || (game.cGame.gameState == GameMode.STATE_TIMING && wrongSlot != slot)) {
				device.tap(160, 430);
				// The box at (30, 455) is read right after the tap: green after a right tap, red
				// after a wrong one.
				int box = device.render().getPixel(30, 455);
				if (sharp) {
					rights++;
					assertTrue(Integer.toHexString(box), near(box, 0, 255, 0));
				} else {
					wrongs++;
					wrongSlot = slot;
					assertTrue(Integer.toHexString(box), near(box, 255, 0, 0));
				}
			}
		}
		assertTrue(game.cGame instanceof GameOver);
		assertEquals(10, slots);
		assertEquals(10, game.gameCount);
		assertTrue(rights > 0 && wrongs > 0);
	}

	@Test
	public void freeBuildJoinsNoRoundThatNamesAProOnlyMode() throws Exception {
		// A round of modes 0 and 7; after the join tap and LEAD_MS plus two seconds the lobby must
		// remain with no live game.
		openLobby(0, 7);
		device.tap(160, 430);
		device.advance(LEAD_MS + 2000);
		assertTrue(game.cGame instanceof LiveMenu);
		assertFalse(game.isLiveGame);
	}

	@Test
	public void serverDownShowsNoLiveButtonAndTheMenuStillWorks() throws Exception {
		// a server that takes the connection (into its backlog) and never answers
		try (ServerSocket silent = new ServerSocket(0)) {
			// Points the game at a socket that accepts connections but never replies.
			System.setProperty(LiveMode.URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/live");
			game = (GameActivity) device.start(GameActivity.class);
			device.advance(3000);
			assertTrue(game.liveModeActive);
			// No answer leaves the mode at -1 and the live box undrawn.
			assertEquals(-1, game.cGame.getMoaiServerMode());
			assertEquals(0, GameActivity.liveBoxX2);
			// The top-centre tap still starts a game from the menu, as currentGame 0 shows.
			device.tap(160, 50);
			assertEquals(0, game.currentGame);
		}
	}
}
