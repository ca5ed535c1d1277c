package com.pelmevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives screens the way the program joins them: starts an activity and follows what it starts. */
public final class Screens {
	private Screens() {
	}

	/** Runs the main looper for the given time, so that timers and posted work of the screen run. */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits up to the given time for the activity to start another one, and returns its intent. */
	public static Intent nextStarted(Activity from, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** As nextStarted, but fails the test when the activity starts nothing within the given time. */
	public static Intent started(Activity from, long millis) throws InterruptedException {
		Intent next = nextStarted(from, millis);
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		return next;
	}

	/** Opens the screen the activity starts within the given time; fails the test when it starts nothing. */
	public static Activity follow(Activity from, long millis) throws Exception {
		return open(started(from, millis));
	}

	/** Runs the main looper until the condition holds, for at most 5 s; whether it holds at the end. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		return waitFor(done, 5000);
	}

	/** Runs the main looper until the condition holds, for at most the given time; whether it holds at the end. */
	public static boolean waitFor(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			run(50);
			if (done.call())
				return true;
		}
		return done.call();
	}

	/**
	 * Creates, starts and resumes the activity that an intent names. The host's activity thread is given
	 * the system context that an ActivityGroup's LocalActivityManager needs to start its child screens.
	 */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
		if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
			ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible TextViews of a view tree, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/** The text of the TextView with the given id on the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the latest dialog while it shows (as texts gives them), or "" when none shows. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView()).toString();
	}

	/** The first TextView (or Button) of a view tree, depth first, whose text is the given one; null when none. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All views of a view tree, the root first, depth first (shown or not). */
	public static List<View> allViews(View root) {
		List<View> out = new ArrayList<View>();
		addViews(root, out);
		return out;
	}

	private static void addViews(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addViews(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The first view of a view tree (depth first) of the given type; fails the test when there is none. */
	public static <T> T first(View root, Class<T> type) {
		for (View view : allViews(root)) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Measures and lays out a view at exactly the given size (in pixels). */
	public static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Measures and lays out the activity's window at 480 x 800 pixels. */
	public static void layout(Activity activity) {
		layout(activity.getWindow().getDecorView(), 480, 800);
	}

	/** A finger's tap at (5, 5) of the view: down, and up 50 ms later; the looper is not run. */
	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePicture(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
