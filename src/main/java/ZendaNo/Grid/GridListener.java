/*
 * Callback interface with one method for each of the ten GridEvent kinds. Each method receives the
 * event that carries the cell and the modifiers.
 */
package ZendaNo.Grid;

import java.util.EventListener;

public interface GridListener extends EventListener {
  public abstract void gridCellsClicked(GridEvent evt);
  public abstract void gridDoubleClicked(GridEvent evt);
  public abstract void gridCellsReleased(GridEvent evt);
  public abstract void gridStartEdit(GridEvent evt);
  public abstract void gridCommitEdit(GridEvent evt);
  public abstract void gridCancelEdit(GridEvent evt);
  public abstract void gridResizeRow(GridEvent evt);
  public abstract void gridResizeCol(GridEvent evt);
  public abstract void gridSortColumn(GridEvent evt);
  public abstract void gridSelChanged(GridEvent evt);
}
