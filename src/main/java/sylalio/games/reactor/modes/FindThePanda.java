/*
 * Runs a round on a 4 by 6 grid of tinted, rotated animal tiles, in which a panda occasionally
 * replaces one tile for a short time. Parallel arrays hold each tile's animal type, quarter-turn
 * count and tint; types 0 to 4 index the other animals and 5 means panda. timerFinished calls
 * setItems each tick. That call may rotate tiles, places or removes the panda, and reports whether
 * one is showing, which switches the state between 1 and 11. draw rescales the bitmaps once when
 * needed and paints the grid centred on screen.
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

public class FindThePanda extends GameMode {


    private Bitmap panda;
    private Bitmap[] notPandas;

    /**
     * Grid dimensions; the tile arrays below are created with tilesX * tilesY = 24 entries.
     */
    private int tilesX = 4;
    private int tilesY = 6;
    private int[] animalType = new int[tilesX * tilesY];
    private int[] orientation = new int[tilesX * tilesY];
    private int[] color = new int[tilesX * tilesY];

    /**
     * A tile's orientation changes on a tick with probability 1 in changeFrequency; 0 disables
     * changes.
     */
    int changeFrequency = 0;
    /**
     * pandaTicks counts shown ticks while positive and cooldown ticks while negative; only at 0
     * may a panda appear.
     */
    int maxPandaTicks = 10;
    int pandaTicks = 0;
    int roundDelay = 1000;

    private boolean scaled = false;

    public FindThePanda() {

    }

    public void touched(boolean touchedP1, boolean touchedP2, boolean touchedP3, boolean touchedP4) {
        super.touched(touchedP1, touchedP2, touchedP3, touchedP4);
    }

    @Override
    public void init(ArrayList<String> introStrings) {

        super.init(introStrings);

        notPandas = new Bitmap[5];
        notPandas[0] = BitmapFactory.decodeResource(res, R.drawable.cow);
        notPandas[1] = BitmapFactory.decodeResource(res, R.drawable.elephant);
        notPandas[2] = BitmapFactory.decodeResource(res, R.drawable.hippo);
        notPandas[3] = BitmapFactory.decodeResource(res, R.drawable.rhino);
        notPandas[4] = BitmapFactory.decodeResource(res, R.drawable.sheep);

        panda = BitmapFactory.decodeResource(res, R.drawable.panda);

        for (int i = 0; i < animalType.length; i++) {
            animalType[i] = r.nextInt(5);
            orientation[i] = r.nextInt(4);
            // Red and green fall in 150 to 254 and blue is 405 minus the larger, so 151 to 255;
            // red 200 and green 230 give blue 175.
            int red = r.nextInt(105) + 150;
            int green = r.nextInt(105) + 150;
            color[i] = Color.rgb(red, green, 405 - Math.max(red, green));
        }


        // roundDelay is 200 ms at every listed level and is not scaled by the speed factor; only
        // the orientation change rate differs, from 1 in 50 down to 1 in 5.
        switch (getDifficulty()) {
            case 0:
                roundDelay = 200;
                changeFrequency = 50;
                break;
            case 1:
                roundDelay = 200;
                changeFrequency = 20;
                break;
            case 2:
                roundDelay = 200;
                changeFrequency = 10;
                break;
            case 3:
                roundDelay = 200;
                changeFrequency = 5;
                break;
        }

    }

    /**
     * State 0 starts a round and moves to 1. States 1 to 5 and 11 share a branch, so setItems
     * keeps running while the panda shows and the state returns to 1 once it is gone. State 10
     * returns to 0 after 20 ms, and any other state waits 100 ms scaled by the speed factor before
     * state 10.
     */
    public void timerFinished() {
        switch (gameState) {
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
                if (setItems(false)) {
                    setState(11);
                } else {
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
                timer((int) (100 * getSpeedFactor()));

        }
    }

    public void draw(Canvas can, int sx, int sy, boolean explicitChange) {
        if (explicitChange) {
            currentTaskUpper = "" + res.getText(R.string.desc_game_panda);
            currentTaskLower = currentTaskUpper;
            p4c = p3c = p2c = p1c = darkish;
            centerColor = darkdarkish;
            currentTaskTextSize = 20;
            middleTextString = "";
        }

        super.draw(can, sx, sy, explicitChange);

        // The scaled flag makes the rescale happen once; each pass replaces the bitmaps with
        // scaled copies, so repeating it would multiply the scale again.
        if(getNeedScaling() && !scaled) {
            Tools.log("Rescaling! scale: " + pixelScale);
            scaled = true;
            for(int i=0; i < notPandas.length; i++) {
                notPandas[i] = Bitmap.createScaledBitmap(notPandas[i], (int)(notPandas[i].getWidth() * pixelScale), (int)(notPandas[i].getHeight() * pixelScale), true);
            }
            panda = Bitmap.createScaledBitmap(panda, (int)(panda.getWidth() * pixelScale), (int)(panda.getHeight() * pixelScale), true);
        }

        renderBoxes(p1c, p2c, p3c, p4c, centerColor, can);

        if (gameState == 11 || gameState == 1)
            renderScore(gameState, can);

        // Hauptbereich
        float centerPointX1 = sx * 2 / 7;
        // The tile positions below use only the midpoint of these two points; sx * 2 / 7 is
        // integer division, truncated before conversion.
        float centerPointX2 = sx * 5 / 7;

        Paint p = new Paint();
        p.setAntiAlias(true);
        // links oben ist (0,0)!
        int topBottomPadding = (int) (40 * pixelScale);
        int leftRightPadding = (int) (40 * pixelScale);
        int drawableWidth = (int) ((centerPointX2 - centerPointX1) / tilesX);
        int drawableHeight = (sy - (topBottomPadding + leftRightPadding)) / tilesY;
        // Each tile is a square padd = 48 * pixelScale wide. The grid spans tilesX * 48 *
        // pixelScale across and tilesY times that down, centred on that midpoint and sy / 2.
        int padd = (int) (48 * pixelScale);

        int index = 0;
        // The outer loop walks columns and the inner loop rows, so the arrays are column-major:
        // index = j * tilesY + i, and index 7 is column 1, row 1.
        for (int j = 0; j < tilesX; j++) {
            for (int i = 0; i < tilesY; i++) {
                Bitmap b = panda;
                // Type 5 selects the panda bitmap; types 0 to 4 index notPandas.
                if(animalType[index] != 5)
                    b = notPandas[animalType[index]];

                int rot = orientation[index];

                // Rotates about the tile centre by a quarter turn per orientation step; the
                // matching negative rotation after drawing restores the canvas without save and
                // restore.
                can.rotate(rot * 90, (centerPointX2+centerPointX1)/2.0f - tilesX * 48 * pixelScale / 2.0f + j * padd + padd/2, sy/2 - tilesY * 48 * pixelScale/2.0f + i * padd + padd/2);

                // In states 6 to 9 every tile but the panda fades to alpha 50; the paint is
                // created fresh each frame, so alpha is 255 otherwise.
                if(gameState == 6 || gameState == 7
                        || gameState == 8 || gameState == 9)
                    p.setAlpha(animalType[index] != 5 ? 50 : 255);

                // Tints the tile with its own colour.
                p.setColorFilter(new LightingColorFilter(color[index], 0));

                // LightingColorFilter multiplies each channel by the tint, so the tint can only
                // darken the artwork.
                can.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()),
                        new RectF((centerPointX2+centerPointX1)/2.0f - tilesX * 48 * pixelScale / 2.0f + j * padd,
                                sy/2 - tilesY * 48 * pixelScale/2.0f + i * padd,
                                (centerPointX2+centerPointX1)/2.0f - tilesX * 48 * pixelScale / 2.0f + j * padd + padd,
                                sy/2 - tilesY * 48 * pixelScale/2.0f + i * padd + padd), p);

                can.rotate(-rot * 90, (centerPointX2+centerPointX1)/2.0f - tilesX * 48 * pixelScale / 2.0f + j * padd + padd/2, sy/2 - tilesY * 48 * pixelScale/2.0f + i * padd + padd/2);

                index++;
            }
        }

        if (gameState != 11 && gameState != 1) {
            renderScore(gameState, can);
        }

        renderPlayerText(can);

    }


    /**
     * A new round refills every tile with a non-panda animal, orientation and tint, and sets a
     * 20-tick wait. Otherwise it removes an expired panda, re-rolls orientations, then moves
     * pandaTicks through its cycle, returning true while a panda is on the grid.
     */
    private boolean setItems(boolean newRound) {

        boolean puzzleSolved = false;

        if (newRound) {

            // Spielfeld setzen
            for (int i = 0; i < animalType.length; i++) {
                animalType[i] = r.nextInt(5);
                orientation[i] = r.nextInt(4);
                int red = r.nextInt(105) + 150;
                int green = r.nextInt(105) + 150;
                color[i] = Color.rgb(red, green, 405 - Math.max(red, green));
            }
            // 20 ticks must pass before a panda can appear, roughly 4 seconds at a 200 ms delay.
            pandaTicks = -20;

        } else {

            // Panda wieder ersetzen, Ausrichtungen zufällig ändern
            for (int i = 0; i < animalType.length; i++) {
                // Once a panda has been shown for maxPandaTicks ticks it is replaced by a random
                // animal, and a 10-tick cooldown begins.
                if (animalType[i] == 5 && pandaTicks >= maxPandaTicks) {
                    animalType[i] = r.nextInt(5);
                    pandaTicks = -10;
                }
                // The changeFrequency > 0 test keeps nextInt from receiving 0, which would throw.
                if (changeFrequency > 0 && r.nextInt(changeFrequency) == 1) {
                    orientation[i] = r.nextInt(4);
                }
            }

            // At 0, each tick has a 1 in 6 chance to put a panda on any tile, replacing whatever
            // animal was there. Trace: placement moves pandaTicks from 0 to 1, and ticks 1 to 9
            // keep the panda. On the tick that finds 10, the loop above swaps it out and sets -10,
            // which becomes -9 here, so 9 more ticks pass before the next chance.
            if (pandaTicks == 0 && r.nextInt(6) == 0) {
                animalType[r.nextInt(animalType.length)] = 5;
                pandaTicks++;
                puzzleSolved = true;
            } else if (pandaTicks > 0) {
                pandaTicks++;
                puzzleSolved = true;
            } else if (pandaTicks < 0) {
                pandaTicks++;
            }

        }

        return puzzleSolved;

    }

}
