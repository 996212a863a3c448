package ZendaNo.Grid;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
* A panel that contains a scrollable grid of data.
*
* @see java.awt.Panel
* @see java.awt.event.AdjustmentListener 
* @see java.awt.event.KeyListener 
* @see java.awt.event.FocusListener
* @see java.io.Serializable
*/
public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener, FocusListener, Serializable
{
    // Instance variables...
    private Rectangle fGridRect = null;							// Bounds of the actual grid
    private Dimension fGridExtent;								// Dimension of potential grid
    int fDefaultRowHeight = 0;									// Default Height of each row cell
    private int fNumRows = 0; 									// Number of rows
    private int fNumCols = 0; 									// Number of columns
    private int fRowHeight = 0;									// Height of each row cell
    private int fRowHeaderWidth = 0;							// Width of the row header cells
    private int fColHeaderHeight = 0;							// Height of the column header cells
    private RunVector fGridWidths = null;						// The width of each column of cells
    private RunVector fGridHeights = null;						// The height of each row of cells
    /**
     * Selections are stored column by column. Each cell holds 1 when selected.
     */
    private RunVector fSelections = null;						// Selection state of each cell, column by column
    private Rectangle fSelBounds = null;						// The bounding rectangle of selected cells
    private GridAttributes fGridAttributes = null;				// The Default Grid attributes
    private GridAttributes fHeaderAttributes = null;			// The Header attributes
    private AttributesMatrix fCellAttributes = null;			// A matrix containing cell, header, row, and column attributes
    private int fFlags = 0x000000;								// All the flag bits
    private int fInset = 0;										// The inset around grid cells. Defaults to 0
    private GridDataInterface fGridData = null;					// The grid data or null if none

    private Point fCellInset;									// The text inset of the table
    private Point fScrollOffset;								// The offset to translate the grid by

    // Scroll info
    private transient int fHScrollAmount = 0, fVScrollAmount = 0;

    // Sort info cache
    private transient int fSortColumn = 0;
    /**
     * A value of 1 sorts ascending and -1 sorts descending.
     */
    private transient int fSortOrder = 1;

    /**
    * Set the attributes for the given column header.
    * @param column The number of the column to set attributes for.
    * @param attrs The new attributes to set.
    */
    public void setColHeaderAttributes(int column, GridAttributes attrs)
    {
        fCellAttributes.set(column, -1, attrs != null ? attrs : null);
        if (isShowing()) {
            repaint();
        }
    }

    /**
    * Get the attributes for the given row header.
    * @param row The number of the row header to get attributes for.
    * @returns The attributes for that row header.
    */
    public GridAttributes getRowHeaderAttributes(int row)
    {
        // Column -1 addresses the row-header slots in fCellAttributes, and row 0 in that slot
        // holds the attributes for all row headers. A row above 0 adds that row header's own
        // attributes on top.
        return getHeaderAttributes().getCompositeAttributes(null, cellAttributes(-1, 0), (row > 0 ? cellAttributes(-1, row) : null));
    }

    /**
    * Get the attributes for the given column header.
    * @param column The number of the column header to get attributes for.
    * @returns The attributes for that column header.
    */
    public GridAttributes getColHeaderAttributes(int column)
    {
        // Row -1 addresses the column-header slots, and column 0 holds the attributes for all
        // column headers. A column above 0 adds that column header's own attributes.
        return getHeaderAttributes().getCompositeAttributes(cellAttributes(0, -1), null, (column > 0 ? cellAttributes(column, -1) : null));
    }

    /**
    * Get the attributes for the given cell.
    * @param column The number of the column of the cell to get attributes for.
    * @param row The number of the row of the cell to get attributes for.
    * @returns The attributes for that cell.
    */
    public GridAttributes getCellAttributes(int column, int row)
    {
        // Column, row and cell attributes are layered over the grid defaults. The cell's own entry
        // is used only when both coordinates are above 0.
        return getGridAttributes().getCompositeAttributes((column > 0 ? getColAttributes(column) : null), (row > 0 ? getRowAttributes(row) : null), (column > 0 && row > 0 ? cellAttributes(column, row) : null));
    }

    /**
    * Get the width of the given range of columns.
    * @param start The first of the columns to find a width for.
    * @param width The number of columns to find a width for.
    * @returns The width of the columns.
    */
    public int getColWidths(int start, int width)
    {
        int colWidth = 0;
        if (start>0 && fNumCols>0 && width > 0) {
            if (width == 1) {
                colWidth = fGridWidths.getValue(start - 1);
            } else if (start>0 && (start + width - 1)<=fGridWidths.getItemCount()) {
                // This takes the running total through the last column's zero-based index
                // (start+width-2) and subtracts the running total before the first one (start-2).
                // For example, columns 3 to 4 are cum(3) minus cum(1).
                colWidth = fGridWidths.getCumItemValue(start + width - 2);
                if (start > 1) {
                    // For start 1 there is nothing before the range to subtract.
                    colWidth -= fGridWidths.getCumItemValue(start - 2);
                }
            }
        }
        return colWidth;
    }

    /**
    * Get the height of the given row.
    * @param row The row to get the height of.
    * @returns The height of the row.
    */
    public int getRowHeight(int row)
    {
        int height = 0;
        if (row == 0) {
            if (fRowHeight < 0) {
                // Row 0 stands for the default row height. A negative fRowHeight means the height
                // is computed from the larger of the grid and header attribute heights plus the
                // top and bottom text inset. For example, heights 12 and 14 with an inset of 2
                // give 18.
                height = Math.max(fGridAttributes.getHeight() + fCellInset.y * 2, fHeaderAttributes.getHeight() + fCellInset.y * 2);
            } else {
                height = fDefaultRowHeight;
            }
        } else if (row > 0 && row <= fNumRows ) {
            // Real rows are 1-based, and fGridHeights is zero-based. Rows outside 1..fNumRows give
            // 0.
            height = fGridHeights.getValue(row - 1);
        }
        return height;
    }

    /**
    * Get the default row height of the grid.
    * @returns The default row height of the grid.
    */
    public int getRowHeight()
    {
        return getRowHeight(0);
    }

    /**
    * Get the combined height of the given range of rows.
    * @param row The row to start from.
    * @param rowCount The number of rows to find a height for.
    * @returns The height of the rows.
    */
    public int getRowHeights(int row, int rowCount)
    {
        int rowHeight = 0;
        if (row > 0 && fNumRows > 0 && rowCount > 0) {
            if (rowCount == 1) {
                rowHeight = fGridHeights.getValue(row - 1);
            } else if (row > 0 && (row + rowCount - 1) <= fGridHeights.getItemCount()) {
                // This uses the same running-total difference as getColWidths. For example, rows 2
                // to 4 are cum(3) minus cum(0).
                rowHeight = fGridHeights.getCumItemValue(row + rowCount - 2);
                if (row > 1) {
                    rowHeight -= fGridHeights.getCumItemValue(row - 2);
                }
            }
        }
        return rowHeight;
    }

    /**
    * Create a new GridData object if there is none yet.
    */
    public void createGridData()
    {
        if (fGridData == null) {
            // An existing data object is kept. A new one is sized to the current rows and columns.
            fGridData = new GridData(fNumRows, fNumCols);
        }
    }

    /**
    * Release the GridData to be freed as garbage.
    */
    public void disposeGridData()
    {
        fGridData = null;
    }

    /**
    * Set the GridData object for this grid.<br>
    * @param gridData The new GridData object for this grid.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setGridData(GridDataInterface gridData, boolean repaint)
    {
        if (fGridData != null) {
            // Release this data to be freed as garbage
            fGridData = null;
        }
        fGridData = gridData;
        // Repainting happens only when asked and the panel is on screen.
        if (repaint && isShowing()) {
            repaint();
        }
    }

    /**
    * Set the GridData object for this grid.<br>
    * @param gridData The new GridData object for this grid.
    */
    public void setGridData(GridDataInterface gridData)
    {
        setGridData(gridData, isShowing());
    }

    /**
    * Get the GridData object for this grid.<br>
    * @returns The GridData object for this grid.
    */
    public GridDataInterface getGridData()
    {
        return fGridData;
    }

    /**
    * Subclassers should override this method if they store their col header info some other way.<br>
    * @param column The number of the column header to get text for.
    * @returns The column header text for that column.
    */
    public String getColHeaderText(int column)
    {
        String header = null;
        if (fGridData != null) {
            header = fGridData.getColHeaderText(column);
        }
        // mock up the text when empty
        if ((fFlags & 0x1000000) != 0 && (header == null || header.equals(""))) {
            return new String("Col: " + column);
        }
        if (header != null) {
            return header;
        }
        return new String("");
    }

    public String[] getColHeaders()
    {
        String[] headerArr = new String[getNumCols()];
        for(int i=0;i<getNumCols();i++) {
            // Array slot 0 holds column 1, because header columns are 1-based.
            headerArr[i] = getColHeaderText(i+1);
        }
        return headerArr;
    }

    /**
    * Subclassers should override this method if they store their col header info some other way.<br>
    * @param column The number of the column header to set a label for.
    * @param text The text to set the column header to.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setColHeaderText(int column, String text, boolean repaint)
    {
        // Without grid data, setting header text does nothing.
        if (fGridData != null) {
            fGridData.setColHeaderText(column, text);
            if (repaint && isShowing()) {
                repaintColHeader(column);
            }
        }
    }

    /**
    * Subclassers should override this method if they store their col header info some other way.<br>
    * @param column The number of the column to set the header text for.
    * @param text The text to set the column header to.
    */
    public void setColHeaderText(int column, String text)
    {
        setColHeaderText(column, text, isShowing());
    }

    /**
    * Set the column header texts, starting with column 1.<br>
    * @param textArr The texts to set the column headers to; extra entries are ignored.
    */
    public void setColHeaders(String[] textArr)
    {
        for (int i = 0; i < textArr.length; i++) {
            // Entries beyond the current column count are ignored.
            if (i < getNumCols() ) {
                setColHeaderText(i+1, textArr[i], isShowing());
            }
        }
    }

    /**
    * Subclassers should override this method if they store their row header info some other way.<br>
    * @param row The number of the row to set the header text for.
    * @param text The text to set the row header to.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setRowHeaderText(int row, String text, boolean repaint)
    {
        if (fGridData != null) {
            fGridData.setRowHeaderText(row, text);
            if (repaint && isShowing()) {
                repaintRowHeader(row);
            }
        }
    }

    /**
    * Subclassers should override this method if they store their row header info some other way.<br>
    * @param row The number of the row header to get text for.
    * @returns The row header text for that row
    */
    public String getRowHeaderText(int row)
    {
        String header = null;
        // show the row number as header text
        if ((fFlags & 0x400000) != 0) {
            return String.valueOf(row);
        }
        if (fGridData != null) {
            header = fGridData.getRowHeaderText(row);
        }
        // mock up the text when empty
        if ((fFlags & 0x1000000) != 0 && (header == null || header.equals(""))) {
            return new String("Row: " + row);
        }
        if (header != null) {
            return header;
        }
        return new String("");
    }

    /**
    * Subclassers should override this method if they don't use the GridData methods
    * to store/retrieve their data.<br>
    * @param column The number of the column of the cell text to get.
    * @param row The number of the row of the cell text to get.
    * @returns The cell text for that cell.
    */
    public String getCellText(int column, int row)
    {
        String text = null;
        if (fGridData != null) {
            text = fGridData.getCellText(column, row);
        }
        if ((fFlags & 0x1000000) != 0 && (text == null || text.equals(""))) // mock up the text
        {
            return new String ("Col: " + column + ", Row: " + row);
        }
        if (text != null) {
            return text;
        }
        return new String("");
    }

    /**
    * Subclassers should override this method if they don't use the GridData methods
    * to store/retrieve their data.<br>
    * @param row The number of the row to get the data object for.
    * @returns The data object for that row.
    */
    public Vector getRowData(int row)
    {
        Vector data = null;
        if (fGridData != null) {
            data = fGridData.getRowData(row);
        }
        return data;
    }

    /**
    * Subclassers should override this method if they don't use the GridData methods
    * to store/retrieve their data.<br>
    * @param column The number of the column of the cell to get the data object for.
    * @param row The number of the row of the cell to get the data object for.
    * @returns The data object for that cell.
    */
    public Object getCellData(int column, int row)
    {
        Object cellData = null;
        if (fGridData != null) {
            cellData = fGridData.getCellData(column, row);
        }
        return cellData;
    }

    /**
    * Set the cell text of the given cell.<br>
    * @param column The number of the column of the cell to set the text for.
    * @param row The number of the row of the cell to set the text for.
    * @param text The text to set the cell's text to.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setCellText(int column, int row, String text, boolean repaint)
    {
        if (fGridData != null) {
            fGridData.setCellText(column, row, text);
            if (repaint && isShowing()) {
                repaintCell(new Point(column, row));
            }
            // resize the row to fit its contents when both flags are set
            if ((fFlags & 0x800000) != 0 && (getCellAttributes(column, row).getJustification() & 0x800) != 0) {
                autoResizeRow(row, repaint);
            }
        }
    }

    /**
    * Set the row data for the given row.<br>
    * @param row The number of the row to set the data for.
    * @param data The data to set the row to.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setRowData(int row, Vector data, boolean repaint)
    {
        if (fGridData != null) {
            fGridData.setRowData(row, data);
            if (repaint && isShowing()) {
                repaintRow(row);
            }
        }
    }

    /**
    * Set the cell data of the given cell.<br>
    * @param column The number of the column of the cell to set the data for.
    * @param row The number of the row of the cell to set the data for.
    * @param data The data to set the cell's data to.
    * @param repaint Whether we should repaint the grid once the new data is in place.
    */
    public void setCellData(int column, int row, Object data, boolean repaint)
    {
        if (fGridData != null) {
            fGridData.setCellData(column, row, data);
            if (repaint && isShowing()) {
                repaintCell(new Point(column, row));
            }
            // resize the row to fit its contents when both flags are set
            if ((fFlags & 0x800000) != 0 && (getCellAttributes(column, row).getJustification() & 0x800) != 0) {
                autoResizeRow(row, repaint);
            }
        }
    }

    /**
    * Get the first selected cell in the grid.
    * @returns The first selected cell in the grid, or 0,0 if none is selected.
    */
    public Point getFirstSelectedCell()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            int firstSel = fSelections.findValueFirstItem(1);
            if (firstSel >= 0) {
                // This decodes the column-major index back into a 1-based cell. With 5 rows, index
                // 12 gives column 12/5+1 = 3 and row 12%5+1 = 3.
                return new Point((firstSel / fNumRows) + 1, (firstSel % fNumRows)  + 1);
            }
        }
        return new Point(0, 0); 
    }

    /**
    * Get the last selected cell in the grid.
    * @returns The last selected cell in the grid, or 0,0 if none is selected.
    */
    public Point getLastSelectedCell()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            int lastSel = fSelections.findValueLastItem(1);
            if (lastSel >= 0) {
                // This uses the same decoding as the first selected cell. Because the order is
                // column-major, "last" means the highest column first, then the highest row within
                // it.
                return new Point((lastSel / fNumRows) + 1, (lastSel % fNumRows)  + 1);
            }
        }
        return new Point(0, 0); 
    }

    /**
    * Get all selected cells in the grid.
    * @returns A Vector of selected cells, or null if none is selected.
    */
    public Vector getSelectedCells()
    {
        Vector selRows = null;
        Point firstSelCell = getFirstSelectedCell();
        Point lastSelCell = getLastSelectedCell();
        // Nothing is selected when the first selected cell is (0,0). In that case the result is
        // null, not an empty Vector.
        if (firstSelCell != null && !firstSelCell.equals(new Point(0, 0))) {
            selRows = new Vector(0, 10);
            for (int col = 1; col <= getNumCols(); col++) {
                // Only rows between the rows of the first and last selected cells, in column-major
                // order, are examined in each column.
                for (int row = firstSelCell.y; row <= lastSelCell.y; row++) {
                    if (isCellSelected(col, row)) {
                        selRows.addElement(new Point(col, row));
                    }
                }
            }
        }
        return selRows;
    }

    /**
    * Get the first selected column in the grid.
    * @returns The first selected column in the grid, or 0 if none is selected.
    */
    public int getFirstSelectedCol()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            for (int i = 1; i <= fNumCols; i ++) {
                if (isColSelected(i)) {
                    return i;
                }
            }
        }
        return 0; 
    }

    /**
    * Get the last selected column in the grid.
    * @returns The last selected column in the grid, or 0 if none is selected.
    */
    public int getLastSelectedCol()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            for (int i = fNumCols; i >= 1; i--) {
                if (isColSelected(i)) {
                    return i;
                }
            }
        }
        return 0; 
    }

    /**
    * Get a Vector containing the index of all selected columns in the grid.
    * @returns A Vector containing the index of all selected columns in the grid.
    */
    public Vector getSelectedCols()
    {
        Vector selCols = null;
        int firstSelCol = getFirstSelectedCol();
        int lastSelCol = getLastSelectedCol();
        // The result is null when no column is fully selected. Otherwise it lists only the fully
        // selected columns between the first and last.
        if (firstSelCol > 0) {
            selCols = new Vector(0, 5);
            for (int column = firstSelCol; column <= lastSelCol; column++) {
                if (isColSelected(column)) {
                    selCols.addElement(new Integer(column));
                }
            }
        }
        return selCols;
    }

    /**
    * Get the first selected row in the grid.
    * @returns The first selected row in the grid, or 0 if none is selected.
    */
    public int getFirstSelectedRow()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            for (int i = 1; i <= fNumRows; i ++) {
                if (isRowSelected(i)) {
                    return i;
                }
            }
        }
        return 0; 
    }

    /**
    * Get the last selected row in the grid.
    * @returns The last selected row in the grid, or 0 if none is selected.
    */
    public int getLastSelectedRow()
    {
        if (fNumRows > 0 && fNumCols > 0) {
            for (int i = fNumRows; i >= 1; i--) {
                if (isRowSelected(i)) {
                    return i;
                }
            }
        }
        return 0; 
    }

    /**
    * Gets a Vector containing the index of all selected rows in the grid.
    * @returns A Vector containing the index of all selected rows in the grid.
    */
    public Vector getSelectedRows()
    {
        Vector selRows = null;
        int firstSelRow = getFirstSelectedRow();
        int lastSelRow = getLastSelectedRow();
        // The result is null when no row is fully selected. Otherwise it lists only the fully
        // selected rows between the first and last.
        if (firstSelRow > 0) {
            selRows = new Vector(0, 10);
            for (int row = firstSelRow; row <= lastSelRow; row ++) {
                if (isRowSelected(row)) {
                    selRows.addElement(new Integer(row));
                }
            }
        }
        return selRows;
    }

    /**
    * Finds the top left corner of the visible grid and returns a point where x is the column number and
    * y is the row number.
    * @returns The point where x is the column number and y is the row number.
    */
    public Point getFirstVisibleCell()
    {
        Rectangle visRect = getVisRect(false, false);
        // Adding one pixel moves the point off the grid line and into the first visible cell.
        return xyToCell(visRect.x + 1,  visRect.y + 1);
    }

    /**
    * Finds the bottom right corner of the visible grid and returns a point where x is the column
    * number and y is the row number.
    * @returns The point where x is the column number and y is the row number.
    */
    public Point getLastVisibleCell()
    {
        Rectangle visRect = getVisRect(false, false);
        Point lastVisCell = xyToCell((visRect.x + visRect.width) , (visRect.y + visRect.height));
        // A 0 coordinate from xyToCell is replaced with the last column or row, so the result
        // always names a cell when the grid has any.
        if (lastVisCell.x == 0) {
            lastVisCell.x = fNumCols;
        }
        if (lastVisCell.y == 0) {
            lastVisCell.y = fNumRows;
        }
        return lastVisCell;
    }

    /**
    * Repaint the given cell.
    * @param cellCoordinates The cell column and row to repaint.
    */
    public synchronized void repaintCell(Point cellCoordinates)
    {
        if (isShowing()) {
            Rectangle paintRect = cellToRect(cellCoordinates);
            // Cell rectangles are in grid coordinates. Subtracting the scroll offset turns them
            // into component coordinates for repaint.
            paintRect.translate(-fScrollOffset.x, -fScrollOffset.y);
            repaint(paintRect.x, paintRect.y, paintRect.width, paintRect.height);
        }
    }

    /**
    * Repaint the entire column.
    * @param column The column to repaint.
    */
    public synchronized void repaintCol(int column)
    {
        if (isShowing()) {
            Rectangle repaintRect = colToRect(column);
            repaintRect.translate(-fScrollOffset.x, -fScrollOffset.y);
            repaint(repaintRect.x, (repaintRect.y), repaintRect.width, repaintRect.height);
        }
    }

    /**
    * Repaint the entire row.
    * @param row The row to repaint.
    */
    public synchronized void repaintRow(int row)
    {
        if (isShowing()) {
            Rectangle repaintRect = rowToRect(row);
            repaintRect.translate(-fScrollOffset.x, -fScrollOffset.y);
            repaint(repaintRect.x, (repaintRect.y), repaintRect.width, repaintRect.height);
        }
    }

    /**
    * Repaint the column header.
    * @param column The column to repaint.
    */
    public synchronized void repaintColHeader(int column)
    {
        if (isShowing()) {
            Rectangle repaintRect = colHeaderToRect(column);
            repaintRect.translate(-fScrollOffset.x, -fScrollOffset.y);
            repaint(repaintRect.x, (repaintRect.y), repaintRect.width, repaintRect.height);
        }
    }

    /**
    * Repaint the row header.
    * @param row The row header to repaint.
    */
    public synchronized void repaintRowHeader(int row)
    {
        if (isShowing()) {
            Rectangle repaintRect = rowHeaderToRect(row);
            repaintRect.translate(-fScrollOffset.x, -fScrollOffset.y);
            repaint(repaintRect.x, repaintRect.y, repaintRect.width, repaintRect.height);
        }
    }

    /**
    * Repaint the entire grid if it is drawn.
    */
    public void repaintGrid()
    {
        if (isShowing()) {
            // The area is widened by one pixel plus the inset on the left and top, and by the
            // inset on the right and bottom. For example, with an inset of 2, x=10 and width=100
            // become x=7 and width=105.
            repaint(fGridRect.x - 1 - fInset, fGridRect.y - 1 - fInset, fGridRect.width + 1 + (2*fInset), fGridRect.height + 1 + (2*fInset) );
        }
    }

    public int getHScrollAmount()
    {
        return fHScrollAmount;
    }

    public void setHScrollAmount(int scrollAmount)
    {
        fHScrollAmount = scrollAmount;
        // The scroll bars are recalculated at once with the current grid size, so the new step
        // takes effect immediately.
        adjustScrollBars(fGridRect.width, fGridRect.height);
    }

    public int getVScrollAmount()
    {
        return fVScrollAmount;
    }

    public void setVScrollAmount(int scrollAmount)
    {
        fVScrollAmount = scrollAmount;
        adjustScrollBars(fGridRect.width, fGridRect.height);
    }

    /**
    * Get the scroll offset.
    * @returns The scrolling offset that should be used to access the grid coordinates properly.
    */
    public Point getScrollOffset()
    {
        return fScrollOffset;
    }

    /**
    * Get the bounds of the given column of the header
    * @param column The column to get the bounds for.
    * @returns The rectangle bounding that column header.
    */
    public Rectangle headerColToRect(int column)
    {
        Rectangle headerRect = getColHeaderRect();
        int colOffset = 0;
        if (column > 1) {
            colOffset = getColWidths(1, column-1);
        }
        // The width comes from getColWidth, whereas colHeaderToRect uses getColWidths(column, 1).
        return new Rectangle(headerRect.x + colOffset, headerRect.y, getColWidth(column), headerRect.height);
    }

    /**
    * Get the bounds of the given cell.
    * @param xy A Point where x is the column, and y is the row of the cell to get the bounds for.
    * @returns The rectangle bounding that cell.
    */
    public Rectangle cellToRect(Point xy)
    {
        Rectangle gridRect = getGridRect(false, false);
        int colOffset = 0;
        int rowOffset = 0;
        if (xy.x > 1) {
            // The left edge is the sum of all earlier columns. For example, widths 50 and 60 put
            // column 3 at gridRect.x + 110.
            colOffset = getColWidths(1, xy.x - 1);
        }
        if (xy.y > 1) {
            rowOffset = getRowHeights(1, xy.y-1);
        }
        return new Rectangle(gridRect.x + colOffset, gridRect.y + rowOffset, getColWidth(xy.x), getRowHeight(xy.y));
    }

    /**
    * Get the bounds of the given column.
    * @param column The column to get the bounds for.
    * @returns The rectangle bounding that column.
    */
    public Rectangle colToRect(int column)
    {
        Rectangle gridRect = getGridRect(true, false);
        int colOffset = 0;
        if (column > 1) {
            colOffset = getColWidths(1, column - 1);
        }
        return new Rectangle(gridRect.x + colOffset, gridRect.y, getColWidth(column), gridRect.height);
    }

    /**
    * Get the bounds of the given row.
    * @param row The row to get the bounds for.
    * @returns The rectangle bounding that row.
    */
    public Rectangle rowToRect(int row)
    {
        Rectangle gridRect = getGridRect(false, true);
        int rowOffset = 0;
        if (row > 1) {
            rowOffset = getRowHeights(1, row - 1);
        }
        return new Rectangle(gridRect.x, gridRect.y + rowOffset, gridRect.width, getRowHeight(row));
    }

    /**
    * Get the bounds of the colheader.
    * @param column The column to get the bounds for.
    * @returns The rectangle bounding that colheader.
    */
    public Rectangle colHeaderToRect(int column)
    {
        // Get the Rectangle of the ColHeader row
        Rectangle colHeaderRect = getColHeaderRect();
        // Offset from the left edge
        int colOffset = 0;
        if (column > 1) {
            colOffset = getColWidths(1, column - 1);
        }
        return new Rectangle(colHeaderRect.x + colOffset, colHeaderRect.y, getColWidths(column,1), colHeaderRect.height);
    }

    /**
    * Get the bounds of the given row header.
    * @param row The row header to get the bounds for.
    * @returns The rectangle bounding that row header.
    */
    public Rectangle rowHeaderToRect(int row)
    {
        // Get the Rectangle of the RowHeader column
        Rectangle rowHeaderRect = getRowHeaderRect();
        // Offset from the top edge
        int rowOffset = 0;
        if (row > 1) {
            rowOffset = getRowHeights(1, row-1);
        }
        return new Rectangle(rowHeaderRect.x, rowHeaderRect.y + rowOffset, rowHeaderRect.width, getRowHeight(row));
    }

    /**
    * Get the bounds of the colheader row.
    * @returns The rectangle bounding the colheader row
    */
    public Rectangle getColHeaderRect()
    {
        // The headers start at 1, leaving a one-pixel border. The column header row begins to the
        // right of the row headers.
        return new Rectangle(1 + fRowHeaderWidth, 1, fGridExtent.width, fColHeaderHeight);
    }

    /**
    * Get the bounds of the rowheader column.
    * @returns The rectangle bounding the rowheader column.
    */
    public Rectangle getRowHeaderRect()
    {
        // The row header column begins below the column headers.
        return new Rectangle(1, 1 + fColHeaderHeight, fRowHeaderWidth, fGridExtent.height);
    }

    /**
    * Set the column of the data you want to sort on
    *
    * @param sortCol - The column (1 relative) on which to sort
    * @param repaint - Should the grid be repainted after sorting?
    * @param sortOrder - Should the sort be ascending or descending (1 or -1 respectively)?
    */
    public void setSortColumn(int sortCol, boolean repaint, int sortOrder) {

        fSortColumn = sortCol;
        fSortOrder = sortOrder;
        // A column of 0 or less is stored but no sort is done. A repaint can still happen.
        if (fSortColumn > 0) {

            // deselect cells ONLY if there is a cell selected
            deselectAll(false, !getFirstSelectedCell().equals(new Point(0,0)));

            // Sorting works on the grid data object's rows, so nothing is sorted without grid
            // data.
            if (getGridData() != null) {
                sortRows(fSortColumn, fSortOrder);
            }
        }
        if (repaint) {
            repaintGrid();
        }
     }

     public void setSortColumn(int sortCol, boolean repaint) {
        setSortColumn(sortCol, repaint, 1);
     }

    /**
    * Sort the rows in this GridPanel based on a column
    * NB: Using a Shell Sort, modified for our purposes
    */
    public void sortRows(int column, int sortOrder) {

        if (getNumRows() > 0 && getNumCols() > 0) {

          // Row count comes from the grid data object, not fNumRows, for both the increments and
          // the loop bound.
          int i, increment = 1;
          Object tmp_obj2 = null;
          Hashtable tmpVect = null;
          GridDataInterface gridDataObj = getGridData();
          boolean hasAttributes = getFlag(67108864);
          boolean hasRowHeaders = getFlag(134217728);

          // Set up so that increment increases 3-fold until
          // it exceeds the number of rows
          do {
              // Increments grow as 1, 4, 13, 40 and so on until they exceed the row count. With 10
              // rows this stops at 13, so the passes below use 4 and then 1.
              increment = 3 * increment + 1;
          } while (increment <= gridDataObj.getNumRows());

          // Now, decrease the increment, and put the element where
          // it belongs at every increment
          do {
              // Set up to do the next run through the list
              increment /= 3;

              // For each run (there are <increment> runs), we will
              // sort every <increment>-th element...
              for (i = increment + 1; i <= gridDataObj.getNumRows(); i++) {
                  // The tmp vars refer to the current item that we're
                  // looking at; it is compared with the item a distance
                  // of increment before it

                  // Get our row information
                  Vector tmp_obj = gridDataObj.getRowData(i);
                  tmp_obj2 = null;
                  if (hasRowHeaders) {
                      tmp_obj2 = gridDataObj.getRowHeaderData(i);
                  }
                  tmpVect = null;
                  if (hasAttributes) {
                      // The attributes are removed rather than copied, so the row slot is empty
                      // until put back at its final position.
                      tmpVect = fCellAttributes.remove(i);
                  }
                  Object tmp_tag = getRowTag(i);
                  // Every piece of per-row state is lifted out together: data, header data,
                  // attributes, tag and height. This keeps them attached to the row as it moves.
                  // Heights use a zero-based index, hence i-1.
                  int tmp_height = fGridHeights.getValue(i-1);

                  // Now, get our current element's compare value
                  Object tmp = gridDataObj.getCellData(column, i);
                  // Start from our current position
                  int saved_idx = i;
                  // The current row has been saved above because the shifting below overwrites its
                  // slot. It is written back once its position is found.
                  boolean doneWithRun = false;

                  // "Shift" the list (i.e., replace items) until we
                  // find where the current element belongs
                  while (!doneWithRun &&
                         gridDataObj.compare(gridDataObj.getCellData(column, saved_idx - increment), tmp, column) * sortOrder > 0)
                  {
                      Vector tmpVect2 = gridDataObj.getRowData(saved_idx - increment);
                      Object tmp_obj3 = null;
                      if (hasRowHeaders) {
                          tmp_obj3 = gridDataObj.getRowHeaderData(saved_idx - increment);
                      }
                      Hashtable tmpVect3 = null;
                      if (hasAttributes) {
                          tmpVect3 = fCellAttributes.remove(saved_idx - increment);
                      }
                      Object tmp_tag3 = getRowTag(saved_idx - increment);
                      int tmp_height2 = fGridHeights.getValue(saved_idx - increment - 1);
                      gridDataObj.setRowData(saved_idx, tmpVect2);
                      if (hasRowHeaders) {
                          gridDataObj.setRowHeaderData(saved_idx, tmp_obj3);
                      }
                      if (hasAttributes) {
                          fCellAttributes.put(tmpVect3, saved_idx);
                      }
                      setRowTag(saved_idx, tmp_tag3);
                      // The height of the row being shifted moves with it, so the row keeps its
                      // own height at the new position.
                      fGridHeights.setItemValue(saved_idx-1, tmp_height2);

                      saved_idx -= increment;
                      // make sure we're not beyond the ends of the list!
                      if (saved_idx <= increment) {
                          // This stops once the next comparison would reach at or before row 1,
                          // because saved_idx - increment would drop below 1.
                          doneWithRun = true;
                      }
                  }

                  // the item now belongs in the current position, so
                  // put it back there
                  gridDataObj.setRowData(saved_idx, tmp_obj);
                  if (hasRowHeaders) {
                      gridDataObj.setRowHeaderData(saved_idx, tmp_obj2);
                  }
                  if (hasAttributes) {
                      fCellAttributes.put(tmpVect, saved_idx);
                  }
                  setRowTag(saved_idx, tmp_tag);
                  fGridHeights.setItemValue(saved_idx-1, tmp_height);
                  // now, move on to the next element
              }
              // Iterate through to the next set of compares, if any
          } while (increment != 1);

          // Redraw the grid and scrollbars to account for the changes
          redoScrollbars(getSize().width, getSize().height);
          adjustScrollBars(fGridRect.width, fGridRect.height);

          return;
       }
    }

    /**
    * Sort the rows in this GridPanel based on the passed column, in ascending order
    */
    public void sortRows(int column) {
        sortRows(column, 1);
    }

    /**
    * Highlight the given cell. The cellular error checking should be handled by the invoking method.
    * @param g The graphics context on which to draw the cell.
    * @param xy The column and row of the cell to highlight
    * @param cellRect The bounds in which to draw and the bounds of the grid.
    * @param highlight Whether it's on or off (true = on).
    */
    public void highlightCell(Graphics g, Point xy, Rectangle cellRect, boolean highlight)
    {
        drawCell(g, xy, cellRect, highlight);
    }

    /**
    * Highlight a spanned cell, given the cell coordinates and the span amount.
    * @param g The graphics context on which to draw the cell.
    * @param xy The coordinates of the top, left cell with the span
    * @param numCols How many columns the cell spans
    * @param numRows How many rows the cell spans
    * @param cellRect The bounds in which to draw and the bounds of the grid.
    * @param clipRect Portion of the grid which should be drawn
    * @param highlight Whether it's on or off (true = on).
    */
    public void highlightSpannedCell(Graphics g, Point xy, int numCols, int numRows, Rectangle cellRect, Rectangle clipRect, boolean highlight) {
        drawSpannedCell(g, xy, numCols, numRows, cellRect, clipRect, highlight);
    }

    /**
    * Is the given cell selected?
    * @param column The column of the cell to query.
    * @param row The row of the cell to query.
    * @returns True if the cell is selected.
    */
    public boolean isCellSelected(int column, int row)
    {
        if (column <= fNumCols && row <= fNumRows) {
            // Selections are stored column by column, so the cell at (column, row) lives at
            // (column-1)*fNumRows + row-1. For example, with 5 rows, cell (3,3) is index 12.
            // Column and row are both 1-based.
            int index = (column - 1) * fNumRows + row - 1;
            return fSelections.getValue(index) == 1;
        }
        return false;
    }

    /**
    * Is all of the given column selected?
    * @param column The column to query.
    * @returns True if the all of the given column is selected.
    */
    public boolean isColSelected(int column)
    {
        // With no rows this loop never runs, so any column counts as selected.
        for (int row = 1; row <= fNumRows; row++) {
            if (!isCellSelected(column, row)) {
                return false;
            }
        }
        return true;
    }

    /**
    * What does the rectangle look like that bounds all the selections.
    * @returns The rectangle bounding all selections.
    */
    public Rectangle getSelBounds()
    {
        // A copy is returned, so callers cannot change the stored bounds.
        return new Rectangle(fSelBounds);
    }

    /**
    * Is all of the given row selected?
    * @param row The row to query.
    * @returns True if the all of the given row is selected.
    */
    public boolean isRowSelected(int row)
    {
        // With no columns this loop never runs, so any row counts as selected.
        for (int column = 1; column <= fNumCols; column++) {
            if (!isCellSelected(column, row)) {
                return false;
            }
        }
        return true;
    }

    /**
    * Selects the given cell.
    * @param column The column of the cell to select.
    * @param row   The row of the cell to select.
    * @param repaint  Should this cell be repainted?
    */
    public void selectCell(int column, int row, boolean repaint)
    {
        // A grid with no cells has no selection storage, so selecting does nothing.
        if (fSelections.getItemCount() > 0) {
            BitSet oldVisSel = null;
            if (repaint && isShowing()) {
                // The visible selection must be captured before the selection bits change, or the
                // difference computed below would be empty.
                oldVisSel = getVisSelection();
            }
            int index = (column - 1) * fNumRows + row - 1;
            fSelections.setItemValue(index, 1);
            addSelBounds(column, row);

            // Generate a Grid Event and send it to the listeners
            processGridEvent(new GridEvent(this, 1010, 0, column, row));
            // clear out the event properties
            Object tmpCellProps = null;
            Object tmpRowProps = null;
            if (repaint && isShowing()) {
                BitSet newVisSel = getVisSelection();
                // oldVisSel holds the visible selection taken before the change. Applying xor with
                // the new one leaves only the cells whose highlight flipped, so only those are
                // redrawn.
                BitSet changedSel = (BitSet) oldVisSel.clone();
                changedSel.xor(newVisSel);
                highlightSelection(changedSel);
            }
        }
    }

    /**
    * Selects all of the given column of cells.
    * @param column   The column to select.
    * @param repaint  Should this cell be repainted?
    */
    public void selectCol(int column, boolean repaint)
    {
        // This passes scrolling as true, so the column is added to the existing selection rather
        // than replacing it.
        selectCols(column, column, true, repaint);
    }

    /**
    * Selects all of the given column of cells.
    * @param startColumn   The first column in the range of columns to select.
    * @param endColumn   The last column in the range of columns to select.
    * @param scrolling Is this selection happening as scrolling is occurring.
    * @param repaint  Should this cell be repainted?
    */
    void selectCols(int startColumn, int endColumn, boolean scrolling, boolean repaint)
    {
        if (fSelections.getItemCount() > 0) {
            BitSet oldVisSel = null;
            if (repaint && isShowing()) {
                oldVisSel = getVisSelection();
            }

            // If we're not scrolling, be sure to deselect everything first...
            if (!scrolling) {
                // When not scrolling, every cell is cleared first, so the given columns become the
                // whole selection.
                fSelections.setItemValues(0);
            }
            for (int column = startColumn; column <= endColumn; column++) {
                // Each column's cells fill one contiguous block, from (column-1)*fNumRows up to
                // but not including column*fNumRows. For example, with 4 rows, column 3 covers
                // indices 8 to 11.
                for (int x = (column - 1) * fNumRows; x < column * fNumRows; x++) {
                    fSelections.setItemValue(x, 1);
                }
            }
            // The selection bounds grow to cover every row of the given columns.
            addSelBounds(startColumn, 1, endColumn - startColumn + 1, fNumRows);

            processGridEvent(new GridEvent(this, 1010, 0, startColumn, 0));
            // clear out the event properties
            Object tmpCellProps = null;
            Object tmpRowProps = null;
            if (repaint && isShowing()) {
                BitSet newVisSel = getVisSelection();
                BitSet changedSel = (BitSet) oldVisSel.clone();
                changedSel.xor(newVisSel);
                highlightSelection(changedSel);
            }
        }
    }
}
