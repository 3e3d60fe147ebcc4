/*
 * Closed set of two sign-in methods: EMAIL and FACEBOOK.
 */
package com.telvefen.chatting.model;

public enum LoginType {
    EMAIL, FACEBOOK
}
