/*
 * Contract for an object that is stepped with update and drawn onto a Graphics.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public interface Drawable
{
	void update();

	void draw(Graphics g);
}
