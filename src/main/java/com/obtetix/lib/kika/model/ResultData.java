package com.obtetix.lib.kika.model;

/**
 * The content service's answer: an error code (0 when the request succeeded), its message, and the
 * data asked for.
 */
public class ResultData<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
}
