/*
 * Runs a round in which six slots, drawn as two columns of three, show tinted, slowly spinning
 * silhouettes picked from 50 bitmaps, where types 15 to 21, 30, 32 and 43 count as able to fly.
 * timerFinished drives the round: state 0 fills every slot with non-flying silhouettes, then on
 * each roundDelay tick setItems swaps two slots, and the state becomes 11 while any flying
 * silhouette shows and 1 otherwise. draw lays out the grid from the screen size and paints each
 * slot through paintIcon, which advances that slot's rotation once per frame. init must run before
 * draw, since it loads the bitmaps and empties the slots.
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

public class SilFindFlying extends GameMode {
	
	private Bitmap [] bitmaps;
	
	/**
	 * Slot count; items, rot and rotSpeed are sized from it, and draw splits it into two columns,
	 * so 6 gives 3 and 3.
	 */
	private int maxItemPositions = 6;
	/**
	 * Range of indices getSilhouette picks from; it must not exceed the 50 bitmaps loaded in init.
	 */
	private int itemTypes = 50;	
	/**
	 * Slot that the next replacement in setItems writes to.
	 */
	private int cursorPos = 0;
	/**
	 * Bitmap index shown in each slot, or -1 for an empty slot, which paintIcon draws as a bare
	 * box.
	 */
	private int[] items = new int[maxItemPositions];
	/**
	 * Accumulated rotation in degrees per slot, grown by rotSpeed on every frame that draws the
	 * slot.
	 */
	private float[] rot= new float[maxItemPositions];
	private float[] rotSpeed =new float[maxItemPositions];
	/**
	 * Number of setItems(false) calls since the last refill; it lowers the flying threshold as the
	 * round goes on.
	 */
	private int ticksSinceRoundBegin=0;
	/**
	 * Set after the one-time rescale in draw, so bitmaps are never scaled by pixelScale twice.
	 */
	private boolean scaled=false;	
	
	int roundDelay = 1000;

	
	@Override
	public void touched(boolean p1Down, boolean p2Down, boolean p3Down, boolean p4Down){
		super.touched(p1Down, p2Down, p3Down, p4Down);
	}
	
	@Override
	public void init(ArrayList<String> instructions){
		super.init(instructions);
		
		// Kept only when the difficulty is outside 0 to 3 and the game is not live, since the
		// switch and the live check below override it.
		roundDelay=(int) (1000* getSpeedFactor());
		
		bitmaps = new Bitmap[50];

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

		// Every slot stays empty until state 0 fills it.
		for(int i=0;i<items.length;i++){
			items[i]=-1;
		}
		
		
		switch (getDifficulty()){
		case 0: 
			roundDelay=900;
			break;
		case 1: 
			roundDelay=600;
			break;
		case 2: 
			roundDelay=350;
			break;
		case 3: 
			roundDelay=200;
			break;
		}	
		
		if (isLiveGame()){
			roundDelay=500;
		}

		resetEachTickForLiveMode=false;
	}
			
	
	@Override
	public void timerFinished(){
		// States 1 to 5 and 11 all continue the round; any other state except 10 falls to default,
		// which moves to 10, and 10 waits before restarting at state 0.
		switch(gameState){
		case 0: 
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:case 2:case 3:case 4:case 5: case 11:
			// State 11 records that at least one flying silhouette is showing after this swap,
			// state 1 that none is.
			if (setItems(false)){
				setState(11);
			}else{
				setState(1);
			}			
			timer(roundDelay, true);
			
			break;
		case 10: setState(0);
			timer((int) (2000*getSpeedFactor()));
			break;
		default:setState(10);
			timer((int) (100*getSpeedFactor()));
			break;
		}			
	}	
	
	@Override
	public void draw(Canvas canvas, int width, int height, boolean firstRun){
		if (firstRun){
			currentTaskUpper = "" + res.getText(R.string.desc_game_canfly);
			currentTaskLower = currentTaskUpper;
			p1c=p2c=p3c=p4c=darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString="";
		}
		super.draw(canvas, width, height, firstRun);
		
		if (getNeedScaling()&&!scaled){
			scaled=true;
			//rescale bitmaps now
			
			Tools.log("Rescaling bitmaps. Bitmapsize: " +bitmaps[0].getWidth() );
			for (int i=0;i<bitmaps.length;i++){
				bitmaps[i]= Bitmap.createScaledBitmap(bitmaps[i], 
						(int)(bitmaps[i].getWidth()*pixelScale),
						(int)(bitmaps[i].getHeight()*pixelScale), true);
			}
		}
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		// In states 1 and 11 the score is drawn before the grid, so the icons paint over it; other
		// states draw it at the end of draw instead.
		if (gameState==11||gameState==1)renderScore(gameState, canvas);
		
		if (items.length>0){
			// Integer division runs before the float conversion, so for width 700 the bounds are
			// 200 and 500.
			float wrapAroundLeft=width*2/7;
			float wrapAroundRight=width*5/7;
			Paint paint = new Paint();		
			paint.setAntiAlias(true);
		
			
		
			
			//render grid
			int maxLength=items.length;
			int rows = maxLength/2;
			int rowsOtherSide= maxLength-rows;
			int vMargin = 80/2;			
			int space = 6;
			
			// For 700 by 500, sizeHorizontally is (300-18)/2 = 141 and sizeVertically is
			// (500-80-24)/3 = 132, so iconSize is 132 and each square icon fits both ways.
			int sizeHorizontally = (int) ((wrapAroundRight-wrapAroundLeft-18)/2f);
			int sizeVertically = (height- 2*vMargin - space*(Math.max(rows, rowsOtherSide)+1))
							/Math.max(rows, rowsOtherSide); 
			int iconSize = Math.min(sizeHorizontally, sizeVertically);
			
			//render left part
			int leftArea = width/2-3-iconSize;
			// vMargin cancels out, so the column is centred on the screen: for height 500 and icon
			// 132 the top is 250 - (3*138-6)/2 = 46; the left column ends 3 pixels left of centre,
			// starting at 215 for width 700.
			int topArea = (height+vMargin-vMargin)/2  - (rows*(iconSize+space)-space) /2 ;
			int currentTopOfs=0;
			
			for(int i=0;i<rows;i++){
				paint.setColor(darkish);
				
				paintIcon(items[i],leftArea,topArea+currentTopOfs,canvas, paint,iconSize,i);
				
				currentTopOfs+=space+iconSize;
			}
			
			//right
			int rightArea = width/2+3;
			 topArea = (height+vMargin-vMargin)/2  - (rowsOtherSide*(iconSize+space) -space) /2 ;
			currentTopOfs=0;
			
			for(int i=0;i<rowsOtherSide;i++){
				paint.setColor(darkish);
				
				// The id i+3 equals the slot index i+rows because rows is 3, so each slot keeps
				// its own rotation.
				paintIcon(items[i+rows],rightArea,topArea+currentTopOfs,canvas, paint,iconSize,i+3);
				
				currentTopOfs+=space+iconSize;
			}
			
			
		}
					
		renderProgressBar(canvas);
		if (gameState!=11&&gameState!=1)renderScore(gameState, canvas);		
		renderPlayerText(canvas);
	}

	private boolean canFly(int type) {
		// Ten of the 50 types fly: 15 to 21, 30, 32 and 43.
		if (type >=15&&type<=21 ||  type==30 || type==32 || type==43){
			return true;
		}		
		return false;
	}
	
	private int getSilhouette(boolean shouldFly){
		// Redraws until the flying status matches; with 10 flying types, a flying pick takes 5
		// draws on average and a non-flying pick 1.25.
		int randomItem = r.nextInt(itemTypes);
		while (canFly(randomItem)!=shouldFly){
			randomItem = r.nextInt(itemTypes);
		}
		return randomItem;
	}
	
	private boolean setItems( boolean init){
		//put some random elements
		
		boolean hasFlyingItem=false;
		int flyingChanceMinimumRoll=42;
		if (! init ){
			// The threshold starts at 55 and drops by one per tick down to 42; rolls run from 0 to
			// 49, so ticks 0 to 6 never yield a flying pick, tick 7 needs a 49 (1 in 50), and from
			// tick 13 on, rolls of 43 to 49 give 7 in 50.
			flyingChanceMinimumRoll=Math.max(flyingChanceMinimumRoll, 55-ticksSinceRoundBegin);
			int countOnce=2;
			for (int i=0;i<countOnce;i++){
				
				boolean isFlying = r.nextInt(itemTypes)>flyingChanceMinimumRoll;
				items[cursorPos]=getSilhouette(isFlying
					);
				
				rotSpeed[cursorPos]=r.nextFloat()*2-1;
				
				// The next slot is random, stepping one on when the roll repeats the current slot,
				// so the two writes in one call always land in different slots.
				int rand= r.nextInt(maxItemPositions);
				if (rand==  cursorPos){
					cursorPos++;
				}else{
					cursorPos=rand;
				}
			
				if (cursorPos>=maxItemPositions)cursorPos=0;
			}
			ticksSinceRoundBegin++;
			
			// Scans every slot rather than only the two replaced, since earlier flying picks may
			// still be showing; empty slots (-1) never fly.
			for (int i=0;i<maxItemPositions;i++){
				if (canFly( items[i]) 
						){
					hasFlyingItem=true;
				}
			}
			
		}else{
			for(int i=0;i<maxItemPositions;i++){
				items[i] = getSilhouette(false);
				rotSpeed[i]=r.nextFloat()*2-1;
			}
			// The first round always starts with no flying items, so setItems(true) returns false.
			cursorPos=2;
			// Restarting the count means each round opens with several ticks that add no flying
			// picks.
			ticksSinceRoundBegin=0;
		}
		return hasFlyingItem;
	}

	private void paintIcon(int type, int posLeft, int posTop, Canvas canvas, Paint paint, int size, int id ) {
		int roundSize = (int) (100* pixelScale);
		
		canvas.drawRoundRect(new RectF(posLeft, posTop, posLeft+size, posTop+size), 5, 5 ,paint);		
		if (type!=-1){
			int imgSize = bitmaps[type].getWidth(); 
			LightingColorFilter lcf=null;		
			
			// A multiply of 1 keeps almost none of the bitmap's own colour, so the added colour
			// fills the drawn pixels and each icon shows as a flat light-blue silhouette.
			int color = 0xff000000 | Color.rgb(0x87, 0xce, 0xfa);
			lcf = new LightingColorFilter(1,color);
			
			// Once hasPlayerWon is true, flying silhouettes are drawn green instead.
			if (hasPlayerWon() && canFly(type)){
				lcf = new LightingColorFilter(1,  Color.GREEN );
			}   
						
			paint.setColorFilter(lcf);
			// The rotation is about the box centre and is undone by restore, so later drawing on
			// the canvas is not rotated.
			canvas.save();
			canvas.rotate(rot[id],size/2+posLeft, size/2+posTop);		   
			// The angle grows by rotSpeed, between -1 and 1 degree, on each drawn frame, so the
			// spin rate follows the frame rate.
			rot[id]+=rotSpeed[id];
			int margin = (int) (5*pixelScale); 
			canvas.drawBitmap(bitmaps[ type], new Rect(0,0,imgSize,imgSize),
					new RectF(posLeft+margin, posTop+margin, posLeft + size -margin, posTop + size -margin), 
					paint);
			canvas.restore();
			// The filter is cleared because the same Paint draws the next slot's box.
			paint.setColorFilter(null);
		}		
	}
}
