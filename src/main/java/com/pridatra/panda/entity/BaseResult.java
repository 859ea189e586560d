/*
 * Generic envelope that every ApiImService call returns, with the typed payload in data.
 */
package com.pridatra.panda.entity;

/**
 * Response envelope: errno 0 means success.
 */
public class BaseResult<T> {
    private int errno;
    private String errmsg;
    /**
     * data can be null even when errno is 0, which is why JifentemFragment checks both.
     */
    private T data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
