// Stand-in for the QuickBlox SDK's com.quickblox.users.model.QBUser: a small working replacement
// (the QuickBlox SDK is served by no registry). A chat account: id, login, email, password, name.
package com.quickblox.users.model;

import java.io.Serializable;

public class QBUser implements Serializable {

    private Integer id;
    private String login;
    private String password;
    private String email;
    private String fullName;

    public QBUser() {
    }

    /**
     * Login and email are set only through this constructor; the SDK's QBUser also has setLogin
     * and setEmail, which this stub lacks.
     */
    public QBUser(String login, String password, String email) {
        this.login = login;
        this.password = password;
        this.email = email;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
