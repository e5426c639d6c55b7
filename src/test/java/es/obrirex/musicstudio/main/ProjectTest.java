package es.obrirex.musicstudio.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectTest {
	private static Project threePages(String order) {
		Project project = new Project("song", 16);
		project.getTracklist().add(new Track(-1, 48, new Instrument("Drums", false), "kick.mp3"));
		project.setOrder(order);
		return project;
	}

	@Test
	public void removingAPageRenumbersTheLaterPagesInTheOrder() {
		Project project = threePages("1,3");
		project.removePage(1);
		assertEquals("1,2", project.getOrder());

		project = threePages("2,3");
		project.removePage(0);
		assertEquals("1,2", project.getOrder());
		assertEquals(2, project.getNumberOfPages());
	}

	@Test
	public void nextPageFollowsThePlayMode() {
		Project project = threePages("3,1");
		assertEquals(1, project.getNextPage(4));
		project.setPlayMode(Project.PLAY_MODE_ONCE);
		assertEquals(2, project.getNextPage(2));
		assertEquals(-1, project.getNextPage(3));
		project.setPlayMode(Project.PLAY_MODE_PAGES);
		assertEquals(2, project.getNextPage(0));
		assertEquals(0, project.getNextPage(1));
		assertEquals(-1, project.getNextPage(2));
	}
}
