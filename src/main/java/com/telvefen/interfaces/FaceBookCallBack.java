/*
 * Callback contract reporting a login's outcome: user details on success, an error message, or
 * cancellation.
 */
package com.telvefen.interfaces;

import com.telvefen.beans.UserDetailBean;

public interface FaceBookCallBack {
    void onSuccess(UserDetailBean userDetail);
    void onFbError(String errorMsg);
    void onFbLoginCancelled();
}
