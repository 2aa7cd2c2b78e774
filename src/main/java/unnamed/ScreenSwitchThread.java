/*
 * Reloads the first ranking list in the background, the counterpart of the second-list reload. It
 * clears the static firstData, loads it again and swaps both lists for the rebuilt first list,
 * then deactivates the second list and focuses the first before hiding the loading indicator.
 */
package unnamed;

final class ScreenSwitchThread extends Thread {
	
	private RankDoublePage owner;
	
	ScreenSwitchThread(RankDoublePage page) {
		owner = page;
	}
	
	public final void run() {
 		RankDoublePage.firstData = null;
        RankDoublePage.loadFirstData();
        owner.components.removeElement(owner.secondList);
        owner.components.removeElement(owner.firstList);
        RankDoublePage.buildFirstList(owner);
        owner.addComponent(owner.firstList);
        // secondList may not have been built yet, hence the null check.
        if (owner.secondList != null) {
            owner.secondList.active = false;
        }
        owner.firstList.active = true;
        owner.firstList.onFocus();
        GameState.hideLoading();
	}
}
