package com.galvezo.legacy.library.model;

/**
 * The web API's envelope: the payload under "response", or a message under "error".
 */
public class Response<T> {
    public T response;
    public String error;
}
