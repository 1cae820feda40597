package sylalio.games.reactor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import adserver.AdServer;
import com.velvonix.server.LicenceServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The device under Robolectric: starts the launcher activity and reads commands from standard
 * input, one a line: "tap X Y" (screen pixels), "back", "wait MS" (simulated time, drawn frame by
 * frame), "tilt X Y Z" (accelerometer, m/s^2), "type TEXT" (into the focused text field), "shot
 * FILE.png", "quit". Taps and text go to an open dialog, else to the foreground activity. Activities the app starts are followed, and their results
 * handed back to their caller. After each command it prints the foreground activity.
 * Started by "mvn -q exec:java"; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceDriver {
	/**
	 * About 30 frames a second. A "wait 100" runs steps of 33, 33, 33 and 1 ms.
	 */
	static final int FRAME_MS = 33;

	/** The activity stack, the launcher at the bottom. */
	final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * The server URLs must be set before drive() starts the app, which reads them.
	 */
	public static void main(String[] args) throws Exception {
		// The licence and ad servers' stand-ins run beside the device unless a setting names a server.
		if (System.getProperty("reactor.licence.url") == null)
			System.setProperty("reactor.licence.url", new LicenceServer(0).url());
		if (System.getProperty("reactor.ads.url") == null)
			System.setProperty("reactor.ads.url", new AdServer(0).url());
		// Runs the single method through JUnit so the Robolectric runner sets up the device.
		Result result = new JUnitCore().run(Request.method(DeviceDriver.class, "drive"));
		for (org.junit.runner.notification.Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Files the device holds outside the app: the ad SDK's button images. */
	static final String[] DEVICE_IMAGES = { "close_button", "mute", "unmute", "pause", "play", "replay", "info_demo", "forward_demo" };

	public static void provision() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "postitial/images");
		dir.mkdirs();
		// REPLACE_EXISTING lets provision() run more than once without failing.
		for (String name : DEVICE_IMAGES)
			Files.copy(DeviceDriver.class.getResourceAsStream("/device/postitial/images/" + name),
					new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void drive() throws Exception {
		provision();
		start(GameActivity.class);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(top().getClass().getSimpleName());
		String line;
		while ((line = in.readLine()) != null) {
			// A blank line gives [""] and only prints the foreground activity. A missing argument
			// throws and ends drive().
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit"))
				break;
			else if (w[0].equals("tap"))
				tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			else if (w[0].equals("back"))
				back();
			else if (w[0].equals("wait"))
				advance(Long.parseLong(w[1]));
			else if (w[0].equals("tilt"))
				tilt(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
			else if (w[0].equals("type"))
				type(line.trim().substring(4).trim());
			else if (w[0].equals("shot"))
				shot(w[1]);
			else if (w[0].length() > 0)
				System.out.println("unknown command: " + line);
			System.out.println(top() == null ? "(none)" : top().getClass().getSimpleName());
		}
	}

	Activity start(Class<? extends Activity> cls) {
		// a drawn frame does not move the clock on by itself: only advance() does
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// tilt() looks up the default accelerometer, so start() must run before any tilt.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return push(cls, null);
	}

	/** Starts an activity over the current one, which pauses. */
	private Activity push(Class<? extends Activity> cls, Intent intent) {
		// The covered activity pauses before the new one is set up.
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause();
		ActivityController<? extends Activity> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		stack.add(c);
		return c.setup().get();
	}

	/** The foreground activity, or null once the last one has finished. */
	Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs due tasks, then follows started and finished activities. */
	void settle() {
		// Loops until a round neither starts nor finishes an activity. It follows one started
		// intent per round, idling the looper between rounds.
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				try {
					push(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
					changed = true;
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			// A finishing top activity is taken through pause, stop and destroy. Its result then
			// goes to the uncovered activity, which resumes.
			if (!stack.isEmpty() && top().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				done.pause().stop().destroy();
				if (!stack.isEmpty()) {
					ShadowActivity s = shadowOf(done.get());
					try {
						shadowOf(top()).receiveResult(done.get().getIntent(), s.getResultCode(), s.getResultIntent());
					} catch (RuntimeException notForResult) {
						// started without a request code: no result to hand back
					}
					stack.get(stack.size() - 1).resume();
				}
				changed = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	void tilt(float x, float y, float z) {
		Sensor s = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { x, y, z }).build());
		settle();
	}

	/** The open dialog, or null. */
	Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The window taps and text go to. */
	private View window() {
		// An open dialog takes input ahead of the activity.
		return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	void type(String text) {
		if (window().findFocus() == null)
			window().requestFocus();
		View focus = window().findFocus();
		// If the focus is not a text field, the text is dropped, but settle() still runs.
		if (focus instanceof EditText)
			((EditText) focus).setText(text);
		settle();
	}

	void tap(float x, float y) {
		if (top() == null)
			return;
		View root = window();
		long t = SystemClock.uptimeMillis();
		// Down and up share one position. Only the event times differ by 50 ms; the clock does not
		// move.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		settle();
	}

	void back() {
		if (top() == null)
			return;
		Window.Callback a = dialog() != null ? dialog() : top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Advances simulated time in frame steps, drawing each frame. */
	void advance(long ms) {
		for (long done = 0; done < ms; done += FRAME_MS) {
			// The last step is shortened so the total is exactly ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - done)));
			settle();
			render();
		}
	}

	Bitmap render() {
		if (top() == null)
			return Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		View root = top().getWindow().getDecorView();
		// At least 1×1, because a bitmap cannot be created with a zero size.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		if (dialog() != null)
			dialog().getWindow().getDecorView().draw(new Canvas(b));
		return b;
	}

	void shot(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		render().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
