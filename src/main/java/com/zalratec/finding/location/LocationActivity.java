/*
 * Lets the user switch the working location by searching place suggestions, tapping one of up to
 * five recent places, or asking for the current position. The suggestion, history and
 * current-position paths each set result code 100 with "address", "lat" and "lon" extras, then
 * finish. Typing triggers a city-scoped suggestion request in onTextChanged, and
 * onGetSuggestionResult refills the shared suggestion list. Recent places are a Base64 string of a
 * serialized LocationInfo list stored per user id in AddressPrefs; onCreate loads them and
 * onDestroy writes them back, trimmed to five.
 */
package com.zalratec.finding.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalratec.finding.AppConstants;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.location.adapter.LocationAdapter;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.location.bean.LocationManager;
import com.zalratec.finding.log.AppLogger;
import com.zalratec.finding.log.LogEnum;
import com.zalratec.finding.personal.PersonalPrefs;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Explain: Location 
 * 1、定位 获取当前经纬度信息
 */
public class LocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	@ViewInject(R.id.tv_back)
	private TextView backView;

	@ViewInject(R.id.et_searchInput)
	private EditText searchInput;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.ll_start_location)
	private LinearLayout startLocationLayout;

	@ViewInject(R.id.rl_his_address)
	private RelativeLayout historyLayout;

	@ViewInject(R.id.sug_lis_tview)
	private ListView suggestionListView;

	private LocationAdapter suggestionAdapter;
	private ArrayList<LocationInfo> suggestionList;

	@ViewInject(R.id.hos_selected_lis_tview)
	private ListView historyListView;

	private LocationAdapter historyAdapter;
	private ArrayList<LocationInfo> historyList;

	private PoiSearch poiSearch = null;
	private SuggestionSearch suggestionSearch = null;

	/**
	 * Replaced in onCreate by the stored city, which then scopes every suggestion request.
	 */
	private String city = "";

	@Override
	public int getLayoutId() {
		return R.layout.location_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLogger.logEvent(this, LogEnum.LOG_MAP_SERVICE_LOCATION);
		city = AppPrefs.getInstance().getCity();

		backView.setOnClickListener(this);
		startLocationLayout.setOnClickListener(this);
		titleView.setText("切换位置");
		searchInput.addTextChangedListener(this);

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);

		// loadHistory returns an empty list when nothing or unreadable data was stored; in that
		// case the history section is hidden and historyAdapter stays null.
		historyList = loadHistory();
		if (historyList != null && historyList.size() != 0) {
			// The footer is added before setAdapter, an order that older ListView versions require
			// for footer views.
			addClearHistoryFooter();
			historyAdapter = new LocationAdapter(historyList, this);
			historyListView.setAdapter(historyAdapter);
			historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Returning a recent place does not move it to the front of the history.
					LocationInfo info = historyList.get(position);
					Intent intent = new Intent();
					intent.putExtra("address", info.getLocation());
					intent.putExtra("lat", info.getLatitude());
					intent.putExtra("lon", info.getLongitude());
					setResult(100, intent);
					LocationActivity.this.finish();
				}
			});
		} else {
			historyLayout.setVisibility(View.GONE);
		}

		suggestionList = new ArrayList<LocationInfo>();
		suggestionAdapter = new LocationAdapter(suggestionList, this);
		suggestionListView.setAdapter(suggestionAdapter);
		suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocationInfo info = suggestionList.get(position);
				// A picked suggestion is prepended even when the history section is hidden, so it
				// is saved on destroy; the same place picked twice appears twice until trimming
				// drops older entries.
				historyList.add(0, info);
				Intent intent = new Intent();
				intent.putExtra("address", info.getLocation());
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				setResult(100, intent);
				LocationActivity.this.finish();
			}
		});
		// Stays hidden until the first non-null suggestion result arrives.
		suggestionListView.setVisibility(View.INVISIBLE);
	}

	private void addClearHistoryFooter() {
		View view = LayoutInflater.from(this).inflate(R.layout.history_recoder_footer_view, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing empties the shared list, so onDestroy then writes an empty string and
				// the stored history is erased as well.
				historyList.clear();
				historyAdapter.notifyDataSetChanged();
				v.setVisibility(View.INVISIBLE);
				historyLayout.setVisibility(View.GONE);
			}
		});
		historyListView.addFooterView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_start_location:
			
			AppLogger.logEvent(this, LogEnum.LOG_MY_LOCATION);
			startLocation();
			break;
		case R.id.tv_back:
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// Deleting all text clears and hides suggestions at once; any other edit sends a new
		// request, whose results arrive in onGetSuggestionResult.
		if (cs.length() <= 0) {
			suggestionList.clear();
			suggestionAdapter.notifyDataSetChanged();
			suggestionListView.setVisibility(View.INVISIBLE);
		} else {
			suggestionSearch.requestSuggestion((new SuggestionSearchOption().keyword(cs.toString()).city(city)));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
			return;
		}
		suggestionList.clear();
		suggestionAdapter.notifyDataSetChanged();
		for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
			// Entries without a name or coordinates are skipped; this constructor takes name,
			// longitude, latitude, city and district in that order.
			if (info.key == null || info.pt == null) {
				continue;
			}
			LatLng latLng = info.pt;
			String district = info.district;
			String city = info.city;
			LocationInfo loInfo = new LocationInfo(info.key,latLng.longitude,latLng.latitude,city,district);
			suggestionList.add(loInfo);
		}
		suggestionAdapter.notifyDataSetChanged();
		// The list is shown after every non-null result, even one whose entries were all skipped.
		suggestionListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// The searches are released before saving, since saveHistory does not use them.
		poiSearch.destroy();
		suggestionSearch.destroy();
		saveHistory();
		super.onDestroy();
	}

	private void saveHistory() {
		// An empty history is stored as an empty string, so a cleared list stays cleared on the
		// next visit.
		if (historyList == null || historyList.size() == 0) {
			AddressPrefs.getInstance(this).saveServiceAddress(PersonalPrefs.getInstance().getUserId(), "");
			return;
		}
		try {
			// Keeps the five newest entries, because new picks are inserted at index 0; with seven
			// entries, indices 0 to 4 are kept and 5 and 6 dropped.
			if (historyList.size() > 5) {
				historyList = trimHistory(historyList);
			}
			String result = encodeHistory(historyList);
			AddressPrefs.getInstance(this).saveServiceAddress(PersonalPrefs.getInstance().getUserId(), result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<LocationInfo> loadHistory() {
		ArrayList<LocationInfo> list = new ArrayList<LocationInfo>();
		String hisList = AddressPrefs.getInstance(this).getServiceAddress(PersonalPrefs.getInstance().getUserId());
		// A missing or empty stored string yields the empty list without decoding.
		if (hisList == null || hisList.length() == 0) {
			return list;
		}
		try {
			list.addAll(decodeHistory(hisList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private ArrayList<LocationInfo> trimHistory(List<LocationInfo> list) {
		ArrayList<LocationInfo> resultList = new ArrayList<LocationInfo>();
		// Returns an empty list, not the input, for null or five-or-fewer entries; saveHistory
		// calls it only when there are more than five.
		if (list == null || list.size() <= 5) {
			return resultList;
		}
		for (int i = 0; i < 5; i++) {
			resultList.add(list.get(i));
		}
		return resultList;
	}

	/**
	 * Uses the same Java serialization plus Base64 DEFAULT format as the detailed-address screen,
	 * stored through saveServiceAddress; decodeHistory must stay its exact inverse.
	 */
	public String encodeHistory(List<LocationInfo> hisList) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(hisList);
		String hisListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();
		return hisListString;
	}

	public List<LocationInfo> decodeHistory(String hisString) throws StreamCorruptedException, IOException, ClassNotFoundException {
		byte[] mobileBytes = Base64.decode(hisString.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		@SuppressWarnings("unchecked")
		List<LocationInfo> hisList = (List<LocationInfo>) objectInputStream.readObject();
		objectInputStream.close();
		return hisList;
	}
	
	/**
	 * 开始定位
	 */
	public void startLocation() {
		// The callback uses this same LocationManager instance to process the fix before the
		// screen closes.
		LocationManager locationManager = LocationManager.getInstance(this);
		locationManager.startLocation(new LocationManager.LocationCallback() {
			@Override
			public void onLocationResult(BDLocation location) {
				try {
					// A null location, or a coordinate equal to Double.MIN_VALUE, ends the
					// callback with no result, so the screen stays open.
					if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
						return;
					}
					// handleLocation runs first; the result then carries the AppConstants default
					// address and coordinates rather than values read from the location object
					// here. Any exception is printed.
					locationManager.handleLocation(location);
					Intent intent = new Intent();
					intent.putExtra("address", AppConstants.defaultAddress);
					intent.putExtra("lat", AppConstants.defaultLatitude);
					intent.putExtra("lon", AppConstants.defaultLongitude);
					setResult(100, intent);
					LocationActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
