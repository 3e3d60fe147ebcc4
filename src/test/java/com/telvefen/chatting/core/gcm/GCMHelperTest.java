/*
 * Checks that GCMHelper finds Play Services, stores a registration token in preferences, and
 * clears it again on unregistration. Registration runs in the background, so the tests poll the
 * stored "registration_id" instead of reading it at once.
 */
package com.telvefen.chatting.core.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvefen.chatting.core.gcm.tasks.QBGCMUnRegistrationPushTask;
import com.telvefen.chatting.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GCMHelperTest {

    private Activity activity;
    private GCMHelper gcmHelper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gcmHelper = new GCMHelper(activity);
    }

    /** Waits, as SplashActivity's timer does, until "registration_id" holds a value. */
    private String awaitRegistrationId() throws InterruptedException {
        PrefsHelper prefs = new PrefsHelper(activity);
        // Polls 100 times at 50 ms, up to about five seconds, and returns "" on timeout, so the
        // assertions fail instead of the test hanging.
        for (int i = 0; i < 100; i++) {
            String id = prefs.getPref("registration_id");
            if (id != null && id.length() > 0) {
                return id;
            }
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void playServicesAreAvailable() {
        assertTrue(gcmHelper.checkPlayServices());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void registrationStoresTheTokenUnderRegistrationId() throws Exception {
        // Nothing has been stored before registration, so the id starts empty.
        assertEquals("", gcmHelper.getRegistrationId());

        gcmHelper.registerInBackground();
        String stored = awaitRegistrationId();

        assertTrue(stored.startsWith(activity.getPackageName()));
        assertEquals(stored, gcmHelper.getRegistrationId());
        // A new helper reads the same value, which shows the token is stored in preferences rather
        // than held in the first helper.
        assertEquals(stored, new GCMHelper(activity).getRegistrationId());
    }

    @Test
    public void unregistrationForgetsTheToken() throws Exception {
        gcmHelper.registerInBackground();
        awaitRegistrationId();

        new QBGCMUnRegistrationPushTask(activity)
                .execute(GoogleCloudMessaging.getInstance(activity))
                .get(5, TimeUnit.SECONDS);
        // Idles the main looper so the task's main-thread completion work has run before the
        // stored id is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", gcmHelper.getRegistrationId());
    }
}
