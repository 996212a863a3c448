/*
 * Edits an int column resize mode, offering three names as tags and mapping each name to its
 * GridPanel constant and back; the Java initialization string prefixes the name with
 * GridPanelInterface.
 */
package ZendaNo.Grid;

import java.beans.PropertyEditorSupport;

public class GridColResizeModeEditor extends PropertyEditorSupport
{
   /**
    * Holds COL_RESIZE_NEXT until setValue is called.
    */
   private int fColResizeMode = GridPanel.COL_RESIZE_NEXT;

  
   /**
    * Returns null for a mode that matches none of the three constants.
    */
   public String getAsText()
   {
     String name = null;
      
     switch( fColResizeMode )
     {
       case GridPanel.COL_RESIZE_NEXT:
         name = "COL_RESIZE_NEXT";
         break;

       case GridPanel.COL_RESIZE_LAST:
         name = "COL_RESIZE_LAST";
         break;

       case GridPanel.COL_RESIZE_ALL:
         name = "COL_RESIZE_ALL";
         break;
     }
         
     return(name);
   }
  
  
   /**
    * An unrecognised name leaves the mode unchanged and fires no change.
    */
   public void setAsText( String name )
      throws IllegalArgumentException
   {
     if( name.equals("COL_RESIZE_NEXT"))
     {
       fColResizeMode = GridPanel.COL_RESIZE_NEXT;
       firePropertyChange();
     }
     else if( name.equals("COL_RESIZE_LAST"))
     {
       fColResizeMode = GridPanel.COL_RESIZE_LAST;
       firePropertyChange();
     }
     else if( name.equals("COL_RESIZE_ALL"))
     {
       fColResizeMode = GridPanel.COL_RESIZE_ALL;
       firePropertyChange();
     }
   }

  
   public String getJavaInitializationString()
   {
     return("ZendaNo.Grid.GridPanelInterface." + getAsText());
   }

 
   public String [] getTags()
   {
     return(new String [] { "COL_RESIZE_NEXT",
                            "COL_RESIZE_LAST",
                            "COL_RESIZE_ALL" });
   }
  
  
   /**
    * The value must be an Integer; storing it fires no property change.
    */
   public void setValue( Object value )
   {
     fColResizeMode = ((Integer)value).intValue();
   }

  
   public Object getValue()
   {
     return(new Integer(fColResizeMode));
   }
 

}
