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
   h = li.textItem.preferredHeight;
  }
  li.height = h + li.padding + li.padding; //calculate height

  int x = this.paddingY;
  si.setHeight(height);
  si.setBounds(x, y + (height - si.textHeight >> 1), width - x - spacing, height);
 }
 /**
  * Draws the item's primary text
  **/
 public final void drawText(Graphics g) {
  super.drawText(g);
  textItem.y = y + (height - textItem.textHeight >> 1);
  textItem.paint(g);
 }

 public final void onEnter() { //Pointer pressed
  System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
  if (textItem != null) { //if null do nothing
   textItem.pointerPressed(); //delegate to text item
  }

 }


 public final void dispatchSoftKey() { //Pointer released
  System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
  if (textItem != null) {
   textItem.pointerReleased(); //delegate to inner item (text item)
  }
 }
}
