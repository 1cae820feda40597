/*
 * Sets up a mode whose difficulty picks an offset range, a speed range and a hidden-zone size, and
 * whose timer loop re-arms a 100 ms tick in states 1 and 11 after calling setItems. draw renders
 * the shared boxes, score and text through the base class helpers. drawGear builds a filled cog
 * outline, with an optional polygonal hole, as one Path.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class TurningCogs extends GameMode
{
	public TurningCogs() 
	{
		super();
	}

	private int[] vertices = new int[0]; 
	private float[] y = new float[2];
	private float[] angle = new float[2]; 
	private int[] offset = new int[2];
	private int[] speed = new int[2];
	private int[] color = new int[2];
	private int maxOffset = 20;
	private int maxSpeed = 10;
	private int hiddenZoneSize = 100;
	private int zoomInto = 0;
	// Blue, Green, Yellow, Red, White, Purple
	private int[] colorAssociation = new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};
	int roundDelay = 1000;
	
	@Override
	public void init(ArrayList<String> introStrings)
	{
		super.init(introStrings);
	
		// Higher difficulty widens maxOffset and maxSpeed and enlarges the hidden zone;
		// difficulties outside 0 to 3 keep the field defaults.
		switch (getDifficulty())
		{
			case 0:
				maxOffset = 30;
				maxSpeed = 10;
				hiddenZoneSize = 50;
				break;
			case 1:
				maxOffset = 40;
				maxSpeed = 20;
				hiddenZoneSize = 70;
				break;
			case 2:
				maxOffset = 50;
				maxSpeed = 40;
				hiddenZoneSize = 100;
				break;
			case 3:
				maxOffset = 60;
				maxSpeed = 40;
				hiddenZoneSize = 150;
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
			case 0:
				setItems(true);
				timer(100, true);
				setState(1);
				break;
			// States 1 and 11 re-arm the timer and do not change state here, so the mode stays in
			// whichever of the two it was in.
			case 1:
			case 11:
				timer(100, true);
				setItems(false);
				break;
			// State 10 waits 500 ms before play restarts in state 0; any other state reaches 10
			// after 10 ms.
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
			currentTaskUpper = "" + res.getText(R.string.desc_game_collidingshapes);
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
		
		if (vertices.length > 0)
		{
			float drawSpaceLeft = width * 2 / 7;
			float drawSpaceRight = width * 5 / 7;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		if ((gameState != 11) && (gameState != 1)) renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}
	
	private boolean setItems(boolean firstTime)
	{
		boolean correct = false;
		if ((!firstTime) && (y[0] > 340.0f))
		{
		}
		return correct;
	}

	
	/**
	 * Draws nothing when teeth is 2 or less. rotation is in degrees; teethHeight is the radius of
	 * the tooth tips and radius the root radius, both measured from (x, y). The parameter y hides
	 * the field of the same name.
	 */
	private void drawGear(int x, int y, int teeth, int teethHeight, int radius, int rotation, int holeTeeth, int holeRadius, Canvas canvas, int color)
	{
		if (teeth > 2)
		{
			  Path cogPath = new Path();
			  // Each tooth spans rotationStep in four quarters: a rising flank, a flat tip, a
			  // falling flank and a root segment. Example: 8 teeth give 45 degrees per tooth, so
			  // with rotation 0 the first tip runs from 11.25 to 22.5 degrees and its root from
			  // 33.75 to 45.
			  double rotationStep = 2 * Math.PI / (double)teeth; // Rad
			  double toothStep = rotationStep / 4.0;
			  double rotOffset = (double)rotation / (double)(180) * Math.PI;
			  // Sine is subtracted because screen y grows downward, so growing angles run
			  // counter-clockwise on screen; the outline starts on the root circle at the rotation
			  // angle.
			  cogPath.moveTo((float)(x + Math.cos(rotOffset) * (double)radius), (float)(y - Math.sin(rotOffset) * (double)radius));
			  for (double i = 1; i <= teeth; i++)
			  {
				  cogPath.lineTo(
				  (float)(x + Math.cos(rotationStep * i + rotOffset - toothStep*3.0) * (double)teethHeight),
				  (float)(y - Math.sin(rotationStep * i + rotOffset - toothStep*3.0) * (double)teethHeight));
				  cogPath.lineTo(
				  (float)(x + Math.cos(rotationStep * i + rotOffset - toothStep*2.0) * (double)teethHeight),
				  (float)(y - Math.sin(rotationStep * i + rotOffset - toothStep*2.0) * (double)teethHeight));
				  cogPath.lineTo(
				  (float)(x + Math.cos(rotationStep * i + rotOffset - toothStep*1.0) * (double)radius),
				  (float)(y - Math.sin(rotationStep * i + rotOffset - toothStep*1.0) * (double)radius));
				  cogPath.lineTo(
				  (float)(x + Math.cos(rotationStep * i + rotOffset) * (double)radius),
				  (float)(y - Math.sin(rotationStep * i + rotOffset) * (double)radius));
			  }
			  
			  // Cut a hole or not?
			  if (holeTeeth > 2)
			  {
				  // The hole runs the same way round as the outline, so only even-odd filling cuts it.
				  cogPath.setFillType(Path.FillType.EVEN_ODD);
				  // The hole is a regular polygon with holeTeeth corners on holeRadius, turned by
				  // the same rotation as the teeth; moveTo starts it as a separate contour.
				  rotationStep = 2 * Math.PI / (double)holeTeeth; // Rad
				  cogPath.moveTo((float)(x + Math.cos(rotOffset) * (double)holeRadius), (float)(y - Math.sin(rotOffset) * (double)holeRadius));
				  for (double i = 1; i <= holeTeeth; i++)
				  {
					  cogPath.lineTo(
					  (float)(x + Math.cos(rotationStep * i + rotOffset) * (double)holeRadius),
					  (float)(y - Math.sin(rotationStep * i + rotOffset) * (double)holeRadius));
				  }
			  }
	
			// close ends the last contour; filling treats the outer contour as closed as well.
			cogPath.close();

			Paint paint = new Paint();
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);

			paint.setColor(color);
			// The default paint style fills the path rather than stroking it.
			canvas.drawPath(cogPath, paint);
		}
	}	
}
