/*
 * Reloads the own-message page on its own thread, swaps the rebuilt ownList into the screen, gives
 * it focus and hides the loading indicator; clearing messages first makes removeMessage a no-op in
 * the meantime.
 */
package unnamed;

final class RefreshThread
        extends Thread {
    private NewsScreen screen;

    RefreshThread(NewsScreen self) {
        this.screen = self;
    }

    public final void run() {
        NewsScreen.messages = null;
        NewsScreen.reloadMessages();
        this.screen.components.removeElement(this.screen.ownList);
        this.screen.components.removeElement(this.screen.sysList);
        this.screen.buildOwnList();
        this.screen.addComponent(this.screen.ownList);
        if (this.screen.sysList != null) {
            this.screen.sysList.active = false;
        }
        this.screen.ownList.active = true;
        this.screen.ownList.onFocus();
        GameState.hideLoading();
    }
}
