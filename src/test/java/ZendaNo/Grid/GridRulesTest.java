/*
 * Tests the grid package's lower-level rules: RunVector's item values and sums, GridData's bounds
 * handling, GridUtils' text fitting and drawing, GridPanel's attributes, sizing, selection, keys,
 * editing, sorting, printing and scrolling, and GridSB's clamping. Tests that need a real layout
 * first put the grid in a Frame with the inherited show. They then drive it with synthetic clicks
 * and key presses, and the base class disposes those frames after each test. Drawing checks render
 * into BufferedImages and count black pixels in chosen rectangles.
 */
package ZendaNo.Grid;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class GridRulesTest extends ShownGrid {

	/** The values of a run vector's items, in order. */
	static String values(RunVector runs) {
		// Concatenates each item's value, so the single-digit values used here read as one digit
		// string per item.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < runs.getItemCount(); i++)
			text.append(runs.getValue(i));
		return text.toString();
	}

	@Test
	public void runVectorKeepsItemsAndSums() {
		// Ten items, all 0. After the two sets below, the values read 1001000000.
		RunVector runs = new RunVector(10, 0);
		runs.setItemValue(3, 1);
		runs.setItemValue(0, 1);
		// Items 1, 3, 5, 7 and 9; setting item 3 merges three runs into one.
		runs.setEveryNItems(1, 2, 5, 0);
		assertEquals("1000000000", values(runs));
		runs.setItemValue(5, 2);
		runs.setItemValue(4, 2);
		runs.setItemValue(6, 2);
		// Four runs (1, 000, 222, 000), so size counts runs, not items.
		assertEquals("1000222000", values(runs));
		assertEquals(4, runs.size());
		runs.setItemValue(5, 0);
		assertEquals("1000202000", values(runs));
		// The result 5 matches the sum of items 0 through 6: 1 + 2 + 2.
		assertEquals(5, runs.getCumItemValue(6));
		// Shrinking to five items drops the tail. Growing again below fills the new items with the
		// given 7.
		runs.setItemCount(5, 7);
		assertEquals("10002", values(runs));
		runs.setItemCount(7, 7);
		assertEquals("1000277", values(runs));
		// The sum of all items is 1 + 2 + 7 + 7 = 17.
		assertEquals(17, runs.getCumItemValues());
		// Five items of 42 each, 210 in total. Results are 1-based item numbers: 90 falls in the
		// third block (84 to 126), the total 210 still maps to item 5, and 721 lies past the end,
		// giving 0.
		RunVector heights = new RunVector(5, 42);
		assertEquals(1, heights.findItemContains(0));
		assertEquals(5, heights.findItemContains(210));
		assertEquals(0, heights.findItemContains(721));
		assertEquals(3, heights.findItemContains(90));
	}

	@Test
	public void gridDataBoundsAndCompare() {
		GridData data = new GridData(2, 2);
		data.setCellText(1, 1, "a");
		// Writing past the last column must not add a column or fail; column 2 stays empty below.
		data.setCellText(3, 1, "past the last column");
		// Inserting past the end appends one row, making 3.
		data.insertRows(5, 1);
		assertEquals(3, data.getNumRows());
		// Inserting at row 1 pushes "a" down to row 2. Inserting two columns at 1 then pushes it
		// to column 3.
		data.insertRows(1, 1);
		assertEquals("a", data.getCellText(1, 2));
		data.insertCols(1, 2);
		assertEquals("a", data.getCellText(3, 2));
		data.deleteCols(1, 2);
		data.deleteRows(1, 1);
		// Deleting from row 0 leaves the row count unchanged at 3.
		data.deleteRows(0, 1);
		assertEquals("a", data.getCellText(1, 1));
		// Unset cells read as an empty string, not null.
		assertEquals("", data.getCellText(2, 2));
		assertEquals(3, data.getNumRows());
		assertEquals(2, data.getNumCols());
		// A null sorts before any text.
		assertEquals(-1, data.compare(null, "a", 1));
		assertEquals(1, data.compare("a", null, 1));
		assertTrue(data.compare("b", "a", 1) > 0);
	}

	/** The pixel columns of an image that hold black ink. */
	static int inkRight(BufferedImage image) {
		// Tracks the rightmost x with a black pixel. It stays -1 on a blank image.
		int right = -1;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == Color.black.getRGB())
					right = x;
		return right;
	}

	/** Draws a string with GridUtils on a white image and returns the image. */
	static BufferedImage drawn(String text, Rectangle r, int align) {
		// A 300 by 100 white image with black 12-point SansSerif text.
		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 100);
		g.setColor(Color.black);
		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
		GridUtils.drawString(g, text, r, align, g.getFontMetrics(), false);
		return image;
	}

	@Test
	public void gridUtilsTruncatesAndWraps() {
		FontMetrics fm = new java.awt.Canvas().getFontMetrics(new Font("SansSerif", Font.PLAIN, 12));
		String text = "one two three four five six";
		// The width fits "one two thr", yet the result is 7 ("one two"). The fit ends at a word
		// boundary instead of cutting a word.
		assertEquals(7, GridUtils.getStringToFit(fm, text, 0, fm.stringWidth("one two thr")));
		// Even a width of 1 yields one character.
		assertEquals(1, GridUtils.getStringToFit(fm, "abcdef", 0, 1));
		// The fit stops after the newline and counts it: "ab\n" is 3.
		assertEquals(3, GridUtils.getStringToFit(fm, "ab\ncd", 0, 100));
		assertEquals(3, GridUtils.getNumLines(fm, "a\nb\nc", 100));
		// A zero width still reports one line.
		assertEquals(1, GridUtils.getNumLines(fm, text, 0));
		// The rectangle's right edge is at x = 70.
		Rectangle r = new Rectangle(10, 10, 60, 40);
		// Without TRUNC_STRING, the text runs past the rectangle's right edge.
		assertTrue(inkRight(drawn(text, r, GridPanelInterface.JUST_LEFT)) > 70);
		assertTrue(inkRight(drawn(text, r, GridPanelInterface.JUST_LEFT | GridPanelInterface.TRUNC_STRING)) < 70);
		BufferedImage wrapped = drawn(text, r, GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP
			| GridPanelInterface.TRUNC_STRING);
		assertTrue(inkRight(wrapped) < 70);
		// Ink in the band one line height below the top shows that a second line was drawn.
		assertTrue(count(wrapped, new Rectangle(0, 10 + fm.getHeight(), 300, fm.getHeight()), Color.black) > 0);
		// With no justification bits, nothing is drawn at all.
		assertEquals(0, count(drawn(text, r, 0), new Rectangle(0, 0, 300, 100), Color.black));
	}

	@Test
	public void headerAttributesLayer() throws Exception {
		GridPanel grid = new GridPanel(2, 2);
		// Until set, a column's header attributes are the shared header attributes object.
		assertSame(grid.getHeaderAttributes(), grid.getColHeaderAttributes(1));
		grid.setColHeaderAttributes(new GridAttributes(grid, null, Color.red, Color.blue, 0));
		grid.setColHeaderAttributes(2, new GridAttributes(grid, null, Color.green, null, 0));
		assertEquals(Color.red, grid.getColHeaderAttributes(1).getTextColor());
		assertEquals(Color.green, grid.getColHeaderAttributes(2).getTextColor());
		// The column-2 layer has a null background, so it takes blue from the all-columns layer.
		assertEquals(Color.blue, grid.getColHeaderAttributes(2).getBackColor());
		grid.setRowHeaderAttributes(new GridAttributes(grid, null, Color.red, null, 0));
		grid.setRowHeaderAttributes(1, new GridAttributes(grid, null, Color.green, null, 0));
		assertEquals(Color.green, grid.getRowHeaderAttributes(1).getTextColor());
		assertEquals(Color.red, grid.getRowHeaderAttributes(2).getTextColor());
		// Neither row-header layer sets a background, so the default light gray shows through.
		assertEquals(Color.lightGray, grid.getRowHeaderAttributes(2).getBackColor());
		grid.setGridTextColor(Color.magenta);
		assertEquals(Color.magenta, grid.getCellAttributes(1, 1).getTextColor());
		assertEquals(Color.white, grid.getGridBackground());
	}

	@Test
	public void setNumColsAndRowsInEveryForm() throws Exception {
		GridPanel grid = show(new GridPanel(2, 2), 300, 200);
		grid.setCellText(1, 1, "kept", false);
		// New columns get 70 and existing ones keep their default 100.
		grid.setNumCols(4, 70, true);
		assertEquals("100,100,70,70", grid.getColWidths());
		grid.setNumCols(3, "30,120", true);
		// The list names two widths; the third column shows 100, not its earlier 70.
		assertEquals("30,120,100", grid.getColWidths());
		grid.setNumCols(2, new int[] {40, 50}, true);
		assertEquals("40,50", grid.getColWidths());
		grid.setNumCols(3);
		assertEquals("40,50,100", grid.getColWidths());
		grid.setNumRows(40, true, true);
		grid.revealRow(40);
		// Shrinking below the scrolled-to row brings the first visible row back to 1.
		grid.setNumRows(30, true, true);
		assertEquals(1, grid.getFirstVisibleCell().y);
		assertEquals(30, grid.getGridData().getNumRows());
		assertEquals("kept", grid.getCellText(1, 1));
		grid.setNumRows(1);
		assertEquals(1, grid.getNumRows());
		assertEquals(grid.getDefaultRowHeight(), grid.getRowHeights(1, 1));
	}

	@Test
	public void deletedRowsTakeTheirAttributesAlong() throws Exception {
		// Four rows and one column, as the row and column counts below show.
		GridPanel grid = show(new GridPanel(4, 1), 300, 200);
		grid.setRowAttributes(1, new GridAttributes(grid, null, null, Color.yellow, 0));
		grid.setRowAttributes(3, new GridAttributes(grid, null, null, Color.red, 0));
		grid.deleteRow(1);
		// After row 1 is deleted, the new first row has no attributes of its own and reads the
		// grid attributes object.
		assertSame(grid.getGridAttributes(), grid.getCellAttributes(1, 1));
		assertEquals(Color.red, grid.getCellAttributes(1, 2).getBackColor());
		// Inserting past the end appends, and the new row has no attributes of its own.
		grid.insertRows(9, 1);
		assertEquals(4, grid.getNumRows());
		assertSame(grid.getGridAttributes(), grid.getCellAttributes(1, 4));
	}

	@Test
	public void columnChangesMoveTheSortColumn() throws Exception {
		GridPanel grid = new GridPanel(3, 3);
		grid.setSortColumn(2, false, 1);
		// Inserting before the sort column shifts it from 2 to 3.
		grid.insertCol(1);
		assertEquals(3, grid.getSortColumn());
		grid.insertCol(9);
		assertEquals(5, grid.getNumCols());
		grid.deleteCols(2, 2);
		// Deleting columns 2 and 3, which hold the sort column, clears it to 0.
		assertEquals(0, grid.getSortColumn());
		// A count running past the end deletes only up to the last column.
		grid.deleteCols(2, 9);
		assertEquals(1, grid.getNumCols());
	}

	@Test
	public void selectionQueriesAndBounds() throws Exception {
		GridPanel grid = show(new GridPanel(3, 3), 400, 200);
		grid.selectCell(1, 3, true);
		grid.selectCell(2, 1, true);
		assertEquals(2, grid.getSelectedCells().size());
		// Bounds are in cells: x is the column, y the row, and they span columns 1 to 2 and rows 1
		// to 3.
		assertEquals(new Rectangle(1, 1, 2, 3), grid.getSelBounds());
		grid.deselectCell(1, 3, true);
		assertEquals(new Rectangle(2, 1, 1, 1), grid.getSelBounds());
		grid.selectRow(2, true);
		grid.deselectRow(2, true);
		// Deselecting row 2 leaves the separately selected cell in row 1.
		assertTrue(grid.isCellSelected(2, 1));
		grid.deselectAll(true);
		// With nothing selected, these queries return null, not empty vectors.
		assertNull(grid.getSelectedRows());
		assertNull(grid.getSelectedCols());
		assertEquals(new Rectangle(), grid.getSelBounds());
		clickCell(grid, 2, 2, 0, 1);
		// A Ctrl-click on the already selected cell toggles it off.
		clickCell(grid, 2, 2, InputEvent.CTRL_MASK, 1);
		assertNull(grid.getSelectedCells());
	}

	@Test
	public void arrowKeysWithoutASelection() throws Exception {
		GridPanel grid = show(new GridPanel(4, 3), 400, 200);
		key(grid, KeyEvent.VK_LEFT, 0);
		// With no selection, Left selects the last column of row 1.
		assertEquals(new Point(3, 1), grid.getFirstSelectedCell());
		key(grid, KeyEvent.VK_LEFT, 0);
		key(grid, KeyEvent.VK_LEFT, 0);
		key(grid, KeyEvent.VK_LEFT, 0);
		// Three more presses stop at column 1 without wrapping.
		assertEquals(new Point(1, 1), grid.getFirstSelectedCell());
		grid.deselectAll(true);
		key(grid, KeyEvent.VK_UP, 0);
		// With no selection, Up selects the bottom row.
		assertEquals(new Point(1, 4), grid.getFirstSelectedCell());
		grid.setCellSelection(false);
		key(grid, KeyEvent.VK_UP, 0);
		// In row mode, Up moves from row 4 to row 3.
		assertTrue(grid.isRowSelected(3));
	}

	@Test
	public void wrappedTextGrowsRowsOnlyWithAutoResize() throws Exception {
		GridPanel grid = show(new GridPanel(2, 2), 300, 200);
		int height = grid.getRowHeight(1);
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null,
			GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP));
		String text = "several words that need three lines here";
		grid.setCellText(1, 1, text, true);
		// Without auto-resize, wrapped text leaves the row height unchanged.
		assertEquals(height, grid.getRowHeight(1));
		grid.setAutoResizeRows(true);
		grid.setCellText(1, 2, text, true);
		int lines = GridUtils.getNumLines(grid.getGridAttributes().getFontMetrics(), text, 100 - 4);
		assertTrue(lines > 1);
		// Each extra line adds height minus 4, so three lines give 3h − 8.
		assertEquals(lines * height - (lines - 1) * 4, grid.getRowHeight(2));
		grid.setColWidth(1, 400, true, true);
		// At 400 wide the text fits on one line, so the row shrinks back.
		assertEquals(height, grid.getRowHeight(2));
		grid.setColHeaderAttributes(new GridAttributes(grid, null, null, null,
			GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP));
		grid.setColHeaderText(2, text);
		grid.autoResizeRows(true);
		assertTrue(grid.getColHeaderHeight() > height);
	}

	@Test
	public void autoResizedColumnsGiveWidthToOthers() throws Exception {
		GridPanel grid = new GridPanel(2, 4);
		grid.setAutoResizeColumns(true);
		grid = show(grid, 405, 200);
		// The four columns split 336 pixels evenly.
		assertEquals("84,84,84,84", grid.getColWidths());
		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_NEXT);
		grid.setColWidth(1, 104, true, true);
		// COL_RESIZE_NEXT takes the 20 extra pixels from column 2. The total stays 336.
		assertEquals("104,64,84,84", grid.getColWidths());
		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_LAST);
		grid.setColWidth(2, 74, true, true);
		// COL_RESIZE_LAST takes the 10 pixels from the last column: 104 + 74 + 84 + 74 = 336.
		assertEquals("104,74,84,74", grid.getColWidths());
		grid.setColResizeMode(GridPanelInterface.COL_RESIZE_ALL);
		grid.setColWidth(1, 84, true, true);
		// COL_RESIZE_ALL keeps the total at 336.
		assertEquals(336, grid.getColWidths(1, 4));
		assertEquals(84, grid.getColWidth(1));
		grid.setColWidth(4, 100, true, true);
		assertEquals(100, grid.getColWidth(4));
		GridPanel later = show(new GridPanel(1, 2), 300, 100);
		later.setAutoResizeColumns(true);
		later.setColResizeMode(GridPanelInterface.COL_RESIZE_ALL);
		later.setColWidth(1, 150, true, true);
		// Auto-resize switched on after showing keeps the 200-pixel total, so column 2 gets the
		// remaining 50.
		assertEquals("150,50", later.getColWidths());
	}

	@Test
	public void sortFlagsAndEmptyCells() throws Exception {
		GridPanel grid = new GridPanel(3, 1);
		grid.setSortRowHeaders(false);
		grid.setSortAttributes(false);
		grid.setCellText(1, 1, "b", false);
		grid.setCellText(1, 3, "a", false);
		grid.setRowHeaderText(1, "first", false);
		grid.setRowAttributes(1, new GridAttributes(grid, null, null, Color.yellow, 0));
		grid.sortRows(1);
		// Ascending order puts the empty row 2 first, so "b" ends in row 3.
		assertEquals("", grid.getCellText(1, 1));
		assertEquals("b", grid.getCellText(1, 3));
		// With both flags off, row headers and attributes stay with their positions and do not
		// move with the text.
		assertEquals("first", grid.getRowHeaderText(1));
		assertEquals(Color.yellow, grid.getCellAttributes(1, 1).getBackColor());
	}

	@Test
	public void refusedCommitKeepsTheEditOpen() throws Exception {
		GridPanel grid = show(new GridPanel(2, 2) {
			// Refuses empty text, so committing the cleared editor must fail.
			public boolean validate(String text, Point cell) { return text.length() > 0; }
		}, 300, 200);
		grid.setGridAttributes(new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.selectCell(1, 1, false);
		grid.startEdit(1, 1);
		grid.getEditTextArea().setText("");
		clickCell(grid, 2, 2, 0, 1);
		assertEquals(new Point(1, 1), grid.getEditCell());
		// The refused commit keeps the edit on (1,1), and the click does not select its target.
		assertFalse(grid.isCellSelected(2, 2));
		assertFalse(grid.handleEditClick(null, 2, 2));
		assertFalse(grid.endEdit(true));
		// Cancelling, unlike committing, succeeds.
		assertTrue(grid.endEdit(false));
		clickCell(grid, 1, 2, 0, 1);
		// The double-click opens a TextArea editor on (1,2).
		clickCell(grid, 1, 2, 0, 2);
		assertTrue(grid.getEditor() instanceof TextArea);
		clickCell(grid, 1, 2, 0, 1);
		assertEquals(new Point(1, 2), grid.getEditCell());
	}

	@Test
	public void printingTwiceAlignedAndWithWrappedRows() throws Exception {
		GridPanel grid = new GridPanel(20, 3);
		grid.setColWidths(new int[] {60, 60, 60}, true, false);
		GridJobsTest.ImageJob job = new GridJobsTest.ImageJob();
		GridPrinter printer = new GridPrinter(job, "Title", grid);
		printer.print();
		printer.print();
		// The page count is per print, while the job collects the pages of both runs: 2 × 4 = 8.
		assertEquals(4, printer.getNumPages());
		assertEquals(8, job.fPages.size());

		GridPanel small = new GridPanel(2, 1);
		small.setCellText(1, 1, "x", false);
		GridJobsTest.ImageJob centered = new GridJobsTest.ImageJob();
		GridPrinter center = new GridPrinter(centered, "Title", small);
		center.setPrintAlignment(GridPrinterBase.CENTER);
		// Auto-resizing happens in the printer. Column attributes set after it is made still apply
		// when print runs.
		center.setAutoResizeRows(true);
		small.setColAttributes(1, new GridAttributes(small, null, null, null,
			GridPanelInterface.JUST_LEFT | GridPanelInterface.WORD_WRAP));
		small.setCellText(1, 2, "words that wrap onto more lines than one", false);
		center.print();
		// The printer's row 2 is taller than the grid's own.
		assertTrue(center.getRowHeight(2) > small.getRowHeight(2));
		// 150 wide by 20 + 19 + the wrapped row, centred in the page area (1, 37, 226, 254).
		int top = 37 + (254 - 20 - 19 - center.getRowHeight(2)) / 2;
		// A centred table leaves the left 30 pixels of the page area blank.
		assertEquals(0, count(centered.page(1), new Rectangle(1, 37, 30, 254), Color.black));
		assertTrue(count(centered.page(1), new Rectangle(39 + 50, top + 20, 100, 19), Color.black) > 0);
	}

	@Test
	public void pixelScrollingRevealsAtTheEdges() throws Exception {
		GridPanel grid = show(new GridPanel(30, 6), 300, 200);
		grid.setHScrollAmount(5);
		grid.setVScrollAmount(5);
		grid.revealCell(3, 20);
		// The view starts past a 50-pixel row header and a 20-pixel column header, inset by one.
		Rectangle view = new Rectangle(51, 21, grid.getGridSize().width + 1 - 50, grid.getGridSize().height + 1 - 20);
		Rectangle cell = grid.cellToRect(new Point(3, 20));
		// Translating by the scroll offset turns the cell's rectangle into on-screen coordinates.
		cell.translate(-grid.getScrollOffset().x, -grid.getScrollOffset().y);
		assertEquals(view.x + view.width, cell.x + cell.width);
		assertEquals(view.y + view.height, cell.y + cell.height);
		grid.revealCol(1);
		// Revealing column 1 scrolls back to the left edge.
		assertEquals(0, grid.getScrollOffset().x);
	}

	@Test
	public void gridScrollerClampsItsValue() {
		GridSB scroller = new GridSB(java.awt.Adjustable.VERTICAL);
		scroller.setMaximum(100);
		scroller.setVisibleAmount(30);
		scroller.setValue(90);
		// With a maximum of 100 and 30 visible, the highest value is 70.
		assertEquals(70, scroller.getValue());
		scroller.setValue(-5);
		assertEquals(0, scroller.getValue());
		scroller.setMaximum(10);
		// A maximum below the visible amount shrinks the visible amount to 10.
		assertEquals(10, scroller.getVisibleAmount());
	}
}
