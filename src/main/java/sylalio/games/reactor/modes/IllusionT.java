/*
 * Runs a T-illusion round: a horizontal bar of length l1 and a line of length l2 hanging below it
 * spin slowly while their colour drifts, and a round counts as equal when l1 == l2. timerFinished
 * calls setItems, initialising only from state 0, and its result picks state 11 for equal and 1
 * otherwise. After a win or loss, draw swings the upright line round beside the bar for
 * comparison.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class IllusionT extends GameMode {

	boolean illusionActive = true;
	boolean comparing = false;
	int l1 = 100;
	int l2 = 100;
	int minDiff = 10;

	int sizeSteps = 4;

	int color = Color.WHITE;
	int cr, cg, cb, tcr, tcg, tcb;

	int angle = 10;
	int angle2 = 0;

	int roundDelay = 1000;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		if (! isLiveGame())
			timer(2000, true);
	}


	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		Tools.log("init illusiont");
		switch (getDifficulty()) {				
		case 0: 
			roundDelay = 3000;
			sizeSteps = 3;
			minDiff = 30;
			break;
		case 1: 
			roundDelay = 2000;
			minDiff = 20;
			sizeSteps = 4;
			break;
		case 2: 
			roundDelay = 1400;
			minDiff = 15;
			sizeSteps = 6;
			break;
		case 3: 
			roundDelay = 1000;
			minDiff = 10;
			sizeSteps = 8;
			break;
		}
	}

	public void timerFinished() {
		switch (gameState) {
		case 0:				
		case 1:						
		case 11:	

			if (setItems(gameState == 0))
				setState(11);
			else
				setState(1);
			timer(roundDelay, true);
			break;
		case 10:
			setState(0);
			timer((int)(1000 * getSpeedFactor()), true);
			break;
		default:
			setState(10);
			timer((int)(1000 * getSpeedFactor()), true);
			break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			String subtask = "" + res.getText(R.string.desc_game_illusion_t);
			currentTaskUpper = subtask;
			currentTaskLower = currentTaskUpper;

			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;


			currentTaskTextSize = 20;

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
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(20 * pixelScale);
		paint.setColor(color);

		if (illusionActive) {
			canvas.save();
			// The whole figure turns one more degree each frame, about the screen centre.
			canvas.rotate(angle, width / 2, height / 2);
			canvas.drawLine(width / 2 - l1 / 2, height / 2 - 30, width / 2 + l1 / 2, height / 2 - 30, paint);

			if (hasPlayerWon() || hasPlayerLost())
				comparing = true;

			int offset = 0;
			if (comparing) {

				// angle2 grows by 2 per frame up to 90, and offset slides the upright by up to l1
				// / 2 - 18. At 90 it lies parallel to the bar and 30 below it, starting level with
				// one end of the bar.
				canvas.rotate(angle2, width / 2, height / 2);

				if (angle2 != 90)
					angle2 += 2;
				offset = angle2 * (l1 / 2 - 18) / 90;
			}

			canvas.drawLine(width / 2, height / 2 - 18 - offset, width / 2, height / 2 - 18 + l2 - offset, paint);

			canvas.restore();

			angle++;

			// Each channel steps one unit per frame toward its target. Once all three match, a new
			// target is drawn, with blue set to 255 minus the larger of red and green.
			if (cr < tcr)
				cr++;
			if (cg < tcg)
				cg++;						
			if (cb < tcb)
				cb++;

			if (cr > tcr)
				cr--;
			if (cg > tcg)
				cg--;						
			if (cb > tcb)
				cb--;

			if (cr == tcr && cg == tcg && cb == tcb) {
				tcr = r.nextInt(255);
				tcg = r.nextInt(255);						
				tcb = 255 - Math.max(tcr, tcg);
			}

			color = Color.rgb(cr, cg, cb);

		}

		if (gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		else
			renderProgressBar(canvas);

		renderPlayerText(canvas);
	}

	private boolean setItems(boolean initialise) {

		// At difficulty 2, lengths run from 60 to 135 in steps of 15; later rounds are forced
		// equal one time in four.
		l1 = r.nextInt(sizeSteps) * minDiff + 60;
		l2 = r.nextInt(sizeSteps) * minDiff + 60;

		while (initialise && l1 == l2)
			l2 = r.nextInt(sizeSteps) * minDiff + 60;

		if (r.nextInt(4) == 1 && !initialise)
			l2 = l1;

		if (initialise) {
			comparing = false;
			angle2 = 0;

			cr = r.nextInt(255);
			cg = r.nextInt(255);						
			cb = 255 - Math.max(cr, cg);

			color = Color.rgb(cr, cg, cb);

			tcr = r.nextInt(255);
			tcg = r.nextInt(255);						
			tcb = 255 - Math.max(tcr, tcg);
		}

		Tools.log("setting T: " + l1 + " " + l2 + " correct: " + (l1 == l2));

		// Equality is taken on the unscaled lengths, before l1 and l2 are turned into pixels for
		// draw.
		boolean equal = l1 == l2;

		l1 = (int) (l1 * pixelScale);
		l2 = (int) (l2 * pixelScale);

		return equal;
	}

}
