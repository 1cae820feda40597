package sylalio.games.reactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the modes and the shared drawing rest on, each through a running GameActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeRulesTest {
	DeviceDriver device = new DeviceDriver();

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

	/** A single player sees the name of the first mode of the series, and the last reaction time. */
	@Test
	public void singlePlayerStatsShowModeAndLastReaction() throws Exception {
		GameActivity game = ModesTest.start(device, 7, 1, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_SHARP);
		device.advance(200);
		ModesTest.tap(device, 1);
		device.advance(DeviceDriver.FRAME_MS);
		List<String> texts = draw(game).texts;
		assertTrue(texts.toString(), texts.contains(game.getResources().getStringArray(R.array.game_names)[7]));
		int last = game.reaction_times.get(0);
		assertTrue(last > 0);
		assertTrue(texts.toString(), texts.contains(game.getString(R.string.single_last) + " " + last + "ms"));
	}

	/** Aligned lines times a single player's reaction from the moment the bars line up. */
	@Test
	public void alignedLinesTimesTheReactionFromTheAlignment() throws Exception {
		GameActivity game = ModesTest.start(device, 1, 1, GameMode.EASY);
		ModesTest.waitFor(device, game, GameMode.STATE_SHARP);
		ModesTest.tap(device, 1);
		assertTrue(game.reaction_times.toString(), game.reaction_times.get(0) < 1000);
	}
}
