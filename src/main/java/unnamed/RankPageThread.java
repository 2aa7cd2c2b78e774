/*
 * Reloads a RankSinglePage off the UI thread: it fetches the current page of entries, swaps in a
 * rebuilt list, focuses it and hides the loading indicator.
 */
package unnamed;

final class RankPageThread extends Thread {

	private RankSinglePage rankPage;

	RankPageThread(RankSinglePage page) {
		rankPage = page;
	}

	public final void run() {
		RankSinglePage.runLoadEntries(rankPage);
		// Removed before runBuildList replaces the listView field; otherwise the old list would
		// stay among the components.
		rankPage.components.removeElement(rankPage.listView);
		RankSinglePage.runBuildList(rankPage);
		rankPage.addComponent(rankPage.listView);
		rankPage.listView.active = true;
		rankPage.listView.onFocus();
		GameState.hideLoading();
	}
}
