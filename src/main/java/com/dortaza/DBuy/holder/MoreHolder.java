/*
 * Footer row for a paged list. Each fetch of its view asks the adapter for more data. refreshView
 * shows a loading panel, an error panel with a tappable retry text, or neither, depending on the
 * status code.
 */
package com.dortaza.DBuy.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.DBuy.Adapter.DefaultAdapter;
import com.dortaza.DBuy.R;
import com.dortaza.DBuy.tools.UiUtils;

public class MoreHolder extends BaseHolder<Integer> {
    /**
     * Codes passed to setList: 1 shows the error panel, 2 the loading panel, and 0 hides both.
     */
    public static final int LOAD_ERROR=1;
    public static final int HAS_NO_MORE=0;
    public static final int HAS_MORE=2;
    private RelativeLayout rl_more_loading, rl_more_error;
    private TextView tv_loading_error;

    private DefaultAdapter adapter;

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.load_more);
        rl_more_loading= (RelativeLayout) view.findViewById(R.id.rl_more_loading);
        rl_more_error= (RelativeLayout) view.findViewById(R.id.rl_more_error);
        tv_loading_error= (TextView) view.findViewById(R.id.tv_loading_error);
        return view;
    }

    /**
     * loadMore() runs on every fetch of the view, not just once.
     */
    @Override
    public View getConvertView() {
        loadMore();
        return super.getConvertView();
    }

    public MoreHolder(DefaultAdapter adapter) {
        this.adapter = adapter;
    }

    private void loadMore() {
        adapter.loadMore();
    }

    @Override
    public void refreshView(Integer list) {
        // The Integer is unboxed for these comparisons, so it must not be null.
        rl_more_error.setVisibility(list==LOAD_ERROR?View.VISIBLE:View.GONE);
        rl_more_loading.setVisibility(list==HAS_MORE?View.VISIBLE:View.GONE);

        // Retry asks the adapter again and swaps the error panel for the loading panel straight
        // away, before any result arrives.
        tv_loading_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.loadMore();
                rl_more_error.setVisibility(View.INVISIBLE);
                rl_more_loading.setVisibility(View.VISIBLE);
            }
        });

    }
}
