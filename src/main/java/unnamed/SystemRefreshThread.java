/*
 * Reloads a NewsScreen in the background. It fetches the page data, removes both lists, then
 * rebuilds and adds back only the system list. It gives that list focus and finally hides the
 * loading popup.
 */
package unnamed;

final class SystemRefreshThread extends Thread {
    private NewsScreen screen;

    SystemRefreshThread(NewsScreen self) {
        this.screen = self;
    }

    public final void run() {
        NewsScreen.loadPageData(this.screen);
        this.screen.components.removeElement(this.screen.ownList);
        this.screen.components.removeElement(this.screen.sysList);
        NewsScreen.buildSysListFor(this.screen);
        this.screen.addComponent(this.screen.sysList);
        this.screen.ownList.active = false;
        this.screen.sysList.active = true;
        this.screen.sysList.onFocus();
        GameState.hideLoading();
    }
}
