/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * trustee requests (both ways), their approval, resend, cancel, edit and delete, the "trustee of"
 * list and the phone-book statuses. A user asks another person to be their trustee; the request
 * waits until that person accepts (it becomes a trustee) or rejects it (it is gone).
 *
 * Requests that the add-friend-or-trustee requests make (kept by FriendHandlers) join the rows at
 * each request (Trustees.refresh); when a request ends, FriendHandlers' copy is removed too.
 *
 * Refusals besides Reply's: NO_REQUEST 30 (no such request or trustee of this user),
 * ALREADY_TRUSTEE 31 (the request was accepted already), and FriendHandlers.BLOCKED 20 (resending
 * to a user who blocked the sender).
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TrusteeHandlers {

    static final int NO_REQUEST = 30;
    static final int ALREADY_TRUSTEE = 31;

    /** The trustee requests and trustees, in memory. */
    public static class Trustees {

        /** One request row; approved once the trustee accepts. */
        public static class Trustee {
            public final long id;
            public final long creatorId;
            /** The trustee's user id, or 0 for a person without an account (yet). */
            public long trusteeUserId;
            /** The name the creator gave this trustee. */
            public String name = "";
            public String email = "";
            public String phone = "";
            public int hideProfile;
            public boolean approved;
            public final String creationDate;
            public String modifyDate;

            Trustee(long id, long creatorId) {
                this.id = id;
                this.creatorId = creatorId;
                this.creationDate = now();
                this.modifyDate = creationDate;
            }
        }

        public final List<Trustee> rows = new ArrayList<>();
        /** Push payloads for the devices, as GCMIntentService reads them: {"to": userId, "payload": {...}}. */
        public final List<Map<String, Object>> pushes = new ArrayList<>();
        private long nextId = 1;

        Trustee add(long creatorId) {
            Trustee t = new Trustee(nextId++, creatorId);
            rows.add(t);
            return t;
        }

        /** The approved trustees' user ids of this creator. */
        public List<Long> trusteesOf(long creatorUserId) {
            List<Long> ids = new ArrayList<>();
            for (Trustee t : rows) {
                if (t.creatorId == creatorUserId && t.approved && t.trusteeUserId > 0) {
                    ids.add(t.trusteeUserId);
                }
            }
            return ids;
        }

        /** The creators whose approved trustee this user is. */
        public List<Long> trusteeOf(long trusteeUserId) {
            List<Long> ids = new ArrayList<>();
            for (Trustee t : rows) {
                if (t.trusteeUserId == trusteeUserId && t.approved) {
                    ids.add(t.creatorId);
                }
            }
            return ids;
        }

        /** A request of this creator to this user, or null. */
        Trustee between(long creatorId, long trusteeUserId) {
            for (Trustee t : rows) {
                if (t.creatorId == creatorId && t.trusteeUserId == trusteeUserId) {
                    return t;
                }
            }
            return null;
        }

        /**
         * Brings the rows up to date at each request: takes in, as pending rows, the trustee
         * requests and trustee invitations that the add-friend-or-trustee requests made
         * (FriendHandlers), and gives invitations of people without an account the account that
         * now has their email or phone.
         */
        void refresh(Accounts accounts) {
            for (long[] pair : FriendHandlers.friends().trusteeRequests()) {
                if (between(pair[0], pair[1]) == null) {
                    add(pair[0]).trusteeUserId = pair[1];
                }
            }
            for (Map<String, Object> invitation : FriendHandlers.friends().invitations()) {
                if (Boolean.TRUE.equals(invitation.get("isTrustee")) && !invitation.containsKey("trusteeRow")) {
                    Trustee t = add((Long) invitation.get("by"));
                    t.name = text(invitation.get("name"));
                    t.email = text(invitation.get("email"));
                    t.phone = text(invitation.get("phone"));
                    invitation.put("trusteeRow", t.id);
                }
            }
            for (Trustee t : rows) {
                if (t.trusteeUserId == 0) {
                    Accounts.Account a = accounts.byEmail(t.email);
                    if (a == null) {
                        a = byContactPhone(accounts, t.phone);
                    }
                    if (a != null && a.userId != t.creatorId && between(t.creatorId, a.userId) == null) {
                        t.trusteeUserId = a.userId;
                    }
                }
            }
        }

        /** Ends a request: the row leaves the pending list, and the friends side's copy goes too. */
        void close(Trustee t, boolean remove) {
            if (remove) {
                rows.remove(t);
            }
            List<long[]> pairs = FriendHandlers.friends().trusteeRequests();
            for (int i = pairs.size() - 1; i >= 0; i--) {
                if (pairs.get(i)[0] == t.creatorId && pairs.get(i)[1] == t.trusteeUserId) {
                    pairs.remove(i);
                }
            }
        }

        void push(long to, String type, String message, Accounts.Account from) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", from.userId);
            result.put("userName", from.nickName);
            result.put("userImage", from.userImage);
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("type", type);
            payload.put("message", message);
            payload.put("result", result);
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("to", to);
            push.put("payload", payload);
            pushes.add(push);
        }
    }

    private static Trustees trustees;

    private TrusteeHandlers() {
    }

    /** The trustee store of the running server. */
    public static Trustees trustees() {
        return trustees;
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        trustees = new Trustees();
        final Trustees store = trustees;

        // GetTrusteesAsyncTask: my approved trustees.
        handlers.put("getTrustees", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                List<Object> result = new ArrayList<>();
                for (Trustees.Trustee t : store.rows) {
                    if (t.creatorId == me.userId && t.approved) {
                        Accounts.Account a = accounts.byId(t.trusteeUserId);
                        Map<String, Object> row = row(t, a, t.name);
                        row.put("trusteeFullName", a.fullName);
                        row.put("quickBloxId", a.quickBloxId);
                        row.put("lastSeenTime", FriendHandlers.friends().lastSeen(a.userId));
                        row.put("hideProfile", t.hideProfile);
                        row.put("creationDate", t.creationDate);
                        result.add(row);
                    }
                }
                return Reply.ok(result.size() + " trustees", result);
            }
        });

        // GetPendingTrusteesAsyncTask: requests I sent (is_send_request 1, showing the invited
        // person) and requests I received (0, showing the person who asked me).
        handlers.put("getPendingTrustees", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                List<Object> result = new ArrayList<>();
                for (Trustees.Trustee t : store.rows) {
                    Map<String, Object> row = null;
                    if (t.approved) {
                        continue;
                    } else if (t.creatorId == me.userId) {
                        row = row(t, accounts.byId(t.trusteeUserId), t.name);
                        row.put("is_send_request", 1);
                    } else if (t.trusteeUserId == me.userId) {
                        Accounts.Account creator = accounts.byId(t.creatorId);
                        row = row(t, creator, creator.nickName.isEmpty() ? creator.fullName : creator.nickName);
                        row.put("is_send_request", 0);
                    }
                    if (row != null) {
                        row.put("modifyDate", t.modifyDate);
                        result.add(row);
                    }
                }
                return Reply.ok(result.size() + " pending requests", result);
            }
        });

        // AcceptRejectTrusteeAsyncTask: the invited person answers a request (IS_ACCEPT "1"/"0").
        handlers.put("acceptRejectTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = byRowId(store, r);
                if (t.trusteeUserId != me.userId) {
                    throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
                }
                return answer(store, t, me, AccountHandlers.isTrue(r.require(WebServiceKeys.IS_ACCEPT)));
            }
        });

        // AcceptRejectTrusteeByIdAsyncTask: the same, by the asking user's id (OTHER_USER_IS).
        handlers.put("acceptRejectTrusteeById", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = store.between(id(r, WebServiceKeys.OTHER_USER_IS), me.userId);
                if (t == null) {
                    throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
                }
                return answer(store, t, me, AccountHandlers.isTrue(r.require(WebServiceKeys.IS_ACCEPT)));
            }
        });

        // ResendTrusteeRequestAsyncTask: asks the invited person again (USER_ID, TRUSTEE_ROW_ID).
        handlers.put("resendTrusteeRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = byRowId(store, r);
                if (t.creatorId != me.userId) {
                    throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
                }
                return resend(store, t, me);
            }
        });

        // ResendTrusteeRequestByTrusteeIdAsyncTask: the same, by the invited user's id (TRUSTEE_ID).
        handlers.put("resendTrusteeRequestByTrusteeId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = store.between(me.userId, id(r, WebServiceKeys.TRUSTEE_ID));
                if (t == null) {
                    throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
                }
                return resend(store, t, me);
            }
        });

        // CancelSendTrusteesRequestAsyncTask: the creator takes back a request not answered yet.
        handlers.put("cancelSendTrusteesRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = byRowId(store, r);
                if (t.creatorId != me.userId) {
                    throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
                }
                if (t.approved) {
                    throw new Refused(ALREADY_TRUSTEE, "This request was accepted already");
                }
                store.close(t, true);
                return Reply.ok("Trustee request cancelled", null);
            }
        });

        // DeleteTrusteeAsyncTask: the creator removes an approved trustee (TRUSTEE_ROW_ID).
        handlers.put("deleteTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = byRowId(store, r);
                if (t.creatorId != me.userId || !t.approved) {
                    throw new Refused(NO_REQUEST, "This trustee does not exist any more");
                }
                store.close(t, true);
                return Reply.ok("Trustee removed", null);
            }
        });

        // DeleteTrusteeByUserIdAsyncTask: the same, by the trustee's user id (TRUSTEE_ID).
        handlers.put("deleteTrusteeByUserId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = store.between(me.userId, id(r, WebServiceKeys.TRUSTEE_ID));
                if (t == null || !t.approved) {
                    throw new Refused(NO_REQUEST, "This trustee does not exist any more");
                }
                store.close(t, true);
                return Reply.ok("Trustee removed", null);
            }
        });

        // EditTrusteeAsyncTask: the creator renames an approved trustee and hides (1) or shows (0)
        // its picture (TRUSTEE_ID, TRUSTEE_NAME, HIDE_FRIEND_IMAGE).
        handlers.put("editTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Trustees.Trustee t = store.between(me.userId, id(r, WebServiceKeys.TRUSTEE_ID));
                if (t == null || !t.approved) {
                    throw new Refused(NO_REQUEST, "This trustee does not exist any more");
                }
                t.name = r.require(WebServiceKeys.TRUSTEE_NAME);
                t.hideProfile = AccountHandlers.isTrue(r.optional(WebServiceKeys.HIDE_FRIEND_IMAGE)) ? 1 : 0;
                t.modifyDate = now();
                return Reply.ok("Trustee updated", null);
            }
        });

        // AddSignUpTrusteeAsyncTask: the trustees named at sign-up, TRUSTEE_DATA a JSON array of
        // {trusteeName, trusteeEmail, trusteePhone}. A person with an account gets the request at
        // once; anyone else when they sign up with that email or phone.
        handlers.put("addSignUpTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Object data;
                try {
                    data = Json.parse(r.require(WebServiceKeys.TRUSTEE_DATA));
                } catch (IllegalArgumentException e) {
                    throw new Refused(Reply.NOT_SERVED, "Unreadable trustee list");
                }
                if (!(data instanceof List) || ((List<?>) data).isEmpty()) {
                    throw new Refused(Reply.MISSING_KEY, "Add at least one trustee");
                }
                int added = 0;
                for (Object o : (List<?>) data) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    String email = text(m.get(WebServiceKeys.TRUSTEE_EMAIL));
                    String phone = text(m.get(WebServiceKeys.TRUSTEE_PHONE));
                    if (email.isEmpty() && phone.isEmpty()) {
                        continue;
                    }
                    Accounts.Account a = accounts.byEmail(email);
                    if (a == null && !phone.isEmpty()) {
                        a = byContactPhone(accounts, phone);
                    }
                    if (a != null && (a.userId == me.userId || store.between(me.userId, a.userId) != null)) {
                        continue;
                    }
                    Trustees.Trustee t = store.add(me.userId);
                    t.name = text(m.get(WebServiceKeys.TRUSTEE_NAME));
                    t.email = email;
                    t.phone = phone;
                    if (a != null) {
                        t.trusteeUserId = a.userId;
                        store.push(a.userId, "incoming_trustee_request", me.nickName + " wants you as a trustee", me);
                    }
                    added++;
                }
                if (added > 0) {
                    me.trusteeExist = 1;
                }
                return Reply.ok(added + " trustee requests sent", null);
            }
        });

        // RequestAcceptPendingFriendTrusteeAsyncTask: the users of my uploaded phone book and the
        // users I have a trustee relation with, each with its friend (isFriend 0 none, 1 friend)
        // and trustee (isTrustee 1 trustee, 2 request sent, 0 none) status.
        handlers.put("requestAcceptPendingFriendTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                Set<Long> ids = new LinkedHashSet<>();
                for (Object o : me.contacts) {
                    Object phones = ((Map<?, ?>) o).get(WebServiceKeys.PHONE);
                    for (Object p : phones instanceof List ? (List<?>) phones : new ArrayList<Object>()) {
                        Accounts.Account a = byContactPhone(accounts, text(p));
                        if (a != null && a.userId != me.userId) {
                            ids.add(a.userId);
                        }
                    }
                }
                for (Trustees.Trustee t : store.rows) {
                    if (t.creatorId == me.userId && t.trusteeUserId > 0) {
                        ids.add(t.trusteeUserId);
                    }
                }
                List<Object> result = new ArrayList<>();
                for (long id : ids) {
                    Accounts.Account a = accounts.byId(id);
                    Trustees.Trustee t = store.between(me.userId, id);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", t != null ? t.id : 0);
                    row.put("user_id", a.userId);
                    row.put("name", a.fullName);
                    row.put("image", a.userImage);
                    row.put("email", a.email);
                    row.put("phone", a.phone);
                    row.put("isOnline", FriendHandlers.friends().isOnline(id) ? 1 : 0);
                    row.put("isFriend", FriendHandlers.friends().friendState(me.userId, id));
                    row.put("isTrustee", t == null ? 0 : t.approved ? 1 : 2);
                    row.put("lastSeenTime", FriendHandlers.friends().lastSeen(id));
                    row.put("creationDate", t != null ? t.creationDate : "");
                    result.add(row);
                }
                return Reply.ok(result.size() + " users", result);
            }
        });

        // TrusteeOfAsyncTask: the users who made me their (approved) trustee.
        handlers.put("trusteeOf", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.refresh(accounts);
                List<Object> result = new ArrayList<>();
                for (Trustees.Trustee t : store.rows) {
                    if (t.trusteeUserId == me.userId && t.approved) {
                        Accounts.Account creator = accounts.byId(t.creatorId);
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("trustee_row_id", t.id);
                        row.put("userId", creator.userId);
                        row.put("userName", creator.nickName);
                        row.put("userFullName", creator.fullName);
                        row.put("userImage", creator.userImage);
                        row.put("quickBloxId", String.valueOf(creator.quickBloxId));
                        result.add(row);
                    }
                }
                return Reply.ok(result.size() + " users", result);
            }
        });
    }

    /** A trustee row as JsonParser.getTrustees / getPendingTrustees read it, showing person a (or the invitation's own details). */
    private static Map<String, Object> row(Trustees.Trustee t, Accounts.Account a, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(t.id));
        row.put("trusteeId", String.valueOf(a != null ? a.userId : 0));
        row.put("trusteeName", name.isEmpty() && a != null ? a.nickName : name);
        row.put("trusteePhone", a != null ? a.countryCode + a.phone : t.phone);
        row.put("trusteeEmail", a != null ? a.email : t.email);
        row.put("trusteeImage", a != null ? a.userImage : "");
        row.put("isOnline", a != null && FriendHandlers.friends().isOnline(a.userId) ? 1 : 0);
        return row;
    }

    private static Reply answer(Trustees store, Trustees.Trustee t, Accounts.Account me, boolean accept) throws Refused {
        if (t.approved) {
            throw new Refused(ALREADY_TRUSTEE, "You are already a trustee");
        }
        if (accept) {
            t.approved = true;
            t.modifyDate = now();
            store.close(t, false);
            store.push(t.creatorId, "accept_trustee_request", me.nickName + " accepted your trustee request", me);
            return Reply.ok("Trustee request accepted", null);
        }
        store.close(t, true);
        store.push(t.creatorId, "reject_trustee_request", me.nickName + " rejected your trustee request", me);
        return Reply.ok("Trustee request rejected", null);
    }

    private static Reply resend(Trustees store, Trustees.Trustee t, Accounts.Account me) throws Refused {
        if (t.approved) {
            throw new Refused(ALREADY_TRUSTEE, "This request was accepted already");
        }
        if (FriendHandlers.friends().isBlocked(t.trusteeUserId, me.userId)) {
            throw new Refused(FriendHandlers.BLOCKED, "You can't send a trustee request to this user");
        }
        t.modifyDate = now();
        if (t.trusteeUserId > 0) {
            store.push(t.trusteeUserId, "incoming_trustee_request", me.nickName + " wants you as a trustee", me);
        }
        return Reply.ok("Trustee request sent again", null);
    }

    private static Trustees.Trustee byRowId(Trustees store, Request r) throws Refused {
        long id = id(r, WebServiceKeys.TRUSTEE_ROW_ID);
        for (Trustees.Trustee t : store.rows) {
            if (t.id == id) {
                return t;
            }
        }
        throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
    }

    private static long id(Request r, String key) throws Refused {
        try {
            return Long.parseLong(r.require(key));
        } catch (NumberFormatException e) {
            throw new Refused(NO_REQUEST, "This trustee request does not exist any more");
        }
    }

    /** The activated account of a phone number as people write it (see FriendHandlers.phoneMatches), or null. */
    static Accounts.Account byContactPhone(Accounts accounts, String phone) {
        return FriendHandlers.match(accounts, "", phone);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
