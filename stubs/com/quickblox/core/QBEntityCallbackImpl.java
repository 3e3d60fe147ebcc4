// Stand-in for the QuickBlox SDK's com.quickblox.core.QBEntityCallbackImpl: a small working replacement
// (the QuickBlox SDK is served by no registry). Callers override the parts they need.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public class QBEntityCallbackImpl<T> implements QBEntityCallback<T> {

    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(List<String> errors) {
    }
}
