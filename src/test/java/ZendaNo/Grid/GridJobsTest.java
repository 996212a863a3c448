package ZendaNo.Grid;

import static org.junit.Assert.*;

import org.junit.Test;

/** One test for each job of the library (../shared/JOBS.md), through a shown GridPanel. */
public class GridJobsTest extends ShownGrid {

	/** Job 2: cells set with setCellText are read back with getCellText. */
	@Test
	public void data() throws Exception {
		GridPanel grid = show(new GridPanel(3, 2), 300, 200);
		grid.setCellText(1, 1, "alpha", true);
		grid.setCellText(2, 3, "beta", true);
		assertEquals("alpha", grid.getCellText(1, 1));
		assertEquals("beta", grid.getCellText(2, 3));
	}
}
