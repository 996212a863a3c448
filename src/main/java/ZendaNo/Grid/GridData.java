/*
 * Keeps a table of arbitrary objects as a Vector of row Vectors, plus optional Vectors of row and
 * column headers. Every public index is 1-based, and cell methods take the column before the row.
 * fNumRows and fNumCols are the counts that all bounds checks trust. Resizing, inserting and
 * deleting keep fData at fNumRows entries, each row at fNumCols entries and each header Vector
 * aligned with them, filling new slots with null. The text accessors wrap the data accessors, and
 * compare supplies an ordering for sorting.
 */
package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Vector;

public class GridData implements GridDataInterface, Serializable {
  /**
   * Serialized instances stay readable only while this value stays unchanged.
   */
  static final long serialVersionUID = -1594757746598060628L;
  int fNumRows = 0;
  int fNumCols = 0;
  /**
   * Cell (col,row) is element col-1 of the row Vector stored at index row-1.
   */
  Vector fData = null;
  Vector fRowHeaders = null;
  Vector fColHeaders = null;
  /**
   * When false, the matching header Vector is never created, so header getters return null and
   * header setters do nothing.
   */
  private boolean fNeedRowHeaders = true;
  private boolean fNeedColHeaders = true;

  public GridData() {
    this(0, 0);
  }

  public GridData(int rows, int cols) {
    this(rows, cols, true, true);
  }

  /**
   * rowHeaders controls row headers and colHeaders column headers; a disabled header Vector stays
   * null and its getters return null.
   */
  public GridData(int rows, int cols, boolean rowHeaders, boolean colHeaders) {
    fNumRows = rows;
    fNumCols = cols;
    fNeedRowHeaders = rowHeaders;
    fNeedColHeaders = colHeaders;
    
    if (fNeedRowHeaders) {
      // setSize pads with nulls, so new GridData(3,2) starts with three null row headers, two null
      // column headers and three rows of two null cells.
      fRowHeaders = new Vector(fNumRows, 20);
      fRowHeaders.setSize(fNumRows);
    }
    if (fNeedColHeaders) {
      fColHeaders = new Vector(fNumCols, 5);
      fColHeaders.setSize(fNumCols);
    }
    fData = new Vector(fNumRows, 20);
    fData.setSize(fNumRows);
    // Each row gets its own Vector so that rows can later be inserted or removed one at a time.
    for (int i = 0; i < fNumRows; i++) {
      Vector v = new Vector(fNumCols, 5);
      v.setSize(fNumCols);
      fData.setElementAt(v, i);
    }
  }

  /**
   * Only empties the Vectors.
   */
  protected void finalize() {
    for (int i = 0; i < fNumRows; i++) {
      Vector v = (Vector) fData.elementAt(i);
      v.removeAllElements();
    }
    fData.removeAllElements();
    if (fNeedRowHeaders)
      fRowHeaders.removeAllElements();
    if (fNeedColHeaders)
      fColHeaders.removeAllElements();
  }

  /**
   * Shrinking drops trailing rows and their headers. Growing from 2 to 4 rows makes fData
   * [r1,r2,null,null], and the loop then puts a fresh row of fNumCols nulls in each null slot.
   */
  public void setNumRows(int newNumRows) {
    fNumRows = newNumRows;
    
    if (fNeedRowHeaders) {
      if (fRowHeaders == null) {
        fRowHeaders = new Vector(fNumRows, 20);
      }
      fRowHeaders.setSize(fNumRows);
    }
    
    if (fData == null) {
      fData = new Vector(fNumRows, 20);
    }
    fData.setSize(fNumRows);
    
    for (int i = 0; i < fNumRows; i++) {
      Vector v = (Vector) fData.elementAt(i);
      if (v == null) {
        v = new Vector(fNumCols, 5);
        fData.setElementAt(v, i);
      }
      v.setSize(fNumCols);
    }
  }

  public int getNumRows() {
    return fNumRows;
  }

  /**
   * Rows are resized only when at least one exists. Going from 3 columns to 2 truncates every row
   * to its first two cells and drops the third column header.
   */
  public void setNumCols(int newNumCols) {
    fNumCols = newNumCols;
    
    if (fNeedColHeaders) {
      if (fColHeaders == null) {
        fColHeaders = new Vector(fNumCols, 5);
      }
      fColHeaders.setSize(fNumCols);
    }
    
    if (fNumRows > 0) {
      if (fData == null) {
        fData = new Vector(fNumRows, 20);
      }
      fData.setSize(fNumRows);
      for (int i = 0; i < fNumRows; i++) {
        Vector v = (Vector) fData.elementAt(i);
        if (v == null) {
          v = new Vector(fNumCols, 5);
          fData.setElementAt(v, i);
        }
        v.setSize(fNumCols);
        
      } 
    }
  }

  public int getNumCols() {
    return fNumCols;
  }

  /**
   * New rows go before the 1-based startRow, and a startRow past the last row appends. With 5
   * rows, insertRows(2,3) puts three blank rows at indices 1..3, so old row 2 becomes row 5 and
   * fNumRows becomes 8.
   */
  public void insertRows(int startRow, int rowCount) {
    int where = 0;
    if (startRow <= 0 || rowCount <= 0)
      return;
    if (startRow <= 0 || startRow > fNumRows) {
      where = fNumRows;
    }
    else {
      where = startRow - 1;
    }
    
    for (int i = 0; i < rowCount; i++) {
      Vector newRow = new Vector(fNumCols, 5);
      
      fData.insertElementAt(newRow, where);
      newRow.setSize(fNumCols);
      
      if (fNeedRowHeaders)
        fRowHeaders.insertElementAt(null, where);
      fNumRows++;
    } 
  }

  /**
   * Removal repeats at the same index because later rows shift down each time. With 5 rows,
   * deleteRows(2,2) drops old rows 2 and 3 and leaves 3 rows.
   */
  public void deleteRows(int startRow, int rowCount) {
    int where = 0;
    if (startRow <= 0 || startRow > fNumRows || rowCount <= 0)
      return;
    where = startRow - 1;
    for (int i = 0; i < rowCount; i++) {
      Vector v = (Vector) fData.elementAt(where);
      // The removed row Vector is emptied as well, so a caller still holding it from getRowData
      // sees no cells.
      v.removeAllElements();
      fData.removeElementAt(where);
      
      if (fNeedRowHeaders)
        fRowHeaders.removeElementAt(where);
      fNumRows--;
    } 
  }

  /**
   * Uses the same position rule as insertRows. With 3 columns, insertCols(1,2) puts two nulls at
   * the front of every row, so old column 1 becomes column 3 and fNumCols becomes 5.
   */
  public void insertCols(int startCol, int colCount) {
    int where = 0;
    
    if (startCol <= 0 || colCount <= 0)
      return;
    if (startCol <= 0 || startCol > fNumCols) {
      where = fNumCols;
    }
    else {
      where = startCol - 1;
    }
    
    for (int i = 0; i < colCount; i++) {
      if (fNeedColHeaders)
        fColHeaders.insertElementAt(null, where);
      // fNumCols already counts the new columns before the row loop, so a row created for a null
      // slot gets the full new width.
      fNumCols++;
      
    } 
    
    for (int r = 0; r < fNumRows; r++) {
      Vector newCol = (Vector) fData.elementAt(r);
      
      if (newCol != null) {
        for (int i = 0; i < colCount; i++) {
          newCol.insertElementAt(null, where);
        }
      }
      else {
        newCol = new Vector(fNumCols, 5);
        fData.setElementAt(newCol, r);
        newCol.setSize(fNumCols);
      } 
    } 
  }

  /**
   * Each header and each row loses colCount entries at index startCol-1, and later columns shift
   * left.
   */
  public void deleteCols(int startCol, int colCount) {
    int where = 0;
    if (startCol <= 0 || startCol > fNumCols || colCount <= 0)
      return;
    where = startCol - 1;
    for (int i = 0; i < colCount; i++) {
      if (fNeedColHeaders)
        fColHeaders.removeElementAt(where);
      fNumCols--;
    } 
    for (int r = 0; r < fNumRows; r++) {
      Vector v = (Vector) fData.elementAt(r);
      if (v != null) {
        for (int i = 0; i < colCount; i++) {
          v.removeElementAt(where);
        }
      }
    } 
  }

  /**
   * A null cell becomes an empty string, so callers can use the result without a null check.
   */
  public String getCellText(int col, int row) {
    Object o = null;
    if ((o = getCellData(col, row)) != null)
      return o.toString(); 
    return new String("");
  }

  /**
   * Returns null when the indices are beyond the current counts. For example, getCellData(2,3)
   * reads element 1 of the row at index 2.
   */
  public Object getCellData(int col, int row) {
    Vector v;
    Object o = null;
    if (fData != null && row <= fNumRows && col <= fNumCols && (v = (Vector) fData.elementAt(row - 1)) != null) {
      o = v.elementAt(col - 1);
    }
    return o;
  }

  public String getRowHeaderText(int row) {
    Object o = null;
    if ((o = getRowHeaderData(row)) != null)
      return o.toString(); 
    return new String("");
  }

  /**
   * Returns null when row headers are disabled or when row exceeds fNumRows.
   */
  public Object getRowHeaderData(int row) {
    Object o = null;
    if (fRowHeaders != null && row <= fNumRows) {
      o = fRowHeaders.elementAt(row - 1);
    }
    return o;
  }

  public String getColHeaderText(int col) {
    Object o = null;
    if ((o = getColHeaderData(col)) != null)
      return o.toString(); 
    return new String("");
  }

  public Object getColHeaderData(int col) {
    Object o = null;
    if (fColHeaders != null && col <= fNumCols) {
      o = fColHeaders.elementAt(col - 1);
    }
    return o;
  }

  public void setCellText(int col, int row, String value) {
    setCellData(col, row, value);
  }

  public void setCellData(int col, int row, Object value) {
    // A write past the current counts is ignored rather than enlarging the grid.
    if (fData != null && row <= fNumRows && col <= fNumCols) {
      ((Vector) fData.elementAt(row - 1)).setElementAt(value, col - 1);
    }
  }

  public void setRowHeaderText(int row, String value) {
    setRowHeaderData(row, value);
  }

  public void setRowHeaderData(int row, Object value) {
    if (fRowHeaders != null && row <= fNumRows) {
      fRowHeaders.setElementAt(value, row - 1);
    }
  }

  public void setColHeaderText(int col, String value) {
    setColHeaderData(col, value);
  }

  public void setColHeaderData(int col, Object value) {
    if (fColHeaders != null && col <= fNumCols) {
      fColHeaders.setElementAt(value, col - 1);
    }
  }

  /**
   * Returns the stored row Vector itself, so changes made through it change the grid.
   */
  public Vector getRowData(int row) {
    return (Vector) fData.elementAt(row - 1);
  }

  /**
   * newData becomes the row itself. Later column inserts and deletes index into it at startCol-1,
   * so it needs fNumCols elements.
   */
  public void setRowData(int row, Vector newData) {
    fData.setElementAt(newData, row - 1);
  }

  
  
  /**
   * A null o1 sorts first, even when o2 is also null. Comparable values use compareTo, so
   * compare(5,12) is negative. Any other values are compared by their toString text. col is not
   * consulted here.
   */
  public int compare(Object o1, Object o2, int col) {
    if (o1 == null)
      return -1; 
    if (o2 == null)
      return 1; 
    
    if (o1 instanceof Comparable) {
      return ((Comparable) o1).compareTo(o2);
    }
    
    
    return o1.toString().compareTo(o2.toString());
  }
}
