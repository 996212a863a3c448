package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AWT panel that shows a grid of cells with row and column headers, selection, resizable rows and
 * columns, and cell editing. It handles its own mouse, key, focus and scrollbar events.
 */
public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener,
        Serializable
{
    /**
     * Sum of all column widths and row heights, kept in step by adding and subtracting changes.
     */
    private Dimension fGridExtent;
    private Point fCellInset;
    private Rectangle fGridRect = null;
    int fDefaultRowHeight = 0;
    private int fNumRows = 0;
    private int fNumCols = 0;
    private int fRowHeight = 0;
    private int fRowHeaderWidth = 0;
    private int fColHeaderHeight = 0;
    private boolean fAutoColHeaderHeight = false;
    private RunVector fGridWidths = null;
    private RunVector fMinColWidths = null;
    private RunVector fGridHeights = null;
    /**
     * One item per cell in column-major order, 1 when selected and 0 when not.
     */
    private RunVector fSelections = null;
    private GridAttributes fGridAttributes = null;
    private GridAttributes fHeaderAttributes = null;
    private AttributesMatrix fCellAttributes = null;
    private int fFlags = 0;
    private Color fLineColor = null;
    /**
     * 1 = next column only, 2 = last column only, 3 = proportional. Used only while flag 0x400 is
     * set.
     */
    private int fColResizeMode = 1;
    private transient Point fEditCell = null;
    private transient Cursor fCursor = null;
    private transient Vector fColRatios = null;
    private transient boolean fInAdjustColWidths = false;
    transient Adjustable fVSB = null;

    public void selectRow(int row, boolean visOnly)
    {
        selectRows(row, row, true, visOnly);
    }

    void selectRows(int start, int stop, boolean bDisableCurSel, boolean visOnly)
    {
        // On an empty grid every selection call does nothing and sends no GridEvent.
        if (fSelections.getItemCount() > 0) {

            // The visible selection is captured before any change, so the xor below yields exactly
            // the cells whose highlight flipped.
            BitSet oldVis = null;

            if (visOnly && isShowing()) {
                oldVis = getVisSelection();
            }

            // When bDisableCurSel is false the previous selection is cleared; otherwise the new
            // rows are added to it.
            if (bDisableCurSel == false) {
                fSelections.setItemValues(0);
            }

            for (int i = start; i <= stop; i++) {
                // In the column-major layout, a row's cells lie at row-1 plus multiples of
                // fNumRows, one per column.
                fSelections.setEveryNItems(i-1, fNumRows, fNumCols, 1);
            }

            addSelBounds(1, start, fNumCols, stop-start+1);

            // Listeners are notified only after both the cell items and the bounds have been
            // updated.
            GridEvent event = new GridEvent(this, 1010, 0, 0, start);
            processGridEvent(event);

            Point oldSelPt = null;
            Point oldSelEndPt = null;

            if (visOnly && isShowing()) {

                BitSet newVis = getVisSelection();

                // Only cells whose visible selection changed are redrawn.
                BitSet updateBS = (BitSet) oldVis.clone();
                updateBS.xor(newVis);

                highlightSelection(updateBS);

            }
        }
    }

    public void selectRange(Point selStart, Point selEnd, boolean bDisableCurSel, boolean visOnly)
    {
        if (fSelections.getItemCount() > 0) {

            Point start = new Point(selStart.x,selStart.y);

            Point stop = new Point(selEnd.x, selEnd.y);

            BitSet oldVis = null;

            if (visOnly && isShowing()) {
                oldVis = getVisSelection();
            }

            // A 0 coordinate in selStart means "same as selEnd"; otherwise each axis is swapped so
            // that start <= stop. Start (0,5) with end (3,2) selects column 3, rows 2 to 5.
            if (start.x == 0) {
                start.x = stop.x;
            } else if (start.x > stop.x) {
                int temp = start.x;
                start.x = stop.x;
                stop.x = temp;
            }

            if (start.y == 0) {
                start.y = stop.y;
            } else if (start.y > stop.y) {
                int temp = start.y;
                start.y = stop.y;
                stop.y = temp;
            }

            int i, j;

            if (bDisableCurSel == false) {
                fSelections.setItemValues(0);
            }

            for (i = start.x; i <= stop.x; i++) {
                for (j = start.y; j <= stop.y; j++) {
                   // Cells are stored column-major, one item per cell, at index (col-1)*fNumRows +
                   // (row-1). With 4 rows, column 2 row 3 maps to 4 + 2 = 6.
                   int cellIndex = ((i - 1) * fNumRows) + j - 1;
                   fSelections.setItemValue(cellIndex, 1);
                }
            }
            addSelBounds(start.x, start.y, stop.x - start.x + 1, stop.y - start.y +1);

            GridEvent event = new GridEvent(this, 1010, 0, start.x, start.y);
            processGridEvent(event);

            Point oldSelPt = null;
            Point oldSelEndPt = null;

            if (visOnly && isShowing()) {

                BitSet newVis = getVisSelection();

                BitSet updateBS = (BitSet) oldVis.clone();
                updateBS.xor(newVis);

                highlightSelection(updateBS);

            }
        }
    }

    public void selectAll(boolean visOnly)
    {
        if (fSelections.getItemCount() > 0) {

            BitSet oldVis = null;

            if (visOnly && isShowing()) {
                oldVis = getVisSelection();
            }

            fSelections.setItemValues(1);

            setSelBounds(1, 1, fNumCols, fNumRows);

            GridEvent event = new GridEvent(this, 1010, 0, 1, 1);
            processGridEvent(event);

            Point oldSelPt = null;
            Point oldSelEndPt = null;

            if (visOnly && isShowing()) {

                BitSet newVis = getVisSelection();

                BitSet updateBS = (BitSet) oldVis.clone();
                updateBS.xor(newVis);

                highlightSelection(updateBS);

            }
        }
    }

    public void deselectCell(int col, int row, boolean visOnly)
    {
        if (fSelections.getItemCount() > 0) {

            BitSet oldVis = null;

            if (visOnly && isShowing()) {
                oldVis = getVisSelection();
            }

            int cellIndex = ((col - 1) * fNumRows) + row - 1;
            fSelections.setItemValue(cellIndex, 0);

            remSelBounds(col, row);

            GridEvent event = new GridEvent(this, 1010, 0, 0, 0);
            processGridEvent(event);

            Point oldSelPt = null;
            Point oldSelEndPt = null;

            if (visOnly && isShowing()) {

                BitSet newVis = getVisSelection();

                BitSet updateBS = (BitSet) oldVis.clone();
                updateBS.xor(newVis);

                highlightSelection(updateBS);

            }
        }
    }

    public void deselectCol(int column, boolean visOnly)
    {
        if (fSelections.getItemCount() > 0) {

                BitSet oldVis = null;

                if (visOnly && isShowing()) {
                    oldVis = getVisSelection();
                }

                // A column's cells form the contiguous range from (column-1)*fNumRows up to but
                // not including column*fNumRows. With 4 rows, column 2 is items 4 to 7.
                int colStart = (column-1) * fNumRows;

                for (int i = colStart; i < column*fNumRows; i++) {
                    fSelections.setItemValue(i, 0);
                }

                remSelBounds(column, 1, 1, fNumRows);

                GridEvent event = new GridEvent(this, 1010, 0, 0, 0);
                processGridEvent(event);

                Point oldSelPt = null;
                Point oldSelEndPt = null;

                if (visOnly && isShowing()) {

                    BitSet newVis = getVisSelection();

                    BitSet updateBS = (BitSet) oldVis.clone();
                    updateBS.xor(newVis);

                    highlightSelection(updateBS);

                }
        }
    }

    public void deselectRow(int row, boolean visOnly)
    {
        if (fSelections.getItemCount() > 0) {

            BitSet oldVis = null;

            if (visOnly && isShowing()) {

                oldVis = getVisSelection();
            }

            fSelections.setEveryNItems(row-1, fNumRows, fNumCols, 0);

            remSelBounds(1, row, fNumCols, 1);

            GridEvent event = new GridEvent(this, 1010, 0, 0, 0);
            processGridEvent(event);

            Point oldSelPt = null;
            Point oldSelEndPt = null;

            if (visOnly && isShowing()) {

                BitSet newVis = getVisSelection();

                BitSet updateBS = (BitSet) oldVis.clone();
                updateBS.xor(newVis);

                highlightSelection(updateBS);
            }
        }
    }

    public void deselectAll(boolean visOnly)
    {
        deselectAll(visOnly, true);
    }

    public void setRowHeight(int row, int height, boolean completeRules, boolean paint)
    {
        int newRowHeight = 0;

        // A negative height means: fit the taller of grid and header fonts.
        if (height < 0) {
            // With inset y 2 and font heights 12 and 14, rows become max(16, 18) = 18 pixels high.
            newRowHeight = Math.max(fGridAttributes.getHeight()+(2*fCellInset.y),
                                    fHeaderAttributes.getHeight()+(2*fCellInset.y));
        } else if (height >= 0) {
            newRowHeight = height;
        }

        // Rows past fNumRows are ignored silently.
        if (row <= fNumRows) {

            // Row 0 applies to every row, discarding individual heights, and resets the default. A
            // negative height changes the default but leaves fRowHeight as it was.
            if (row == 0) {
                if (height >= 0) {
                    fRowHeight = newRowHeight;
                }
                fDefaultRowHeight = newRowHeight;
                fGridHeights.setItemValues(newRowHeight);
                recalcGridExtent(false, true);
            } else {
                // A single row adjusts the extent by the difference instead of summing all heights
                // again.
                int oldHeight = fGridHeights.getValue(row-1);
                fGridExtent.height -= oldHeight;
                fGridHeights.setItemValue(row-1, newRowHeight);
                fGridExtent.height += newRowHeight;
            }

            if (completeRules) {

                // redoScrollbars reports horizontal growth; in that case the whole panel is
                // repainted, otherwise only the grid area.
                boolean grewHorizontally = redoScrollbars(getSize().width, getSize().height);

                adjustScrollBars(fGridRect.width, fGridRect.height);

                if (paint && isShowing()) {
                    if (grewHorizontally) {
                        repaint();
                    } else {
                        repaintGrid();
                    }
                }
            }
        }
    }

    private void doSetColWidth(int col, int width, boolean completeRules, boolean paint, boolean adjustRows)
    {
        if (col <= fNumCols) {

            int oldWidth = (fGridWidths.getValue(col-1));

            // An unchanged width does nothing: no extent change, no row refit, no scrollbar or
            // repaint work.
            if (oldWidth != width) {

                fGridExtent.width -= oldWidth;

                fGridWidths.setItemValue(col-1, width);
                fGridExtent.width += width;

                // With flag 0x800000, row heights are refit whenever a width changes.
                if ((fFlags & 0x800000) != 0 && adjustRows) {
                    autoResizeRows(paint);
                }

                if (completeRules) {

                    boolean grewHorizontally = redoScrollbars(getSize().width, getSize().height);

                    adjustScrollBars(fGridRect.width, fGridRect.height);

                    if (paint && isShowing()) {
                        if (grewHorizontally) {
                            repaint();
                        } else {
                            repaintGrid();
                        }
                    }
                }
            }
        }
    }

    public void setMinColWidth(int col, int width)
    {
        if (getMinColWidth(col) == width)
            return;

        fMinColWidths.setItemValue(col-1, width);

        // The minimum only raises a column; a column already wider keeps its width.
        if (getColWidth(col) < width) {
            setColWidth(col, width, true, isShowing());
        }
    }

    public void setColWidth(int col, int width, boolean completeRules, boolean paint)
    {

        int oldWidth = getColWidth(col);

        // Other columns give up the width this column gains.
        if ((fFlags & 0x400) != 0 && !fInAdjustColWidths && col < getNumCols()) {

            if (fColResizeMode == 1) { // Next Col Only

                doSetColWidth(col+1, getColWidth(col+1)-(width-oldWidth), false, false, false);

            } else if (fColResizeMode == 2) { // Last Col Only

                doSetColWidth(getNumCols(), getColWidth(getNumCols())-(width-oldWidth), false, false, false);

            } else if (fColResizeMode == 3) { // Proportional

                int reduction = width - oldWidth;
                int totalReduction = width - oldWidth;
                // Each other column gives up its rounded share of the change. The last column
                // takes whatever is left, so the shares add up exactly to width - oldWidth. If
                // column 1 of 4 gains 10 and columns 2 and 3 have ratio 0.33, they lose 3 each and
                // column 4 loses 4.
                for (int i = 1; i <= getNumCols(); i++) {
                    if (i == col)          continue;
                    if (i == getNumCols() ||
                        (col == getNumCols() && i == getNumCols()-1)) {
                        reduction = totalReduction;
                    } else {
                        reduction = Math.round((width - oldWidth) * ((Float) fColRatios.elementAt(i-1)).floatValue());
                    }

                    doSetColWidth(i, getColWidth(i)-reduction, false, false, false);

                    totalReduction -= reduction;
                }
            }

            // This runs after the compensating columns, so the scrollbar and repaint work happens
            // once, with every width already final.
            doSetColWidth(col, width, completeRules, paint, true);

            // Ratios are recomputed only after all widths have changed, so the loop above used the
            // ratios from before this resize.
            recalcColRatios();

        } else {

            // This branch is taken for the last column, when flag 0x400 is clear, or while
            // fInAdjustColWidths is set. Only this column changes here.
            doSetColWidth(col, width, completeRules, paint, true);
        }
    }

    public void setColWidths(int[] widths, boolean completeRules, boolean paint)
    {

        boolean grewHorizontally;

        if (widths != null) {

            // The column count grows to fit the array but never shrinks. Columns past the end of
            // the array get width 100.
            if (fNumCols < widths.length) {

                setNumCols(widths.length, false);
            }

            for (int i = 1; i <= fNumCols; i++) {

                if (i <= widths.length) {

                    doSetColWidth(i, widths[i-1], false, false, false);

                } else {

                    doSetColWidth(i, 100, false, false, false);
                }
            }
        }

        if ((fFlags & 0x800000) != 0) {
            autoResizeRows(false, false);
        }

        grewHorizontally = false;

        if (completeRules) {

            grewHorizontally = redoScrollbars(getSize().width, getSize().height);

            adjustScrollBars(fGridRect.width, fGridRect.height);
        }

        if (paint && isShowing()) {
            if (grewHorizontally) {
                repaint();
            } else {
                repaintGrid();
            }
        }
    }

    public void setColWidths(String widths, boolean completeRules, boolean paint)
    {

        boolean grewHorizontally;

        if (widths != null) {

            // Commas and spaces both separate, and StringTokenizer skips empty tokens, so "80,
            // 120" gives two widths. A non-numeric token throws NumberFormatException partway
            // through, leaving earlier columns already changed.
            StringTokenizer colWidthsToks = new StringTokenizer(widths, ", ");

            // Tokens are counted before any is consumed, so the column count covers every width
            // given.
            if (fNumCols < colWidthsToks.countTokens()) {

                setNumCols(colWidthsToks.countTokens(), false);
            }

            for (int i = 1; i <= fNumCols; i++) {

                if (colWidthsToks.hasMoreTokens()) {

                    doSetColWidth(i,
                                  Integer.parseInt(colWidthsToks.nextToken()),
                                  false, false, false);

                } else {

                    doSetColWidth(i,
                                  100,
                                  false, false, false);
                }
            }
        }

        if ((fFlags & 0x800000) != 0) {
            autoResizeRows(false, false);
        }

        grewHorizontally = false;

        if (completeRules) {

            grewHorizontally = redoScrollbars(getSize().width, getSize().height);

            adjustScrollBars(fGridRect.width, fGridRect.height);
        }

        if (paint && isShowing()) {
            if (grewHorizontally) {
                repaint();
            } else {
                repaintGrid();
            }
        }
    }

    public void setColWidths(String widths)
    {
        setColWidths(widths, true, isShowing());
    }

    public String getColWidths()
    {
        // The result, such as "80,120,100", has no spaces and is read back by
        // setColWidths(String). A grid with no columns gives "".
        String colWidths = "";
        if (fNumCols > 0) {
            colWidths += String.valueOf(getColWidth(1));
            for (int i = 2; i <= fNumCols; i++) {
                colWidths += "," + String.valueOf(getColWidth(i));
            }
        }
        return colWidths;
    }

    public void setMinColWidths(String widths)
    {
        if (widths != null) {

            StringTokenizer colWidthsToks = new StringTokenizer(widths, ", ");

            int DefaultMinColWidth = 3;

            // Unlike setColWidths, this never changes the column count: extra tokens are ignored
            // and missing ones get 3.
            for (int i = 1; i <= fNumCols; i++) {

                if (colWidthsToks.hasMoreTokens()) {

                    setMinColWidth(i, Integer.parseInt(colWidthsToks.nextToken()));

                } else {

                    setMinColWidth(i, DefaultMinColWidth);
                }
            }
        }
    }

    public String getMinColWidths()
    {
        String colWidths = "";
        if (fNumCols > 0) {
            colWidths += String.valueOf(getMinColWidth(1));
            for (int i = 2; i <= fNumCols; i++) {
                colWidths += "," + String.valueOf(getMinColWidth(i));
            }
        }
        return colWidths;
    }

    public void setColHeaderHeight(int height, boolean paint)
    {
        if (height >= 0) {
            fAutoColHeaderHeight = false;
            fColHeaderHeight = height;
        } else if (height < 0) {
            fAutoColHeaderHeight = true;
            // The automatic height follows the header font: font height 14 with inset y 2 gives 14
            // + 4 + 1 = 19. The flag lets setHeaderAttributes recompute it after a font change.
            fColHeaderHeight = fHeaderAttributes.getHeight()+
                               (2*fCellInset.y)+1;
        }

        boolean grewHorizontally = redoScrollbars(getSize().width, getSize().height);

        adjustScrollBars(fGridRect.width, fGridRect.height);

        if (paint && isShowing()) {
            if (grewHorizontally) {
                repaint();
            } else {
                repaintGrid();
            }
        }
    }

    public void setColHeaderHeight(int height)
    {
        setColHeaderHeight(height, isShowing());
    }

    public int getColHeaderHeight()
    {
        return fColHeaderHeight;
    }

    public void setRowHeaderWidth(int width, boolean paint)
    {
        fRowHeaderWidth = width;

        boolean grewHorizontally = redoScrollbars(getSize().width, getSize().height);

        adjustScrollBars(fGridRect.width, fGridRect.height);

        if (paint && isShowing()) {
            if (grewHorizontally) {
                repaint();
            } else {
                repaintGrid();
            }
        }
    }

    public void setRowHeaderWidth(int width)
    {
        setRowHeaderWidth(width, isShowing());
    }

    public int getRowHeaderWidth()
    {
        return fRowHeaderWidth;
    }

    public void setGridAttributes(GridAttributes gridAttr, boolean paintGrid)
    {
        // Only fields that are set are copied. A null colour or font, or a zero justification or
        // cell type, leaves the current value.
        if (gridAttr.getTextColor() != null) {
            fGridAttributes.setTextColor(gridAttr.getTextColor());
        }

        if (gridAttr.getBackColor() != null) {
            fGridAttributes.setBackColor(gridAttr.getBackColor());
        }

        if (gridAttr.getFont() != null) {
            fGridAttributes.setFont(gridAttr.getFont());
        }

        if (gridAttr.getJustification() != 0) {
            fGridAttributes.setJustification(gridAttr.getJustification());
        }

        if (gridAttr.getCellType() != 0) {
            fGridAttributes.setCellType(gridAttr.getCellType());
        }

        // Rows are refit because the font may have changed. Without auto-resize, every row is
        // reset to fRowHeight.
        if (fNumRows > 0) {
            if ((fFlags & 0x800000) != 0) {
                autoResizeRows(false);
            } else {
                setRowHeight(0, fRowHeight, true, false);
            }
        }

        if (paintGrid && isShowing()) {
            repaintGrid();
        }
    }

    public void setGridAttributes(GridAttributes gridAttr)
    {
        setGridAttributes(gridAttr, isShowing());
    }

    public void setHeaderAttributes(GridAttributes headerAttr, boolean paintGrid)
    {
        if (headerAttr.getTextColor() != null) {
            fHeaderAttributes.setTextColor(headerAttr.getTextColor());
        }

        if (headerAttr.getBackColor() != null) {
            fHeaderAttributes.setBackColor(headerAttr.getBackColor());
        }

        if (headerAttr.getFont() != null) {
            fHeaderAttributes.setFont(headerAttr.getFont());
        }

        if (headerAttr.getJustification() != 0) {
            fHeaderAttributes.setJustification(headerAttr.getJustification());
        }

        if (headerAttr.getCellType() != 0) {
            fHeaderAttributes.setCellType(headerAttr.getCellType());
        }

        if (fNumRows > 0) {
            setRowHeight(0, fRowHeight, true, false);
        }

        // In automatic mode, passing -1 recomputes the header height from the possibly new header
        // font.
        setColHeaderHeight(fAutoColHeaderHeight ? -1 : fColHeaderHeight, false);

        if (paintGrid && isShowing()) {
            repaintGrid();
        }
    }

    public void setHeaderAttributes(GridAttributes headerAttr)
    {
        setHeaderAttributes(headerAttr, isShowing());
    }

    // Cell, Col and Row Attributes.

    public void setCellAttributes(int row, int col, GridAttributes attr, boolean paint)
    {
        fCellAttributes.set(row, col, (attr != null) ? attr : null);

        if ((fFlags & 0x800000) != 0) {
            autoResizeRows(false);
        }

        if (paint && isShowing()) {
            repaint();
        }
    }

    public void setColAttributes(int col, GridAttributes attr, boolean paint)
    {

        fCellAttributes.set(col, 0, (attr != null) ? attr : null);

        if ((fFlags & 0x800000) != 0) {
            autoResizeRows(false);
        }

        if (paint && isShowing()) {
            repaintGrid();
        }
    }

    public void setColAttributes(int col, GridAttributes attr)
    {
        setColAttributes(col, attr, isShowing());
    }

    public void setRowAttributes(int row, GridAttributes attr, boolean paint)
    {
        fCellAttributes.set(0, row, (attr != null) ? attr : null);

        if ((fFlags & 0x800000) != 0) {
            autoResizeRow(row, false);
        }

        if (paint && isShowing()) {
            repaintGrid();
        }
    }

    public void setRowAttributes(int row, GridAttributes attr)
    {
        setRowAttributes(row, attr, isShowing());
    }

    public void setLineColor(Color color, boolean paint)
    {
        fLineColor = color;

        if (paint && isShowing()) {
            repaintGrid();
        }
    }

    protected void processKeyEvent(KeyEvent event)
    {
        // Registered listeners run first; if one consumes the event, the grid's own key handling
        // is skipped.
        super.processKeyEvent(event);

        if (!event.isConsumed()) {

            switch(event.getID()) {

                case KeyEvent.KEY_PRESSED:

                    doKeyPressed(event);
            }
        }
    }

    protected void processMouseEvent(MouseEvent event)
    {
        super.processMouseEvent(event);

        if (!event.isConsumed()) {

            switch(event.getID()) {

            case MouseEvent.MOUSE_CLICKED:      doMouseClicked(event);
                                                break;
            case MouseEvent.MOUSE_PRESSED:      doMousePressed(event);
                                                break;
            case MouseEvent.MOUSE_RELEASED:     doMouseReleased(event);
                                                break;
            case MouseEvent.MOUSE_ENTERED:      doMouseEntered(event);
                                                break;
            case MouseEvent.MOUSE_EXITED:       doMouseExited(event);
                                                break;
            }
        }
    }

    protected void processMouseMotionEvent(MouseEvent event)
    {
        super.processMouseMotionEvent(event);

        int eventID = event.getID();

        if (!event.isConsumed()) {

            switch(eventID) {

            case MouseEvent.MOUSE_DRAGGED:      doMouseDragged(event);
                                                break;
            case MouseEvent.MOUSE_MOVED:        doMouseMoved(event);
                                                break;
            }
        }
    }

    public void doMouseClicked(MouseEvent event)
    {
    }

    public void doMousePressed(MouseEvent event)
    {
        if (!isEnabled()) {
            return;
        }

        // Focus is taken on press so the key handling here reaches this grid.
        requestFocus();

        doMouseDown(event);

        if (event.getClickCount() > 1) {

            // Only double-clicks inside getVisRect are handled.
            if (getVisRect(hasColHeader(), hasRowHeader()).contains(event.getX(),
                                                                    event.getY())) {

                if (fEditCell != null) {
                    if (!xyToCell(event.getX(),event.getY()).equals(fEditCell)) {
                        // An open edit in another cell is ended first; if endEdit returns false,
                        // the double-click is dropped.
                        if (!endEdit(true))
                            return;
                    }
                }

                int col = xToCol(event.getX());
                int row = yToRow(event.getY());

                handleDoubleClick(event, col, row);
            }
        }
    }

    public void doMouseReleased(MouseEvent event)
    {
        if (!isEnabled()) {
            return;
        }

        doMouseRelease(event, event.getX(), event.getY());
    }

    public void doMouseEntered(MouseEvent event)
    {
    }

    public void doMouseExited(MouseEvent event)
    {
        if (!isEnabled()) {
            return;
        }

        fCursor = getDefaultCursor();

        // The cursor is set on the enclosing frame, not on the panel.
        getFrame().setCursor(fCursor);
    }

    public void doMouseDragged(MouseEvent event)
    {
        if (!isEnabled()) {
            return;
        }

        doMouseDrag(event, event.getX(), event.getY());
    }

    public void doMouseMoved(MouseEvent event)
    {
        if (!isEnabled()) {
            return;
        }

        doSetCursor(event);
    }

    public void keyPressed(KeyEvent event)
    {
        switch (event.getKeyCode()) {

            case KeyEvent.VK_ENTER:

                // Ctrl+Enter is left unconsumed and does not end the edit.
                if (fEditCell != null && !event.isControlDown()) {
                    endEdit(true);
                    event.consume();
                    requestFocus();
                 }

                break;

            case KeyEvent.VK_ESCAPE:

                // Escape ends the edit with false, where Enter passes true. Consuming the key
                // keeps it from other handlers, and focus returns to the grid.
                if (fEditCell != null) {
                    endEdit(false);
                    event.consume();
                    requestFocus();
                }

                break;
        }
    }

    public void keyReleased(KeyEvent event)
    {
    }

    public void keyTyped(KeyEvent event)
    {
    }

    public void doKeyPressed(KeyEvent event)
    {
        switch (event.getKeyCode()) {

            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:

                switch (event.getKeyCode()) {

                    case KeyEvent.VK_PAGE_UP:       if (fVSB != null) {
                                                        fVSB.setValue(fVSB.getValue()-fVSB.getBlockIncrement());
                                                    }
                                                    break;

                    case KeyEvent.VK_PAGE_DOWN:     if (fVSB != null) {
                                                        fVSB.setValue(fVSB.getValue()+fVSB.getBlockIncrement());
                                                    }
                                                    break;

                    case KeyEvent.VK_END:           if (fVSB != null) {
                                                        fVSB.setValue(fVSB.getMaximum());
                                                    }
                                                    break;

                    case KeyEvent.VK_HOME:          if (fVSB != null) {
                                                        fVSB.setValue(fVSB.getMinimum());
                                                    }
                                                    break;
                }

                // doVScroll runs even when there is no vertical scrollbar.
                doVScroll();

                break;

            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:

                doKeySelect(event);

                break;
        }
    }
    
    private void writeObject(ObjectOutputStream s)
       throws IOException
    {
    	// Transient fields (edit cell, cursor, column ratios, scrollbar and fInAdjustColWidths)
    	// are not written; after reading they are null or false.
    	s.defaultWriteObject();
    }
}
