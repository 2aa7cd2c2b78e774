/*
 * Base screen that computes a frame rectangle from the canvas size, holds child components that
 * report actions back to it, and draws the background, the clipped children, the title and the
 * soft keys. GameState keeps a base screen in screens[0] and an overlay in screens[1]. Only the
 * base screen paints the shared backdrop and the soft-key bar, and only it reacts to the menu and
 * back actions in handleKey.
 */
package unnamed;

import app.ui.GameCanvas2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BasePanel extends Component implements EventListener {
	public Vector components;

	public int frameWidth;

	public int frameHeight;
	public int frameX;

	public int frameY;
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;

	public String title;

	public int headerStyle;

	/**
	 * Left and right soft-key labels: drawSoftKeys draws index 0 at the left edge and index 1 at
	 * the right.
	 */
	public String[] softKeys = {"Меню", "Назад"};

	/**
	 * Shared by all panels and built once, at the first base-screen draw, at the canvas size of
	 * that moment.
	 */
	private static Image background;

	public BasePanel() {
		this.components = new Vector();
		this.setFrameStyle((byte) 0);
	}

	/**
	 * Sets the frame for mode 0, 1, 4, 5 or 6. Any other mode keeps the old frame but still clears
	 * the title and recomputes the area. Example for mode 1 on a 240×320 canvas: width 480/3 =
	 * 160, height 320/3 = 106, x (240−160)>>1 = 40, y (320−106)>>1 = 107.
	 */
	public final void setFrameStyle(byte mode) {
		short screenWidth = GameCanvas2.width;
		short screenHeight = GameCanvas2.height;
		if (mode == 0) {
			frameY = 0;
			frameX = 0;
			frameWidth = screenWidth;
			frameHeight = screenHeight;
		} else if (mode == 1) {
			frameWidth = screenWidth > 220 ? (screenWidth << 1) / 3 : (screenWidth << 2) / 5;
			frameHeight = screenHeight > 300 ? screenHeight / 3 : screenHeight / 2;
			frameX = screenWidth - frameWidth >> 1;
			frameY = screenHeight - frameHeight >> 1;
		} else if (mode == 4) {
			frameWidth = (screenWidth << 3) / 9;
			frameHeight = screenHeight * 3 / 5;
			frameX = screenWidth - frameWidth >> 1;
			frameY = (screenHeight - frameHeight) / 3;
		} else if (mode == 5) {
			frameWidth = screenWidth;
			frameHeight = screenHeight - 50;
			frameX = 0;
			frameY = 25;
		} else if (mode == 6) {
			frameWidth = screenWidth;
			frameHeight = 150;
			frameX = screenWidth - frameWidth >> 1;
			frameY = (screenHeight - frameHeight) / 3;
		}
		// Cleared here, so a subclass must set title after choosing a frame style.
		title = null;
		// The content area is the frame less one pixel on each side, and less a further
		// Layout.margin band at top and bottom; draw centers the title in the top band.
		areaX = frameX + 1;
		areaWidth = frameWidth - 2;
		areaY = frameY + 1 + Layout.margin;
		areaHeight = frameHeight - 1 - 1 - Layout.margin - Layout.margin;
	}

	public void paintBackground(final Graphics graphics) {
	}

	@Override
	public void applyFont(final Graphics graphics) {
		this.paintBackground(graphics);
		graphics.setClip(frameX, frameY, frameWidth, frameHeight);
		for (int i = 0; i < components.size(); i++) {
			((Component) components.elementAt(i)).applyFont(graphics);
		}
	}

	/**
	 * True when the pointer lies inside the content area; GameState sends a release outside an
	 * overlay's area only to handleTap.
	 */
	public final boolean isClosed() {
		return GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, this.areaX, this.areaY, this.areaWidth, this.areaHeight);
	}

	public final void addComponent(Component c) {
		// Children report their actions to this panel's onAction through this listener.
		c.listener = this;
		components.addElement(c);
	}

	public final Component2 createTabs(String a, String b, int x, int y, int w, int h, int gap) {
		KeyNavList tabs = new KeyNavList();
		// Two equal tabs with a gap at the left, between them and at the right. For w 200 and gap
		// 10, each tab is 85 wide, placed at x 10 and x 105, and inset 2 pixels at top and bottom.
		int tabWidth = (w - 3 * gap) / 2;
		for (int i = 0; i < 2; i++) {
			Button tab = new Button(i == 0 ? a : b, Layout.normalFont, tabWidth);
			tab.x = gap + i * (tabWidth + gap);
			tab.y = 2;
			tab.height = h - 4;
			tabs.addItem(tab);
		}
		tabs.setBounds(x, y, w, h);
		addComponent(tabs);
		tabs.select(0);
		return tabs;
	}

	// a ListEntry of plain lines filling the area
	protected final ListEntry addPage(int padding, int spacing) {
		ListEntry page = new ListEntry();
		page.font = Layout.normalFont;
		page.leftPadding = padding;
		page.topPadding = padding;
		page.rowSpacing = spacing;
		page.setBounds(areaX, areaY, areaWidth, areaHeight);
		addComponent(page);
		return page;
	}

	public void handleKey() {
		// Only the base screen reacts; an overlay that keeps this method ignores keys.
		if (GameState.screens[0] != this) {
			return;
		}
		// Action 99 opens the main menu as an overlay, and 98 goes back.
		if (GameCanvas2.primaryAction == 99) {
			GameState.screens[1] = new MainMenuScreen();
		} else if (GameCanvas2.primaryAction == 98) {
			onBack();
		} else if (components.size() == 1 && components.elementAt(0) instanceof Component2) {
			// a screen of one list hands it the keys; screens of several parts route them themselves
			((Component2) components.elementAt(0)).handleKey();
		}
	}

	public void onAction(Object source, int action) {
		Geometry.log(title + " action " + action);
	}

	/**
	 * Makes GameState rebuild the previous screen on its next update.
	 */
	public void onBack() {
		GameState.restoreScreen();
	}

	public void onShow() {
		active = true;
	}

	public void onHide() {
		active = false;
	}

	public void onEnter() {
		for (int i = 0; i < components.size(); i++) {
			((Component) components.elementAt(i)).onEnter();
		}
	}

	// a tap on a soft-key label counts as that soft key
	public void handleTap() {
		if (KeyState.isLeftSoftPressed()) {
			// Both key fields are set, so a list reads the action whichever of the two it follows.
			GameCanvas2.primaryAction = GameCanvas2.secondaryAction = 99;
		} else if (KeyState.isRightSoftPressed()) {
			GameCanvas2.primaryAction = GameCanvas2.secondaryAction = 98;
		}
	}

	public void dispatchSoftKey() {
		handleTap();
		for (int i = 0; i < components.size(); i++) {
			((Component) components.elementAt(i)).dispatchSoftKey();
		}
	}

	public void paintComponents(Graphics g) {
		for (int i = 0; i < components.size(); i++) {
			Component c = (Component) components.elementAt(i);
			// A Panel2 child is marked selected exactly when its confirmOnly flag is set, just
			// before it paints.
			if (c instanceof Panel2) {
				((Panel2) c).selected = c.confirmOnly;
			}
			c.applyFont(g);
		}
	}

	public void draw(Graphics g) {
		int w = GameCanvas2.width;
		int h = GameCanvas2.height;
		g.setClip(0, 0, w, h);
		// Only the base screen paints the backdrop, the top band and the soft-key bar; an overlay
		// is drawn over them.
		boolean bottom = GameState.screens[0] == this;
		if (bottom) {
			if (background == null) {
				background = Geometry.createBackground(w, h);
			}
			g.drawImage(background, 0, 0, 20);
			g.setColor(3315412);
			g.fillRect(0, 0, w, Layout.margin);
		}
		g.setFont(font != null ? font : Layout.normalFont);
		paintBackground(g);
		g.setClip(frameX, frameY, frameWidth, frameHeight);
		paintComponents(g);
		// The full clip is restored, so the title and soft keys may fall outside the frame.
		g.setClip(0, 0, w, h);
		if (title != null) {
			g.setFont(Layout.largeFont);
			g.setColor(16777215);
			// Centered horizontally (anchor 17) in the margin band at the top of the frame.
			g.drawString(title, frameX + frameWidth / 2, frameY + (Layout.margin - Layout.largeFont.getHeight()) / 2, 17);
		}
		if (bottom) {
			drawSoftKeys(g);
		}
	}

	protected final void drawSoftKeys(Graphics g) {
		int h = GameCanvas2.height;
		g.setClip(0, 0, GameCanvas2.width, h);
		g.setColor(2236962);
		g.fillRect(0, h - Layout.margin, GameCanvas2.width, Layout.margin);
		g.setColor(16777215);
		g.setFont(Layout.normalFont);
		// Labels sit vertically centered in a bottom bar one margin tall, 5 pixels in from each
		// edge, anchored left and right.
		int y = h - Layout.margin + (Layout.margin - Layout.normalFont.getHeight()) / 2;
		g.drawString(softKeys[0], 5, y, 20);
		g.drawString(softKeys[1], GameCanvas2.width - 5, y, 24);
	}
}
