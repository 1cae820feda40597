/*
 * Runs a round in which six slots each show a spinning silhouette and players watch for animals
 * among other shapes. Of 50 bitmaps, indices 0-21 are animals and the rest are not. Every
 * roundDelay, timerFinished calls setItems, which rewrites two slots and reports whether any slot
 * now holds an animal; that report selects state 11 or 1. draw lays the slots out in two columns
 * of three and passes each one to paintIcon, which tints the icon, rotates it by its slot's
 * accumulated angle and turns animals green after a win.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class SilFindAnimal extends GameMode {

	private Bitmap[] bitmaps;
	private int maxItemPositions = 6;
	private int[] items;
	
	private float[] rot;
	private float[] rotSpeed;
	
	/**
	 * The bitmap indices split at 22: getSilhouette and the < 22 tests depend on animals occupying
	 * 0-21.
	 */
	private int itemTypes = 50;
	
	private int cursorPos = 0;
	private int ticksSinceRoundBegin = 0;

	private boolean scaled = false;
	
	public SilFindAnimal() {
		super();
		items = new int[maxItemPositions];
		rot = new float[maxItemPositions];
		rotSpeed = new float[maxItemPositions];
	}

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	int roundDelay = 1000;

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		// The difficulty switch below replaces this value for difficulties 0-3, and a live game
		// replaces it with 500.
		roundDelay = (int)(1000*getSpeedFactor());
		bitmaps = new Bitmap[itemTypes];
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.an01);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.an02);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.an03);
		bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.an04);
		bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.an05);
		bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.an06);
		bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.an07);
		bitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.an08);
		bitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.an09);
		bitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.an010);
		bitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.an011);
		bitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.an012);
		bitmaps[12] = BitmapFactory.decodeResource(res, R.drawable.an013);
		bitmaps[13] = BitmapFactory.decodeResource(res, R.drawable.an014);
		bitmaps[14] = BitmapFactory.decodeResource(res, R.drawable.an015);
		bitmaps[15] = BitmapFactory.decodeResource(res, R.drawable.an016);
		bitmaps[16] = BitmapFactory.decodeResource(res, R.drawable.an017);
		bitmaps[17] = BitmapFactory.decodeResource(res, R.drawable.an018);
		bitmaps[18] = BitmapFactory.decodeResource(res, R.drawable.an019);
		bitmaps[19] = BitmapFactory.decodeResource(res, R.drawable.an020);
		bitmaps[20] = BitmapFactory.decodeResource(res, R.drawable.an021);
		bitmaps[21] = BitmapFactory.decodeResource(res, R.drawable.an022);
		bitmaps[22] = BitmapFactory.decodeResource(res, R.drawable.di3);
		bitmaps[23] = BitmapFactory.decodeResource(res, R.drawable.di4);
		bitmaps[24] = BitmapFactory.decodeResource(res, R.drawable.di5);
		bitmaps[25] = BitmapFactory.decodeResource(res, R.drawable.di6);
		bitmaps[26] = BitmapFactory.decodeResource(res, R.drawable.di7);
		bitmaps[27] = BitmapFactory.decodeResource(res, R.drawable.di8);
		bitmaps[28] = BitmapFactory.decodeResource(res, R.drawable.di9);
		bitmaps[29] = BitmapFactory.decodeResource(res, R.drawable.di10);
		bitmaps[30] = BitmapFactory.decodeResource(res, R.drawable.di11);
		bitmaps[31] = BitmapFactory.decodeResource(res, R.drawable.di12);
		bitmaps[32] = BitmapFactory.decodeResource(res, R.drawable.di13);
		bitmaps[33] = BitmapFactory.decodeResource(res, R.drawable.di14);
		bitmaps[34] = BitmapFactory.decodeResource(res, R.drawable.di15);
		bitmaps[35] = BitmapFactory.decodeResource(res, R.drawable.di16);
		bitmaps[36] = BitmapFactory.decodeResource(res, R.drawable.di17);
		bitmaps[37] = BitmapFactory.decodeResource(res, R.drawable.di18);
		bitmaps[38] = BitmapFactory.decodeResource(res, R.drawable.di19);
		bitmaps[39] = BitmapFactory.decodeResource(res, R.drawable.di20);
		bitmaps[40] = BitmapFactory.decodeResource(res, R.drawable.di21);
		bitmaps[41] = BitmapFactory.decodeResource(res, R.drawable.di22);
		bitmaps[42] = BitmapFactory.decodeResource(res, R.drawable.di23);
		bitmaps[43] = BitmapFactory.decodeResource(res, R.drawable.di24);
		bitmaps[44] = BitmapFactory.decodeResource(res, R.drawable.di25);
		bitmaps[45] = BitmapFactory.decodeResource(res, R.drawable.di26);
		bitmaps[46] = BitmapFactory.decodeResource(res, R.drawable.di27);
		bitmaps[47] = BitmapFactory.decodeResource(res, R.drawable.di28);
		bitmaps[48] = BitmapFactory.decodeResource(res, R.drawable.di1);
		bitmaps[49] = BitmapFactory.decodeResource(res, R.drawable.di2);
		// -1 marks an empty slot, for which paintIcon draws only the rounded background until
		// state 0 fills the slots.
		for(int i=0;i<items.length;i++) { items[i] = -1; }
		
		switch(getDifficulty()) {
		case 0: roundDelay=900; break;
		case 1: roundDelay=500; break;
		case 2: roundDelay=350; break;
		case 3: roundDelay=200; break;
		}
		if(isLiveGame()) roundDelay = 500;
		
		resetEachTickForLiveMode = false;
	}

	@Override
	public void timerFinished() {
		switch(gameState) {
		case 0: setItems(true); timer(roundDelay, true); setState(1);  break;
		
		case 11:
		case 1:
		case 2:
		case 3:
		case 4:
		// On each tick, state 11 is set while an animal is visible and 1 otherwise, so play keeps
		// ticking in any of 1-5 and 11.
		case 5: if (setItems(false)) setState(11); else setState(1); timer(roundDelay, true); break;
		case 10: setState(0); timer((int)(2000*getSpeedFactor())); break;
		// Any other state moves to 10 after 100*speedFactor ms, and 10 restarts at 0 after
		// 2000*speedFactor ms.
		default: setState(10); timer((int)(100*getSpeedFactor())); break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if(stateChanged) {
			currentTaskUpper = ""+res.getText(R.string.desc_game_findanimal);
			currentTaskLower = currentTaskUpper;
			p4c = darkish;
			p3c = darkish;
			p2c = darkish;
			p1c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		super.draw(canvas, width, height, stateChanged);
		
		// Scales by pixelScale only once; paintIcon then fits each bitmap into its slot.
		if(getNeedScaling() && !scaled) {
			scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: "+bitmaps[0].getWidth());
			for(int i=0;i<bitmaps.length;i++) {
				bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int)(bitmaps[i].getWidth()*pixelScale),(int)(bitmaps[i].getHeight()*pixelScale), true);
			}
		}
		
		renderBoxes(p1c,p2c,p3c,p4c,centerColor,canvas);
		if(gameState == 11 || gameState == 1) { renderScore(gameState, canvas); }

		
		if(items.length > 0) {
			float x1 = width*2/7;
			float x2 = width*5/7;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			int total = items.length;
			int left = total/2;
			int right = total - left;
			
			int sy1 = 40;
			int sy2 = 40;
			int sspace = 6;
			// Width 700 gives x1 200 and x2 500, so the width cap is (300-18)/2 = 141. Height 1000
			// gives (1000-80-4*6)/3 = 298, so squareSize is 141.
			int maxSquareWidth =  (int)((x2-x1-18)/2f);
			int maxSquareHeight = (height - (sy1+sy2) - (Math.max(left, right)+1)*sspace)/Math.max(left, right);
			int squareSize = Math.min(maxSquareWidth, maxSquareHeight);
			
			int centerX = width/2;
			// The left column ends 3 px left of the centre and the right column starts 3 px right
			// of it, leaving a 6 px gap.
			int xStart = centerX - 3 - squareSize;
			// Centres the stack vertically: with height 1000 and squareSize 141, 500 - (423+12)/2
			// = 283.
			int yStart = (height+sy1 - sy2)/2 - (left*squareSize + (left-1)*sspace)/2;
			int offset = 0;
			for(int i=0;i<left;i++) {
				paint.setColor(darkish);
				paintIcon(items[i], xStart, yStart + offset, canvas, paint, squareSize, i);
				offset += squareSize+sspace;
			}
			
			xStart = centerX + 3;
			yStart = (height +sy1 - sy2)/2 - (right*squareSize + (right-1)*sspace)/2;
			offset = 0;
			for(int i=0;i<right;i++) {
				paint.setColor(darkish);
				// Since left is 3, itemId i+3 matches items[i+left], so each slot keeps its own
				// rotation.
				paintIcon(items[i + left], xStart, yStart + offset, canvas, paint, squareSize, i+3);
				offset += squareSize+sspace;
			}
			
		}
		
		renderProgressBar(canvas);
		
		if(gameState != 11 && gameState != 1) { renderScore(gameState, canvas); }
		renderPlayerText(canvas);
	}
	
	private int getSilhouette(boolean animal) {
		// An animal gives 0..21; anything else gives 22..49.
		return (animal) ? r.nextInt(22) : r.nextInt(28)+22;
	}
	
	private boolean setItems(boolean initialise) {
		boolean result = false;
		if(!initialise) {
			// At tick 0, rampUp is 60 and nextInt(50) never exceeds it. From tick 12, a roll of 49
			// succeeds (1 in 50). From tick 20 on, rolls 41-49 succeed, 9 in 50.
			int rampUp = Math.max(40, 60-ticksSinceRoundBegin);
			int atOnce = 2;
			for(int i=0;i<atOnce;i++) {
				boolean animal = r.nextInt(50)>rampUp;
				items[cursorPos] = getSilhouette(animal);
				rotSpeed[cursorPos] = r.nextFloat()*2-1;
				int cp = r.nextInt(6);
				// The new cursor always differs from the old one, so the two writes in a tick land
				// in two different slots; the next line wraps the cursor at 6.
				if(cp == cursorPos) cursorPos++; else cursorPos = cp;
				if(cursorPos >= maxItemPositions) cursorPos = 0;
			}
			ticksSinceRoundBegin++;
			// an animal is shown when any item is below the silhouette offset
			for(int i=0;i<maxItemPositions;i++) {
				if(items[i] < 22) { return true; }
			}
		}
		else {
			for(int i=0;i<maxItemPositions;i++)	{
				items[i] = getSilhouette(false);
				// rot is not reset, so each slot's angle carries over between rounds.
				rotSpeed[i] = r.nextFloat()*2-1;
			}
			// Restarts the animal ramp-up, so each round opens with non-animals only.
			cursorPos = 2;
			ticksSinceRoundBegin = 0;
		}
		return result;
	}
	
	private void paintIcon(int type, int xStart, int yStart, Canvas canvas, Paint paint, int squareSize, int itemId) {
		// The background rectangle is drawn before any filter is set, in the colour the caller
		// gave the paint.
		RectF rect = new RectF(xStart,yStart,xStart+squareSize,yStart+squareSize);
		canvas.drawRoundRect(rect, 5, 5, paint);
		if(type != -1)  { 
			int imageSize = bitmaps[type].getWidth();
			// Combined with a multiplier of 1, the added colour replaces the bitmap's own colour
			// and yields an orange silhouette.
			int baseColor = Color.rgb(200, 100, 0);
			LightingColorFilter cf = new LightingColorFilter(1, baseColor);
			if(hasPlayerWon() && type<22) { cf = new LightingColorFilter(1, Color.GREEN); }
			paint.setColorFilter(cf);
			canvas.save();
			// save and restore limit the rotation about the slot centre to this one icon.
			canvas.rotate(rot[itemId], squareSize/2 + xStart, squareSize/2 + yStart);
			// The angle advances on every draw by rotSpeed, which lies in [-1, 1), so the spin
			// rate follows the frame rate.
			rot[itemId] += rotSpeed[itemId];
			int offset = (int) (5*pixelScale);
			// The source rectangle takes its width for both sides, and the target is inset by
			// 5*pixelScale on each side of the slot.
			canvas.drawBitmap(bitmaps[type], new Rect(0,0,imageSize,imageSize), new RectF(xStart + offset,yStart + offset,xStart + squareSize - offset,yStart + squareSize - offset), paint);
			canvas.restore();
			// Clears the filter so the next rounded background drawn with this paint is not
			// tinted.
			paint.setColorFilter(null);
		}
	}

}
