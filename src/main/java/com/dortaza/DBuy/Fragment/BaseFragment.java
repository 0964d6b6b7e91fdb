/*
 * Shows one of four full-size views, for loading, error, empty or success, stacked in a single
 * FrameLayout and chosen by the int field state. onCreateView builds the frame and the first three
 * views once, then calls show(). show() marks the state as loading, shows the loading view at
 * once, and runs the subclass's load() in a ThreadManager pool task after a one-second pause. The
 * result is posted back to the UI thread and copied into state, and showPager() then sets
 * visibility, asking the subclass for its success view through createsuccessView().
 */
package com.dortaza.DBuy.Fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dortaza.DBuy.R;
import com.dortaza.DBuy.manager.ThreadManager;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	/**
	 * showPager treats UNKOWN like LOADING, so a fragment that has not loaded yet shows the
	 * loading view.
	 */
	public static final int STATE_UNKOWN = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_EMPTY = 3;
	public static final int STATE_SUCCESS = 4;
	/**
	 * Built once per fragment instance and kept when the view is recreated; it is the parent of
	 * every state view.
	 */
	private FrameLayout frameLayout;
	private View loadingView;
	private View errorView;
	private View emptyView;
	/**
	 * Stays null until state first reaches SUCCESS, because only then is the subclass asked to
	 * build it.
	 */
	private View successView;

	// 内部使用的枚举类；表示加载结果
	public enum LoadResult {
		/**
		 * Each value is the matching STATE_ constant, since show() copies getValue() straight into
		 * state.
		 */
		error(STATE_ERROR), empty(STATE_EMPTY), success(STATE_SUCCESS);
		int value;

		private LoadResult(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	// 表示当前的状态
	public int state = STATE_UNKOWN;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null check keeps the frame and its children across onCreateView calls, but show()
		// below runs every time, so each view creation reloads the data.
		if (frameLayout == null) {
			frameLayout = new FrameLayout(getActivity());
			// 初始化三个布局
			init();
		}
		// 从服务器加载数据
		show();
		return frameLayout;
	}

	/**
	 * In a FrameLayout, later children draw on top, so the success view added later in showPager
	 * sits above these three. The final showPager() sets the starting visibility, which for UNKOWN
	 * is the loading view.
	 */
	private void init() {
		loadingView = createloadingView();
		if (loadingView != null) {
			frameLayout.addView(loadingView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		errorView = createerrorView();
		if (errorView != null) {
			frameLayout.addView(errorView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		emptyView = createemptyView();
		if (emptyView != null) {
			frameLayout.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		showPager();

	}

	private View createemptyView() {
		return View.inflate(getActivity(), R.layout.emptypager, null);
	}

	/**
	 * The retry button calls show(), which sets an ERROR state back to LOADING and starts a new
	 * load.
	 */
	private View createerrorView() {
		View view = View.inflate(getActivity(), R.layout.errorpager, null);
		Button btn_load = (Button) view.findViewById(R.id.btn_load);
		btn_load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		});
		return view;
	}

	private View createloadingView() {
		return View.inflate(getActivity(), R.layout.loadingpager, null);
	}

	// 根据状态进行布局的显示或隐藏
	private void showPager() {
		if (loadingView != null) {
			loadingView
					.setVisibility((state == STATE_LOADING || state == STATE_UNKOWN) ? View.VISIBLE
							: View.INVISIBLE);
		}
		if (errorView != null) {
			errorView
					.setVisibility((state == STATE_ERROR) ? View.VISIBLE
							: View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView
					.setVisibility((state == STATE_EMPTY) ? View.VISIBLE
							: View.INVISIBLE);
		}
		// Each call made while state is SUCCESS asks the subclass for a new success view, so that
		// view reflects the most recently loaded data; in any other state the last success view is
		// only hidden.
		if (state == STATE_SUCCESS) {
			successView = createsuccessView();
			if (successView != null) {
				frameLayout.addView(successView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
			System.out.println("successView==null");
			successView.setVisibility(View.VISIBLE);
		} else {
			if (successView != null) {
				successView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Must run on the UI thread, since it calls showPager() directly. UNKOWN is left unchanged
	 * because showPager already treats it as loading.
	 */
	public void show() {
		if (state == STATE_ERROR || state == STATE_EMPTY
				|| state == STATE_SUCCESS) {
			state = STATE_LOADING;
		}
		// The pooled task calls only load(); state and the views are changed only inside
		// runOnUiThread.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {

			@Override
			public void run() {
				// Delays every load by one second, so the loading view stays up for at least that
				// long.
				SystemClock.sleep(1000);
				final LoadResult result = load();
				// The fragment may be detached by the time load() returns, or before the update
				// runs; then the result is dropped.
				final FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//更新状态
							if (result!=null && getActivity() != null) {
								// A null result leaves state unchanged, so the loading view stays
								// up until show() runs again.
								state = result.getValue();
								//更新布局
								showPager();
							}
						}
					});
					
				}
				
			}
		});
		// Runs before the task can finish, so the loading view appears straight away.
		showPager();
	}

	// 检查服务器返回的数据结果
	public LoadResult checkData(List list) {
		// A null list maps to error, an empty list to empty, and any other list to success; for
		// example, a list of 3 items gives success.
		if (list == null) {
			return LoadResult.error;
		} else {
			if (list.size() == 0) {
				return LoadResult.empty;
			}
		}
		return LoadResult.success;
	}

	// 加载服务器返回数据并进行处理。
	public abstract LoadResult load();

	// 创建成功的布局
	public abstract View createsuccessView();

}
