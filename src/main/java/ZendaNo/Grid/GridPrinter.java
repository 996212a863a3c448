/*
 * Prints a grid through an AWT PrintJob, splitting it into pages across and down using sizes and
 * settings inherited from GridPrinterBase. print computes the layout once. It then walks one band
 * of rows at a time, left to right within each band. It works out every page's column and row
 * range but draws only the pages in the chosen range, each on its own Graphics from the job.
 */
package ZendaNo.Grid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;

/** 
 * <P>A GridPrinter is used for printing ZendaNo.Grid objects.
 * <P>It is meant to be a wrapper for the PrintJob class, rather than extending it.
 */
public class GridPrinter extends GridPrinterBase
{
    private PrintJob fJob = null;

    public GridPrinter(PrintJob job, String title)
    {
        this(job, title, null);
    }

    public GridPrinter(PrintJob job, String title, GridPanelInterface gpi)
    {
        super(title, gpi);
        fJob = job;
        // 72 units are taken as one inch, giving 36-unit header and footer bands.
        fScreenRes = 72;	//In other words, treat headers and footers as .5 inch for now
        fHeaderHeight = fScreenRes / 2;
        fFooterHeight = fScreenRes / 2;
        fPageSize = new Dimension(fJob.getPageDimension());
        // The print area starts at the page origin and is one inch smaller each way, so a 612 by
        // 792 page gives 540 by 720.
        fPrintArea = new Rectangle(0, 0, fPageSize.width - fScreenRes,
                fPageSize.height - fScreenRes);
    }

    public void print()
    {
        Graphics g;
        Rectangle pageArea;
        int colBegin = 1, colEnd, rowBegin = 1, rowEnd;
        int pageNum, xCorrect, yCorrect;
        int w, h;

        calcPageAreas();
        calcColWidths();
        calcRowHeights();
        calcPages();

		for (int vPage = 1; vPage <= fPages.height; vPage++)
        {
            rowEnd = calcRowRange(rowBegin);
            colBegin = 1;
			for (int hPage = 1; hPage <= fPages.width; hPage++)
            {
                colEnd = calcColRange(colBegin);

                // Pages are numbered across then down: with three pages across, the first page of
                // the second band is (2-1)*3+1 = 4.
                pageNum = (vPage-1)*fPages.width + hPage;
                // An fStartPage of 0 prints every page; otherwise only pages fStartPage to
                // fEndPage inclusive are drawn.
                if ((fStartPage == 0) || ((pageNum >= fStartPage) && (pageNum <= fEndPage)))
                {
                    // Each getGraphics call starts a new printed page, which the dispose below
                    // ends.
                    g = fJob.getGraphics();
					fGrid.setInGridPrinter(true);
                    fGrid.setPrintPageRect(new Rectangle(0, 0, 
						fJob.getPageDimension().width, 
						fJob.getPageDimension().height));
					
                    if (0 < fHeaderHeight)
                        printHeader(g, pageNum, new Rectangle(fPrintArea.x, fPrintArea.y, 
                            fPrintArea.width, fHeaderHeight));

                    pageArea = new Rectangle(fPageArea.x, fPageArea.y, 
                        fPageArea.width, fPageArea.height);
                    if (fPrintAlignment != TOP_LEFT)
                    {
                        xCorrect = 0; yCorrect = 0;
                        if ((fPrintAlignment == CENTER)||(fPrintAlignment == TOP_CENTER))
                        {
                            // Centering shifts by half the spare space: a 500-wide area holding
                            // 300 of columns plus a 40 row header moves right by 80.
                            w = getColWidths(colBegin, colEnd-colBegin+1);
                            if (getPrintRowHeaders())
                                w += fGrid.getRowHeaderWidth();
                            xCorrect = (fPageArea.width-w)/2;
                        }
                        if ((fPrintAlignment == CENTER)||(fPrintAlignment == CENTER_LEFT))
                        {
                            h = getRowHeights(rowBegin, rowEnd-rowBegin+1);
                            if (getPrintColHeaders())
                                h += fGrid.getColHeaderHeight();
                            yCorrect = (fPageArea.height-h)/2;
                        }
                        pageArea.translate(xCorrect, yCorrect);
                    }
                    printPage(g, pageNum, rowBegin, rowEnd,
                        colBegin, colEnd, pageArea);
                    if (0 < fFooterHeight)
                        printFooter(g, pageNum, new Rectangle(fPrintArea.x, 
                            fPrintArea.y+fPrintArea.height-fFooterHeight,
                            fPrintArea.width, fFooterHeight));
                    // The border is clipped to the print area and drawn one unit smaller so its
                    // right and bottom edges stay inside.
                    g.setClip(fPrintArea.x, fPrintArea.y, fPrintArea.width, 
                        fPrintArea.height);
                    if (fPrintBorder)
                        g.drawRect(fPrintArea.x, fPrintArea.y, fPrintArea.width-1, 
                            fPrintArea.height-1);

					// Undoes the printing setup made before drawing this page.
					fGrid.setPrintPageRect(null);
					fGrid.setInGridPrinter(false);
                    g.dispose();
                }
                // Ranges advance even for skipped pages, so later pages still begin at the right
                // column and row.
                colBegin = colEnd+1;
            }
            rowBegin = rowEnd+1;
        }
    }
}
