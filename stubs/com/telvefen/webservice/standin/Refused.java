/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): a
 * refusal that the dispatcher turns into an error reply.
 */
package com.telvefen.webservice.standin;

public class Refused extends Exception {

    final int status;
    final Object result;

    public Refused(int status, String message) {
        this(status, message, null);
    }

    /** A refusal that still carries a result (for example the user on NOT_ACTIVATED). */
    public Refused(int status, String message, Object result) {
        super(message);
        this.status = status;
        this.result = result;
    }
}
