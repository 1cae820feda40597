/*
 * Shows the end-of-game screen: it finds the top score and names the winner or a draw, and for a
 * single player it totals reaction times and penalties into a final score. draw re-arms a 10-unit
 * timer every frame and pulses the winners' boxes in green, while touches are ignored.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class GameOver extends GameMode {

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {

	}

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);

		gameOverCanSubmitScores = false;
	}

	@Override
	public void timerFinished() {
		timer(100, true);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		// A tie for the best score makes more than one player a winner. The "winners > 1" check then
		// turns the text into a draw.
		int maxScore = Math.max(Math.max(getScore(1), getScore(2)), Math.max(getScore(3), getScore(4)));

		if (stateChanged) {
			p1c = p2c = p3c = p4c = darkish;

			int winners = 0;

			// Players 1 and 4 get the victory text in the lower slot, and players 2 and 3 get it
			// in the upper slot. A later winner overwrites an earlier one until the draw check
			// below. Players 3 and 4 count only when that many are playing.
			if (getScore(1) == maxScore) {
				currentTaskLower = getVictory();
				currentTaskUpper = getLost();
				middleTextString = "" + res.getText(R.string.desc_game_over_p1wins);
				winners++;
			}
			if (getScore(2) == maxScore) {
				currentTaskUpper = getVictory();
				currentTaskLower = getLost();
				middleTextString = "" + res.getText(R.string.desc_game_over_p2wins);
				winners++;
			}
			if (getScore(3) == maxScore && getPlayerCount() >= 3) {
				currentTaskUpper = getVictory();
				currentTaskLower = getLost();
				middleTextString = "" + res.getText(R.string.desc_game_over_p3wins);
				winners++;
			}
			if (getScore(4) == maxScore && getPlayerCount() >= 4) {
				currentTaskLower = getVictory();
				currentTaskUpper = getLost();
				middleTextString = "" + res.getText(R.string.desc_game_over_p4wins);
				winners++;
			}

			if (winners > 1) {
				currentTaskUpper = "" + res.getText(R.string.desc_game_over);
				currentTaskLower = "" + res.getText(R.string.desc_game_over);
				middleTextString = "" + res.getText(R.string.desc_game_over_draw);
			}

			// With one player the result is a sum: every reaction time, plus the mistake count and
			// the missed-target count, each times its penalty. A high score is allowed only in a
			// quick game with a total above 0.
			if (getPlayerCount() == 1) {
				ArrayList<Integer> reactionTimes = getReactionTime(); 
				int finalScore = 0;
				for (Integer time : reactionTimes) {
					finalScore += time;
				}

				finalScore += getMistakes() * wrongHitsPenalty;
				finalScore += getCorrectMissed() * missedCorrectPenalty;

				if (isQuickgame() && finalScore > 0)
					allowHighScore();

				middleTextString = res.getString(R.string.desc_game_over_final) + " " + finalScore;
				currentTaskLower = res.getString(R.string.desc_game_over_continue);
			}

			centerColor = darkdarkish;
			middleTextColor = Color.WHITE;
			middleTextSize = 25;
			currentTaskTextSize = 25;

		}

		timer(10);

		// Triangle wave for the green channel: millis / 5 mod 510 rises from 0 to 255 and falls
		// back, a full cycle every 2550 ms; a value of 300 maps to 210.
		int gr = Math.abs((int) (System.currentTimeMillis() / 5)) % 510;
		if (gr > 255)
			gr = 510 - gr;

		int shadeOfGreen = Color.rgb(0, gr, 0);

		if (getScore(1) == maxScore) p1c = shadeOfGreen;
		if (getScore(2) == maxScore) p2c = shadeOfGreen;
		if (getScore(3) == maxScore) p3c = shadeOfGreen;
		if (getScore(4) == maxScore) p4c = shadeOfGreen;

		super.draw(canvas, width, height, stateChanged);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

		renderScore(-1, canvas);

		renderMiddleText(canvas);
		renderPlayerText(canvas);
	}



}
