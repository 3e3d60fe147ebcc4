package com.telvefen.async_tasks;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.telvefen.R;

import org.robolectric.RuntimeEnvironment;

/** The app's context with its base_url setting pointing at a web-service stand-in started on a free port. */
public final class StandInContext {

    private StandInContext() {
    }

    public static Context pointingAt(final String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        Resources appRes = app.getResources();
        // Only getString(int) is overridden; every other id and every other lookup falls through
        // to the application's own resources.
        final Resources res = new Resources(appRes.getAssets(), appRes.getDisplayMetrics(), appRes.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.base_url ? baseUrl : super.getString(id);
            }
        };
        // The wrapper hands everything except getResources on to the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }
}
