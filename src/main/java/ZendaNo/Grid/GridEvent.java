/*
 * AWT event that reports one grid action together with the cell's column and row and the input
 * modifier flags. Its ids run from 1001 to 1010, GRID_EVENT_FIRST and GRID_EVENT_LAST mark the
 * bounds of that range, and paramString turns an id back into its constant's name.
 */
package ZendaNo.Grid;

import java.awt.AWTEvent;

public class GridEvent extends AWTEvent {
  /**
   * An id between FIRST and LAST inclusive matches exactly one of the ten kinds below.
   */
  public static final int GRID_EVENT_FIRST = 1001;
  public static final int GRID_EVENT_LAST = 1010;
  public static final int CELLS_CLICKED = 1001;
  public static final int DOUBLE_CLICKED = 1002;
  public static final int CELLS_RELEASED = 1003;
  public static final int START_EDIT = 1004;
  public static final int COMMIT_EDIT = 1005;
  public static final int CANCEL_EDIT = 1006;
  public static final int RESIZE_ROW = 1007;
  public static final int RESIZE_COL = 1008;
  public static final int SORT_COL = 1009;
  public static final int SEL_CHANGED = 1010;
  private int fModifiers;
  private int fCol;
  private int fRow;

  /**
   * Events built with this constructor carry modifiers 0.
   */
  public GridEvent(Object source, int id, int col, int row) {
    this(source, id, 0, col, row);
  }

  public GridEvent(Object source, int id, int modifiers, int col, int row) {
    super(source, id);
    fModifiers = modifiers;
    fCol = col;
    fRow = row;
  }

  public int getModifiers() {
    return fModifiers;
  }

  public int getRow() {
    return fRow;
  }

  public int getCol() {
    return fCol;
  }

  /**
   * id is the field inherited from AWTEvent, and any id outside the ten kinds prints as "unknown
   * type". For example, a SORT_COL event for column 3 and row 0 gives "SORT_COL, fModifiers=0,
   * fRow=0, fCol=3".
   */
  public String paramString() {
    String idstr;
    switch (id) {
      case CELLS_CLICKED:
        idstr = "CELLS_CLICKED";
        break;
      case DOUBLE_CLICKED:
        idstr = "DOUBLE_CLICKED";
        break;
      case CELLS_RELEASED:
        idstr = "CELLS_RELEASED";
        break;
      case START_EDIT:
        idstr = "START_EDIT";
        break;
      case COMMIT_EDIT:
        idstr = "COMMIT_EDIT";
        break;
      case CANCEL_EDIT:
        idstr = "CANCEL_EDIT";
        break;
      case RESIZE_ROW:
        idstr = "RESIZE_ROW";
        break;
      case RESIZE_COL:
        idstr = "RESIZE_COL";
        break;
      case SORT_COL:
        idstr = "SORT_COL";
        break;
      case SEL_CHANGED:
        idstr = "SEL_CHANGED";
        break;

      default:
        idstr = "unknown type";
        break;
    } 

    return idstr + ", fModifiers=" + fModifiers + ", fRow=" + fRow + ", fCol=" + fCol;
  }
}
