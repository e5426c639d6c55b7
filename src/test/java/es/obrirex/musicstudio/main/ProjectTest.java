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
}
