package com.galvezo.shared.exceptions;

/**
 * An in-game event whose type the app does not show.
 */
public class UnsupportedEventTypeException extends Exception {
    public UnsupportedEventTypeException(String message) {
        super(message);
    }
}
