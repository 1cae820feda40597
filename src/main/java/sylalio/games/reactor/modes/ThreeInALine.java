/*
 * Plays random tic-tac-toe on a 3 by 3 board: each timer tick drops the next team's piece on a
 * random empty cell, and the state becomes 11 once three equal pieces line up. timerFinished steps
 * through the start states and then calls setItems each roundDelay. setItems places pieces and
 * resets the board when it cannot find an empty cell, and checkVictory scans for a line and
 * records its cells in winningX and winningY. draw renders team A as rings and team B as crosses,
 * and in states 6 to 9 it dims every piece except the winning line.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class ThreeInALine extends GameMode {

	private static final int EMPTY = 0;
	private static final int TEAMA = 1;
	private static final int TEAMB = 2;
	
	private int cb1, cb2;
	private int cr1,cr2,cy1,cy2;
	
	private int rowX = 3;
	private int rowY = 3;
	/**
	 * Stored row-major by x: cell (x, y) lives at rowY*x + y, e.g. (1, 2) at index 5.
	 */
	private int[] pieceType = new int[rowX*rowY];
	/**
	 * Filled by checkVictory with the three cells of the line it found; the contents are only
	 * meaningful after it returned true.
	 */
	private int[] winningX;
	private int[] winningY;
	/**
	 * Cycles 0, 1, 2 on each draw to pick which winning piece is dimmed.
	 */
	private int winflicker = 0;
	
	/**
	 * Alternates between TEAMA and TEAMB through 3 - nextType, so 1 becomes 2 and 2 becomes 1.
	 */
	private int nextType = TEAMA;
	/**
	 * Private and never changed here, so draw always mirrors the columns.
	 */
	private int direction = -1;
	
	int changeFrequency = 0;
	int roundDelay = 1000;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void init( ArrayList<String> introStrings) {
		super.init( introStrings);
		
		for (int i=0;i<pieceType.length;i++)
			pieceType[i] = EMPTY;
		
		cr1 = Color.rgb(255, 10, 10);
		cr2 = Color.rgb(225, 10, 10);
		cy1 = Color.rgb(255, 255, 0);
		cy2 = Color.rgb(225, 225, 0);
		cb1 = Color.rgb(10, 10, 10);
		cb2 = Color.rgb(10, 10, 10);
		
		switch (getDifficulty()) {
		case 0: roundDelay = 1100; break;// easy
		case 1: roundDelay = 800; break;// normal
		case 2: roundDelay = 500; break;// hard
		case 3: roundDelay = 300; break;// very hard
		}
	
		if (isLiveGame())
			roundDelay = 500;
		
		winningX = new int[3];
		winningY = new int[3];
		resetEachTickForLiveMode = false;
	}
	
	@Override
	public void timerFinished() {
		switch (gameState) {
		case 0: 
			setItems(true);
			timer(roundDelay, false);
			setState(1);
			
			// start the game/the next round
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:	
			
			// place the next piece and check for three in a line
			if (setItems(false))
				setState(11); // something to touch
			else
				setState(1); // there is nothing
			// Each round tick places one piece and re-arms the timer, so play continues while
			// gameState stays in these states.
			timer(roundDelay, false);
			break;
		case 10: // begin game
			setState(0);
			timer(20);
			break;
		default:
			setState(10);
			timer((int)(100 * getSpeedFactor()));
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = res.getText(R.string.desc_game_3wins)+"";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		/// warning!!!! IMPORTANT! call this to draw the background etc. properly
		super.draw(canvas, width, height, stateChanged);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		if (gameState == 11 || gameState == 1)
			renderScore(gameState, canvas);
		
		final float fL = width * 2 / 7; 
		final float fR = width * 5 / 7;

		Paint background = new Paint();
     	background.setAntiAlias(true);	
		
 	    int boxlineBreak = (int) (40*pixelScale);
		int topSpace = (int) (40*pixelScale);
	    
	    final int cellX = (int)((fR-fL)/((float)rowX));
	    final int cellY = (int)((height-topSpace-boxlineBreak)/((float)rowY));
	    
	    
	    // cs is the piece radius and centers are 2*cs apart. With pixelScale 1 the three columns
	    // sit at the midpoint of fL and fR minus 50, plus 0 and plus 50.
	    final int cs = (int)(25*pixelScale);

	    final int x0 = width / 2;

	    int index = 0;
	    int col_background = cb1;

	    int alpha = 255;
	    winflicker++;
	    if (winflicker>=3) winflicker=0;
	    
	    for(int x=0;x<rowX;x++)
	    	for(int yi=0;yi<rowY;yi++)
	    	{
	    		int y = yi;
	    		
	    		// Because direction stays -1, y is always flipped, e.g. board column 0 is drawn on
	    		// the right. getPieceType and the win test still use the unflipped yi.
	    		if (direction == -1 || isDemo())
	    		y = rowY-1-yi;
	    		
		    	final int piece = getPieceType(x, yi);
		    	
		    	alpha = 255;
		    	// In states 6 to 9 all pieces drop to alpha 55 except the winning cells. Each
		    	// frame, the winning cell whose index equals winflicker also stays dim, so the
		    	// highlight moves along the line.
		    	if (gameState == 6 ||gameState == 7 ||gameState == 8 ||gameState == 9) {
			    	alpha = 55;
		    		for (int ii=0;ii<3;ii++)
					 if (x == winningX[ii] && yi == winningY[ii] && winflicker!=ii)
						 alpha = 255;
		    	}
		    	
	    		if (piece == EMPTY)
	    			col_background = (index%2==0) ? cb1 : cb2;

        		if (piece == TEAMA) {
        			background.setColor(Color.LTGRAY);
        			background.setAlpha(alpha);
        			// Board x sets the vertical position and y the horizontal one. Team A is a
        			// light gray disc with a darker disc inside, leaving a ring 10*pixelScale
        			// thick; only the outer disc takes the fade alpha.
        			canvas.drawCircle((fL+fR)/2 - rowY*cs + (cs) + y*2*cs, height/2 - rowX*cs + (cs) + x*2*cs, cs, background);
        			background.setColor(darkdarkish);
        			background.setAlpha(255);
        			canvas.drawCircle((fL+fR)/2 - rowY*cs + (cs) + y*2*cs, height/2 - rowX*cs + (cs) + x*2*cs, cs-10*pixelScale, background);
        		}else if (piece == TEAMB) {
        			background.setColor(Color.LTGRAY);
        			background.setAlpha(alpha);
        			background.setStrokeWidth(10*pixelScale);
        			background.setStrokeCap(Paint.Cap.ROUND);
        			float cx = ((fL+fR)/2 - rowY*cs + (cs) + y*2*cs);
        			float cy = height/2 - rowX*cs + (cs) + x*2*cs;
        			// Team B is a cross of two round-capped strokes, each reaching 3/4 of cs from
        			// the center along a diagonal.
        			canvas.drawLine(cx-cs*3/4,cy-cs*3/4,cx+cs*3/4,cy+cs*3/4, background);
        			canvas.drawLine(cx+cs*3/4,cy-cs*3/4,cx-cs*3/4,cy+cs*3/4, background);
        		}

        		index++;
	    	}
		
		
		if (gameState != 11 && gameState != 1)
			renderScore(gameState, canvas);
		
		renderPlayerText(canvas);
	}
	
	
	/*
	 *  Detects three pieces of the same type in a line.
	 *  The positions of the found line are stored in winningX/winningY.
	 *  return : true if victory is achieved
	 */
	
	private boolean checkVictory() {
		  boolean bThreeInARow;
		  
		  int this_x;
		  int this_y;
		 		 		 
		  int start_x;
		  int start_y;
		  
		  int type;	
		  		          		  
		  int direction;
		  int check;
		  // Only four forward directions are scanned. Every line has an end cell from which one of
		  // them reaches the other two, so each row, column and diagonal is still found, e.g. the
		  // anti-diagonal from (2,0) via (-1,1).
		  int[] dx = {1,0,-1,1};
		  int[] dy = {1,1,1,0};

		  for ( start_x=0; start_x<rowX; start_x++ )
		    for ( start_y=0; start_y<rowY; start_y++  )
		    {
		    	type = getPieceType(start_x, start_y);
		        // Empty cells cannot start a line, so an empty board returns false.
		        if ( type != EMPTY )
		        {
		        	winningX[0] = start_x;
		        	winningY[0] = start_y;

		        for( direction = 0; direction < 4; direction++ )
		        {
		          bThreeInARow = true;
		          check = 1;   // starts from 1 - it has the start square

		          while( check < 3 && bThreeInARow == true ) 
		          {
		            this_x = start_x + dx[direction]*check;
		            this_y  = start_y + dy[direction]*check;
		            // Cells are written before they are checked, so after a false result the
		            // arrays hold whatever the last attempt left.
		            winningX[check] = this_x;
		            winningY[check] = this_y;
		            
		           if ( this_x >= 0 && this_x<rowX && this_y>= 0 && this_y<rowY )
		            {
		              if ( getPieceType(this_x, this_y) != type )
		                bThreeInARow  = false;
		            }else
		              bThreeInARow = false;
		                  
		            check++;
		          }

		          // Returns at the first line found, so only one line is recorded even if several
		          // exist.
		          if ( bThreeInARow)  // there was a line of three so we return here
		            return true;
		    }
		  	}
		    }
		  return false;
	}
	
	private boolean addPiece( int x, int y) 
	{ 
		// Refusing an occupied cell lets setItems retry with another random cell.
		if (getPieceType(x,y) != EMPTY)
			return false;
		
		setPieceType( x, y, nextType);
		return true;
	} 
	
	private int getPieceType( int x, int y) 
	{
		return pieceType[rowY*x+y];
	}
	
	private void setPieceType( int x, int y, int type) 
	{
		pieceType[rowY*x + y] = type;
	}
	
	private boolean setItems( boolean firstTime) {
		
		int tries=0;

		
		if (firstTime) {
			
			for (int i=0;i<pieceType.length;i++)
				pieceType[i] = EMPTY;
			
			// The first fill places one piece and passes the turn; it returns false because no
			// line can exist yet.
			addPiece(r.nextInt(rowX),r.nextInt(rowY));
			nextType = 3 - nextType;
			
		}else
		{
			// Up to 50 random picks look for an empty cell. With one empty cell left, all 50 miss
			// about 0.3% of the time, since (8/9)^50 is roughly 0.003.
			while (tries<50&&!addPiece(r.nextInt(rowX),r.nextInt(rowY)))
				++tries;
			
			// The turn passes even when no piece was placed.
			nextType = 3 - nextType;
			
			// After 50 misses the board is cleared and restarted with one piece, which passes the
			// turn once more. checkVictory then sees that single piece and returns false.
			if (tries==50)
				setItems(true);
			
			return checkVictory();
		}
		return false;
	}
	
	

}
