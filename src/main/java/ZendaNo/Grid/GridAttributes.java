/*
 * Holds one set of cell formatting values (font, text and background colours, justification, cell
 * type and an item list) and caches the font's metrics from an owning AWT component. The metrics,
 * component and saved drawing state are transient, so after deserialization fFontMetrics is null
 * until setComponent or setFont(Font, Toolkit) supplies a source; getFontMetrics alone needs
 * fComponent set. getCompositeAttributes layers column, row and cell attributes over this object's
 * values, and beginDrawing and endDrawing save and restore a Graphics font and colour around
 * painting.
 */
package ZendaNo.Grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.Serializable;

public class GridAttributes
    implements Serializable, Cloneable
{
    static final long serialVersionUID = 8439969860223502837L;
    Font fFont = null;
    Color fBackColor = null;
    Color fTextColor = null;
    /**
     * Zero counts as unset when getCompositeAttributes layers values, so a cell or row cannot
     * force justification 0 over a non-zero default.
     */
    int fJustification = 0;
    /**
     * The same zero-as-unset rule applies to cell type.
     */
    int fCellType = 0;
    String fItems[] = null;
    /**
     * Derived from fFont and recomputed when the font or component changes through the setters.
     */
    transient FontMetrics fFontMetrics = null;
    transient Component fComponent = null;
    transient Font fOldFont = null;
    transient Color fOldColor = null;

    public GridAttributes(Component comp, Font font, Color foreground, Color background, int align)
    {
        fFont = font;
        // Metrics need both a font and a component; without them the height getters report 0 until
        // metrics are supplied.
        if(fFont != null && comp != null)
            fFontMetrics = comp.getFontMetrics(fFont);
        else
            fFontMetrics = null;
        fBackColor = background;
        fTextColor = foreground;
        fJustification = align;
        fComponent = comp;
        fCellType = 0;
    }

    public GridAttributes(Component comp, Font font, Color foreground, Color background, int align, int type)
    {
        this(comp, font, foreground, background, align);
        fCellType = type;
    }

    public GridAttributes(Component comp, Font font, Color foreground, Color background, int align, int type, String items[])
    {
        this(comp, font, foreground, background, align);
        fCellType = type;
        fItems = items;
    }

    protected void finalize()
    {
        fFont = null;
        fFontMetrics = null;
        fBackColor = null;
        fTextColor = null;
        fComponent = null;
        fItems = null;
    }

    public synchronized Object clone()
    {
        Font tmpAttFont = null;
        // New Font and Color objects are built from name, style, size and RGB, and the item
        // strings go into a fresh array, while the component is shared with the clone.
        if(fFont != null)
            tmpAttFont = new Font(fFont.getName(), fFont.getStyle(), fFont.getSize());
        Color tmpAttTextColor = null;
        if(fTextColor != null)
            tmpAttTextColor = new Color(fTextColor.getRGB());
        Color tmpAttBackColor = null;
        if(fBackColor != null)
            tmpAttBackColor = new Color(fBackColor.getRGB());
        String tmpAttItems[] = null;
        if(fItems != null)
        {
            tmpAttItems = new String[fItems.length];
            for(int counter = 0; counter < (fItems.length); counter++)
                tmpAttItems[counter] = fItems[counter];

        }
        // The constructor recomputes fFontMetrics from the shared component and the copied font.
        return new GridAttributes(fComponent, tmpAttFont, tmpAttTextColor, tmpAttBackColor, fJustification, fCellType, tmpAttItems);
    }

    public final int getHeight()
    {
        // Reports 0 when no metrics are cached, for example when font or component was null at
        // construction.
        if(fFontMetrics != null)
            return fFontMetrics.getHeight();
        else
            return 0;
    }

    public final int getAscent()
    {
        if(fFontMetrics != null)
            return fFontMetrics.getAscent();
        else
            return 0;
    }

    public final int getDescent()
    {
        if(fFontMetrics != null)
            return fFontMetrics.getDescent();
        else
            return 0;
    }

    public final int getLeading()
    {
        if(fFontMetrics != null)
            return fFontMetrics.getLeading();
        else
            return 0;
    }

    public final Font getFont()
    {
        return fFont;
    }

    public final void setFont(Font font)
    {
        fFont = font;
        // fComponent must be non-null whenever a font is given, or getFontMetrics on it throws
        // NullPointerException.
        if(fFont != null)
            fFontMetrics = fComponent.getFontMetrics(fFont);
    }

    final void setFont(Font font, Toolkit toolkit)
    {
        fFont = font;
        // Lets metrics be computed from a Toolkit when no component is available.
        if(fFont != null)
            fFontMetrics = toolkit.getFontMetrics(fFont);
    }

    public final FontMetrics getFontMetrics()
    {
        // The lazy fill restores metrics lost to serialization, but only once fComponent is set.
        if(fFontMetrics == null && fFont != null)
            fFontMetrics = fComponent.getFontMetrics(fFont);
        return fFontMetrics;
    }

    public final int getJustification()
    {
        return fJustification;
    }

    public final void setJustification(int align)
    {
        fJustification = align;
    }

    public final int getCellType()
    {
        return fCellType;
    }

    public final void setCellType(int celltype)
    {
        fCellType = celltype;
    }

    public final Color getBackColor()
    {
        return fBackColor;
    }

    public final void setBackColor(Color color)
    {
        fBackColor = color;
    }

    public final Color getTextColor()
    {
        return fTextColor;
    }

    public final void setTextColor(Color color)
    {
        fTextColor = color;
    }

    public final void setItems(String items[])
    {
        fItems = items;
    }

    public final String[] getItems()
    {
        return fItems;
    }

    public final void beginDrawing(Graphics g)
    {
        // Saved state lives in fields, so calls must pair as begin then end, and a nested
        // beginDrawing on the same object overwrites the saved values.
        fOldFont = g.getFont();
        fOldColor = g.getColor();
    }

    public final void endDrawing(Graphics g)
    {
        g.setFont(fOldFont);
        g.setColor(fOldColor);
    }

    final Component getComponent()
    {
        return fComponent;
    }

    final void setComponent(Component comp)
    {
        fComponent = comp;
        // Metrics are refreshed against the new component whenever a font is set.
        if(fFont != null)
            fFontMetrics = fComponent.getFontMetrics(fFont);
    }

    final GridAttributes getCompositeAttributes(GridAttributes colAtt, GridAttributes rowAtt, GridAttributes cellAtt)
    {
        // With no layers given, this object itself is returned rather than a copy, so changes to
        // the result change these defaults.
        GridAttributes result = this;
        if(cellAtt != null || rowAtt != null || colAtt != null)
        {
            Font eFont = null;
            Color eTextColor = null;
            Color eBackColor = null;
            int eJustification = 0;
            int eCellType = 0;
            String eItems[] = null;
            // Each property takes the first set value in the order cell, row, column, then this
            // object's own. A cell with only a red text colour, a row with font F and a column
            // with justification 2 yield font F, red text and justification 2, with the rest from
            // this object.
            if(cellAtt != null && cellAtt.fFont != null)
                eFont = cellAtt.fFont;
            else
            if(rowAtt != null && rowAtt.fFont != null)
                eFont = rowAtt.fFont;
            else
            if(colAtt != null && colAtt.fFont != null)
                eFont = colAtt.fFont;
            else
                eFont = fFont;
            if(cellAtt != null && cellAtt.fTextColor != null)
                eTextColor = cellAtt.fTextColor;
            else
            if(rowAtt != null && rowAtt.fTextColor != null)
                eTextColor = rowAtt.fTextColor;
            else
            if(colAtt != null && colAtt.fTextColor != null)
                eTextColor = colAtt.fTextColor;
            else
                eTextColor = fTextColor;
            if(cellAtt != null && cellAtt.fBackColor != null)
                eBackColor = cellAtt.fBackColor;
            else
            if(rowAtt != null && rowAtt.fBackColor != null)
                eBackColor = rowAtt.fBackColor;
            else
            if(colAtt != null && colAtt.fBackColor != null)
                eBackColor = colAtt.fBackColor;
            else
                eBackColor = fBackColor;
            if(cellAtt != null && cellAtt.fJustification != 0)
                eJustification = cellAtt.fJustification;
            else
            if(rowAtt != null && rowAtt.fJustification != 0)
                eJustification = rowAtt.fJustification;
            else
            if(colAtt != null && colAtt.fJustification != 0)
                eJustification = colAtt.fJustification;
            else
                eJustification = fJustification;
            if(cellAtt != null && cellAtt.fCellType != 0)
                eCellType = cellAtt.fCellType;
            else
            if(rowAtt != null && rowAtt.fCellType != 0)
                eCellType = rowAtt.fCellType;
            else
            if(colAtt != null && colAtt.fCellType != 0)
                eCellType = colAtt.fCellType;
            else
                eCellType = fCellType;
            if(cellAtt != null && cellAtt.fItems != null)
                eItems = cellAtt.fItems;
            else
            if(rowAtt != null && rowAtt.fItems != null)
                eItems = rowAtt.fItems;
            else
            if(colAtt != null && colAtt.fItems != null)
                eItems = colAtt.fItems;
            else
                eItems = fItems;
            // The merged object is new but shares the chosen Font, Color and item array references
            // with its sources.
            result = new GridAttributes(fComponent, eFont, eTextColor, eBackColor, eJustification, eCellType, eItems);
        }
        return result;
    }
}
