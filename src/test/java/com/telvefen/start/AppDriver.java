/*
 * Runs the app's screens, services and background work under Robolectric by draining what the
 * framework only records. A stack of Screen entries holds the open activities with the newest at
 * the head; open and close move them through pause, start, stop and destroy in device order and
 * hand results back. settle and step repeatedly idle the main looper, run started services and
 * open started activities, until a round changes nothing. The finder methods search the popup,
 * dialogs and current screen for views by id or text, and the input methods click, type and swipe
 * on what they find. The sign-up and sign-in helpers chain these inputs into full journeys.
 */
package com.telvefen.start;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.telvefen.R;
import com.telvefen.SplashActivity;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device for the app under Robolectric, the way Android would run it from its launcher:
 * it starts the screens that the app starts (keeping their back stack and handing results back),
 * runs the services that the app starts or binds, and lets background work finish. Robolectric only
 * records startActivity and startService; this class carries them out. It is shared by the program's
 * start (AppStart) and the job tests, and it types and clicks as a person would.
 */
public class AppDriver {

    /**
     * Static, and shared with startServer, so every driver in one JVM uses the same URL until a
     * constructor clears it.
     */
    private static String serverUrl;

    public final Application app;
    private final PrintStream out;
    /**
     * push adds at the head, so peek is the top screen and iteration runs from top to bottom.
     */
    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    /**
     * One chat service instance is created here and used both for binding and for every
     * startService aimed at QBService.
     */
    private final QBService chatService;
    /**
     * The last toast text already printed, so each toast is printed once.
     */
    private String lastToast;
    /** The latest request for a result that another app would answer (gallery, camera ...). */
    private ShadowActivity.IntentForResult outside;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * -1 when the screen was opened without a request for a result; close hands no result back
         * then.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** out: where each screen reached is printed (null: print nothing). */
    public AppDriver(PrintStream out) {
        this.out = out;
        app = RuntimeEnvironment.getApplication();
        serverUrl = null; // each device meets a fresh server (and chat cloud)
        // Because serverUrl was just cleared, this starts a new server on the app's configured
        // port.
        startServer();
        if (QBChatService.getInstance().isLoggedIn()) {
            try {
                // Logging out before destroy ends any session left by an earlier test.
                QBChatService.getInstance().logout();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // a fresh chat connection: listeners of an earlier test's screens and helpers don't carry over
        QBChatService.getInstance().destroy();
        // a fresh app process: Robolectric keeps the app's static singletons from an earlier test
        freshProcess(com.telvefen.helpers.Helper.class, com.telvefen.database.DatabaseHelper.class,
                com.telvefen.imageloader.ChatImageLoader.class, com.telvefen.chatting.caching.DatabaseManager.class,
                com.telvefen.network.NetworkStatus.class, com.telvefen.singleton.SingletonTestament.class,
                com.telvefen.shared_preferences.WaPreferences.class,
                com.telvefen.shared_preferences.ChatSettingsPreferences.class,
                com.telvefen.location.MyLocation.class,
                android.support.v4.content.LocalBroadcastManager.class);
        // Built once, then registered so that bindService on QBService gets this instance's
        // binder.
        chatService = Robolectric.buildService(QBService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QBService.class),
                chatService.onBind(null));
        AccountManager accounts = AccountManager.get(app);
        // A Google account on the device, for code that reads AccountManager.
        shadowOf(accounts).addAccount(new Account("owner@gmail.com", "com.google"));
        // the device's own id, which the app sends with its requests (Robolectric's device has none)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                "5e1f0a2b3c4d5e6f");
        // a fresh install: the app's database helper, a process-wide singleton that outlives a
        // Robolectric test, opens this device's own database
        try {
            java.lang.reflect.Field db = com.telvefen.database.DatabaseHelper.class.getDeclaredField("dbHelper");
            db.setAccessible(true);
            // A null target works only because dbHelper is static; this fails with an
            // AssertionError if the field is missing.
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The web-service stand-in on this machine, at the port of the app's base_url setting
     * (res/values/strings_network.xml); once a JVM.
     */
    public static synchronized String startServer() {
        if (serverUrl == null) {
            // The port comes from the app's own base_url, so the app's requests reach this server.
            int port = android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            try {
                serverUrl = WebServiceStandIn.start(port);
            } catch (java.io.IOException e) {
                // Another process on that port, for example, stops the run here instead of failing
                // later requests.
                throw new IllegalStateException("The web-service stand-in could not start on port " + port, e);
            }
        }
        return serverUrl;
    }

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        // -1: nothing above the launcher waits for this screen's result.
        open(intent, -1);
        settle(300);
        return current();
    }

    public Activity current() {
        // null when no screen is open, for example before launch or after relaunch has closed
        // everything.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity a = current();
        if (!type.isInstance(a)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but the screen is "
                    + (a == null ? "none" : a.getClass().getSimpleName()) + ": " + describe());
        }
        return (T) a;
    }

    private void open(Intent intent, int requestCode) {
        Screen top = stack.peek();
        Class<? extends Activity> type;
        try {
            // Only explicit intents reach here; step keeps intents without a component as outside
            // requests.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // For CLEAR_TOP, the search runs from the top and the nearest screen of the target class
        // wins.
        if (top != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Screen s : stack) {
                if (s.controller.get().getClass() == type) {
                    while (stack.peek() != s) {
                        // Screens above the target end without resuming anything in between.
                        close(stack.pop(), false);
                    }
                    // as on a device: a standard screen without SINGLE_TOP ends and starts again
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && launchMode(type) == 0) {
                        // The found screen is closed as well, and control falls through to create
                        // a fresh one on the screen below.
                        close(stack.pop(), false);
                        top = stack.peek();
                        break;
                    }
                    // For SINGLE_TOP or a non-standard launch mode, the existing screen gets the
                    // intent and resumes.
                    s.controller.newIntent(intent);
                    s.controller.resume();
                    print(s.controller.get());
                    return;
                }
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // the new screen starts a fresh task: every screen of the old one ends
            while (!stack.isEmpty()) {
                close(stack.pop(), false);
            }
            top = null;
        }
        // as on a device: the old screen pauses, the new one starts, then the old one stops
        Screen paused = top != null && !top.controller.get().isFinishing() ? top : null;
        if (paused != null) {
            paused.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Screen screen = new Screen(controller, intent, requestCode);
        stack.push(screen);
        // setup takes the new screen through create, start and resume before the old screen stops.
        controller.setup();
        if (paused != null) {
            paused.controller.stop();
        }
        print(controller.get());
    }

    /** The screen's launch mode in the manifest (0: standard). */
    private int launchMode(Class<? extends Activity> type) {
        try {
            // Reads the manifest entry; an activity missing from the manifest fails the test.
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void close(Screen screen, boolean resumeBelow) {
        Activity a = screen.controller.get();
        ShadowActivity shadow = shadowOf(a);
        // as on a device: the closing screen pauses, the one below comes back, then it ends
        boolean alive = !a.isDestroyed();
        if (alive) {
            screen.controller.pause();
        }
        Screen below = stack.peek();
        if (resumeBelow && below != null) {
            Activity b = below.controller.get();
            // as on Android, a screen that has finished gets no result
            if (screen.requestCode >= 0 && !b.isFinishing()) {
                // The result goes to the screen below, using the intent it started with and
                // whatever setResult recorded.
                shadowOf(b).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!b.isFinishing()) {
                // The screen below comes back through restart, start and resume, as after a stop.
                below.controller.restart().start().resume();
                print(b);
            }
        }
        if (alive) {
            screen.controller.stop().destroy();
        }
    }

    /**
     * Lets the app run for a while: the main looper, started screens and services, finished
     * screens, background threads. Returns after ms of real time.
     */
    public void settle(long ms) {
        // At least one step runs, then one every 10 ms of real time, plus a last one; settle(0)
        // therefore runs step twice.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        step();
    }

    private void step() {
        // At most 20 rounds, so a pair of screens that keep starting each other cannot hang the
        // test.
        for (int i = 0; i < 20; i++) {
            showTopActivity();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = runServices();
            Screen top = stack.peek();
            if (top != null) {
                // Only the top screen's started activities are picked up.
                ShadowActivity.IntentForResult next = shadowOf(top.controller.get()).getNextStartedActivityForResult();
                if (next != null) {
                    if (next.intent.getComponent() != null) {
                        open(next.intent, next.requestCode);
                    } else {
                        // An intent with no component is meant for another app; it is held for
                        // answerOutside.
                        outside = next;
                    }
                    changed = true;
                } else if (top.controller.get().isFinishing()) {
                    // A finishing top screen is closed, resuming the one below and handing it a
                    // result.
                    close(stack.pop(), true);
                    changed = true;
                }
            }
            // a screen that finished after starting the next one ends too (Android destroys it)
            for (java.util.Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
                Screen s = it.next();
                if (s != stack.peek() && s.controller.get().isFinishing()) {
                    it.remove();
                    close(s, false);
                    changed = true;
                }
            }
            // Reads the latest toast every round so that each new text is printed once.
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.toString().equals(lastToast)) {
                lastToast = toast.toString();
                if (out != null) {
                    out.println("  toast: " + lastToast);
                }
            }
            // A round that opened, closed or ran nothing means the app has gone quiet.
            if (!changed) {
                return;
            }
        }
    }

    /** The task list the device reports (ActivityManager.getRunningTasks): the app's screen on top. */
    private void showTopActivity() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // With no screen open, the launcher's component is reported on top.
        task.topActivity = current() == null ? new ComponentName("com.android.launcher2", "com.android.launcher2.Launcher")
                : current().getComponentName();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    private boolean runServices() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            // An intent with no component maps to an empty name, which Class.forName rejects, so
            // it is skipped.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(QBService.class.getName())) {
                // QBService intents go to the one bound instance instead of a new one.
                chatService.onStartCommand(intent, 0, 1);
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                // Every other service is created anew for each start.
                Service service = Robolectric.buildService(type, intent).create().get();
                if (service instanceof IntentService) {
                    // onHandleIntent is protected, so it is called by reflection, on its own
                    // thread as IntentService would do.
                    java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    final Service s = service;
                    final Intent i = intent;
                    final java.lang.reflect.Method h = handle;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                h.invoke(s, i);
                            } catch (Exception e) {
                                // A failure in the service is only printed; the test sees it only
                                // through what the app then shows.
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    service.onStartCommand(intent, 0, 1);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // not one of the app's services
            }
        }
        // true when any intent was taken, which makes step run another round.
        return any;
    }

    /** Settles until the screen is of the given type (timeout ms of real time). */
    public <T extends Activity> T waitFor(Class<T> type, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        // On timeout this throws, naming the screen that shows instead and its texts.
        return current(type);
    }

    /** Settles until a view showing the text is on the screen or in a dialog (timeout ms). */
    public View waitForText(String text, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        View v;
        // Polls in 50 ms settles; a text already showing returns at once without settling.
        while ((v = findText(text)) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe());
        }
        return v;
    }

    /** The view with the id in the showing dialog, else on the current screen. */
    public View find(int id) {
        // The roots come popup first and the screen last, so a dialog's view wins over a screen
        // view with the same id.
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + describe());
    }

    public void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    public void click(int id) {
        View v = find(id);
        // a check box or radio button toggles itself without a click listener
        if (!v.performClick() && !(v instanceof android.widget.Checkable)) {
            throw new AssertionError("nothing answers a click on " + app.getResources().getResourceEntryName(id));
        }
        // Settles afterwards, so a screen started by the click is already open on return.
        settle(100);
    }

    /** Clicks the view (or its nearest clickable parent) that shows the text. */
    public void clickText(String text) {
        View v = findText(text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe());
        }
        // Climbs to the nearest clickable ancestor; if none is clickable, it ends at the root and
        // clicks that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(100);
    }

    /** Clicks the list or grid row that shows the text. */
    public void clickRow(String text) {
        View row = row(text);
        // row guarantees the row is a direct child of an AdapterView.
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick calls the list's item click listener, as a tap on the row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(100);
    }

    /** Long-presses the list or grid row that shows the text. */
    public void longPressRow(String text) {
        View row = row(text);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener directly with the row's position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        settle(100);
    }

    private View row(String text) {
        // Waits up to 5 s for the text, then climbs to the ancestor whose parent is the list.
        View v = waitForText(text, 5000);
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" is in no list on " + describe());
            }
            v = (View) v.getParent();
        }
        return v;
    }

    /** Answers the current screen's latest request to another app (a gallery pick, a photo ...). */
    public void answerOutside(int resultCode, Intent data) {
        if (outside == null) {
            throw new AssertionError("no request to another app on " + describe());
        }
        // The answer goes to the current screen with the intent that was sent out; a second answer
        // needs a new request.
        shadowOf(current()).receiveResult(outside.intent, resultCode, data);
        outside = null;
        settle(100);
    }

    public void pressBack() {
        // Any finish that back causes is processed by the settle that follows.
        current().onBackPressed();
        settle(100);
    }

    /** Sets the showing date picker dialog to the date (month 1-12) and presses its OK button. */
    public void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // month runs from 1 to 12 and becomes 0-based here, so 6 (June) becomes 5.
        picker.updateDate(year, month - 1, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    public String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Clicks the list item (in a list, a dialog's list of choices ...) that shows the text. */
    public void clickItem(String text) {
        View v = findText(text);
        // Climbs from the text's view to the list's direct child; v turns null once the climb
        // leaves the view tree.
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no list item \"" + text + "\" on " + describe());
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle(100);
    }

    /** Clicks the view with the id inside the list row (or other group) that shows the text. */
    public void clickInRow(String text, int id) {
        View v = findText(text);
        View target = null;
        // Searches each ancestor's whole subtree for the id, so the nearest enclosing group wins;
        // in a list that is the text's own row, not another row.
        while (v != null && (target = v.findViewById(id)) == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (target == null) {
            throw new AssertionError("no " + app.getResources().getResourceEntryName(id) + " by \"" + text + "\" on " + describe());
        }
        target.performClick();
        settle(100);
    }

    /** Long-presses the view with the id (the text's own row or part of it) by the text. */
    public void longPressInRow(String text, int id) {
        // Unlike clickInRow, this waits up to 5 s for the text to appear.
        View v = waitForText(text, 5000);
        View target = null;
        while (v != null && (target = v.findViewById(id)) == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Fails as well when the view has no long-click handling that takes the press.
        if (target == null || !target.performLongClick()) {
            throw new AssertionError("no long press on " + app.getResources().getResourceEntryName(id) + " by \"" + text + "\"");
        }
        settle(100);
    }

    private PhoneBook phoneBook;

    /** Adds a contact to the device's phone book (email may be null). */
    public void addContact(String name, String phone, String email) {
        if (phoneBook == null) {
            // Registered once, under the contacts authority, the first time a contact is added.
            phoneBook = Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        }
        phoneBook.contacts.add(new String[] {name, phone, email});
    }

    /**
     * The device's contacts provider: contacts, raw contacts, phone numbers and emails, each
     * contact with one number and at most one email, answering the columns asked for.
     */
    public static class PhoneBook extends android.content.ContentProvider {
        /**
         * A copy-on-write list, so contacts can be added while the app's queries iterate over it.
         */
        final List<String[]> contacts = new java.util.concurrent.CopyOnWriteArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            boolean emails = uri.getPath().endsWith("/emails");
            // Only one contact is selected by the first argument or, failing that, by a contact_id
            // selection; for example, "contact_id = 2" keeps its digits "2".
            String only = args != null && args.length > 0 ? args[0]
                    : selection != null && selection.startsWith("contact_id") ? selection.replaceAll("\\D", "") : null;
            // With no projection, a fixed set of common columns is returned.
            String[] columns = projection != null ? projection
                    : new String[] {"_id", "contact_id", "display_name", "data1", "data2", "photo_thumb_uri"};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int i = 0; i < contacts.size(); i++) {
                String[] c = contacts.get(i);
                // Ids are 1-based list positions: the first contact added is "1".
                String id = String.valueOf(i + 1);
                // The emails table leaves out contacts added without an email.
                if ((only != null && !only.equals(id)) || (emails && c[2] == null)) {
                    continue;
                }
                java.util.Map<String, Object> row = new java.util.HashMap<String, Object>();
                row.put("_id", id);
                row.put("contact_id", id);
                row.put("lookup", id);
                row.put("display_name", c[0]);
                row.put("has_phone_number", 1);
                row.put("version", 1);
                row.put("dirty", 0);
                row.put("deleted", 0);
                row.put("is_primary", 1);
                row.put("data1", emails ? c[2] : c[1]);
                // the type: a mobile number, a home email
                row.put("data2", emails ? 1 : 2);
                Object[] values = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) {
                    // Columns missing from the row map come out as null.
                    values[k] = row.get(columns[k]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Sets the device's last known location (GPS). */
    public void setLocation(double latitude, double longitude) {
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // The current time makes the fix count as fresh.
        l.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, l);
    }

    public View findText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        // An invisible or gone view hides its whole subtree, even children marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The view's text is trimmed before comparing, but the searched text is not, and the match
        // is exact.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<View>();
        // Order matters: popup, latest dialog, older dialogs of this screen, then the screen
        // itself; find and findText return the first hit.
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a dialog of a screen under the current one is not seen
        if (dialog != null && dialog.isShowing()
                && !(ownerOf(dialog) instanceof Activity && ownerOf(dialog) != current())) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // other dialogs of this screen still showing under the latest one
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog stacked above another is searched before it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d != dialog && d.isShowing() && ownerOf(d) == current()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static android.content.Context ownerOf(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        // Unwraps wrappers such as a theme wrapper until an Activity appears; otherwise it returns
        // the innermost context.
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The screen's name and the texts it shows (a showing dialog's first). */
    public String describe() {
        Activity a = current();
        // For example, "HomeActivity [My WA, Trip]" when a screen shows those two texts.
        StringBuilder b = new StringBuilder(a == null ? "(no screen)" : a.getClass().getSimpleName());
        List<String> texts = new ArrayList<String>();
        for (View root : roots()) {
            texts(root, texts);
        }
        b.append(' ').append(texts);
        return b.toString();
    }

    private static void texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field shows its hint in parentheses, so empty inputs can still be told
            // apart.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "(" + ((EditText) v).getHint() + ")";
            }
            if (t.toString().trim().length() > 0) {
                into.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), into);
            }
        }
    }

    /** Signs a new user up by email (Welcome, sign-up form, PIN from the server's mail, trustee info); returns at Home. */
    public com.telvefen.HomeActivity signUpWithEmail(String name, String email, String password) {
        signUpToTrusteeInfo(name, email, password);
        // From the onboarding trustee screen, btn_goto_chat leads on to Home.
        click(R.id.btn_goto_chat);
        return waitFor(com.telvefen.HomeActivity.class, 10000);
    }

    /** Signs a new user up by email as far as the onboarding trustee info screen (after the PIN). */
    public com.telvefen.AddTrusteeInfoActivity signUpToTrusteeInfo(String name, String email, String password) {
        startAtWelcome();
        click(R.id.btn_sign_up_phone);
        click(R.id.sg_email);
        type(R.id.et_name, name);
        type(R.id.et_email, email);
        type(R.id.et_password, password);
        type(R.id.et_confirm_password, password);
        click(R.id.cb_terms);
        click(R.id.btn_next);
        click(R.id.btn_done);
        waitFor(com.telvefen.PinValidationActivity.class, 10000);
        // Reads the PIN the server generated for the new account and types it in.
        typePin(WebServiceStandIn.accounts().byEmail(email).passcode);
        return waitFor(com.telvefen.AddTrusteeInfoActivity.class, 10000);
    }

    /** Signs a new user up by phone (country chosen from the form's list by its English name); returns at Home. */
    public com.telvefen.HomeActivity signUpWithPhone(String name, String country, String phone, String password) {
        signUpWithPhoneToTrusteeInfo(name, country, phone, password);
        click(R.id.btn_goto_chat);
        return waitFor(com.telvefen.HomeActivity.class, 10000);
    }

    /** Signs a new user up by phone as far as the onboarding trustee info screen (after the PIN). */
    public com.telvefen.AddTrusteeInfoActivity signUpWithPhoneToTrusteeInfo(String name, String country, String phone, String password) {
        startAtWelcome();
        click(R.id.btn_sign_up_phone);
        click(R.id.sg_phone);
        type(R.id.et_name, name);
        pickCountry(country);
        type(R.id.et_mobile, phone);
        type(R.id.et_password, password);
        type(R.id.et_confirm_password, password);
        click(R.id.cb_terms);
        click(R.id.btn_next);
        click(R.id.btn_done);
        waitFor(com.telvefen.PinValidationActivity.class, 10000);
        typePin(WebServiceStandIn.accounts().byPhone("", phone).passcode);
        return waitFor(com.telvefen.AddTrusteeInfoActivity.class, 10000);
    }

    /** Picks a country in the sign-up/sign-in forms' country list (tapping the code field, searching, tapping the row). */
    public void pickCountry(String country) {
        click(R.id.et_country_code);
        // The search takes the first three letters, so country must be at least three characters
        // long.
        type(R.id.edit_country_first, country.substring(0, 3));
        clickRow(country);
    }

    /** Signs in with an email or user name and password on Welcome's sign-in form; returns at Home. */
    public com.telvefen.HomeActivity signIn(String login, String password) {
        startAtWelcome();
        click(R.id.btn_sign_in);
        // The sign-in form may set its listeners late, so the driver waits before typing into it.
        waitForListener(R.id.btn_login);
        // Selects the email login mode until the mobile-number row is hidden.
        checkHiding(R.id.sg_email, R.id.rl_mobile_number);
        type(R.id.et_username, login);
        type(R.id.et_password, password);
        click(R.id.btn_login);
        return waitFor(com.telvefen.HomeActivity.class, 10000);
    }

    /** Opens a Home section as a person does: the menu button (unless the menu shows), then the section's row (R.id.menu_row_...). */
    public void openSection(int rowId) {
        current(com.telvefen.HomeActivity.class);
        // isShown is false while the menu is closed, so that is when the menu button is pressed.
        if (!find(rowId).isShown()) {
            click(R.id.left_menu_iv);
        }
        click(rowId);
    }

    /** Signs out from Home through Settings' Logout (answering Yes); returns at Welcome. */
    public com.telvefen.WelcomeActivity signOut() {
        openSection(R.id.menu_row_settings);
        click(R.id.settingLogoutLay);
        // Answers the logout confirmation with the app's own Yes string.
        clickText(app.getString(R.string.yes_text));
        return waitFor(com.telvefen.WelcomeActivity.class, 10000);
    }

    /** Drags a finger across the view, right to left when forward (a pager turns to its next page), else left to right. */
    public void swipe(View v, boolean forward) {
        float y = v.getHeight() / 2f;
        // For example, a 1000-pixel-wide view is dragged from 900 to 100 when forward, with moves
        // at 740, 580, 420, 260 and 100.
        float from = v.getWidth() * (forward ? 0.9f : 0.1f);
        float to = v.getWidth() * (forward ? 0.1f : 0.9f);
        // Events use the device's uptime clock, which is the clock a view's gesture timing reads.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, to, y, 0));
        // the frames that a device draws meanwhile carry the view's scrolling to its end
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            v.computeScroll();
        }
        settle(100);
    }

    /** Lets the device's clock run ms, so that work the app posted with a delay runs, then settles. */
    public void passTime(long ms) {
        // Advances the device clock in 100 ms steps, so 250 ms runs 300 ms; each step also gets 10
        // ms of real settling.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            settle(10);
        }
    }

    /**
     * Hands the app the pushes that the server queued for the signed-in user (friends, trustee and
     * WA stores) as GCM does: each payload in a com.google.android.c2dm.intent.RECEIVE broadcast to
     * the app's GcmBroadcastReceiver, extra "payload" (JSON). Returns how many; then settles.
     */
    public int deliverPushes() {
        String me = com.telvefen.shared_preferences.WaPreferences.getInstance(app).getUserId();
        List<List<java.util.Map<String, Object>>> queues = java.util.Arrays.asList(
                com.telvefen.webservice.standin.FriendHandlers.friends().pushes,
                com.telvefen.webservice.standin.TrusteeHandlers.trustees().pushes,
                com.telvefen.webservice.standin.WaHandlers.wa().pushes);
        int delivered = 0;
        for (List<java.util.Map<String, Object>> queue : queues) {
            // Holds each queue's lock while reading and removing entries.
            synchronized (queue) {
                for (java.util.Iterator<java.util.Map<String, Object>> it = queue.iterator(); it.hasNext(); ) {
                    java.util.Map<String, Object> push = it.next();
                    // Pushes for other users stay queued until those users are signed in.
                    if (String.valueOf(push.get("to")).equals(me)) {
                        it.remove();
                        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                                .setClass(app, com.telvefen.GcmBroadcastReceiver.class)
                                .putExtra("payload", com.telvefen.webservice.standin.Json.write(push.get("payload"))));
                        delivered++;
                    }
                }
            }
        }
        // Settles so that screens and notifications raised by the pushes appear before the count
        // is returned.
        settle(500);
        return delivered;
    }

    /** Taps the (first) link inside the text view with the id (a ClickableSpan). */
    public void clickLink(int id) {
        TextView t = (TextView) find(id);
        android.text.Spanned text = (android.text.Spanned) t.getText();
        // The view's text must be Spanned and must hold at least one ClickableSpan.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(t);
        settle(100);
    }

    /** Presses the view with the id, keeps the finger on it for ms of the device's time, then lifts it. */
    public void hold(int id, long ms) {
        View v = find(id);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Device time runs while the finger stays down, so delayed press handling such as long
        // presses can fire.
        passTime(ms);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        settle(100);
    }

    /** Closes every screen (the app is swiped away) and starts the app again from its launcher. */
    public Activity relaunch() {
        while (!stack.isEmpty()) {
            // Screens end without resuming the one below or handing back results, as when the task
            // is removed.
            close(stack.pop(), false);
        }
        return launch();
    }

    /** Launches the app unless a screen shows, then waits for Welcome. */
    public com.telvefen.WelcomeActivity startAtWelcome() {
        // An open screen is kept, so a driver that already shows Welcome just waits for it.
        if (current() == null) {
            launch();
        }
        return waitFor(com.telvefen.WelcomeActivity.class, 20000);
    }

    /** Types a 4-digit PIN into the PIN screen's four boxes (a matching PIN activates at once). */
    public void typePin(String pin) {
        int[] boxes = {R.id.et_1, R.id.et_2, R.id.et_3, R.id.et_4};
        for (int i = 0; i < 4; i++) {
            // Each box gets one character, so pin must have at least four.
            type(boxes[i], pin.substring(i, i + 1));
        }
        settle(100);
    }

    /** Checks the radio button until the view it hides is hidden (forms that set their listeners on a worker thread). */
    public void checkHiding(int radioId, int hiddenId) {
        long end = System.currentTimeMillis() + 5000;
        do {
            ((android.widget.RadioGroup) find(radioId).getParent()).clearCheck();
            click(radioId);
        } while (find(hiddenId).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    /** Settles until the view answers clicks (screens that set their listeners on a worker thread). */
    public void waitForListener(int id) {
        long end = System.currentTimeMillis() + 5000;
        // Returns after 5 s even without a listener, and the click that follows then reports it.
        while (!find(id).hasOnClickListeners() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    private void print(Activity a) {
        // Only the top screen is printed, so screens resumed under another are skipped.
        if (out != null && a == current()) {
            out.println("screen: " + describe());
        }
    }

    /**
     * Clears the static singletons of the given classes (not their locks), as a new app process starts
     * without them.
     */
    public static void freshProcess(Class<?>... types) {
        for (Class<?> type : types) {
            for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static reference fields that are neither final, String nor Object are
                // cleared; a static singleton field becomes null, while a static final lock keeps
                // its value.
                if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
                        && !f.getType().isPrimitive() && f.getType() != String.class && f.getType() != Object.class) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
