package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends BaseItem {


  public ListEntry textItem; //Main content



 public int leftOffset = 9; //Left offset of the entry
 public int spacing = 4;
 public int padding = 3;



 /**
  * Height is the content height plus padding above and below; content 20 gives 26. Because - binds
  * tighter than >>, the entry is centred as (height - si.height) / 2. Its width leaves leftOffset
  * and spacing free, so 240 gives 227.
  */
 public final void layout(ListEntry si) {
  this.textItem = si; //save sub item

  int h = 0;

  if (textItem != null) {
   h = textItem.contentHeight;
  }
  height = h + padding + padding; //calculate height

  int x = this.leftOffset;
  si.setRowHeight(height);
  si.setBounds(x, y + (height - si.height >> 1), width - x - spacing, height);
 }
 /**
  * Draws the item's primary text
  **/
 public final void drawText(Graphics g) {
  super.drawText(g);
  // Recomputed on every draw so the entry follows the item when its y changes after layout.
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
