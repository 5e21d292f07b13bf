// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one refresh header row at position 0 (pull it down and let go to refresh) and a
 * load-more footer row (click it, or scroll to the end, to load more).
 */
public class KJListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private final TextView headerText;
	private final LinearLayout footerView;
	private final TextView footerText;
	private final int refreshHeight;

	private KJRefreshListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private int headerState = STATE_NORMAL;
	private boolean loading;
	private float lastY = -1;
	private float pulled;
	private String normalText = "下拉刷新";
	private String readyText = "松开刷新";
	private String refreshingText = "正在刷新...";

	public KJListView(Context context) {
		this(context, null);
	}

	public KJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);

		LinearLayout headerView = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerView.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("点击加载更多");
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
		showHeader(STATE_NORMAL, 0);
	}

	public void setOnRefreshListener(KJRefreshListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			showHeader(STATE_NORMAL, 0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loading = false;
		footerText.setVisibility(enable ? VISIBLE : GONE);
		footerText.setText("点击加载更多");
	}

	public void setNormalText(String text) {
		normalText = text;
		showHeader(headerState, headerText.getLayoutParams().height);
	}

	public void setReady(String text) {
		readyText = text;
		showHeader(headerState, headerText.getLayoutParams().height);
	}

	public void setRefreshingText(String text) {
		refreshingText = text;
		showHeader(headerState, headerText.getLayoutParams().height);
	}

	/** Ends both the pull refresh and the load more. */
	public void stopRefreshData() {
		stopPullRefresh();
		stopLoadMore();
	}

	public void stopPullRefresh() {
		showHeader(STATE_NORMAL, 0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("点击加载更多");
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (view == footerView) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY < 0 ? 0 : ev.getY() - lastY;
			lastY = ev.getY();
			if (pullRefreshEnable && headerState != STATE_REFRESHING
					&& getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
				pulled = Math.max(0, pulled + dy / 2);
				showHeader(pulled > refreshHeight ? STATE_READY : STATE_NORMAL, (int) pulled);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (headerState == STATE_READY) {
				showHeader(STATE_REFRESHING, refreshHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (headerState != STATE_REFRESHING) {
				showHeader(STATE_NORMAL, 0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		listener.onLoadMore();
	}

	private void showHeader(int state, int height) {
		headerState = state;
		headerText.setText(state == STATE_READY ? readyText
				: state == STATE_REFRESHING ? refreshingText : normalText);
		headerText.getLayoutParams().height = height;
		headerText.requestLayout();
	}
}
