/*
 * Draws the main menu each frame and publishes each button's screen rectangle through the
 * set...Coords calls, so touch handling elsewhere can hit-test them; touched() itself ignores all
 * input. init() seeds the snowflake positions and decodes the bitmaps that draw() reads, so it has
 * to run before the first draw. draw() paints the base boxes through super.draw and renderBoxes,
 * then the optional drifting snowflakes and a column of player-count buttons. Depending on
 * isPro(), shiftShopButtons(), isTwoPlayerVersion(), isDemo() and getMoaiServerMode(), it adds the
 * difficulty, lock, shop/preview and online buttons, then the rotated titles. Most text is drawn
 * on a canvas rotated by -90 degrees, some label sizes are shrunk to fit the button length, and
 * several colours pulse with the system clock.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import sylalio.games.reactor.GameActivity;
import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

/**
 * main menu screen: player count buttons, difficulty, shop, preview and online buttons.
 */
public class GameMenu extends GameMode {
	
	/**
	 * Number of snowflakes; sizes the three parallel arrays below, which share one index per
	 * flake.
	 */
	int flakes = 20;
	/**
	 * Flake positions are floats so the small per-frame drift from the accelerometer can
	 * accumulate.
	 */
	float[] sx = new float[flakes];
	float[] sy = new float[flakes];
	/**
	 * Per-flake size as a percentage of the snowflake bitmap width.
	 */
	int[] ssize = new int[flakes];
	Bitmap snowflake, pocketChangeBitmap, lock;
	boolean wigglePC = false;
	
	
	/**
	 * init the GameMenu. here, not too much has to be done, it's not a game
	 */
	@Override
	public void init(ArrayList<String> introStrings) {
		// Start positions fall inside a fixed 480x320 area whatever the window size; the
		// wrap-around in draw later moves flakes across the real window edges.
		for(int i=0;i<flakes;i++) {
			sx[i] = r.nextInt(480);
			sy[i] = r.nextInt(320);
			// nextInt(41) yields 0..40, so sizes range from 20 to 60 percent.
			ssize[i] = r.nextInt(41) + 20;
		}
		// draw() calls snowflake.getWidth() unconditionally, so this decode has to have happened
		// before the first frame.
		snowflake = BitmapFactory.decodeResource(res, R.drawable.flake);
    	Tools.log("init game menu. pocket change wiggle: " + wigglePC);
        pocketChangeBitmap = BitmapFactory.decodeResource(res, R.drawable.pc);
        lock = BitmapFactory.decodeResource(res, R.drawable.lock);
	}
	
	@Override
	public void touched(boolean player1touched, boolean player2touched, boolean player3touched, boolean player4touched) {
		// all touches ignored in the menu
	}
	
	
	@Override
	public void timerFinished() {
		// Re-arms a 5000 ms timer on every expiry, so the menu keeps a periodic timer running.
		timer(5000, true);
	}
	
	@Override
	public void draw(Canvas canvas, int windowWidth, int windowHeight, boolean doNotRefresh) {

		if(snowflake.getWidth() == 149 && pixelScale != 1) {
			if(snowflake.getWidth() == 198) {
			} 
			
			setNeedScaling(true);
		}
					
		// Overrides both player colours and the centre colour with the menu's dark shades, which
		// renderBoxes then receives as arguments.
		p1c = p2c = darkish;
		centerColor = darkdarkish;
		super.draw(canvas, windowWidth, windowHeight, doNotRefresh);
		
		renderBoxes(p1c, p2c, -1, -1, centerColor, canvas);

    	Paint p = new Paint();
        p.setAntiAlias(true);
		
		
		// Flakes are drawn only in winter mode, at alpha 30 so they stay faint behind the buttons.
		if (isWinterMode()) {
			p.setAlpha(30);
			float[] acc = getAcceleration();
			
			for(int i=0;i<flakes;i++) {
				// flakes drawn scaled by their size percentage, drifting with the device tilt
				canvas.drawBitmap(snowflake, null, new Rect((int)sx[i], (int)sy[i], (int)sx[i] + snowflake.getWidth() * ssize[i]/100 , (int)sy[i] + snowflake.getWidth() * ssize[i]/100), p);
				// Speed scales with size/20, so a 60% flake moves three times as far as a 20% one;
				// e.g. size 40 with acc[1]+acc[2] = 7 moves 2 px per frame.
				sx[i] += ((ssize[i])/20.0f) * ((acc[1] + acc[2]) / 7.0f);
				sy[i] += ((ssize[i])/20.0f) * (acc[0] / 6.0f);
				// Wrap-around: a flake passing 30 px beyond one edge reappears just outside the
				// opposite edge, offset by its drawn size (bitmap width 100 at 50% resets to -50),
				// so the field never empties.
				if(sx[i] > windowWidth+30) sx[i] = -snowflake.getWidth() * ssize[i]/100;
				if(sx[i] < -snowflake.getWidth() * ssize[i]/100) sx[i] = windowWidth+30;
				if(sy[i] > windowHeight+30) sy[i] = -snowflake.getWidth() * ssize[i]/100;
				if(sy[i] < -snowflake.getWidth() * ssize[i]/100) sy[i] = windowHeight+30;
			}
			
			
		}
		

		// Restores full opacity after the faint flakes so the buttons are not drawn translucent.
		p.setAlpha(255);

		// get geometrical metrics of a normal texsize
		TextPaint tp = new TextPaint();
		tp.setTextSize(textScale100 * 40 / 100);
		Rect bounds = new Rect();
		// The height of "G" at the 40% title size is used later to centre the quick-game title on
		// its strip.
		tp.getTextBounds("G", 0, 1, bounds);
		
		// The width is split into sevenths: the quick-game title is centred in the left 2/7 and
		// the setup title in the right 2/7, with the buttons between them.
		float p1startpos = (windowWidth * 2 / 7);
		float startarrows = (windowWidth * 5 / 7);

		
		p.setAntiAlias(true);
		
		int number = 4;
		int top = 20;
		int bottom = 20;
		int space = 6;
		// Button side is the smaller of half the middle strip less 18 and a quarter of the usable
		// height; e.g. an 800x480 window gives (571-228-18)/2 = 162 and 410/4 = 102, so scale =
		// 102.
		int scaleLeft = (int)((startarrows-p1startpos-18) / 2 );
		int scaleTop = (windowHeight - top - bottom - 30);
		int scale = Math.min(scaleLeft, scaleTop / number);
		
		int centerRows = windowWidth / 2;
		// Shifts the column left of centre; with scale 102 on an 800-wide window, left = 400 - 85
		// = 315.
		int left = centerRows - scale*5/6;
		// Vertically centres four buttons plus three 6 px gaps (18); for 480 high and scale 102,
		// top2 = 240 - 213 = 27.
		int top2 = (windowHeight + top - bottom ) / 2 - (4 * scale + 18) / 2;
		
		int moveUpFree = 0;
		int currentpos = 0;
		
		if(!isPro()) {
			// In the non-pro version the whole button column is drawn 20 px (scaled) further left.
			moveUpFree = (int)((20 * pixelScale));
		}
			
		
		
		// Buttons labelled 4 down to 1 are stacked from top2; currentpos advances even for skipped
		// buttons, so each label keeps a fixed slot.
		for (int i=0;i<number;i++) {

			// Non-pro never draws label 1 and draws label n only when maxFreePlayers() >= n and is
			// above 2; with maxFreePlayers() = 3, labels 3 and 2 appear, and with 2 none do.
			if(isPro() == true || (i != 3 && maxFreePlayers() >= 4-i && maxFreePlayers() > 2)) {
				drawPlayerButtons(number-i, left - moveUpFree, top2+currentpos, canvas, p, scale);
			}
		
			currentpos += space + scale; 
		}

		// The difficulty button sits 7/8 scale right of the column when the shop buttons are
		// shifted, otherwise 5/4 scale.
		if(isPro() || shiftShopButtons() == true) {
			if (this.shiftShopButtons() == true) {
				drawDifficultyButton((int)(left+scale*7/8), top2, canvas, p, scale);
			} else {
				drawDifficultyButton((int)(left+scale*5/4), top2, canvas, p, scale);
			}

		}		
		
		// The lock icon is half a button square, a quarter scale left of the column top; its
		// rectangle goes to setLockCoords so touches can find it.
		if (this.isTwoPlayerVersion() == true && this.showLock() && !isPro() && !shiftShopButtons() ) {
			canvas.drawBitmap(lock, new Rect(0,0,lock.getWidth(), lock.getHeight()), new RectF((int)(left-scale*1/4),top2, (int)(left-scale*1/4 + scale/2), top2+scale/2), p);
			setLockCoords((int)(left-scale*1/4),top2, (int)(left-scale*1/4 + scale/2), top2+scale/2);
		}
		
		
		
		// Gets 1.5 times the button size, so the shop and preview column is 3/4 of a button wide.
		if (isTwoPlayerVersion() == true && !isDemo() && !isPro()) {
			// draw the shop and preview buttons
			drawAdAndShop(left + 6 * scale / 4, top2, canvas, p, scale * 3 / 2, windowWidth, windowHeight);
		}
		
    	// A value of -1 hides the online button; any other value is shown after its second label.
    	if(getMoaiServerMode() != -1) {
			drawOnline((int)(p1startpos + 10 * pixelScale), top2, canvas, p, scale * 3 / 2, windowWidth, windowHeight);			
			
    	}
		
		int gr = 0;
    	String server_message = getUpdateMessage();
		// The 270-degree rotation stays in effect for the rest of draw: text x -windowHeight/2
		// maps to the vertical screen centre and text y becomes the horizontal screen position.
		canvas.rotate(270,0,0);

    	if(server_message.length() > 0 && !isFirstStart()) {

			// Milliseconds/20 modulo 100, folded to a 0..50..0 triangle, gives a two-second pulse
			// that darkens the orange's red and green by up to 50.
			gr = Math.abs((int)(System.currentTimeMillis()/20))%100;	
			if(gr > 50) gr = 100 - gr;

			int orange = Color.rgb(255-gr,165-gr,0);
			
			p.setColor(orange);
			p.setTextSize(15);
			p.setTextAlign(Paint.Align.CENTER);
			p.setFakeBoldText(true);
			

			// y = 15 + p1startpos places the message just right of the quick-game strip.
			canvas.drawText(server_message, -windowHeight / 2, 15 + p1startpos, p);
		}
		
		p.setColor(Color.WHITE);

		p.setTextSize(textScale100 * 40 / 100);
		p.setTextAlign(Paint.Align.CENTER);
		p.setColor(darkdarkish);
		p.setFakeBoldText(true);
		p.setColor(Color.WHITE);
		
		// Centred in the left strip; half the "G" height lowers the baseline so the glyphs centre
		// on the strip middle.
		canvas.drawText( "" + res.getText(R.string.menu_quick), -windowHeight / 2, p1startpos / 2f + bounds.height() / 2,
				p);
	
		
		int scalevar = textScale100 * 40 / 100;
		tp.setTextSize(scalevar );
		String tex = res.getString(R.string.menu_setup);
		tp.getTextBounds(tex, 0, tex.length(), bounds);
		
		// Shrinks the setup title until it fits the screen height less 5, the length rotated text
		// runs along; scalevar is decremented after each measure, so the final size is one below
		// the first that fits.
		while(bounds.width() > windowHeight - 5) {
			tp.setTextSize(scalevar);
			tp.getTextBounds(tex, 0, tex.length(), bounds);
			scalevar--;
		}
		
		p.setTextSize(scalevar);

		// Centred in the right strip, using the height just measured for the setup title.
		canvas.drawText("" + res.getText(R.string.menu_setup), -windowHeight / 2, windowWidth - p1startpos / 2f
				+ bounds.height() / 2, p);
		

		
		p.setTextSize(textScale100 * 40 / 100);
		
    	p.setColor(Color.rgb(30,30,30));	
		p.setFakeBoldText(true);
		
		// The non-pro title is drawn only when maxFreePlayers() is 2, the case in which the loop
		// above draws no player buttons.
		if (!isDemo()) {
			if (isPro()) {
				
				
				canvas.drawText("" + res.getText(R.string.app_name4), -windowHeight / 2,
						p1startpos + bounds.height() * 2.5f / 2, p);
				
			} else {
				if (maxFreePlayers() == 2) {
					canvas.drawText("" + res.getText(R.string.app_name), -windowHeight / 2, windowWidth / 2, p);

				}
			}
		}

		// One-player hint at 12% size in the left strip, its wording chosen by
		// hasInternetHighscores().
		if (getPlayerCount() == 1) {

				p.setTextSize(textScale100 * 12 / 100);
				p.setFakeBoldText(false);
				
				if(hasInternetHighscores() == true) {
					canvas.drawText("" + res.getText(R.string.menu_quick_singleplayer), -windowHeight / 2, 4 * p1startpos / 5f, p);
				} else {
					canvas.drawText("" + res.getText(R.string.menu_quick_singleplayer_nohs), -windowHeight / 2, 4 * p1startpos / 5f, p);
				}

    	}
		
	}
	
	/**
	 * Draws one square button labelled i: a black square 1 px larger acts as the border, filled
	 * darkish when i equals the current player count and mediumdarkish otherwise. The label is
	 * drawn after rotate(-90) about the top-left corner, so local x -scale/2 lands on the button's
	 * vertical middle; rotate(90) at the end undoes it instead of save/restore. The selected
	 * button also shows a white player caption near its right edge and lifts the number by 5.
	 */
	private void drawPlayerButtons(int i, int left, int top, Canvas canvas, Paint p, int scale) {
		p.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(left - 1, top - 1, left + scale + 1, top + scale + 1), 5 * pixelScale, 5 * pixelScale,
				p);

		if (getPlayerCount() == i) {
			p.setColor(darkish);
		} else {
			p.setColor(mediumdarkish);
		}
		
		
		canvas.drawRoundRect(new RectF(left, top, left + scale, top + scale), 5 * pixelScale, 5 * pixelScale, p);
		
		p.setTextAlign(Paint.Align.CENTER);
    	canvas.rotate(-90, left, top );

		int down = 0;
		
		if (getPlayerCount() == i) {
			p.setColor(Color.WHITE);
			p.setTextSize(textScale100 * 15 / 100);
			
			down = 5;
			// Any language string other than "en" gets a smaller caption, 13% instead of 15%.
			if(!res.getText(R.string.language).equals("en")) 
				p.setTextSize(textScale100 * 13 / 100);
			
			canvas.drawText(res.getString(R.string.menu_player), left - scale / 2, top + scale - 7, p);
		} else {
			p.setColor(Color.GRAY);
		}

		p.setTextSize(textScale100 * 40 / 100);
		TextPaint tp = new TextPaint();
		tp.setTextSize(textScale100 * 40 / 100);
		Rect bounds = new Rect();
		tp.getTextBounds("3", 0, 1, bounds);

		// Half the digit height is added so the number centres on the button; down lifts it clear
		// of the caption.
		canvas.drawText("" + i, left - scale / 2, top + scale / 2 + bounds.height() / 2 - down, p);
		// Undoes the rotation; without it the rest of draw would run on a canvas still turned by
		// -90 degrees.
		canvas.rotate(90, left, top);
	}


	/**
	 * Draws the tall difficulty button, half a button wide and 2*scale+5 high, and registers that
	 * area through setDifficultyCoords. The label is entry getDifficulty() of the difficulties
	 * array, so that value must be a valid index. In the rotated frame, x = left - scale - 2.5
	 * maps to the middle of the 2*scale+5 height and y offset scale/4 to the middle of the
	 * half-scale width.
	 */
	private void drawDifficultyButton(int left, int top, Canvas canvas, Paint p, int scale) {
		int linelen = 5;
		
		// the label is drawn on a canvas rotated by -90 degrees
		
		p.setColor(Color.BLACK);
		// save/restore brackets the rotation applied for the label.
		canvas.save();
		
		canvas.drawRoundRect(new RectF(left - 1, top - 1, left + scale / 2 + 1, top + scale * 2 + linelen + 1), 5 * pixelScale,
				5 * pixelScale, p);
		
		setDifficultyCoords(left, top, left + scale / 2, top + scale * 2 + linelen);

		if (isPro()) {
			p.setColor(darkish);
		} else {
			p.setColor(mediumdarkish);
		}
		
		canvas.drawRoundRect(new RectF(left, top, left + scale / 2, top + scale * 2 + linelen), 5 * pixelScale, 5 * pixelScale,
				p);
		p.setTextAlign(Paint.Align.CENTER);
    	canvas.rotate(-90, left, top );
		p.setColor(isPro() ? Color.WHITE : Color.GRAY);
		int num = 0;
		
		if(isPro()) p.setTextSize(textScale100 * 15 / 100);
		
		p.setTextSize(textScale100 * 22 / 100);
		TextPaint tp = new TextPaint();
		tp.setTextSize(textScale100 * 22 / 100);
		Rect bounds = new Rect();
		tp.getTextBounds("3", 0, 1, bounds);
		canvas.drawText(res.getStringArray(R.array.difficulties)[getDifficulty()], left - scale - 2.5f, top + scale / 4 + bounds.height() / 2 - num, p);
		canvas.restore();
	}

	/**
	 * Draws the online button in the upper half of the screen height, from margin to
	 * windowHeight/2 - margin, scale/2+1 wide, as a fill plus a black outline. Both labels are
	 * drawn after rotating about (left, windowHeight/2): x offset windowHeight/4 lands on the
	 * middle of that upper half, and the two lines sit 10 px (scaled) either side of the button's
	 * centre line.
	 */
	private void drawOnline(int left, int top, Canvas canvas, Paint p, int scale, int windowWidth, int windowHeight) {
		// save the canvas. this is mandatory as all drawings are made at -90° rotation
		canvas.save();

		int margin = (int)(10 * pixelScale);
		p.setColor(darkish);
		p.setFakeBoldText(true);
		p.setStyle(Paint.Style.FILL);
		
		canvas.drawRoundRect(new RectF(left, margin, left + scale / 2 + 1, windowHeight / 2 - margin), 5.0f * pixelScale,
				5.0f * pixelScale, p);
		setLiveCoords(left, margin, left + scale / 2 + 1, windowHeight / 2 - margin);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		
		canvas.drawRoundRect(new RectF(left, margin, left	+ scale / 2 + 1, windowHeight / 2 - margin), 5.0f * pixelScale,
				5.0f * pixelScale, p);

		p.setStyle(Paint.Style.FILL);
    	canvas.rotate(-90, left, windowHeight / 2 );
		int ofs = (int)(System.currentTimeMillis()/20);
		int gr = Math.abs(ofs)%100;
		if(gr > 50) gr = 100 - gr;

		int c = Color.rgb(255-gr,255,255-gr);
		// determine highest text size that fits into the button
    	int maxScale = textScale100 * 20 / 100;

		String text1 = res.getString(R.string.online_playnow);
    	String text2 = res.getString(R.string.online_gamers) ;

		// Uses the smaller Tools.getMaxTextSize result of the two labels over the button length,
		// less 1; the second label is measured with " 10000" so a server value of up to five
		// digits still fits.
		maxScale = Math.min( 
					Tools.getMaxTextSize(text1, (windowHeight / 2 - margin*2), maxScale),
			       	Tools.getMaxTextSize(text2 + " 10000", (windowHeight / 2 - margin*2), maxScale)
		) - 1;
    	
    	text2 += " " + getMoaiServerMode();
		p.setTextSize(maxScale);
		TextPaint tp = new TextPaint();
		tp.setTextSize(maxScale);
		Rect bounds = new Rect();
		tp.getTextBounds("3", 0, 1, bounds);
		
    	p.setColor(Color.WHITE);
    	p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text1, windowHeight / 4 + left, windowHeight / 2 + scale / 4 + bounds.height() / 2 - 10.0f * pixelScale, p);
		canvas.drawText(text2, windowHeight / 4 + left, windowHeight / 2 + scale / 4 + bounds.height() / 2 + 10.0f * pixelScale, p);
		
		p.setColor(Color.RED);
		p.setTextSize(12);
		// Fixed-size tag placed 3/7 of the height along, near the top end of the button.
		canvas.drawText("BETA", windowHeight*3/7 + left, windowHeight / 2 + scale / 4 - 10.0f * pixelScale, p);

		// finally restore the canvas to the old state
		canvas.restore();
		
	}

	/**
	 * Draws the shop button in the upper half of the screen height and the preview button in the
	 * lower half, registering both areas through setShopCoords and setPreviewCoords. Labels are
	 * drawn after rotating about (left, windowHeight/2), so x offsets of +windowHeight/4 and
	 * -windowHeight/4 land on the middles of the upper and lower halves. All four labels share one
	 * text size.
	 */
	private void drawAdAndShop(int left, int top, Canvas canvas, Paint p, int scale, int windowWidth, int windowHeight) {
		// save the canvas. this is mandatory as all drawings are made at -90° rotation
		canvas.save();

		
		int margin = (int)(10 * pixelScale);
		// unlock shop button
		if (GameActivity.unlockShopActive && !GameActivity.pocketchangeActive) {
			p.setColor(Color.rgb(30, 100, 30));
			p.setFakeBoldText(true);
			p.setStyle(Paint.Style.FILL);
			
			canvas.drawRoundRect(new RectF(left, margin, left + scale / 2 + 1, windowHeight / 2 - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);
			setShopCoords(left, margin, left + scale / 2 + 1, windowHeight / 2 - margin);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(left, margin, left	+ scale / 2 + 1, windowHeight / 2 - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);

		}
		
		// With pocketchange active, the same touch area is registered without drawing a box there,
		// and the pocketChangeBitmap is shown instead.
		if(GameActivity.pocketchangeActive) {
			setShopCoords(left, margin, left + scale / 2 + 1, windowHeight / 2 - margin);
		}

		// Under this condition the preview button is widened by 20 px and moved 10 px left
		// (scaled) and filled light grey; the int compound assignments truncate the float results.
		if (res.getString(R.string.language).equals("de") && computerbildAktion() == true) {
			
			scale += 20.0f * pixelScale;
			left -= 10.0f * pixelScale;

			p.setColor(Color.rgb(200, 200, 200));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(left, windowHeight / 2  + margin, left + scale / 2 + 1, windowHeight - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);
			setPreviewCoords(left, windowHeight / 2 + margin, left + scale / 2 + 1, windowHeight - margin);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(left, windowHeight / 2 + margin, left	+ scale / 2 + 1, windowHeight - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);
		
		} else {
		
			p.setColor(Color.rgb(30, 30, 100));
			p.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(left, windowHeight / 2  + margin, left + scale / 2 + 1, windowHeight - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);
			setPreviewCoords(left, windowHeight / 2 + margin, left + scale / 2 + 1, windowHeight - margin);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(left, windowHeight / 2 + margin, left	+ scale / 2 + 1, windowHeight - margin), 5.0f * pixelScale,
					5.0f * pixelScale, p);
			
		}
		
		p.setStyle(Paint.Style.FILL);
		
    	canvas.rotate(-90, left, windowHeight / 2 );
		int ofs = (int)(System.currentTimeMillis()/20);
		int gr = Math.abs(ofs)%100;
		if(gr > 50) gr = 100 - gr;

		// Green-white pulse on the same two-second triangle used for the server message.
		int c = Color.rgb(255-gr,255,255-gr);
		

		// determine highest text size that fits into the buttons
    	int maxScale = textScale100 * 20 / 100;

		String text1 = res.getString(R.string.menu_shop_top);
    	String text2 = res.getString(R.string.menu_shop_bottom) ;

    	String text3 = res.getString(R.string.menu_preview);
    	String text4 = res.getString(R.string.app_name4);

		
		// Here a bitmap fills the preview area instead of text; its rect spans
		// left-windowHeight/2+margin to left-margin, i.e. the lower half.
		if(res.getString(R.string.language).equals("de") && computerbildAktion()) {
			Bitmap b = BitmapFactory.decodeResource(res, R.drawable.computerbildbutton);
			canvas.drawBitmap(b, new Rect(0,0,b.getWidth(),b.getHeight()),new Rect(left - windowHeight / 2  + margin + 1,windowHeight / 2 + 1,left - margin - 1,windowHeight / 2 + scale / 2 - 1), p);	
		} else {
			
			if(!isFacebookModeActivated()) {
				
				// When isFacebookModeActivated() is false, every other 14-second period swaps the
				// preview labels and shows the fb_like bitmap.
				if(Math.abs((int)(System.currentTimeMillis()/14000)%2) == 0) {
					text3 = res.getString(R.string.menu_facebook_short_top);
					text4 = res.getString(R.string.menu_facebook_short_bottom);
					Bitmap b = BitmapFactory.decodeResource(res, R.drawable.fb_like);
					canvas.drawBitmap(b, left - windowHeight * 4/8, windowHeight / 2 - scale / 4, p);
				}
			}

			
		}
		
		// The minimum over all four labels, less 1, so shop and preview text share one size that
		// fits the button length.
		maxScale = Math.min(
					Math.min( 
							Tools.getMaxTextSize(text1, (windowHeight / 2 - margin*2), maxScale),
					       	Tools.getMaxTextSize(text2, (windowHeight / 2 - margin*2), maxScale)
					),
				    Math.min(
				    		Tools.getMaxTextSize(text3, (windowHeight / 2 - margin*2), maxScale),
				    		Tools.getMaxTextSize(text4, (windowHeight / 2 - margin*2), maxScale)
				    )
		) - 1;
    	
		p.setTextSize(maxScale);
		TextPaint tp = new TextPaint();
		tp.setTextSize(maxScale);
		Rect bounds = new Rect();
		tp.getTextBounds("3", 0, 1, bounds);
		
		// Text is drawn only when the shop box itself was drawn above.
		if (GameActivity.unlockShopActive && !GameActivity.pocketchangeActive) {
	    	p.setColor(Color.GRAY);
			p.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text1, windowHeight / 4 + left, windowHeight / 2 + scale / 4 + bounds.height() / 2 - 10.0f * pixelScale, p);
	    	p.setColor(c);
			canvas.drawText(text2, windowHeight / 4 + left, windowHeight / 2 + scale / 4 + bounds.height() / 2 + 10.0f * pixelScale, p);
		}
			
		if (GameActivity.pocketchangeActive && pocketChangeBitmap != null) {
			
			int wiggle = 0;
			if(this.wigglePC == true) {
			}
			
			// Positive x offsets in the rotated frame land in the upper, shop half, beside the
			// registered touch area.
			canvas.drawBitmap(pocketChangeBitmap, new Rect(0, 0, pocketChangeBitmap.getWidth(), pocketChangeBitmap.getHeight()), new Rect(left + scale - margin - wiggle, windowHeight / 2 + 1, left + scale * 3/2 - 1 - margin - wiggle, windowHeight / 2 + scale / 2 - 1), p);
		}
		
		// This is the negation of the condition above, so text is drawn only when no bitmap
		// replaced it.
		if(!res.getString(R.string.language).equals("de") || computerbildAktion() == false) {

			p.setTextSize(maxScale);
	    	p.setColor(Color.GRAY);
			p.setTextAlign(Paint.Align.CENTER);
			// x = left - windowHeight/4 places both preview lines in the middle of the lower half.
			canvas.drawText(text3, left - windowHeight / 4, windowHeight / 2 + scale / 4 + bounds.height() / 2 - 10.0f * pixelScale, p);

	    	p.setColor(c);
			canvas.drawText(text4, left - windowHeight / 4, windowHeight / 2 + scale / 4 + bounds.height() / 2 + 10.0f * pixelScale, p);

		}
		
		// finally restore the canvas to the old state
		canvas.restore();


	}
	
	/**
	 * Draws a tall button with the same geometry as the difficulty button and a two-line label
	 * chosen by time; the bitmap and text use the canvas rotated by -90 degrees inside
	 * save/restore.
	 */
	private void drawAd(int left, int top, Canvas canvas, Paint p, int scale) {

    	String text1 = "";
    	String text2 = "";
		
		int linelen = 5;
		
		p.setColor(Color.BLACK);
		canvas.save();
		
		canvas.drawRoundRect(new RectF(left - 1, top - 1, left + scale / 2 + 1, top + scale * 2 + linelen + 1), 5.0f, 5.0f,
				p);

		p.setColor(mediumdarkish);
		canvas.drawRoundRect(new RectF(left, top, left + scale / 2, top + scale * 2 + linelen), 5.0f, 5.0f, p);
		p.setTextAlign(Paint.Align.CENTER);
    	canvas.rotate(-90, left, top );
		int num = 8;
		
		int ofs = (int)(System.currentTimeMillis()/20);
		int gr = Math.abs(ofs)%100;
		if(gr > 50) gr = 100 - gr;

		int c = Color.rgb(255-gr,255,255-gr);
		p.setColor(c);

		p.setTextSize(textScale100 * 20 / 100);
		TextPaint tp = new TextPaint();
		tp.setTextSize(textScale100 * 20 / 100);
		Rect bounds = new Rect();
		tp.getTextBounds("3", 0, 1, bounds);
		
		text1 = res.getString(R.string.menu_proonly_button);
    	text2 = res.getString(R.string.menu_proonly) ;

		// Cycles t through 0..6, changing every 7 seconds.
		int t = Math.abs((int)(System.currentTimeMillis()/7000))%7;
		
		// When isFacebookModeActivated() is false, every other 14-second period forces case 7; the
		// others keep the 7-second cycle.
		if(!isFacebookModeActivated()) {
			if(Math.abs((int)(System.currentTimeMillis()/14000))%2 == 0)
				t = 7;
			else {
				t = Math.abs((int)(System.currentTimeMillis()/7000))%7;
			}
		}
		
		// On the first start case 7 always wins.
		if(this.isFirstStart()) {
			t = 7;
		}
		
		switch(t) {
		case 0:
			text1 = res.getString(R.string.menu_proonly_button1);
	    	text2 = res.getString(R.string.menu_proonly1) ;
			break;
		case 1:
			text1 = res.getString(R.string.menu_proonly_button2);
	    	text2 = res.getString(R.string.menu_proonly2) ;
			break;
		case 2:
			text1 = res.getString(R.string.menu_proonly_button3);
	    	text2 = res.getString(R.string.menu_proonly3) ;
			break;
		case 3:
			text1 = res.getString(R.string.menu_proonly_button4);
	    	text2 = res.getString(R.string.menu_proonly4) ;
			break;
		case 4:
			text1 = res.getString(R.string.menu_proonly_button5);
	    	text2 = res.getString(R.string.menu_proonly5) ;
			break;
		case 5:
			text1 = res.getString(R.string.menu_proonly_button6);
	    	text2 = res.getString(R.string.menu_proonly6) ;
			break;
		case 6:
			text1 = res.getString(R.string.menu_proonly_button7);
	    	text2 = res.getString(R.string.menu_proonly7) ;
			break;
		case 7:
			text1 = res.getString(R.string.menu_proonly_button8);
	    	text2 = res.getString(R.string.menu_proonly8) ;
	    	Bitmap b = BitmapFactory.decodeResource(res, R.drawable.fb_like);
			// Case 7 also draws the fb_like bitmap beside the text.
			canvas.drawBitmap(b, left - scale * 2 - 10, top - 20, p);
			break;
		}
		
		
		// Same placement as the difficulty label, lifted by num (8).
		canvas.drawText(text1, left - scale - 2.5f, top + scale / 4 + bounds.height() / 2 - num, p);

    	p.setColor(Color.GRAY);
		p.setTextSize(textScale100 * 14 / 100);
		// Second line in grey at 14% size, 10 px (scaled) below the first.
		canvas.drawText(text2, left - scale - 2.5f, top	+ scale / 4 + bounds.height() / 2 + 10.0f * pixelScale, p);
		
		canvas.restore();

	}

	
	
}
