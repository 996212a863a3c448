package ZendaNo.Grid;

import java.util.EventListener;

/**
 * There is one callback per GridEvent id, from CELLS_CLICKED through SEL_CHANGED.
 */
public interface GridListener extends EventListener {
  public abstract void gridCellsClicked(GridEvent paramGridEvent);
  public abstract void gridDoubleClicked(GridEvent paramGridEvent);
  public abstract void gridCellsReleased(GridEvent paramGridEvent);
  public abstract void gridStartEdit(GridEvent paramGridEvent);
  public abstract void gridCommitEdit(GridEvent paramGridEvent);
  public abstract void gridCancelEdit(GridEvent paramGridEvent);
  public abstract void gridResizeRow(GridEvent paramGridEvent);
  public abstract void gridResizeCol(GridEvent paramGridEvent);
  public abstract void gridSortColumn(GridEvent paramGridEvent);
  public abstract void gridSelChanged(GridEvent paramGridEvent);
}
