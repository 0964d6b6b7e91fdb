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
import com.dortaza.DBuy.domain.HomeInfo;
import com.dortaza.DBuy.holder.BaseHolder;
import com.dortaza.DBuy.protocol.Homeprotocol;
import com.dortaza.DBuy.tools.PrefUtils;
import com.dortaza.DBuy.tools.UiUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Fragment listing goods for one keyword. It takes a constructor argument, so the lint check for
 * fragment constructors is suppressed; the keyword is kept in the arguments too, so the system can
 * rebuild it through the empty constructor. The first page is fetched as soon as the object is built.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment {

	public List<HomeInfo> list;
	private BitmapUtils bitmapUtils;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String keyword = "";

	/**
	 * The keyword must be set before load() runs, because the page-one query reads it. This load
	 * happens before the fragment is attached to an activity.
	 */
	public HomeFragment(String newText) {
		keyword=newText;
		Bundle args = new Bundle();
		args.putString("keyword", newText);
		setArguments(args);
		load();
	}

	public HomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getArguments().getString("keyword");
		// Runs the page-one query again and replaces list with the new result.
		load();
	}

	public View createsuccessView() {
		View v = View.inflate(getActivity(), R.layout.successpager, null);
		ListView listview = (ListView) v.findViewById(R.id.lv_success);

		// The adapter is handed whatever list the most recent load() produced. Paging in onload()
		// counts from that list's size.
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
	 * The indicator is switched on and off around show() within this one call, so it is cleared as
	 * soon as show() returns.
	 */
	protected void longTimeOperation() {
		swipeRefreshLayout.setRefreshing(true);
		show();
		swipeRefreshLayout.setRefreshing(false);

	}

	@Override
	public LoadResult load() {
		Homeprotocol protocol = new Homeprotocol();
		// Always page 1. Later pages come through the adapter's onload().
		list = protocol.load(1, keyword);
		return checkData(list);
	}

	class HomeAdapter extends DefaultAdapter<HomeInfo> {
		public HomeAdapter(List<HomeInfo> datas) {
			super(datas);
		}

		@Override
		protected BaseHolder<HomeInfo> getHolder() {
			return new HomeHolder();
		}

		@Override
		protected List<HomeInfo> onload() {
			// five items per page, so the next page follows the loaded ones
			Homeprotocol protocol = new Homeprotocol();
			// Pages rounded up: with 10 items loaded this asks for page 3, and with 12 items (a
			// short last page) for page 4. The keyword is passed so paging stays within the same
			// search.
			List<HomeInfo> list2 = protocol.load((HomeFragment.this.list.size() + 4) / 5 + 1,keyword);
			System.out.println("size==============" + ((HomeFragment.this.list.size() + 4) / 5 + 1));
			return list2;
		}

	}

	class HomeHolder extends BaseHolder<HomeInfo> {
		private ImageView iv_good;
		private TextView time;
		private TextView title;
		private TextView price;
		private Button buy;
		private BitmapUtils bitmapUtils;
		public HomeInfo list;

		@Override
		public void refreshView(final HomeInfo list) {
			time.setText(list.getTime());
			title.setText(list.getTitle());
			price.setText(list.getPrice());
			bitmapUtils.display(iv_good, list.getImgUrl());
			// Read ids are kept as one string, each followed by a comma, and matched whole.
			String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
			if (("," + readIds).contains("," + list.getId() + ",")) {
				title.setTextColor(Color.GRAY);
			} else {
				title.setTextColor(Color.BLACK);
			}
			iv_good.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("onclick++++++++++++++" + list.getId());
					title.setTextColor(Color.GRAY);

					String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						// Appended only when not already present, with a comma after the id.
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds, UiUtils.getContext());
					}

					Intent in = new Intent(UiUtils.getContext(), DetailActivity.class);
					in.putExtra("id", list.getId());
					startActivity(in);
				}
			});
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like the picture's handler, this appends the id and a comma only once.
					title.setTextColor(Color.GRAY);
					// 获取已读新列表在Preference中记录已读id值
					String readIds = PrefUtils.getString("read_ids", "", UiUtils.getContext());
					// 3,7,9,101
					if (!("," + readIds).contains("," + list.getId() + ",")) {
						readIds = readIds + list.getId() + ",";
						PrefUtils.putString("read_ids", readIds, UiUtils.getContext());
					}
						Intent in = new Intent(UiUtils.getContext(), DetailActivity.class);
						in.putExtra("id", list.getId());
						startActivity(in);
				}
			});
			buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(UiUtils.getContext(), MyWeb.class);
					in.putExtra("url", list.getSiteUrl());
					startActivity(in);
				}
			});
		}

		@Override
		public View initView() {
			View convertView = View.inflate(getActivity(), R.layout.list_item_goods, null);
			// Each holder creates its own BitmapUtils for loading the item image.
			bitmapUtils = new BitmapUtils(getActivity());
			time = (TextView) convertView.findViewById(R.id.tv_time);
			title = (TextView) convertView.findViewById(R.id.tv_title);
			price = (TextView) convertView.findViewById(R.id.tv_price);
			buy = (Button) convertView.findViewById(R.id.btn_buy);
			iv_good=(ImageView) convertView.findViewById(R.id.goods);

			return convertView;
		}
	}

}
