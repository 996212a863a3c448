/*
 * Converts the three GridPanelInterface scrollbar policy constants to and from their constant
 * names for a JavaBeans property editor. It offers those names as tags and builds a fully
 * qualified expression for generated code.
 */
package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

public class GridSBarPolicyEditor extends PropertyEditorSupport
{
  private int fSBarPolicy = GridPanelInterface.SCROLLBARS_AS_NEEDED;
  
  public String getAsText()
  {
    String tag=null;
    switch ( fSBarPolicy )
    {
      case GridPanelInterface.SCROLLBARS_ALWAYS:   tag = "SCROLLBARS_ALWAYS";      break;
      case GridPanelInterface.SCROLLBARS_AS_NEEDED:   tag = "SCROLLBARS_AS_NEEDED";   break;  
      case GridPanelInterface.SCROLLBARS_NEVER:   tag = "SCROLLBARS_NEVER";       break;  
    }
    return tag;
  }

  /**
   * Text that matches none of the three names leaves the policy unchanged and fires no change
   * event.
   */
  public void setAsText(String newValue) throws IllegalArgumentException
  {
    if ( newValue.equals("SCROLLBARS_ALWAYS") )
    {
      fSBarPolicy = GridPanelInterface.SCROLLBARS_ALWAYS;
      firePropertyChange();
    }
    else if ( newValue.equals("SCROLLBARS_AS_NEEDED") )
    {
      fSBarPolicy = GridPanelInterface.SCROLLBARS_AS_NEEDED;
      firePropertyChange();
    }
    else if ( newValue.equals("SCROLLBARS_NEVER") )
    {
      fSBarPolicy = GridPanelInterface.SCROLLBARS_NEVER;
      firePropertyChange();
    }
  }

  public String getJavaInitializationString()
  {
    return "ZendaNo.Grid.GridPanelInterface."+getAsText();
  }
  
  public String[] getTags()
	{
    return ( new String[] {"SCROLLBARS_ALWAYS","SCROLLBARS_AS_NEEDED","SCROLLBARS_NEVER"} );
	}
  
  /**
   * Unlike setAsText, this fires no property change. A value that is not an Integer throws
   * ClassCastException.
   */
  public void setValue(Object newValue)
  { 
    // Expects one of the SCROLLBARS_ values. Any other number makes getAsText return null.
    fSBarPolicy = ((Integer)newValue).intValue();
  }
  
  public Object getValue()
  {
    return new Integer ( fSBarPolicy );
  }
}
