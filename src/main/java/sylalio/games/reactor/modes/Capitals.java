/*
 * Shows a country name above a capital name and lets players judge whether they belong together.
 * State 0 shows a first pair that is forced to mismatch. Every roundDelay milliseconds after that,
 * setCapital shows a new pair, and the state becomes 11 for a match and 1 otherwise. Both names
 * come from resource arrays read at indices below maxDifficultyIndex.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class Capitals extends GameMode
{

	int roundDelay                  = 1000;
	/**
	 * Exclusive bound for indices drawn in setCapital; init raises it with difficulty (29, 66,
	 * 133, 182), reaching deeper into the lists.
	 */
	int maxDifficultyIndex          = 29;
	
	private int colorAssociation[]  = {Color.RED,Color.GREEN,Color.CYAN,Color.YELLOW,Color.WHITE,Color.rgb(160,32,240),Color.rgb(255,165,0)};
	
	
	@Override
	public void init(ArrayList<String> introStrings)
	{
		super.init(introStrings);
		
		roundDelay= (int)(1000*getSpeedFactor());
		switch (this.getDifficulty())
		{
		case 0 : 
			 roundDelay=(int)(2000*getSpeedFactor());
		     maxDifficultyIndex = 29;
			break;
		case 1 :
			 roundDelay=(int)(2000*getSpeedFactor());
		     maxDifficultyIndex = 66;
			break;
		case 2 :roundDelay=(int)(1500*getSpeedFactor()); maxDifficultyIndex = 133;
			break;
		case 3 :roundDelay=(int)(1500*getSpeedFactor()); maxDifficultyIndex = 182;
			break;
		}
		
	}
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched)
	{
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void timerFinished()
	{
		switch(gameState)
		{
		
		case 0: setCapital(true); 
				timer(roundDelay,true);
				setState(1);break;
		
		case 1: 
		case 11:		

					if (setCapital(false))
					{
						setState(11);
					} else
					{
						setState(1);
						
					}
					timer(roundDelay,true);
		break;

		case 10: setState(0); 
				 timer((int)(2000*getSpeedFactor()));break;
				
		default: setState(10);timer((int)(100*getSpeedFactor()));break;
		}

	}


	@Override
	public void draw(Canvas c,int screenWidth,int screenHeight,boolean stateChanged)
	{
		
		
		if (stateChanged)
		{
			currentTaskUpper				= res.getText(R.string.desc_game_capitals)+"";	
			currentTaskLower				= currentTaskUpper;	

			// Player colors		
			p4c								= darkish;
			p3c								= darkish;
			p2c								= darkish;
			p1c								= darkish;
			centerColor						= darkdarkish;

            currentTaskTextSize = 20;
            middleTextSize = 25;
		}

		super.draw(c, screenWidth, screenHeight,stateChanged);
		
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor,c);

		renderScore(gameState,c);
		
		if (gameState!=10 && gameState!=0)
			renderMiddleText(c);

		renderProgressBar(c);
		
		renderPlayerText(c);

	}

	
	

	private boolean setCapital(boolean wrong)
	{
		boolean countryOK = true;
		int answer = r.nextInt(maxDifficultyIndex);
		if (res.getString(R.string.language).equals("zh"))
    	{
    	    //skip these indices for Chinese
    	    while(answer==127 || answer == 326)
    	        answer = r.nextInt(maxDifficultyIndex);
    	}
        int oldanswer = answer;	  
		// wronganswer 0 means the shown capital matches. This happens only when wrong is false and
		// r.nextInt(3) gives 0; every other case becomes a mismatch.
		int wronganswer ;
		//decide if answer is correct or not
		if (!wrong && r.nextInt(3)<=0)
		{
			//correct
			wronganswer = 0;
		} else
		{
			//wrong
			wronganswer = 1;
		}
			
		// Difficulty 3 adds a second draw that a match must also pass, so matches are rarer there.
		if (this.getDifficulty()==3)
		{
			if (wronganswer==0 && r.nextInt(2)<=0)
			{
				// 50/50 for hard mode
				wronganswer=0;
			} else
				wronganswer =1;
		
		}
		
		// Redrawing until the capital index differs from the country's guarantees the mismatch.
		while (wronganswer!=0 && oldanswer==answer)
			answer = r.nextInt(maxDifficultyIndex);
		
		

		
		// Countries and capitals are read at parallel indices, so equal indices are what counts as
		// a correct pair.
		middleTextString = res.getStringArray(R.array.countries)[oldanswer]+
				"\n"+res.getStringArray(R.array.capitals)[answer];
		middleTextColor	 = colorAssociation[r.nextInt(colorAssociation.length)];
		middleTextSize = 25;
		if (answer!=oldanswer)
		    countryOK = false;

		return countryOK;
	}

	


}
