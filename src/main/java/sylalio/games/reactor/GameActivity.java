package sylalio.games.reactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import billing.InAppBilling;

import com.WelreNex.postitial.Postitial;
import com.velvonix.android.licenser.Licenser;

import sylalio.games.reactor.livescores.LiveMode;
import sylalio.games.reactor.modes.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: runs the menu, the game modes and the game-over screen on one GameView, with the
 * mode timer, the frame loop and the touch mapping from the screen to the players' boxes.
 */
public class GameActivity extends Activity implements View.OnTouchListener {

	/** Mode numbers 0..30, as R.array.game_names and the "Game<i>" preferences count them. */
	static final Class<?>[] MODES = { ABC.class, AlignedLines.class, Area.class, BallFit.class,
			Capitals.class, CarsFind.class, CollidingShapes.class, Flags.class, ColorNames.class,
			FindCircle.class, Countdown.class, CountShapes.class, IllusionArrows.class, Equations.class,
			IllusionT.class, IllusionTracks.class, FindThePanda.class, FiveDifferent.class,
			FrownySmiley.class, FourInALine.class, MouseCheese.class, Pairs.class, Population.class,
			Positive.class, SilFindAnimal.class, SilFindFlying.class, SilMadeByHumans.class,
			ThreeInALine.class, ThreeItems.class, WaterLevel.class, White.class };

	/**
	 * The pro-only modes: those the free menu's preview shows as the pro app's demo (AboutActivity's
	 * mapped modes), then six more; the unlock frees the first of those six (mode 3).
	 */
	private static final List<Integer> PRO_MODES = Arrays.asList(7, 9, 11, 12, 14, 15, 19, 3, 5, 6, 16, 21, 27);
	/**
	 * Must be one of PRO_MODES, or the unlock frees nothing.
	 */
	private static final int UNLOCKABLE_MODE = 3;

	/**
	 * Negative values are screens. Any value of 0 or more means a mode is running.
	 */
	static final int GAME_MENU = -1, GAME_OVER = -2, GAME_LIVE_MENU = -3;
	static final int REQUEST_AGAIN = 10, REQUEST_PAYMENT = 11;
	static final int REQUEST_SETUP = 12, REQUEST_EXIT = 13;

	/** This game's key at the licence service (its store front number, as AboutActivity's links show). */
	static final String LICENCE_APP_KEY = "15";
	/** The in-app product the shop sells: three and four players. */
	static final String PLAYERS_PRODUCT = "players";

	// hit boxes the menu stores while drawing, in game coordinates
	public static int difficultyBoxX1, difficultyBoxY1, difficultyBoxX2, difficultyBoxY2;
	public static int shopBoxX1, shopBoxY1, shopBoxX2, shopBoxY2;
	public static int liveBoxX1, liveBoxY1, liveBoxX2, liveBoxY2;
	public static int previewBoxX1, previewBoxY1, previewBoxX2, previewBoxY2;
	public static int lockX1, lockY1, lockX2, lockY2;

	public static boolean unlockShopActive = false;
	public static boolean pocketchangeActive = false;
	public static boolean unlocked3Players = false;
	public static boolean unlocked4Players = false;

	public float[] acceleration = new float[3];
	public boolean adaptiveMode = false;
	public boolean countlosses = false;
	public int correctHits = 0, falseHits = 0;
	public int correct_missed = 0, mistakes = 0;
	public ArrayList<Integer> reaction_times = new ArrayList<Integer>();
	public int score_player1, score_player2, score_player3, score_player4;
	/**
	 * While a mode runs, this is its position in sequence, not the mode number; sequence holds the
	 * mode numbers.
	 */
	public int currentGame = GAME_MENU;
	public int[] sequence = new int[0];
	public int gameCount = 0;
	public int difficulty = GameMode.EASY;
	public int players = 2;
	public float speedModeFactor = 1;
	public boolean paused = false, firstPause = true;
	public boolean firstLaunch = false;
	public String server_message = "";
	public boolean hasInternethighscores = false;
	public boolean proVersion = false, showActivateButton = false;
	public boolean playerIsPlayingQuickGame = false;
	public boolean needsBitmapScaling = false;

	public boolean isLiveGame = false, liveModeActive = LiveMode.hasServer(), liveModeSwitchNow = false;
	public int liveModeSkippedModes = 0;
	public LiveMode liveMode = new LiveMode();

	GameView gv;
	GameMode cGame;
	private int gameLength = 10;
	private boolean randomise = false;
	private int hitsAtModeStart = 0;
	/** True once the current mode has left its opening: it has shown its first round. */
	private boolean modeOpened = false;
	private long screenShownAt = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long timerDue = 0, timerLength = 0, pausedRemaining = 0;
	private boolean timerBootstrapping = false;
	private boolean userLeaving = false;

	private final Runnable timerTask = new Runnable() {
		public void run() {
			timerBootstrapping = false;
			if (isLiveGame && currentGame >= 0) {
				if (cGame.resetEachTickForLiveMode)
					liveMode.clearButtonState();
				// the live mode's time is up, also for a mode whose timers the live time does not cut
				liveModeSwitchNow |= liveMode.getRemainingTime(currentGame) == 0;
			}
			// A mode ends at the first tick after a correct hit made since it started, or once the
			// live time has run out. Any other tick goes to the mode itself.
			if (currentGame >= 0 && (correctHits > hitsAtModeStart || (isLiveGame && liveModeSwitchNow))) {
				nextMode();
			} else {
				cGame.timerFinished();
				// Once set, modeOpened stays true until the next show resets it. It decides from
				// when touches count.
				modeOpened |= cGame.gameState == GameMode.STATE_TIMING || cGame.gameState == GameMode.STATE_SHARP;
			}
		}
	};

	private Licenser licenser;
	private final LicenceHandler licenceHandler = new LicenceHandler(new LicenceHandler.Listener() {
		public void licensed(boolean licensed) {
			proVersion = licensed;
			updateOffers();
		}
	});

	/** The accelerometer drifts the menu's snow. */
	private final SensorEventListener tilt = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			if (currentGame == GAME_MENU)
				System.arraycopy(event.values, 0, acceleration, 0, acceleration.length);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private final Runnable frameLoop = new Runnable() {
		public void run() {
			if (!paused) {
				if (timerBootstrapping && timerLength > 0)
					gv.setPercent((int) (100 * Math.max(0, timerDue - SystemClock.uptimeMillis()) / timerLength));
				gv.invalidate();
			}
			// Posts about 30 frames a second. It keeps posting while paused, so drawing restarts
			// without a new post.
			handler.postDelayed(this, 33);
		}
	};

	/** True if mode i is only in the pro version; the facebook unlock frees one of them. */
	public static boolean isGameProOnly(int mode, boolean facebookUnlocked) {
		// Mode 3 with the unlock gives false. Mode 7 gives true whatever the unlock says. A mode
		// outside the list is never pro-only.
		return PRO_MODES.contains(mode) && !(facebookUnlocked && mode == UNLOCKABLE_MODE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		gv = (GameView) findViewById(R.id.gameview);
		gv.setOnTouchListener(this);
		// The purchase is read before updateOffers so that the shop flag already reflects it.
		unlocked4Players = InAppBilling.isPaid(PLAYERS_PRODUCT);
		updateOffers();
		loadPreferences();
		showMenu();
		// The licence check starts after the menu is up. Its answer arrives later through
		// licenceHandler, which sets proVersion and the offers.
		licenser = new Licenser(this, LICENCE_APP_KEY, licenceHandler);
		licenser.license();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removed before it is posted, so repeated resumes never run two frame loops.
		handler.removeCallbacks(frameLoop);
		handler.post(frameLoop);
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensors.registerListener(tilt, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		Postitial p = Postitial.initialize(this);
		if (p != null)
			p.getMonitor().onResumed(this);
	}

	@Override
	protected void onPause() {
		// Pauses only a running mode, and only once. A second pause would compute pausedRemaining
		// from the stale timerDue.
		if (currentGame >= 0 && !paused)
			pause();
		handler.removeCallbacks(frameLoop);
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(tilt);
		super.onPause();
		// The game's own screens (again, settings, ...) pause it too: only leaving the app counts.
		Postitial p = Postitial.initialize(this);
		if (p != null && (userLeaving || isFinishing()))
			p.getMonitor().onPaused(this);
		// Reset on every pause, so an earlier leave hint cannot count for a later in-app screen.
		userLeaving = false;
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timer, the frame loop and any posted live join.
		handler.removeCallbacksAndMessages(null);
		liveMode.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		userLeaving = true;
	}

	/** Reads the settings a game uses. */
	void loadPreferences() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		difficulty = sp.getInt("pref_difficulty", GameMode.EASY);
		players = sp.getInt("pref_players", 2);
		adaptiveMode = sp.getBoolean("pref_adaptive", false);
		// Fast mode scales by 0.7.
		speedModeFactor = sp.getBoolean("pref_fast_mode", false) ? 0.7f : 1;
		countlosses = sp.getBoolean("pref_countlosses", false);
		randomise = sp.getBoolean("pref_randomise", false);
		// The default is the second entry of gamelength_values. A stored value that is not a
		// number throws NumberFormatException.
		gameLength = Integer.parseInt(sp.getString("pref_gamenumber",
				getResources().getStringArray(R.array.gamelength_values)[1]));
		String language = sp.getString("pref_language2", "-");
		// Both "-" and the empty string keep the current language.
		if (!language.equals("-") && !language.equals(""))
			GamePreferences.setLanguage(this, language);
	}

	/** What the menu offers follows the licence and the purchase. */
	private void updateOffers() {
		showActivateButton = !proVersion;
		unlockShopActive = !proVersion && !unlocked4Players;
	}

	/** True if this version plays mode i and the setup has it chosen. */
	private boolean playsMode(SharedPreferences sp, int i) {
		// A mode with no stored preference counts as chosen.
		return sp.getBoolean("Game" + i, true) && !locksMode(sp, i);
	}

	/** True if this version locks mode i: a pro-only mode in the free version. */
	private boolean locksMode(SharedPreferences sp, int i) {
		return !proVersion && isGameProOnly(i, sp.getBoolean("pref_facebookmodeunlocked", false));
	}

	public void timer(int ms) {
		timer(ms, false);
	}

	/**
	 * Replaces the pending timer with one that calls the current mode's timerFinished after ms. A
	 * bootstrapping timer shows its remaining time on the progress bar.
	 */
	public void timer(int ms, boolean bootstrapping) {
		handler.removeCallbacks(timerTask);
		// Negative delays count as 0.
		timerLength = Math.max(ms, 0);
		timerDue = SystemClock.uptimeMillis() + timerLength;
		timerBootstrapping = bootstrapping;
		if (!bootstrapping)
			gv.setPercent(0);
		// While paused, the timer is only stored, and resume posts it with the stored length.
		if (paused)
			pausedRemaining = timerLength;
		else
			handler.postDelayed(timerTask, timerLength);
	}

	private void show(GameMode mode, int game, ArrayList<String> intro) {
		// show cancels the previous screen's timer, so any timer for the new screen must be set
		// after show.
		handler.removeCallbacks(timerTask);
		timerBootstrapping = false;
		gv.setPercent(0);
		currentGame = game;
		cGame = mode;
		modeOpened = false;
		cGame.setGameReference(this, gv);
		gv.setGame(cGame, players);
		screenShownAt = SystemClock.uptimeMillis();
		// init runs after the mode is tied to this activity and the view, and after currentGame is
		// set, so it may use them.
		cGame.init(intro);
		gv.stateChanged();
	}

	void showMenu() {
		paused = false;
		isLiveGame = false;
		show(new GameMenu(), GAME_MENU, null);
		// The menu's timer re-arms itself only after a first run.
		timer(100);
	}

	/** Starts a new series of the enabled modes, as long as the game length in hits. */
	void startGame(boolean quick) {
		loadPreferences();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		ArrayList<Integer> enabled = new ArrayList<Integer>();
		for (int i = 0; i < MODES.length; i++)
			if (playsMode(sp, i))
				enabled.add(i);
		// With no mode enabled, nothing starts and the menu stays.
		if (enabled.isEmpty())
			return;
		if (randomise)
			Collections.shuffle(enabled);
		sequence = new int[gameLength];
		// The enabled list repeats in order. For example, 3 modes and a length of 10 give
		// positions 0,1,2,0,1,2,0,1,2,0 of the list, shuffled once when randomise is on.
		for (int i = 0; i < gameLength; i++)
			sequence[i] = enabled.get(i % enabled.size());

		playerIsPlayingQuickGame = quick;
		startSeries(0);
	}

	private void startSeries(int index) {
		score_player1 = score_player2 = score_player3 = score_player4 = 0;
		correctHits = falseHits = correct_missed = mistakes = 0;
		reaction_times.clear();
		gv.singlePlayerDisplayedScore = gv.singlePlayerPreviousTotal = 0;
		gameCount = 0;
		paused = false;
		startMode(index);
	}

	private void startMode(int index) {
		// The baseline that timerTask compares correctHits against to end the mode.
		hitsAtModeStart = correctHits;
		ArrayList<String> intro = new ArrayList<String>();
		intro.add(getResources().getStringArray(R.array.game_names)[sequence[index]]);
		try {
			show((GameMode) MODES[sequence[index]].newInstance(), index, intro);
		} catch (Exception e) {
			// Every class in MODES needs a public no-argument constructor.
			throw new IllegalStateException("cannot start mode " + sequence[index], e);
		}
	}

	/** The current mode is done: the next one of the series, or the game-over screen. */
	void nextMode() {
		gameCount++;
		int next = currentGame + 1;
		if (isLiveGame) {
			// the live mode that runs now, if this one overran it
			next = Math.max(next, liveMode.getCurrentSlot());
			liveModeSkippedModes = next - gameCount;
			liveModeSwitchNow = false;
			liveMode.clearButtonState();
		}
		// Running past the end of sequence ends the series and leaves the live game.
		if (next < sequence.length)
			startMode(next);
		else {
			isLiveGame = false;
			show(new GameOver(), GAME_OVER, null);
		}
	}

	void pause() {
		paused = true;
		// Never negative, so a timer that was already due fires at once on resume.
		pausedRemaining = Math.max(0, timerDue - SystemClock.uptimeMillis());
		handler.removeCallbacks(timerTask);
		gv.invalidate();
	}

	void resume() {
		paused = false;
		timerDue = SystemClock.uptimeMillis() + pausedRemaining;
		handler.postDelayed(timerTask, pausedRemaining);
	}

	/** Single-player total: reaction times plus the penalties, lower is better. */
	public int getSinglePlayerScore() {
		int total = 0;
		for (int t : reaction_times)
			total += t;
		// Reaction times of 400 and 500 with one mistake give 900 plus one wrongHitsPenalty.
		return total + mistakes * GameMode.wrongHitsPenalty + correct_missed * GameMode.missedCorrectPenalty;
	}

	/**
	 * After the players were bought, the free menu shows their buttons where the lock was, and the
	 * difficulty button between them and the shop.
	 */
	public boolean shiftButtonsForShop() {
		return !proVersion && (unlocked3Players || unlocked4Players);
	}

	/**
	 * Joins the live game at the mode that starts now; once joined, further calls do nothing. The
	 * lobby asks while the view draws it, and the view clears its state change after that frame, so
	 * the start is posted: the first live mode gets its own start frame.
	 */
	public void joinLiveGame(final boolean join) {
		handler.post(new Runnable() {
			public void run() {
				int slot = liveMode.getCurrentSlot();
				// Joins only when asked, when not yet in a live game, and when the live schedule
				// has modes and a valid current slot. It also refuses when this version locks any
				// of those modes.
				if (!join || isLiveGame || liveMode.getModes() == null || slot < 0 || slot >= LiveMode.SLOTS
						|| locksAny(liveMode.getModes()))
					return;
				sequence = liveMode.getModes();
				isLiveGame = true;
				liveModeSwitchNow = false;
				liveModeSkippedModes = slot;
				playerIsPlayingQuickGame = false;
				liveMode.clearButtonState();
				startSeries(slot);
			}
		});
	}

	/** True if this version locks one of the modes, which the quick game leaves out too. */
	private boolean locksAny(int[] modes) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		for (int mode : modes)
			if (locksMode(sp, mode))
				return true;
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN)
			return true;
		int i = event.getActionIndex();
		// The view draws the game rotated by 90 degrees: game x runs down the screen, game y
		// from the right edge to the left.
		float gx = event.getY(i);
		// A touch at screen x 100, y 50 on a view whose height is 800 maps to game x 50, y 700.
		float gy = gv.height - event.getX(i);
		// The strips split at 2/7 and 5/7 of the width; a width of 700 gives 200 and 500. Below x1
		// is the top players' strip, above x2 the bottom players' strip.
		float x1 = gv.width * 2 / 7, x2 = gv.width * 5 / 7;

		if (paused) {
			// a live game only resumes: its modes run on the server's clock
			if (gy > gv.height / 2 || isLiveGame)
				resume();
			else {
				paused = false;
				nextMode();
			}
			return true;
		}
		switch (currentGame) {
		case GAME_MENU:
			// The live box is tested first and counts only when getMoaiServerMode is not -1.
			// Otherwise the two strips start a quick game or open the setup.
			if (cGame.getMoaiServerMode() != -1 && gx >= liveBoxX1 && gx <= liveBoxX2 && gy >= liveBoxY1 && gy <= liveBoxY2) {
				show(new LiveMenu(), GAME_LIVE_MENU, null);
				timer(100);
			} else if (gx < x1)
				startGame(true);
			else if (gx > x2)
				openSetup();
			else
				menuButton((int) gx, (int) gy);
			return true;
		case GAME_OVER:
			// Taps in the first second of the game-over screen are ignored, so a late tap from the
			// game does not open AgainActivity.
			if (SystemClock.uptimeMillis() - screenShownAt > 1000)
				startActivityForResult(new Intent(this, AgainActivity.class), REQUEST_AGAIN);
			return true;
		}
		// a mode sets up its round when it leaves its opening: no touch before that
		if (currentGame >= 0 && !modeOpened)
			return true;

		boolean bottom = gx > x2, top = gx < x1, leftHalf = gy >= gv.height / 2;
		// The bottom strip belongs to player 1, split with player 4 from four players on. The top
		// strip belongs to player 2, split with player 3 from three players on.
		boolean p1 = bottom && !(players >= 4 && leftHalf);
		boolean p4 = bottom && players >= 4 && leftHalf;
		boolean p2 = top && players >= 2 && !(players >= 3 && leftHalf);
		boolean p3 = top && players >= 3 && leftHalf;
		// With two players in adaptive mode, a tap outside a player's drawn range is reported as a
		// miss and not passed on as a touch.
		if (adaptiveMode && players == 2 && currentGame >= 0) {
			boolean p1miss = p1 && (gy < gv.actualP1XBegin || gy > gv.actualP1XEnd);
			boolean p2miss = p2 && (gy < gv.actualP2XBegin || gy > gv.actualP2XEnd);
			if (p1miss || p2miss)
				cGame.adaptiveMisses(p1miss, p2miss);
			p1 &= !p1miss;
			p2 &= !p2miss;
		}
		if (p1 || p2 || p3 || p4)
			cGame.touched(p1, p2, p3, p4);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back toggles the pause in a mode, returns to the menu from any other screen, and leaves
		// from the menu.
		if (currentGame >= 0) {
			if (paused)
				resume();
			else
				pause();
		} else if (currentGame != GAME_MENU) {
			showMenu();
		} else if (!proVersion) {
			// the free build leaves through the pro app's demo with its Exit button
			startActivityForResult(new Intent(this, AboutActivity.class).putExtra("exit", true), REQUEST_EXIT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The setup and exit answers are handled before the ACTION path. REQUEST_EXIT finishes
		// whatever the result.
		if (requestCode == REQUEST_SETUP) {
			setupAnswered(data);
			return;
		}
		if (requestCode == REQUEST_EXIT) {
			finish();
			return;
		}
		String action = data == null ? null : data.getStringExtra("ACTION");
		// Not part of the chain below, so after the purchase attempt the missing AGAIN or BUY
		// action falls through to showMenu.
		if ("INAPPBUY".equals(action))
			buyPlayers();
		if ("AGAIN".equals(action)) {
			startGame(playerIsPlayingQuickGame);
		} else if ("BUY".equals(action)) {
			openShop();
		} else {
			showMenu();
		}
	}

	/** A tap between the menu's two boxes: the buttons GameMenu drew for this version. */
	private void menuButton(int gx, int gy) {
		int count = playerButton(gx, gy);
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// The first matching box wins, so the order of these tests decides overlapping boxes.
		if (!proVersion && showActivateButton && !shiftButtonsForShop() && in(gx, gy, lockX1, lockY1, lockX2, lockY2)) {
			showLicenceDialog();
		} else if ((proVersion || shiftButtonsForShop())
				&& in(gx, gy, difficultyBoxX1, difficultyBoxY1, difficultyBoxX2, difficultyBoxY2)) {
			// Cycles through four levels, 0 to 3.
			difficulty = (difficulty + 1) % 4;
			e.putInt("pref_difficulty", difficulty).commit();
		} else if (!proVersion && (unlockShopActive || pocketchangeActive)
				&& in(gx, gy, shopBoxX1, shopBoxY1, shopBoxX2, shopBoxY2)) {
			openShop();
		} else if (!proVersion && in(gx, gy, previewBoxX1, previewBoxY1, previewBoxX2, previewBoxY2)) {
			startActivity(new Intent(this, AboutActivity.class).putExtra("game", (long) chosenMode()));
		} else if (count > 0) {
			players = count;
			e.putInt("pref_players", players).commit();
			gv.setGame(cGame, players);
		}
	}

	private static boolean in(int x, int y, int x1, int y1, int x2, int y2) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/** The player count of the menu button at the point, laid out and shown as GameMenu does, or 0. */
	private int playerButton(int gx, int gy) {
		int x1 = gv.width * 2 / 7, x2 = gv.width * 5 / 7;
		// A width of 700 and a height of 400 give x1 200, x2 500, scale min(141, 82) = 82 and top
		// 27. The buttons are stacked scale + 6 apart.
		int scale = Math.min((x2 - x1 - 18) / 2, (gv.height - 70) / 4);
		int left = gv.width / 2 - scale * 5 / 6 - (proVersion ? 0 : (int) (20 * gv.pixelScale));
		int top = gv.height / 2 - (4 * scale + 18) / 2;
		int max = cGame.maxFreePlayers();
		for (int i = 0; i < 4; i++) {
			int y = top + i * (scale + 6);
			// The topmost button is 4 players and the last is 1. In the free version the 1-player
			// button never answers, and the others answer only when maxFreePlayers exceeds 2 and
			// reaches their count.
			if (in(gx, gy, left, y, left + scale, y + scale) && (proVersion || (i != 3 && max >= 4 - i && max > 2)))
				return 4 - i;
		}
		return 0;
	}

	/** The mode the demo shows: the first one the setup has chosen. */
	private int chosenMode() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		for (int i = 0; i < MODES.length; i++)
			if (playsMode(sp, i))
				return i;
		// With no mode chosen, the demo shows mode 0.
		return 0;
	}

	/** The upsell, whose INAPPBUY answer goes to the in-app purchase. */
	void openShop() {
		startActivityForResult(new Intent(this, InAppPaymentActivity.class), REQUEST_PAYMENT);
	}

	void openSetup() {
		startActivityForResult(new Intent(this, GamePreferences.class).putExtra("pro", proVersion), REQUEST_SETUP);
	}

	/** The setup's answer: start a game, open it again (its first run closes at once), or activate. */
	private void setupAnswered(Intent data) {
		loadPreferences();
		// start takes precedence over restart, which takes precedence over activate.
		if (data != null && data.getIntExtra("start", 0) == 1) {
			startGame(false);
		} else if (data != null && data.getIntExtra("restart", 0) == 1) {
			openSetup();
		} else {
			showMenu();
			if (data != null && data.getIntExtra("activate", 0) == 1)
				showLicenceDialog();
		}
	}

	/** The licencer_dialog: its code goes to the licence service, whose answer it shows. */
	void showLicenceDialog() {
		View dialog = getLayoutInflater().inflate(R.layout.licencer_dialog, null);
		licenceHandler.bind(dialog, licenser);
		new AlertDialog.Builder(this).setTitle(R.string.license_request_title).setView(dialog).show();
	}

	/** The upsell's answer: the app store sells the players; only a paid purchase unlocks them. */
	void buyPlayers() {
		boolean paid = InAppBilling.purchase(PLAYERS_PRODUCT);
		Tools.log("purchase of " + PLAYERS_PRODUCT + (paid ? ": paid" : ": not paid"));
		// Only a paid result unlocks the players. An unpaid one leaves the lock and the shop as
		// they were.
		if (paid)
			unlocked4Players = true;
		updateOffers();
	}
}
