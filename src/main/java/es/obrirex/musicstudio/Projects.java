/*
 * Settings record that Global stores as JSON: four first-time flags that default to true, a data
 * version, and a project list. The list is filled only when the legacy file is read, and Global
 * clears it before saving.
 */
package es.obrirex.musicstudio;

import es.obrirex.musicstudio.main.Project;

import java.util.ArrayList;

public class Projects {
	private boolean firstTimeProjects = true;
	private boolean firstTimeMain = true;
	private boolean firstTime = true;
	private boolean firstTimeTutorial2 = true;
	/**
	 * 1 marks data whose elements oldLoad still has to rescale; Global sets it to 2 after
	 * upgrading.
	 */
	private int version = 1;
	/**
	 * Null except while legacy projects are being migrated.
	 */
	private ArrayList<Project> projectList = null;
	
	public ArrayList<Project> getProjectList() {
		return projectList;
	}
	public void setProjectList(ArrayList<Project> projectList) {
		this.projectList = projectList;
	}
	public boolean isFirstTime() {
		return firstTime;
	}
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}
	public boolean isFirstTimeTutorial2() {
		return firstTimeTutorial2;
	}
	public void setFirstTimeTutorial2(boolean firstTimeTutorial2) {
		this.firstTimeTutorial2 = firstTimeTutorial2;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public boolean isFirstTimeProjects() {
		return firstTimeProjects;
	}
	public void setFirstTimeProjects(boolean firstTimeProjects) {
		this.firstTimeProjects = firstTimeProjects;
	}
	public boolean isFirstTimeMain() {
		return firstTimeMain;
	}
	public void setFirstTimeMain(boolean firstTimeMain) {
		this.firstTimeMain = firstTimeMain;
	}
}
