package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable
{
	// properties
	private Dimension		fGridExtent;
	private Rectangle		fGridRect	=	null;

	private	Point			fScrollOffset;
	private int				fVScrollbarDisplayPolicy;
	private int				fHScrollbarDisplayPolicy;
	
	int						fDefaultRowHeight	=	0;
	private Point			fCellInset;
	private int				fNumRows		=	0;
	private int				fNumCols		=	0;
	private Rectangle		fSelBounds		=	null;
	private GridAttributes	fGridAttributes =	null;
	private GridAttributes	fHeaderAttributes = null;
	private AttributesMatrix	fCellAttributes = null;
	private Scrollbar		fVScrollbar		=	null;
	private Scrollbar		fHScrollbar		=	null;
	private int				fInset			=	0;
	private static String	fVersion		=	null;

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		// Restores the non-transient fields first, so init() and the steps below see the
		// deserialized sizes, attributes and scrollbars.
		s.defaultReadObject();
		
		init();
		
		if (fGridAttributes != null)
		{
			// Attributes keep a back-reference to this panel and metrics derived from their font;
			// both are rebuilt against the deserialized panel.
			fGridAttributes.fComponent = this;
			if (fGridAttributes.fFont != null)
				fGridAttributes.fFontMetrics = getFontMetrics(fGridAttributes.fFont);
			else
				fGridAttributes.fFontMetrics = null;
		}
		
		if (fHeaderAttributes != null)
		{
			fHeaderAttributes.fComponent = this;
			if (fHeaderAttributes.fFont != null)
				fHeaderAttributes.fFontMetrics = getFontMetrics(fHeaderAttributes.fFont);
			else
				fHeaderAttributes.fFontMetrics = null;
		}
		
		// fVSB and fHSB are transient, so they are rebuilt here: the real scrollbar when one
		// exists, otherwise a GridSB, so neither is null afterwards.
		if (fVScrollbar == null)
			fVSB = new GridSB(Scrollbar.VERTICAL);
		else
			fVSB = fVScrollbar;

		if (fHScrollbar == null)
			fHSB = new GridSB(Scrollbar.HORIZONTAL);
		else
			fHSB = fHScrollbar;
	}

	private final GridAttributes cellAttributes(int col, int row)
	{
		// An empty matrix means no per-cell attributes, and null is returned without a lookup.
		if (fCellAttributes.size() > 0)
			return	(GridAttributes)fCellAttributes.get(col, row);
		return null;
	}
	
	// selection bookkeeping
	private void clearSelBounds()
	{
		fSelBounds.setBounds(0, 0, 0, 0);
	}

	private void setSelBounds(int x, int y, int w, int h)
	{
		fSelBounds.setBounds(x, y, w, h);
	}

	private void addSelBounds(int x, int y, int w, int h)
	{
		// An all-zero rectangle marks "no selection"; the first add replaces it, because a union
		// with it would stretch the box out to the origin.
		if (	fSelBounds.x == 0 &&
				fSelBounds.y == 0 &&
				fSelBounds.width == 0 &&
				fSelBounds.height == 0)
			fSelBounds.setBounds(x, y, w, h);
		else
			fSelBounds = fSelBounds.union(new Rectangle(x, y, w, h));
	}

	private void addSelBounds(int col, int row)
	{
		if (	fSelBounds.x == 0 &&
				fSelBounds.y == 0 &&
				fSelBounds.width == 0 &&
				fSelBounds.height == 0)
			fSelBounds.setBounds(col, row, 1, 1);
		else
			fSelBounds = fSelBounds.union(new Rectangle(col, row, 1, 1));
	}
	
	/**
	 * Shrinks r (or fSelBounds when null) to the tightest box around selected cells, trimming
	 * left, right, top, then bottom, each pass scanning only the range already narrowed. Example:
	 * r = (2,3,4,2), cols 2..5 and rows 3..4, with only cell (4,4) selected gives (4,4,1,1).
	 */
	private Rectangle recalcSelBounds(Rectangle r)
	{
		if (r == null)
			r = fSelBounds;
			
		int	left	=	r.x;
		int	top		=	r.y;
		int	right	=	r.x + r.width - 1;
		int	bottom	=	r.y + r.height - 1;
		boolean	found;
		
		for (int col = left; col <= right; col++)
		{
			found = false;
			for (int row = top; row <= bottom; row++)
				if (isCellSelected(col, row))
				{
					found = true;
					break;
				}
			if (found)
				break;
			left++;
		}
		for (int col = right; col >= left; col--)
		{
			found = false;
			for (int row = top; row <= bottom; row++)
				if (isCellSelected(col, row))
				{
					found = true;
					break;
				}
			if (found)
				break;
			right--;
		}
		for (int row = top; row <= bottom; row++)
		{
			found = false;
			for (int col = left; col <= right; col++)
				if (isCellSelected(col, row))
				{
					found = true;
					break;
				}
			if (found)
				break;
			top++;
		}
		for (int row = bottom; row >= top; row--)
		{
			found = false;
			for (int col = left; col <= right; col++)
				if (isCellSelected(col, row))
				{
					found = true;
					break;
				}
			if (found)
				break;
			bottom--;
		}
		
		// Nothing selected makes the bounds cross; the empty rectangle returned is the all-zero
		// "no selection" marker.
		if (left > right || top > bottom)
			return new Rectangle();
		else
			return new Rectangle(left, top, right - left + 1, bottom - top + 1);
	}
	
	private void remSelBounds(int col, int row)
	{
		// Removing the only selected cell clears the bounds directly; any other removal inside the
		// box rescans the current bounds.
		if (fSelBounds.contains(col, row))
		{
			if (fSelBounds.x == col &&
				fSelBounds.y == row &&
				fSelBounds.width == 1 &&
				fSelBounds.height == 1)
				fSelBounds.setBounds(0, 0, 0, 0);
			else
			{
				fSelBounds = recalcSelBounds(null);
			}
		}
	}
	private void remSelBounds(int x, int y, int w, int h)
	{
		// Only the top-left corner of the removed block is tested against the bounds.
		if (fSelBounds.contains(x, y))
		{
			if (fSelBounds.x == x &&
				fSelBounds.y == y &&
				fSelBounds.width == w &&
				fSelBounds.height == h)
				fSelBounds.setBounds(0, 0, 0, 0);
			else
			{
				fSelBounds = recalcSelBounds(null);
			}
		}
	}

	// scrollbar methods
	private void addHScrollbar()
	{
		// A display policy of 2 keeps the bar from being created.
		if (fHScrollbar == null && fHScrollbarDisplayPolicy != 2)
		{
			fHScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
			add(fHScrollbar);
			fHScrollbar.addAdjustmentListener(this);
		}
	}
	
	private void removeHScrollbar()
	{
		if (fHScrollbar != null)
		{
			// The field is nulled after detaching, so a later add creates a fresh bar.
			fHScrollbar.removeAdjustmentListener(this);
			remove(fHScrollbar);
			fHScrollbar = null;
		}
	}
	
	private void addVScrollbar()
	{
		if (fVScrollbar == null && fVScrollbarDisplayPolicy != 2)
		{
			fVScrollbar = new Scrollbar(Scrollbar.VERTICAL);
			add(fVScrollbar);
			fVScrollbar.addAdjustmentListener(this);
		}
	}
	
	private void removeVScrollbar()
	{
		if (fVScrollbar != null)
		{
			fVScrollbar.removeAdjustmentListener(this);
			remove(fVScrollbar);
			fVScrollbar = null;
		}
	}
	
	private transient int	fHScrollAmount		=	0;
	private transient int	fVScrollAmount		=	0;

	private transient Image				fOffscreen			=	null;
	private transient Image				fOffscreen2			=	null;
	private transient boolean			fPartialRow			=	false;
	private transient boolean			fPartialCol			=	false;
	private transient Point				fOldPoint			=	null;
	private transient Point				fEditCell			=	null;
	private transient int				fResizingColumn		=	0;
	private transient int				fResizingRow		=	0;
	private transient int				fResizingHeader		=	0; // 1 == row header width, 2 == col header height, 0 == none
	private transient int				fOffset				=	0;
	
	transient Adjustable				fVSB				=	null;
	transient Adjustable				fHSB				=	null;
	
    // drawing stuff
    private final void drawColResizer(int x, int y)
    {
        Rectangle r = getVisRect(true, false);
        r.x = x + fOffset;
        r.width = 2;
        Graphics g = getGraphics();
        // XOR drawing lets the same call erase the bar when repeated at the same spot; fOffset
        // keeps the 2-pixel bar on the real edge rather than under the pointer.
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setPaintMode();
        g.dispose();
		g = null;
    }
            
    private final void drawRowResizer(int x, int y)
    {
        Rectangle r = getVisRect(false, true);
        r.y = y + fOffset;
        r.height= 2;
        Graphics g = getGraphics();
        g.setXORMode(Color.white);
        g.setColor(Color.gray);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setPaintMode();
        g.dispose();
		g = null;
    }
            
	private synchronized void updateRect(Graphics g, Rectangle clip)
	{
		if (fGridRect.width > 0 && fGridRect.height > 0)
		{
			Rectangle r = new Rectangle(fGridRect.x - 1,
				fGridRect.y - 1, fGridRect.width + 1,
				fGridRect.height + 1);
			// The buffer spans from the origin to the far edge of fGridRect, so it is drawn at
			// fInset; a size change forces a full repaint of r, which reaches one pixel above and
			// left of the grid.
			if (fOffscreen == null || fGridRect.x + fGridRect.width !=
					fOffscreen.getWidth(this) ||
					fGridRect.y + fGridRect.height !=
					fOffscreen.getHeight(this))
			{
                                // The second buffer is created only when fVersion compares at or
                                // above "1.2".
                                boolean	hasOffscreen2 = (fVersion.compareTo("1.2") >= 0);
				fOffscreen = createImage(fGridRect.x + fGridRect.width,
					fGridRect.y + fGridRect.height);
				Graphics offscreenGraphics = fOffscreen.getGraphics();
				doPaint(offscreenGraphics, r);
				offscreenGraphics.dispose();
				offscreenGraphics = null;
                                if (hasOffscreen2)
                                    fOffscreen2 = createImage(
					fGridRect.x + fGridRect.width,
					fGridRect.y + fGridRect.height);
			}
			else
			{
				// buffer has the right size: repaint only the clip into it
				Graphics offscreenGraphics = fOffscreen.getGraphics();
				doPaint(offscreenGraphics, clip);
				offscreenGraphics.dispose();
				offscreenGraphics = null;
			}
			g.setClip(fGridRect.x, fGridRect.y,
				fGridRect.width, fGridRect.height);
			g.drawImage(fOffscreen, fInset, fInset, null);
		}
	}

	private final synchronized void prepareOffScreen(Rectangle r,
		Rectangle r2, Point p)
	{
        		// With p null this only makes sure the buffer has the grid's size.
        		boolean	hasOffscreen2 = (fVersion.compareTo("1.2") >= 0);
		
		if (fOffscreen == null || fGridRect.x + fGridRect.width !=
			fOffscreen.getWidth(this) ||
			fGridRect.y + fGridRect.height !=
			fOffscreen.getHeight(this))
		{
			fOffscreen = createImage(fGridRect.x + fGridRect.width,
				fGridRect.y + fGridRect.height);
			Graphics offscreenGraphics = fOffscreen.getGraphics();
			doPaint(offscreenGraphics, r);
			offscreenGraphics.dispose();
			offscreenGraphics = null;
			if (hasOffscreen2)
				fOffscreen2 = createImage(
				fGridRect.x + fGridRect.width,
				fGridRect.y + fGridRect.height);
		}
		
		if (p != null)
		{
			Graphics g;
			// Copies the whole buffer into the second one, shifts r2 by p there, repaints r, then
			// swaps. Example: r2 = (10,20,100,50), p = (0,-16) moves that block up 16 pixels and r
			// repaints the uncovered strip. Without a second buffer copyArea shifts in place.
			if (hasOffscreen2 && r2 != null)
				g = fOffscreen2.getGraphics();
			else
				g = fOffscreen.getGraphics();
			
			// move the area r2 by p, then repaint r
			if (r2 != null)
			{
				if (hasOffscreen2)
				{
					g.drawImage(fOffscreen, 0, 0, null);
					g.drawImage(fOffscreen,
						r2.x + p.x, r2.y + p.y,
						r2.x + r2.width + p.x,
						r2.y + r2.height + p.y,
						r2.x,
						r2.y,
						r2.x + r2.width,
						r2.y + r2.height, null);
				}
				else
					g.copyArea(r2.x, r2.y, r2.width, r2.height,
						p.x, p.y);
			}
			doPaint(g, r);
			g.dispose();
			g = null;
			if (hasOffscreen2 && r2 != null)
				// swap images so the newly drawn buffer becomes fOffscreen
			{
				Image offscreen3 = fOffscreen;
				fOffscreen = fOffscreen2;
				fOffscreen2 = offscreen3;
				offscreen3 = null;
			}
		}
	}
	
	private final void scrollCellVisible(Point p, boolean horizontal)
	{
		// if fHSB is scrolling by pixels:
		// if the cell goes past the right edge of the screen
		// if the difference between the edge and the column is
		//		greater than the amount the HSB is scrolling by, then
		//		scroll so the right edge of the cell is at the right edge
		// otherwise
		// 		scroll so the cell is at the left edge
		//
		// otherwise if the cell goes past the left edge of the screen
		//	scroll until it fits on the screen
		//
		// if fHSB is scrolling by columns:
		//
		// if the cell is to the left of the first visible column
		//	scroll until the cell appears at the left edge
		//
		// otherwise count off the columns that have to leave on the
		// left so the cell fits, and scroll by that number of columns
		//
		// the same for fVSB and rows
		if (horizontal && fHSB != null)
			if (fHScrollAmount > 0)
			{
				Rectangle r = getVisRect(false, false);
				Rectangle cell = getColHeaderRect(p.x);
				
				if (cell.x + cell.width > fScrollOffset.x + r.x + r.width)
				{
					if (r.width - cell.width > fHScrollAmount)
						fHSB.setValue(cell.x + cell.width - r.width);
					else
						fHSB.setValue(cell.x - r.x);
				}
				else
					if (cell.x < fScrollOffset.x + r.x)
						fHSB.setValue(cell.x - r.x);
				
				doHScroll();
			}
			else
			{
				// is the cell to the left?
				if (p.x - 1 <= fHSB.getValue())
				{
					// scroll until it's at the left edge of the window
					fHSB.setValue(p.x - 1);
					doHScroll();
				}
				else
				{
					Rectangle r = getVisRect(false, false);
					int firstCol = xToCol(r.x);
					// Column 0 stands for the last column.
					int destCol = (p.x != 0) ? p.x : fNumCols;
					int cropWidth = getColWidths(firstCol, destCol - firstCol + 1) - r.width;
					// do we have to scroll?
					if (cropWidth > 0)
					{
						int scrollAmt= 0;
						int	countWidth = 0;
		
						// Drops whole columns from the left until the overflow is covered.
						// Example: overflow 30 with widths 20 and 20 gives scrollAmt 2.
						while (countWidth < cropWidth)
							countWidth += getColWidths(firstCol + scrollAmt++, 1);

						// then scroll scrollAmt notches
						fHSB.setValue(fHSB.getValue() + scrollAmt);
						doHScroll();
					}
				}
			}
		else
			if (!horizontal && fVSB != null)
			{
				if (fVScrollAmount > 0)
				{
					Rectangle r = getVisRect(false, false);
					Rectangle cell = getRowHeaderRect(p.y);
					
					if (cell.y + cell.height > (fScrollOffset.y + r.y + r.height))
					{
						if (r.height - cell.height > fVScrollAmount)
							fVSB.setValue(cell.y + cell.height - (r.y + r.height));
						else
							fVSB.setValue(cell.y - r.y );
					}
					else
						if (cell.y < fScrollOffset.y + r.y)
							fVSB.setValue(cell.y - r.y);
					
					doVScroll();
				}
				else
				{
					// is the cell above the current row?
					if (p.y - 1 <= fVSB.getValue())
						fVSB.setValue(p.y - 1);
					else
						// the last visible row is cut off
						if (fPartialRow && p.y > fVSB.getValue() + fVSB.getBlockIncrement())
							fVSB.setValue(p.y - fVSB.getBlockIncrement());
						else
							if (p.y - 1 > fVSB.getValue() + fVSB.getBlockIncrement())
								fVSB.setValue(p.y - 1 - fVSB.getBlockIncrement());
					doVScroll();
				}
				
			}
	}
	
	private final boolean isCellVisible(Point p)
	{
		Rectangle r = getVisRect(false, false);
		int			firstRow;
		int			lastRow;
		int			firstCol;
		int			lastCol;
		
		firstRow = yToRow(r.y);
		lastRow = yToRow(r.y + r.height);
		// A row or column of 0 past the end of the grid is read as the last one.
		if (lastRow == 0)
			lastRow = fNumRows;
		firstCol = xToCol(r.x);
		lastCol = xToCol(r.x + r.width);
		if (lastCol == 0)
			lastCol = fNumCols;
		
		if (p.x >= firstCol && p.x <= lastCol &&
			p.y >= firstRow && p.y <= lastRow)
		{
			// a cut-off last row or column does not count as visible
			if (p.y == lastRow && fPartialRow || p.x == lastCol && fPartialCol)
				return false;
			return true;
		}
		return false;
	}

	private final boolean isColVisible(int col)
	{
		Rectangle r = getVisRect(false, false);
		Rectangle colRect = getColHeaderRect(col);
		// Both edges of the column must lie inside the scrolled view.
		if (colRect.x + colRect.width > fScrollOffset.x + r.width)
			return false;
		if (colRect.x < fScrollOffset.x + r.x)
			return false;
		return true;
	}
	
	private final synchronized int calcRowHeight(int rowAt)
	{
		int			result = fDefaultRowHeight;
		GridAttributes attr;
		int			nRows;
		String		txt;
		
		// 0x800: word wrap
		if (rowAt == 0)
		{
			attr = getColHeaderAttributes(0);
			for (int col = 1;
					col <= getNumCols();
					col++)
			{
				txt = getColHeaderText(col);
				if (!txt.equals("") && (attr.getJustification() & 0x800) != 0)
				{
					nRows = GridUtils.getNumLines(
							attr.getFontMetrics(), txt,
							getColWidth(col) - (fCellInset.x * 2));
					
					// Each extra line adds a default row height minus the doubled vertical inset.
					// Example: height 16, inset 2, three lines gives 48 - 8 = 40. The result is
					// never below fDefaultRowHeight.
					result = Math.max(result, nRows * fDefaultRowHeight -
						((nRows - 1) * (fCellInset.y * 2)));
				}
			}
			return result;
		}
		
		txt = getRowHeaderText(rowAt);
		attr = getRowHeaderAttributes(rowAt);
		if (!txt.equals("") && (attr.getJustification() & 0x800) != 0)
		{
			nRows = GridUtils.getNumLines(attr.getFontMetrics(),
					txt,
					getRowHeaderWidth() - (fCellInset.x * 2));
			result = Math.max(result, nRows * fDefaultRowHeight - ((nRows - 1) * (fCellInset.y * 2)));
		}
		for (int col = 1;
				col <= getNumCols();
				col++)
		{
			txt = getCellText(col, rowAt);
			attr = getCellAttributes(col, rowAt);
			if (!txt.equals("") && (attr.getJustification() & 0x800) != 0)
			{
				nRows = GridUtils.getNumLines(attr.getFontMetrics(),
						txt, getColWidth(col) - (fCellInset.x * 2));
				
				result = Math.max(result, nRows * fDefaultRowHeight -
					((nRows - 1) * (fCellInset.y * 2)));
			}
		}
		return result;
	}
	
	private boolean doMouseDown(MouseEvent e)
	{
		// The 3-pixel slack lets a click reach the grab zone of the last column or row edge.
		int	maxX = getRowHeaderWidth() + (fGridExtent.width - fScrollOffset.x) + 3;
		int	maxY = getColHeaderHeight() + (fGridExtent.height - fScrollOffset.y) + 3;
		
		// clicks past the end of the grid are ignored
		if (e.getX() <= maxX && e.getY() <= maxY)
		{
			Rectangle colHeader = getColHeaderRect();
			// The header band is stretched across the whole panel, and left by 3 pixels when row
			// headers resize, so the corner edge can be grabbed.
			colHeader.width = getSize().width;
			if (getResizeRowHeaders())
			{
				colHeader.x -= 3;
				colHeader.width += 3;
			}
			Rectangle rowHeader = getRowHeaderRect();
			rowHeader.height = getSize().height;
			if (getResizeColHeaders())
			{
				rowHeader.y -= 3;
				rowHeader.height += 3;
			}
			
			if (colHeader.contains(e.getX(), e.getY()))
			{
				// A pending edit is committed before any header action changes sizes.
				if (fEditCell != null)
					endEdit(validate(getEditorText(), fEditCell));
				
				// bottom edge of the column header: resize the header height
				if (getResizeColHeaders() &&
					e.getY() >= colHeader.y + colHeader.height - 3 &&
					e.getY() <= colHeader.y + colHeader.height)
				{
					fResizingHeader = 2;
					// fOffset keeps the gap between pointer and edge, so the drag follows the
					// edge, not the click point; fOldPoint must already exist.
					fOffset = colHeader.y + colHeader.height - e.getY();
					drawRowResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
				
				int col = getColEdge(e.getX(), e.getY());
				if (col > 0 && canResizeCol(col))
				{
					fResizingColumn = col;
					Rectangle r = getColHeaderRect(col);
					if (fHSB != null)
					{
						// Header rectangles are in grid coordinates; subtracting the scroll offset
						// gives screen coordinates comparable with the pointer.
						int dx = -fScrollOffset.x;
						if (dx != 0)
							r.translate(dx, 0);
					}
					fOffset = r.x + r.width - e.getX();
					drawColResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
				if (getResizeRowHeaders() && col == 0)
				{
					fResizingHeader = 1;
					fOffset = rowHeader.x + rowHeader.width - e.getX();
					drawColResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
			}
			else if (rowHeader.contains(e.getX(), e.getY()))
			{
				if (fEditCell != null)
					endEdit(validate(getEditorText(), fEditCell));
				
				// right edge of the row header: resize the header width
				if (getResizeRowHeaders() &&
					e.getX() >= rowHeader.x + rowHeader.width - 3 &&
					e.getX() <= rowHeader.x + rowHeader.width)
				{
					fResizingHeader = 1;
					fOffset = rowHeader.x + rowHeader.width - e.getX();
					drawColResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
				
				int row = getRowEdge(e.getX(), e.getY());
				if (row > 0 && canResizeRow())
				{
					fResizingRow = row;
					Rectangle r = getRowHeaderRect(row);
					int dy = 0;
					if (fVSB != null)
						dy = -fScrollOffset.y;
					if (dy != 0)
						r.translate(0, dy);
					fOffset = r.y + r.height - e.getY();
					drawRowResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
				if (getResizeColHeaders() && row == 0)
				{
					fResizingHeader = 2;
					fOffset = colHeader.y + colHeader.height - e.getY();
					drawRowResizer(e.getX(), e.getY());
					fOldPoint.x = e.getX();
					fOldPoint.y = e.getY();
					return true;
				}
			}
			
			// Only clicks inside the cell area, not on headers, reach cell handling.
			if (getVisRect(hasColHeader(), hasRowHeader()).contains(e.getX(), e.getY()))
				return handleMouseDown(e);
			return false;
		}
		return false;
	}
	
	private Cursor getDefaultCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}
}
