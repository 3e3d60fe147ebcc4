/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * scheduled "WA" messages. WA Go goes to its recipients at its date and time; WA Event and WA
 * After go to the owner's trustees on a vital-check event or after death (their delivery belongs
 * to the vital checks; here they are stored, listed, edited and (de)activated).
 *
 * Delivery of WA Go (Wa.deliverDue, run on every list or detail read with the current time): an
 * active message whose date and time, in its time zone (local_time; UTC when unknown), is not
 * after now, is delivered once: it joins each recipient's list as an unread incoming message and a
 * push {"type": "incoming_wa", ...} is queued for each recipient. The owner sees it as sent. An
 * annual message moves on to the same date next year instead of being marked sent.
 * The same run sends a WA Event when its vital time (EVENT_VITAL_VALUE of the unit EVENT_VITAL_CHECK,
 * "days", "weeks" or "months" of 30 days) has passed since it was saved or last activated, and a
 * WA After when its time (AFTER_VITAL_CHECK, e.g. "2 days") has passed since the owner's testament
 * was delivered (the owner is taken for dead): it joins each trustee's list, and the owner and each
 * trustee get a general notification with its waAlertInfo {wa_owner_id, is_after, is_trustee} and
 * a push {"type": "wa_event_alert", ...}.
 *
 * Refusals besides Reply's: NO_MESSAGE 40, NOT_OWNER 41, PAST_TIME 42 (a WA Go time not in the
 * future), ALREADY_SENT 43, NOT_TRUSTEE 44 (a WA Event/After recipient who is not an approved
 * trustee), NO_RECIPIENT 45, NO_CONTENT 46 (neither text nor media).
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WaHandlers {

    static final int NO_MESSAGE = 40;
    static final int NOT_OWNER = 41;
    static final int PAST_TIME = 42;
    static final int ALREADY_SENT = 43;
    static final int NOT_TRUSTEE = 44;
    static final int NO_RECIPIENT = 45;
    static final int NO_CONTENT = 46;

    private static final int PAGE_SIZE = 20;

    /** The WA messages, in memory. */
    public static class Wa {

        public static class Message {
            public final long id;
            public final long ownerId;
            /** "go", "event" or "after". */
            public final String type;
            public String title = "";
            public String text = "";
            /** yyyy-MM-dd and HH:mm in timeZone (WA Go). */
            public String deliveryDate = "";
            public String deliveryTime = "";
            public String timeZone = "";
            public boolean annual;
            public List<Long> receiverUsers = new ArrayList<>();
            /** Recipients without an account: {"name", "email", "phone"}. */
            public List<Map<String, Object>> receiverNames = new ArrayList<>();
            public List<Long> trustees = new ArrayList<>();
            public String imageLink = "";
            public String audioLink = "";
            public String videoLink = "";
            public String thumbnailLink = "";
            public String vitalCheck = "";
            public String vitalValue = "";
            public boolean active = true;
            /** When it was saved or last activated (milliseconds); a WA Event's vital time runs from then. */
            public long activeSince;
            public boolean sent;
            /** The users it has been delivered to, who list it as incoming. */
            public final Set<Long> deliveredTo = new LinkedHashSet<>();
            public final Set<Long> readBy = new LinkedHashSet<>();

            Message(long id, long ownerId, String type) {
                this.id = id;
                this.ownerId = ownerId;
                this.type = type;
            }
        }

        public final List<Message> messages = new ArrayList<>();
        /** Push payloads for the devices, as GCMIntentService reads them: {"to": userId, "payload": {...}}. */
        public final List<Map<String, Object>> pushes = new ArrayList<>();
        private long nextId = 1;

        Message add(long ownerId, String type) {
            Message m = new Message(nextId++, ownerId, type);
            messages.add(m);
            return m;
        }

        Message byId(long id) {
            for (Message m : messages) {
                if (m.id == id) {
                    return m;
                }
            }
            return null;
        }

        /** The moment a WA Go message is due, in milliseconds: its date and time in its time zone (UTC when unknown). */
        public static long deliveryMillis(Message m) {
            ZoneId zone = ZoneOffset.UTC;
            try {
                zone = ZoneId.of(m.timeZone);
            } catch (RuntimeException e) {
                // unknown or empty zone: UTC
            }
            return LocalDateTime.of(LocalDate.parse(m.deliveryDate), LocalTime.parse(m.deliveryTime))
                    .atZone(zone).toInstant().toEpochMilli();
        }

        /** Delivers every active WA Go message that is due at now (milliseconds). */
        public void deliverDue(long now, Accounts accounts) {
            for (Message m : messages) {
                if (!"go".equals(m.type) || !m.active || m.sent || deliveryMillis(m) > now) {
                    continue;
                }
                Accounts.Account owner = accounts.byId(m.ownerId);
                for (long to : recipients(m, accounts)) {
                    m.deliveredTo.add(to);
                    m.readBy.remove(to);
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("userId", owner.userId);
                    result.put("userName", owner.nickName);
                    result.put("userImage", owner.userImage);
                    result.put("wa_id", m.id);
                    Map<String, Object> payload = new LinkedHashMap<>();
                    payload.put("type", "incoming_wa");
                    payload.put("message", owner.nickName + " sent you a WA message: " + m.title);
                    payload.put("result", result);
                    Map<String, Object> push = new LinkedHashMap<>();
                    push.put("to", to);
                    push.put("payload", payload);
                    pushes.add(push);
                }
                if (m.annual) {
                    while (deliveryMillis(m) <= now) {
                        m.deliveryDate = LocalDate.parse(m.deliveryDate).plusYears(1).toString();
                    }
                } else {
                    m.sent = true;
                }
            }
            for (Message m : messages) {
                if ("go".equals(m.type) || !m.active || m.sent) {
                    continue;
                }
                long since = "event".equals(m.type) ? m.activeSince
                        : TestamentHandlers.testaments().deliveredAt(m.ownerId);
                long wait = "event".equals(m.type) ? vitalMillis(m.vitalValue + " " + m.vitalCheck)
                        : vitalMillis(m.vitalCheck);
                if (since == 0 || wait < 0 || since + wait > now) {
                    continue;
                }
                m.sent = true;
                alert(m, m.ownerId, false, accounts);
                for (long trustee : m.trustees) {
                    m.deliveredTo.add(trustee);
                    alert(m, trustee, true, accounts);
                }
            }
        }

        /** "N days", "N weeks" or "N months" (of 30 days) in milliseconds, or -1. */
        static long vitalMillis(String time) {
            String[] parts = time.trim().split("\\s+");
            if (parts.length != 2 || number(parts[0], 0) <= 0) {
                return -1;
            }
            int days = parts[1].equalsIgnoreCase("days") ? 1 : parts[1].equalsIgnoreCase("weeks") ? 7
                    : parts[1].equalsIgnoreCase("months") ? 30 : 0;
            return days == 0 ? -1 : number(parts[0], 0) * days * 86400000L;
        }

        /** Tells the owner (trustee false) or a trustee that the WA Event or After message m is due. */
        private void alert(Message m, long to, boolean trustee, Accounts accounts) {
            Accounts.Account owner = accounts.byId(m.ownerId);
            String kind = "event".equals(m.type) ? "WA event" : "WA after";
            String message = trustee ? owner.fullName + "'s " + kind + " messages are due" : "Your " + kind + " messages are due";
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("wa_owner_id", String.valueOf(m.ownerId));
            info.put("is_after", "after".equals(m.type) ? "1" : "0");
            info.put("is_trustee", trustee ? "1" : "0");
            ProfileHandlers.profiles().addNotification(to, m.ownerId, message).waAlert = info;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", owner.userId);
            result.put("userName", owner.nickName);
            result.put("userImage", owner.userImage);
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("type", "wa_event_alert");
            payload.put("message", message);
            payload.put("result", result);
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("to", to);
            push.put("payload", payload);
            pushes.add(push);
        }

        /** The recipients' user ids: the users named, and the accounts of the emails and phones named. */
        private static Set<Long> recipients(Message m, Accounts accounts) {
            Set<Long> ids = new LinkedHashSet<>(m.receiverUsers);
            for (Map<String, Object> name : m.receiverNames) {
                Accounts.Account a = accounts.byEmail(text(name.get("email")));
                if (a == null) {
                    a = TrusteeHandlers.byContactPhone(accounts, text(name.get("phone")));
                }
                if (a != null) {
                    ids.add(a.userId);
                }
            }
            ids.remove(m.ownerId);
            return ids;
        }
    }

    private static Wa wa;

    private WaHandlers() {
    }

    /** The WA message store of the running server. */
    public static Wa wa() {
        return wa;
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        wa = new Wa();
        final Wa store = wa;

        // SaveWaMessageAsyncTask: a new WA Go, Event or After message (WA_TYPE "go"/"event"/"after"),
        // or with WA_ID the owner's changes to one not sent yet; at most one media file (multipart
        // part "image", "audio" or "video"). On a change, media not sent again are kept unless
        // EXIST_IMAGE/EXIST_AUDIO/EXIST_VIDEO is "0".
        handlers.put("saveWaMessage", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                if (number(r.optional(WebServiceKeys.WA_ID), 0) == 0) {
                    String type = r.require(WebServiceKeys.WA_TYPE).toLowerCase();
                    if (!type.equals("go") && !type.equals("event") && !type.equals("after")) {
                        throw new Refused(Reply.MISSING_KEY, "Unknown WA message type: " + type);
                    }
                    Wa.Message m = new Wa.Message(0, me.userId, type);
                    fill(m, r, accounts);
                    Wa.Message stored = store.add(me.userId, type);
                    copy(m, stored);
                    stored.activeSince = System.currentTimeMillis();
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("wa_id", stored.id);
                    return Reply.ok("Your WA message is saved", result);
                }
                Wa.Message old = owned(store, r, me);
                if (old.sent) {
                    throw new Refused(ALREADY_SENT, "This message has been sent already");
                }
                Wa.Message m = new Wa.Message(old.id, me.userId, old.type);
                m.imageLink = "0".equals(r.optional(WebServiceKeys.EXIST_IMAGE)) ? "" : old.imageLink;
                m.audioLink = "0".equals(r.optional(WebServiceKeys.EXIST_AUDIO)) ? "" : old.audioLink;
                m.videoLink = "0".equals(r.optional(WebServiceKeys.EXIST_VIDEO)) ? "" : old.videoLink;
                m.thumbnailLink = m.videoLink.isEmpty() ? "" : old.thumbnailLink;
                fill(m, r, accounts);
                copy(m, old);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("wa_id", old.id);
                return Reply.ok("Your WA message is updated", result);
            }
        });

        handlers.put("getWaGo", new ListHandler(store, accounts, "go"));
        handlers.put("getWaEvent", new ListHandler(store, accounts, "event"));
        handlers.put("getWaAfter", new ListHandler(store, accounts, "after"));
        handlers.put("getWaGoDetail", new DetailHandler(store, accounts));
        handlers.put("getWaEventAfterDetail", new DetailHandler(store, accounts));

        // DeleteWaGoAsyncTask (any type): the owner deletes the message; a recipient removes it
        // from their own list.
        handlers.put("deleteWaGo", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Wa.Message m = visible(store, r, me);
                if (m.ownerId == me.userId) {
                    store.messages.remove(m);
                } else {
                    m.deliveredTo.remove(me.userId);
                }
                return Reply.ok("WA message deleted", null);
            }
        });

        // ActivateDeactivateEventAfterAsyncTask: the owner turns a WA Event or After message on
        // (STATUS "1") or off ("0"); a message already sent cannot be turned on again.
        handlers.put("activateDeactivateEventAfter", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Wa.Message m = owned(store, r, me);
                boolean activate = AccountHandlers.isTrue(r.require(WebServiceKeys.STATUS));
                if ("go".equals(m.type)) {
                    throw new Refused(NO_MESSAGE, "Only WA Event and WA After messages can be activated");
                }
                if (activate && m.sent) {
                    throw new Refused(ALREADY_SENT, "This message has been sent, so you can not activate it");
                }
                if (activate && !m.active) {
                    m.activeSince = System.currentTimeMillis();
                }
                m.active = activate;
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("wa_id", m.id);
                result.put("status", activate ? 1 : 0);
                return Reply.ok(activate ? "Message activated" : "Message deactivated", result);
            }
        });
    }

    /**
     * GetWaGoAsyncTask, GetWaEventAsyncTask, GetWaAfterAsyncTask: my messages of one type, newest
     * first, and with GET_INCOMING_WA "1" (the All filter) also those delivered to me;
     * SEARCH_TYPE "" or text/audio/video/image keeps those with that content; OFFSET and COUNT
     * page the list.
     */
    private static class ListHandler implements Handler {
        private final Wa store;
        private final Accounts accounts;
        private final String type;

        ListHandler(Wa store, Accounts accounts, String type) {
            this.store = store;
            this.accounts = accounts;
            this.type = type;
        }

        @Override
        public Reply handle(Request r) throws Refused {
            Accounts.Account me = accounts.signedIn(r);
            store.deliverDue(System.currentTimeMillis(), accounts);
            boolean incoming = AccountHandlers.isTrue(r.optional(WebServiceKeys.GET_INCOMING_WA));
            String search = r.optional(WebServiceKeys.SEARCH_TYPE);
            int offset = number(r.optional(WebServiceKeys.OFFSET), 0);
            int count = number(r.optional(WebServiceKeys.COUNT), PAGE_SIZE);
            List<Object> rows = new ArrayList<>();
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Wa.Message m = store.messages.get(i);
                boolean mine = m.ownerId == me.userId;
                if (m.type.equals(type) && (mine || incoming && m.deliveredTo.contains(me.userId)) && matches(m, search)) {
                    rows.add(row(m, me, accounts));
                }
            }
            List<Object> page = rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size()));
            boolean more = offset + count < rows.size();
            return Reply.ok(page.size() + " messages", new ArrayList<>(page))
                    .with("more_records", more ? 1 : 0).with("offset", offset + page.size());
        }
    }

    /**
     * GetWaGoDetailAsyncTask, GetWaEventAfterDetailAsyncTask (WA_ID): the media, time and
     * recipients of a message of mine or delivered to me; a recipient's read marks it read.
     */
    private static class DetailHandler implements Handler {
        private final Wa store;
        private final Accounts accounts;

        DetailHandler(Wa store, Accounts accounts) {
            this.store = store;
            this.accounts = accounts;
        }

        @Override
        public Reply handle(Request r) throws Refused {
            Accounts.Account me = accounts.signedIn(r);
            store.deliverDue(System.currentTimeMillis(), accounts);
            Wa.Message m = visible(store, r, me);
            m.readBy.add(me.userId);
            Accounts.Account owner = accounts.byId(m.ownerId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("wa_id", m.id);
            d.put("type", m.type);
            d.put("sender_image", owner.userImage);
            d.put("image_link", m.imageLink);
            d.put("audio_link", m.audioLink);
            d.put("video_link", m.videoLink);
            d.put("thumbnail_link", m.thumbnailLink);
            d.put("delivery_time", m.deliveryTime);
            d.put("local_time", m.timeZone);
            d.put("is_annually", m.annual ? 1 : 0);
            if (!m.type.equals("go")) {
                d.put("vital_check", m.vitalCheck);
                d.put("waTrusteeSet", users(m.trustees, accounts));
            }
            d.put("waReceiverSet", users(m.receiverUsers, accounts));
            d.put("waReceiverNames", m.receiverNames);
            return Reply.ok("WA message", d);
        }
    }

    /** Reads the create/update keys into m and checks them; the WA Go time must be in the future. */
    private static void fill(Wa.Message m, Request r, Accounts accounts) throws Refused {
        m.title = r.require(WebServiceKeys.MESSAGE_TITLE);
        m.text = r.optional(WebServiceKeys.TEXT);
        m.receiverUsers = ids(r.optional(WebServiceKeys.RECEIVER_USERSET));
        m.receiverNames = new ArrayList<>();
        for (Object o : list(r.optional(WebServiceKeys.RECEIVER_EMAILSET))) {
            m.receiverNames.add(name(o));
        }
        for (Object o : list(r.optional(WebServiceKeys.RECEIVER_PHONESET))) {
            m.receiverNames.add(name(o));
        }
        m.trustees = ids(r.optional(WebServiceKeys.RECEIVER_TRUSTEESET));
        for (long id : m.receiverUsers) {
            if (accounts.byId(id) == null) {
                throw new Refused(Reply.NO_ACCOUNT, "A recipient does not exist");
            }
        }
        if (m.type.equals("go")) {
            m.deliveryDate = r.require(WebServiceKeys.DELIVERY_DATE);
            m.deliveryTime = r.require(WebServiceKeys.DELIVERY_TIME);
            m.timeZone = r.optional(WebServiceKeys.LOCAL_TIME);
            m.annual = AccountHandlers.isTrue(r.optional(WebServiceKeys.IS_ANNUALLY));
            long due;
            try {
                due = Wa.deliveryMillis(m);
            } catch (DateTimeParseException e) {
                throw new Refused(Reply.MISSING_KEY, "The delivery date or time is not valid");
            }
            if (due <= System.currentTimeMillis()) {
                throw new Refused(PAST_TIME, "Date and time should be greater than the current time");
            }
            if (m.receiverUsers.isEmpty() && m.receiverNames.isEmpty()) {
                throw new Refused(NO_RECIPIENT, "Select at least one recipient");
            }
        } else {
            List<Long> approved = TrusteeHandlers.trustees().trusteesOf(m.ownerId);
            if (m.trustees.isEmpty()) {
                throw new Refused(NO_RECIPIENT, "Select at least one trustee");
            }
            if (!approved.containsAll(m.trustees)) {
                throw new Refused(NOT_TRUSTEE, "A recipient is not your trustee");
            }
            if (m.type.equals("event")) {
                m.vitalCheck = r.optional(WebServiceKeys.EVENT_VITAL_CHECK);
                m.vitalValue = r.optional(WebServiceKeys.EVENT_VITAL_VALUE);
            } else {
                m.vitalCheck = r.optional(WebServiceKeys.AFTER_VITAL_CHECK);
            }
        }
        m.imageLink = upload(r, WebServiceKeys.IMAGE, m.imageLink);
        m.audioLink = upload(r, WebServiceKeys.AUDIO, m.audioLink);
        String video = upload(r, WebServiceKeys.VIDEO, m.videoLink);
        if (!video.equals(m.videoLink)) {
            m.thumbnailLink = "";
        }
        m.videoLink = video;
        if (m.text.isEmpty() && m.imageLink.isEmpty() && m.audioLink.isEmpty() && m.videoLink.isEmpty()) {
            throw new Refused(NO_CONTENT, "Add a text, an image, an audio or a video");
        }
    }

    private static void copy(Wa.Message from, Wa.Message to) {
        to.title = from.title;
        to.text = from.text;
        to.deliveryDate = from.deliveryDate;
        to.deliveryTime = from.deliveryTime;
        to.timeZone = from.timeZone;
        to.annual = from.annual;
        to.receiverUsers = from.receiverUsers;
        to.receiverNames = from.receiverNames;
        to.trustees = from.trustees;
        to.imageLink = from.imageLink;
        to.audioLink = from.audioLink;
        to.videoLink = from.videoLink;
        to.thumbnailLink = from.thumbnailLink;
        to.vitalCheck = from.vitalCheck;
        to.vitalValue = from.vitalValue;
    }

    /** The uploaded file's URL under key, or current when none was sent. */
    private static String upload(Request r, String key, String current) throws Refused {
        Request.Upload file = r.file(key);
        if (file == null) {
            return current;
        }
        try {
            return WebServiceStandIn.files().save(r, file);
        } catch (IOException e) {
            throw new Refused(Reply.NOT_SERVED, "The file could not be saved");
        }
    }

    /** A list row as JsonParser.getWaMessagesList reads it, seen by me. */
    private static Map<String, Object> row(Wa.Message m, Accounts.Account me, Accounts accounts) {
        boolean mine = m.ownerId == me.userId;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("wa_id", m.id);
        row.put("type", m.type);
        row.put("message_title", m.title);
        row.put("text", m.text);
        row.put("delivery_date", m.deliveryDate);
        row.put("is_send", mine ? (m.sent ? 1 : 0) : 1);
        row.put("is_read", mine || m.readBy.contains(me.userId) ? 1 : 0);
        row.put("is_incoming_request", mine ? 0 : 1);
        row.put("status", m.active ? 1 : 0);
        row.put("vital_check", m.vitalCheck);
        row.put("vital_value", m.vitalValue);
        row.put("video_link", m.videoLink);
        row.put("audio_link", m.audioLink);
        row.put("thumbnail_link", m.thumbnailLink);
        row.put("image_link", m.imageLink);
        row.put("userNickName", accounts.byId(m.ownerId).nickName);
        return row;
    }

    private static boolean matches(Wa.Message m, String search) {
        switch (search) {
            case "text":
                return !m.text.isEmpty();
            case "audio":
                return !m.audioLink.isEmpty();
            case "video":
                return !m.videoLink.isEmpty();
            case "image":
                return !m.imageLink.isEmpty();
            default:
                return true;
        }
    }

    private static List<Object> users(List<Long> ids, Accounts accounts) {
        List<Object> users = new ArrayList<>();
        for (long id : ids) {
            Accounts.Account a = accounts.byId(id);
            if (a != null) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("userId", a.userId);
                u.put("userNickName", a.nickName);
                u.put("userImage", a.userImage);
                users.add(u);
            }
        }
        return users;
    }

    private static Wa.Message visible(Wa store, Request r, Accounts.Account me) throws Refused {
        Wa.Message m = store.byId(number(r.require(WebServiceKeys.WA_ID), -1));
        if (m == null || m.ownerId != me.userId && !m.deliveredTo.contains(me.userId)) {
            throw new Refused(NO_MESSAGE, "This WA message does not exist any more");
        }
        return m;
    }

    private static Wa.Message owned(Wa store, Request r, Accounts.Account me) throws Refused {
        Wa.Message m = visible(store, r, me);
        if (m.ownerId != me.userId) {
            throw new Refused(NOT_OWNER, "You are not the owner of this message");
        }
        return m;
    }

    private static Map<String, Object> name(Object o) {
        Map<?, ?> in = o instanceof Map ? (Map<?, ?>) o : new LinkedHashMap<>();
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("name", text(in.get("name")));
        name.put("email", text(in.get("email")));
        name.put("phone", text(in.get("phone")));
        return name;
    }

    private static List<Long> ids(String json) throws Refused {
        List<Long> ids = new ArrayList<>();
        for (Object o : list(json)) {
            ids.add((long) number(text(o), -1));
        }
        return ids;
    }

    private static List<?> list(String json) throws Refused {
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            Object value = Json.parse(json);
            if (value instanceof List) {
                return (List<?>) value;
            }
        } catch (IllegalArgumentException e) {
            // refused below
        }
        throw new Refused(Reply.NOT_SERVED, "Unreadable recipient list");
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }
}
