package ZendaNo.Grid;
import java.awt.Adjustable;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.Serializable;

/**
 * Custom AWT component for on-screen display and manipulation of a grid.
 */
public class GridPanel extends Panel implements GridPanelInterface, AdjustmentListener, KeyListener,
        FocusListener, Serializable {
    private Dimension fGridExtent;
    private Point fScrollOffset;

    private transient int fSortColumn = 0;
    private Point fCellInset;
    private Rectangle fGridRect = null;
    private int fNumRows = 0;
    private int fNumCols = 0;

    private int fRowHeaderWidth = 0;
    private int fColHeaderHeight = 0;
    private RunVector fGridWidths = null;
    private RunVector fGridHeights = null;

    private Color fSortColumnColor = null;
    private GridAttributes fGridAttributes = null;
    private GridAttributes fHeaderAttributes = null;

    private AttributesMatrix fCellAttributes = null;

    private Color fLineColor = null;
    private int fInset = 0;

    private static int fPlatform = 0;

    private transient Point fEditCell = null;
    private transient Point fAnchorCell = null;
    private transient Component fEditor = null;
    private transient TextArea fTextArea = null;
    private transient Choice fChoice = null;
    private transient String[] fChoiceItems = null;

    // printing state and scroll bars
    transient boolean fInGridPrinter = false;
    transient Rectangle fPrintPageRect = null;
    transient Adjustable fVSB = null;
    transient Adjustable fHSB = null;

    /**
     * This is shared by all grids and tracks which grid last gained focus, so only one grid's edit
     * stays open across grids.
     */
    private static GridPanel fPreviousFocusGrid = null;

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
        if (cellType == 2) {
            if (fTextArea == null) {
                fTextArea = new TextArea("", 1, 1, TextArea.SCROLLBARS_NONE);
                fTextArea.setBackground(Color.white);
                fTextArea.setBounds(0, 0, 0, 0);
                fTextArea.setVisible(false);
            }
            return fTextArea;
        } else if (cellType == 5) {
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
        if (fPlatform == 3) {
            // This condition and the assignment below always leave the height at exactly
            // ga.getHeight() + 14 when it was smaller. For example, a 18-pixel row with a 12-pixel
            // font becomes 26 pixels tall. Only platform 3 gets this, so the editor can show more
            // than the row height.
            if (r.height < (ga.getHeight() + 14)) {
                r.height = r.height + ((ga.getHeight() + 14) - r.height);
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
        processGridEvent(new GridEvent(this, 1004, 0, fEditCell.x, fEditCell.y));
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
            // gets its former columns redrawn. Only when the owning cell's justification has bit
            // 0x200 set does the range reach back to the span's start. For example, with
            // newLeftCol 2, maxSpan 4 and an edit in column 5 with span 1, columns 2 to 5 are
            // repainted.
            int maxSpan = Math.max(oldSpan, newSpan);
            int spanColumns = getSpanColumns(editCell.x, editCell.y);
            int startCol = editCell.x;
            int endCol = editCell.x + spanColumns - 1;
            if ((maxSpan > 1) && ((getCellAttributes(newLeftCol, editCell.y).getJustification() & 0x200)
                                  != 0)) {
                startCol = newLeftCol;
                endCol = Math.max(endCol, newLeftCol + maxSpan - 1);
            }
            for (int i = startCol; i <= endCol; i++) {
                Point cell = new Point(i, editCell.y);
                repaintCell(cell);
            }
            // GridEvent 1005 is sent on accept and 1006 on cancel. 1004 is sent from startEdit.
            processGridEvent(new GridEvent(this, 1005, 0, editCell.x, editCell.y));
            return true;
        } else {
            processGridEvent(new GridEvent(this, 1006, 0, editCell.x, editCell.y));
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
        GridAttributes headerAttsAA = getColHeaderAttributes(0);
        if (!isEnabled()) {
            g.setColor(Color.lightGray);
            g.fillRect(colTitleRect.x, colTitleRect.y, colTitleRect.width, colTitleRect.height);
            g.setColor(Color.darkGray);
        } else {

            g.setColor(headerAttsAA.getBackColor());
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
        Rectangle printClip = null;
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
        Rectangle printClip = null;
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
        Rectangle printClip = null;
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
            if (cellType == 6) {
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
                    boolean isNumberFormat = (cellType == 3
                                              || cellType == 4);
                    if (isNumberFormat)
                        s = getDisplayText(s);
                    GridUtils.drawString(g, s, r, ga.getJustification(), ga.getFontMetrics(), isNumberFormat);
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
            boolean isNumberFormat = (ga.getCellType() == 3
                                      || ga.getCellType() == 4);
            if (isNumberFormat)
                s = getDisplayText(s);
            GridUtils.drawString(g, s, rt, ga.getJustification(), ga.getFontMetrics(), isNumberFormat);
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
        fCellAttributes.set( -1, row, (ra != null) ? (ra) : (null));

        if (this.isShowing())
            repaint();
    }

    /** Set the column header attributes to the specified GridAttributes */
    public void setColHeaderAttributes(GridAttributes ca) {
        setColHeaderAttributes(0, ca);
    }

}
