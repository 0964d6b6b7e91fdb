/*
 * Lists HaiTaoInfo goods in a ListView shown as BaseFragment's success page. load() gets page 1
 * from HaiTaoprotocol into the list field, and checkData maps it to the state. createsuccessView
 * builds the list page over that list with HomeAdapter, whose onload() requests further pages.
 * HaiTaoHolder fills each row, greys titles whose id is in the read_ids preference, and starts
 * DetailActivity or MyWeb on tap. Pull-to-refresh calls show() again.
 */
package com.dortaza.DBuy.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.DBuy.Adapter.DefaultAdapter;
import com.dortaza.DBuy.DetailActivity;
import com.dortaza.DBuy.MyWeb;
import com.dortaza.DBuy.R;
import com.dortaza.DBuy.domain.HaiTaoInfo;
import com.dortaza.DBuy.domain.HomeInfo;
import com.dortaza.DBuy.holder.BaseHolder;
import com.dortaza.DBuy.protocol.HaiTaoprotocol;
import com.dortaza.DBuy.tools.PrefUtils;
import com.dortaza.DBuy.tools.UiUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HaiTaoFragment extends BaseFragment {
	/**
	 * Set in createsuccessView; longTimeOperation needs that to have run first.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	@Override
	public View createsuccessView() {
		View v = View.inflate(getActivity(), R.layout.successpager, null);
		ListView listView = (ListView) v.findViewById(R.id.lv_success);
		// list here is the field load() filled; SUCCESS implies checkData found it non-null and
		// non-empty.
		listView.setAdapter(new HomeAdapter(list));
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);

		// 修改表头颜色
		swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green,
				R.color.orange, R.color.purple);
		// 设置刷新监听器
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						longTimeOperation();
					}
				});
		return v;
	}
	protected void longTimeOperation() {

		// show() returns once the load is queued, so the indicator turns off at once. The base
		// class's loading view then stands in until the fresh list arrives.
		swipeRefreshLayout.setRefreshing(true);
		show();
		swipeRefreshLayout.setRefreshing(false);
	}
	class HomeAdapter extends DefaultAdapter<HaiTaoInfo> {
		public HomeAdapter(List<HaiTaoInfo> datas) {
			super(datas);
		}

		@Override
		protected BaseHolder<HaiTaoInfo> getHolder() {
			return new HaiTaoHolder();
		}

		@Override
		protected List<HaiTaoInfo> onload() {
			HaiTaoprotocol haiTaoprotocol = new HaiTaoprotocol();
			// Next page number from the items held, at 5 per page rounded up: 0 items give page 1,
			// 5 give 2, and 7 give 3.
			return haiTaoprotocol
					.load((HaiTaoFragment.this.list.size() + 4) / 5 + 1);
		}

	}

	class HaiTaoHolder extends BaseHolder<HaiTaoInfo> {
		private BitmapUtils bitmapUtils;
		private HomeInfo list;
		private Button buy;
		private ImageView iv_good;
		private TextView time;
		private TextView title;
		private TextView price;

		@Override
		public View initView() {
			View convertView = View.inflate(getActivity(),
					R.layout.list_item_goods, null);
			// Each holder makes its own BitmapUtils to show the item image.
			bitmapUtils = new BitmapUtils(getActivity());
			time = (TextView) convertView.findViewById(R.id.tv_time);
			title = (TextView) convertView.findViewById(R.id.tv_title);
			price = (TextView) convertView.findViewById(R.id.tv_price);
			buy = (Button) convertView.findViewById(R.id.btn_buy);
			iv_good = (ImageView) convertView.findViewById(R.id.goods);
			return convertView;
		}

		@Override
		public void refreshView(final HaiTaoInfo list) {
			time.setText(list.getTime());
			title.setText(list.getTitle());
			price.setText(list.getPrice());
			bitmapUtils.display(iv_good, list.getImgUrl());
			// 当前商品是否已点击查看过，是的话灰颜色弄过 
			String readIds = PrefUtils.getString("read_ids", "",
					UiUtils.getContext());
			// The stored string is ids each followed by a comma. With a comma prefixed, looking
			// for ",id," matches only whole ids: for ",7,70,", id 70 matches and id 0 does not.
			if (("," + readIds).contains("," + list.getId() + ",")) {
				title.setTextColor(Color.GRAY);
			} else {
				// Black is set explicitly so that a holder's views shown earlier for a read item
				// do not stay grey.
				title.setTextColor(Color.BLACK);
			}
			// Image and title taps do the same thing: grey the title, add the id to read_ids if it
			// is absent, and open DetailActivity with "id".
			iv_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					title.setTextColor(Color.GRAY);
					String readIds = PrefUtils.getString("read_ids", "",
							UiUtils.getContext());
					// Whole-id check, as above, so repeated taps do not add duplicates.
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds,
								UiUtils.getContext());
					}
					Intent in = new Intent(UiUtils.getContext(),
							DetailActivity.class);
					in.putExtra("id", list.getId());
					startActivity(in);
				}
			});
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					title.setTextColor(Color.GRAY);
					String readIds = PrefUtils.getString("read_ids", "",
							UiUtils.getContext());
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds,
								UiUtils.getContext());
					}
					Intent in = new Intent(UiUtils.getContext(),
							DetailActivity.class);
					in.putExtra("id", list.getId());
					startActivity(in);
				}
			});
			// Opens MyWeb with the site URL under "url"; read_ids is left untouched.
			buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(UiUtils.getContext(), MyWeb.class);
					in.putExtra("url", list.getSiteUrl());
					startActivity(in);
				}
			});
		}

	}

	/**
	 * Filled by load() in the pooled task; createsuccessView and HomeAdapter.onload() read it
	 * afterwards.
	 */
	private List<HaiTaoInfo> list;

	@Override
	public LoadResult load() {
		HaiTaoprotocol protocol = new HaiTaoprotocol();
		// Page 1 each time, so every show() replaces the field with a fresh first page.
		list = protocol.load(1);
		return checkData(list);
	}

}
