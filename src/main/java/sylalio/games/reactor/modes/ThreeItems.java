/*
 * Runs a round-based mode in which six item slots are refilled one random icon at a time, and a
 * round counts as a hit whenever any icon type fills at least three slots. init loads the icon
 * bitmaps, clears the slots and picks the round delay. timerFinished drives a state machine that
 * calls setItems each round and moves between state 1 (no triple) and state 11 (triple present),
 * with states 10 and 0 as a pause before play restarts. draw lays the slots out as two mirrored
 * columns so both sides of the screen can read them.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class ThreeItems extends GameMode
{
	/**
	 * Icon images indexed by item value; replaced once by pixel-scaled copies on the first draw
	 * that needs scaling.
	 */
	private Bitmap[] bitmaps;
	private int maxItemPositions = 6;
	/**
	 * Number of icon kinds that random draws choose from; countThrees sizes its per-type tally by
	 * it.
	 */
	private int itemTypes = 5;
	/**
	 * Next slot setItems overwrites; it cycles through 0 to maxItemPositions - 1, so the oldest
	 * icon is always the one replaced.
	 */
	private int cursorPos = 0;
	/**
	 * Slot contents: an icon index from 0 to itemTypes - 1, or -1 for an empty slot.
	 */
	private int[] items = new int[maxItemPositions];
	public static final int similarItemsForWin = 3;
	int roundDelay = 1000;
	/**
	 * Keeps the rescale in draw to one pass per instance.
	 */
	private boolean scaled = false;
	
	public ThreeItems() 
	{
		super();
	}
	
	@Override
	public void init(ArrayList<String> introStrings)
	{
		super.init(introStrings);
				
		bitmaps = new Bitmap[6];
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.c0);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.c1);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.c2);
		bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.c3);
		bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.c4);
		bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.c5);
		// Winter mode replaces all six images after the default set has been decoded.
		if (isWinterMode())
		{
			bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.x01);
			bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.x02);
			bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.x03);
			bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.x04);
			bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.x05);
			bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.x06);
		}

		for (int i = 0; i < items.length; i++)
		{
			items[i] = -1;
		}
	
		switch (getDifficulty())
		{
			case 0:
				roundDelay = 1500;
				break;
			case 1:
				roundDelay = 900;
				break;
			case 2:
				roundDelay = 500;
				break;
			case 3:
				roundDelay = 200;
				break;
		}
		// Live games use a fixed delay and ignore the difficulty setting.
		if (isLiveGame()) roundDelay = 650;
		
		resetEachTickForLiveMode = false;
	}

	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) 
	{
		super.touched(p1touched, p2touched, p3touched, p4touched);

	}
	
	public void timerFinished() 
	{
		switch (gameState)
		{
			// Start of play: seed two slots and arm the round timer before entering state 1.
			case 0:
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
				// Each round places one icon and reports whether any type now has three or more
				// copies; that result alone picks state 11 over state 1.
				if (setItems(false)) setState(11);
				else setState(1);
				timer(roundDelay, true);
				break;
			// The pause state waits 2000 ms scaled by the speed factor before play restarts in
			// state 0.
			case 10:
				setState(0);
				timer((int)(2000.0f * getSpeedFactor()));
				break;
			// Any state not listed leads into the pause state after 100 ms scaled by the speed
			// factor.
			default:
				setState(10);
				timer((int)(100.0f * getSpeedFactor()));
				break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean firstDraw) 
	{
		if (firstDraw)
		{
			currentTaskUpper = "3 " + res.getText(R.string.desc_game_threeitems);
			currentTaskLower = currentTaskUpper;
			p4c = darkish;
			p3c = darkish;
			p2c = darkish;
			p1c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		super.draw(canvas, width, height, firstDraw);
		
		// Without the scaled flag every frame would enlarge the already enlarged bitmaps again.
		if (getNeedScaling() && !scaled)
		{
			scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: " + bitmaps[0].getWidth());
			for (int i = 0; i < bitmaps.length; i++)
			{
				bitmaps[i] = Bitmap.createScaledBitmap(
						bitmaps[i], 
						(int)((float)bitmaps[i].getWidth() * pixelScale), 
						(int)((float)bitmaps[i].getHeight() * pixelScale), 
						true);
			}
		}
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
 	
		// In states 1 and 11 the score is drawn before the items so they paint over it; in every
		// other state it is drawn after the progress bar.
		if ((gameState == 11) || (gameState == 1)) renderScore(gameState, canvas);
		if ((gameState != 10) && (gameState != 0)) renderMiddleText(canvas);	
		
		if (items.length > 0)
		{
			float drawSpaceLeft = width * 2 / 7;
			float drawSpaceRight = width * 5 / 7;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true); 
			int topMargin = 40;
			int bottomMargin = 40;
			// With six slots the left column shows slots 0 to 2 and the right column slots 3 to 5.
			int leftColItemCount = items.length / 2;  
			int rightColItemCount = items.length - leftColItemCount;
			int sideMargin = 6;
			// Square boxes must fit both budgets. Example: width 700 and height 500 give
			// drawSpaceLeft 200 and drawSpaceRight 500, so maxBoxWidth is (300 - 18) / 2 = 141,
			// maxBoxHeight is (500 - 40 - 40 - 6 * 4) / 3 = 132, and boxes are 132 pixels wide.
			int maxBoxWidth = (int)(((float)(drawSpaceRight - drawSpaceLeft) - (float)(18*1)) / 2f);
			int maxBoxHeight = (height - topMargin - bottomMargin - sideMargin * (Math.max(leftColItemCount, rightColItemCount) + 1)) / Math.max(leftColItemCount, rightColItemCount);
			int boxWidth = Math.min(maxBoxWidth, maxBoxHeight);
			
			// Left col
			int boxX = width / 2 - 3 - boxWidth;
			// The left column ends 3 pixels left of centre; each column is centred vertically on
			// its boxes plus 6-pixel gaps.
			int boxY = (height + topMargin - bottomMargin)/2 - (leftColItemCount*boxWidth + sideMargin*(leftColItemCount - 1))/2;
			int yOffset = 0;
			for (int i = 0; i < leftColItemCount; i++)
			{
				paint.setColor(darkish);
				paintIcon(items[i], boxX, boxY + yOffset, canvas, paint, boxWidth);
				yOffset += sideMargin + boxWidth; 
			}

			// Right col
			boxX = width / 2 + 3;
			boxY = (height + topMargin - bottomMargin)/2 - (rightColItemCount*boxWidth + sideMargin*(rightColItemCount - 1))/2;
			yOffset = 0;
			for (int i = 0; i < rightColItemCount; i++)
			{
				paint.setColor(darkish);
				canvas.save();
				// Turns each right-column box 180 degrees about its own centre so it faces the
				// opposite edge; save and restore keep the turn from reaching later drawing.
				canvas.rotate(180, boxX + boxWidth / 2, boxY + yOffset + boxWidth / 2);
				paintIcon(items[i + leftColItemCount], boxX, boxY + yOffset, canvas, paint, boxWidth);
				canvas.restore();
				yOffset += sideMargin + boxWidth; 
			}
		}
		
		renderProgressBar(canvas);
		
		if ((gameState != 11) && (gameState != 1)) renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}
	
	/**
	 * Counts each occurrence that brings its type to three or more, skipping empty slots, so slots
	 * 1,1,1,1,-1,2 give 2; any result above zero means some type appears at least three times.
	 */
	private int countThrees(int[] items)
	{	
		int[] counts = new int[itemTypes];
		int oldThrees = 0;
		for (int i = 0; i < maxItemPositions; i++)
		{
			if (items[i] != -1)
			{
				counts[items[i]]++;
				if (counts[items[i]] >= similarItemsForWin) oldThrees++;
			}
		}
		
		return oldThrees;
	}
	
	private boolean setItems(boolean firstTime)
	{
		boolean isNewThree = false;
		if (firstTime)
		{
			// First round: two random icons in slots 0 and 1, the rest empty and the cursor at
			// slot 2, so no triple can exist yet.
			items[0] = r.nextInt(itemTypes);
			items[1] = r.nextInt(itemTypes);
			for (int i = 2; i < maxItemPositions; i++)
			{
				items[i] = -1;
			}
			
			cursorPos = 2;
		}
		else
		{
			// Counted before the overwrite so the live-game loops compare against the previous
			// round.
			int oldThrees = countThrees(items);
			items[cursorPos] = r.nextInt(itemTypes);
			
			// In live games, re-roll up to 10 times while the number of threes has not dropped
			int tempCount = 10;
			while ((isLiveGame()) && (oldThrees > 0) && (countThrees(items) >= oldThrees) && (tempCount > 0))
			{
				items[cursorPos] = r.nextInt(itemTypes);
				tempCount--;
			}
			// In live games, never end up with more threes than before
			while ((isLiveGame()) && (oldThrees > 0) && (countThrees(items) > oldThrees))
			{
				// This loop has no draw limit; it ends only once the new icon no longer raises the
				// triple count above the previous round.
				items[cursorPos] = r.nextInt(itemTypes);
			}
			
			cursorPos++;
			
			// Wrapping to slot 0 makes the slots a ring.
			if (cursorPos >= maxItemPositions) cursorPos = 0;
			
			isNewThree = countThrees(items) > 0;
		}
		
		return isNewThree;
	}	
	
	private void paintIcon(int iconCode, int boxX, int boxY, Canvas canvas, Paint paint, int boxWidth)
	{
		int iconSize = (int)(64.0f * pixelScale);
		// A 90-degree turn about the box centre leaves the square box in place and only turns the
		// icon; the matching turn at the end undoes it, and the right column's 180-degree turn
		// adds on top.
		canvas.rotate(90, boxX + boxWidth / 2, boxY + boxWidth / 2);
		canvas.drawRoundRect(new RectF(boxX, boxY, boxX + boxWidth, boxY + boxWidth), 5, 5, paint);
		// The icon fills 75 percent of the box, centred with equal margins.
		int iconWidth = (int)((float)boxWidth * 0.75f);
		
		if (iconCode != -1) canvas.drawBitmap(
				bitmaps[iconCode], 
				new Rect(0, 0, bitmaps[iconCode].getWidth(), bitmaps[iconCode].getHeight()),
				new Rect(boxX + (boxWidth - iconWidth) / 2, boxY + (boxWidth - iconWidth) / 2, boxX + (boxWidth + iconWidth) / 2, boxY + (boxWidth + iconWidth) / 2), 
				paint);
		canvas.rotate(-90, boxX + boxWidth / 2, boxY + boxWidth / 2);
	}
}
