/*
 * Shows the lobby for a server-run live game and lets a player toggle readiness to join it. Each
 * frame, draw reads the server mode and the elapsed server seconds, picks the status line, the
 * button label and an optional countdown, and draws them sideways after rotating the canvas.
 * Touching box 1 or 4 flips readyToJoin; while it is set, each frame polls the remaining live time
 * and calls joinLiveGame once that exceeds 11800. timerFinished only re-arms a 5000 ms timer.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class LiveMenu extends GameMode {

	/**
	 * Reset only by init; when nonzero, the phase after 120 s shows the stats text instead of the
	 * preparation countdown.
	 */
	private int finishedGamesNow = 0;

	private int timertextboxwidth = 0;
	
	private boolean readyToJoin = false;
	
	@Override
	public void init(ArrayList<String> introStrings) {
		finishedGamesNow = 0;
	}
	
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		// Either outer box toggles readiness in any server state, but the waiting label appears
		// only when the mode is not -1.
		if (p1touched || p4touched)
			readyToJoin = !readyToJoin;
	}
	
	public void timerFinished() {
		timer(5000, true);
	}
	
	public void draw (Canvas canvas, int x_size, int y_size, boolean onCreate) {

		long server_special = getMoaiServerMode();
		int server_seconds = getMoaiServerSeconds();
		String textString = "";
		String button1Text = "";
		int timerCount = 0;
		boolean enable_join = false;
		boolean showTimer = false;
		// A mode of -1 shows the no-game text. Below 120 s the join countdown runs to 120, e.g. 95
		// s shows 25. After that, while no game has finished, the preparation countdown runs to
		// 150, e.g. 130 s shows 20.
		if (server_special == -1) {
			textString = "Sorry, no game running :(";
			button1Text = "Can't join";
		} else if (server_seconds < 120) {
			textString = res.getText(R.string.online_joinnow) + "";
			button1Text = "Join Game Now!";
			enable_join = true;
			timerCount = 120 - server_seconds;
			showTimer = true;
		} else {
			if (finishedGamesNow == 0) {
				textString = "Preparing game";
				button1Text = "Tap to get ready!";
				showTimer = true;
				timerCount = 150 - server_seconds;
			} else {
				textString = "(Showing stats)";
				button1Text = "Tap to get ready!";
			}
		}
		
		if (server_special != -1 && readyToJoin)
			button1Text = "Please wait, joining ...";
		
		// Boxes 1 and 2 and the center start dark; box 1 lightens when joining is open and turns
		// green once the player is ready, and boxes 3 and 4 are drawn white.
		p1c = p2c = centerColor = darkdarkish;
		
		if (enable_join)
			p1c = darkish;
		
		if (readyToJoin)
		{
			p1c = Color.GREEN;
			int remaining = getLiveRemainingTime();
			Tools.log("remaining time: " + remaining);
			if (remaining > 11800)
				joinLiveGame();
		}

		super.draw(canvas, x_size, y_size, onCreate);
		
		renderBoxes(p1c, p2c, Color.WHITE, Color.WHITE, centerColor, canvas);
		
		Paint wp = new Paint();
		wp.setAntiAlias (true);
		wp.setAlpha(255);
		TextPaint tp = new TextPaint();
		tp.setTextSize(40 * textScale100 / 100);
		Rect textRect = new Rect();
		tp.getTextBounds("G", 0, 1, textRect);
		
		float x1 = x_size * 2 / 7, x2 = x_size * 5 / 7;
		wp.setAntiAlias(true);
		// After a 270 degree rotation about the origin, a drawText point (X, Y) lands at screen
		// (Y, -X), so X = -y_size / 2 is the vertical center and Y sets the horizontal position,
		// with text running along the screen height.
		canvas.rotate(270,0,0);
		wp.setColor(Color.WHITE);
		wp.setTextSize(20  * textScale100 / 100);
		wp.setTextAlign(Paint.Align.CENTER);
		wp.setColor(darkdarkish);
		
		wp.setFakeBoldText(true);
		wp.setColor(Color.WHITE);
		
		int textSize = 40 * textScale100 / 100;
		tp.setTextSize(textSize);
		tp.getTextBounds(textString, 0, textString.length(), textRect);
		// The size shrinks one step per pass until the status fits within two thirds of the screen
		// height; because of the post-decrement, textSize ends one below the last size measured.
		while (textRect.width() > y_size * 2 / 3)
		{
			tp.setTextSize(textSize--);
			tp.getTextBounds(textString, 0, textString.length(), textRect);
		}
		wp.setTextSize(textSize);

		canvas.drawText(textString, -y_size / 2, x_size - 3f * x1 / 4 + textRect.height() / 2, wp);
		
		textSize = 40 * textScale100 / 100;
		tp.setTextSize(textSize);
		tp.getTextBounds(button1Text, 0, button1Text.length(), textRect);

		while (textRect.width() > y_size * 5 / 6)
		{
			tp.setTextSize(textSize--);
			tp.getTextBounds(button1Text, 0, button1Text.length(), textRect);
		}
		wp.setTextSize(textSize);
		
		canvas.drawText(button1Text, -y_size / 2, x_size - 2f * x1 / 5 + textRect.height() / 2, wp);
		
		wp.setTextSize(40 * textScale100 / 100);
		wp.setColor(Color.rgb(30,30,30));
		wp.setFakeBoldText(true);
		
		if (!isDemo())
		{
			if (isPro())
				canvas.drawText(res.getText(R.string.app_name4) + "", -y_size / 2, x1 + textRect.height() * 2.5f / 2, wp);
			else if (maxFreePlayers() == 2)
				canvas.drawText(res.getText(R.string.app_name) + "", -y_size / 2, x_size / 2, wp);
		}
		
		long comp_mode = getMoaiServerMode();
		
		
		if (showTimer)
		{
			
			textSize = 40 * textScale100 / 100;
			tp.setTextSize(textSize);
			// "128" is measured only to fix the digit size and, through recheight, the height of
			// the box.
			textString = "128"; // the fewer chars, the larger the text
			tp.getTextBounds(textString, 0, textString.length(), textRect);
	
			// shrink the text until it fits into the timer box
			while (textRect.width() > y_size / 4 - 30 * pixelScale)
			{
				tp.setTextSize(textSize--);
				tp.getTextBounds(textString, 0, textString.length(), textRect);
			}
			
			// The box width is set once, then eases toward the width of a sample with the
			// countdown's digit count, growing by 10 per frame when it is more than 2 too narrow
			// and shrinking by 2 when it is more than 2 too wide, so digit changes animate.
			if (timertextboxwidth == 0)
				timertextboxwidth = (int) (y_size / 4 - 10 * pixelScale);
			
			float recheight = textRect.height();
			
			textString = "100";
			if (timerCount < 100) textString = "80";
			if (timerCount < 10) textString = "8";
			
			tp.getTextBounds(textString, 0, textString.length(), textRect);
			int boxwidth = (int) (20 * pixelScale + textRect.width());
			if (boxwidth > timertextboxwidth + 2)
				timertextboxwidth += 10;
			else if (boxwidth < timertextboxwidth - 2)
				timertextboxwidth -= 2;
			
			wp.setColor(darkish);
			RectF timerBox = new RectF(-timertextboxwidth - 10 * pixelScale, x2 - 30 * pixelScale - recheight, 
					-10 * pixelScale, x2 - 10 * pixelScale);
			canvas.drawRoundRect(timerBox, 5 * pixelScale, 5 * pixelScale, wp);
	
			wp.setColor(Color.BLACK);
			wp.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(timerBox, 5 * pixelScale, 5 * pixelScale, wp);
			wp.setStyle(Paint.Style.FILL);
			
			// The blue tint comes from the server mode, e.g. 1400 gives 400 / 4 = 100 and the
			// color rgb(100, 100, 250).
			int col = (int) ((comp_mode % 1000) / 4);
			wp.setTextSize(textSize);
			wp.setColor(Color.rgb(col, col, 250)); // strong blue
			wp.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(timerCount + "", -20 * pixelScale, x2 - 20 * pixelScale, wp);
		}
		
		
		// The score reuses wp's last settings: dark grey and centered, or tinted, right-aligned
		// and at the timer size when the countdown was drawn.
		canvas.drawText("Score: " + getScore(1), -y_size / 2, x_size / 2, wp);
	}
	
}
