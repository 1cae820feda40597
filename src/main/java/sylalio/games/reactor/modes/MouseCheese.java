/*
 * Runs a timed maze puzzle: each round fills a 4×4 grid of tiles, each tile joining its six edge
 * gates in three pairs, and puts a mouse on one left-edge row and cheese on one right-edge row.
 * createMaze rebuilds the grid until isGoodMaze finds a long enough left-to-right path, then
 * either keeps the cheese at that path's true exit or moves it to a random row or to a second
 * path's exit. It reports which case occurred. timerFinished turns that result into game state 11
 * (true exit) or 1 (moved). draw renders the grid a quarter turn rotated with the bitmaps loaded
 * in init, so init must run before draw.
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

public class MouseCheese extends GameMode {
	
	/**
	 * Images indexed by type: 0–14 the fifteen gate pairings, 15–16 top and bottom border, 17
	 * cheese, 18 mouse, 19–20 empty left and right edge, 21–24 corners.
	 */
	private Bitmap[] bitmaps;
	
	private int gridX = 4;
	private int gridY = 4;
	/**
	 * Per cell, six gate numbers read as three pairs (positions 0–1, 2–3, 4–5); gates 1–6 are
	 * left, top-left, top-right, right, bottom-right, bottom-left.
	 */
	private int[][][] maze = new int[gridX][gridY][6];
	/**
	 * Left-edge row where the mouse is drawn and right-edge row where the cheese is drawn;
	 * createMaze may overwrite mazeOut after checking.
	 */
	private int mazeIn = 0;
	private int mazeOut = 0;
	/**
	 * Exit row of the second path chosen in isGoodMaze, used when the cheese is moved to that
	 * path's exit.
	 */
	private int fakeMazeOut = 0;
	private int roundDelay = 3000;
	
	/**
	 * Keeps the pixelScale rescale in draw to a single pass, since repeating it would compound the
	 * scaling.
	 */
	private boolean scaled = false;
	
	public MouseCheese() {
	}
	public void touched(boolean p1, boolean p2, boolean p3, boolean p4) {
		super.touched(p1, p2, p3, p4);
	}
	
	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
				
		// indexnr relates to tile type
		bitmaps = new Bitmap[25];
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.m0);
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.m1);
		bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.m2);
		bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.m3);
		bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.m4);
		bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.m5);
		bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.m6);
		bitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.m7);
		bitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.m8);
		int bwidth = bitmaps[0].getWidth();
		int bheight = bitmaps[0].getHeight();
		// A negative height mirrors the image vertically, so 9–14 are upside-down copies of 3–8 at
		// the same size.
		bitmaps[9] = Bitmap.createScaledBitmap(bitmaps[3], bwidth, -bheight, false);
		bitmaps[10] = Bitmap.createScaledBitmap(bitmaps[4], bwidth, -bheight, false);
		bitmaps[11] = Bitmap.createScaledBitmap(bitmaps[5], bwidth, -bheight, false);
		bitmaps[12] = Bitmap.createScaledBitmap(bitmaps[6], bwidth, -bheight, false);
		bitmaps[13] = Bitmap.createScaledBitmap(bitmaps[7], bwidth, -bheight, false);
		bitmaps[14] = Bitmap.createScaledBitmap(bitmaps[8], bwidth, -bheight, false);
		
		bitmaps[15] = BitmapFactory.decodeResource(res, R.drawable.m9);
		bwidth = bitmaps[15].getWidth();
		bheight = bitmaps[15].getHeight();
		bitmaps[16] = Bitmap.createScaledBitmap(bitmaps[15], bwidth, -bheight, false);
		bitmaps[17] = BitmapFactory.decodeResource(res, R.drawable.mcheese);
		bitmaps[18] = BitmapFactory.decodeResource(res, R.drawable.mmouse);
		bitmaps[19] = BitmapFactory.decodeResource(res, R.drawable.mnothing);
		bwidth = bitmaps[19].getWidth();
		bheight = bitmaps[19].getHeight();
		// Mirrored horizontally for the right-edge column.
		bitmaps[20] = Bitmap.createScaledBitmap(bitmaps[19], -bwidth, bheight, false);
		
		bitmaps[21] = BitmapFactory.decodeResource(res, R.drawable.m10);
		bwidth = bitmaps[21].getWidth();
		bheight = bitmaps[21].getHeight();
		bitmaps[22] = Bitmap.createScaledBitmap(bitmaps[21], bwidth, -bheight, false);
		// Corner variants for the four corners: 22 flipped vertically, 23 both ways, 24
		// horizontally.
		bitmaps[23] = Bitmap.createScaledBitmap(bitmaps[21], -bwidth, -bheight, false);
		bitmaps[24] = Bitmap.createScaledBitmap(bitmaps[21], -bwidth, bheight, false);
		
		// Round length in milliseconds per difficulty; any other value keeps 3000.
		switch(getDifficulty()) {
		case 0: roundDelay = 8000; break;
		case 1: roundDelay = 5000; break;
		case 2: roundDelay = 3000; break;
		case 3: roundDelay = 2000; break;
		}
	}
	
	/**
	 * An exact, ordered match works because buildMaze writes each pairing in one canonical order.
	 */
	private boolean matchesConnection(int[] conn, int c0, int c1, int c2, int c3, int c4, int c5) {
		if (conn[0] == c0 && conn[1] == c1 && conn[2] == c2 && conn[3] == c3 && conn[4] == c4 && conn[5] == c5)
			return true;
		return false;
	}
	
	/**
	 * Example: {1,4,2,5,3,6} joins left–right, top-left–bottom-right and top-right–bottom-left and
	 * selects bitmap 1.
	 */
	private void putTile(int ix, int iy, int[] conn, Canvas cv) {
		int bnr = -1;
		if (matchesConnection(conn, 1,2,3,4,5,6))
			bnr = 4;
		if (matchesConnection(conn, 1,2,3,5,4,6))
			bnr = 3;
		if (matchesConnection(conn, 1,2,3,6,4,5))
			bnr = 5;
		
		if (matchesConnection(conn, 1,3,2,4,5,6))
			bnr = 8;
		if (matchesConnection(conn, 1,3,2,5,4,6))
			bnr = 7;
		if (matchesConnection(conn, 1,3,2,6,4,5))
			bnr = 6;
		
		if (matchesConnection(conn, 1,4,2,3,5,6))
			bnr = 2;
		if (matchesConnection(conn, 1,4,2,5,3,6))
			bnr = 1;
		if (matchesConnection(conn, 1,4,2,6,3,5))
			bnr = 0;
		
		if (matchesConnection(conn, 1,5,2,3,4,6))
			bnr = 14;
		if (matchesConnection(conn, 1,5,2,4,3,6))
			bnr = 13;
		if (matchesConnection(conn, 1,5,2,6,3,4))
			bnr = 12;
		
		if (matchesConnection(conn, 1,6,2,3,4,5))
			bnr = 10;
		if (matchesConnection(conn, 1,6,2,4,3,5))
			bnr = 9;
		if (matchesConnection(conn, 1,6,2,5,3,4))
			bnr = 11;
		
		if (bnr == -1)
			Tools.log("oh no, bitmap -1! conn: "+conn[0]+" "+conn[1]+" "+conn[2]+" "+conn[3]+" "+conn[4]+" "+conn[5]+" ");

		cv.drawBitmap(bitmaps[bnr], ix, iy, null);
	}
	
	/**
	 * States 0, 1 and 11 start a new round and reschedule after roundDelay; state 10 returns to 0
	 * after 2000 scaled by speed; any other state goes to 10 after 100 scaled by speed.
	 */
	public void timerFinished() {
		switch (gameState) {
		case 0:{
			if (createMaze())
				setState(11);
			else
				setState(1);
			timer(roundDelay, true);
			break;
		}			
		case 1:{
			if (createMaze())
				setState(11);
			else
				setState(1);
			timer(roundDelay, true);
			break;
		}					
		case 10:{
			setState(0);
			timer((int)(2000*getSpeedFactor()));
			break;
		}
		case 11: {
			if (createMaze())
				setState(11);
			else
				setState(1);
			timer(roundDelay, true);
			break;
		}				
		default: {
			setState(10);
			timer((int)(100*getSpeedFactor()));
			break;
		}
		}
	}
	
	public void draw(Canvas cv, int w, int h, boolean resized) {
		if (resized) {
			//state changed, so let's set up some parameters!
			currentTaskUpper = ""+res.getText(R.string.desc_game_mousecheese);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			this.currentTaskTextSize = 20;
			// French text gets a smaller size.
			if (res.getText(R.string.language).equals("fr"))
				this.currentTaskTextSize = 15;
			middleTextString = "";
		}
		super.draw(cv, w, h, resized);
		
		if (super.getNeedScaling() && !scaled) {
			scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: "+bitmaps[0].getWidth());
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int)(bitmaps[i].getWidth()*pixelScale), (int)(bitmaps[i].getHeight()*pixelScale), true);
			}
		}
		
		 
		super.renderBoxes(p1c, p2c, p3c, p4c, centerColor, cv);
		//Draw state highscore thingie
		if (this.gameState == 11 || this.gameState == 1)
			this.renderScore(gameState, cv);
		
		//Draw maze
		if (maze[0][0][0] != 0) {
			// Reached only after buildMaze has run, since it sets position 0 of every cell to 1
			// while a new array holds zeros.
			Paint p = new Paint();
			p.setAntiAlias(true);
			int bwidth = bitmaps[0].getWidth();
			int bheight = bitmaps[0].getHeight();
			int ewidth = bitmaps[21].getWidth();
			int eheight = bitmaps[21].getHeight();
			// The canvas is rotated below, so the grid's x axis runs along the screen height;
			// roundX and roundY centre it within h and w.
			int roundX = (h-(gridX*bwidth))/2;
			int roundY = (w-(gridY*bheight))/2;
			cv.rotate(-90f, h/2, h/2);
			Tools.log("Maze: "+bwidth+" "+bheight+" "+roundX+" "+roundY);
			// Bounds of -1 and the grid size add a one-tile border ring: corners, mouse or blank
			// on the left, cheese or blank on the right, walls top and bottom.
			for (int i = -1; i <= gridX; i++) {
				for (int j = -1; j <= gridY; j++) {
					if (i==-1 && j==-1) {
						Tools.log("pixelscale: "+pixelScale+" xy: "+(i*bwidth+roundX+30*pixelScale)+" "+(j*bheight+roundY+30*pixelScale));
						cv.drawBitmap(bitmaps[21], roundX-ewidth, roundY-eheight, p);
					} else if (i==-1 && j==gridY)
						cv.drawBitmap(bitmaps[22], roundX-ewidth, j*bheight+roundY, p);
					else if (i==gridX && j==-1) {
						cv.drawBitmap(bitmaps[24], i*bwidth+roundX, roundY-eheight, p);
					} else if (i==gridX && j==gridY) {
						cv.drawBitmap(bitmaps[23], i*bwidth+roundX, j*bheight+roundY, p);
					} else if (i==-1) {
						if (j==mazeIn)
							cv.drawBitmap(bitmaps[18], roundX-ewidth, j*bheight+roundY, p);
						else
							cv.drawBitmap(bitmaps[19], roundX-ewidth, j*bheight+roundY, p);
					} else if (i==gridX) {
						if (j==mazeOut)
							cv.drawBitmap(bitmaps[17], i*bwidth+roundX, j*bheight+roundY, p);
						else
							cv.drawBitmap(bitmaps[20], i*bwidth+roundX, j*bheight+roundY, p);
					} else if (j==-1) {
						cv.drawBitmap(bitmaps[15], i*bwidth+roundX, roundY-eheight, p);
					} else if (j==gridY) { 
						cv.drawBitmap(bitmaps[16], i*bwidth+roundX, j*bheight+roundY, p);
					} else {
						putTile(i*bwidth+roundX, j*bheight+roundY, maze[i][j], cv);
					}
				}
			}
			// Undoes the rotation so later drawing uses screen coordinates.
			cv.rotate(90f, h/2, h/2);
		}
		
		//Draw gamestate thingies
		cv.translate(0, 10);
		// The progress bar is shifted 10 pixels down and the shift undone.
		renderProgressBar(cv);
		cv.translate(0, -10);
		// In states 11 and 1 the score was drawn before the maze, beneath it; otherwise it goes on
		// top.
		if (this.gameState != 11 && this.gameState != 1)
			this.renderScore(gameState, cv);
		
		renderPlayerText(cv);
	}
	
	/**
	 * Stretches the whole bitmap into a w×h rectangle at (xx, yy).
	 */
	private void drawB(Canvas cv, Bitmap bm, float xx, float yy, Paint p, int w, int h) {
		cv.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new RectF(xx, yy, w+xx, h+yy), p);
	}
	
	/**
	 * Smallest positive value not among the first x entries; each hit restarts the scan. Example
	 * {1,3} with x=2: 1 hits, i becomes 2, rescan finds none, returns 2.
	 */
	private int nextLowestInt(int[] tile, int x) {
		int i = 1;
		for (int j = 0; j < x; j++) {
			if (tile[j] == i) {
				j = -1;
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Random gate 2–6 not among the first x entries; a clash redraws and rescans from the start.
	 * At x=5 the entries hold 1 plus four of 2–6, so one value remains.
	 */
	private int nextFreeInt(int[] tile, int x) {
		int i = r.nextInt(5)+2;
		for (int j = 0; j < x; j++) {
			boolean clashed = false;
			while (tile[j] == i) {
				i = r.nextInt(5)+2;
				clashed = true;
			}
			if (clashed)
				j = -1;
		}
		return i;
	}
	
	/**
	 * Position 0 is gate 1, other even positions the lowest unused gate, odd positions a random
	 * unused partner, so each pair's first gate is the smaller one.
	 */
	private void buildMaze() {
		Tools.log("Building Maze");
		for (int i = 0; i < gridX; i++) {
			for (int j = 0; j < gridY; j++) {
				//value: 1 to 6
				//position: left, top-left, top-right, right, bottom-right, bottom-left
				maze[i][j][0] = 1;
				maze[i][j][1] = nextFreeInt(maze[i][j], 1);
				maze[i][j][2] = nextLowestInt(maze[i][j], 2);
				maze[i][j][3] = nextFreeInt(maze[i][j], 3);
				maze[i][j][4] = nextLowestInt(maze[i][j], 4);
				maze[i][j][5] = nextFreeInt(maze[i][j], 5);
			}
		}
		Tools.log("Maze complete.");
	}
	
	/**
	 * The partner is the other slot of the pair; -1 only when the gate is absent, which cells from
	 * buildMaze never allow.
	 */
	private int getExit(int ix, int iy, int entry) {
		for (int pos = 0; pos < 6; pos++) {
			if (maze[ix][iy][pos] == entry) {
				if (pos % 2 == 0)
					return maze[ix][iy][pos+1];
				else
					return maze[ix][iy][pos-1];
			}
		}
		return -1;
	}
	
	/**
	 * Traces each left-edge row from gate 1 of column 0 until the path leaves the grid sideways.
	 */
	private boolean isGoodMaze() {
		Tools.log("Started checking maze");
		int[] pathlen = new int[gridY];
		int[] exitlen = new int[gridY];
		for (int i = 0; i < gridY; i++) {
			pathlen[i] = -1;
			exitlen[i] = -1;
		}
		for (int j = 0; j < gridY; j++) {
			//1 is the entry. go!
			int entry = 1;
			int x = 0;
			int y = j;
			while (x >= 0 && x < gridX && y >= 0 && y < gridY) {
				// Starting at -1, pathlen ends as tiles visited minus one, revisits included.
				pathlen[j]++;
				if (getExit(x, y, entry) == 1) { //left is a match for right
					entry = 4;
					x--;
				} else if (getExit(x, y, entry) == 2) { //bottom left is a match for top right
					entry = 6;
					y--;
				} else if (getExit(x, y, entry) == 3) { //bottom right is a match for top left
					entry = 5;
					y--;
				} else if (getExit(x, y, entry) == 4) { //right is a match for left
					entry = 1;
					x++;
				} else if (getExit(x, y, entry) == 5) { //top left is a match for bottom right
					entry = 3;
					y++;
				} else if (getExit(x, y, entry) == 6) { //top right is a match for bottom left
					entry = 2;
					y++;
				} else
					Tools.log("ERROR: getexit returned "+getExit(x, y, entry)+" on "+x+" "+y+" gate "+entry);
				// At the top or bottom edge the path steps back into the same cell with the entry
				// shifted by 3: leaving through 5 gives entry 3, then 6.
				if (y >= gridY) {
					entry+=3;
					y--;
				}
				if (y < 0) {
					entry-=3;
					y++;
				}
			} 
			// Only paths leaving on the right record an exit row; the rest keep -1.
			if (x == gridX) {
				exitlen[j] = y;
			}
		}
		
		// Among right-exiting rows, the longest (ties go to the later row) becomes choseway and
		// the row it replaces becomes fakeway; a shorter row with pathlen above 0 becomes fakeway.
		int longestMaze = 0;
		int choseway = 1;
		int fakeway = 0;
		for (int i = 0; i < gridY; i++) {
			if (exitlen[i] >= 0) {
				if (longestMaze <= pathlen[i]) {
					longestMaze = pathlen[i];
					fakeway = choseway;
					choseway = i;
				} else if (pathlen[i] > 0) {
					fakeway = i;
				}
			}
		}
		
		// The threshold is 4*4/2+1 = 9, so the chosen path must visit at least 11 tiles.
		if (longestMaze > (gridX*gridY)/2+1) {
			mazeIn = choseway;
			mazeOut = exitlen[choseway];
			fakeMazeOut = exitlen[fakeway];
			return true;
		}
		
		Tools.log("Finished checking maze. longestMaze: "+longestMaze);
		return false;
	}
	
	private boolean createMaze() {
		buildMaze();
		while (!isGoodMaze())
			buildMaze();
		// rnd 0–1 moves the cheese to a random other row, 2–5 to the second path's exit, 6–9 keeps
		// the true exit and returns true.
		int rnd = r.nextInt(10);
		if (rnd < 2) { //20%
			int newmaze = r.nextInt(gridY);
			while (newmaze == mazeOut)
				newmaze = r.nextInt(gridY);
			Tools.log("Totally ranomized. correct MO:"+mazeIn+" "+mazeOut+" new mo:"+newmaze);
			mazeOut = newmaze;
		} else if (rnd < 6) { //40%
			Tools.log("fake. correct MO:"+mazeIn+" "+mazeOut+" new mo:"+fakeMazeOut);
			mazeOut = fakeMazeOut;
		} else { //40%
			Tools.log("correct MO:"+mazeIn+" "+mazeOut);
			return true;
		}
		return false;
	}
}
