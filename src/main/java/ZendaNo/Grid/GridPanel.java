package ZendaNo.Grid;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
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
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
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
	private int	fColResizeMode = 1;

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
		// use policy 1, and the flags are a fixed set.
		this(pNumRows, pNumCols, -1, 50, -1, null, null, null,
			1, 1,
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
									Color.black, Color.white, 1, 1);

		if(pHeaderAttributes != null)
			fHeaderAttributes = (GridAttributes)pHeaderAttributes.clone();
		else
			fHeaderAttributes = new GridAttributes(this,
										new Font("SansSerif", Font.BOLD, 12), Color.black,
										Color.lightGray, 1, 1);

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
			// Only policies 0, 1 and 2 are accepted. Anything else throws after the rest of the
			// grid state has already been built.
			case 0:
			case 1:
			case 2:
				fVScrollbarDisplayPolicy = pVScrollbarDisplayPolicy;
				break;
			default:
				throw(new IllegalArgumentException("illegal\tvertical scrollbar display policy"));
		}

		switch(pHScrollbarDisplayPolicy) {
			case 0:
			case 1:
			case 2:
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
	public void setRowLines(boolean pRowLines) { setFlag(256, pRowLines); if(isShowing()) repaint(); }
	public boolean isRowLines() { return getFlag(256); }

	/** Sets whether a vertical line is drawn on the right edge of each cell. */
	public void setColLines(boolean pColLines) { setFlag(512, pColLines); if(isShowing()) repaint(); }
	public boolean isColLines() { return getFlag(512); }
	/** Set if the user should be allowed to resize grid columns via the col header.  Default is yes.
	@param pResizeColumns the boolean enabling or disabling column resizeing via the col header
	*/
	public void setResizeColumns(boolean pResizeColumns) { setFlag(16, pResizeColumns); 	}
	public boolean getResizeColumns() {	return getFlag(16); }

	/** Indicates whether the grid allows the user to resize rows via the row header.
	@param pResizeRows the boolean enabling or disabling row resizeing via the row header
	*/
	public void setResizeRows(boolean pResizeRows) { setFlag(32, pResizeRows); 	}
	public boolean getResizeRows() { return getFlag(32); }

	/** Indicates whether the user is allowed to resize a column header itself.
	@param pResizeColHeaders the boolean enabling or disabling column header resizing
	*/
	public void setResizeColHeaders(boolean pResizeColHeaders) { setFlag(64, pResizeColHeaders); }
	public boolean getResizeColHeaders() { return getFlag(64); }
	/** Indicates whether the user is allowed to resize a row header itself.
	@param pResizeRowHeaders the boolean enabling or disabling row header resizing
	*/
	public void setResizeRowHeaders(boolean pResizeRowHeaders) { setFlag(128, pResizeRowHeaders);	}
	public boolean getResizeRowHeaders() { return getFlag(128); }

	/** Indicates whether the user mode is cell selection - default is yes */
	public void setCellSelection(boolean pCellSelection) { setFlag(1, pCellSelection); }
	public boolean isCellSelection() { return getFlag(1); }
	/** Indicates whether the user mode is row selection - default is yes.
	@param pRowSelection whether to allow row selection
	*/
	public void setRowSelection(boolean pRowSelection) { setFlag(2, pRowSelection); }

	/** Indicates whether row selection is enabled. */
	public boolean isRowSelection() {	return getFlag(2); }

	/** Indicates whether the user can select columns. */
	public void setColSelection(boolean pColSelection) { setFlag(4, pColSelection); }
	public boolean isColSelection() { return getFlag(4); }

	/** Indicates whether the user can select multiple cells. */
	public void setMultipleSelection(boolean pMultiSelection) { setFlag(8, pMultiSelection); }
	public boolean isMultipleSelection() { return getFlag(8); }

	/** Enable or disable resizing multiple columns or rows.  If active, you can select multiple columns or
	rows and by clicking the divider on one of the row or column headers, all selected columns or rows will
	resize.
	*/
	public void setResizeMultiple(boolean pBool) { setFlag(1048576, pBool); 	}
	public boolean isResizeMultiple() { return getFlag(1048576); 	}
	/** If true, rows are automatically resized when the window is
	 * resized.
	*/
	public void setAutoResizeRows(boolean pAutoResizeRows) { setFlag(8388608, pAutoResizeRows); }
  /** isAutoResizeRows returns true if the rows are resized automatically when the control is resized.*/
	public boolean isAutoResizeRows() { return getFlag(8388608); }
	/** If true, columns are automatically resized when the window is
	resized.
	*/
	public void setAutoResizeColumns(boolean pAutoResizeColumns) { setFlag(1024, pAutoResizeColumns); 	}
	/** @return true if the columns are resized automatically when the control is resized.*/
	public boolean isAutoResizeColumns() { return getFlag(1024); }
	/**
	 * Determines whether the editor is single-click editing or edits by double-click.
	 */
	public void setSingleClickEditing(boolean pSingleClickEditing) { setFlag(2048, pSingleClickEditing); }
	public boolean isSingleClickEditing() { return getFlag(2048); }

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
	public void setDemoText(boolean pBool) { setFlag(16777216, pBool); if(isShowing()) repaint(); }
	/** Reports whether the grid is currently displaying demo text
	@return true if the grid is displaying demo text */
	public boolean isDemoText() { return getFlag(16777216); }
	/** If true, the grid is displayed with a 3D border. */
	public void setThreeDBorder(boolean pThreeDBorder) {
		// fInset depends on this flag and must be recomputed before the scrollbars are rebuilt.
		setFlag(33554432, pThreeDBorder);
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
	public boolean isThreeDBorder() { return getFlag(33554432); 	}
	/** Set whether or not the row headers are sorted along with the data.  */
	public void setSortRowHeaders(boolean pSortRowHeaders) { setFlag(134217728, pSortRowHeaders); }
	public boolean isSortRowHeaders() { return getFlag(134217728); }

	/** Set whether or not the cell attributes are sorted along with the data. */
	public void setSortAttributes(boolean pSortAttributes) { setFlag(67108864, pSortAttributes); }
	public boolean isSortAttributes() { return getFlag(67108864); }
	/** If true, a row number column will be displayed in row header */
	public void setRowNumbers(boolean pRowNumbers) {
		setFlag(4194304, pRowNumbers);
		if(isShowing())
			repaint();
	}
	public boolean isRowNumbers() {
		return getFlag(4194304);
	}
	/** If true, then when you press down the mouse on a cell and move to another, you modify the selection.	 */
	public void setDragSelect(boolean pDragSelect) { setFlag(2097152, pDragSelect); }
	public boolean isDragSelect() { return getFlag(2097152); }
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
	public void setGridBackground(Color pGridBackground) { setGridAttributes(new GridAttributes(this, null, null, pGridBackground, 0), isShowing()); }
	public Color getGridBackground () { return getGridAttributes().getBackColor(); }
	/** Sets the background color for the header.
		@param pHeaderBackground background color of header
	*/
	public void setHeaderBackground(Color pHeaderBackground) { setHeaderAttributes(new GridAttributes(this, null, null, pHeaderBackground, 0), isShowing()); }
	public Color getHeaderBackground( ) { return getHeaderAttributes().getBackColor(); }
	/** Sets the text color for the grid section displaying the data (ie not the header).
		@param pGridTextColor text color of the data section
	*/
	public void setGridTextColor(Color pGridTextColor) { setGridAttributes(new GridAttributes(this, null, pGridTextColor, null, 0), isShowing()); }
	public Color getGridTextColor() { return getGridAttributes().getTextColor(); }
	/** Sets the text color for the grid section displaying the row and col headers.
		@param pHeaderTextColor text color of header
	*/
	public void setHeaderTextColor(Color pHeaderTextColor) { setHeaderAttributes(new GridAttributes(this, null, pHeaderTextColor, null, 0), isShowing()); }
	public Color getHeaderTextColor() { return getHeaderAttributes().getTextColor(); }
	/** Sets the font of the data section. Redraw the table if <code>isShowing()</code>.
		@param pGridFont font of the data section
	*/
	public void setGridFont(Font pGridFont) { setGridAttributes(new GridAttributes(this, pGridFont, null, null, 0), isShowing()); }
	public Font getGridFont() { return getGridAttributes().getFont(); }
	/** Sets the header font. Redraw the table if <code>isShowing()</code>.

		@param pHeaderFont font of header
	 */
	public void setHeaderFont(Font pHeaderFont) { setHeaderAttributes(new GridAttributes(this, pHeaderFont, null, null, 0), isShowing()); }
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

		int prevNumRows = fNumRows;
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
} // class GridPanel
