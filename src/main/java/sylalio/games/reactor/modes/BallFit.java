/*
 * Runs a round in which a coloured ball falls toward a hole in a bar at the bottom of the screen,
 * and players judge whether it will pass through. State 0 builds a ball and hole that do not fit.
 * After that, a 100 ms repeating timer calls setItems(false), which rebuilds the pair once the
 * ball has fallen far enough and reports whether the current ball fits; the state becomes 11 for a
 * fit and 1 otherwise. draw moves the ball and paints it, scaling the stored unscaled units by
 * pixelScale.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class BallFit extends GameMode
{
	
	
	private float   by 				= 0;
	/**
	 * bx and hx are horizontal offsets from the screen centre, for the ball's centre and for the
	 * hole's left edge; bsize is the ball's radius and hsize is the hole's full width.
	 */
	private float   hx				= 0;
	private float   bx				= 0;
	private int     bsize			= 10;
	private int     hsize			= 10;
	private int		bmin			= 20;
	private int		bmax			= 200;
	private int     bxmax			= 100;
	private int		bcolor;
	private int		speed;
    private boolean drawBall		= false;
    private int stepsize            = 20;
    private int maxSpeed            = 10;
    private boolean allowtightfit   =false;

	private boolean correct	   		= false;

    int roundDelay                  = 1000;

    private int colorAssociation[]  = {Color.BLUE,Color.GREEN,Color.YELLOW,Color.RED,Color.WHITE,Color.rgb(160,32,240)};

	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched)
	{
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
    public void init(ArrayList<String> introStrings)
    {   
     roundDelay=(int)(1000*getSpeedFactor());
     super.init(introStrings);
     switch (this.getDifficulty())
     {
     case 0: stepsize = 20;maxSpeed=30;allowtightfit = false;break;
     case 1: stepsize = 10;maxSpeed=50;allowtightfit = false;break;
     case 2: stepsize = 5;maxSpeed=80;allowtightfit = true;break;
     case 3: stepsize = 5;maxSpeed=100;allowtightfit = true;break;
     }
    }
	
	@Override
	public void timerFinished()
	{
		switch(gameState)
		{
		
		case 0: setItems(true); 
		        timer(100,true);
				setState(1);break;
		
		case 1: 
		case 11:	timer(100,true); 
					
					if (setItems(false))
					{
						setState(11);
					} else
					{
						setState(1);
						
					}
		break;			
	
		case 10: setState(0); 
				 timer((int)(500*getSpeedFactor()));break;
				
		default: setState(10);timer(10);break;
		}

	}


	@Override
	public void draw(Canvas c,int screenWidth,int screenHeight,boolean stateChanged)
	{
		
		if (stateChanged)
		{
			currentTaskUpper				= res.getText(R.string.desc_game_ballfits)+"";	
			currentTaskLower				= currentTaskUpper;	

			// Player colors		
			p4c								= darkish;
			p3c								= darkish;
			p2c								= darkish;
			p1c								= darkish;
			centerColor						= darkdarkish;
			currentTaskTextSize             = 20;
			if (res.getText(R.string.language).equals("fr"))
    		    currentTaskTextSize = 17;
			middleTextString          		= "";
            
		}
		

		super.draw(c, screenWidth, screenHeight,stateChanged);
		
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, c);

		

		
		if (gameState==11|| gameState==1)
		{
			renderScore(gameState, c);
		}
		
		
		if (gameState!=10 && gameState!=0)
		{
			renderMiddleText(c);
		}
		
		//UPDATE BALL
		if (drawBall)
		{
			float bb1 = screenWidth*2/7;
			float bb2 = screenWidth*5/7;
		
			
			Paint p = new Paint();
			p.setAntiAlias(true);
			// The ball moves once per drawn frame rather than per timer tick, so its fall rate
			// follows the frame rate.
			if (gameState==1 || gameState==11)
				by += (float)speed/10f;
		
			
			p.setColor(bcolor);
			
			
			c.drawCircle(((float)(screenWidth/2)+bx*pixelScale), by*pixelScale, bsize*pixelScale,p);
			
			p.setColor(Color.LTGRAY);
			
			// The left bar half runs from bb1 to the hole's left edge and the right half from the
			// hole's right edge (hx+hsize) to bb2, so the hole is the gap between them.
			c.drawRect(bb1+10*pixelScale,screenHeight-10*pixelScale,(float)(screenWidth/2)+hx*pixelScale,screenHeight-40*pixelScale, p);
			c.drawRect(bb2-10*pixelScale,screenHeight-10*pixelScale,(float)(screenWidth/2)+hx*pixelScale+hsize*pixelScale,screenHeight-40*pixelScale, p);
		}

		if (gameState==11|| gameState==1)
		{
		}
		else
			renderScore(gameState,c);
		
		renderPlayerText(c);
		
	} 

	


	private boolean setItems(boolean initialise)
	{
		Tools.log("by "+by);
		//generates random values 
			//generate new level if much greater than view height or if nothing generated yet
			if (initialise  ||
					by> bsize+340)
			{
				//reset by
					correct						= (r.nextInt(30) < 5);
			        if (initialise)
			            correct = false;
					int red =  r.nextInt(255);
					int green =  r.nextInt(255);
					bcolor = Color.rgb(red,green,255-Math.max(red,green)); 
					by = 0;
					// Zeroing the sizes puts bsize below bmin, so the loop below always draws at
					// least once.
					bsize = 0;
					hsize = 0;
					bx = 0;
					hx = 0;
					
			        boolean allfits = false;
					float fitness = 0;
					// The loop redraws until the pair fits exactly when correct is true, sizes and
					// offsets are within bounds, fitness is at most 90, and, unless allowtightfit
					// is set, a fitting ball does not touch a hole edge.
					boolean tightfit = false;
					//recalc Ball values, until they are accepted
					while (//wrong sizes
							((allfits==true && correct==false) ||
							(allfits==false && correct==true) ||
							//too big or small
									//Ball settings
								bsize<bmin || bsize > bmax ||
									// Hole settings
								hsize<bmin || hsize*2 > bmax ||
									// Ball settings
								Math.abs(bx) +bsize>bxmax||
									// Hole settings
								hx +hsize>bxmax ||
									//too far left
								hx < -bmax ||
								//fitness
								fitness>90 ||
								(allfits==true && tightfit==true && allowtightfit==false) 

							) ) 
					{
							
						//generate random numbers that fit in the stepsize
						
						bsize = r.nextInt((bmax-bmin)/stepsize)*stepsize+bmin;
						// With stepsize 20, bsize is r.nextInt(9)*20+20 and can reach 180, but the
						// hsize*2 > bmax test rejects any hole wider than 100.
						hsize = r.nextInt(((bmax-bmin)*2)/stepsize)*stepsize+bmin;
						bx = r.nextInt((bxmax*2)/stepsize)*stepsize -bxmax;	
						hx = r.nextInt((bxmax*2)/stepsize)*stepsize -bxmax;
						
						if (hx <= bx - bsize &&
								hx + hsize >= bx + bsize)
						{
							//Complete fit
							allfits = true;
						} else
							allfits = false;
						
						// A tight fit is one where a ball edge lands exactly on a hole edge. For
						// example, bx 0, bsize 20, hx -20 and hsize 60 fit, and the fit is tight
						// on the left.
						if (hx == bx - bsize ||
								hx + hsize == bx + bsize)
						{
							//Perfect fit
							tightfit = true;
						} else
							tightfit = false;
							
						
						
						// Fitness sums the gaps between matching edges; the example above gives
						// |0-20+20| + |20-40| = 20.
						fitness = Math.abs(bx - bsize-hx) + Math.abs(bx + bsize - (hx + hsize));
						Tools.log("Ball settings: correct: "+correct+
								" fits: "+allfits+" bx: "+bx+" hx: "+hx+" bs: "+bsize+" hsize: "+hsize+" fitness: "+fitness);
					}
					int turbo = r.nextInt(10);
					speed = r.nextInt(maxSpeed-5)+20+turbo;//add turbo speed randomly
			}
			drawBall = true;
		
		return correct;
	}
	

	
	
	

}
