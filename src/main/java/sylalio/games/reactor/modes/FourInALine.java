/*
 * Runs a self-playing four-in-a-line game on a 7 by 5 board: each timer tick drops one piece of
 * alternating colour into a random column and checks for four of one colour in a line. Cells live
 * in pieceType in column-major order (index rowY * x + y), and addPiece lets a piece fall toward y
 * = 0. timerFinished seeds four pieces in state 0, then adds one per tick in states 1 to 5 and 11,
 * choosing 11 once checkVictory finds a line. draw paints the grid turned so board columns run
 * down the screen, and in states 6 to 9 it flickers the cells that checkVictory left in winning4x
 * and winning4y.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class FourInALine extends GameMode {

	private int rowX = 7, rowY = 5;
	/**
	 * One cell per board position, holding EMPTY, TEAMA or TEAMB; read and written through
	 * getPieceType and setPieceType.
	 */
	private int[] pieceType = new int[rowX * rowY];
	/**
	 * Coordinates of the candidate line checkVictory examined last; after it returns true they
	 * hold the four winning cells that draw highlights.
	 */
	private int[] winning4x, winning4y;
	/**
	 * Frame counter cycling from 0 to 3; each frame, the winning cell with that index is drawn
	 * dimmed.
	 */
	private int winflicker = 0;
	private static final int EMPTY = 0, TEAMA = 1, TEAMB= 2;
	// outer and inner circle colours: red, yellow and black (empty)
	private int cr1,cr2;
	private int cy1,cy2;
	private int cb1,cb2;
	/**
	 * Colour of the next piece, swapped after each placement by TEAMA + TEAMB - nextType, which
	 * turns 1 into 2 and 2 into 1.
	 */
	private int nextType = TEAMA;
	/**
	 * Flipped by each board reset, so the drawn board is mirrored on alternate rounds.
	 */
	private int direction = -1;
	int changeFrequency = 0;
	int roundDelay = 1000;
	
	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		
		for(int i = 0; i < pieceType.length; i++) {
			pieceType[i] = EMPTY;
		}
		
		cr1 = Color.rgb(255, 10, 10);
		cr2 = Color.rgb(225, 10, 10);
		cy1 = Color.rgb(255, 255, 0);
		cy2 = Color.rgb(225, 225, 0);
		cb1 = Color.rgb(10, 10, 10);
		cb2 = Color.rgb(10, 10, 10);
		
		switch(getDifficulty()) {
		case 0:
			roundDelay = 700;
			break;
		case 1:
			roundDelay = 500;
			break;
		case 2:
			roundDelay = 350;
			break;
		case 3:
			roundDelay = 250;
			break;
		}
		winning4x = new int[4];
		winning4y = new int[4];
		
		resetEachTickForLiveMode = false;
	}
	@Override
	public void touched(boolean p1touched, boolean p2touched,
			boolean p3touched, boolean p4touched) {
		
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case 0:

			setItems(true);
			
			timer(roundDelay, false);
			
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
			// Pieces are only ever added, so once a line of four exists each later tick returns to
			// state 11 until the board is reset.
			if(setItems(false)) {
				setState(11);
			}else {
				
				setState(1);
			}
			
			timer(roundDelay, false);
			break;
		case 10:
			setState(0);
			timer(20);
			break;
		default:
			setState(10);
			
			timer((int)(100.0f * getSpeedFactor()));
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height,
			boolean stateChanged) {
		//<---------------------------------==BASICS==----------------------------------------->
		if(stateChanged) {
			currentTaskUpper = res.getText(R.string.desc_game_4wins)+"";
			currentTaskLower = currentTaskUpper;
			p4c = p3c = p2c = p1c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		super.draw(canvas, width, height, stateChanged);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		if(gameState == 11 ||  gameState == 1)
			renderScore(gameState, canvas);		

		
		//<-----------------------------------==RENDER STUFF==---------------------------------------->

		float x1 = width * 2 / 7, x2 = width * 5 / 7;
		Paint p = new Paint();
		
		p.setAntiAlias(true);
		//Fill the field
		int yPadding = (int)(40 * pixelScale);
		int yPadding2 = (int)(40 * pixelScale);
		int pixelsPerRowX = (int)((x2 - x1)/rowX);
		int pixelsPerRowY = (int)(((height - yPadding - yPadding2))/rowY);
		int radius = (int)(18 * pixelScale);
		int px = width / 2;
		int index = 0;
		
		int outerColor=cb1;
		int innerColor=cb2;
		int alpha = 255;
		
		// Advances once per frame and wraps at 4, so the dimmed winning cell moves along the line.
		winflicker++;
		
		
		if(winflicker >= 4) { winflicker = 0; }
		
		for(int x = 0; x < rowX; x++) {
			for(int y = 0; y < rowY; y++) {
				

				int acty = y;
				// While direction is -1, and always in demo mode, rows are drawn in reverse order,
				// so acty 0 holds board row rowY - 1.
				if(direction == -1 || isDemo()) {
					acty = rowY - 1 - y;
				}
				
				int current = getPieceType(x,y);
			
				if(current == EMPTY) {
					outerColor=cb1;
					innerColor=cb2;
				}else if(current == TEAMA){
					outerColor=cr1;
					innerColor=cr2;
				}else if(current == TEAMB) {
					outerColor=cy1;
					innerColor=cy2;
				}
				
				// In states 6 to 9 every cell drops to alpha 55 except the winning four, which
				// show at 255; when winflicker is 2, the winning cell at index 2 also stays at 55
				// for that frame.
				if(gameState == 6 || gameState == 7 || gameState == 8 || gameState == 9) {
					
					alpha = 55;
					for(int i =0; i < 4; i++) {
						if(x == winning4x[i] && y == winning4y[i]) {
							if(winflicker == i) {
								alpha = 55;
							}else {
								alpha = 255;
							}
						}
					}
				}
				
				p.setColor(outerColor);
				p.setAlpha(alpha);
				
				// Board column x maps to screen y and row acty to screen x, centred on ((x1 + x2)
				// / 2, height / 2) with one diameter between centres; with rowY 5, acty 0 sits 4
				// radii left of centre and acty 4 sits 4 radii right.
				canvas.drawCircle((x1 + x2)/2  - rowY * radius + radius
				 + acty * 2 * radius, height/2 - rowX * radius + radius
				 + x * 2 * radius, radius, p);
	
				p.setColor(innerColor);
				p.setAlpha(alpha);
				
				// The inner circle is 10 pixels smaller and painted over the outer one, which
				// leaves a ring in the outer colour.
				canvas.drawCircle((x1 + x2)/2  - rowY * radius + radius
				 + acty * 2 * radius, height/2 - rowX * radius + radius
				 + x * 2 * radius,  radius - 10, p);
				
				index++;
			}
		}
		
		
		
		if(gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);

		renderPlayerText(canvas);
		
	}
	
	/**
	 * 
	 * @return whether a player has won.
	 */
	
	private boolean checkVictory() {
		
		//DX, DY for all possible directions going from each X/Y
		
		int[] dx = new int[]{1, 0, -1, 1};
		int[] dy = new int[]{1, 1, 1, 0};
		
		for(int start_x = 0; start_x < rowX; start_x++) {
			for(int start_y = 0; start_y < rowY; start_y++) {
				
				int startType = getPieceType(start_x, start_y);
				if(startType != EMPTY) {
					winning4x[0] = start_x;
					winning4y[0] = start_y;
					
					for(int direction = 0; direction < 4; direction++) {
						//goin in direction "direction", go 3 steps to check
						boolean bFourInARow = true;
						for(int check = 1; check < 4; check++) {
							
							int this_x = start_x+dx[direction]*check;
							int this_y = start_y+dy[direction]*check;
							// Candidate cells are stored before the bounds check, so after a false
							// result the arrays hold whatever partial line was tried last.
							winning4x[check] = this_x;
							winning4y[check] = this_y;
							
							if(this_x >= 0 && this_x < rowX) {
								if(this_y >= 0 && this_y < rowY) {
									if(getPieceType(this_x, this_y) == startType) {
										//Good, same type!
									}else {
										//Crap, wrong type!
										bFourInARow = false;
									}
								}else {
									//out of borders on Y
									bFourInARow = false;;
								}
							}else {
								//out of borders on X
								bFourInARow = false;
							}
							
							if(!bFourInARow) {
								break;
							}else {
								continue;
							}
						}
						
						if(bFourInARow) {
							return true;
						}
					}
					
				}else {
					//empty starttype
				}
				
			
			}
		}
		
		
		return false;
	}
	
	private boolean addPiece(int x) {
		
		// A column counts as full when its cell at y = rowY - 1 is taken; otherwise the piece
		// slides down while the cell beneath is empty, so with pieces at y 0 and 1 it stops at y
		// 2.
		int y = rowY - 1;
		
		if(getPieceType(x, y) == EMPTY) {
			
			while(y > 0) {
				
				if(getPieceType(x,y-1) == EMPTY) {
					y--;
				}else {
					break;
				}

			}
			
			setPieceType(x, y, nextType);
			
			return true;
		}else {
			return false;
		}
		
		
	}
	
	
	private int getPieceType(int x, int y) {
		return pieceType[rowY * x + y];
	}
	
	private void setPieceType(int x, int y, int type) {
		pieceType[rowY * x + y] = type;
	}
	
	private boolean setItems(boolean initialise) {

		if(initialise) {
			
			for(int i = 0; i < pieceType.length; i++) {
				pieceType[i] = EMPTY;
			}
			
			//add four pieces
			addPiece(r.nextInt(rowX));
			// Four placements with four swaps leave nextType as it was before; the columns are
			// random and may repeat, which stacks pieces.
			nextType = TEAMA + TEAMB - nextType;//swap
			addPiece(r.nextInt(rowX));
			nextType = TEAMA + TEAMB - nextType;//swap
			addPiece(r.nextInt(rowX));
			nextType = TEAMA + TEAMB - nextType;//swap
			addPiece(r.nextInt(rowX));
			nextType = TEAMA + TEAMB - nextType;//swap
			direction *= -1;
			
			
		}else {
		
			int tries = 0;
			// Up to 50 random columns are tried, and tries reaches 50 only when every try hit a
			// full column; the colour is swapped even then, a fresh four-piece board is seeded,
			// and the victory check runs on that board.
			while(tries < 50 && !addPiece(r.nextInt(rowX))) {
				tries ++;
			}
			
			nextType = TEAMA + TEAMB - nextType;//swap
			
			if(tries == 50) {
				//Failed to add a piece. Reinitialise.
				setItems(true);
			}
			
			return checkVictory();
			
		}
		
		
		
		return false;
	}
	
	

}
