package sylalio.games.reactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import billing.InAppBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the modes and the shared drawing rest on, each through a mode the free build plays from
 * the menu's quick game; the single-player stats line through the view alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeRulesTest {
	DeviceDriver device = new DeviceDriver();

	@After
	public void tearDown() {
		InAppBilling.setPaid(GameActivity.PLAYERS_PRODUCT, false);
	}

	/** A canvas that keeps the texts drawn on it, with their sizes. */
	static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();
		final List<Float> sizes = new ArrayList<Float>();

		TextCanvas() {
			super(Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			sizes.add(paint.getTextSize());
			super.drawText(text, x, y, paint);
		}
	}

	TextCanvas draw(GameActivity game) {
		TextCanvas c = new TextCanvas();
		game.gv.draw(c);
		return c;
	}

	@Test
	public void equationsCallPrimesUpTo499Prime() throws Exception {
		GameActivity game = ModesTest.start(device, 13, 2, GameMode.INSANE);
		ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
		String prime = game.getString(R.string.game_equation_prime);
		int above200 = 0;
		for (int i = 0; i < 1000; i++) {
			game.cGame.timerFinished();
			String text = game.cGame.middleTextString;
			if (text.endsWith(prime)) {
				int n = Integer.parseInt(text.substring(0, text.indexOf(' ')));
				assertEquals(text, BigInteger.valueOf(n).isProbablePrime(30), game.cGame.gameState == GameMode.STATE_SHARP);
				if (n > 200 && game.cGame.gameState == GameMode.STATE_SHARP)
					above200++;
			}
		}
		assertTrue(above200 > 0);
	}

	/** Area and population pairs differ by half at least, and the mode is sharp when the first is larger. */
	@Test
	public void sizePairsKeepTheirDistance() throws Exception {
		int[][] modes = { { 2, R.array.area }, { 22, R.array.population } };
		for (int[] m : modes) {
			GameActivity game = ModesTest.start(device, m[0], 2, GameMode.HARD);
			ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
			List<String> countries = Arrays.asList(game.getResources().getStringArray(R.array.countries));
			int[] size = game.getResources().getIntArray(m[1]);
			for (int i = 0; i < 300; i++) {
				game.cGame.timerFinished();
				String[] pair = game.cGame.middleTextString.split(" > ");
				float ratio = (float) size[countries.indexOf(pair[0])] / size[countries.indexOf(pair[1])];
				assertTrue(game.cGame.middleTextString + " " + ratio, ratio <= 0.5f || ratio >= 1.5f);
				assertEquals(ratio > 1, game.cGame.gameState == GameMode.STATE_SHARP);
			}
		}
	}

	@Test
	public void areaShowsSquareKilometresUnpadded() throws Exception {
		GameActivity game = ModesTest.start(device, 2, 2, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
		ModesTest.tap(device, 2);
		for (String name : new String[] { "country1size", "country2size" }) {
			Field f = game.cGame.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(game.cGame, name.startsWith("country1") ? 2 : 1234567);
		}
		List<String> texts = draw(game).texts;
		assertTrue(texts.toString(), texts.contains("2 km\u00b2"));
		assertTrue(texts.toString(), texts.contains("1.234.567 km\u00b2"));
	}

	/** Population's middle text has Area's size: 25 at a 320-pixel-wide screen, here 50. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void populationTextIsScaledOnce() throws Exception {
		GameActivity game = ModesTest.start(device, 22, 2, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
		TextCanvas c = draw(game);
		float size = c.sizes.get(c.texts.indexOf(game.cGame.middleTextString));
		assertTrue("" + size, size > 0 && size <= 25 * game.gv.textScale100 / 100);
	}

	/**
	 * The cheese is at the mouse's exit exactly when the mode is sharp. The shown fake exit is
	 * another path's exit: paths through the maze are reversible, so it is never the true one.
	 */
	@Test
	public void mouseCheeseIsSharpOnlyAtTheTrueExit() throws Exception {
		GameActivity game = ModesTest.start(device, 20, 2, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
		Field out = game.cGame.getClass().getDeclaredField("mazeOut");
		out.setAccessible(true);
		// Finding the longest path again sets mazeOut to its true exit.
		Method trueExit = game.cGame.getClass().getDeclaredMethod("isGoodMaze");
		trueExit.setAccessible(true);
		for (int i = 0; i < 300; i++) {
			game.cGame.timerFinished();
			int shown = out.getInt(game.cGame);
			trueExit.invoke(game.cGame);
			assertTrue(shown >= 0 && shown < 4);
			assertEquals(shown == out.getInt(game.cGame), game.cGame.gameState == GameMode.STATE_SHARP);
		}
	}

	/** Both stacks show the same water exactly when the mode is sharp, whichever way a canister widens. */
	@Test
	public void waterLevelIsSharpWhenBothStacksShowTheSameWater() throws Exception {
		GameActivity game = ModesTest.start(device, 29, 2, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_TIMING);
		for (int i = 0; i < 100; i++) {
			game.cGame.timerFinished();
			float left = shownWater(game.cGame, "leftCanisters"), right = shownWater(game.cGame, "rightCanisters");
			assertEquals(left + " " + right, Math.abs(left - right) < 1, game.cGame.gameState == GameMode.STATE_SHARP);
		}
	}

	/** The water area of a stack, from each canister's fill height; widths change linearly from bottom to top. */
	static float shownWater(GameMode mode, String stack) throws Exception {
		float sum = 0;
		for (Object c : (List<?>) field(mode, stack)) {
			float o = (Integer) field(c, "bottomOpening"), z = (Integer) field(c, "topOpening");
			float h = (Integer) field(c, "height"), x = (Float) field(c, "currentFillHeight");
			sum += x * (2 * o + (z - o) * x / h) / 2;
		}
		return sum;
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A single player's stats line shows the last reaction time (a view of the pro-only single player). */
	@Test
	public void singlePlayerStatsShowTheLastReaction() {
		GameView view = new GameView(RuntimeEnvironment.getApplication());
		TextCanvas c = new TextCanvas();
		view.renderSinglePlayerStats(-1, new ArrayList<Integer>(Arrays.asList(250, 320)), 0, 0, 570, c);
		assertTrue(c.texts.toString(), c.texts.contains(view.getResources().getString(R.string.single_last) + " 320ms"));
	}
}
