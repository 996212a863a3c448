package ZendaNo.Grid;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/** <p>The <code>GridPanel</code> class is a panel that displays a grid of cells with
 * optional row and column headers and optional scrollbars.</p>
 */
public class GridPanel extends Panel 
	implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable
{	
	private Dimension fGridExtent;	// total width and height of all columns and rows
	private Point fScrollOffset;

	// the grid area inside the insets, without the scrollbars
	private Rectangle fGridRect = null;

	// scrollbar display policies: 0 = always, 2 = never
	private int			fVScrollbarDisplayPolicy;
	private int			fHScrollbarDisplayPolicy;

	// row sizes
	int fDefaultRowHeight = 0; // what should a new gridbox's row hight be?
	private int fNumRows = 0;	// number of rows
	private int fNumCols = 0;	// number of columns
	private int fRowHeaderWidth = 0; // width of row header
	private int fColHeaderHeight = 0;	// height of col headers

	// column sizes and sort settings
	private RunVector fGridWidths = null;	// the widths of each column
	private RunVector fMinColWidths = null;
	private Vector fSortEnable = null;
	private RunVector fGridHeights = null;
	private Vector fRowTags = null;		// info about each row

	private AttributesMatrix	fCellAttributes = null;

	// flag bits
	private int fFlags = 0;

	// scroll bars
	private Scrollbar fVScrollbar = null;
	private Scrollbar fHScrollbar = null;
	private int fInset = 0;

	// platform id
	private static int fPlatform = 0;

	// transient fields for this instance of the grid
	private transient boolean fNeedHScrollbar = false;
	private transient boolean fNeedVScrollbar = false;
	private transient int fHScrollbarHeight = 0;
	private transient int fVScrollbarWidth = 0;
	private transient Point fLastClickedCell = null;

	transient Adjustable fVSB = null;
	transient Adjustable fHSB = null;
	transient Applet fApplet = null;


	/** Called internally by the grid to show/hide scrollbars.
	 */
	private boolean redoScrollbars(int x, int y)
	{
		// remember old states
		boolean changed = false;
		// Old states let only real changes show or remove a bar and set the return value.
		boolean holdHSB = fNeedHScrollbar;
		boolean holdVSB = fNeedVScrollbar;
		Rectangle holdGridRect = fGridRect;
		fNeedHScrollbar = false;
		fNeedVScrollbar = false;
		fVScrollbarWidth = 0;
		fHScrollbarHeight = 0;

		// check for vertical scrollbar need
		if (fVScrollbarDisplayPolicy != 2
			&& (fGridExtent.height > y - fColHeaderHeight - fHScrollbarHeight - 2
				|| fVScrollbarDisplayPolicy == 0	|| isAutoResizeColumns())
			&& x - fRowHeaderWidth - 2 >= 16 && y >= 32) {
			// Shown only if 16 pixels remain beside the row header and the panel is at least 32
			// tall; auto-resize columns forces it like policy 0.
			fNeedVScrollbar = true;
			if (fVScrollbar == null)  {
				addVScrollbar();
				fVSB = fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}

		// check for horizontal scrollbar need
		int w = getColWidths(1, fNumCols);
		if (fHScrollbarDisplayPolicy != 2
			&& (w > x - fRowHeaderWidth - fVScrollbarWidth - 2
				|| fHScrollbarDisplayPolicy == 0)
			&& y - fColHeaderHeight - 2 >= 16 && x >= 32) {
			fNeedHScrollbar = true;
			if (fHScrollbar == null) {
				addHScrollbar();
				fHSB = fHScrollbar;
			}
			// Set before the recheck below, which subtracts this height from the space left for
			// rows.
			fHScrollbarHeight = 16;
		}

		// recheck for vertical scrollbar need
		if (fNeedHScrollbar && ! fNeedVScrollbar
			&& fVScrollbarDisplayPolicy != 2
			&& (fGridExtent.height > y - fColHeaderHeight - fHScrollbarHeight - 2
				|| fVScrollbarDisplayPolicy == 0)
			&& x - fRowHeaderWidth - 2 >= 16 && y - fHScrollbarHeight >= 32)  {
			// Reached only when the horizontal bar appeared after the first vertical check; its 16
			// pixels can make rows that fitted overflow.
			fNeedVScrollbar = true;
			if (fVScrollbar == null) {
				addVScrollbar();
				fVSB = fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}

		// show or remove the scrollbars
		if (fHScrollbar != null
			&& (holdHSB != fNeedHScrollbar
				|| fHScrollbarDisplayPolicy == 2)) {
			// Runs only when the need changed or the policy is 2; a removed bar also resets its
			// scroll offset so the content is not left shifted.
			if (fNeedHScrollbar)  {
				fHScrollbar.setVisible(true);				
			}
			else if (fHScrollbar != null)  {
				removeHScrollbar();
				fHSB = null;
				fScrollOffset.x = 0;
			}
			changed = true;
		}
		if (fVScrollbar != null
			&& (holdVSB != fNeedVScrollbar
				|| fVScrollbarDisplayPolicy == 2)) {
			if (fNeedVScrollbar)  {
				fVScrollbar.setVisible(fNeedVScrollbar);
			}
			else if (fVScrollbar != null)  {
				removeVScrollbar();
				fVSB = null;
				fScrollOffset.y = 0;
			}
			changed = true;
		}
		// On platform 1 with both bars present, each bar starts one pixel earlier and is two
		// pixels longer.
		if (fHScrollbar != null)
			fHScrollbar.setBounds(1
									+ fInset
									- ((fVScrollbar != null
											&& fPlatform == 1) ? 1 : 0),
								  Math.max(0, y - fHScrollbarHeight - fInset),
							      Math.max(0, x - fVScrollbarWidth - 2 * fInset - 1
										+ ((fVScrollbar != null
											&& fPlatform == 1) ? 2 : 0)),
								  fHScrollbarHeight);
		if (fVScrollbar != null)
			fVScrollbar.setBounds(Math.max(0, x - fVScrollbarWidth - fInset),
								  1
									+ fInset
									- ((fHScrollbar != null
											&& fPlatform == 1) ? 1 : 0),
								  fVScrollbarWidth,
							      Math.max(0, y - fHScrollbarHeight
										- 2 * fInset - 1
										+ ((fHScrollbar != null
											&& fPlatform == 1) ? 2 : 0)));
		// compute the new grid rectangle
		fGridRect = new Rectangle(1
									+ fInset,
								  1
									+ fInset,
								  Math.max(0, x - fVScrollbarWidth - 1  
											- 2 * fInset - ((fVScrollbar == null) ? 1 : 0)), 
								  Math.max(0, y - fHScrollbarHeight - 1
											- 2 * fInset - ((fHScrollbar == null) ? 1 : 0)));

		// With no vertical Scrollbar, fVSB gets a GridSB so it is not left null.
		if (fVSB == null && fVScrollbar == null)  {
			fVSB = new GridSB(Adjustable.VERTICAL);
		}

		if (fHSB == null && fHScrollbar == null)  {
			fHSB = new GridSB(Adjustable.HORIZONTAL);
		}

		// adjust scrollbars based on new Grid rectangle if we have changed
		if  (! fGridRect.equals(holdGridRect))  {
			// With x=300, y=200, fInset=2 and only a vertical bar, the grid rect is 279 by 194;
			// the extra 1 applies where a bar is absent. Ranges are recomputed only when it
			// differs from the old rectangle.
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}

		return changed;
	}

	// return attributes for given column
	private final GridAttributes getColAttributes(int x)
	{
		if (fCellAttributes.size() > 0)
			return (GridAttributes)fCellAttributes.get(x, 0);

		return null;
	}

	private final GridAttributes getRowAttributes(int y)
	{
		if (fCellAttributes.size() > 0)
			return (GridAttributes)fCellAttributes.get(0, y);

		return null;
	}

	// check to see which col edge the cursor lies over
	private int getColEdge(int x, int y)
	{
		// -1 means the point is on no column edge.
		int edge = -1;
		// header rect spanning all columns
		Rectangle colHeaderRect = getColHeaderRect(0);
		int scrollOffset = 0;
		if (fHSB != null)
			scrollOffset = -fScrollOffset.x;

		// determine if point is in any column header
		colHeaderRect.width = Math.min (getSize().width - colHeaderRect.x, colHeaderRect.width + scrollOffset + 3);
		if (colHeaderRect.contains(x, y)) {

			// step through column headers
			for (int col = 1; col <= fNumCols; col++) {

				// get column header rect
				Rectangle colRect = getColHeaderRect(col);

				// expand right border slightly for last column
				if (col == fNumCols) {
					colRect.width += 3;
				}

				// translate if scrolling
				if (scrollOffset != 0) {
					colRect.translate(scrollOffset, 0);
				}

				// found enclosing cell?
				if (colRect.contains(x, y)) {

					// within column edge?
					if (x <= colRect.x + 3) {
						// Within 3 pixels of a left border is the edge before the column; 0 is the
						// edge before the first column. The loop does not stop, so a later match
						// wins.
						edge = col - 1;
					} else if ((col == fNumCols && (x >= colRect.x + colRect.width - 6))
						|| x >= (colRect.x + colRect.width - 3)) {
						edge = col;
					}
				}
			}
		}
		else {
			// just before the column headers counts as edge 0
			if (x >= colHeaderRect.x - 3)
				edge = 0;
		}

		return edge;
	}

	private int getRowEdge(int x, int y)
	{
		// header rect spanning all rows
		Rectangle rowHeaderRect = getRowHeaderRect();
		int scrollOffset = 0;
		if (fVSB != null)
			scrollOffset = -fScrollOffset.y;

		// determine if point is in row header
		rowHeaderRect.height = Math.min (getSize().height - rowHeaderRect.y, rowHeaderRect.height + scrollOffset + 3);
		if (rowHeaderRect.contains(x, y)) {

			int row = yToRow(y);
			// A row of 0 with rows present counts as the last row when y is within 3 pixels of the
			// total row height, so its bottom border can be grabbed.
			if (row == 0 && fNumRows > 0) {
				if (y <= getRowHeaderRect(row).height + 3) {	// just past the last row
					row = fNumRows;
				}
			}

			// row rect
			Rectangle rowRect = getRowHeaderRect(row);

			// expand last row bottom border slightly
			if (row == fNumRows) {
				rowRect.height += 3;
			}

			// translate if scrolling
			if (scrollOffset != 0) {
				rowRect.translate(0, scrollOffset);
			}

			// found enclosing cell?
			if (rowRect.contains(x, y)) {

				// within row edge?
				if (y <= rowRect.y + 3) {
					return row - 1;
				} else if ((row == fNumRows && (y >= (rowRect.y + rowRect.height - 6)))
					|| y >= (rowRect.y + rowRect.height - 3)) {
					return row;
				}
			}
		}
		else {
			// just before the row headers counts as edge 0
			if (y >= rowHeaderRect.y - 3)
				return 0;
		}

		return -1;
	}

	private final boolean hasRowHeader()
	{
		return fRowHeaderWidth != 0;
	}

	private final boolean hasColHeader()
	{
		return fColHeaderHeight != 0;
	}

	// cell coordinates are 1 based, but heights, widths, etc are 0 based
	// returns the oridinal cell index
	private final int cellToIndex(int x, int y)
	{
		// With 4 columns, cell (2,3) gives (3-1)*4 + 2-1 = 9.
		return (y - 1) * fNumCols + x - 1;
	}

	private boolean canResizeCol(int x)
	{
		return ((fFlags & 0x10) != 0);
	}

	private boolean canResizeRow()
	{
		return ((fFlags & 0x20) != 0);
	}

	private final boolean multipleSelection()
	{
		return ((fFlags & 8) != 0);
	}

	private final boolean canDragSelect()
	{
		return ((fFlags & 0x200000) != 0);
	}

	// return true if we can edit the given cell
	private boolean canEditCell(int x, int y)
	{
		return getCellType(x, y) == 2
				|| getCellType(x, y) == 5;
	}

	private final int getCellType(int col, int row)
	{
		GridAttributes gattr = getCellAttributes(col, row);
		int type = gattr.getCellType();
		if (gattr != getGridAttributes())
			gattr = null;

		return type;
	}

	private final String[] getCellItems(int col, int row)
	{
		GridAttributes gattr = getCellAttributes(col, row);
		String items[] = gattr.getItems();
		if (gattr != getGridAttributes())
			gattr = null;

		return items;
	}

	private boolean isURL(int col, int row)
	{
		return getCellType(col, row) == 3;
	}

	private boolean isMail(int col, int row)
	{
		return getCellType(col, row) == 4;
	}

	// return the rect that describes the select all area - i.e. the upper left corner
	private Rectangle getSelectAllRect()
	{
		// The corner above the row header and left of the column headers, one pixel outside the
		// grid rect origin.
		Rectangle selRect = new Rectangle(fGridRect.x - 1, fGridRect.y - 1, fRowHeaderWidth, fColHeaderHeight);

		return selRect;
	}

	private boolean getFlag(int flag)
	{
		return (fFlags & flag) != 0;
	}

	private void setFlag(int flag, boolean set)
	{
		int flags = fFlags;
		if (set)
			flags |= flag;
		else
			flags &= ~flag;

		fFlags = flags;
	}

	// These routines are called after a fresh click on the grid. They by default select 
	// just one, but are affected by the shift and control keys
	private final void doSelectCell(int x, int y, MouseEvent e)
	{
		Point p = new Point(x, y);
		// Shift extends from the last clicked cell, where 0 means none; fLastClickedCell must be
		// non-null. Control toggles, and deselecting leaves the anchor where it was.
		if (multipleSelection() && e.isShiftDown() && fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(fLastClickedCell, p, true, false);
		else if (multipleSelection() && e.isControlDown()) {
			if (isCellSelected(p.x, p.y)) {
				deselectCell(p.x, p.y, false);
			}
			else  {
				selectCell(p.x, p.y, false);
				fLastClickedCell.x = p.x;
				fLastClickedCell.y = p.y;
			}
		}
		else {
			selectCell(p.x, p.y, false);
			fLastClickedCell.x = p.x;
			fLastClickedCell.y = p.y;
		}
	}

	private final void doSelectCol(int x, MouseEvent e)
	{
		// Shift selects full columns from the anchor column to x, rows 1 to fNumRows.
		if (multipleSelection() && e.isShiftDown() && fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(fLastClickedCell.x, 1), new Point(x, fNumRows), true, false);
		else if (multipleSelection() && e.isControlDown()) {
			if (isColSelected(x)) {
				deselectCol(x, false);
			}
			else  {
				selectCol(x, false);
				fLastClickedCell.x = x;
				// A column click stores row 1 as the anchor so later shift-clicks see a set cell.
				fLastClickedCell.y = 1;
			}
		}
		else {
			selectCol(x, false);
			fLastClickedCell.x = x;
			fLastClickedCell.y = 1;
		}
	}

	private final void doSelectRow(int y, MouseEvent e)
	{
		if (multipleSelection() && e.isShiftDown() && fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
			selectRange(new Point(1, fLastClickedCell.y), new Point(fNumCols, y), true, false);
		else if (multipleSelection() && e.isControlDown()) {
			if (isRowSelected(y)) {
				deselectRow(y, false);
			}
			else  {
				selectRow(y, false);
				fLastClickedCell.x = 1;
				fLastClickedCell.y = y;
			}
		}
		else {
			selectRow(y, false);
			fLastClickedCell.x = 1;
			fLastClickedCell.y = y;
		}
	}

	/** returns a bitset describing which visible cells are selected, row by row starting at the top left visible cell. */
	private final BitSet getVisSelection()
	{
		int yTop, yBot, xLeft, xRight;
		BitSet bs = null;
		if (fNumRows > 0) {
			Rectangle visRect = getVisRect(false, false);
			yTop = yToRow(visRect.y);
			yBot = yToRow(visRect.y + visRect.height);
			// A 0 here is taken as the bottom lying past the last row.
			if (yBot == 0)
				yBot = fNumRows;
			xLeft = xToCol(visRect.x);
			xRight = xToCol(visRect.x + visRect.width);
			if (xRight == 0)
				xRight = fNumCols;
			// Bit (y-yTop) * width + (x-xLeft); rows 3 to 7 and columns 2 to 4 give 15 bits. Null
			// when there are no rows.
			bs = new BitSet((yBot - yTop + 1) * (xRight - xLeft + 1));
			for (int y = 0; y < (yBot - yTop + 1); y++)
				for (int x = 0; x < (xRight - xLeft + 1); x++)
					if (isCellSelected(x + xLeft, y + yTop))
						bs.set(y * (xRight - xLeft + 1) + x);
			return bs;
		}
		return bs;
	}

	/** Sets the number of rows in the list box.
	 */
	private void doSetNumRows(int num)
	{
		int oldRows = fNumRows;

		fNumRows = num;

		// New rows take fDefaultRowHeight.
		fGridHeights.setItemCount(fNumRows, fDefaultRowHeight);

		// accomodate the new number of rows
		fCellAttributes.setNumRows(fNumRows);
		fRowTags.ensureCapacity(fNumRows);
		// Pads new rows with null tags or drops tags past the new count.
		fRowTags.setSize(fNumRows);
	}

	/** Sets the number of columns in the list box.
	 */
	private void doSetNumCols(int num)
	{
		int oldCols = fNumCols;

		fNumCols = num;

		// New columns start 100 wide with a minimum width of 3.
		fGridWidths.setItemCount(fNumCols, 100);

		fMinColWidths.setItemCount(fNumCols, 3);

		// accomodate the new number of columns
		fSortEnable.ensureCapacity(fNumCols);
		fSortEnable.setSize(fNumCols);
		if (fNumCols > oldCols)
		{
			// setSize pads with null, so new columns get sorting off; existing entries are kept.
			for (int i = oldCols; i < fNumCols; i++)
				if (fSortEnable.elementAt(i) == null)
					fSortEnable.setElementAt(new Boolean(false), i);
		}

		// accomodate the new number of columns
		fCellAttributes.setNumCols(fNumCols);
	}

	void recalcGridExtent(boolean cols, boolean rows)
	{
		// fGridExtent is only refreshed here; redoScrollbars reads its height.
		if (rows)
			fGridExtent.height = fGridHeights.getCumItemValues();

		if (cols)
			fGridExtent.width= fGridWidths.getCumItemValues();
	}

	// get the rectangle bounding the column header
	private Rectangle getColHeaderRect(int col)
	{
		Rectangle rect = getColHeaderRect();
		// Column 0 means the header spanning all columns. With widths 100, 80, 60, column 3 starts
		// 180 past the header origin and is 60 wide.
		if (col != 0)  {
			rect.x += getColWidths(1, col - 1);
			rect.width = getColWidths(col, 1);
		}
		else  {
			rect.width = getColWidths(1, fNumCols);
		}

		return rect;
	}

	// gets the rectangle that describes the row header.
	private Rectangle getRowHeaderRect(int row)
	{
		Rectangle rect = getRowHeaderRect();
		// Row 0 means the header spanning all rows.
		if (row != 0)
		{
			rect.y += getRowHeights(1, row - 1);
			rect.height = getRowHeight(row);
		}
		else
			rect.height = getRowHeights(1, fNumRows);

		return rect;
	}

	// gets the rect that a row occupies
	private Rectangle getRowRect(int row)
	{
		Rectangle rect = getGridRect(false, false);
		return new Rectangle(rect.x, 
							rect.y + getRowHeights(1, row - 1),
							rect.width,
							getRowHeight(row));
	}

	public void setApplet(Applet applet)
	{
		fApplet = applet;
	}

	private Applet getApplet()
	{
		Applet applet = fApplet;
		// An applet set with setApplet wins; otherwise the nearest Applet ancestor, or null.
		if (applet == null)
		{
			Container c = getParent();
			if (c != null)
			{
				for ( ; c != null && ! (c instanceof Applet) ; c = c.getParent())
					;

				if (c instanceof Applet)
					applet = (Applet)c;
			}
		}
 
		return applet;
	}

	private transient Frame fOurFrame;

	private synchronized Frame getFrame()
	{
		// The first Frame found is cached for later calls.
		if (fOurFrame != null)
			return fOurFrame;

		for (Component p = this; p != null; p = p.getParent())  {
			if (p instanceof Frame)  {
				fOurFrame = (Frame)p;
				return fOurFrame;
			}
		}

		// Reached when no ancestor is a Frame, for example before the panel is placed in a window.
		throw new Error("Couldn't find frame ?!?");
	}
}
