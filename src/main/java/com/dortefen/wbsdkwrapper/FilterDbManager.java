/*
 * Keeps a SQLite table of preferred filter names, each with an integer position that sets their
 * order. The constructor opens a writable database at once through the nested helper, which
 * creates the table on first use and drops and recreates it on a version change, discarding all
 * stored rows. Reads return rows by ascending position. Writes either replace the whole list with
 * positions 1..n (setPreferFilters) or insert-or-update one name, which is appended after the
 * current highest position when no positive position is given. Every data method is synchronized
 * on the manager and uses the one shared db handle.
 */
package com.dortefen.wbsdkwrapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.common.LogUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * filter数据库管理类，记录用户使用哪些滤镜，并按照一定顺序排序
 */
public class FilterDbManager {
	private static final String DATABASE_NAME = "filters_1.db";
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_PREFER_FILTERS = "table_prefer_filters";
    public static final String _ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_POSITION = "position";
    private final Context context;
    private DatabaseHelper DBHelper;
    public SQLiteDatabase db;
    /**
     * Set inside onCreate, which runs during getWritableDatabase in the constructor, so it can be
     * read right after construction; it is also set after an upgrade, because onUpgrade calls
     * onCreate.
     */
    public boolean firstCreateDb = false;
    
    /**
     * One table row. id and position are visible only inside the package; name is public.
     */
    public static class PreferFilterItem {
    	int id;
    	public String name;
    	int position;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	// INTEGER PRIMARY KEY makes _id SQLite's rowid, assigned automatically because no
        	// insert here sets it. name has no unique constraint, so setPreferFilters stores
        	// duplicates if the input has them.
        	db.execSQL("CREATE TABLE " + TABLE_PREFER_FILTERS + " (" + _ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " TEXT,"+ COLUMN_POSITION+" INTEGER" + ");");
        	firstCreateDb = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Any stored preferences are lost on upgrade, not migrated.
        	db.execSQL("DROP TABLE IF EXISTS "+TABLE_PREFER_FILTERS);
            onCreate(db);
        }
    }
    
    public FilterDbManager(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
        // onCreate or onUpgrade run inside this call, so the table exists before any method uses
        // db.
        db = DBHelper.getWritableDatabase();
    }
    
    public void close() {
        DBHelper.close();
    }
    
    public void delete(){
    	context.deleteDatabase(DATABASE_NAME);
    }
    
    public synchronized boolean deletePreferFilter(String name) {
		boolean result = false;
		try {
	        // Returns true only when at least one row with this name was removed; a missing name
	        // or a logged exception gives false.
	        int effect = db.delete(TABLE_PREFER_FILTERS, COLUMN_NAME + "=?", new String[] { name });
	        if (effect > 0) {
	        	result = true;
	        }
		} catch (Exception e) {
			LogUtil.e(this, "deletePreferFilter", e);
		}
        return result;
    }
    
    public synchronized void resetPreferFilterTable() {
		try {
	        // A null where clause deletes every row but keeps the table.
	        db.delete(TABLE_PREFER_FILTERS, null, null);
		} catch (Exception e) {
			LogUtil.e(this, "resetPreferFilterTable", e);
		}
    }
    
    /**
     * 取出用户最常使用（按照常用顺序排序）的滤镜信息
     */
    public synchronized ArrayList<PreferFilterItem> getAllPreferFilters() {
    	ArrayList<PreferFilterItem> filters = new ArrayList<PreferFilterItem>();
    	try { 
	        Cursor c = db.query(TABLE_PREFER_FILTERS, new String[] {
	        	_ID,
	        	COLUMN_NAME,
	        	COLUMN_POSITION,
	        }, null, null, null, null, COLUMN_POSITION + " ASC");
	        // An empty table yields an empty list, never null; errors are logged and return
	        // whatever was collected so far.
	        if (c != null && c.getCount() > 0) {
		        int index_id = c.getColumnIndex(_ID);
		        int index_name = c.getColumnIndex(COLUMN_NAME);
		        int index_position = c.getColumnIndex(COLUMN_POSITION);
		        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
		        	PreferFilterItem item = new PreferFilterItem();
		        	// The item is added before its fields are filled, which is fine because the
		        	// list holds the same reference.
		        	filters.add(item);
		        	item.id = c.getInt(index_id);
		        	item.name = c.getString(index_name);
		        	item.position = c.getInt(index_position);
		        }
		        c.close();
	        }
    	} catch (Exception e) {
			LogUtil.e(this, "getAllPreferFilters", e);
    	}
        return filters;
    }
    
    /**
     * Returns the row for this name with the lowest position, or null when there is none or the
     * query fails.
     */
    public synchronized PreferFilterItem getPreferFilter(String name) {
    	PreferFilterItem filter = null;
    	try { 
	        Cursor c = db.query(TABLE_PREFER_FILTERS, new String[] {
	        	_ID,
	        	COLUMN_NAME,
	        	COLUMN_POSITION,
	        }, COLUMN_NAME + "=?", new String[] { name }, null, null, COLUMN_POSITION + " ASC");
	        if (c != null && c.moveToFirst()) {
		        filter = new PreferFilterItem();
	        	filter.id = c.getInt(c.getColumnIndex(_ID));
	        	filter.name = c.getString(c.getColumnIndex(COLUMN_NAME));
	        	filter.position = c.getInt(c.getColumnIndex(COLUMN_POSITION));
	        }
	        if (c != null) {
		        c.close();
	        }
    	} catch (Exception e) {
			LogUtil.e(this, "getPreferFilter", e);
			filter = null;
    	}
        return filter;
    }
    
    /**
     * Position -1 asks the core overload to append, for example after a current maximum of 5 the
     * item gets 6; the returned item carries that computed position.
     */
    public synchronized PreferFilterItem updatePreferFilter(BaseFilterDes tool) {
    	PreferFilterItem item = new PreferFilterItem();
        item.name = tool.getName();
        item.position = -1;
        updatePreferFilter(item);
        return item;
    }
    
    /** 用于批量更新最近使用的滤镜 */
	public synchronized void updatePreferFilters(Vector<BaseFilterDes> selectedFilter,Vector<BaseFilterDes> unSelectedFilter){
		db.beginTransaction();
		try {
			for (int i = 0; i < selectedFilter.size(); i++) {
				BaseFilterDes tool = selectedFilter.get(i);
				tool.isPrefered = true;
				updatePreferFilter(selectedFilter.get(i));
			}
			for (int i = 0; i < unSelectedFilter.size(); i++) {
				BaseFilterDes tool = unSelectedFilter.get(i);
				tool.isPrefered = false;
				deletePreferFilter(unSelectedFilter.get(i).getName());
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			LogUtil.e(this, "updatePreferFilters", e);
		} finally {
			try {
				db.endTransaction();
			} catch (SQLiteException e) {
				LogUtil.e(this, "endTransaction", e);
			}
		}
	}

    /**
     * A positive position is stored as given; zero or a negative value falls back to appending.
     */
    public synchronized PreferFilterItem updatePreferFilter(BaseFilterDes tool, int position){
    	PreferFilterItem item = new PreferFilterItem();
        item.name = tool.getName();
        item.position = position;
        updatePreferFilter(item);
        return item;
    }
    
    /**
     * 记录最常用的filters，batch操作
     */
    public synchronized void setPreferFilters(Vector<BaseFilterDes> selectedTools) {
    	db.beginTransaction();
      	try {
            db.delete(TABLE_PREFER_FILTERS, null, null);
            for (int i = 0; i < selectedTools.size(); i++) {
         	   ContentValues initialValues = new ContentValues();
         	   initialValues.put(COLUMN_NAME, selectedTools.get(i).getName());
         	   initialValues.put(COLUMN_POSITION, i+1);
         	   db.insert(TABLE_PREFER_FILTERS, null, initialValues);
            }
            db.setTransactionSuccessful();
      	} catch (SQLiteException e) {
      		LogUtil.e(this, "setPreferFilters", e);
      	} finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
            	LogUtil.e(this, "endTransaction", e);
			}
      	}
    }
    
    /**
     * Core single-row write that all the updatePreferFilter overloads reach. It changes
     * filter.position in place, which is how the overloads return the stored value.
     */
    public synchronized void updatePreferFilter(PreferFilterItem filter) {
    	try {
			// Position zero or below means append: take the highest stored position and add one.
			// An empty table gives -1 + 1 = 0; a maximum of 5 gives 6.
			if (filter.position <= 0) {
		    	filter.position = -1;
				Cursor query = db.query(TABLE_PREFER_FILTERS, new String[]{COLUMN_NAME,COLUMN_POSITION}, null, null, null, null, "position DESC");
				if (query != null && query.moveToFirst()) {
					filter.position = query.getInt(query.getColumnIndex(COLUMN_POSITION));
				}
				if (query != null) {
					query.close();
				}
				filter.position++;
			}
			// The name lookup decides between insert and update. Positions are never compacted, so
			// moving the last item to the end turns 5 into 6 and leaves a gap.
			PreferFilterItem litem = getPreferFilter(filter.name);
			if (litem == null) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_NAME, filter.name);
				initialValues.put(COLUMN_POSITION, filter.position);
		        db.insert(TABLE_PREFER_FILTERS, null, initialValues);
			} else {
				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_NAME, litem.name);
				initialValues.put(COLUMN_POSITION, filter.position);
		        // The update matches on the existing _id, so the row keeps its id and name and
		        // only its position changes.
		        db.update(TABLE_PREFER_FILTERS, initialValues, _ID+"="+litem.id, null);
			}
		} catch (Exception e) {
			LogUtil.e(this, "updatePreferFilter", e);
		}
    }
}
