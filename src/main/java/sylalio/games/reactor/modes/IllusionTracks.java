/*
 * Runs a length-comparison round in which two vertical bars are drawn over a slowly rotating fan
 * of diverging lines and tick marks. The timer drives the round loop through timerFinished, which
 * picks new bar lengths with setItems and moves the game between states 0, 1, 11 and 10; state 11
 * marks a round with equal bars and state 1 one with unequal bars. Each frame, draw renders the
 * current lengths, advances the rotation and the drifting bar color, and once the player has won
 * or lost slides the right bar toward the left one so the two can be compared.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class IllusionTracks extends GameMode {

	boolean illusionActive = true;
	boolean comparing = false;
	
	/**
	 * setItems multiplies these lengths by pixelScale before it returns, so draw uses them as
	 * pixel values.
	 */
	int l1 = 100, l2 = 100; // length of bars
	int minDiff = 10, sizeSteps = 4; // differences
	int color = Color.WHITE;
	float angle = 10;
	int compDist = 0;
	
	int cr, cg, cb;
	int tcr, tcg, tcb;
	
	int roundDelay = 1000;
	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		// Outside a live game, every touch restarts a 2000 ms timer, and its expiry reaches
		// timerFinished.
		if (!isLiveGame())
			timer (2000, true);
	}
	
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		// Lower difficulty gives a longer round delay, fewer length steps and a larger step
		// between lengths; any other value keeps the field defaults of 1000 ms, 10 and 4.
		switch (this.getDifficulty()) {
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
			case 0:
				roundDelay = 3000;
				sizeSteps = 3;
				minDiff = 30;
				break;
		}
	}
	
	// Triggered by the timer in game mode
	public void timerFinished() {
	    switch (gameState) {
	    case 0:
	    case 1:
	    case 11:
	    	// Only state 0 starts a fresh pair, where the bars must differ and the color and slide
	    	// are reset; states 1 and 11 draw new lengths, and the result picks state 11 for equal
	    	// bars and state 1 for unequal ones.
	    	if (setItems(gameState == 0))
	    		setState(11);
	    	else
	    		setState(1);
	    	
	    	timer(roundDelay, true);
	    	break;
	    // State 10 returns to state 0 after 1000 ms scaled by getSpeedFactor; any other state is
	    // first moved to 10 with the same delay.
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
	
	public void draw (Canvas canvas, int x_size, int y_size, boolean onCreate) {
		if (onCreate) {
			currentTaskUpper = res.getText(R.string.desc_game_illusion_tracks) + "";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 18;
			if (res.getText(R.string.language).equals("fr"))
				currentTaskTextSize = 15;
			middleTextString = "";
		}
		
		super.draw(canvas, x_size, y_size, onCreate);
		/* draw button rects */
		renderBoxes (p1c, p2c, p3c, p4c, centerColor, canvas);
		
		/* DRAW SCORE */
		if (gameState == 11 || gameState == 1)
			renderScore(gameState, canvas);
		
		float x1 = x_size * 2 / 7, x2 = x_size * 5 / 7;
		Paint wp = new Paint();
		wp.setAntiAlias(true);
		wp.setStrokeCap(Paint.Cap.BUTT);
		wp.setStrokeWidth(10f);

		// illusion background lines
		if (illusionActive) {
			canvas.save();
			// The rotation is centered on the screen and grows by 0.1 degree per frame below, so
			// everything drawn until restore turns slowly.
			canvas.rotate(angle, x_size / 2, y_size / 2);
			int dy1 = 20, dy2 = 150, dx = 170;
			wp.setColor(Color.WHITE);
			if (comparing)
				wp.setColor(Color.DKGRAY);
			wp.setStrokeWidth(5 * pixelScale);
			canvas.drawLine(x_size / 2 - dx * pixelScale / 2, y_size / 2 - dy1
					* pixelScale / 2, x_size / 2 + dx * pixelScale / 2, y_size
					/ 2 - dy2 * pixelScale / 2, wp);
			canvas.drawLine(x_size / 2 - dx * pixelScale / 2, y_size / 2 + dy1
					* pixelScale / 2, x_size / 2 + dx * pixelScale / 2, y_size
					/ 2 + dy2 * pixelScale / 2, wp);
			// Tick marks start 85 units left of center, where the fan is dy1 = 20 tall, so the
			// first tick has stroke 2 and half-height 13 * pixelScale; each step moves x right by
			// the squared height over 220, about 1.8 for the first, so the ticks spread out as the
			// fan widens.
			float x = x_size / 2 - 85;
			float px, py;
			float diff, width_x_dx;
			int width = 15;
			for (int i = 0; i < width; i++) {
				width_x_dx = dy1 + (x - (x_size / 2 - dx / 2)) / dx * (dy2-dy1);
				wp.setStrokeWidth(width_x_dx / 10);
				px = (x - x_size / 2) * pixelScale;
				py = pixelScale * width_x_dx * 1.3f / 2;
				canvas.drawLine(x_size / 2 + px, y_size / 2 - py, x_size / 2 + px, y_size
						/ 2 + py, wp);
				diff = width_x_dx * width_x_dx;
				x += diff / 220;
			}

			wp.setColor(color);
			int d = (int) (40 * pixelScale);
			wp.setStrokeWidth(6 * pixelScale);
			canvas.drawLine(x_size / 2 - d - 20, y_size / 2 - l1 / 2, x_size
					/ 2 - d - 20, y_size / 2 + l1 / 2, wp);
			
			// move second
			if (hasPlayerWon() || hasPlayerLost())
				comparing = true;
			
			// compDist grows by 2 * pixelScale per frame until it reaches at least 2d, which
			// brings the right bar to about d left of center, next to the left bar at d + 20.
			if (comparing)
				if (compDist < d * 2)
					compDist += (int) (2 * pixelScale);
			
			wp.setStrokeWidth(15 * pixelScale);
			canvas.drawLine(x_size / 2 + d - compDist, y_size / 2 - l2 / 2, x_size
					/ 2 + d - compDist, y_size / 2 + l2 / 2, wp);
			
			canvas.restore();
		
			angle += 0.1f;
			
			// Each channel moves one step toward its target per frame; when all three match, a new
			// target is drawn with blue set to 255 minus the larger of red and green, e.g. red 200
			// and green 90 give blue 55.
			if (cr < tcr) cr++;
			if (cg < tcg) cg++;
			if (cb < tcb) cb++;
			if (cr > tcr) cr--;
			if (cg > tcg) cg--;
			if (cb > tcb) cb--;
			
			if (cr == tcr && cg == tcg && cb == tcb) {
				tcr = r.nextInt(255);
				tcg = r.nextInt(255);
				tcb = 255 - Math.max(tcr, tcg);
			}
				
			color = Color.rgb(cr, cg, cb);
		}
		
		if (gameState == 11 || gameState == 1)
			renderProgressBar(canvas);
		else
			renderScore(gameState, canvas);
		
		renderPlayerText (canvas);
	}

	private boolean setItems (boolean init) {
		// Lengths are 50 plus a random multiple of minDiff below sizeSteps, e.g. difficulty 1
		// gives 50, 70, 90 or 110.
		l1 = (r.nextInt(sizeSteps) * minDiff) + 50;
		l2 = (r.nextInt(sizeSteps) * minDiff) + 50;
		// On the first round the two bars must differ; the redraw keeps the same lengths.
		while (init && l1 == l2)
			l2 = (r.nextInt(sizeSteps) * minDiff) + 50;
		
		// sometimes: make equal
		if (r.nextInt(4) == 1 && !init)
			l2 = l1;
		
		// A fresh pair also resets the slide and picks a start color and a target using the same
		// blue rule as the per-frame drift.
		if (init) {
			comparing = false;
			compDist = 0;
			
			cr = r.nextInt(255);
			cg = r.nextInt(255);
			cb = 255 - Math.max(cr, cg);
			color = Color.rgb(cr, cg, cb);
			
			tcr = r.nextInt(255);
			tcg = r.nextInt(255);
			tcb = 255 - Math.max(tcr, tcg);
		}
		
		Tools.log("setting T: " + l1 + " " + l2 + " correct: " + (l1 == l2));
		// Equality is decided on the unscaled lengths; the compound assignments below then scale
		// them and truncate back to int.
		boolean isCorrect = l1 == l2;
		
		l1 *= pixelScale;
		l2 *= pixelScale;
		return isCorrect;
	}
}
