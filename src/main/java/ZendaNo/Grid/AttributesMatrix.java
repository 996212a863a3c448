/*
 * Stores per-cell attribute objects sparsely. A Vector holds one Hashtable per row, keyed by
 * Integer column, and a row's table is created only when a non-null item is first set in it. Row r
 * lives at Vector slot r+1, so row -1 takes slot 0 and the Vector is sized fNumRows+2 to hold rows
 * -1 through fNumRows. setNumRows and setNumCols trim stored entries when the grid shrinks, while
 * deleteCols and insertCols renumber column keys in every row without changing fNumCols.
 */
package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class AttributesMatrix implements Serializable
{
    static final long serialVersionUID = -1899472147965945627L;
    /**
     * A slot is null for a row with no stored attributes, and each row-indexed method adds 1 to
     * the row before touching this Vector.
     */
    Vector fRows = null;
    int fNumRows = 0;
    int fNumCols = 0;

    public AttributesMatrix()
    {
        // Two slots cover row -1 and row 0 while fNumRows is 0.
        fRows = new Vector(2, 20);
        fRows.setSize(2);
    }

    public AttributesMatrix(int rows, int columns)
    {
        fNumRows = rows;
        fNumCols = columns;
        fRows = new Vector(fNumRows + 2, 20);
        fRows.setSize(fNumRows + 2);
    }

    public void set(int col, int row, Object item)
    {
        Integer colTmp = new Integer(col);
        // The row table is fetched through get(int), so row must lie in -1..fNumRows or elementAt
        // throws.
        Hashtable colTable = (Hashtable)get(row);
        if(item != null && colTable == null)
        {
            colTable = new Hashtable(Math.max(fNumCols / 2, 5));
            put(colTable, row);
        }
        if(colTable != null)
        {
            // A null item removes the column's entry instead of storing null, which Hashtable
            // would reject.
            if(item != null)
                colTable.put(colTmp, item);
            else
                colTable.remove(colTmp);
            if(item == null && colTable.size() == 0)
                put(null, row);
        }
    }

    public Object get(int col, int row)
    {
        Hashtable colTable = (Hashtable)get(row);
        if(colTable != null)
            return colTable.get(new Integer(col));
        else
            return null;
    }

    /**
     * Returns the number of row slots, which is fNumRows+2 rather than the number of rows.
     */
    public int size()
    {
        return fRows.size();
    }

    public Hashtable remove(int row)
    {
        // Hands back the row's table, possibly null, and leaves its slot empty.
        Hashtable result = (Hashtable)fRows.elementAt(row + 1);
        fRows.setElementAt(null, row + 1);
        return result;
    }

    public Hashtable get(int row)
    {
        return (Hashtable)fRows.elementAt(row + 1);
    }

    public void put(Hashtable colTable, int row)
    {
        // A null table is ignored, so passing null never clears a slot; remove does that.
        if(colTable != null)
            fRows.setElementAt(colTable, row + 1);
    }

    public void setNumRows(int newNumRows)
    {
        if(newNumRows != fNumRows)
        {
            int oldNumRows = fNumRows;
            fNumRows = newNumRows;
            if(fNumRows < oldNumRows)
            {
                // Rows fNumRows+1 through oldNumRows are emptied before setSize drops their slots;
                // shrinking from 5 to 3 rows clears rows 4 and 5, held at slots 5 and 6.
                for(int row = fNumRows + 1; row <= oldNumRows; row++)
                {
                    Hashtable colTable = remove(row);
                    if(colTable != null)
                        colTable.clear();
                }

            }
            // Growing pads the new slots with null, so added rows start without attributes.
            fRows.setSize(fNumRows + 2);
        }
    }

    public void setNumCols(int newNumCols)
    {
        if(newNumCols != fNumCols)
        {
            int oldNumCols = fNumCols;
            fNumCols = newNumCols;
            if(fNumCols < oldNumCols)
            {
                // Column keys run up to fNumCols inclusive; shrinking from 6 to 4 columns removes
                // keys 5 and 6 from every stored row, header row -1 included.
                for(int row = -1; row <= fNumRows; row++)
                {
                    int col;
                    Hashtable colTable = (Hashtable)get(row);
                    if(colTable != null)
                    {
                        col = fNumCols + 1;
                        while (col <= oldNumCols) 
                        {
                            colTable.remove(new Integer(col));
                            col++;
                        }
                    }
                }

            }
        }
    }

    /**
     * Entries after the deleted range shift left by numCols, scanning upward so each target key is
     * already vacated. Every stored row is walked, from -1 (column headers) to fNumRows.
     */
    public void deleteCols(int fromCol, int numCols)
    {
        for(int row = -1; row <= fNumRows; row++)
        {
            int col;
            Hashtable colTable = (Hashtable)get(row);
            if(colTable != null)
            {
                // With fromCol 2, numCols 1 and fNumCols 5, key 2 is dropped here, then the loop
                // below moves 3 to 2, 4 to 3 and 5 to 4.
                for(col = fromCol; col < fromCol + numCols; col++)
                    colTable.remove(new Integer(col));

                for(col = fromCol + numCols; col <= fNumCols; col++)
                {
                    Object obj = colTable.remove(new Integer(col));
                    if(obj != null)
                        colTable.put(new Integer(col - numCols), obj);
                }

            }
        }

    }

    public void insertCols(int fromCol, int numCols)
    {
        for(int row = -1; row <= fNumRows; row++)
        {
            Hashtable colTable = (Hashtable)get(row);
            if(colTable != null)
            {
                // Scanning downward moves each source key before anything is written over it; with
                // fromCol 2, numCols 1 and fNumCols 5, keys move 4 to 5, 3 to 4 and 2 to 3,
                // leaving key 2 empty for the inserted column.
                for(int col = fNumCols; col >= fromCol + numCols; col--)
                {
                    Object obj = colTable.remove(new Integer(col - numCols));
                    if(obj != null)
                        colTable.put(new Integer(col), obj);
                }

            }
        }

    }

    public String toString()
    {
        StringBuffer result = new StringBuffer("AttributesMatrix  fNumRows: " + fNumRows + "  fNumCols: " + fNumCols + "\nfRows:  [\n");
        // Each slot prints on its own line, row -1 included, and empty slots print as null.
        for(Enumeration rowsEnum = fRows.elements(); rowsEnum.hasMoreElements();)
            result.append(rowsEnum.nextElement() + "\n");
        result.append("\n]");
        return result.toString();
    }
}
