/*
 * Shows two text fields and a send button in a wrapping form. Selecting a field swaps the display
 * to a TextBox, and the typed string is copied back on OK. Captions are added to the panel itself,
 * while the boxes and the button live in form. For that reason, box positions are relative to
 * form, and caption positions add form.x and form.y. Choosing send shows the loading popup and
 * starts SubmitNameThread with this screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The friend request form: a player's name and a message, each typed in a TextBox.
 */
public final class NameRequest extends BasePanel implements CommandListener {
    public Button name;
    public Button message;
    private Button send;
    private Component2 form;
    private Button editing;
    private Displayable canvas;
    private Command ok = new Command("OK", Command.OK, 0);
    private Command back = new Command("Назад", Command.BACK, 0);

    public NameRequest() {
        title = "Добавить в друзья";
        headerStyle = 2;
        form = new Component2();
        form.wrap = true;
        form.setBounds(areaX, areaY + 5, areaWidth, areaHeight);
        name = field("Имя игрока:");
        message = field("Сообщение:");
        send = new Button("Отправить", Layout.buttonFont);
        send.x = (areaWidth - send.width) / 2;
        // Goes below both fields because each call to field has already grown form.contentHeight.
        send.y = form.contentHeight + 10;
        form.addItem(send);
        addComponent(form);
        // The name box is selected first.
        form.select(0);
    }

    // a caption on the panel and its text box in the form
    private Button field(String label) {
        BaseItem caption = new BaseItem(0, label, Layout.normalFont);
        caption.x = form.x + 10;
        // form.contentHeight serves as the next free y, both for this absolute caption and for the
        // box placed relative to form.
        caption.y = form.y + form.contentHeight;
        addComponent(caption);
        Button box = new Button("", Layout.normalFont, form.width - 20);
        box.x = 10;
        box.y = form.contentHeight + caption.height + 2;
        // Leaves 8 pixels before the next caption.
        form.contentHeight = box.y + box.height + 8;
        form.addItem(box);
        return box;
    }

    public final void handleKey() {
        super.handleKey();
        form.handleKey();
    }

    public final void onAction(Object source, int action) {
        super.onAction(source, action);
        BaseItem item = form.getSelected();
        if (item == send) {
            GameState.showLoading();
            new SubmitNameThread(this).start();
        } else if (item == name || item == message) {
            editing = (Button) item;
            Display display = Display.getDisplay(GameState.midlet);
            // Kept so commandAction can return to the same screen afterwards.
            canvas = display.getCurrent();
            // Limited to 64 characters and prefilled with the box's current text.
            TextBox box = new TextBox(item == name ? "Имя игрока" : "Сообщение", editing.text, 64, TextField.ANY);
            box.addCommand(ok);
            box.addCommand(back);
            box.setCommandListener(this);
            display.setCurrent(box);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == ok) {
            // Back leaves the text unchanged; both commands then restore the saved canvas.
            editing.text = ((TextBox) d).getString();
        }
        Display.getDisplay(GameState.midlet).setCurrent(canvas);
    }

    public final void onBack() {
        GameState.controller.nextScreen = 5;
    }
}
