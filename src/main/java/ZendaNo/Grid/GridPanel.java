package ZendaNo.Grid;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
   A two dimensional grid component based on AWT Panel.
   The component is designed to display tabular data.  The grid acts as a simple
   viewport to the underlying data which is provided via an
   object implementing the GridDataInterface.  The grid provides the
   ability to resize and sort its content and provides a set of
   selection primitives.

	@see GridDataInterface
*/
public class GridPanel extends Panel implements GridPanelInterface,
                                            AdjustmentListener,
                                            KeyListener,
                                            FocusListener,
                                            Serializable {
	/**
	 * This stays fixed so that serialized grids remain readable while the field layout stays
	 * compatible.
	 */
	static final long serialVersionUID = 3533072781015354029L;
	/**
	 * This is the width given to columns added without an explicit width, e.g. by setNumCols(int).
	 */
	private static final int DEF_COL_WIDTH = 100;
	/**
	 * This is the starting minimum applied to every column in the constructor.
	 */
	private static final int MIN_COL_WIDTH = 3;
	private static final boolean TIME_BOMB = false;
	private static final boolean DEMO = false;
	private static final boolean DEBUG = false;
	private static final boolean EVAL = false;
	private static final int RESIZING_ROW_HEADER = 1;
	private static final int RESIZING_COL_HEADER = 2;
	private Dimension fGridExtent;
	private Point fScrollOffset, fCellInset;
	private Rectangle fGridRect = null;
	private int fVScrollbarDisplayPolicy, fHScrollbarDisplayPolicy;

	int fDefaultRowHeight = 0;
	private int fNumRows = 0, fNumCols = 0,
		fRowHeight = 0, fRowHeaderWidth = 0, fColHeaderHeight = 0;

	private boolean fAutoColHeaderHeight = false;
	private RunVector fGridWidths = null, fMinColWidths = null;
	/**
	 * This holds one Boolean per column at index column minus one, and a null entry is read as not
	 * sortable.
	 */
	private Vector fSortEnable = null;
	private RunVector fGridHeights = null;
	private Vector fRowTags = null;
	private RunVector fSelections = null;
	private Rectangle fSelBounds = null;
	private Color fHighlightColor = null, fHighlightTextColor = null, fSortColumnColor = null;
	/** default attributes for grid, includes font, text color and
		bg color, and justification */
	private GridAttributes 	fGridAttributes = null,
													/** default attributes for header, includes font, text color and
														bg color, and justification */
													fHeaderAttributes = null;
	/**	attributes for individual cells */
	private AttributesMatrix fCellAttributes = null;

	private int fFlags = 0;
	/** line color */
	private Color fLineColor = null;
	private Scrollbar fVScrollbar = null, fHScrollbar = null;
	/** inset from edge based on flag setting for grid */
	private int fInset = 0;
	/** height of evaluation bar if set */
	private int fEvalHeight = 0;
	/** responsible for managing the grid data */
	private GridDataInterface fGridData = null;
	/** how the column widths are adjusted on a resize */
	private int	fColResizeMode = COL_RESIZE_NEXT;

	private static String fVersion = null, fVendor = null;
	private static int fMinorVersion = 0;
	/** platform identifiers */
	private static final int MAC = 1, WINDOWS = 2, UNIX = 3;
	private static int fPlatform = 0;
	/** transient variables */
	private transient boolean fNeedHScrollbar = false, fNeedVScrollbar = false;
	private transient int fHScrollbarHeight = 0;
	private transient int fVScrollbarWidth = 0;
	private transient int fHScrollAmount = 0;
	private transient int fVScrollAmount = 0;
	private transient Image fOffscreen = null;
	private transient Image fOffscreen2 = null;
	/**
	 * Transient fields come back with Java defaults after deserialization, not these initializers.
	 * A restored grid therefore has fSortOrder 0 rather than 1 until something sets it.
	 */
	private transient int fSortColumn = 0, fSortOrder = 1;
	private transient boolean fPartialRow = false, fPartialCol = false;
	private transient Point fLastClickedCell = null;
	private transient Point fOldPoint = null;
	private transient Point fEditCell = null;
	/** the cell to act as the anchor whenever extending a selection */
	private transient Point fAnchorCell = null;
	/** the next cell to be used in a selection */
	private transient Point fNextCell = null;
	private transient int fResizingColumn = 0;
	private transient int fResizingRow = 0;
	private transient int fResizingHeader = 0;
	private transient Component fEditor = null;
	private transient Cursor fCursor = null;
	private transient int fOffset = 0;
	private transient Frame fOurFrame;
	private transient Vector fGridListeners = null;
	private transient TextArea fTextArea = null;
	private transient Choice fChoice = null;
	private transient String fChoiceItems[] = null;
	/** stores ratios of columns to total column width.  used with auto resize of columns */
	private transient Vector fColRatios = null;
	/** set while column widths are being recalculated */
	private transient boolean fInAdjustColWidths = false;
	private transient boolean fInPrint = false;
	transient boolean fInGridPrinter = false;
	transient Rectangle fPrintPageRect = null;
	transient Adjustable fVSB = null, fHSB = null;
	transient Applet fApplet = null;
	/** keeps track of the last grid to take the key focus */
	private static GridPanel fPreviousFocusGrid = null;

	/** Construct an empty grid component with 0 rows and 0 columns */
	public GridPanel() {
		// Zero rows and zero columns is a valid starting size; both counts can be set later.
		this(0, 0);
	}
	/** Construct a grid with default row height, header sizes, scrollbar policies and flags. */
	public GridPanel(int pNumRows, int pNumCols) {
		// A -1 row height and -1 column header height mean both are derived from the fonts. The
		// row header is 50 pixels wide, no column widths or attributes are given, both scrollbars
		// show as needed, and the flags are a fixed set.
		this(pNumRows, pNumCols, -1, 50, -1, null, null, null,
			SCROLLBARS_AS_NEEDED, SCROLLBARS_AS_NEEDED,
			238027583);
	}

	/** Construct a fully specified grid.  */
	public GridPanel(int pNumRows, int pNumCols, int pDefaultRowHeight,
					int pRowHeaderWidth, int pColHeaderHeight,
					int[] pColWidths, GridAttributes pGridAttributes,
					GridAttributes pHeaderAttributes,
					int pVScrollbarDisplayPolicy,
					int pHScrollbarDisplayPolicy,
					int pFlags) {
		// With no layout manager, child components such as the scrollbars keep whatever bounds
		// this class gives them.
		setLayout(null);
		// init() also rewrites the static platform, version and vendor fields shared by every
		// GridPanel.
		init();
		fGridRect = new Rectangle();
		fLineColor = Color.lightGray;
		fGridExtent = new Dimension(0, 0);
		// fFlags must be set before fInset is derived from the 3D border flag on the next line.
		fFlags = pFlags;
		// The inset is one pixel with a 3D border and none when flat.
		fInset = isThreeDBorder() ? 1 : 0;
		fGridHeights = new RunVector(pNumRows, 0);
		fGridWidths = new RunVector(pNumCols, 0);
		fMinColWidths = new RunVector(pNumCols, 0);
		// A Vector built this way has capacity but no elements, and setElementAt on an index it
		// does not yet hold throws.
		fSortEnable = new Vector(pNumCols, 10);
		fRowTags = new Vector(pNumRows, 10);

		// The grid keeps a clone, not the caller's instance.
		if(pGridAttributes != null)
			fGridAttributes = (GridAttributes)pGridAttributes.clone();
		else
			fGridAttributes =
				new GridAttributes(this, new Font("SansSerif", Font.PLAIN, 12),
									Color.black, Color.white, JUST_LEFT, TEXT);

		if(pHeaderAttributes != null)
			fHeaderAttributes = (GridAttributes)pHeaderAttributes.clone();
		else
			fHeaderAttributes = new GridAttributes(this,
										new Font("SansSerif", Font.BOLD, 12), Color.black,
										Color.lightGray, JUST_LEFT, TEXT);

		fCellAttributes = new AttributesMatrix(pNumRows, pNumCols);
		// use this method to init the num rows and cols fields and to create the vectors of width and heights
		doSetNumRows(pNumRows);
		doSetNumCols(pNumCols);

		// The inset must exist before the derived row height and column header height below, which
		// both add twice its y value. With a 15 pixel font height, rows get 15 + 2*2 = 19, and an
		// automatic column header gets 15 + 4 + 1 = 20.
		fCellInset = new Point(2,2);
		fScrollOffset = new Point(0,0);
		fHighlightColor = SystemColor.textHighlight;
		fHighlightTextColor = SystemColor.textHighlightText;
		// a negative row height means: derive it from the fonts
		if(pDefaultRowHeight < 0)
			fDefaultRowHeight = Math.max(
														fGridAttributes.getHeight() + fCellInset.y * 2,
														fHeaderAttributes.getHeight() + fCellInset.y
														* 2);
		else if(pDefaultRowHeight >= 0)
			fDefaultRowHeight = pDefaultRowHeight;

		// fRowHeight keeps the argument as passed, so it is negative whenever the default height
		// was derived from the fonts.
		fRowHeight = pDefaultRowHeight;
		// This applies to every row and needs the height vector already sized for the row count.
		fGridHeights.setItemValues(fDefaultRowHeight);

		// set col width values
		for(int i = 0; i < pNumCols; i++) {
			// A missing or short width array falls back to DEF_COL_WIDTH for the remaining
			// columns. For example, three columns with {30, 120} give 30, 120 and 100.
			if(pColWidths != null && i < pColWidths.length)
				fGridWidths.setItemValue(i, pColWidths[i]);
			else
				fGridWidths.setItemValue(i, DEF_COL_WIDTH);
		}
		// minimum of each column
		fMinColWidths.setItemValues(MIN_COL_WIDTH);
		fRowHeaderWidth = pRowHeaderWidth;

		// col header is fixed size - 1+ font height + 2*2
		if(pColHeaderHeight >= 0)
			fColHeaderHeight = pColHeaderHeight;
		else if(pColHeaderHeight < 0) {
			// This records that the header height came from the header font rather than from the
			// caller.
			fAutoColHeaderHeight = true;
			fColHeaderHeight = fHeaderAttributes.getHeight() + fCellInset.y * 2 + 1;
		}
		// now we've set the grid size, so we need to recalculate the grid extent

		recalcGridExtent(true, true);

		// There is one selection entry per cell, so the vector holds rows times columns entries.
		// It must be created after doSetNumRows and doSetNumCols have set both counts.
		fSelections = new RunVector(fNumRows * fNumCols, 0);
		fSelBounds = new Rectangle();
		// allow user to override policy on whether to display vertical or horizontal scrollbars
		switch(pVScrollbarDisplayPolicy) {
			// Only the SCROLLBARS_ policies are accepted. Anything else throws after the rest of the
			// grid state has already been built.
			case SCROLLBARS_ALWAYS:
			case SCROLLBARS_AS_NEEDED:
			case SCROLLBARS_NEVER:
				fVScrollbarDisplayPolicy = pVScrollbarDisplayPolicy;
				break;
			default:
				throw(new IllegalArgumentException("illegal\tvertical scrollbar display policy"));
		}

		switch(pHScrollbarDisplayPolicy) {
			case SCROLLBARS_ALWAYS:
			case SCROLLBARS_AS_NEEDED:
			case SCROLLBARS_NEVER:
				fHScrollbarDisplayPolicy = pHScrollbarDisplayPolicy;
				break;
			default:
				throw(new IllegalArgumentException("illegal\thorizontal scrollbar display policy"));
		}

		enableEvents(511L);
		// set the size so redoScrollbars knows how big to make the scrollbars
		setSize(new Dimension(150, 100));
		// The grid is its own focus listener.
		addFocusListener(this);
		// createGridData runs last, after the row and column counts, sizes and policies are in
		// place.
		createGridData();
	} // constructor(full set of variables)

	/** initialize platform information and transient state */
	void init() {
		// These fields are static, so each new grid overwrites them for all grids. They depend
		// only on system properties, so the values come out the same each time.
		String osName = System.getProperty("os.name").toUpperCase();
		if(osName.startsWith("MAC"))
			fPlatform = MAC;
		else if(osName.startsWith("WINDOWS"))
			fPlatform = WINDOWS;
		else
			fPlatform = UNIX;
		fVersion = System.getProperty("java.version").toUpperCase();
		fVendor = System.getProperty("java.vendor").toUpperCase();
		// Transient fields are not restored by default serialization; init() is where these get
		// their starting objects.
		fLastClickedCell = new Point(0, 0);
		fOldPoint = new Point(0, 0);
		fGridListeners = new Vector();
		fCursor = getDefaultCursor();
	}

	/** rebuilds the scrollbars once the peer exists */
	public void addNotify() {
		// The superclass call comes first so the peer exists before the scrollbars are rebuilt at
		// the current size.
		super.addNotify();
		redoScrollbars(getSize().width, getSize().height);
	}

	/** override of Component#setEnabled so that we can call adjustScrollBars to activate/deactivate
	them. */
	public void setEnabled(boolean pBool) {
		super.setEnabled(pBool);
		if(fHScrollbar != null)
			fHScrollbar.setEnabled(pBool);
		if(fVScrollbar != null)
			fVScrollbar.setEnabled(pBool);
		// Scrollbar parameters are refreshed only when enabling; disabling just turns the bars
		// off.
		if(pBool)
			adjustScrollBars(fGridRect.width, fGridRect.height);
		if(isShowing())
			repaint();
	} // setEnabled()

	/** Returns the current number of columns in the grid. */
	public int getNumCols() { return fNumCols; }
	/** Sets the number of columns in the grid to <code>pNumCols</code>, redrawing if showing.
		@param pNumCols	the new number of columns */
	public void setNumCols(int pNumCols) { setNumCols(pNumCols, DEF_COL_WIDTH, isShowing()); }
	/** Returns the current number of rows in the grid. */
	public int getNumRows() { return fNumRows; }
	/** Sets the number of rows in the grid, redrawing if showing.
		@param pNumRows	the new number of rows */
	public void setNumRows(int pNumRows) { setNumRows(pNumRows, isShowing()); }
	/** Returns the minimum width of the column (starting with 1), 0 if out of range */
	public int getMinColWidth(int pCol) { int value = 0; if(pCol > 0 && pCol <= fNumCols) { value = fMinColWidths.getValue(pCol - 1); } return value; }
	/** Returns the width of the column (starting with 1), 0 if out of range */
	public int getColWidth(int pCol) { int value = 0; if(pCol > 0 && pCol <= fNumCols) { value = fGridWidths.getValue(pCol - 1); } return value; }

	/** Returns the default row height for all rows that have not had their height set. */
	public int getDefaultRowHeight() { return fDefaultRowHeight; 		}

	/** Indicates whether the grid should allow sorting on all columns. */
	public void setSortEnable(boolean pSortEnable) { for(int i = 0; i < fNumCols; i++) { fSortEnable.setElementAt(new Boolean(pSortEnable), i); } }

	/**
	 * This returns true only when every column is sortable. A null entry, or zero columns, gives
	 * false.
	 */
	public boolean getSortEnable() {
		boolean allTrue = false;
		for(int i = 0; i < fNumCols; i++) {
			if((fSortEnable.elementAt(i) != null) && ((Boolean)fSortEnable.elementAt(i)).booleanValue()) {
				allTrue = true;
			}
			else {
				allTrue = false;
				break;
			}
		}
		return allTrue;
	}
	/** Indicates whether the grid should allow sorting on the numbered column.
    @param pCol The column, starting with 1, to set sortable.
    @param pSortEnable true or false. True to allow sorting for this column.
	*/

	public void setSortEnable(int pCol, boolean pSortEnable) { if(pCol <= fNumCols) { fSortEnable.setElementAt(new Boolean(pSortEnable), pCol - 1);
															} }

	/** Get the sort state for the specified column.  False means not sortable. */
	public boolean getSortEnable(int pCol) { if(pCol <= fNumCols) { if(fSortEnable.elementAt(pCol - 1) == null) return false; else return ((Boolean)fSortEnable.elementAt(pCol - 1)).booleanValue(); } return false; }
	/** Sort the contents of the grid by <code>column</code>.  If <code>isShowing()</code>, redraw
	the table. */
	public void setSortColumn(int pColumn) {
		setSortColumn(pColumn, isShowing());
 	}
	/** Returns the column by which the grid is currently being sorted.
		If the grid is not currently being sorted, 0 is returned.
	*/
	public int getSortColumn() { return fSortColumn; }
	/** Returns the sort order of the column by which the grid is currently being sorted.
		@see GridPanel#getSortColumn()
		@see GridPanel#setSortColumn(int)
	*/
	public int getSortOrder() { return fSortOrder; }

	/** Return the integer containing the logical OR of one or more flags that control behavior of the grid.
	Useful when saving the grid state.
	@see #setFlags(int)
	*/
	public int getFlags() { return fFlags; }

	/** Set the flags to control the behavior of the grid and optionally redraw the grid.  Useful for restoring
	saved grid state.
	@param pFlags is the integer
	@param pRedraw indicates whether the grid should be redrawn after setting the flags.
	@see #getFlags()
	*/
	public void setFlags(int pFlags, boolean pRedraw) {
		// The scrollbars are rebuilt at the current size even when pRedraw is false.
		fFlags = pFlags;
		redoScrollbars(getSize().width, getSize().height);
		if(pRedraw && isShowing())
			repaint();
	}

	/** Same as setFlags(pFlags, true)
	@see #getFlags()
	*/
	public void setFlags(int pFlags) { setFlags(pFlags, true); }

	/** Sets whether a horizontal line is drawn on the lower edge of each cell. */
	public void setRowLines(boolean pRowLines) { setFlag(ROW_LINES, pRowLines); if(isShowing()) repaint(); }
	public boolean isRowLines() { return getFlag(ROW_LINES); }

	/** Sets whether a vertical line is drawn on the right edge of each cell. */
	public void setColLines(boolean pColLines) { setFlag(COL_LINES, pColLines); if(isShowing()) repaint(); }
	public boolean isColLines() { return getFlag(COL_LINES); }
	/** Set if the user should be allowed to resize grid columns via the col header.  Default is yes.
	@param pResizeColumns the boolean enabling or disabling column resizeing via the col header
	*/
	public void setResizeColumns(boolean pResizeColumns) { setFlag(RESIZE_COLUMNS, pResizeColumns); 	}
	public boolean getResizeColumns() {	return getFlag(RESIZE_COLUMNS); }

	/** Indicates whether the grid allows the user to resize rows via the row header.
	@param pResizeRows the boolean enabling or disabling row resizeing via the row header
	*/
	public void setResizeRows(boolean pResizeRows) { setFlag(RESIZE_ROWS, pResizeRows); 	}
	public boolean getResizeRows() { return getFlag(RESIZE_ROWS); }

	/** Indicates whether the user is allowed to resize a column header itself.
	@param pResizeColHeaders the boolean enabling or disabling column header resizing
	*/
	public void setResizeColHeaders(boolean pResizeColHeaders) { setFlag(RESIZE_COL_HEADERS, pResizeColHeaders); }
	public boolean getResizeColHeaders() { return getFlag(RESIZE_COL_HEADERS); }
	/** Indicates whether the user is allowed to resize a row header itself.
	@param pResizeRowHeaders the boolean enabling or disabling row header resizing
	*/
	public void setResizeRowHeaders(boolean pResizeRowHeaders) { setFlag(RESIZE_ROW_HEADERS, pResizeRowHeaders);	}
	public boolean getResizeRowHeaders() { return getFlag(RESIZE_ROW_HEADERS); }

	/** Indicates whether the user mode is cell selection - default is yes */
	public void setCellSelection(boolean pCellSelection) { setFlag(CELL_SELECTION, pCellSelection); }
	public boolean isCellSelection() { return getFlag(CELL_SELECTION); }
	/** Indicates whether the user mode is row selection - default is yes.
	@param pRowSelection whether to allow row selection
	*/
	public void setRowSelection(boolean pRowSelection) { setFlag(ROW_SELECTION, pRowSelection); }

	/** Indicates whether row selection is enabled. */
	public boolean isRowSelection() {	return getFlag(ROW_SELECTION); }

	/** Indicates whether the user can select columns. */
	public void setColSelection(boolean pColSelection) { setFlag(COL_SELECTION, pColSelection); }
	public boolean isColSelection() { return getFlag(COL_SELECTION); }

	/** Indicates whether the user can select multiple cells. */
	public void setMultipleSelection(boolean pMultiSelection) { setFlag(MULTIPLE_SELECTION, pMultiSelection); }
	public boolean isMultipleSelection() { return getFlag(MULTIPLE_SELECTION); }

	/** Enable or disable resizing multiple columns or rows.  If active, you can select multiple columns or
	rows and by clicking the divider on one of the row or column headers, all selected columns or rows will
	resize.
	*/
	public void setResizeMultiple(boolean pBool) { setFlag(RESIZE_MULTIPLE, pBool); 	}
	public boolean isResizeMultiple() { return getFlag(RESIZE_MULTIPLE); 	}
	/** If true, rows are automatically resized when the window is
	 * resized.
	*/
	public void setAutoResizeRows(boolean pAutoResizeRows) { setFlag(AUTO_RESIZE_ROWS, pAutoResizeRows); }
  /** isAutoResizeRows returns true if the rows are resized automatically when the control is resized.*/
	public boolean isAutoResizeRows() { return getFlag(AUTO_RESIZE_ROWS); }
	/** If true, columns are automatically resized when the window is
	resized.
	*/
	public void setAutoResizeColumns(boolean pAutoResizeColumns) { setFlag(AUTO_RESIZE_COLS, pAutoResizeColumns); 	}
	/** @return true if the columns are resized automatically when the control is resized.*/
	public boolean isAutoResizeColumns() { return getFlag(AUTO_RESIZE_COLS); }
	/**
	 * Determines whether the editor is single-click editing or edits by double-click.
	 */
	public void setSingleClickEditing(boolean pSingleClickEditing) { setFlag(SINGLE_CLICK_EDITING, pSingleClickEditing); }
	public boolean isSingleClickEditing() { return getFlag(SINGLE_CLICK_EDITING); }

	/**
	 * Determines how column adjustments impact the grid on dragging a divider
	 */
	public void setColResizeMode(int pColResizeMode) { fColResizeMode = pColResizeMode;	}
	public int getColResizeMode() {	return fColResizeMode; }

	/**
	 * Spread column widths by their ratios to fill the given total width.
	 */
	private void recalcColumnWidths(int pTotalWidth, boolean pRecalc, boolean pRedraw) {
		// Ratios are computed on first use and reused for as long as the vector is non-null.
		if(fColRatios == null)
			recalcColRatios();
		// test that the vector is still valid
		if(fColRatios.size() == getNumCols()) {
			int widthCol[] = new int[getNumCols()];
			int totalWidth = 0;
			int excess = 0;
			for(int col = 1; col <= getNumCols(); col++) {
				// Each width is its ratio times the total, rounded to the nearest pixel. For
				// example, three ratios of 1/3 over 100 pixels give 33 each, a sum of 99.
				widthCol[col - 1] = Math.round(((Float)fColRatios.elementAt(col - 1)).floatValue() * pTotalWidth);
				totalWidth += widthCol[col - 1];

				// correct number by adding excess to last column
				if(col == getNumCols() && totalWidth != pTotalWidth)
					widthCol[col - 1] += (pTotalWidth - totalWidth);
			}
			// The flag is true only for the duration of this setColWidths call.
			fInAdjustColWidths = true;
			setColWidths(widthCol, pRecalc, pRedraw && isShowing());
			fInAdjustColWidths = false;
		}
	}
	/** Resize columns such that their total width equals the current grid width. */
	public void recalcColumnWidths() { recalcColumnWidths(getGridSize().width - getRowHeaderWidth(), true, true); }
	/** Enables or disables grid display of demo text
	@param pBool is set to true to enable the display of demo text, false to disable */
	public void setDemoText(boolean pBool) { setFlag(DEMO_TEXT, pBool); if(isShowing()) repaint(); }
	/** Reports whether the grid is currently displaying demo text
	@return true if the grid is displaying demo text */
	public boolean isDemoText() { return getFlag(DEMO_TEXT); }
	/** If true, the grid is displayed with a 3D border. */
	public void setThreeDBorder(boolean pThreeDBorder) {
		// fInset depends on this flag and must be recomputed before the scrollbars are rebuilt.
		setFlag(THREED_BORDER, pThreeDBorder);
		fInset = isThreeDBorder() ? 1 : 0;
		redoScrollbars(getSize().width, getSize().height);
		if(isShowing()) {
			// This paints immediately through update rather than queuing a repaint, and the
			// Graphics obtained here is disposed afterwards.
			Graphics g = getGraphics();
			update(g);
			g.dispose();
			g = null;
		}
	}
	/** isThreeDBorder returns true if displays with a 3D border, false if displays flat.	 */
	public boolean isThreeDBorder() { return getFlag(THREED_BORDER); 	}
	/** Set whether or not the row headers are sorted along with the data.  */
	public void setSortRowHeaders(boolean pSortRowHeaders) { setFlag(SORT_ROW_HEADERS, pSortRowHeaders); }
	public boolean isSortRowHeaders() { return getFlag(SORT_ROW_HEADERS); }

	/** Set whether or not the cell attributes are sorted along with the data. */
	public void setSortAttributes(boolean pSortAttributes) { setFlag(SORT_ATTRIBUTES, pSortAttributes); }
	public boolean isSortAttributes() { return getFlag(SORT_ATTRIBUTES); }
	/** If true, a row number column will be displayed in row header */
	public void setRowNumbers(boolean pRowNumbers) {
		setFlag(ROW_NUMBERS, pRowNumbers);
		if(isShowing())
			repaint();
	}
	public boolean isRowNumbers() {
		return getFlag(ROW_NUMBERS);
	}
	/** If true, then when you press down the mouse on a cell and move to another, you modify the selection.	 */
	public void setDragSelect(boolean pDragSelect) { setFlag(DRAG_SELECT, pDragSelect); }
	public boolean isDragSelect() { return getFlag(DRAG_SELECT); }
	/** Returns the vertical scrollbar display policy.
	 @return int policy
	*/
	public int getVScrollbarDisplayPolicy() { return fVScrollbarDisplayPolicy; }
	/** Returns the horizontal scrollbar display policy.
	 @return int policy
	 */
	public int getHScrollbarDisplayPolicy() { return fHScrollbarDisplayPolicy; }
	/** Sets the horizontal scrollbar display policy and rebuilds the scrollbars.
	 @param pPolicy the display policy
	 */
	public void setHScrollbarDisplayPolicy(int pPolicy) {	fHScrollbarDisplayPolicy = pPolicy; redoScrollbars(getSize().width, getSize().height); }
	/** Sets the vertical scrollbar display policy and rebuilds the scrollbars.
	 @param pPolicy the display policy
	 */
	public void setVScrollbarDisplayPolicy(int pPolicy) { fVScrollbarDisplayPolicy = pPolicy; redoScrollbars(getSize().width, getSize().height); }

	/** Set all rows to this height.
 	If <code>isShowing()</code>, redraw the table.
 		@param pRowHeight
		@see GridPanel#setRowHeight(int, int, boolean, boolean)
	*/
	public void setRowHeight(int pRowHeight)
	{
		// Row 0 applies the height to every row, as this method's contract states.
		setRowHeight(0, pRowHeight, true, isShowing());
 	}

	/** Returns line color that defaults to light gray. */
	public Color getLineColor() { return fLineColor; }
	/** Sets line color and redraws the table if showing. */
	public void setLineColor(Color pLineColor) {
		setLineColor(pLineColor, isShowing());
	}
	/** Gets the color that is used to highlight the current sort column.
	*/
	public Color getSortColumnColor() { return fSortColumnColor; }
	/** Sets the color that is used to highlight the current sort column.
 		If <code>isShowing()</code> and a column is sorted, redraw the table.
 	@param pSortColumnColor color of the sort column
	*/

	public void setSortColumnColor(Color pSortColumnColor)
	{
		fSortColumnColor = pSortColumnColor;
		if(isShowing() & fSortColumn != 0)
			repaint();
 	}
	/** Sets the color to show highlighted cells */
	public void setHighlightColor( Color pHighlightColor ) { fHighlightColor = pHighlightColor; }
	/** Gets the color to show highlighted cells */
	public Color getHighlightColor( ) { return fHighlightColor; }
	/** Sets the text color for highlighted cells */
	public void setHighlightTextColor( Color pHighlightTextColor ) { fHighlightTextColor = pHighlightTextColor; }
	/** Gets the text color for highlighted cells */
	public Color getHighlightTextColor( ) { return fHighlightTextColor; }
	/** Sets the background color for the grid section displaying the data (ie not the header).
		@param pGridBackground background color of the data section
	*/
	public void setGridBackground(Color pGridBackground) { setGridAttributes(new GridAttributes(this, null, null, pGridBackground, JUST_DEFAULT), isShowing()); }
	public Color getGridBackground () { return getGridAttributes().getBackColor(); }
	/** Sets the background color for the header.
		@param pHeaderBackground background color of header
	*/
	public void setHeaderBackground(Color pHeaderBackground) { setHeaderAttributes(new GridAttributes(this, null, null, pHeaderBackground, JUST_DEFAULT), isShowing()); }
	public Color getHeaderBackground( ) { return getHeaderAttributes().getBackColor(); }
	/** Sets the text color for the grid section displaying the data (ie not the header).
		@param pGridTextColor text color of the data section
	*/
	public void setGridTextColor(Color pGridTextColor) { setGridAttributes(new GridAttributes(this, null, pGridTextColor, null, JUST_DEFAULT), isShowing()); }
	public Color getGridTextColor() { return getGridAttributes().getTextColor(); }
	/** Sets the text color for the grid section displaying the row and col headers.
		@param pHeaderTextColor text color of header
	*/
	public void setHeaderTextColor(Color pHeaderTextColor) { setHeaderAttributes(new GridAttributes(this, null, pHeaderTextColor, null, JUST_DEFAULT), isShowing()); }
	public Color getHeaderTextColor() { return getHeaderAttributes().getTextColor(); }
	/** Sets the font of the data section. Redraw the table if <code>isShowing()</code>.
		@param pGridFont font of the data section
	*/
	public void setGridFont(Font pGridFont) { setGridAttributes(new GridAttributes(this, pGridFont, null, null, JUST_DEFAULT), isShowing()); }
	public Font getGridFont() { return getGridAttributes().getFont(); }
	/** Sets the header font. Redraw the table if <code>isShowing()</code>.

		@param pHeaderFont font of header
	 */
	public void setHeaderFont(Font pHeaderFont) { setHeaderAttributes(new GridAttributes(this, pHeaderFont, null, null, JUST_DEFAULT), isShowing()); }
	public Font getHeaderFont() { return getHeaderAttributes().getFont(); }
	/** This sets the default justification for the grid, which is used unless a cell specific
		value is set.
	 	@param pGridJustification the justification
	*/
	public void setGridJustification(int pGridJustification) { setGridAttributes(new GridAttributes(this, null, null, null, pGridJustification), isShowing()); }
	public int getGridJustification() { return getGridAttributes().getJustification(); }
	/** This sets the justification for the headers.
	 	@param pHeaderJustification the justification
	*/
	public void setHeaderJustification(int pHeaderJustification) { setHeaderAttributes(new GridAttributes(this, null, null, null, pHeaderJustification), isShowing()); }
	public int getHeaderJustification() { return getHeaderAttributes().getJustification(); }
	// methods for the user to set and retain state with each row

	/** Get Object Tag for Row.  Useful for associating user defined objects to rows.
	@param pRow the row to get the tag for
	@return Object associated with Row
	@see #setRowTag(int, Object)*/
	public Object getRowTag(int pRow) { if(pRow <= fRowTags.size())	return fRowTags.elementAt(pRow - 1); else return null; }
	/** Sets an Object Tag for Row.  Useful for associating user defined objects to rows.
	@param pRow the row to set the tag for
	@param pRowTag the user tag object
	@see #getRowTag(int)*/
	public void setRowTag(int pRow, Object pRowTag) { if(pRow <= fRowTags.size()) fRowTags.setElementAt(pRowTag, pRow - 1); }

	/** Adds listener for receiving callbacks for all GridEvent events */
	public synchronized void addGridListener(GridListener pListener) { fGridListeners.addElement(pListener); }
	/** Removes a GridListener */
	public synchronized void removeGridListener(GridListener pListener) { fGridListeners.removeElement(pListener); }
	/** Sets the number of columns and their widths.
 		@param pNumCols	the new number of columns
		@param pColWidths the array containing the width of each column
		@param pRedraw indicates whether the grid should be redrawn after setting the number of columns
		@see #setNumCols(int, String, boolean)
		@see #setNumCols(int, int, boolean)
	*/
	public void setNumCols(int pNumCols, int[] pColWidths, boolean pRedraw) {
		// The data model is resized first, so it already has the new column count when the grid's
		// own structures follow.
		if(fGridData != null)
			fGridData.setNumCols(pNumCols);

		doSetNumCols(pNumCols);
		// in case we're shrinking the number of cols, we just delete all seletions
		deselectAll(false);
		// The old vector was laid out for the previous row and column counts. It is replaced
		// rather than resized, after deselectAll has cleared the old selection without repainting.
		fSelections = new RunVector(fNumRows * fNumCols, 0);
		setColWidths(pColWidths, false, false);

		recalcGridExtent(true, false);
		// When redoScrollbars returns true, the whole panel is repainted below; otherwise only the
		// grid area is.
		boolean backRecalced = redoScrollbars(getSize().width, getSize().height);
		// readjust the scrollbar params in case the item count is less
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if(pRedraw && isShowing())
			if(backRecalced)
				repaint();
			else
				repaintGrid();
	} // setNumCols(int[] for column widths)

	/** Sets the number of columns; newly added columns get the width <code>pColWidths</code>.
	*/
	public void setNumCols(int pNumCols, int pColWidths, boolean pRedraw) {
		// This is read before doSetNumCols overwrites fNumCols, and marks where the new columns
		// begin.
		int previousCols = fNumCols;
		if(fGridData != null)
			fGridData.setNumCols(pNumCols);

		doSetNumCols(pNumCols);
		deselectAll(false);
		fSelections = new RunVector(fNumRows * fNumCols, 0);
		// Only added columns receive pColWidths. For example, going from 3 to 5 columns sets
		// columns 4 and 5. Existing columns keep their widths, and shrinking sets none.
		if(pNumCols > previousCols) {
			for(int x = previousCols + 1; x <= pNumCols; x++) {
				// no recalculation per column; done once below
				doSetColWidth(x, pColWidths, false, false, true);
			} // for(int x = previousCols + 1; x <= pNumCols; x++)
		} // if(pNumCols > previousCols)
		recalcGridExtent(true, false);
		boolean backRecalced = redoScrollbars(getSize().width, getSize().height);
		// readjust the scrollbar params in case the item count is less
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if(pRedraw && isShowing())
			if(backRecalced)
				repaint();
			else
				repaintGrid();
	} // setNumCols(int width for new columns)

	/** Sets the number of columns; new columns get the default width.
	@see #setNumCols(int)
	@see #setNumCols(int, int, boolean)
	*/
	public void setNumCols(int pNumCols, boolean pRedraw) 				{ setNumCols(pNumCols, DEF_COL_WIDTH, pRedraw); }
	/** Sets the number of columns and their widths given as a comma separated list, eg
	"30,120,200,100".
	@param pNumCols the new number of columns
	@param pColWidths string representing column widths, separated by commas
	@param pRedraw redraw the grid after setting the new number of columns and widths
	@see #setNumCols(int)
	@see #setNumCols(int, boolean)
	@see #setNumCols(int, int, boolean)
	@see #setNumCols(int, int[], boolean)
	*/
	public void setNumCols(int pNumCols, String pColWidths, boolean pRedraw) {
		if(fGridData != null)
			fGridData.setNumCols(pNumCols);

		doSetNumCols(pNumCols);
		deselectAll(false);
		fSelections = new RunVector(fNumRows * fNumCols, 0);
		setColWidths(pColWidths, false, false);

		recalcGridExtent(true, false);
		boolean backRecalced = redoScrollbars(getSize().width, getSize().height);
		// readjust the scrollbar params in case the item count is less
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if(pRedraw && isShowing())
			if(backRecalced)
				repaint();
			else
				repaintGrid();
	} // setNumCols(String for column widths)

	/** Set the number of rows, similar to setNumCols.
	    @param pNumRows the new number of rows
	    @param pRedraw if true repaint the grid after resizing
	  */
	public void setNumRows(int pNumRows, boolean pRedraw) {
		// The data model gets the new row count before the grid resizes its own structures.
		if(fGridData != null)
			fGridData.setNumRows(pNumRows);

		doSetNumRows(pNumRows);
		deselectAll(false);
		// reinit the selections RunVector
		fSelections = new RunVector(fNumRows * fNumCols, 0);
		recalcGridExtent(false, true);
		boolean backRecalced = redoScrollbars(getSize().width, getSize().height);
		// readjust the scrollbar params in case the item count is less
		adjustScrollBars(fGridRect.width, fGridRect.height);
		if(pRedraw && isShowing())
			if(backRecalced)
				repaint();
			else
				repaintGrid();
	} // setNumRows(2 params)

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
			// The new columns get the default width.
			for (int icol = pCol; icol < pCol + pLength; icol++)
				doSetColWidth(icol, DEF_COL_WIDTH, false, false, true);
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
					fRowTags.setElementAt(o, irow - 1);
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
					// Move the row's attributes and tag up, over those of the deleted row.
					Hashtable oldAttributes = this.fCellAttributes
							.remove(outRow);
					this.fCellAttributes.remove(outRow - pLength);
					if (oldAttributes != null)
						this.fCellAttributes.put(oldAttributes, outRow
								- pLength);
					// The attributes and tag of each moved row follow its height to the new row
					// number.
					Object o = fRowTags.elementAt(outRow - 1);
					fRowTags.setElementAt(o, outRow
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
		// Row 0 is the column header. It is only auto-sized when the header's justification has
		// WORD_WRAP set. Otherwise it falls to the row branch.
		if (pRow == 0
				&& (getColHeaderAttributes(0).getJustification() & WORD_WRAP) != 0) {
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
		if ((getColHeaderAttributes(0).getJustification() & WORD_WRAP) != 0) {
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
			// hand. On UNIX, fixed AWT colours are used instead of system colours.
			gc
					.setColor(fPlatform == UNIX ? Color.lightGray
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
					.setColor(fPlatform == UNIX ? Color.gray
							: SystemColor.controlShadow);
			gc.drawLine(0, 0, 0, getSize().height - 1);
			gc.drawLine(1, 0, getSize().width - 2, 0);

			gc
					.setColor(fPlatform == UNIX ? new Color(
							224, 224, 224) : SystemColor.controlLtHighlight);
			gc.drawLine(1, getSize().height - 1, getSize().width - 1,
					getSize().height - 1);
			gc.drawLine(getSize().width - 1, 0, getSize().width - 1,
					getSize().height - 2);
			gc.setColor(Color.black);
		}
		gc.setColor(isThreeDBorder() ? (fPlatform == UNIX ? Color.black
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
		if ((fFlags & AUTO_RESIZE_COLS) != 0 && getNumCols() > 0) {

			// With AUTO_RESIZE_COLS, columns are refit to the new width minus header, both insets, 1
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
				// The selection flags choose cell, row or column selection in that priority. Shift
				// extends the selection only when MULTIPLE_SELECTION is set.
				if ((this.fFlags & CELL_SELECTION) != 0)
					selectCell(newSelection.x, newSelection.y, false);
				else if ((this.fFlags & ROW_SELECTION) != 0)
					selectRow(newSelection.y, false);
				else if ((this.fFlags & COL_SELECTION) != 0)
					selectCol(newSelection.x, false);
			} else {
				// Add to current selection
				if ((this.fFlags & MULTIPLE_SELECTION) != 0)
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
		// CELLS_CLICKED fires for any single click, headers included. Link handling needs a data
		// cell, where row and column are both greater than 0.
		if (pEvent.getClickCount() == 1) { // Only for single clicks...
			processGridEvent(new GridEvent(this, GridEvent.CELLS_CLICKED,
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
		// Listeners are called in the order they appear in fGridListeners. IDs outside
		// CELLS_CLICKED to SEL_CHANGED are ignored.
		for (int i = 0; i < fGridListeners.size(); i++) {
			switch (pEvent.getID()) {
			case GridEvent.CELLS_CLICKED:
				((GridListener) fGridListeners.elementAt(i))
						.gridCellsClicked(pEvent);
				break;
			case GridEvent.DOUBLE_CLICKED:
				((GridListener) fGridListeners.elementAt(i))
						.gridDoubleClicked(pEvent);
				break;
			case GridEvent.CELLS_RELEASED:
				((GridListener) fGridListeners.elementAt(i))
						.gridCellsReleased(pEvent);
				break;
			case GridEvent.START_EDIT:
				((GridListener) fGridListeners.elementAt(i))
						.gridStartEdit(pEvent);
				break;
			case GridEvent.COMMIT_EDIT:
				((GridListener) fGridListeners.elementAt(i))
						.gridCommitEdit(pEvent);
				break;
			case GridEvent.CANCEL_EDIT:
				((GridListener) fGridListeners.elementAt(i))
						.gridCancelEdit(pEvent);
				break;
			case GridEvent.RESIZE_ROW:
				((GridListener) fGridListeners.elementAt(i))
						.gridResizeRow(pEvent);
				break;
			case GridEvent.RESIZE_COL:
				((GridListener) fGridListeners.elementAt(i))
						.gridResizeCol(pEvent);
				break;
			case GridEvent.SORT_COL:
				((GridListener) fGridListeners.elementAt(i))
						.gridSortColumn(pEvent);
				break;
			case GridEvent.SEL_CHANGED:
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
		processGridEvent(new GridEvent(this, GridEvent.DOUBLE_CLICKED,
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


    //===========================================================
    // Cell editing methods
    //===========================================================

    /**
     * Create the editor component (<code>TextArea</code> or <code>Choice</code>) for the
     * indicated cell. Override this method if you wish to add custom editor components
     * to your grid.
     *
     * @param col int
     * @param row int
     */
    public Component createEditor(int col, int row) {
        int cellType = getCellType(col, row);
        // One TextArea and one Choice are created lazily per grid and reused for every edit. Any
        // other cell type returns null, and startEdit dereferences the result, so editing must
        // only start on cells whose type yields an editor.
        if (cellType == EDIT_TEXT) {
            if (fTextArea == null) {
                fTextArea = new TextArea("", 1, 1, TextArea.SCROLLBARS_NONE);
                fTextArea.setBackground(Color.white);
                fTextArea.setBounds(0, 0, 0, 0);
                fTextArea.setVisible(false);
            }
            return fTextArea;
        } else if (cellType == CHOICE) {
            if (fChoice == null) {
                fChoice = new Choice();
                fChoiceItems = getCellItems(col, row);
                if (fChoiceItems != null) {
                    if (fChoiceItems.length > 0) {
                        for (int i = 0; i < fChoiceItems.length; i++) {
                            fChoice.addItem(fChoiceItems[i]);
                        }
                    }
                }
                fChoice.setBounds(0, 0, 0, 0);
                fChoice.setVisible(false);
            } else { // need to check in case items are different from the last edit
                String[] tempChoiceItems = getCellItems(col, row);
                // The item arrays are compared by reference. The Choice is rebuilt only when
                // getCellItems returns a different array object, so changing the contents of the
                // same array does not refresh the list.
                if (fChoiceItems != tempChoiceItems) {
                    fChoiceItems = tempChoiceItems;
                    fChoice.removeAll();
                    if (fChoiceItems != null) {
                        if (fChoiceItems.length > 0) {
                            for (int i = 0; i < fChoiceItems.length; i++) {
                                fChoice.addItem(fChoiceItems[i]);
                            }
                        }
                    }
                }
            }
            return fChoice;
        }
        return null;
    }

    /**
     * Edit the cell at the indicated column and row. This method creates the editor
     * component and shows it in a form appropriate for editing the chosen cell.
     * @param col int
     * @param row int
     */
    public void startEdit(int col, int row) {
        fEditCell = new Point(col, row);
        fAnchorCell = null;
        // The cell is revealed before its rectangle is taken, so the scroll offset used in the
        // translate already reflects any scrolling done by revealCell.
        revealCell(fEditCell.x, fEditCell.y);
        GridAttributes ga = getCellAttributes(col, row);
        Rectangle r = cellToRect(fEditCell);
        r.translate(-fScrollOffset.x, -fScrollOffset.y);
        if (fPlatform == UNIX) {
            // A row lower than the font height plus 14 is raised to exactly that height. For
            // example, a 18-pixel row with a 12-pixel font becomes 26 pixels tall. Only UNIX gets
            // this, so the editor can show more than the row height.
            if (r.height < (ga.getHeight() + 14)) {
                r.height = ga.getHeight() + 14;
            }
        }
        // drawCell skips the text of fEditCell, so this repaint clears the old text from under the
        // editor.
        repaintCell(fEditCell);
        fEditor = createEditor(col, row);
        fEditor.addKeyListener(this);
        // The editor starts one pixel up and left and is one pixel larger each way, so it covers
        // the cell's edges as well.
        fEditor.setBounds(r.x - 1 + fInset, r.y - 1 + fInset, r.width + 1, r.height + 1);
        fEditor.setFont(ga.getFont());
        // The editor must be created before its text is set. setEditorText acts on fEditor and
        // does nothing while it is null.
        setEditorText(new String(getCellText(col, row)));
        add(fEditor);
        fEditor.setVisible(true);
        fEditor.requestFocus();
        fEditor.addFocusListener(this);
        processGridEvent(new GridEvent(this, GridEvent.START_EDIT, 0, fEditCell.x, fEditCell.y));
    }

    /** focus listener implementation for custom editor */
    public void focusGained(FocusEvent ev) {
        GridPanel newFocus = null;
        if (ev.getSource() instanceof GridPanel)
            newFocus = (GridPanel) ev.getSource();
        else
            newFocus = (GridPanel) ((Component) ev.getSource()).getParent();
        // fPreviousFocusGrid is static, so it is shared by every grid. When focus moves into a
        // different grid or its editor, an open edit in the previous grid is committed with
        // endEdit(true). The event source must be the grid or a component whose parent is a
        // GridPanel, or the cast fails.
        if (fPreviousFocusGrid != newFocus) {
            if ((fPreviousFocusGrid != null) && (fPreviousFocusGrid.fEditCell != null))
                fPreviousFocusGrid.endEdit(true);
            fPreviousFocusGrid = newFocus;
            // endEdit on the other grid calls requestFocus on that grid, which pulls focus away.
            // Focus is asked for again so the editor that just gained it keeps it.
            if (!(ev.getSource() instanceof GridPanel))
                ((Component) ev.getSource()).requestFocus();
        }
    }

    /** focus listener implementation for custom editor */
    public void focusLost(FocusEvent ev) {
    }

    /**
     * End the editing session. If <code>accept</code> is set to true, the current edit
     * is accepted using the <code>setCellText</code> method. Otherwise the edit is
     * discarded. Returns true if successful and false if unable to successfully end edit.
     *
     * @param accept boolean
     * @return boolean
     */
    public synchronized boolean endEdit(boolean accept) {
        Point editCell = fEditCell;

        Component oldEditor = null;

        // allows for canceling/validating the editing active
        String editorText = getEditorText();
        // Validation runs before any teardown. If it rejects the edit, the method returns false
        // with the editor still open and fEditCell unchanged.
        if (accept)
            if (!validate(editorText, editCell))
                return false;

        fEditCell = null;
        // From here on fEditor must be non-null, so this method may only be called while an edit
        // is in progress. The text was read above, before setEditorText("") clears it.
        fEditor.removeKeyListener(this);
        setEditorText("");
        fEditor.removeFocusListener(this);
        remove(fEditor);
        requestFocus();
        fEditor.setVisible(false);
        fEditor.setBounds(-1000, 0, 0, 0);

        if (accept) {
            int leftCol = editCell.x;
            // This walks left past empty cells to find the cell that owns the span, stopping at
            // column 1. For example, editing column 5 with columns 4 and 3 empty and text in
            // column 2 gives leftCol = 2.
            if (leftCol > 1) //can only logically span right, so look for left boundary of span
                while ((--leftCol > 1) && (getCellText(leftCol, editCell.y).equals("")));
            int oldSpan = getSpanColumns(leftCol, editCell.y);

            // Selection is cleared around setCellText and restored afterwards, so the cell ends in
            // the same selection state it started in.
            boolean editCellWasSelected = isCellSelected(editCell.x, editCell.y);
            if (editCellWasSelected)
                deselectCell(editCell.x, editCell.y, true);

            setCellText(editCell.x, editCell.y, editorText, false);

            if (editCellWasSelected)
                selectCell(editCell.x, editCell.y, false);
            int newLeftCol = editCell.x;
            if (newLeftCol > 1) //can only logically span right, so look for left boundary of span
                while ((--newLeftCol > 1) && (getCellText(newLeftCol, editCell.y).equals("")));
            int newSpan = getSpanColumns(newLeftCol, editCell.y);
            // The repaint covers the wider of the old and new spans, so a span that shrank still
            // gets its former columns redrawn. Only when the owning cell's justification has
            // SPAN_COLUMNS set does the range reach back to the span's start. For example, with
            // newLeftCol 2, maxSpan 4 and an edit in column 5 with span 1, columns 2 to 5 are
            // repainted.
            int maxSpan = Math.max(oldSpan, newSpan);
            int spanColumns = getSpanColumns(editCell.x, editCell.y);
            int startCol = editCell.x;
            int endCol = editCell.x + spanColumns - 1;
            if ((maxSpan > 1) && ((getCellAttributes(newLeftCol, editCell.y).getJustification() & SPAN_COLUMNS)
                                  != 0)) {
                startCol = newLeftCol;
                endCol = Math.max(endCol, newLeftCol + maxSpan - 1);
            }
            for (int i = startCol; i <= endCol; i++) {
                Point cell = new Point(i, editCell.y);
                repaintCell(cell);
            }
            // COMMIT_EDIT is sent on accept and CANCEL_EDIT on cancel; startEdit sends START_EDIT.
            processGridEvent(new GridEvent(this, GridEvent.COMMIT_EDIT, 0, editCell.x, editCell.y));
            return true;
        } else {
            processGridEvent(new GridEvent(this, GridEvent.CANCEL_EDIT, 0, editCell.x, editCell.y));
            repaintCell(editCell);
        }
        return true;
    }

    /**
     * Check the edit before accepting it.  If you wish to have a grid check the cell
     * edit, subclass <code>GridPanel</code> and override this method explicitly.
     * By default, this method always returns true, allows the edit (passed in), as
     * is. If you wish to disallow the edit, override this method, reject the edit,
     * and return false.
     *
     * @param editorText cell editor string
     * @param editCell comprised of col, row integers
     * @return boolean
     */
    public boolean validate(String editorText, Point editCell) {
        return true;
    }

    //===========================================================
    //===========================================================

    /**
     * Draw the intersection of the row and column headers and its divider lines.
     *
     * @param g Graphics
     * @param colTitleRect the area of the intersection
     */
    public void drawIntersection(Graphics g, Rectangle colTitleRect) {
        g.setClip(colTitleRect.x, colTitleRect.y, colTitleRect.width, colTitleRect.height);
        // The intersection is filled with the header attributes of column 0.
        GridAttributes headerAtts = getColHeaderAttributes(0);
        if (!isEnabled()) {
            g.setColor(Color.lightGray);
            g.fillRect(colTitleRect.x, colTitleRect.y, colTitleRect.width, colTitleRect.height);
            g.setColor(Color.darkGray);
        } else {

            g.setColor(headerAtts.getBackColor());
            g.fill3DRect(colTitleRect.x, colTitleRect.y, colTitleRect.width - 1, colTitleRect.height - 1, true);
            g.setColor(Color.black);
        }

        // ensure horizontal line is drawn
        g.drawLine(colTitleRect.x, colTitleRect.y + colTitleRect.height - 1, colTitleRect.x +
                   colTitleRect.width, colTitleRect.y + colTitleRect.height - 1);
        
        // always draw the vertical line
        g.drawLine(colTitleRect.x + colTitleRect.width - 1, colTitleRect.y, colTitleRect.x + colTitleRect.width - 1,
                   colTitleRect.y + colTitleRect.height);

    } // drawIntersection

    /**
     * Draw the column header using the passed graphics context using the
     * <code>Rectangle</code> colTitleRect to define the position and size of the cell.
     *
     * @param g Graphics
     * @param col int
     * @param colTitleRect Rectangle
     */
    public void drawHeaderCol(Graphics g, int col, Rectangle colTitleRect) {
        GridAttributes caa = null;
        Rectangle clip;

        // While printing, the page rectangle is the clip instead of the graphics clip. The same
        // rule applies in drawHeaderRow and drawCell.
        if (fInGridPrinter && (fPrintPageRect != null))
            clip = fPrintPageRect;
        else
            clip = g.getClipBounds();

        Rectangle visible = colTitleRect.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);

        caa = getColHeaderAttributes(col);
        if (!isEnabled()) {
            g.setColor(Color.lightGray);
            g.fillRect(colTitleRect.x, colTitleRect.y, colTitleRect.width, colTitleRect.height);
            g.setColor(Color.darkGray);
            g.drawRect(colTitleRect.x - 1, colTitleRect.y - 1, colTitleRect.width, colTitleRect.height);
            g.setColor(Color.white);
        } else {
            // check for sort column
            if (fSortColumn != 0 && col == fSortColumn) {
                g.setColor(caa.getBackColor().darker());
                g.fillRect(colTitleRect.x, colTitleRect.y, colTitleRect.width, colTitleRect.height);
                g.setColor(caa.getBackColor().darker().darker());
                g.draw3DRect(colTitleRect.x, colTitleRect.y, colTitleRect.width - 1, colTitleRect.height - 1, false);
                g.setColor(Color.black);
                g.drawLine(colTitleRect.x, colTitleRect.y + colTitleRect.height - 1, colTitleRect.x + colTitleRect.width,
                           colTitleRect.y + colTitleRect.height - 1);
                g.drawLine(colTitleRect.x + colTitleRect.width - 1, colTitleRect.y, colTitleRect.x + colTitleRect.width - 1,
                           colTitleRect.y + colTitleRect.height);
                g.setColor(Color.white);
            } else {
                g.setColor(caa.getBackColor());
                g.fill3DRect(colTitleRect.x, colTitleRect.y, colTitleRect.width - 1, colTitleRect.height - 1, true);
                g.setColor(Color.black);
                g.drawLine(colTitleRect.x, colTitleRect.y + colTitleRect.height - 1, colTitleRect.x + colTitleRect.width,
                           colTitleRect.y + colTitleRect.height - 1);
                g.drawLine(colTitleRect.x + colTitleRect.width - 1, colTitleRect.y, colTitleRect.x + colTitleRect.width - 1,
                           colTitleRect.y + colTitleRect.height);
                g.setColor(caa.getTextColor());
            }
        }

        // This mutates the caller's rectangle: it shrinks one pixel horizontally, then by the cell
        // inset. Callers must not reuse colTitleRect after this call.
        colTitleRect.grow(-1, 0);
        visible = colTitleRect.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);
        // The clip is set before the inset is applied, so the text area is inset while the
        // one-pixel border is left out of the clip.
        colTitleRect.grow( -fCellInset.x, -fCellInset.y);

        // draw the text
        g.setFont(caa.getFont());
        GridUtils.drawString(g, getColHeaderText(col), colTitleRect, caa.getJustification(), caa.getFontMetrics(), false);

        // reset the clip
        g.setClip(clip.x, clip.y, clip.width, clip.height);

    } // drawHeaderCol

    /**
     * Draw the row header using the <code>Graphics</code> object passed and the
     * <code>Rectangle</code> rowTitleRect which defines the position and size of the cell.
     *
     * @param g Graphics
     * @param row int
     * @param rowTitleRect Rectangle
     */
    public void drawHeaderRow(Graphics g, int row, Rectangle rowTitleRect) {
        GridAttributes raa = null;
        Rectangle clip;

        if (fInGridPrinter && (fPrintPageRect != null))
            clip = fPrintPageRect;
        else
            clip = g.getClipBounds();
        Rectangle visible = rowTitleRect.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);

        raa = getRowHeaderAttributes(row);
        if (!isEnabled()) {
            g.setColor(Color.lightGray);
            g.fillRect(rowTitleRect.x, rowTitleRect.y, rowTitleRect.width, rowTitleRect.height);
            g.setColor(Color.darkGray);
            g.drawRect(rowTitleRect.x - 1, rowTitleRect.y - 1, rowTitleRect.width, rowTitleRect.height);
            g.setColor(Color.white);
        } else {
            g.setColor(raa.getBackColor());

            g.fill3DRect(rowTitleRect.x, rowTitleRect.y, rowTitleRect.width - 1, rowTitleRect.height - 1, true);
            g.setColor(Color.black);
            g.drawLine(rowTitleRect.x, rowTitleRect.y + rowTitleRect.height - 1, rowTitleRect.x + rowTitleRect.width,
                       rowTitleRect.y + rowTitleRect.height - 1);
            g.drawLine(rowTitleRect.x + rowTitleRect.width - 1, rowTitleRect.y, rowTitleRect.x + rowTitleRect.width - 1,
                       rowTitleRect.y + rowTitleRect.height);
            g.setColor(raa.getTextColor());
        }

        rowTitleRect.grow(-1, 0);
        visible = rowTitleRect.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);
        rowTitleRect.grow( -fCellInset.x, -fCellInset.y);

        g.setFont(raa.getFont());
        GridUtils.drawString(g, getRowHeaderText(row), rowTitleRect, raa.getJustification(), raa.getFontMetrics(), false);

        // reset the clip
        g.setClip(clip.x, clip.y, clip.width, clip.height);

    } // drawHeaderRow

    /**
     * Draw the passed cell at the position and size specified by the <code>Rectangle</code> r.
     * If doDown is true, the cell is drawn highlighted.
     *
     * @param g Graphics
     * @param cell Point of cell (col, row)
     * @param r Rectangle
     * @param doDown boolean
     */
    public void drawCell(Graphics g, Point cell, Rectangle r, boolean doDown) {
        GridAttributes ga = null;
        Rectangle clip;

        if (fInGridPrinter && (fPrintPageRect != null))
            clip = fPrintPageRect;
        else
            clip = g.getClipBounds();

        Rectangle visible = r.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);

        ga = getCellAttributes(cell.x, cell.y);
        g.setColor(Color.black);

        // fill the cell background
        if (doDown && isEnabled())
            g.setColor(getHighlightColor());
        else if (fSortColumn != 0 && cell.x == fSortColumn && (fSortColumnColor != null))
            g.setColor(fSortColumnColor);
        else
            g.setColor(ga.getBackColor());
        g.fillRect(r.x, r.y, r.width, r.height);

        // don't draw cell text or image if we're waiting for them to modify it
        if ((fEditCell == null) || !cell.equals(fEditCell)) {
            // entire cell is available for text
            r.grow(0, 0);
            visible = r.intersection(clip);
            g.setClip(visible.x, visible.y, visible.width, visible.height);

            String s = getCellText(cell.x, cell.y);

            // picture cells draw their image data
            int cellType = ga.getCellType();
            // Picture cells draw only when their data is an Image. Other data draws nothing, and
            // the cell inset does not apply.
            if (cellType == IMAGE) {
                Object d = getCellData(cell.x, cell.y);
                if (d != null) {
                    if (d instanceof Image)
                        drawCellImage(g, (Image) d, cell, r);
                }
            } else {
                r.grow( -fCellInset.x, -fCellInset.y);
                // draw the text
                if (!s.equals("")) {
                    if (doDown && isEnabled())
                        g.setColor(getHighlightTextColor());
                    else
                        g.setColor(isEnabled() ?
                                   ga.getTextColor() : Color.lightGray);

                    g.setFont(ga.getFont());
                    boolean isLink = (cellType == URL
                                      || cellType == MAIL);
                    if (isLink)
                        s = getDisplayText(s);
                    GridUtils.drawString(g, s, r, ga.getJustification(), ga.getFontMetrics(), isLink);
                }
                // The inset is undone so the divider lines below use the full cell rectangle.
                r.grow(fCellInset.x, fCellInset.y);

            }
        }

        g.setClip(clip.x, clip.y, clip.width, clip.height);
        g.setColor(fLineColor);
        // draw the divider lines
        if (isColLines())
            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
        if (isRowLines())
            g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);

        if (ga != getGridAttributes()) {
            ga = null;
        }
    } //////////////////////drawCell

    //draw cell image
    public void drawCellImage(Graphics g, Image st, Point cell, Rectangle r) {
        g.drawImage(st, r.x, r.y, this);
    }

    /**
     * Draw the cell at position cell which is inside of a span of columns defined
     * by spanStart which is the first column and spanCount.  rt represents the
     * rectangle in terms of the grid and r represents the rectangle relative to the
     *  display viewport.
     */
    public void drawSpannedCell(Graphics g, Point cell, int spanStart, int spanCount, Rectangle r, Rectangle rt,
                                boolean doDown) {
        Rectangle clip = g.getClipBounds();
        Rectangle visible = r.intersection(clip);
        g.setClip(visible.x, visible.y, visible.width, visible.height);

        GridAttributes ga = getCellAttributes(spanStart, cell.y);
        g.setColor(Color.black);

        // fill the cell background
        if (doDown)
            g.setColor(getHighlightColor());
        // fill in the sort columns different color
        else if (fSortColumn != 0 && cell.x == fSortColumn && (fSortColumnColor != null))
            g.setColor(fSortColumnColor);
        else
            g.setColor(ga.getBackColor());

        g.fillRect(r.x, r.y, r.width, r.height);

        // shrink the draw area by the cell inset at the edges of the span
        if (cell.x == spanStart || cell.x == spanStart + spanCount - 1) {
            r.grow( -fCellInset.x, -fCellInset.y);
            r.width += fCellInset.x;
            if (cell.x == spanStart + spanCount - 1)
                r.x -= fCellInset.x;
        }

        // draw the text
        Rectangle nc = r.intersection(clip);
        g.setClip(nc.x, nc.y, nc.width, nc.height);
        // Every column of the span draws the owner's text into rt, which is the whole span
        // rectangle, clipped to this column. The columns together show one continuous string. rt
        // is shrunk here and not restored.
        String s = getCellText(spanStart, cell.y);
        if (!s.equals("")) {
            if (doDown) {
                g.setColor(getHighlightTextColor());
            } else {
                g.setColor(ga.getTextColor());
            }
            g.setFont(ga.getFont());
            rt.grow( -fCellInset.x, -fCellInset.y);
            boolean isLink = (ga.getCellType() == URL
                              || ga.getCellType() == MAIL);
            if (isLink)
                s = getDisplayText(s);
            GridUtils.drawString(g, s, rt, ga.getJustification(), ga.getFontMetrics(), isLink);
        }

        // restore the draw position
        if (cell.x == spanStart || cell.x == spanStart + spanCount - 1) {
            r.width -= fCellInset.x;
            if (cell.x == spanStart + spanCount - 1)
                r.x += fCellInset.x;
            r.grow(fCellInset.x, fCellInset.y);
        }

        // draw the divider lines
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        g.setColor(fLineColor);
        // The column divider is drawn only after the last column of the span, so spanned text is
        // not crossed by lines.
        if (isColLines() && ((spanStart + spanCount - 1) == cell.x))
            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
        if (isRowLines())
            g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);

        if (ga != getGridAttributes()) {
            ga = null;
        }
    }

    private void privateDrawCell(Graphics g, Point p, Rectangle r, boolean doDown) {
    }

    /** returns the current cell that is being edited/typed in */
    public Point getEditCell() {
        return fEditCell;
    }

    /** gets the editor component (textarea or choice) for the current cell in edit mode */
    public Component getEditor() {
        // fEditor keeps the last editor after an edit ends. Outside an edit this method still
        // returns null.
        if (fEditCell != null)
            return fEditor;
        else
            return null;
    }

    /** gets the editor's text (works with Choice also) */
    private String getEditorText() {
        if (fEditor != null) {
            // Any editor that is not a Choice is cast to TextComponent, so an editor from an
            // overridden createEditor must be one of the two.
            if (fEditor instanceof Choice)
                return (((Choice) fEditor).getSelectedItem());
            else
                return (((TextComponent) fEditor).getText());
        } else
            return "";
    }

    /** sets the editor's text (works with choice also) */
    private void setEditorText(String s) {
        if (fEditor != null) {
            if (fEditor instanceof Choice) {
                ( (Choice) fEditor).select(s);
            } else {
                ( (TextComponent) fEditor).setText(s);
                ( (TextComponent) fEditor).selectAll();
            }
        }
    }

    /**
     * Returns the TextArea object used to edit the cell. Note that TextArea objects
     * only minimally support attributes.
     * @return TextArea
     */
    public TextArea getEditTextArea() {
        // This throws ClassCastException while a Choice is the active editor.
        return (TextArea) getEditor();
    }

    /** Returns horiz and vert inset of cell text */
    public Point getCellInset() {
        return fCellInset;
    }

    /** Sets horiz and vert inset of cell text. */
    public void setCellInset(Point cellInset) {
        fCellInset = cellInset;
        if (isShowing())
            repaint();
    }

    /** Gets this component's grid size (as a <code>Dimension</code> object)*/
    public Dimension getGridSize() {
        // A new Dimension is returned each time, so changing it does not resize the grid.
        return new Dimension(fGridRect.width, fGridRect.height);
    }

    /** Convert from x coordinate to column */
    public int xToCol(int x) {

        int col = 0;
        int offset;
        if (fHSB != null)
            offset = -fScrollOffset.x;
        else
            offset = 0;
        // This returns 0 for points in the row header or beyond the grid extent. The scroll offset
        // applies only when a horizontal scroll bar exists.
        if (x < (fRowHeaderWidth + fInset) || (x - offset - fRowHeaderWidth - 1 > fGridExtent.width)) {
            col = 0;
        } else {
            // The first pixel after the header, one pixel past the row header width, maps directly
            // to column 1 when there is at least one column. For example, with a row header width
            // of 40 and no scrolling, x = 41 gives column 1.
            if (0 == (x - offset - fRowHeaderWidth - 1) && (fNumCols >= 1)) {
                col++;
            } else {
                col = fGridWidths.findItemContains(x - offset - fRowHeaderWidth - 1);
            }
        }
        return col;
    }

    /** Convert from an x, y coordinate to a cell */
    public Point xyToCell(int x, int y) {

        return new Point(xToCol(x), yToRow(y));
    }

    /** Convert from y coordinate to row */
    public int yToRow(int y) {

        int row = 0;
        int offset;
        if (fVSB != null)
            offset = -fScrollOffset.y;
        else
            offset = 0;
        // This mirrors xToCol: it returns 0 for the column header or beyond the grid extent, and
        // row 1 at the first pixel below the header.
        if (y < (fColHeaderHeight + fInset)
                || (y - offset - fColHeaderHeight - 1 > fGridExtent.height)) {
            row = 0;
        } else {
            if (0 == (y - offset - fColHeaderHeight - 1) && (fNumRows >= 1)) {
                row++;
            } else {
                row = fGridHeights.findItemContains(y - offset - fColHeaderHeight - 1);
            }
        }
        return row;
    }

    /** returns the GridAttributes for this grid */
    public GridAttributes getGridAttributes() {
        return fGridAttributes;

    } ///////////////////////////

    /** Returns the default GridAttributes object used to draw the headers */
    public GridAttributes getHeaderAttributes() {
        return fHeaderAttributes;

    } ///////////////////////////

    /** Set the row header attributes to the specified GridAttributes */
    public void setRowHeaderAttributes(GridAttributes ra) {

        setRowHeaderAttributes(0, ra);
    }

    /** Set the row header attributes for the specified row to the given GridAttributes*/
    public void setRowHeaderAttributes(int row, GridAttributes ra) {

        // Row header attributes are stored in the cell attribute matrix at column -1. The
        // no-argument form stores them at row 0.
        fCellAttributes.set( -1, row, ra);

        if (this.isShowing())
            repaint();
    }

    /** Set the column header attributes to the specified GridAttributes */
    public void setColHeaderAttributes(GridAttributes ca) {
        setColHeaderAttributes(0, ca);
    }


    /**
    * Set the attributes for the given column header.
    * @param column The number of the column to set attributes for.
    * @param attrs The new attributes to set.
    */
    public void setColHeaderAttributes(int column, GridAttributes attrs)
    {
        fCellAttributes.set(column, -1, attrs);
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
        if ((fFlags & DEMO_TEXT) != 0 && (header == null || header.equals(""))) {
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
        if ((fFlags & ROW_NUMBERS) != 0) {
            return String.valueOf(row);
        }
        if (fGridData != null) {
            header = fGridData.getRowHeaderText(row);
        }
        // mock up the text when empty
        if ((fFlags & DEMO_TEXT) != 0 && (header == null || header.equals(""))) {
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
        if ((fFlags & DEMO_TEXT) != 0 && (text == null || text.equals(""))) // mock up the text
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
            if ((fFlags & AUTO_RESIZE_ROWS) != 0 && (getCellAttributes(column, row).getJustification() & WORD_WRAP) != 0) {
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
            if ((fFlags & AUTO_RESIZE_ROWS) != 0 && (getCellAttributes(column, row).getJustification() & WORD_WRAP) != 0) {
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
        // Nothing is selected when the first selected cell is (0,0). In that case the result is
        // null, not an empty Vector.
        if (firstSelCell != null && !firstSelCell.equals(new Point(0, 0))) {
            selRows = new Vector(0, 10);
            for (int col = 1; col <= getNumCols(); col++) {
                // Every row of each column is examined, since the first and last selected cells in
                // column-major order need not bound the selected rows.
                for (int row = 1; row <= getNumRows(); row++) {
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
        setSortColumn(sortCol, repaint, SORT_ASCENDING);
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
          Object rowHeader = null;
          Hashtable rowAttributes = null;
          GridDataInterface gridDataObj = getGridData();
          boolean hasAttributes = getFlag(SORT_ATTRIBUTES);
          boolean hasRowHeaders = getFlag(SORT_ROW_HEADERS);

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
                  // The row vars refer to the current item that we're
                  // looking at; it is compared with the item a distance
                  // of increment before it

                  // Get our row information
                  Vector rowData = gridDataObj.getRowData(i);
                  rowHeader = null;
                  if (hasRowHeaders) {
                      rowHeader = gridDataObj.getRowHeaderData(i);
                  }
                  rowAttributes = null;
                  if (hasAttributes) {
                      // The attributes are removed rather than copied, so the row slot is empty
                      // until put back at its final position.
                      rowAttributes = fCellAttributes.remove(i);
                  }
                  Object rowTag = getRowTag(i);
                  // Every piece of per-row state is lifted out together: data, header data,
                  // attributes, tag and height. This keeps them attached to the row as it moves.
                  // Heights use a zero-based index, hence i-1.
                  int rowHeight = fGridHeights.getValue(i-1);

                  // Now, get our current element's compare value
                  Object sortValue = gridDataObj.getCellData(column, i);
                  // Start from our current position
                  int saved_idx = i;
                  // The current row has been saved above because the shifting below overwrites its
                  // slot. It is written back once its position is found.
                  boolean doneWithRun = false;

                  // "Shift" the list (i.e., replace items) until we
                  // find where the current element belongs
                  while (!doneWithRun &&
                         gridDataObj.compare(gridDataObj.getCellData(column, saved_idx - increment), sortValue, column) * sortOrder > 0)
                  {
                      Vector shiftedData = gridDataObj.getRowData(saved_idx - increment);
                      Object shiftedHeader = null;
                      if (hasRowHeaders) {
                          shiftedHeader = gridDataObj.getRowHeaderData(saved_idx - increment);
                      }
                      Hashtable shiftedAttributes = null;
                      if (hasAttributes) {
                          shiftedAttributes = fCellAttributes.remove(saved_idx - increment);
                      }
                      Object shiftedTag = getRowTag(saved_idx - increment);
                      int shiftedHeight = fGridHeights.getValue(saved_idx - increment - 1);
                      gridDataObj.setRowData(saved_idx, shiftedData);
                      if (hasRowHeaders) {
                          gridDataObj.setRowHeaderData(saved_idx, shiftedHeader);
                      }
                      if (hasAttributes) {
                          fCellAttributes.put(shiftedAttributes, saved_idx);
                      }
                      setRowTag(saved_idx, shiftedTag);
                      // The height of the row being shifted moves with it, so the row keeps its
                      // own height at the new position.
                      fGridHeights.setItemValue(saved_idx-1, shiftedHeight);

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
                  gridDataObj.setRowData(saved_idx, rowData);
                  if (hasRowHeaders) {
                      gridDataObj.setRowHeaderData(saved_idx, rowHeader);
                  }
                  if (hasAttributes) {
                      fCellAttributes.put(rowAttributes, saved_idx);
                  }
                  setRowTag(saved_idx, rowTag);
                  fGridHeights.setItemValue(saved_idx-1, rowHeight);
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
        sortRows(column, SORT_ASCENDING);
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
            processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, column, row));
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

            processGridEvent(new GridEvent(this, GridEvent.SEL_CHANGED, 0, startColumn, 0));
            if (repaint && isShowing()) {
                BitSet newVisSel = getVisSelection();
                BitSet changedSel = (BitSet) oldVisSel.clone();
                changedSel.xor(newVisSel);
                highlightSelection(changedSel);
            }
        }
    }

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
            GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, start);
            processGridEvent(event);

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

            GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, start.x, start.y);
            processGridEvent(event);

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

            GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, 1, 1);
            processGridEvent(event);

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

            GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0);
            processGridEvent(event);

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

                GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0);
                processGridEvent(event);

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

            GridEvent event = new GridEvent(this, GridEvent.SEL_CHANGED, 0, 0, 0);
            processGridEvent(event);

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

                // With AUTO_RESIZE_ROWS, row heights are refit whenever a width changes.
                if ((fFlags & AUTO_RESIZE_ROWS) != 0 && adjustRows) {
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
        if ((fFlags & AUTO_RESIZE_COLS) != 0 && !fInAdjustColWidths && col < getNumCols()) {

            if (fColResizeMode == COL_RESIZE_NEXT) { // Next Col Only

                doSetColWidth(col+1, getColWidth(col+1)-(width-oldWidth), false, false, false);

            } else if (fColResizeMode == COL_RESIZE_LAST) { // Last Col Only

                doSetColWidth(getNumCols(), getColWidth(getNumCols())-(width-oldWidth), false, false, false);

            } else if (fColResizeMode == COL_RESIZE_ALL) { // Proportional

                // Ratios are computed on first use, as in recalcColumnWidths.
                if (fColRatios == null)
                    recalcColRatios();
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

            // This branch is taken for the last column, when AUTO_RESIZE_COLS is clear, or while
            // fInAdjustColWidths is set. Only this column changes here.
            doSetColWidth(col, width, completeRules, paint, true);
        }
    }

    public void setColWidths(int[] widths, boolean completeRules, boolean paint)
    {

        boolean grewHorizontally;

        if (widths != null) {

            // The column count grows to fit the array but never shrinks. Columns past the end of
            // the array get the default width.
            if (fNumCols < widths.length) {

                setNumCols(widths.length, false);
            }

            for (int i = 1; i <= fNumCols; i++) {

                if (i <= widths.length) {

                    doSetColWidth(i, widths[i-1], false, false, false);

                } else {

                    doSetColWidth(i, DEF_COL_WIDTH, false, false, false);
                }
            }
        }

        if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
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
                                  DEF_COL_WIDTH,
                                  false, false, false);
                }
            }
        }

        if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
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

            // Unlike setColWidths, this never changes the column count: extra tokens are ignored
            // and missing ones get MIN_COL_WIDTH.
            for (int i = 1; i <= fNumCols; i++) {

                if (colWidthsToks.hasMoreTokens()) {

                    setMinColWidth(i, Integer.parseInt(colWidthsToks.nextToken()));

                } else {

                    setMinColWidth(i, MIN_COL_WIDTH);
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
            if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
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

    public void setCellAttributes(int col, int row, GridAttributes attr, boolean paint)
    {
        fCellAttributes.set(col, row, attr);

        if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
            autoResizeRows(false);
        }

        if (paint && isShowing()) {
            repaint();
        }
    }

    public void setColAttributes(int col, GridAttributes attr, boolean paint)
    {

        fCellAttributes.set(col, 0, attr);

        if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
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
        fCellAttributes.set(0, row, attr);

        if ((fFlags & AUTO_RESIZE_ROWS) != 0) {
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
		// A display policy of SCROLLBARS_NEVER keeps the bar from being created.
		if (fHScrollbar == null && fHScrollbarDisplayPolicy != SCROLLBARS_NEVER)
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
		if (fVScrollbar == null && fVScrollbarDisplayPolicy != SCROLLBARS_NEVER)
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
						fHSB.setValue(cell.x + cell.width - (r.x + r.width));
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
		if (colRect.x + colRect.width > fScrollOffset.x + r.x + r.width)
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
		
		if (rowAt == 0)
		{
			attr = getColHeaderAttributes(0);
			for (int col = 1;
					col <= getNumCols();
					col++)
			{
				txt = getColHeaderText(col);
				if (!txt.equals("") && (attr.getJustification() & WORD_WRAP) != 0)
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
		if (!txt.equals("") && (attr.getJustification() & WORD_WRAP) != 0)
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
			if (!txt.equals("") && (attr.getJustification() & WORD_WRAP) != 0)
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
					fResizingHeader = RESIZING_COL_HEADER;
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
					fResizingHeader = RESIZING_ROW_HEADER;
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
					fResizingHeader = RESIZING_ROW_HEADER;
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
					fResizingHeader = RESIZING_COL_HEADER;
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
				c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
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
				// The column header height is dragged as a horizontal line, the row header width
				// as a vertical line.
				if (fResizingHeader == RESIZING_COL_HEADER)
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
				else if (fResizingHeader == RESIZING_ROW_HEADER)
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
						processGridEvent(new GridEvent(this, GridEvent.RESIZE_COL, e.getModifiers(), col, 0));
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
				processGridEvent(new GridEvent(this, GridEvent.RESIZE_COL, e.getModifiers(), fResizingColumn, 0));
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
						processGridEvent(new GridEvent(this, GridEvent.RESIZE_ROW, e.getModifiers(), 0, row));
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
				processGridEvent(new GridEvent(this, GridEvent.RESIZE_ROW, e.getModifiers(), 0, fResizingRow));
			}
			fResizingRow = 0;
			fOffset = 0;
			doSetCursor(e);
			return true;
		}
		else if (fResizingHeader != 0)
		{
			if (fResizingHeader == RESIZING_ROW_HEADER)
			{
				drawColResizer(fOldPoint.x, fOldPoint.y);
				// Header sizes never go below 10 pixels.
				setRowHeaderWidth(Math.max(xpos + fOffset,10));
			}
			else if (fResizingHeader == RESIZING_COL_HEADER)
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
					// fLastClickedCell. The same column flips the order; a new column sorts
					// ascending.
					if (fLastClickedCell.x == column && fLastClickedCell.y == row)
					{
						int order = SORT_ASCENDING;
						if (column == fSortColumn)
						{
							order = fSortOrder * -1;
						}
						setSortColumn(column, true, order);

						// send an action specifying column which was sorted on
						processGridEvent(new GridEvent(this, GridEvent.SORT_COL, e.getModifiers(), column, 0));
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
				processGridEvent(new GridEvent(this, GridEvent.CELLS_RELEASED,
						e.getModifiers(), column, row));
			}
			else if (fNextCell != null)
			{
				// otherwise report the last cell reached by a drag selection
				processGridEvent(new GridEvent(this, GridEvent.CELLS_RELEASED,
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
		if ((fFlags & (CELL_SELECTION | ROW_SELECTION | COL_SELECTION)) != 0 && fNumRows > 0 && fNumCols > 0)
		{
			BitSet oldSel = null;

			// Cells are tested first, so a click in the cell area with CELL_SELECTION set never
			// becomes a row or column selection.
			if ((fFlags & CELL_SELECTION) != 0 &&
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
			else if ((fFlags & ROW_SELECTION) != 0 &&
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
				((fFlags & COL_SELECTION) != 0 &&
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
				else if ((fFlags & COL_SELECTION) != 0)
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
	

  /**
   * Method: doScroll
   * 
   * @param AdjustmentEvent  event
   * 
   */
  private final void doScroll (AdjustmentEvent event)
  {
    // A pending edit is validated and closed before the offsets change, while its cell is still
    // where the editor shows it.
    if (fEditCell != null)
      endEdit(validate(getEditorText(), fEditCell));

    // The offscreen image is transient and created lazily, so it may be absent after
    // deserialization or before the first paint.
    if (fOffscreen == null)
      prepareOffScreen(fGridRect, null, null);
  
    // With a positive scroll amount the scrollbar value is a pixel offset; with zero it counts
    // rows, so the pixel offset is the summed height of that many leading rows. Events whose value
    // maps to the current offset are ignored.
    if ((fVScrollbar != null) &&
        (event.getAdjustable() == fVScrollbar)) {
  
      /* Did the user scroll vertically */
      if (((fVScrollAmount > 0) && 
           (fScrollOffset.y != fVScrollbar.getValue())) ||
          ((fVScrollAmount == 0) && 
           (fScrollOffset.y != getRowHeights(1, fVScrollbar.getValue()))))
        doVScroll();
    } else if ((fHScrollbar != null) && 
               (event.getAdjustable() == fHScrollbar)) {
        
      /* Did the user scroll horizontally */
      if (((fHScrollAmount > 0) &&
           (fScrollOffset.x != fHScrollbar.getValue())) ||
          ((fHScrollAmount == 0) &&
           (fScrollOffset.x != getColWidths(1, fHScrollbar.getValue()))))
        doHScroll();
    }
  }
  
  
  /**
   * Method: getGridRect
   * 
   * @param boolean includeColHeader
   * @param boolean includeRowHeader
   *
   */
  private Rectangle getGridRect (boolean includeColHeader, 
                                 boolean includeRowHeader)
  {
    /* Get the Grid Rectangle */
    Rectangle result = 
      new Rectangle(1, 1, 
                    fGridExtent.width + fRowHeaderWidth,
                    fGridExtent.height + fColHeaderHeight);

    /* Omit the col header if requested */
    if (!includeColHeader && hasColHeader()) {
      // The grid rectangle starts at (1,1); dropping a header moves the origin past it and shrinks
      // the size by the same amount.
      result.y += fColHeaderHeight;
      result.height -= fColHeaderHeight;
    }
    
    /* Omit the row header if requested */
    if (!includeRowHeader && hasRowHeader()) {
      result.x += fRowHeaderWidth;
      result.width -= fRowHeaderWidth;
    }

    return result;
  }
  
  
  /**
   * Method: getVisRect
   * 
   * @param boolean includeColHeader
   * @param boolean includeRowHeader
   *
   */
  private Rectangle getVisRect (boolean includeColHeader, 
                                boolean includeRowHeader)
  {
    /* Get the Visible Rectangle */
    Rectangle result = 
      new Rectangle(fGridRect.x - fInset, fGridRect.y - fInset, 
                    fGridRect.width + fInset, fGridRect.height + fInset);
    // Clipped to headers plus data so empty space beyond the last row or column is not treated as
    // visible.
    result.width =
      Math.min(result.width, fRowHeaderWidth + fGridExtent.width);
    result.height =
      Math.min(result.height, fColHeaderHeight + fGridExtent.height);
                    
    /* Omit the col header if requested */
    if (!includeColHeader && hasColHeader()) {
      result.y += fColHeaderHeight;
      result.height -= fColHeaderHeight;
    }
    
    /* Omit the row header if requested */
    if (!includeRowHeader && hasRowHeader()) {
      result.x += fRowHeaderWidth;
      result.width -= fRowHeaderWidth;
    }

    return result;
  }
    
  
  /**
   * Method: drawColHeader (Graphics, Rectangle )
   *
   * @param Graphics g
   *
   * @param Rectangle area
   *
   */
  private final void drawColHeader (Graphics g, Rectangle area)
  {
    /* Find the CH area */
    Rectangle chRect = getColHeaderRect();
  
  
    /* Account for scrolling */
    int offset = 0;
    // The header shifts with horizontal scrolling only when a horizontal scrollbar exists.
    if (fHSB != null)
      offset = -fScrollOffset.x;
  
    /* Draw the column heads... only those that are requested */
    if (offset != 0)
      chRect.translate(offset, 0);
  
    /* Get the starting and ending columns */
    int firstBCol = xToCol(area.x);
    int lastBCol  = xToCol(area.x + area.width);
  
    // A result of 0 means the edge lies past the last column, so drawing runs to the last column.
    if (lastBCol == 0)
      lastBCol = fNumCols;
  
    /* Use variables for the cell bounds */
    Rectangle cellRect;
    /* Do the loop for the specified cells */
    for (int currCol = firstBCol; 
         currCol <= lastBCol; 
         currCol++) {
            
      /* Get the cellRect */
      int colOffset = 0;
      // Offset of this column from the header's left edge is the width of all columns before it;
      // column 1 starts at the edge.
      if (currCol > 1)
        colOffset = getColWidths(1, currCol-1);
                          
      cellRect = 
	      new Rectangle (chRect.x + colOffset, chRect.y, 
                         getColWidths(currCol, 1), fColHeaderHeight);
                         
      /* Determine if the cell needs to be drawn and if it be, draw it. */
      if (cellRect.intersects(area))
        drawHeaderCol(g, currCol, cellRect);
    }
  }
  
  /**
   * Method: drawRowHeader (Graphics, Rectangle )
   *
   * @param Graphics g
   *
   * @param Rectangle area
   *
   */
  private final void drawRowHeader (Graphics g, Rectangle area)
  {
    /* Find the RH area */
    Rectangle rhRect = getRowHeaderRect();
  
    /* Get the starting and ending rows */
    int firstBRow  = yToRow(area.y);
    int lastBRow   = yToRow(area.y + area.height);
  
    if (lastBRow == 0)
      lastBRow = fNumRows;
  
    /* Use variables for the cell bounds */
    Rectangle cellRect;
    /* Do the loop for the specified cells */
    for (int currRow = firstBRow; 
         currRow <= lastBRow;
         currRow++) {
            
      /* Get the cellRect */
      cellRect = 
	      new Rectangle(rhRect.x, rhRect.y + getRowHeights(1, currRow-1),
			                rhRect.width, getRowHeight(currRow));

	    /* Account for scrolling */
	    if (fVSB != null)
        cellRect.translate(0, -fScrollOffset.y);
                       
      /* Determine if the cell needs to be drawn and if it be, draw it. */
      if (cellRect.intersects(area))
        drawHeaderRow(g, currRow, cellRect);
    }
  }


  /**
   *  Returns the number of columns the text of a cell spans into its
   *  empty right neighbours when the cell is justified to span columns.
   */
  private int getSpanColumns(int col, int row) {
    // first determine if it is a spanned column
    int count = 1;  // there is always 1 column (at least)
    GridAttributes attr = getCellAttributes(col, row);
    // Spanning is considered only when the justification has SPAN_COLUMNS; otherwise the cell
    // always covers one column.
    if((attr.getJustification() & SPAN_COLUMNS) != 0) {
      int stringWidth   = attr.getFontMetrics().stringWidth(getCellText(col, row));
      // Grows the span while the text is wider than the covered width less both insets, stays
      // within the grid and the next cell is empty. With text 150 wide, columns 60, 60, 60 and
      // inset 4: 52 and 112 are too narrow, 172 fits, so the result is 3.
      while(stringWidth > getColWidths(col, count) - fCellInset.x*2 &&
            col + count - 1 < fNumCols &&
            getCellText(col + count, row).equals(""))
        count++;
    }
    return count;
  }

  /**
   * Method: drawRow (Graphics, int, Rectangle )
   *
   * @param Graphics g
   * @param int row
   * @param Rectangle area
   *
   */
  private void drawRow(Graphics g, int row, Rectangle area) 
  {
    /* Save the Color */
    Color color = g.getColor();

	/* Account for scrolling */
    int offset = 0;
    if (fHSB != null)
      offset = -fScrollOffset.x;

	/* Get the row Rectangle */
    Rectangle rowRect = getRowRect(row);
    if (fVSB != null)
      rowRect.translate(0, -fScrollOffset.y);

    Rectangle cellRect = null;
    // get the starting and ending columns for the current row
    int firstCol = xToCol(area.x);
    int lastCol = xToCol(area.x + area.width);

    if (lastCol == 0) 
      // the last column is outside the grid
      lastCol = fNumCols;

    // draw the cells
    for (int currCol=firstCol; currCol<=lastCol; currCol++)
    {
      cellRect =
        new Rectangle(rowRect.x + getColWidths(1, currCol-1), rowRect.y,
                      getColWidths(currCol, 1), getRowHeight(row));
      
      if (offset != 0)
        cellRect.translate(offset, 0);

      // determine if the cell needs to be drawn, and if
      // so do it.
      Rectangle cRect = new Rectangle
        (cellRect.x, cellRect.y, cellRect.width, cellRect.height);

      if (cRect.intersects(area))
      {
        // An empty cell may be covered by text spilling from the left, so the nearest non-empty
        // column is looked up first.
        int colStart = currCol;

        // handle spanned columns (scan left for blank columns and then
        // do a single drawCell() call)
        if(colStart > 1) {
          String tstText = getCellText(colStart, row);
          if(tstText.equals("")) {
            // Stops at column 1 without testing its text, so colStart ends at the nearest
            // non-empty column to the left, or at 1.
            while (--colStart>1) {
              tstText = getCellText(colStart, row);
              if(!tstText.equals("")) 
                break;
            }
          }
        }

        int contextCols = getSpanColumns(colStart, row);
        // Only a span reaching as far as currCol makes this column part of it; a shorter span
        // leaves the empty cell to be drawn on its own.
        boolean cellspan =  
                   (contextCols > 1) & ((colStart + contextCols-1)>=currCol);

        // draw the cell
        if (cellspan)  {
          // The rectangle starts at the owning column, which may lie left of the repainted area,
          // and covers the whole span.
          cellRect = new Rectangle
            (rowRect.x + getColWidths(1, colStart-1), rowRect.y,
             getColWidths(colStart, contextCols), getRowHeight(row));
          if (offset != 0)
            cellRect.translate(offset, 0);

          // Every column covered by a span draws the whole spanned rectangle, with cRect marking
          // just the cell being repainted.
          drawSpannedCell(g, new Point(currCol, row), colStart, contextCols,
                          cRect, cellRect, isCellSelected(currCol, row));
        } else
          drawCell(g, new Point(currCol, row), cRect, 
                isCellSelected(currCol, row));
      }
    }
    
    /* Reset the color */
    g.setColor(color);
  }

  
  /**
   * Method: doPaint (Graphics)
   *
   * @param Graphics g
   * @param Rectangle r
   *
   */
  private void doPaint(Graphics g, Rectangle r) 
  {  
    // save the clip rectangle
    Shape saveClip = g.getClip();

    // get the grid attributes
    GridAttributes attr = getGridAttributes();
    // The background fill is bracketed by the attribute's begin and end drawing calls.
    attr.beginDrawing(g);
    
    // draw the background
    g.setColor(attr.getBackColor());
    g.fillRect(r.x, r.y, r.width, r.height);
    attr.endDrawing(g);

    /* Draw the intersection */
    if (hasRowHeader() && hasColHeader()) {
    
      /* Find the intersection */
      Rectangle intersection = 
        new Rectangle(1, 1, fRowHeaderWidth, fColHeaderHeight);
        
      if (intersection.intersects(r)) {
      
        /* Determine the intersection */
        intersection = intersection.intersection(r);
        // Each section clips to its own part of the damaged area; the clip saved at the start is
        // restored at the end.
        g.setClip(intersection.x, intersection.y, 
                  intersection.width, intersection.height);
        // Passes the full corner rectangle so drawing coordinates stay fixed while the clip limits
        // what is painted.
        drawIntersection(g, new Rectangle(1, 1, fRowHeaderWidth, 
                                          fColHeaderHeight));                                  
      }
    }
    
    /* Draw the column header if required */
    if (hasColHeader() && (fNumCols > 0)) {
      Rectangle chRect = getColHeaderRect();
      if (chRect.intersects(r)) {
  
        /* Determine the intersection */
        chRect = chRect.intersection(r);
        g.setClip(chRect.x, chRect.y, chRect.width, chRect.height);
  
        drawColHeader(g, chRect);
      }
    }
    
    /* Draw the row header if required */
    if (hasRowHeader() && (fNumRows > 0)) {
      Rectangle rhRect = getRowHeaderRect();
      if (rhRect.intersects(r)) {
  
        /* Determine the intersection */
        rhRect = rhRect.intersection(r);
        g.setClip(rhRect.x, rhRect.y, rhRect.width, rhRect.height);
  
        drawRowHeader(g, rhRect);
      }
    }
    
    /* Do an early check to ensure that we should even process */
    if ((fNumRows > 0) && (fNumCols > 0)) {

      /* Now draw the rows of the grid */
      Rectangle visRect = getVisRect(false, false).intersection(r);
      // The visible rectangle excludes both headers, so cells never paint over them.
      g.setClip(visRect.x, visRect.y, visRect.width, visRect.height);
    
      // determine the first visible row
      int firstRow = yToRow(visRect.y);
      int lastRow  = yToRow(visRect.y + visRect.height);

      // lastRow will be 0 if any part of the last row lies
      // outside of the grid
      if (lastRow == 0)
        lastRow = fNumRows;

      for (int currRow = firstRow; currRow <= lastRow; currRow++) {
        // get the visible portion of the current row
        Rectangle rowRect = getRowRect(currRow);

        /* Account for scrolling */
        if (fVSB != null)
          rowRect.translate(0, -fScrollOffset.y);

        // check to see if any of the current row intersects with
        // the damaged area

        if (rowRect.intersects(visRect)) {
          // Passes the visible area rather than the row, since drawRow derives its column range
          // from it.
          drawRow(g, currRow, visRect);
        }
      }
    }
    
    // restore the clip rectangle
    g.setClip(saveClip);
  }
  
  
  /**
   * Method: deselectAll (boolean, boolean)
   *
   * @param boolean highlight
   * @param boolean notify
   *
   */
  private void deselectAll (boolean highlight, boolean notify)
  {
    if (fSelections.getItemCount() > 0) {
    
      /* Determine the selection bitmask */
      BitSet oldMask = null;
      // The old visible selection is captured before clearing so the XOR below can find the
      // changed cells.
      if (highlight && isShowing())
        oldMask = getVisSelection();

      /* Reset the selections */
      fSelections.setItemValues(0);
      clearSelBounds();
    

      /* Notify objects of the change */
      if (notify)
        processGridEvent(new GridEvent(this, 
                                       GridEvent.SEL_CHANGED, 0,0,0));
    
      /* Determine the selection bitmask */
      BitSet newMask = null;
      // The same condition as the snapshot before clearing, so both masks describe the same
      // visible block.
      if (highlight && isShowing()) {

        /* Toggle the selection */
        newMask = getVisSelection();
      
        // The XOR keeps only cells whose selection changed, so only those are redrawn.
        BitSet diff = (BitSet)oldMask.clone();
        diff.xor(newMask);

        /* Redraw the cells whose selection changed */
        highlightSelection(diff);
      }
    }
  }
  
      
  /**
   * Method: highlightSelection (BitSet)
   *
   * @param BitSet mask
   *
   */
  private final void highlightSelection (BitSet mask)
  {
    /* Get the visible rectangle */
    Rectangle visRect = getVisRect(false, false);
  
    /* Account for scrolling */
    int offset = 0;
    if (fHSB != null)
      offset = -fScrollOffset.x;
  
    /* Create the offscreen if it has not been created */
    if (fOffscreen == null)
      prepareOffScreen(fGridRect, null, null);
  
    /* Get the offscreen graphics */
    Graphics os = fOffscreen.getGraphics();
  
    /* Set the clip region */
    os.setClip(visRect.x, visRect.y, visRect.width, visRect.height);
  
    /* Get the starting row and y position */
    int firstVisRow = yToRow(visRect.y);
    int lastVisRow  = yToRow(visRect.y + visRect.height);
  
    if (lastVisRow == 0)
      lastVisRow = fNumRows;
  
    int firstVisCol = xToCol(visRect.x);
    int lastVisCol  = xToCol(visRect.x + visRect.width);
  
    if (lastVisCol == 0)
      lastVisCol = fNumCols;
  
    /* Save the Color */
    Color color = os.getColor();
  
    // Bits of the mask are laid out row by row over the visible block. With visible columns 3..6
    // (four wide) and first row 10, cell (5,12) is bit 2*4+2 = 10.
    for (int currRow = firstVisRow; currRow <= lastVisRow; currRow++) {
    
      /* Get the row Rectangle */
      Rectangle rowRect = getRowRect(currRow);
      if (fVSB != null)
        rowRect.translate(0, -fScrollOffset.y);
  
      Rectangle cellRect = null;
    
      // draw the cells
      for (int currCol = firstVisCol; currCol <= lastVisCol; currCol++) {
      
        /* Determine if the cell needs to be drawn */
        if (!mask.get(((currRow - firstVisRow) * 
                       (lastVisCol - firstVisCol + 1) + 
                       (currCol - firstVisCol)))) continue;
        
        /* Get the cell rectangle */
        cellRect = 
          new Rectangle(rowRect.x + getColWidths(1, currCol-1), rowRect.y,
                        getColWidths(currCol, 1), getRowHeight(currRow));

        /* Adjust for horizontal offset */
        if (offset != 0)
	        cellRect.translate(offset, 0);
      
        Rectangle cRect = 
          new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
    
        int colStart = currCol;
        
        // handle spanned columns (scan left for blank columns and then
        // do a single drawCell() call)
        if(colStart > 1) {
          String tstText = getCellText(colStart, currRow);
          if(tstText.equals("")) {
            while (--colStart>1) {
              tstText = getCellText(colStart, currRow);
              if(!tstText.equals("")) 
                break;
            }
          }
        }
  
        int contextCols = getSpanColumns(colStart, currRow);
        boolean cellspan =  
                     (contextCols > 1) & ((colStart + contextCols-1) >= currCol);

        // draw the cell
        if (cellspan) {
          cellRect = 
            new Rectangle(rowRect.x + getColWidths(1, colStart-1), rowRect.y,
                          getColWidths(colStart, contextCols), 
                          getRowHeight(currRow));
          if (offset != 0)
            cellRect.translate(offset, 0);
      
          highlightSpannedCell(os, new Point(currCol, currRow), colStart, 
                               contextCols, cRect, cellRect, 
                               isCellSelected(currCol, currRow));
        } else 
          highlightCell(os, new Point(currCol, currRow), cRect,
                        isCellSelected(currCol, currRow));
      }
    
      /* Reset the color */
      os.setColor(color);
    }
    
    /* Write the offscreen buffer */
    Graphics g = getGraphics();

    /* Reset the clip */
    g.setClip(fGridRect.x, fGridRect.y, fGridRect.width, fGridRect.height);

    /* Write the bitmap */
    g.drawImage(fOffscreen, fInset, fInset, null);
  
    /* Dispose of the graphics objects */
    os.dispose();
    os = null;
    g.dispose();
    g  = null;
  }
  
  
  /**
   * Method: adjustScrollBars (int, int)
   *
   * @param int newWidth
   * @param int newHeight
   *
   */
  private final void adjustScrollBars (int newWidth, int newHeight)
  {
    /* Ensure that we should be doing this */
    if ((newWidth <= 0) || (newHeight <= 0)) return;
  
    /* Adjust the scroll information for the new dimensions */
    Rectangle visRect = getVisRect(false, false);
  
    /* Do the Horizontal scrolling first */
    if (fHSB != null) {
    
      /* Do we need to enable the scroll bars */
      boolean enable = true;
      int numcol;
      // When the data fits or the grid is disabled, the scrollbar collapses to a single position
      // and the offset returns to 0.
      if (((newWidth - fRowHeaderWidth) > fGridExtent.width) || 
          !isEnabled()) {
      
        /* Reset values and disable */
        fHSB.setValue(0);
        fHSB.setMinimum(0);
        fHSB.setMaximum(0);
        fHSB.setVisibleAmount(1);
        
        /* Reset offsets */
        fScrollOffset.x = 0;
        
        /* Disable scrollbars */
        enable = false;
      } else {
              
        // Column mode: scrollbar values count columns. Visible amount is the number of columns
        // that fit when counting back from the last one. With widths 50, 80, 40 and 100 pixels
        // available, only the last column fits, so cols is 1.
        if (fHScrollAmount <= 0) {
        
          /* Count the columns that fit, starting from the last one */
          int cols = 0, width = 0;
          for (numcol = fNumCols; numcol > 0; numcol--) {
              width += fGridWidths.getValue(numcol-1);
              if (width > (newWidth - fRowHeaderWidth))
                break;
              cols++;
          }
            
          // Runtimes whose vendor starts with MICROSOFT and whose version sorts below "1.1.4" get
          // the scrollable range as maximum. Other runtimes get the total, and the scrollbar
          // itself subtracts the visible amount. The version test compares characters, not numeric
          // parts, and fVendor and fVersion must already be set.
          if ((fVendor.startsWith("MICROSOFT")) && 
              (fVersion.compareTo("1.1.4") < 0)) {
            fHSB.setValue(fHSB.getValue());
            fHSB.setMinimum(0);
            fHSB.setMaximum(fNumCols - cols);
            fHSB.setVisibleAmount(cols);
        
            /* See if we need to disable */
            enable = (fNumCols - cols) > 0;
          } else {
            fHSB.setValue(fHSB.getValue());
            fHSB.setMinimum(0);
            fHSB.setMaximum(fNumCols);
            fHSB.setVisibleAmount(cols);
        
            /* See if we need to disable */
            enable = fNumCols > 0;
          }
          
          // Pixel offset is the width of the columns scrolled past, capped at extent minus visible
          // width plus one. With extent 500 and visible width 300 the cap is 201.
          fScrollOffset.x = Math.min(getColWidths(1, fHSB.getValue()),
                                     fGridExtent.width - visRect.width + 1);
                                     
          // Runs after the offset is set because it counts whole columns from the current
          // scrollbar value.
          setHPageIncrement();
          fHSB.setUnitIncrement(1);
        } else {
          
          if ((fVendor.startsWith("MICROSOFT")) && 
              (fVersion.compareTo("1.1.4") < 0)) {
            fHSB.setValue(fHSB.getValue());
            fHSB.setMinimum(0);
            fHSB.setMaximum(fGridExtent.width - (newWidth - fRowHeaderWidth));
            fHSB.setVisibleAmount(newWidth - fRowHeaderWidth);
        
            /* See if we need to disable */
            enable =
              (fGridExtent.width - (newWidth - fRowHeaderWidth)) > 0;
          } else {
            fHSB.setValue(fHSB.getValue());
            fHSB.setMinimum(0);
            fHSB.setMaximum(fGridExtent.width);
            fHSB.setVisibleAmount(newWidth - fRowHeaderWidth);

            /* See if we need to disable */
            enable = fGridExtent.width > 0;
          }        
            
          // Pixel mode: the value is the offset itself, a page is the visible data width, and a
          // unit is the fixed scroll amount.
          fScrollOffset.x = fHSB.getValue();
          fHSB.setBlockIncrement(newWidth - fRowHeaderWidth);
          fHSB.setUnitIncrement(fHScrollAmount);
        }
      }
          
      /* Set the scrollbar */
      if (fHScrollbar != null) 
          fHScrollbar.setEnabled(isEnabled() && enable);
    }
  
    /* Determine if partial columns are drawn */
    int firstVisCol = xToCol(visRect.x);
    int lastVisCol  = xToCol(visRect.x + visRect.width);
  
    if (lastVisCol == 0)
      lastVisCol = fNumCols;
  
    int colDist = getColWidths(firstVisCol, lastVisCol - firstVisCol + 1);
  
    // True when the visible columns are wider in total than the view, meaning the last one is cut
    // off.
    fPartialCol = visRect.width < colDist;
  
    /* Now do the vertical scrolling */
    if (fVSB != null) {
    
      /* Do we need to enable the scroll bars */
      boolean enable = true;
      
      // Same rule as the horizontal case, using the height left under the column header.
      if (((newHeight - fColHeaderHeight) > fGridExtent.height) ||
          !isEnabled()) {
        
        /* Reset values and disable */
        fVSB.setValue(0);
        fVSB.setMinimum(0);
        fVSB.setMaximum(0);
        fVSB.setVisibleAmount(1);
        
        /* Reset offsets */
        fScrollOffset.y = 0;
        
        /* Disable scrollbars */
        enable = false;
      } else {
      
        int rows = 0;
        if (fVScrollAmount <= 0) {
          int row, height = 0;
          // Counts rows from the bottom so the largest value leaves the last row at the bottom
          // edge.
          for (row = fNumRows; row > 0; row--) {
              height += fGridHeights.getValue(row-1);
              if (height > (newHeight - fColHeaderHeight))
                break;
              rows++;
          }

          if ((fVendor.startsWith("MICROSOFT")) && 
              (fVersion.compareTo("1.1.4") < 0)) {
            fVSB.setValue(fVSB.getValue());
            fVSB.setMinimum(0);
            fVSB.setMaximum(fNumRows - rows);
            fVSB.setVisibleAmount(rows);

            /* See if we need to disable */
            enable = (fNumRows - rows) > 0;
          } else {
            fVSB.setValue(fVSB.getValue());
            fVSB.setMinimum(0);
            fVSB.setMaximum(fNumRows);
            fVSB.setVisibleAmount(rows);
        
            /* See if we need to disable */
            enable = fNumRows > 0;
          }
        
          // Same cap as columns: the summed heights of the rows scrolled past, at most extent
          // minus visible height plus one.
          fScrollOffset.y = 
            Math.min(getRowHeights(1, fVSB.getValue()), 
              fGridExtent.height - visRect.height + 1);
          fVSB.setUnitIncrement(1);
          setVPageIncrement();
        } else {
      
          /* If fixed rows then we can have partial rows */
          if ((fVendor.startsWith("MICROSOFT")) && 
              (fVersion.compareTo("1.1.4") < 0)) {
            fVSB.setValue(fVSB.getValue());
            fVSB.setMinimum(0);
            fVSB.setMaximum(fGridExtent.height - (newHeight - fColHeaderHeight));
            fVSB.setVisibleAmount(newHeight - fColHeaderHeight);

            /* See if we need to disable */
            enable = (fGridExtent.height - 
              (newHeight - fColHeaderHeight)) > 0;
          } else {
            fVSB.setValue(fVSB.getValue());
            fVSB.setMinimum(0);
            fVSB.setMaximum(fGridExtent.height);
            fVSB.setVisibleAmount(newHeight - fColHeaderHeight);

            /* See if we need to disable */
            enable = fGridExtent.height > 0;
          }
        

          fScrollOffset.y = fVSB.getValue();
          fVSB.setBlockIncrement(newHeight - fColHeaderHeight);
          fVSB.setUnitIncrement(fVScrollAmount);
        }
      }
    
      /* Set the scrollbar */
      if (fVScrollbar != null)
          fVScrollbar.setEnabled(isEnabled() && enable);
    }
    
    /* Determine if partial rows are drawn */
    int firstVisRow = yToRow(visRect.y);
    int lastVisRow  = yToRow(visRect.y + visRect.height);
  
    if (lastVisRow == 0)
      lastVisRow = fNumRows;
  
    int rowDist = getRowHeights(firstVisRow, lastVisRow - firstVisRow + 1);
  
    // True when the visible rows are taller in total than the view.
    fPartialRow = visRect.height < rowDist;  
  }
  
  
  /**
   * Method: setHPageIncrement
   * 
   */
  private void setHPageIncrement () {
  
    /* Set the Page Increment */   
    int dist    = 0;    
    int numcol = 0;
    
    // The value counts columns scrolled past, so adding 1 gives the 1-based first visible column.
    // The widths run vector is indexed from 0.
    int firstCol = fHSB.getValue() + 1;

    for (int i = firstCol; i <= fNumCols; i++) {
        dist += fGridWidths.getValue(i - 1);

        if (dist > fGridRect.width - fRowHeaderWidth)
          break;
        numcol++;
    }
    // At least 1, so paging still moves when a single column is wider than the view.
    fHSB.setBlockIncrement(Math.max(numcol, 1));
  }
  
  
  /**
   * Method: setVPageIncrement
   * 
   */
  private void setVPageIncrement () {
 
    /* Set the Page Increment */   
    int dist    = 0;    
    int numrow = 0;
    
    int firstRow = fVSB.getValue() + 1;

    for (int i = firstRow; i <= fNumRows; i++) {
        dist += fGridHeights.getValue(i - 1);

        if (dist > fGridRect.height - fColHeaderHeight)
          break;
        numrow++;
    }
    
    // At least 1 for the same reason as columns.
    fVSB.setBlockIncrement(Math.max(numrow, 1));
  }
  
  
  /**
   * Method: recalcColRatios
   * 
   * Cycles through the vector and calculates the proportion of each col
   */
   private void recalcColRatios() {

      // Check if the proportions vector has ever been used before
      if (fColRatios == null) {
         fColRatios = new Vector(0, 5);
      } 

      // Grows or truncates to one entry per column; every entry is overwritten below.
      fColRatios.setSize(getNumCols());

      int colTotal = 0;
      int i;

      for (i = 1; i <= getNumCols ();
           i++) {

         colTotal += getColWidth (i);
      }

      // Each ratio is width over total: widths 100 and 300 give 0.25 and 0.75. If every width is 0
      // the float division yields NaN rather than throwing.
      for (i = 1; i <= getNumCols ();
           i++) {

         /*
          * Save this column's relative width in
          * the fColRatios vector
          */
         fColRatios.setElementAt 
         (
            new Float ((float) getColWidth (i) / colTotal),
            i - 1
         );
      }
   }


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
		if (fVScrollbarDisplayPolicy != SCROLLBARS_NEVER
			&& (fGridExtent.height > y - fColHeaderHeight - fHScrollbarHeight - 2
				|| fVScrollbarDisplayPolicy == SCROLLBARS_ALWAYS	|| isAutoResizeColumns())
			&& x - fRowHeaderWidth - 2 >= 16 && y >= 32) {
			// Shown only if 16 pixels remain beside the row header and the panel is at least 32
			// tall; auto-resize columns forces it like SCROLLBARS_ALWAYS.
			fNeedVScrollbar = true;
			if (fVScrollbar == null)  {
				addVScrollbar();
				fVSB = fVScrollbar;
			}
			fVScrollbarWidth = 16;
		}

		// check for horizontal scrollbar need
		int w = getColWidths(1, fNumCols);
		if (fHScrollbarDisplayPolicy != SCROLLBARS_NEVER
			&& (w > x - fRowHeaderWidth - fVScrollbarWidth - 2
				|| fHScrollbarDisplayPolicy == SCROLLBARS_ALWAYS)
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
			&& fVScrollbarDisplayPolicy != SCROLLBARS_NEVER
			&& (fGridExtent.height > y - fColHeaderHeight - fHScrollbarHeight - 2
				|| fVScrollbarDisplayPolicy == SCROLLBARS_ALWAYS)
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
				|| fHScrollbarDisplayPolicy == SCROLLBARS_NEVER)) {
			// Runs only when the need changed or the policy is SCROLLBARS_NEVER; a removed bar also
			// resets its scroll offset so the content is not left shifted.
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
				|| fVScrollbarDisplayPolicy == SCROLLBARS_NEVER)) {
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
		// On the MAC platform with both bars present, each bar starts one pixel earlier and is two
		// pixels longer.
		if (fHScrollbar != null)
			fHScrollbar.setBounds(1
									+ fInset
									- ((fVScrollbar != null
											&& fPlatform == MAC) ? 1 : 0),
								  Math.max(0, y - fHScrollbarHeight - fInset),
							      Math.max(0, x - fVScrollbarWidth - 2 * fInset - 1
										+ ((fVScrollbar != null
											&& fPlatform == MAC) ? 2 : 0)),
								  fHScrollbarHeight);
		if (fVScrollbar != null)
			fVScrollbar.setBounds(Math.max(0, x - fVScrollbarWidth - fInset),
								  1
									+ fInset
									- ((fHScrollbar != null
											&& fPlatform == MAC) ? 1 : 0),
								  fVScrollbarWidth,
							      Math.max(0, y - fHScrollbarHeight
										- 2 * fInset - 1
										+ ((fHScrollbar != null
											&& fPlatform == MAC) ? 2 : 0)));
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
		return ((fFlags & RESIZE_COLUMNS) != 0);
	}

	private boolean canResizeRow()
	{
		return ((fFlags & RESIZE_ROWS) != 0);
	}

	private final boolean multipleSelection()
	{
		return ((fFlags & MULTIPLE_SELECTION) != 0);
	}

	private final boolean canDragSelect()
	{
		return ((fFlags & DRAG_SELECT) != 0);
	}

	// return true if we can edit the given cell
	private boolean canEditCell(int x, int y)
	{
		return getCellType(x, y) == EDIT_TEXT
				|| getCellType(x, y) == CHOICE;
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
		return getCellType(col, row) == URL;
	}

	private boolean isMail(int col, int row)
	{
		return getCellType(col, row) == MAIL;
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
		if (set)
			fFlags |= flag;
		else
			fFlags &= ~flag;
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

		// New columns start DEF_COL_WIDTH wide with a minimum width of MIN_COL_WIDTH.
		fGridWidths.setItemCount(fNumCols, DEF_COL_WIDTH);

		fMinColWidths.setItemCount(fNumCols, MIN_COL_WIDTH);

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
} // class GridPanel
