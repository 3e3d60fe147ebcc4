/*
 * Stand-in for the app's own web service (not available here): a small working replacement that
 * keeps its state in memory and does the work the app asks of it. JDK com.sun.net.httpserver only.
 *
 * Run it alone:      java com.telvefen.webservice.standin.WebServiceStandIn [port]   (default 8080)
 * Run it in a test:  String baseUrl = WebServiceStandIn.start(0);  ...  WebServiceStandIn.stop();
 * The app finds it through the string resource R.string.base_url (res/values/strings_network.xml).
 *
 * CONVENTIONS (every request handler follows these; later handlers add to them, never change them)
 *
 * 1. One path per request, named after the app's async task: the task's class name without
 *    "AsyncTask" (or "AsynTask"/"Asynctask"), first letter lower case, e.g.
 *    SigninAsyncTask -> POST <base_url>signin, ReActivateAccountAsyncTask -> reActivateAccount,
 *    GetWaCurrentFriendsAsyncTask -> getWaCurrentFriends. A handler is added by putting it into the
 *    path -> Handler map (see registerHandlers: one register(...) call per area, e.g.
 *    AccountHandlers; shared state comes from accounts() and files()).
 *
 * 2. Requests are POSTs. The body is form-encoded (application/x-www-form-urlencoded, what
 *    com.telvefen.network.Network.postData sends), or a JSON object (application/json), or
 *    multipart/form-data for uploads (Network.uploadFile: text fields plus file parts). All three
 *    become one flat key -> value map (Request.get/require/optional); query-string keys join it.
 *    Keys are the values of com.telvefen.my_constants.WebServiceKeys (USER_ID "userId",
 *    USER_DEVICE_ID "userDeviceId", ...). Booleans are "true"/"false" or "1"/"0". A set (list or
 *    object) travels as JSON text in one key (e.g. PHONE_DATASET). Requests of a signed-in user
 *    send USER_ID and USER_DEVICE_ID; Accounts.signedIn(request) checks them.
 *
 * 3. Every reply is one JSON object, UTF-8:
 *        {"status": <int>, "message": "<text for the user>", "result": <object or array>}
 *    "result" holds what the JsonParser method for that task reads (JsonParser does
 *    new JSONObject(reply).getJSONObject("result") or getJSONArray("result")), with the key names
 *    JsonParser uses, e.g. a user for parseUserDetail: userId, userFullName, userNickName,
 *    userEmail, userCountryCode, userPhone, secQuestion, secAnswer (all required by the parser),
 *    userDob, userFbId, userImage, userCoverImage, profileStatus, user_location, userThemeColor,
 *    subscriptionPlan, trusteeExist, quickBloxId, qbUserName, and userPasscode when a passcode is
 *    issued; parseResendCodeResponse reads userId and userPasscode. Paged lists add the
 *    top-level keys "more_records" (0/1) and "offset" (Reply.with). "result" is left out when
 *    there is nothing to return.
 *
 * 4. "status" is 0 when the request was done, otherwise the reason (constants in Reply):
 *        0 OK                   1 MISSING_KEY (a required key is missing or empty)
 *        2 NO_ACCOUNT           3 NOT_SERVED (unknown path, unreadable request)
 *        4 WRONG_PASSWORD       5 NO_PASSCODE (no passcode outstanding)
 *        6 NOT_ACTIVATED        7 SIGNED_IN_ELSEWHERE (another device is signed in)
 *        8 ALREADY_REGISTERED   9 ALREADY_ACTIVATED
 *       10 SESSION_ENDED (the sending device is not signed in; the app shows its session-end dialog)
 *    A refusal may still carry "result" (NOT_ACTIVATED and SIGNED_IN_ELSEWHERE carry the user).
 *    The app's tasks pass the status on as the listeners' "response_error_key_code" / code and
 *    map 6 and 7 onto the isAccountActivated values 2 and 3 their callers test.
 *
 * 5. Users: integer userId (1, 2, ...) and an integer quickBloxId (1001, 1002, ...), the chat user
 *    id that the QuickBlox stand-in shares (accounts().byLogin / byQuickBloxId in-process, or
 *    POST quickBloxUser with "username" or "quickBloxId"). The chat login name (qbUserName) is the
 *    email, or country code + phone when there is no email. Passwords are kept as salted SHA-256.
 *    One device signed in at a time: a sign-in while another device is signed in answers
 *    SIGNED_IN_ELSEWHERE (the new device is signed in too, until logoutWithOtherDevices).
 *
 * 6. Uploads: a handler saves a multipart file with files().save(request, upload) and returns
 *    the URL, <base_url>files/<name>, which GET serves back.
 */
package com.telvefen.webservice.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebServiceStandIn {

    private static final Object LOCK = new Object();
    private static final Map<String, Handler> handlers = new HashMap<>();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Accounts accounts;
    private static FileStore files;

    private WebServiceStandIn() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Web service stand-in at " + start(port));
    }

    /**
     * Starts the server on 127.0.0.1 with empty state; port 0 picks a free port. Returns the base
     * URL, e.g. "http://127.0.0.1:8080/".
     */
    public static String start(int port) throws IOException {
        synchronized (LOCK) {
            stop();
            accounts = new Accounts();
            files = new FileStore();
            com.quickblox.core.QBBackend.get().reset();
            handlers.clear();
            registerHandlers();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
            }
        }
    }

    /** The accounts; callers outside a request hold no lock, so read only. */
    public static Accounts accounts() {
        return accounts;
    }

    public static FileStore files() {
        return files;
    }

    /** Adds or replaces the handler of a path (without the leading "/"). */
    public static void addHandler(String path, Handler handler) {
        synchronized (LOCK) {
            handlers.put(path, handler);
        }
    }

    private static void registerHandlers() {
        AccountHandlers.register(handlers, accounts);
        FriendHandlers.register(handlers, accounts);
        TrusteeHandlers.register(handlers, accounts);
        WaHandlers.register(handlers, accounts);
        TestamentHandlers.register(handlers, accounts);
        ProfileHandlers.register(handlers, accounts);
        GroupHandlers.register(handlers, accounts);
        GeoHandlers.register(handlers, accounts);
        TranslateHandlers.register(handlers, accounts);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") && "GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Reply reply;
            try {
                Request request = new Request(exchange);
                synchronized (LOCK) {
                    Handler handler = handlers.get(path);
                    reply = handler == null ? Reply.notServed("Unknown request: " + path) : handler.handle(request);
                }
            } catch (Refused refused) {
                reply = Reply.refused(refused);
            } catch (RuntimeException e) {
                reply = Reply.notServed("The request could not be served: " + e.getMessage());
            }
            send(exchange, 200, "application/json; charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (LOCK) {
            bytes = files.read(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
