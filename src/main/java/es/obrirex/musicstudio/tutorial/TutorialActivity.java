/*
 * Steps through the shared Global.tutorialPageList one page at a time, showing each page's text
 * and image resource. onCreate sets the layout and wires both buttons only when the list has
 * entries. showPage redraws everything for the current index pos. onClick moves pos and calls
 * showPage again, or closes the activity when Next is pressed on the last page.
 */
package es.obrirex.musicstudio.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;

public class TutorialActivity extends Activity implements View.OnClickListener {

	private int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// With a null or empty list no layout is set and no listeners are attached, so the screen
		// stays blank.
		if (Global.tutorialPageList != null && !Global.tutorialPageList.isEmpty()) {
			setContentView(R.layout.activity_tutorial);
			// Must follow setContentView, because showPage looks up views in that layout.
			showPage();
			findViewById(R.id.buttonTutorialNext).setOnClickListener(this);
			findViewById(R.id.buttonTutorialPrev).setOnClickListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tutorial, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	private void showPage() {
		TextView tv = (TextView) findViewById(R.id.textViewTutorial);
		tv.setText(Global.tutorialPageList.get(pos).getText());
		ImageView im = (ImageView) findViewById(R.id.imageViewTutorial);
		im.setImageResource(Global.tutorialPageList.get(pos).getImage());
		// With three pages, pos 0 disables Prev, pos 2 labels Next "Finish", and pos 1 enables
		// both; a single page matches this first branch, so it reads "Next" yet finishes.
		if (pos == 0) {
			findViewById(R.id.buttonTutorialPrev).setEnabled(false);
			findViewById(R.id.buttonTutorialNext).setEnabled(true);
			((Button) findViewById(R.id.buttonTutorialNext)).setText("Next");
		} else if (pos == Global.tutorialPageList.size() - 1) {
			findViewById(R.id.buttonTutorialPrev).setEnabled(true);
			findViewById(R.id.buttonTutorialNext).setEnabled(true);
			((Button) findViewById(R.id.buttonTutorialNext)).setText("Finish");
		} else {
			findViewById(R.id.buttonTutorialPrev).setEnabled(true);
			findViewById(R.id.buttonTutorialNext).setEnabled(true);
			((Button) findViewById(R.id.buttonTutorialNext)).setText("Next");
		}
		// Keeps the buttons drawn above the image and text.
		findViewById(R.id.linearLayoutTutorialButtons).bringToFront();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonTutorialPrev:
			// Prev is disabled at pos 0, so this does not go below zero.
			pos--;
			showPage();
			break;
		case R.id.buttonTutorialNext:
			if (pos < Global.tutorialPageList.size() - 1) {
				pos++;
				showPage();
			} else {
				// Further taps are ignored while the activity closes.
				findViewById(R.id.buttonTutorialNext).setEnabled(false);
				finish();
			}
			break;
		default:
			break;
		}

	}
}
