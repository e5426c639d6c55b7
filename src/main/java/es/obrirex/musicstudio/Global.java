/*
 * Holds the app's shared state and its storage helpers. A Projects object of flags and version is
 * kept as JSON in internal storage, and each project is kept as its own XML file with the .xrms
 * extension in a projects folder under external app storage. load is the entry point: when a
 * legacy projects.json exists, oldLoad reads and upgrades it and every project inside is written
 * out as a separate file; otherwise the settings are read and projectList is filled with the file
 * names in the projects folder. getNewProjectName and existingFileName depend on projectList
 * having been loaded first.
 */
package es.obrirex.musicstudio;

import android.app.ProgressDialog;
import android.content.Context;

import es.obrirex.musicstudio.main.Element;
import es.obrirex.musicstudio.main.Instrument;
import es.obrirex.musicstudio.main.Project;
import es.obrirex.musicstudio.main.Track;
import es.obrirex.musicstudio.tutorial.TutorialPage;
import es.obrirex.musicstudio.utils.IOUtils;
import es.obrirex.musicstudio.utils.JsonUtils;
import es.obrirex.musicstudio.utils.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Global{

	public static final String PROJECTS_FILE_NAME = "projects.json";
	public static final String SETTINGS_FILE_NAME = "settings.json";
	public static final boolean DEBUG_MODE = false;
	public static final String INSTRUMENT_DRUMS = "Drums";
	public static final String INSTRUMENT_DRUMS_HAT_PREFIX = "hat";
	public static final String INSTRUMENT_ACGUITAR = "Ac-guitar";
	public static final String INSTRUMENT_EGUITAR = "E-guitar";
	public static final String EXTERNAL_FOLDER_NAME = "MusicStudio";
	public static final String PROJECTS_FOLDER_NAME = "projects";
	public static final String PROJECTS_FILE_EXTENSION = ".xrms";
	/**
	 * Set by load or oldLoad and null before that, so saveSettings and load's migration path must
	 * run after it is assigned.
	 */
	public static Projects projects;
	public static Instrument instrument;
	public static Project project;
	public static Track track;
	
	//GLOBAL
	public static ArrayList<String> projectList = new ArrayList<String>(); //lista de proyectos (nombres)
	public static ProgressDialog pdialog = null; //cuadro de loading
	public static final String INSTRUMENT_NO_GROUP = "no-group";
	public static final int TIME_LIMIT_SOUNDS = 10000;
	public static String pageInfoLabel = "1/1";
	public static String externalPath = "";
	public static int page = 0;
	public static int pos = -1;
	
	
	public static ArrayList<TutorialPage> tutorialPageList = new ArrayList<TutorialPage>();
	public static boolean interstitialOnMainActivity = true;
	
	
	/**
	 * Clears the project list first so the JSON holds only the flags and version; projects must be
	 * non-null, and in DEBUG_MODE nothing is written.
	 */
	public static void saveSettings(Context context){
		projects.setProjectList(null);
		String dir = getInternalDir(context) + "/" + SETTINGS_FILE_NAME;
		if(!DEBUG_MODE) JsonUtils.objectToJsonFile(projects, dir);
	}
	
	public static String getExternalDir(Context context){
		return context.getExternalFilesDir(null).toString();
	}
	public static String getInternalDir(Context context){
		return context.getFilesDir().getPath();
	}
	
	
	/**
	 * Turns the project into an XML string and writes it as name plus .xrms into the projects
	 * folder; returns the result of stringToFile, or false when any step throws.
	 */
	public static boolean saveProject(Project p, Context context){
		boolean b = false;
		
		try {
			String name = p.getProjectName();
			String dir = getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME;
			String xml = XmlUtils.documentToString(p.toXml());
			b = IOUtils.stringToFile(xml,dir,(name + PROJECTS_FILE_EXTENSION));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * Copies inputPath to outputPath in 1024-byte chunks until read returns zero or less.
	 */
	public static void importProject(String inputPath,String outputPath){
		InputStream in = null;
		OutputStream out = null;
		try {
			
			in = new FileInputStream(inputPath);
			out = new FileOutputStream(outputPath);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
		}
		catch (Throwable e) {
			// close what was opened; exceptions are logged, errors propagate
			try{
				in.close();
				out.close();
				throw e;
			}catch(Exception ex){
				ex.printStackTrace();
				return;
			}
		}
		
		try{
			in.close();
			out.close();	
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same chunked copy, but from a stream the caller opened, which this method also closes.
	 */
	public static void importAssetsProject(InputStream in,String outputPath){
		
		OutputStream out = null;
		try {

				out = new FileOutputStream(outputPath);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
		}
		catch (Throwable e) {
			// close what was opened; exceptions are logged, errors propagate
			try{
				in.close();
				out.close();
				throw e;
			}catch(Exception ex){
				ex.printStackTrace();
				return;
			}
		}
		
		try{
			in.close();
			out.close();	
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Saves under the new name and returns that save's result; renaming "a" to "b" writes b.xrms
	 * and then deletes a.xrms.
	 */
	public static boolean changeProjectName(String newName, Project project, Context context){
		boolean b = false;
		try {
			String oldName = project.getProjectName();
			
			if(oldName!=newName) {
				project.setProjectName(newName);
			}
			// The new file is written first; the old one is removed only once that save succeeded.
			b = saveProject(project, context);
			if(b && !oldName.equals(newName)) removeProject((oldName + PROJECTS_FILE_EXTENSION), context);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
		
	}
	
	/**
	 * name must include the extension, as changeProjectName passes it.
	 */
	public static boolean removeProject(String name, Context context){
		boolean b = false;
		
		try {
			String dir = getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME;
			IOUtils.removeFile(dir+"/"+name);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * A projects.json file in internal storage marks data stored in the older single-file layout
	 * that load must migrate.
	 */
	private static boolean oldVersion(Context context){
		boolean b = false;
		
		String dir = getInternalDir(context) + "/" + PROJECTS_FILE_NAME;
		File fileOld = new File(dir);
		
		if(fileOld.exists()) b = true;
		
		return b;
	}
	
	public static void load(Context context){
		
		if(oldVersion(context)){
			// The folder must exist before saveProject writes each migrated project into it.
			File f = new File(getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME);
			if(!f.exists()) f.mkdirs();
			oldLoad(context);
			
			boolean b = true;
			// Every project is saved; b becomes false at the first failed save and stays false.
			if(!DEBUG_MODE){ //NON-DEBUG MODE
				for(Project p:projects.getProjectList()){
					if(!saveProject(p,context)) b = false;
				}
			}
			projects.setProjectList(null);
			System.out.println(b);
			saveSettings(context);
			// The legacy file is removed only when every project was saved, so a failed one is
			// migrated again on the next load.
			if(b) IOUtils.removeFile(getInternalDir(context) + "/" + PROJECTS_FILE_NAME);
			return;
		}
		
		// Created here so that listing the folder finds an existing directory even on first run.
		File f = new File(getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME);
		if(!f.exists()) f.mkdirs();
		//LOAD SETTINGS
		if(!DEBUG_MODE) projects = (Projects) JsonUtils.jsonFileToObject(getInternalDir(context) + "/" + SETTINGS_FILE_NAME, Projects.class);
		
		loadProjectList(context);
	}
	
	
	/**
	 * Clears and refills the same list object, so code holding a reference to projectList sees the
	 * new contents.
	 */
	public static void loadProjectList(Context context){
		//LOAD PROJECT_LIST
		projectList.clear();
		ArrayList<String> newProjectList = IOUtils.dirFiles(getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME);
		projectList.addAll(newProjectList);
	}
	
	
	
	/**
	 * Resolves fileName inside the projects folder, parses the XML and builds a Project; returns
	 * null if reading or parsing throws.
	 */
	public static Project loadProject(String fileName, Context context){
		Project p = null;
		
		String xml;
		
		try {
			xml = IOUtils.fileToString(getExternalDir(context) + "/" + PROJECTS_FOLDER_NAME + "/" + fileName);
			p = new Project(XmlUtils.stringToDocument(xml));
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return p;
	}
	
	/**
	 * Like loadProject but takes a full path; also returns null when fileToString yields null.
	 */
	public static Project loadProjectAbsolutePath(String path, Context context){
		Project p = null;
		
		String xml;
		
		try {
			xml = IOUtils.fileToString(path);
			if(xml!=null) p = new Project(XmlUtils.stringToDocument(xml));
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return p;
	}
	
	
	
	/**
	 * Version 1 data has every element whose num is 1 changed to 1000 (an element with num 4 stays
	 * 4); any version ends up set to 2, so the caller's saveSettings stores the upgraded version.
	 */
	private static void oldLoad(Context context) {
	//LOAD PROJECTS
				projects = (Projects) JsonUtils.jsonFileToObject(getInternalDir(context) + "/" + PROJECTS_FILE_NAME, Projects.class);
				switch(projects.getVersion()){
				//ACTUALIZANDO PROYECTOS POR ACTUALIZACION. UPDATE-->NUM=1 A NUM=1000
				case 1:
					for(Project p : projects.getProjectList()){
						
						for(Track track:p.getTracklist()){
							for(Element e: track.getTrack()){
								if(e.getNum() == 1){
									e.setNum(1000);
								}
							}
						}
					}
				break;
				}
				projects.setVersion(2);
	}
	
	
	
	
	
	public static void LogV(Object objectTag,String msg){
	}

	/**
	 * Tries project_01.xrms, project_02.xrms and so on against projectList and returns the first
	 * free name without its extension; numbers below 10 get a leading zero, so with project_01 and
	 * project_02 taken the result is "project_03", and n = 12 gives "project_12".
	 */
	public static String getNewProjectName() {
		
		int n = 1;
		boolean b = true;
		while(b){
			String name = "project_" + ((n<10)?"0":"") + n + PROJECTS_FILE_EXTENSION;
			
			if(existingFileName(name)) n++;
			else b = false;
			
		}
		
		return "project_" + ((n<10)?"0":"") + n;
	}
	
	/**
	 * Exact, case-sensitive match against the file names in projectList, which include the
	 * extension.
	 */
	public static boolean existingFileName(String file){
		boolean b = false;
		
		for(String str: projectList){
			if(str.equals(file)){
				b = true;
				break;
			}
		}
		return b;
	}
	
}
