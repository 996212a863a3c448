package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

public class GridSBarPolicyEditor extends PropertyEditorSupport
{
  // 0 = always, 1 = as needed, 2 = never
  private int fSBarPolicy = 1;
  
  public String getAsText()
  {
    String tag=null;
    switch ( fSBarPolicy )
    {
      case 0:   tag = "SCROLLBARS_ALWAYS";      break;
      case 1:   tag = "SCROLLBARS_AS_NEEDED";   break;  
      case 2:   tag = "SCROLLBARS_NEVER";       break;  
    }
    return tag;
  }

  /**
   * Text that matches no tag leaves the policy unchanged and fires no event.
   */
  public void setAsText(String newValue) throws IllegalArgumentException
  {
    if ( newValue.equals("SCROLLBARS_ALWAYS") )
    {
      fSBarPolicy = 0;
      firePropertyChange();
    }
    else if ( newValue.equals("SCROLLBARS_AS_NEEDED") )
    {
      fSBarPolicy = 1;
      firePropertyChange();
    }
    else if ( newValue.equals("SCROLLBARS_NEVER") )
    {
      fSBarPolicy = 2;
      firePropertyChange();
    }
  }

  /**
   * Produces the name of the matching constant on GridPanelInterface, so the tags must match those
   * constant names.
   */
  public String getJavaInitializationString()
  {
    return new String("ZendaNo.Grid.GridPanelInterface."+getAsText());
  }
  
  public String[] getTags()
	{
    return ( new String[] {"SCROLLBARS_ALWAYS","SCROLLBARS_AS_NEEDED","SCROLLBARS_NEVER"} );
	}
  
  public void setValue(Object newValue)
  { 
    // Expects an Integer in the range 0 to 2. Any other number makes getAsText return null.
    fSBarPolicy = ((Integer)newValue).intValue();
  }
  
  public Object getValue()
  {
    return new Integer ( fSBarPolicy );
  }
}
