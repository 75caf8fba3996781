/*
 * Turns any request failure into one type with a numeric code and a message: the HTTP status for
 * server errors, -1 for IO failures and -2 for everything else.
 */
package com.zenrilor.orc.http.exception;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request: no answer (network), an HTTP error, or an answer that could not be read.
 */
public class RxThrowable extends Throwable {

    private final int code;
    private final String currMessage;

    public RxThrowable(Throwable cause, int code, String currMessage) {
        super(currMessage, cause);
        this.code = code;
        this.currMessage = currMessage;
    }

    public static RxThrowable from(Throwable e) {
        // An error that is already mapped passes through unchanged, so mapping it twice doesn't
        // nest it.
        if (e instanceof RxThrowable) return (RxThrowable) e;
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            // For example, a 404 answer gives code 404, with the status also shown in the message.
            return new RxThrowable(e, code, "服务器错误(" + code + ")");
        }
        if (e instanceof IOException) return new RxThrowable(e, -1, "网络连接失败，请检查网络");
        return new RxThrowable(e, -2, "数据解析错误");
    }

    public int getCode() {
        return code;
    }

    public String getCurrMessage() {
        return currMessage;
    }
}
