/*
 * Lets the user pick a place by typing into a location field, choosing from search suggestions or
 * from a saved history, and optionally adding free-text address detail before returning the
 * choice. A chosen suggestion is held in selectedLocation, which afterTextChanged drops as soon as
 * the field's text no longer matches it, so confirming only works with a picked place. Suggestions
 * arrive asynchronously through onGetSuggestionResult after each edit. History is a Base64 string
 * of a serialized LocationInfo list kept per user id in AddressPrefs; it is loaded in onCreate,
 * prepended to on confirm and written back in onDestroy.
 */
package com.zalratec.finding.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.location.adapter.AddressAdapter;
import com.zalratec.finding.location.adapter.LocationAdapter;
import com.zalratec.finding.location.bean.LocationInfo;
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
 * @Explain:地址详情
 */
public class DetailedAddressActivity extends BaseActivity implements TextWatcher, View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	/**
	 * Stores the LocationInfo under the "address" extra, which onCreate reads back with
	 * getSerializableExtra to prefill both fields.
	 */
	public static Intent newIntent(Context context, LocationInfo locationInfo) {
		Intent intent = new Intent(context, DetailedAddressActivity.class);
		intent.putExtra("address", locationInfo);
		return intent;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.detailed_address_activity;
	}
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_back)
	private TextView backView;
	
	@ViewInject(R.id.detailed_address_list_view)
	private ListView addressListView;

	@ViewInject(R.id.sugg_list_view)
	private ListView suggestionListView;
	
	@ViewInject(R.id.tv_sure)
	private TextView sureView;
	
	@ViewInject(R.id.et_address)
	private EditText addressEdit;
	
	@ViewInject(R.id.et_location)
	private EditText locationEdit;
	
	@ViewInject(R.id.tv_his_recoder)
	private TextView historyRecordView;
	
	private AddressAdapter historyAdapter;
	/**
	 * Newest entry first: confirmSelection inserts at index 0, and the list is written back on
	 * destroy only when it is not empty.
	 */
	private ArrayList<LocationInfo> historyList;
	
	private LocationAdapter suggestionAdapter;
	private ArrayList<LocationInfo> suggestionList;
	
	private String city;
	private LocationInfo initLocation;
	/**
	 * Non-null only while the location field shows a place that came from a suggestion or from the
	 * starting intent; confirmSelection refuses to finish without it.
	 */
	private LocationInfo selectedLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prefilling happens before the text watcher is attached further down, so these setText
		// calls neither start a suggestion search nor clear selectedLocation. A starting location
		// whose location text is blank leaves selectedLocation null, so the user must pick a
		// suggestion before confirming.
		initLocation = (LocationInfo)getIntent().getSerializableExtra("address");
		if (initLocation != null) {
			String location = initLocation.getLocation();
			if (StringUtil.isBlank(location) == false) {
				locationEdit.setText(location);
				locationEdit.setSelection(location.length());
				selectedLocation = initLocation;
			}
			
			String addressDetail = initLocation.getAddressDatail();
			if (StringUtil.isBlank(addressDetail) == false) {
				addressEdit.setText(addressDetail);
				addressEdit.setSelection(addressDetail.length());
			}
		}
		
		// The city from app preferences scopes every suggestion request made in afterTextChanged.
		city = AppPrefs.getInstance().getCity();

		titleView.setText("地址");
		sureView.setOnClickListener(this);
		backView.setOnClickListener(this);
		
		locationEdit.addTextChangedListener(this);
		
		suggestionList = new ArrayList<LocationInfo>();
		suggestionAdapter = new LocationAdapter(suggestionList,this);
		suggestionListView.setAdapter(suggestionAdapter);
		setupSuggestClick();
		
		historyList = new ArrayList<LocationInfo>();
		loadHistory();
		
		// The history adapter, its click handler and the history label are set up only when stored
		// entries exist; otherwise historyAdapter stays null and the label keeps its layout
		// visibility.
		if (historyList != null && historyList.size() != 0) {
			historyAdapter = new AddressAdapter(this, historyList);
			addressListView.setAdapter(historyAdapter);
			setupAddressClick();
			historyRecordView.setVisibility(View.VISIBLE);
		}
		
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
	}

	/**
	 * 列表选择位置逻辑
	 */
	private void setupSuggestClick() {
		suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a click arriving after the list was emptied by a new result or by
				// the back key.
				if (suggestionList == null || suggestionList.size() == 0) {
					return;
				}
				LocationInfo info = suggestionList.get(position);
				selectedLocation = info;
				// Set before setText so that afterTextChanged ignores this one programmatic change
				// instead of firing a new suggestion request for the chosen name.
				skipTextChange = true;
				locationEdit.setText(info.getLocation());
				suggestionList.clear();
				suggestionAdapter.notifyDataSetChanged();
				suggestionListView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * 点击历史地址直接返回结果
	 */
	private void setupAddressClick() {
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history entry is returned as stored, with its earlier address detail, without
				// reading the detail field or reordering the history.
				LocationInfo info = historyList.get(position);
				returnResult(info);
			}
		});
	}

	/**
	 * 加载历史地址
	 */
	private void loadHistory() {
		try {
			// History is keyed by the current user id. Any exception here, such as a failed decode
			// of the stored string, is printed and leaves the list empty.
			String historyString = AddressPrefs.getInstance(this).getDetailedAddress(PersonalPrefs.getInstance().getUserId());
			if (historyString.length() != 0) {
				historyList.addAll(decodeAddressList(historyString));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			confirmSelection();
			break;
		case R.id.tv_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	private void closeActivity() {
		finish();
	}
	
	private void confirmSelection() {
		// Checks run in order: empty text first, then a missing selection, which covers typed text
		// that was never matched to a suggestion.
		if (locationEdit.getText().toString().length() == 0) {
			ToastUtil.showShort("请输入位置信息");
		} else if (selectedLocation == null) {
			ToastUtil.showShort("抱歉，您输入的位置无法定位,请重新选择!");
		} else {
			// The detail text is written into the selected object itself, which may be
			// initLocation, before it goes to the front of the history. Picking the same place
			// twice adds a second entry, and nothing here limits the list length.
			selectedLocation.setAddressDatail(addressEdit.getText().toString());
			historyList.add(0, selectedLocation);
			returnResult(selectedLocation);
		}
	}
	
	/**
	 * With a null argument no result is set, so the caller gets the default canceled result;
	 * either way the activity finishes. The result extra key is "demand_bean".
	 */
	private void returnResult(LocationInfo locationInfo) {
		if (locationInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("demand_bean", locationInfo);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * One-shot flag, consumed by the next afterTextChanged call.
	 */
	private boolean skipTextChange = false;
	
	@Override
	public void afterTextChanged(Editable cs) {
		if (skipTextChange) {
			skipTextChange = false;
			return;
		}
		// The selection survives only while the trimmed text equals its location: a selected "Park
		// A" is kept for "Park A " but cleared once the text is cut to "Park".
		if (selectedLocation != null && !selectedLocation.getLocation().equals(cs.toString().trim())) {
			selectedLocation = null;
		}
		// Empty text only hides the list; stale suggestions stay in suggestionList until the next
		// result, a click or the back key.
		if(cs.length() <=0 ){
			if (suggestionListView.getVisibility() != View.INVISIBLE) {
				suggestionListView.setVisibility(View.INVISIBLE);
			}
		}else{
			suggestionSearch.requestSuggestion((new SuggestionSearchOption().keyword(cs.toString()).city(city)));
		}
	}

	private PoiSearch poiSearch = null;
	private SuggestionSearch suggestionSearch = null;
	
	@Override
	protected void onDestroy() {
		// History is written before the search objects are released; an empty history writes
		// nothing, leaving any stored value as it was.
		saveHistory();
		
		poiSearch.destroy();
		suggestionSearch.destroy();
		super.onDestroy();
	}
	
	public void saveHistory() {
		try {
			if (historyList.size() != 0) {
				String addressString = encodeAddressList(historyList);
				AddressPrefs.getInstance(this).saveDetailedAddress(PersonalPrefs.getInstance().getUserId(), addressString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}
	
	
	/**
	 * 地址信息返回结果
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		// A missing result or suggestion list keeps the current suggestions unchanged.
		if (suggestionResult == null  || suggestionResult.getAllSuggestions() == null) {
			return;
		}
		suggestionList.clear();
		suggestionAdapter.notifyDataSetChanged();
		for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
			// Entries lacking a name or coordinates are skipped; the name becomes the location
			// text and the coordinates are passed longitude first.
			if (info == null || info.key == null || info.pt == null) {
				continue;
			}
			LatLng latLng = info.pt;
			String city = info.city;
			String district = info.district;
			LocationInfo loInfo = new LocationInfo(info.key,null, latLng.longitude, latLng.latitude);
			loInfo.setCity(city);
			loInfo.setDistrict(district);
			suggestionList.add(loInfo);
		}
		// The list is made visible only when something was added; a result whose entries were all
		// skipped leaves visibility as it was.
		if (suggestionList.size() != 0 && suggestionListView.getVisibility() != View.VISIBLE) {
			suggestionListView.setVisibility(View.VISIBLE);
		}
		suggestionAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// While suggestions are showing, back closes them instead of leaving the screen.
		if(suggestionListView.getVisibility() == View.VISIBLE){
			suggestionList.clear();
			suggestionAdapter.notifyDataSetChanged();
			suggestionListView.setVisibility(View.INVISIBLE);
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Java-serializes the whole list and Base64-encodes it with DEFAULT flags; decodeAddressList
	 * reverses the same steps, so the two must change together or stored history stops decoding.
	 */
	public String encodeAddressList(List<LocationInfo> addressList) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(addressList);
		String addressString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();
		return addressString;
	}

	public List<LocationInfo> decodeAddressList(String addressString) throws StreamCorruptedException, IOException, ClassNotFoundException {
		// Inverse of encodeAddressList; corrupt input or data written by an incompatible
		// LocationInfo class throws, and loadHistory catches it.
		byte[] mobileBytes = Base64.decode(addressString.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		@SuppressWarnings("unchecked")
		List<LocationInfo> detailedAddressList = (List<LocationInfo>) objectInputStream.readObject();
		objectInputStream.close();
		return detailedAddressList;
	}
	
}
