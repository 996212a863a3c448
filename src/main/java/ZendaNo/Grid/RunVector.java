package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Vector;

// The purpose of this class is to map a sequence of 
// attribute values to the items of a table.  The implementation
// makes use of run length encoding, therefore if the attribute
// value is constant for a large number of items, this class will
// save memory by packing all the same values into one element.

class RunVector extends Vector implements Serializable {
    static final long serialVersionUID = -8958135030183630938L;

    int fItemCount = 0; // the number of items in the run vector

    public RunVector() {
    }

    public RunVector(int count, int val) {
    super(0, 10);
    this.fItemCount = count;
    if (count > 0)
        this.addElement(new RunChunk(0, count, val));
    }

    /**
     * Changes one item inside run r, merging with a neighbouring run of the same value or
     * splitting r, so that runs stay contiguous and cover items in order.
     */
    private void setItemInRun(int r, int item, int value) {
    RunChunk chunk0 = null, chunk1 = null, chunk2 = null;
    
    chunk1 = (RunChunk)elementAt(r);
    if (chunk1.fValue == value) return;  // unchanged
    if (chunk1.fCount > 1) {
          // examine the different possible cases
          if (item == chunk1.fStart) {  // split first
            if (r > 0) chunk0 = (RunChunk)elementAt(r - 1); 
            if (chunk0 != null && chunk0.fValue == value) { // chunk0
              chunk0.fCount ++; chunk1.fStart ++; chunk1.fCount --;
            } else {  // no chunk0 or different value
              // Inserting at r pushes chunk1 to r + 1; chunk1 keeps the same object, so it is then
              // shrunk from its front.
              insertElementAt(new RunChunk(item,1,value),r);
              chunk1.fStart ++; chunk1.fCount --;  // bc we moved chunk1
            }
          } else if (item == chunk1.fStart + chunk1.fCount - 1) {  // split last
             if (r + 1 < size()) chunk2 = (RunChunk)elementAt(r + 1);
             if (chunk2 != null && chunk2.fValue == value) { // chunk2
              chunk1.fCount --; chunk2.fStart --; chunk2.fCount ++;
             } else { // no chunk2 or different value
              chunk1.fCount --;
              insertElementAt(new RunChunk(item,1,value),r + 1);
             }
          } else { // have to split in the middle (worst case)
            // A middle split turns one run into three: before, the single item, and after.
            removeElement(chunk1);
            insertElementAt(new RunChunk(chunk1.fStart,item - chunk1.fStart,chunk1.fValue),r);
            insertElementAt(new RunChunk(item,1,value),r + 1);
            insertElementAt(new RunChunk(item + 1,chunk1.fCount -
                                   (item - chunk1.fStart) - 1,
                                   chunk1.fValue),r + 2);
          }
      } else {  // chunk1 is 1 long
          {  
             if (r > 0) chunk0 = (RunChunk)elementAt(r - 1);            
             if (r + 1 < size()) chunk2 = (RunChunk)elementAt(r + 1);
             if (chunk0 != null && chunk0.fValue == value) {  // chunk0
               chunk0.fCount ++;
               // The one-item run vanishes into chunk0; chunk2 is also merged if it has the same
               // value, joining three runs into one.
               removeElement(chunk1);                  // merge chunk2 if present
               if (chunk2 != null && chunk2.fValue == value) {
                 chunk0.fCount += chunk2.fCount;
                 removeElement(chunk2);
               }
             } else if (chunk2 != null && chunk2.fValue == value) {
               chunk2.fStart --;
               chunk2.fCount ++;
               removeElement(chunk1);
             } else { // neither one is a match
               chunk1.fValue = value;
             }
          }
      }
    }

    void setItemValue(int item, int value) {
    int r = findRun(item);
    setItemInRun(r,item,value);
    }

    void setEveryNItems(int firstItem, int n, int count, int value) {
    int item = firstItem;
    int r = findRun(item);
    for (int j = 0; j < count; j++) {
       setItemInRun(r,item,value);
       if (j < count - 1) {
         item += n;
         // Items only increase, as long as n is positive, so the search resumes near r: one run
         // back, since merging the last item into the run before it removes run r.
         r = findRun(item,Math.max(r - 1, 0));  // help compute the run containing "item"
       }
    }
    }

    void setItemsValue(int firstItem, int value, int count) {
    // Only a count below 2 takes effect; larger counts leave the values unchanged.
    if (count < 2) {
       setItemValue(firstItem, value);
    }
    }

    int findRun(int item, int indexToStartAt) {  // where the value of "item" lies....
    RunChunk chunk = null; 
    int truenum = 0;
    // An item outside every run returns 0, the first run, not an error.
    for (int n = indexToStartAt; n < size(); n++) {
       chunk = (RunChunk)elementAt(n);
       if (item >= chunk.fStart && item < chunk.fStart + chunk.fCount) {
         truenum = n; break;  // the chunk we're looking for....
         }
       }
    return truenum;
    }

    int findRun(int item) {
    return findRun(item,0);
    }

    int findValueFirstItem(int value) {  // what item has the value "value"? returns first one!
    RunChunk chunk = null; 
    int truenum = -1;
    for (int n = 0; n < size(); n++) {
       chunk = (RunChunk)elementAt(n);
       if (chunk.fValue == value) {
         truenum = chunk.fStart; break; // found it -- break out of loop
       }       
    }
    return truenum;
    }

    int findValueLastItem(int value) { // what item has the value "value"? returns last one!
    RunChunk chunk = null; 
    int truenum = -1;
    for (int n = size() - 1; n >= 0; n--) {
       chunk = (RunChunk)elementAt(n);
       if (chunk.fValue == value) {
         truenum = chunk.fStart + chunk.fCount - 1;  // found it -- break out of loop
         break;
       }
    }
    return truenum;
    }

    int getValue(int item) {
    int r = findRun(item);
    // With no runs this throws, since elementAt(0) is out of range.
    return ((RunChunk)elementAt(r)).fValue;
    }

    void setItemCount(int count, int value) {
    RunChunk chunk = null;
    int oldcount = fItemCount;
    fItemCount = count;
    if (fItemCount == 0) {
       removeAllElements();
       return;
    }
    if (fItemCount < oldcount) {  // shrinking
       int r = findRun(fItemCount - 1);  // run which includes last item
       chunk = (RunChunk)elementAt(r);
         // pare back the chunk..
       chunk.fCount = fItemCount - (chunk.fStart + 1) + 1;
       if (r < size()) {
            // remove the chunks beyond this point 
         for (int n = size() - 1; n > r; n--)
            removeElementAt(n);
       }
    } else if (fItemCount > oldcount) {
        // Growing from zero makes a single run; otherwise the last run is extended when its value
        // matches, else a new run is appended.
        if (oldcount == 0) {
           addElement(new RunChunk(0,count,value));
           return;
        } else {  // could increase last run if it has the same value....
           chunk = (RunChunk)elementAt(size() - 1);
           if (chunk.fValue == value) {
             chunk.fCount += fItemCount - oldcount;  
           } else {
             addElement(new RunChunk(oldcount,fItemCount - oldcount, value));
           }
    }
    }
    }

    void setItemValues(int value) {
    if (size() == 0) return;
    if (size() == 1) {
       RunChunk chunk = (RunChunk)elementAt(0);
       chunk.fValue = value;
    } else {
       // Several runs are replaced by one run covering all fItemCount items.
       removeAllElements();
       addElement(new RunChunk(0, fItemCount, value));
    }
    }


    int getItemCount() {
    return fItemCount;
    }

    int getCumItemValue(int item) { // cumulative value up through item....
    int sum = 0;
    int r = findRun(item);
    RunChunk chunk = (RunChunk)elementAt(r);
    // Example: a run starting at 3 with value 42, item 5, adds 3 * 42 = 126, plus the full totals
    // of all earlier runs.
    sum += (item - chunk.fStart + 1) * chunk.fValue;  // item is in this chunk....
    if (r > 0) {
       for (int n = 0; n < r; n++) {
         chunk = (RunChunk)elementAt(n);
         sum += chunk.fValue * chunk.fCount;
       }
    }
    return sum;
    }

    int getCumItemValues() {   // cumulative value of all the items -- just total up all the chunks....
    int sum = 0;
    RunChunk chunk = null;
    for (int n = 0; n < size(); n++) {
       chunk = (RunChunk)elementAt(n);
       // The int sum can overflow with large counts or values.
       sum += (chunk.fValue * chunk.fCount);
    }
    return sum;
    }

    int findItemContains(int value) {  // (ex: what item contains the 721st pixel if all the items have 42 pixels of height?)
    int item = 0;
    int sum = 0;
    RunChunk chunk = null;
    
    if (size() > 0) { // Assume non-zero values for now
      for (int n = 0; n < size(); n++) {
         chunk = (RunChunk)elementAt(n);
         if (value <= sum + chunk.fCount * chunk.fValue) {
           // Example: every item 42 high, value 721: 0 + (721 + 42) / 42 = 18. A run whose value
           // is 0 would divide by zero here.
           item = chunk.fStart + (value - sum + chunk.fValue) / chunk.fValue;
           break;
         }
         sum += chunk.fCount * chunk.fValue;
      }
    }
    return Math.min(item,getItemCount());
    // consider a case like this: getItemCount() == 5, and
    // again all items have 42 pixels of height.  the method
    // is being asked for the 210th pixel.  Obviously the
    // result would put the method at item 5, which doesn't exist,
    // so we take the minimum of the computed item and the number
    // of the items.
    }
}
