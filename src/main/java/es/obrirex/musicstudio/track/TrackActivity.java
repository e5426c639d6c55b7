/*
 * Edits the current page of Global.track through two views. A touch on TrackView sets the touched
 * column's element to 0, and a touch on SoundTrackView sets it to (10-row)*100, so the top row
 * gives 1000 and the bottom row 100. The next and previous menu items move Global.page within 0 to
 * numberOfPages-1, redraw both views and refresh the title. Columns come from scaling touch x by
 * 16/width, which matches the 16 columns both views draw.
 */
package es.obrirex.musicstudio.track;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.main.Element;

/*
 * Activity for timeline view and edition
 * */
public class TrackActivity extends Activity implements View.OnTouchListener{

	private TrackView trackView;
	private SoundTrackView soundTrackView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		
		if(Global.track != null) {
			setTitle("'" + Global.track.getLabel().replace(".mp3", "") + 
					"' Vol " + (Global.page+1) + "/" + Global.project.getNumberOfPages());
		} else {
			// finish() does not return, so the view lookups below still run when there is no
			// track.
			finish();
		}
		
		trackView = (TrackView) findViewById(R.id.trackView);
		trackView.setOnTouchListener(this);
		
		soundTrackView = (SoundTrackView) findViewById(R.id.soundTrackView);
		soundTrackView.setOnTouchListener(this);
		
		

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.track, menu);
		return true;
	}
	


	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.action_next) {
			if(Global.page < Global.project.getNumberOfPages()-1) {
				Global.page ++;
				trackView.invalidate();
				soundTrackView.invalidate();
				// Rebuilds the options menu after the page change.
				invalidateOptionsMenu();
				setTitle("'" + Global.track.getLabel().replace(".mp3", "") + 
						"' Vol " + (Global.page+1) + "/" + Global.project.getNumberOfPages());
			}
		} else if (item.getItemId() == R.id.action_previous) {
			if(Global.page > 0) {
				Global.page --;
				trackView.invalidate();
				soundTrackView.invalidate();
				invalidateOptionsMenu();
				setTitle("'" + Global.track.getLabel().replace(".mp3", "") + 
						"' Vol " + (Global.page+1) + "/" + Global.project.getNumberOfPages());
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.trackView: {
			int xSize = 16;
			try {
				// Width 320 with a touch at x=100 gives 16*100/320 = 5, so column 5 and element
				// page*16+5.
				int x = (int)((xSize*event.getX())/v.getWidth());
				// A drag past either edge gives a column outside the page and is ignored.
				if(x < 0 || x >= xSize)
					return true;
				// Any exception, such as an index past the end of the list, is printed, and the
				// touch is still consumed.
				Element e = Global.track.getTrack().get(Global.page * xSize + x);
				e.setNum(0);

				trackView.invalidate();
				soundTrackView.invalidate();				    


			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.soundTrackView: {
			int ySize = 10;
			int xSize = 16;
			try {
				int x = (int)((xSize*event.getX())/v.getWidth());
				// Rows count down from the top: height 200 with a touch at y=150 gives row 7, and
				// num (10-7)*100 = 300.
				int y = (int)((ySize*event.getY())/v.getHeight());
				
				if(y < 0 || y >= ySize)
					return true;
				if(x < 0 || x >= xSize)
					return true;
				
				Element e = Global.track.getTrack().get(Global.page * xSize + x);
				e.setNum((ySize-y)*100);


				trackView.invalidate();
				soundTrackView.invalidate();
				

			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
		// Returning true consumes each event, so later move events keep arriving and a drag paints
		// column after column.
		return true;
	}
	
}
