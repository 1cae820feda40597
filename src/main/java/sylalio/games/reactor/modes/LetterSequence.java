/*
 * Sets up a two-lane letter mode whose round loop is driven by the timer. State 0 allocates the
 * sequence, and states 1 to 5 and 11 re-arm a 100 ms tick and end in state 1. Other states pass
 * through 10 back to 0. In states 1 or 11, each frame of draw adds a tenth of each lane speed to
 * that lane's y offset, then walks the first lane with drawLane.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class LetterSequence extends GameMode {

	private int sequence[] = new int[0];
	private int sequenceIndex = 0;
	private int correctSequence[] = new int[0];
	
	private float y[] = new float[2];
	private float speed[] = new float[2];
	
	private int laneOffset = 50;
	private int maxLaneSpeed = 10;
	private int letterSize = 32;
	private int letterOffset = 3;
	private long timeWithoutHit = 0;
    
    int roundDelay = 1000;
	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		// Difficulty 0 to 3 sets the maximum lane speed to 10, 20, 40 or 70; any other value keeps
		// 10.
		switch (this.getDifficulty()) {
			case 0:
				maxLaneSpeed = 10;
				break;
			case 1:
				maxLaneSpeed = 20;
				break;
			case 2:
				maxLaneSpeed = 40;
				break;
			case 3:
				maxLaneSpeed = 70;
				break;
		}
		
		timeWithoutHit = System.currentTimeMillis();
	}
	
	public void timerFinished() {
	    switch (gameState) {
	    case 0:
	    	setItems(true);
	    	
	    	timer(100, true);
	    	setState(1);
	    	break;
	    // These states are re-armed every 100 ms and always end in state 1, passing through state
	    // 11 first.
	    case 1: case 2: case 3: case 4: case 5: case 11:
	    	timer(100, true);
	    	setItems(false);
	    	setState(11);
	    	setState(1);
	    	break;
	    // State 10 leads back to state 0 after 500 ms scaled by getSpeedFactor; any other state is
	    // first moved to 10 with a 10 ms timer.
	    case 10:
	    	setState(0);
	    	timer((int)(500 * getSpeedFactor()));
	    	break;
	    default:
	    	setState(10);
	    	timer(10);
	    	break;
	    }
	}
	
	public void draw (Canvas canvas, int x_size, int y_size, boolean onCreate) {
		if (onCreate) {
			currentTaskUpper = res.getText(R.string.desc_game_pairs) + "";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		super.draw(canvas, x_size, y_size, onCreate);
		
		/* draw button rects */
		renderBoxes (p1c, p2c, p3c, p4c, centerColor, canvas);
		
		/* DRAW SCORE */
		if (gameState == 11 || gameState == 1)
			renderScore(gameState, canvas);
		
		if (gameState != 10 && gameState != 0)
			renderMiddleText(canvas);
		
		if (sequence.length > 0) {
			
			float x1 = x_size * 2 / 7, x2 = x_size * 5 / 7;
			Paint wp = new Paint();
		    wp.setAntiAlias(true);
		    
		    for (int i=0; i<2; i++)
		    	if (gameState == 1 || gameState == 11)
		    		y[i] += speed[i]/10f;
		    
		    drawLane(x_size / 2 + laneOffset * pixelScale, y[0], letterSize * pixelScale, sequence, canvas);
		    
		    boolean showGlow = false;
		    if (showGlow && gameState == 1) {
		    	setState(11);
		    	sharpBegin();
		    	Tools.log ("Setting sharp!");
		    }
		    if (!showGlow && gameState == 11) {
	    		setState(1);
	    		sharpEnd();
	    	}
		}
		
		// The score is drawn in every state, before the lane while in states 1 or 11 and after it
		// otherwise.
		if (gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		
		renderPlayerText (canvas);
	}
	
	private void drawLane(float x, float y, float width, int sequence[], Canvas canvas) {
		Paint wp = new Paint();
		float cy = y;
		int cwidth = (int)(320 * pixelScale);
		int border = (int)(30 * pixelScale);
		int alpha;
		// Alpha ramps linearly from 0 at ymiddle -10 to 255 at border and mirrors near cwidth,
		// e.g. with pixelScale 1 border is 30 and ymiddle 10 gives 20 * 255 / 40 = 127; entries
		// are spaced by the letter width plus letterOffset * pixelScale.
		for (int i=0; i<sequence.length; i++) {
			canvas.save();
			float ymiddle = 0;
			alpha = 255;
			if (ymiddle <= -10 || ymiddle >= cwidth + 10)
				alpha = 0;
			else if (ymiddle < border)
				alpha = (int)((10 + ymiddle) * 255 / (border + 10));
			else if (ymiddle > cwidth - border)
				alpha = (int)((cwidth + 10 - ymiddle) * 255 / (border + 10));
			if (alpha > 255)
				alpha = 255;
			wp.setAlpha(alpha);
			canvas.restore();
			cy += width + letterOffset * pixelScale;
		}
	}

	private boolean setItems (boolean init) {
		boolean correct = false;
		// The integer division comes first, so 320 / 35 gives 9, plus 1 gives 10 slots, which are
		// then scaled and truncated, e.g. to 15 at pixelScale 1.5; only init allocates a new
		// zero-filled array, and later calls keep the old one.
		int shownOnScreen = (int)((320 / (letterSize + letterOffset) + 1) * pixelScale);
		if (init)
			sequence = new int[shownOnScreen];
		return correct;
	}
}
