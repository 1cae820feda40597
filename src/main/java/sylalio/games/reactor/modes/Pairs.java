/*
 * Runs a round in which two lanes of spinning icons scroll past each other in opposite directions,
 * and the state becomes 11 while any icon repeats. timerFinished re-arms timer(100,true) in the
 * playing states and calls setItems. Once a lane has moved a full slot, setItems shifts it by one
 * and adds a new random icon, which is rerolled unless a pair is allowed. draw moves the lanes a
 * little each frame and draws them with drawLane. Like timerFinished, it switches between state 1
 * and state 11 through countPairs, calling sharpBegin or sharpEnd on each switch. The lane arrays,
 * offsets and speeds are shared by all of these, and setItems(true) has to fill the lanes before
 * anything is drawn.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Pairs extends GameMode {

	// Task specific stuff
	private Bitmap bitmaps[];
	/**
	 * Parallel per-lane arrays: slot i holds an icon (an index into bitmaps), its current angle in
	 * degrees and its spin step. All six are resized together in setItems(true), and -1 appears
	 * only briefly inside setItems.
	 */
	private int upperSequence[] = new int[0];
	private int lowerSequence[] = new int[0];
	private float upperSequenceAngle[] = new float[0];
	private float lowerSequenceAngle[] = new float[0];
	private int upperSequenceRotation[] = new int[0];
	private int lowerSequenceRotation[] = new int[0];
	/**
	 * Scroll offset of each lane along its length, where index 0 is the upper lane and 1 the
	 * lower. speed holds five times the per-frame step, positive for the upper lane and negative
	 * for the lower.
	 */
	private float y[] = new float[2];
	private float speed[] = new float[2];
	private int laneOffset = 50;
	/**
	 * Cap used when picking lane speeds; it has to stay above 5 for r.nextInt(maxLaneSpeed-5).
	 */
	private int maxLaneSpeed = 10;
	/**
	 * Unscaled sizes that are multiplied by pixelScale where drawn; one lane slot is
	 * iconSize+iconOffset = 84 units.
	 */
	private int iconSize = 64;
	private int iconOffset = 20;
	/**
	 * Time of the last new icon that was allowed to form a pair, or of init; setItems uses its age
	 * in milliseconds to raise the chance of a pair.
	 */
	private long timeWithoutHit = 0;
	
	/**
	 * Set once the bitmaps have been rescaled by pixelScale, so they are never scaled twice.
	 */
	private boolean scaled = false;

	int roundDelay = 1000;

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		// Difficulty picks the lane speed cap; any other value keeps the field default of 10.
		switch (getDifficulty()) {
			case 0: maxLaneSpeed=10; break;
			case 1: maxLaneSpeed=20; break;
			case 2: maxLaneSpeed=60; break;
			case 3: maxLaneSpeed=70; break;
		}
		
		// Icon values 0 to 17 in the lane arrays select these bitmaps, and bitmaps.length bounds
		// every random icon draw.
		bitmaps = new Bitmap[18];
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.b0);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.b1);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.b2);
		bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.b3);
		bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.b4);
		bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.b5);
		bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.b6);
		bitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.b7);
		bitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.b8);
		bitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.b9);
		bitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.b10);
		bitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.b11);
		bitmaps[12] = BitmapFactory.decodeResource(res, R.drawable.b12);
		bitmaps[13] = BitmapFactory.decodeResource(res, R.drawable.b13);
		bitmaps[14] = BitmapFactory.decodeResource(res, R.drawable.b14);
		bitmaps[15] = BitmapFactory.decodeResource(res, R.drawable.b15);
		bitmaps[16] = BitmapFactory.decodeResource(res, R.drawable.b16);
		bitmaps[17] = BitmapFactory.decodeResource(res, R.drawable.b17);
		
		timeWithoutHit = System.currentTimeMillis();
		
		resetEachTickForLiveMode = false;
	}

	@Override
	public void timerFinished() {
		switch (gameState) {
			// Start of a round: fill both lanes without a pair and enter state 1.
			case 0: {
				this.setItems(true);
				timer(100,true);
				setState(1);
				break;
			}
			case 11:
			case 5:
			case 4: 
			case 3:
			case 2:
			case 1: {
				timer(100,true);
				setItems(false);
				// State 11 marks a pair on screen and 1 marks none, so each tick of every listed
				// state re-sorts into one of the two; the sharp time starts and ends with the pair,
				// as in draw.
				if (countPairs(true)>0) {
					if (gameState!=11) sharpBegin();
					setState(11);
				} else {
					if (gameState==11) sharpEnd();
					setState(1);
				}
				break;
			}
			// State 10 leads to state 0 after 500*getSpeedFactor(), for example 750 at a factor of
			// 1.5.
			case 10: {
				setState(0);
				timer(((int)(500f*getSpeedFactor())));
				break;
			}
			// Any other state enters state 10 with a short countdown timer.
			default: {
				setState(10);
				timer(10); // Countdown
			}
		}
	}

	@Override
	public void draw(Canvas c, int cwidth, int cheight, boolean initGame)	{
		if (initGame) {
			currentTaskUpper = res.getText(R.string.desc_game_pairs)+"";
			currentTaskLower = currentTaskUpper;
			p1c=p2c=p3c=p4c=darkish;
			centerColor=darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}

		super.draw(c, cwidth, cheight, initGame);

		// Bitmaps are scaled in place the first time scaling is needed, so a 64 px icon at
		// pixelScale 1.5 becomes 96 px. drawLane reads the scaled widths, so this has to run
		// before it.
		if (getNeedScaling()&&!scaled) {
			scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: "+bitmaps[0].getWidth());
			for (int i=0;i<bitmaps.length;i++)
				bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int)(bitmaps[i].getWidth()*pixelScale), (int)(bitmaps[i].getHeight()*pixelScale), true);
		}

		renderBoxes(p1c,p2c,p3c,p4c,centerColor,c);
		
		// In states 1 and 11 the score is drawn before the lanes so the icons paint over it; in
		// every other state it is drawn after them.
		if (gameState==11||gameState==1) renderScore(gameState,c);
		
		if (gameState!=10&&gameState!=0) renderMiddleText(c);


		int x1 = (cwidth*2)/7;
		int x2 = (cwidth*5)/7;

		// Both lanes are empty until setItems(true) runs. In states 1 and 11 each lane moves
		// speed/5 per frame, so a speed of 12 moves 2.4 units.
		if (upperSequence.length>0) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			
			// Move lanes.
			for (int i=0;i<2;i++)
				if (gameState==1||gameState==11)
					y[i] += speed[i]/5f;
			
			// The upper lane sits right of centre and the lower lane left, each
			// laneOffset*pixelScale from the middle; each call also advances the icon angles.
			drawLane(cwidth/2 + (laneOffset*pixelScale),y[0],iconSize*pixelScale,upperSequence,upperSequenceAngle,upperSequenceRotation,c);
			drawLane(cwidth/2 - (laneOffset*pixelScale),y[1],iconSize*pixelScale,lowerSequence,lowerSequenceAngle,lowerSequenceRotation,c);

			
			// This is the same switch as in timerFinished, done every frame so the state and the
			// sharp time follow a pair as soon as it appears or leaves. Checking the current state
			// limits sharpBegin and sharpEnd to one call per change.
			boolean atLeastOnePair = countPairs(true)>0;
			
			if (atLeastOnePair && gameState==1) {
				setState(11);
				sharpBegin();
				Tools.log("Setting sharp!");
			} else if (!atLeastOnePair && gameState==11) {
				setState(1);
				sharpEnd();
			}
		}
		
		if (gameState!=11&&gameState!=1) renderScore(gameState,c);
		
		renderPlayerText(c);
	}
	
	
	/**
	 * Draws contents as a column starting at y, one slot of size plus iconOffset*pixelScale per
	 * icon, each icon rotated about its own centre. Each call adds angleMovement/10 degrees to
	 * every angle, so a spin between -5 and 5 turns an icon at most half a degree per frame. The
	 * field arrays passed in are changed in place.
	 */
	private void drawLane(float x, float y, float size, int[] contents,float[] sequenceAngle,int[] angleMovement, Canvas c) {
		float currentY = y;
		Paint p = new Paint();
		// Lane length, 320 units scaled; an icon whose centre lies more than 10 units outside it
		// is hidden.
		int cwidth = (int)(320*pixelScale);
		int border = (int)(30*pixelScale);
		for (int i=0;i<contents.length;i++) {
			c.save();
			int totalSize = bitmaps[contents[i]].getWidth()/2;
			float ymiddle = currentY + totalSize;
			c.rotate(sequenceAngle[i],x,ymiddle);
			sequenceAngle[i] = (sequenceAngle[i] + (angleMovement[i]/10f)) % 360;
			float xmiddle = x;
			// Fade icons out near the ends of the lane
			int alpha = 255;
			// Alpha rises linearly over border+10 units at each end. At pixelScale 1 the border is
			// 30, so a centre at 10 gives (10+10)*255/40 = 127 and a centre at 300 gives
			// (330-300)*255/40 = 191.
			if (ymiddle<=-10||ymiddle>=cwidth+10) alpha = 0;
			else if (ymiddle<border) {
				float delta = ymiddle + 10;
				alpha = (int)((delta*255)/(border+10));
			}
			else if (ymiddle>cwidth-border) {
				float delta = (cwidth+10)-ymiddle;
				alpha = (int)((delta*255)/(border+10));
			}
			if (alpha>255) alpha = 255;
			p.setAlpha(alpha);
			c.drawBitmap(bitmaps[contents[i]], xmiddle-(bitmaps[contents[i]].getHeight()/2), currentY, p);
			c.restore();
			currentY += size + (iconOffset*pixelScale);
		}
	}

	
	/**
	 * Counts icons that match between the two lanes plus icons that repeat within one lane. With
	 * stopAtOne it returns 1 at the first hit, which is how the state checks ask whether any pair
	 * exists. Without it, setItems compares the totals from before and after placing a new icon.
	 */
	private int countPairs(boolean stopAtOne) {
		int pairCount = 0;

		// Check upper lane
		for (int a:upperSequence) {
			// Check lower lane
			for(int b:lowerSequence)
				if (a==b) {
					pairCount++;
					if (stopAtOne) return pairCount;
				}
			// Check upper again for multiple
			int checkCount = 0;
			// A value starts counting from its second appearance in the same lane, so the single
			// -1 placeholder never counts.
			for (int c:upperSequence) {
				if (a==c) checkCount++;
				if (checkCount>1) {
					pairCount++;
					if (stopAtOne) return pairCount;
				}
			}

		}
		
		
		// The lower lane is checked for repeats the same way.
		for (int b:lowerSequence) {
			int checkCount = 0;
			for (int c:lowerSequence) {
				if (b==c) checkCount++;
				if (checkCount>1) {
					pairCount++;
					if (stopAtOne) return pairCount;
				}
			}
		}



		return pairCount;
	}

	private boolean setItems(boolean init) {
		boolean atLeastOnePair;
		atLeastOnePair = false;

		int pairsFound = countPairs(false);
		
		// Slots per lane: 320/(64+20)+1 = 3+1 = 4 with the default sizes. Unscaled sizes are used,
		// so the count is the same at any pixelScale.
		int shownOnScreen = (320/(iconSize+iconOffset))+1;

		if (init) {
			upperSequence = new int[shownOnScreen];
			lowerSequence = new int[shownOnScreen];
			upperSequenceAngle = new float[shownOnScreen];
			lowerSequenceAngle = new float[shownOnScreen];
			upperSequenceRotation = new int[shownOnScreen];
			lowerSequenceRotation = new int[shownOnScreen];
			
			for (int i=0;i<shownOnScreen;i++) {
				upperSequence[i] = r.nextInt(bitmaps.length);
				lowerSequence[i] = r.nextInt(bitmaps.length);
				upperSequenceAngle[i] = r.nextInt(360);
				lowerSequenceAngle[i] = r.nextInt(360);
				upperSequenceRotation[i] = r.nextInt(11)-5;
				lowerSequenceRotation[i] = r.nextInt(11)-5;
			}

			// Icons are rerolled up to 100 times; if a pair still remains after that, the lanes
			// start with it.
			int attempts = 100;
			// Make sure we don't start with a pair.
			while (countPairs(true)>0&&attempts>0) {
				for (int i=0;i<shownOnScreen;i++) {
					upperSequence[i] = r.nextInt(bitmaps.length);
					lowerSequence[i] = r.nextInt(bitmaps.length);
				}
				attempts--;
			}
			
			// The upper lane starts one slot before the top (-84 with the default sizes) and the
			// lower lane at 0; these start values are not scaled by pixelScale.
			y[0] = -iconSize-iconOffset;
			y[1] = 0;

			// Speeds fall between 10 and maxLaneSpeed+4, so at difficulty 0, nextInt(5)+10 gives
			// 10 to 14; the lower lane gets the negated value.
			speed[0] = r.nextInt(maxLaneSpeed-5)+10;
			speed[1] = -(r.nextInt(maxLaneSpeed-5)+10);

		} else {
			
			
			// Normally a new icon may form a pair with a chance of 1 in 6. From 7 to 20 seconds
			// after the last allowed pair the chance is an even coin flip, and after 20 seconds it
			// drops back to 1 in 6.
			boolean increaseHitChance = false;
			if (r.nextInt(6)==1) increaseHitChance = true;
			
			if ((System.currentTimeMillis()-timeWithoutHit > 7000) && (System.currentTimeMillis()-timeWithoutHit < 20000)) {
				if (r.nextInt(2)==1) increaseHitChance = true;
				else increaseHitChance = false;
			}

			// Start with top bubble
			if (y[0]>0) {
				// Once the upper lane has moved past 0, each icon moves one slot further and a new
				// icon enters at index 0. y[0] is then pulled back one slot so the drawn icons
				// keep their places.
				for (int i=shownOnScreen-1;i>0;i--) {
					upperSequence[i] = upperSequence[i-1];
					upperSequenceAngle[i] = upperSequenceAngle[i-1];
					upperSequenceRotation[i] = upperSequenceRotation[i-1];
				}
				// So we don't count "-1 vs -1" as a pair.
				upperSequence[0] = -1;
				// Pairs counted while the entering slot is empty form the baseline. In
				// single-player, a pair already on screen blocks another one, and the cleared flag
				// also holds for the lower lane.
				int currentPairs = countPairs(false);
				if (currentPairs>0&&getPlayerCount()==1) increaseHitChance = false;
				
				// Put in top bubble
				upperSequence[0] = r.nextInt(bitmaps.length);
				upperSequenceRotation[0] = r.nextInt(11)-5;

				// Reroll until the new icon adds no pair, unless a pair is allowed this time.
				while (increaseHitChance==false&&(countPairs(false)>currentPairs)) {
					// Reroll if top bubble will become pair
					upperSequence[0] = r.nextInt(bitmaps.length);
				}
				upperSequenceAngle[0] = r.nextInt(360);
				// One slot is (64+20)*pixelScale, so at scale 1 an offset of 3 becomes -81.
				y[0] = y[0] - ((iconSize+iconOffset)*pixelScale);
				
				if (increaseHitChance)
					timeWithoutHit = System.currentTimeMillis();
			}

			// Then bottom bubble, if needed
			if (y[1]<(-iconSize-iconOffset)*pixelScale) {
				// The lower lane mirrors this. Once it has moved up by more than a slot, icons
				// shift toward index 0, the new icon enters the last slot and y[1] moves forward
				// one slot.
				for (int i=0;i<shownOnScreen-1;i++) {
					lowerSequence[i] = lowerSequence[i+1];
					lowerSequenceAngle[i] = lowerSequenceAngle[i+1];
					lowerSequenceRotation[i] = lowerSequenceRotation[i+1];
				}
				
				// So we don't count "-1 vs -1" as a pair.
				lowerSequence[shownOnScreen-1] = -1;
				int currentPairs = countPairs(false);
				
				lowerSequence[shownOnScreen-1] = r.nextInt(bitmaps.length);
				
				while (increaseHitChance==false&&(countPairs(false)>currentPairs))
					lowerSequence[shownOnScreen-1] = r.nextInt(bitmaps.length);
				
				lowerSequenceAngle[shownOnScreen-1] = r.nextInt(360);
				lowerSequenceRotation[shownOnScreen-1] = r.nextInt(11)-5;
				y[1] = y[1] + ((iconSize+iconOffset)*pixelScale);

				if (increaseHitChance)
					timeWithoutHit = System.currentTimeMillis();
				
			}
			Tools.log("Time without hit: "+(System.currentTimeMillis()-timeWithoutHit));
		}


		return atLeastOnePair;
	}




}
