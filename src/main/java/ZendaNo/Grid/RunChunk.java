package ZendaNo.Grid;

import java.io.Serializable;

/**
 * One run of fCount consecutive items, starting at item fStart, that all share fValue.
 */
class RunChunk implements Serializable {
    static final long serialVersionUID = -5618558274182437888L;

    int fStart = 0; // where this run begins
    int fCount = 0; // the number of items in the run
    int fValue = 0; // the value of the run
    
    public RunChunk() {
    }
    public RunChunk(int start, int count, int value) {
    this.fStart = start;
    this.fCount = count;
    this.fValue = value;
    }
    public String toString() {
    return "[" + fStart + ", " + fCount + ", " + fValue + "]";
    }
}
