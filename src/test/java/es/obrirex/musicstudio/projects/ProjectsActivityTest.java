/*
 * Checks the launcher list screen against real project files. The tests cover a first run with no
 * settings, saved and migrated projects being listed, new projects taking the next free name, a
 * tap opening the editor, and a long press removing a file after Yes.
 */
package es.obrirex.musicstudio.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.Ui;
import es.obrirex.musicstudio.main.Instrument;
import es.obrirex.musicstudio.main.MainActivity;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.main.Track;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ProjectsActivity activity;

	@Before
	public void setUp() {
		Ui.reset();
		// A null projects object is what the activity sees when there is no settings file, as on a
		// first run.
		Global.projects = null;
	}

	private void save(String name) {
		Project p = new Project(name, 16);
		// Every saved project gets one Drums track, so opening it can be checked by its label.
		p.getTracklist().add(new Track(-1, 16, new Instrument("Drums", false), "kick.mp3"));
		Global.saveProject(p, context);
	}

	/**
	 * Each call builds a fresh activity, which loads the settings and the list again.
	 */
	private ListView start() {
		activity = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
		Ui.idle();
		return (ListView) activity.findViewById(R.id.listViewProjects);
	}

	private void assertEditorOpened() {
		// Reads the intent the activity started, without running the editor.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunListsNothingAndSavedProjectsAreListed() throws Exception {
		// With no settings the list is empty, and the activity creates the projects object.
		assertEquals(0, start().getCount());
		assertNotNull(Global.projects);

		save("a");
		save("b");
		assertEquals(2, start().getCount());

		// A legacy file written now is migrated on the next start and adds old.xrms to the two
		// saved projects.
		String json = "{\"version\":1,\"projectList\":[{\"projectName\":\"old\",\"pageSize\":16,\"tracklist\":[]}]}";
		Files.write(new File(Global.getInternalDir(context), Global.PROJECTS_FILE_NAME).toPath(), json.getBytes("UTF-8"));
		assertEquals(3, start().getCount());
		assertTrue(Global.projectList.contains("old.xrms"));
	}

	@Test
	public void newOpensTheEditorOnTheNextFreeName() {
		start();
		Ui.click(activity, R.id.action_new_project);
		// The first free name is project_01. Once a file with that name is saved, the next new
		// project takes project_02.
		assertEquals("project_01", Global.project.getProjectName());
		assertEquals(16, Global.project.getPageSize());
		assertEditorOpened();

		save("project_01");
		start();
		Ui.click(activity, R.id.action_new_project);
		assertEquals("project_02", Global.project.getProjectName());
	}

	@Test
	public void tapOpensTheSavedProject() {
		save("a");
		ListView list = start();
		// A tap at (10,10) hits the first row.
		Ui.tap(list, 10, 10);
		assertEquals("kick.mp3", Global.project.getTracklist().get(0).getLabel());
		assertEditorOpened();
	}

	@Test
	public void longPressAndYesRemovesTheProject() {
		save("a");
		save("b");
		ListView list = start();
		Ui.longPress(list, 10, 10);
		// No keeps both projects.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.getCount());

		// The first row's file name is kept so its file can be checked once removed.
		String first = Global.projectList.get(0);
		Ui.longPress(list, 10, 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertEquals(1, list.getCount());
		// The list entry is the file name, so the extension is stripped to get the project name
		// for the path.
		assertFalse(Ui.projectFile(first.replace(Global.PROJECTS_FILE_EXTENSION, "")).exists());
	}
}
