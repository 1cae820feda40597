/*
 * Runs an alphabet-checking round: each sequence shows the letters A to Z on three lines,
 * sometimes with neighbouring letters swapped, and setABC reports it as correct, which leads to
 * state 11, only when the letters are in order. timerFinished drives the cycle 0 → 1/11 → next
 * sequence. touched shows the highlighted swaps once a player has lost. Difficulty sets the delay
 * between sequences and the range of swaps.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class ABC extends GameMode {

    int roundDelay = 1000;
    int minErrors = 0;
    int maxErrors = 5;

    String highlightErrors = "";

    private int[] colorAssociation = new int[] {
    		Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)
    };

	public void init(ArrayList<String> introStrings) {

        super.init(introStrings);

        roundDelay = (int)(1000 * getSpeedFactor());

		switch (getDifficulty()) {
		case 0: roundDelay = 6000; minErrors = 5; maxErrors = 10; break;
		case 1: roundDelay = 4000; minErrors = 2; maxErrors = 4; break;
		case 2: roundDelay = 2000; minErrors = 1; maxErrors = 4; break;
		case 3: roundDelay = 1000; minErrors = 1; maxErrors = 4; break;
		}
	}

	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {

		super.touched(p1touched, p2touched, p3touched, p4touched);

		if (hasPlayerLost()) {

			timer(3000+1, true);
			// highlightErrors holds the last sequence with its swapped pairs in lower case, so the
			// losing player sees where the errors were.
			middleTextString = highlightErrors;
		}
	}

	public void timerFinished() {
		switch (gameState) {
		// The first sequence passes true, which skips the one-in-four error-free chance, and its
		// result is not used.
		case 0: setABC(true); timer(roundDelay, true); setState(1); break;
		case 1:
		case 11:
			if (setABC(false))
				setState(11);
			else
				setState(1);
			timer(roundDelay, true); break;
		case 10: setState(0); timer((int)(1000*getSpeedFactor())); break;
		default: setState(10); timer((int)(100*getSpeedFactor())); break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {

		if (stateChanged) {

			currentTaskUpper = "" + res.getText(R.string.desc_game_abc);
			currentTaskLower = currentTaskUpper;

			p1c = darkish;
			p2c = darkish;
			p3c = darkish;
			p4c = darkish;
			centerColor = darkdarkish;

			currentTaskTextSize = 20;
			middleTextSize = 25;
		}

		super.draw(canvas, width, height, stateChanged);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

		renderScore(gameState, canvas);

		if (gameState != 10 && gameState != 0) {

			renderMiddleText(canvas);
		}

		renderProgressBar(canvas);

		renderPlayerText(canvas);
	}

	private boolean setABC(boolean wrong) {

		String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		highlightErrors = "" + abc;

		String newABC = "" + abc;
		// maxErrors is exclusive. Difficulty 1 gives 2 or 3 swaps, and difficulty 0 gives five to
		// nine.
		int errors = r.nextInt(maxErrors-minErrors)+minErrors;

		int errorType = r.nextInt(6);

		if (!wrong) {

			if (r.nextInt(4) == 0)
				errors = 0;
		}

		// swap neighbouring letters; the highlighted copy shows the swapped pair in lower case
		for (int e = 0; e < errors; ++e) {

			// pos runs from 1 to 23, so a swap of pos and pos+1 never moves A or Z. Two swaps at
			// the same pos undo each other, which is why correctness comes from comparing strings
			// and not from the error count.
			int pos = r.nextInt(abc.length()-3)+1;

			newABC = newABC.substring(0, pos)+
			newABC.substring(pos+1,pos+2)+
			newABC.substring(pos, pos+1)+
			newABC.substring(pos+2);

			highlightErrors = highlightErrors.substring(0, pos)+
			highlightErrors.substring(pos+1,pos+2).toLowerCase()+
			highlightErrors.substring(pos, pos+1).toLowerCase()+
			highlightErrors.substring(pos+2);
		}

		// Splits the 26 letters into lines of 10, 9 and 7: ABCDEFGHIJ, KLMNOPQRS, TUVWXYZ.
		middleTextString = newABC.substring(0, 10)+"\n"+newABC.substring(10,19)+"\n"+newABC.substring(19);

		highlightErrors = highlightErrors.substring(0, 10)+"\n"+highlightErrors.substring(10,19)+"\n"+highlightErrors.substring(19);

		middleTextColor = Color.WHITE;

		return (abc.equals(newABC));
	}
}
