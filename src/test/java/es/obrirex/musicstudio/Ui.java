package es.obrirex.musicstudio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Drives the app as a user does: the menus that the activities built, taps, waiting for work. */
public class Ui {
	/**
	 * Global state is static and survives between tests in one JVM, so each test starts from this.
	 */
	public static void reset() {
		Global.projects = new Projects();
		Global.projects.setFirstTimeMain(false);
		Global.project = null;
		Global.instrument = null;
		Global.track = null;
		Global.page = 0;
		Global.pos = -1;
		// Cleared in place, since an adapter may still hold this list.
		Global.projectList.clear();
		ShadowRecordingSoundPool.played.clear();
		ShadowRecordingSoundPool.unloaded.clear();
	}

	/** The file that a project named name is saved to. */
	public static File projectFile(String name) {
		return new File(Global.getExternalDir(RuntimeEnvironment.getApplication()), Global.PROJECTS_FOLDER_NAME + "/" + name + Global.PROJECTS_FILE_EXTENSION);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done, as background work (loading, playback) goes on. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of at least 20 ms give at least 10 s before failing.
		for (int i = 0; i < 500; i++) {
			idle();
			if (done.getAsBoolean()) return;
			// The sleep lets background threads run; idle only runs main looper tasks.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the editor's "Loading" dialog is gone. */
	public static void waitLoaded() throws InterruptedException {
		waitFor(() -> Global.pdialog == null || !Global.pdialog.isShowing());
	}

	/** The options menu that the activity built into its window. */
	public static Menu menu(Activity activity) {
		idle();
		// The options menu has no public getter, so the window's panel is read by reflection.
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, true));
		return ReflectionHelpers.getField(panel, "menu");
	}

	public static void click(MenuItem item) {
		// invoke takes the same path as a user's pick, reaching the activity's menu handler.
		ReflectionHelpers.callInstanceMethod(item, "invoke");
		idle();
	}

	public static void click(Activity activity, int id) {
		click(menu(activity).findItem(id));
	}

	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the clock 1 s lets the view's tap timeouts pass, so the click is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	public static void longPress(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Held 2 s, well past the long-press timeout, so the press counts as long before the up
		// event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
