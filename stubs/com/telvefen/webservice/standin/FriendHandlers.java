/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * friends requests. Friend requests both ways (pending until the other user accepts or rejects;
 * a request back while one is pending makes the two friends), cancel and resend, friendships and
 * their deletion, the names and hidden pictures a user gives friends, blocks (a block stands
 * between two users both ways: no requests, no friendship), search, phone-book contacts matched
 * to accounts by phone (country code + number) and email, invitations of people who have no
 * account, positions for nearby users, online status, and the friends picked for a privacy
 * choice. The privacy settings that rule search, nearby users and auto add friends are
 * ProfileHandlers'. Pending trustee requests that the add-friend-or-trustee requests create are
 * kept here too (Friends.trusteeRequests()); approved trustees are TrusteeHandlers'.
 *
 * Status codes of these requests, beside those in Reply:
 *   20 BLOCKED          a block stands between the two users
 *   21 NO_REQUEST       no such pending request (cancelled, answered or never made)
 *   22 ALREADY_FRIENDS  the two users are friends already
 *   23 NOT_FRIENDS      the two users are not friends
 *   24 NO_POSITION      the user's position is not known
 *   25 SELF             the request names the user himself
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class FriendHandlers {

    public static final int BLOCKED = 20;
    public static final int NO_REQUEST = 21;
    public static final int ALREADY_FRIENDS = 22;
    public static final int NOT_FRIENDS = 23;
    public static final int NO_POSITION = 24;
    public static final int SELF = 25;

    /** Search results per page. */
    static final int PAGE_SIZE = 20;

    private static Friends friends;

    private FriendHandlers() {
    }

    /** The friends state of the running server. */
    public static Friends friends() {
        return friends;
    }

    /** Friendships, requests, blocks and the other per-user friends state, in memory. */
    public static class Friends {

        /** A friend request from one user to another; once accepted it is their friendship. */
        static class Row {
            final long id;
            final long from;
            final long to;
            boolean accepted;
            final String creationDate;
            String modifyDate;

            Row(long id, long from, long to) {
                this.id = id;
                this.from = from;
                this.to = to;
                creationDate = now();
                modifyDate = creationDate;
            }

            long other(long userId) {
                return from == userId ? to : from;
            }

            boolean involves(long userId) {
                return from == userId || to == userId;
            }
        }

        private final List<Row> rows = new ArrayList<>();
        private long nextRowId = 1;
        /** blocker -> the users he blocked */
        private final Map<Long, Set<Long>> blocks = new HashMap<>();
        /** "owner/friend" -> the name the owner gave the friend */
        private final Map<String, String> names = new HashMap<>();
        /** "owner/friend" -> 1 when the owner hides the friend's picture */
        private final Map<String, Integer> hiddenPictures = new HashMap<>();
        private final Map<Long, double[]> positions = new HashMap<>();
        private final Map<Long, Boolean> online = new HashMap<>();
        private final Map<Long, String> lastSeen = new HashMap<>();
        /** "owner/field" -> the friends picked for that privacy choice */
        private final Map<String, Set<Long>> customized = new HashMap<>();
        private final List<long[]> trusteeRequests = new ArrayList<>();
        private final List<Map<String, Object>> invitations = new ArrayList<>();
        /** Push payloads for the devices, as GCMIntentService reads them: {"to": userId, "payload": {...}}. */
        public final List<Map<String, Object>> pushes = new ArrayList<>();
        private final Accounts accounts;

        Friends(Accounts accounts) {
            this.accounts = accounts;
        }

        public boolean areFriends(long a, long b) {
            Row row = between(a, b);
            return row != null && row.accepted;
        }

        public List<Long> friendsOf(long userId) {
            List<Long> list = new ArrayList<>();
            for (Row row : rows) {
                if (row.accepted && row.involves(userId)) {
                    list.add(row.other(userId));
                }
            }
            return list;
        }

        public boolean isBlocked(long blocker, long blocked) {
            Set<Long> set = blocks.get(blocker);
            return set != null && set.contains(blocked);
        }

        /** Whether the user's app last reported him online (UpdateOnlineStatusAsyncTask). */
        public boolean isOnline(long userId) {
            return Boolean.TRUE.equals(online.get(userId));
        }

        /**
         * Pending trustee requests made through the add-friend-or-trustee requests, each
         * {from userId, to userId}, oldest first.
         */
        public List<long[]> trusteeRequests() {
            return trusteeRequests;
        }

        /**
         * The friends a user picked for a privacy choice; field is "who_can_see_me", "last_seen"
         * or "profile_pic".
         */
        public Set<Long> customizedFriends(long userId, String field) {
            Set<Long> set = customized.get(userId + "/" + field);
            if (set == null) {
                set = new LinkedHashSet<>();
                customized.put(userId + "/" + field, set);
            }
            return set;
        }

        /** Invitations sent to people without an account: name, email, phone, by, isTrustee. */
        public List<Map<String, Object>> invitations() {
            return invitations;
        }

        Row row(long id) {
            for (Row row : rows) {
                if (row.id == id) {
                    return row;
                }
            }
            return null;
        }

        /** The request or friendship between the two users, either way, or null. */
        Row between(long a, long b) {
            for (Row row : rows) {
                if ((row.from == a && row.to == b) || (row.from == b && row.to == a)) {
                    return row;
                }
            }
            return null;
        }

        boolean blockedEitherWay(long a, long b) {
            return isBlocked(a, b) || isBlocked(b, a);
        }

        /**
         * A friend request from one user to another: pending until answered; when the other user
         * has a request pending to this one, the two become friends. Returns true when they are
         * friends now.
         */
        boolean request(long from, long to) throws Refused {
            if (from == to) {
                throw new Refused(SELF, "You can't add yourself");
            }
            if (blockedEitherWay(from, to)) {
                throw new Refused(BLOCKED, "You can't send a friend request to this user");
            }
            Row row = between(from, to);
            if (row == null) {
                rows.add(new Row(nextRowId++, from, to));
                pushRequest(accounts.byId(from), to);
                return false;
            }
            if (row.accepted) {
                throw new Refused(ALREADY_FRIENDS, "You are friends already");
            }
            if (row.to == from) {
                row.accepted = true;
            }
            row.modifyDate = now();
            return row.accepted;
        }

        /** Queues the "incoming_friend_request" push for the user the request goes to. */
        private void pushRequest(Accounts.Account from, long to) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", from.userId);
            result.put("userName", from.nickName);
            result.put("userImage", from.userImage);
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("type", "incoming_friend_request");
            payload.put("message", from.nickName + " sent you a friend request");
            payload.put("result", result);
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("to", to);
            push.put("payload", payload);
            pushes.add(push);
        }

        /** A trustee request from one user to another, kept until the trustee side takes it. */
        void trusteeRequest(long from, long to) throws Refused {
            if (from == to) {
                throw new Refused(SELF, "You can't add yourself");
            }
            if (blockedEitherWay(from, to)) {
                throw new Refused(BLOCKED, "You can't send a trustee request to this user");
            }
            if (trusteeRequestState(from, to) != 2) {
                trusteeRequests.add(new long[] {from, to});
            }
        }

        /** 2 when me asked other to be his trustee, 3 when other asked me, otherwise 0. */
        int trusteeRequestState(long me, long other) {
            for (long[] r : trusteeRequests) {
                if (r[0] == me && r[1] == other) {
                    return 2;
                }
            }
            for (long[] r : trusteeRequests) {
                if (r[0] == other && r[1] == me) {
                    return 3;
                }
            }
            return 0;
        }

        /** 1 friends, 2 request sent by me, 3 request received by me, 0 none. */
        int friendState(long me, long other) {
            Row row = between(me, other);
            if (row == null) {
                return 0;
            }
            if (row.accepted) {
                return 1;
            }
            return row.from == me ? 2 : 3;
        }

        /** Ends every friendship, friend request and trustee request between the two users. */
        void separate(long a, long b) {
            Row row = between(a, b);
            if (row != null) {
                rows.remove(row);
            }
            for (int i = trusteeRequests.size() - 1; i >= 0; i--) {
                long[] r = trusteeRequests.get(i);
                if ((r[0] == a && r[1] == b) || (r[0] == b && r[1] == a)) {
                    trusteeRequests.remove(i);
                }
            }
        }

        void block(long blocker, long blocked) {
            Set<Long> set = blocks.get(blocker);
            if (set == null) {
                set = new LinkedHashSet<>();
                blocks.put(blocker, set);
            }
            set.add(blocked);
            separate(blocker, blocked);
        }

        void unblock(long blocker, long blocked) {
            Set<Long> set = blocks.get(blocker);
            if (set != null) {
                set.remove(blocked);
            }
        }

        List<Long> blockedBy(long blocker) {
            Set<Long> set = blocks.get(blocker);
            return set == null ? new ArrayList<Long>() : new ArrayList<>(set);
        }

        void setOnline(long userId, boolean isOnline) {
            online.put(userId, isOnline);
            lastSeen.put(userId, now());
        }

        String lastSeen(long userId) {
            String time = lastSeen.get(userId);
            return time == null ? "" : time;
        }
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        friends = new Friends(accounts);
        final Friends f = friends;

        // SearchWaUserAsyncTask: SEARCH_TEXT against names, user name, email and phone of the
        // activated accounts (not the user, nobody a block stands between); OFFSET pages.
        handlers.put("searchWaUser", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String text = r.require(WebServiceKeys.SEARCH_TEXT).toLowerCase(Locale.US);
                int offset = parseInt(r.optional(WebServiceKeys.OFFSET));
                List<Accounts.Account> found = new ArrayList<>();
                for (Accounts.Account a : accounts.all()) {
                    if (a.activated && a.userId != me.userId && !f.blockedEitherWay(me.userId, a.userId)
                            && matchesSearch(a, text)) {
                        found.add(a);
                    }
                }
                List<Object> page = new ArrayList<>();
                for (int i = offset; i < found.size() && i < offset + PAGE_SIZE; i++) {
                    page.add(user(f, me.userId, found.get(i)));
                }
                int next = offset + page.size();
                return Reply.ok(found.isEmpty() ? "No user found" : "", page)
                        .with("more_records", next < found.size() ? 1 : 0)
                        .with(WebServiceKeys.OFFSET, next);
            }
        });

        // AddWaFriendTrusteeAsyncTask: ADD_FRIENDS_IDS and ADD_TRUSTEES_IDS, JSON arrays of user
        // ids. Refused (with the reason) only when none of them could be sent.
        handlers.put("addWaFriendTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> friendIds = jsonList(r.optional(WebServiceKeys.ADD_FRIENDS_IDS));
                List<Object> trusteeIds = jsonList(r.optional(WebServiceKeys.ADD_TRUSTEES_IDS));
                if (friendIds.isEmpty() && trusteeIds.isEmpty()) {
                    throw new Refused(Reply.MISSING_KEY, "Select some friends or trustees");
                }
                int sent = 0;
                Refused refused = null;
                for (Object id : friendIds) {
                    try {
                        f.request(me.userId, account(accounts, String.valueOf(id)).userId);
                        sent++;
                    } catch (Refused e) {
                        refused = e;
                    }
                }
                for (Object id : trusteeIds) {
                    try {
                        f.trusteeRequest(me.userId, account(accounts, String.valueOf(id)).userId);
                        sent++;
                    } catch (Refused e) {
                        refused = e;
                    }
                }
                if (sent == 0) {
                    throw refused;
                }
                return Reply.ok("Your requests have been sent", null);
            }
        });

        // AddNewTrusteeOrFriendRequestAsyncTask: NAME, EMAIL, PHONE (country code + number) and
        // ISTRUSTEE of someone to add; an account found by email or phone gets the request,
        // anybody else an invitation.
        handlers.put("addNewTrusteeOrFriendRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String name = r.require(WebServiceKeys.NAME);
                String email = r.optional(WebServiceKeys.EMAIL);
                String phone = r.optional(WebServiceKeys.PHONE);
                if (email.isEmpty() && phone.isEmpty()) {
                    throw new Refused(Reply.MISSING_KEY, "Enter an email address or a phone number");
                }
                boolean isTrustee = AccountHandlers.isTrue(r.optional(WebServiceKeys.ISTRUSTEE));
                Accounts.Account a = match(accounts, email, phone);
                if (a == null) {
                    invite(f, me.userId, name, email, phone, isTrustee);
                    return Reply.ok(name + " is not on the app yet: an invitation has been sent", null);
                }
                if (isTrustee) {
                    f.trusteeRequest(me.userId, a.userId);
                    return Reply.ok("Trustee request sent to " + name, null);
                }
                f.request(me.userId, a.userId);
                return Reply.ok("Friend request sent to " + name, null);
            }
        });

        // AddPhoneContactFriendTrusteeAsyncTask: FB_REQUEST_DATA, a JSON array of {email, phone,
        // name, isFriend, isTrustee}; contacts with an account get the requests, the others an
        // invitation.
        handlers.put("addPhoneContactFriendTrustee", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> dataset = jsonList(r.require(WebServiceKeys.FB_REQUEST_DATA));
                int requests = 0;
                int invitations = 0;
                for (Object o : dataset) {
                    Map<?, ?> item = (Map<?, ?>) o;
                    String email = text(item.get("email"));
                    String phone = text(item.get("phone"));
                    boolean isFriend = AccountHandlers.isTrue(text(item.get("isFriend")));
                    boolean isTrustee = AccountHandlers.isTrue(text(item.get("isTrustee")));
                    Accounts.Account a = match(accounts, email, phone);
                    if (a == null) {
                        invite(f, me.userId, text(item.get("name")), email, phone, isTrustee);
                        invitations++;
                        continue;
                    }
                    try {
                        if (isFriend) {
                            f.request(me.userId, a.userId);
                        }
                        if (isTrustee) {
                            f.trusteeRequest(me.userId, a.userId);
                        }
                        requests++;
                    } catch (Refused e) {
                        // a block or an existing friendship: nothing to send to this contact
                    }
                }
                return Reply.ok(requests + " requests and " + invitations + " invitations sent", null);
            }
        });

        // GetFriendRequestsAsyncTask: the pending requests sent and received, in the shape of
        // JsonParser.getWaFriends (is_send_request 1 sent, 0 received).
        handlers.put("getFriendRequests", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> list = new ArrayList<>();
                for (Friends.Row row : f.rows) {
                    if (!row.accepted && row.involves(me.userId)) {
                        Map<String, Object> m = friendEntry(f, me.userId, row, account(accounts, row.other(me.userId)));
                        m.put(WebServiceKeys.FRIEND_REQUEST_STATUS, row.from == me.userId ? 1 : 0);
                        m.put(WebServiceKeys.STATUS, row.from == me.userId ? 2 : 3);
                        list.add(m);
                    }
                }
                return Reply.ok("", list);
            }
        });

        // AcceptRejectFriendByRowIdAsyncTask: FRIEND_ROW_ID of a request to the user, IS_ACCEPT 1/0.
        handlers.put("acceptRejectFriendByRowId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Friends.Row row = f.row(parseLong(r.require(WebServiceKeys.FRIEND_ROW_ID)));
                return answer(f, me.userId, row, AccountHandlers.isTrue(r.require(WebServiceKeys.IS_ACCEPT)));
            }
        });

        // AcceptRejectFriendReqByIdAsyncTask: FRIEND_ID who sent the request, IS_ACCEPT 1/0.
        handlers.put("acceptRejectFriendReqById", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Friends.Row row = f.between(me.userId, account(accounts, r.require(WebServiceKeys.FRIEND_ID)).userId);
                return answer(f, me.userId, row, AccountHandlers.isTrue(r.require(WebServiceKeys.IS_ACCEPT)));
            }
        });

        // CancelFriendRequestAsyncTask: FRIEND_ROW_ID of a request the user sent.
        handlers.put("cancelFriendRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Friends.Row row = f.row(parseLong(r.require(WebServiceKeys.FRIEND_ROW_ID)));
                if (row == null || row.accepted || row.from != me.userId) {
                    throw new Refused(NO_REQUEST, "This request is no longer pending");
                }
                f.rows.remove(row);
                return Reply.ok("Friend request cancelled", null);
            }
        });

        // ResendFriendRequestByRowIdAsyncTask: FRIEND_ROW_ID of a request the user sent.
        handlers.put("resendFriendRequestByRowId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                return resend(f, me.userId, f.row(parseLong(r.require(WebServiceKeys.FRIEND_ROW_ID))));
            }
        });

        // ResendFriendReqByIdAsyncTask: FRIEND_ID the request was sent to.
        handlers.put("resendFriendReqById", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long other = account(accounts, r.require(WebServiceKeys.FRIEND_ID)).userId;
                if (f.blockedEitherWay(me.userId, other)) {
                    throw new Refused(BLOCKED, "You can't send a friend request to this user");
                }
                return resend(f, me.userId, f.between(me.userId, other));
            }
        });

        // DeleteFriendByRowIdAsyncTask: FRIEND_ROW_ID of a friendship of the user.
        handlers.put("deleteFriendByRowId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Friends.Row row = f.row(parseLong(r.require(WebServiceKeys.FRIEND_ROW_ID)));
                if (row == null || !row.accepted || !row.involves(me.userId)) {
                    throw new Refused(NOT_FRIENDS, "You are not friends");
                }
                f.separate(row.from, row.to);
                return Reply.ok("Friend deleted", null);
            }
        });

        // DeleteFriendByIdAsyncTask: FRIEND_ID of a friend of the user.
        handlers.put("deleteFriendById", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long other = account(accounts, r.require(WebServiceKeys.FRIEND_ID)).userId;
                if (!f.areFriends(me.userId, other)) {
                    throw new Refused(NOT_FRIENDS, "You are not friends");
                }
                f.separate(me.userId, other);
                return Reply.ok("Friend deleted", null);
            }
        });

        // EditFriendAsyncTask: FRIEND_ID, the name the user gives the friend (FRIEND_NAME) and
        // whether his picture is hidden (HIDE_FRIEND_IMAGE 1/0).
        handlers.put("editFriend", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long other = account(accounts, r.require(WebServiceKeys.FRIEND_ID)).userId;
                if (!f.areFriends(me.userId, other)) {
                    throw new Refused(NOT_FRIENDS, "You are not friends");
                }
                f.names.put(me.userId + "/" + other, r.require(WebServiceKeys.FRIEND_NAME));
                f.hiddenPictures.put(me.userId + "/" + other,
                        AccountHandlers.isTrue(r.optional(WebServiceKeys.HIDE_FRIEND_IMAGE)) ? 1 : 0);
                return Reply.ok("Friend updated", null);
            }
        });

        // GetFriendDetailAsyncTask: FRIEND_ID, any user; in the shape of JsonParser.getFriendDetail.
        handlers.put("getFriendDetail", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Accounts.Account a = account(accounts, r.require(WebServiceKeys.FRIEND_ID));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(WebServiceKeys.FRIEND_ID, a.userId);
                m.put(WebServiceKeys.IS_FRIEND, f.friendState(me.userId, a.userId));
                m.put(WebServiceKeys.ISTRUSTEE, trusteeState(f, me.userId, a.userId));
                m.put(WebServiceKeys.IS_BLOCK, f.isBlocked(me.userId, a.userId) ? 1 : 0);
                m.put(WebServiceKeys.QUICK_BLOX_ID, String.valueOf(a.quickBloxId));
                m.put(WebServiceKeys.FRIEND_NAME, nameFor(f, me.userId, a));
                m.put(WebServiceKeys.FRIEND_IMAGE, a.userImage);
                m.put(WebServiceKeys.FRIEND_COVER_IMAGE, a.coverImage);
                m.put(WebServiceKeys.PROFILE_STATUS, a.profileStatus);
                m.put(WebServiceKeys.USER_LOCATION, a.location);
                m.put(WebServiceKeys.COMMON_GROUPS_DATA, new ArrayList<Object>());
                return Reply.ok("", m);
            }
        });

        // RefreshContactWaFriendsAsyncTask: the phone book again (PHONE_DATASET, a JSON array of
        // {name, phone: [..], email: [..]}); with auto add friends on, its contacts that have an
        // account get friend requests. Result: IS_SEND 1 when a request was sent.
        handlers.put("refreshContactWaFriends", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                me.contacts = jsonList(r.require(WebServiceKeys.PHONE_DATASET));
                if (!ProfileHandlers.profiles().privacyOf(me.userId).autoFriends) {
                    return Reply.ok("Contacts refreshed", sentResult(0));
                }
                int sent = addContacts(f, accounts, me);
                return Reply.ok(sent > 0 ? sent + " friend requests sent to your contacts" : "Contacts refreshed",
                        sentResult(sent));
            }
        });

        // AutoFriendSettingAsyncTask: AUTO_FRIENDS and EXTRA_PRIVACY, "on"/"off", into the user's
        // privacy settings (ProfileHandlers). Turning auto add friends on sends friend requests to
        // the contacts of the phone book uploaded last.
        handlers.put("autoFriendSetting", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                boolean auto = "on".equalsIgnoreCase(r.require(WebServiceKeys.AUTO_FRIENDS));
                ProfileHandlers.Profiles.Privacy privacy = ProfileHandlers.profiles().privacyOf(me.userId);
                privacy.autoFriends = auto;
                privacy.extraPrivacy = "on".equalsIgnoreCase(r.optional(WebServiceKeys.EXTRA_PRIVACY));
                if (auto) {
                    addContacts(f, accounts, me);
                }
                return Reply.ok("Settings saved", null);
            }
        });

        // BlockUserAsyncTask: BLOCK_USER_ID, IS_BLOCK 1/0. Blocking ends the friendship and the
        // requests between the two.
        handlers.put("blockUser", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long other = account(accounts, r.require(WebServiceKeys.BLOCK_USER_ID)).userId;
                if (other == me.userId) {
                    throw new Refused(SELF, "You can't block yourself");
                }
                if (AccountHandlers.isTrue(r.require(WebServiceKeys.IS_BLOCK))) {
                    f.block(me.userId, other);
                    return Reply.ok("User blocked", null);
                }
                f.unblock(me.userId, other);
                return Reply.ok("User unblocked", null);
            }
        });

        // GetBlockedUserListAsyncTask: the users the user blocked, in the shape of
        // JsonParser.getWaFriends (status 4).
        handlers.put("getBlockedUserList", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> list = new ArrayList<>();
                for (long id : f.blockedBy(me.userId)) {
                    Map<String, Object> m = friendEntry(f, me.userId, null, account(accounts, id));
                    m.put(WebServiceKeys.STATUS, 4);
                    list.add(m);
                }
                return Reply.ok("", list);
            }
        });

        // GetWaCurrentFriendsAsyncTask: the user's friends, in the shape of JsonParser.getWaFriends.
        handlers.put("getWaCurrentFriends", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> list = new ArrayList<>();
                for (Friends.Row row : f.rows) {
                    if (row.accepted && row.involves(me.userId)) {
                        Map<String, Object> m = friendEntry(f, me.userId, row, account(accounts, row.other(me.userId)));
                        m.put(WebServiceKeys.STATUS, 1);
                        list.add(m);
                    }
                }
                return Reply.ok("", list);
            }
        });

        // UpdateOnlineStatusAsyncTask: ONLINE_STATUS 1/0 of the sending device's user.
        handlers.put("updateOnlineStatus", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                f.setOnline(me.userId, AccountHandlers.isTrue(r.require(WebServiceKeys.ONLINE_STATUS)));
                return Reply.ok("Online status updated", null);
            }
        });

        // GetNearByChatAsyncTask: records the position sent (LATTITUDE, LONGITUDE) and lists the
        // users whose last position is within the user's near-by range (privacy "range", in
        // kilometres) and who have "near by" on, nearest first, with the distance in metres; in
        // the shape of JsonParser.getNearByList.
        handlers.put("getNearByChat", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String lat = r.optional(WebServiceKeys.LATTITUDE);
                String lon = r.optional(WebServiceKeys.LONGITUDE);
                if (!lat.isEmpty() && !lon.isEmpty()) {
                    try {
                        f.positions.put(me.userId, new double[] {Double.parseDouble(lat), Double.parseDouble(lon)});
                    } catch (NumberFormatException e) {
                        throw new Refused(NO_POSITION, "Your location is not known");
                    }
                }
                final double[] here = f.positions.get(me.userId);
                if (here == null) {
                    throw new Refused(NO_POSITION, "Your location is not known");
                }
                double range = ProfileHandlers.profiles().privacyOf(me.userId).range * 1000.0;
                final Map<Long, Double> distances = new HashMap<>();
                List<Accounts.Account> near = new ArrayList<>();
                for (Accounts.Account a : accounts.all()) {
                    double[] there = f.positions.get(a.userId);
                    if (a.userId == me.userId || there == null || f.blockedEitherWay(me.userId, a.userId)
                            || !ProfileHandlers.profiles().privacyOf(a.userId).nearBy) {
                        continue;
                    }
                    double d = distance(here, there);
                    if (d <= range) {
                        distances.put(a.userId, d);
                        near.add(a);
                    }
                }
                Collections.sort(near, new Comparator<Accounts.Account>() {
                    @Override
                    public int compare(Accounts.Account a, Accounts.Account b) {
                        return Double.compare(distances.get(a.userId), distances.get(b.userId));
                    }
                });
                List<Object> list = new ArrayList<>();
                for (Accounts.Account a : near) {
                    Map<String, Object> m = user(f, me.userId, a);
                    m.put(WebServiceKeys.USER_AGE, age(a.dob));
                    m.put(WebServiceKeys.DISTANCE, String.valueOf(Math.round(distances.get(a.userId))));
                    m.put(WebServiceKeys.QUICK_BLOX_ID, a.quickBloxId);
                    m.put(WebServiceKeys.AVAILABLE_FOR_DATES, 0);
                    list.add(m);
                }
                return Reply.ok(list.isEmpty() ? "Nobody is near you" : "", list);
            }
        });

        // GetCustomizedFriendsAsyncTask: the friends picked for a privacy choice (NAME
        // "who_can_see_me", "last_seen" or "profile_pic"), as an array of user ids (text).
        handlers.put("getCustomizedFriends", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> ids = new ArrayList<>();
                for (long id : f.customizedFriends(me.userId, r.require(WebServiceKeys.NAME))) {
                    ids.add(String.valueOf(id));
                }
                return Reply.ok("", ids);
            }
        });

        // UpdateCustomizedFriendsAsyncTask: ADD_FRIENDS_SET and DELETE_FRIENDS_SET (JSON arrays of
        // user ids) for the privacy choice NAME; only friends can be added.
        handlers.put("updateCustomizedFriends", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Set<Long> set = f.customizedFriends(me.userId, r.require(WebServiceKeys.NAME));
                for (Object id : jsonList(r.optional(WebServiceKeys.DELETE_FRIENDS_SET))) {
                    set.remove(parseLong(String.valueOf(id)));
                }
                for (Object id : jsonList(r.optional(WebServiceKeys.ADD_FRIENDS_SET))) {
                    long other = parseLong(String.valueOf(id));
                    if (!f.areFriends(me.userId, other)) {
                        throw new Refused(NOT_FRIENDS, "Only friends can be picked");
                    }
                    set.add(other);
                }
                return Reply.ok("Saved", null);
            }
        });
    }

    /** Accepts or rejects a request to the user. */
    static Reply answer(Friends f, long me, Friends.Row row, boolean accept) throws Refused {
        if (row == null || row.accepted || row.to != me) {
            throw new Refused(NO_REQUEST, "This request is no longer pending");
        }
        if (accept) {
            row.accepted = true;
            row.modifyDate = now();
            return Reply.ok("Friend request accepted", null);
        }
        f.rows.remove(row);
        return Reply.ok("Friend request rejected", null);
    }

    /** Sends a pending request of the user again. */
    static Reply resend(Friends f, long me, Friends.Row row) throws Refused {
        if (row != null && row.accepted && row.involves(me)) {
            throw new Refused(ALREADY_FRIENDS, "You are friends already");
        }
        if (row == null || row.from != me) {
            throw new Refused(NO_REQUEST, "This request is no longer pending");
        }
        row.modifyDate = now();
        return Reply.ok("Friend request sent again", null);
    }

    /**
     * Friend requests to the accounts that match the user's uploaded phone book (each entry's
     * "phone" and "email" lists); returns how many were sent or made friendships.
     */
    static int addContacts(Friends f, Accounts accounts, Accounts.Account me) {
        int sent = 0;
        for (Object o : me.contacts) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<?, ?> contact = (Map<?, ?>) o;
            Set<Accounts.Account> matched = new LinkedHashSet<>();
            for (Object phone : list(contact.get("phone"))) {
                Accounts.Account a = match(accounts, "", text(phone));
                if (a != null) {
                    matched.add(a);
                }
            }
            for (Object email : list(contact.get("email"))) {
                Accounts.Account a = match(accounts, text(email), "");
                if (a != null) {
                    matched.add(a);
                }
            }
            for (Accounts.Account a : matched) {
                if (f.friendState(me.userId, a.userId) == 2) {
                    continue;
                }
                try {
                    f.request(me.userId, a.userId);
                    sent++;
                } catch (Refused e) {
                    // himself, blocked or friends already
                }
            }
        }
        return sent;
    }

    /** The activated account with this email, or else with this phone number, or null. */
    static Accounts.Account match(Accounts accounts, String email, String phone) {
        for (Accounts.Account a : accounts.all()) {
            if (a.activated && !email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        for (Accounts.Account a : accounts.all()) {
            if (a.activated && phoneMatches(phone, a)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Whether a phone-book number is the account's: "+" or "00" and the country code and number,
     * or the number alone (leading zeros aside); spaces and dashes do not count.
     */
    static boolean phoneMatches(String number, Accounts.Account a) {
        String n = number.replaceAll("[^0-9+]", "");
        String own = a.phone.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        if (n.isEmpty() || own.isEmpty()) {
            return false;
        }
        String full = a.countryCode.replaceAll("[^0-9]", "") + own;
        if (n.startsWith("+")) {
            return n.substring(1).equals(full);
        }
        if (n.startsWith("00")) {
            return n.substring(2).equals(full);
        }
        return n.replaceFirst("^0+", "").equals(own) || n.equals(full);
    }

    /** Whether the text finds the account by what its privacy settings let others search by. */
    static boolean matchesSearch(Accounts.Account a, String text) {
        ProfileHandlers.Profiles.Privacy privacy = ProfileHandlers.profiles().privacyOf(a.userId);
        if ((privacy.searchFullName || privacy.searchCompleteName)
                && (a.fullName.toLowerCase(Locale.US).contains(text) || a.nickName.toLowerCase(Locale.US).contains(text)
                        || a.userName.toLowerCase(Locale.US).contains(text))) {
            return true;
        }
        return (privacy.searchEmail && a.email.equalsIgnoreCase(text)) || (privacy.searchPhone && phoneMatches(text, a));
    }

    static void invite(Friends f, long by, String name, String email, String phone, boolean isTrustee) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("email", email);
        m.put("phone", phone);
        m.put("by", by);
        m.put("isTrustee", isTrustee);
        f.invitations.add(m);
    }

    /** A user as JsonParser.getWaUsers reads him (and the common part of getNearByList). */
    static Map<String, Object> user(Friends f, long me, Accounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.USER_ID, a.userId);
        m.put(WebServiceKeys.USER_NAME, displayName(a));
        m.put(WebServiceKeys.USER_FULL_NAME, a.fullName);
        m.put(WebServiceKeys.USER_IMAGE, a.userImage);
        m.put(WebServiceKeys.USER_EMAIL, a.email);
        m.put(WebServiceKeys.USER_PHONE, a.phone);
        m.put(WebServiceKeys.USER_COUNTRY_CODE, a.countryCode);
        m.put(WebServiceKeys.IS_ONLINE, f.isOnline(a.userId) && !a.devices.isEmpty() ? 1 : 0);
        m.put(WebServiceKeys.LAST_SEEN, f.lastSeen(a.userId));
        m.put(WebServiceKeys.IS_FRIEND, f.friendState(me, a.userId));
        int trustee = trusteeState(f, me, a.userId);
        m.put(WebServiceKeys.ISTRUSTEE, trustee == 3 ? 0 : trustee);
        return m;
    }

    /** A friend or request as JsonParser.getWaFriends reads it; row null for none. */
    static Map<String, Object> friendEntry(Friends f, long me, Friends.Row row, Accounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.ID, row == null ? 0 : row.id);
        m.put(WebServiceKeys.FRIEND_ID, a.userId);
        m.put(WebServiceKeys.FRIEND_NAME, nameFor(f, me, a));
        m.put(WebServiceKeys.FRIEND_FULL_NAME, a.fullName);
        m.put(WebServiceKeys.FRIEND_IMAGE, a.userImage);
        m.put(WebServiceKeys.FRIEND_EMAIL, a.email);
        m.put(WebServiceKeys.FRIEND_PHONE, a.phone);
        m.put(WebServiceKeys.FRIEND_COUNTRY_CODE, a.countryCode);
        // online: reported online and still signed in on a device
        m.put(WebServiceKeys.FRIEND_ONLINE_STATUS, f.isOnline(a.userId) && !a.devices.isEmpty() ? 1 : 0);
        m.put(WebServiceKeys.LAST_SEEN, f.lastSeen(a.userId));
        m.put(WebServiceKeys.REQUEST_CREATION_TIME, row == null ? now() : row.creationDate);
        m.put(WebServiceKeys.MODIFY_DATE, row == null ? now() : row.modifyDate);
        m.put(WebServiceKeys.QUICK_BLOX_ID, String.valueOf(a.quickBloxId));
        Integer hidden = f.hiddenPictures.get(me + "/" + a.userId);
        m.put(WebServiceKeys.HIDE_FRIEND_IMAGE, hidden == null ? 0 : hidden);
        m.put(WebServiceKeys.ISTRUSTEE, trusteeState(f, me, a.userId));
        return m;
    }

    /**
     * 1 when the other user is the user's trustee (TrusteeHandlers), 2 when the user asked him
     * and 3 when he asked the user through the requests here, otherwise 0.
     */
    static int trusteeState(Friends f, long me, long other) {
        if (TrusteeHandlers.trustees().trusteesOf(me).contains(other)) {
            return 1;
        }
        return f.trusteeRequestState(me, other);
    }

    /** The name the user gave this friend, or the account's own. */
    static String nameFor(Friends f, long me, Accounts.Account a) {
        String name = f.names.get(me + "/" + a.userId);
        return name != null ? name : displayName(a);
    }

    static String displayName(Accounts.Account a) {
        return a.nickName.isEmpty() ? a.fullName : a.nickName;
    }

    static Map<String, Object> sentResult(int sent) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.IS_SEND, sent > 0 ? 1 : 0);
        return m;
    }

    /** The account of a user id sent as text; refused with NO_ACCOUNT. */
    static Accounts.Account account(Accounts accounts, String id) throws Refused {
        return account(accounts, parseLong(id));
    }

    static Accounts.Account account(Accounts accounts, long id) throws Refused {
        for (Accounts.Account a : accounts.all()) {
            if (a.userId == id) {
                return a;
            }
        }
        throw new Refused(Reply.NO_ACCOUNT, "This user does not exist");
    }

    static long parseLong(String value) throws Refused {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused(Reply.NO_ACCOUNT, "This user does not exist");
        }
    }

    static int parseInt(String value) {
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A JSON array sent as text; empty when absent. */
    static List<Object> jsonList(String text) throws Refused {
        if (text.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            Object value = Json.parse(text);
            if (value instanceof List) {
                return (List<Object>) value;
            }
        } catch (IllegalArgumentException e) {
            // answered below
        }
        throw new Refused(Reply.NOT_SERVED, "Unreadable list");
    }

    static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<Object>();
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    /** Great-circle distance in metres between two {latitude, longitude} positions. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Years since a "yyyy-MM-dd" birth date, or "" when it can't be read. */
    static String age(String dob) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar born = Calendar.getInstance();
            born.setTime(format.parse(dob));
            Calendar today = Calendar.getInstance();
            int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return String.valueOf(years);
        } catch (Exception e) {
            return "";
        }
    }

    /** Now in UTC, "yyyy-MM-dd HH:mm:ss" (the app reads times in that form, as GMT). */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
