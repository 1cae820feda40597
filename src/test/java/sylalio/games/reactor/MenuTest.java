/*
 * Taps the menu's buttons at fixed screen points and follows the activities and dialogs they open
 * through DeviceDriver, checking the GameActivity fields and shared preferences they change. Each
 * test starts with a local LicenceServer whose URL goes into the "reactor.licence.url" property,
 * with the players product unpaid, and the activity started and run for 200 ms. Paid state lives
 * in InAppBilling's static set, so setUp and tearDown both clear it; otherwise a paid product from
 * one test would unlock the player buttons in the next. Tests cover the setup screen, mode
 * selection, player and difficulty buttons, preview, shop, the winter snow's tilt and the licence
 * dialog.
 */
package sylalio.games.reactor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.InAppBilling;

import com.velvonix.server.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import sylalio.games.reactor.modes.GameMenu;

/** The menu's jobs from its taps: setup, mode selection, players and difficulty, preview, shop, winter, licence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	// screen points of the menu's buttons on the 320x470 screen (screen x = 320 - gy, y = gx)
	static final int SETUP_X = 160, SETUP_Y = 440, LOCK_X = 278, LOCK_Y = 183;
	/**
	 * The shop and preview buttons share one row, SHOP_Y, at x 240 and 80.
	 */
	static final int SHOP_X = 240, PREVIEW_X = 80, SHOP_Y = 300, DIFFICULTY_X = 230, DIFFICULTY_Y = 253;
	static final int PLAYERS3_X = 194, PLAYERS_Y = 195;

	DeviceDriver device = new DeviceDriver();
	LicenceServer licenceServer;
	/**
	 * The application's default preferences, the same ones the game reads, so tests can set up and
	 * check stored choices.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	GameActivity game;

	@Before
	public void setUp() throws Exception {
		licenceServer = new LicenceServer(0);
		System.setProperty("reactor.licence.url", licenceServer.url());
		// Billing state is static and outlives a test, so it is reset here as well as in tearDown.
		InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, false);
		game = (GameActivity) device.start(GameActivity.class);
		// Gives the menu time to draw before any tap, since taps only hit drawn buttons.
		device.advance(200);
	}

	@After
	public void tearDown() {
		licenceServer.stop();
		InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, false);
	}

	/** Taps the setup box; its first run closes at once and is opened again. */
	GamePreferences openSetup() {
		device.tap(SETUP_X, SETUP_Y);
		return (GamePreferences) device.top();
	}

	void click(GamePreferences setup, String key) {
		// Clicks the preference as the preference screen would, then settles so any activity it
		// starts has run.
		setup.findPreference(key).performClick(setup.getPreferenceScreen());
		device.settle();
	}

	@Test
	public void setupChangesTheNextGame() {
		GamePreferences setup = openSetup();
		((ListPreference) setup.findPreference("pref_gamenumber")).setValue("30");
		// Both toggles show up in the summary checked below.
		click(setup, "pref_fast_mode");
		click(setup, "pref_randomise");
		assertEquals("Fast Feedback, Randomize", setup.findPreference("pref_detail").getSummary());
		click(setup, "pref_start");
		assertEquals(game, device.top());
		assertEquals(0, game.currentGame);
		assertFalse(game.playerIsPlayingQuickGame);
		// Thirty modes, from the game number set above; 0.7 is the speed factor fast feedback
		// gives.
		assertEquals(30, game.sequence.length);
		assertEquals(0.7f, game.speedModeFactor, 0);
	}

	@Test
	public void modeSelectionSticks() {
		GamePreferences setup = openSetup();
		click(setup, "pref_games");
		Activity select = device.top();
		// Clears every mode, then picks child 10, so only that mode remains chosen.
		select.findViewById(R.id.button_none).performClick();
		LinearLayout list = (LinearLayout) select.findViewById(R.id.modelist);
		list.getChildAt(10).performClick();
		assertFalse("pro-only mode offered", list.getChildAt(9).isEnabled());
		select.findViewById(R.id.button_quick).performClick();
		device.settle();
		assertEquals(setup, device.top());
		// One chosen out of 18 offered, named by its title.
		assertEquals("1/18: Countdown", setup.findPreference("pref_games").getSummary());
		click(setup, "pref_start");
		// The single chosen mode fills the whole sequence, twenty entries of mode 10.
		assertArrayEquals(new int[] { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 }, game.sequence);
		// The choice is stored under "Game" plus the mode number.
		assertTrue(prefs.getBoolean("Game10", false));
	}

	@Test
	public void playerAndDifficultyButtonsChangeTheGame() {
		// the free menu has no player buttons until the players are bought
		device.tap(PLAYERS3_X, PLAYERS_Y);
		// With no player buttons drawn, the tap leaves the default two players.
		assertEquals(2, game.players);
		// Marked paid before the buy so the purchase answers paid and unlocks the players.
		InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, true);
		device.tap(SHOP_X, SHOP_Y);
		device.top().findViewById(R.id.ButtonBuy).performClick();
		device.settle();
		assertTrue(GameActivity.unlocked4Players);
		// Lets the menu redraw, now with its player buttons, before tapping them.
		device.advance(100);
		device.tap(PLAYERS3_X, PLAYERS_Y);
		// Two difficulty taps from the starting difficulty end at HARD, as asserted below.
		device.tap(DIFFICULTY_X, DIFFICULTY_Y);
		device.tap(DIFFICULTY_X, DIFFICULTY_Y);
		device.tap(160, 50);
		assertEquals(0, game.currentGame);
		assertEquals(3, game.players);
		assertEquals(GameMode.HARD, game.difficulty);
		// The player count is stored in preferences as well as set on the game.
		assertEquals(3, prefs.getInt("pref_players", 0));
	}

	@Test
	public void previewOpensTheDemoOfTheChosenMode() throws Exception {
		SharedPreferences.Editor e = prefs.edit();
		// Unchooses modes 0 to 8, leaving 9 onward as the first chosen.
		for (int i = 0; i < 9; i++)
			e.putBoolean("Game" + i, false);
		e.commit();
		device.tap(PREVIEW_X, SHOP_Y);
		assertTrue(device.top() instanceof AboutActivity);
		// mode 9 is pro-only: the first chosen mode the free build plays is 10
		assertEquals(10, device.top().getIntent().getLongExtra("game", -1));
		// the demo has no scene of mode 10, so it fades into its default entry, scene 7
		device.advance(5000);
		// Reads the demo's private current scene by reflection.
		Field scene = DemoView.class.getDeclaredField("currentScene");
		scene.setAccessible(true);
		assertEquals(7, scene.getInt(((AboutActivity) device.top()).demoView));
	}

	@Test
	public void shopAndAgainScreenBuyStayUnpaid() {
		// A buy while unpaid must leave the players locked.
		device.tap(SHOP_X, SHOP_Y);
		device.top().findViewById(R.id.ButtonBuy).performClick();
		device.settle();
		// the again screen's "Get the full version"
		GameActivityTest.chooseModes("3", GameActivityTest.QUICK_MODES);
		GameActivityTest.answerAgainScreen(device, game, R.id.ButtonSupport);
		assertTrue(device.top() instanceof InAppPaymentActivity);
		device.top().findViewById(R.id.ButtonBuy).performClick();
		device.settle();
		assertEquals(game, device.top());
		assertFalse(GameActivity.unlocked4Players);
		// The shop stays offered, yet the menu's buttons are not shifted for it.
		assertTrue(GameActivity.unlockShopActive);
		assertFalse(game.shiftButtonsForShop());
	}

	@Test
	public void tiltDriftsTheSnowWhileTheMenuShows() throws Exception {
		// Turns the winter snow on before the menu next draws.
		prefs.edit().putBoolean("show_winter", true).commit();
		device.advance(100);
		Field sx = GameMenu.class.getDeclaredField("sx");
		sx.setAccessible(true);
		float before = ((float[]) sx.get(game.cGame))[0];
		device.advance(100);
		// Without tilt the first flake's x stays exactly the same between frames.
		assertEquals(before, ((float[]) sx.get(game.cGame))[0], 0);
		// Gravity along z is stored in acceleration[2] and then moves the snow.
		device.tilt(0, 0, 9.8f);
		assertEquals(9.8f, game.acceleration[2], 0);
		device.advance(100);
		assertNotEquals(before, ((float[]) sx.get(game.cGame))[0], 0);
	}

	/** Waits for the licence service's answer on the request's worker thread. */
	void awaitLicenceAnswer(TextView message, String before) throws InterruptedException {
		// Waits at most 500 × 10 ms = 5 s, settling each round so the worker's posted answer
		// reaches the dialog.
		for (int i = 0; i < 500 && message.getText().toString().equals(before); i++) {
			Thread.sleep(10);
			device.settle();
		}
	}

	@Test
	public void activationCodeIsRefusedAndTheGameStaysFree() throws Exception {
		device.tap(LOCK_X, LOCK_Y);
		assertTrue(device.dialog() != null);
		TextView message = (TextView) device.dialog().findViewById(R.id.license_key_message);
		((EditText) device.dialog().findViewById(R.id.license_key_text)).setText("ABCD-1234");
		device.dialog().findViewById(R.id.license_button).performClick();
		// The message starts as the request text; the loop ends once it changes.
		awaitLicenceAnswer(message, game.getString(R.string.license_request_message));
		// The service refuses the code, so the game keeps its free state and its activate button.
		assertEquals(game.getString(R.string.license_disallow), message.getText().toString());
		assertFalse(game.proVersion);
		assertTrue(game.showActivateButton);
		// the setup's activation opens the dialog too
		device.dialog().dismiss();
		// The setup's activate entry must open the same licence dialog.
		click(openSetup(), "pref_activate");
		assertTrue(device.dialog() != null);
	}
}
