/*
 * Shows one deal by the id given as extra "id": onCreate hands protocol.load(id) to the shared
 * pool so it runs off the UI thread, and showDetail fills the layout from the first DetailInfo of
 * the list it receives and wires the buy button to MyWeb.
 */
package com.dortaza.DBuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.DBuy.domain.DetailInfo;
import com.dortaza.DBuy.manager.ThreadManager;
import com.dortaza.DBuy.protocol.Detailprotocol;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * One item's detail, loaded by id through Detailprotocol, with a buy button that opens MyWeb.
 */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // A missing extra gives null here, and that null is passed to load as is.
        final String id = getIntent().getStringExtra("id");
        // Built on the UI thread, so its handler answers here.
        final Detailprotocol protocol = new Detailprotocol(this);
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                protocol.load(id);
            }
        });
    }

    public void showDetail(List<DetailInfo> detailInfos) {
        // null: the load failed; empty: the server knows no such item.
        if (detailInfos == null) {
            Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (detailInfos.isEmpty()) {
            Toast.makeText(this, "没有找到该商品", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first entry is shown; any further entries are ignored.
        final DetailInfo info = detailInfos.get(0);
        // BitmapUtils fetches the picture in the background and sets it into the goods view when
        // it arrives.
        new BitmapUtils(this).display((ImageView) findViewById(R.id.goods), info.getImgUrl());
        ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText(info.getPrice());
        ((TextView) findViewById(R.id.tv_time)).setText(info.getTime());
        ((TextView) findViewById(R.id.tv_content)).setText(info.getContent());
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DetailActivity.this, MyWeb.class);
                // The key "url" is the one MyWeb reads; the listener captures this info, so the
                // page opened is the shown item's site.
                in.putExtra("url", info.getSiteUrl());
                startActivity(in);
            }
        });
    }
}
