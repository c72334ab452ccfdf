package com.zalratec.finding.photomodule;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 相册：按文件夹浏览本地图片并勾选，完成后以 EVENT_SELECTED_AVATAR 发出 MediaPicSelection，
 * type 原样带回给打开者（1 评价，2 服务图片，3/4 头像，6 需求，7 订单，8 封面）
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener,
        PhotoPickerAdapter.PhotoSelectListener, LoaderManager.LoaderCallbacks<Object> {

    private static final String KEY_TYPE = "gallery_type";

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.gv_photos)
    private GridView gv_photos;
    @ViewInject(R.id.lv_albums)
    private ListView lv_albums;
    @ViewInject(R.id.tv_album)
    private TextView tv_album;

    private PhotoPickerAdapter adapter;
    private int type;
    private int maxCount;
    private List<PhotoInfo> albums = new ArrayList<>();
    private Map<String, List<String>> groups = new HashMap<>();

    public static Intent createIntent(Context context, int maxCount, int type, ArrayList<MediaPicBean> selected) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(GalleryConstans.KEY_MAX_COUNT_CAN_CHECKED, maxCount);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(GalleryConstans.ALREADEY_CHECKED_PHOTOS_BEAN, selected);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gallery_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(GalleryConstans.KEY_MAX_COUNT_CAN_CHECKED, 1);
        type = getIntent().getIntExtra(KEY_TYPE, -1);
        // 一行三张，正方形
        int itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new PhotoPickerAdapter(this, itemSize, itemSize);
        adapter.setMaxCheckCount(maxCount);
        adapter.setOnPhotoCheckListener(this);
        ArrayList<String> checked = new ArrayList<>();
        ArrayList<MediaPicBean> selected = (ArrayList<MediaPicBean>) getIntent()
                .getSerializableExtra(GalleryConstans.ALREADEY_CHECKED_PHOTOS_BEAN);
        if (selected != null && maxCount > 1) {
            for (MediaPicBean bean : selected) {
                checked.add(bean.getUrl());
            }
        }
        adapter.setCheckState(checked);
        gv_photos.setAdapter(adapter);
        tv_title.setText(R.string.gallery_title);
        tv_back.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        lv_albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(albums.get(position).getName());
                lv_albums.setVisibility(View.GONE);
            }
        });
        updateDoneButton();
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_back) {
            finish();
        } else if (v == tv_right_btn) {
            sendSelection(adapter.getCheckState());
        } else if (v == tv_album) {
            lv_albums.setVisibility(lv_albums.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPhotoClick(int pos) {
        // 单选时点图即选定
        if (maxCount == 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(adapter.getItem(pos));
            sendSelection(one);
        } else {
            onCheckClick(pos);
        }
    }

    @Override
    public void onCheckClick(int pos) {
        if (adapter.toggleSelection(adapter.getItem(pos))) {
            adapter.notifyDataSetChanged();
            updateDoneButton();
        } else {
            ToastUtil.showShort(getString(R.string.gallery_max_tip, maxCount));
        }
    }

    private void updateDoneButton() {
        tv_right_btn.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        tv_right_btn.setText(getString(R.string.gallery_done, adapter.getCheckState().size(), maxCount));
    }

    private void sendSelection(List<String> paths) {
        MediaPicSelection selection = new MediaPicSelection();
        selection.setType(type);
        ArrayList<MediaPicBean> beans = new ArrayList<>();
        for (String path : paths) {
            MediaPicBean bean = new MediaPicBean(path);
            bean.setLocal(!path.startsWith("http"));
            beans.add(bean);
        }
        selection.setBeans(beans);
        EventBus.getDefault().post(new EventMessage(EventType.EVENT_SELECTED_AVATAR, selection));
        finish();
    }

    private void showAlbum(String name) {
        List<String> photos = groups.get(name);
        adapter.setItems(photos == null ? new ArrayList<String>() : photos);
        tv_album.setText(name);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new MediaGroupLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        groups.clear();
        albums.clear();
        if (data != null) {
            groups.putAll((HashMap<String, List<String>>) data);
        }
        String all = getString(R.string.local_album_all_pics);
        if (!groups.containsKey(all)) {
            groups.put(all, new ArrayList<String>());
        }
        List<String> names = new ArrayList<>();
        // "所有图片"排第一
        for (String name : groups.keySet()) {
            PhotoInfo info = new PhotoInfo();
            info.setName(name);
            List<String> photos = groups.get(name);
            info.setCount(photos.size());
            info.setFirstPicPath(photos.isEmpty() ? null : photos.get(0));
            if (name.equals(all)) {
                albums.add(0, info);
            } else {
                albums.add(info);
            }
        }
        for (PhotoInfo info : albums) {
            names.add(getString(R.string.gallery_album_item, info.getName(), info.getCount()));
        }
        lv_albums.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showAlbum(all);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
        adapter.clear();
    }
}
