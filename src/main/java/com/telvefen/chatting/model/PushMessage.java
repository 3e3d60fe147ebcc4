/*
 * Immutable pair set once in the constructor; userId is a boxed Integer, so it may be null and
 * callers must check before unboxing.
 */
package com.telvefen.chatting.model;

import java.io.Serializable;

/**
 * A chat push: its text and the QuickBlox id of the user it came from.
 */
public class PushMessage implements Serializable {

    private final String message;
    private final Integer userId;

    public PushMessage(String message, Integer userId) {
        this.message = message;
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getUserId() {
        return userId;
    }
}
