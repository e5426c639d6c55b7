/*
 * Checks how Project keeps its page-order string when pages are added or removed, and which page
 * follows in each play mode. It also checks that indented XML reads one beat per beat element.
 */
package es.obrirex.musicstudio.main;

import static org.junit.Assert.assertEquals;

import es.obrirex.musicstudio.utils.XmlUtils;

import org.junit.Test;

public class ProjectTest {
	/**
	 * A single 16-step-per-page track of 16 times pages steps, so the project has that many pages.
	 */
	private static Project pages(int pages, String order) {
		Project project = new Project("song", 16);
		project.getTracklist().add(new Track(-1, 16 * pages, new Instrument("Drums", false), "kick.mp3"));
		project.setOrder(order);
		return project;
	}

	@Test
	public void pageOrderFollowsAddedAndRemovedPages() {
		Project project = pages(3, "2,3");
		// Removing page 1 shifts the later numbers down, so 2,3 becomes 1,2.
		project.removePage(0);
		assertEquals("1,2", project.getOrder());
		assertEquals(2, project.getNumberOfPages());

		project = pages(3, "1,2,3,2");
		// Removing page 2 drops both of its entries, and 3 becomes 2, so 1,2,3,2 becomes 1,2.
		project.removePage(1);
		assertEquals("1,2", project.getOrder());

		// two-digit page numbers are renumbered whole
		project = pages(12, "1,12");
		// Inserting before page 1 shifts every number up, 1 to 2 and 12 to 13.
		project.addPageAt(0);
		assertEquals("2,13", project.getOrder());

		project = pages(12, "2,12");
		project.removePage(0);
		assertEquals("1,11", project.getOrder());
	}

	@Test
	public void nextPageFollowsThePlayMode() {
		Project project = pages(3, "3,1");
		// In the default mode, getNextPage(4) gives 1 for this order.
		assertEquals(1, project.getNextPage(4));
		project.setPlayMode(Project.PLAY_MODE_ONCE);
		assertEquals(2, project.getNextPage(2));
		assertEquals(-1, project.getNextPage(3));
		project.setPlayMode(Project.PLAY_MODE_PAGES);
		// In pages mode, the argument is a position in the order "3,1" and the result is a
		// zero-based page. Position 0 gives 2, position 1 gives 0, and a position past the end
		// gives -1.
		assertEquals(2, project.getNextPage(0));
		assertEquals(0, project.getNextPage(1));
		assertEquals(-1, project.getNextPage(2));
		project.setOrder("");
		// An empty order gives no next page.
		assertEquals(-1, project.getNextPage(0));
	}

	@Test
	public void anIndentedFileGivesOneElementABeat() throws Exception {
		// The whitespace text between the elements must not count as beats. A vol of 0.5 reads as
		// 500, and a page size of 2 with two beats gives one page.
		Project project = new Project(XmlUtils.stringToDocument("<project>\n <page_size>2</page_size>\n <track_list>\n  <track>\n"
				+ "   <instrument><name>Drums</name></instrument>\n   <sound_name>kick.mp3</sound_name>\n   <beat_list>\n"
				+ "    <beat>\n     <vol>0.5</vol>\n    </beat>\n    <beat><vol>0.0</vol></beat>\n   </beat_list>\n  </track>\n </track_list>\n</project>"));
		Track track = project.getTracklist().get(0);
		assertEquals(2, track.getTrack().size());
		assertEquals(500, track.get(0).getNum());
		assertEquals(1, project.getNumberOfPages());
	}
}
