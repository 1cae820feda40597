/*
 * Runs a quiz in which two countries from the resource arrays are shown as "A > B"; the state is
 * 11 while that statement holds and 1 while it does not. init sets the round delay by difficulty,
 * along with how many leading entries of the arrays may be drawn. Every round, timerFinished calls
 * setCountries, which picks the pair, writes and sizes the middle text, and returns whether the
 * first population is larger. draw renders boxes, score and middle text, and once a player has won
 * or lost it shows both populations through convertNumber on each side of the screen.
 */
package sylalio.games.reactor.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

public class Population extends GameMode {

    // Task specific stuff
    int roundDelay=1000,maxDifficultyIndex=29;
    /**
     * Populations of the two countries from the last setCountries call; draw prints them after a
     * win or loss.
     */
    int country1size=0,country2size=0;

    /**
     * Each round the middle text takes one of these seven colors at random.
     */
    private int[] colorAssociation = {Color.RED, Color.GREEN, Color.CYAN, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240), Color.rgb(255, 165, 0)};
    /**
     * Replaced by the canvas height on every draw; the rotated text is centred on height/2.
     */
    private int height = 320;

    @Override
    public void touched(boolean p1t, boolean p2t, boolean p3t, boolean p4t) {
        super.touched(p1t, p2t, p3t, p4t);
    }

    @Override
    public void init(ArrayList<String> introStrings) {
        super.init(introStrings);
        // The speed-factor delay is kept only for a difficulty outside 0 to 3; those four replace
        // it, so difficulty 2 uses 2000 and the first 133 entries.
        roundDelay=(int)(1000f*getSpeedFactor());
        switch (getDifficulty()) {
            case 0: roundDelay=3000;maxDifficultyIndex=29;break;
            case 1: roundDelay=3000;maxDifficultyIndex=66;break;
            case 2: roundDelay=2000;maxDifficultyIndex=133;break;
            case 3: roundDelay=1500;maxDifficultyIndex=182;break;
        }
    }

    @Override
    public void timerFinished() {
        switch (gameState) {
            // The first pair comes from setCountries(true), whose statement always comes out
            // false, so play starts in state 1.
            case 0: {
                setCountries(true);
                timer(roundDelay,true);
                setState(1);
                break;
            }
            case 11:
            case 1: {
                // setCountries returns whether the shown statement is true, which picks state 11 or
                // 1.
                if (setCountries(false))
                    setState(11);
                else
                    setState(1);
                timer(roundDelay,true);
                break;
            }
            // State 10 leads to state 0 after 2000*getSpeedFactor().
            case 10: {
                setState(0);
                timer(((int)(2000f*getSpeedFactor())));
                break;
            }
            // Any other state enters state 10 with a countdown of 100*getSpeedFactor().
            default: {
                setState(10);
                timer((int)(100f*getSpeedFactor())); // Countdown
            }
        }
    }

    /**
     * Above one million it keeps two decimals of millions: 38,250,000 gives 38 and 250,000/10000 =
     * 25, so "38.25 M", and 1,050,000 is zero-padded to "1.05 M". Above 100,000 it truncates to
     * thousands, so 250,400 gives "250 k" and exactly 1,000,000 gives "1000 k".
     */
    private String convertNumber(int n) {
        String returnValue = n+"";
        if (n>1000000) {
            int millpart = n/1000000;
            // millpart*1000000 never exceeds n and n stays below twice it, so this leaves the part
            // below the whole millions.
            int undermill = n%(millpart*1000000);
            undermill = undermill/10000;
            returnValue=millpart+"."+(undermill<10?"0":"")+undermill+" M";
        } else if (n>100000) {
            int millpart = n/1000;
            returnValue=millpart+" k";
        }

        return returnValue;
    }

    @Override
    public void draw(Canvas c, int cwidth, int cheight, boolean initGame)	{
        // Initiate game.
        if (initGame) {
            currentTaskUpper = res.getText(R.string.desc_game_population)+"";
            currentTaskLower = currentTaskUpper;
            p1c=p2c=p3c=p4c=darkish;
            centerColor=darkdarkish;
            currentTaskTextSize = 18;
        }

        // Render and scale
        super.draw(c, cwidth, cheight, initGame);
        height = cheight;

        Tools.log("183: "+res.getStringArray(R.array.countries)[183]+" "+res.getStringArray(R.array.capitals)[183]+" "+res.getIntArray(R.array.area)[183]+" "+res.getIntArray(R.array.population)[183]+" ");
        // Paint boxes, score, etc
        renderBoxes(p1c,p2c,p3c,p4c,centerColor,c);
        renderScore(gameState,c);
        if (gameState!=10&&gameState!=0) {
            renderMiddleText(c);

            // Set some util stuff we need.
            int x1 = (cwidth*2)/7;
            int x2 = (cwidth*5)/7;
            Paint p = new Paint();
            p.setAntiAlias(true);

            p.setTextSize((int)(20*textScale100/100));
            p.setFakeBoldText(true);
            p.setColor(Color.WHITE);
            p.setTextAlign(Paint.Align.CENTER);
            // The two figures sit move units on either side of the text centre.
            int move = (int)(-70f*pixelScale);

            // Print top text
            c.rotate(90, 0, 0);
            // After a 90-degree turn the text faces the upper side, which is drawn only with more
            // than one player.
            if (getPlayerCount()>1) {
                c.drawText(res.getString(R.string.game_population_title), (height/2), -x1+move, p);

                if (hasPlayerWon()||hasPlayerLost()) {
                    p.setTextSize((int)(15*textScale100/100));
                    c.drawText(convertNumber(country1size), (height/2)+move, -x1-15, p);
                    c.drawText(convertNumber(country2size), (height/2)-move, -x1-15, p);
                }

            }
            // A further 180 degrees turns the text to the bottom side; the final 90 brings the
            // total to 360, so the canvas ends unrotated.
            c.rotate(180, 0, 0);


            // And print bottom
            p.setTextSize((int)(20*textScale100/100));
            // In single-player the title is shifted by -150 scaled instead of -70.
            if (getPlayerCount()==1) move = (int)(-150f*pixelScale);
            c.drawText(res.getString(R.string.game_population_title), (-height/2), x2+move, p);
            if (hasPlayerWon()||hasPlayerLost()) {
                p.setTextSize((int)(15*textScale100/100));
                c.drawText(convertNumber(country1size), (-height/2)+move, x2-15, p);
                c.drawText(convertNumber(country2size), (-height/2)-move, x2-15, p);
            }

            // Reset rotation
            c.rotate(90, 0, 0);
        }

        // Progress bar and player text
        renderProgressBar(c);
        renderPlayerText(c);
    }

    private boolean setCountries(boolean init) {
        boolean isRightAnswer = true;
        int country1,country2;
        boolean bigDistance = true;
        country1=r.nextInt(maxDifficultyIndex);
        country2=country1;
        // When the language string is "zh", indices 127 and 326 are never picked.
        if (res.getString(R.string.language).equals("zh"))
            while (country1==127||country1==326) country1=r.nextInt(maxDifficultyIndex);

        // Both indices start equal so that the selection loop below always runs at least once.
        country2=country1;
        // Outside init, isRightAnswer becomes false with a chance of 3 in 5, and a false
        // isRightAnswer leads to a true statement. At difficulty 3 it then stays false 4 times in
        // 5, so 12 in 25 overall.
        if (!init) {
            int opt = r.nextInt(5);
            if (opt<=2) isRightAnswer = false;
        }

        if (getDifficulty()==3) {
            // Decides what we want.
            if (!isRightAnswer) {
                int opt = r.nextInt(5);
                isRightAnswer = true;
                if (opt<=3) {
                    isRightAnswer = false;
                }
            }
        }

        country1size = res.getIntArray(R.array.population)[country1];
        country2size = res.getIntArray(R.array.population)[country2];

        // Loops until the pair differs, matches the chosen truth and satisfies the distance rule.
        while ((country2==country1)||(isRightAnswer&&(country1size>country2size))||((isRightAnswer==false)&&(country1size<=country2size))||(bigDistance&&(Math.abs(1-((float)country1size/country2size))<0.5))||((!bigDistance)&&(Math.abs(1-((float)country1size/country2size))>0.5))) {
            // Both indices are redrawn on each pass. Because bigDistance is set, |1 - size1/size2|
            // has to reach 0.5: 30 M against 10 M gives 2 and passes, while 12 M against 10 M
            // gives 0.2 and is redrawn. So a true isRightAnswer ends with country1 at most half of
            // country2, and a false one ends with country1 at least 1.5 times country2.
            country1 = r.nextInt(maxDifficultyIndex);
            country2 = r.nextInt(maxDifficultyIndex);
            if (res.getString(R.string.language).equals("zh")) {
                while (country1==127||country1==326) country1=r.nextInt(maxDifficultyIndex);
                while (country2==127||country2==326) country2=r.nextInt(maxDifficultyIndex);
            }
            country1size = res.getIntArray(R.array.population)[country1];
            country2size = res.getIntArray(R.array.population)[country2];

        }

        // Finally set text
        middleTextString = res.getStringArray(R.array.countries)[country1]+" "+">"+" "+res.getStringArray(R.array.countries)[country2];
        // Text starts at size 25 and shrinks until its measured width fits in 300 pixels. Each
        // pass measures and then lowers the size by one, so middleTextSize ends one below the last
        // size measured.
        middleTextSize = 25;
        Rect bounds = new Rect();
        TextPaint tp = new TextPaint();
        tp.setTextSize(middleTextSize);
        tp.getTextBounds(middleTextString, 0, middleTextString.length(), bounds);
        Tools.log("width: "+bounds.width());
        while (bounds.width()>300) {
            Tools.log("width: "+bounds.width());
            tp.setTextSize(middleTextSize);
            tp.getTextBounds(middleTextString, 0, middleTextString.length(), bounds);
            middleTextSize--;
        }
        middleTextColor = colorAssociation[r.nextInt(colorAssociation.length)];

        return country1size>country2size;
    }
}
