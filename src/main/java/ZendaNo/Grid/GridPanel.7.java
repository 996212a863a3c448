package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.BitSet;

public class GridPanel extends Panel
   implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable
{

	/*----------------------------------------------------------------------*
    	* DATA MEMBERS
    	*----------------------------------------------------------------------*/

	/** Holds members of Adjustable for scroll bars */
	transient Adjustable fVSB = null;
	transient Adjustable fHSB = null;

	/** Data dimensions */
	private Dimension fGridExtent;
	private Point fScrollOffset;
	private Rectangle fGridRect = null;

	// default row height, also the minimum height when resizing a row
	int fDefaultRowHeight = 0;

	// # of rows/cols in the grid
	private int fNumRows = 0;
	private int fNumCols = 0;

	// vector for minimum width of columns
	private RunVector fMinColWidths = null;

	// Holds the selection mode flags
	private int fFlags = 0;

	// inset (inside border), in pixels
	private int fInset = 0;

	// scroll amount for specified scrollbar (0 is page scroll, positive numbers
	// give absolute value to set for scrollbar)
	private transient int fHScrollAmount = 0;
	private transient int fVScrollAmount = 0;

	// offscreen buffered image
	private transient Image fOffscreen = null;

	// column to sort on (for column headers), and that last column sort occured on
	private transient int fSortColumn = 0;
	private transient int fSortOrder = 1;

	// points which describe the last clicked cell, current edit-cell, anchor cell, and
	// the current end point of a range selection (anchor to next)
	private transient Point fLastClickedCell = null;
	private transient Point fOldPoint = null;
	private transient Point fEditCell = null;
	private transient Point fAnchorCell = null;
	private transient Point fNextCell = null;

	// column which is being resized (0 if no resize in progress)
	private transient int fResizingColumn = 0;

	// row which is being resized (0 if no resize in progress)
	private transient int fResizingRow = 0;

	// stored header which is being resized (0 if none). 1 if vert, 2 if
	// horiz.
	private transient int fResizingHeader = 0;

	// current cursor, used to optimize cursor setting
	private transient Cursor fCursor = null;

	// offset between the mouse position and the edge being resized, used to
	// keep the resizing line in sync with the mouse while dragging.
	private transient int fOffset = 0;


	public void doSetCursor(MouseEvent e)
	{
		Cursor c = getDefaultCursor();

		Rectangle cr = getColHeaderRect();
		int amt = 0;
		if (fHSB != null)
			amt = -fScrollOffset.x;
		// The header hit area is widened by the horizontal scroll amount plus 3 pixels, and
		// clipped to the panel width.
		cr.width = Math.min(getSize().width - cr.x, cr.width + amt + 3);
		if (getResizeColHeaders())
		{
			// With a 20-pixel header at y=0, height becomes 23, so the 5-pixel grab band below
			// spans y=18..23, straddling the edge.
			cr.height += 3;
		}
		Rectangle rh = getRowHeaderRect();
		amt = 0;
		if (fVSB != null)
			amt = -fScrollOffset.y;
		rh.height = Math.min(getSize().height - rh.y, rh.height + amt + 3);
		if (getResizeRowHeaders())
		{
			rh.width += 3;
		}

		if (cr.contains(e.getX(),e.getY()))
		{
			if (getResizeColHeaders() && e.getY() >= cr.y + cr.height - 5 && e.getY() <= cr.y + cr.height)
			{
				c = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			}
			else
			{
				// see if the mouse is on a column resize line
				int col = getColEdge(e.getX(),e.getY());

				// An edge at column 0 within the row header width is the row header's own right
				// edge, so it resizes the header.
				if ( col > 0 && canResizeCol(col) || (getResizeRowHeaders() && col == 0 && e.getX() <= rh.x + rh.width ) )
				{
					c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
				}
			}
		}
		// see if the mouse is on a row resize line
		else if (rh.contains(e.getX(),e.getY()) )
		{
			if (getResizeRowHeaders() && e.getX() >= rh.x + rh.width - 5 && e.getX() <= rh.x + rh.width)
			{
				c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);;
			}
			else
			{
				int row = getRowEdge(e.getX(),e.getY());

				// An edge at row 0 above the header bottom is the column header's own bottom edge.
				if ( ( row > 0 && canResizeRow()) || (getResizeColHeaders() && row == 0 && e.getY() <= cr.y + cr.height) )
				{
					c = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
				}
			}
		}
		// The frame cursor is set only when the choice changes, so mouse moves don't reset it each
		// time.
		if (c != fCursor)
		{
			getFrame().setCursor(c);
			fCursor = c;
		}
	}

	private boolean doMouseDrag(MouseEvent e, int xpos, int ypos)
	{
		// in the middle of entering data into cell
		if (fEditCell != null)
		{
			return true;
		}
		else
		{
			if (fResizingColumn != 0)
			{
				// get rectangle of column
				Rectangle r = getColHeaderRect(fResizingColumn);
				int amt = 0;
				if (fHSB != null)
				{
					amt = -fScrollOffset.x;
					if (amt != 0)
						r.translate(amt, 0);
				}
				// The line can't go left of the column's left edge less the grab offset, which
				// keeps the width on release at zero or more. It also stays 2 pixels inside the
				// panel.
				int newXPos = Math.min(Math.max(xpos,r.x - fOffset),getSize().width - 2);
				if (newXPos != fOldPoint.x)
				{
					// erase the old resize line, then draw the new one
					drawColResizer(fOldPoint.x, fOldPoint.y);
					// Redrawing at the old spot must come first, since the same call both erases
					// and draws the line.
					drawColResizer(newXPos, ypos);
					fOldPoint.x = newXPos;
					fOldPoint.y = ypos;
				}
				return true;
			}
			else if (fResizingRow != 0)
			{
				// get rectangle of row
				Rectangle r = getRowHeaderRect(fResizingRow);

				int amt = 0;
				if (fVSB != null)
				{
					amt = -fScrollOffset.y;
				}
				if (amt != 0)
					r.translate(0, amt);
				int newYPos = Math.min(Math.max(ypos, r.y - fOffset), getSize().height - 2);
				if (newYPos != fOldPoint.y)
				{
					// erase the old resize line, then draw the new one
					drawRowResizer(fOldPoint.x, fOldPoint.y);
					drawRowResizer(xpos, newYPos);
					fOldPoint.x = xpos;
					fOldPoint.y = newYPos;
				}
				return true;
			}
			else if (fResizingHeader != 0)
			{
				// 2 means the column header height is being dragged (a horizontal line), and 1
				// means the row header width (a vertical line).
				if (fResizingHeader == 2)
				{
					int y = Math.min(Math.max(ypos, fOffset), getSize().height - 2);
					if (y != fOldPoint.y)
					{
						drawRowResizer(fOldPoint.x, fOldPoint.y);
						drawRowResizer(xpos, y);
						fOldPoint.x = xpos;
						fOldPoint.y = y;
					}
				}
				else if (fResizingHeader == 1)
				{
					int x = Math.min(Math.max(xpos, fOffset), getSize().width - 2);
					if (x != fOldPoint.x)
					{
						drawColResizer(fOldPoint.x, fOldPoint.y);
						drawColResizer(x, ypos);
						fOldPoint.x = x;
						fOldPoint.y = ypos;
					}
				}
				return true;
			}
			else if (canDragSelect() && getVisRect(hasColHeader(), hasRowHeader()).contains(xpos, ypos) && fAnchorCell != null &&
				(fEditCell == null || fAnchorCell.x != fEditCell.x || fAnchorCell.y != fEditCell.y))
			{
				// dragging away from the cell being edited ends the edit
				if ( (fAnchorCell.x != 0 || fAnchorCell.y != 0) && fEditCell != null && (fAnchorCell.x != fEditCell.x || fAnchorCell.y != fEditCell.y))
				{
					// If the edit can't be ended, the drag is refused and the edit stays open.
					if (!endEdit(true))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				// An anchor with both coordinates set is a cell selection. x=0 marks a row
				// selection and y=0 a column selection, matching what handleMouseDown stores.
				if (fAnchorCell.x != 0 && fAnchorCell.y != 0)
				{
					Point p = xyToCell(xpos,ypos);
					if (p.x == 0 || p.y == 0 )
						return false;

					if (multipleSelection())
					{
						if (fNextCell == null || !fNextCell.equals(p))
						{
							fNextCell = p;
							// The range is passed as its top-left and bottom-right corners,
							// whichever way the drag went.
							selectRange(new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x),
									(fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y)),
									new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),
									(fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y)), e.isControlDown(), true);
						}
					}
					else
					{
						if (!fAnchorCell.equals(p))
						{
							deselectCell(fAnchorCell.x, fAnchorCell.y, true);
							selectCell(p.x, p.y, true);
							fAnchorCell = p;
						}
					}
					return true;
				}
				else if (fAnchorCell.y != 0 && fAnchorCell.x == 0)
				{
					// row selection only
					Point p = new Point(0, yToRow(ypos));
					if (p.y == 0)
						return false;

					if (multipleSelection())
					{
						if (fNextCell == null || fNextCell.y != p.y)
						{
							fNextCell = p;

							Point p1 = new Point(1,(fAnchorCell.y > fNextCell.y ? fNextCell.y : fAnchorCell.y));
							Point p2 = new Point(fNumCols,(fAnchorCell.y > fNextCell.y ? fAnchorCell.y : fNextCell.y));
							selectRows(p1.y, p2.y, e.isControlDown(), true);

						}
					}
					else
					{
						if (fAnchorCell.y != p.y)
						{
							deselectRow(fAnchorCell.y, true);
							selectRow(p.y, true);
							fAnchorCell = p;
						}
					}
					return true;
				}
				else if (fAnchorCell.x != 0 && fAnchorCell.y == 0)
				{
					// column selection only
					Point p = new Point(xToCol(xpos),0);
					if (p.x == 0)
						return false;

					if (multipleSelection())
					{

						if (fNextCell == null || fNextCell.x != p.x)
						{
							fNextCell = p;

							Point p1 = new Point((fAnchorCell.x > fNextCell.x ? fNextCell.x : fAnchorCell.x),1);
							Point p2 = new Point((fAnchorCell.x > fNextCell.x ? fAnchorCell.x : fNextCell.x),fNumRows);
							selectCols(p1.x, p2.x, e.isControlDown(), true);

						}
					}
					else
					{
						if (fAnchorCell.x != p.x)
						{
							deselectCol(fAnchorCell.x, true);
							selectCol(p.x, true);
							fAnchorCell = p;
						}
					}
					return true;
				}
			}
			return true;
		}
	}

	private boolean doMouseRelease(MouseEvent e, int xpos, int ypos)
	{
		if (fResizingColumn != 0)
		{
			// get rectangle of column
			Rectangle r = getColHeaderRect(fResizingColumn);

			int amt = 0;
			if (fHSB != null)
			{
				amt = -fScrollOffset.x;
				if (amt != 0)
					r.translate(amt, 0);
			}
			// erase the resize line
			drawColResizer(fOldPoint.x, fOldPoint.y);

			// take minimum width into account for column
			int newWidth = Math.max(xpos + fOffset - r.x,fMinColWidths.getValue(fResizingColumn - 1));

			// see if multiple columns get set to same width
			int firstSelCol = getFirstSelectedCol();
			int lastSelCol = getLastSelectedCol();

			// if auto-resizing columns, only resize col under cursor
			if (isResizeMultiple() && !isAutoResizeColumns() && firstSelCol != 0 &&
					fResizingColumn >= firstSelCol && fResizingColumn <= lastSelCol)
			{
				for (int col = firstSelCol; col <= lastSelCol; col++)
				{
					if (isColSelected(col))
					{
						setColWidth(col, newWidth, false, false);
						// One event is sent for each column actually resized.
						processGridEvent(new GridEvent(this, 1008, e.getModifiers(), col, 0));
					}
				}
				redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();
			}
			else
			{
				// only set col to new width
				setColWidth(fResizingColumn, newWidth, true,true);
				processGridEvent(new GridEvent(this, 1008, e.getModifiers(), fResizingColumn, 0));
			}
			fResizingColumn = 0;
			fOffset = 0;
			doSetCursor(e);
			return true;
		}
		else if (fResizingRow != 0)
		{
			// get rectangle of row
			Rectangle r = getRowHeaderRect(fResizingRow);

			int amt = 0;
			if (fVSB != null)
			{
				amt = -fScrollOffset.y;
				if (amt != 0)
					r.translate(0, amt);
			}
			// erase the resize line
			drawRowResizer(fOldPoint.x, fOldPoint.y);
			// take minimum height into account for row
			int newHeight = Math.max(ypos + fOffset - r.y,fDefaultRowHeight);

			// see if multiple rows get set to same height
			int firstSelRow = getFirstSelectedRow();
			int lastSelRow = getLastSelectedRow();

			// if rows are resized one at a time, only set row under cursor
			if (isResizeMultiple()&& firstSelRow != 0 && fResizingRow >= firstSelRow &&
					fResizingRow <= lastSelRow)
			{

				for (int row = firstSelRow; row <= lastSelRow; row++)
				{
					if (isRowSelected(row))
					{
						setRowHeight(row, newHeight, false, false);
						processGridEvent(new GridEvent(this, 1007, e.getModifiers(), 0, row));
					}
				}
				redoScrollbars(getSize().width, getSize().height);
				adjustScrollBars(fGridRect.width, fGridRect.height);
				repaint();
			}
			else
			{
				// only set row to new height
				setRowHeight(fResizingRow,newHeight,true,true);
				processGridEvent(new GridEvent(this, 1007, e.getModifiers(), 0, fResizingRow));
			}
			fResizingRow = 0;
			fOffset = 0;
			doSetCursor(e);
			return true;
		}
		else if (fResizingHeader != 0)
		{
			if (fResizingHeader == 1)
			{
				drawColResizer(fOldPoint.x, fOldPoint.y);
				// Header sizes never go below 10 pixels.
				setRowHeaderWidth(Math.max(xpos + fOffset,10));
			}
			else if (fResizingHeader == 2)
			{
				drawRowResizer(fOldPoint.x, fOldPoint.y);
				setColHeaderHeight(Math.max(ypos + fOffset,10));
			}
			fResizingHeader = 0;
			fOffset = 0;
			doSetCursor(e);
			return true;
		}
		else
		{
			// see if this is a single-click edit
			int column = xToCol(e.getX());
			int row = yToRow(e.getY());

			if (column > 0 && row > 0 && isSingleClickEditing())
			{
				// allow editing only if one cell has focus
				Point sp = getFirstSelectedCell();
				// Single-click editing only applies when exactly one cell is selected.
				if ( (sp.equals(getLastSelectedCell())))
				{
					if (canEditCell(column,row))
					{
						if (handleEditClick(e, column, row))
							return true;
					}
				}
			}

			if (column > 0 && row == 0)
			{
				// handle column sorts
				if (getSortEnable(column))
				{
					// A sort happens only if the press recorded this same header in
					// fLastClickedCell. The same column flips the order; a new column starts at 1.
					if (fLastClickedCell.x == column && fLastClickedCell.y == row)
					{
						int order = 1;
						if (column == fSortColumn)
						{
							order = fSortOrder * -1;
						}
						setSortColumn(column, true, order);

						// send an action specifying column which was sorted on
						processGridEvent(new GridEvent(this, 1009, e.getModifiers(), column, 0));
					}
				}
			}
			// see if click is within the grid extent
			int hspan = getRowHeaderWidth() + fGridExtent.width;
			int vspan = getColHeaderHeight() + fGridExtent.height;
			if (e.getX() + fScrollOffset.x <= hspan && e.getY() + fScrollOffset.y <= vspan)
			{
				// notify GridEventListeners that an action was done
				// on a cell within the grid
				processGridEvent(new GridEvent(this, 1003,
						e.getModifiers(), column, row));
			}
			else if (fNextCell != null)
			{
				// otherwise report the last cell reached by a drag selection
				processGridEvent(new GridEvent(this, 1003,
						e.getModifiers(), fNextCell.x, fNextCell.y));
			}
				
			if (fAnchorCell != null)
			{
				// Clearing the anchor ends any drag selection, so later drags don't extend it.
				fAnchorCell = null;
				fNextCell = null;
			}
			return false;
		}
	}

	/**
	 * Notification that grid has been clicked
	 * @param e
	 */
	public boolean handleMouseDown(MouseEvent e)
	{
		int column = xToCol(e.getX());
		int row = yToRow(e.getY());

		// don't allow selection if table is empty
		if ((fFlags & 7) != 0 && fNumRows > 0 && fNumCols > 0)
		{
			BitSet oldSel = null;

			// Cells are tested first, so a click in the cell area with bit 1 set never becomes a
			// row or column selection.
			if ((fFlags & 1) != 0 &&
				getVisRect(false, false).contains(e.getX(), e.getY()) &&
				row != 0 && column != 0)
			{
				// select cell
				if (fEditCell != null)
				{
					if (column == fEditCell.x && row == fEditCell.y)
						return false;	// so that cell doesn't deselect itself

					// end edit mode and return if the end turned out to be bad
					if (!endEdit(true))
						return false;
				}
				// save old selection, deselect if appropriate, then
				// select new cell
				oldSel = getVisSelection();

				// if control key is not pressed, deselect all
				if (!multipleSelection() || !e.isControlDown())
				{
					deselectAll(false, false);
				}

				// don't set fAnchorCell if shift is being held down for
				// multi-row selections
				if (multipleSelection() && e.isShiftDown() &&
					fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
				{
					fAnchorCell = new Point(fLastClickedCell.x, fLastClickedCell.y);
				}
				else
				{
					fAnchorCell = new Point(column,row);
				}

				doSelectCell(column,row,e);
			}
			else if ((fFlags & 2) != 0 &&
				(getRowHeaderRect().contains(e.getX(), e.getY()) ||
				getVisRect(false, false).contains(e.getX(), e.getY())) &&
				row != 0)
			{
				// select row
				if (fEditCell != null)
				{
					if (column == fEditCell.x && row == fEditCell.y)
						return false;
					// end edit mode and return if the end turned out to be bad
					if (!endEdit(true))
						return false;
				}
				// save old selection, deselect if appropriate, then
				// select new row
				oldSel = getVisSelection();
				// if control key is not pressed, deselect all
				if (!multipleSelection() || !e.isControlDown())
				{
					deselectAll(false, false);
				}

				// don't set fAnchorCell if shift is being held down for
				// multi-row selections
				if (multipleSelection() && e.isShiftDown() &&
					fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
				{
					fAnchorCell = new Point(0,
							fLastClickedCell.y);
				}
				else
				{
					fAnchorCell = new Point(0,row);
				}

				doSelectRow(row,e);
			}
			else if (column != 0 &&
				(getColHeaderRect().contains(e.getX(), e.getY()) ||
				((fFlags & 4) != 0 &&
				getVisRect(false, false).contains(e.getX(), e.getY()))))
			{
				// select column
				if (fEditCell != null)
				{
					if (column == fEditCell.x && row == fEditCell.y)
						return false;
					// end edit mode and return if the end turned out to be bad
					if (!endEdit(true))
						return false;
				}
				// save old selection, deselect if appropriate, then
				// select new column (or do nothing if sortable)
				oldSel = getVisSelection();

				// if sorting is enabled, do not select/deselect columns;
				// remember the clicked column for sorting on release
				if (getSortEnable(column))
				{
					fLastClickedCell.x = column;
					fLastClickedCell.y = 0;
				}
				else if ((fFlags & 4) != 0)
				{
					if (!multipleSelection() || !e.isControlDown())
					{
						deselectAll(false, false);
					}
					// don't set fAnchorCell if shift is being held down for
					// multi-column selections
					if (multipleSelection() && e.isShiftDown() &&
						fLastClickedCell.x != 0 && fLastClickedCell.y != 0)
					{
						fAnchorCell = new Point(fLastClickedCell.x, 0);
					}
					else
					{
						fAnchorCell = new Point(column,0);
					}

					doSelectCol(column,e);
				}
			}
			else if (multipleSelection() &&
					 getSelectAllRect().contains(e.getX(), e.getY()) )
			{
				// end edit mode and return if the end turned out to be bad
				if (fEditCell != null && !endEdit(true))
					return false;

				// save old selection, then select all
				oldSel = getVisSelection();
				selectAll(false);
			}

			// If no branch matched, the old and new selections are equal and nothing is
			// highlighted.
			if (oldSel == null)
				oldSel = getVisSelection();

			// highlight changed selections
			BitSet newSel = getVisSelection();
			BitSet diff = (BitSet)oldSel.clone();
			diff.xor(newSel);
			highlightSelection(diff);
		}
		if (column > 0 || row > 0)
		{
			handleCellClick(e, column, row);
		}
		return true;

	}

	/**
	 * Gets the display text from a string field
	 * @param text The complete field text
	 * @return The display text part of the field
	 */
	private String getDisplayText(String text)
	{
		// Text before the first '<' is shown. "Home<abc>" displays as "Home"; text with no '<' is
		// returned whole.
		int i = text.indexOf('<');

		if (i >= 0)
		{
			return text.substring(0, i);
		}
		return text;
	}
	
	/**
	 * Gets the underlying URL text from a string field
	 * @param text The complete field text
	 * @return The underlying URL part of the field
	 */
	private String getURLText(String text)
	{
		int i = text.indexOf('<');
		int j = text.indexOf('>');
		// Returns what lies between the first '<' and the first '>' ("Home<abc>" gives "abc"). If
		// '>' is missing or comes first, the whole text is returned.
		if (i >= 0 && j > i)
			return text.substring(i + 1, j);
		else
			return text;
	}
	
	/**
	 * Returns current value of the vertical scrollbar
	 */
	protected int getVScrollbarValue()
	{
		// Callers must only use this when a vertical scrollbar exists.
		return fVSB.getValue();
	}

	/**
	 * Positions the vertical scrollbar at a specific value
	 */
	protected void vScrollTo(int newPosition)
	{
		fVSB.setValue(newPosition);
		// The offset and drawing follow the new value only through doVScroll.
		doVScroll();
	}

	/**
	 * Returns current value of the horizontal scrollbar
	 */
	protected int getHScrollbarValue()
	{
		return fHSB.getValue();
	}

	/**
	 * Positions the horizontal scrollbar at a specific value.
	 */
	protected void hScrollTo(int newPosition)
	{
		fHSB.setValue(newPosition);
		// The offset and drawing follow the new value only through doHScroll.
		doHScroll();
	}
	
	protected void doVScroll()
	{
		Point steps = new Point(0, 0);
	
		Graphics g = getGraphics();
	
		// get current visible rectangle
		Rectangle r = getVisRect(false, true);
		Rectangle copyRect = new Rectangle(r);
		Rectangle redrawRect = new Rectangle(r);
		int newPosition = 0;
	
		if (fVScrollAmount > 0)
		{
			newPosition = fVSB.getValue();
		}
		else
		{
			// In page mode the bar value counts rows, and getRowHeights turns it into a pixel
			// offset. The result is capped so the last row stops at the bottom edge. With a
			// positive fVScrollAmount the bar value is already the pixel offset.
			newPosition = Math.min(getRowHeights(1, fVSB.getValue()), fGridExtent.height - r.height + 1);
		}
		if (fScrollOffset.y != newPosition)
		{
			// steps.y is old offset minus new offset, so it is negative when scrolling down. For
			// example, with r.y=20, r.height=100 and a move from 0 to 30, steps.y=-30. The copy
			// source is y=50, height 70, and the strip to redraw is y=90, height 30.
			steps.y = fScrollOffset.y - newPosition;
	
			// figure out what part to copy, and what part to redraw
			if (steps.y < 1)
			{
				copyRect.y -= steps.y;
				copyRect.height += steps.y;
				redrawRect.y = r.y + copyRect.height;
				redrawRect.height = r.height - copyRect.height;
			}
			else
			{
				// Scrolling up keeps copyRect.y. The top steps.y pixels are redrawn and the rest
				// is copied down.
				copyRect.height -= steps.y;
				redrawRect.height = r.height - copyRect.height;
			}
			fScrollOffset.y = newPosition;
		}
		if (steps.y != 0)
		{
			// don't scroll anything that's not copyable
			if (Math.abs(steps.y) <= r.height)
			{
				prepareOffScreen(redrawRect, copyRect, steps);
	
				// draw to the screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);
				g.drawImage(fOffscreen, fInset, fInset, null);
			}
			else
			{
				prepareOffScreen(r, null, steps);
	
				// draw to the screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);
				g.drawImage(fOffscreen, fInset, fInset, null);
			}
			// Page increments depend on which rows are now at the top, so they are recomputed only
			// in page mode.
			if (fVScrollAmount == 0)
			{
				// figure out page increments
				setVPageIncrement();
			}
		}
		// The Graphics from getGraphics is released on every path, including when nothing moved.
		g.dispose();
		g = null;
	}

	
	protected void doHScroll()
	{
		Point steps = new Point(0, 0);
	
		Graphics g = getGraphics();
	
		// get current visible rectangle
		Rectangle r = getVisRect(true, false);
		Rectangle copyRect = new Rectangle(r);
		Rectangle redrawRect = new Rectangle(r);
		int newPosition = 0;
	
		if (fHScrollAmount > 0)
		{
			newPosition = fHSB.getValue();
		}
		else
		{
			// Same as doVScroll with columns: bar value converted to pixels and capped at extent
			// minus visible width plus one.
			newPosition = Math.min(getColWidths(1, fHSB.getValue()), fGridExtent.width - r.width + 1);
		}
		if (fScrollOffset.x != newPosition)
		{
			// steps.x is negative when scrolling right. The copy source shifts right and the strip
			// at the right edge is redrawn.
			steps.x = fScrollOffset.x - newPosition;
	
			// figure out what part to copy, and what part to redraw
			if (steps.x < 1)
			{
				copyRect.x -= steps.x;
				copyRect.width += steps.x;
				redrawRect.x = r.x + copyRect.width;
				redrawRect.width = r.width - copyRect.width;
			}
			else
			{
				copyRect.width -= steps.x;
				redrawRect.width = r.width - copyRect.width;
			}
			fScrollOffset.x = newPosition;
		}
		if (steps.x != 0)
		{
			// don't scroll anything that's not copyable
			if (Math.abs(steps.x) <= r.width)
			{
				prepareOffScreen(redrawRect, copyRect, steps);
	
				// draw to the screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);
				g.drawImage(fOffscreen, fInset, fInset, null);
			}
			else
			{
				prepareOffScreen(r, null, steps);
	
				// draw to the screen
				g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);
				g.drawImage(fOffscreen, fInset, fInset, null);
			}
		}
		g.dispose();
		g = null;
	}
	
}
