/*
 * Checks the file side of Global against the app's real folders under Robolectric. Projects are
 * saved and loaded back field by field. A legacy projects.json is split into per-project files,
 * and a failed save keeps the legacy file. Projects are renamed, copied and loaded from an
 * absolute path.
 */
package es.obrirex.musicstudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.obrirex.musicstudio.main.Instrument;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.main.Track;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds two tracks of 32 steps each, which is two pages of 16: one track uses a built-in
	 * instrument and one an external one. Step values run on a scale of 1000, so 1000 is full
	 * volume and 300 is 0.3.
	 */
	static Project twoInstrumentProject(String name) {
		Project p = new Project(name, 16);
		p.getTracklist().add(new Track(-1, 32, new Instrument("Drums", false), "kick.mp3"));
		p.getTracklist().add(new Track(-1, 32, new Instrument("Mine", true), "a.mp3"));
		// The cells are the first step, step 17 on the second page, and the last step of the
		// second track, so both pages and both instruments are written.
		p.get(0, 0).setNum(1000);
		p.get(0, 17).setNum(300);
		p.get(1, 31).setNum(700);
		return p;
	}

	@Test
	public void savedProjectLoadsBackTheSame() {
		Project p = twoInstrumentProject("song");
		p.setBpm(200);
		p.setPlayMode(Project.PLAY_MODE_PAGES);
		p.setOrder("2,1");
		// Saved under the project's name plus the .xrms extension, which is the name loaded just
		// below.
		assertTrue(Global.saveProject(p, context));

		Project q = Global.loadProject("song.xrms", context);
		assertEquals("song", q.getProjectName());
		assertEquals(200, q.getBpm());
		assertEquals(Project.PLAY_MODE_PAGES, q.getPlayMode());
		assertEquals("2,1", q.getOrder());
		assertEquals(16, q.getPageSize());
		assertEquals(p.getInstrumentList(), q.getInstrumentList());
		for (int t = 0; t < 2; t++) {
			assertEquals(p.getTracklist().get(t).getLabel(), q.getTracklist().get(t).getLabel());
			assertArrayEquals(nums(p.getTracklist().get(t)), nums(q.getTracklist().get(t)));
		}
	}

	private static int[] nums(Track t) {
		// Flattens a track's step values so whole tracks compare with one assert.
		return t.getTrack().stream().mapToInt(e -> e.getNum()).toArray();
	}

	/** The projects.json of an earlier version, holding json. */
	private File legacy(String json) throws Exception {
		// Placed in the internal dir, where Global.load looks for the legacy file.
		File legacy = new File(Global.getInternalDir(context), Global.PROJECTS_FILE_NAME);
		Files.write(legacy.toPath(), json.getBytes("UTF-8"));
		return legacy;
	}

	@Test
	public void legacyProjectsAreMigratedOnce() throws Exception {
		// A version 1 file stores steps as 0 or 1; after migration the 1 reads as 1000, as
		// asserted further down.
		String json = "{\"version\":1,\"projectList\":[{\"projectName\":\"old\",\"pageSize\":16,\"bpm\":150,"
				+ "\"tracklist\":[{\"instrument\":\"Drums\",\"label\":\"kick.mp3\",\"track\":[{\"num\":1},{\"num\":0}]}]}]}";
		File legacy = legacy(json);

		Global.load(context);

		// A finished migration deletes the legacy file, writes settings.json and raises the
		// version to 2.
		assertFalse(legacy.exists());
		assertTrue(new File(Global.getInternalDir(context), Global.SETTINGS_FILE_NAME).exists());
		Project p = Global.loadProject("old.xrms", context);
		assertEquals(150, p.getBpm());
		assertArrayEquals(new int[] { 1000, 0 }, nums(p.getTracklist().get(0)));
		assertEquals(2, Global.projects.getVersion());
	}

	@Test
	public void aFailedMigrationSavesTheOthersAndKeepsTheLegacyFile() throws Exception {
		// Two version 2 projects, so one can fail while the other still saves.
		String json = "{\"version\":2,\"projectList\":[{\"projectName\":\"bad\",\"pageSize\":16,\"tracklist\":[]},"
				+ "{\"projectName\":\"good\",\"pageSize\":16,\"tracklist\":[]}]}";
		File legacy = legacy(json);
		// a folder where bad.xrms goes: its save fails
		Ui.projectFile("bad").mkdirs();

		Global.load(context);

		// The good project is saved despite the bad one. The legacy file stays so the failed
		// project is not lost.
		assertTrue(Ui.projectFile("good").isFile());
		assertTrue(legacy.exists());
	}

	@Test
	public void projectFilesAreRenamedCopiedAndLoaded() throws Exception {
		Project p = twoInstrumentProject("first");
		Global.saveProject(p, context);
		// A rename saves under the new name and deletes the old file.
		Global.changeProjectName("second", p, context);
		assertFalse(Ui.projectFile("first").exists());
		assertTrue(Ui.projectFile("second").exists());
		// a folder where third.xrms goes: the save fails and the project stays on disk
		Ui.projectFile("third").mkdirs();
		// The failed save returns false and leaves the file under the previous name in place.
		assertFalse(Global.changeProjectName("third", p, context));
		assertTrue(Ui.projectFile("second").exists());

		File copy = new File(context.getCacheDir(), "copy.xrms");
		// The import copies the file byte for byte, as the array compare checks.
		Global.importProject(Ui.projectFile("second").getPath(), copy.getPath());
		assertArrayEquals(Files.readAllBytes(Ui.projectFile("second").toPath()), Files.readAllBytes(copy.toPath()));

		// A path with no file loads as null rather than throwing.
		assertNull(Global.loadProjectAbsolutePath(new File(context.getCacheDir(), "none.xrms").getPath(), context));
		assertEquals("second", Global.loadProjectAbsolutePath(copy.getPath(), context).getProjectName());
	}
}
