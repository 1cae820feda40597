/*
 * Runs a reaction round in which coloured squares drift around a fixed play area and, after a few
 * timer ticks, a red circle may appear among them. timerFinished drives the rounds as a state
 * machine. State 0 starts a round, states 1 to 5 advance it through setItems, which can reveal the
 * circle and move to state 11, and other states pass through 10 back to 0. draw moves and paints
 * every box into an off-screen bitmap sized by pixelScale, then copies it centred onto the screen
 * canvas. init must therefore run before the first draw.
 */
package sylalio.games.reactor.modes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class FindFish extends GameMode {

    /**
     * Number of boxes; init replaces it per difficulty, from 30 at level 0 to 60 at level 3.
     */
    private int maxBoxes = 40;
    /**
     * Box sides run from minBoxSize up to but not including maxBoxSize, in area units before
     * pixelScale is applied.
     */
    private int minBoxSize = 20;
    private int maxBoxSize = 60;
    /**
     * Play area size in unscaled units; box positions live in this space and are multiplied by
     * pixelScale when drawn.
     */
    private int areaMaxX = 200;
    private int areaMaxY = 300;

    private Bitmap canBitmap;
    Canvas myCan;
    private Box[] boxes;
    private Bitmap[] icons;

    /**
     * Counts setItems calls since the round began; the circle can only appear once this exceeds 2.
     */
    private int iteration = 0;
    private boolean circleVisible = false;
    /**
     * An x of -100 marks the circle as not yet placed.
     */
    private Box circle;

    /**
     * Palette for box colours; init uses only the first utilizedColors entries, so difficulty 0
     * paints every box blue.
     */
    private int[] colorAssociation = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};
    /**
     * Milliseconds between round ticks.
     */
    int roundDelay = 1000;


    public FindFish() {

    }

    public void touched(boolean touchedP1, boolean touchedP2, boolean touchedP3, boolean touchedP4) {
        super.touched(touchedP1, touchedP2, touchedP3, touchedP4);
    }

    @Override
    public void init(ArrayList<String> introStrings) {
        super.init(introStrings);

        // pixelScale must be known here because the off-screen bitmap below is sized from it.
        pixelScale = super.getEarlyPixelScale();

        areaMaxX = 200;
        areaMaxY = 300;
        minBoxSize = 20;
        maxBoxSize = 60;
        // Default tick length scaled by the speed factor; a live game replaces it with a fixed 500
        // ms below.
        roundDelay = (int) (900 * getSpeedFactor());

        // A difficulty outside 0 to 3 keeps the field values and a single colour.
        int utilizedColors = 1;
        switch (getDifficulty()) {
            case 0:
                maxBoxes = 30;
                break;
            case 1:
                maxBoxes = 40;
                utilizedColors = 3;
                break;
            case 2:
                maxBoxes = 50;
                utilizedColors = colorAssociation.length;
                break;
            case 3:
                maxBoxes = 60;
                utilizedColors = colorAssociation.length;
                break;
        }

        if (isLiveGame()) {
            roundDelay = 500;
        }

        // The box count follows the difficulty just chosen.
        int boxes = maxBoxes;
        this.boxes = new Box[boxes];
        // Each box is drawn as a solid mask in its own colour.
        Bitmap boxBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        boxBitmap.eraseColor(Color.BLACK);

        for (int i = 0; i < boxes; i++) {
            this.boxes[i] = new Box();
            // Start and target points both lie inside the area, so each box heads for its first
            // target from the start.
            this.boxes[i].x = r.nextInt(areaMaxX);
            this.boxes[i].y = r.nextInt(areaMaxY);
            this.boxes[i].tx = r.nextInt(areaMaxX);
            this.boxes[i].ty = r.nextInt(areaMaxY);
            // nextInt(40) gives sizes 20 to 59.
            this.boxes[i].size = minBoxSize + r.nextInt(maxBoxSize - minBoxSize);
            this.boxes[i].color = colorAssociation[r.nextInt(utilizedColors)];
            this.boxes[i].bitmap = boxBitmap;
        }

        // RGB_565 has no alpha channel, which is enough because draw fills the bitmap with the
        // background colour every frame; with pixelScale 1.5 it is 300 by 450 pixels.
        canBitmap = Bitmap.createBitmap((int) (areaMaxX * pixelScale), (int) (areaMaxY * pixelScale), Bitmap.Config.RGB_565);
        myCan = new Canvas(canBitmap);

        circle = new Box();
        circle.x=-100;
        circle.y=-100;
        // The circle takes the smallest box size as its diameter.
        circle.size = minBoxSize;

        resetEachTickForLiveMode = false;

    }

    /**
     * Each expiry advances the round. State 0 clears the round and begins ticking in state 1, and
     * states 1 to 5 call setItems and go to 11 on the tick the circle appears. State 11 only
     * re-arms the timer, so it holds until the state is changed elsewhere. Any other state waits
     * 100 ms scaled and goes to 10, which clears the round again and waits 2000 ms scaled before
     * state 0.
     */
    public void timerFinished() {
        switch (gameState) {
            case 0:
                setItems(true);
                timer(roundDelay, true);
                setState(1);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (setItems(false)) {
                    setState(11);
                } else {
                    setState(1);
                }
                timer(roundDelay, true);
                break;
            case 11:
                timer(roundDelay, true);
                break;
            case 10:
                setState(0);
                setItems(true);
                timer((int) (2000 * getSpeedFactor()));
                break;
            default:
                setState(10);
                timer((int) (100 * getSpeedFactor()));
        }
    }

    /**
     * Box movement happens inside this method, so boxes advance once per frame rather than once
     * per timer tick.
     */
    public void draw(Canvas can, int sx, int sy, boolean explicitChange) {
        if (explicitChange) {
            currentTaskUpper = "" + res.getText(R.string.desc_game_findcircle);
            currentTaskLower = currentTaskUpper;
            p4c = p3c = p2c = p1c = darkish;
            centerColor = darkdarkish;
            currentTaskTextSize = 20;
            if (res.getText(R.string.language).equals("fr")) {
                currentTaskTextSize = 17;
            }
            middleTextString = "";
        }

        super.draw(can, sx, sy, explicitChange);

        renderBoxes(p1c, p2c, p3c, p4c, centerColor, can);

        // In states 1 and 11 the score is drawn before the play area, so the area covers it; in
        // other states it is drawn after, on top.
        if (gameState == 11 || gameState == 1)
            renderScore(gameState, can);

        if (gameState != 10 && gameState != 0) {
            renderMiddleText(can);
        }

        // Hauptbereich
        if (boxes.length > 0) {

            float centerPointX1 = sx * 2 / 7;
            float centerPointX2 = sx * 5 / 7;

            Paint p = new Paint();
            p.setAntiAlias(false);

            // Clears the whole off-screen bitmap each frame, which is why it needs no alpha.
            myCan.drawColor(darkdarkish);

            // find the circle
            if(circleVisible) {
                // The circle is placed on the first box at least 10 units inside every edge, and
                // nothing is drawn on that frame. If no box qualifies, it stays unplaced and the
                // search repeats next frame.
                if (circle.x == -100) {
                    for (Box b : boxes) {
                        if (b.x > 10 && b.x < areaMaxX - 10 && b.y > 10 && b.y < areaMaxY - 10) {
                            circle.x = b.x;
                            circle.y = b.y;
                            circle.color = Color.RED;
                            break;
                        }
                    }
                } else {
                    // A black disc one pixel wider sits under the coloured one as an outline. The
                    // circle is drawn before the boxes, so boxes passing over it hide it.
                    p.setAntiAlias(true);
                    p.setColor(Color.BLACK);
                    myCan.drawCircle(circle.x * pixelScale, circle.y * pixelScale, (circle.size * pixelScale / 2.0f) + 1, p);
                    p.setColor(circle.color);
                    myCan.drawCircle((circle.x * pixelScale), (circle.y * pixelScale), circle.size * pixelScale / 2.0f, p);
                    p.setAntiAlias(false);
                }
            }

            for (Box b : boxes) {

                // In states 6 to 9 the paint switches to stroke, and it stays so for the rest of
                // this frame's boxes.
                if (gameState == 6 || gameState == 7
                        || gameState == 8 || gameState == 9) {
                    p.setStyle(Paint.Style.STROKE);
                }

                // draw black background
                p.setColor(Color.BLACK);
                myCan.save();
                myCan.rotate(b.rotation, b.x, b.y);
                // Black square one unit larger on each side than the box; with integer size / 2, a
                // size 25 box at x 100 spans 87 to 113 before scaling.
                myCan.drawRect(new Rect(
                        (int) ((b.x - b.size / 2 - 1) * pixelScale),
                        (int) ((b.y - b.size / 2 - 1) * pixelScale),
                        (int) ((b.x + b.size / 2 + 1) * pixelScale),
                        (int) ((b.y + b.size / 2 + 1) * pixelScale)), p);
                // The box mask takes the paint's colour.
                p.setColor(b.color);
                // bRect is left null by the shown code, and a null source rectangle makes
                // drawBitmap use the whole 1x1 mask, stretched over the same rectangle as the
                // black square.
                myCan.drawBitmap(b.bitmap, b.bRect,
                        new Rect(
                                (int) ((b.x - b.size / 2 - 1) * pixelScale),
                                (int) ((b.y - b.size / 2 - 1) * pixelScale),
                                (int) ((b.x + b.size / 2 + 1) * pixelScale),
                                (int) ((b.y + b.size / 2 + 1) * pixelScale)),
                        p);
                // Undoes this box's rotation before the next box is drawn.
                myCan.restore();

                // Zielpunkt erreicht
                if (Math.abs(b.x - b.tx) < 5 && Math.abs(b.y - b.ty) < 5) {
                    b.tx = r.nextInt(areaMaxX+40)-20;
                    b.ty = r.nextInt(areaMaxY+40)-20;
                }

                // This reduces to 0.9 times the old velocity plus 0.1 times the direction sign, so
                // speed converges to 1 unit per frame toward the target. From rest it goes 0.1,
                // 0.19, 0.271 and so on.
                b.ax = b.ax*0.8f + 0.2f*(b.ax+Math.signum(b.tx - b.x))/2.0f;
                b.ay = b.ay*0.8f + 0.2f*(b.ay + Math.signum(b.ty - b.y)) / 2.0f;
                b.x += b.ax;
                b.y += b.ay;

            }

            // Centres the area on screen; with sx 480, width 200 and pixelScale 1.5, the left edge
            // is at (480 - 300) / 2 = 90.
            can.drawBitmap(canBitmap, (sx - areaMaxX * pixelScale) / 2.0f, (sy - areaMaxY * pixelScale) / 2.0f, p);


        }


        if (gameState != 11 && gameState != 1) {
            renderScore(gameState, can);
        }

        renderPlayerText(can);

    }



    /**
     * Called once per timer tick. A new round hides the circle, resets its position sentinel and
     * restarts the count. Otherwise the count rises, and from the third call on each call has a 1
     * in 6 chance to make the circle visible and return true. The circle then stays visible until
     * the next new round.
     */
    private boolean setItems(boolean newRound) {

        boolean puzzleSolved = false;

        if (newRound) {

            circleVisible = false;
            circle.x=-100;
            iteration = 0;

        } else {

            iteration ++;

            if(iteration > 2) {
                if(r.nextInt(6)==1) {
                    circleVisible = true;
                    puzzleSolved = true;
                }
            }

        }

        return puzzleSolved;

    }

    /**
     * Per-box state in area units: position, velocity in ax and ay, and current target in tx and
     * ty. The constructor starts each box at rest.
     */
    private class Box {
        float x, y, ax, ay, tx, ty, rotation;
        Bitmap bitmap;
        Rect bRect;
        int size;
        int color;

        Box() {
            ax = 0;
            ay = 0;
        }
    }
}
