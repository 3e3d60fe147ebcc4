/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * reply envelope {"status":..,"message":..,"result":..} and its status codes.
 */
package com.telvefen.webservice.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    /** The request was done. */
    public static final int OK = 0;
    /** A required request key is missing or empty. */
    public static final int MISSING_KEY = 1;
    /** No account matches the user id, email, phone, user name or Facebook id sent. */
    public static final int NO_ACCOUNT = 2;
    /** Unknown path or unreadable request. */
    public static final int NOT_SERVED = 3;
    /** The password (or old password) does not match. */
    public static final int WRONG_PASSWORD = 4;
    /** No passcode is outstanding for this account (none issued, or already used). */
    public static final int NO_PASSCODE = 5;
    /** The account is not activated yet; result holds the user. */
    public static final int NOT_ACTIVATED = 6;
    /** The account is signed in on another device; result holds the user. */
    public static final int SIGNED_IN_ELSEWHERE = 7;
    /** The email, phone, user name or Facebook id is already registered. */
    public static final int ALREADY_REGISTERED = 8;
    /** The account is already activated. */
    public static final int ALREADY_ACTIVATED = 9;
    /** The sending device is not signed in to this account (session ended). */
    public static final int SESSION_ENDED = 10;

    private final Map<String, Object> body = new LinkedHashMap<>();

    private Reply(int status, String message, Object result) {
        body.put("status", status);
        body.put("message", message);
        if (result != null) {
            body.put("result", result);
        }
    }

    /** result: a Map (one object) or a List (an array), or null for none. */
    public static Reply ok(String message, Object result) {
        return new Reply(OK, message, result);
    }

    static Reply refused(Refused refused) {
        return new Reply(refused.status, refused.getMessage(), refused.result);
    }

    static Reply notServed(String message) {
        return new Reply(NOT_SERVED, message, null);
    }

    /** Adds a top-level key beside status, message and result (e.g. "more_records", "offset"). */
    public Reply with(String key, Object value) {
        body.put(key, value);
        return this;
    }

    String toJson() {
        return Json.write(body);
    }
}
