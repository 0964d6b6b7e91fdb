package com.dortaza.DBuy.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortaza.DBuy.holder.BaseHolder;
import com.dortaza.DBuy.holder.MoreHolder;
import com.dortaza.DBuy.manager.ThreadManager;
import com.dortaza.DBuy.tools.UiUtils;

import java.util.List;

/**
 * Adapter over the loaded items with a MoreHolder footer as the last row. Showing the footer loads
 * the next page through onload() on the pool and appends it to the same list.
 */
public abstract class DefaultAdapter<Data> extends BaseAdapter {
    private static final int DEFAULT_ITEM = 0;
    private static final int MORE_ITEM = 1;
    private List<Data> datas;
    private MoreHolder moreHolder;
    private int moreState = MoreHolder.HAS_MORE;
    private boolean loading;

    public DefaultAdapter(List<Data> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // One row more than the items, for the footer, so an empty list still shows it and can
        // load.
        return datas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits at index datas.size(); with 5 items, positions 0 to 4 are items
        // and 5 is the footer.
        return position == datas.size() ? MORE_ITEM : DEFAULT_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == MORE_ITEM) {
            // One footer holder serves the whole adapter, and the load callback below updates that
            // same holder.
            if (moreHolder == null) {
                moreHolder = new MoreHolder(this);
            }
            moreHolder.setList(moreState);
            return moreHolder.getConvertView();
        }
        // The two view types keep recycled rows apart, so a convertView here is an item row that
        // carries its holder as tag.
        BaseHolder<Data> holder = convertView == null ? getHolder() : (BaseHolder<Data>) convertView.getTag();
        holder.setList(datas.get(position));
        return holder.getConvertView();
    }

    /**
     * Loads the next page unless one is loading or the last was empty. A failed page (null) shows
     * the footer's error row in place, so only its tap or the next showing of the footer retries.
     */
    public void loadMore() {
        if (loading || moreState == MoreHolder.HAS_NO_MORE) {
            return;
        }
        loading = true;
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. null means the page failed, and empty means no pages are
                // left.
                final List<Data> newDatas = onload();
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (newDatas == null) {
                            moreState = MoreHolder.LOAD_ERROR;
                        } else if (newDatas.isEmpty()) {
                            moreState = MoreHolder.HAS_NO_MORE;
                        } else {
                            moreState = MoreHolder.HAS_MORE;
                            // Appends to the list given to the constructor, so whoever holds that
                            // list sees the new items.
                            datas.addAll(newDatas);
                            notifyDataSetChanged();
                            // notifyDataSetChanged rebinds the footer with HAS_MORE, so setList is
                            // not called here.
                            return;
                        }
                        moreHolder.setList(moreState);
                    }
                });
            }
        });
    }

    protected abstract BaseHolder<Data> getHolder();

    protected abstract List<Data> onload();
}
