/*
 * Drives the main sequencer screen: it shows a grid of steps for the current instrument's tracks,
 * loads instrument sounds into a SoundPoolList on a background task, and plays the project page by
 * page on a Timer. State is shared through static fields on Global (project, current instrument,
 * page, play position), which the touch handlers, menu actions, loader and timer all read and
 * write. The loader and timer run off the UI thread, so they refresh views through the FromThread
 * helpers, which post invalidations or use runOnUiThread. Instruments move between an unloaded
 * list, offered in the add-instrument submenu, and a loaded list, shown in the action bar spinner.
 */
package es.obrirex.musicstudio.main;

import android.app.ActionBar;
import android.app.ActionBar.OnNavigationListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.settings.ProjectSettingsActivity;
import es.obrirex.musicstudio.track.TrackActivity;
import es.obrirex.musicstudio.tutorial.TutorialActivity;
import es.obrirex.musicstudio.tutorial.TutorialPage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements OnTouchListener, OnBoardViewReadyListener {
	/**
	 * Group id given to every submenu entry for an unloaded instrument; all those entries share
	 * item id 1, so onMenuItemSelected tells them apart from fixed actions only by this group.
	 */
	private static final int GROUP_ID_UNLOADED_INSTRUMENT = 100;
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String EXTERNAL_FOLDER = "MusicStudio";

	private BoardView boardview;
	private LabelsView labelsview;
	/**
	 * Holds the loaded sounds for tracks; loading fills it, the labels view and the timer play
	 * from it, and onDestroy releases it.
	 */
	private SoundPoolList spList = new SoundPoolList();

	/**
	 * Instruments found in assets or external storage but not yet loaded; loadInstrument and
	 * unloadInstrument move entries between this list and loadedInstruments.
	 */
	private ArrayList<Instrument> unloadedInstruments;
	/**
	 * Backs the action bar spinner through the adapter, so spinner positions index straight into
	 * this list.
	 */
	private ArrayList<Instrument> loadedInstruments;

	private InstrumentArrayAdapter adapter;

	private BigLabelView bigLabelView;

	/**
	 * Non-null exactly while playback runs; isPlaying reads this instead of a separate flag.
	 */
	private Timer timer;

	/**
	 * Number of pages played so far in the current run, passed to getNextPage at each page
	 * boundary and reset to 0 by play and at the end of the song.
	 */
	private int pagesPlayed = 0;

	/**
	 * Most recent touch actions, newest first; onTouch shifts it after each event and reads the
	 * first four slots to spot a release that ends a drag.
	 */
	private int[] lastActions = new int[5];

	/**
	 * Screen-dim wake lock acquired in play and released in stop, so the screen stays on only
	 * while the timer runs.
	 */
	protected WakeLock mWakeLock;

	private InterstitialAd interstitialExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Global.LogV(this, "onCreate(Bundle savedInstanceState) - start");
		setContentView(R.layout.activity_main);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here; acquiring waits until play starts.
		this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MainActivity");

		// Every new main screen starts on the first page.
		Global.page = 0;
		interstitialExit = new InterstitialAd(this);
		interstitialExit.setAdUnitId(MY_AD_UNIT_ID);

		AdListener adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				// Leaving the screen waits for the exit ad to be dismissed; displayInterstitial
				// calls finish directly when no ad is shown.
				finish();
			}
		};
		interstitialExit.setAdListener(adListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialExit.loadAd(adRequest);

		// Without a project there is nothing to show, so the activity finishes at once and the
		// views are never wired up.
		if (Global.project != null) {
			// The tutorial opens on its own only on the first visit and only for a project with no
			// instruments; startTutorialActivity clears the first-time flag.
			if (Global.projects.isFirstTimeMain() && Global.project.getInstrumentList().isEmpty()) {
				startTutorialActivity();
			}
			// Lists every available instrument first; the loader then moves the project's
			// instruments into loadedInstruments one by one as their sounds load.
			this.unloadedInstruments = loadInstrumentList();
			this.loadedInstruments = new ArrayList<Instrument>();
			if (!Global.project.getInstrumentList().isEmpty()) {
				Global.instrument = Global.project.getInstrumentList().get(0);
			}

			boardview = (BoardView) findViewById(R.id.boardView);
			boardview.setOnTouchListener(this);
			boardview.setOnBoardViewReadyListener(this);

			labelsview = (LabelsView) findViewById(R.id.labelsView);
			labelsview.setOnTouchListener(this);

			ActionBar actionBar = getActionBar();
			this.adapter = new InstrumentArrayAdapter(this, R.layout.item_instrument, this.loadedInstruments);
			this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			actionBar.setListNavigationCallbacks(this.adapter, new OnNavigationListener() {
				@Override
				public boolean onNavigationItemSelected(int itemPosition, long itemId) {
					// Positions match loadedInstruments because onCreateOptionsMenu sorts that
					// list and then notifies the adapter.
					Global.instrument = loadedInstruments.get(itemPosition);
					resizeTables();
					invalidateOptionsMenu();
					return true;
				}
			});
			// Loading instruments
			LoadInstrumentsAsync lia = new LoadInstrumentsAsync();
			// false means the project's existing tracks get their sounds loaded; no new tracks are
			// created.
			lia.execute(Global.project.getInstrumentList(), false);

			this.bigLabelView = (BigLabelView) findViewById(R.id.bigLabelView);
		} else {
			finish();
			Global.LogV(this, "onCreate --> finish()");
		}
		Global.LogV(this, "onCreate(Bundle savedInstanceState) - end");
	}

	@Override
	protected void onPostResume() {
		Global.LogV(this, "onPostResume() - start");
		// Runs after onResume so the view sizes reflect the current rotation when returning from
		// settings or track screens.
		resizeTables();
		invalidateOptionsMenu();
		super.onPostResume();
		Global.LogV(this, "onPostResume() - end");
	}

	@Override
	protected void onResume() {
		Global.LogV(this, "onResume() - start");
		invalidateBoard();
		invalidateOptionsMenu();
		super.onResume();
		Global.LogV(this, "onResume() - end");
	}

	@Override
	protected void onRestart() {
		Global.LogV(this, "onRestart() - start");
		super.onRestart();
		Global.LogV(this, "onRestart() - end");
	}

	@Override
	protected void onDestroy() {
		Global.LogV(this, "onDestroy() - start");
		// Stopping and releasing sounds
		stop();
		this.spList.destroy();
		super.onDestroy();
		Global.LogV(this, "onDestroy() - end");
	}

	@Override
	protected void onPause() {
		Global.LogV(this, "onPause() - start");
		super.onPause();
		Global.LogV(this, "onPause() - end");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Global.LogV(this, "onConfigurationChanged(Configuration newConfig) - start");
		super.onConfigurationChanged(newConfig);
		resizeTables();
		invalidateOptionsMenu();
		Global.LogV(this, "onConfigurationChanged(Configuration newConfig) - end");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (Global.project != null) {
			Global.LogV(this, "onCreateOptionsMenu(Menu menu) - start");
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);

			// Both lists are sorted on every rebuild so the spinner and the submenu list
			// instruments in the same order each time.
			Collections.sort(this.loadedInstruments);
			Collections.sort(this.unloadedInstruments);

			// With an instrument current, the spinner is shown and set to it; with none, the
			// playback and project actions drop into the overflow menu, since there is no grid to
			// play or edit.
			if (Global.instrument != null && !this.loadedInstruments.isEmpty()) {
				getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				// Page counter shown to the user is one-based, for example page index 0 of a
				// 3-page project gives 1/3.
				Global.pageInfoLabel = "" + (Global.page + 1) + "/" + Global.project.getNumberOfPages();
				for (int i = 0; i < this.loadedInstruments.size(); i++) {
					if (this.loadedInstruments.get(i).equals(Global.instrument)) {
						getActionBar().setSelectedNavigationItem(i);
					}
				}
			} else {
				menu.findItem(R.id.action_play).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.findItem(R.id.action_previous).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.findItem(R.id.action_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.findItem(R.id.action_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.findItem(R.id.action_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			}
			setTitle("");

			MenuItem addItem = menu.findItem(R.id.action_add_instrument);
			for (Instrument ins : this.unloadedInstruments) {
				// An asterisk marks an external instrument; onMenuItemSelected reads the asterisk
				// back to rebuild the external flag.
				addItem.getSubMenu().add(GROUP_ID_UNLOADED_INSTRUMENT, 1, 0, ins.getName() + ((ins.isExternal()) ? "*" : ""));
			}

			MenuItem menuItemPlay = menu.findItem(R.id.action_play);
			// The play item doubles as stop, so its icon follows the timer state each time the
			// menu is rebuilt.
			if (isPlaying())
				menuItemPlay.setIcon(R.drawable.ic_action_stop);
			else
				menuItemPlay.setIcon(R.drawable.ic_action_play);

			this.adapter.notifyDataSetChanged();
			Global.LogV(this, "onCreateOptionsMenu(Menu menu)=true - end");
			return true;
		}
		Global.LogV(this, "onCreateOptionsMenu(Menu menu)=false - end");
		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Global.LogV(this, "onMenuItemSelected(int featureId, MenuItem item) - start");

		if (item.getItemId() == R.id.action_play) {
			if (!isPlaying())
				play();
			else
				stop();

			invalidateOptionsMenu();
		} else if (item.getItemId() == R.id.action_next) {
			// Paging is blocked while playing because the timer sets Global.page itself at each
			// page boundary.
			if (Global.page < Global.project.getNumberOfPages() - 1) {
				if (!isPlaying()) {
					Global.page++;
					invalidateBoard();
					invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
				}
			}
		} else if (item.getItemId() == R.id.action_previous) {
			if (Global.page > 0) {
				if (!isPlaying()) {
					Global.page--;
					invalidateBoard();
					invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
				}
			}
		} else if (item.getItemId() == R.id.action_add_page_end) {
			Global.project.addPage();
			// Jumps to the new page, which is appended as the last one.
			Global.page = Global.project.getNumberOfPages() - 1;
			invalidateBoard();
			invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
		} else if (item.getItemId() == R.id.action_add_page_here) {
			// The new page is inserted at the current index, so the user is left looking at the
			// inserted page.
			Global.project.addPageAt(Global.page);
			invalidateBoard();
			invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
		} else if (item.getItemId() == R.id.action_remove_page) {
			// The last remaining page cannot be removed.
			if (Global.project.getNumberOfPages() != 1) {
				Global.project.removePage(Global.page);
				// If the removed page was the last one the index steps back; for example with 3
				// pages on index 2, removal leaves 2 pages and the index becomes 1.
				if (Global.page >= Global.project.getNumberOfPages())
					Global.page--;

				invalidateBoard();
				invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
			}
		} else if (item.getItemId() == R.id.action_save) {
			Global.saveProject(Global.project, this);
		} else if (item.getItemId() == R.id.action_remove_instrument) {
			if (Global.instrument != null) {
				// Sounds of the instrument's tracks are unloaded before the instrument leaves the
				// project, while its tracks can still be found by filterByInstrument.
				for (Track track : Global.project.filterByInstrument(Global.instrument)) {
					spList.unLoadSound(track);
				}
				Global.project.removeInstrument(Global.instrument);
				unloadInstrument(Global.instrument);
				// The first loaded instrument becomes current, or none when the last one was
				// removed, which puts the menu into its no-instrument form.
				if (loadedInstruments.isEmpty())
					Global.instrument = null;
				else
					Global.instrument = loadedInstruments.get(0);

				invalidateBoard();
				invalidateLabels();
				invalidateOptionsMenu();
				invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
			}
		} else if (item.getItemId() == R.id.action_help) {
			startTutorialActivity();
		} else if (item.getItemId() == R.id.action_settings) {
			stop();
			Intent intent = new Intent(this, ProjectSettingsActivity.class);
			startActivity(intent);
		} else if (item.getGroupId() == GROUP_ID_UNLOADED_INSTRUMENT) {
			// Playback stops before loading because the loader adds tracks to the project's track
			// list that the timer walks.
			stop();
			String name = item.getTitle().toString();
			boolean external = false;
			// Every asterisk is stripped from the title, turning the display name back into the
			// folder name; the rebuilt Instrument must equal the listed one for loadInstrument to
			// remove it from unloadedInstruments.
			if (name.contains("*")) {
				external = true;
				name = name.replace("*", "");
			}
			Global.instrument = new Instrument(name, external);
			LoadInstrumentsAsync lia = new LoadInstrumentsAsync();
			ArrayList<Instrument> list = new ArrayList<Instrument>();
			list.add(Global.instrument);
			// true makes the loader create one new track per sound file of this instrument.
			lia.execute(list, true);
			invalidateOptionsMenu();
			resizeTables();
			invalidateBigLabel(boardview.getWidth(), boardview.getHeight());
		}

		Global.LogV(this, "onMenuItemSelected(int featureId, MenuItem item) - end");
		return super.onMenuItemSelected(featureId, item);
	}

	private void loadInstrument(Instrument instrument) {
		// Moves the instrument to the loaded list without duplicating it there; remove matches by
		// Instrument.equals.
		this.unloadedInstruments.remove(instrument);
		if (!this.loadedInstruments.contains(instrument))
			this.loadedInstruments.add(instrument);
	}

	private void unloadInstrument(Instrument instrument) {
		// Reverse of loadInstrument: moves the instrument back to the unloaded list without
		// duplicates.
		this.loadedInstruments.remove(instrument);
		if (!this.unloadedInstruments.contains(instrument))
			this.unloadedInstruments.add(instrument);
	}

	@Override
	public void onBackPressed() {
		Global.LogV(this, "onBackPressed() - start");
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Exit");
		myAlertDialog.setMessage("Do you want to save this project?");

		// Saving and not saving both end in displayInterstitial, which either shows the exit ad or
		// finishes the activity.
		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Global.saveProject(Global.project, MainActivity.this);
				displayInterstitial();
			}
		});
		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				displayInterstitial();
			}
		});
		myAlertDialog.show();
		Global.LogV(this, "onBackPressed() - end");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Global.LogV(this, "onTouch(View v, MotionEvent event) - start");
		// Read before the switch because lastActions is updated with it only after handling.
		int action = event.getAction();
		// Ignore a release that ends a drag
		switch (v.getId()) {
		case R.id.boardView:
			try {
				if (action == MotionEvent.ACTION_UP) {
					// A release right after four moves is treated as the end of a scroll or drag
					// and toggles nothing.
					if (!(this.lastActions[0] == MotionEvent.ACTION_MOVE && this.lastActions[1] == MotionEvent.ACTION_MOVE
							&& this.lastActions[2] == MotionEvent.ACTION_MOVE && this.lastActions[3] == MotionEvent.ACTION_MOVE)) {

						ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
						int ySize = trackList.size();
						int xSize = Global.project.getPageSize();

						// Maps the touch to a grid cell; for example with 16 steps per page, a
						// width of 800 and x at 410, the column is 16 * 410 / 800 = 8.2, cut to 8.
						int x = (int) (xSize * event.getX() / v.getWidth());
						int y = (int) (ySize * event.getY() / v.getHeight());

						if (y >= 0 && y < ySize && x >= 0 && x < xSize) { // Check boundaries
							// Columns are offset by the current page, so column 8 on page 2 with
							// 16 steps per page is element 40 of the track.
							Element el = trackList.get(y).get(Global.page * Global.project.getPageSize() + x);
							// Toggles the step: a zero value becomes 1000 and any non-zero value
							// becomes 0.
							el.setNum(el.getNum() == 0 ? 1000 : 0);
							boardview.invalidate();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.labelsView:
			try {
				if (action == MotionEvent.ACTION_UP) {
					if (!(this.lastActions[0] == MotionEvent.ACTION_MOVE && this.lastActions[1] == MotionEvent.ACTION_MOVE
							&& this.lastActions[2] == MotionEvent.ACTION_MOVE && this.lastActions[3] == MotionEvent.ACTION_MOVE)) {

						ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
						int ySize = trackList.size();
						// The row is computed from the board view height, so label rows line up
						// with the grid rows.
						int y = (int) (ySize * event.getY() / boardview.getHeight());

						// Touches left of the settings strip preview the track's sound; touches on
						// the strip open the track screen for that row.
						if (event.getX() < labelsview.getWidth() - labelsview.getSettingsWidth()) {
							if (trackList != null && trackList.size() > y)
								spList.playSound(trackList.get(y));

						} else {
							// Global.track is set only when the project has instruments; an
							// out-of-range row makes get throw, which the catch below absorbs.
							if (!Global.project.getInstrumentList().isEmpty()) // Necessary to show track settings
								Global.track = Global.project.getTrack(Global.instrument, trackList.get(y).getLabel());
							// Playback stops before another screen opens, so the timer does not
							// keep running behind it.
							stop();
							Intent intent = new Intent(this, TrackActivity.class);
							startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Shifts the history one slot, dropping the oldest entry, so slot 0 always holds the
		// action just handled.
		this.lastActions[3] = this.lastActions[2];
		this.lastActions[2] = this.lastActions[1];
		this.lastActions[1] = this.lastActions[0];
		this.lastActions[0] = action;
		Global.LogV(this, "onTouch(View v, MotionEvent event) - end");
		// Consuming every event keeps the views delivering the move and up events this handler
		// counts.
		return true;
	}

	@Override
	public void onBoardViewReady(int width, int height) {
		Global.LogV(this, "onBoardViewReady(int width, int height) - start");
		// The board's real size is known only once it is laid out, so the big label waits for this
		// callback.
		invalidateBigLabel(width, height);
		Global.LogV(this, "onBoardViewReady(int width, int height) - end");
	}

	// Extra - methods
	private boolean isPlaying() {
		return this.timer != null;
	}

	/**
	 * Labels are sized before the board; both are resized on rotation, resume and instrument
	 * change.
	 */
	private void resizeTables() {
		Global.LogV(this, "resizeTables() - start");
		resizeLabelsView();
		resizeBoardView();
		Global.LogV(this, "resizeTables() - end");
	}

	private void resizeLabelsView() {
		Global.LogV(this, "resizeLabelsView() - start");
		boolean vertical = false;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		// Portrait counts as rotation 0 or 180 degrees.
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
			vertical = true;
		else
			vertical = false;

		int labelViewWidth = 0;
		// Large or bigger screens get a 160-pixel labels column; smaller screens get 80 in
		// portrait and 120 in landscape.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if (vertical)
				labelViewWidth = 160;
			else
				labelViewWidth = 160;
		} else {
			if (vertical)
				labelViewWidth = 80;
			else
				labelViewWidth = 120;
		}
		labelsview.resize(labelViewWidth);

		Global.LogV(this, "resizeLabelsView() - end");
	}

	private void resizeBoardView() {
		Global.LogV(this, "resizeBoardView() - start");
		// A fixed width is passed on every call, whatever the screen size or track count.
		int width = 10000;
		boardview.resize(width);
		Global.LogV(this, "resizeBoardView() - end");
	}

	private void invalidateBigLabel(int width, int height) {
		Global.LogV(this, "invalidateBigLabel(int width, int height) - start");
		try {
			// The label height is capped at the scroll view's height, so the label fits inside the
			// visible area even when the board is taller.
			int scrollV = findViewById(R.id.scrollView).getHeight();
			height = Math.min(scrollV, height);
			if (Global.instrument != null)
				this.bigLabelView.setText(Global.instrument.getName(), "Page " + (Global.page + 1) + "/" + Global.project.getNumberOfPages(),
						width, height);
			else
				this.bigLabelView.setText("", "", width, height);
			this.bigLabelView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Global.LogV(this, "invalidateBigLabel(int width, int height) - end");
	}

	private void invalidateBigLabelFromThread(int width, int height) {
		Global.LogV(this, "invalidateBigLabelFromThread(int width, int height) - start");
		try {
			int scrollV = findViewById(R.id.scrollView).getHeight();
			height = Math.min(scrollV, height);
			if (Global.instrument != null)
				this.bigLabelView.setText(Global.instrument.getName(), "Page " + (Global.page + 1) + "/" + Global.project.getNumberOfPages(),
						width, height);
			else
				this.bigLabelView.setText("", "", width, height);
			// Same as invalidateBigLabel, but uses postInvalidate so the timer and loader threads
			// can call it.
			this.bigLabelView.postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Global.LogV(this, "invalidateBigLabelFromThread(int width, int height) - start");
	}

	private void invalidateOptionsMenuFromThread() {
		Global.LogV(this, "invalidateOptionsMenuFromThread() - start");
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				invalidateOptionsMenu();
			}
		});
		Global.LogV(this, "invalidateOptionsMenuFromThread() - end");
	}

	private void invalidateBoardFromThread(boolean resize) {
		Global.LogV(this, "invalidateBoardFromThread() - start");
		// Safe from a worker thread only for the position update and postInvalidate; the resize
		// goes through runOnUiThread.
		this.boardview.setPosition(Global.pos);
		if (resize) {
			MainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					resizeBoardView();
				}
			});
		}
		this.boardview.postInvalidate();
		Global.LogV(this, "invalidateBoardFromThread() - end");
	}

	private void invalidateBoard() {
		Global.LogV(this, "invalidateBoard() - start");
		// The board draws its cursor from this position, and -1 means no cursor.
		this.boardview.setPosition(Global.pos);
		this.boardview.invalidate();
		Global.LogV(this, "invalidateBoard() - end");
	}

	private void invalidateLabelsFromThread(boolean resize) {
		Global.LogV(this, "invalidateLabels() - start");
		if (resize) {
			MainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					resizeLabelsView();
				}
			});
		}
		this.labelsview.postInvalidate();
		Global.LogV(this, "invalidateLabels() - end");
	}

	private void invalidateLabels() {
		Global.LogV(this, "invalidateLabels() - start");
		this.labelsview.invalidate();
		Global.LogV(this, "invalidateLabels() - end");
	}

	private void play() {
		Global.LogV(this, "play() - start");
		// Each run starts from the beginning: position 0 on page 0 with no pages counted yet.
		pagesPlayed = 0;
		Global.pos = 0;
		Global.page = 0;
		mWakeLock.acquire();
		// A second call while the timer exists starts no second timer, but still resets the
		// position and page.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				// Runs on the timer's own thread, so every view update below goes through a
				// FromThread helper.
				public void run() {
					try {
						boolean refreshOptionsMenu = false;
						boolean refreshBigLabel = false;
						// A page spans 16 steps, so positions 0 and 16 mark a page boundary where
						// the next page to play is looked up; pagesPlayed counts pages played so far
						// and is passed to getNextPage.
						if (Global.pos == 0 || Global.pos == 16) {
							int next = Global.project.getNextPage(pagesPlayed);
							// A result of -1 ends the song: the timer is cancelled and the
							// position set to -1 so nothing plays on this last tick.
							if (next == -1) {
								stop();
								Global.pos = -1;
								pagesPlayed = 0;
								refreshOptionsMenu = true;
							} else {
								// The position is reset to 0, so position 16 becomes the first
								// step of the next page.
								Global.page = next;
								Global.pos = 0;
								pagesPlayed++;
							}
							refreshBigLabel = true;
						}
						if (Global.pos >= 0) {
							// Plays every track in the project, not only the current instrument's,
							// whose step at the current absolute index is non-zero.
							for (int t = 0; t < Global.project.getTracklist().size(); t++) {
								// Absolute step index is page times 16 plus position; for example
								// page 1, position 3 is step 19.
								Element el = Global.project.get(t, Global.page * 16 + Global.pos);
								if (el.getNum() != 0)
									spList.playSound(Global.project.getTracklist().get(t), Global.page * 16 + Global.pos);
							}
						}
						invalidateBoardFromThread(false);
						if (refreshOptionsMenu)
							invalidateOptionsMenuFromThread();
						if (refreshBigLabel)
							invalidateBigLabelFromThread(boardview.getWidth(), boardview.getHeight());
						// Advancing after the update means the board and sounds use the same step
						// in each tick.
						Global.pos++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, 57600 / Global.project.getBpm());
		}
		Global.LogV(this, "play() - end");
	}

	private void stop() {
		Global.LogV(this, "stop() - start");
		// Set first so a tick already running sees the stopped position.
		Global.pos = -1;
		// cancel stops future ticks and clearing the field is what makes isPlaying false.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// Guarded because stop also runs when nothing is playing, for example from onDestroy or
		// before opening settings.
		if (mWakeLock.isHeld())
			mWakeLock.release();

		// Invalidate boardview to show pos = -1
		if (boardview != null) {
			boardview.setPosition(-1);
			// postInvalidate because stop is also called from the timer thread when the song ends.
			boardview.postInvalidate();
		}
		Global.LogV(this, "stop() - end");
	}

	// Lists instruments from the assets and from external storage
	private ArrayList<Instrument> loadInstrumentList() {
		Global.LogV(this, "loadInstrumentList() - start");
		ArrayList<Instrument> output = new ArrayList<Instrument>();

		AssetManager assetManager = getAssets();
		String[] list = null;
		try {
			// Each entry under the instruments asset folder becomes an internal instrument named
			// after it.
			list = assetManager.list("instruments");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				try {
					if (list[i].startsWith(""))
						output.add(new Instrument(list[i], false));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (EXTERNAL_FOLDER != null) {
			try {
				// Each subfolder of this external storage folder becomes an external instrument;
				// the path is kept in Global for the loader.
				File externalFolder = new File(Environment.getExternalStorageDirectory(), EXTERNAL_FOLDER);
				Global.externalPath = externalFolder.getPath();
				// If the folder does not exist listFiles returns null, the loop throws, and the
				// catch leaves only the asset instruments.
				for (File f : externalFolder.listFiles()) {
					if (f.isDirectory())
						output.add(new Instrument(f.getName(), true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Global.LogV(this, "loadInstrumentList() - end");
		return output;
	}

	public void displayInterstitial() {
		// Falls back to finishing right away when the exit ad is disabled or not loaded yet.
		if (Global.interstitialOnMainActivity && interstitialExit.isLoaded()) {
			interstitialExit.show();
		} else {
			finish();
		}
	}

	/**
	 * Loads sounds for a list of instruments in the background; params[0] is the instrument list
	 * and params[1] says whether to create new tracks (true) or to reuse the project's existing
	 * ones (false).
	 */
	class LoadInstrumentsAsync extends AsyncTask<Object, Integer, String> {
		@Override
		protected void onPreExecute() {
			Global.LogV(this, "onPreExecute() - start");
			// The dialog is kept in Global, so onProgressUpdate and onPostExecute reach it there.
			Global.pdialog = ProgressDialog.show(MainActivity.this, "Loading", "Loading");
			Global.LogV(this, "onPreExecute() - end");
		}

		@Override
		protected String doInBackground(Object... params) {
			Global.LogV(this, "doInBackground(Object... params) - start");
			try {
				// Loading starts half a second after the dialog opens.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			@SuppressWarnings("unchecked")
			ArrayList<Instrument> instruments = (ArrayList<Instrument>) params[0];
			boolean createTrack = (Boolean) params[1];

			int totalSounds;
			int n = 0;
			String[] sounds;

			AssetManager assetManager = getAssets();
			for (Instrument instrument : instruments) {
				try {
					if (!instrument.isExternal()) {
						// Internal sound names come from the instrument's asset folder; external
						// ones are the mp3 files in its folder under Global.externalPath.
						sounds = assetManager.list("instruments/" + instrument);
					} else {
						File file = new File(Global.externalPath + "/" + instrument);
						FilenameFilter filter = new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return name.endsWith(".mp3");
							}
						};
						sounds = file.list(filter);
					}
					// Sorted so new tracks are added in file-name order; a missing folder gives
					// null here, which throws and skips the instrument.
					Arrays.sort(sounds);

					totalSounds = 0;
					// When reusing tracks the total is the project's whole track list, matching
					// the counter n that runs across all instruments; when creating, it is the mp3
					// count of this one instrument.
					if (!createTrack)
						totalSounds = Global.project.getTracklist().size();
					else
						for (int j = 0; j < sounds.length; j++)
							if (sounds[j].endsWith(".mp3"))
								totalSounds++;

					for (int j = 0; j < sounds.length; j++) {
						if (sounds[j].endsWith(".mp3")) {
							// Reports progress on the UI thread, as Sound n/total in the dialog.
							publishProgress(++n, totalSounds);
							if (createTrack) {
								try {
									int trackSize = Global.project.getTrackSize();
									// A project without a track size gives new tracks 16 steps,
									// the same as one page.
									if (trackSize <= 0)
										trackSize = 16;

									// The sound file name becomes the track's label; -1 is passed
									// as the first argument and the real sound id is set after
									// loading.
									Track track = new Track(-1, trackSize, instrument, sounds[j]);
									Global.project.getTracklist().add(track);
									int newId = MainActivity.this.spList.loadSound(track, assetManager);
									track.setSoundId(newId);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									// Finds the project's track for this instrument and file; if
									// none matches, the exception is caught and only this sound is
									// skipped.
									Track track = Global.project.getTrack(instrument, sounds[j]);
									int newId = MainActivity.this.spList.loadSound(track, assetManager);
									track.setSoundId(newId);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Each instrument is marked loaded and made current only after all its sounds
					// are processed; a failure skips this for that instrument. The lists behind the
					// spinner and the menu change on the UI thread only.
					MainActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							loadInstrument(instrument);
						}
					});
					// Set on the loader thread; the last instrument loaded successfully ends up
					// current.
					Global.instrument = instrument;
					// Both views are resized because the new instrument can change the number of
					// rows.
					invalidateBoardFromThread(true);
					invalidateLabelsFromThread(true);
					invalidateOptionsMenuFromThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Global.LogV(this, "doInBackground(Object... params) - end");
			return "U R at PostExceute";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values holds the running sound number and the total from publishProgress.
			Global.pdialog.setMessage("Sound " + values[0] + "/" + values[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			Global.LogV(this, "onPostExecute(String result) - start");
			// Runs on the UI thread; the final redraw and menu rebuild show the last instrument
			// made current.
			invalidateBoardFromThread(false);
			invalidateOptionsMenuFromThread();

			// Checked because the dialog lives in a shared field.
			if (Global.pdialog != null)
				Global.pdialog.dismiss();
			Global.LogV(this, "onPostExecute(String result) - end");
		}
	}

	private void startTutorialActivity() {
		// A new list of five pages is built each time and handed over through Global before the
		// tutorial screen starts.
		Global.tutorialPageList = new ArrayList<TutorialPage>();

		Global.tutorialPageList.add(new TutorialPage(R.drawable.tutorial_m_01, R.string.tutorial_m_01));
		Global.tutorialPageList.add(new TutorialPage(R.drawable.tutorial_m_02, R.string.tutorial_m_02));
		Global.tutorialPageList.add(new TutorialPage(R.drawable.tutorial_m_03, R.string.tutorial_m_03));
		Global.tutorialPageList.add(new TutorialPage(R.drawable.tutorial_m_04, R.string.tutorial_m_04));
		Global.tutorialPageList.add(new TutorialPage(R.drawable.tutorial_m_05, R.string.tutorial_m_05));

		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);

		// Clearing the flag and saving it means onCreate opens the tutorial by itself only once.
		if (Global.projects.isFirstTimeMain()) {
			Global.projects.setFirstTimeMain(false);
			Global.saveSettings(this);
		}
	}
}
