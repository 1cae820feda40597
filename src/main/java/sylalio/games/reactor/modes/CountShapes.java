package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

/**
 * Game mode that shows moving triangles, squares and circles and a claim comparing their counts;
 * the claim is redrawn every round while the shapes stay the same until gameState returns to 0.
 */
public class CountShapes extends GameMode {
	
	private static final int typeTriangle = 0;
	private static final int typeSquare = 1;
	private static final int typeCircle = 2;
	
	private int triangles;
	private int squares;
	private int circles;
	
	// difficulty properties
	private int maxSquares = 10;
	private int maxTriangles = 10;
	private int maxCircles = 10;
	private int minObjSize = 20;
	private int maxObjSize = 30;
	private int areaMaxX = 180;
	private int areaMaxY = 180;
	private int minColorBrightness = 100; // higher value = brighter hue
	
	/**
	 * Two-shape rendering uses a one-pixel black outline drawn first, then the filled shape in its
	 * own colour on top.
	 */
	private int iteration = 0;
	
	private GeometryObj[] objs = new GeometryObj[0];
	/**
	 * Draw order of objs: a shuffled permutation of indices so the shape types, which are stored
	 * in triangle/square/circle blocks, overlap each other randomly.
	 */
	private int[] objOrder;
	
	Bitmap canBitmap;
	Canvas myCan;
	
	Bitmap canBitmap2;
	Canvas myCan2;
	/**
	 * equationTypeRight takes typeNumber or typeObject; equationOperator takes eq, greater or
	 * less.
	 */
	private int typeNumber = 0;
	private int typeObject = 1;
	private int eq = 0;
	private int greater = 1;
	private int less = 2;
	private int equationLeft = typeNumber; // (0 = triangle, 1 = square, 2 = circle)
	private int equationTypeRight = typeNumber; // (0 = object number, 1 = object type)
	private int equationRight = 0;
	private int equationOperator = eq;
	
	private int[] colorAssociation = new int[]{ Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240) };
	
	int roundDelay = 1000; // ms
	
	@Override
	public void touched(boolean p1, boolean p2, boolean p3, boolean p4) {
		super.touched(p1, p2, p3, p4);
	}
	
	@Override
	public void init(ArrayList<String> playerNames) {
		super.init(playerNames);
		
		// Sizes and the play area scale with pixelScale so the shapes keep their proportion on
		// dense screens; the bitmaps below are sized from these values, so they must be set first.
		pixelScale = getEarlyPixelScale();
		minObjSize = (int)(20*pixelScale);
		maxObjSize = (int)(30*pixelScale);
		areaMaxX = (int)(180*pixelScale);
		areaMaxY = (int)(180*pixelScale);
		roundDelay = (int)(1000*getSpeedFactor());
		
		switch(getDifficulty()) {
		case 0:
			maxSquares = 5;
			maxTriangles = 5;
			maxCircles = 5;
			// Difficulty 0 and higher overwrite the speed-scaled delay from above with a fixed
			// value.
			roundDelay = 5000;
			// minColorBrightness must stay below 255, because setItems calls r.nextInt(255 -
			// minColorBrightness), which throws on zero.
			minColorBrightness = 254;
			break;
		case 1:
			maxSquares = 7;
			maxTriangles = 7;
			maxCircles = 7;
			roundDelay = 3000;
			minColorBrightness = 200;
			break;
		case 2:
			maxSquares = 10;
			maxTriangles = 10;
			maxCircles = 10;
			roundDelay = 3000;
			minColorBrightness = 150;
			break;
		case 3:
			maxSquares = 15;
			maxTriangles = 15;
			maxCircles = 15;
			roundDelay = 3000;
			minColorBrightness = 100;
			break;
		}
		
		canBitmap = Bitmap.createBitmap(areaMaxX, areaMaxY, Bitmap.Config.RGB_565); 
		myCan = new Canvas(canBitmap);
		
		// Height follows areaMaxX/4, so with the default 180 scaled area the equation strip is
		// about 45 pixels tall times pixelScale.
		canBitmap2 = Bitmap.createBitmap((int)(100*pixelScale), areaMaxX/4, Bitmap.Config.RGB_565); // change height to scale text
		myCan2 = new Canvas(canBitmap2);
	}
	
	@Override
	public void timerFinished() {
		
		// update the game state
		switch (gameState) {
		case 0:
			// start of a new question
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
			// new equation for the same objects
			if (setItems(false)) {
				// equation is correct
				setState(11);
			} else {
				setState(1);
			}
			timer(roundDelay, true);
			break;
		// State 10 is the pause between questions; the default branch covers any other state the
		// base class sets, e.g. after a player answers.
		case 10:
			// set delay before next question
			setState(0);
			timer((int)(1500*getSpeedFactor()));
			break;
		default:
			setState(10);
			timer((int)(100*getSpeedFactor()));
			break;
		}
	}


	@Override
	public void draw(Canvas can, int canWidth, int canHeight, boolean reset) {
		
		// only gets run when a game starts or screen is rotated
		if (reset) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_countshapes); 
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		super.draw(can, canWidth, canHeight, reset);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, can);
		
		// update score
		if (gameState == 11 || gameState == 1) {
			renderScore(gameState, can);
		}
		
		if (gameState != 10 && gameState != 0) {
			renderMiddleText(can);
		}
		
		// draw objs here
		
		if (objs.length > 0) {
			
			float canX1 = canWidth * 2 / 7;
			float canX2 = canWidth * 5 / 7;
			
			// draw the objects bitmap
			Paint pTmp = new Paint();
			pTmp.setAntiAlias(true);
			myCan.drawColor(mediumdarkish);
			
			for (int i=0; i<objs.length; i++) {
				
				// Iterates through objOrder so shapes are painted in shuffled order; objOrder and
				// objs are always reallocated together in setItems.
				GeometryObj tmpObj = objs[objOrder[i]];
				
				pTmp.setColor(Color.BLACK);
				
				if (tmpObj.type == typeSquare) { // square
					myCan.drawRect(new Rect((int)tmpObj.x-tmpObj.size/2 -1, (int)tmpObj.y-tmpObj.size/2 -1, (int)tmpObj.x+tmpObj.size/2 +1, (int)tmpObj.y+tmpObj.size/2 +1), pTmp);
					pTmp.setColor(tmpObj.c);
					myCan.drawRect(new Rect((int)tmpObj.x-tmpObj.size/2, (int)tmpObj.y-tmpObj.size/2, (int)tmpObj.x+tmpObj.size/2, (int)tmpObj.y+tmpObj.size/2), pTmp);
				}
				
				if (tmpObj.type == typeCircle) { // circle
					myCan.drawCircle(tmpObj.x, tmpObj.y, tmpObj.size/2 +1, pTmp);
					pTmp.setColor(tmpObj.c);
					myCan.drawCircle(tmpObj.x, tmpObj.y, tmpObj.size/2, pTmp);
				}
				
				if (tmpObj.type == typeTriangle) { // triangle
					Path outline = new Path();
					outline.moveTo((int)tmpObj.x-tmpObj.size/2 -1, (int)tmpObj.y+tmpObj.size/2 +1);
					outline.rLineTo(tmpObj.size/2 +1, -tmpObj.size -2);
					outline.rLineTo(tmpObj.size/2 +1, tmpObj.size +2);
					outline.rLineTo(-tmpObj.size -2, 0);
					outline.close();
					myCan.drawPath(outline, pTmp);
					pTmp.setColor(tmpObj.c);
					Path triangle = new Path();
					triangle.moveTo((int)tmpObj.x-tmpObj.size/2, (int)tmpObj.y+tmpObj.size/2);
					triangle.rLineTo(tmpObj.size/2, -tmpObj.size);
					triangle.rLineTo(tmpObj.size/2, tmpObj.size);
					triangle.rLineTo(-tmpObj.size, 0);
					triangle.close();
					myCan.drawPath(triangle, pTmp);
				}
				
				// update obj
				if (gameState != 10) {
					
					// check if object has reached its target
					if (Math.abs(tmpObj.x-tmpObj.tx) < 10 && Math.abs(tmpObj.y-tmpObj.ty) < 10) {
						// A new target is kept 10 pixels inside the area edges; areaMaxX and
						// areaMaxY must exceed 20 or nextInt throws.
						tmpObj.tx = r.nextInt(areaMaxX - 20) + 10;
						tmpObj.ty = r.nextInt(areaMaxY - 20) + 10;
					}
					
					// apply acceleration to the object to move it towards its target
					tmpObj.ax = (tmpObj.ax*0.6f + 0.6f*(tmpObj.ax + Math.signum(tmpObj.tx - tmpObj.x))/2); // gradually change acceleration
					tmpObj.ay = (tmpObj.ay*0.6f + 0.6f*(tmpObj.ay + Math.signum(tmpObj.ty - tmpObj.y))/2);
				
					// apply force away to objects that are too close
					int closestDist = 25;
					for (GeometryObj other : objs) {
						if (tmpObj != other && Math.abs(tmpObj.x-other.x) < closestDist && Math.abs(tmpObj.y-other.y) < closestDist) {
							// Within 25 pixels the push grows as the gap closes: at a 5 pixel gap
							// the change is (25 - 5) * 0.03 = 0.6 away from the other object.
							tmpObj.ax -= (-Math.signum(tmpObj.x-other.x)*25.0f + (tmpObj.x-other.x))*0.03f;
							tmpObj.ay -= (-Math.signum(tmpObj.y-other.y)*25.0f + (tmpObj.y-other.y))*0.03f;
						}
					}
					
					// keep obj inside box
					int boundarySize = 10;
					// Only the sign of the acceleration is flipped here, so a shape past the
					// margin turns back on the next frame but may overshoot by one step.
					if (tmpObj.x < boundarySize) {
						tmpObj.ax = Math.abs(tmpObj.ax);
					}
					if (tmpObj.x > areaMaxX-boundarySize) {
						tmpObj.ax = -Math.abs(tmpObj.ax);
					}
					if (tmpObj.y < boundarySize) {
						tmpObj.ay = Math.abs(tmpObj.ay);
					}
					if (tmpObj.y > areaMaxY-boundarySize) {
						tmpObj.ay = -Math.abs(tmpObj.ay);
					}
					
					// Movement runs once per draw call, so shape speed depends on the frame rate.
					tmpObj.x += 0.2f*(tmpObj.ax)*pixelScale;
					tmpObj.y += 0.2f*(tmpObj.ay)*pixelScale;
				}
			}
			
			// draw the canvas bitmaps
			can.drawBitmap(canBitmap, (canWidth-areaMaxX)/2, canHeight-20*pixelScale-areaMaxY, pTmp); // the demonstration canvas
			
			// draw box around the demo bitmap, to distinguish it from clicking zone
			pTmp.setColor(darkish);
			pTmp.setStrokeWidth(1);
			pTmp.setStyle(Paint.Style.STROKE);
			can.drawRect((canWidth-areaMaxX)/2, canHeight-20*pixelScale-areaMaxY, (canWidth+areaMaxX)/2, canHeight-20*pixelScale, pTmp);
			
			
			// draw the equation
			pTmp = new Paint();
			pTmp.setAntiAlias(true);
			myCan2.drawColor(darkdarkish);		
			
			for (int i=0; i<2; i++) {
				GeometryObj tmpObj = new GeometryObj();
				tmpObj.size = (int)(30*pixelScale);
				
				if (i == 0) {
					tmpObj.type = equationLeft;
					tmpObj.x = 20*pixelScale;
					tmpObj.y = canBitmap2.getHeight()/2;
				}
				
				if (i == 1) {
					if (equationTypeRight == typeNumber) {
						// A numeric right side is written as text further below instead of as a
						// shape.
						break; // don't draw the symbol
					}
					
					tmpObj.type = equationRight;
					tmpObj.x = canBitmap2.getWidth() - 20*pixelScale;
					tmpObj.y = canBitmap2.getHeight()/2;
				}
				
				pTmp.setColor(Color.BLACK);
				// Equation symbols use pure red, green or blue by type, matching the hue of the
				// shapes in the play area.
				tmpObj.c = Color.rgb(tmpObj.type==typeTriangle ? 255 : 0, tmpObj.type==typeSquare ? 255 : 0, tmpObj.type==typeCircle ? 255 : 0);
				
				if (tmpObj.type == typeSquare) { // square
					myCan2.drawRect(new Rect((int)tmpObj.x-tmpObj.size/2 -1, (int)tmpObj.y-tmpObj.size/2 -1, (int)tmpObj.x+tmpObj.size/2 +1, (int)tmpObj.y+tmpObj.size/2 +1), pTmp);
					pTmp.setColor(tmpObj.c);
					myCan2.drawRect(new Rect((int)tmpObj.x-tmpObj.size/2, (int)tmpObj.y-tmpObj.size/2, (int)tmpObj.x+tmpObj.size/2, (int)tmpObj.y+tmpObj.size/2), pTmp);
				}
				
				if (tmpObj.type == typeCircle) { // circle
					myCan2.drawCircle(tmpObj.x, tmpObj.y, tmpObj.size/2 +1, pTmp);
					pTmp.setColor(tmpObj.c);
					myCan2.drawCircle(tmpObj.x, tmpObj.y, tmpObj.size/2, pTmp);
				}
				
				if (tmpObj.type == typeTriangle) { // triangle
					Path outline = new Path();
					outline.moveTo((int)tmpObj.x-tmpObj.size/2 -1, (int)tmpObj.y+tmpObj.size/2 +1);
					outline.rLineTo(tmpObj.size/2 +1, -tmpObj.size -2);
					outline.rLineTo(tmpObj.size/2 +1, tmpObj.size +2);
					outline.rLineTo(-tmpObj.size -2, 0);
					outline.close();
					myCan2.drawPath(outline, pTmp);
					pTmp.setColor(tmpObj.c);
					Path triangle = new Path();
					triangle.moveTo((int)tmpObj.x-tmpObj.size/2, (int)tmpObj.y+tmpObj.size/2);
					triangle.rLineTo(tmpObj.size/2, -tmpObj.size);
					triangle.rLineTo(tmpObj.size/2, tmpObj.size);
					triangle.rLineTo(-tmpObj.size, 0);
					triangle.close();
					myCan2.drawPath(triangle, pTmp);
				}
			}
			
			// draw operator and number to dest bitmap
			pTmp.setColor(Color.WHITE);
			pTmp.setTextSize(textScale100 * 40 / 100); // font size is relative to zone size
			pTmp.setTextAlign(Paint.Align.CENTER);
			
			if (equationOperator == eq) {
				myCan2.drawText("=", canBitmap2.getWidth()/2, canBitmap2.getHeight()/2 + 15*pixelScale, pTmp);
			} else if (equationOperator == greater) {
				myCan2.drawText(">", canBitmap2.getWidth()/2, canBitmap2.getHeight()/2 + 15*pixelScale, pTmp);
			} else if (equationOperator == less) {
				myCan2.drawText("<", canBitmap2.getWidth()/2, canBitmap2.getHeight()/2 + 15*pixelScale, pTmp);
			}
			
			if (equationTypeRight == typeNumber) {
				myCan2.drawText(""+equationRight, canBitmap2.getWidth()*3/4, canBitmap2.getHeight()/2 + 15*pixelScale, pTmp);
			}
			
			// draw dest bitmap to main canvas
			// rotate canvas, draw bitmap, then restore rotation
			if (gameState != 0) { // only after first intro question
				
				int largeMargin = (int)(40*pixelScale);
				
				// Drawn twice, rotated -90 and then -270 degrees, so the equation reads upright
				// from both long sides of the screen; the final -90 brings the total to -360 and
				// restores the canvas.
				can.rotate(-90, 0, 0);
				can.drawBitmap(canBitmap2, -canBitmap2.getWidth()-10, canX2-canBitmap2.getHeight()-largeMargin, pTmp);
				can.rotate(-180, 0, 0);
				can.drawBitmap(canBitmap2, 10, -canX1-canBitmap2.getHeight()-largeMargin, pTmp);
				can.rotate(-90, 0, 0);
			}
		}
		
		renderProgressBar(can);
		
		if (gameState != 11 && gameState != 1) {
			renderScore(gameState, can);
		}
		
		renderPlayerText(can);
	}
	
	private boolean setItems(boolean init) {
		
		boolean outcomeCorrect = r.nextInt(3) == 1;
		
		if (init) {
			// pick the number of objects initially
			triangles = r.nextInt(maxTriangles/2) + maxTriangles/2;
			squares = r.nextInt(maxSquares/2) + maxSquares/2;
			circles = r.nextInt(maxCircles/2) + maxCircles/2;
			
			int totalObjCount = triangles + squares + circles;
			objs = new GeometryObj[totalObjCount];
			objOrder = new int[totalObjCount];
			
			// initialize the order of the objects
			for (int i=0; i<totalObjCount; i++) objOrder[i] = i;
			
			for (int i=0; i<totalObjCount; i++) {
				objs[i] = new GeometryObj();
				objs[i].x = r.nextInt(areaMaxX);
				objs[i].y = r.nextInt(areaMaxY);
				
				// set the target of the obj
				objs[i].tx = r.nextInt(areaMaxX);
				objs[i].ty = r.nextInt(areaMaxY);
				
				// randomize size
				objs[i].size = minObjSize + r.nextInt(maxObjSize-minObjSize);
				
				// randomize color brightness
				
				if (i < triangles) {
					objs[i].type = typeTriangle;
					objs[i].c = Color.rgb(minColorBrightness+r.nextInt(255-minColorBrightness),0,0);
				} else if (i < triangles + squares) {
					objs[i].type = typeSquare;
					objs[i].c = Color.rgb(0,minColorBrightness+r.nextInt(255-minColorBrightness),0);
				} else {
					objs[i].type = typeCircle;
					objs[i].c = Color.rgb(0,0,minColorBrightness+r.nextInt(255-minColorBrightness));
				}
				
				// shuffle the array
				int tmp = objOrder[i];
				// Each step swaps position i with any index, giving a random but not uniformly
				// distributed permutation.
				int tmpInd = r.nextInt(totalObjCount);
				objOrder[i] = objOrder[tmpInd];
				objOrder[tmpInd] = tmp;
			}
			
			if (getDifficulty() < 2) { // at low difficulty levels the first equation is never correct
				outcomeCorrect = false;
			}
		}
		
		equationLeft = r.nextInt(3);
		int objToCheck = 1;
		
		// get equation left side number
		if (equationLeft == typeTriangle) { //count as int type
			objToCheck = triangles;
		} else if (equationLeft == typeSquare) { //count as int type
			objToCheck = squares;
		} else if (equationLeft == typeCircle) { //count as int type
			objToCheck = circles;
		}
		
		// randomize equation right side
		
		equationTypeRight = typeNumber;
		// A numeric right side lies in [3, maxCircles - 1], e.g. 3 to 9 when maxCircles is 10.
		equationRight = r.nextInt(maxCircles - 3)+3;
		int objToCheckRight = equationRight;
		
		if (r.nextInt(5) < 2) { // compare against another object type
			equationTypeRight = typeObject;
			equationRight = r.nextInt(3);
			while (equationRight == equationLeft) equationRight = r.nextInt(3);
			
			// get equation right side number
			if (equationRight == typeTriangle) {
				objToCheckRight = triangles;
			} else if (equationRight == typeSquare) {
				objToCheckRight = squares;
			} else if (equationRight == typeCircle) {
				objToCheckRight = circles;
			}
		}
		
		// set values based on whether the outcome should be correct
		if (outcomeCorrect) {
			// A numeric right side is replaced by the true count only here; on the other branches
			// the random number is kept and the operator is chosen to make the claim true.
			if (r.nextInt(3) == 1 && equationTypeRight == typeNumber) {
				// just count numerical value : equal
				equationRight = objToCheck;
				equationOperator = eq;
				
			} else if (objToCheck == objToCheckRight) { // equal
				equationOperator = eq;
			} else if (objToCheck > objToCheckRight) { // greater
				equationOperator = greater;
			} else { // (objToCheck < objToCheckRight) {
				equationOperator = less;
			}
		
		} else {
			// set equation difficulty (for incorrect situation)
			if (r.nextInt(4) == 1 && equationTypeRight == typeNumber) {
				
				// set just count equal value (must be incorrect)
				equationRight = objToCheck + (2*r.nextInt(2) -1); // + or - one
				equationOperator = eq; // because incorrect
				
			} else {
				
				// set the equation relationship (for incorrect situation)
				if (objToCheck == objToCheckRight) { // currently equal
					// Each branch picks one of the two operators that make the claim false for the
					// real relation.
					equationOperator = r.nextInt(2) == 1 ? less : greater; // choose randomly for incorrect
				} else if (objToCheck > objToCheckRight) { // currently greater
					equationOperator = r.nextInt(2) == 1 ? less : eq;
				} else { // (objToCheck < objToCheckRight) {
					equationOperator = r.nextInt(2) == 1 ? eq : greater;
				}
			}
		}
		
		return outcomeCorrect;
	}
	
	private class GeometryObj {
		float x;
		float y;
		float tx;
		float ty;
		float ax=0;
		float ay=0;
		int c;
		int size;
		int type=0; // (0 = triangle, 1 = square, 2 = circle)
	}
}
