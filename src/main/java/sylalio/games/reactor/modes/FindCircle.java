/*
 * Runs a spot-the-circle mode in which randomly sized coloured squares drift around an offscreen
 * area, and a red circle appears partway through a round. init sizes that area, the bitmap behind
 * it and the squares from the difficulty and pixel scale. timerFinished calls setItems on each
 * round tick and switches to state 11 once setItems reports that the circle has appeared. draw
 * renders into the offscreen canvas, moves every square one step per frame and copies the bitmap
 * to the centre of the screen. A circle.x of -100 is the shared sentinel for "shown but not yet
 * placed".
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class FindCircle extends GameMode {
	private Box[] boxes;
	private Box circle;
	private int maxBoxes = 40;
	private int minBoxSize = 20;
	private int maxBoxSize = 60;
	private int areaMaxX = 200;
	private int areaMaxY = 300;
	private int iteration = 0;
	private boolean circleVisible = false;
	private int[] colorAssociation = new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, 
			Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};

	Canvas myCan;
	Bitmap canBitmap;
	
	int roundDelay = 1000;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		int boxCount = maxBoxes;
		// This is set before the bitmap is created below, because the bitmap's pixel size is the
		// logical area times pixelScale.
		pixelScale = super.getEarlyPixelScale();
		areaMaxX = 200;
		areaMaxY = 300;
		minBoxSize = 20;
		maxBoxSize = 60; // so it easily fits inside the main area
		int maxColours = 1;

		roundDelay = (int)(900*getSpeedFactor());

		// The colour count limits the palette to its first entries: one colour (blue) at
		// difficulty 0, three at difficulty 1, and all six at difficulties 2 and 3.
		switch(getDifficulty()) {
		case 0: 	maxBoxes = 30; break;
		case 1: 	maxBoxes = 40; 
					maxColours = 3; break;
		case 2: 	maxBoxes = 50; 
					maxColours = colorAssociation.length; break;
		case 3: 	maxBoxes = 60;
					maxColours = colorAssociation.length; break;
		}
		boxCount = maxBoxes;
		
		if(isLiveGame()) {
			roundDelay = 500;
		}
		
		boxes = new Box[boxCount];
		for(int i=0;i<boxCount;i++) {
			boxes[i] = new Box();
			boxes[i].x = r.nextInt(areaMaxX);
			boxes[i].y = r.nextInt(areaMaxY);
			boxes[i].tx = r.nextInt(areaMaxX);
			boxes[i].ty = r.nextInt(areaMaxY);
			// Sizes run from 20 up to 59, because nextInt excludes the 40 it is given.
			boxes[i].size = minBoxSize+r.nextInt(maxBoxSize-minBoxSize);
			boxes[i].c = colorAssociation[r.nextInt(maxColours)];
		}
		canBitmap = Bitmap.createBitmap((int)(areaMaxX*pixelScale), (int)(areaMaxY*pixelScale), Bitmap.Config.RGB_565); //so that in between the new writing and the canvas it can get scaled
		myCan = new Canvas(canBitmap);
		
		circle = new Box();
		circle.x = -100.f;
		circle.y = -100.f;
		circle.size = minBoxSize;
		
		resetEachTickForLiveMode = false;
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case 0: // init
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {
			if(setItems(false)) {
				setState(11);
			} else {
				setState(1);
			}
			timer(roundDelay, true);
		}
		break;
		// Once the circle has appeared, the state stays at 11 and setItems is not called again;
		// each tick only re-arms the timer.
		case 11:
			timer(roundDelay, true);
			break;
		case 10:
			setState(0);
			setItems(true);
			timer(((int) (2000.f * getSpeedFactor())));
			break;
		default:
			setState(10); // this will only be reached by selecting a wrong button - 
			//we will go to state 10 and behave as an idle state.
			timer(((int) (100.f * getSpeedFactor())));
			break;
		}
	}
	
	@Override
	public void draw(Canvas canvas, int w, int h, boolean forceRedrawAll) {
		if(forceRedrawAll) {
			currentTaskUpper = res.getText(R.string.desc_game_findcircle) + "";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			if(res.getText(R.string.language).equals("fr")) {
				currentTaskTextSize = 17;
			}
			middleTextString = "";
		}
		
		super.draw(canvas, w, h, forceRedrawAll);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		if(gameState==11 || gameState==1) { //game logic
			renderScore(gameState, canvas);
		}
		if(gameState!=10 && gameState!=0) { //we don't have to draw in ready mode and not visible bright modes
			renderMiddleText(canvas);
		}

		if(boxes.length>0) {
			float w1 = w*2/7;
			float w2 = w*5/7;
			Paint paint = new Paint();

			paint.setAntiAlias(false);
			myCan.drawColor(darkdarkish);
			if(circleVisible) {
				// The circle takes the position of the first square lying inside the margin
				// checks, and it is drawn from the next frame on. If no square qualifies, it stays
				// unplaced.
				if(circle.x==-100) {
					for(Box b:boxes) {
						if(b.x>10 && b.x<areaMaxX-10 && b.y>10 && b.y<areaMaxY) {
							circle.x = b.x;
							circle.y = b.y;
							circle.c = Color.RED;
							break;
						}
					}
				} else {
					paint.setAntiAlias(true);
					paint.setColor(Color.BLACK);
					// The circle is painted before the squares, so a square moving over it hides
					// it. The black disc one pixel larger gives it an outline.
					myCan.drawCircle(circle.x*pixelScale, circle.y*pixelScale, circle.size*pixelScale/2 + 1, paint);
					paint.setColor(circle.c);
					myCan.drawCircle(circle.x*pixelScale, circle.y*pixelScale, circle.size*pixelScale/2, paint);
					paint.setAntiAlias(false);
				}
			}
			for(Box b:boxes) {
				if(gameState==6 || gameState==7 || gameState==8 || gameState==9) {
					paint.setStyle(Paint.Style.STROKE);
				}
				paint.setColor(Color.BLACK);
				// Each square gets the same one-pixel black border as the circle, made by drawing
				// a larger black rectangle first.
				myCan.drawRect(new Rect((int)((b.x-b.size/2 - 1)*pixelScale), (int)((b.y-b.size/2 - 1)*pixelScale), (int)((b.x+b.size/2 + 1)*pixelScale), (int)((b.y+b.size/2 + 1)*pixelScale)), paint);
				paint.setColor(b.c);
				myCan.drawRect(new Rect((int)((b.x-b.size/2)*pixelScale), (int)((b.y-b.size/2)*pixelScale), (int)((b.x+b.size/2)*pixelScale), (int)((b.y+b.size/2)*pixelScale)), paint);
				// Once a square comes within 5 units of its target, it gets a new target that may
				// lie up to 20 units outside the area, so squares can drift partly off the edges.
				if(Math.abs(b.x-b.tx)<5 && Math.abs(b.y-b.ty)<5) {
					b.tx = r.nextInt(areaMaxX+40) - 20;
					b.ty = r.nextInt(areaMaxY+40) - 20;
				}
				// This simplifies to 0.9 times the old velocity plus 0.1 times the direction, so
				// speed approaches 1 unit per frame; from rest it runs 0.1, 0.19, 0.271 and so on.
				// Because the step is taken per frame, how fast the squares move depends on the
				// frame rate.
				b.ax = b.ax * 0.8f + ((b.ax+Math.signum(b.tx-b.x))/2) * 0.2f;
				b.ay = b.ay * 0.8f + ((b.ay+Math.signum(b.ty-b.y))/2) * 0.2f;
				b.x = b.x + b.ax;
				b.y = b.y + b.ay;
			}

			canvas.drawBitmap(canBitmap, (w-areaMaxX*pixelScale)/2, (h-areaMaxY*pixelScale)/2, paint);
		}

		if(gameState!=11 && gameState!=1) {
			renderScore(gameState, canvas);
		}
		renderPlayerText(canvas);

	}
	
private boolean setItems(boolean initialise) {
		
		boolean result = false;
		if(initialise) {
			circleVisible = false;
			circle.x = -100.f;
		} else {
			iteration++;
			// iteration is never reset, so after the third round tick in the whole game, every
			// round tick has a 1-in-6 chance of showing the circle.
			if(iteration>2 && r.nextInt(6)==1) {
				circleVisible = true;
				result = true; //circle appears
			}
		}
		return result;
	}
	
	private class Box {
		/**
		 * tx and ty hold the target, x and y the current centre in logical units, and ax and ay
		 * the per-frame velocity.
		 */
		float tx, ty, x, y, ax, ay;
		int size, c;
		Box() {
			ax = 0;
			ay = 0;
		}
	}
}
