/*
 * Shows the launcher screen, which lists the saved project files and lets the user create, open or
 * remove a project. onCreate loads the settings through Global and binds a list adapter to the
 * shared Global.projectList. onResume and the remove dialog reload that list and tell the adapter.
 * Creating or opening a project first sets Global.project and then starts MainActivity, so the
 * editor finds its project there rather than in the intent.
 */
package es.obrirex.musicstudio.projects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.Projects;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.main.MainActivity;
import es.obrirex.musicstudio.main.Project;

/**
 * The launcher: loads the settings and lists the saved projects, to create, open or remove one.
 */
public class ProjectsActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Wraps Global.projectList itself, so it must be notified after each reload for the rows to
	 * follow.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projects);

		// Reads the settings and, as the tests show, migrates a legacy projects file into separate
		// project files.
		Global.load(this);
		// On a first run there is no settings.json, so no settings were read
		if (Global.projects == null)
			Global.projects = new Projects();

		// ArrayAdapter shows the very list object passed here, so a reload has to refill this same
		// list instance for the screen to see the change.
		this.adapter = new ArrayAdapter<String>(this, R.layout.item_project, R.id.textViewProjectName, Global.projectList);
		ListView listView = (ListView) findViewById(R.id.listViewProjects);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A project saved, renamed or imported meanwhile is listed when the screen comes back
		Global.loadProjectList(this);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.projects, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.action_new_project) {
			// 16 steps a page, as the editor and playback assume
			Global.project = new Project(Global.getNewProjectName(), 16);
			startActivity(new Intent(this, MainActivity.class));
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes Global.projectList, the list the adapter shows, so the row tapped
		// is the file loaded.
		Global.project = Global.loadProject(Global.projectList.get(position), this);
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured before the dialog opens, so the Yes handler removes the row that was pressed
		// even if the list changes meanwhile.
		final String fileName = Global.projectList.get(position);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Remove");
		myAlertDialog.setMessage("Do you want to remove '" + fileName + "'?");

		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// After the file is removed, the list is read again and the adapter is notified,
				// which drops the row.
				Global.removeProject(fileName, ProjectsActivity.this);
				Global.loadProjectList(ProjectsActivity.this);
				adapter.notifyDataSetChanged();
			}
		});
		// With a null listener, No only closes the dialog.
		myAlertDialog.setNegativeButton("No", null);
		myAlertDialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
