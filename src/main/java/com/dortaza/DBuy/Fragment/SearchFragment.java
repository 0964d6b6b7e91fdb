/*
 * Fetches the first page of search results for a keyword, shows them in a pull-to-refresh list,
 * and gets further pages through the adapter's onload. The one-argument constructor stores the
 * keyword in the arguments, and onCreate reads it back; both paths load page 1 into list and
 * report it through checkData. GuoNeiHolder builds each row from one GuoNeiInfo. Tapping the
 * picture or title records the id in the "read_ids" preference string, the same string
 * HomeFragment uses, and opens DetailActivity; the buy button opens MyWeb.
 */
package com.dortaza.DBuy.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.DBuy.Adapter.DefaultAdapter;
import com.dortaza.DBuy.DetailActivity;
import com.dortaza.DBuy.MyWeb;
import com.dortaza.DBuy.R;
import com.dortaza.DBuy.domain.GuoNeiInfo;
import com.dortaza.DBuy.holder.BaseHolder;
import com.dortaza.DBuy.protocol.Searchprotocol;
import com.dortaza.DBuy.tools.PrefUtils;
import com.dortaza.DBuy.tools.UiUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Fragment showing search results for one keyword. Every page comes from Searchprotocol with the
 * keyword, which is kept in the arguments too, so the system can rebuild the fragment through the
 * empty constructor.
 */
@SuppressLint("ValidFragment")
public class SearchFragment extends BaseFragment2 {

	public List<GuoNeiInfo> list;
	private BitmapUtils bitmapUtils;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Stores the keyword in both the field and the arguments, then loads page 1 at once; the
	 * LoadResult returned here is not kept.
	 */
	public SearchFragment(String newText) {
		System.out.println("   SearchFragment构造       SearchFragment构造       SearchFragment构造       SearchFragment构造    ");
		keyword=newText;
		Bundle args = new Bundle();
		args.putString("keyword", newText);
		setArguments(args);
		load(keyword);
		System.out.println("构造 load "+keyword);
	}

	/**
	 * The system uses this constructor to rebuild the fragment; onCreate then takes the keyword
	 * from the arguments saved by the other constructor.
	 */
	public SearchFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the keyword here keeps a rebuilt fragment on the same search before page 1 is
		// fetched for it.
		keyword = getArguments().getString("keyword");
		load(keyword);
		System.out.println("oncreate load"+keyword);
	}

	/**
	 * Builds the view after a load; the adapter is given list, so load must have filled it first.
	 */
	public View createsuccessView() {
		View v = View.inflate(getActivity(), R.layout.successpager, null);
		ListView listview = (ListView) v.findViewById(R.id.lv_success);

		listview.setAdapter(new HomeAdapter(list));
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange, R.color.purple);

		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				longTimeOperation();
			}
		});
		return v;
	}

	/**
	 * The spinner is cleared right after show() returns, so it stays visible only while that call
	 * runs.
	 */
	protected void longTimeOperation() {
		swipeRefreshLayout.setRefreshing(true);
		show();
		swipeRefreshLayout.setRefreshing(false);

	}



	@Override
	public LoadResult load(String keyword) {
		Searchprotocol protocol = new Searchprotocol();
		System.out.println("loadx  114");
		list = protocol.load(1,keyword);
		System.out.println("loadx  116");
		return checkData(list);
	}

	class HomeAdapter extends DefaultAdapter<GuoNeiInfo> {
		public HomeAdapter(List<GuoNeiInfo> datas) {
			super(datas);
		}

		@Override
		protected BaseHolder<GuoNeiInfo> getHolder() {
			return new GuoNeiHolder();
		}

		/**
		 * Picks the next page from the size of the fragment's list, not from the adapter's own
		 * data, and keeps the same keyword.
		 */
		@Override
		protected List<GuoNeiInfo> onload() {
			Searchprotocol protocol = new Searchprotocol();
			// 5 loaded items ask for page 2; 7 items, a short last page, ask for page 3.
			return protocol.load((SearchFragment.this.list.size() + 4) / 5 + 1, keyword);
		}

	}

	/**
	 * initView inflates the row and finds its views once; refreshView binds one item and sets new
	 * click handlers each time it is called.
	 */
	class GuoNeiHolder extends BaseHolder<GuoNeiInfo> {
		private ImageView iv_good;
		private TextView time;
		private TextView title;
		private TextView price;
		private Button buy;
		private BitmapUtils bitmapUtils;
		private GuoNeiInfo list;

		@Override
		public View initView() {

			View convertView = View.inflate(getActivity(), R.layout.list_item_goods, null);
			// One BitmapUtils per holder, used to show the item's picture.
			bitmapUtils = new BitmapUtils(getActivity());
			time = (TextView) convertView.findViewById(R.id.tv_time);
			title = (TextView) convertView.findViewById(R.id.tv_title);
			price = (TextView) convertView.findViewById(R.id.tv_price);
			buy = (Button) convertView.findViewById(R.id.btn_buy);
			iv_good=(ImageView) convertView.findViewById(R.id.goods);
			return convertView;
		}

		@Override
		public void refreshView(final GuoNeiInfo list) {
			time.setText(list.getTime());
			title.setText(list.getTitle());
			price.setText(list.getPrice());
			bitmapUtils.display(iv_good, list.getImgUrl());
			// Ids are stored as one string, each followed by a comma, and matched whole.
			String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
			// The leading comma keeps matches whole: with readIds "3,17," and id 7, ",3,17," does
			// not contain ",7,", so item 7 stays black.
			if (("," + readIds).contains("," + list.getId() + ",")) {
				title.setTextColor(Color.GRAY);
			} else {
				// Black is set on purpose, because a reused row may still be gray from an earlier
				// item.
				title.setTextColor(Color.BLACK);
			}
			iv_good.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title turns gray at once, before the row is bound again.
					title.setTextColor(Color.GRAY);

					String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						// The id is added only if not already present, with a comma after it. The
						// title handler below does the same.
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds, UiUtils.getContext());
					}

					// The detail screen receives only the item's id, under the extra "id".
					Intent in = new Intent(UiUtils.getContext(), DetailActivity.class);
					in.putExtra("id", list.getId());
					startActivity(in);
				}
			});
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					title.setTextColor(Color.GRAY);
					// 获取已读新列表在Preference中记录已读id值
					String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds, UiUtils.getContext());
					}

					Intent in = new Intent(UiUtils.getContext(), DetailActivity.class);
					in.putExtra("id", list.getId());
					startActivity(in);
				}
			});
			// The buy button opens the item's site URL in MyWeb rather than the detail screen.
			buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(UiUtils.getContext(), MyWeb.class);
					in.putExtra("url", list.getSiteUrl());
					startActivity(in);
				}
			});
		}
	}
}
