/*
 * A reaction round where the center box turns white after a random wait and stays white for a
 * difficulty-dependent window. The base class's timer calls timerFinished, which moves gameState
 * through start, normal, task and correct via setState and re-arms the timer. draw reads the state
 * on each change to pick colors before the shared rendering runs. init must run first so
 * roundDelay reflects the chosen difficulty.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class White extends GameMode {
	int roundDelay = 1000;
	
    public void touched(boolean p1status, boolean p2status, boolean p3status, boolean p4status) {
            super.touched(p1status, p2status, p3status, p4status);
    }
    
    public void init(ArrayList<String> args) {
    	super.init(args);
    	
    	// The speed-scaled value, for example 1500 ms at factor 1.5, survives only when the
    	// difficulty is outside 0 to 3.
    	roundDelay = (int) (1000 * (getSpeedFactor()));
    	
    	// difficulty levels: 0 = very easy, 1 = easy, 2 = hard, 3 = very hard
    	switch (getDifficulty()) {
    		case 0:
    			roundDelay = 2000;
    			break;
    		case 1:
    			roundDelay = 700;
    			break;
    		case 2:
    			roundDelay = 350;
    			break;
    		case 3:
    			roundDelay = 250;
    			break;
    		default:
    			break;
    	}
    }
    
    /**
     * Start or correct waits 2000 to 4999 ms in normal; normal shows the task for roundDelay plus
     * 0 to 49 ms; task returns to normal after 500 to 5499 ms; any other state becomes correct
     * after 100 ms times the speed factor.
     */
    public void timerFinished() {
            // states: 0 = start, 1 = normal, 10 = correct, 11 = task
            switch (gameState) {
            case 0:
            case 10:
                    setState(1);
                timer(2000 + r.nextInt(3000));
                break;
            case 1:
                    setState(11);
                timer(roundDelay + r.nextInt(50), true);
                break;
            case 11:
                    timer(500+r.nextInt(5000));
                    setState(1);
                break;
            default:
                setState(10);
                timer((int) (100 * getSpeedFactor()));
            }

    }

    public void draw(Canvas c, int w, int h, boolean newState) {

            // set states
            if (newState) {
                    
                    currentTaskUpper = res.getText(R.string.desc_game_white) + "";
                    currentTaskLower = res.getText(R.string.desc_game_white) + "";
                    currentTaskTextSize = 25;
                    centerColor = darkdarkish;
                    
                    switch (gameState) {
                    case 0:
                    case 1:
                            // Start and normal reset every player box to the neutral color, while
                            // state 10 keeps the colors it already had.
                            p1c = p2c = p3c = p4c = darkish;
                            break;
                    case 11:
                            // The white center is the cue the players must react to.
                            centerColor = Color.WHITE;
                            break;
                    case 10:
                            break;

                    }
            }

            super.draw(c, w, h, newState);

            renderBoxes(p1c,p2c,p3c,p4c,centerColor,c);
            renderScore(gameState,c);

            renderProgressBar(c);
            renderPlayerText(c);

    }
}
