package sylalio.games.reactor.modes;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import sylalio.games.reactor.GameMode;
import sylalio.games.reactor.R;
import sylalio.games.reactor.Tools;

import java.util.ArrayList;

/**
 * Game mode where two random polygons move towards each other through a hidden band across the
 * screen middle; state 11 marks the frames in which their outlines intersect, state 1 the frames
 * in which they do not.
 */
public class CollidingShapes extends GameMode {

  private int[] vertices = new int[0];
  private float[] y = new float[2];
  private float[] angle = new float[2];
  private int[] offset = new int[2];
  private int[] speed = new int[2];
  private int[] color = new int[2];
  private long tdiff = 0;
  private int maxOffset = 20;
  private int maxSpeed = 10;
  private int hiddenZoneSize = 100;
  private int zoomInto = 0;

  private int[] colorAssociation = new int[]{
    Color.BLUE,
    Color.GREEN,
    Color.YELLOW,
    Color.RED,
    Color.WHITE,
    Color.rgb(160,32,240),
  };
  int roundDelay = 1000;

  @Override
  public void touched(boolean p1touch, boolean p2touch, boolean p3touch, boolean p4touch) {
    super.touched(p1touch, p2touch, p3touch, p4touch);
  }

  @Override
  public void init(ArrayList<String> introStrings) {
    tdiff = System.currentTimeMillis();

    // Set before super.init so the speed factor is read as it stands at that moment; the value is
    // not read again in this class.
    roundDelay = (int) (1000 * this.getSpeedFactor());
    super.init(introStrings);

    // Wider offsets, faster shapes and a taller hidden band make a collision harder to judge.
    // Other difficulty values keep the field defaults (20, 10, 100).
    switch (this.getDifficulty()) {
      case 0:
        maxOffset = 30;
        maxSpeed = 10;
        hiddenZoneSize = 50;
        break;
      case 1:
        maxOffset = 40;
        maxSpeed = 20;
        hiddenZoneSize = 70;
        break;
      case 2:
        maxOffset = 50;
        maxSpeed = 40;
        hiddenZoneSize = 100;
        break;
      case 3:
        maxOffset = 60;
        maxSpeed = 40;
        hiddenZoneSize = 150;
        break;
    }
  }

  @Override
  public void timerFinished() {
    // States 1 and 11 tick every 100 ms to respawn shapes that have left the screen; any other
    // state falls through to 10 and then back to 0 for a new game.
    switch(gameState) {
      case 0:
        // Initialise the game.
        this.setItems(true);
        timer(100, true);
        setState(1);
        break;
      case 1:
      case 11:
        timer(100, true);
        this.setItems(false);
        break;
      case 10:
        setState(0);
        timer((int) (500*this.getSpeedFactor()));
        break;
      default:
        setState(10);
        timer(10);
        break;
    }
  }

  @SuppressLint("DrawAllocation")
  @Override
  public void draw(Canvas canvas, int canvasWidth, int canvasHeight, boolean stateChanged) {
    if (stateChanged) {
      // Initialise state.
      this.currentTaskUpper = res.getText(R.string.desc_game_collidingshapes) + "";
      this.currentTaskLower = this.currentTaskUpper;
      this.p4c = this.p3c = this.p2c = this.p1c = this.darkish;
      this.centerColor = this.darkdarkish;
      this.currentTaskTextSize = 20;
      if(res.getText(R.string.language).equals("fr")) this.currentTaskTextSize = 17;
      this.middleTextString = "";
    }

    // Call the parent drawing function.
    super.draw(canvas, canvasWidth, canvasHeight, stateChanged);

    // Draw the colored player boxes.
    renderBoxes(this.p1c, this.p2c, this.p3c, this.p4c, this.centerColor, canvas);

    // Draw the current score.
    if(gameState == 11 || gameState == 1) this.renderScore(gameState, canvas);

    // Draw the middle text.
    if(gameState != 10 && gameState != 0) this.renderMiddleText(canvas);

    if(vertices.length > 0) {
      // Calculate the x axis bounds of the hidden area.
      float x1 = canvasWidth * 2 / 7;
      float x2 = canvasWidth * 5 / 7;

      // Setup the shape paintbrush.
      Paint poly = new Paint();
      poly.setAntiAlias(true);

      // Draw the 2 shapes.
      for(int i = 0; i < 2; i++) {
        // Movement scales with the nanoseconds elapsed since the last frame, so speed is
        // frame-rate independent: speed 20 over 16 ms moves about 1.07 * pixelScale pixels. Shapes
        // only move while a round is running.
        if(gameState == 1 || gameState == 11) y[i] += speed[i] * pixelScale * (System.nanoTime() - tdiff) / 300000000.0f;
        drawPoly(canvasWidth / 2 + offset[i], y[i], 50*pixelScale, vertices[i], angle[i], color[i], canvas);
      }
      // Reset after both shapes are moved so the next frame measures only its own elapsed time.
      tdiff = System.nanoTime();

      if(gameState == 1 || gameState == 11) {
        // Draw the hidden areas.
        poly.setColor(this.mediumdarkish);

        // Drawn after the shapes so the band covers them as they pass through the middle.
        canvas.drawRect(x1, canvasHeight / 2 - hiddenZoneSize / 2, x2, canvasHeight / 2 + hiddenZoneSize / 2, poly);

        // Draw the hidden areas borders.
        poly.setColor(Color.BLACK);
        poly.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x1, canvasHeight / 2 - hiddenZoneSize / 2, x2, canvasHeight / 2 + hiddenZoneSize / 2, poly);
      }

      // The collision state follows the geometry every frame, and the sharp signal is started and
      // ended only on a change, not on every frame.
      boolean colliding = colliding();
      if(colliding && gameState == 1) {
        setState(11);
        sharpBegin();
        Tools.log("Setting sharp!");
      } else if(!colliding && gameState == 11) {
        setState(1);
        sharpEnd();
      }
    }

    if(gameState != 11 && gameState != 1) this.renderScore(gameState, canvas);

    // Draw the player texts.
    this.renderPlayerText(canvas);
  }

  private void drawPoly(float offsetX, float offsetY, float radius, float sides, float angle, int col, Canvas canvas) {
    // Create a new Path declaration.
    Path mPath = new Path();

    // Start the line on the outside edge of the circle.
    double d = (((Math.PI / (sides / 2.0f)) * 0 + angle));
    mPath.moveTo((int) Math.round(offsetX + Math.sin(d) * radius),
      (int) Math.round(offsetY + Math.cos(d) * radius));

    // Draw more lines, circling around.
    for(int i = 0; i < sides; i++) {
      d = (((Math.PI / (sides / 2.0f)) * i + angle));
      mPath.lineTo((int) Math.round(offsetX + Math.sin(d) * radius),
        (int) Math.round(offsetY + Math.cos(d) * radius));
    }

    mPath.close();

    // Calculate the alpha to fade it out when going outside the screen.
    int alpha = (int) Math.max(0, Math.min(offsetY, (320*pixelScale) - offsetY) * 4);
    if(alpha > 255) alpha = 255;

    // Setup the paintbrush.
    Paint outline = new Paint();
    outline.setStrokeCap(Paint.Cap.ROUND);
    outline.setAntiAlias(true);
    outline.setColor(col);

    // Fade the shape out when going outside the screen.
    outline.setAlpha(alpha);

    // Draw the shape.
    canvas.drawPath(mPath, outline);

    // Setup the outline paintbrush.
    outline.setColor(Color.BLACK);
    outline.setStyle(Paint.Style.STROKE);

    // Fade the shape outline out when going outside the screen.
    outline.setAlpha(alpha);

    // Draw the line outlines.
    canvas.drawPath(mPath, outline);
  }

  /**
   * Collision is tested outline-to-outline only, so a shape wholly inside the other does not
   * count. The x positions here use the raw offsets without the canvasWidth / 2 that draw adds;
   * because both shapes share that shift, the result is the same.
   */
  private boolean colliding() {
    // Before the first setItems call vertices is empty, so there is nothing to test.
    if(vertices.length < 2 || angle.length < 2 || offset.length < 2) return false;

    // Define the radius.
    float radius = 50*pixelScale;

    // Declare the old position of our line.
    float oldX, oldY;

    // Start at the first corner of polygon number 1.
    double d = (((Math.PI / (vertices[0] / 2.0f)) * 0 + angle[0]));
    // Coordinates are rounded the same way drawPoly rounds them, so the tested edges match the
    // drawn ones.
    oldX = (float) Math.round(offset[0] + Math.sin(d) * radius);
    oldY = (float) Math.round(y[0] + Math.cos(d) * radius);

    // Cycle through all the sides of the polygon.
    for(int i = 1; i <= vertices[0] + 4; i++) {

      // Get the coords to the new side that we're drawing a line to.
      d = (((Math.PI / (vertices[0] / 2.0f)) * i + angle[0]));
      float x1 = (float) Math.round(offset[0] + Math.sin(d) * radius);
      float y1 = (float) Math.round(y[0] + Math.cos(d) * radius);

      // Declare the old position of our second line.
      float nX, nY;
      d = (((Math.PI / (vertices[1] / 2.0f)) * 0 + angle[1]));
      nX = (float) Math.round(offset[1] + Math.sin(d) * radius);
      nY = (float) Math.round(y[1] + Math.cos(d) * radius);

      // Cross-compare our line to the polygon number 2's lines and check for collision.
      for(int n = 1; n <= vertices[1] + 4; n++) {

        // Get the coords to the new side that we're drawing a line to.
        d = (((Math.PI / (vertices[1] / 2.0f)) * n + angle[1]));
        float x2 = (float) Math.round(offset[1] + Math.sin(d) * radius);
        float y2 = (float) Math.round(y[1] + Math.cos(d) * radius);

        // Cross-compare the edges and check for potential collisions.
        if(this.intersectingLineSegments(oldX, oldY, x1, y1, nX, nY, x2, y2)) return true;

        nX = x2;
        nY = y2;
      }

      oldX = x1;
      oldY = y1;
    }

    // No Collision
    return false;
  }

  private boolean intersectingLineSegments(float p0_x, float p0_y, float p1_x, float p1_y,
                                           float p2_x, float p2_y, float p3_x, float p3_y) {
    float s1_x, s1_y, s2_x, s2_y, den, nom1, nom2;
    s1_x = p1_x - p0_x;
    s1_y = p1_y - p0_y;
    s2_x = p3_x - p2_x;
    s2_y = p3_y - p2_y;

    // With t = nom1 / den along the first segment and u = nom2 / den along the second, the
    // segments meet when both lie in [0, 1].
    den = s2_y * s1_x - s2_x * s1_y;
    nom1 = s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x);
    nom2 = s1_x * (p0_y - p2_y) - s1_y * (p0_x - p2_x);

    if (den == 0) {
      // Parallel segments can only touch when they lie on the same line.
      if (nom1 != 0 || nom2 != 0) return false;

      // Vertical segments are compared along the y axis instead.
      if (p0_x == p1_x && p1_x == p2_x && p2_x == p3_x) {
        p0_x = p0_y;
        p1_x = p1_y;
        p2_x = p2_y;
        p3_x = p3_y;
      }
      if (p0_x > p1_x) {
        float tmp = p0_x;
        p0_x = p1_x;
        p1_x = tmp;
      }
      if (p2_x > p3_x) {
        float tmp = p2_x;
        p2_x = p3_x;
        p3_x = tmp;
      }
      return (p0_x <= p2_x && p2_x <= p1_x) || (p0_x <= p3_x && p3_x <= p1_x)
          || (p2_x <= p0_x && p0_x <= p3_x) || (p2_x <= p1_x && p1_x <= p3_x);
    }

    // Flipping all signs lets the range test compare against a positive den without dividing.
    if (den < 0) {
      den = -den;
      nom1 = -nom1;
      nom2 = -nom2;
    }

    return (0 <= nom1 && nom1 <= den && 0 <= nom2 && nom2 <= den);
  }

  private boolean setItems(boolean initialise) {
    boolean correct = false;
    // Respawn only once the first shape has gone 20 px past the 320 * pixelScale band; the second
    // shape moves upward, symmetrically.
    if(initialise || y[0] > (340*pixelScale)) {
      // Generate random polygons.
      vertices = new int[2];
      for(int i = 0; i < 2; i++) {
        // Generate the color.
        int red = r.nextInt(255);
        int green = r.nextInt(255);
        // Blue is derived from the larger of the two other channels, which keeps the colour from
        // becoming too bright or too grey.
        this.color[i] = Color.rgb(red, green, 255 - Math.max(red, green));

        // Generate the number of vertices.
        this.vertices[i] = r.nextInt(4) + 3;

        // Generate the initial angle.
        this.angle[i] = (float)(r.nextFloat() * Math.PI);

        // Generate the horizontal offset.
        this.offset[i] = r.nextInt(this.maxOffset)*(r.nextInt(3)-1);
      }

      // Start one shape at the top and the other at the bottom.
      this.y[0] = 0;
      this.y[1] = 320 * pixelScale;

      // Move them towards each other, both with the same extra speed.
      int turbo = r.nextInt(20);
      // The nextInt bound must be positive, so maxSpeed * pixelScale must exceed 5. Each shape
      // gets at least 10 plus the shared turbo.
      this.speed[0] = r.nextInt((int) ((maxSpeed*pixelScale) - 5)) + 10 + turbo;
      this.speed[1] = -(r.nextInt((int) ((maxSpeed*pixelScale) - 5)) + 10 + turbo);

      // Reset the time.
      tdiff = System.nanoTime();
    }

    // Always returns false; the return value is unused by timerFinished.
    return correct;
  }
}
