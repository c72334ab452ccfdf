// Stand-in for xUtils 2.x (com.lidroid.xutils): a failed HTTP exchange.
package com.lidroid.xutils.exception;

/**
 * No status code is kept here, unlike xUtils's HttpException, which gives one through
 * getExceptionCode.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
