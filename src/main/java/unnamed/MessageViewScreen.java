/*
 * Builds a single page for one message from the static message and source, which must be set
 * before the screen is created.
 */
package unnamed;

/**
 * One message in full: sender, time and the wrapped body.
 */
public final class MessageViewScreen extends BasePanel {
    public static MessageRecord message;
    // 0 own, 1 system
    public static int source;

    public MessageViewScreen() {
        title = "Сообщение";
        headerStyle = 2;
        ListEntry page = addPage(5, 2);
        // Source 1 shows a fixed system sender instead of message.sender.
        page.addLabel(source == 1 ? "Система" : message.sender, 0);
        page.addSubLabel(Geometry.formatTime(message.time), 0);
        // Each wrapped body line becomes its own label line.
        String[] lines = GameUtils.wrapText(message.body, page.font, areaWidth - 10);
        for (int i = 0; i < lines.length; i++) {
            page.addLabel(lines[i], 0);
        }
    }

    public final void onBack() {
        GameState.controller.nextScreen = 6;
    }
}
