package com.zalratec.finding.photomodule;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalratec.finding.App;
import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 采用异步线程队系统相簿信息分组解析
 *
 */
public class MediaGroupLoader extends AsyncTaskLoader {

    HashMap<String, List<String>> groups;

    @Override
    public void deliverResult(Object data) {
        deliverGroups((HashMap<String, List<String>>) data);
    }

    @Override
    public Object loadInBackground() {
        return loadGroups();
    }

    public MediaGroupLoader(Context context) {
        super(context);
    }

    public void deliverGroups(HashMap<String, List<String>> apps) {
        groups = apps;

        if (isStarted()) {
            super.deliverResult(apps);
        }
    }

    @Override
    protected void onStartLoading() {
        if (groups != null) {
            deliverGroups(groups);
        }
        if (takeContentChanged() || groups == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (groups != null) {
            groups = null;
        }
    }


    public HashMap<String, List<String>> loadGroups() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContext().getContentResolver();
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED+ " desc");

        if (mCursor == null) {
            return null;
        }

        HashMap<String, List<String>> gruopMap = new HashMap<>();
        List<String> allPci = new ArrayList<>();
        gruopMap.put(getContext().getString(R.string.local_album_all_pics), allPci);

        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        int sdStart = sdPath.length() + 1;
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // skip invalidate file
            if (path == null || path.length() < sdStart) continue;

            String tmpPaht = path.startsWith(sdPath + "/") ? path.substring(sdStart) : "";  // the path which contain parent dir
            int groupNameEnd = tmpPaht.indexOf("/");// parent dir's end index
            if (groupNameEnd > -1) {
                String parentName = tmpPaht.substring(0, groupNameEnd);
                if (App.getInstance().getString(R.string.app_name).equals(parentName)){
                    continue;
                }
                if (!gruopMap.containsKey(parentName)) {
                    List<String> chileList = new ArrayList<String>();
                    chileList.add(path);
                    gruopMap.put(parentName, chileList);// new parent group
                } else {
                    gruopMap.get(parentName).add(path);// add its child to group
                }
            }
            allPci.add(path);// add file to allPci;
        }

        if (mCursor != null) mCursor.close();

        return gruopMap;
    }



}
