/*
 * Opens FileImportActivity the way a mail app does, with a VIEW intent on a content URI whose
 * bytes are served by the shadow content resolver. The tests cover a new project name that is
 * shown and saved, an existing name that is warned about and then overwritten after Yes, and text
 * that is not a project, which shows an error and closes.
 */
package es.obrirex.musicstudio.fileimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.R;
import es.obrirex.musicstudio.Ui;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.utils.XmlUtils;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileImportActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Clears the Global state left by earlier tests.
		Ui.reset();
	}

	/** A VIEW intent on a mail attachment's content, as a mail app hands it. */
	private FileImportActivity open(String fileName, String text) {
		Uri uri = Uri.parse("content://mail/attachments/" + fileName);
		// Every open of the URI gets a fresh stream over the same text.
		shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(text.getBytes()));
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream");
		// Checks that the manifest routes such an intent to FileImportActivity before the activity
		// is built directly.
		assertEquals(FileImportActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(FileImportActivity.class, intent).setup().get();
	}

	private String shared(String name) throws Exception {
		Project project = new Project(name, 16);
		project.setBpm(300);
		// The project becomes XML text with bpm 300, which later proves which copy was kept.
		return XmlUtils.documentToString(project.toXml());
	}

	@Test
	public void newNameIsShownAndSaved() throws Exception {
		FileImportActivity activity = open("shared.xrms", shared("shared"));
		// The name field is filled from the shared project's name.
		assertEquals("shared", ((EditText) activity.findViewById(R.id.editTextProjectName)).getText().toString());
		activity.findViewById(R.id.buttonSave).performClick();
		assertTrue(Ui.projectFile("shared").exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void existingNameIsWarnedAndOverriddenOnYes() throws Exception {
		Global.saveProject(new Project("mine", 16), context);
		FileImportActivity activity = open("mine.xrms", shared("mine"));
		// The name clash is shown at once as a toast, before Save is pressed.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
		activity.findViewById(R.id.buttonSave).performClick();
		// Yes confirms the overwrite, and the activity then finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertTrue(activity.isFinishing());
		// A bpm of 300 means the imported project replaced the one saved with the default bpm.
		assertEquals(300, Global.loadProject("mine.xrms", context).getBpm());
	}

	@Test
	public void invalidFileShowsAnErrorAndCloses() {
		// Text that does not parse gives the error toast, and the activity closes.
		FileImportActivity activity = open("junk.xrms", "not a project");
		assertEquals("Error importing the project. The file is not valid", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
