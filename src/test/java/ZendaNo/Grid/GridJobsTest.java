package ZendaNo.Grid;

import static org.junit.Assert.*;

import java.awt.Color;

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

	/**
	 * Job 3: a column's data, width, column-header, column and cell attributes move with it on
	 * insertCols and back on deleteCol; a row's data, height, attributes and tag on insertRows and
	 * deleteRows.
	 */
	@Test
	public void insertAndDeleteMoveRowsAndColumns() throws Exception {
		GridPanel grid = show(new GridPanel(5, 3), 400, 200);
		for (int col = 1; col <= 3; col++)
			for (int row = 1; row <= 5; row++)
				grid.setCellText(col, row, col + "," + row, false);
		grid.setColWidths(new int[] {30, 60, 90}, true, true);
		grid.setColHeaderAttributes(2, new GridAttributes(grid, null, null, Color.red, 0));
		grid.setColAttributes(2, new GridAttributes(grid, null, null, Color.green, 0));
		grid.setCellAttributes(2, 4, new GridAttributes(grid, null, Color.blue, null, 0), false);

		grid.insertCols(1, 1);
		assertEquals(4, grid.getNumCols());
		assertEquals("2,4", grid.getCellText(3, 4));
		assertEquals(60, grid.getColWidth(3));
		assertEquals(Color.red, grid.getColHeaderAttributes(3).getBackColor());
		assertEquals(Color.green, grid.getCellAttributes(3, 1).getBackColor());
		assertEquals(Color.blue, grid.getCellAttributes(3, 4).getTextColor());
		assertFalse(Color.red.equals(grid.getColHeaderAttributes(2).getBackColor()));

		grid.deleteCol(1);
		assertEquals(3, grid.getNumCols());
		assertEquals("2,4", grid.getCellText(2, 4));
		assertEquals(60, grid.getColWidth(2));
		assertEquals(Color.red, grid.getColHeaderAttributes(2).getBackColor());
		assertEquals(Color.green, grid.getCellAttributes(2, 1).getBackColor());
		assertEquals(Color.blue, grid.getCellAttributes(2, 4).getTextColor());

		grid.setRowHeight(2, 33, true, true);
		grid.setRowAttributes(2, new GridAttributes(grid, null, null, Color.yellow, 0));
		grid.setRowTag(2, "tag2");
		grid.insertRows(1, 2);
		assertEquals(7, grid.getNumRows());
		assertEquals("1,2", grid.getCellText(1, 4));
		assertEquals(33, grid.getRowHeight(4));
		assertEquals(Color.yellow, grid.getCellAttributes(1, 4).getBackColor());
		assertEquals("tag2", grid.getRowTag(4));
		assertNull(grid.getRowTag(2));
		grid.deleteRows(1, 2);
		assertEquals("1,2", grid.getCellText(1, 2));
		assertEquals(33, grid.getRowHeight(2));
		assertEquals("tag2", grid.getRowTag(2));
	}
}
