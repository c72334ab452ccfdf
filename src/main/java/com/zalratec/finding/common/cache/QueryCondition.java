/*
 * Holds one filter for DbHelper: a column, an operator and a value to bind. It has no setters, so
 * a condition never changes after construction.
 */
package com.zalratec.finding.common.cache;

/**
 * DbHelper 的查询条件：列名、操作符（=、!=、<、>、<=、>=、like、in 等）和值，值作为参数绑定。
 */
public class QueryCondition {
    private String column;
    private String operator;
    private Object value;

    public QueryCondition(String column, String operator, Object value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public String getColumn() {
        return column;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
