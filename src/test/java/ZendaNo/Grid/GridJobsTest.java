package ZendaNo.Grid;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/** One test for each job of the library (../shared/JOBS.md), through a shown GridPanel. */
public class GridJobsTest extends ShownGrid {

	/** Visible scrollbars that the grid holds. */
	static int scrollbars(GridPanel grid) {
		// Children that are not scrollbars, and scrollbars that are hidden, are not counted.
		int n = 0;
		Component[] parts = grid.getComponents();
		for (int i = 0; i < parts.length; i++)
			if (parts[i] instanceof Scrollbar && parts[i].isVisible())
				n++;
		return n;
	}

	/** The rectangle of a cell as painted: grid coordinates moved by the 3D border's inset. */
	static Rectangle painted(Rectangle r) {
		// The rectangle passed in is moved in place and also returned, so the caller's own object
		// changes.
		r.translate(1, 1);
		return r;
	}

	/** Job 1: headers, cells, lines, the 3D border and the scrollbars that are needed. */
	@Test
	public void showGrid() throws Exception {
		// A 2 x 2 grid fits in 300 x 200 and needs no bars; 30 rows by 5 columns overflows both
		// ways and needs two.
		GridPanel small = show(new GridPanel(2, 2), 300, 200);
		assertEquals(0, scrollbars(small));
		GridPanel grid = show(new GridPanel(30, 5), 300, 200);
		assertEquals(2, scrollbars(grid));
		grid.setColHeaderText(1, "Name");
		grid.setRowHeaderText(1, "First", true);
		grid.setCellText(1, 1, "cell", true);
		BufferedImage image = paint(grid);
		// The pixel at x 0 lies on the left edge of the 3D border, which is painted gray.
		assertEquals(Color.gray.getRGB(), image.getRGB(0, 50));
		Rectangle cell = painted(grid.cellToRect(new Point(1, 1)));
		// The cell's inside is white, and its bottom row and right column of pixels are lightGray
		// grid lines; its text gives the black pixels.
		assertEquals(Color.white.getRGB(), image.getRGB(cell.x + cell.width - 5, cell.y + 5));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(cell.x + cell.width - 5, cell.y + cell.height - 1));
		assertEquals(Color.lightGray.getRGB(), image.getRGB(cell.x + cell.width - 1, cell.y + 5));
		assertTrue(count(image, cell, Color.black) > 10);
		Rectangle head = painted(grid.colHeaderToRect(1));
		// Header cells have a lightGray background behind their black text.
		assertEquals(Color.lightGray.getRGB(), image.getRGB(head.x + head.width - 10, head.y + 5));
		assertTrue(count(image, head, Color.black) > 40);
		Rectangle rowHead = painted(grid.rowHeaderToRect(1));
		assertTrue(count(image, rowHead, Color.black) > 20);
	}

	/**
	 * Job 2: cell text and data, headers and row data through GridData; a caller's own data model;
	 * demo text and row numbers.
	 */
	@Test
	public void data() throws Exception {
		GridPanel grid = show(new GridPanel(3, 2), 300, 200);
		grid.setCellText(1, 1, "alpha", true);
		grid.setCellData(2, 3, new Integer(42), true);
		assertEquals("alpha", grid.getCellText(1, 1));
		// A cell given only data shows that data as text, so Integer 42 reads as "42".
		assertEquals("42", grid.getCellText(2, 3));
		assertEquals(new Integer(42), grid.getCellData(2, 3));
		// Three names are given for a two-column grid; only the first two are kept, as
		// getColHeaders shows.
		grid.setColHeaders(new String[] {"A", "B", "ignored"});
		grid.setColHeaderText(2, "Beta");
		assertArrayEquals(new String[] {"A", "Beta"}, grid.getColHeaders());
		grid.setRowHeaderText(2, "second", true);
		assertEquals("second", grid.getRowHeaderText(2));
		Vector row = new Vector();
		row.addElement("x");
		row.addElement("y");
		grid.setRowData(3, row, true);
		assertEquals("y", grid.getCellText(2, 3));
		// The row vector is stored as the very object passed in.
		assertSame(row, grid.getGridData().getRowData(3));

		// Demo text takes over cell and row header text, while column headers keep what was set.
		grid.setDemoText(true);
		assertEquals("Col: 2, Row: 1", grid.getCellText(2, 1));
		assertEquals("Row: 1", grid.getRowHeaderText(1));
		assertEquals("A", grid.getColHeaderText(1));
		// Row numbers replace the row header text with the row's index.
		grid.setRowNumbers(true);
		assertEquals("2", grid.getRowHeaderText(2));

		// A GridData subclass that overrides getCellText answers every cell's text through the
		// model.
		grid.setGridData(new GridData(3, 2) {
			public String getCellText(int col, int row) { return "c" + col + "r" + row; }
		});
		assertEquals("c2r3", grid.getCellText(2, 3));

		// An empty GridData grows with the grid's inserted columns and rows.
		GridPanel empty = show(new GridPanel(0, 0), 300, 200);
		empty.setGridData(new GridData());
		empty.insertCols(1, 2);
		empty.insertRows(1, 1);
		empty.setColHeaderText(2, "new");
		empty.setCellText(2, 1, "cell", true);
		assertEquals("new", empty.getColHeaderText(2));
		assertEquals("cell", empty.getCellText(2, 1));
	}

	/** Checks that the data, width and attributes set on column 2 stand at column col. */
	static void assertSecondColumnAt(GridPanel grid, int col) {
		// The values checked here are the ones the insert test sets on column 2.
		assertEquals("2,4", grid.getCellText(col, 4));
		assertEquals(60, grid.getColWidth(col));
		assertEquals(Color.red, grid.getColHeaderAttributes(col).getBackColor());
		assertEquals(Color.green, grid.getCellAttributes(col, 1).getBackColor());
		assertEquals(Color.blue, grid.getCellAttributes(col, 4).getTextColor());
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

		// Inserting one column at 1 shifts old column 2 to 3; the new column 2 does not take on
		// the red header attributes.
		grid.insertCols(1, 1);
		assertEquals(4, grid.getNumCols());
		assertSecondColumnAt(grid, 3);
		assertFalse(Color.red.equals(grid.getColHeaderAttributes(2).getBackColor()));
		// Deleting column 1 brings the moved column back to 2 with everything it carried.
		grid.deleteCol(1);
		assertEquals(3, grid.getNumCols());
		assertSecondColumnAt(grid, 2);

		grid.setRowHeight(2, 33, true, true);
		grid.setRowAttributes(2, new GridAttributes(grid, null, null, Color.yellow, 0));
		grid.setRowTag(2, "tag2");
		// Two rows are inserted at 1, so old row 2 moves to 4 and the count goes from 5 to 7; the
		// new row 2 has no tag.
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

	/**
	 * Job 4: widths, minimum widths, heights, header sizes and visible cells; dragging a column and
	 * a row edge in the headers sends RESIZE_COL and RESIZE_ROW.
	 */
	@Test
	public void sizes() throws Exception {
		// Header sizes matter below: a 60-pixel row header and a 30-pixel column header, plus the
		// 1-pixel border inset.
		GridPanel grid = show(new GridPanel(4, 3), 400, 200);
		Events events = new Events();
		grid.addGridListener(events);
		grid.setColWidths("30,40,50");
		assertEquals("30,40,50", grid.getColWidths());
		grid.setColWidth(1, 70, true, true);
		assertEquals(70, grid.getColWidth(1));
		// A minimum of 60 raises column 2 from its width of 40.
		grid.setMinColWidth(2, 60);
		assertEquals(60, grid.getColWidth(2));
		grid.setRowHeight(2, 40, true, true);
		assertEquals(40, grid.getRowHeight(2));
		assertEquals(grid.getDefaultRowHeight(), grid.getRowHeight(3));
		grid.setColHeaderHeight(30);
		grid.setRowHeaderWidth(60);
		// y 50 = 1 border + 30 column header + 19 for row 1, so the default row height here is 19.
		assertEquals(new Rectangle(1, 50, 60, 40), grid.rowHeaderToRect(2));

		// Column 1 spans x 61..130 in the header: drag its right edge from 130 to 150.
		drag(grid, 130, 10, 150, 10);
		// 70 + 20 = 90; fModifiers=16 matches InputEvent.BUTTON1_MASK.
		assertEquals(90, grid.getColWidth(1));
		assertTrue(events.saw("RESIZE_COL, fModifiers=16, fRow=0, fCol=1"));
		// Row 2 spans y 50..89 in the row header: drag its bottom edge from 89 to 69.
		drag(grid, 20, 89, 20, 69);
		// The edge moves up by 20, so the height goes from 40 to 20.
		assertEquals(20, grid.getRowHeight(2));
		assertTrue(events.saw("RESIZE_ROW, fModifiers=16, fRow=2, fCol=0"));

		grid.setVisibleCells(2, 2);
		// Width 60 row header + 90 (column 1) + 60 (column 2); height 30 header + 19 (row 1) + 20
		// (row 2).
		assertEquals(new java.awt.Dimension(60 + 90 + 60, 30 + 19 + 20), grid.getSize());
	}

	/** The left, middle or right third of a rectangle. */
	static Rectangle third(Rectangle r, int which) {
		// which is multiplied before dividing by 3, so for width 120 the thirds start at offsets
		// 0, 40 and 80.
		return new Rectangle(r.x + which * r.width / 3, r.y, r.width / 3, r.height);
	}

	/**
	 * Job 5: cell, row, column and grid attributes layered by getCellAttributes, and drawn with
	 * their colours, fonts, justification and column spanning.
	 */
	@Test
	public void attributes() throws Exception {
		GridPanel grid = show(new GridPanel(2, 3), 400, 150);
		grid.setColWidths(new int[] {120, 120, 120}, true, true);
		grid.setColAttributes(1, new GridAttributes(grid, null, Color.blue, Color.green, GridPanelInterface.JUST_CENTER));
		grid.setRowAttributes(1, new GridAttributes(grid, null, null, Color.yellow, 0));
		grid.setCellAttributes(1, 1, new GridAttributes(grid, new Font("SansSerif", Font.BOLD, 14), Color.red, null,
			GridPanelInterface.JUST_RIGHT), true);
		// Layering fills each property from the most specific level that sets it: text colour,
		// justification and font come from the cell, and the background comes from row 1 because
		// the cell's is null.
		GridAttributes cell = grid.getCellAttributes(1, 1);
		assertEquals(Color.red, cell.getTextColor());
		assertEquals(Color.yellow, cell.getBackColor());
		assertEquals(GridPanelInterface.JUST_RIGHT, cell.getJustification());
		assertEquals(14, cell.getFont().getSize());
		// Cell (1, 2) has no cell or row attributes, so all of its values come from column 1; the
		// font falls back to size 12.
		GridAttributes col = grid.getCellAttributes(1, 2);
		assertEquals(Color.blue, col.getTextColor());
		assertEquals(Color.green, col.getBackColor());
		assertEquals(GridPanelInterface.JUST_CENTER, col.getJustification());
		assertEquals(12, col.getFont().getSize());
		// With nothing set at any level, the grid's own attributes object is returned as is.
		assertSame(grid.getGridAttributes(), grid.getCellAttributes(2, 2));
		// The store prints its rows with no attributes as null.
		assertTrue(new AttributesMatrix(1, 1).toString().indexOf("null") > 0);

		grid.setCellText(1, 1, "ab", true);
		grid.setCellText(2, 1, "ab", true);
		grid.setCellText(1, 2, "ab", true);
		grid.setCellText(2, 2, "a long text that spans into the next column", false);
		grid.setCellAttributes(2, 2, new GridAttributes(grid, null, null, null,
			GridPanelInterface.JUST_LEFT | GridPanelInterface.SPAN_COLUMNS), true);
		// The pixel checks below confirm that each justification puts the text in the matching
		// third of its cell.
		BufferedImage image = paint(grid);
		Rectangle right = painted(grid.cellToRect(new Point(1, 1)));
		assertTrue(count(image, right, Color.yellow) > 0);
		assertEquals(0, count(image, third(right, 0), Color.red));
		assertTrue(count(image, third(right, 2), Color.red) > 0);
		Rectangle left = painted(grid.cellToRect(new Point(2, 1)));
		assertTrue(count(image, third(left, 0), Color.black) > 0);
		assertEquals(0, count(image, third(left, 2), Color.black));
		Rectangle center = painted(grid.cellToRect(new Point(1, 2)));
		assertTrue(count(image, center, Color.green) > 0);
		assertEquals(0, count(image, third(center, 0), Color.blue));
		assertTrue(count(image, third(center, 1), Color.blue) > 0);
		assertEquals(0, count(image, third(center, 2), Color.blue));
		// The SPAN_COLUMNS text in cell (2, 2) runs on into cell (3, 2), which holds no text of
		// its own.
		assertTrue(count(image, painted(grid.cellToRect(new Point(3, 2))), Color.black) > 20);
	}

	/**
	 * Job 6: selection by code and its queries, by mouse (click, Ctrl, Shift, drag) and by arrow
	 * keys, with SEL_CHANGED events.
	 */
	@Test
	public void selection() throws Exception {
		GridPanel grid = show(new GridPanel(5, 4), 500, 200);
		Events events = new Events();
		grid.addGridListener(events);
		grid.selectCell(2, 3, true);
		assertTrue(grid.isCellSelected(2, 3));
		// In the bounds, x and y are the column and row, and width and height are counts of
		// columns and rows.
		assertEquals(new Rectangle(2, 3, 1, 1), grid.getSelBounds());
		assertTrue(events.saw("gridSelChanged SEL_CHANGED, fModifiers=0, fRow=3, fCol=2"));
		grid.selectRow(5, true);
		assertEquals(5, grid.getFirstSelectedRow());
		assertEquals("[5]", String.valueOf(grid.getSelectedRows()));
		grid.selectCol(4, true);
		assertEquals("[4]", String.valueOf(grid.getSelectedCols()));
		assertEquals(4, grid.getLastSelectedCol());
		grid.deselectCol(4, true);
		grid.deselectRow(5, true);
		grid.deselectCell(2, 3, true);
		// Once nothing is selected, the cell list is null rather than empty.
		assertNull(grid.getSelectedCells());
		grid.selectRange(new Point(1, 1), new Point(2, 2), false, true);
		assertEquals(4, grid.getSelectedCells().size());
		assertEquals(new Point(1, 1), grid.getFirstSelectedCell());
		assertEquals(new Point(2, 2), grid.getLastSelectedCell());
		grid.selectAll(true);
		assertTrue(grid.isRowSelected(5) && grid.isColSelected(4));
		grid.deselectAll(true);
		// With no selection, the first selected cell reads as (0, 0).
		assertEquals(new Point(0, 0), grid.getFirstSelectedCell());

		// The arguments read as column, row, modifiers and click count; row 0 is the column
		// header.
		clickCell(grid, 2, 2, 0, 1);
		assertEquals("[java.awt.Point[x=2,y=2]]", String.valueOf(grid.getSelectedCells()));
		clickCell(grid, 3, 4, InputEvent.CTRL_MASK, 1);
		assertTrue(grid.isCellSelected(2, 2) && grid.isCellSelected(3, 4));
		// Shift extends from the Ctrl-clicked anchor (3, 4) to (4, 5), drops (2, 2), and selects 2
		// x 2 = 4 cells.
		clickCell(grid, 4, 5, InputEvent.SHIFT_MASK, 1);
		assertFalse(grid.isCellSelected(2, 2));
		assertEquals(new Rectangle(3, 4, 2, 2), grid.getSelBounds());
		assertEquals(4, grid.getSelectedCells().size());
		Rectangle from = grid.cellToRect(new Point(1, 1)), to = grid.cellToRect(new Point(2, 3));
		// Dragging from (1, 1) to (2, 3) covers 2 columns by 3 rows, which is 6 cells.
		drag(grid, from.x + 5, from.y + 5, to.x + 5, to.y + 5);
		assertEquals(new Rectangle(1, 1, 2, 3), grid.getSelBounds());
		assertEquals(6, grid.getSelectedCells().size());

		// Right arrow moves from the last selected cell (2, 3) to (3, 3) and leaves it alone in
		// the selection.
		key(grid, KeyEvent.VK_RIGHT, 0);
		assertEquals("[java.awt.Point[x=3,y=3]]", String.valueOf(grid.getSelectedCells()));
		// Shift+Down grows the selection to a 1 x 2 block.
		key(grid, KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK);
		assertEquals(new Rectangle(3, 3, 1, 2), grid.getSelBounds());
		assertEquals(2, grid.getSelectedCells().size());
		// Clicking column 3's header selects the whole column.
		clickCell(grid, 3, 0, 0, 1);
		assertEquals("[3]", String.valueOf(grid.getSelectedCols()));
		Rectangle rowHeader = grid.rowHeaderToRect(4);
		click(grid, rowHeader.x + 10, rowHeader.y + 5, 0, 1);
		assertEquals("[4]", String.valueOf(grid.getSelectedRows()));
		// A row header click selects row 4 across all four columns, giving 4 cells.
		assertEquals(4, grid.getSelectedCells().size());
	}

	/** A value with its own order, through the package's Comparable. */
	static class Rank implements Comparable {
		final int fRank;
		Rank(int rank) { fRank = rank; }
		/**
		 * Gives the difference of the two ranks: negative, zero or positive.
		 */
		public int compareTo(Object other) { return fRank - ((Rank)other).fRank; }
		public String toString() { return "r" + fRank; }
	}

	/** The texts of a column, top to bottom. */
	static String column(GridPanel grid, int col) {
		StringBuffer text = new StringBuffer();
		for (int row = 1; row <= grid.getNumRows(); row++)
			text.append(grid.getCellText(col, row)).append(' ');
		// trim drops the space appended after the last row.
		return text.toString().trim();
	}

	/**
	 * Job 7: sorting up and down by code and by a click on a sortable header, through
	 * GridData.compare and the package's Comparable; headers, tags, heights and attributes travel
	 * with their rows.
	 */
	@Test
	public void sorting() throws Exception {
		GridPanel grid = show(new GridPanel(4, 2), 400, 200);
		String[] names = {"c", "a", "d", "b"};
		int[] ranks = {10, 9, 100, 1};
		for (int row = 1; row <= 4; row++) {
			grid.setCellText(1, row, names[row - 1], false);
			grid.setCellData(2, row, new Rank(ranks[row - 1]), false);
			grid.setRowHeaderText(row, names[row - 1].toUpperCase(), false);
			grid.setRowTag(row, "tag-" + names[row - 1]);
		}
		grid.setRowHeight(2, 33, true, true);
		grid.setRowAttributes(3, new GridAttributes(grid, null, null, Color.yellow, 0));
		// Sorting column 1 up turns c a d b into a b c d; "a" was row 2 with height 33 and moves
		// to row 1, and "d" was row 3 with yellow attributes and moves to row 4.
		grid.sortRows(1, 1);
		assertEquals("a b c d", column(grid, 1));
		assertEquals("A", grid.getRowHeaderText(1));
		assertEquals("tag-a", grid.getRowTag(1));
		assertEquals(33, grid.getRowHeight(1));
		assertEquals(Color.yellow, grid.getCellAttributes(1, 4).getBackColor());
		// Order -1 sorts down, so the yellow "d" row comes first.
		grid.setSortColumn(1, true, -1);
		assertEquals("d c b a", column(grid, 1));
		assertEquals(Color.yellow, grid.getCellAttributes(1, 1).getBackColor());
		// Ranks compare as numbers through Rank.compareTo, so 9 sorts before 10; text order would
		// put r10 and r100 before r9.
		grid.sortRows(2);
		assertEquals("r1 r9 r10 r100", column(grid, 2));

		Events events = new Events();
		grid.addGridListener(events);
		grid.setSortEnable(1, true);
		// The first header click sorts up with order 1, and a second click on the same header
		// flips the order to -1.
		clickCell(grid, 1, 0, 0, 1);
		assertTrue(events.saw("gridSortColumn SORT_COL, fModifiers=16, fRow=0, fCol=1"));
		assertEquals(1, grid.getSortColumn());
		assertEquals(1, grid.getSortOrder());
		assertEquals("a b c d", column(grid, 1));
		clickCell(grid, 1, 0, 0, 1);
		assertEquals(-1, grid.getSortOrder());
		assertEquals("d c b a", column(grid, 1));
	}

	/**
	 * Job 8: a double click edits an EDIT_TEXT cell, Enter commits through validate, Escape
	 * cancels; with single-click editing a CHOICE cell is edited and committed by leaving it.
	 */
	@Test
	public void editing() throws Exception {
		GridPanel grid = show(new GridPanel(3, 2) {
			// The override turns down any edit whose text is "bad".
			public boolean validate(String text, Point cell) { return !text.equals("bad"); }
		}, 400, 200);
		Events events = new Events();
		grid.addGridListener(events);
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.EDIT_TEXT));
		grid.setColAttributes(2, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.CHOICE,
			new String[] {"red", "green", "blue"}));
		grid.setCellText(1, 2, "old", false);
		// A single click selects the cell, and the following two-click event starts editing it.
		clickCell(grid, 1, 2, 0, 1);
		clickCell(grid, 1, 2, 0, 2);
		assertEquals(new Point(1, 2), grid.getEditCell());
		assertTrue(events.saw("gridStartEdit START_EDIT, fModifiers=0, fRow=2, fCol=1"));
		TextArea editor = grid.getEditTextArea();
		assertEquals("old", editor.getText());
		editor.setText("bad");
		// Enter with rejected text leaves the editor open on the same cell.
		key(editor, KeyEvent.VK_ENTER, 0);
		assertNotNull(grid.getEditCell());
		editor.setText("new");
		key(editor, KeyEvent.VK_ENTER, 0);
		assertNull(grid.getEditCell());
		assertEquals("new", grid.getCellText(1, 2));
		assertTrue(events.saw("gridCommitEdit COMMIT_EDIT, fModifiers=0, fRow=2, fCol=1"));

		grid.setSingleClickEditing(true);
		// With single-click editing, one click on the CHOICE cell opens its Choice with the
		// column's three items.
		clickCell(grid, 2, 1, 0, 1);
		Choice choice = (Choice)grid.getEditor();
		assertEquals(3, choice.getItemCount());
		choice.select("blue");
		// Clicking another cell commits "blue" to (2, 1) and starts editing (1, 3).
		clickCell(grid, 1, 3, 0, 1);
		assertEquals("blue", grid.getCellText(2, 1));
		assertEquals(new Point(1, 3), grid.getEditCell());
		grid.getEditTextArea().setText("dropped");
		// Escape throws the typed text away, so the cell keeps its empty text and a CANCEL_EDIT is
		// sent.
		key(grid.getEditor(), KeyEvent.VK_ESCAPE, 0);
		assertNull(grid.getEditCell());
		assertEquals("", grid.getCellText(1, 3));
		assertTrue(events.saw("gridCancelEdit CANCEL_EDIT, fModifiers=0, fRow=3, fCol=1"));
	}

	/** An applet whose browser records each showDocument call. */
	static Applet browsedApplet(final Vector shown) {
		// All context methods return null; only showDocument is recorded.
		final AppletContext context = (AppletContext)Proxy.newProxyInstance(GridJobsTest.class.getClassLoader(),
			new Class[] {AppletContext.class}, (proxy, method, args) -> {
				// A one-argument call records the URL alone, and a two-argument call records the
				// URL and the target, separated by a space.
				if (method.getName().equals("showDocument"))
					shown.addElement(args[0] + (args.length > 1 ? " " + args[1] : ""));
				return null;
			});
		Applet applet = new Applet();
		// The stub answers every call with the recording context, and getAppletContext is among
		// those calls.
		applet.setStub((AppletStub)Proxy.newProxyInstance(GridJobsTest.class.getClassLoader(),
			new Class[] {AppletStub.class}, (proxy, method, args) -> context));
		return applet;
	}

	/**
	 * Job 9: a click on a URL or MAIL cell opens it through the applet context, of the applet set
	 * with setApplet or of an Applet that holds the grid.
	 */
	@Test
	public void links() throws Exception {
		Vector shown = new Vector();
		GridPanel grid = show(new GridPanel(2, 2), 300, 100);
		grid.setApplet(browsedApplet(shown));
		grid.setColAttributes(1, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.URL));
		grid.setColAttributes(2, new GridAttributes(grid, null, null, null, 0, GridPanelInterface.MAIL));
		grid.setCellText(1, 1, "Home<www.example.org/home>", false);
		grid.setCellText(2, 1, "ada@example.org", false);
		clickCell(grid, 1, 1, 0, 1);
		clickCell(grid, 2, 1, 0, 1);
		assertEquals("[http://www.example.org/home _blank, mailto:ada@example.org]", shown.toString());

		// This grid gets no setApplet call and is only placed inside an applet.
		Applet holder = browsedApplet(shown);
		holder.setLayout(null);
		GridPanel held = new GridPanel(1, 1);
		held.setBounds(0, 0, 200, 60);
		holder.add(held);
		show(holder, 200, 60);
		held.setColAttributes(1, new GridAttributes(held, null, null, null, 0, GridPanelInterface.URL));
		// A target that already has a scheme is opened as written.
		held.setCellText(1, 1, "https://example.org/held", false);
		clickCell(held, 1, 1, 0, 1);
		assertEquals("https://example.org/held _blank", shown.lastElement());
	}

	/**
	 * Job 10: scrollbar policies, revealCell, pixel scroll amounts, paging keys and scrollbar
	 * moves.
	 */
	@Test
	public void scrolling() throws Exception {
		GridPanel small = show(new GridPanel(2, 2), 300, 200);
		// ALWAYS shows both bars even though the grid fits.
		small.setVScrollbarDisplayPolicy(GridPanelInterface.SCROLLBARS_ALWAYS);
		small.setHScrollbarDisplayPolicy(GridPanelInterface.SCROLLBARS_ALWAYS);
		assertEquals(2, scrollbars(small));
		GridPanel grid = show(new GridPanel(30, 5), 300, 200);
		assertEquals(2, scrollbars(grid));
		// NEVER hides the horizontal bar, leaving only the vertical one.
		grid.setHScrollbarDisplayPolicy(GridPanelInterface.SCROLLBARS_NEVER);
		assertEquals(1, scrollbars(grid));
		// Revealing the last cell scrolls it into view as the last visible cell.
		grid.revealCell(5, 30);
		assertEquals(new Point(5, 30), grid.getLastVisibleCell());
		key(grid, KeyEvent.VK_HOME, 0);
		assertEquals(1, grid.getFirstVisibleCell().y);

		grid.setVScrollAmount(5);
		// The grid's first child is taken as its vertical bar, and the orientation check confirms
		// it.
		Scrollbar bar = (Scrollbar)grid.getComponent(0);
		assertEquals(Scrollbar.VERTICAL, bar.getOrientation());
		// The maximum is in pixels: 30 rows of 19 make 570.
		assertEquals(30 * 19, bar.getMaximum());
		bar.setValue(100);
		// Setting the value by code fires no AdjustmentEvent in AWT, so the event is dispatched by
		// hand.
		bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 100));
		assertEquals(100, grid.getScrollOffset().y);
		// Rows 1 to 5 fill pixels 0 to 94, so at offset 100 the row at the top is row 6.
		assertEquals(6, grid.getFirstVisibleCell().y);
		key(grid, KeyEvent.VK_PAGE_DOWN, 0);
		// Page Down moves the offset by one block increment.
		assertEquals(100 + bar.getBlockIncrement(), grid.getScrollOffset().y);
	}

	/** Job 11: each GridEvent id reaches its GridListener method; paramString names it. */
	@Test
	public void events() throws Exception {
		GridPanel grid = new GridPanel(1, 1);
		Events events = new Events();
		grid.addGridListener(events);
		for (int id = GridEvent.GRID_EVENT_FIRST; id <= GridEvent.GRID_EVENT_LAST; id++)
			grid.processGridEvent(new GridEvent(grid, id, 2, 3, 4));
		assertEquals("[gridCellsClicked CELLS_CLICKED, fModifiers=2, fRow=4, fCol=3, "
			+ "gridDoubleClicked DOUBLE_CLICKED, fModifiers=2, fRow=4, fCol=3, "
			+ "gridCellsReleased CELLS_RELEASED, fModifiers=2, fRow=4, fCol=3, "
			+ "gridStartEdit START_EDIT, fModifiers=2, fRow=4, fCol=3, "
			+ "gridCommitEdit COMMIT_EDIT, fModifiers=2, fRow=4, fCol=3, "
			+ "gridCancelEdit CANCEL_EDIT, fModifiers=2, fRow=4, fCol=3, "
			+ "gridResizeRow RESIZE_ROW, fModifiers=2, fRow=4, fCol=3, "
			+ "gridResizeCol RESIZE_COL, fModifiers=2, fRow=4, fCol=3, "
			+ "gridSortColumn SORT_COL, fModifiers=2, fRow=4, fCol=3, "
			+ "gridSelChanged SEL_CHANGED, fModifiers=2, fRow=4, fCol=3]", events.fSeen.toString());
		grid.removeGridListener(events);
		// Once removed, the listener records nothing more and stays at its ten entries.
		grid.processGridEvent(new GridEvent(grid, GridEvent.SORT_COL, 1, 0));
		assertEquals(10, events.fSeen.size());
	}

	/** A PrintJob whose pages are 300 x 400 images. */
	static class ImageJob extends PrintJob {
		final Vector fPages = new Vector();
		public Graphics getGraphics() {
			// Every getGraphics call starts a fresh white page, so the number of pages equals the
			// number of getGraphics calls.
			BufferedImage page = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
			fPages.addElement(page);
			Graphics g = page.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 300, 400);
			g.setColor(Color.black);
			return g;
		}
		public java.awt.Dimension getPageDimension() { return new java.awt.Dimension(300, 400); }
		public int getPageResolution() { return 72; }
		public boolean lastPageFirst() { return false; }
		public void end() { }
		/**
		 * Pages are numbered from 1.
		 */
		BufferedImage page(int n) { return (BufferedImage)fPages.elementAt(n - 1); }
	}

	/**
	 * Job 12: GridPrinter prints pages across and down with title, footer and border, a page
	 * range, and columns sized to the page; GridPanel.print draws the grid.
	 */
	@Test
	public void printing() throws Exception {
		GridPanel grid = show(new GridPanel(20, 3), 300, 200);
		grid.setColWidths(new int[] {60, 60, 60}, true, true);
		for (int row = 1; row <= 20; row++)
			for (int col = 1; col <= 3; col++)
				grid.setCellText(col, row, "W" + col + row, false);
		// The page area is 226 x 254: row header and two columns across, twelve rows down.
		ImageJob job = new ImageJob();
		GridPrinter printer = new GridPrinter(job, "Title", grid);
		printer.setPrintBorder(true);
		printer.print();
		// 20 rows at twelve per page make two bands down; columns 1 and 2 and then column 3 make
		// two pages across, giving 4 in all.
		assertEquals(4, printer.getNumPages());
		assertEquals(4, job.fPages.size());
		BufferedImage first = job.page(1);
		// The title band at the top and the footer band at the bottom both hold text; the border's
		// sides sit at x 0 and x 227.
		assertTrue(count(first, new Rectangle(0, 0, 228, 36), Color.black) > 20);
		assertTrue(count(first, new Rectangle(0, 292, 228, 35), Color.black) > 20);
		assertEquals(Color.black.getRGB(), first.getRGB(0, 200));
		assertEquals(Color.black.getRGB(), first.getRGB(227, 200));
		// The first column's slot holds text on pages 1 and 2, but page 2 holds only column 3, so
		// the slot after it is blank.
		assertTrue(count(first, new Rectangle(52, 58, 58, 18), Color.black) > 10);
		assertTrue(count(job.page(2), new Rectangle(52, 58, 58, 18), Color.black) > 10);
		assertEquals(0, count(job.page(2), new Rectangle(112, 58, 58, 18), Color.black));
		// The second row of pages starts again at the first column.
		assertTrue(count(job.page(3), new Rectangle(112, 58, 58, 18), Color.black) > 10);

		ImageJob range = new ImageJob();
		GridPrinter part = new GridPrinter(range, "Title", grid);
		// A range of pages 2 to 3 prints just those two pages.
		part.setPageRange(2, 3);
		part.print();
		assertEquals(2, range.fPages.size());

		ImageJob fitted = new ImageJob();
		GridPrinter fit = new GridPrinter(fitted, "Title", grid);
		// Fitting squeezes the three columns into 176 pixels, so every page holds all columns and
		// only the two bands down are printed.
		fit.setAutoResizeColumns(true);
		fit.print();
		assertEquals(2, fitted.fPages.size());
		assertEquals(176, fit.getColWidth(1) + fit.getColWidth(2) + fit.getColWidth(3));

		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, 300, 200);
		// print draws onto any Graphics, here a plain image with its clip set to the whole area.
		grid.print(g);
		assertTrue(count(image, painted(grid.cellToRect(new Point(1, 1))), Color.black) > 10);
	}

	/** Job 13: a serialized grid read back keeps its state and works when shown. */
	@Test
	public void saving() throws Exception {
		GridPanel grid = show(new GridPanel(3, 2), 300, 200);
		grid.setColWidths(new int[] {40, 70}, true, true);
		grid.setColHeaderText(1, "H");
		grid.setCellText(2, 3, "kept", true);
		grid.setCellAttributes(2, 3, new GridAttributes(grid, null, Color.red, null, 0), true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The grid is written out and read back through Java serialization.
		new ObjectOutputStream(bytes).writeObject(grid);
		GridPanel copy = (GridPanel)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(3, copy.getNumRows());
		assertEquals(2, copy.getNumCols());
		assertEquals("40,70", copy.getColWidths());
		assertEquals("H", copy.getColHeaderText(1));
		assertEquals("kept", copy.getCellText(2, 3));
		assertEquals(Color.red, copy.getCellAttributes(2, 3).getTextColor());
		// The copy is shown again, and (1, 1) is selected so that cell (2, 3) paints unselected
		// with its red text.
		show(copy, 300, 200);
		copy.selectCell(1, 1, true);
		assertTrue(count(paint(copy), painted(copy.cellToRect(new Point(2, 3))), Color.red) > 10);
	}

	/** Loads an image fully and gives its width and height. */
	static String size(Image image) throws Exception {
		// MediaTracker needs a component, and waitForAll blocks until loading ends so the sizes
		// are known.
		java.awt.MediaTracker tracker = new java.awt.MediaTracker(new java.awt.Canvas());
		tracker.addImage(image, 0);
		tracker.waitForAll();
		return image.getWidth(null) + "x" + image.getHeight(null);
	}

	/**
	 * Job 14: the Introspector finds GridPanelBeanInfo with its descriptor, properties, default
	 * property and icons; the three property editors work as a bean builder uses them.
	 */
	@Test
	public void javaBean() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(GridPanel.class);
		assertEquals("Sample Grid Panel", info.getBeanDescriptor().getDisplayName());
		PropertyDescriptor[] properties = info.getPropertyDescriptors();
		assertEquals("Number of Rows", properties[info.getDefaultPropertyIndex()].getDisplayName());
		// The bean info lists 43 property descriptors, and its default index points at "Number of
		// Rows".
		assertEquals(43, properties.length);
		assertEquals("16x16", size(info.getIcon(BeanInfo.ICON_COLOR_16x16)));
		assertEquals("32x32", size(info.getIcon(BeanInfo.ICON_COLOR_32x32)));
		assertEquals("16x16", size(info.getIcon(BeanInfo.ICON_MONO_16x16)));
		assertEquals("32x32", size(info.getIcon(BeanInfo.ICON_MONO_32x32)));

		PropertyEditor mode = new GridColResizeModeEditor();
		// The resize-mode editor offers three tags; setting one by name stores the matching
		// constant and yields a Java initializer for it.
		assertEquals(3, mode.getTags().length);
		mode.setAsText("COL_RESIZE_LAST");
		assertEquals(new Integer(GridPanelInterface.COL_RESIZE_LAST), mode.getValue());
		assertEquals("ZendaNo.Grid.GridPanelInterface.COL_RESIZE_LAST", mode.getJavaInitializationString());
		PropertyEditor policy = new GridSBarPolicyEditor();
		policy.setValue(new Integer(GridPanelInterface.SCROLLBARS_NEVER));
		assertEquals("SCROLLBARS_NEVER", policy.getAsText());
		assertEquals("ZendaNo.Grid.GridPanelInterface.SCROLLBARS_NEVER", policy.getJavaInitializationString());

		GridAttributesEditor editor = new GridAttributesEditor();
		assertTrue(editor.supportsCustomEditor());
		// The custom editor holds two ColorCanvas swatches.
		int swatches = 0;
		for (int i = 0; i < editor.getComponentCount(); i++)
			if (editor.getComponent(i) instanceof ColorCanvas)
				swatches++;
		assertEquals(2, swatches);
		GridAttributes value = new GridAttributes(null, new Font("Serif", Font.ITALIC, 14), Color.red,
			new Color(10, 20, 30), GridPanelInterface.JUST_CENTER | GridPanelInterface.WORD_WRAP, GridPanelInterface.URL);
		editor.setValue(value);
		GridAttributes back = (GridAttributes)editor.getValue();
		// getValue hands back a new GridAttributes object rather than the one passed to setValue.
		assertNotSame(value, back);
		assertEquals(Color.red, back.getTextColor());
		assertEquals(value.getJustification(), back.getJustification());
		assertEquals(GridPanelInterface.URL, back.getCellType());
		assertEquals("new ZendaNo.Grid.GridAttributes(null, new java.awt.Font(\"Serif\", java.awt.Font.ITALIC, 14), "
			+ "java.awt.Color.red, new java.awt.Color(10,20,30), ZendaNo.Grid.GridPanelInterface.JUST_CENTER"
			+ "| ZendaNo.Grid.GridPanelInterface.WORD_WRAP, ZendaNo.Grid.GridPanelInterface.URL)",
			editor.getJavaInitializationString());
	}

	/** Job 15: a row tag is kept per row. */
	@Test
	public void rowTags() throws Exception {
		GridPanel grid = new GridPanel(3, 1);
		Object tag = new Object();
		grid.setRowTag(2, tag);
		assertSame(tag, grid.getRowTag(2));
		assertNull(grid.getRowTag(1));
		// Row 4 lies past the grid's three rows and reads as null.
		assertNull(grid.getRowTag(4));
	}
}
