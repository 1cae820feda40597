/*
 * Drives GameActivity through a DeviceDriver as a player would. setUp stores the mode choices and
 * game length in the default shared preferences, starts the launcher and advances 200 ms. Tests
 * tap screen coordinates, send back and advance simulated time, then check the activity's fields
 * and its current mode object. playToGameOver and answerAgainScreen are static, so other tests can
 * reuse them with their own driver and activity.
 */
package sylalio.games.reactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sylalio.games.reactor.modes.GameMenu;
import sylalio.games.reactor.modes.GameOver;

/** The game from its launcher: menu, a quick game to game over, and the again screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	/**
	 * The modes the quick game plays by default; chooseModes turns on only these.
	 */
	static final int[] QUICK_MODES = { 0, 8, 10 };
	/**
	 * Used as a helper object that holds the activity stack, not run as its own test.
	 */
	DeviceDriver device = new DeviceDriver();
	GameActivity game;

	@Before
	public void setUp() {
		chooseModes("3", QUICK_MODES);
		game = (GameActivity) device.start(GameActivity.class);
		device.advance(200);
	}

	/** Chooses the next game's modes and length, as the setup stores them. */
	static void chooseModes(String length, int... modes) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication()).edit();
		// Every "Game" + index flag is cleared first, so only the listed modes end up on.
		for (int i = 0; i < GameActivity.MODES.length; i++)
			e.putBoolean("Game" + i, false);
		for (int i : modes)
			e.putBoolean("Game" + i, true);
		// commit writes synchronously, so the activity started next reads the new choices.
		e.putString("pref_gamenumber", length).commit();
	}

	/** Taps the bottom (player 1) box whenever the mode is sharp, until the game is over. */
	static void playToGameOver(DeviceDriver device, GameActivity game) {
		// Steps one 33 ms frame at a time and stops at GAME_OVER, or after 120000 ms of simulated
		// time if the game never ends.
		for (int t = 0; t < 120000 && game.currentGame != GameActivity.GAME_OVER; t += DeviceDriver.FRAME_MS) {
			device.advance(DeviceDriver.FRAME_MS);
			// Tapping only in the sharp state makes each tap a correct hit: a game of length 3
			// ends with 3 games, 3 hits and a score of 3.
			if (game.cGame.gameState == GameMode.STATE_SHARP)
				device.tap(160, 430);
		}
	}

	@Test
	public void startShowsTheMenu() {
		assertEquals(GameActivity.GAME_MENU, game.currentGame);
		assertTrue(game.cGame instanceof GameMenu);
		Bitmap b = device.render();
		// The top and middle pixels differ, so the menu was drawn rather than left blank.
		assertNotEquals(b.getPixel(160, 30), b.getPixel(160, 235));
	}

	@Test
	public void quickGamePlaysItsModesToGameOverAndAgainScreen() {
		device.tap(160, 50);
		// The tap at the top starts the quick game, whose first game index is 0.
		assertEquals(0, game.currentGame);
		assertTrue(game.playerIsPlayingQuickGame);
		playToGameOver(device, game);
		assertTrue(game.cGame instanceof GameOver);
		assertEquals(3, game.gameCount);
		assertEquals(3, game.correctHits);
		assertEquals(3, game.score_player1);
		// Waits 1500 ms on the game-over screen before the tap that opens the again screen.
		device.advance(1500);
		device.tap(160, 240);
		assertTrue(device.top() instanceof AgainActivity);
	}

	/** Plays a quick game to game over and taps the again screen's button. */
	static void answerAgainScreen(DeviceDriver device, GameActivity game, int button) {
		device.tap(160, 50);
		playToGameOver(device, game);
		device.advance(1500);
		device.tap(160, 240);
		((Button) device.top().findViewById(button)).performClick();
		device.settle();
	}

	private void answerAgainScreen(int button) {
		answerAgainScreen(device, game, button);
		// The again screen finishes after its button is clicked and settle pops it, so the game is
		// in front again.
		assertEquals(game, device.top());
	}

	@Test
	public void againStartsANewSeries() {
		answerAgainScreen(R.id.ButtonAgain);
		assertEquals(0, game.currentGame);
		assertEquals(0, game.score_player1);
		assertEquals(0, game.correctHits);
	}

	@Test
	public void menuGoesBackToTheMenu() {
		answerAgainScreen(R.id.ButtonMenu);
		assertTrue(game.cGame instanceof GameMenu);
	}

	@Test
	public void backPausesAndTheLeftHalfResumes() {
		device.tap(160, 50);
		device.back();
		assertTrue(game.paused);
		int state = game.cGame.gameState;
		// Ten seconds of simulated time leave the mode's state unchanged while paused.
		device.advance(10000);
		assertEquals(state, game.cGame.gameState);
		device.tap(60, 240);
		assertTrue(!game.paused);
		device.back();
		// After a second back, a tap on the right half leaves the game at index 1.
		device.tap(260, 240);
		assertEquals(1, game.currentGame);
	}

	@Test
	public void aTapDuringAModesOpeningIsNotTaken() {
		// Only mode 1 is chosen for this game.
		chooseModes("3", 1);
		device.tap(160, 50);
		// aligned lines sets up its lanes only when it leaves its opening
		device.tap(160, 430);
		// The tap came during the opening, so the mode is still in STATE_DEMO.
		assertEquals(GameMode.STATE_DEMO, game.cGame.gameState);
	}

	@Test
	public void backOnTheFreeMenuOpensTheExitScreenWhoseExitEndsTheApp() {
		device.back();
		assertTrue(((AboutActivity) device.top()).demoView.exitScreen);
		device.advance(1000);
		device.tap(278, 405);
		// top() is null once the exit button has finished every activity on the stack.
		assertNull(device.top());
	}
}
