/*
 * Opens the main editor on a two-track project and taps the plus strip in the label column to open
 * the volume editor for the second track, then checks which step each touch changes. The editor
 * passes the chosen track through Global.track. TrackActivity is built from the intent the editor
 * recorded, because Robolectric records started activities without launching them.
 */
package es.obrirex.musicstudio.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.Ui;
import es.obrirex.musicstudio.main.Instrument;
import es.obrirex.musicstudio.main.MainActivity;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.main.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {
	@Before
	public void setUp() {
		Ui.reset();
	}

	@Test
	public void plusStripOpensTheTrackAndTouchesSetItsVolumes() throws Exception {
		Project project = new Project("song", 16);
		for (String sound : new String[] { "hat.mp3", "kick.mp3" })
			project.getTracklist().add(new Track(-1, 32, new Instrument("Drums", false), sound));
		Global.project = project;
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitLoaded();
		View labels = editor.findViewById(R.id.labelsView);
		// A tap two pixels in from the bottom-right corner of the labels lands on the last track's
		// plus strip, which here is "kick".
		Ui.tap(labels, labels.getWidth() - 2, labels.getHeight() - 2);

		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), started.getComponent().getClassName());
		Track kick = project.getTracklist().get(1);
		assertSame(kick, Global.track);

		TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, started).setup().get();
		// 32 steps shown 16 per page give two pages.
		assertEquals("'kick' Vol 1/2", activity.getTitle().toString());
		View sound = activity.findViewById(R.id.soundTrackView);
		Ui.tap(sound, 1, 1);
		// The top-left of the sound view sets step 0 to the top value 1000, and the bottom-right
		// sets the last step of page 1, index 15, to 100.
		assertEquals(1000, kick.get(0).getNum());
		Ui.tap(sound, sound.getWidth() - 1, sound.getHeight() - 1);
		assertEquals(100, kick.get(15).getNum());
		// Touching the top strip at the same spot clears step 0 to 0.
		Ui.tap(activity.findViewById(R.id.trackView), 1, 1);
		assertEquals(0, kick.get(0).getNum());

		Ui.click(activity, R.id.action_next);
		assertEquals("'kick' Vol 2/2", activity.getTitle().toString());
		Ui.tap(sound, 1, 1);
		// On page 2 the first column is step 16, that is 16 steps per page plus column 0.
		assertEquals(1000, kick.get(16).getNum());
		Ui.click(activity, R.id.action_previous);
		assertEquals("'kick' Vol 1/2", activity.getTitle().toString());
		// a drag on the top strip past its right edge leaves the next page alone
		View strip = activity.findViewById(R.id.trackView);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, strip.getWidth() + 1, 1, 0));
		// Step 16 still holds the 1000 from the earlier page-2 tap.
		assertEquals(1000, kick.get(16).getNum());
	}
}
