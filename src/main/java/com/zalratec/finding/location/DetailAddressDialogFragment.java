/*
 * A dialog docked at the bottom of the screen where the user picks a location and adds a free-text
 * detail address. The location can be typed into locationEdit and chosen from the search
 * suggestions, or picked from saved history. Typing sends suggestion requests scoped to the
 * current city, onGetSuggestionResult fills the suggestion list, and a tap on that list sets
 * selectedLocation. sureView accepts only a chosen location, stores the detail text on it and puts
 * it first in the history; both a sureView tap and a history tap hand the LocationInfo to the
 * target fragment as the "demand_bean" extra. Every dismiss saves the history under the user id as
 * a Base64 Java-serialized list and releases both searches.
 */
package com.zalratec.finding.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.zalratec.finding.location.adapter.AddressAdapter;
import com.zalratec.finding.location.adapter.LocationAdapter;
import com.zalratec.finding.location.bean.LocationInfo;
import com.zalratec.finding.personal.PersonalPrefs;
import com.lidroid.xutils.ViewUtils;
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
 * 自定义地址弹出选择器。
 */
public class DetailAddressDialogFragment extends DialogFragment implements
        View.OnClickListener, OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener {
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.tv_back)
    private TextView backView;

    @ViewInject(R.id.detailed_address_list_view)
    private ListView addressListView;

    @ViewInject(R.id.sugg_list_view)
    private ListView suggestListView;

    @ViewInject(R.id.tv_sure)
    private TextView sureView;

    @ViewInject(R.id.et_address)
    private EditText addressEdit;

    @ViewInject(R.id.et_location)
    private EditText locationEdit;

    @ViewInject(R.id.tv_his_recoder)
    private TextView historyView;

    private AddressAdapter addressAdapter;

    /**
     * This history backs addressListView. It is loaded from AddressPrefs when the dialog opens,
     * gains each sureView selection at index 0, and is written back in saveHistory.
     */
    private ArrayList<LocationInfo> addressHistory;

    private LocationAdapter suggestAdapter;

    /**
     * This is the backing list of suggestAdapter. It is rebuilt on every suggestion result and
     * cleared when one item is picked.
     */
    private ArrayList<LocationInfo> suggestions;

    /**
     * The city from AppPrefs, which scopes each suggestion request.
     */
    private String city;

    /**
     * The location the user has actually chosen. It is cleared when the trimmed text in
     * locationEdit no longer matches its location, so onSure accepts only text that came from a
     * suggestion or the initial argument.
     */
    private LocationInfo selectedLocation;

    /**
     * The LocationInfo passed in as the "address" argument, used to prefill both edit fields.
     */
    private LocationInfo initialLocation;

    private PoiSearch poiSearch = null;

    private SuggestionSearch suggestionSearch = null;

    /**
     * A one-shot flag set just before a picked suggestion's text is written into locationEdit. It
     * makes that one programmatic change neither clear selectedLocation nor start a new search.
     */
    private boolean suppressSuggestion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击空白区域可消失
        setCancelable(true);

        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.AddressDetailDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // getDialog() is already available here, because DialogFragment creates its dialog before
        // it calls onCreateView.
        setupWindow();

        View v = inflater.inflate(R.layout.detailed_address_activity,
                container, false);
        ViewUtils.inject(this, v);
        Bundle bundle = getArguments();
        // The prefill runs before initViews registers the TextWatcher, so setting the initial text
        // starts no suggestion search.
        fillFromArguments(bundle);

        initViews();
        return v;
    }

    private void setupWindow() {
        // full width, a fraction of the screen height, docked at the bottom
        Window win = getDialog().getWindow();
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;

        // getFraction uses the screen height as both base and pbase, so either fraction form gives
        // a share of the screen height. For example, 50% of a 1920 px screen gives 960 px.
        int dialogHeight = (int)getActivity().getResources().getFraction(
                R.fraction.address_detail_dialog_height, height, height);

        win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = dialogHeight;
        win.setGravity(Gravity.BOTTOM);
        // A ColorDrawable created with no colour is transparent. It replaces the theme's window
        // background, so only the layout's own background shows.
        win.setBackgroundDrawable(new ColorDrawable());
    }

    private void fillFromArguments(Bundle arguments) {
        if (null != arguments) {
            initialLocation = (LocationInfo) arguments.getSerializable("address");
        }
        // Only a non-blank location becomes selectedLocation. An argument without one means the
        // user must pick a location before onSure succeeds.
        if (null != initialLocation) {
            String location = initialLocation.getLocation();
            // show the place if any
            if (!StringUtil.isBlank(location)) {
                locationEdit.setText(location);
                locationEdit.setSelection(location.length());
                selectedLocation = initialLocation;
            }

            String addressDetail = initialLocation.getAddressDatail();
            if (!StringUtil.isBlank(addressDetail)) {
                addressEdit.setText(addressDetail);
                addressEdit.setSelection(addressDetail.length());
            }
        }
    }

    private void initViews() {
        city = AppPrefs.getInstance().getCity();

        titleView.setText("地址");
        sureView.setOnClickListener(this);
        backView.setOnClickListener(this);
        locationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressSuggestion) {
                    suppressSuggestion = false;
                    return;
                }
                // Any edit that makes the trimmed text differ from the chosen location drops the
                // choice. For example, typing one more character after picking "Park" clears it,
                // and onSure then refuses.
                if ((selectedLocation != null)
                        && !selectedLocation.getLocation().equals(
                                s.toString().trim())) {
                    selectedLocation = null;
                }

                // Empty text hides the list instead of searching. Any non-empty text, even
                // whitespace alone, is sent untrimmed together with the city.
                if (s.length() <= 0) {
                    if (suggestListView.getVisibility() != View.INVISIBLE) {
                        suggestListView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    suggestionSearch
                            .requestSuggestion(new SuggestionSearchOption()
                                    .keyword(s.toString()).city(city));
                }
            }
        });
        suggestions = new ArrayList<LocationInfo>();
        suggestAdapter = new LocationAdapter(suggestions, getActivity());
        suggestListView.setAdapter(suggestAdapter);
        setupSuggestClick();

        addressHistory = new ArrayList<LocationInfo>();
        loadHistory();

        // The history adapter, the click handler and the history heading are set up only when at
        // least one saved address has loaded.
        if (addressHistory != null && addressHistory.size() != 0) {
            addressAdapter = new AddressAdapter(getActivity(), addressHistory);
            addressListView.setAdapter(addressAdapter);
            setupAddressClick();
            historyView.setVisibility(View.VISIBLE);
        }

        // Both searches are created here and destroyed in onDismiss. The watcher calls
        // suggestionSearch whenever the user types.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    private void setupSuggestClick() {
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // This guards against clicks on a list that a previous pick has emptied.
                if (suggestions == null || suggestions.size() == 0) {
                    return;
                }

                LocationInfo info = suggestions.get(position);
                selectedLocation = info;
                // The flag is set before setText so the watcher skips its next afterTextChanged
                // call. The list is then emptied and hidden here directly.
                suppressSuggestion = true;
                locationEdit.setText(info.getLocation());

                suggestions.clear();
                suggestAdapter.notifyDataSetChanged();
                suggestListView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setupAddressClick() {
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // History entries are returned as they are, without passing through onSure, so
                // they are not moved to the front of the history.
                LocationInfo info = addressHistory.get(position);
                finishWithLocation(info);
            }
        });
    }

    private void loadHistory() {
        try {
            // The stored text is the Base64 string that saveHistory writes under the user id. Any
            // read or decode failure is printed and leaves the history empty.
            String addreeString = AddressPrefs.getInstance(getActivity())
                    .getDetailedAddress(PersonalPrefs.getInstance().getUserId());
            if (addreeString.length() != 0) {
                addressHistory.addAll(deserializeAddresses(addreeString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_sure:
            onSure();
            break;

        case R.id.tv_back:
            onBack();
            break;

        default:
            break;
        }
    }

    private void onBack() {
        dismiss();
    }

    private void onSure() {
        // Empty text is rejected first. Non-empty text still needs selectedLocation, which only a
        // suggestion pick or the initial argument sets.
        if (locationEdit.getText().toString().length() == 0) {
            ToastUtil.showShort("请输入位置信息");
            return;
        }

        if (selectedLocation == null) {
            ToastUtil.showShort("抱歉，您输入的位置无法定位,"
                    + "请重新选择!");
            return;
        }
        // The detail text is written onto the chosen object itself. The object is then inserted at
        // index 0, so saveHistory stores the newest entry first.
        selectedLocation.setAddressDatail(addressEdit.getText().toString());
        addressHistory.add(0, selectedLocation);

        finishWithLocation(selectedLocation);
    }

    private void finishWithLocation(LocationInfo locationInfo) {
        // A null location skips the result but still dismisses the dialog. When there is no target
        // fragment, the result is dropped as well.
        if (null != locationInfo) {
            Intent data = new Intent();
            data.putExtra("demand_bean", locationInfo);
            if (getTargetFragment() != null) {
                // The result goes straight to the target fragment's onActivityResult, with
                // RESULT_OK and the request code given to setTargetFragment.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_OK, data);
            }
        }

        dismiss();
    }

    public void saveHistory() {
        try {
            // An empty history writes nothing, so any string stored earlier is left as it was
            // rather than cleared.
            if (addressHistory.size() != 0) {
                String addressString = serializeAddresses(addressHistory);
                AddressPrefs.getInstance(getActivity()).saveDetailedAddress(
                        PersonalPrefs.getInstance().getUserId(), addressString);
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

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or a null list leaves the current suggestions on screen.
        if (suggestionResult == null
                || suggestionResult.getAllSuggestions() == null) {
            return;
        }

        suggestions.clear();
        suggestAdapter.notifyDataSetChanged();

        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            // Entries without a key or a point are skipped. City and district are copied even when
            // they are null.
            if ((info == null) || (info.key == null) || (info.pt == null)) {
                continue;
            }
            LatLng latLng = info.pt;
            String city = info.city;
            String district = info.district;

            LocationInfo loInfo = new LocationInfo(info.key, null,
                    latLng.longitude, latLng.latitude);
            loInfo.setCity(city);
            loInfo.setDistrict(district);

            suggestions.add(loInfo);
        }
        // The list is shown when at least one entry survives the filter, but an empty result does
        // not hide a list that is already visible. The final notify refreshes the rows in both
        // cases.
        if (suggestions.size() != 0
                && suggestListView.getVisibility() != View.VISIBLE) {
            suggestListView.setVisibility(View.VISIBLE);

        }
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // While suggestions are open they are closed as well. History is saved, the
        // searches are released and the dialog is closed on every dismiss.
        if (suggestListView.getVisibility() == View.VISIBLE) {
            suggestions.clear();
            suggestAdapter.notifyDataSetChanged();
            suggestListView.setVisibility(View.INVISIBLE);
        }
        saveHistory();

        poiSearch.destroy();
        suggestionSearch.destroy();

        super.onDismiss(dialog);
    }

    public String serializeAddresses(List<LocationInfo> addressList)
            throws IOException {
        // 序列化
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // The whole list is written as a single object, so every element in it must be
        // Serializable.
        objectOutputStream.writeObject(addressList);
        String addressString = new String(Base64.encode(byteArrayOutputStream
                .toByteArray(), Base64.DEFAULT));

        objectOutputStream.close();
        return addressString;
    }

    /**
     * Reverses serializeAddresses: it decodes the Base64 text to bytes and reads back the single
     * list object. Corrupt input throws here, and loadHistory catches the exception.
     */
    public List<LocationInfo> deserializeAddresses(String addressString)
            throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        // 反序列化
        byte[] mobileBytes = Base64.decode(addressString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);

        List<LocationInfo> detailedAddressList = (List<LocationInfo>)objectInputStream
                .readObject();
        objectInputStream.close();
        return detailedAddressList;

    }
}
