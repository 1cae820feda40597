/*
 * Runs a country-size round: each round shows two country names joined by " > ", and setCountries
 * reports the claim as correct, which leads to state 11, only when the first country's area is
 * larger. setCountries picks the pair from the area and countries resource arrays, leans toward
 * false claims and, on the top difficulty, toward close sizes, then shrinks the text to fit. draw
 * adds titles and, after a result or in demo, both areas formatted by convertNumber, written
 * sideways in two opposite directions.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Area extends GameMode {
	
    int roundDelay = 1000;
    int maxDifficultyIndex = 29;

    int country1size = 0;
    int country2size = 0;
    							
    private int[] colorAssociation = new int[] {
    		Color.RED, Color.GREEN, Color.CYAN, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240), Color.rgb(255, 165, 0)
    };
	
    private int height = 320;
	
	public void init(ArrayList<String> introStrings) {

        super.init(introStrings);

        roundDelay = (int)(1000 * getSpeedFactor());

		switch (getDifficulty()) {
			// maxDifficultyIndex is the exclusive upper bound of the country index, so harder
			// levels draw from more entries of the area array. These values replace the roundDelay
			// set above.
			case 0: roundDelay = 3000; maxDifficultyIndex = 29; break; 
			case 1: roundDelay = 3000; maxDifficultyIndex = 66; break; 
			case 2: roundDelay = 2000; maxDifficultyIndex = 133; break;
			case 3: roundDelay = 1500; maxDifficultyIndex = 181; break;
		}
	}
	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	public void timerFinished() {
		switch (gameState) {
            case 0: setCountries(true); timer(roundDelay, true); setState(1); break;
            case 1:
            case 11:
                if (setCountries(false))
                    setState(11);
                else
                    setState(1);
                timer(roundDelay, true); break;
            case 10: setState(0); timer((int)(2000*getSpeedFactor())); break;
            default: setState(10); timer((int)(100*getSpeedFactor())); break;
		}
	}

    // formats an area with "." as thousands separator
    private String convertNumber(int n) {

        String s = "";
        int rest = n;
        int millpart = 0;

        // Each level after the first is zero padded to three digits, e.g. 1234567 becomes
        // 1.234.567; values exactly at 1000 or 1000000 skip that level and print as "1000".
        if (n > 1000000000) { millpart = rest/1000000000; rest = rest % 1000000000; s += millpart+"."; }
        if (n > 1000000) { millpart = rest/1000000; rest = rest % 1000000; if (s.length() > 0) s += String.format("%03d", millpart)+"."; else s += millpart+"."; }
        if (n > 1000) { millpart = rest/1000; rest = rest % 1000; if (s.length() > 0) s += String.format("%03d", millpart)+"."; else s += millpart+"."; }

        // The last group is padded only when a higher group was printed, so 45000 gives 45.000 km²
        // and 999 gives 999 km².
        s += (s.length() > 0 ? String.format("%03d", rest) : ""+rest)+" km\u00b2";

        return(s);
    }
	
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {

		if (stateChanged) {

			currentTaskUpper = "" + res.getText(R.string.desc_game_size);
			currentTaskLower = currentTaskUpper;

			p1c = darkish;
			p2c = darkish;
			p3c = darkish;
			p4c = darkish;
			centerColor = darkdarkish;

			currentTaskTextSize = 20;
		}

	    super.draw(canvas, width, height, stateChanged);

	    this.height = height;

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
	    renderScore(gameState, canvas);

	    if (gameState != 10 && gameState != 0) {

	    	renderMiddleText(canvas);

	        float x1 = (width*2)/7;
	        float x2 = (width*5)/7;

	        Paint paint = new Paint();
	        paint.setAntiAlias(true);

	        paint.setTextSize(20*textScale100/100);
	        paint.setColor(Color.WHITE);
	        paint.setFakeBoldText(true);
	        
	        paint.setTextAlign(Paint.Align.CENTER);
	        
	        int offset = (int)(-70*pixelScale);

	        // After rotate(90) a point (a, b) lands at screen (-b, a). Here height/2 centres the
	        // text vertically, and -x1+offset puts it at screen x equal to x1 minus the negative
	        // offset.
	        canvas.rotate(90, 0, 0);
	        
	        // The side at x1 gets a label only with more than one player or in demo. The side at
	        // x2 is labelled in every round state.
	        if (getPlayerCount() > 1 || isDemo()) {
	        
		        if (isDemo()) {
		        	
					paint.setTextSize(middleTextSize);
					paint.setColor(middleTextColor);

					canvas.drawText(middleTextString, height/2, -x1+offset+25, paint);

			        paint.setTextSize(20*textScale100/100);
			        paint.setColor(Color.WHITE);
		        }
						
		        canvas.drawText(res.getString(R.string.game_area_title), height/2, -x1+offset, paint);
						
				if (hasPlayerWon() || hasPlayerLost() || isDemo()) {

                    paint.setTextSize(15*textScale100/100);
                    canvas.drawText(convertNumber(country1size), height/2+offset, -x1-15, paint);
                    canvas.drawText(convertNumber(country2size), height/2-offset, -x1-15, paint);
				}
	        }
					
			// The further 180 degrees makes the second set of text face the opposite way. The
			// closing rotate(90) brings the total to 360, so the progress bar and player text draw
			// unrotated.
			canvas.rotate(180, 0, 0);
	
			paint.setTextSize(20*textScale100/100);
			
	        if (isDemo()) {
	        	
				paint.setTextSize(middleTextSize);
				paint.setColor(middleTextColor);

	            canvas.drawText(middleTextString, -height/2, offset+x2+25, paint);

				paint.setTextSize(20*textScale100/100);
				paint.setColor(Color.WHITE);
	        }
	            
	            
	        // With one player the x2 title moves further, to -150 scaled pixels.
	        if (getPlayerCount() == 1) offset = (int)(-150*pixelScale);
	            
	        canvas.drawText(res.getString(R.string.game_area_title), -height/2, offset+x2, paint);
	                
			if (hasPlayerWon() || hasPlayerLost() || isDemo()) {

                paint.setTextSize(15*textScale100/100);
                canvas.drawText(convertNumber(country1size), -height/2+offset, x2-15, paint);
			canvas.drawText(convertNumber(country2size), -height/2-offset, x2-15, paint);
			}
						
			canvas.rotate(90, 0, 0);
		}
		
		renderProgressBar(canvas);

		renderPlayerText(canvas);
	}
	
	private boolean setCountries(boolean wrong) {
		boolean bigger = true;
		
		int country = r.nextInt(maxDifficultyIndex);
		// country2 starts equal to country, which forces at least one pass of the reroll loop.
		int country2 = country;

		if (res.getString(R.string.language).equals("zh")) {

			// For the zh language, indices 127 and 326 are excluded here and in each reroll.
			while (country == 127 || country == 326) {

                country = r.nextInt(maxDifficultyIndex);
            }

			country2 = country;
		}

		int errorType = 0;
        
        // errorType 1 asks for a false claim, where the first area is not larger. wrong forces it;
        // otherwise nextInt(5) picks it on 3 or 4, two times in five.
        if (wrong || r.nextInt(5) > 2) errorType = 1;


        boolean bigDistance = true;

		if (getDifficulty() == 3) {

			if (errorType == 0 && r.nextInt(5) > 3)
				errorType = 1;

            // On difficulty 3, bigDistance is true one time in three; when it is false the sizes
            // must be close.
            bigDistance = r.nextInt(3) > 1;
		}
				
		country1size = res.getIntArray(R.array.area)[country];
		country2size = res.getIntArray(R.array.area)[country2];

		int counter = 0;
		
		// reroll the pair until it fits the chosen outcome, at most 100 times
		while (
            country2 == country ||
            ((errorType != 0 && country1size > country2size) ||
            (errorType == 0 && country1size <= country2size)) ||
            (bigDistance && Math.abs(1-((float)country1size/country2size)) < 0.5) ||
            (!bigDistance && Math.abs(1-((float)country1size/country2size)) > 0.5)
            ) {

			// The distance test compares |1 - size1/size2| with 0.5: 300 against 100 gives 2,
			// which is far apart, and 120 against 100 gives 0.2, which is close. After 100 rerolls
			// the last pair is kept as it is.
			if (counter >= 100)

				break;

			counter++;

			country = r.nextInt(maxDifficultyIndex);
			country2 = r.nextInt(maxDifficultyIndex);

			if (res.getString(R.string.language).equals("zh")) {

				while (country == 127 || country == 326) {
		            
					country = r.nextInt(maxDifficultyIndex);
		        }
					
				while (country2 == 127 || country2 == 326) {
		            
					country2 = r.nextInt(maxDifficultyIndex);
		        }
			}
			
			country1size = res.getIntArray(R.array.area)[country];
			country2size = res.getIntArray(R.array.area)[country2];
		}
		
		Tools.log("country 1 : "+country+" c2: "+country2);
		
		middleTextString = res.getStringArray(R.array.countries)[country]+" > "+res.getStringArray(R.array.countries)[country2];
		
		middleTextSize = 25;
		
		Rect rect = new Rect();
		
		TextPaint tp = new TextPaint();
		
		tp.setTextSize(middleTextSize);
		
        tp.getTextBounds(middleTextString, 0, middleTextString.length(), rect);
        
        Tools.log("width: "+rect.width());
        
        // shrink the text until it fits
        while (rect.width() > 300) {

            Tools.log("width: "+rect.width());

            tp.setTextSize(middleTextSize);
            
            tp.getTextBounds(middleTextString, 0, middleTextString.length(), rect);
            
            // The size is lowered after measuring, so on exit middleTextSize is one below the last
            // size that fit. For example, it ends at 21 if the text measured at most 300 at size
            // 22.
            --middleTextSize;
        }
		
		middleTextColor = colorAssociation[r.nextInt(colorAssociation.length)];
		
		// bigger comes from the final sizes, so the result matches the shown claim even when
		// rerolling stopped at its limit.
		if (country1size <= country2size)
			bigger = false;
		
		return bigger;
	}
}
