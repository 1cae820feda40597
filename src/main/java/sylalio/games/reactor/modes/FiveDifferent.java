/*
 * Runs a round in which six slots fill with random icon types, one per timer tick, until five
 * different types are showing. setItems seeds two slots, then writes one new type per tick into
 * the next slot, wrapping round to overwrite the oldest. It counts distinct types to choose
 * between states 1 and 11. draw lays the slots out as two columns of rounded squares in the screen
 * centre, after rescaling the icon bitmaps once if needed.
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

public class FiveDifferent extends GameMode {

    private Bitmap[] bitmaps;
    /**
     * items holds one icon type per slot, or -1 for an empty slot; setItems stores types from 0 to
     * itemTypes - 1.
     */
    private int maxItemPositions = 6;
    private int itemTypes = 6;
    /**
     * Next slot that setItems will write.
     */
    private int cursorPos = 0;
    private int[] items = new int[maxItemPositions];

    private boolean scaled = false;

    int roundDelay = 1000;

    public FiveDifferent() {

    }

    public void touched(boolean touchedP1, boolean touchedP2, boolean touchedP3, boolean touchedP4) {
        super.touched(touchedP1, touchedP2, touchedP3, touchedP4);
    }

    @Override
    public void init(ArrayList<String> introStrings) {
        super.init(introStrings);
        // The difficulty switch below replaces this value at levels 0 to 3, so the speed factor
        // only applies at other levels.
        roundDelay = (int) (1000 * getSpeedFactor());

        // paintIcon uses an item's type directly as an index into this array.
        bitmaps = new Bitmap[7];
        bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.a0);
        bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.a1);
        bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.a2);
        bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.a3);
        bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.a4);
        bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.a5);
        bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.a6);

        // Every slot starts empty, so draw shows blank squares before the first round.
        for (int i = 0; i < items.length; i++) {
            items[i] = -1;
        }

        switch(getDifficulty()) {
            case 0:
                roundDelay = 1500;
                break;
            case 1:
                roundDelay = 900;
                break;
            case 2:
                roundDelay = 750;
                break;
            case 3:
                roundDelay = 500;
                break;
        }

        resetEachTickForLiveMode = false;

    }

    /**
     * State 0 seeds a round and enters state 1. States 1 to 5 and 11 add one item per tick, going
     * to 11 while five types show and to 1 otherwise. State 10 waits 2000 ms scaled before state
     * 0, and other states go to 10 after 100 ms scaled.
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
            case 11:
                if (setItems(false)) {
                    setState(11);
                } else {
                    setState(1);
                }
                timer(roundDelay, true);
                break;
            case 10:
                setState(0);
                timer((int) (2000 * getSpeedFactor()));
                break;
            default:
                setState(10);
                timer((int) (100 * getSpeedFactor()));

        }
    }

    public void draw(Canvas can, int sx, int sy, boolean explicitChange) {
        if (explicitChange) {
            currentTaskUpper = "" + res.getText(R.string.desc_game_fivedifferent);
            currentTaskLower = currentTaskUpper;
            p4c = p3c = p2c = p1c = darkish;
            centerColor = darkdarkish;
            currentTaskTextSize = 20;
            middleTextString = "";
        }

        super.draw(can, sx, sy, explicitChange);

        // Done once per instance, since each pass replaces the bitmaps with scaled copies and
        // repeating it would compound the scale.
        if (getNeedScaling() && !scaled) {
            scaled = true;
            Tools.log("Rescaling bitmaps. Bitmapsize: " + bitmaps[0].getWidth());
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = Bitmap.createScaledBitmap(bitmaps[i], (int) (bitmaps[i].getWidth()*pixelScale), (int) (bitmaps[i].getHeight()*pixelScale), true);
            }
        }

        renderBoxes(p1c, p2c, p3c, p4c, centerColor, can);

        if (gameState == 11 || gameState == 1)
            renderScore(gameState, can);

        // Hauptbereich
        if (items.length > 0) {

            float centerPointX1 = sx * 2 / 7;
            float centerPointX2 = sx * 5 / 7;

            Paint p = new Paint();
            p.setAntiAlias(true);

            // itemsperrow
            int itemsLeft = items.length / 2;
            // With six slots, items 0 to 2 go in the left column and 3 to 5 in the right.
            int itemsRight = items.length - itemsLeft;
            int paddingTopBottom = 40;
            // Each column gets half the centre band, less an 18-pixel gap.
            int maxAllowedItemWidth = (int) (((centerPointX2 - centerPointX1) - 18) / 2.0f);
            // Height left after 40-pixel top and bottom padding and 6-pixel gaps between rows,
            // divided among the rows of the taller column.
            int maxAllowedItemHeight = (sy - 2 * paddingTopBottom - (Math.max(itemsLeft, itemsRight) + 1) * 6/*padding between rows*/) / Math.max(itemsLeft, itemsRight);
            // Squares use the smaller fit. With sx 800 and sy 480, the band is 228 to 571, so the
            // width is (343 - 18) / 2 = 162 and the height (480 - 80 - 24) / 3 = 125, giving side
            // 125.
            int itemRadius = Math.min(maxAllowedItemWidth, maxAllowedItemHeight);
            int itemPadding = 6;

            int centerX = (sx/2);
            // The left column ends 3 pixels left of centre and the right starts 3 pixels right,
            // leaving a 6-pixel gap; in the example the columns start at x 272 and 403.
            int leftRowX1 = centerX - 3 - itemRadius;
            // paddingTopBottom cancels, so this centres the column on sy / 2: 240 - (375 + 12) / 2
            // = 47 in the example.
            int leftRowY1 = (sy + paddingTopBottom - paddingTopBottom) / 2 - (itemsLeft * itemRadius + (itemsLeft - 1) * itemPadding) / 2;

            int offsetY = 0;
            for (int i = 0; i < itemsLeft; i++) {
                p.setColor(darkish);
                paintIcon(items[i], leftRowX1, leftRowY1 + offsetY, can, p, itemRadius);
                offsetY += itemPadding + itemRadius;
            }

            int rightRowX1 = centerX + 3;
            int rightRowY1 = (sy + paddingTopBottom - paddingTopBottom) / 2 - (itemsRight * itemRadius + (itemsRight - 1) * itemPadding) / 2;

            offsetY = 0;
            for (int i = 0; i < itemsRight; i++) {
                p.setColor(darkish);
                paintIcon(items[i+itemsLeft], rightRowX1, rightRowY1 + offsetY, can, p, itemRadius);
                offsetY += itemPadding + itemRadius;
            }

        }

        renderProgressBar(can);

        if (gameState != 11 && gameState != 1) {
            renderScore(gameState, can);
        }

        renderPlayerText(can);

    }

    /**
     * Draws the slot as a square of side itemRadius with 5-pixel rounded corners in the paint's
     * colour. If the slot holds an id, that icon is drawn on top at 75% size and centred; side 125
     * gives a 93-pixel icon inset 16 pixels.
     */
    private void paintIcon(int id, int x, int y, Canvas can, Paint p, int itemRadius) {
        can.drawRoundRect(new RectF(x, y, x + itemRadius, y + itemRadius), 5, 5, p);
        if (id != -1) {
            int drawRadius = (int) (itemRadius * 0.75f);
            can.drawBitmap(bitmaps[id], new Rect(0, 0, bitmaps[id].getWidth(), bitmaps[id].getHeight()), new Rect((itemRadius - drawRadius) / 2 + x, (itemRadius - drawRadius) / 2 + y, (itemRadius + drawRadius) / 2 + x, (itemRadius + drawRadius) / 2 + y), p);
        }
    }

    /**
     * A new round fills slots 0 and 1, empties the rest and sets the cursor to 2. Each later call
     * writes a random type at the cursor and advances it, wrapping from 5 to 0, so the sixth item
     * onward overwrites the oldest slot. It then counts distinct types among filled slots and
     * returns true once five are found. With two seeded slots, the earliest success is the third
     * call.
     */
    private boolean setItems(boolean newRound) {

        boolean puzzleSolved = false;

        if (newRound) {

            // Spielfeld setzen
            items[0] = r.nextInt(itemTypes);
            items[1] = r.nextInt(itemTypes);
            for (int i = 2; i < maxItemPositions; i++) {
                items[i] = -1;
            }
            cursorPos = 2;

        } else {

            items[cursorPos] = r.nextInt(itemTypes);
            cursorPos++;
            if (cursorPos >= maxItemPositions) {
                cursorPos = 0;
            }

            // check if success
            int[] seen = new int[itemTypes];
            int amount = 0;
            // seen is sized by itemTypes, so every stored type must be below it; it counts
            // occurrences, but only its zero test decides whether a type is new.
            for (int i = 0; i < maxItemPositions; i++) {
                int item = items[i];
                if (item != -1) {
                    if (seen[item] == 0) {
                        amount++;
                        if (amount >= 5) {
                            puzzleSolved = true;
                            break;
                        }
                    }
                    seen[item]++;
                }
            }

        }

        return puzzleSolved;

    }

}
