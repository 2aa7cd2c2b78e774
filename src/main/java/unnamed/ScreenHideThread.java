/*
 * Reloads the second ranking list of a RankDoublePage in the background. It clears the old data,
 * fetches it again and replaces both lists with the rebuilt second list, then deactivates the
 * first list and focuses the new one before hiding the loading indicator.
 */
package unnamed;

final class ScreenHideThread extends Thread {
 
 private RankDoublePage owner;

 ScreenHideThread(RankDoublePage page) {
  owner = page;
 }

 public final void run() {
  owner.secondData = null;
  RankDoublePage.loadSecondData(owner);
  owner.components.removeElement(owner.firstList);
  owner.components.removeElement(owner.secondList);
  RankDoublePage.buildSecondList(owner);
  owner.addComponent(owner.secondList);
  if (owner.firstList != null) {
   owner.firstList.active = false;
  }
  owner.secondList.active = true;
  owner.secondList.onFocus();
  GameState.hideLoading();
 }
}
