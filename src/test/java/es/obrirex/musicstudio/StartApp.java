/*
 * Starts whatever activity the manifest names as launcher, as Android would. It runs that activity
 * through its full lifecycle, prints the project list it loaded, and draws its window into a PNG.
 */
package es.obrirex.musicstudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android starts its launcher, under Robolectric: prints the listed projects and
 * saves a screenshot to target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is looked up from the package manager, so the manifest decides which
		// activity is tested.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start and resume, and the activity is visible afterwards.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Lets posted work finish before the screen is read.
		Ui.idle();

		System.out.println("Started " + launcher.getSimpleName() + ", projects: " + Global.projectList);
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; it is drawn after setup, so the size is
		// already set.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist.
		// Try-with-resources closes the stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
