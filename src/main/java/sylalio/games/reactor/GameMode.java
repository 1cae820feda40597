/*
 * Base class for the game modes: it holds the button colours, task texts and an integer state
 * machine, and passes rendering, timers and scores on to the GameActivity and GameView set by
 * setGameReference. A round moves from init, which enters STATE_DEMO and arms a timer, to touched,
 * which scores presses by the current gameState and calls setState. The view is then told of the
 * change, and the next draw called with stateChanged recolours the buttons, sets the task texts
 * and, for one player, starts or stops the reaction clock. With no activity reference the getters
 * return time-based demo values. In live games, hits and timer lengths go through ga.liveMode
 * instead.
 */
package sylalio.games.reactor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import sylalio.games.reactor.livescores.LiveMode;

import java.util.ArrayList;
import java.util.Random;

/**
 * This superclass holds the render, timer, score etc. functions available to the game packages.
 *
 */
public abstract class GameMode {

  // buttons
  public int p1c, p2c, p3c, p4c; // player colors (symbolizing the button states)
  public int centerColor;
  public int orange = Color.rgb(255, 165, 0);

    /**
     * Grey shades for buttons; renderBoxes draws darkish as darkdarkish while the game is idle,
     * cooling down, won or lost.
     */
    public int lightdarkish = Color.rgb(90, 90, 90), darkish = Color.rgb(70, 70, 70),
        mediumdarkish = Color.rgb(50, 50, 50), darkdarkish = Color.rgb(40, 40, 40);

  // button scaling
  public float p1size = 1f, p2size = 1f;

  /**
   * Events for P1 and P4 write the lower text and events for P2 and P3 the upper one, as set in
   * draw.
   */
  public String currentTaskUpper = "", currentTaskLower = ""; // Szenario / Aufgabenbeschreibung
  public int currentTaskTextSize = 25; // Aufgabengröße

  public int middleTextColor;
  public float middleTextSize;

  protected Resources res;

  public static final int EASY = 0;
  public static final int MEDIUM = 1;
  public static final int HARD = 2;
  public static final int INSANE = 3;
  public int currentDifficulty = 10;

  public static final int STATE_TIMING = 1;
  public String middleTextString = ""; // Benachrichtigungstext in der Mitte, Abkürzung

  /**
   * Start time of the current sharp window; timeStarted is true from sharpBegin until sharpEnd or
   * a player-1 hit during STATE_SHARP.
   */
  private long sharpBegin = 0;
  private boolean timeStarted = false;

  public int gameState = 0;
  public static final int STATE_START = 0;
  public static final int STATE_DEMO = -1;
  public static final int STATE_EVENT_COOLDOWN = 10;
  public static final int STATE_P1_LOST = 2;
  public static final int STATE_P2_LOST = 3;
  public static final int STATE_P3_LOST = 4;
  public static final int STATE_P4_LOST = 5;
  public static final int STATE_P1_WON = 6;
  public static final int STATE_P2_WON = 7;
  public static final int STATE_P3_WON = 8;
  public static final int STATE_P4_WON = 9;
  public static final int STATE_SHARP = 11;

  private int drawTick = 0;

  /**
   * Animation state for the adaptive button offset: offset moves each frame toward target, which
   * normally alternates between 0 and 1.
   */
  private float offset = 0f, target = 0f, targetOld = 1f, lastSpeed = 0f;

  /**
   * Both penalties are added to the summed reaction times in sendHighScore.
   */
  public static final int wrongHitsPenalty = 1000; // millis per false hit
  public static final int missedCorrectPenalty = 500; // millis per missed correct

  protected Random r = new Random();

  public boolean gameOverCanSubmitScores = false;
  private GameActivity ga;
  private GameView gv;
  private Bitmap snowflake;

  /**
   * Must run before init, because init decodes its bitmap from res and reads the live seed through
   * ga.
   */
  public void setGameReference(GameActivity ga, GameView gv) {
    this.ga = ga;
    this.gv = gv;
    if (ga != null)
      res = ga.getResources();

  }

  /**
   * Both are recomputed on every draw from the canvas height, relative to a 320-pixel base.
   */
  public int textScale100 = 1;
  public float pixelScale = 1;

  private boolean shownIntro = false;
  private boolean showIntros = true;
  private ArrayList<String> introStrings;

  private long startTime = 0;
  
  /**
   * Both stamps are shifted on each draw that reports a state change, so their difference is the
   * length of the previous state.
   */
  public long lastGameStateChange = 0;
  public long previousToLastGameStateChange = 0;

  public boolean resetEachTickForLiveMode = true;

  /**
   * Lets you initialize stuff and start your timer.
   */
  public void init(ArrayList<String> introStrings) {
	// Each mode starts in STATE_DEMO with a one-second timer.
	setState(STATE_DEMO);
    timer(1000);
    shownIntro = false;
    middleTextString = "";
    r.setSeed(System.currentTimeMillis());

    // In live games the clock seed is replaced by the live-mode seed, so every later choice drawn
    // from r, such as the shout texts, follows that seed.
    if (isLiveGame()) {
      setRandomSeed(ga.liveMode.getRandomSeed());
    }

    // With init true, the button sizes jump straight to their targets instead of animating toward
    // them.
    setAdaptiveButtonSize(true); // sets initial button size

    this.startTime = System.currentTimeMillis();

    this.introStrings = introStrings;

    if (introStrings != null && introStrings.size() > 0) {
      this.showIntros = true;
    }
    
    // Both stamps start at startTime, so the first state change measures from the moment init ran.
    this.lastGameStateChange = startTime;
    this.previousToLastGameStateChange = startTime;
    
    snowflake = BitmapFactory.decodeResource(res, R.drawable.flake);
  }

  /**
   * Will be called on every touch position.
   * 
   * @param player1
   * @param player2
   * @param player3
   * @param player4
   */
  public void touched(boolean player1, boolean player2, boolean player3, boolean player4) {
    /*
     * Game logic happens here
     */

	if (ga.liveModeActive && ga.isLiveGame) {
		// Only player 1 counts here: a press during STATE_SHARP is a right hit, a press during
		// STATE_TIMING is a wrong one, and presses in other states are ignored. Neither the score
		// nor the state changes on this path.
		if (player1) {
			if (gameState == STATE_SHARP) {
				ga.liveMode.hitRight();
			} else if (gameState == STATE_TIMING) {
				ga.liveMode.hitWrong();
			}
		}
	} else {

    // The else-if chains handle only the first pressed player in the order 1 to 4. The timer is
    // armed even if no flag is set; for example, a speed factor of 0.6 gives 1200 ms.
    switch (gameState) {
    case STATE_TIMING:
      // touched in wrong state, deduct player
      if (player1) {
        alterScore(1, -1);
        setState(STATE_P1_LOST);
      } else if (player2) {
        alterScore(2, -1);
        setState(STATE_P2_LOST);
      } else if (player3) {
        alterScore(3, -1);
        setState(STATE_P3_LOST);
      } else if (player4) {
        alterScore(4, -1);
        setState(STATE_P4_LOST);
      }
      timer((int) (2000 * getSpeedFactor()));
      break;
    case STATE_SHARP:
      // touched in right state, add score, record reaction time
      if (player1) {
        alterScore(1, 1);
        setState(STATE_P1_WON);

        // Only player 1 records a reaction time. timeStarted is cleared before sharpEnd so this
        // hit is not also counted as a missed correct.
        ga.reaction_times.add((int) (System.currentTimeMillis() - sharpBegin));
        timeStarted = false;
        sharpEnd();
      } else if (player2) {
        alterScore(2, 1);
        setState(STATE_P2_WON);
      } else if (player3) {
        alterScore(3, 1);
        setState(STATE_P3_WON);
      } else if (player4) {
        alterScore(4, 1);
        setState(STATE_P4_WON);
      }
      timer((int) (2000 * getSpeedFactor()));
      break;
    }
	}
  }

  public long lastP1adaptiveMiss = 0;
  public long lastP2adaptiveMiss = 0;
  
  /**
   * The stored miss times are passed to gv.renderBoxes on every frame.
   */
  public void adaptiveMisses(boolean p1miss, boolean p2miss) {
    Tools.log("adaptive miss: " + p1miss + " " + p2miss);
    if (p1miss) {
      lastP1adaptiveMiss = System.currentTimeMillis();
    }
    
    if (p2miss) {
      lastP2adaptiveMiss = System.currentTimeMillis();
    }
  }

  /**
   * Empty in this class; subclasses can override it.
   */
  public void timerFinished() {

  }

  public boolean isQuickMode = false;
  
  /**
   * Called on every frame. Please calculate some logic and stuff :)
   * 
   * @param stateChanged
   */
  public void draw(Canvas c, int width, int height, boolean stateChanged) {
    // For example, a height of 640 gives textScale100 200 and pixelScale 2.0.
    textScale100 = height * 100 / 320;

    pixelScale = height / 320f;

    if (snowflake != null && snowflake.getWidth() == 198) {

    }

    if (ga != null && ga.isLiveGame) {
      ga.liveMode.tick();
    }

    // Start at 0 on the first run, add one per draw
    drawTick++;

    if (stateChanged) {
    	
    	this.previousToLastGameStateChange = this.lastGameStateChange;
    	this.lastGameStateChange = System.currentTimeMillis();
      
      // In single-player games, leaving STATE_SHARP while the clock still runs means the window
      // passed without a player-1 hit, so sharpEnd counts a missed correct. Entering STATE_SHARP
      // with the clock stopped starts it.
      if (getPlayerCount() == 1) {
        // compensation for late sharp commands (paused...)
        if (timeStarted && gameState != STATE_SHARP) {
          sharpEnd();
          if (ga != null && ga.isLiveGame) {
            // reset box
            ga.liveMode.clearButtonState();
          }
        }
        // actual state change for red/black
        else if (!timeStarted && gameState == STATE_SHARP) {
          sharpBegin();
        }
      }

      /*
       * This will be triggered whenever the state is changed.
       */
      switch (gameState) {
      // Losing turns the player's button red; only STATE_P1_LOST adds to ga.mistakes.
      case STATE_P1_LOST:
        p1c = Color.RED;
        ga.mistakes++;
        currentTaskLower = getLost();
        break;
      case STATE_P2_LOST:
        p2c = Color.RED;
        currentTaskUpper = getLost();
        break;
      case STATE_P3_LOST:
        p3c = Color.RED;
        currentTaskUpper = getLost();
        break;
      case STATE_P4_LOST:
        p4c = Color.RED;
        currentTaskLower = getLost();
        break;
        
      // The winner turns green and every other button turns darkish; the winner's side shows a
      // victory shout and the opposite side a loss shout.
      case STATE_P1_WON:
        p1c = Color.GREEN;
        currentTaskLower = getVictory();
        currentTaskUpper = getLost();
        p4c = p3c = p2c = darkish;
        break;
      case STATE_P2_WON:
        p2c = Color.GREEN;
        currentTaskUpper = getVictory();
        currentTaskLower = getLost();
        p4c = p3c = p1c = darkish;
        break;
      case STATE_P3_WON:
        p3c = Color.GREEN;
        currentTaskUpper = getVictory();
        currentTaskLower = getLost();
        p4c = p2c = p1c = darkish;
        break;
      case STATE_P4_WON:
        p4c = Color.GREEN;
        currentTaskLower = getVictory();
        currentTaskUpper = getLost();
        p3c = p2c = p1c = darkish;
        break;
      }
    }

    return;
  }
  
  /**
   * A high score can be submitted. It has not been submitted yet.
   */
  protected void allowHighScore() {
    // Opens a single submission for sendHighScore, which closes it again.
    gameOverCanSubmitScores = true;
  }

  /**
   * Please call the method when the game is over.
   * 
   * The highscore is calculated on the basis of the reaction times etc.
   */
  protected void sendHighScore() {
    // The flag is cleared first, so repeated calls after one game over do nothing.
    if (gameOverCanSubmitScores) {
      gameOverCanSubmitScores = false;
      
      // calculate score from reaction times
      ArrayList<Integer> r = getReactionTime();
      int totalTime = 0;
      // Example: reaction times of 300 and 400 ms give 700; one mistake adds 1000 and two missed
      // corrects add 1000, for 2700 ms. With no times and no penalties the total is 0 and the
      // method returns.
      for (int i: r) totalTime += i;
      int finalScore = totalTime;
      
      // add penalties for wrong hits and false missses
      finalScore += (getMistakes() * wrongHitsPenalty);
      finalScore += (getCorrectMissed() * missedCorrectPenalty);
      
      if (finalScore <= 0)
        // no score
        return;
      
      String s = finalScore + "ms";
      
      if (getDifficulty() == GameMode.MEDIUM) {
      }
      if (getDifficulty() == GameMode.HARD) {
      }
      if (getDifficulty() == GameMode.INSANE) {
      }
    }
  }

  /**
   * Picks a random entry from the string array using r, so in live games the choice follows the
   * live seed.
   */
  protected String getVictory() {
    String[] answers = res.getStringArray(R.array.shout_victory);
    return answers[r.nextInt(answers.length)];
  }

  protected String getLost() {
    String[] answers = res.getStringArray(R.array.shout_loss);
    return answers[r.nextInt(answers.length)];
  }

  protected void timer(int ms) {
    if (ga != null)
      ga.timer(ms);
  }
  
  /**
   * In live games the delay is cut to the time left in the current mode, whose index is gameCount
   * plus skipped modes. Example: with 250 ms left, the mode switches after 10 ms and the state
   * goes to STATE_EVENT_COOLDOWN; with 1500 ms left and 2000 asked for, the timer runs 1490 ms;
   * with 5000 ms left it runs the full 2000 ms.
   */
  protected void timer(int ms, boolean bootstrapping) {
    if (ga != null) {
      if (isLiveGame()) {
        int mode = ga.gameCount + ga.liveModeSkippedModes;
        int remaining = ga.liveMode.getRemainingTime(mode);
        Tools.log("(Live Game) Timer started for " + ms + " ms. Remaining in this Mode: " + remaining);
        // The menu, game-over and live-menu screens are not regular modes and keep the plain timer,
        // as do games from the tenth on.
        if (ga.gameCount < LiveMode.SLOTS && ga.currentGame != GameActivity.GAME_MENU && ga.currentGame != GameActivity.GAME_OVER && ga.currentGame != GameActivity.GAME_LIVE_MENU) {
          // if time in this mode gets low: switch immediately
          if (remaining < 300) {
            ga.liveModeSwitchNow = true;
            ga.timer(10, bootstrapping);
            setState(STATE_EVENT_COOLDOWN);
          } else if (remaining < ms) {
            ga.timer(remaining - 10, bootstrapping);
          } else {
              ga.timer(ms, bootstrapping);
          }
        } else {
          ga.timer(ms, bootstrapping);
        }
      } else {
          ga.timer(ms, bootstrapping);
      }
    }
  }

  /**
   * This is how you set the state. Listeners get triggered, so you should
   * probably set the state via this method
   * 
   * @param state
   */
  protected void setState(int state) {
    // The field is set before the view is notified; the reaction to the new state in draw runs
    // only when draw is called with stateChanged true.
    gameState = state;

    Tools.log("State changed to " + state);

    if (gv != null) 
      gv.stateChanged();
  }

  protected void sharpBegin() {
    Tools.log("Sharp begin!");
	sharpBegin = System.currentTimeMillis();
    timeStarted = true;
  }

  /**
   * A missed correct is counted only if the clock is still running, so a second call adds nothing.
   */
  protected void sharpEnd() {
	Tools.log("Sharp end.");
    if (timeStarted && ga != null) {
      ga.correct_missed++;
    }
    timeStarted = false;
  }

  /**
   * Alters the score of the given player by i: score + i; Also counts all hits
   * as correct or false
   * 
   * @param player
   * @param i
   */
  protected void alterScore(int player, int i) {
    // A player number outside 1 to 4 changes no score but is still counted in the hit totals
    // below.
    if (ga != null) {
      switch (player) {
      case 1:
        ga.score_player1 += i;
        break;
      case 2:
        ga.score_player2 += i;
        break;
      case 3:
        ga.score_player3 += i;
        break;
      case 4:
        ga.score_player4 += i;
        break;
      }

      // Gains always count as correct hits and losses always count as false hits; when countlosses
      // is set, a loss counts as both.
      if (i > 0 || (ga.countlosses)) {
        ga.correctHits++;
      }
  
      if (i < 0) {
        ga.falseHits++;
      }

    }
  }
  
  /**
   * Shrinks the leader's button once the gap reaches 3: a gap of 3 gives 0.7 and a gap of 5 gives
   * 0.5. From a gap of 10 the result is 0 or less, which the caller raises to the clamp.
   */
  private float buttonSizeRatios (int scorea, int scoreb) {
    float diff = Math.abs(scorea - scoreb);
    if (!(diff < 3)) {
      return (1f - 0.1f * diff);
    } else return 1f;
  }
  
  /**
   * Example: scores 6 and 1 make player 1's target 0.5 and player 2's 1.0. Without init, each size
   * moves 0.01 per call and stops within 0.02 of its target.
   */
  private void setAdaptiveButtonSize (boolean init) {
    float p1, p2;
    final float clamp = 0.3f;
    
    p1 = p2 = 1f;
    
    // A tie, or a lead with a non-positive score, leaves both targets at 1.
    if (getScore(1) > getScore(2) && getScore(1) > 0) {
      p2 = 1f;
      p1 = buttonSizeRatios(getScore(1), getScore(2));
      if (p1 < clamp)
        p1 = clamp;
    }
    if (getScore(2) > getScore(1) && getScore(2) > 0) {
      p1 = 1f;
      p2 = buttonSizeRatios(getScore(1), getScore(2));
      if (p2 < clamp)
        p2 = clamp;
    }
    
    if (init) {
      p1size = p1;
      p2size = p2;
    }
    
    if (Math.abs(p1 - p1size) > 0.02f) {
      p1size += (Math.signum(p1 - p1size) * 0.01f);
    }
    if (Math.abs(p2 - p2size) > 0.02f) {
      p2size += (Math.signum(p2 - p2size) * 0.01f);
    }
  }
  
  /**
   * When offset comes within 0.03 of target, target flips to 1 minus target; if the score gap
   * exceeds 8 it becomes a random value in [0, 1) instead.
   */
  private float getAdaptiveButtonPosition () {
    if (Math.abs(offset - target) < 0.03f) {
      targetOld = target;
      
      target = 1f-target;
      
      if (Math.abs(getScore(1) - getScore(2)) > 8) {
        target = r.nextFloat();
      } else {

      // After a random target, flipping gives a value between 0 and 1, so once the gap is 8 or
      // less this snaps it back to 1.
      if (target != 1f && target != 0f)
        target = 1f;
      }
    }
    
    // Speed grows with the distance to the nearer end. Example: at offset 0 with targetOld 0 and
    // target 1, speed is 0.10 and the step is 0.015; at offset 0.5 speed is 0.35 and the step is
    // about 0.0525.
    float speed = (float) (0.10f + Math.pow(Math.min(Math.abs(targetOld - offset), Math.abs(target - offset)), 2));
    lastSpeed = Math.signum(target - offset) * 0.15f * speed;
    offset += lastSpeed;
    
    return offset;
  }

  /**
   * How to render the boxes: by color. 2 buttons needed for one player,
   * otherwise 4
   */
  protected void renderBoxes(int p1c, int p2c, int p3c, int p4c, int centerColor, Canvas c) {
    float adaptiveOffset = 0.f;
    
    // The menu, game-over and live-menu screens draw the boxes at full size with no adaptive offset.
    if (ga != null && (ga.currentGame == GameActivity.GAME_MENU
        || ga.currentGame == GameActivity.GAME_OVER
        || ga.currentGame == GameActivity.GAME_LIVE_MENU)) {
      gv.renderBoxes(p1c, p2c, p3c, p4c, centerColor, c, 1f, 1f, 0f, 0f, 0, 0);
    } else {
      // Adaptive sizing and movement apply in the demo and in two-player adaptive mode; otherwise
      // both buttons stay at full size.
      if (ga == null || (ga.adaptiveMode && getPlayerCount() == 2)) {
        setAdaptiveButtonSize(false);
        adaptiveOffset = getAdaptiveButtonPosition();
      } else {
        p1size = p2size = 1f;
      }
      
      // Only the local colour arguments are dimmed; the p1c to p4c fields keep their values.
      if (gameState == STATE_START || gameState == STATE_EVENT_COOLDOWN || hasPlayerWon() || hasPlayerLost()) {
        if (p1c == darkish) p1c = darkdarkish;
        if (p2c == darkish) p2c = darkdarkish;
        if (p3c == darkish) p3c = darkdarkish;
        if (p4c == darkish) p4c = darkdarkish;
      }
      
      // In live games player 1's colour comes from the live-mode RGB values, which are black
      // outside the active states or when the button is disabled, green for a good press and red
      // for a wrong one.
      if (ga != null && ga.isLiveGame) {
          if ((gameState != STATE_SHARP && gameState != STATE_TIMING)
              ||
              (ga.liveMode.buttonState == LiveMode.BUTTON_DISABLED)) {
            ga.liveMode.currentr = 0;
            ga.liveMode.currentg = 0;
            ga.liveMode.currentb = 0;            
          }
          if (ga.liveMode.buttonState == LiveMode.BUTTON_PRESSED_GOOD) {
            ga.liveMode.currentr = 0;
            ga.liveMode.currentg = 255;
            ga.liveMode.currentb = 0;
          }
          if (ga.liveMode.buttonState == LiveMode.BUTTON_PRESSED_WRONG) {
            ga.liveMode.currentr = 255;
            ga.liveMode.currentg = 0;
            ga.liveMode.currentb = 0;
          }
          
          // Each channel above 90 drops by 20 per frame, each channel below 50 rises by 20, and
          // one in between snaps to 70. Example: 255 takes nine steps to reach 75 and then snaps
          // to 70; 0 goes to 20, 40, 60 and then 70.
          if (ga.liveMode.buttonState == LiveMode.BUTTON_READY) {
            // fade each channel towards gray
            int delta = 20;
            int min = 50;
            int max = 90;
            int def = 70;
            
            if (ga.liveMode.currentr != def) {
              if (ga.liveMode.currentr > max) ga.liveMode.currentr -= delta;
              else if (ga.liveMode.currentr < min) ga.liveMode.currentr += delta;
              else ga.liveMode.currentr = def;
            }

            if (ga.liveMode.currentb != def) {
              if (ga.liveMode.currentb > max) ga.liveMode.currentb -= delta;
              else if (ga.liveMode.currentb < min) ga.liveMode.currentb += delta;
              else ga.liveMode.currentb = def;
            }

            if (ga.liveMode.currentg != def) {
              if (ga.liveMode.currentg > max) ga.liveMode.currentg -= delta;
              else if (ga.liveMode.currentg < min) ga.liveMode.currentg += delta;
              else ga.liveMode.currentg = def;
            }
          }
          
          p1c = Color.rgb(ga.liveMode.currentr, ga.liveMode.currentg, ga.liveMode.currentb);
      }
      
      // The same offset value is used for both players' buttons.
      gv.renderBoxes(p1c, p2c, p3c, p4c, centerColor, c, p1size, p2size, adaptiveOffset, adaptiveOffset,
          lastP1adaptiveMiss, lastP2adaptiveMiss);
    }
  }

  /**
   * How to render the score: by string of score for each player
   */
  protected void renderScore(int state, Canvas c) {
    if (ga != null)
      gv.renderScore(state, ga.score_player1, ga.score_player2, ga.score_player3, ga.score_player4, c);
  }

  /**
   * Renders the middle text string in the boxes
   * 
   * @param c
   */
  protected void renderMiddleText(Canvas c) {
    if (ga != null)
      gv.renderMiddleText(middleTextString, middleTextColor, middleTextSize, c);
  }

  /**
   * Renders the progress bars
   */
  protected void renderProgressBar(Canvas c) {
    gv.renderProgressBar(c);
  }

  /**
   * Renders the strings to inform the player(s)
   */
  protected void renderPlayerText(Canvas c) {
    // A non-negative currentGame is mapped through ga.sequence before the stats are drawn;
    // negative values are passed on unchanged.
    if (gv.players == 1 && ga != null) {
      int gamemode = ga.currentGame;
      if (ga.currentGame >= 0) {
        gamemode = ga.sequence[ga.currentGame];
      }
      gv.renderSinglePlayerStats(gamemode, ga.reaction_times, ga.correct_missed, ga.mistakes, ga.getSinglePlayerScore(), c);
    }

    if (ga != null) 
      gv.renderPlayerText(currentTaskUpper, currentTaskLower, currentTaskTextSize, c);
    
    // The intro is drawn rotated 90 degrees, and a second copy is turned a further 180 degrees
    // about the view centre for the opposite side. With one player only the second copy is drawn.
    // Intros stop once both copies report they are done.
    if (!shownIntro && showIntros && introStrings != null) {
      c.save();
      c.rotate(90F, 0, 0);
      
      boolean p1done = true;
      
      if (gv.players != 1)
        p1done = gv.renderGameIntro(this.startTime, this.introStrings, true, c, 2000);
      
      c.rotate(180F, gv.height/2,-gv.width/2);
      boolean p2done = gv.renderGameIntro(this.startTime, this.introStrings, true, c, 2000);
      c.restore();
      
      shownIntro = (p1done && p2done);
    }
    
    // The first pause frame is drawn with firstPause set, and the flag is then cleared.
    if (ga != null && ga.paused) {
      gv.renderPauseScreen(c, ga.firstPause);
      ga.firstPause = false;
    }
  }
    
  /**
   * Returns the {@link GameActivity}'s score for the given player, 1..4
   * 
   * @param player
   * @return
   */
  protected int getScore(int player) {
    if (ga == null) {
      if (player == 1) {
        // Demo score for player 1 steps through 4 to 11, changing every 700 ms; other players get
        // 0.
        return (int) ((System.currentTimeMillis()/700 % 8) + 4); // shows some fluid score animation for the demo game
      } else
        return 0;
    } else {
      
      // In single-player games every player number returns the single-player score. In
      // multiplayer, a number above the player count falls through to -1000.
      if (getPlayerCount() == 1) {
        return ga.getSinglePlayerScore();
      } else {
        if (player <= getPlayerCount()) {
          switch (player) {
          case 1: return ga.score_player1;
          case 2: return ga.score_player2;
          case 3: return ga.score_player3;
          case 4: return ga.score_player4;
          }
        }
      }
    }
    
    return -1000; // unknown player
  }
  
  /**
   * Returns the current difficulty mode. It's recommended to do something with
   * this in your game mode.
   * 
   * Entspricht dem Schwierigkeitsgrad ausgewählt in den Optionen
   * 
   * @return
   */
  protected int getDifficulty() {

    if (ga == null) {
      // In the demo, the difficulty cycles 0 to 3, changing every 1.3 seconds.
      return Math.abs((int) (System.currentTimeMillis() / 1300L)) % 4;
    } else {
      return ga.difficulty;
    }

  }
  
  protected boolean shiftShopButtons() {
    if (ga != null)
      return ga.shiftButtonsForShop();
    else return false;
  }
  
  /**
   * These setters write static fields of GameActivity, so the last caller's box wins for all
   * instances.
   */
  protected void setDifficultyCoords (int x, int y, int x2, int y2) {
    GameActivity.difficultyBoxX1 = x;
    GameActivity.difficultyBoxY1 = y;
    
    GameActivity.difficultyBoxX2 = x2;
    GameActivity.difficultyBoxY2 = y2;
  }
  
  protected void setShopCoords (int x, int y, int x2, int y2) {
    GameActivity.shopBoxX1 = x;
    GameActivity.shopBoxY1 = y;
    
    GameActivity.shopBoxX2 = x2;
    GameActivity.shopBoxY2 = y2;
  }

  protected void setLiveCoords (int x, int y, int x2, int y2) {
    GameActivity.liveBoxX1 = x;
    GameActivity.liveBoxY1 = y;
    
    GameActivity.liveBoxX2 = x2;
    GameActivity.liveBoxY2 = y2;
  }
  
  protected void setPreviewCoords(int x, int y, int x2, int y2) {
    GameActivity.previewBoxX1 = x;
    GameActivity.previewBoxY1 = y;

    GameActivity.previewBoxX2 = x2;
    GameActivity.previewBoxY2 = y2;
  }

  protected void setLockCoords(int x, int y, int x2, int y2) {
    GameActivity.lockX1 = x;
    GameActivity.lockY1 = y;

    GameActivity.lockX2 = x2;
    GameActivity.lockY2 = y2;
  }

  /**
   * Returns the highest possible player count (based on the IAPs)
   * 
   * @return
   */
  protected int maxFreePlayers() {
    // Returns 4 if four players are unlocked, otherwise 3 if three are, otherwise 2; the demo
    // always gets 2.
    if (ga == null)
      return 2;
    else if (GameActivity.unlocked4Players)
      return 4;
    else if (GameActivity.unlocked3Players)
      return 3;
    else
      return 2;
  }
  
  /**
   * @return true if this is the pro version
   */
  protected boolean isPro() {
    if (ga == null)
      return true;
    else return ga.proVersion;
  }
  
  /**
   * @return true if two player mode is available on this device
   */
  protected boolean isTwoPlayerVersion() {
    return true;
  }
  
  protected boolean showLock() {
    if (ga == null)
      return false;
    else
      return ga.showActivateButton;
  }
  
  protected boolean isDemo() {
    return ga == null;
  }
  
  /**
   * Returns the player count.
   * 
   * @return e.g., 1 for 1 player;
   */
  protected int getPlayerCount() {
    if (ga == null) {
      // In the demo, the player count cycles 1 to 4, changing each second.
      return Math.abs((int) (System.currentTimeMillis() / 1000L)) % 4 + 1;
    } else {
      return ga.players;
    }

  }

  protected ArrayList<Integer> getReactionTime() {
    return ga.reaction_times;
  }

  protected int getCorrectMissed() {
    return ga.correct_missed;
  }

  protected int getMistakes() {
    return ga.mistakes;
  }
  
  protected boolean isQuickgame() {
    return ga.playerIsPlayingQuickGame;
  }

  /**
   * Returns whether one of the players has won.
   * 
   * @return
   */
  protected boolean hasPlayerWon() {
    return (gameState == STATE_P1_WON || gameState == STATE_P2_WON || gameState == STATE_P3_WON || gameState == STATE_P4_WON);
  }

  /**
   * Returns whether one of the players has lost.
   * 
   * @return
   */
  protected boolean hasPlayerLost() {
    return (gameState == STATE_P1_LOST || gameState == STATE_P2_LOST || gameState == STATE_P3_LOST || gameState == STATE_P4_LOST);
  }
  
  /**
   * Returns true if the game starts for the first time
   * @return
   */
  protected boolean isFirstStart() {
    if (ga == null)
      return false;
    else 
      return ga.firstLaunch;
  }

  protected String getUpdateMessage() {
    if (ga == null)
      return "";
    else
      return ga.server_message;
  }
  
  protected float[] getAcceleration() {
    if (ga == null)
      return new float[] {0, 0, 0};
    else
      return ga.acceleration;
  }
  
  protected boolean isWinterMode() {
    if (ga != null) {
      // The preference defaults to false when unset.
      return PreferenceManager.getDefaultSharedPreferences(ga).getBoolean("show_winter", false);
    }
    return false;
  }
  
  protected boolean hasInternetHighscores() {
    if (ga == null)
      return false;
    else
      return ga.hasInternethighscores;
  }
  
  protected float getSpeedFactor() {
    if (ga != null) {

      // When the current sequence entry is 8 and the speed factor is 1, 0.6 is returned, which
      // shortens the 2000 ms win and loss timers to 1200 ms.
      if (ga.sequence[ga.currentGame] == 8 && ga.speedModeFactor == 1) {
        return 0.6F;
      }
      
      return ga.speedModeFactor;
    }
    
    return 1;
  }
  
  /**
   * Reads a preference flag that defaults to false when unset.
   */
  public boolean computerbildAktion() {
    return PreferenceManager.getDefaultSharedPreferences(ga).getBoolean("pref_computerbildaktion", false);
  }
  
  public float getEarlyPixelScale() {
    if (gv == null) {
      return 1f;
    } else {
      return gv.pixelScale;
    }
  }
  
  public boolean isFacebookModeActivated() {
    return PreferenceManager.getDefaultSharedPreferences(ga).getBoolean("pref_facebookmodeunlocked", false);
  }
  
  public void setNeedScaling(boolean b) {
    if (ga != null)
      ga.needsBitmapScaling = b;
  }
  /**
   * Returns -1 unless live mode is active.
   */
  public long getMoaiServerMode() {
    if (ga != null && ga.liveMode != null && ga.liveModeActive)
      return ga.liveMode.getServerMode();
    
    return -1;
  }

  public int getMoaiServerSeconds() {
    if (ga != null && ga.liveMode != null)
      return ga.liveMode.getMoaiServerSeconds();
    
    return 0;
  }
  
  public boolean isLiveGame() {
    if (ga != null) {
      return ga.isLiveGame;
    }
    return false;
  }
  
  
  public int getLiveRemainingTime() {
    return ga.liveMode.getRemainingTimeCurrentMode();
  }
  
  public void joinLiveGame() {
       ga.joinLiveGame(true);
     }
  
  public void setRandomSeed(long seed) {
    r.setSeed(seed);
  }

  public boolean getNeedScaling() {
    if (ga != null)
      return ga.needsBitmapScaling;
    return false;
  }
  
  public boolean getPocketChangeActive() {
    if (ga != null)
      return GameActivity.pocketchangeActive;
    else return false;
  }

  /**
   * Returns null in the demo, so callers must handle that case.
   */
  public SharedPreferences getPrefs() {
    if (ga != null) {
      return PreferenceManager.getDefaultSharedPreferences(ga);
    }
    else {
      return null;
    }
  }
  
  public void runIntent(Intent intent) {
    if (ga != null) {
      ga.startActivity(intent);
    }
   }

}
