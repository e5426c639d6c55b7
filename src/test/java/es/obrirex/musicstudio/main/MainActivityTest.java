/*
 * Drives the editor, MainActivity, through menus, taps and the action-bar navigation list. The
 * sound pool and media metadata are shadowed so that loading, unloading and playback can be
 * observed. Each test puts a project into Global.project, builds the activity and waits for its
 * loading dialog before acting. Assertions read Global, the recorded sound ids and a few private
 * fields.
 */
package es.obrirex.musicstudio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.ShadowRecordingSoundPool;
import es.obrirex.musicstudio.Ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		Ui.reset();
	}

	/**
	 * The editor takes its project from Global.project, so that is set before the activity is
	 * built.
	 */
	private void open(Project project) throws Exception {
		Global.project = project;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Instruments load in the background, so nothing is touched until the loading dialog has
		// gone.
		Ui.waitLoaded();
	}

	/**
	 * Lists the titles of the add-instrument submenu, which offers the instruments not yet in the
	 * project.
	 */
	private List<String> unloadedTitles() {
		SubMenu sub = Ui.menu(activity).findItem(R.id.action_add_instrument).getSubMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < sub.size(); i++) titles.add(sub.getItem(i).getTitle().toString());
		return titles;
	}

	/**
	 * Clicks the entry with a matching title, then waits for the new instrument's sounds to load.
	 */
	private void addInstrument(String title) throws Exception {
		SubMenu sub = Ui.menu(activity).findItem(R.id.action_add_instrument).getSubMenu();
		for (int i = 0; i < sub.size(); i++) {
			MenuItem item = sub.getItem(i);
			if (item.getTitle().toString().equals(title)) Ui.click(item);
		}
		Ui.waitLoaded();
	}

	private String pageLabel() {
		return ReflectionHelpers.getField(activity.findViewById(R.id.bigLabelView), "text2");
	}

	private Track track(int row) {
		return Global.project.filterByInstrument(Global.instrument).get(row);
	}

	@Test
	public void instrumentsAreAddedSwitchedAndRemoved() throws Exception {
		// An external instrument is a folder under MusicStudio on external storage, and each file
		// in it is one sound.
		File external = new File(Environment.getExternalStorageDirectory(), "MusicStudio/Mine");
		external.mkdirs();
		new File(external, "short.mp3").createNewFile();
		new File(external, "long.mp3").createNewFile();
		open(new Project("song", 16));
		// Gives the two sounds lengths of 2000 ms and 12000 ms; only the short one ends up with a
		// sound id.
		ShadowMediaMetadataRetriever.addMetadata(Global.externalPath + "/Mine/short.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addMetadata(Global.externalPath + "/Mine/long.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
		// Built-in instruments come first, and the external one is marked with an asterisk.
		assertEquals(List.of("Ac-guitar", "Drums", "E-guitar", "Mine*"), unloadedTitles());

		addInstrument("Drums");
		// Adding Drums adds one track per Drums sound, three here, and one navigation item.
		assertEquals(3, Global.project.filterByInstrument(new Instrument("Drums", false)).size());
		assertEquals(1, activity.getActionBar().getNavigationItemCount());
		addInstrument("E-guitar");
		assertEquals(new Instrument("E-guitar", false), Global.instrument);
		// Picking navigation item 0 makes Drums the current instrument again.
		activity.getActionBar().setSelectedNavigationItem(0);
		Ui.idle();
		assertEquals(new Instrument("Drums", false), Global.instrument);

		// Removes the current instrument, Drums, which then returns to the submenu.
		Ui.click(activity, R.id.action_remove_instrument);
		assertTrue(Global.project.filterByInstrument(new Instrument("Drums", false)).isEmpty());
		assertTrue(unloadedTitles().contains("Drums"));

		addInstrument("Mine*");
		List<Track> mine = Global.project.filterByInstrument(new Instrument("Mine", true));
		assertEquals(2, mine.size());
		for (Track track : mine) {
			// The label is the failure message. A sound id other than -1 must hold for short.mp3
			// and only for it.
			assertEquals(track.getLabel(), track.getLabel().equals("short.mp3"), track.getSoundId() != -1);
		}
	}

	@Test
	public void anUnreadableExternalSoundGivesNoId() {
		String path = Global.externalPath + "/Mine/gone.mp3";
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path), new IllegalArgumentException(path + " does not exist"));
		// When the metadata cannot be read, loadSound returns -1 rather than throwing.
		assertEquals(-1, new SoundPoolList().loadSound(new Track(-1, 16, new Instrument("Mine", true), "gone.mp3"), null));
	}

	@Test
	public void removingAnInstrumentUnloadsItsOwnSounds() throws Exception {
		open(new Project("song", 16));
		addInstrument("Drums");
		addInstrument("E-guitar");
		List<Integer> guitarSounds = new ArrayList<Integer>();
		for (Track track : Global.project.filterByInstrument(Global.instrument)) guitarSounds.add(track.getSoundId());

		Ui.click(activity, R.id.action_remove_instrument);
		// Only the E-guitar sound ids are unloaded, in track order; the Drums sounds stay loaded.
		assertEquals(guitarSounds, ShadowRecordingSoundPool.unloaded);
	}

	@Test
	public void spinnerShowsTheInstrumentJustAdded() throws Exception {
		open(new Project("song", 16));
		addInstrument("Drums");
		addInstrument("E-guitar");
		addInstrument("Ac-guitar");
		// The instrument just added is current, and the list selects index 0 for it.
		assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
		assertEquals(new Instrument("Ac-guitar", false), Global.instrument);
	}

	@Test
	public void cellsToggleAndPagesChange() throws Exception {
		open(new Project("song", 16));
		// the editor ran every resume step, so its window is the active one
		assertTrue(activity.getWindow().isActive());
		addInstrument("Drums");
		View board = activity.findViewById(R.id.boardView);
		// A tap at (1,1) hits the first step of the first row. The first tap sets it to 1000 and a
		// second tap sets it back to 0.
		Ui.tap(board, 1, 1);
		assertEquals(1000, track(0).get(0).getNum());
		Ui.tap(board, 1, 1);
		assertEquals(0, track(0).get(0).getNum());

		// Adding at the end moves to the new page (2/2). Adding here inserts at the current page
		// and stays on page 1 of 3. Removing page 2 of 3 leaves two pages, with page 2 shown.
		Ui.click(activity, R.id.action_add_page_end);
		assertEquals("Page 2/2", pageLabel());
		Ui.click(activity, R.id.action_previous);
		assertEquals("Page 1/2", pageLabel());
		Ui.click(activity, R.id.action_add_page_here);
		assertEquals("Page 1/3", pageLabel());
		Ui.click(activity, R.id.action_next);
		assertEquals("Page 2/3", pageLabel());
		Ui.click(activity, R.id.action_remove_page);
		assertEquals(2, Global.project.getNumberOfPages());
		assertEquals("Page 2/2", pageLabel());
	}

	/**
	 * Matches a recorded play by sound id and left volume.
	 */
	private boolean played(Track track, float volume) {
		for (float[] p : ShadowRecordingSoundPool.played)
			if (p[0] == track.getSoundId() && p[1] == volume) return true;
		return false;
	}

	private boolean playing() {
		// Playback runs while the private timer field is set.
		return ReflectionHelpers.getField(activity, "timer") != null;
	}

	@Test
	public void playbackPlaysStepsAtTheirVolume() throws Exception {
		Project project = new Project("song", 16);
		// A high tempo makes the steps short, so both asserted sounds play within the wait.
		project.setBpm(5760);
		open(project);
		addInstrument("Drums");
		track(0).get(0).setNum(1000);
		// A step value of 300 plays at volume 0.3, and 1000 plays at 1.
		track(2).get(5).setNum(300);

		Ui.click(activity, R.id.action_play);
		Ui.waitFor(() -> played(track(0), 1f) && played(track(2), 0.3f));
		// The second click stops playback and clears the timer.
		Ui.click(activity, R.id.action_play);
		assertFalse(playing());

		// In once mode, playback ends by itself after the last page and clears the timer.
		project.setPlayMode(Project.PLAY_MODE_ONCE);
		Ui.click(activity, R.id.action_play);
		assertTrue(playing());
		Ui.waitFor(() -> !playing());
	}

	@Test
	public void tapOnLabelPreviewsItsSound() throws Exception {
		open(new Project("song", 16));
		addInstrument("Drums");
		// A tap on the first label plays that row's sound at full volume.
		Ui.tap(activity.findViewById(R.id.labelsView), 1, 1);
		assertTrue(played(track(0), 1f));
	}

	@Test
	public void saveWritesTheFileAndBackNoCloses() throws Exception {
		open(new Project("song", 16));
		addInstrument("Drums");
		Ui.click(activity, R.id.action_save);
		assertTrue(Ui.projectFile("song").exists());

		// Back asks whether to save. No closes the editor without asking again.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertTrue(activity.isFinishing());
	}
}
