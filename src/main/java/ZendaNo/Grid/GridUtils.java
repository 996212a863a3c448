/*
 * Draws a string inside a rectangle with left, right or center alignment, an optional underline,
 * optional truncation with "..." and optional word wrapping. drawString picks the mode from the
 * WORD_WRAP and TRUNC_STRING bits of align, and every path ends in drawJustString with only the
 * JUST_FLAGS bits. drawText and getNumLines split lines the same way through getStringToFit, so
 * getNumLines counts the lines drawText draws when the rectangle's height does not stop it early.
 */
package ZendaNo.Grid;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GridUtils {
    /**
     * The caller supplies the baseline, so this method only places the text horizontally and never
     * clips it to rect.
     */
    public static final void drawJustString(Graphics g, String string, Rectangle rect, int alignment, FontMetrics fm, int baseline, boolean isUnderlined) {
    int stringWidth = fm.stringWidth(string);
    switch (alignment) {
        // Alignment values other than JUST_LEFT, JUST_CENTER and JUST_RIGHT match no case and draw
        // nothing.
        case GridPanelInterface.JUST_LEFT:
            g.drawString(string, rect.x, baseline);
            // The underline sits one pixel below the baseline and is skipped when the string has
            // no width.
            if (isUnderlined && stringWidth > 0) {
                g.drawLine(rect.x, baseline + 1, rect.x + stringWidth, baseline + 1);
            }
            break;
        case GridPanelInterface.JUST_RIGHT:
            // The text ends at the right edge: with rect.x 10, width 100 and stringWidth 40, it
            // starts at x 70.
            g.drawString(string, rect.x + (rect.width - stringWidth), baseline);
            if (isUnderlined && stringWidth > 0) {
                g.drawLine(rect.x + (rect.width - stringWidth), baseline + 1,
                    rect.x + (rect.width - stringWidth) + stringWidth, baseline + 1);
            }
            break;
        case GridPanelInterface.JUST_CENTER:
            // Integer division centers the text: with rect.x 10, width 100 and stringWidth 40, it
            // starts at 10 + 30 = 40.
            g.drawString(string, rect.x + (rect.width - stringWidth) / 2, baseline);
            if (isUnderlined && stringWidth > 0) {
                g.drawLine(rect.x + (rect.width - stringWidth) / 2, baseline + 1,
                    rect.x + (rect.width - stringWidth) / 2 + stringWidth, baseline + 1);
            }
            break;
        }
    }

    public static final void drawJustString(Graphics g, String s, Rectangle r, int align, FontMetrics fm, int baseline) {
        drawJustString(g, s, r, align, fm, baseline, false);
    }

    public static final void drawText(Graphics g, String s, Rectangle r, int align,
                               FontMetrics fm, boolean isUnderline) {
        int i = 0, line = 1, k = 0;
    
        // Wrapping is needed only if the text is too wide or holds a line break; otherwise a
        // single line is drawn.
        if (fm.stringWidth(s) > r.width ||
            s.indexOf('\n') != -1 || s.indexOf('\r') != -1) {
            // k adds up the heights of the lines drawn, so no line starts once that sum reaches
            // r.height, though the last line drawn may still pass the bottom edge.
            while (i < s.length() && k < r.height) {
                int j = getStringToFit(fm, s, i, r.width);
                if (j == i) break;
                String s1 = null;
                // A trailing '\n' or '\r' ends the line but is not drawn.
                if (s.charAt(j - 1) == '\n' || s.charAt(j - 1) == '\r') {
                    s1 = s.substring(i, j - 1);
                } else {
                    s1 = s.substring(i, j);
                }
                drawJustString(g, s1, r, align & GridPanelInterface.JUST_FLAGS, fm, r.y + fm.getAscent() + fm.getHeight() * (line - 1) - 1, isUnderline);
                k += fm.getHeight();
                // getStringToFit breaks just before a space, so that space is skipped and the next
                // line does not start with it.
                if (j < s.length() && s.charAt(j) == ' ')
                    i = j + 1;
                else
                    i = j;
                line++;
            }
        } else {
            // Only the JUST_FLAGS bits select the alignment.
            drawJustString(g, s, r, align & GridPanelInterface.JUST_FLAGS, fm, r.y + fm.getAscent() - 1, isUnderline);
        }
    }

    public static final void drawText(Graphics g, String s, Rectangle r, int align,
                               FontMetrics fm) {
        drawText(g, s, r, align, fm, false);
    }

    public static final void drawTruncString(Graphics g, String string, Rectangle rect, int align, FontMetrics fm, int baseline, boolean isUnderline) {
        if (fm.stringWidth(string) <= rect.width) {
            drawJustString(g, string, rect, align & GridPanelInterface.JUST_FLAGS, fm, baseline, isUnderline);
        } else {
            int width = fm.stringWidth("...");
            // If even "..." does not fit, it is drawn alone and may spill past the rectangle.
            if (rect.width <= width) {
                drawJustString(g, "...", rect, align & GridPanelInterface.JUST_FLAGS, fm, baseline, isUnderline);
            } else {
                int left = 0;
                int right = 0;
                int available = rect.width - width;
                int strLen = string.length();

                // The loop keeps the longest prefix narrower than the room left for "...": with
                // 10-pixel characters and 50 pixels available, it keeps four characters, since a
                // five-character prefix is not strictly narrower.
                while (right < strLen && fm.stringWidth(string.substring(left, right + 1)) < available)
                    right++;

                string = string.substring(left, right) + "...";
                drawJustString(g, string, rect, align & GridPanelInterface.JUST_FLAGS, fm, baseline, isUnderline);
            }
        }
    }

    public static final void drawTruncString(Graphics g, String s, Rectangle r, int align,
                                      FontMetrics fm, int baseline) {
        drawTruncString(g, s, r, align, fm, baseline, false);
    }

    public static final void drawString(Graphics g, String s, Rectangle r, int align, FontMetrics fm, boolean isUnderline) {
        // WORD_WRAP asks for wrapped multiline text and wins over TRUNC_STRING.
        if ((align & GridPanelInterface.WORD_WRAP) != 0) {
            drawText(g, s, r, align & GridPanelInterface.JUST_FLAGS, fm, isUnderline);
        } else {
            if ((align & GridPanelInterface.TRUNC_STRING) != 0) {
                // ascent - 1 below the top puts the top of the text at the top of the rectangle.
                drawTruncString(g, s, r, align & GridPanelInterface.JUST_FLAGS, fm, r.y + fm.getAscent() - 1, isUnderline);
            } else {
                drawJustString(g, s, r, align & GridPanelInterface.JUST_FLAGS, fm, r.y + fm.getAscent() - 1, isUnderline);
            }
        }
    }

    public static final void drawString(Graphics g, String s, Rectangle r, int align, FontMetrics fm) {
        drawString(g, s, r, align, fm, false);
    }

    // Internal use only

    static final int getStringToFit(FontMetrics fm, String s, int i, int width) {
        // Returns the end index, exclusive, of the line that starts at i: it grows while the text
        // stays narrower than width and stops at '\n'. With "ab cd" and room for four characters,
        // it stops at 4, then moves back to the space, so it returns 2.
        int j = i;
        int k = s.length();
        while (j < k &&
        s.charAt(j) != '\n'
        && fm.stringWidth(s.substring(i, j + 1)) < width)
            j++;
        // If j reached the end of the string, the rest fits and j is returned as is.
        if (j < k) {
            if (s.charAt(j) == '\n')
                j++;  // include the '\n'
            else {
                if (j == i) j = i + 1;   // avoid zero width lines
                if (j < k) {
                    String s2 = s.substring(i, j);
                    int l = s2.lastIndexOf(' ');
                    // The break moves back to the last space so words are not split; the space
                    // itself is left for the caller to skip. A space that starts the line is no
                    // break point.
                    if (l > 0) j = i + l;
                }
            }
        }
        return j;
    }

    // internal utility methods

    /*
    * Compute the number of lines that will be displayed
    * for a given string.
    */
    static final int getNumLines(FontMetrics fm, String s, int width) {
        // Walks the string like drawText, with no height limit, and counts the lines.
        int i = 0, j = 1, k = 0;
    
        if (width <= 0)
            return 1; // return 1 when you have to set an arbitrary size (like width)..
    
        if (fm.stringWidth(s) > width ||
            s.indexOf('\n') != -1 || s.indexOf('\r') != -1) {
            while (i < s.length()) {
                j = getStringToFit(fm, s, i, width);
                if (j == i) break;
                if (j < s.length() && s.charAt(j) == ' ')
                    i = j + 1;
                else
                    i = j;
                k++;
            }
        } else {
            return 1; // 1 line for sure
        }
        // The result is at least 1, even for an empty string.
        return (k > 0 ? k : 1);
    }
}
