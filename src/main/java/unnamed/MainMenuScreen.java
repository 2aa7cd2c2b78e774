/*
 * Builds an eight-button menu laid out three per row inside a centred panel and moves the
 * selection across that grid by key code. Confirming an enabled button sets the controller's next
 * screen and clears the overlay slot screens[1]. The labels, the buttons and the lazily made
 * background are static. The soft-key labels on screens[0] are set in the constructor and reset by
 * updateSoftKeys on each exit path.
 */
package unnamed;

import app.ui.GameCanvas2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BasePanel {
    private static String[] menuLabels = {"Рейтинг", "Рекорды", "Вызов",
            "Друзья", "Изменить", "Новости", "Начать", "Настройка"};
    private static Button[] menuItems;

    private Component2 menuList;

    private int panelX;

    private int panelY;

    private int panelWidth;

    private int panelHeight;

    private int titleHeight = 12;

    private int margin = 4;

    private int contentY = 0;

    private static Image background = null;

    public MainMenuScreen() {
        GameState.screens[0].softKeys = new String[]{"Назад", ""};
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setFrameStyle((byte) 5);
        this.areaX = this.frameX;
        this.areaY = this.frameY;
        this.areaWidth = frameWidth;
        this.areaHeight = frameHeight;
        this.contentY = this.panelY + this.titleHeight;
        this.panelHeight = 115;
        // The panel is five sixths of the frame width and centred; for example, frameWidth 240
        // gives panelWidth 200 and panelX = areaX + 20.
        this.panelWidth = frameWidth * 5 / 6;
        this.panelX = this.areaX + (frameWidth - this.panelWidth) / 2;
        this.panelY = this.areaY + (this.areaHeight - this.panelHeight) / 2;
        this.menuList = new Component2();
        this.menuList.confirmOnly = false;
        menuItems = new Button[8];
        Font font = GameCanvas2.width > 200 ? Layout.largeFont : Layout.smallFont;
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = new Button(menuLabels[i], font, font
                    .stringWidth(menuLabels[i]));
            menuItems[i].style = 2;
            menuItems[i].height = 21;
            // Disabled buttons can still be reached by the grid keys; onAction ignores them.
            menuItems[i].enabled = GameState.menuEnabled[i];
            menuList.addItem(menuItems[i]);
        }
        // Three buttons per row
        int columnWidth = (this.panelWidth - 2 * this.margin - 9 - 9 - 12 - 12) / 3;
        // Column width leaves out the margins, two 9-px edges and two 12-px gaps. With panelWidth
        // 200 it is (200-8-42)/3 = 50, so the columns sit at x 9, 71 and 133. Each index that
        // starts a new row (3 and 6) moves contentY down by 4 plus the previous button's height.
        for (int i = 0; i < menuItems.length; i++) {
            BaseItem button = menuItems[i];
            button.x = 9 + i % 3 * (columnWidth + 12);
            button.width = columnWidth;
            if (i % 3 == 0 && i > 0) {
                this.contentY += 4 + menuItems[i - 1].height;
            }
            button.y = this.contentY;
        }
        // Adds the last row's step, so contentY ends three 25-px steps below where it started;
        // that value becomes the list's height.
        this.contentY += 4 + menuItems[2].height;
        this.menuList.setBounds(this.panelX + this.margin, this.panelY + this.titleHeight,
                this.panelWidth - 2 * this.margin, this.contentY);
        this.menuList.contentHeight = this.contentY;
        // Index 4 is the middle button of the second row.
        this.menuList.select(4);
        addComponent(this.menuList);
    }

    public final void paintBackground(Graphics g) {
        // Made once, at the frame size of the first instance, and kept in a static field.
        if (background == null) {
            background = Geometry.createBackground(frameWidth, frameHeight);
        }
        g.setClip(this.frameX, this.frameY, frameWidth, frameHeight);
        g.drawImage(background, this.frameX, this.frameY, 20);
        g.setColor(12703200);
        g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        Geometry.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        g.setColor(0);
    }

    /**
     * The labels depend on whether the base screen in screens[0] is a GameScreen.
     */
    private static void updateSoftKeys() {
        BasePanel panel = GameState.screens[0];
        if (GameState.screens[0] instanceof GameScreen) {
            panel.softKeys = new String[]{"Меню", "В игру"};
            return;
        }
        panel.softKeys = new String[]{"Меню", "На"};
    }

    public final void handleKey() {
        super.handleKey();
        // Code 99 clears screens[1] and resets the soft keys without choosing a button.
        if (GameCanvas2.primaryAction == 99) {
            GameState.screens[1] = null;
            updateSoftKeys();
            return;
        }
        // Navigation over the grid 0-2 / 3-5 / 6-7: code 1 moves up a row, 2 left, 5 right and 6
        // down, each stopping at the grid edges; 8 passes the key to the list.
        switch (GameCanvas2.primaryAction) {
            case 1:
                if (this.menuList.selectedIndex >= 3) {
                    this.menuList.select(this.menuList.selectedIndex - 3);
                }
                return;
            case 2:
                if (this.menuList.selectedIndex != 0 && this.menuList.selectedIndex != 3 && this.menuList.selectedIndex != 6) {
                    this.menuList.select(this.menuList.selectedIndex - 1);
                }
                return;
            case 5:
                if (this.menuList.selectedIndex != 2 && this.menuList.selectedIndex != 5 && this.menuList.selectedIndex != 7) {
                    this.menuList.select(this.menuList.selectedIndex + 1);
                }
                return;
            case 6:
                // The last row has no slot under index 5, so down from 5 goes to 7, while 3 and 4
                // reach 6 and 7 by adding 3.
                if (this.menuList.selectedIndex == 5) {
                    this.menuList.select(7);
                    return;
                }
                if (this.menuList.selectedIndex < 6) {
                    this.menuList.select(this.menuList.selectedIndex + 3);
                }
                return;
            case 8:
                this.menuList.handleKey();
                return;
        }
    }

    public final void onAction(Object obj, int action) {
        // Only enabled buttons act. The case value is selectedIndex + 1, so the fourth button
        // (index 3) sets nextScreen 5 and the fifth (index 4) sets 0.
        if (obj == this.menuList && ((Button) this.menuList.getSelected()).enabled) {
            GameState.screens[1] = null;
            switch (this.menuList.selectedIndex + 1) {
                case 1:
                    GameState.controller.nextScreen = 1;
                    break;
                case 2:
                    GameState.controller.nextScreen = 2;
                    break;
                case 3:
                    GameState.controller.nextScreen = 3;
                    break;
                case 4:
                    GameState.controller.nextScreen = 5;
                    break;
                case 5:
                    GameState.controller.nextScreen = 0;
                    break;
                case 6:
                    GameState.controller.nextScreen = 6;
                    break;
                case 7:
                    GameState.controller.nextScreen = 7;
                    break;
                case 8:
                    GameState.controller.nextScreen = 8;
                    break;
            }
            updateSoftKeys();
        }
    }

    public final void draw(Graphics g) {
        super.draw(g);
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final void dispatchSoftKey() {
        super.dispatchSoftKey();
    }

    public final void handleTap() {
        // Hit box in the bottom-left corner, 25 px tall and as wide as the first soft-key label
        // set by updateSoftKeys plus 20.
        if (GameUtils.isInside(GameCanvas2.pointerX, GameCanvas2.pointerY, 0, GameCanvas2.height - 25,
                Layout.normalFont.stringWidth("Меню") + 20, 25)) {
            GameState.screens[1] = null;
            updateSoftKeys();
        }
    }
}
