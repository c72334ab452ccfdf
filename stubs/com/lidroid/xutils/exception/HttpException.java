// Stand-in for xUtils 2.x (com.lidroid.xutils): a failed HTTP exchange (code = HTTP status, 0 when none came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
