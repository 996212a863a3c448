package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/*
**  A class to print a grid...
*/
public class GridPrinterBase {
    /*
    **  Constants for determining how to align the grid on the page to be printed.
    */
    public static int TOP_LEFT =0;
    public static int CENTER =1;
    public static int TOP_CENTER =2;
    public static int CENTER_LEFT =3;
    protected  Dimension fPageSize =null;  //  The size of the page being printed on
    protected  int fScreenRes =0;  //  The resolution of the screen being printed on.
    protected  GridPanelInterface fGrid =null;  //  The grid being printed
    protected  Rectangle fPrintArea =null;  //  The area available for printing
    protected  Rectangle fPageArea =null;  //  The area available for a page
    protected  int fStartPage =0;
    protected  int fEndPage =0;
    protected  Dimension fPages =new Dimension(1,1);  //  The number of pages in Width/height
    protected  boolean fPrintBorder =false;
    protected  Boolean fPrintColHeaders =null;
    protected  Boolean fPrintRowHeaders =null;
    protected  Boolean fPrintRowLines =null;
    protected  Boolean fPrintColLines =null;
    protected  int fHeaderHeight =36;
    protected  int fFooterHeight =36;
    protected  String fTitle =null;
    protected  Point fStartCell;
    protected  Point fEndCell;
    protected  int fPrintAlignment =TOP_LEFT;
    protected  boolean fAutoResizeColumns =false;
    protected  Boolean fAutoResizeRows =null;
    protected  Vector fGridWidths =null;  //  A vector of Integer objects, one for each grid column
    protected  RunVector fGridHeights =null;
    protected  Vector fColRatios =null;  //  A vector of Float objects, one for each grid column. These are the ratios to determine whether
    //  columns should semi-retain their original widths, or autosize evenly
    /*
		**  Constructor
		**
		**  A string describing a title for this grid.
		**
		*/
    public GridPrinterBase(String title) {
        this(title,null);
    }

    public GridPrinterBase(String title, GridPanelInterface grid) {
        fTitle =title;
        fGrid =grid;
    }

    public void setGrid(GridPanelInterface grid) {
        fGrid =grid;
    }

    public GridPanelInterface getGrid() {
        return fGrid;
    }

    /*
		**  Set True to print a border around the grid.
		**
		**  To control whether row or column headings, lines, etc are printed use the appropriate setPrint..() methods
		*/
    public void setPrintBorder(boolean printBorder) {
        fPrintBorder =printBorder;
    }

    /*
		**  Returns whether or not a border is printed around the grid.
		**
		**
		*/
    public boolean getPrintBorder() {
        return fPrintBorder;
    }

    public void setTitle(String title) {
        fTitle =title;
    }

    public String getTitle() {
        return fTitle;
    }

    public void setAutoResizeColumns(boolean autoResizeColumns) {
        fAutoResizeColumns =autoResizeColumns;
    }

    public boolean isAutoResizeColumns() {
        return fAutoResizeColumns;
    }

    public void setAutoResizeRows(boolean autoResizeRows) {
        fAutoResizeRows =new Boolean(autoResizeRows);
    }

    public boolean isAutoResizeRows() {
        if (fAutoResizeRows !=null) {
            return fAutoResizeRows.booleanValue();
        } else {
            // If no override has been set, the grid's own setting is used, which needs a grid to
            // be present.
            return fGrid.isAutoResizeRows();
        }
    }

    /*
		**  Sets whether or not column headers are printed.
		**
		**  True -- print column headers if the grid uses them.
		**  False -- do not print column headers.
		**
		*/
    public void setPrintColHeaders(boolean state) {
        fPrintColHeaders =new Boolean(state);
    }

    /*
		**  Determines whether or not column headers will be printed.
		**
		**
		*/
    public boolean getPrintColHeaders() {
        if (fGrid !=null) {
            if (fPrintColHeaders ==null) {
                // With no override, column headers print only when the grid shows them, meaning
                // its header height is not 0.
                return fGrid.getColHeaderHeight() !=0;
            }
            return fPrintColHeaders.booleanValue();
        } else {
            return false;
        }
    }

    /*
		**  Sets whether or not row headers are printed.
		**
		**  True - print row headers if the grid uses them.
		**  False - do not print row headers.
		**
		*/
    public void setPrintRowHeaders(boolean state) {
        fPrintRowHeaders =new Boolean(state);
    }

    /*
		**  Determines whether or not row headers will be printed.
		**
		**
		*/
    public boolean getPrintRowHeaders() {
        if (fGrid !=null) {
            if (fPrintRowHeaders ==null) {
                // With no override, row headers print only when the grid shows them, meaning its
                // header width is not 0.
                return fGrid.getRowHeaderWidth() !=0;
            }
            return fPrintRowHeaders.booleanValue();
        } else {
            return false;
        }
    }

    /*
		**  Sets whether or not the grid column lines will be printed.
		**
		**  True -- print the grid column lines
		**  False -- do not print the grid column lines
		**
		*/
    public void setPrintColLines(boolean state) {
        fPrintColLines =new Boolean(state);
    }

    /*
		**  Determines whether or not the grids column lines will be printed.
		**
		**
		*/
    public boolean getPrintColLines() {
        if (fGrid !=null) {
            if (fPrintColLines ==null) {
                return fGrid.isColLines();
            }
            return fPrintColLines.booleanValue();
        } else {
            return false;
        }
    }

    /*
		**  Sets whether or not the grid row lines will be printed.
		**
		**  True -- print the grid row lines
		**  False -- do not print the grid row lines
		**
		*/
    public void setPrintRowLines(boolean state) {
        fPrintRowLines =new Boolean(state);
    }

    /*
		**  Determines whether or not the grids row lines will be printed.
		**
		**
		*/
    public boolean getPrintRowLines() {
        if (fGrid !=null) {
            if (fPrintRowLines ==null) {
                return fGrid.isRowLines();
            }
            return fPrintRowLines.booleanValue();
        } else {
            return false;
        }
    }

    /*
		**  Sets how the grid should be aligned on the page.
		**
		**
		**
		*/
    public void setPrintAlignment(int align) {
        fPrintAlignment =align;
    }

    /*
		**  Returns what the print alignment is for the grid.
		**
		**
		*/
    public int getPrintAlignment() {
        return fPrintAlignment;
    }

    /*
		**  Sets the height of the area used for the Page Header
		**
		**
		*/
    public void setPageHeaderHeight(int newHeight) {
        fHeaderHeight =newHeight;
    }

    /*
		**  Returns the height of the area that is used for the Page Header.
		**
		**
		*/
    public int getPageHeaderHeight() {
        return fHeaderHeight;
    }

    /*
		**  Sets the height of the area used for the Page Footer
		**
		**
		*/
    public void setPageFooterHeight(int newHeight) {
        fFooterHeight =newHeight;
    }

    /*
		**  Returns the height of the area that is used for the Page Footer.
		**
		**
		*/
    public int getPageFooterHeight() {
        return fFooterHeight;
    }

    /*
		**  Indicates which pages, inclusive, to print.
		**
		*/
    public void setPageRange(int startPage, int endPage) {
        fStartPage =startPage;
        fEndPage =endPage;
    }

    /*
		**  Returns the number of pages in this job.
		**
		**
		*/
    public int getNumPages() {
        // The page count is only valid after calcPages has run. It counts pages across times pages
        // down.
        return fPages.width *fPages.height;
    }

    /*
		**  Returns the rectangle describing printable area of the part of the paper *inside* the margins.
		**
		**  Any Header or Footer that is used does *not* go in the area returned.
		**
		*/
    public Rectangle getPrintableArea() {
        return fPrintArea;
    }

    /*
		**  Sets the printable area of the page.
		**
		**  To print forms having Headers and Footers where the print areas of the page are constant call this method once
		**  and supply the printable area of the page *inside* the margins in pixels.
		**
		*/
    public void setPrintableArea(Rectangle r) {
        fPrintArea =r;
    }

    /*
		**  Sets the widths of the grids columns for only the purpose of printing
		**
		**  An array of integers (one for each grid column in order) representing the column widths
		**
		*/
    public void setColWidths(int[] colWidths) {
        // Column widths are kept in a vector with one entry per grid column at index col - 1. If
        // the array is shorter than the column count, the missing entries take the grid's own
        // widths, and extra entries are ignored.
        fGridWidths =new Vector(fGrid.getNumCols(),5);
        fGridWidths.setSize(fGrid.getNumCols());
        for (int i =0; i < fGrid.getNumCols(); i++) {
            if (i < colWidths.length) {
                fGridWidths.setElementAt(new Integer(colWidths[i]),i);
            } else {
                fGridWidths.setElementAt(new Integer(fGrid.getColWidth(i +1)),i);
            }
        }
    }

    /*
		**  Returns the rectangle describing printable area of the part of the paper *inside* the Headers and Footers.
		**
		**
		*/
    public Rectangle getPageArea() {
        calcPageAreas();
        return fPageArea;
    }

    public int getColWidth(int col) {
        if (fGridWidths !=null) {
            // Columns are numbered from 1 and stored from index 0.
            return ((Integer)fGridWidths.elementAt(col -1)).intValue();
        } else {
            return fGrid.getColWidth(col);
        }
    }

    public int getRowHeight(int row) {
        if (fGridHeights !=null) {
            // Rows are numbered from 1 and stored from index 0.
            return fGridHeights.getValue(row -1);
        } else {
            return fGrid.getRowHeight(row);
        }
    }

    protected int getColWidths(int From, int howMany) {
        if (fGridWidths !=null) {
            int sum =0;
            if ((From > 0) && (fGrid.getNumCols() > 0) && (howMany > 0)) {
                int i;
                // Sums the inclusive range From through From + howMany - 1, with column numbers
                // starting at 1. A zero or negative start or count gives 0.
                for (i =From; i <= From + howMany -1; i++) {
                    sum +=((Integer)fGridWidths.elementAt(i -1)).intValue();
                }
            }
            return sum;
        } else {
            return fGrid.getColWidths(From,howMany);
        }
    }

    protected int getRowHeights(int From, int howMany) {
        if (fGridHeights !=null) {
            int sum =0;
            if ((From > 0) && (fGrid.getNumRows() > 0) && (howMany > 0)) {
                int i;
                for (i =From; i <= From + howMany -1; i++) {
                    sum +=getRowHeight(i);
                }
            }
            return sum;
        } else {
            return fGrid.getRowHeights(From,howMany);
        }
    }

    protected void calcPageAreas() {
        //
        //  Determine the printable area inside any headers or footers and where the grid will be printed.  This is used
        //  to compute the number of Pages too!
        //
        fPageArea =new Rectangle(fPrintArea.x +1,
        fPrintArea.y +1 +fHeaderHeight,(fPrintArea.width -2),(fPrintArea.height -2 -fHeaderHeight -fFooterHeight));
    }

    protected void calcPages() {
        //
        //  Calc the number of pages for this job.
        //
        int i, w, h;
        // Horizontal pagination: columns are packed left to right, and each new page repeats the
        // row header width before the first column that overflowed. The count starts again from 1
        // each time this runs.
        fPages =new Dimension(1,1);
        w =(getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)?fGrid.getRowHeaderWidth():0);  //  Calculate the width of the columns
        for (i =1; (i <= fGrid.getNumCols()); i++) {
            if (w +getColWidth(i) <=fPageArea.width) {
                w +=getColWidth(i);
            } else {
                // This column opens a new page across. A column wider than the page still gets one
                // page of its own and is not split.
                w =(getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)?fGrid.getRowHeaderWidth():0) +getColWidth(i);
                fPages.width += 1;
            }
        }
        // Vertical pagination works the same way with rows, repeating the column header height on
        // every page down.
        h =(getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0)?fGrid.getColHeaderHeight():0);  //  Calculate the height of the rows
        for (i =1; (i <= fGrid.getNumRows()); i++) {
            if (h +getRowHeight(i) <=fPageArea.height) {
                h +=getRowHeight(i);
            } else {
                h =(getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0)?fGrid.getColHeaderHeight():0) +getRowHeight(i);
                fPages.height += 1;
            }
        }
    }

    private void recalcColRatios() {
        if (fColRatios ==null) {
            fColRatios =new Vector(0,5);
        }
        // The ratios run parallel to fGridWidths, one entry per column at index col - 1. If every
        // width is 0, the sum is 0 and each ratio becomes NaN.
        fColRatios.setSize(fGridWidths.size());
        //
        //  Determine the ratio of each column width so that in a re-size these ratios can prevail for each column
        //
        int sum =0, col;
        for (col =1; col <= fGridWidths.size(); col++) {
            sum +=((Integer)fGridWidths.elementAt(col -1)).intValue();  //  Calculate the sum of all columns for resizing
        }
        for (col =1; col <= fGridWidths.size(); col++) {
            //
            //  Determine the ratio each column deserves...
            //
            fColRatios.setElementAt(new Float((float)getColWidth(col)/ sum),col -1);
        }
    }

    //
    //  Returns the height which a row needs to be the show all of the largest item in the row
    //

    protected final  synchronized int calcRowHeight(int row) {
        // The result is never less than the grid's default row height.
        int rowHeight =fGrid.getDefaultRowHeight();  //  Initially assume all rows are as high as the default row height
        for (int col =1; col <= fGrid.getNumCols(); col++) {
            String s =fGrid.getCellText(col,row);
            GridAttributes a =fGrid.getCellAttributes(col,row);
            //  Only cells whose justification flags ask for wrapped text can need more than one line
            if ((!s.equals("")) && ((a.getJustification() & GridPanelInterface.WORD_WRAP) !=0)) {
                // The usable text width is the column width minus the left and right cell insets.
                int numLines =GridUtils.getNumLines(a.getFontMetrics(),s,(getColWidth(col) -(fGrid.getCellInset().x *2)));
                // Each extra line adds the default row height less the top and bottom insets,
                // which the lines share. Example: a default height of 20, an inset y of 2 and 3
                // lines gives 3*20 - 2*4 = 52.
                rowHeight =Math.max(rowHeight,((numLines *(fGrid.getDefaultRowHeight())) -((numLines -1) *(fGrid.getCellInset().y *2))));
            }
        }
        return rowHeight;
    }

    protected void calcColWidths() {
        int w1 =fPageArea.width;
        int w2 =0;
        int i;
        if (getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)) {
            w1 -=fGrid.getRowHeaderWidth();
        }
        if (isAutoResizeColumns()) {
            //
            //  Autosize should distribute columns proportionately according to their original widths
            //  Save initial columns ratios and re-apply them always!
            //
            if (fGridWidths ==null) {
                fGridWidths =new Vector(fGrid.getNumCols(),5);
                fGridWidths.setSize(fGrid.getNumCols());
                for (i =1; i <= fGrid.getNumCols(); i++) {
                    fGridWidths.setElementAt(new Integer(fGrid.getColWidth(i)),i -1);
                }
            }
            // The ratios are taken from the current fGridWidths. Once this has run, later calls
            // rescale the already resized widths rather than the grid's own widths.
            recalcColRatios();
            int sum =0;
            if (fColRatios.size() ==fGridWidths.size()) {
                for (i =1; i <= fGridWidths.size(); i++) {
                    // Each column gets its ratio of the width left after the row header. Example:
                    // widths 100 and 300 with w1 = 600 give ratios 0.25 and 0.75, so the new
                    // widths are 150 and 450.
                    int newColWidth =Math.round(((Float)fColRatios.elementAt(i -1)).floatValue() * w1);
                    sum +=newColWidth;
                    // Per-column rounding can leave the total off by a few pixels. The last column
                    // absorbs the difference, so the columns always fill w1 exactly.
                    if ((i ==fGridWidths.size()) && (sum !=w1)) {
                        //
                        //  There most likely will be one pixel worth of odd rounding, give the last column this difference
                        //
                        newColWidth +=(w1 -sum);
                    }
                    fGridWidths.setElementAt(new Integer(newColWidth),i -1);
                }
            }
        }
    }

    protected void calcRowHeights() {
        // Rows are measured here only when this printer asks for auto resize and either the grid
        // does not auto-size rows itself or the columns have been resized for printing. In the
        // second case the wrapped line counts change with the new widths.
        if (isAutoResizeRows() && (!fGrid.isAutoResizeRows() || isAutoResizeColumns())) {
            if (fGridHeights ==null) {
                fGridHeights =new RunVector(fGrid.getNumRows(),0);
            }
            for (int i =1; i <= fGrid.getNumRows(); i++) {
                int newHeight =calcRowHeight(i);
                // Only heights that differ from the current value are stored in the run vector, so
                // runs of equal rows stay compact.
                if (newHeight !=getRowHeight(i)) {
                    fGridHeights.setItemValue(i -1,newHeight);
                }
            }
        }
    }

    protected int calcColRange(int from) {
        //
        //  Returns the last column, starting at from, that still fits
        //  across the page, or 0 if none does.
        //
        int ColEnd =0;
        int i, w;
        w =(getPrintRowHeaders() && (fGrid.getRowHeaderWidth() > 0)?fGrid.getRowHeaderWidth():0);
        // Stops at the first column that does not fit. If even the first column is too wide, the
        // result stays 0.
        for (i =from; (i <= fGrid.getNumCols()); i++) {
            if ((w +getColWidth(i)) <=fPageArea.width) {
                w +=getColWidth(i);
                ColEnd =i;
            } else {
                break;
            }
        }
        return ColEnd;
    }

    protected int calcRowRange(int from) {
        //
        //  Returns the last row, starting at from, that still fits
        //  down the page, or 0 if none does.
        //
        int RowEnd =0;
        int i, h;
        h =(getPrintColHeaders() && (fGrid.getColHeaderHeight() > 0)?fGrid.getColHeaderHeight():0);
        // Stops at the first row that does not fit. If even the first row is too tall, the result
        // stays 0.
        for (i =from; (i <= fGrid.getNumRows()); i++) {
            if ((h +getRowHeight(i)) <=fPageArea.height) {
                h +=getRowHeight(i);
                RowEnd =i;
            } else {
                break;
            }
        }
        return RowEnd;
    }

    /*
		**  This is here so users can override what is printed in the Header/Footer of printed pages.
		**
		**  Use this as an opportunity to draw anything instead of a simple string, such as a graphic.
		**
		**
		*/
    public void printHeader(Graphics g, int page, Rectangle r) {
        g.setClip(r.x,r.y,r.width,r.height);
        g.setFont(new Font("SansSerif",Font.PLAIN,10));
        // The title is centred across the header band, with its baseline one line height below the
        // top edge.
        g.drawString(fTitle,r.x +((r.width -g.getFontMetrics().stringWidth(fTitle))/ 2),r.y +g.getFontMetrics().getHeight());
    }

    /*
		**  This is here so users can override what is printed in the Header/Footer of printed pages.
		**
		**  Use this as an opportunity to draw anything instead of a simple string, such as a graphic.
		**
		**  This code simply draws "Page X" along the bottom of the page.
		**
		*/
    public void printFooter(Graphics g, int page, Rectangle r) {
        g.setClip(r.x,r.y,r.width,r.height);
        g.setFont(new Font("SansSerif",Font.PLAIN,10));
        // The footer is centred, with its baseline raised by the font's maximum descent so
        // descenders stay inside the band.
        g.drawString("Page "+page,r.x +(r.width -g.getFontMetrics().stringWidth("Page "+page)) / 2,r.y +r.height -g.getFontMetrics().getMaxDescent());
    }

    /*
		**  Provides the actual printing
		**
		**  The row that is the upper left row of this page
		**  The column that is the left hand column of this page
		**  The rectangle describing the size of the User Area for a page
		**
		*/
    public void printPage(Graphics g, int page, int from, int to, int fromCol, int toCol, Rectangle pR) {
        // The header drawing methods read the first cell of the page, so it must be set before
        // they run. It is cleared again at the end of the page.
        fStartCell =new Point(fromCol,from);
        fEndCell =new Point(toCol,to);
        g.setClip(pR.x,pR.y,pR.width,pR.height);
        int x =pR.x, y =pR.y, i;
        if (getPrintColHeaders()) {
            //
            //  Display Headers along the top of the grid page
            //
            Rectangle r;
            if (getPrintRowHeaders()) {
                x +=fGrid.getRowHeaderWidth();
                r =new Rectangle(pR.x,pR.y,fGrid.getRowHeaderWidth(),fGrid.getColHeaderHeight());
                g.setClip(r.x,r.y,r.width,r.height);
                drawIntersection(g,r);
            }
            for (i =fromCol; (i <= toCol); i++) {
                r =new Rectangle(x,pR.y,getColWidth(i),fGrid.getColHeaderHeight());
                drawHeaderCol(g,i,r);
                x +=getColWidth(i);
            }
        }
        y +=(getPrintColHeaders()?fGrid.getColHeaderHeight():0);
        //
        //  Override the grid's ROW_LINES and COL_LINES flags while printing
        //
        int oFlags =fGrid.getFlags();  //  Put these back to what they were on the grid
        int nFlags =oFlags;
        if (fPrintRowLines !=null) {
            if (fPrintRowLines.booleanValue()) {
                nFlags |=GridPanelInterface.ROW_LINES;
            } else {
                nFlags &=~GridPanelInterface.ROW_LINES;
            }
        }
        if (fPrintColLines !=null) {
            if (fPrintColLines.booleanValue()) {
                nFlags |=GridPanelInterface.COL_LINES;
            } else {
                nFlags &=~GridPanelInterface.COL_LINES;
            }
        }
        // The override is applied only where the printer has an explicit setting. Otherwise the
        // grid's own flags stay in force.
        fGrid.setFlags(nFlags,false);
        Rectangle cRect;  //  The rectangle where the Cell will be drawn
        for (i =from; (i <= to); i++) {
            x =pR.x;
            if (getPrintRowHeaders()) {
                Rectangle r =new Rectangle(pR.x,y,fGrid.getRowHeaderWidth(),getRowHeight(i));
                drawHeaderRow(g,i,r);
                x +=fGrid.getRowHeaderWidth();
            }
            for (int z =fromCol; (z <= toCol); z++) {
                cRect =new Rectangle(x,y,getColWidth(z),getRowHeight(i));
                drawCell(g,new Point(z,i),cRect);
                // Without row headers there is no border on the left, so this draws one just
                // outside the first column.
                if (((getPrintColLines()) && !(getPrintRowHeaders())) && z ==fromCol) {
                    //
                    //  Draw the left hand edge of every row since there are no row headers to make a nice box shape!
                    //
                    g.setColor(fGrid.getLineColor());
                    g.setClip(cRect.x -1,cRect.y -1,cRect.width +1,cRect.height +1);
                    g.drawLine(cRect.x -1,cRect.y,cRect.x -1,cRect.y +cRect.height);
                }
                if (((getPrintRowLines()) && !(getPrintColHeaders())) && i ==from) {
                    //
                    //  Draw the top edge of every column since there are no column headers to make a nice box shape!
                    //
                    g.setColor(fGrid.getLineColor());
                    g.setClip(cRect.x -1,cRect.y -1,cRect.width +1,cRect.height +1);
                    if ((getPrintColLines()) && !(getPrintRowHeaders())) {
                        // When the left edge is also drawn, the top line extends by one pixel to
                        // close the corner.
                        g.drawLine(cRect.x -1,cRect.y -1,cRect.x +cRect.width +1,cRect.y -1);
                    } else {
                        g.drawLine(cRect.x,cRect.y -1,cRect.x +cRect.width,cRect.y -1);
                    }
                }
                x +=getColWidth(z);
            }
            y +=getRowHeight(i);
        }
        fGrid.setFlags(oFlags,false);  //  Put these back to what they were on the grid
        //
        //  Reset the graphic object
        //
        g.setColor(Color.black);
        fStartCell =null;
        fEndCell =null;
    }

    public void drawIntersection(Graphics g, Rectangle r) {
        fGrid.drawIntersection(g,r);
        g.setClip(r.x -1,r.y -1,r.width +1,r.height +1);
        g.drawLine(r.x -1,r.y -1,r.x -1,r.y +r.height +1);
        g.drawLine(r.x -1,r.y -1,r.x +r.width +1,r.y -1);
    }

    public void drawHeaderCol(Graphics g, int col, Rectangle r) {
        fGrid.drawHeaderCol(g,col,r);
        // The clip is widened beyond the cell so the border lines drawn a few pixels outside the
        // header stay visible.
        g.setClip(r.x -4,r.y -3,r.width +7,r.height +6);
        g.drawLine(r.x -3,r.y -3,r.x +r.width +6,r.y -3);
        // Without row headers, the first column header on the page supplies the left border.
        if ((!(getPrintRowHeaders())) && col ==fStartCell.x) {
            //
            //  Add a corner, ie, a left border since there are no row headers!
            //
            g.drawLine(r.x -4,r.y -3,r.x -4,r.y +r.height +1);
        }
    }

    public void drawHeaderRow(Graphics g, int row, Rectangle r) {
        fGrid.drawHeaderRow(g,row,r);
        g.setClip(r.x -4,r.y -4,r.width +7,r.height +7);
        g.drawLine(r.x -4,r.y -3,r.x -4,r.y +r.height +1);
        // Without column headers, the first row header on the page supplies the top border.
        if ((!(getPrintColHeaders())) && row ==fStartCell.y) {
            g.drawLine(r.x -3,r.y -3,r.x +r.width +6,r.y -3);
        }
    }

    /*
		**  Provide the actual painting here.
		**
		*/
    public void drawCell(Graphics g, Point p, Rectangle r) {
        fGrid.drawCell(g,p,r,false);
    }
}
