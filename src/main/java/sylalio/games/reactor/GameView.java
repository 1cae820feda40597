package sylalio.games.reactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class GameView extends View {
    private GameMode cGame;

	int width=0;
	int height=0;
	
	
	private boolean stateChanged=false;


	private int progressBarPercent=0;
	
	public int lightdarkdarkish=Color.rgb(50, 50, 50);
	public int darkish=Color.rgb(70, 70, 70);
	public int darkdarkish=Color.rgb(40, 40, 40);

	int textScale100=100;
	//Scale relative to a 320 pixel wide screen
	float pixelScale=1;
	int players=2;

	
	//Single player's UI
	public int singlePlayerDisplayedScore=0;
	public int singlePlayerScoreAdded=0;
	public int singlePlayerPreviousTotal=0;
	
	
	//player progress starting and ending position (for finishing splash)
	public float actualP1XBegin=0;
	public float actualP1XEnd=100;
	public float actualP2XBegin=0;
	public float actualP2XEnd=100;
	
    public GameView(Context context) {
            super(context);
    		init();
    }
    
    public GameView(Context context, AttributeSet attrs) {
            super(context, attrs);
    		init();
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
    		init();
    }
    
	public int heightReduction=0;

	public void setHeightReduction(int hr){
		heightReduction=hr;
	}


	public void init() {
		singlePlayerDisplayedScore=0;

	}
	public void setGame(GameMode g,int p) {
		cGame=g;
		players=p;
	}
	
	public void stateChanged(){
		stateChanged=true;
		invalidate();
	}
    
	public void setPercent(int percent) {
		this.invalidate();
		
		// This condition is true for every value, because it cannot be both zero and equal to the
		// stored percent. The stored percent is therefore always overwritten.
		if(percent!=0||percent!=this.progressBarPercent){
			this.progressBarPercent = percent;
		}
	}
	
	
	//Render pause screen
	public void renderPauseScreen(Canvas canvas,boolean firstPause){
		Tools.log("Rendering Pause Screen!");
		Paint p=new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);

		if(firstPause){
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.help);
			// The help image is drawn as a square 7/8 of the height, centred on the screen.
			float s=height*7.5f/8f;
            canvas.drawBitmap(bitmap, new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()), new RectF(width/2-s/2f,height/2-s/2f,width/2+s/2f,height/2+s/2f), null);
		}else
		{
			p.setAlpha(150);
			canvas.drawRect(0,0,width,height,p);
			
			
			//Large info box
			p.setColor(darkish);
			canvas.drawRoundRect(new RectF(width*1/8,20*pixelScale,width*7/8,height-20*pixelScale), 15*pixelScale,15*pixelScale, p);
			
			int pauseBoxSize=(int)(100*pixelScale);
			//Resume
			p.setColor(Color.rgb(0, 180, 0));
			canvas.drawRoundRect(new RectF(width/2-pauseBoxSize/2,height-40*pixelScale-pauseBoxSize,width/2+pauseBoxSize/2,height-40*pixelScale), 5*pixelScale,5*pixelScale, p);
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);
			
			
			canvas.drawRoundRect(new RectF(width/2-pauseBoxSize/2,height-40*pixelScale-pauseBoxSize,width/2+pauseBoxSize/2,height-40*pixelScale), 5*pixelScale,5*pixelScale, p);
			p.setStyle(Paint.Style.FILL);
			
			//Resume arrow
			int pauseBarsWidth=(int)(20f*pixelScale);
			int pauseBarsGap=(int)(20f*pixelScale);
			Path resumeArrow=new Path();
			resumeArrow.moveTo(width/2, height-40*pixelScale-pauseBoxSize+pauseBarsGap);
			resumeArrow.lineTo(width/2-pauseBoxSize/2+pauseBarsGap, height-40*pixelScale-pauseBarsGap*3/2);
			resumeArrow.lineTo(width/2+pauseBoxSize/2-pauseBarsGap, height-40*pixelScale-pauseBarsGap*3/2);
			resumeArrow.close();
			canvas.drawPath(resumeArrow,p);
			
			//Skip
			p.setColor(Color.rgb(150, 100, 0));
			canvas.drawRoundRect(new RectF(width/2-pauseBoxSize/2,40*pixelScale,width/2+pauseBoxSize/2,40*pixelScale+pauseBoxSize), 5*pixelScale,5*pixelScale, p);
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);
			
			
			canvas.drawRoundRect(new RectF(width/2-pauseBoxSize/2,40*pixelScale,width/2+pauseBoxSize/2,40*pixelScale+pauseBoxSize), 5*pixelScale,5*pixelScale, p);
			p.setStyle(Paint.Style.FILL);
			
			//Skip arrow and its bar
			Path skipArrow=new Path();
			skipArrow.moveTo(width/2, 40*pixelScale+pauseBarsGap*2);
			skipArrow.lineTo(width/2-pauseBoxSize/2+pauseBarsGap, 40*pixelScale+pauseBoxSize-pauseBarsGap);
			skipArrow.lineTo(width/2+pauseBoxSize/2-pauseBarsGap, 40*pixelScale+pauseBoxSize-pauseBarsGap);
			skipArrow.close();
			canvas.drawPath(skipArrow,p);
			
			canvas.drawRoundRect(new RectF(width/2-pauseBoxSize/2+pauseBarsGap,40*pixelScale+pauseBarsGap,width/2+pauseBoxSize/2-pauseBarsGap,40*pixelScale+pauseBarsGap+pauseBarsWidth),1*pixelScale,1*pixelScale, p);
			
			
	        
	        
	        // The two labels are in opposite order for the two players because the bottom player's
	        // text is drawn rotated 180 degrees.
	        renderPlayerText(getResources().getText(R.string.pause_skip)+"   "+ getResources().getText(R.string.pause_resume), getResources().getText(R.string.pause_resume)+"   "+getResources().getText(R.string.pause_skip), textScale100*40/100, canvas);
		}
	}


	public void renderBoxes(int p1c,int p2c,int p3c,int p4c,int centerColor,Canvas canvas,float p1size,float p2size,float p1pos,float p2pos,long lastP1adaptiveMiss,long lastP2adaptiveMiss){
		float x1=width*2/7;
		float x2=width*5/7;
		
		
		long currentTime=System.currentTimeMillis();
		float breakOff=400f;
		
		
		
		//If there's adaptive time left, render a orange background
		Paint pOrange=new Paint();
		boolean drawAdaptiveBackground=false;
		// The orange flash lasts breakOff milliseconds after the most recent adaptive miss of
		// either player. Its colour fades from (255,140,0) to black as the time since that miss
		// grows. For example, at 200 ms it is about (128,70,0).
		if(currentTime-lastP1adaptiveMiss<breakOff||currentTime-lastP2adaptiveMiss<breakOff){
			//render orange background
			drawAdaptiveBackground=true;
			pOrange.setColor(Color.rgb(255-(int)(255*Math.min(currentTime-lastP1adaptiveMiss, currentTime-lastP2adaptiveMiss)/breakOff),140-(int)(140*Math.min(currentTime-lastP1adaptiveMiss, currentTime-lastP2adaptiveMiss)/breakOff),0));

		}
		
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		//Render the background between the boxes
		paint.setColor(centerColor);
		canvas.drawRoundRect(new RectF(1+x1,5,x2-1,height-5), 15*pixelScale,15*pixelScale, paint);
		
		
		//Single player mode: render the left box dark gray when p3c is set.
		if(players==1&&p3c!=-1)p2c=darkdarkish;
		
		// With three or more players and p3c set, the left column is split into two fixed halves
		// instead of a sliding box.
		if(players>=3&&p3c!=-1){
			paint.setColor(p2c);
			canvas.drawRoundRect(new RectF(5,5,x1-1,height/2-1), 15*pixelScale,15*pixelScale, paint);
			paint.setColor(p3c);
			canvas.drawRoundRect(new RectF(5,height/2+1,x1-1,height-5), 15*pixelScale,15*pixelScale, paint);
		}else{
			

			paint.setColor(p2c);
			// The box spans (height-10)*size pixels. Its start is offset by pos times the
			// remaining free space, so pos 0 is at the top and pos 1 is at the bottom. The begin
			// and end values are saved for the finishing splash.
			float rectbegin=5+(height-10)*p2pos*(1-p2size);
			actualP2XBegin=rectbegin;
			actualP2XEnd=(height-10)*p2size+rectbegin;
			
			if(drawAdaptiveBackground){
				canvas.drawRoundRect(new RectF(5,5,x1-1,height-5), 15*pixelScale,15*pixelScale, pOrange);
			}
			
			canvas.drawRoundRect(new RectF(5,rectbegin,x1-1,(height-10)*p2size+rectbegin), 15*pixelScale,15*pixelScale, paint);

		}
		
		if(players>=4&&p4c!=-1){
			paint.setColor(p1c);
			canvas.drawRoundRect(new RectF(1+x2,5,width-5,height/2-1), 15*pixelScale,15*pixelScale, paint);
			paint.setColor(p4c);
			canvas.drawRoundRect(new RectF(1+x2,height/2+1,width-5,height-5), 15*pixelScale, 15*pixelScale, paint);
		}else{
			

			paint.setColor(p1c);
			float rectbegin=5+(height-10)*p1pos*(1-p1size);
			actualP1XBegin=rectbegin;
			actualP1XEnd=(height-10)*p1size+rectbegin;
			
			if(drawAdaptiveBackground){
				canvas.drawRoundRect(new RectF(1+x2,5,width-5,height-5), 15*pixelScale,15*pixelScale, pOrange);
			}
 			
			canvas.drawRoundRect(new RectF(1+x2,rectbegin,width-5,(height-10)*p1size+rectbegin), 15*pixelScale,15*pixelScale, paint);

		}
		
		
	}

	

	
	/**
	 * Renders the intro hint lines sliding in and out.
	 * @param canvas
	 * @param lines: list of hints to display
	 * @param fromLeft: unused
	 * @param waitDuration: how long each line stays, in milliseconds
	 * @return whether the intro has finished
	 */
	public boolean renderGameIntro(long startingTime,ArrayList<String> lines,boolean fromLeft,Canvas canvas,int waitDuration){
		final float x1=width*2/7;
		final int x=height-20;
		final int y=(int)(-x1+50);

		//Time elapsed (relative to play start scale)
		int time=(int)(System.currentTimeMillis()-startingTime);
		
		int timeoffset=200;
		int yoffset=0;
		final int introTime=300;
		final int outroTime=300;
		// With the 300 ms intro and 300 ms outro, waitDuration must be at least 600, or stayTime
		// goes negative and lines start exiting before their intro ends.
		final int stayTime=waitDuration-introTime-outroTime;
		
		
		final int textSize=textScale100*28/100;
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		TextPaint tp=new TextPaint();
		tp.setFakeBoldText(true);
		tp.setTextSize(textSize);

		//Create two rectangles: one for the string size, one for the line height
		Rect rect1=new Rect();
		Rect rect2=new Rect();

		int margin=(int) (5*pixelScale);
		tp.getTextBounds("Hp", 0, 2, rect2);//text height
		for(String e:lines){
			//Time progression for this hint-line
			int entryTime=time-timeoffset;
			
		
			//Only draw if we're after the draw time.
			if(entryTime>0){
				tp.getTextBounds(e, 0, e.length(), rect1);
				
				//X: place 50 scaled pixels in
				int xPos=(int) (x-50*pixelScale);
				
				//If before the intro, add a negative offset by the percentage.
				if(entryTime<introTime){
					//Entry phase drop in
					xPos-=((float)(introTime-entryTime))/introTime*width;
				}else if(entryTime>introTime+stayTime){
					//Exit phase, drop out
					xPos+=((float)(entryTime-introTime-stayTime))/outroTime*width;
				}else{
					//Not going anywhere, simply move the text right by a small margin
					xPos+=5;
				}
				
				Tools.log("Xpos: "+xPos);

				//Y
				int yPos=(y-yoffset);
				
				paint.setColor(Color.WHITE);
				canvas.drawRoundRect(new RectF(xPos-rect1.width()-margin*2,yPos-rect2.height(),xPos+margin,yPos+margin), 5*pixelScale,5*pixelScale, paint);
				paint.setStyle(Paint.Style.STROKE);

				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(2);
				canvas.drawRoundRect(new RectF(xPos-rect1.width()-margin*2,yPos-rect2.height(),xPos+margin,yPos+margin), 5*pixelScale,5*pixelScale, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);

				paint.setStrokeWidth(1);
				paint.setTextSize(textSize);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(e, xPos,yPos, paint);
			}
			// Each later line starts 300 ms after the previous one and is stacked one line height
			// plus two margins further up.
			timeoffset+=300;
			yoffset+=rect2.height()+margin*2;
		}
		// timeoffset has already been pushed past the last line here. Because of that, the intro
		// counts as finished one extra 300 ms stagger after the last line's full cycle.
		return time>introTime+stayTime+outroTime+timeoffset;
	}
		
	/**
	 * Renders single player stats (misses, mistakes, etc)
	 * @param gameNumber
	 * @param reactionTimes: the reaction times so far, the last one is shown
	 * @param missedCorrect: number of missed correct answers
	 * @param mistakes
	 * @param score: the total score.
	 * @param canvas
	 */
	public void renderSinglePlayerStats(int gameNumber,ArrayList<Integer> reactionTimes,int missedCorrect,int mistakes,final int score,Canvas canvas){
		Paint paint=new Paint();
		paint.setAntiAlias(true);

		
		// All stats text is drawn in the frame rotated by -90 degrees, which is why the x
		// coordinates are negative. The matching +90 at the end restores the orientation.
		canvas.rotate(-90,0,0);
		
		//Line 0) Title
		paint.setColor(Color.WHITE);
		paint.setTextSize(textScale100*20/100);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(""+getResources().getText(R.string.singleplayer_title), -height/2, 30, paint);
		//Line 0.5) Game running
		paint.setColor(Color.GRAY);
		if(gameNumber>=0){
			// gameNumber indexes game_names directly. Negative values skip this line, but the code
			// has no upper bound check.
			canvas.drawText(""+getResources().getTextArray(R.array.game_names)[gameNumber], -height/2, 60, paint);
		}

		
		int lastReaction=reactionTimes.isEmpty()?0:reactionTimes.get(reactionTimes.size()-1);
		
		//Score
		int total=score;
		
		if(singlePlayerPreviousTotal!=total){
			// The latest increase is recorded only when the total changes. It is shown as "(+n)"
			// in renderPlayerText while the displayed score is still counting up.
			singlePlayerScoreAdded=total-singlePlayerPreviousTotal;
			singlePlayerPreviousTotal=total;
		}
		
		// The displayed score creeps toward the total by 1 plus 1/20 of the remaining gap each
		// frame. For example, with a gap of 200 it moves 1 + 9 = 10, which gives a fast-then-slow
		// count-up. When it has caught up, the "added" badge is cleared.
		if(singlePlayerDisplayedScore<total){
			singlePlayerDisplayedScore++;
			if(singlePlayerDisplayedScore<total){
				//Move the displayed score towards the total
				singlePlayerDisplayedScore+=(total-singlePlayerDisplayedScore)/20;
			}
		}else{
			singlePlayerScoreAdded=0;
		}


		//Line 1: General stats
		paint.setTextSize(textScale100*12/100);
		paint.setTextAlign(Paint.Align.LEFT);

		
		//Line 1)
		canvas.drawText(getResources().getString(R.string.single_last)+" "+lastReaction+"ms",-height+10,90, paint);
		//Line 2)
		canvas.drawText(getResources().getString(R.string.single_missed)+" "+missedCorrect,-height+10,110, paint);
		//Line 2.5)
		canvas.drawText("  "+getResources().getString(R.string.single_wrong)+" "+mistakes,-height/2-4,110, paint);
		
		
		canvas.rotate(90,0,0);
	}

	public void renderScore(int state,int sp1,int sp2,int sp3,int sp4,Canvas canvas){
		//Render scores
		if(players==1) return;
		float x1=width*2/7;
		float x2=width*5/7;

		Paint paint=new Paint();
		paint.setAntiAlias(true);
		
		float scoreAlpha=255;


		// The timing and sharp states draw the scores faded and without a shadow. The demo state
		// switches the colour to light grey.
		if(state==GameMode.STATE_SHARP||state==GameMode.STATE_TIMING){
			scoreAlpha=100;
		}else{
			paint.setShadowLayer(2, 0, 0, Color.BLACK);
		}
		
		paint.setColor(darkish);
		
		if(state==GameMode.STATE_DEMO){
			paint.setColor(Color.LTGRAY);
		}
		
		paint.setFakeBoldText(true);
		paint.setAlpha((int)scoreAlpha);


		paint.setTextSize(textScale100*40/100);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// The scores are drawn in three frames: rotated 90, then 270, then back to 360. The
		// closing rotate returns the canvas to its starting orientation.
		canvas.rotate(90,0,0);
		//P2
		canvas.drawText(""+sp2,15,-x1-10, paint);
		//P3 if 3 or more players
		if(players>2){
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(""+sp3,height-10,-x1-10, paint);
		}
		canvas.rotate(180,0,0);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(""+sp1,-10,x2-10, paint);
		
		if(players==4){
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(""+sp4,-height+10,x2-10, paint);
		}
		paint.setAlpha(255);
		
		canvas.rotate(90,0,0);
		paint.setFakeBoldText(false);
	}
	
	

	/**
	 * render text in  middle of the screen.
	 * @param middleGameText: text to render, lines separated by '\n'
	 * @param middleGameTextColor
	 * @param middleGameTextSize
	 * @param canvas
	 */
	public void renderMiddleText(String middleGameText,int middleGameTextColor, float middleGameTextSize,Canvas canvas){
		
		if(middleGameText.length()>0){
			String[] lines = middleGameText.split("\n");
			float x1=width*2/7;
			float x2=width*5/7;
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			
			paint.setTextSize(textScale100* middleGameTextSize/100);
			paint.setFakeBoldText(true);
			paint.setColor(middleGameTextColor);
			paint.setTextAlign(Paint.Align.CENTER);
				
				//TextPaint to get textBounds
				TextPaint tp=new TextPaint();
				tp.setTextSize(textScale100*middleGameTextSize/100);
				Rect rect=new Rect();
				tp.getTextBounds("H", 0, 1, rect);//text height
				
				// The block is shifted by half its total line height so that multi-line text stays
				// roughly centred around the base offset.
				int textStartY=(int) (30*pixelScale+rect.height()*lines.length/2);
				
				
				if(middleGameTextSize>60){
					textStartY-=30*pixelScale;
				}
				
				if(players==1){
					//Move down
					textStartY+=50*pixelScale;
				}
				int offset=0;
				
				//Draw each line for both sides, rotating the canvas a full turn per line
				for(int i=0;i<lines.length;i++){
					// Each line needs a full turn: 90 + 180 + 90 = 360 degrees. The canvas ends
					// every iteration with its original orientation. The top, mirrored copy is
					// skipped in single player.
					canvas.rotate(90,0,0);
					if(players>1){
						canvas.drawText(lines[i], height/2, -x1-textStartY+offset, paint);
					}
					canvas.rotate(180,0,0);
					canvas.drawText(lines[i], -height/2, x2-textStartY+offset, paint);
					canvas.rotate(90,0,0);
					offset+=rect.height()+15*pixelScale;
					//Move down more if single player
					if(players==1){
						offset+=5*pixelScale;
					}
				}
			paint.setFakeBoldText(false);
		}
	}
	
	public void renderProgressBar(Canvas canvas){

		//Also, don't draw anything if low percentage.
		if(this.progressBarPercent>10){
            Paint paint=new Paint();
			
			float x1=width*2/7;
			float x2=width*5/7;
			paint.setAntiAlias(true);
			
			//Render bar

			//Apply a sigmoid to the percentage
			float pt=1f/(float)(1f+Math.pow(Math.E, -(this.progressBarPercent*12f/100f-6f)));
			
			
			
			int internalPercent=(int) (100*pt);
			//%->pixels
			int maxSize=(int) (x2-x1-20);
			if(players>2){
				maxSize-=80;
			}
			// Halving the width on each side keeps the bar centred. At 100% internal progress the
			// bar spans the full maxSize.
			int left=width/2 - maxSize*internalPercent/200;
			int right=width/2 + maxSize*internalPercent/200;
			int top=height-20;
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(new RectF(left-2, top-2, right+2, top+10+2), 5*pixelScale,5*pixelScale, paint);
			paint.setColor(darkish);
			canvas.drawRoundRect(new RectF(left, top, right, top+10), 5*pixelScale,5*pixelScale, paint);
        }
				
	}
	
	public void renderPlayerText(String currentTaskP1,String currentTaskP2,int instructionTextSize,Canvas canvas){
        canvas.save();
		
		//init view.
		if(width==0||height==0){
			//set actual width
			//invert these since rotation is applied!! (portrait -> landscape)
			width=canvas.getHeight();
			height=canvas.getWidth();
		}

		

		float x1=width*2/7;
		float x2=width*5/7;
		//Render current task
		
		
		

		
		TextPaint tp=new TextPaint();
		int i;
		tp.setTextSize(textScale100*instructionTextSize/100);
		
		
//Use textPaint to calculate size needed, etc. Only do if more than one player.
		

		Rect rect=new Rect();
		
		//Now set normal paint to draw it.
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		
		
//Rotate to the upper side
		canvas.rotate(90,0,0);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textScale100*20/100);
		paint.setTextAlign(Paint.Align.CENTER);
		
		if(players!=1){
			if(players==2){
				canvas.drawText(""+getResources().getText(R.string.player2), height/2, -20, paint);
			}else{
				canvas.drawText(""+getResources().getText(R.string.player2), height/4, -20, paint);
				canvas.drawText(""+getResources().getText(R.string.player3), height*3/4, -20, paint);
			}
		}
		
//Find out text size to fit to screen
		if(players>1){
			i=20;
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskP1, 0, currentTaskP1.length(), rect);
			// This loop shrinks the text one step at a time until the text fits within height-5. i
			// is decremented after each measure, so it ends one step smaller than the last size
			// measured. If even very small sizes don't fit, i can go to zero or below.
			while(rect.width()>height-5){
				tp.setTextSize(textScale100*i/100);
				tp.getTextBounds(currentTaskP1, 0, currentTaskP1.length(), rect);
				i--;
			}
	
			// The height of "H" is used as the cap height for the backing box, independent of the
			// task string's own ascenders and descenders.
			tp.getTextBounds("H", 0, 1, rect);//text height
			
			final int instructionTextHeight=rect.height();
			
			final int textSize=i;
	
			paint.setTextSize(textScale100*textSize/100);
	
			tp.setTextSize(textScale100*textSize/100);
			tp.getTextBounds(currentTaskP1, 0, currentTaskP1.length(), rect);
			
			
			paint.setColor(darkdarkish);
			paint.setAlpha(80);
			float textLen=rect.width();
			int margin=(int) (5*pixelScale);
			canvas.drawRoundRect(new RectF(height/2-textLen/2-margin,-x1+30*pixelScale-instructionTextHeight-margin,height/2+textLen/2+margin,-x1+30*pixelScale+margin), 5*pixelScale,5*pixelScale, paint);
			paint.setColor(Color.WHITE);
			
			canvas.drawText(currentTaskP1, height/2, -x1+30*pixelScale, paint);
		}
		
//P2
		canvas.rotate(180,0,0);
		
		//"Player #N" heading
		paint.setColor(Color.WHITE);
		paint.setTextSize(textScale100*20/100);
		paint.setTextAlign(Paint.Align.CENTER);
		if(players==1){
			String s=getResources().getString(R.string.single_total)+" "+singlePlayerDisplayedScore;
			
			if(singlePlayerScoreAdded>0){
				s+=" (+"+singlePlayerScoreAdded+")";
			}
			canvas.drawText(s, -height/2, width-20, paint);
		}else if(players<4){
			canvas.drawText(""+getResources().getText(R.string.player1), -height/2, width-20, paint);
		}else{
			
			canvas.drawText(""+getResources().getText(R.string.player1), -height/4, width-20, paint);
			canvas.drawText(""+getResources().getText(R.string.player4), height*-3/4, width-20, paint);
		}
		
//Find out text size to fit to screen
		i=20;
		tp.setTextSize(textScale100*i/100);
		tp.getTextBounds(currentTaskP2, 0, currentTaskP2.length(), rect);
		// This is the same fit loop as for the top player, but run for the bottom side. Unlike the
		// top side, it also runs in single player.
		while(rect.width()>height-5){
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskP2, 0, currentTaskP2.length(), rect);
			i--;
		}

		tp.getTextBounds("H", 0, 1, rect);//text height
		
		final int instructionTextHeight=rect.height();
		
		final int textSize=i;

		paint.setTextSize(textScale100*textSize/100);

		tp.setTextSize(textScale100*textSize/100);
		tp.getTextBounds(currentTaskP2, 0, currentTaskP2.length(), rect);
		
		
		paint.setColor(darkdarkish);
		paint.setAlpha(80);
		float textLen=rect.width();
		int margin=(int) (5*pixelScale);
		canvas.drawRoundRect(new RectF(-(height/2+textLen/2+margin),width-x1+30*pixelScale-instructionTextHeight-margin,-(height/2-textLen/2-margin),width-x1+30*pixelScale+margin), 5*pixelScale,5*pixelScale, paint);
		paint.setColor(Color.WHITE);
		
		canvas.drawText(currentTaskP2, -height/2, width-x1+30*pixelScale, paint);

		// Restoring here undoes all the rotations above, so callers get the canvas back unrotated.
		canvas.restore();
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    canvas.drawColor(Color.TRANSPARENT);
	    
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceLength=display.getWidth();
		
		
		
		//set height as length of device.
		height=deviceLength;
		
		//Scale relative to a 320 pixel wide screen.
		pixelScale=height/320f;
		// Width and height are swapped on purpose: the screen width becomes "height" and the
		// screen height, minus the scaled reduction, becomes "width". Every renderer draws in this
		// rotated frame.
		width=display.getHeight()-(int)(heightReduction*pixelScale);
		
		//Text scale in percent, relative to a 320 pixel wide screen.
		textScale100=(height*100)/320;
		
		
//Rotate this central canvas to orient the rectangles
        canvas.rotate(90,height/2,height/2);
        cGame.draw(canvas,width,height,stateChanged);
        // The flag is cleared only after cGame.draw has seen it, so each stateChanged() call
        // reaches exactly one frame.
        stateChanged=false;

        //Rotate a further 90 degrees
        canvas.rotate(90,0,0);

	}
}
