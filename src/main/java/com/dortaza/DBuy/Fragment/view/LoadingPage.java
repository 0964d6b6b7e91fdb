/*
 * Stacks a loading, an error and an empty view, plus a success view built on first success, and
 * shows the one that matches the state field. The constructors build the first three and show the
 * loading view. show() calls the subclass's load() on a pool thread and posts the returned
 * LoadResult2 to the UI thread. There it becomes the new state and showPage() re-applies
 * visibility. The retry button on the error view calls show() again.
 */
package com.dortaza.DBuy.Fragment.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dortaza.DBuy.R;
import com.dortaza.DBuy.manager.ThreadManager;
import com.dortaza.DBuy.tools.UiUtils;

public  abstract class LoadingPage extends FrameLayout {
    /**
     * UNKOWN and LOADING both show the loading view; the last three codes are the values
     * LoadResult2 carries.
     */
    public static final int STATE_UNKOWN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_SUCCESS = 4;
    /**
     * Any value outside 0 to 4 leaves every child hidden.
     */
    public int state = STATE_UNKOWN;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;
public LoadingPage(Context context) {
        super(context);
        init();
        }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        }


    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        }
/**
 * Views are added in the order loading, error, empty, so the success view added later sits on top
 * of them.
 */
private void init() {
        loadingView = createloadingView();
        if (loadingView != null) {
        addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        errorView = createerrorView();
        if (errorView != null) {
        addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        emptyView = createEmptyView();
        if (emptyView != null) {
        addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        showPage();
        }
private void showPage() {
        //loadingView是gone还是show
        if (loadingView != null) {
        // INVISIBLE rather than GONE keeps hidden views measured and laid out.
        loadingView.setVisibility((state == STATE_UNKOWN || state == STATE_LOADING) ? View.VISIBLE : View.INVISIBLE);
        }
        //errorView是gone还是show
        if (errorView != null) {
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if (emptyView != null) {
        emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
        }
        if (state == STATE_SUCCESS) {
        // createsuccessView() is never reached from the constructors, because state is still
        // UNKOWN when init() runs. It is only called while successView is still null.
        if (successView == null) {
        successView = createsuccessView();
        addView(successView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        successView.setVisibility(View.VISIBLE);
        } else {
        if (successView != null) {
        successView.setVisibility(View.INVISIBLE);
        }
        }
        }
public abstract View createsuccessView();

    private View createEmptyView() {
        return View.inflate(UiUtils.getContext(), R.layout.emptypager, null);
        }

private View createerrorView() {
        View view = View.inflate(UiUtils.getContext(), R.layout.errorpager, null);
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
        return View.inflate(UiUtils.getContext(), R.layout.loadingpager, null);
        }

    /**
     * 真正请求服务器的代码
     */
    protected abstract LoadResult2 load();
/**
 * Touches views through showPage(), so it runs on the UI thread.
 */
public void show() {
        //状态修改了-->显示该状态对应的页面

        //process: error empty  修改状态 变成 loading
        if (state == STATE_ERROR || state == STATE_EMPTY) {
        state = STATE_LOADING;
        }

        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {

                // Every load therefore takes at least 500 ms.
                SystemClock.sleep(500);
                final LoadResult2 result=load();
                //主线程中
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result keeps the current state, for example the loading view
                        // after a retry from ERROR.
                        if (result != null)
                        {
                            state = result.getValue();
                            //刷新一下
                            showPage();
                        }

                    }
                });

            }
        });
        showPage();
        }

    /**
     * Maps each load() outcome to a state code: error to 2, empty to 3, success to 4.
     */
    public enum LoadResult2 {
        error(STATE_ERROR), empty(STATE_EMPTY), success(STATE_SUCCESS);
        int value;

        LoadResult2(int value)
        {
            this.value=value;
        }
        public int getValue()
        {
            return value;
        }
    }

}
