// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.widget;

/** Told by KJListView when the user pulls to refresh or asks for more rows. */
public interface KJRefreshListener {
	void onRefresh();

	void onLoadMore();
}
