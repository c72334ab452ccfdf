/*
 * Process-wide wrapper around an xUtils DbUtils database that turns lists of QueryCondition into
 * Selector queries. Each method reports its outcome both through its return value and through an
 * optional DataCallback. Write methods call onSuccess(null) after the DbUtils call returns, and
 * onFailure when it throws DbException. Query methods pass the found list, or null, to the
 * callback. Callbacks run synchronously on the calling thread before the method returns, and every
 * instance uses the one static DbUtils created on first construction.
 */
package com.zalratec.finding.common.cache;

import com.zalratec.finding.App;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    /**
     * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
     * build one.
     */
    private static DbHelper instance = null;
    private static DbUtils dbUtils;
    private DbHelper(){
        if (dbUtils == null){
            // The name and version 7 select the database file and its schema version. The null
            // passed last gives DbUtils no upgrade listener.
            dbUtils = DbUtils.create(App.getAppContext(), "huangye_find", 7, null);
        }
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building one.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;

    }

    public void save(Object data, DataCallback callback) {
        try {
            // Only DbException is caught. A save has no result to report, so success is signalled
            // with onSuccess(null).
            dbUtils.save(data);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }

    public void saveAll(List dataList, DataCallback callback) {
        try {
            dbUtils.saveAll(dataList);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }

    /**
     * 提供对单个model中的多个字段进行的组装查询
     */
    public <T> List<T> query(Class<T> clazz, List<QueryCondition> conditionList, DataCallback callback) {
        // conditionList must be non-null. An empty list adds no WHERE clause, so every row of
        // clazz is returned. Returns null when the query throws DbException.
        List<T> list = null;
        try {
            Selector selector = Selector.from(clazz);
            int conSize = conditionList.size();
            for (int i = 0; i < conSize; i++) {
                QueryCondition queryCondition = conditionList.get(i);
                WhereBuilder whereBuilder =
                        WhereBuilder.b(queryCondition.getColumn(), queryCondition.getOperator(), queryCondition.getValue());
                // The first condition opens the WHERE clause and later ones are appended with AND.
                // For example, [a>1, b=2] gives WHERE a>1 AND b=2.
                if (i == 0) {
                    selector.where(whereBuilder);
                } else {
                    selector.and(whereBuilder);
                }
            }
            list = dbUtils.findAll(selector);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * @param clazz 数据类
     * @param orderBy 排序的属性名
     * @param pageSize 每页数量
     * @param currentPage 当前页
     * @param isdesc 是否逆序
     * @param conditionList 查询条件
     * @param callback 回调
     * @param <T> 数据类型T
     */
    public <T> List<T> queryPage(Class<T> clazz, String orderBy, int
            pageSize, int currentPage, boolean isdesc, List<QueryCondition> conditionList, DataCallback callback) {
        List<T> list = null;
        // Pages are numbered from 1 because the offset is (currentPage - 1) * pageSize. With
        // pageSize 20 and currentPage 3, 40 rows are skipped and rows 41 to 60 in orderBy order
        // come back.
        Selector selector =
                Selector.from(clazz).orderBy(orderBy, isdesc).limit(pageSize).offset((currentPage - 1) * pageSize);
        try {
            // Conditions are combined exactly as in query, and conditionList must be non-null.
            int conSize = conditionList.size();
            for (int i = 0; i < conSize; i++) {
                QueryCondition queryCondition = conditionList.get(i);
                WhereBuilder whereBuilder =
                        WhereBuilder.b(queryCondition.getColumn(), queryCondition.getOperator(), queryCondition.getValue());
                if (i == 0) {
                    selector.where(whereBuilder);
                } else {
                    selector.and(whereBuilder);
                }
            }
            list = dbUtils.findAll(selector);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * @param clazz 数据类
     * @param orderBy 排序的属性名
     * @param pageSize 每页数量
     * @param currentPage 当前页
     * @param isdesc 是否逆序
     * @param callback 回调
     * @param <T> 数据类型T
     */
    public <T> List<T> queryPageNoCondition(Class<T> clazz, String orderBy, int
            pageSize, int currentPage, boolean isdesc, DataCallback callback) {
        List<T> list = null;
        // Uses the same paging as queryPage but applies no filter, so it pages through every row
        // of clazz.
        Selector selector =
                Selector.from(clazz).orderBy(orderBy, isdesc).limit(pageSize).offset((currentPage - 1) * pageSize);
        try {
            list = dbUtils.findAll(selector);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 对每个条件分别查询，取排序后的第一条记录
     */
    public <T> List<T> queryFirstEach(Class<T> clazz, String orderBy, boolean isdesc, List<QueryCondition>
            conditionList, List<QueryCondition> subConditionList, DataCallback callback) {

        // Unlike query, each condition runs its own query: condition i ANDed with every
        // sub-condition, ordered by orderBy, keeping only the first row. For conditions [x=1, x=2]
        // this returns at most two rows, one per condition and in condition order. Conditions with
        // no match add nothing. list stays null when nothing matches, and that null is what both
        // the callback and the caller receive.
        List<T> list = null;
        try {
            int conSize = conditionList.size();
            for (int i = 0; i < conSize; i++) {
                QueryCondition queryCondition = conditionList.get(i);
                WhereBuilder whereBuilder =
                        WhereBuilder.b(queryCondition.getColumn(), queryCondition.getOperator(), queryCondition.getValue());

                // A fresh Selector is built per condition, so earlier conditions do not carry into
                // later queries.
                Selector selector = Selector.from(clazz).orderBy(orderBy, isdesc);
                selector.where(whereBuilder);
                // subConditionList may be null, in which case the condition alone filters.
                if (subConditionList != null) {
                    for (QueryCondition subCondition : subConditionList) {
                        WhereBuilder subBuilder =
                                WhereBuilder.b(subCondition.getColumn(), subCondition.getOperator(), subCondition.getValue());
                        selector.and(subBuilder);
                    }
                }

                T data = dbUtils.findFirst(selector);
                if (data != null) {
                    if (list == null) {
                        list = new ArrayList<T>();
                    }
                    list.add(data);
                }
            }

            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the first row by orderBy among rows matching all conditions. It returns null when
     * none match or when DbException is thrown. conditionList may be null or empty to search every
     * row, and no callback is involved.
     */
    public <T> T findFirst(Class<T> clazz, String orderBy, boolean isdesc, List<QueryCondition>
            conditionList) {
        T data = null;
        try {
            Selector selector = Selector.from(clazz).orderBy(orderBy, isdesc);
            if (conditionList != null && conditionList.size() > 0) {
                int conSize = conditionList.size();
                for (int i = 0; i < conSize; i++) {
                    QueryCondition queryCondition = conditionList.get(i);
                    WhereBuilder whereBuilder =
                            WhereBuilder.b(queryCondition.getColumn(), queryCondition.getOperator(), queryCondition.getValue());
                    if (i == 0) {
                        selector.where(whereBuilder);
                    } else {
                        selector.and(whereBuilder);
                    }
                }
            }
            data = dbUtils.findFirst(selector);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Looks up a row by primary key. Any Exception, not only DbException, is swallowed and yields
     * null.
     */
    public <T> T findById(Class<T> clazz,int id){
        T data=null;
        try {
            data=dbUtils.findById(clazz, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    public void update(Object obj, DataCallback callback, String... propertyNames) {
        try {
            // propertyNames is passed straight to DbUtils.update to choose which columns are
            // written.
            dbUtils.update(obj,propertyNames);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }

    public void updateAll(List dataList, DataCallback callback,String... propertyNames) {
        try {
            dbUtils.updateAll(dataList,propertyNames);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }


    public <T> void delete(Class<T> clazz,String column,String value,DataCallback callback) {
        try {
            // Matches rows whose column equals value using WhereBuilder's "==" operator. The value
            // is always passed as a String.
            dbUtils.delete(clazz,WhereBuilder.b(column, "==", value));
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }

    public <T> void deleteAll(Class<T> clazz,DataCallback callback) {
        try {
            // Removes every row of the table mapped from clazz.
            dbUtils.deleteAll(clazz);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (DbException e) {
            if (callback != null) {
                callback.onFailure();
            }
            e.printStackTrace();
        }
    }

}
