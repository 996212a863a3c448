/*
 * Provides a JavaBeans property editor for GridAttributes that is also its own AWT custom editor
 * panel. setValue stores a private clone of the incoming attributes and loads its font,
 * justification, cell type and colours into the choices and text fields. User edits arrive through
 * itemStateChanged and textValueChanged. These rewrite that clone and fire an unnamed property
 * change, so a host can re-read the value through getValue, which hands out yet another clone.
 * paintValue previews the current attributes, and getJavaInitializationString turns them into a
 * constructor expression. setValue must run before any event or paint, because those read the
 * attributes field it fills.
 */
package ZendaNo.Grid;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
*  GridAttributesEditor implements a property editor for GridAttributes.
*/

public class GridAttributesEditor extends Panel implements PropertyEditor, ItemListener, TextListener 
{  
  /**
   * Working copy edited by the panel; it stays null until setValue is first called.
   */
  private GridAttributes attributes = null;
  
  private Choice fontChoice      = null;
  private Choice styleChoice     = null;
  private Choice sizeChoice      = null;    
  private Choice justChoice      = null; 
  private Choice justOptionsChoice = null;
  private Choice typeChoice      = null;      
    
  private ColorCanvas textColorCanvas  = null;
  private ColorCanvas backColorCanvas  = null;  
  private TextField textColor   = null;  
  private TextField backColor   = null;    
  private Choice textColorChoice = null; 
  private Choice backColorChoice = null;
    
  /**
   * colorNames and colors are parallel arrays, so index i names colors[i]. Index 0 is a blank
   * entry with no colour; it marks a colour that matches no named constant, and both lookups start
   * at 1 to skip it.
   */
  private String [] colorNames = 
    {" ",
     "white",
     "lightGray",
     "gray",
     "darkGray",
     "black",
     "red",
     "pink",
     "orange",
     "yellow",
     "green",
     "magenta",
     "cyan",
     "blue"};
    
  private Color [] colors =
    {null,
     Color.white,
     Color.lightGray,
     Color.gray,
     Color.darkGray,
     Color.black,
     Color.red,
     Color.pink,
     Color.orange,
     Color.yellow,
     Color.green,
     Color.magenta,
     Color.cyan,
     Color.blue};
  
  /**
   * Events fired through this carry an empty property name and null old and new values, so
   * listeners must call getValue to see what changed.
   */
  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  
  /**
   * Builds a five-row grid with labels right-aligned in column 0 and editors left-aligned in
   * columns 1 to 3, which get ten times the labels' horizontal weight. One GridBagConstraints
   * object is reused for every component, and each add call overwrites only its position and span
   * fields.
   */
  public GridAttributesEditor()
  {
    GridBagLayout gb      = new GridBagLayout();
    GridBagConstraints gbc= new GridBagConstraints();
    
    setLayout(gb);
    setBackground(Color.lightGray);
    
    gbc.insets = new Insets(5,2,5,2);
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;    
    gbc.anchor = GridBagConstraints.EAST;
    
    // Left side labels
    add(new Label("Font:"),gb,gbc,0,0,1,1);
    add(new Label("Text Color:"),gb,gbc,0,1,1,1);
    add(new Label("Background Color:"),gb,gbc,0,2,1,1);
    add(new Label("Justification:"),gb,gbc,0,3,1,1);
    add(new Label("Cell Type:"),gb,gbc,0,4,1,1);           

    // Fonts
    gbc.weightx = 10.0;      
    gbc.anchor = GridBagConstraints.WEST;
    fontChoice = new Choice();
    // setValue selects a font by name, and Choice.select leaves the selection unchanged when the
    // name is not in this list.
    String [] fontList = getToolkit().getFontList();
    for(int i=0;i<fontList.length;i++)
      fontChoice.addItem(fontList[i]);
    add(fontChoice,gb,gbc,1,0,1,1);
    fontChoice.addItemListener(this);
    
    // Font style
    styleChoice = new Choice();
    styleChoice.addItem("PLAIN");
    styleChoice.addItem("BOLD");
    styleChoice.addItem("ITALIC");
    add(styleChoice,gb,gbc,2,0,1,1);
    styleChoice.addItemListener(this);
    
    // Font size
    sizeChoice = new Choice();
    // Sizes are stored as strings. setValue selects Integer.toString(size), so a 13-point font
    // matches no entry and keeps the previous selection; itemStateChanged parses the chosen string
    // back with Integer.valueOf.
    sizeChoice.addItem("3");
    sizeChoice.addItem("5");
    sizeChoice.addItem("7");    
    sizeChoice.addItem("8");
    sizeChoice.addItem("9");
    sizeChoice.addItem("10");
    sizeChoice.addItem("11");
    sizeChoice.addItem("12");
    sizeChoice.addItem("14");    
    sizeChoice.addItem("16");
    sizeChoice.addItem("18");
    sizeChoice.addItem("20");
    sizeChoice.addItem("24");
    sizeChoice.addItem("36");
    sizeChoice.addItem("48");

    add(sizeChoice,gb,gbc,3,0,1,1);
    sizeChoice.addItemListener(this);        
    
    // Text color
    textColorCanvas = new ColorCanvas(Color.white);
    add(textColorCanvas,gb,gbc,1,1,1,1);

    // Takes a colour typed as r,g,b; each edit goes to textValueChanged, which applies it only
    // once it parses.
    textColor = new TextField(9);
    add(textColor,gb,gbc,2,1,1,1);
    textColor.addTextListener(this);
   
    textColorChoice = new Choice();
    setupColorChoice(textColorChoice);
    add(textColorChoice,gb,gbc,3,1,1,1);
    textColorChoice.addItemListener(this);            
    
    // Background color
    backColorCanvas = new ColorCanvas(Color.white);
    add(backColorCanvas,gb,gbc,1,2,1,1);

    backColor = new TextField(9);    
    add(backColor,gb,gbc,2,2,1,1);
    backColor.addTextListener(this);        

    backColorChoice = new Choice();
    setupColorChoice(backColorChoice);
    add(backColorChoice,gb,gbc,3,2,1,1);
    backColorChoice.addItemListener(this);            
    
    // Justification 
    justChoice = new Choice();
    justChoice.addItem("LEFT");
    justChoice.addItem("CENTER");
    justChoice.addItem("RIGHT");
    add(justChoice,gb,gbc,1,3,1,1);
    justChoice.addItemListener(this);        
    
    // Justification Options 
    justOptionsChoice = new Choice();
    // The empty first entry means no extra justification flag is set.
    justOptionsChoice.addItem("");
    justOptionsChoice.addItem("TRUNC_STRING");
    justOptionsChoice.addItem("WORD_WRAP");
    justOptionsChoice.addItem("SPAN_COLUMNS");    
    // Width 2 makes this choice span columns 2 and 3.
    add(justOptionsChoice,gb,gbc,2,3,2,1);
    justOptionsChoice.addItemListener(this);            
    
    // Cell type
    typeChoice = new Choice();
    typeChoice.addItem("TEXT");
    typeChoice.addItem("EDITTEXT");
    typeChoice.addItem("URL");
    typeChoice.addItem("MAIL");
    add(typeChoice,gb,gbc,1,4,1,1);
    typeChoice.addItemListener(this);            
  }
  
  
  // A convenience method for adding components
  private void add(Component component,GridBagLayout gb,GridBagConstraints gbc,
                   int x,int y,int w,int h)
  {
    // Sets position and span on the shared constraints and registers them for this component;
    // setConstraints stores a copy, so reusing gbc for the next component leaves this one's layout
    // intact.
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = w;
    gbc.gridheight = h;
    gb.setConstraints(component,gbc);
    add(component);
  }
  
  
  /**
   * Adds every colour name with the blank entry first, so a choice's selected index lines up with
   * the colors array.
   */
  private void setupColorChoice( Choice choice )
  {
    for(int i=0;i<colorNames.length;i++)
      choice.addItem(colorNames[i]);    
  }
  
  
  /**
   * Returns the name of the first entry from index 1 whose Color equals the argument, or the blank
   * name " " when none does; for example new Color(255,0,0) yields "red" because it equals
   * Color.red.
   */
  private String findColorName( Color color )
  {
    for( int i=1; i<colors.length; i++ )
    {
      if( color.equals(colors[i]))
        return(colorNames[i]);
    }

    return(" ");
  }
  
  
  
  /**
   * Reverse of findColorName: returns the Color for a listed name, or null for the blank entry or
   * any unknown name, since the loop skips index 0.
   */
  private Color findColor( String name )
  {
    for( int i=1; i<colorNames.length; i++ )
    {
      if( name.equals( colorNames[i] ) )
        return( colors[i] );
    }
    
    return(null);
  }
  
  
  /**
   * Component.getPreferredSize delegates to this older method by default, so overriding it gives
   * the panel a preferred size of 380 by 150.
   */
  public Dimension preferredSize()
  {
    return(new Dimension(380,150));
  }
  
 
  /**
  *  The following methods come from PropertyEditor.
  */
  public void setValue( Object transientValue )
  {
    // A null value becomes default attributes: bold 12-point Dialog, black text on white,
    // left-justified, plain text type.
    if( transientValue == null )
    {
      transientValue = new GridAttributes(null, new Font("Dialog",Font.BOLD,12),
                                          Color.black, Color.white,
                                          GridPanelInterface.JUST_LEFT, 
                                          GridPanelInterface.TEXT);
    }
     
    // Attributes without a component are given this panel before cloning, which changes the
    // caller's object as well as the copy.
    if (((GridAttributes)transientValue).getComponent() == null)
    {
      ((GridAttributes)transientValue).setComponent(this);
    }
    
    // Cloning keeps later edits away from the caller's object; the caller sees them only through
    // getValue.
    attributes = (GridAttributes)((GridAttributes)transientValue).clone();
    
    Font font = attributes.getFont();
    
    fontChoice.select(font.getName());
    // Style is reduced to one of three entries, and a bold italic font shows as BOLD because
    // isBold is tested first.
    styleChoice.select(font.isPlain() ? "PLAIN" :
                       font.isBold()  ? "BOLD" : "ITALIC");
    sizeChoice.select(Integer.toString(font.getSize()));
    
    // Set the justification 
    int just = attributes.getJustification();
    // Justification is a bit mask. Alignment is tested LEFT, then CENTER, with RIGHT as the
    // fallback, and only one option flag is shown, WORD_WRAP taking priority over TRUNC_STRING and
    // then SPAN_COLUMNS.
    justChoice.select( (just  & GridPanelInterface.JUST_LEFT) != 0 ? "LEFT" :
                       (just  & GridPanelInterface.JUST_CENTER)!= 0 ? "CENTER" : "RIGHT");

    if( (just & GridPanelInterface.WORD_WRAP) != 0 )
       justOptionsChoice.select("WORD_WRAP");
    else if( (just & GridPanelInterface.TRUNC_STRING) != 0 )
       justOptionsChoice.select("TRUNC_STRING");    
    else if( (just & GridPanelInterface.SPAN_COLUMNS) != 0 )
       justOptionsChoice.select("SPAN_COLUMNS");      
    else
      justOptionsChoice.select("");
      
    int cellType = attributes.getCellType();
    // A cell type outside the four known values leaves the type choice on its previous item.
    if( cellType == GridPanelInterface.TEXT )
      typeChoice.select("TEXT");
    else if( cellType == GridPanelInterface.EDIT_TEXT )
      typeChoice.select("EDITTEXT");  
    else if( cellType == GridPanelInterface.URL )
      typeChoice.select("URL");       
    else if( cellType == GridPanelInterface.MAIL )
      typeChoice.select("MAIL");           
    
    // Set the text color
    Color color = attributes.getTextColor();
    textColorCanvas.setColor(color);
    
    // The field is rewritten only when its text differs from this colour's r,g,b form.
    if( ! textColor.getText().equals(colorStr(color)) )
       textColor.setText(colorStr(color));
    
    // Falls back to the blank entry for an unnamed colour, so the choice never keeps an earlier
    // colour's name.
    textColorChoice.select(findColorName(color));
    
    // Set the back color
    color = attributes.getBackColor();
    backColorCanvas.setColor(color);

    if( ! backColor.getText().equals(colorStr(color)) )
       backColor.setText(colorStr(color)); 
    
    backColorChoice.select(findColorName(color));
  }
  
  
  
  /**
   * Each call returns a fresh clone, so the caller can keep or change it without affecting the
   * editor.
   */
  public Object getValue()
  {
    return(attributes.clone());
  }
  
  
  public boolean isPaintable()
  {
    return(true);
  }
  
  
  
  /**
   * Saves the caller's colour, font and clip before drawing, and restores all three at the end so
   * the host's Graphics is left as it was.
   */
  public void paintValue( Graphics graphics, Rectangle rect )
  {
    Color color   = graphics.getColor();         
    Font  font    = graphics.getFont();
    Shape clipper = graphics.getClip();
     
    graphics.setColor(attributes.getBackColor());
    
    graphics.fillRect( rect.x, rect.y, rect.width, rect.height );
    
    graphics.setColor(Color.black);    
    // Subtracting 1 keeps the outline inside rect, since drawRect covers one pixel more than the
    // width and height it is given.
    graphics.drawRect( rect.x, rect.y, rect.width - 1, rect.height - 1 );

    Rectangle rect2 = new Rectangle(rect);     
    
    // Shrinking by 2 on each side keeps the text clear of the border; a 100x20 rect gives a 96x16
    // area starting at x+2, y+2.
    rect2.grow(-2,-2);
    
    graphics.setClip(rect2.x,rect2.y,rect2.width,rect2.height);
    graphics.setColor(attributes.getTextColor());
    graphics.setFont(attributes.getFont());
    // The last argument is true only for URL and MAIL cell types.
    GridUtils.drawString(graphics,
                         "This is some text drawn using GridAttributes.",
                         rect2,
                         attributes.getJustification(),
                         attributes.getFontMetrics(),
                         attributes.getCellType() == GridPanelInterface.URL
                         || attributes.getCellType() == GridPanelInterface.MAIL);

    graphics.setColor(color);
    graphics.setFont(font);
    graphics.setClip(clipper);      
  }
  
  
  /**
   * Returns a Java source expression for the colour: a named constant such as java.awt.Color.red
   * when findColorName knows it, else a constructor call, for example new
   * java.awt.Color(10,20,30). Alpha is never written.
   */
  public String getColorStr( Color value )
  {
    String name = findColorName(value);
    String str;
    
    if( name.equals(" ") )
      str = "new java.awt.Color(" + value.getRed() + "," + value.getGreen() + ","
         + value.getBlue() + ")";
    else
      str = "java.awt.Color." + name;
         
    return(str);
  }
  
  
  /**
   * Builds a GridAttributes constructor call with a null component, in the same argument order as
   * setValue's default. Unlike the style choice, the font part keeps both bold and italic and
   * writes BOLD | ITALIC for such a font.
   */
  public String getJavaInitializationString()
  {
    Font font = attributes.getFont();
    String fontStr = "new java.awt.Font(\"" + attributes.getFont().getName() + "\", ";

    if( font.isBold())
      fontStr += font.isItalic() ?
                 "java.awt.Font.BOLD | java.awt.Font.ITALIC" :
                 "java.awt.Font.BOLD";
    else
      fontStr += font.isItalic() ?
                 "java.awt.Font.ITALIC" :
                 "java.awt.Font.PLAIN";
    
    fontStr += ", " + font.getSize() + ")";
    
    int  just    = attributes.getJustification();
    // Alignment and at most one option flag follow the same priority as setValue; a mask with
    // JUST_CENTER and WORD_WRAP becomes JUST_CENTER| ...WORD_WRAP.
    String justStr =  (just  & GridPanelInterface.JUST_LEFT) != 0 ?
                        "ZendaNo.Grid.GridPanelInterface.JUST_LEFT" :
                        (just  & GridPanelInterface.JUST_CENTER)!= 0 ?
                        "ZendaNo.Grid.GridPanelInterface.JUST_CENTER" : 
                        "ZendaNo.Grid.GridPanelInterface.JUST_RIGHT"; 
             
    if( (just & GridPanelInterface.WORD_WRAP) != 0 )
       justStr += "| ZendaNo.Grid.GridPanelInterface.WORD_WRAP";
    else if( (just & GridPanelInterface.TRUNC_STRING) != 0 )
       justStr += "| ZendaNo.Grid.GridPanelInterface.TRUNC_STRING";
    else if( (just & GridPanelInterface.SPAN_COLUMNS) != 0 )
       justStr += "| ZendaNo.Grid.GridPanelInterface.SPAN_COLUMNS";

       
    int cellType = attributes.getCellType();
    String cellTypeStr = null;
    
    if( cellType == GridPanelInterface.TEXT )
      cellTypeStr = "ZendaNo.Grid.GridPanelInterface.TEXT";
    else if( cellType == GridPanelInterface.EDIT_TEXT )
      cellTypeStr = "ZendaNo.Grid.GridPanelInterface.EDIT_TEXT";  
    else if( cellType == GridPanelInterface.URL )
      cellTypeStr = "ZendaNo.Grid.GridPanelInterface.URL";       
    else if( cellType == GridPanelInterface.MAIL )
      cellTypeStr = "ZendaNo.Grid.GridPanelInterface.MAIL";
       
    // An unknown cell type leaves cellTypeStr null, which is written as the text "null".
    return("new ZendaNo.Grid.GridAttributes(null, " + fontStr + ", "
           + getColorStr(attributes.getTextColor()) + ", "
           + getColorStr(attributes.getBackColor()) + ", "
           + justStr + ", " + cellTypeStr + ")");
  }
  
  
  /**
   * Returning null tells hosts the value has no text form, so they must use the custom editor.
   */
  public String getAsText()
  {
    return(null);
  }
  
  
  /**
   * Every text is rejected, consistent with getAsText returning null.
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    throw new IllegalArgumentException();
  }
  
  
  public String[] getTags()
  {
    return(null);
  }
  
  
  /**
   * The panel is its own custom editor, so the PropertyEditor calls and the visible controls act
   * on the same instance.
   */
  public java.awt.Component getCustomEditor()
  {
    return(this);
  }
  
  
  public boolean supportsCustomEditor()
  {
    return(true);
  }
  
  
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    support.addPropertyChangeListener(listener);
  }
  
  
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    support.removePropertyChangeListener(listener);
  }
  
    
  /**
   * Each branch rebuilds one attribute from the current state of all its related controls, not
   * only the changed one, then fires a change. For the font, the three choices are read together,
   * so changing the size keeps the chosen face and style. The size always parses because every
   * size entry is numeric.
   */
  public void itemStateChanged(ItemEvent event)
  {
    if(event.getSource() == fontChoice ||
       event.getSource() == styleChoice ||
       event.getSource() == sizeChoice )
    {
      attributes.setFont(new Font(fontChoice.getSelectedItem(),
                                  styleChoice.getSelectedItem().equals("PLAIN") ? 
                                  Font.PLAIN : 
                                  styleChoice.getSelectedItem().equals("BOLD") ?
                                  Font.BOLD : Font.ITALIC,
                                  Integer.valueOf(sizeChoice.getSelectedItem())
                                  .intValue()),getToolkit());
      
      support.firePropertyChange("",null,null);
    }    
    else if(event.getSource() == justChoice ||
       event.getSource() == justOptionsChoice)
    {
      // Alignment comes from justChoice, and at most one option bit is ORed in. The blank option
      // adds none; for example, CENTER with WORD_WRAP gives JUST_CENTER | WORD_WRAP.
      int just = 0;
      
      if( justChoice.getSelectedItem().equals("LEFT"))
        just = GridPanelInterface.JUST_LEFT;
      else if( justChoice.getSelectedItem().equals("CENTER"))
        just = GridPanelInterface.JUST_CENTER;
      else
        just = GridPanelInterface.JUST_RIGHT;

      if( justOptionsChoice.getSelectedItem().equals("TRUNC_STRING") )
         just = just | GridPanelInterface.TRUNC_STRING;
      else if( justOptionsChoice.getSelectedItem().equals("WORD_WRAP") )
         just = just | GridPanelInterface.WORD_WRAP ;
      else if( justOptionsChoice.getSelectedItem().equals("SPAN_COLUMNS") )
         just = just| GridPanelInterface.SPAN_COLUMNS;


      attributes.setJustification(just);      

      support.firePropertyChange("",null,null);
    }    
    else if(event.getSource() == typeChoice)
    {
      // Every typeChoice entry is matched below, so this 0 is always replaced.
      int cellType = 0;
      
      if( typeChoice.getSelectedItem().equals("TEXT"))
        cellType = GridPanelInterface.TEXT;
      else if( typeChoice.getSelectedItem().equals("EDITTEXT"))
        cellType = GridPanelInterface.EDIT_TEXT;  
      else if( typeChoice.getSelectedItem().equals("URL"))
        cellType = GridPanelInterface.URL;  
      else if( typeChoice.getSelectedItem().equals("MAIL"))
        cellType = GridPanelInterface.MAIL;  
      
      attributes.setCellType(cellType);
      
      support.firePropertyChange("",null,null); 
    }  
    else if(event.getSource() == textColorChoice)
    {
      // Index 0 is the blank entry, for which findColor would return null, so selecting it leaves
      // the colour unchanged.
      if( textColorChoice.getSelectedIndex() > 0 )
      {
        Color color = findColor(textColorChoice.getSelectedItem());
        
        // Nothing is updated or fired when the named colour equals the current one, so reselecting
        // the same name has no effect.
        if( ! color.equals(attributes.getTextColor()))
        {
          attributes.setTextColor(color);
          textColorCanvas.setColor(color);
          textColorCanvas.repaint();
          // If writing this text triggers textValueChanged, that method finds the colour already
          // stored and fires nothing more.
          textColor.setText(colorStr(color));
          support.firePropertyChange("",null,null);  
        }
      }
    }  
      else if(event.getSource() == backColorChoice)
      {
        if( backColorChoice.getSelectedIndex() > 0 )
        {
          Color color = findColor(backColorChoice.getSelectedItem());
        
          if( ! color.equals(attributes.getBackColor()))
          {
            attributes.setBackColor(color);
            backColorCanvas.setColor(color);
            backColorCanvas.repaint();
            backColor.setText(colorStr(color));            
            support.firePropertyChange("",null,null);  
          }
        }  
      }  
    }  
    
    
  /**
   * Formats red, green and blue separated by commas with no spaces, the form parseColor reads
   * back; for example, Color.orange gives 255,200,0.
   */
  private String colorStr( Color color )
  {
    return(color.getRed() + "," + color.getGreen() + "," + color.getBlue());
  }
  
  
  
  
  /**
   * Splits on the first two commas. Returns null when there are fewer than two commas, a part is
   * not a plain integer, or a component lies outside 0 to 255, since the Color constructor's
   * exception is caught. Spaces are not trimmed, so "1, 2, 3" gives null while "1,2,3" gives that
   * colour.
   */
  private Color parseColor( String str )
  {
    Color color = null;
    
    int i = str.indexOf(',');
    // When no comma exists, i is -1 and this search starts at 0, but the i >= 0 test still rejects
    // the string.
    int j = str.indexOf(',',i+1);    
        
    if( i >= 0 && j >= 0 )
    {
      try
      {
        int r = Integer.parseInt(str.substring(0,i));
        int g = Integer.parseInt(str.substring(i+1,j));
        int b = Integer.parseInt(str.substring(j+1));            
        color = new Color(r,g,b);
      }
      catch(Exception e)
      {
      }
    }    
    
    return(color);
  }
  
  
  
  /**
  * When the color is typed in we need to update the color of the cell.
  */  
  public void textValueChanged(TextEvent event)
  {
    // A typed colour is applied at each edit once the text parses; partial input such as "12,3"
    // gives null and leaves the attributes alone.
    if( event.getSource() == textColor )
    {
      Color color = parseColor(textColor.getText());
      
      if( color != null && !color.equals(attributes.getTextColor()) )
      {
        attributes.setTextColor(color);
        textColorCanvas.setColor(color);
        textColorCanvas.repaint();
        // Keeps the name choice in step, selecting the blank entry for an unnamed colour.
        textColorChoice.select(findColorName(color));
        support.firePropertyChange("",null,null);  
      }
    }
    else if( event.getSource() == backColor )
    {
      Color color = parseColor(backColor.getText());
      
      if( color != null && !color.equals(attributes.getBackColor()) )
      {
        attributes.setBackColor(color);
        backColorCanvas.setColor(color);
        backColorCanvas.repaint();
        backColorChoice.select(findColorName(color));
        support.firePropertyChange("",null,null);  
      }
    }
  }
  
  
 
   /**
   * Returns the top-level ancestor of the given
   * component, or the component itself if it has no parent.
   */
   private static Component getParent(Component comp)
   {
     Component compTmp  = comp; 
   
     while (compTmp.getParent()!=null)
     {
       compTmp = compTmp.getParent();
     }
   
     return compTmp;
   }
 
}
