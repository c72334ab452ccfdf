// Stand-in for xUtils 2.x (com.lidroid.xutils): a SELECT over an entity's table (conditions, order, paging).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        where.setLength(0);
        args.clear();
        return and(whereBuilder);
    }

    public Selector and(WhereBuilder whereBuilder) {
        where.append(where.length() == 0 ? "(" : " AND (").append(whereBuilder).append(')');
        args.addAll(whereBuilder.getArgs());
        return this;
    }

    /**
     * Each call here replaces the order, whereas xUtils keeps a list, so repeated calls there add
     * further ORDER BY columns.
     */
    public Selector orderBy(String column, boolean desc) {
        orderBy = "\"" + column + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The statement on the given table, a '?' for each of getArgs(). */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
