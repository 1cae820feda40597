/*
 * Runs a comparison mode showing two stacks of trapezoid canisters, each filled bottom-up with a
 * random amount of water; a round counts as a hit when both stacks hold the same total volume.
 * setItems builds fresh stacks, picks the two totals and hands them to setVolumes, which pours
 * them into the canisters in list order. Each Canister turns its share into a fill height that
 * draw then paints. Volumes are areas of the flat outlines, measured in pixels.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class WaterLevel extends GameMode
{
	private ArrayList<Canister> leftCanisters;
	private ArrayList<Canister> rightCanisters;
	private int maxCanisters = 5;
	private int maxCanisterHeight = 50;
	private int minCanisterHeight = 20;
	private float minVolumeDistance = 50.0f;
	private int[] colorAssociation = new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};
	int roundDelay = 1000;
	
	public WaterLevel() 
	{
		super();
	}

	/**
	 * Symmetric trapezoid with a bottom width, top width and height in pixels; type 1 is the only
	 * shape the drawing and volume code handles, and any other type draws nothing and has zero
	 * volume.
	 */
	private class Canister
	{
		public static final int TYPE_TRAPEZ = 1;
		
		/**
		 * Bottom width for a canister with nothing below it.
		 */
		int standardBelowSize = 50;
		int volume = 0;
		int height = 0;
		int type = 1;
		int bottomOpening = 0;
		int topOpening = 0;
		/**
		 * Water level in pixels above the canister's bottom, from 0 to height once fillWith has
		 * run.
		 */
		float currentFillHeight = 0.0f;
		float currentFilledVolume = 0.0f;
	
		public Canister(int type, int height, Canister below, int topOpening)
		{
			createCanister(type, height, below, topOpening);
		}
		
		public void createCanister(int type, int height, Canister below, int topOpening)
		{
			this.type = type;
			this.height = height;
			
			// Taking the lower canister's top width keeps stacked walls continuous.
			if (below != null)
			{
				this.bottomOpening = below.topOpening;
			}
			else
			{
				this.bottomOpening = standardBelowSize;
			}
			this.topOpening = topOpening;
		}
		
		public void drawCanister(Canvas canvas, int bottomLeftX, int bottomLeftY)
		{
			if (type == TYPE_TRAPEZ)
			{
				// The outline is one pixel wider on each side than the water, so a rim stays
				// visible around it.
				int insetPixel = 1;
				Path canisterPath = new Path();
				canisterPath.moveTo(bottomLeftX - insetPixel, bottomLeftY);
				canisterPath.rLineTo(bottomOpening + insetPixel * 2, 0);
				// Moves in by half the width difference so the top is centred over the bottom;
				// negative y is upward on screen.
				canisterPath.rLineTo((bottomOpening - topOpening)*-0.5f, -height);
				canisterPath.rLineTo(-topOpening - insetPixel * 2, 0);
				canisterPath.close();

				Paint paint = new Paint();
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setAntiAlias(true);
				paint.setColor(mediumdarkish);
				canvas.drawPath(canisterPath, paint);

				if (currentFillHeight > 0)
				{
					Path waterPath = new Path();
					waterPath.moveTo(bottomLeftX, bottomLeftY);
					waterPath.rLineTo(bottomOpening, 0);
					// The water's right edge climbs the wall's slope for currentFillHeight pixels;
					// the next step moves left by the width at that level, bottom + (top - bottom)
					// * fill / height, landing on the opposite wall.
					waterPath.rLineTo((bottomOpening - topOpening)*-0.5f*(currentFillHeight / (float)height), -currentFillHeight);
					waterPath.rLineTo(-(bottomOpening + (topOpening - bottomOpening)*(currentFillHeight / (float)height)), 0);
					waterPath.close();
					
					Paint waterPaint = new Paint();
					waterPaint.setStrokeCap(Paint.Cap.ROUND);
					waterPaint.setAntiAlias(true);
					waterPaint.setColor(Color.BLUE);
					canvas.drawPath(waterPath, waterPaint);
				}
			}
		}
		
		public void fillWith(float volume)
		{
			// Volumes beyond capacity clamp to a full canister, and the recorded volume becomes
			// the capacity rather than the amount passed in.
			currentFillHeight = getFillHeight(volume);
			if (currentFillHeight > (float)height) 
			{
				currentFillHeight = (float)height;
				currentFilledVolume = getVolume();
			}
			else currentFilledVolume = volume;
		}
		
		public float getFillHeight(float volume)
		{
			// Volume = 0.5 * Height * (TopOpening + BottomOpening)
			float result = 0;
			
			if (type == TYPE_TRAPEZ)
			{
				// A zero-area canister is treated as full.
				if (getVolume() == 0)
				{
					result = (float)height;
				}
				else
				{
					// Straight walls make height proportional to volume.
					if (topOpening == bottomOpening) result = (float)height * (volume / getVolume());
					else
					{
						float v = getVolume(); // For readability
						float o = (float)bottomOpening; 
						float z = (float)topOpening; 
						float h = (float)height;
						float y = volume;
						// At height x the width is o + (z - o) * x / h, so the water area is o * x
						// + (z - o) * x^2 / (2h); setting it to y and dividing by (z - o) / (2h)
						// gives x^2 + p * x + q = 0 with p = 2ho / (z - o), written here through
						// 2v = h(z + o).
						float p = ((h*(z - o) - (2.0f * v)) / (o-z));
						// Example: bottom 40, top 20 and height 30 hold 900; filling 450 gives p =
						// -120 and q = 1350, so the result is 60 - sqrt(2250), about 12.57 pixels,
						// below half height because the wide bottom holds more.
						float q = ((2.0f * h * y) / (o-z));
						// p-q formula:
						// x_{1,2} = -\frac{p}{2} \pm \sqrt{(\frac{p}{2})^2 - q)
						// The root within the height takes the sign of p: - when the bottom is wider.
						result = (float)(-p/2.0f + Math.signum(p) * Math.sqrt( (p/2.0f) * (p/2.0f) - q));
					}
				}
			}

			// A volume of 0 makes q zero and the chosen root exactly 0, so fillWith(0) leaves a
			// canister empty.
			return result;
		}
		
		public float getVolume()
		{
			float v = 0.0f;
			
			// Trapezoid area: height 30 with widths 20 and 40 gives 0.5 * 30 * 60 = 900.
			if (type == TYPE_TRAPEZ)
			{
				// (a+c)*b*0,5
				// a+c (oben und unten)
				v = 0.5f * (float)height * (float)(topOpening + bottomOpening);
			}
			
			return v;
		}
	}
	
	@Override
	public void init(ArrayList<String> introStrings)
	{
		super.init(introStrings);
				
		// draw and setItems use these lists, so init must run before either.
		leftCanisters = new ArrayList<Canister>();
		rightCanisters = new ArrayList<Canister>();
	
		switch (getDifficulty())
		{
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
		}
	}
	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) 
	{
		super.touched(p1touched, p2touched, p3touched, p4touched);

	}
	
	public void timerFinished() 
	{
		switch (gameState)
		{
			// The first call passes true, so the opening round is never an equal one.
			case 0:
				setItems(true);
				timer(100, true);
				setState(1);
				break;
			case 1:
			case 11:
				// Each round lasts 1000 ms; setItems rebuilds both stacks, and its result picks
				// state 11 for equal totals or state 1 otherwise.
				timer(1000, true);
				setState(setItems(false) ? 11 : 1);
				break;
			case 10:
				setState(0);
				timer(500);
				break;
			default:
				setState(10);
				timer(10);
				break;
		}
	}

	public void draw(Canvas canvas, int width, int height, boolean firstDraw) 
	{
		if (firstDraw)
		{
			currentTaskUpper = "" + res.getText(R.string.desc_game_waterlevel);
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
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
 	
		if ((gameState == 11) || (gameState == 1)) renderScore(gameState, canvas);
		if ((gameState != 10) && (gameState != 0)) renderMiddleText(canvas);	
		
		// setItems gives each side at least one canister, so this skips drawing until the first
		// round has been built.
		if (leftCanisters.size() > 0)
		{
			float drawSpaceLeft = width * 2 / 7;
			float drawSpaceRight = width * 5 / 7;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			// Draw left canisters, stacked upwards
			int canisterHeight = 200;
			// Both stacks sit at fixed pixel positions, bottoms at y 200 and left edges starting
			// at x 100 and 200, whatever the width and height are.
			int bottomLeftX = 100;
			for (Canister c : leftCanisters)
			{
				c.drawCanister(canvas, bottomLeftX, canisterHeight);
				// The next canister's bottom sits on this one's top.
				canisterHeight -= c.height;
				// Shifts the next canister's left edge to follow this one's top edge, which moves in
				// by half the width difference.
				bottomLeftX += (c.bottomOpening - c.topOpening) / 2;
			}

			// Draw right canisters, stacked upwards
			canisterHeight = 200;
			bottomLeftX = 200;
			for (Canister c : rightCanisters)
			{
				c.drawCanister(canvas, bottomLeftX, canisterHeight);
				canisterHeight -= c.height;
				bottomLeftX += (c.bottomOpening - c.topOpening) / 2;
			}
		}
		
		if ((gameState != 11) && (gameState != 1)) renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}
	
	private boolean setItems(boolean firstTime)
	{
		// One round in three is an equal one, except the first.
		boolean correct = r.nextInt(3) == 2;
		if (firstTime) correct = false;
		
		// Each side gets 1 to maxCanisters canisters.
		int leftCanisterCount = r.nextInt(maxCanisters) + 1;
		int rightCanisterCount = r.nextInt(maxCanisters) + 1;

		leftCanisters.clear();
		rightCanisters.clear();
		
		// At left side
		Canister prevCanister = null;
		float totalLeftVolume = 0.0f;
		for (int i = 0; i < leftCanisterCount; i++)
		{
			// Heights run from minCanisterHeight to maxCanisterHeight - 1, 20 to 49 pixels by
			// default.
			int h = r.nextInt(maxCanisterHeight - minCanisterHeight) + minCanisterHeight;
			int widthRandomness = 20;
			// Top widths run from 20 to 39 pixels; one time in three a canister above another
			// repeats its bottom width, giving straight walls. The lowest canister's bottom is
			// always 50 wide.
			int fatTopPart = r.nextInt(widthRandomness) + widthRandomness;
			if (r.nextInt(3) == 2 && (prevCanister != null)) fatTopPart = prevCanister.topOpening;
			Canister newCanister = new Canister(1, h, prevCanister, fatTopPart);
			totalLeftVolume += newCanister.getVolume();
			leftCanisters.add(newCanister);
			prevCanister = newCanister;
		}
		
		// At right side
		float totalRightVolume = 0.0f;
		prevCanister = null;
		for (int i = 0; i < rightCanisterCount; i++)
		{
			int h = r.nextInt(maxCanisterHeight - minCanisterHeight) + minCanisterHeight;
			int widthRandomness = 20;
			int fatTopPart = r.nextInt(widthRandomness) + widthRandomness;
			if (r.nextInt(3) == 2 && (prevCanister != null)) fatTopPart = prevCanister.topOpening;
			Canister newCanister = new Canister(1, h, prevCanister, fatTopPart);
			totalRightVolume += newCanister.getVolume();
			rightCanisters.add(newCanister);
			prevCanister = newCanister;
		}
		
		// Set my new/changed volumes
		float maxAllowedVolume = Math.min(totalRightVolume, totalLeftVolume);
		// Totals fall in [0.2, 1.0) of the smaller stack's capacity, so they fit either side.
		// Example: capacities 2000 and 2500 give nextInt(1600) + 400, from 400 to just under 2000.
		totalLeftVolume = r.nextInt((int)((float)maxAllowedVolume * 0.8f)) + 0.2f * (float)maxAllowedVolume;
		if (correct)
		{
			totalRightVolume = totalLeftVolume;
		}
		else // Check if it's different enough
		{
			totalRightVolume = r.nextInt((int)((float)maxAllowedVolume * 0.8f)) + 0.2f * (float)maxAllowedVolume;
			// Unequal rounds redraw the right total until the two differ by at least
			// minVolumeDistance, so a wrong round is never nearly equal.
			while (Math.abs(totalRightVolume - totalLeftVolume) < minVolumeDistance)
			{
				totalRightVolume = r.nextInt((int)((float)maxAllowedVolume * 0.8f)) + 0.2f * (float)maxAllowedVolume;
			}
		}
		setVolumes(totalLeftVolume, totalRightVolume);
	
		return correct;
	}
	
	/**
	 * Distribute the given volumes over the canisters, filling the first canisters first
	 * @param totalLeftVolume volume to put into the left canisters
	 * @param totalRightVolume volume to put into the right canisters
	 */
	private void setVolumes(float totalLeftVolume, float totalRightVolume)
	{
		// Left
		float volToFill = totalLeftVolume;
		// Each canister is filled to capacity while water remains; the first that cannot be filled
		// takes the remainder, and every later one gets 0 and stays empty.
		for (Canister c : leftCanisters)
		{
			float vol = c.getVolume();
			if (vol <= volToFill)
			{
				c.fillWith(vol);
				volToFill -= vol;
			}
			else
			{
				c.fillWith(volToFill);
				volToFill = 0;
			}
		}
		
		// Right
		volToFill = totalRightVolume;
		// The right stack is filled the same way, independently of the left.
		for (Canister c : rightCanisters)
		{
			float vol = c.getVolume();
			if (vol <= volToFill)
			{
				c.fillWith(vol);
				volToFill -= vol;
			}
			else
			{
				c.fillWith(volToFill);
				volToFill = 0;
			}
		}
	}
}
