/*
 * Checks when the tutorial opens: by itself only on the first empty editor while the first-time
 * flag is set, and on demand from the help action. It then walks the tutorial's five text pages
 * from the first page to the Finish button.
 */
package es.obrirex.musicstudio.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.Ui;
import es.obrirex.musicstudio.main.MainActivity;
import es.obrirex.musicstudio.main.Project;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
	@Before
	public void setUp() {
		Ui.reset();
	}

	/**
	 * Each call replaces the global project with a new empty one and builds a fresh editor, so two
	 * calls give two separate launches.
	 */
	private MainActivity openEmptyEditor() throws Exception {
		Global.project = new Project("song", 16);
		MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
		Ui.waitLoaded();
		return editor;
	}

	@Test
	public void firstEmptyEditorAndHelpOpenTheTutorial() throws Exception {
		Global.projects.setFirstTimeMain(true);
		Intent first = shadowOf(openEmptyEditor()).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), first.getComponent().getClassName());
		MainActivity editor = openEmptyEditor();
		// The second open starts nothing, so the first launch is expected to have used up the
		// first-time flag.
		assertNull(shadowOf(editor).getNextStartedActivity());

		Ui.click(editor, R.id.action_help);
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		assertEquals(tutorial.getString(R.string.tutorial_m_01), ((TextView) tutorial.findViewById(R.id.textViewTutorial)).getText().toString());
		// The back button is disabled on the first page.
		assertFalse(tutorial.findViewById(R.id.buttonTutorialPrev).isEnabled());
		Button next = (Button) tutorial.findViewById(R.id.buttonTutorialNext);
		// Four clicks move from page 1 to page 5, where the next button turns into "Finish" and
		// one more click closes the tutorial.
		for (int i = 0; i < 4; i++) next.performClick();
		assertEquals("Finish", next.getText().toString());
		assertEquals(tutorial.getString(R.string.tutorial_m_05), ((TextView) tutorial.findViewById(R.id.textViewTutorial)).getText().toString());
		next.performClick();
		assertTrue(tutorial.isFinishing());
	}
}
