/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): one
 * request path's work.
 */
package com.telvefen.webservice.standin;

/**
 * Serves one path. Throw Refused to answer with an error status; any other exception is answered
 * with status NOT_SERVED.
 */
public interface Handler {

    Reply handle(Request request) throws Refused;
}
