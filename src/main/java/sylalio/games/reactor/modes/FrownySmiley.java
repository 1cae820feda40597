/*
 * Runs a round-based mode over a 4 by 6 grid of tinted, quarter-turned faces in which, now and
 * then, one face turns frowny for a few rounds. timerFinished steps gameState and calls setItems,
 * whose result chooses state 11 while a frown is showing and state 1 otherwise. draw lays out the
 * grid from three parallel per-cell arrays that init and setItems fill.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class FrownySmiley extends GameMode {

	private Bitmap smiley, frowny;

	private int smileysX = 4;
	private int smileysY = 6;

	/**
	 * Parallel per-cell arrays, indexed the way draw walks the grid: index = x * smileysY + y, so
	 * cell x 1, y 2 is index 8.
	 */
	private boolean[] smiling = new boolean[smileysX * smileysY];
	private int[] orientation = new int[smileysX * smileysY];
	private int[] color = new int[smileysX * smileysY];

	int changeFrequency = 0;

	int maxFrownTicks = 10;

	/**
	 * A negative value counts down a quiet spell, 0 allows a new frown, and a positive value
	 * counts the rounds a frown has shown.
	 */
	int currentFrownTicks = 0;

	int roundDelay = 1000;

	private boolean scaled = false;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		smiley = BitmapFactory.decodeResource(res, R.drawable.smiley);
		frowny = BitmapFactory.decodeResource(res, R.drawable.frowny);

		for (int i = 0; i < smiling.length; i++) {
			smiling[i] = true;
			orientation[i] = r.nextInt(4);

			int red = r.nextInt(255);
			int green = r.nextInt(255);
			// The blue channel is 255 minus the larger of red and green, so at least one channel
			// stays high. For example, red 200 and green 40 give rgb(200, 40, 55).
			color[i] = Color.rgb(red, green, 255 - Math.max(red, green));
		}

		// A lower changeFrequency rotates faces more often, because setItems gives each cell a 1
		// in changeFrequency chance per round; roundDelay stays 200 at every level.
		switch (getDifficulty()) {
		case 0:
			roundDelay = 200;
			changeFrequency = 150;
			break;
		case 1:
			roundDelay = 200;
			changeFrequency = 50;
			break;
		case 2:
			roundDelay = 200;
			changeFrequency = 30;
			break;
		case 3:
			roundDelay = 200;
			changeFrequency = 5;
			break;
		}
	}

	public void timerFinished() {
		switch (gameState) {
		case 0:
			setItems(true);
			timer(roundDelay, false);
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
			if (setItems(false))
				setState(11);
			else
				setState(1);
			timer(roundDelay, false);
			break;
		case 10:
			setState(0);
			timer(20);
			break;
		default:
			setState(10);
			timer((int) (100 * getSpeedFactor()));
			break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_frownysmiley);
			currentTaskLower = currentTaskUpper;

			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;

			currentTaskTextSize = 20;

			middleTextString = "";

		}

		super.draw(canvas, width, height, stateChanged);

		// The scaled flag keeps later frames from scaling the already scaled bitmaps again.
		if (getNeedScaling() && !scaled) {
			Tools.log("Rescaling! scale: " + pixelScale);
			scaled = true;
			smiley = Bitmap.createScaledBitmap(smiley, (int) (smiley.getWidth() * pixelScale), (int) (smiley.getHeight() * pixelScale), true);
			frowny = Bitmap.createScaledBitmap(frowny, (int) (frowny.getWidth() * pixelScale), (int) (frowny.getHeight() * pixelScale), true);
		}

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

		if (gameState == 11 || gameState == 1) {
			renderScore(gameState, canvas);
		}

		float x1 = width * 2 / 7;
		float x2 = width * 5 / 7;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int topMargin = (int) (40 * pixelScale);
		int bottomMargin = (int) (40 * pixelScale);

		int cellWidth = (int) ((x2 - x1) / smileysX);
		int cellHeight = (height - (topMargin + bottomMargin)) / smileysY;

		int squareSize = (int) (48 * pixelScale);

		int centerX = width / 2;

		int index = 0;
		for (int x = 0; x < smileysX; x++) {
			for (int y = 0; y < smileysY; y++) {
				Bitmap bitmap = frowny;
				if (smiling[index])
					bitmap = smiley;


				int rot = orientation[index];
				// Turns the canvas a quarter turn per orientation step about the cell's centre;
				// the matching negative turn after drawing leaves the next cell unrotated.
				canvas.rotate(rot * 90, (x1 + x2) / 2 - smileysX * 48 * pixelScale / 2 + x * squareSize + squareSize / 2, height / 2 - smileysY * 48 * pixelScale / 2 + y * squareSize + squareSize / 2);

				// In states 6 to 9 smiling faces drop to alpha 50, leaving the frowny face at full
				// alpha.
				if (gameState == 6 || gameState == 7 || gameState == 8 || gameState == 9)
					paint.setAlpha((smiling[index]) ? 50 : 255);

				// Multiplying by 0x000001 all but zeroes the bitmap's red, green and blue, and the
				// add term then supplies the cell's color, so each face shows in its tint while
				// its alpha keeps the shape.
				LightingColorFilter cf = new LightingColorFilter(1, color[index]);
				paint.setColorFilter(cf);

				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF((x1 + x2) / 2 - smileysX * 48 * pixelScale / 2 + x * squareSize, height / 2 - smileysY * 48 * pixelScale / 2 + y * squareSize, (x1 + x2) / 2 - smileysX * 48 * pixelScale / 2 + x * squareSize + squareSize, height / 2 - smileysY * 48 * pixelScale / 2 + y * squareSize + squareSize), paint);

				canvas.rotate(-rot * 90, (x1 + x2) / 2 - smileysX * 48 * pixelScale / 2 + x * squareSize + squareSize / 2, height / 2 - smileysY * 48 * pixelScale / 2 + y * squareSize + squareSize / 2);

				index++;
			}
		}

		if (gameState != 11 && gameState != 1) {
			renderScore(gameState, canvas);
		}

		renderPlayerText(canvas);
	}

	/**
	 * With initialise, every cell is reset and the counter is set to -20, so 20 later rounds pass
	 * before a frown can start. Otherwise a frown is cleared on the round that starts with
	 * currentFrownTicks at maxFrownTicks, which sets -10, and a new frown can start only at 0,
	 * with odds of 1 in 6 per round. Returns true on rounds where a frown starts or is still
	 * showing.
	 */
	private boolean setItems(boolean initialise) {
		boolean changed = false;
		if (initialise) {
			for (int i = 0; i < smiling.length; i++) {
				smiling[i] = true;

				orientation[i] = r.nextInt(4);

				int red = r.nextInt(255);
				int green = r.nextInt(255);
				color[i] = Color.rgb(red, green, 255 - Math.max(red, green));
			}
			currentFrownTicks = -20;
		} else {


			for (int i = 0; i < smiling.length; i++) {
				if (!smiling[i] && currentFrownTicks >= maxFrownTicks) {
					smiling[i] = true;
					currentFrownTicks = -10;
				}

				if (changeFrequency > 0 && r.nextInt(changeFrequency) == 1)
					orientation[i] = r.nextInt(4);
			}

			if (currentFrownTicks == 0 && r.nextInt(6) == 0) {
				smiling[r.nextInt(smiling.length)] = false;
				currentFrownTicks++;
				changed = true;
			} else if (currentFrownTicks > 0) {
				currentFrownTicks++;
				changed = true;
			} else if (currentFrownTicks < 0) {
				currentFrownTicks++;
			}
		}

		return changed;
	}

}
