package com.zenrilor.orc.http.response;

/**
 * The envelope of every server answer: rtn 0 is success, otherwise errMsg tells why.
 */
public class BaseResponse<T> {

    public int rtn;

    public String errMsg;

    public T data;

    public boolean isSuccess() {
        return rtn == 0;
    }
}
