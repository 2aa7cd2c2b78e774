/*
 * A positioned text item that draws its string at (x, y), either in white or in its own color, and
 * tests pointer positions against its x, y, width, height box. Only the font constructor measures
 * that box; otherwise width and height keep whatever callers assign. dispatchSoftKey reads
 * GameCanvas2's last pointer position and notifies the inherited listener when that position falls
 * inside the box.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BaseItem extends Component {
	public int color;

	public String text;

	public int x;
	public int y;
	public int width;
	public int height;

	public Component2 target;
	public byte alignment;


	public BaseItem() {
		// 130817 marks "no color of its own", so paintWithColor keeps the current graphics color.
		this.color = 130817;
		this.alignment = 0;
		this.x = 5;
	}

	public BaseItem(final String text) {
		this.color = 130817;
		this.alignment = 0;
		this.text = text;
	}

	public BaseItem(final int color, final String text, final Font font) {
		this.color = 130817;
		this.alignment = 0;
		this.color = color;
		this.font = font;
		this.text = text;
		// Measuring from the font makes the hit box match the drawn text, so font must not be null
		// here.
		this.width = font.stringWidth(this.text);
		this.height = font.getHeight();
	}

	public void paint(final Graphics graphics) {
		this.drawTextWhite(graphics);
	}

	public void paintWithColor(final Graphics graphics) {
		if (this.color != 130817) {
			graphics.setColor(this.color);
		}
		this.drawText(graphics);
	}

	public void drawText(final Graphics graphics) {
		if (this.font != null) {
			graphics.setFont(this.font);
		}
		if (this.text != null) {
			graphics.drawString(this.text, this.x, this.y, 0);
		}
	}

	public final void drawTextWhite(final Graphics graphics) {
		graphics.setColor(16777215);
		this.drawText(graphics);
	}

	@Override
	public void applyFont(final Graphics graphics) {
		this.paintWithColor(graphics);
	}

	public void fillBox(final Graphics graphics, final int color) {
		graphics.setColor(color);
		graphics.fillRect(this.x, this.y, this.width, this.height);
	}

	public final boolean containsPoint(final int px, final int py) {
		return GameUtils.isInside(px, py, this.x, this.y, this.width, this.height);
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	public void dispatchSoftKey() {
		// The listener gets action 1 only when the pointer is inside the box, and nothing is sent
		// if no listener is set.
		if (GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, this.x, this.y, this.width, this.height)) {
			System.out.println("**********baseItem has pressed*********************");
			if (this.listener != null) {
				this.listener.onAction(this, 1);
			}
		}
	}

	public void onEnter() {
	}

	public final boolean isClosed() {
		return GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, this.x, this.y, this.width, this.height);
	}
}
