package ZendaNo.Grid;

import java.util.Vector;

/**
 * Data model for the grid. Where a method takes a column and a row, the column comes first, and
 * both are 1-based.
 */
public interface GridDataInterface {
  public abstract void setNumRows(int paramInt);
  public abstract int getNumRows();
  public abstract void setNumCols(int paramInt);
  public abstract int getNumCols();
  /**
   * Parameters are a 1-based start index followed by a count.
   */
  public abstract void insertRows(int paramInt1, int paramInt2);
  public abstract void deleteRows(int paramInt1, int paramInt2);
  public abstract void insertCols(int paramInt1, int paramInt2);
  public abstract void deleteCols(int paramInt1, int paramInt2);
  public abstract String getCellText(int paramInt1, int paramInt2);
  public abstract Object getCellData(int paramInt1, int paramInt2);
  public abstract String getRowHeaderText(int paramInt);
  public abstract Object getRowHeaderData(int paramInt);
  public abstract String getColHeaderText(int paramInt);
  public abstract Object getColHeaderData(int paramInt);
  public abstract void setCellText(int paramInt1, int paramInt2, String paramString);
  public abstract void setCellData(int paramInt1, int paramInt2, Object paramObject);
  public abstract void setRowHeaderText(int paramInt, String paramString);
  public abstract void setRowHeaderData(int paramInt, Object paramObject);
  public abstract void setColHeaderText(int paramInt, String paramString);
  public abstract void setColHeaderData(int paramInt, Object paramObject);
  public abstract Vector getRowData(int paramInt);
  public abstract void setRowData(int paramInt, Vector paramVector);
  /**
   * The int is the column being sorted, so an implementation may order each column differently.
   */
  public abstract int compare(Object paramObject1, Object paramObject2, int paramInt);
}
