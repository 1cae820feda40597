/*
 * Runs a round where six rotating silhouettes, shown as two columns of three, are partly replaced
 * on each timer tick, and the board counts as touchable only while at least one human silhouette
 * is showing. timerFinished drives the state machine. It walks through states 10 and 0 to a first
 * fill with non-human shapes, then calls setItems every roundDelay and sets state 11 when a human
 * is present or 1 when none is. draw reads the shared items, rot and rotSpeed arrays and renders
 * each slot through paintIcon, which also advances that slot's rotation.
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

public class SilMadeByHumans extends GameMode {

	/**
	 * Indexed by item id. init fills all 50 entries, so any id that getSilhouette returns has a
	 * bitmap.
	 */
	private Bitmap[] bitmaps;
	
	private int maxItemPositions = 6;
	private int itemTypes = 50;
	private int cursorPos = 0;
	/**
	 * Each slot holds an id into bitmaps, or -1 for an empty slot, which paintIcon draws as a bare
	 * box.
	 */
	private int[] items = new int[maxItemPositions];
	/**
	 * Per-slot rotation in degrees. It is advanced by rotSpeed on every draw, so the spin speed
	 * follows the frame rate.
	 */
	private float[] rot = new float[maxItemPositions];
	private float[] rotSpeed = new float[maxItemPositions];
	/**
	 * Counts the non-first setItems calls since the last first fill; it lowers the threshold for
	 * human picks.
	 */
	private int ticksSinceRoundBegin = 0;
	/**
	 * Set once the bitmaps are rescaled, so that draw scales them only one time.
	 */
	private boolean scaled = false;
	
	int roundDelay = 1000;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void init( ArrayList<String> introStrings) {
		super.init(introStrings);
		
		// This value lasts only when getDifficulty is outside 0 to 3 and the game is not live,
		// because both later steps overwrite it.
		roundDelay = (int) (1000 * getSpeedFactor());
		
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
		
		
		for (int i=0;i<items.length;i++)
			items[i] = -1;
		
		switch (getDifficulty()) {
		case 0: roundDelay = 900; break;// easy
		case 1: roundDelay = 600; break;// normal
		case 2: roundDelay = 350; break;// hard
		case 3: roundDelay = 200; break;// very hard
		}
		
		// A live game ignores difficulty and always uses 500.
		if (isLiveGame())
			roundDelay = 500;
		
		resetEachTickForLiveMode = false;
	}
	
	@Override
	public void timerFinished() {
		// Startup goes from any other state to 10, then to 0, and each step arms a new timer
		// scaled by getSpeedFactor before the first fill.
		switch (gameState) {
		case 0: 
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			
			// start the game/the next round
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:	
			
			// check if any human silhouettes are in the list of items
			if (setItems(false))
				setState(11); // something to touch
			else
				setState(1); // there is nothing
			// The timer is re-armed on every round tick, so the items keep changing for as long as
			// gameState stays in one of these states.
			timer(roundDelay, true);
			break;
		case 10: // begin game
			setState(0);
			timer((int)(2000 * getSpeedFactor()));
			break;
		default:
			setState(10);
			timer((int)(100 * getSpeedFactor()));
		}
	}
	
	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		
		if (stateChanged) {
			currentTaskUpper = res.getText(R.string.desc_game_madehuman)+"";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		/// warning!!!! IMPORTANT! call this to draw the background etc. properly
		super.draw(canvas, width, height, stateChanged);
		
		// handle scaling if needed
		if (getNeedScaling() && !scaled)
		{
			// The flag is set before the loop. Each bitmap is replaced by a copy scaled by
			// pixelScale, e.g. a 128 px image with pixelScale 1.5 becomes 192 px.
			scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: "+bitmaps[0].getWidth());
			for (int i=0;i<bitmaps.length;i++)
				bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int)(bitmaps[i].getWidth()*pixelScale), (int)(bitmaps[i].getHeight()*pixelScale), true);
		}
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		// In states 1 and 11 the score is drawn before the pieces, so the pieces paint over it; in
		// other states it is drawn last, on top.
		if (gameState == 11 || gameState == 1)
			renderScore(gameState, canvas);
		
		if (items.length > 0) {
			// draw pieces
			
			// middlelinepos
			final float fL = width * 2 / 7; 
			final float fR = width * 5 / 7;

			Paint background = new Paint();
	     	background.setAntiAlias(true);	
			
     	    int boxlineBreak = 40;
			int topSpace = 40;
		    
			// With six slots both columns hold three items: slots 0 to 2 on the left and 3 to 5 on
			// the right.
			final int nBox = items.length / 2;
		    final int nRow = items.length - nBox;

			final int border = 6;
		    final int cellX = (int)((fR-fL-3*border) / (2f));
		    // Worked through for 700 by 500: cellX = (300 - 18) / 2 = 141 and cellY = (500 - 40 -
		    // 40 - 4*6) / 3 = 132. cellSize is therefore 132, and each square fits both the width
		    // and the height.
		    final int cellY = (height-topSpace-boxlineBreak-(Math.max(nBox, nRow)+1)*border) / Math.max(nBox, nRow);
		    final int cellSize = Math.min(cellX, cellY);
			
		    // The left column ends 3 px left of center and the right one starts 3 px right of it,
		    // leaving a 6 px gap. The y start centers the stack, e.g. 250 - (3*132 + 2*6) / 2 = 46
		    // for height 500.
		    int x = width / 2 - 3 - cellSize;
		    int y = (height + topSpace - boxlineBreak)/2 - ((cellSize)*nBox + (nBox-1)*border) / 2;
		    
		    
		    int ydiff = 0;
			for (int i=0;i<nBox;i++) {
				background.setColor(darkish);
				paintIcon(items[i], x, y+ydiff, canvas, background, cellSize, i);
				ydiff += border + cellSize;
			}
			
		    x = width / 2 + 3;
		    y = (height + topSpace - boxlineBreak)/2 - ((cellSize)*nRow + (nRow-1)*border) / 2;
			ydiff = 0;
			for (int i=0;i<nRow;i++) {
				background.setColor(darkish);
				// With six slots, i+3 equals i+nBox, so each slot keeps its own rot entry.
				paintIcon(items[i+nBox], x, y+ydiff, canvas, background, cellSize, i+3);
				ydiff += border + cellSize;
			}
		}
		
		// progressbar
		renderProgressBar(canvas);
		
		if (gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		
		renderPlayerText(canvas);
	}
	
	private boolean isHuman(int id) {
		// Ids 24 to 47 are human. getSilhouette also skips 33 to 43, so human picks come from 13
		// ids and the others from 26 (0 to 23, 48 and 49).
		return id>=24 && id<48;
	}
	
	private int getSilhouette(boolean human) {
		int id = r.nextInt(itemTypes);
		// Rejection sampling redraws until the id matches the wanted kind and lies outside 33 to
		// 43. A human pick therefore accepts about 13 of every 50 draws.
		while (isHuman(id) != human || (id>=33 && id<=43)) 
			id = r.nextInt(itemTypes);
		return id;
	}
	
	private boolean setItems( boolean firstTime) {
		boolean human = false;
		
		if (firstTime) {
			
			// The first fill uses only non-human shapes, so the board starts with nothing to
			// touch.
			for( int i=0;i<maxItemPositions;i++)
			{
				items[i]=getSilhouette(false);
				rotSpeed[i]=r.nextFloat()*2.0f-1.0f;
			}
			
			// Updates start at slot 2, and the human threshold starts over.
			cursorPos=2;
			ticksSinceRoundBegin=0;
		}else
		{
			// change the probability to get humans depending on gametime
			int minimumRoll=Math.max(42, 55-ticksSinceRoundBegin);

			// minimumRoll falls from 55 by one per tick to 42, and nextInt(50) tops out at 49. No
			// humans can appear for the first 7 ticks; at tick 7 the chance is 1 in 50, rising to
			// 7 in 50 from tick 13 on.
			for (int i=0;i<2;i++)
			{
				boolean pickHuman=r.nextInt(50)>minimumRoll;
				items[cursorPos]=getSilhouette(pickHuman);
				
				rotSpeed[cursorPos]=r.nextFloat()*2.0f-1.0f;
				
				// The next slot is random, but landing on the current slot moves it on by one
				// instead. Two updates in one tick therefore never hit the same slot twice in a
				// row, e.g. cursor 5 rolling 5 becomes 6 and wraps to 0.
				int slot=r.nextInt(6);
				if (slot==cursorPos)
					cursorPos++;
				else
					cursorPos=slot;

				if (cursorPos>=maxItemPositions)
					cursorPos=0;
			}
			
			++ticksSinceRoundBegin;
			
			
			// Returns true if any of the six slots shows a human, including slots not changed this
			// tick.
			for( int i=0;i<maxItemPositions;i++)
				if (isHuman(items[i]))
					return true;
		}
		
		// human is never set, so the first fill and any tick without a human return false.
		return human;
	}
	
	private void paintIcon(int type, int x, int y, Canvas canvas, Paint bg, int boxSize, int itemId) {
		
		final int roundness = (int) (100*pixelScale);
		final RectF itemrect = new RectF(x, y, x+boxSize, y+boxSize);
		canvas.drawRoundRect(itemrect, 5, 5, bg);
		
		// render optional bitmap inside box
		if (type!=-1) {

			// The source square takes its side from the bitmap's width for both axes.
			final int sizeImg = bitmaps[type].getWidth();
			
			int colFilter = Color.rgb(189, 183, 107);
			
			if (hasPlayerWon() && isHuman(type))
				colFilter = Color.GREEN;
			
			// A multiply value of 1 scales red and green by zero and blue by 1/255, so each drawn
			// pixel comes out close to colFilter. Silhouettes show as a flat tint, and human ones
			// turn green after a win.
			LightingColorFilter cf=new LightingColorFilter(1, colFilter);
			
			bg.setColorFilter(cf);
			
			// save and restore keep the rotation local to this icon, so the next box is drawn
			// unrotated.
			canvas.save();
			
			// rotation of the canvas
			canvas.rotate(rot[itemId],boxSize/2+x,boxSize/2+y);
			rot[itemId]+=rotSpeed[itemId];
			
			final int margin = 5;
			final Rect rectangle = new Rect(0, 0, sizeImg, sizeImg);
			final RectF rectangleT = new RectF(x+margin, y+margin, x+boxSize-margin, y+boxSize-margin); // target
			canvas.drawBitmap(bitmaps[type], rectangle, rectangleT, bg);
			
			canvas.restore();
			
			// bg is reused for the next box background, so the filter is cleared to keep it from
			// tinting the boxes.
			bg.setColorFilter(null);
		}
	}

	
}
