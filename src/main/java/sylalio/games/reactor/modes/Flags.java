/*
 * Runs a flag-matching round: each tick picks a country index, takes its name from the countries
 * string array and loads a flag bitmap that either belongs to that index or to a different one.
 * init sets the tick delay and how many indices are drawn from, according to difficulty.
 * timerFinished steps a small state machine and calls setFlag; the result picks state 11 for a
 * matching flag and state 1 for a mismatch. setFlag leaves countryText and flagBitmap in fields
 * that draw reads to paint two rotated copies of the name and flag, one facing each side of the
 * screen.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Flags extends GameMode {
	/**
	 * Milliseconds between flag changes in states 1 and 11; init overwrites it for difficulties 0
	 * to 3, and any other difficulty keeps 1000.
	 */
	int roundDelay = 1000;
	/**
	 * Name and image of the current round, both written by setFlag and read by draw; draw skips
	 * the flag block while flagBitmap is null.
	 */
	String countryText = "";
	Bitmap flagBitmap = null;
	/**
	 * Exclusive upper bound for the random country and flag indices, so indices run from 0 to
	 * maxDifficultyIndex - 1; init sets 29 for difficulty 0 and 66 for difficulties 1 to 3.
	 */
	int maxDifficultyIndex = 29;
	
	
	
	private int[] colorAssociation = {Color.RED,Color.GREEN,Color.CYAN,Color.YELLOW,Color.WHITE,Color.rgb(160, 32, 240),Color.rgb(255, 165, 0)};
	
	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		
		
		// Higher difficulty shortens the delay, and from difficulty 1 on the pool widens from 29
		// to 66 indices; an unlisted difficulty keeps the field defaults.
		switch(getDifficulty()) {
		case 0:
			roundDelay = 3000;
			maxDifficultyIndex = 29;
			break;
		case 1:
			roundDelay = 1500;
			maxDifficultyIndex = 66;
			break;
		case 2:
			roundDelay = 1000;
			maxDifficultyIndex = 66;
			break;
		case 3:
			roundDelay = 800;
			maxDifficultyIndex = 66;
			break;
		}
		
		
	}
	
	@Override
	public void touched(boolean p1touched, boolean p2touched,
			boolean p3touched, boolean p4touched) {
		
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void timerFinished() {
		// State 0 starts a run, 1 and 11 show a flag (11 when it matches the name) and 10 is a
		// pause before restarting; any other state falls to default and is sent to 10.
		switch(gameState) {
		case 0:

			// The first flag of a run is always a mismatch, so the run enters state 1, never 11.
			setFlag(true);
			
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:
		case 11:
			// Each later tick draws a new pair and re-arms the timer either way, so the game keeps
			// alternating between 1 and 11 until some other state is set.
			if(setFlag(false)) {
				setState(11);
			}
			else {
				setState(1);	
			}

			timer(roundDelay, true);

			
			
			break;
		case 10:
			setState(0);
			// The restart pause scales with getSpeedFactor; a factor of 0.5 gives 1000 ms.
			timer((int)(2000.0f * getSpeedFactor()));
			break;
		default:
			setState(10);
			timer((int)(100.0f * getSpeedFactor()));
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height,
			boolean stateChanged) {
		//<---------------------------------==BASICS==----------------------------------------->
		if(stateChanged) {
			currentTaskUpper = res.getText(R.string.desc_game_flags)+"";
			currentTaskLower = currentTaskUpper;
			p4c = p3c = p2c = p1c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
		}
		super.draw(canvas, width, height, stateChanged);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		// In states 1 and 11 the score is drawn before the flags so they paint over it; in every
		// other state it is drawn afterwards, on top.
		if(gameState == 11 ||  gameState == 1)
			renderScore(gameState, canvas);
		
		//<-----------------------------------==RENDER STUFF==---------------------------------------->
		
		if(gameState != 10 && gameState != 0 && flagBitmap != null) {
			
			
			// Integer division happens before the float conversion; a width of 700 gives x1 = 200
			// and x2 = 500.
			float x1 = width * 2 / 7, x2 = width * 5 / 7;
			
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(textScale100*25/100);
			p.setFakeBoldText(true);
			p.setColor(Color.WHITE);
			p.setTextAlign(Paint.Align.LEFT);
			TextPaint tp = new TextPaint();
			tp.setTextSize(textScale100*25/100);
			Rect boundsRect = new Rect();
			// The height of a capital H at the same text size sets textStartY, the distance of the
			// text baseline from x1 or x2; a 20-pixel H yields 20.
			tp.getTextBounds("H", 0, 1, boundsRect);
			int textStartY = 10+boundsRect.height() / 2;
			
			// Turned 90 degrees about the origin, the canvas maps a drawn point (a, b) to screen
			// (-b, a), so y = -x1 - textStartY puts the baseline just right of x1 at screen y 40,
			// with the flag further right after a 30 * pixelScale gap.
			canvas.rotate(90, 0, 0);
			Tools.log("Drawing Bitmap! "+flagBitmap.getHeight());
			canvas.drawBitmap(flagBitmap, 40, -x1-flagBitmap.getHeight()-textStartY-30*pixelScale, p);
			
			canvas.drawText(countryText, 40, -x1-textStartY, p);
			// Another 180 degrees (270 in total) maps (a, b) to screen (b, -a), so the second copy
			// faces the opposite way, with its baseline textStartY before x2 and 40 pixels above
			// the bottom edge.
			canvas.rotate(180, 0, 0);
			canvas.drawBitmap(flagBitmap, -height+40, x2-flagBitmap.getHeight()-textStartY-30*pixelScale,p);
			canvas.drawText(countryText, -height+40, x2-textStartY, p);
			// The last 90 degrees completes a full turn, so the score, progress bar and player
			// text below draw on an unrotated canvas.
			canvas.rotate(90, 0, 0);
			
			p.setFakeBoldText(false);
		}
		
		if(gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		

		renderProgressBar(canvas);
		renderPlayerText(canvas);
		
	}
	
	/**
	 * Picks a country and shows either its own flag or a different one.
	 * @param wrong whether the flag must not match the country
	 * @return whether the shown flag belongs to the country
	 */
	private boolean setFlag(boolean wrong) {
		// With wrong false, r.nextInt(3) returning 0 (one chance in three) keeps flag equal to
		// country; 1 or 2 forces a different flag.
		int country = r.nextInt(maxDifficultyIndex);
		int flag = country;

		boolean different;
		if(wrong || r.nextInt(3) > 0) {
			different = true;
		}else {
			different = false;
		}
		// On difficulty 3 a match needs both random draws to come out 0, so its chance falls to
		// one in six.
		if(getDifficulty()==3) {
			if(different || r.nextInt(2) > 0) {
				different = true;
			}else {
				different = false;
			}
		}
		if(different) {//change one, give new country
			// Re-draws until the index differs from country, so this loop needs at least two
			// indices to choose from.
			while (flag == country) {
				flag = r.nextInt(maxDifficultyIndex);
			}
		}
		// The name always comes from country, so a true result means the text and image share one
		// index.
		countryText = res.getStringArray(R.array.countries)[country];
		flagBitmap = getFlag(flag);	
		
		if(flag == country) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Loads the flag bitmap for the given country index.
	 * @param flag index into the countries list
	 */
	private Bitmap getFlag(int flag) {
		// Every test runs because there is no else, and mask rises by one per test, so the block
		// at position n (counting from 0) decodes the image for index n. This order is what pairs
		// each image with the same position in R.array.countries, since setFlag uses one index for
		// both. An index past the last block leaves flagImage null.
		Bitmap flagImage = null;
		int mask=0;
		
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.chflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.usflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.ruflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.jaflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.mxflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.gmflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.egflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.tuflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.frflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.ukflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.itflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.spflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.plflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.nlflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.grflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.poflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.beflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.tsflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.ezflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.huflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.swflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.auflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.szflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.isflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.daflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.fiflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.noflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.eiflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.luflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.vtflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.inflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.vmflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.etflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.irflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.ksflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.arflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.caflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.afflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.peflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.izflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.knflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.twflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.roflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.asflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.ciflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.gtflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.cuflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.riflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.boflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.haflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.buflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.esflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.loflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.aeflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.snflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.bkflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.hrflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.nzflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.rqflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.pmflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.kuflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.lgflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.mkflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.siflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.icflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.mnflag);
		}
		if((mask++)==flag) {
			flagImage = BitmapFactory.decodeResource(res, R.drawable.smflag);
		}
		
		Tools.log("Scaling: "+getNeedScaling()+" scale: "+pixelScale);
		// Scaling resizes both sides by pixelScale with filtering; a 100 x 60 bitmap at scale 1.5
		// becomes 150 x 90.
		if(getNeedScaling()) {
			flagImage = Bitmap.createScaledBitmap(flagImage, (int)(flagImage.getWidth()*pixelScale), (int)(flagImage.getHeight()*pixelScale), true);
		}
		Tools.log("bitmapsize: "+flagImage.getHeight());
		
		
		return flagImage;
	}
	
}
