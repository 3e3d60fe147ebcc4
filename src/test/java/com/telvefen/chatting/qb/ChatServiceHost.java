/*
 * Drives QBService in a test the way a device would. The constructor resets the chat state shared
 * by the whole JVM, builds one service, routes bindService to it and registers a single receiver
 * for the chosen actions. Commands the app starts only wait in Robolectric's started-service
 * queue, so runStartedCommands feeds them to onStartCommand. await does the same and then pumps
 * the main looper until a matching broadcast is in the received list. A test builds the host
 * first, then starts commands, then awaits each expected action.
 */
package com.telvefen.chatting.qb;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quickblox.chat.QBChatService;

import org.jivesoftware.smack.SmackException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for QBService under Robolectric, which records startService calls
 * without running them: it creates the service, hands it each started Intent, answers bindService
 * with its binder, and collects the local broadcasts a test waits for.
 */
class ChatServiceHost {

    final Application app;
    final QBService service;
    /**
     * Broadcasts matching the constructor's actions, in arrival order. await removes the one it
     * returns and hasReceived only looks, so a second await for the same action needs a second
     * broadcast.
     */
    private final List<Intent> received = new ArrayList<Intent>();

    ChatServiceHost(String... actions) {
        app = RuntimeEnvironment.getApplication();
        // Each test starts on a device signed out of chat (the chat stand-in lives for the JVM).
        if (QBChatService.getInstance().isLoggedIn()) {
            try {
                QBChatService.getInstance().logout();
            } catch (SmackException.NotConnectedException e) {
                throw new AssertionError(e);
            }
        }
        // A fresh chat connection: listeners of an earlier test's screens and helpers don't carry over.
        QBChatService.getInstance().destroy();
        // and a fresh chat cache: Robolectric keeps the static database handle of an earlier test
        com.telvefen.start.AppDriver.freshProcess(com.telvefen.chatting.caching.DatabaseManager.class,
                LocalBroadcastManager.class);
        // create() runs onCreate, so the service's helpers exist before a test asks getHelper for
        // them.
        service = Robolectric.buildService(QBService.class).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        // Any bindService for QBService now gets the binder of this same instance, so bound
        // clients and started commands reach one object.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, QBService.class), service.onBind(null));
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The receiver is registered on the application context and never unregistered; it lives
        // as long as the host.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    /** Runs every command Intent started so far on the service. */
    void runStartedCommands() {
        Intent intent;
        // Each started Intent leaves the queue once, so a later call runs only commands started
        // since. Flags 0 and startId 1 are the same for every command.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Runs the started commands and idles the main looper until the action arrives (5 s at most). */
    Bundle await(String action) throws InterruptedException {
        runStartedCommands();
        // The deadline is checked between rounds of idling and a 10 ms sleep, so a missing action
        // fails after about 5 s rather than hanging.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                if (action.equals(intent.getAction())) {
                    // Removing inside the for-each works only because the method returns at once,
                    // before the iterator moves on.
                    received.remove(intent);
                    // An Intent without extras still yields an empty Bundle, so callers can read
                    // keys without a null check.
                    return intent.getExtras() != null ? intent.getExtras() : new Bundle();
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * Neither runs commands nor idles the looper, so it sees only broadcasts that an earlier await
     * let arrive.
     */
    boolean hasReceived(String action) {
        for (Intent intent : received) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
