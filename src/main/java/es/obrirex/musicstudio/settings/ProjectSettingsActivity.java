/*
 * Edits the shared Global.project's name, tempo, play mode and page order: onCreate loads the
 * current values into the form, and onClick writes them back only when the OK button passes every
 * check. The seek bar holds bpm as an offset from minBpm. Choosing the page-order radio button
 * reveals the order field. On OK the order text is autocorrected and checked for integers within
 * the page count, and a changed name is checked against existing ".xrms" files. The first failing
 * check is shown as a toast; otherwise the project is saved, the old file is removed after a
 * successful save under a new name, and the activity finishes.
 */
package es.obrirex.musicstudio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.main.Project;

/*
 * Activity to edit the project settings: name, bpm,
 * play mode and page order.
 */
public class ProjectSettingsActivity extends Activity implements 
	SeekBar.OnSeekBarChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	private SeekBar seekBarBps;
	
	private EditText editTextProjectName;
	
	
	/**
	 * Bpm range mapped onto the seek bar, where progress is bpm minus minBpm; a project at 200 bpm
	 * gives progress 80 out of a max of 360.
	 */
	private int minBpm = 120;
	private int maxBpm = 480;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_settings);
		
		// Add project name
		editTextProjectName = (EditText) findViewById(R.id.editTextProjectName);
		editTextProjectName.setText(Global.project.getProjectName());
		
		
		// Add seekbar progress
		seekBarBps = (SeekBar)findViewById(R.id.seekBarBps);
		seekBarBps.setOnSeekBarChangeListener(this);
		// The max is set before setProgress because a SeekBar clamps progress to its max, which
		// defaults to 100; a 450 bpm project (progress 330) would otherwise be clamped.
		seekBarBps.setMax(maxBpm - minBpm);
		
		int progress = Global.project.getBpm() - minBpm;
		seekBarBps.setProgress(progress);
		
		// Show progress value on seekbar (only of UI)
		TextView textViewBpm = (TextView)findViewById(R.id.textViewBps);
		textViewBpm.setText(Global.project.getBpm() + " bpm");
		
		// Set OK button listener
		findViewById(R.id.buttonOkConfig).setOnClickListener(this);
		
		// Set Cancel button listener
		findViewById(R.id.buttonCancelConfig).setOnClickListener(this);
		
		// Add pages to the play list (string)
		EditText editTextPages = (EditText) findViewById(R.id.editTextPages);
		editTextPages.setText(Global.project.getOrder());
		
		// Set the current mode of play mode
		RadioGroup rg = ((RadioGroup) findViewById(R.id.radioGroup1));
		rg.check(Global.project.getPlayMode() == Project.PLAY_MODE_ONCE ? 
				R.id.radioOnce : R.id.radioLoop);
		
		// 0: loop, 1: once, 2: page order
		switch(Global.project.getPlayMode()) {
		case Project.PLAY_MODE_LOOP: 
			rg.check(R.id.radioLoop); 
			findViewById(R.id.linearLayoutOrder)
				.setVisibility(View.INVISIBLE);
		break;
		case Project.PLAY_MODE_ONCE: 
			rg.check(R.id.radioOnce); 
			findViewById(R.id.linearLayoutOrder)
				.setVisibility(View.INVISIBLE);
		break;
		case Project.PLAY_MODE_PAGES: 
			rg.check(R.id.radioOrder);
			findViewById(R.id.linearLayoutOrder)
				.setVisibility(View.VISIBLE);
		break;
		}
		// The listener is attached only after the initial check, so setting up the form does not
		// run onCheckedChanged.
		rg.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.project_settings, menu);
		// Returning false tells Android not to display the options menu, even though it was
		// inflated.
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		TextView textViewBps = (TextView)findViewById(R.id.textViewBps);
		// The label adds minBpm back to the progress, so progress 0 shows "120 bpm" and the max of
		// 360 shows "480 bpm".
		textViewBps.setText((minBpm+progress) + " bpm");
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	
	/*
	 * onClick every button
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.buttonOkConfig:
				// Get the selected play mode and validate the page order if needed
				int playMode = Project.PLAY_MODE_LOOP;
				boolean validFormat = true;
				boolean validPages = true;
		
				switch (((RadioGroup) findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()) {
				    case R.id.radioOnce:
				    	playMode = Project.PLAY_MODE_ONCE;
				    	validFormat = true;
				    	validPages = true;
				        break;
				    case R.id.radioLoop:
				    	playMode = Project.PLAY_MODE_LOOP;
				    	validFormat = true;
				    	validPages = true;
				        break;
				    case R.id.radioOrder:
				    	playMode = Project.PLAY_MODE_PAGES;
				    	// validateOrderFormat writes the autocorrected text back into the field,
				    	// and validatePagesNumber then reads that corrected text, so these two
				    	// calls must run in this order.
				    	validFormat = validateOrderFormat();
				    	validPages = validatePagesNumber();
				        break;
				}
				
				// Check project name available
				String newName = editTextProjectName.getText().toString().trim();
				String oldName = Global.project.getProjectName();
				boolean validName = true;
				
				if(newName != null &&
						!newName.trim().isEmpty() && 
						!newName.equals(oldName)) {
					if(Global.existingFileName(newName+".xrms"))
						validName = false;
				}
				
				// Show the first validation error
				if (!validFormat) {
					Toast t = Toast.makeText(
							this, 
							"Pages list field not correct. Try something like 1,2,3,4,3,4,1,2", 
							Toast.LENGTH_LONG);
					t.show();
				} else if (!validPages) {
					Toast t = Toast.makeText(
							this, 
							"Some pages doesn't exist on your project", 
							Toast.LENGTH_LONG);
					t.show();			

				} else if (!validName) {
					Toast t = Toast.makeText(
							this, 
							"The project '" + 
							newName + "' already exists. Please, choose another name", 
							Toast.LENGTH_LONG);
					t.show();			
					
					// Reset text from field name
					editTextProjectName.setText(oldName);
				}
				
				// Save only if all validations passed, renaming the project if the name changed
				if(validFormat && validPages && validName) {
					if(newName != null &&
							!newName.trim().isEmpty() && 
							!newName.equals(oldName)) {
						
						// Set new name
						Global.project.setProjectName(newName);
					}
					// Rebuilds bpm from the offset; progress 80 stores 200.
					Global.project.setBpm(seekBarBps.getProgress() + minBpm);
					Global.project.setPlayMode(playMode);
					EditText editTextPages = (EditText) findViewById(R.id.editTextPages);
					// The order text is stored in every play mode; in page-order mode it is the
					// autocorrected form.
					Global.project.setOrder(editTextPages.getText().toString());
					
					// save all; once saved under a new name, remove the old file
					if(Global.saveProject(Global.project, this) && !oldName.equals(Global.project.getProjectName()))
						Global.removeProject(oldName + ".xrms" , this);
					
					finish();
				}
			break;
			case R.id.buttonCancelConfig:
				finish();
			break;
		}
		
	}

	/*
	 * Validate format and autocorrect if its needed
	 */
	private String autoCorrectOrderFormat(String s) {
		// Collapses runs of commas and strips one leading and one trailing comma: ",1,,,2,"
		// becomes ",1,,2," then ",1,2," and finally "1,2". Commas separated by spaces, such as ",
		// ,", are left as they are.
		while(s.contains(",,")) {
			s = s.replace(",,",",");
		}
		
		if(s.startsWith(","))
			s = s.substring(1);
		
		if(s.endsWith(","))
			s = s.substring(0, s.length()-1);
	
		return s;
	}
	private boolean validateOrderFormat() {
		EditText editTextPages = (EditText) findViewById(R.id.editTextPages);
		String textPages = editTextPages.getText().toString();
		
		String correct = autoCorrectOrderFormat(textPages);
		editTextPages.setText(correct);
		
		// Every piece must parse as an integer after trimming; an empty field splits into one
		// empty string, which fails to parse and so is rejected.
		String[] arrayPagesString = correct.split(",");
		for(String s:arrayPagesString)
			try {
				Integer.valueOf(s.trim());
			} catch(Exception e) {
				return false;
			}
		return true;
		
	}
	
	private boolean validatePagesNumber() {
		EditText editTextPages = (EditText) findViewById(R.id.editTextPages);
		String textPages = editTextPages.getText().toString();

		String[] arrayPagesString = textPages.split(",");
		for(String s:arrayPagesString)
			try {
				// With 4 pages, "1,4" passes, while "0,2" or "1,5" fails at the first out-of-range
				// value.
				int val = Integer.valueOf(s.trim());
				// Pages are numbered from 1 to the number of pages.
				if(val < 1 || val > Global.project.getNumberOfPages())
					return false;
			} catch(Exception e) {
				return false;
			}
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
			case R.id.radioOnce:
				findViewById(R.id.linearLayoutOrder)
					.setVisibility(View.INVISIBLE);
				break;
			case R.id.radioLoop:
				findViewById(R.id.linearLayoutOrder)
					.setVisibility(View.INVISIBLE);
				break;
			case R.id.radioOrder:
				findViewById(R.id.linearLayoutOrder)
					.setVisibility(View.VISIBLE);
				break;
		}
	}
	
}
