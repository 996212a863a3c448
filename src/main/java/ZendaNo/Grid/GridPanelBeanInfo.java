/*
 * Describes GridPanel to JavaBeans builder tools. It gives the bean a display name, lists its
 * properties with readable names, hides three inherited AWT properties, attaches custom editors to
 * several properties, supplies icons, and names the default property. Introspection picks up this
 * class by its Bean-plus-BeanInfo name in the bean's package. Each PropertyDescriptor finds
 * GridPanel's accessors from the property name, and a missing accessor turns into an Error.
 */
package ZendaNo.Grid;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean metadata for GridPanel in visual builders.
 */
public class GridPanelBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor and the bean descriptor are built against this one class.
   */
  private static final Class beanClass = GridPanel.class;

  public BeanDescriptor getBeanDescriptor() {
    // Builders show this name in their palettes instead of the class name.
    BeanDescriptor bd = new BeanDescriptor(beanClass);
    bd.setDisplayName("Sample Grid Panel");
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // PropertyDescriptor(name, class) looks for isX or getX and setX on GridPanel, and throws
    // IntrospectionException when they are missing.
    try {
      // Hidden properties are left out of builder property sheets but remain settable in code.
      PropertyDescriptor background = new PropertyDescriptor("background", beanClass);
      background.setHidden(true);
      PropertyDescriptor foreground = new PropertyDescriptor("foreground", beanClass);
      foreground.setHidden(true);
      PropertyDescriptor font = new PropertyDescriptor("font", beanClass);
      font.setHidden(true);
      PropertyDescriptor enabled = new PropertyDescriptor("enabled", beanClass);
      enabled.setDisplayName("Enabled");
      // The string "numRows" maps to getNumRows and setNumRows, and setDisplayName changes only
      // the label.
      PropertyDescriptor numRows = new PropertyDescriptor("numRows", beanClass);
      numRows.setDisplayName("Number of Rows");
      PropertyDescriptor numCols = new PropertyDescriptor("numCols", beanClass);
      numCols.setDisplayName("Number of Columns");
      PropertyDescriptor demoText = new PropertyDescriptor("demoText", beanClass);
      demoText.setDisplayName("Draw Demo Text");
      PropertyDescriptor rowLines = new PropertyDescriptor("rowLines", beanClass);
      rowLines.setDisplayName("Draw Row Lines");
      PropertyDescriptor colLines = new PropertyDescriptor("colLines", beanClass);
      colLines.setDisplayName("Draw Column Lines");
      PropertyDescriptor lineColor = new PropertyDescriptor("lineColor", beanClass);
      lineColor.setDisplayName("Row/Col Line Color");
      PropertyDescriptor highlightColor = new PropertyDescriptor("highlightColor", beanClass);
      highlightColor.setDisplayName("Highlight Color");
      PropertyDescriptor highlightTextColor = new PropertyDescriptor("highlightTextColor", beanClass);
      highlightTextColor.setDisplayName("Highlight Text Color");
      PropertyDescriptor rowNumbers = new PropertyDescriptor("rowNumbers", beanClass);
      rowNumbers.setDisplayName("Draw Row Numbers");
      PropertyDescriptor rowHeaderWidth = new PropertyDescriptor("rowHeaderWidth", beanClass);
      rowHeaderWidth.setDisplayName("Row Header Width");
      PropertyDescriptor colHeaderHeight = new PropertyDescriptor("colHeaderHeight", beanClass);
      colHeaderHeight.setDisplayName("Column Header Height");
      PropertyDescriptor rowHeight = new PropertyDescriptor("rowHeight", beanClass);
      rowHeight.setDisplayName("Row Height");
      PropertyDescriptor hScrollAmount = new PropertyDescriptor("hScrollAmount", beanClass);
      hScrollAmount.setDisplayName("Horiz. Scroll Amount");
      PropertyDescriptor vScrollAmount = new PropertyDescriptor("vScrollAmount", beanClass);
      vScrollAmount.setDisplayName("Vert. Scroll Amount");
      PropertyDescriptor resizeColumns = new PropertyDescriptor("resizeColumns", beanClass);
      resizeColumns.setDisplayName("Resizable Columns");
      PropertyDescriptor resizeRows = new PropertyDescriptor("resizeRows", beanClass);
      resizeRows.setDisplayName("Resizable Rows");
      PropertyDescriptor resizeRowHeaders = new PropertyDescriptor("resizeRowHeaders", beanClass);
      resizeRowHeaders.setDisplayName("Resizable Row Headers");
      PropertyDescriptor resizeColHeaders = new PropertyDescriptor("resizeColHeaders", beanClass);
      resizeColHeaders.setDisplayName("Resizable Column Headers");
      PropertyDescriptor resizeMultiple = new PropertyDescriptor("resizeMultiple", beanClass);
      resizeMultiple.setDisplayName("Resize Multiple");
      PropertyDescriptor autoResizeRows = new PropertyDescriptor("autoResizeRows", beanClass);
      autoResizeRows.setDisplayName("Auto Resize Rows");
      PropertyDescriptor autoResizeColumns = new PropertyDescriptor("autoResizeColumns", beanClass);
      autoResizeColumns.setDisplayName("Auto Resize Columns");
      PropertyDescriptor colResizeMode = new PropertyDescriptor("colResizeMode", beanClass);
      colResizeMode.setDisplayName("Column Resize Mode");
      // Builders open this editor class for the property instead of the default editor for its
      // type.
      colResizeMode.setPropertyEditorClass(GridColResizeModeEditor.class);
      PropertyDescriptor threeDBorder = new PropertyDescriptor("threeDBorder", beanClass);
      threeDBorder.setDisplayName("Draw ThreeD Border");
      PropertyDescriptor cellSelection = new PropertyDescriptor("cellSelection", beanClass);
      cellSelection.setDisplayName("Enable Cell Selection");
      PropertyDescriptor rowSelection = new PropertyDescriptor("rowSelection", beanClass);
      rowSelection.setDisplayName("Enable Row Selection");
      PropertyDescriptor colSelection = new PropertyDescriptor("colSelection", beanClass);
      colSelection.setDisplayName("Enable Column Selection");
      PropertyDescriptor multipleSelection = new PropertyDescriptor("multipleSelection", beanClass);
      multipleSelection.setDisplayName("Enable Multiple Selections");
      PropertyDescriptor dragSelect = new PropertyDescriptor("dragSelect", beanClass);
      dragSelect.setDisplayName("Enable Drag Selection");
      PropertyDescriptor vScrollbarDisplayPolicy = new PropertyDescriptor("vScrollbarDisplayPolicy", beanClass);
      vScrollbarDisplayPolicy.setDisplayName("Vert. Scrollbar Display");
      vScrollbarDisplayPolicy.setPropertyEditorClass(GridSBarPolicyEditor.class);
      PropertyDescriptor hScrollbarDisplayPolicy = new PropertyDescriptor("hScrollbarDisplayPolicy", beanClass);
      hScrollbarDisplayPolicy.setDisplayName("Horiz. Scrollbar Display");
      hScrollbarDisplayPolicy.setPropertyEditorClass(GridSBarPolicyEditor.class);
      PropertyDescriptor gridAttributes = new PropertyDescriptor("gridAttributes", beanClass);
      gridAttributes.setDisplayName("Grid Attributes");
      gridAttributes.setPropertyEditorClass(GridAttributesEditor.class);
      PropertyDescriptor headerAttributes = new PropertyDescriptor("headerAttributes", beanClass);
      headerAttributes.setDisplayName("Header Attributes");
      // The property string, not the variable name, decides the accessors, so this descriptor
      // binds to getColHeaders and setColHeaders.
      PropertyDescriptor columnHeaders = new PropertyDescriptor("colHeaders", beanClass);
      columnHeaders.setDisplayName("Column Header Labels");
      PropertyDescriptor columnWidths = new PropertyDescriptor("colWidths", beanClass);
      columnWidths.setDisplayName("Column Widths");
      // Binds to the accessors for "sortEnable" (setSortEnable with isSortEnable or
      // getSortEnable), even though the variable is named sortEnabled.
      PropertyDescriptor sortEnabled = new PropertyDescriptor("sortEnable", beanClass);
      sortEnabled.setDisplayName("Sort Columns");
      PropertyDescriptor sortAttributes = new PropertyDescriptor("sortAttributes", beanClass);
      sortAttributes.setDisplayName("Sort Attributes");
      PropertyDescriptor sortRowHeaders = new PropertyDescriptor("sortRowHeaders", beanClass);
      sortRowHeaders.setDisplayName("Sort RowHeaders");
      PropertyDescriptor singleClickEditing = new PropertyDescriptor("singleClickEditing", beanClass);
      singleClickEditing.setDisplayName("Single Click Editing");
      PropertyDescriptor minColWidths = new PropertyDescriptor("minColWidths", beanClass);
      minColWidths.setDisplayName("Minimum Column Widths");

      // This array holds 43 descriptors, and their order sets the indices builders use. background
      // is 0, foreground 1, font 2, enabled 3 and numRows 4, which getDefaultPropertyIndex depends
      // on. rowNumbers comes before highlightColor here even though it is created later.
      PropertyDescriptor[] descriptors = { background, foreground, font, 

          enabled, 

          numRows, numCols, 

          demoText, 

          rowLines, colLines, 

          lineColor, 

          rowNumbers, 

          highlightColor, 

          highlightTextColor, 

          rowHeaderWidth, 

          colHeaderHeight, 

          rowHeight, 

          hScrollAmount, 

          vScrollAmount, 

          resizeColumns, resizeRows, resizeRowHeaders, resizeColHeaders, resizeMultiple, autoResizeRows, autoResizeColumns, colResizeMode, 

          threeDBorder, 

          cellSelection, rowSelection, colSelection, multipleSelection, dragSelect, 

          vScrollbarDisplayPolicy, hScrollbarDisplayPolicy, 

          gridAttributes, headerAttributes, 

          columnHeaders, columnWidths, 

          sortEnabled, sortAttributes, sortRowHeaders, 

          singleClickEditing, minColWidths };

      return descriptors;
    } catch (IntrospectionException e) {
      // A single bad property name aborts the whole list with an Error that keeps only the
      // exception's message text.
      throw new Error(e.toString());
    } 
  }

  /**
   * loadImage looks the files up relative to this class.
   */
  public Image getIcon(int iconType) {
    // Each of the four BeanInfo icon kinds maps to its own GIF, and any other iconType returns
    // null, meaning no icon.
    if (iconType == ICON_COLOR_16x16)
      return loadImage("GridPanelIconColor16.gif"); 
    if (iconType == ICON_COLOR_32x32)
      return loadImage("GridPanelIconColor32.gif"); 
    if (iconType == ICON_MONO_16x16)
      return loadImage("GridPanelIconMono16.gif"); 
    if (iconType == ICON_MONO_32x32)
      return loadImage("GridPanelIconMono32.gif"); 
    return null;
  }

  /**
   * Index 4 selects numRows in the descriptor array, so adding or removing entries before it
   * changes the default property.
   */
  public int getDefaultPropertyIndex() {
    return 4;
  }
}
