package com.galvezo.shared.exceptions;

import org.json.JSONException;

/**
 * JSON that parses but lacks entries the app needs.
 */
public class BadJsonException extends JSONException {
    public BadJsonException(String message) {
        super(message);
    }
}
