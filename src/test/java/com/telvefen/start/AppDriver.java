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

    private static String serverUrl;

    public final Application app;
    private final PrintStream out;
    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    private final QBService chatService;
    private String lastToast;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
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
        startServer();
        if (QBChatService.getInstance().isLoggedIn()) {
            try {
                QBChatService.getInstance().logout();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        chatService = Robolectric.buildService(QBService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QBService.class),
                chatService.onBind(null));
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("owner@gmail.com", "com.google"));
    }

    /**
     * The web-service stand-in on this machine, at the port of the app's base_url setting
     * (res/values/strings_network.xml); once a JVM.
     */
    public static synchronized String startServer() {
        if (serverUrl == null) {
            int port = android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            try {
                serverUrl = WebServiceStandIn.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("The web-service stand-in could not start on port " + port, e);
            }
        }
        return serverUrl;
    }

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        open(intent, -1);
        settle(300);
        return current();
    }

    public Activity current() {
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
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (top != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Screen s : stack) {
                if (s.controller.get().getClass() == type) {
                    while (stack.peek() != s) {
                        close(stack.pop(), false);
                    }
                    s.controller.newIntent(intent);
                    s.controller.resume();
                    print(s.controller.get());
                    return;
                }
            }
        }
        if (top != null && !top.controller.get().isFinishing()) {
            top.controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Screen screen = new Screen(controller, intent, requestCode);
        stack.push(screen);
        controller.setup();
        print(controller.get());
    }

    private void close(Screen screen, boolean resumeBelow) {
        Activity a = screen.controller.get();
        ShadowActivity shadow = shadowOf(a);
        if (!a.isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        Screen below = stack.peek();
        if (resumeBelow && below != null) {
            Activity b = below.controller.get();
            if (screen.requestCode >= 0) {
                shadowOf(b).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!b.isFinishing()) {
                below.controller.restart().start().resume();
                print(b);
            }
        }
    }

    /**
     * Lets the app run for a while: the main looper, started screens and services, finished
     * screens, background threads. Returns after ms of real time.
     */
    public void settle(long ms) {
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
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = runServices();
            Screen top = stack.peek();
            if (top != null) {
                ShadowActivity.IntentForResult next = shadowOf(top.controller.get()).getNextStartedActivityForResult();
                if (next != null) {
                    if (next.intent.getComponent() != null) {
                        open(next.intent, next.requestCode);
                    }
                    changed = true;
                } else if (top.controller.get().isFinishing()) {
                    close(stack.pop(), true);
                    changed = true;
                }
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.toString().equals(lastToast)) {
                lastToast = toast.toString();
                if (out != null) {
                    out.println("  toast: " + lastToast);
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private boolean runServices() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(QBService.class.getName())) {
                chatService.onStartCommand(intent, 0, 1);
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                Service service = Robolectric.buildService(type, intent).create().get();
                if (service instanceof IntentService) {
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
        return any;
    }

    /** Settles until the screen is of the given type (timeout ms of real time). */
    public <T extends Activity> T waitFor(Class<T> type, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        return current(type);
    }

    /** Settles until a view showing the text is on the screen or in a dialog (timeout ms). */
    public View waitForText(String text, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        View v;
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
        if (!v.performClick()) {
            throw new AssertionError("nothing answers a click on " + app.getResources().getResourceEntryName(id));
        }
        settle(100);
    }

    /** Clicks the view (or its nearest clickable parent) that shows the text. */
    public void clickText(String text) {
        View v = findText(text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(100);
    }

    public void pressBack() {
        current().onBackPressed();
        settle(100);
    }

    public String latestToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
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
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The screen's name and the texts it shows (a showing dialog's first). */
    public String describe() {
        Activity a = current();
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

    private void print(Activity a) {
        if (out != null && a == current()) {
            out.println("screen: " + describe());
        }
    }
}
