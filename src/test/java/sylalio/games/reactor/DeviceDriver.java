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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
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
	static final int FRAME_MS = 33;

	/** The activity stack, the launcher at the bottom. */
	final ArrayList<Activity> stack = new ArrayList<Activity>();

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(DeviceDriver.class, "drive"));
		for (org.junit.runner.notification.Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void drive() throws Exception {
		start(GameActivity.class);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(top().getClass().getSimpleName());
		String line;
		while ((line = in.readLine()) != null) {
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
			System.out.println(top().getClass().getSimpleName());
		}
	}

	Activity start(Class<? extends Activity> cls) {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return push(Robolectric.buildActivity(cls).setup().get());
	}

	private Activity push(Activity a) {
		stack.add(a);
		return a;
	}

	Activity top() {
		return stack.get(stack.size() - 1);
	}

	/** Runs due tasks, then follows started and finished activities. */
	void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = true;
		while (changed) {
			changed = false;
			ShadowActivity caller = shadowOf(top());
			Intent started = caller.getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				try {
					Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
					push(Robolectric.buildActivity(cls, started).setup().get());
					changed = true;
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			if (stack.size() > 1 && top().isFinishing()) {
				Activity done = stack.remove(stack.size() - 1);
				ShadowActivity s = shadowOf(done);
				Activity back = top();
				Intent request = done.getIntent();
				shadowOf(back).receiveResult(request, s.getResultCode(), s.getResultIntent());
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
		return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	void type(String text) {
		if (window().findFocus() == null)
			window().requestFocus();
		View focus = window().findFocus();
		if (focus instanceof EditText)
			((EditText) focus).setText(text);
		settle();
	}

	void tap(float x, float y) {
		View root = window();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		settle();
	}

	void back() {
		Window.Callback a = dialog() != null ? dialog() : top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Advances simulated time in frame steps, drawing each frame. */
	void advance(long ms) {
		for (long done = 0; done < ms; done += FRAME_MS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - done)));
			settle();
			render();
		}
	}

	Bitmap render() {
		View root = top().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		if (dialog() != null)
			dialog().getWindow().getDecorView().draw(new Canvas(b));
		return b;
	}

	void shot(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		render().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
