/*
 * Runs a timing round in which lanes of white bars scroll down at different speeds past a green
 * zone in the middle of the screen. A touch is judged correct only while every lane has a bar
 * wholly inside that zone. setItems picks each lane's speed and spacing when a round starts, and
 * draw advances the shared frame counter time and paints the zone and lanes. touched recomputes
 * the same bar positions from time and laneLength, the last drawn height, to decide whether state
 * 1 becomes 11 before the base class handles the touch.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class AlignedLines extends GameMode {

    private int lanes = 3;
    private int zoneWidth = 40;
    private int maxLaneSpeed = 10;
    private int barWidth = 15;
    private int minColorBrightness = 100;

    private int time = 0;

    private int laneLength = 320;

    private int iteration = 0;
    private int durationUntilCorrect = 10000000;

    private int[] lanePosition = new int[] {};
    private int[] laneSpeed = new int[] {};
    private int[] laneDensity = new int[] {};

    private int[] colorAssociation = new int[] {
    		Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)
    };

    int roundDelay = 1000;

	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {

	    int scale = 20;
	    int hits = 0;

	    // count the lanes that currently have a bar inside the target zone; before the first round
	    // builds the lane arrays there are none to count
	    for (int i = 0; i < lanePosition.length; i++) {

	        // This uses the same position formula as draw: bars move time*speed/5 pixels and
	        // repeat every laneDensity*20 pixels. For speed 6, density 3 and time 100 the offset
	        // is 120 % 60 = 0, so the first bar sits at the top.
	        float currentY = (((time*laneSpeed[i])/5.0f)+lanePosition[i])%(laneDensity[i]*scale);

	        while (currentY < laneLength) {

	            int distanceFromBorder = (int) Math.min(currentY, laneLength-currentY)*2;

	            // A bar counts only when it lies wholly inside the green zone: currentY is its top
	            // edge, so with laneLength 320, zoneWidth 40 and barWidth 15 it spans 140 to 165.
	            if (currentY >= laneLength/2-zoneWidth/2 && currentY+barWidth <= laneLength/2+zoneWidth/2) {

	                hits++;

	                break;
	            }

	            currentY += (laneDensity[i]*scale);
	        }
	    }

	    // A touch moves state 1 to 11 only when every lane has a bar in the zone; this must run
	    // before super.touched so the state change is judged. The sharp time starts with it, so a
	    // single player's reaction is not timed from an earlier round.
	    if (hits == lanes) {

	    	if (gameState == 1) {
	    		gameState = 11;
	    		sharpBegin();
	    	}
	    }

	    super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	public void init(ArrayList<String> introStrings) {

        super.init(introStrings);

		// Difficulty sets the lane count, the zone height and the exclusive upper bound of lane
		// speed. roundDelay is not changed here, so each round timer is 1000.
		switch (getDifficulty()) {
	        case 0:  lanes = 2; zoneWidth = 50; maxLaneSpeed = 10; break;
	        case 1:  lanes = 3; zoneWidth = 40; maxLaneSpeed = 15; break;
	        case 2:  lanes = 4; zoneWidth = 40; maxLaneSpeed = 15; break;
	        case 3:  lanes = 5; zoneWidth = 40; maxLaneSpeed = 20; break;
		}
	}

	public void timerFinished() {
	    switch (gameState) {
	        case 0:
	        	setItems(true); timer(roundDelay, true);
	            setState(1);
	            break;
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	        case 11:
			    // setItems(false) builds nothing and returns false, so this path always sets state
			    // 1. State 11 comes only from touched.
			    if (setItems(false))
			    	setState(11);
			    else
			    	setState(1);
	            timer(roundDelay, true); break;
	        case 10:
	            setState(0);
	            timer(1500);
	            break;
	        default:
	        	setState(10); timer(100); break;
	    }
	}

	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {

		if (stateChanged) {

			currentTaskUpper = "" + res.getText(R.string.desc_game_alignedlines);
			currentTaskLower = currentTaskUpper;

				p1c = darkish;
				p2c = darkish;
				p3c = darkish;
				p4c = darkish;
				centerColor = darkdarkish;

			currentTaskTextSize = 15;
			middleTextString = "";
		}

	    super.draw(canvas, width, height, stateChanged);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

	    // During a round the score is drawn before the lanes, and otherwise after them, so bars
	    // paint over it only in states 1 and 11.
	    if (gameState == 11 || gameState == 1)
	    	renderScore(gameState, canvas);

	    if (gameState != 10 && gameState != 0) {

	    	renderMiddleText(canvas);
	    }

	    if (lanePosition.length > 0) {

	        // The height is stored so touched tests bars against the height they were drawn in.
	        // Until the first such draw it stays 320.
	        laneLength = height;

	        float x1 = (width*2)/7;
	        float x2 = (width*5)/7;

	        Paint paint = new Paint();
	        paint.setAntiAlias(true);

	        // This is the horizontal space per lane. For width 700, x1 is 200 and x2 is 500, so
	        // three lanes get (300-10)/3, about 96.7 pixels each.
	        float laneHeight = ((x2-x1)-10)/lanes;

	        // time advances once per drawn frame, so bar speed follows the frame rate.
	        time++;

	        paint.setColor(Color.GREEN);
	        canvas.drawRect(x1+3, height/2-zoneWidth/2, x2-3, height/2+zoneWidth/2, paint);

	        int scale = 20;

	        for (int i = 0; i < lanes; i++) {

	            float currentY = (((time*laneSpeed[i])/5.0f)+lanePosition[i])%(laneDensity[i]*scale);
	            float currentX = i*laneHeight+x1+5;

	            while (currentY < height) {

	                // bars fade out towards the top and bottom edges
	                int distanceFromBorder = (int) Math.min(currentY, height-currentY)*2;

	                int alpha = distanceFromBorder;

	                // Full opacity is reached 128 pixels from either edge. A bar at y 50 gets
	                // alpha 100.
	                alpha = (alpha > 255) ? 255 : alpha;

	                drawLine(currentX, currentY, laneHeight, barWidth, alpha, canvas);

	                currentY += (laneDensity[i]*scale);
	            }
	        }
	    }

	    if (gameState != 11 && gameState != 1)
	    	renderScore(gameState, canvas);

		renderPlayerText(canvas);
	}

	private void drawLine(float x, float y, float width, float height, int alpha, Canvas canvas) {

	    Paint paint = new Paint();
	    paint.setColor(Color.WHITE);
	    paint.setAlpha(alpha);

	    canvas.drawRect(x, y, x+width, y+height, paint);
	}

	private boolean areLinesAligned() {

	    return false;
	}

	private boolean setItems(boolean initialise) {
	    boolean correct = false;

	    if (initialise) {

	    	lanePosition = new int[lanes];
	    	laneSpeed = new int[lanes];
	    	laneDensity = new int[lanes];

	        for (int i = 0; i < lanes; i++) {

	        	boolean laneSpeedDifferent = false;

	        	// pick a speed not used by any earlier lane
	        	while (!laneSpeedDifferent) {

	    			// Speeds range from 4 to maxLaneSpeed-1, for example 4 to 9 for the two lanes
	    			// of difficulty 0.
	    			laneSpeed[i] = r.nextInt(maxLaneSpeed-4)+4;
	    			laneSpeedDifferent = true;

		    		// laneSpeedDifferent ends true only when the new speed differs from every
		    		// earlier lane. Otherwise the outer loop draws again.
		    		for (int j = 0; j < i; j++) {

		    			if (laneSpeedDifferent && laneSpeed[i] != laneSpeed[j])
		    				laneSpeedDifferent = true;
		    			else
		    				laneSpeedDifferent = false;
		    		}
	        	}

    			// The spacing factor is 2 to 6, which gives 40 to 120 pixels between bars in a
    			// lane.
    			laneDensity[i] = r.nextInt(5)+2;
	    	}
	    }

	    return correct;
	}
}
