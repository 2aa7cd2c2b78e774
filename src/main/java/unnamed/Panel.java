package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Panel extends Component {
	public Vector children;

	public int width;

	public int height;
	public int clipX;

	public int clipY;
	public int innerX;
	public int innerY;
	public int innerWidth;
	public int innerHeight;

	private String title;

	public Panel() {
		this.children = new Vector();
		this.layout((byte) 0);
	}

	public final void layout(byte mode) {
		short screenWidth = Screen.instance.width;
		short screenHeight = Screen.instance.height;
		short w = screenWidth;
		byte modeCopy = mode;
		Panel panel = this;
		if (modeCopy == 0) {
			panel.clipY = 0;
			panel.clipX = 0;
			panel.width = w;
			panel.height = screenHeight;
		} else if (modeCopy == 1) {
			panel.width = w > 220 ? (w << 1) / 3 : (w << 2) / 5;
			panel.height = screenHeight > 300 ? screenHeight / 3 : screenHeight / 2;
			panel.clipX = w - panel.width >> 1;
			panel.clipY = screenHeight - panel.height >> 1;
		} else if (modeCopy == 4) {
			panel.width = (w << 3) / 9;
			panel.height = screenHeight * 3 / 5;
			panel.clipX = w - panel.width >> 1;
			panel.clipY = (screenHeight - panel.height) / 3;
		} else if (modeCopy == 5) {
			panel.width = w;
			panel.height = screenHeight - 50;
			panel.clipX = 0;
			panel.clipY = 25;
		} else if (modeCopy == 6) {
			panel.width = w;
			panel.height = 150;
			panel.clipX = w - panel.width >> 1;
			panel.clipY = (screenHeight - panel.height) / 3;
		}
		Panel panel2 = panel;
		panel.title = null;
		panel2.innerX = panel2.clipX + 1;
		panel2.innerWidth = panel2.width - 2;
		panel2.innerY = panel2.clipY + 1 + Layout.margin;
		panel2.innerHeight = panel2.height - 1 - 1 - Layout.margin - Layout.margin;
	}

	public void paintBackground(final Graphics graphics) {
	}

	@Override
	public void applyFont(final Graphics graphics) {
		this.paintBackground(graphics);
		final Graphics clipGraphics = graphics;
		Panel panel = this;
		clipGraphics.setClip(panel.clipX, panel.clipY, panel.width, panel.height);
		for (int i = 0; i < panel.children.size(); i++) {
			((Component) panel.children.elementAt(i)).applyFont(clipGraphics);
		}
	}

	public final boolean isClosed() {
		return Geometry.isInside(Screen.instance.pointerX, Screen.instance.pointerY, this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	}
}
