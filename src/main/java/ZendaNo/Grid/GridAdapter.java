/*
 * Implements GridListener with a do-nothing body for each method shown, so a subclass overrides
 * only the grid events it handles. Being abstract, it must be subclassed before use.
 */
package ZendaNo.Grid;

public abstract class GridAdapter
    implements GridListener
{
    public void gridCellsClicked(GridEvent evt)
    {
    }

    public void gridDoubleClicked(GridEvent evt)
    {
    }

    public void gridCellsReleased(GridEvent evt)
    {
    }

    public void gridStartEdit(GridEvent evt)
    {
    }

    public void gridCommitEdit(GridEvent evt)
    {
    }

    public void gridCancelEdit(GridEvent evt)
    {
    }

    public void gridResizeRow(GridEvent evt)
    {
    }

    public void gridResizeCol(GridEvent evt)
    {
    }

    public void gridSortColumn(GridEvent evt)
    {
    }

    public void gridSelChanged(GridEvent evt)
    {
    }
}
