/*
 * Ties each screen's lifecycle to two things: listening for local broadcasts and being bound to
 * QBService. The action map is shared by addAction/removeAction, which may run on any thread, and
 * by the receiver, which looks commands up on delivery. The resumed flag, read and written under
 * the screen's lock, decides whether a change re-registers at once or waits for onResume. onResume
 * registers every mapped action and onPause drops the receiver. onStart binds to the service and
 * onStop unbinds, so service is set only between a successful connection and a disconnect.
 */
package com.telvefen.chatting.ui.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.telvefen.R;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.utils.ErrorUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the chat-aware screens. Commands' answers arrive as local broadcasts: a screen maps each
 * action to a Command with addAction (listening while resumed; an action added or removed while
 * resumed applies at once, from any thread). failAction hides the progress, shows the error and
 * calls onFailAction. The screen binds to QBService; once bound, service is set and
 * onConnectedToService runs.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Milliseconds within which a second back press leaves the screen.
     */
    private static final long DOUBLE_BACK_PRESS_INTERVAL = 2000;

    /**
     * Screens map their fail actions to this command, and fragments reach it through BaseFragment.
     */
    protected final Command failAction = new FailAction();
    protected QBService service;
    protected boolean useDoubleBackPressed;

    /**
     * Concurrent map because puts and removes can come from other threads while the receiver reads
     * it.
     */
    private final Map<String, Command> broadcastCommandMap = new ConcurrentHashMap<String, Command>();
    /**
     * The currently registered receiver, or null while paused, so that onPause and re-registration
     * never unregister the same receiver twice.
     */
    private BroadcastReceiver broadcastReceiver;
    /** Changed and read under this screen's lock: screens also add actions from their own threads. */
    private boolean resumed;
    /**
     * True only when bindService succeeded, so onStop unbinds only a connection that was made.
     */
    private boolean bound;
    /**
     * Starts at 0, so the first press always counts as a first press (now - 0 exceeds 2000).
     */
    private long lastBackPressTime;
    private ProgressDialog progress;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder type is ignored: service keeps its old value and
            // onConnectedToService does not run.
            if (binder instanceof QBService.QBServiceBinder) {
                service = ((QBService.QBServiceBinder) binder).getService();
                onConnectedToService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Subclasses must expect service to be null again after a disconnect.
            service = null;
        }
    };

    public void addAction(String action, Command command) {
        // The map changes before the lock is taken. If the screen is paused, onResume's
        // registration still picks the action up.
        broadcastCommandMap.put(action, command);
        synchronized (this) {
            if (resumed) {
                updateBroadcastActionList();
            }
        }
    }

    public void removeAction(String action) {
        broadcastCommandMap.remove(action);
        synchronized (this) {
            if (resumed) {
                updateBroadcastActionList();
            }
        }
    }

    /** Listens for the actions added so far (replacing the previous registration). */
    public synchronized void updateBroadcastActionList() {
        // Each call builds a fresh filter from the current keys, so removed actions drop out and
        // added ones join.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // The old receiver is unregistered first, so at most one receiver per screen is ever
        // registered.
        if (broadcastReceiver != null) {
            manager.unregisterReceiver(broadcastReceiver);
        }
        IntentFilter filter = new IntentFilter();
        for (String action : broadcastCommandMap.keySet()) {
            filter.addAction(action);
        }
        // With an empty map the filter has no actions and the receiver gets nothing.
        broadcastReceiver = new CommandBroadcastReceiver();
        manager.registerReceiver(broadcastReceiver, filter);
    }

    /** Called by failAction with the failed command's fail action. */
    protected void onFailAction(String action) {
    }

    /** Called once the chat service is bound (service is set). */
    protected void onConnectedToService() {
    }

    public void showProgress() {
        // Created once and reused. It is not cancelable, so it stays until hideProgress.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
        }
        // Never shown twice, and never shown once the screen is finishing.
        if (!progress.isShowing() && !isFinishing()) {
            progress.show();
        }
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds on every start, and the result is kept for onStop.
        bound = bindService(new Intent(this, QBService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set and registration done under the same lock as addAction, so an action
        // added concurrently is either in this filter or triggers its own re-registration.
        synchronized (this) {
            resumed = true;
            updateBroadcastActionList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (this) {
            resumed = false;
            // Nulling the field marks the receiver as unregistered.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass tears the screen down.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (useDoubleBackPressed) {
            long now = System.currentTimeMillis();
            // Example: last press at 0, a press at 10000 gives 10000 > 2000, so a toast shows and
            // last becomes 10000. A press at 11500 differs by 1500, so the screen leaves. A press
            // at 14000 instead differs by 4000 and toasts again.
            if (now - lastBackPressTime > DOUBLE_BACK_PRESS_INTERVAL) {
                lastBackPressTime = now;
                Toast.makeText(this, R.string.chat_base_press_back_again, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onBackPressed();
    }

    private class CommandBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Looked up at delivery time, so an action removed since the filter was built finds
            // null and is dropped.
            Command command = broadcastCommandMap.get(intent.getAction());
            if (command == null) {
                return;
            }
            try {
                // Commands always get a non-null Bundle. Their exceptions are logged, not
                // rethrown.
                command.execute(intent.getExtras() != null ? intent.getExtras() : new Bundle());
            } catch (Exception e) {
                ErrorUtils.logError(e);
            }
        }
    }

    private class FailAction implements Command {

        @Override
        public void execute(Bundle bundle) {
            hideProgress();
            // An "error" extra that is absent or null shows nothing, but onFailAction still runs
            // with the "action" extra, which may be null.
            Exception e = (Exception) bundle.getSerializable("error");
            if (e != null) {
                ErrorUtils.showError(BaseActivity.this, e);
            }
            onFailAction(bundle.getString("action"));
        }
    }
}
