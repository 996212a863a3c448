package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

/**
 * This class implements the grid abstraction.  It provides for vertical and
 * horizontal scrolling and supports grid and cell attributes for data
 * presentation control.
 **/

public class GridPanel
  extends Panel
  implements GridPanelInterface, 
             AdjustmentListener, 
             KeyListener, 
             FocusListener,
             Serializable
{
  /* Base information for the grid */
  private Rectangle   fGridRect        = null;
  private int         fNumRows         = 0;
  private int         fNumCols         = 0;
  private int         fRowHeaderWidth  = 0;
  private int         fColHeaderHeight = 0;
  /**
   * Pixel offset of the data area.
   */
  private Point      fScrollOffset;
  private Dimension  fGridExtent;
  private RunVector  fGridWidths      = null;
  private RunVector  fGridHeights     = null;
  
  /* Cell information */                       
  private Point   fCellInset;
                                                 
  /* Selection information */                      
  private RunVector fSelections     = null;
                                                  
  /* Scrollbars of the grid */
  private Scrollbar fVScrollbar     = null;
  private Scrollbar fHScrollbar     = null;
  
  /* Flags */
  private int     fInset            = 0;
  
  /* Class variables */
  private static String fVersion = null;
  /**
   * Shared by all instances; adjustScrollBars reads both without a null check.
   */
  private static String fVendor  = null;

  /* Transient data -- do not persist */
  private transient int    fHScrollAmount = 0;
  private transient int    fVScrollAmount = 0;
  private transient Image  fOffscreen     = null;
  private transient boolean fPartialRow = false;
  private transient boolean fPartialCol = false;
  private transient Point fEditCell     = null;

  // this keeps track of the relative proportions of each column
  private transient Vector fColRatios = null;

  transient Adjustable fVSB;
  transient Adjustable fHSB;
  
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
      int parm = 0;
      // Offset of this column from the header's left edge is the width of all columns before it;
      // column 1 starts at the edge.
      if (currCol > 1)
        parm = getColWidths(1, currCol-1);
                          
      cellRect = 
	      new Rectangle (chRect.x + parm, chRect.y, 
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
  
    getSize();  
  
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
    // Spanning is considered only when bit 0x200 of the justification is set; otherwise the cell
    // always covers one column.
    if((attr.getJustification() & 0x200) != 0) {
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
                                       1010, 0,0,0));
    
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

}
