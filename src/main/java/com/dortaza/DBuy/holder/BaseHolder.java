/*
 * Base for row holders. The constructor builds the view through initView() and tags it with the
 * holder, and setList() stores the data and then calls refreshView().
 */
package com.dortaza.DBuy.holder;

import android.view.View;

import com.lidroid.xutils.BitmapUtils;

public abstract class BaseHolder<Data> {
    private View convertView;
    private BitmapUtils bitmapUtils;

    private Data list;
    public BaseHolder()
    {
            convertView=initView();
            convertView.setTag(this);
    }
    public void setList(Data list)
    {
            this.list=list;
            refreshView(list);
    }
    public abstract void refreshView(Data list);
    public abstract View initView();

    public View getConvertView() {
        return convertView;
    }
}
