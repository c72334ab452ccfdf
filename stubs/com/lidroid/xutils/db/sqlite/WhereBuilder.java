// Stand-in for xUtils 2.x (com.lidroid.xutils): one condition of a WHERE clause; the value goes as a parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IN", "NOT IN");

    private final String sql;
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder(String sql) {
        this.sql = sql;
    }

    /** op: = (or ==), !=, <>, <, >, <=, >=, like, not like, in, not in (value a Collection or array). */
    public static WhereBuilder b(String column, String op, Object value) {
        String o = "==".equals(op) ? "=" : op.trim().toUpperCase(Locale.US);
        if (!OPS.contains(o)) {
            throw new IllegalArgumentException("operator: " + op);
        }
        String col = "\"" + column + "\"";
        if (value == null && ("=".equals(o) || "!=".equals(o) || "<>".equals(o))) {
            return new WhereBuilder(col + ("=".equals(o) ? " IS NULL" : " IS NOT NULL"));
        }
        if (o.endsWith("IN")) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            StringBuilder marks = new StringBuilder();
            for (Object item : items) {
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            WhereBuilder w = new WhereBuilder(col + " " + o + " (" + marks + ")");
            for (Object item : items) {
                w.args.add(toArg(item));
            }
            return w;
        }
        WhereBuilder w = new WhereBuilder(col + " " + o + " ?");
        // xUtils's WhereBuilder writes the value into the clause text itself; here it is kept in
        // args, to be bound to the '?'.
        w.args.add(toArg(value));
        return w;
    }

    static Object toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    /** The clause with a '?' for each value. */
    @Override
    public String toString() {
        return sql;
    }

    public List<Object> getArgs() {
        return args;
    }
}
