/*
 * Drives the project settings screen under Robolectric against a saved project "a" with one
 * 32-step drum track, next to a saved project "b". Each test edits fields, presses OK and checks
 * the outcome: bad input shows a toast and keeps the screen open, while good input writes the
 * project file and finishes the activity. The tests share the global current project and project
 * list, so setUp rebuilds both before creating the activity.
 */
package es.obrirex.musicstudio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.Ui;
import es.obrirex.musicstudio.main.Instrument;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.main.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectSettingsActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ProjectSettingsActivity activity;

	@Before
	public void setUp() {
		Ui.reset();
		// Project "b" is saved only so that renaming "a" to "b" collides.
		Global.saveProject(new Project("b", 16), context);
		Global.project = new Project("a", 16);
		Global.project.getTracklist().add(new Track(-1, 32, new Instrument("Drums", false), "kick.mp3"));
		Global.saveProject(Global.project, context);
		// The list is reloaded after both saves so the duplicate-name check sees "a" and "b"; the
		// activity is built last because it reads this state when it is created.
		Global.loadProjectList(context);
		activity = Robolectric.buildActivity(ProjectSettingsActivity.class).setup().get();
	}

	private EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void ok() {
		activity.findViewById(R.id.buttonOkConfig).performClick();
	}

	@Test
	public void renameTakesAFreeNameOnly() {
		field(R.id.editTextProjectName).setText("b");
		ok();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
		// A refused rename puts the current name back into the field.
		assertEquals("a", field(R.id.editTextProjectName).getText().toString());
		assertFalse(activity.isFinishing());

		field(R.id.editTextProjectName).setText("c");
		ok();
		assertTrue(Ui.projectFile("c").exists());
		// A successful rename moves the file, so "c" exists and "a" is gone.
		assertFalse(Ui.projectFile("a").exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void renameKeepsTheOldFileWhenTheSaveFails() {
		// a folder where d.xrms goes: its save fails
		Ui.projectFile("d").mkdirs();
		field(R.id.editTextProjectName).setText("d");
		ok();
		assertTrue(Ui.projectFile("a").exists());
	}

	@Test
	public void pageOrderIsCorrectedAndValidatedAndBpmSaved() {
		((SeekBar) activity.findViewById(R.id.seekBarBps)).setProgress(60);
		((RadioGroup) activity.findViewById(R.id.radioGroup1)).check(R.id.radioOrder);
		field(R.id.editTextPages).setText("1,3");
		ok();
		assertEquals("Some pages doesn't exist on your project", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		field(R.id.editTextPages).setText("0,1");
		ok();
		assertFalse(activity.isFinishing());

		// Empty entries from the leading, doubled and trailing commas are dropped, so the saved
		// order is "1,2"; seekbar progress 60 is expected to be stored as 180 bpm.
		field(R.id.editTextPages).setText(",1,,2,");
		ok();
		Project saved = Global.loadProject("a.xrms", context);
		assertEquals("1,2", saved.getOrder());
		assertEquals(Project.PLAY_MODE_PAGES, saved.getPlayMode());
		assertEquals(180, saved.getBpm());
		assertTrue(activity.isFinishing());
	}
}
