// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBRosterEntry: a small working replacement
// (the QuickBlox SDK is served by no registry). One contact in a user's roster.
package com.quickblox.chat.model;

public class QBRosterEntry {

    private final Integer userId;
    private final String name;

    public QBRosterEntry(Integer userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
