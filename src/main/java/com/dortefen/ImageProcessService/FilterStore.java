/*
 * Stores and reads back image-processing records through a ContentResolver, where each record
 * pairs an image uri string and an original file path with an ordered array of filter descriptors
 * packed into one byte blob. serializeFilters writes a count, then for each filter its class name
 * followed by that filter's own parcel data. deserializeFilters reads the same layout back and
 * rebuilds each filter by reflection through a constructor taking a Parcel, so each filter's read
 * side must consume exactly what its writeToParcel wrote. queryRecords returns every row, newest
 * first, and decodes each blob on the way.
 */
package com.dortefen.ImageProcessService;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.common.LogUtil;

import java.util.ArrayList;

public class FilterStore {

    /**
     * uri is the provider's own row uri built from _id, while uriString is the image uri kept in
     * the "uri" column; filters is null when the blob is absent or cannot be decoded.
     */
    public static class ImageRecord {
        public Uri uri;
        public String uriString;
        public String originalPath;
        public BaseFilterDes[] filters;
    }

    /**
     * filter must not be null, because serializeFilters reads its length before anything is
     * written.
     */
    public static void insertRecord(ContentResolver resolver, Uri uri, String originalPath, BaseFilterDes[] filter) {
        byte[] filterStore = serializeFilters(filter);
        ContentValues values = new ContentValues();
        values.put("uri", uri.toString());
        values.put("original_path", originalPath);
        values.put("filter_parameter", filterStore);
        resolver.insert(ImageProcessProvider.ImageProcessContract.CONTENT_URI, values);
    }

    /**
     * Rows come back sorted by _id descending, so the most recently inserted record is first in
     * the list.
     */
    public static ArrayList<ImageRecord> queryRecords(ContentResolver resolver) {
        ArrayList<ImageRecord> result = new ArrayList<ImageRecord>();
        Cursor c = resolver.query(ImageProcessProvider.ImageProcessContract.CONTENT_URI,
                ImageProcessProvider.ImageProcessContract.DEFAULT_PROJECTION, null, null, "_id DESC");
        int idIndex = c.getColumnIndex("_id");
        int uriIndex = c.getColumnIndex("uri");
        int pathIndex = c.getColumnIndex("original_path");
        int filterIndex = c.getColumnIndex("filter_parameter");
        for (boolean hasNext = c.moveToFirst(); hasNext; hasNext = c.moveToNext()) {
            ImageRecord r = new ImageRecord();
            int id = c.getInt(idIndex);
            // Row uri is the id appended to CONTENT_ID_URI_BASE, so a row with _id 7 gives that
            // base followed by "/7".
            r.uri = ContentUris.withAppendedId(ImageProcessProvider.ImageProcessContract.CONTENT_ID_URI_BASE, id);
            r.uriString = c.getString(uriIndex);
            r.originalPath = c.getString(pathIndex);
            // A null blob or any decoding failure leaves filters null instead of throwing, so
            // callers must expect a null array.
            r.filters = deserializeFilters(c.getBlob(filterIndex));
            result.add(r);
            LogUtil.d("ImageProcessService", "process add:" + r.uriString);
        }
        c.close();
        return result;
    }

    /**
     * Layout for two filters is: int 2, class name of the first, its fields, class name of the
     * second, its fields; the reader depends on this exact order.
     */
    public static byte[] serializeFilters(BaseFilterDes[] filters) {
        Parcel p = Parcel.obtain();
        p.writeInt(filters.length);
        for (int i = 0; i < filters.length; ++i) {
            p.writeString(filters[i].getClass().getName());
            filters[i].writeToParcel(p, 0);
        }
        return p.marshall();
    }

    /**
     * Null input gives null; any exception while rebuilding is printed and null is returned, so
     * one bad entry discards the whole array.
     */
    public static BaseFilterDes[] deserializeFilters(byte[] filterStore){
        if(filterStore == null)
            return null;
        try {

            Parcel p = Parcel.obtain();
            p.unmarshall(filterStore, 0, filterStore.length);
            // Rewind to the start after loading the bytes so that readInt sees the count that was
            // written first.
            p.setDataPosition(0);

            int length = p.readInt();
            BaseFilterDes[] result = new BaseFilterDes[length];

            for (int i = 0; i < length; ++i) {
                String clsName = p.readString();
                // getConstructor finds only a public constructor taking Parcel; it reads its own
                // fields from p, which leaves the position at the next class name.
                result[i] = (BaseFilterDes) Class.forName(clsName).getConstructor(Parcel.class).newInstance(p);
            }
            return result;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
