/*
 * Stores scrollbar state without drawing anything: value, visible amount, minimum, maximum,
 * orientation and the two increments. Every setter that touches the range or position goes through
 * setValues, so all four numbers are re-clamped together. Listener registration discards its
 * argument, so no adjustment events are ever sent.
 */
package ZendaNo.Grid;

import java.awt.Adjustable;
import java.awt.event.AdjustmentListener;

class GridSB implements Adjustable
{
  int value;
  int maximum;
  int minimum;
  int visibleAmount;
  int orientation;
  int lineIncrement = 1;
  int pageIncrement = 10;

  public GridSB(int orientation)
  {
    this.orientation = orientation;
  }

  public int getOrientation()
  {
    return orientation;
  }
  
  /**
   * The parameter shadows the field, so the new minimum is passed on while value, visibleAmount
   * and maximum keep their stored values.
   */
  public void setMinimum(int minimum)
  {
    setValues(value, visibleAmount, minimum, maximum);
  }

  public int getMinimum()
  {
    return minimum;
  }

  public void setMaximum(int maximum)
  {
    setValues(value, visibleAmount, minimum, maximum);
  }
  
  public int getMaximum()
  {
    return maximum;
  }

  public void setUnitIncrement(int lineIncrement)
  {
    this.lineIncrement = lineIncrement;
  }

  public int getUnitIncrement()
  {
    return lineIncrement;
  }

  public void setBlockIncrement(int pageIncrement)
  {
    this.pageIncrement = pageIncrement;
  }

  public int getBlockIncrement()
  {
    return pageIncrement;
  }

  public void setVisibleAmount(int visibleAmount)
  {
    setValues(value, visibleAmount, minimum, maximum);
  }

  public int getVisibleAmount()
  {
    return visibleAmount;
  }

  public void setValue(int value)
  {
    setValues(value, visibleAmount, minimum, maximum);
  }

  public int getValue()
  {
    return value;
  }

  /**
   * Order matters: the range is fixed first, then visibleAmount is bounded by it, then value. For
   * example, value 50, visible 20, min 0, max 30 gives value 10. With min 5 and max 5, max becomes
   * 6 and visible becomes 1.
   */
  void setValues(int value, int visibleAmount, int minimum, int maximum)
  {
    // Clamp the values into a consistent range
    if (maximum <= minimum)
    {
      maximum = minimum+1;
    }
    if (visibleAmount > maximum - minimum)
    {
      visibleAmount = maximum - minimum;
    }
    if (visibleAmount < 1)
    {
      visibleAmount = 1;
    }
    if (value < minimum)
    {
      value = minimum;
    }
    // This runs after the lower-bound check. visibleAmount never exceeds the range, so the result
    // never drops below minimum.
    if (value > maximum - visibleAmount)
    {
      value = maximum - visibleAmount;
    }
    this.value = value;
    this.visibleAmount = visibleAmount;
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public void addAdjustmentListener(AdjustmentListener L)
  {}

  public void removeAdjustmentListener(AdjustmentListener L)
  {}
  
  public String toString()
  {
    return "GridSB,val="+value+",vis="+visibleAmount+",min="+minimum+",max="+maximum+
            (orientation==Adjustable.VERTICAL?",vert":",horz");
  }
}
