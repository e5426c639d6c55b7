/*
 * Imports a project from a file opened through the starting intent's URI and lets the user save it
 * under a chosen name. onCreate reads the URI's text, parses it as XML into a Project, and shows
 * the project's name in an editable field. Global.loadProjectList runs first so that the later
 * Global.existingFileName checks see the saved projects. A clash with a saved name triggers a
 * warning toast at start and a confirmation dialog on Save. Save stores the project through
 * Global.saveProject, and any read or parse failure closes the screen with an error toast.
 */
package es.obrirex.musicstudio.fileimport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.utils.XmlUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileImportActivity extends Activity implements View.OnClickListener{
	private Button buttonCancel;
	private Button buttonSave;
	private EditText editTextProjectName;
	
	/**
	 * Parsed from the opened file in onCreate and renamed from the text field just before saving.
	 */
	private Project project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_import);
		// Started from a file, the app may not have listed the saved projects yet
		Global.loadProjectList(this);
		try {
			Intent intent = getIntent();
			// getFileFromGmail returns null on any read or parse failure, so the getProjectName
			// call below throws for a bad file as well as for a project without a name, and both
			// reach the catch.
			this.project = getFileFromGmail(intent.getData(), "");
			if (project.getProjectName()==null) throw new Exception();
			
			this.editTextProjectName = (EditText) findViewById(R.id.editTextProjectName);
			editTextProjectName.setText(this.project.getProjectName());
			
			buttonCancel = (Button) findViewById(R.id.buttonCancel);
			buttonCancel.setOnClickListener(this);
			buttonSave = (Button) findViewById(R.id.buttonSave);
			buttonSave.setOnClickListener(this);
			// The ".xrms" suffix here must match the one added in onClick, or the start-up warning
			// and the save check would disagree.
			if (Global.existingFileName(this.project.getProjectName()+ ".xrms"))		
				makeToast();
		} catch (Exception e) {
			e.printStackTrace();
			// The activity finishes before the toast is shown; the toast is created on this
			// activity's context.
			this.finish();
			makeErrorToast();
		}
	}

	/**
	 * Reads the whole content behind the URI as text and builds a Project from the parsed XML
	 * document. Returns null when the resolver gives no stream or when opening, reading or parsing
	 * throws, because the exception is only printed.
	 */
	private Project getFileFromGmail(Uri attachment, String destinationFilePath) {
		Project project = null;
		try {
			InputStream is = getContentResolver().openInputStream(attachment);
			if (is != null) {
				// A second stream is opened for reading; the first is only used to test for null.
				// Both are closed once the text is read.
				InputStream in = getContentResolver().openInputStream(attachment);
				InputStreamReader reader = new InputStreamReader(in);

				StringBuilder sb = new StringBuilder();

				BufferedReader br = new BufferedReader(reader);

				// Lines are joined without their line breaks, so "<a>\n<b/>" becomes "<a><b/>" and
				// any text that spans lines loses its newlines.
				String read = br.readLine();
				while (read != null) {
					sb.append(read);
					read = br.readLine();
				}
				String myxmlText = sb.toString();

				is.close();
				br.close();
				project = new Project(XmlUtils.stringToDocument(myxmlText));
			}
			else Log.e("onCreate", "cannot access mail attachment");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return project;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from a child activity closes this screen as well.
		this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.file_import, menu);
		// Returning false tells Android not to display the options menu, even though it has just
		// been inflated.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonCancel:
			this.finish();
			break;
		case R.id.buttonSave:
			// The name comes from the text field at click time, so the user can rename the project
			// to avoid a clash before saving.
			if (Global.existingFileName(editTextProjectName.getText().toString()+".xrms")) {
				new AlertDialog.Builder(this)
				.setTitle("The proyect '"+editTextProjectName.getText().toString()+"' already exists")
				.setMessage("Do you want to override?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The rename happens only after the user confirms, so choosing "no" leaves
						// the project and its name untouched.
						project.setProjectName(editTextProjectName.getText().toString());
						dialog.dismiss();
						FileImportActivity.this.finish();
						Global.saveProject(project, FileImportActivity.this);
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
			else {
				// No clash, so the project is saved under the typed name without asking.
				project.setProjectName(editTextProjectName.getText().toString());
				Global.saveProject(project, this);
				this.finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sets the Save button to "Override!" when a project file with this name exists, and to
	 * "Save!" otherwise.
	 */
	private void setButtonLabel(String newName){
		if (Global.existingFileName(newName+".xrms"))
			buttonSave.setText("Override!");
		else 
			buttonSave.setText("Save!");
	}
	private void makeToast(){
		// Uses the name parsed from the file, not the text currently in the field.
		Toast toast = Toast.makeText(this, "The project '"+project.getProjectName()+"' already exists. Please, choose another name",
				Toast.LENGTH_LONG);
		toast.show();
	}
	private void makeErrorToast(){
		Toast toast = Toast.makeText(this, "Error importing the project. The file is not valid",
				Toast.LENGTH_LONG);
		toast.show();
	}
}
