/*
 * Runs a search game in which tinted car silhouettes drive left to right in three depth layers,
 * and players react while a car of the shown target type is visible. init loads twelve car images,
 * makes two smaller copies of each and prepares an offscreen drawing area. setItems(true) picks
 * the target type and fills the layers with other types. Every 20 ms, setItems(false) respawns
 * cars that reached the right edge and reports whether a target-type car has faded in, which sets
 * state 11 or 1. draw moves the cars by elapsed time, paints them offscreen and copies that area
 * onto the screen turned a quarter turn.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class CarsFind extends GameMode
{


	/**
	 * Holds 36 images indexed by type + layer*12: layer 0 at full size, layer 1 at half and layer
	 * 2 at a quarter.
	 */
	private Bitmap[] bitmaps;

	private ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();

	private Vehicle targetVehicle;
	private long timeWithoutHit = 0;
	/**
	 * Time of the previous frame in ms. It is 0 before the first frame, so cars are not moved or
	 * drawn until a real gap can be measured.
	 */
	private long tOld = 0;

	/**
	 * The area size is given here in unscaled units and converted to pixels in init. Vehicle
	 * coordinates stay unscaled, so edge checks divide these values by pixelScale.
	 */
	private int areaMaxX = 250;
	private int areaMaxY = 200;

	private int updateCounter = 0;

	private float maxSpeed = 100;
	private int vehiclesPerLayer=5;

	private int layers = 3;//max 3

	private boolean scaled = false;

    int roundDelay                  = 1000;
	private class Vehicle
	{
		public float x;
		public float y;
		public float angle;
		public int alpha=0;
		public int type=0;
		public float speed=1;
		public float scale=1;
		public int color = Color.GREEN;
		public boolean visible = true;
		public int layer=1;
		/**
		 * Moves along angle (radians) by t*speed*scale; newVehicle sets angle 0, so only x grows.
		 * For example, t 1, speed 1.2 and layer 0 (scale 3 = 3-layer) move a car 3.6 units.
		 */
		public void drive(float t)
		{
			x = (float) (x + t*Math.cos(angle)*speed* scale);
			y = (float) (y + t*Math.sin(angle)*speed* scale);
		}
	}


	
	
	
	Bitmap canBitmap;
	Canvas myCan;

	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched)
	{
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
	public void init(ArrayList<String> introStrings)
	{	
		super.init(introStrings);
		
		switch (this.getDifficulty())
		{
		case 0 : maxSpeed=30;vehiclesPerLayer = 4;break;
		case 1 : maxSpeed=30;vehiclesPerLayer = 6;break;
		case 2 : maxSpeed=40;vehiclesPerLayer = 10;break;
		case 3 : maxSpeed=70;vehiclesPerLayer = 15;break;
		}
		
		pixelScale = super.getEarlyPixelScale();
			
		bitmaps = new Bitmap[3*12]; 
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.car00);
		//Scaling
		float car0Height = bitmaps[0].getHeight();
		float targetHeight = 40 * pixelScale;
		float factor = (float) targetHeight / car0Height;
		Tools.log("car0: "+car0Height+" "+targetHeight+" "+pixelScale);
		//--
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.car01);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.car02);
		bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.car03);
		bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.car04);
		bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.car05);
		bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.car06);
		bitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.car07);
		bitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.car08);
		bitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.car09);
		bitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.car010);
		bitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.car011);

	    timeWithoutHit = System.currentTimeMillis();
	    
			
		//Scaling more		

		factor/=2;
		//scale the other ones
		for (int i=12;i<bitmaps.length;i++)
		{

			// Indices 12-23 use half the factor and 24-35 a quarter, each built from base image i
			// % 12.
			if (i==24)
				factor/=2;
			bitmaps[i]= Bitmap.createScaledBitmap(bitmaps[i % 12], (int)(-bitmaps[i % 12].getWidth() * factor), (int)(bitmaps[i % 12].getHeight() * factor), false);
			
		}
		// The base images are rescaled last because the copies above are made from the unscaled
		// originals; scaling them first would shrink the copies twice.
		factor*=4;
		//scale the base ones
		for (int i=0;i<12;i++)
		{
			bitmaps[i]= Bitmap.createScaledBitmap(bitmaps[i], (int)(-bitmaps[i].getWidth() * factor), (int)(bitmaps[i].getHeight() * factor), false);
		}
		
	
		//scale the drawing area to the screen
		areaMaxX = (int)(areaMaxX*pixelScale);
		areaMaxY = (int)(areaMaxY*pixelScale);
		
		canBitmap = Bitmap.createBitmap(areaMaxX, areaMaxY, Bitmap.Config.RGB_565);	
		myCan = new Canvas(canBitmap);
		
		resetEachTickForLiveMode = false;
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
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:	
					
					timer(20,true);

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
				
		default: setState(10);timer(1);break;
		}

	}


	private boolean targetVehicleVisible()
	{
		return false;
	}

	@Override
	public void draw(Canvas c,int screenWidth,int screenHeight,boolean stateChanged)
	{
		
		long t1 =  System.nanoTime();
		if (stateChanged)
		{
			currentTaskUpper				= res.getText(R.string.desc_game_car_find)+"";	
			currentTaskLower				= currentTaskUpper;	
			
	
			// Player colors		
			p4c								= darkish;
			p3c								= darkish;
			p2c								= darkish;
			p1c								= darkish;
			centerColor						= darkdarkish;
			currentTaskTextSize             = 20;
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
		//Draw Cars
		
		if (vehicles.size()>0 && tOld>0)
		{
			boolean finished = false;
			if (hasPlayerWon()|| hasPlayerLost())
			   finished = true;
			
			Paint p = new Paint();
			p.setAntiAlias(false);
			myCan.drawColor(darkdarkish);
			for (Vehicle v : vehicles)
			{
				if (v.visible)
				{		
					drawVehicle(myCan,v,finished,v.type==targetVehicle.type);
				} 
				
				// Distance is milliseconds since the last frame divided by maxSpeed, so movement
				// does not depend on frame rate. For example, 30 ms with maxSpeed 30 gives t = 1.
				if (!finished)//stop driving when finished
					v.drive((float)(System.currentTimeMillis()-tOld)/(float)(maxSpeed));
				p.setColor(Color.BLACK);
			}
		}

		tOld = System.currentTimeMillis();
		
		//draw own screen behind transformation 
		c.save();	
		
		// The quarter turn makes left-to-right driving appear vertical. offset shifts the copy by
		// 50 scaled units along the rotated x axis.
		c.rotate(-90f, screenWidth/2, screenHeight/2);
		
		float offset =(100*pixelScale);

		c.drawBitmap(canBitmap, (float)(screenWidth-areaMaxX-offset)/2,(screenHeight-areaMaxY)/2, null);
	
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLACK);
		c.drawRect((float)(screenWidth-areaMaxX-offset)/2, (screenHeight-areaMaxY)/2, (float)(screenWidth+areaMaxX-offset)/2, (screenHeight+areaMaxY)/2, p);
		
		c.restore();
		 
		drawTargetVehicle(c, screenWidth/2,(screenHeight-areaMaxX)/2 ,screenWidth);
		
		if (gameState==11 || gameState==1)
		{
		}
		else
			renderScore(gameState,c);
		
		renderPlayerText(c);
	
		
		Tools.log("Nanotime: "+(System.nanoTime()-t1)/1000000);

	}
	
	private void drawTargetVehicle(Canvas c, int x,int y,int screenWidth)
	{
		if (targetVehicle!=null)
		{
			Paint p = new Paint();
			
			// A multiplier of 1 keeps almost none of the source colour, and adding white saturates
			// every channel, so only the car's outline shows.
			LightingColorFilter cf = new LightingColorFilter(1, Color.WHITE);
			
			p.setColorFilter(cf);
			
			
			Paint p2 = new Paint();
			p2.setColor(darkish);
			float margin = 5f*pixelScale;
			c.drawRoundRect(
					new RectF(x-bitmaps[targetVehicle.type].getWidth()/2-margin,
							y/2-margin,
							bitmaps[targetVehicle.type].getWidth()/2+x+margin,
							y/2+bitmaps[targetVehicle.type].getHeight()+margin
						),
					5f*pixelScale,5f*pixelScale,p2);
			
			c.drawBitmap(bitmaps[targetVehicle.type], x-bitmaps[targetVehicle.type].getWidth()/2, y/2, p);
		}
	}
	
	/**
	 * Paints v offscreen and writes v.alpha, which setItems reads. After the round, it dims other
	 * cars and pulls target-type cars to the centre with a pulsing green tint.
	 */
	private void drawVehicle(Canvas c, Vehicle v, boolean finished,boolean highlight)
	{
		Paint p = new Paint();

		c.save();
		c.rotate(v.angle, v.x, v.y);

		float x = v.x*pixelScale;
		float y = v.y*pixelScale;
		LightingColorFilter cf = new LightingColorFilter(1, v.color);
		// Cars fade in from the left with alpha = (x+70)*2, which is 0 below x -70; for example, x
		// -20 gives 100. On the right, they fade out over the last 70 units at four times that
		// rate.
		if (v.x < 50)
		{
				v.alpha = (int)((v.x+70)*2);
				if (v.x < -70)
					v.alpha=0;
				if ((v.x+70)*2 > 255)
				    v.alpha = 255;
				p.setAlpha(v.alpha);
		}
		
		if ( v.x > (areaMaxX/pixelScale)-70)
		{
				v.alpha = (int)(255-(v.x-(areaMaxX/pixelScale)+70)*4);
				if (v.alpha<0)
					v.alpha=0;
				p.setAlpha(v.alpha);
		}

		if (finished&&!highlight&&v.alpha>10)
		{
			p.setAlpha(50);
		} else if (finished&&highlight)
		{
			// When the round is over, each frame moves a target-type car 1% toward the area
			// centre, giving a slow glide. The centre is in pixels and the car in unscaled units.
			v.x = ((float)(areaMaxX/2-bitmaps[v.type+ v.layer*12].getWidth()/2)/pixelScale*0.01f)+v.x*0.99f;
			
			v.y = ((float)(areaMaxY/2-bitmaps[v.type+ v.layer*12].getHeight()/2)/pixelScale*0.01f)+v.y*0.99f;
			p.setAlpha(255);
			// gr climbs 0 to 255 and back every 1530 ms, taking milliseconds/3 modulo 510 and
			// folding values above 255; for example, a remainder of 300 gives 210.
			int gr = Math.abs((int)((System.currentTimeMillis()/3)))%510;
			if (gr>255)
				gr = 510-gr;
			int shadeOfGreen = Color.rgb(0, gr, 0);
			cf = new LightingColorFilter(1, shadeOfGreen);
		}
			

		p.setColorFilter(cf);
		c.drawBitmap(bitmaps[v.type+ v.layer*12], x, y, p);
		
		

		c.restore();
	}
	

	/**
	 * Tries up to 100 positions to keep newV at least minDist from cars in its own layer; after
	 * that, it keeps the last spot. With left true, x is just outside the left edge for a respawn.
	 */
	private void setCoords(Vehicle newV, ArrayList<Vehicle> vehicles, int layer,boolean left)
	{
		int minDist = 10;
		int borderMargin = (int) (70/pixelScale);
		int rx = r.nextInt((int) (areaMaxX/pixelScale)-100);
		int ry = r.nextInt((int) ((areaMaxY/pixelScale)-borderMargin));

		if (left)
			rx = -bitmaps[newV.type].getWidth()+5;
		
		int tries = 0;
		while ( tooClose(rx, ry, layer, vehicles,minDist) && tries < 100)
		{
			tries++;
			rx = r.nextInt((int) (areaMaxX/pixelScale)-100);
			ry = r.nextInt((int) ((areaMaxY/pixelScale)-borderMargin));
			if (left)
				rx = -bitmaps[newV.type].getWidth();

			
		}
		
		newV.x = rx;
		newV.y = ry;
	}

	private boolean tooClose(int rx, int ry,int layer, ArrayList<Vehicle> vehicles,int minDist)
	{
		boolean result = false;

		for (Vehicle v : vehicles)
		{

			if (v.layer!=layer)
				continue;
			float d = (float) Math.sqrt((rx - v.x) * (rx - v.x)
					+ (ry - v.y) * (ry - v.y));


			if (d < minDist)
			{
				result = true;
				break;
			}
		}

		return result;

	}
	
	private Vehicle newVehicle(int layer,int type,ArrayList<Vehicle> vehicles)
	{
		Vehicle v = new Vehicle();

		//Assign type
		v.type=type;
		v.scale = 3-layer;
		v.layer = layer;
		v.speed = 1+(r.nextFloat()/2);
		v.angle = 0;
		setCoords(v,vehicles,layer,false);

		int red =  r.nextInt(255);
		int green =  r.nextInt(255);
		v.color = Color.rgb(red,green,255-Math.max(red,green)); 
		
		
		return v;
	}

	private boolean leftScreen(Vehicle v)
	{
		
		// Compared in unscaled units, 10 short of the edge, where the right-hand fade has brought
		// alpha down to 15.
		return v.x>areaMaxX/pixelScale-10;
	}
	/**
	 * Draws among bitmaps.length/3 = 12 types, redrawing until the type is allowed: {0,2,5,8,9} at
	 * difficulty 0, {0,1,3,4,5,8,9} at 1, and any type otherwise.
	 */
	private int getRandomAvailableType(int targetType)
	{
		int type = r.nextInt(bitmaps.length/3);

        switch(this.getDifficulty())
        {
        case 0: while (type != 0 &&
                type != 2 &&
                type != 5 &&
                type != 8 &&
                type != 9  )
                type = r.nextInt(bitmaps.length/3);break;
        case 1:  
                while (type != 0 &&
                       type != 1 &&
                       type != 5 &&
                       type != 8 &&
                       type != 9  &&
                       type != 3  &&
                       type != 4  )
                    type = r.nextInt(bitmaps.length/3);break;
    
        }
    

		
		return type;
	}

	/**
	 * On initialise, it builds a new target and fleet and returns false. Otherwise it respawns
	 * cars past the right edge and returns whether any target-type car has alpha above 10.
	 */
	private boolean setItems(boolean initialise)
	{
		boolean found = false;
		//generates random values 
		if (initialise)
		{
			
			vehicles = new ArrayList<Vehicle>();

			//Create Target car
			targetVehicle = new Vehicle();
			targetVehicle.type =  getRandomAvailableType(-1);
			targetVehicle.layer =  0;
			//Create layer/vehicles
			for (int l = layers-1;l >=0; l--)
	        {
				// Layers are filled from back (2) to front (0); draw walks the list in order, so
				// nearer, larger cars are painted over farther ones.
				for (int c = 0;c < vehiclesPerLayer;c++)
				{
					int newtype = getRandomAvailableType(targetVehicle.type);
					// No car starts as the target type, so each round opens with nothing to find.
					while (newtype == targetVehicle.type)
						newtype = getRandomAvailableType(targetVehicle.type);

					vehicles.add(newVehicle(l,newtype,vehicles));
				}
				
			}

			updateCounter=0;
			
		}
		else  // NOT INITIALISE - update vehicles 
		{
			found = false;
			for (Vehicle v : vehicles)
			{
				if (leftScreen(v))
				{
					
					
					// A respawned car can take the target type only once updateCounter exceeds 200
					// minus r.nextInt(100), a threshold drawn anew on each check.
					v.type = getRandomAvailableType(targetVehicle.type);
					
					//target car rare
					while (v.type==targetVehicle.type&&updateCounter<200-r.nextInt(100))
						v.type = getRandomAvailableType(targetVehicle.type);
					
					
					setCoords(v,vehicles,v.layer,true);
				}
				

				// Only cars whose last drawn alpha exceeds 10 count, so a car still faded out near
				// either edge does not.
				if (v.type==targetVehicle.type && v.alpha>10 )
					found = true;
			}

			updateCounter++;
		}
	
		return found;
	} 
	

	
	

}
