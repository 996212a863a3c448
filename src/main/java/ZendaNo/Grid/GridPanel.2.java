package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.URL;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * GridPanel.java Contains all of the "grid" to display a data cell.
 */
public class GridPanel extends Panel implements GridPanelInterface,
		AdjustmentListener, KeyListener, FocusListener, Serializable {
	private Rectangle fGridRect = null; // Area holding the cells

	int fDefaultRowHeight = 0;

	private int fNumRows = 0;

	private int fNumCols = 0;

	private int fRowHeaderWidth = 0;

	private int fColHeaderHeight = 0;

	private Vector fRowTags = null; // One tag per row

	private RunVector fSelections = null;

	private AttributesMatrix fCellAttributes = null;

	private int fFlags = 0;

	private int fInset = 0; // what we\'re inset from all the edges, to
	// accomodate the border
	private GridDataInterface fGridData = null;

	private static int fPlatform = 0; // current platform

	private transient int fHScrollbarHeight = 0; // Calculated with resize

	private transient int fVScrollbarWidth = 0; // Calculated with resize

	private transient Image fOffscreen = null; // Used for reducing flicker.

	// sortColumn
	private transient int fSortColumn = 0;

	// Some movable context
	private transient Point fLastClickedCell = null;

	private transient Point fEditCell = null; // Cell we\'re editing...

	// Event listener support.
	private transient Vector fGridListeners = null;

	private transient boolean fInPrint = false;

	transient boolean fInGridPrinter = false;

	transient Rectangle fPrintPageRect = null;

	transient Adjustable fVSB = null;

	transient Adjustable fHSB = null;

	/**
	 * Set the number of rows in the grid, and repaint.
	 * 
	 * @param pNumRows
	 *            new number of rows.
	 * @param pRepaint
	 *            true to repaint if showing.
	 * @param pScrollToTop
	 *            true if you want to scroll to the top.
	 * @see GridPanelInterface
	 */

	public void setNumRows(int pNumRows, boolean pRepaint, boolean pScrollToTop) {
		if (fGridData != null)
			fGridData.setNumRows(pNumRows);
		// The scroll position is reset before the row count changes, so the later scrollbar
		// adjustment starts from the minimum.
		if (pScrollToTop && fVSB != null)
			fVSB.setValue(fVSB.getMinimum());

		int oldNumRows = fNumRows; // Previous number.

		doSetNumRows(pNumRows);

		deselectAll(false);
		// The selection RunVector is sized to rows times columns, so it is thrown away and rebuilt
		// whenever the count changes. deselectAll runs first so the old selection is cleared while
		// it still matches the old size.
		fSelections = new RunVector(fNumRows * fNumCols, 0); // Reset selection
		recalcGridExtent(false, true);
		// A true result means the scrollbar layout changed, so the whole panel is repainted.
		// Otherwise only the grid area is redrawn.
		boolean redoScrollbars = redoScrollbars(getSize().width,
				getSize().height);
		adjustScrollBars(fGridRect.width, fGridRect.height);

		if (pRepaint && isShowing()) {
			// Get the maximum area.
			if (redoScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	// -------------------------------------------------
	/**
	 * Delete a column "col".
	 * 
	 * @param pCol
	 *            column to delete
	 */

	public void deleteCol(int pCol) {
		deleteCols(pCol, 1);
	}

	// -------------------------------------------------
	/**
	 * Delete a "length" columns starting at column"r".
	 * 
	 * @param pCol
	 *            starting column
	 * @param pLength
	 *            number of columns to delete
	 */

	public void deleteCols(int pCol, int pLength) {
		// Check we have something to do...
		if (pCol > 0 && pCol <= fNumCols && pLength > 0) {
			// Any open edit is committed while its cell coordinates are still valid, before
			// columns are removed.
			if (fEditCell != null) { // Finish any edits...
				endEdit(validate(getEditorText(), fEditCell));
			}
			// Clamp the count to the columns that exist. For example, with 5 columns, pCol 4 and
			// pLength 5, the count becomes 2.
			if (pCol + pLength - 1 > fNumCols) { // More than we have?
				pLength = fNumCols - pCol + 1;
			}
			// Delete it in the grid data if any...
			if (fGridData != null)
				fGridData.deleteCols(pCol, pLength);
			// Columns after the deleted range are only shifted when some remain. The loop goes
			// upward so each width is read before its slot is overwritten. For example, deleting 2
			// at column 2 of 6 copies 4 to 2, 5 to 3 and 6 to 4.
			if (pCol + pLength <= fNumCols) {
				for (int outCol = pCol + pLength; outCol <= fNumCols; outCol++)
					doSetColWidth(outCol - pLength, getColWidth(outCol), false,
							false, true);
				// Now tweak our CellCache...
				fCellAttributes.deleteCols(pCol, pLength);
			}
			// The count is reduced only after the widths have been moved, because getColWidth
			// still reads the trailing columns.
			doSetNumCols(fNumCols - pLength); // New number of columns
			deselectAll(false); // Invalidate any selections.
			fSelections = new RunVector(fNumRows * fNumCols, 0); // Reset
			// selection
			recalcGridExtent(true, false);
			boolean redoScrollbars = redoScrollbars(getSize().width,
					getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
			// A sort column inside the deleted range is cleared to 0.
			if (fSortColumn >= pCol && fSortColumn <= pCol + pLength - 1)
				fSortColumn = 0;
			if (isShowing()) { // Get the maximum area.
				if (redoScrollbars)
					repaint();
				else
					repaintGrid();
			}
		} // check we have something to do.
	}

	// -------------------------------------------------
	/**
	 * Insert a column before the column specified at "pCol".
	 * 
	 * @param pCol
	 *            column to insert before.
	 */

	public void insertCol(int pCol) {
		insertCols(pCol, 1);
	}

	// -------------------------------------------------
	/**
	 * Insert "length" columns before the column specified at "pCol".
	 * 
	 * @param pCol
	 *            column to insert before
	 * @param pLength
	 *            number of columns to insert
	 */

	public void insertCols(int pCol, int pLength) {
		// Check we have something to do...
		if (pCol > 0 && pLength > 0) {
			if (fEditCell != null) // Finish any edits...
				endEdit(validate(getEditorText(), fEditCell));
			// An insert position past the end becomes an append after the last column.
			if (pCol > fNumCols)
				pCol = fNumCols + 1;
			// Insert it in the grid data if any...
			if (fGridData != null)
				fGridData.insertCols(pCol, pLength);
			int oldNumCols = fNumCols;
			// The count grows first so the widths of the new trailing columns can be written.
			doSetNumCols(fNumCols + pLength); // New number of columns
			deselectAll(false); // Invalidate any selections.
			fSelections = new RunVector(fNumRows * fNumCols, 0);
			// Prepare widths - values are adjusted below.
			if (pCol <= oldNumCols) {
				// Shift downward from the last column so no width is overwritten before it is
				// copied. For example, inserting 2 at column 2 of 5 copies 5 to 7, 4 to 6 and 3 to
				// 5.
				for (int icol = fNumCols; icol >= pCol + pLength; icol--)
					doSetColWidth(icol, getColWidth(icol - pLength), false,
							false, true);
				// Now tweak our CellCache...
				fCellAttributes.insertCols(pCol, pLength);
			}
			// The new columns get a fixed width of 100 pixels.
			for (int icol = pCol; icol < pCol + pLength; icol++)
				// Default length 100 pixels.
				doSetColWidth(icol, 100, false, false, true);
			recalcGridExtent(true, false);
			boolean redoScrollbars = redoScrollbars(getSize().width,
					getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
			// A sort column at or after the insert point moves right by the inserted count.
			if (fSortColumn >= pCol)
				fSortColumn += pLength;
			if (isShowing()) { // Get the maximum area.
				if (redoScrollbars)
					repaint();
				else
					repaintGrid();
			}
		} // check we have something to do.
	}

	// -------------------------------------------------
	/**
	 * Insert a row before the row specified at "pRow".
	 * 
	 * @param pRow
	 *            row to insert before.
	 */

	public void insertRow(int pRow) {
		insertRows(pRow, 1);
	}

	// -------------------------------------------------
	/**
	 * Insert "length" rows before the row specified at "pRow".
	 * 
	 * @param pRow
	 *            row to insert before
	 * @param pLength
	 *            number of rows to insert
	 */

	public void insertRows(int pRow, int pLength) {
		// Check we have something to do...
		if (pRow > 0 && pLength > 0) {
			if (fEditCell != null) // Finish any edits...
				endEdit(validate(getEditorText(), fEditCell));
			if (pRow > fNumRows)
				pRow = fNumRows + 1;
			// Insert it in the grid data if any...
			if (fGridData != null)
				fGridData.insertRows(pRow, pLength);
			int oldNumRows = fNumRows;
			doSetNumRows(fNumRows + pLength); // New number of rows
			deselectAll(false); // Invalidate any selections.
			fSelections = new RunVector(fNumRows * fNumCols, 0);
			// Shift heights, attributes and tags of the rows below.
			if (pRow <= oldNumRows) {
				// Rows are 1-based for heights and attributes, while fRowTags is 0-based, hence
				// the index irow - 1. The loop runs downward so sources are read before they are
				// overwritten.
				for (int irow = fNumRows; irow >= pRow + pLength; irow--) {
					setRowHeight(irow, getRowHeight(irow - pLength), false,
							false);
					Hashtable oldAttributes = this.fCellAttributes
							.remove(irow - pLength);
					if (oldAttributes != null)
						this.fCellAttributes.put(oldAttributes, irow);
					Object o = fRowTags.elementAt(irow - pLength - 1);
					fRowTags.setElementAt((o != null ? o : null), irow - 1);
					// Clearing the source tag is harmless when the ranges overlap, because a later
					// iteration or the loop below writes that slot again.
					fRowTags.setElementAt(null, irow - pLength - 1);
				}
			}
			// The inserted rows get the default height and no tag, which overrides anything left
			// behind by the shift.
			for (int irow = pRow; irow < pRow + pLength; irow++) {
				// Default row height
				setRowHeight(irow, fDefaultRowHeight, false, false);
				// Clear tag
				fRowTags.setElementAt(null, irow - 1);
			}
			recalcGridExtent(false, true);
			boolean redoScrollbars = redoScrollbars(getSize().width,
					getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
			if (isShowing()) { // Get the maximum area.
				if (redoScrollbars)
					repaint();
				else
					repaintGrid();
			}
		} // check we have something to do.
	}

	// -------------------------------------------------
	/**
	 * Delete a row "row".
	 * 
	 * @param pRow
	 *            row to delete
	 */

	public void deleteRow(int pRow) {
		deleteRows(pRow, 1);
	}

	// -------------------------------------------------
	/**
	 * Delete a "length" rows starting at row"r".
	 * 
	 * @param pRow
	 *            starting row
	 * @param pLength
	 *            number of rows to delete
	 */

	public void deleteRows(int pRow, int pLength) {
		if (pRow > 0 && pRow <= fNumRows && pLength > 0) {
			if (fEditCell != null) // Finish any edits...
				endEdit(validate(getEditorText(), fEditCell));
			if (pRow + pLength - 1 > fNumRows) // More than we have...
				pLength = fNumRows - pRow + 1;
			// Delete it in the grid data if any...
			if (fGridData != null)
				fGridData.deleteRows(pRow, pLength);
			// Rows below the deleted block move up. The loop runs upward so each row is read
			// before its slot is reused.
			if (pRow + pLength <= fNumRows) {
				for (int outRow = pRow + pLength; outRow <= fNumRows; outRow++) {
					setRowHeight(outRow - pLength, getRowHeight(outRow), false,
							false);
					// Move the row's attributes and tag up.
					Hashtable oldAttributes = this.fCellAttributes
							.remove(outRow);
					if (oldAttributes != null)
						this.fCellAttributes.put(oldAttributes, outRow
								- pLength);
					// The attributes and tag of each moved row follow its height to the new row
					// number.
					Object o = fRowTags.elementAt(outRow - 1);
					fRowTags.setElementAt((o != null ? o : null), outRow
							- pLength - 1);
					fRowTags.setElementAt(null, outRow - 1);
				}
			}
			// The row count shrinks only after the rows have moved, because getRowHeight still
			// reads the old trailing rows.
			doSetNumRows(fNumRows - pLength); // New number of rows
			deselectAll(false); // Invalidate any selections.
			fSelections = new RunVector(fNumRows * fNumCols, 0);
			recalcGridExtent(false, true);
			boolean redoScrollbars = redoScrollbars(getSize().width,
					getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
			if (isShowing()) { // Get the maximum area.
				if (redoScrollbars)
					repaint();
				else
					repaintGrid();
			}
		}
	}

	// -------------------------------------------------
	/**
	 * auto Resize a row to accomodate it's label. Note this makes no check for
	 * horizontal overlaps.
	 * 
	 * @param pRow
	 *            to resize
	 * @param pRepaintNow
	 *            to repaint the area
	 */

	public synchronized void autoResizeRow(int pRow, boolean pRepaintNow) {
		// Row 0 is the column header. It is only auto-sized when bit 0x800 of the header's
		// justification is set. Otherwise it falls to the row branch.
		if (pRow == 0
				&& (getColHeaderAttributes(0).getJustification() & 0x800) != 0) {
			int newHeight = calcRowHeight(pRow);
			if (newHeight != getColHeaderHeight())
				setColHeaderHeight(newHeight, pRepaintNow); // use same policy.
		} else {
			int newHeight = calcRowHeight(pRow);
			if (newHeight != getRowHeight(pRow)) {
				setRowHeight(pRow, newHeight, true, false);
				if (pRepaintNow || isShowing()) { // Get the maximum area.
					repaint();
				}
			}
		}
	}

	// -------------------------------------------------
	/**
	 * Auto Resize the rows to accomodate their label. If any are reallocated,
	 * the entire set of rows is repainted. No prior check is made whether the
	 * height sizing will need to happen, so use it mindfully.
	 * 
	 * @param reCalcScrollers
	 *            to recalc the bottom/right scrollers
	 * @param pRepaintNow
	 *            to repaint the area now
	 */

	public synchronized void autoResizeRows(boolean reCalcScrollers,
			boolean pRepaintNow) {
		// Do the column header height
		if ((getColHeaderAttributes(0).getJustification() & 0x800) != 0) {
			int newHeight = calcRowHeight(0);
			if (newHeight != getColHeaderHeight())
				setColHeaderHeight(newHeight, false); // use same policy.
		}
		// Do each row's height
		for (int pRow = 1; pRow <= getNumRows(); pRow++) {
			int newHeight = calcRowHeight(pRow);
			if (newHeight != getRowHeight(pRow)) {
				setRowHeight(pRow, newHeight, false, false);
			}
		}
		// With no scrollbar recalculation, only the grid area is repainted.
		boolean redoScrollbars = false;
		if (reCalcScrollers) {
			redoScrollbars = redoScrollbars(getSize().width, getSize().height);
			adjustScrollBars(fGridRect.width, fGridRect.height);
		}
		if ((pRepaintNow || reCalcScrollers) && isShowing()) {
			if (redoScrollbars)
				repaint();
			else
				repaintGrid();
		}
	}

	// -------------------------------------------------
	/**
	 * Auto Resize the rows to accomodate their label. If any are reallocated,
	 * the entire set of rows is repainted. No prior check is made whether the
	 * height sizing will need to happen, so use it mindfully.
	 * 
	 * @param pRepaintNow
	 *            to repaint the area now
	 */

	public synchronized void autoResizeRows(boolean pRepaintNow) {
		autoResizeRows(true, pRepaintNow);
	}

	// Repaint the given area directly.
	public synchronized void repaint(long tm, int x, int y, int width,
			int height) {
		// set up a graphics context
		Graphics g = getGraphics();
		// getGraphics returns null until the component is displayable.
		if (g == null) // Not displayable yet.
			return;
		// This draws synchronously into the given area instead of queueing a repaint. tm is
		// ignored.
		updateRect(g, new Rectangle(x, y, width, height));
		// The context came from getGraphics, so it is disposed here.
		g.dispose();
		g = null;
	}

	public void setPreferredSize(Dimension pSize) {
		setSize(pSize);
	}

	// Resize the grid to show this many cells.
	public void setVisibleCells(int pColsVisible, int pRowsVisible) {
		// Scrollbar sizes and fGridRect are refreshed first, because the size below adds
		// fVScrollbarWidth and fHScrollbarHeight. The requested counts are capped at the actual
		// row and column counts.
		redoScrollbars(getSize().width, getSize().height); // Recalc so we can
		// get dimensions ok.
		adjustScrollBars(fGridRect.width, fGridRect.height);
		setSize(new Dimension(getColWidths(1,
				Math.min(fNumCols, pColsVisible))
				+ fRowHeaderWidth + fVScrollbarWidth, getRowHeights(1, Math
				.min(fNumRows, pRowsVisible))
				+ fColHeaderHeight + fHScrollbarHeight));
	}

	// Paint a component - already in synch.
	public synchronized void update(Graphics gc) {
		// Calling paint directly skips AWT's background clear, which would cause flicker over the
		// offscreen image.
		paint(gc);
	}

	// Print the component
	public void print(Graphics pGraphics) {
		// While fInPrint is set, paint draws straight to the printer graphics rather than through
		// the offscreen image.
		fInPrint = true;
		super.print(pGraphics);

		super.printComponents(pGraphics);
		fInPrint = false;
	}

	// Get version string
	public final String getVersionString() {
		return "2.1.3";
	}

	// We're inside the print process.
	public void setInGridPrinter(boolean pInGridPrinter) {
		fInGridPrinter = pInGridPrinter;
	}

	/**
	 * Set the print page rectangle we're using - this is the overall size we
	 * have for the printed page.
	 */

	// Set the visible print rectangle
	public void setPrintPageRect(Rectangle pPrintPageRect) {
		fPrintPageRect = pPrintPageRect;
	}

	// Just paint it directly..
	public void paint(Graphics gc) {
		Shape clip = gc.getClip();

		// The grid is rendered offscreen over an area widened by one pixel up and left, so the
		// outer grid lines are included. It is then blitted at fInset.
		if (!fInPrint && !fInGridPrinter)
			prepareOffScreen(new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
					fGridRect.width + 1, fGridRect.height + 1), null, null);
		super.paint(gc);
		if (!fInPrint && !fInGridPrinter)
			gc.drawImage(fOffscreen, fInset, fInset, null);
		else {
			doPaint(gc, new Rectangle(fGridRect.x - 1, fGridRect.y - 1,
					fGridRect.width + 1, fGridRect.height + 1));
		}
		// The caller's clip is restored before the frame and corner are drawn.
		gc.setClip(clip);
		// Clean the corner around the scrollbars.
		if (fHScrollbarHeight > 0 && fVScrollbarWidth > 0) {
			// The square where the two scrollbars meet belongs to neither, so it is filled by
			// hand. When fPlatform is 3, fixed AWT colours are used instead of system colours.
			gc
					.setColor(fPlatform == 3 ? Color.lightGray
							: getBackground());
			// The corner starts one pixel past the grid area plus the inset.
			gc.fillRect(fGridRect.width + 1 + fInset, fGridRect.height + 1
					+ fInset, fVScrollbarWidth, fHScrollbarHeight);
		}
		// 3D Border?
		if (isThreeDBorder()) {
			// In the 3D border, the top and left edges are drawn in shadow and the bottom and
			// right in highlight.
			gc
					.setColor(fPlatform == 3 ? Color.gray
							: SystemColor.controlShadow);
			gc.drawLine(0, 0, 0, getSize().height - 1);
			gc.drawLine(1, 0, getSize().width - 2, 0);

			gc
					.setColor(fPlatform == 3 ? new Color(
							224, 224, 224) : SystemColor.controlLtHighlight);
			gc.drawLine(1, getSize().height - 1, getSize().width - 1,
					getSize().height - 1);
			gc.drawLine(getSize().width - 1, 0, getSize().width - 1,
					getSize().height - 2);
			gc.setColor(Color.black);
		}
		gc.setColor(isThreeDBorder() ? (fPlatform == 3 ? Color.black
				: SystemColor.controlDkShadow)
				: Color.black);
		// The inner frame is drawn at fInset on every side, so its extent is the size minus 2 *
		// fInset.
		gc.drawLine(fInset, fInset, fInset, fInset + getSize().height - 1 - 2
				* fInset);
		gc.drawLine(fInset, fInset, fInset + getSize().width - 1 - 2 * fInset,
				fInset);
		gc.setColor((isThreeDBorder() ? getBackground() : Color.black));
		gc.drawLine(fInset + 1, fInset + getSize().height - 1 - 2 * fInset,
				fInset + getSize().width - 1 - 2 * fInset, fInset + getSize().height
						- 1 - 2 * fInset);
		gc.drawLine(fInset + getSize().width - 1 - 2 * fInset, fInset + 1, fInset + getSize().width
				- 1 - 2 * fInset, fInset + getSize().height - 1 - 2 * fInset);
		gc.setColor(Color.black);
		gc.setClip(clip);
	}

	// Called when the scrollbar has changed.
	public void adjustmentValueChanged(AdjustmentEvent pEvent) {
		doScroll(pEvent);
	}

	// Return the minimum size of the grid.
	public Dimension getMinimumSize() {
		// Minimum and preferred size both follow the current size, so setPreferredSize simply
		// resizes.
		return getSize();
	}

	// Return the preferred size of the grid
	public Dimension getPreferredSize() {
		return getSize();
	}

	// Set bounds; finish any editing.
	public synchronized void setBounds(int x, int y, int width, int height) {
		// An open edit is committed before the bounds change, since the editor is placed on its
		// cell.
		if (fEditCell != null) // Finish any edits...
			endEdit(validate(getEditorText(), fEditCell));
		super.setBounds(x, y, width, height);
		// adjust the col widths if we're sticking to the bounds
		if ((fFlags & 0x400) != 0 && getNumCols() > 0) {

			// With flag 0x400, columns are refit to the new width minus header, both insets, 1
			// pixel and a further 16 pixels. For example, a width of 500 with a 40 pixel header
			// and inset 2 leaves 439.
			recalcColumnWidths(width - fRowHeaderWidth - fInset * 2 - 1
					- 16, false, false);
		}
		redoScrollbars(width, height);
	}

	public boolean isFocusTraversable() {
		return true;
	}

	/**
	 * Ensure at least one component of row "pRow" is visible.
	 * 
	 * @param pRow
	 *            row to show.
	 */

	public void revealRow(int pRow) {
		// scroll down a row
		scrollCellVisible(new Point(1, pRow), false);
		// Update this for next time.
		if (fVSB != null)
			setVPageIncrement();
	}

	/**
	 * Ensure at least one component of column "pCol" is visible.
	 * 
	 * @param pCol
	 *            Column to reveal
	 */

	public void revealCol(int pCol) {
		// scroll right a col
		scrollCellVisible(new Point(pCol, 1), true);
		// Update this for next time.
		if (fHSB != null)
			setHPageIncrement();
	}

	public void revealCell(int pCol, int pRow) { // scroll right a col
		scrollCellVisible(new Point(pCol, pRow), true);
		// Update this for next time.
		if (fHSB != null)
			setHPageIncrement();
		// scroll down a row
		scrollCellVisible(new Point(pCol, pRow), false);
		// Update this for next time.
		if (fVSB != null)
			setVPageIncrement();
	}

	// -------------------------------------------------
	/**
	 * Handle the key-based selection changes. Note that we only handle arrows.
	 * 
	 * @param pEvent
	 *            KeyEvent to handle.
	 */

	public final void doKeySelect(KeyEvent pEvent) {
		// When nothing is selectable, arrow keys are ignored.
		if (fSelections.getItemCount() > 0) { // Only do something if there is
			// something selectable.
			BitSet selOri = getVisSelection(); // for comparison purposes
			Point newSelection = null; // create our selection
			Point anchor = null;
			Rectangle selBounds = null;
			// Without Shift, the move starts from the first selected cell for up or left, and from
			// the last for right or down. The old selection is then dropped.
			if (pEvent.isShiftDown() == false) {
				if (pEvent.getKeyCode() == KeyEvent.VK_UP
						|| pEvent.getKeyCode() == KeyEvent.VK_LEFT) // get
					// selection
					// endpoint
					newSelection = getFirstSelectedCell();
				else
					newSelection = getLastSelectedCell();
				deselectAll(false, false); // Forget current selection(s)
			} else {
				// With Shift, the corner opposite the direction of travel becomes the anchor, so
				// the range grows or shrinks from the moving end.
				selBounds = getSelBounds();
				if (pEvent.getKeyCode() == KeyEvent.VK_UP
						|| pEvent.getKeyCode() == KeyEvent.VK_LEFT) {
					// get selection endpoint(s)
					newSelection = new Point(selBounds.x, selBounds.y);
					anchor = new Point(selBounds.x + selBounds.width - 1,
							selBounds.y + selBounds.height - 1); // try to
					// keep this
					// constant,
					// though
				} else {
					anchor = new Point(selBounds.x, selBounds.y); // try to keep
					// this constant,
					// though
					newSelection = new Point(selBounds.x + selBounds.width - 1,
							selBounds.y + selBounds.height - 1);
				}
			}
			boolean isColReveal = false;
			// Move from prior selection
			switch (pEvent.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				// A null point or column 0 means there is no current cell. Left then starts at the
				// last column of row 1. Moves are clamped to the range 1 to fNumCols.
				if (newSelection != null && newSelection.x != 0)
					newSelection.x = Math.max(newSelection.x - 1, 1);
				else
					newSelection = new Point(fNumCols, 1); // Last column, first row
				isColReveal = true;
				break;
			case KeyEvent.VK_UP:
				// A null point or row 0 moves up to row fNumRows. Otherwise the row is clamped at
				// 1.
				if (newSelection != null && newSelection.y != 0)
					newSelection.y = Math.max(newSelection.y - 1, 1);
				else
					newSelection = new Point(1, fNumRows); // Previous, last row
				break;
			case KeyEvent.VK_RIGHT:
				if (newSelection != null && newSelection.x != 0)
					newSelection.x = Math.min(newSelection.x + 1, fNumCols);
				else
					newSelection = new Point(1, 1); // next, first row
				isColReveal = true;
				break;
			case KeyEvent.VK_DOWN:
				if (newSelection != null && newSelection.y != 0)
					newSelection.y = Math.min(newSelection.y + 1, fNumRows);
				else
					newSelection = new Point(1, 1); // Next, first row
				break;
			default:
				break;
			}
			if (pEvent.isShiftDown() == false) {
				// Flags 1, 2 and 4 choose cell, row or column selection in that priority. Shift
				// extends the selection only when flag 8 is set.
				if ((this.fFlags & 1) != 0)
					selectCell(newSelection.x, newSelection.y, false);
				else if ((this.fFlags & 2) != 0)
					selectRow(newSelection.y, false);
				else if ((this.fFlags & 4) != 0)
					selectCol(newSelection.x, false);
			} else {
				// Add to current selection
				if ((this.fFlags & 8) != 0)
					// select range
					selectRange(newSelection, anchor, true, false);
			}
			fLastClickedCell = new Point(newSelection.x, newSelection.y);
			BitSet selNew = getVisSelection();
			// The XOR holds exactly the cells whose state changed, and only those are
			// rehighlighted.
			BitSet selXOR = (BitSet) selOri.clone(); // Find the difference
			selXOR.xor(selNew); // between selections
			highlightSelection(selXOR);
			// If the new selection is out of view, scroll.
			if ((isColReveal && !isColVisible(newSelection.x))
					|| !isCellVisible(newSelection)) {
				scrollCellVisible(newSelection, isColReveal);
			}
		}
	}

	// -------------------------------------------------
	/**
	 * Hyperlink methods - handleURLClick()
	 * 
	 * Determine if a cell is intended as a url, and take whatever action is
	 * required.
	 * 
	 * @param pEvent
	 *            A MouseEvent
	 * @param pCol
	 *            Column clicked
	 * @param pRow
	 *            row clicked
	 * @return true, or false on error
	 */

	public boolean handleURLClick(MouseEvent pEvent, int pCol, int pRow) {
		try {
			String value = getURLText(getCellText(pCol, pRow));
			// Empty link text still counts as handled, but nothing is opened.
			if (value.length() > 0) {
				goToURL(value);
			}
			return true;
		} catch (Exception e) {
			System.out.println("Error: " + e);
			return false;
		}
	}

	// -------------------------------------------------
	/**
	 * goToURL()
	 * 
	 * Open a URL window.
	 * 
	 * @param pURLString
	 *            Url String
	 */

	public void goToURL(String pURLString) {
		URL url = null;
		try {
			if (!pURLString.startsWith("http://")
					&& !pURLString.startsWith("https://"))
				pURLString = "http://" + pURLString;

			url = new URL(pURLString);
			// The page opens in a new browser window through the applet context. Any failure is
			// printed and swallowed.
			getApplet().getAppletContext().showDocument(url, "_blank");
		} catch (Exception e) {
			System.out.println("Error: " + e);
		}
	}

	// Open the cell's mail address; false on error.
	public boolean handleMailClick(MouseEvent pEvent, int pCol, int pRow) {
		try {
			String value = getURLText(getCellText(pCol, pRow));
			if (value.length() > 0) {
				// The mailto: scheme is added when missing, so a bare address can be parsed as a
				// URL.
				if (!value.startsWith("mailto:"))
					value = "mailto:" + value;
				URL url = new URL(value);
				getApplet().getAppletContext().showDocument(url);
			}
			return true;
		} catch (Exception e) {
			System.out.println("Error: " + e);
			return false;
		}
	}

	// -------------------------------------------------
	/**
	 * Handle a click in a cell, whatever that means.
	 * 
	 * @param pEvent
	 *            A MouseEvent
	 * @param pCol
	 *            col clicked
	 * @param pRow
	 *            Row clicked
	 * @return true if a link was handled
	 */

	public boolean handleCellClick(MouseEvent pEvent, int pCol, int pRow) {
		boolean retVal = false;
		// Event 1001 fires for any single click, headers included. Link handling needs a data
		// cell, where row and column are both greater than 0.
		if (pEvent.getClickCount() == 1) { // Only for single clicks...
			processGridEvent(new GridEvent(this, 1001,
					pEvent.getModifiers(), pCol, pRow));
			// Check it it's a URL or an email address.
			if (pCol > 0 && pRow > 0) {
				if (isURL(pCol, pRow)) {
					retVal = handleURLClick(pEvent, pCol, pRow);
				} else if (isMail(pCol, pRow)) {
					retVal = handleMailClick(pEvent, pCol, pRow);
				}
			}
		}
		return retVal;
	}

	// -------------------------------------------------
	/**
	 * Pass a grid event to every listener.
	 * 
	 * @param pEvent
	 *            to process
	 */

	public void processGridEvent(GridEvent pEvent) {
		// Listeners are called in the order they appear in fGridListeners. IDs outside 1001 to
		// 1010 are ignored.
		for (int i = 0; i < fGridListeners.size(); i++) {
			switch (pEvent.getID()) {
			case 1001:
				((GridListener) fGridListeners.elementAt(i))
						.gridCellsClicked(pEvent);
				break;
			case 1002:
				((GridListener) fGridListeners.elementAt(i))
						.gridDoubleClicked(pEvent);
				break;
			case 1003:
				((GridListener) fGridListeners.elementAt(i))
						.gridCellsReleased(pEvent);
				break;
			case 1004:
				((GridListener) fGridListeners.elementAt(i))
						.gridStartEdit(pEvent);
				break;
			case 1005:
				((GridListener) fGridListeners.elementAt(i))
						.gridCommitEdit(pEvent);
				break;
			case 1006:
				((GridListener) fGridListeners.elementAt(i))
						.gridCancelEdit(pEvent);
				break;
			case 1007:
				((GridListener) fGridListeners.elementAt(i))
						.gridResizeRow(pEvent);
				break;
			case 1008:
				((GridListener) fGridListeners.elementAt(i))
						.gridResizeCol(pEvent);
				break;
			case 1009:
				((GridListener) fGridListeners.elementAt(i))
						.gridSortColumn(pEvent);
				break;
			case 1010:
				((GridListener) fGridListeners.elementAt(i))
						.gridSelChanged(pEvent);
				break;
			default:
				break;
			}
		}
	}

	// -------------------------------------------------
	/**
	 * Handle any double click - really into editing but other things if
	 * interested.
	 * 
	 * @param pEvent
	 *            A MouseEvent
	 * @param pCol
	 *            col clicked
	 * @param pRow
	 *            Row clicked
	 * @return true if an edit was started
	 */

	public boolean handleDoubleClick(MouseEvent pEvent, int pCol, int pRow) {
		// Listeners hear about the double click before any edit starts.
		processGridEvent(new GridEvent(this, 1002,
				pEvent.getModifiers(), pCol, pRow));
		if (pCol > 0 && pRow > 0 && canEditCell(pCol, pRow)
				&& handleEditClick(pEvent, pCol, pRow))
			return true;
		return false;
	}

	// -------------------------------------------------
	/**
	 * Handle an edit click in a cell, whatever that means
	 * 
	 * @param pEvent
	 *            A MouseEvent
	 * @param pCol
	 *            col clicked
	 * @param pRow
	 *            Row clicked
	 * @return true if an edit was started
	 */

	public boolean handleEditClick(MouseEvent pEvent, int pCol, int pRow) {
		// End any edit in another cell first.
		if (fEditCell != null && (pCol != fEditCell.x || pRow != fEditCell.y)) {
			// When another cell is being edited, a click only commits that edit. If the commit is
			// refused, no new edit begins, and in either case this call starts none.
			if (!endEdit(true)) {
				return false;
			}
		} else {
			// An edit starts only on a cell that is already selected and editable, and only when
			// no edit is open.
			if (isCellSelected(pCol, pRow) && canEditCell(pCol, pRow)
					&& fEditCell == null) {
				startEdit(pCol, pRow);
				return true;
			}
		}
		return false;
	}

}
