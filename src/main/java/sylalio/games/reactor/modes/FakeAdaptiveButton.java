/*
 * Runs a round-based comparison mode in which each timer tick draws two lengths, l1 and l2, and
 * moves to state 11 when they match or state 1 when they differ. init fixes the pacing and the
 * length grid from the difficulty, and timerFinished calls setItems on every round tick and
 * re-arms the timer with roundDelay. draw repaints the boxes, score and progress bar, and blinks
 * player one's box on a wall-clock cycle. Any other state drops to idle state 10, which leads back
 * to state 0 and a fresh first round.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class FakeAdaptiveButton extends GameMode {
	
	boolean illusionActive = true; //is it going to fake response or show real
	boolean comparing = false; //is it comparing or building content at the moment

	int l1 = 100;
	int l2 = 100;
	int minDiff = 10;
	int sizeSteps = 4;

	int color = Color.WHITE;
	int cr,cg,cb;
	int tcr,tcg,tcb;

	int angle = 10;
	int angle2 = 0;

	int roundDelay = 1000;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		// Higher difficulty gives shorter rounds, more possible lengths and smaller gaps between
		// them; an unlisted difficulty keeps the field defaults.
		switch(getDifficulty()) {
		case 0: roundDelay = 3000; 	sizeSteps = 3;
									minDiff = 30;
		break;
		case 1: roundDelay = 2000;	minDiff = 20;
									sizeSteps = 4;
		break;
		case 2: roundDelay = 1400;	minDiff = 15;
									sizeSteps = 6;
		break;
		case 3: roundDelay = 1000;	minDiff = 10;
									sizeSteps = 8;
		break;
		}
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case 0: // init
		case 11:
		case 1: {
			boolean init = false;
			if(gameState==0) {
				init = true;
			}
			// State 0 is the only case that passes true, so only the first round after idle is
			// forced to differ.
			if(setItems(init)) {
				setState(11); //both lengths equal
			} else {
				setState(1); //lengths differ
			}
			timer(roundDelay, true);
		}
			break;
		case 10:
			setState(0);
			timer(((int) (1000.f * getSpeedFactor())), true);
			break;
		default:
			setState(10); // this will only be reached by selecting a wrong button - 
			//we will go to state 10 and behave as an idle state.
			timer(((int) (1000.f * getSpeedFactor())), true); 

			break;
		}
	}
	
	@Override
	public void draw(Canvas canvas, int w, int h, boolean forceRedrawAll) {
		if(forceRedrawAll) {
			String subtask = res.getText(R.string.desc_game_adaptive) + "";
			
			currentTaskUpper = subtask;
			currentTaskLower = subtask;

			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 17;
			middleTextString = "";
		}
		
		super.draw(canvas, w, h, forceRedrawAll);
		
		// The clock is split into 500 ms slots counted 0 to 6, a 3.5 s cycle, and this method sets
		// p1c only in slot 0 (green) and slot 3 (red).
		int mode = (int) ((System.currentTimeMillis()/500)%7);

		if(mode == 0) {
			p1c = Color.GREEN;
		}
		if(mode == 3) {
			p1c = Color.RED;
		}
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		if(gameState==11 || gameState==1) { //game score
			renderScore(gameState, canvas);
		}
		
		float w1 = w*2/7;
		float w2 = w*5/7;
		Paint paint = new Paint();
		
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(20.f);
		paint.setColor(color);
		
		if(illusionActive) {
			
		}

		if(gameState==11 || gameState==1) {
			renderProgressBar(canvas);
		} else {
			renderScore(gameState, canvas);
		}
		renderPlayerText(canvas);
	}
	
	private boolean setItems(boolean initialise) {
		boolean result = true;
		// Lengths sit on a grid starting at 60; for example, difficulty 1 (4 steps of 20) gives
		// 60, 80, 100 or 120.
		l1 = r.nextInt(sizeSteps)*minDiff+60;
		l2 = r.nextInt(sizeSteps)*minDiff+60;
		// This loop ends because every difficulty has at least three steps, so a different value
		// can always be drawn.
		while(initialise&&l1==l2) { //loop so that it's always different
			l2 = r.nextInt(sizeSteps)*minDiff+60;
		}
		// Outside the first round, a 1-in-4 roll forces a match, on top of the chance that both
		// draws already agree.
		if(r.nextInt(4)==1&&!initialise) {
			l2 = l1;
		} //pick the same number
		if(initialise) {
			comparing = false;
			angle2 = 0;
			
			cr = r.nextInt(255); //random colour
			cg = r.nextInt(255);
			// Blue is the complement of the larger of red and green; for example, red 200 and
			// green 90 give blue 55.
			cb = 255 - Math.max(cr, cg); //avoid purple-ish colour
			color = Color.rgb(cr, cg, cb);
			
			tcr = r.nextInt(255); //random colour
			tcg = r.nextInt(255);
			tcb = 255 - Math.max(tcr, tcg);
		}
		Tools.log("setting T: "+l1+" "+l2+" correct: "+(l1==l2));
		return l1!=l2?false:result;
	}
}
