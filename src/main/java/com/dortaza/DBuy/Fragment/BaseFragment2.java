/*
 * Works like BaseFragment, stacking loading, error, empty and success views in one FrameLayout and
 * switching them by state, except that the background load receives the keyword field.
 * onCreateView builds the frame and the first three views once, then calls show(). show() shows
 * the loading view, sleeps one second in a ThreadManager pool task, and calls load(keyword). The
 * result is posted to the UI thread, where it becomes state and showPager() updates which view is
 * visible.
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

public abstract class BaseFragment2 extends Fragment {
	public static final int STATE_UNKOWN = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_EMPTY = 3;
	public static final int STATE_SUCCESS = 4;
	/**
	 * Created once per fragment instance and reused on later onCreateView calls.
	 */
	private FrameLayout frameLayout;
	private View loadingView;
	private View errorView;
	private View emptyView;
	private View successView;

	// 内部使用的枚举类；表示加载结果
	public enum LoadResult {
		/**
		 * Each value is the matching STATE_ constant, because state is set from getValue().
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
	/**
	 * Read inside the pooled task, so the value at the time the task runs, not at the time show()
	 * is called, is passed to load.
	 */
	protected String keyword;
	// 表示当前的状态
	public int state = STATE_UNKOWN;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The frame and its children are built only once, but show() runs on every view creation,
		// so each one reloads.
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
	 * Later children draw on top in a FrameLayout, so a success view added afterwards covers these
	 * three. showPager() here gives the starting visibility: loading for UNKOWN.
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
		return View.inflate(getActivity(), R.layout.emptypager,null);
	}

	/**
	 * Tapping btn_load reruns show(), which changes ERROR to LOADING and fetches again.
	 */
	private View createerrorView() {
		View view = View.inflate(getActivity(), R.layout.errorpager,null);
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
		return View.inflate(getActivity(), R.layout.loadingpager,null);
	}

	// 根据状态进行布局的显示或隐藏
	private void showPager() {
		// Loading is visible for UNKOWN or LOADING, and error and empty each for their own state;
		// views that are not chosen become INVISIBLE.
		if (loadingView!=null) {
			loadingView.setVisibility((state ==STATE_LOADING||state==STATE_UNKOWN) ?View.VISIBLE:View.INVISIBLE);
		}
		if (errorView!=null) {
			errorView.setVisibility((state == STATE_ERROR) ?View.VISIBLE:View.INVISIBLE);
		}
		if (emptyView!=null) {
			emptyView.setVisibility((state == STATE_EMPTY) ?View.VISIBLE:View.INVISIBLE);
		}
		// A new success view is requested and added on every SUCCESS pass, so it is built from the
		// latest load; any other state only hides the previous one.
		if (state ==STATE_SUCCESS) {
			successView = createsuccessView();
			if (successView!=null) {
				frameLayout.addView(successView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
			System.out.println("successView==null");
			successView.setVisibility(View.VISIBLE);
		} else {
			if (successView!=null) {
				successView.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Calls showPager() directly, so it must be called on the UI thread.
	 */
	public void show() {
		if (state ==STATE_ERROR||state==STATE_EMPTY||state==STATE_SUCCESS) {
			state =STATE_LOADING;
		}
		// Only load(keyword) and the sleep run in the pooled task; state is written inside
		// runOnUiThread.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// Delays each load by one second, keeping the loading view visible for at least
				// that long.
				SystemClock.sleep(1000);
				// keyword is set by the subclass's constructor.
				final LoadResult result = load(keyword);
				final FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//更新状态
							if (result!=null && getActivity() != null) {
								// Skipped when the result is null, which leaves the loading view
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
		// Shows the loading view at once, before the pooled task finishes.
		showPager();
	}
	//检查服务器返回的数据结果
	public LoadResult checkData(List list) {
		// A null list gives error, a list with no items gives empty, and anything else gives
		// success; for example, 2 items give success.
		if (list==null) {
			return LoadResult.error;
		}else {
			if (list.size()==0) {
				return LoadResult.empty;
			}
		}
		return LoadResult.success;
	}
		//加载服务器返回数据并进行处理。
	public abstract LoadResult load(String keyword);
	//创建成功的布局
	public abstract View createsuccessView();
	
}
