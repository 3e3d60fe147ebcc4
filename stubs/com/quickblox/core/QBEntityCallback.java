// Stand-in for the QuickBlox SDK's com.quickblox.core.QBEntityCallback: a small working replacement
// (the QuickBlox SDK is served by no registry). Only the members the project calls.
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onSuccess();

    void onError(List<String> errors);
}
