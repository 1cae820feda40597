/*
 * Runs an arrow-illusion round: three chevrons on a vertical line split it into two shafts, with
 * lengths l1 and l2 drawn from a few steps, and a round counts as equal when l1 == l2.
 * timerFinished cycles gameState and calls setItems, whose result picks state 11 for equal and 1
 * otherwise. After a win or loss, draw slides the upper shaft beside the lower one so the lengths
 * can be compared.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class IllusionArrows extends GameMode {

	boolean showIllusion = true;
	int minDiff = 20;
	boolean firstGo = true;
	boolean comparing = false;

	int sizeSteps = 2;

	int offsetX = 0;
	int offsetY = 0;

	int l1 = 100;
	int l2 = 100;

	float angle = (float) (Math.PI / 3.5f);

	int roundDelay = 1000;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		// Outside a live game, each touch re-arms the timer with 2000.
		if (! isLiveGame())
			timer(2000, true);
	}


	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		switch (getDifficulty()) {				
		case 0: 
			roundDelay = 3000;
			sizeSteps = 3;
			minDiff = 30;
			break;
		case 1: 
			roundDelay = 2500;
			minDiff = 20;
			sizeSteps = 4;
			break;
		case 2: 
			roundDelay = 1600;
			minDiff = 15;
			sizeSteps = 6;
			break;
		case 3: 
			roundDelay = 1200;
			minDiff = 10;
			sizeSteps = 8;
			break;
		}
	}

	public void timerFinished() {
		switch (gameState) {
		case 10:
			setState(0);
			timer((int)(1000 * getSpeedFactor()));
			break;
		case 0:
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:						
		case 11:	

			if (setItems(false))
				setState(11);
			else
				setState(1);
			timer(roundDelay, true);
			break;
		default:
			setState(10);
			timer((int)(100 * getSpeedFactor()));
			break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			String subtask = "" + res.getText(R.string.desc_game_illusion_arrow);
			currentTaskUpper = subtask;
			currentTaskLower = currentTaskUpper;

			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;		


			currentTaskTextSize = 20;
			if (res.getText(R.string.language).equals("fr"))
				currentTaskTextSize = 14;

			middleTextString = "";

		}

		super.draw(canvas, width, height, stateChanged);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

		if (gameState == 11 || gameState == 1) {
			renderScore(gameState, canvas);
		}

		float x1 = width * 2 / 7;
		float x2 = width * 5 / 7;

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (showIllusion) {

			paint.setColor(Color.WHITE);
			if (comparing)
				paint.setColor(Color.GRAY);
			paint.setStrokeWidth(10);
			paint.setStrokeCap(Paint.Cap.ROUND);
			int arrowLength = (int) (40 * pixelScale);
			int totalLength = (int) (arrowLength + l1 * pixelScale + l2 * pixelScale);

			int x = width / 2;
			// lowerY is the bottom vertex, placed so that the whole scaled figure, arrowLength +
			// l1 + l2 long, is centred on height / 2.
			int lowerY = (height / 2) + totalLength / 2 - arrowLength;

			// The bottom and top chevrons have their arms below the vertex, and the middle one has
			// them above.
			canvas.drawLine(x - arrowLength * (float)Math.sin(angle), lowerY + arrowLength * (float)Math.cos(angle), x, lowerY, paint);
			canvas.drawLine(x + arrowLength * (float)Math.sin(angle), lowerY + arrowLength * (float)Math.cos(angle), x, lowerY, paint);

			canvas.drawLine(x - arrowLength * (float)Math.sin(angle), lowerY - l1 * pixelScale - arrowLength * (float)Math.cos(angle), x, lowerY - l1 * pixelScale, paint);
			canvas.drawLine(x + arrowLength * (float)Math.sin(angle), lowerY - l1 * pixelScale - arrowLength * (float)Math.cos(angle), x, lowerY - l1 * pixelScale, paint);

			canvas.drawLine(x - arrowLength * (float)Math.sin(angle), (float)(lowerY + arrowLength * (float)Math.cos(angle) - (l1 * pixelScale) - (l2 * pixelScale)), x, lowerY - l1 * pixelScale - (l2 * pixelScale), paint);
			canvas.drawLine(x + arrowLength * (float)Math.sin(angle), (float)(lowerY + arrowLength * (float)Math.cos(angle) - (l1 * pixelScale) - (l2 * pixelScale)), x, lowerY - (l1 * pixelScale) - (l2 * pixelScale), paint);

			paint.setStrokeCap(Paint.Cap.BUTT);

			if (hasPlayerWon() || hasPlayerLost())
				comparing = true;

			// offsetY grows by 3 per frame up to l1, moving the upper shaft down until its lower
			// end sits at lowerY, level with the lower shaft, while offsetX shifts it up to 15
			// units right. comparing is cleared only by setItems(true).
			if (comparing) {
				if (offsetX < 15)
					offsetX++;

				if (offsetY < l1)
					offsetY = offsetY + 3;

				if (offsetY > l1)
					offsetY = l1;

				paint.setColor(Color.WHITE);
			}

			if (firstGo)
				paint.setColor(Color.rgb(255, 100, 100));
			canvas.drawLine(x, lowerY, x, lowerY - (l1 * pixelScale), paint);

			if (firstGo)
				paint.setColor(Color.rgb(100, 255, 100));
			canvas.drawLine(x + offsetX * pixelScale, lowerY - (l1 * pixelScale) + offsetY * pixelScale, x + offsetX * pixelScale, lowerY - (l1 * pixelScale) - (l2 * pixelScale) + offsetY * pixelScale, paint);

		}

		if (gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		else
			renderProgressBar(canvas);

		renderPlayerText(canvas);
	}

	private boolean setItems(boolean initialise) {
		// Lengths are minDiff * k + 60, with k from 0 to sizeSteps - 1; at difficulty 1 that gives
		// 60, 80, 100 or 120. A first round always differs, and later rounds are made equal one
		// time in five, on top of chance matches.
		l1 = r.nextInt(sizeSteps) * minDiff + 60;
		l2 = r.nextInt(sizeSteps) * minDiff + 60;

		while (initialise && l1 == l2)
			l2 = r.nextInt(sizeSteps) * minDiff + 40;

		if (r.nextInt(5) == 1 && !initialise)
			l2 = l1;

		// firstGo stays true only for a round set up by initialise, and draw then colours the
		// shafts red and green.
		firstGo = false;

		if (initialise) {
			comparing = false;

			offsetX = 0;
			offsetY = 0;


			firstGo = true;
		}

		// nextInt(40) / 10 + 5 runs from 5 to 8.9, which halves to 2.5 to 4.45, so the arm angle
		// lies between PI / 4.45 (about 40 degrees) and PI / 2.5 (72 degrees).
		angle = (float) (Math.PI / ((r.nextInt(40) / 10f + 5f) / 2));

		return l1 == l2;
	}
}
