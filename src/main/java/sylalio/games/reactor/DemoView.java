package sylalio.games.reactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import sylalio.games.reactor.modes.Area;
import sylalio.games.reactor.modes.CountShapes;
import sylalio.games.reactor.modes.FindCircle;
import sylalio.games.reactor.modes.Flags;
import sylalio.games.reactor.modes.FourInALine;
import sylalio.games.reactor.modes.GameMenu;
import sylalio.games.reactor.modes.IllusionArrows;
import sylalio.games.reactor.modes.IllusionT;
import sylalio.games.reactor.modes.IllusionTracks;
import sylalio.games.reactor.modes.SilFindAnimal;

import java.util.Random;

/**
 * Demo screen that cycles through ten game scenes, one every 4 seconds, with a white fade between
 * them, and draws a store bar of up to three buttons below the game.
 */
public class DemoView extends View {

	boolean exitScreen; // shows an exit button beside a narrower buy button
	
	public int darkish = Color.rgb(70, 70, 70);
	public int darkishgreen = Color.rgb(10, 50, 10);
	public int darkdarkish = Color.rgb(40, 40, 40);
	public int greenPulse = 0;
	
	private int currentScene = -1;
	
	private Bitmap screen; // holds the screen (game gui is drawn to it)
	private Canvas screenCanvas;
	private GameMode cGame; // links to the game (mode) that is displayed right now
	
	private GameView gv; // link to gameview object which manages pixelscaling etc
	
	int width, height;
	long touchButtonDelay = 0;
	
	private int adaptiveButtonMode = 10; // this is the "game" showing the adaptive buttons setting
	
	int sceneSwitching = 0; // >0 = start a scene switch. -value= fading out, positive: fading in

	private String topText = getResources().getString(R.string.demo_header);
	
	// play store bar: coordinates of the buttons after drawing
	int marketButtonY, smsButtonY, buyDevButtonY;
	boolean showMarketButton = true;
	boolean showSmsButton = false;
	boolean showBuyDevButton = true;
	
	int buttonGapY; // the y offset of the button gap
	boolean buttonPosSet = false;
	
	
	public DemoView(Context context) {
		super(context);
		buttonGapY = 25;
		init();
	}
	
	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonGapY = 25;
		init();
	}
	
	public DemoView(Context context, AttributeSet attrs, int defStyle)
    {
	  super(context, attrs, defStyle);
	  buttonGapY = 25;
	  init();
    }
	
	// called by the activity this view is in, changes the top text and the active scene if this demo is called from within the game
	public void setSpecialEntry(int id)
	{
		topText = getResources().getString(R.string.demo_header2);
		Tools.log("special entry. id: "+id);
		// switchScene increments before loading, so id-1 shows scene id. The timer set to 500 ms
		// ahead keeps the 200 ms guard from dropping this call. Setting it 5 s back afterwards
		// makes the next onDraw switch again straight away, which fades into scene id; while the
		// opening fade of init's scene still runs, that switch only shortens it, and scene id
		// follows at the next regular switch 4 s later.
		currentScene = id-1;
		sceneTimer=System.currentTimeMillis()+500;
		switchScene();
		sceneTimer=System.currentTimeMillis()-5000;
	}
	
	private void init()
	{
		rnd = new Random();
		// Start scene is random in 0..9, and switchScene moves it one on, wrapping 9 to 0.
		currentScene = rnd.nextInt(10);
		gv=new GameView(this.getContext());
		switchScene();
		sceneTimer=System.currentTimeMillis();frameTimer=sceneTimer;frameCount=0;
		
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        
        showBuyDevButton=sharedPreferences.getBoolean("pref_showbuydev",false);
        
        
	}
	
	
	private long sceneTimer, frameTimer, frameCount; // runs until scene switching, 30 ms frame updater, counts the 30 ms frames
	Random rnd;	
	
	/**
	 * Called once to start a switch and then from every onDraw while sceneSwitching is positive.
	 * The fade-in runs 1, 26, 51 ... 251, and past 250 the next scene is created and
	 * sceneSwitching becomes -250. onDraw then raises it by 25 per 30 ms frame, back to 0. The
	 * first call, with cGame null, loads a scene at once with no fade.
	 */
	public void switchScene()
	{
		// Within 200 ms of the last scene start, a new request is dropped unless a fade is already
		// running, so a running fade can always finish.
		if(System.currentTimeMillis()-sceneTimer>0&&System.currentTimeMillis()-sceneTimer<200)
		{
			if(sceneSwitching==0) // a scene switch is not yet in progress
			return; // ignore this scene switching request, there was one just a few moments ago (e.g. caused by hitting play store button)
		}
		if(sceneSwitching==0&&cGame!=null)	// start fading to scene 2
		{	sceneSwitching=1;	} // this means shifting from 0 gradually to 255
		else if(sceneSwitching<250&&cGame!=null) // continue fading in when other scene is shown
		{	sceneSwitching+=25;} // continue fade
		else {	// finished fading in or no fading
		sceneSwitching=-250;	// start fading out for next scene
		// Scenes wrap 0..9, so currentScene never equals adaptiveButtonMode (10) here, and the
		// adaptive-button branches in onDraw stay idle.
		if(currentScene<9) currentScene++; // select the next scene
		else currentScene=0;
		Tools.log("switching scene to "+currentScene);
		frameCount=0;
		sceneTimer=System.currentTimeMillis();
		
		if(currentScene==0) cGame=new IllusionT();
		else if(currentScene==1) cGame=new Flags();
		else if(currentScene==2) cGame=new CountShapes();
		else if(currentScene==3) cGame=new IllusionTracks(); // 3: tracks illusion
		else if(currentScene==4) cGame=new FindCircle();
		else if(currentScene==5) cGame=new IllusionArrows();
		else if(currentScene==6) cGame=new Area();
		else if(currentScene==7) cGame=new FourInALine();
		else if(currentScene==8) cGame=new GameMenu();
		else if(currentScene==9) cGame=new SilFindAnimal();
		
		cGame.setGameReference(null, gv);
		cGame.res=this.getResources(); // get language etc before letting the game init itself (e.g. puzzles get language dep strings)
		cGame. init(null); // create screen-independent needed data in an init function overridden by the game
		// Ticks the game twice, in the start state and then the timing state, so it has content
		// before its first draw.
		cGame.gameState=GameMode.STATE_START;cGame.timerFinished();cGame.gameState=GameMode.STATE_TIMING;cGame.timerFinished();
		}
		
	}
	
	
	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Width and height are stored swapped. height holds the canvas width, and all the 320-unit
		// layout scales from it, e.g. 480 px wide gives pixelScale 1.5 and textScale100 150.
		height=canvas.getWidth();width=canvas.getHeight();
		if (screen==null) { // first run, workaround to get width of the screen. done so it does not matter if main is in horizontal mode, it will anyway return that width to us
			// The bitmap is made only once, at the first draw's size, so a later size change keeps
			// the old bitmap.
			screen = Bitmap.createBitmap(height,width, Bitmap.Config.RGB_565);
			screenCanvas=new Canvas(screen);
			gv.textScale100=height*100/320;gv.pixelScale=height/320f; // small workaround, if result was ready at beginning
		}
		
		if(sceneSwitching>0) switchScene();
		
		
		Paint paintGreyTransBack=new Paint();
		paintGreyTransBack.setColor(darkdarkish);
		canvas.drawColor(Color.BLACK);
		paintGreyTransBack.setColor(darkdarkish); // dark grey
		

		// ************************************* GAME ******************************
		
		Paint paintFont=new Paint();paintFont.setAntiAlias(true);
		paintFont.setColor(Color.WHITE);paintFont.setTextSize(20*gv.textScale100/100);
		paintFont.setTextAlign(Paint.Align.CENTER);paintFont.setFakeBoldText(true);
		// The game bitmap is only redrawn when 30 ms have passed, so other frames reuse the last
		// picture. frameCount counts these redraws.
		if(System.currentTimeMillis()-frameTimer>30){// every 30 ms, redraw the game into the bitmap
			frameTimer=System.currentTimeMillis();frameCount++;
			// Ticks the game every 30 redraws, about every 0.9 s. Scene 7 ticks every 10 redraws.
			if(frameCount%30==0||(currentScene==7&&frameCount%10==0)) {cGame.gameState=GameMode.STATE_TIMING;cGame.timerFinished();} // calls the game's front end regularly (after every 30th 30 ms loop)
			screenCanvas.drawColor(Color.BLACK);
			// draw dark background to image
			screenCanvas.drawRoundRect(new RectF(0,160*gv.pixelScale, 320*gv.pixelScale, 360*gv.pixelScale+20*gv.pixelScale), 10*gv.pixelScale, 10*gv.pixelScale, paintGreyTransBack); // game background dark, relative to the screen width just make it 20 pixels lower
			screenCanvas.save();
			screenCanvas.rotate(90,160*gv.pixelScale,160*gv.pixelScale); // rotate canvas to draw into 240x320 instead of 320x240
			if(currentScene==adaptiveButtonMode) {gv.width=screen.getHeight();gv.height=screen.getWidth(); }// the adaptive button scene gets the real bitmap size
			else {gv.width=0; gv.height=0; }
			cGame.draw(screenCanvas,width,height,true); 
			screenCanvas.restore();
			if(sceneSwitching!=0) {
				int fadeAlpha=sceneSwitching;
				// A negative value is the fade-out, from -250 up to 0 by +25 per redraw, drawn
				// with alpha equal to its absolute value. A positive value is the fade-in, and
				// switchScene raises it.
				if(sceneSwitching<0) {sceneSwitching+=25; if(sceneSwitching>=0) sceneSwitching=0;  fadeAlpha=-fadeAlpha;}

		       Paint pWhiteFade = new Paint();
		       int color = Color.argb(fadeAlpha, 255, 255, 255);
		       pWhiteFade.setColor(color);
		       screenCanvas.drawRect(0, 0, 320*gv.pixelScale, 340*gv.pixelScale, pWhiteFade);
			}
			paintFont.setColor(Color.GRAY);
			// Scene 8 (adaptiveButtonMode-2) gets its caption reset each redraw so it follows the
			// app language.
			if(currentScene==adaptiveButtonMode-2) cGame.currentTaskUpper=getResources().getString(R.string.demo_menu); // fixes the lang
			if(currentScene!=adaptiveButtonMode) screenCanvas.drawText(cGame.currentTaskUpper, 160*gv.pixelScale, 360*gv.pixelScale, paintFont);
			
		}
		
		paintFont.setColor(Color.WHITE); // draws the top info text
		canvas.drawText(topText,160*gv.pixelScale, 75*gv.pixelScale, paintFont);
		paintFont.setColor(darkish); // draws the gametext (title)
		paintFont.setTextSize(35*gv.textScale100/100); paintFont.setFakeBoldText(true);
		canvas.drawText(getResources().getString(R.string.demo_game),160*gv.pixelScale, 45*gv.pixelScale, paintFont);
		// Copies the bitmap band at 160..380 (or 240..480 for the adaptive scene) into the 90..310
		// area of the view, in 320-unit coordinates.
		if(currentScene==adaptiveButtonMode) canvas.drawBitmap(screen, new Rect(0, (int) (240*gv.pixelScale), (int) (320*gv.pixelScale), (int) (480*gv.pixelScale)),new RectF(0, 90*gv.pixelScale, 320*gv.pixelScale, 330*gv.pixelScale), null); // draw the bitmap source onto the screen
		else canvas.drawBitmap(screen, new Rect(0, (int) (160*gv.pixelScale), (int) (320*gv.pixelScale), (int) (380*gv.pixelScale)),new RectF(0, 90*gv.pixelScale, 320*gv.pixelScale, 310*gv.pixelScale), null); // draw the bitmap source onto the screen
		
		// Each scene runs 4 s before the next switch starts. The switch resets sceneTimer, so this
		// check does not fire again during the fade.
		if(System.currentTimeMillis()-sceneTimer>4000) {sceneTimer=System.currentTimeMillis();switchScene();}
		
		
		
		// ************************************* PLAY STORE BAR ******************************
		
		int by=(int) (310*gv.pixelScale); // height of first button
		int bh=(int) (40*gv.pixelScale); // height of button
		int buttonGap=(int) (5*gv.pixelScale); // x border of each button
		int yoff=(int) (7*gv.pixelScale); // text offset within the button
		int width=(int) (320*gv.pixelScale);
		int tsize=gv.textScale100*20/100;
		int buttonCount=0; // counter for enabled buttons
		if(showMarketButton) buttonCount++;if(showSmsButton) buttonCount++;if(showBuyDevButton) buttonCount++;
		
		
		
		
		by=(int) (by+30*gv.pixelScale);
		// this.width is the canvas height here, because of the swap in the first lines of onDraw.
		if(this.width<481) {buttonGapY=(int) (5*gv.pixelScale); by-=30;} // small screen, reduce gap to prevent overlaps with GUI
		
		if(buttonCount<=2) {
			bh=(int) (60*gv.pixelScale); // bigger buttons
			tsize=gv.textScale100*25/100;
			if(getResources().getString(R.string.demo_or).equals("ODER")) {}
		}
		
		// find max text size and stick to that value for all buttons
		tsize=Tools.getMaxTextSize(getResources().getString(R.string.demo_get_market), width, gv.textScale100*20/100);
		
		Paint paintGButton=new Paint(); darkishgreen=Color.rgb(10,50+greenPulse,10); 
		// Even values go up by 4 and odd by -4. The checks after this one move the value back by
		// one at the 5 and 50 limits, which changes its parity and turns it round.
		if(greenPulse%2==0) greenPulse+=4; else greenPulse-=4;
		if(greenPulse>50) greenPulse--; else if(greenPulse<=5) greenPulse++;
		paintGButton.setColor(darkishgreen);paintGButton.setAntiAlias(true);
		paintFont.setColor(Color.WHITE); paintFont.setTextSize(tsize);
		Paint paintGButtonStroke=new Paint();paintGButtonStroke.setColor(Color.WHITE);
		paintGButtonStroke.setStyle(Paint.Style.STROKE);paintGButtonStroke.setAntiAlias(true); paintGButtonStroke.setStrokeWidth(1);
		Paint paintORtext=new Paint();
		paintORtext.setTextAlign(Paint.Align.CENTER); paintORtext.setAntiAlias(true);paintORtext.setTextSize(gv.textScale100*15/100);paintORtext.setFakeBoldText(true);
		paintORtext.setColor(Color.GRAY);
		
		if(showMarketButton) // get the good things
		{
		marketButtonY=by;
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButton);
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButtonStroke);
		canvas.drawText(getResources().getString(R.string.demo_get_market), width/2, by+bh/2+yoff, paintFont);
		by=by+buttonGapY+bh;
		}
		if(showSmsButton){ // get the good things by SMS
		// The "or" label goes in the gap between buttons, and only when the gap is wider than 5
		// scaled units.
		if(showMarketButton&&buttonGapY>5*gv.pixelScale) canvas.drawText(getResources().getString(R.string.demo_or), width/2, by-(buttonGapY/2)+5, paintORtext);
				
		smsButtonY=by;
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButton);
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButtonStroke);
		canvas.drawText("Get it by Premium SMS", width/2, by+bh/2+yoff, paintFont);
		by=by+buttonGapY+bh;
		}
		if(showBuyDevButton&&!exitScreen){ // BUY the full licensed version
		if((showMarketButton||showSmsButton)&&buttonGapY>5*gv.pixelScale) canvas.drawText(getResources().getString(R.string.demo_or), width/2, by-(buttonGapY/2)+5, paintORtext);
				
		buyDevButtonY=by;
		
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButton);
	    canvas.drawRoundRect(new RectF(buttonGap, by, width-buttonGap, by+bh), 10, 10, paintGButtonStroke);
		canvas.drawText(getResources().getString(R.string.demo_get_dev), width/2, by+bh/2+yoff-5, paintFont);
		paintORtext.setFakeBoldText(false);
		// load country tag and replace the "worldwide" text
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The saved country tag takes the place of the default worldwide caption under the buy
        // button.
        String worldTag=sharedPreferences.getString("pref_buydev_tag", getContext().getString(R.string.demo_get_dev_worldwide));
		canvas.drawText(worldTag, width/2, by+bh/2+yoff+15, paintORtext);
		
		}
		
		if(showBuyDevButton&&exitScreen){ // BUY the full licensed version with keeping the header with exit button
		if((showMarketButton||showSmsButton)&&buttonGapY>5*gv.pixelScale) canvas.drawText(getResources().getString(R.string.demo_or), width/2, by-(buttonGapY/2)+5, paintORtext);
				
		buyDevButtonY=by;
		
	    // In exit mode the buy button takes the left three quarters of the view width, and the
	    // exit button gets the rest.
	    canvas.drawRoundRect(new RectF(buttonGap, by, (height*3)/4-buttonGap, by+bh), 10, 10, paintGButton);
	    canvas.drawRoundRect(new RectF(buttonGap, by, (height*3)/4-buttonGap, by+bh), 10, 10, paintGButtonStroke);
		tsize=Tools.getMaxTextSize(getResources().getString(R.string.demo_get_dev), ((height*3)/4), tsize);
		paintFont.setTextSize(tsize);
		canvas.drawText(getResources().getString(R.string.demo_get_dev), ((height*3)/4)/2, by+bh/2+yoff-5, paintFont);
		paintORtext.setFakeBoldText(false);
		// load country tag and replace the "worldwide" text
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        paintORtext.setTextSize(gv.textScale100*12/100);
		canvas.drawText(sharedPreferences.getString("pref_buydev_tag", getContext().getString(R.string.demo_get_dev_worldwide)), ((height*3)/4)/2, by+bh/2+yoff+15, paintORtext);
		
		}
		
		
		if(exitScreen)
		{
		// buyDevButtonY is set to the exit button's top, the same as the buy button's top in this row.
		buyDevButtonY=by;
		paintGButton.setColor(Color.rgb(50, 0, 0));paintGButton.setAntiAlias(true);
	    canvas.drawRoundRect(new RectF((height*3)/4, by, width-buttonGap, by+bh), 10, 10, paintGButton);
		canvas.drawRoundRect(new RectF((height*3)/4, by, width-buttonGap, by+bh), 10, 10, paintGButtonStroke);
		paintFont.setTextSize(gv.textScale100*18/100);
		canvas.drawText(getResources().getString(R.string.demo_exit), ((height*3)/4+(width-buttonGap))/2, by+bh/2+yoff, paintFont);
		paintORtext.setFakeBoldText(false);
		}
		
		buttonPosSet=true;
		
		// Asks for another frame at once, so the view redraws for as long as it is shown.
		this.invalidate(); // redraw continuously
		
	} 
	


	public void setExit() {
		exitScreen=true;
	}
		
}
