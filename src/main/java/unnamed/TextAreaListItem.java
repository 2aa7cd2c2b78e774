package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends BaseItem {


  public ListEntry textItem; //Main content



 public int paddingY = 9; //Left offset of the entry
 public int spacing = 4;
 public int padding = 3;



 public final void layout(ListEntry si) {
  this.textItem = si; //save sub item
  TextAreaListItem li = this; //shorthand


  int h = 0;

  if (li.textItem != null) {
   h = li.textItem.contentHeight;
  }
  li.height = h + li.padding + li.padding; //calculate height

  int x = this.paddingY;
  si.setRowHeight(height);
  si.setBounds(x, y + (height - si.height >> 1), width - x - spacing, height);
 }
 /**
  * Draws the item's primary text
  **/
 public final void drawText(Graphics g) {
  super.drawText(g);
  textItem.y = y + (height - textItem.height >> 1);
  textItem.draw(g);
 }

 public final void onEnter() { //Pointer pressed
  System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
  if (textItem != null) { //if null do nothing
   textItem.onEnter(); //delegate to text item
  }

 }


 public final void dispatchSoftKey() { //Pointer released
  System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
  if (textItem != null) {
   textItem.dispatchSoftKey(); //delegate to inner item (text item)
  }
 }
}
