/*
 * Runs a color-word round game driven by a timer state machine. State 0 starts the game, states 1
 * and 11 run the rounds, state 10 pauses and then restarts at state 0, and any other state moves
 * to 10. Each round calls setColorGameColor to pick a color name and a text color; whether they
 * match decides between states 11 and 1. The draw method renders the word through the inherited
 * middle-text fields.
 */
package sylalio.games.reactor.modes;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;

import java.util.ArrayList;

public class ColorNames extends GameMode {

  int roundDelay = 1000;

  private int[] colorAssociation = new int[]{
    Color.RED,
    Color.GREEN,
    Color.BLUE,
    Color.YELLOW,
    Color.WHITE,
    Color.rgb(160,32,240),
  };

  @Override
  public void init(ArrayList<String> introStrings) {
    super.init(introStrings);

    // This speed-factor value only survives when the difficulty is outside 0–3, because the switch
    // below overwrites it.
    roundDelay = (int) (1000 * this.getSpeedFactor());

    switch(this.getDifficulty()) {
      case 0:
        roundDelay = 2000;
        break;
      case 1:
        roundDelay = 1000;
        break;
      case 2:
        roundDelay = 600;
        break;
      case 3:
        roundDelay = 400;
        break;
    }

    // Live games always use 800 ms, whatever the difficulty.
    if (this.isLiveGame())
      roundDelay = 800;
  }

  @Override
  public void touched(boolean p1touch, boolean p2touch, boolean p3touch, boolean p4touch) {
    super.touched(p1touch, p2touch, p3touch, p4touch);
  }

  @Override
  public void timerFinished() {
    switch(gameState) {
      case 0:
        // Initialise the game.
        this.setColorGameColor(true);
        // Passing true forces a mismatch, so the first round always goes to state 1.
        timer(roundDelay, true);
        setState(1);
        break;
      case 1:
      case 11:
        // Start the regular game loop.
        if(this.setColorGameColor(false)) {
          setState(11);
        } else {
          setState(1);
        }
        timer(roundDelay, true);
        break;
      case 10:
        setState(0);
        timer((int) (2000*this.getSpeedFactor()));
        break;
      // Any state not listed above reaches this branch, which moves to 10 after a short pause.
      default:
        setState(10);
        timer((int) (100*this.getSpeedFactor()));
        break;
    }
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void draw(Canvas canvas, int canvasWidth, int canvasHeight, boolean stateChanged) {
    if (stateChanged) {
      // Initialise state.
      this.currentTaskUpper = res.getText(R.string.desc_game_color) + "";
      this.currentTaskLower = this.currentTaskUpper;
      this.p4c = this.p3c = this.p2c = this.p1c = this.darkish;
      this.centerColor = this.darkdarkish;
      this.currentTaskTextSize = 20;
      this.middleTextSize = 50.0f;
    }

    // Call the parent drawing function.
    super.draw(canvas, canvasWidth, canvasHeight, stateChanged);

    // Draw the colored player boxes.
    renderBoxes(this.p1c, this.p2c, this.p3c, this.p4c, this.centerColor, canvas);

    // Draw the current score.
    this.renderScore(gameState, canvas);

    // Draw the middle text.
    if(gameState != 10 && gameState != 0) this.renderMiddleText(canvas);

    // Draw the progress bar and the player texts.
    this.renderProgressBar(canvas);
    this.renderPlayerText(canvas);
  }

  /**
   * When wrong is true, the loop rerolls the color until it differs from the name, so the result
   * is false. Otherwise one draw in four forces a match: with r_name=2 and chance=0, r_color is
   * rerolled until it is 2. In the other draws a match still happens by chance.
   */
  private boolean setColorGameColor(boolean wrong) {
    int r_name = r.nextInt(6);
    int r_color = r.nextInt(6);
    if(wrong) while(r_color == r_name) r_color = r.nextInt(6);

    int chance = r.nextInt(4);
    if(chance == 0 && !wrong) while(r_color != r_name) r_color = r.nextInt(6);

    // Show the picked color name in the picked text color.
    middleTextString = res.getStringArray(R.array.items_colors)[r_name];
    // nextInt(6) keeps both indices within 0–5, inside the six-entry colorAssociation table.
    middleTextColor = colorAssociation[r_color];

    return r_color == r_name;
  }
}
