package sylalio.games.reactor;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import billing.InAppBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each mode the free build plays, started alone from the menu's quick game, reaches its timing
 * and its sharp state and scores a wrong and a right tap. Two players play unpaid; three and four
 * players and the harder difficulties follow the test's own purchase of the players.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest {
	/** Screen points of the players' boxes with four players: bottom right, top right, top left, bottom left. */
	static final float[][] BOX = { { 240, 430 }, { 240, 50 }, { 80, 50 }, { 80, 430 } };

	@ParameterizedRobolectricTestRunner.Parameters(name = "mode {0}, {1} players, difficulty {2}")
	public static Collection<Object[]> modes() {
		ArrayList<Object[]> modes = new ArrayList<Object[]>();
		for (int m = 0; m < GameActivity.MODES.length; m++) {
			// k counts the modes kept so far, not m, so the players run 2, 3, 4, 2, ... over the
			// modes that are played. With k = 4 a mode gets 3 players at difficulty 4 % 4 = 0.
			int k = modes.size(), players = 2 + k % 3;
			if (!GameActivity.isGameProOnly(m, false))
				modes.add(new Object[] { m, players, players == 2 ? GameMode.EASY : k % 4 });
		}
		return modes;
	}

	final int mode, players, difficulty;
	DeviceDriver device = new DeviceDriver();
	GameActivity game;

	public ModesTest(int mode, int players, int difficulty) {
		this.mode = mode;
		this.players = players;
		this.difficulty = difficulty;
	}

	@After
	public void tearDown() {
		// The paid set in InAppBilling is static, so a purchase left by one parameter would carry
		// into the next.
		InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, false);
	}

	/**
	 * Starts a quick game of mode m alone from the menu. Two players at the easy difficulty play
	 * unpaid; more players or a harder difficulty take the test's purchase of the players, after
	 * which the setup holds them as the menu's player and difficulty buttons store them.
	 */
	static GameActivity start(DeviceDriver device, int m, int players, int difficulty) {
		GameActivityTest.chooseModes("2", m);
		if (players > 2 || difficulty > GameMode.EASY) {
			InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, true);
			// commit writes synchronously, so the players and difficulty are stored before the
			// activity starts.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putInt("pref_players", players).putInt("pref_difficulty", difficulty).commit();
		}
		GameActivity game = (GameActivity) device.start(GameActivity.class);
		device.advance(200);
		device.tap(160, 50);
		assertEquals(GameActivity.MODES[m], game.cGame.getClass());
		assertEquals(players, game.players);
		return game;
	}

	/** Advances frame by frame until the mode is in the state, for at most a minute. */
	static void waitFor(DeviceDriver device, GameActivity game, int state) {
		for (int t = 0; t < 60000 && game.cGame.gameState != state; t += DeviceDriver.FRAME_MS) {
			device.advance(DeviceDriver.FRAME_MS);
			// Aligned lines turns sharp when touched while its bars line up: ask it each frame.
			if (state == GameMode.STATE_SHARP && game.cGame.gameState == GameMode.STATE_TIMING && game.sequence[0] == 1)
				game.cGame.touched(false, false, false, false);
		}
		assertEquals(state, game.cGame.gameState);
	}

	static void tap(DeviceDriver device, int player) {
		device.tap(BOX[player - 1][0], BOX[player - 1][1]);
	}

	@Test
	public void wrongAndRightTapScore() {
		game = start(device, mode, players, difficulty);
		waitFor(device, game, GameMode.STATE_TIMING);
		// A tap in the timing state, before the sharp state, is a false hit: player 1 goes from 0
		// to -1.
		tap(device, 1);
		assertEquals(-1, game.score_player1);
		assertEquals(1, game.falseHits);
		waitFor(device, game, GameMode.STATE_SHARP);
		tap(device, players);
		assertEquals(1, game.correctHits);
		// Index players - 1 picks the last player's score. players is never below 2, so the
		// leading 0 is never read.
		assertEquals(1, new int[] { 0, game.score_player2, game.score_player3, game.score_player4 }[players - 1]);
	}
}
