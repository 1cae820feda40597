package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

/**
 * Game mode where the count is shown, then hidden for the last blindTime milliseconds; players
 * touch when they think totalTime has passed, and the error is revealed.
 */
public class Countdown extends GameMode {

	int blindTime = 1000; // ms
	int totalTime = 5000; // ms
	long startTime = 0;
	long endTime = 0;
	boolean countdownInit = false;
	
	private int[] colorAssociation = new int[]{ Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240) };
	private boolean revealTime = false;
	
	@Override
	public void init(ArrayList<String> playerNames) {
		super.init(playerNames);
		revealTime = false;
		resetEachTickForLiveMode = false;
	}
	
	@Override
	public void touched(boolean p1, boolean p2, boolean p3, boolean p4) {
		if (p1 || p2 || p3 || p4) {
			
			Tools.log("Called touched! " + p1 + p2 + p3 + p4);
			
			// mark time finished
			if (!hasPlayerLost() && !hasPlayerWon()) {
				endTime = System.currentTimeMillis();
			}
			
			// The 4 ms slack counts a touch within 4 ms before the deadline as on time; only the
			// first such touch moves to state 11.
			if (endTime - startTime >= totalTime - 4) {
				// only if this is the first time
				if (!revealTime) {
					setState(11);
				}
			}
			
			// Set after the check above, so any later touch in the same round cannot trigger state
			// 11 again.
			revealTime = true;
			super.touched(p1, p2, p3, p4);
		}
	}


	@Override
	public void timerFinished() {
		
		// update the game state
		switch (gameState) {
		case 0:
			// start of a new question
		
			// pick the time for the user to look at the screen
			setTimer();
			
			timer(totalTime, true);
			setState(1);
			break;
		case 1:
			// set last score
			setState(11);
			timer(100);
			break;
		case 10:
			// set delay before next question
			setState(0);
			timer((int)(500*getSpeedFactor()));
			break;
		case 11:
			timer(100);
			break;
		default:
			setState(10);
			timer(100);
			break;
		}
	}
	
	@Override
	public void draw(Canvas can, int canWidth, int canHeight, boolean reset) {
		
		// only gets run when a game starts or screen is rotated
		if (reset) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_countdown); 
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			if (res.getText(R.string.language).equals("fr")) currentTaskTextSize = 15;
			middleTextSize = 50f;
		}
		
		super.draw(can, canWidth, canHeight, reset);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, can);
		renderScore(gameState, can);
		
		// calculate when time is up
		int remaining = (int)(totalTime - System.currentTimeMillis() + startTime);
		middleTextSize = 65f;
		
		// pulse the text color
		int whiter = remaining / 50 % 20 * 4;
		middleTextColor = Color.rgb(255, 165+whiter, whiter);
		
		if (revealTime) {
			remaining = (int)(totalTime - endTime + startTime);
		}
		// Hundredths of a second, e.g. remaining = -1234 gives 23 and is shown as "1.23".
		int hundredths = (int) Math.abs(Math.floor(remaining / 10  % 100));
		String countText = "" + (int) Math.abs(Math.ceil(remaining / 1000f));
		
		if (remaining < blindTime && !revealTime) {
			middleTextSize = 65f;
			middleTextColor = orange;
			countText = "?";
		}
		middleTextString = ""+countText;
		if (revealTime) {
			middleTextString = "" + (int)Math.abs(Math.floor(remaining / 1000)) + "." + (hundredths<10?"0":"") + hundredths + " " + res.getText(R.string.game_countdown_sec);
			if (remaining > 0) {
				// touched too early
				middleTextString += "\n" + res.getText(R.string.game_countdown_early);
				middleTextColor = Color.RED;
				middleTextSize = 35f;
			} else {
				// touched after the time was up
				middleTextString = "+" + middleTextString;
				middleTextColor = Color.GREEN;
				middleTextSize = 35f;
			}
		}
		
		if (countdownInit && gameState != 10 && gameState != 0) renderMiddleText(can);
		
		renderPlayerText(can);
	}
	
	private void setTimer() {
		startTime = System.currentTimeMillis(); // get start time
		revealTime = false;
		countdownInit = true;
		
		switch(getDifficulty()) {
		case 0:
			// (low) only the last second is hidden
			totalTime = (5 + r.nextInt(4))*1000; // 5-8 seconds
			blindTime = 1000;
			break;
		case 1:
			// (medium) hide a random duration at the end
			blindTime = 2000 + 1000*r.nextInt(4);
			// blindTime/1000 is integer division, so ceil has no effect; e.g. blindTime 3000 gives
			// totalTime of 6 to 8 seconds, leaving at least 3 seconds visible.
			totalTime = (int)(Math.ceil(blindTime/1000) + 3 + r.nextInt(3))*1000;
			break;
		case 2:
			// (high) hide a random duration at the end
			blindTime = 5000 + r.nextInt(5000);
			totalTime = (int)(Math.ceil(blindTime/1000) + 3 + r.nextInt(4))*1000;
			break;
		case 3:
			// (extreme) hide a larger random duration at the end
			blindTime = 8000 + r.nextInt(5000);
			totalTime = (int)(Math.ceil(blindTime/1000) + 3 + r.nextInt(2))*1000;
			break;
		}
	}
}
