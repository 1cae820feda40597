package sylalio.games.reactor;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each mode of GameActivity.MODES, started as the first mode of a series, reaches its timing
 * and its sharp state and scores a wrong and a right tap. Player counts and difficulties vary
 * with the mode number.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModesTest {
	/** Screen points of the players' boxes with four players: bottom right, top right, top left, bottom left. */
	static final float[][] BOX = { { 240, 430 }, { 240, 50 }, { 80, 50 }, { 80, 430 } };

	@ParameterizedRobolectricTestRunner.Parameters(name = "mode {0}")
	public static Collection<Object[]> modes() {
		ArrayList<Object[]> modes = new ArrayList<Object[]>();
		for (int m = 0; m < GameActivity.MODES.length; m++)
			modes.add(new Object[] { m });
		return modes;
	}

	final int mode;
	DeviceDriver device = new DeviceDriver();
	GameActivity game;

	public ModesTest(int mode) {
		this.mode = mode;
	}

	/**
	 * Starts a series of mode m alone on a new GameActivity. The free build starts it with the
	 * menu's quick game; a pro-only mode is started the way the series starts its first mode,
	 * as the free build's menu never offers it (the licence stays unpassed).
	 */
	static GameActivity start(DeviceDriver device, int m, int players, int difficulty) throws Exception {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < GameActivity.MODES.length; i++)
			e.putBoolean("Game" + i, i == m);
		e.putString("pref_gamenumber", "2").putInt("pref_players", players).putInt("pref_difficulty", difficulty).commit();
		GameActivity game = (GameActivity) device.start(GameActivity.class);
		device.advance(200);
		if (GameActivity.isGameProOnly(m, false)) {
			game.loadPreferences();
			game.sequence = new int[] { m, m };
			java.lang.reflect.Method startMode = GameActivity.class.getDeclaredMethod("startMode", int.class);
			startMode.setAccessible(true);
			startMode.invoke(game, 0);
		} else {
			device.tap(160, 50);
		}
		assertEquals(GameActivity.MODES[m], game.cGame.getClass());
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
	public void wrongAndRightTapScore() throws Exception {
		int players = 1 + mode % 4;
		game = start(device, mode, players, mode / 4 % 4);
		waitFor(device, game, GameMode.STATE_TIMING);
		tap(device, 1);
		assertEquals(-1, game.score_player1);
		assertEquals(1, game.falseHits);
		waitFor(device, game, GameMode.STATE_SHARP);
		tap(device, players);
		assertEquals(1, game.correctHits);
		if (players == 1)
			assertEquals(1, game.reaction_times.size());
		else
			assertEquals(1, new int[] { 0, game.score_player2, game.score_player3, game.score_player4 }[players - 1]);
	}
}
