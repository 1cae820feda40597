package sylalio.games.reactor;

import android.text.TextPaint;
import android.util.Log;

/**
 * Small helpers shared by the game's screens.
 */
public class Tools {
	private static final String TAG = "Reactor";

	/**
	 * Debug log. Several callers log on every frame, so nothing is written unless this is a debug
	 * build.
	 */
	public static void log(String s) {
		if (BuildConfig.DEBUG)
			Log.d(TAG, s);
	}

	/**
	 * The largest text size, at most maxSize and at least 1, at which text fits into maxWidth
	 * pixels.
	 */
	public static int getMaxTextSize(String text, int maxWidth, int maxSize) {
		TextPaint tp = new TextPaint();
		int size = maxSize;
		// Steps down one size at a time, measuring each. A maxSize below 2 skips the loop, and
		// Math.max turns 0 or less into 1.
		while (size > 1) {
			tp.setTextSize(size);
			if (tp.measureText(text) <= maxWidth)
				break;
			size--;
		}
		return Math.max(size, 1);
	}
}
