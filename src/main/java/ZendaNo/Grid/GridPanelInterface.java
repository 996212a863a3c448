/*
 * Declares what a grid must offer so shared drawing and printing code can measure it, read cell
 * text and attributes, and paint its parts into a given Rectangle. The grid flags and the cell
 * justify flags are bit masks combined with OR into one int. Cell types, scrollbar modes, sort
 * directions and column resize modes are plain distinct values. A printer switches the grid into
 * printing mode and gives it the page rectangle, calls the draw methods, and then switches
 * printing mode off.
 */
package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <P>A GridPanelInterface is an interface definition that must be implemented by
 * any class that wishes to use a GridPanel.</P>
 */
public interface GridPanelInterface
{
    //GridPanel created flags
    public final static int NO_SELECTION = 0x00000000;
    /**
     * Each grid flag has its own bit, so several can be set together in the value returned by
     * getFlags and tested one by one with a bitwise AND.
     */
    public final static int CELL_SELECTION = 0x00000001;
    public final static int ROW_SELECTION = 0x00000002;
    public final static int COL_SELECTION = 0x00000004;
    public final static int MULTIPLE_SELECTION = 0x00000008;
    public final static int RESIZE_COLUMNS = 0x00000010;
    public final static int RESIZE_ROWS = 0x00000020;
    public final static int RESIZE_COL_HEADERS = 0x00000040;
    public final static int RESIZE_ROW_HEADERS = 0x00000080;
    public final static int ROW_LINES = 0x00000100;
    public final static int COL_LINES = 0x00000200;
    public final static int AUTO_RESIZE_COLS = 0x00000400;
    public final static int RESIZE_MULTIPLE = 0x00100000;
    public final static int DRAG_SELECT = 0x00200000;
    public final static int ROW_NUMBERS = 0x00400000;
    public final static int AUTO_RESIZE_ROWS = 0x00800000;
    /**
     * Bit 0x800 is also used by WORD_WRAP, and 0x400 and 0x200 by TRUNC_STRING and SPAN_COLUMNS,
     * so grid flags and cell justify flags must each be tested only against their own word.
     */
    public final static int SINGLE_CLICK_EDITING = 0x00000800;
    public final static int DEMO_TEXT = 0x01000000;
    public final static int THREED_BORDER = 0x02000000;
    public final static int SORT_ATTRIBUTES = 0x04000000;
    public final static int SORT_ROW_HEADERS = 0x08000000;

    //Cell justify flags
    public final static int JUST_DEFAULT = 0x00000000;
    public final static int JUST_LEFT = 0x00000001;
    public final static int JUST_CENTER = 0x00000002;
    public final static int JUST_RIGHT = 0x00000004;
    public final static int WORD_WRAP = 0x00000800;
    public final static int TRUNC_STRING = 0x00000400;
    public final static int SPAN_COLUMNS = 0x00000200;
    /**
     * Keeps only the three horizontal justify bits and drops WORD_WRAP, TRUNC_STRING and
     * SPAN_COLUMNS, so a masked result of zero means JUST_DEFAULT.
     */
    public final static int JUST_FLAGS = 0x00000007;

    //Cell type flags
    public final static int TEXT = 1;
    public final static int EDIT_TEXT = 2;
    public final static int URL = 3;
    public final static int MAIL = 4;
    public final static int CHOICE = 5;
    public final static int IMAGE = 6;

    //GridScrollPane scrollbars flags
    public final static int SCROLLBARS_ALWAYS = 0;
    public final static int SCROLLBARS_AS_NEEDED = 1;
    public final static int SCROLLBARS_NEVER = 2;

    //Row and Col sort flags
    public final static int SORT_ASCENDING = 1;
    public final static int SORT_DESCENDING = -1;

    //ColResizeFlags
    public final static int COL_RESIZE_NEXT = 1;
    public final static int COL_RESIZE_LAST = 2;
    public final static int COL_RESIZE_ALL = 3;

    public int getColHeaderHeight();
    public int getColWidth(int col);
    public int getColWidths(int col, int numCols);
    public int getRowHeight(int row);
    public int getRowHeights(int row, int numRows);
    public int getNumCols();
    public int getNumRows();
    public int getRowHeaderWidth();
    public boolean isAutoResizeRows();
    public boolean isColLines();
    public boolean isRowLines();
    public int getDefaultRowHeight();
    public String getCellText(int col, int row);
    public GridAttributes getCellAttributes(int col, int row);
    public Point getCellInset();
	public int getFlags();
	public void setFlags(int flag, boolean onOff);
	public Color getLineColor();
	
	public void drawIntersection(Graphics g, Rectangle r);
	public void drawHeaderCol(Graphics g, int col, Rectangle r);
	public void drawHeaderRow(Graphics g, int row, Rectangle r);
	public void drawCell(Graphics g, Point cell, Rectangle r, boolean clearBg);
	
	public void setInGridPrinter(boolean printing);
	public void setPrintPageRect(Rectangle pageRect);
}
