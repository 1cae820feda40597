/*
 * Runs a grid game in which each cell shows a positive or negative bitmap and the goal is reached
 * while more than half of the cells are positive. timerFinished drives a state machine: state 0
 * seeds the grid through setItems(true), then states 1 and 11 call setItems(false) every
 * roundDelay and pick 11 when the positive majority holds. setItems writes the shared isPositive,
 * color and delay arrays, and draw paints them. After a win or loss, draw also shuffles positive
 * cells toward index 0 and reports through finishedShuffle, which the default state waits for
 * before restarting.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Positive extends GameMode {

	private Bitmap positiveBitmap;
	private Bitmap negativeBitmap;
	private int cellsX = 4;
	private int cellsY = 6;
	
	private int cellsMaxX = 33;
	private int cellsMaxY = 49;
	
	/**
	 * Sized for the largest grid, 33 by 49, which difficulty 3 fills exactly; both draw and
	 * setItems index cells column by column, i = x*cellsY + y.
	 */
	private boolean[] isPositive = new boolean[cellsMaxX*cellsMaxY];
	private int[] color = new int[cellsMaxX*cellsMaxY];
	private int[] delay = new int[cellsMaxX*cellsMaxY];
	
	int changeFrequency = 0;
	int roundDelay = 1000;
	float positiveBias = 0;
	
	int cleanSpeed = 5;

	private boolean scaled = false;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		this.positiveBitmap = BitmapFactory.decodeResource(res, R.drawable.positive);
		this.negativeBitmap = BitmapFactory.decodeResource(res, R.drawable.negative);
		
		// Each case picks a grid within cellsMaxX by cellsMaxY. It also gives changeFrequency a
		// value above zero, which r.nextInt at the loop below requires.
		switch(getDifficulty()) {
		case 0: roundDelay=70; changeFrequency=90; cleanSpeed=5; cellsX=5; cellsY=7; break;
		case 1: roundDelay=10; changeFrequency=70; cleanSpeed=3; cellsX=9; cellsY=13; break;
		case 2: roundDelay=5; changeFrequency=20; cleanSpeed=1; cellsX=17; cellsY=25; break;
		case 3: roundDelay=5; changeFrequency=10; cleanSpeed=0; cellsX=33; cellsY=49; break;
		}
		// Runs over the whole arrays, not just the current grid, so state left by a larger grid is
		// cleared too.
		for(int i=0;i<isPositive.length;i++) {
			isPositive[i] = false;
			delay[i] = r.nextInt(changeFrequency);
		}
	}

	@Override
	public void timerFinished() {
		switch(gameState) {
		case 0: setItems(true); timer(roundDelay, false); setState(1);  break;
		
		case 11: 
		case 1:  if (setItems(false)) setState(11); else setState(1); timer(roundDelay, false); break;
		case 10: setState(0); timer(20); break;
		// Covers the won and lost states. It polls every 500*speedFactor ms until draw leaves
		// finishedShuffle true, then moves to 10, which restarts at 0.
		default: if(finishedShuffle) setState(10); timer((int)(500*getSpeedFactor())); break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if(stateChanged) {
			currentTaskUpper = ""+res.getText(R.string.desc_game_positive);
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
		renderBoxes(p1c,p2c,p3c,p4c,centerColor,canvas);
		
		if(gameState == 11 || gameState == 1) { renderScore(gameState, canvas); }
		
		// The integer division runs before the float conversion. Width 700 gives x1 200 and x2
		// 500; with 5 columns and height 1000 at pixelScale 1, squareSize is min(60, 920/7 = 131)
		// = 60.
		float x1 = width*2/7;
		float x2 = width*5/7;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
				
		int sy1 = (int) (40*pixelScale);
		int sy2 = (int) (40*pixelScale);
		int maxSquareWidth =  (int)((x2-x1)/cellsX);
		int maxSquareHeight = (height - (sy1+sy2))/cellsY;
		int squareSize = Math.min(maxSquareWidth, maxSquareHeight);
		
		LightingColorFilter cf;
		
		int centerX = width/2;
		
		// Runs only on the first draw, so the squareSize of that frame is baked into both bitmaps.
		if(!scaled ) {
			scaled = true;
			if(getNeedScaling()) {
				positiveBitmap = Bitmap.createScaledBitmap(positiveBitmap, (int)(positiveBitmap.getWidth()*pixelScale),(int)(positiveBitmap.getHeight()*pixelScale), true);
				negativeBitmap = Bitmap.createScaledBitmap(negativeBitmap, (int)(negativeBitmap.getWidth()*pixelScale),(int)(negativeBitmap.getHeight()*pixelScale), true);
			}
			positiveBitmap = Bitmap.createScaledBitmap(positiveBitmap, squareSize,squareSize, true);
			negativeBitmap = Bitmap.createScaledBitmap(negativeBitmap, squareSize,squareSize, true);
		}
		float downshift = 0;
		finishedShuffle = true;
		int i=0;
		for(int x=0;x<cellsX;x++) {
			for(int y=0;y<cellsY;y++) {
				if((super.hasPlayerLost() || super.hasPlayerWon())) {
					// downshift is added to the x coordinate: the later half of the cells move
					// right by 10*pixelScale and the rest move left. With 35 cells, i = 18 gives
					// 36 > 35, so that cell moves right.
					if((i*2) > (cellsX*cellsY)) downshift = 10*pixelScale; else downshift = -10*pixelScale;
					// cleanSpeed sets the chance of a move: r.nextInt(10) exceeds 5 four times in
					// ten and exceeds 0 nine times in ten.
					if(r.nextInt(10) > cleanSpeed) {
						// i-cellsY is the same row one column left and i-1 is the cell above.
						// Positives therefore drift toward index 0, and any move clears
						// finishedShuffle.
						if(i>cellsY && isPositive[i] && !isPositive[i-cellsY]) { 
							isPositive[i] = false; isPositive[i-cellsY] = true;
							color[i] = Color.BLUE; color[i-cellsY] = Color.YELLOW;
							finishedShuffle = false;
						}
						if(i>0 && isPositive[i] && !isPositive[i-1]) { 
							isPositive[i] = false; isPositive[i-1] = true;
							color[i] = Color.BLUE; color[i-1] = Color.YELLOW;
							finishedShuffle = false;
						}
					}
				}
				Bitmap cellBitmap = negativeBitmap;
				if(isPositive[i]) cellBitmap = positiveBitmap;
				// A multiplier of 1 drops nearly all of the bitmap's own colour, so the cell shows
				// color[i] within the bitmap's alpha shape.
				cf = new LightingColorFilter(1, color[i]);
				paint.setColorFilter(cf);
				canvas.drawBitmap(cellBitmap, x1 + ((x2-x1)-cellsX*squareSize)/2f + x*squareSize + downshift, sy2 + y*(squareSize), paint);
				i++;
			}
		}
		
		if(gameState != 11 && gameState != 1) { renderScore(gameState, canvas); }
		renderPlayerText(canvas);
	}
	
	private boolean finishedShuffle = true;
	private boolean setItems(boolean initialise) {
		boolean result = false;
		int currentCellCount = cellsX*cellsY;
		if(initialise) {
			int posCount = 0;
			for(int i=0;i<currentCellCount;i++) {
				boolean isPos = r.nextInt(10) < 3 && (posCount < 0.3f*(currentCellCount)); 
				isPositive[i] = isPos;
			}
			// posCount never increments here, so the 0.3 cap always holds and about 30% of cells
			// start positive.
			// A strong negative bias makes positives rare early on; it climbs 0.3 per tick.
			positiveBias = -200;
			result = false;
		} else {
			// offset grows by 2 per second of wall time, which slides the sine wave diagonally
			// across the grid.
			long rTick = (System.currentTimeMillis() % 100000);
			float offset = rTick / 500f;
			int posCount = 0;
			positiveBias += 0.3f;
			// Starting from -200, the bias passes 100 after about a thousand ticks and then drops
			// back to 50.
			if(positiveBias > 100) positiveBias = 50;
			for(int i=0,x=0;x<cellsX;x++) {
				for(int y=0;y<cellsY;y++) {
					// sinVal ranges from 1 to 3 and is capped at 2.55, so a*100 lies in 100..255.
					// With bias 0, a cell at a = 2 turns positive when nextInt(300) < 200, two
					// times in three; at bias -200, even a capped cell needs a roll below 55.
					double sinVal = (2+Math.sin( (float)(Math.PI*4*(x+y)) / (cellsY+cellsX) + offset));
					float a = (float) sinVal;
					if(a>2.55f) a=2.55f;
					boolean isPos = a*100 > r.nextInt(300)-positiveBias;
					if(isPositive[i] != isPos) {
						// while the delay runs, the cell keeps its previous state
						if(delay[i] > 0) {
							if(!isPos) {
								isPos = true;
							} else {
								isPos = false;
							}
						} else {
							// An accepted change starts a hold of changeFrequency plus up to 49
							// ticks. Otherwise delay keeps counting down below zero.
							delay[i] = changeFrequency + r.nextInt(50);
						}
					}
					isPositive[i] = isPos;
					if(isPos) {
						color[i] = Color.YELLOW;
					} else {
						color[i] = Color.BLUE;
					}
					if(isPositive[i]) posCount++;
					delay[i]--;
					i++;
				}
			}
			Tools.log("Pos: "+posCount+" bias: "+positiveBias);
			// With 35 cells, 18 positives are needed; true sends the state machine to 11.
			result = posCount*2 > currentCellCount;
		}
		return result;
	}

}
