/*
 * Keeps the testament in progress in one process-wide object. The testament steps read and write
 * its public fields directly, and this class adds no locking and saves nothing. The values last
 * across moves between steps but are held only in memory.
 */
package com.telvefen.singleton;

import com.telvefen.beans.WaGoBean;

/**
 * The testament being written, shared by the steps of ActivityWaTestamentInput: the local id of
 * each step's row (user info, optional accounts, requests, special request). 0 means the step
 * has no stored row yet; FragmentCreateTestament sets all four back to 0 for a new testament.
 * attachment: the links uploaded on ActivityTestamentSelectMsgType, sent with the next testament
 * (CreateTestamentAsyncTask), or null.
 */
public class SingletonTestament {

    private static SingletonTestament instance;

    public int testamentinputid;
    public int testamentoptionid;
    public int testamentrequestid;
    public int testamentspecialrequestid;
    public WaGoBean attachment;

    private SingletonTestament() {
    }

    public static synchronized SingletonTestament getInstance() {
        if (instance == null) {
            instance = new SingletonTestament();
        }
        return instance;
    }
}
