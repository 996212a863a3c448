/*
 * Contract that a grid model implements. It covers row and column counts, inserting and deleting
 * 1-based ranges, cell and header access either as stored objects or as text, whole-row Vector
 * access, and a per-column comparison for ordering values.
 */
package ZendaNo.Grid;

import java.util.Vector;

public interface GridDataInterface {
  /**
   * Setting a count resizes the model, while insert and delete shift the existing rows or columns
   * around the given 1-based position.
   */
  public abstract void setNumRows(int newNumRows);
  public abstract int getNumRows();
  public abstract void setNumCols(int newNumCols);
  public abstract int getNumCols();
  public abstract void insertRows(int startRow, int rowCount);
  public abstract void deleteRows(int startRow, int rowCount);
  public abstract void insertCols(int startCol, int colCount);
  public abstract void deleteCols(int startCol, int colCount);
  /**
   * Cell accessors take the column first and then the row. Text variants give strings, and Data
   * variants give the stored object.
   */
  public abstract String getCellText(int col, int row);
  public abstract Object getCellData(int col, int row);
  public abstract String getRowHeaderText(int row);
  public abstract Object getRowHeaderData(int row);
  public abstract String getColHeaderText(int col);
  public abstract Object getColHeaderData(int col);
  public abstract void setCellText(int col, int row, String value);
  public abstract void setCellData(int col, int row, Object value);
  public abstract void setRowHeaderText(int row, String value);
  public abstract void setRowHeaderData(int row, Object value);
  public abstract void setColHeaderText(int col, String value);
  public abstract void setColHeaderData(int col, Object value);
  public abstract Vector getRowData(int row);
  public abstract void setRowData(int row, Vector newData);
  /**
   * col is the column being sorted, so an implementation may order each column differently.
   */
  public abstract int compare(Object o1, Object o2, int col);
}
