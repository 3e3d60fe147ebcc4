// Stand-in for the QuickBlox cloud (REST API and XMPP chat server) that the QuickBlox SDK talks to:
// a small working replacement held in memory, in this process. It keeps users, dialogs with their
// occupants and message history, offline messages, rosters and presences, and uploaded files
// (copied under a temp directory and served back over HTTP from this machine, GET /content/<name>). One JVM may host
// several users; a user is "connected" while a QBChatService instance is logged in as that user.
package com.quickblox.core;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.model.QBRosterEntry;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class QBBackend {

    private static final QBBackend INSTANCE = new QBBackend();

    private final Map<Integer, QBUser> users = new LinkedHashMap<Integer, QBUser>();
    private int nextUserId = 1;
    private final Map<String, QBDialog> dialogs = new LinkedHashMap<String, QBDialog>();
    private final Map<String, List<QBChatMessage>> history = new HashMap<String, List<QBChatMessage>>();
    private final Map<String, Set<Integer>> readBy = new HashMap<String, Set<Integer>>();
    private final Map<Integer, List<QBChatMessage>> offline = new HashMap<Integer, List<QBChatMessage>>();
    private final Map<Integer, List<QBChatMessage>> offlineGroup = new HashMap<Integer, List<QBChatMessage>>();
    private final Map<Integer, QBChatService> connections = new HashMap<Integer, QBChatService>();
    private final Map<Integer, LinkedHashMap<Integer, QBRosterEntry>> rosters = new HashMap<Integer, LinkedHashMap<Integer, QBRosterEntry>>();
    private final Map<Integer, QBPresence> presences = new HashMap<Integer, QBPresence>();
    private int nextFileId = 1;
    private File contentDir;
    /** Serves the uploaded files (started with the first upload). */
    private com.sun.net.httpserver.HttpServer contentServer;

    private QBBackend() {
    }

    public static QBBackend get() {
        return INSTANCE;
    }

    /** Empties the cloud: the web-service stand-in does this when it starts with empty state. */
    public synchronized void reset() {
        users.clear();
        nextUserId = 1;
        dialogs.clear();
        history.clear();
        readBy.clear();
        offline.clear();
        offlineGroup.clear();
        connections.clear();
        rosters.clear();
        presences.clear();
    }

    /** Runs r on the Android main looper, where the SDK hands back its results. */
    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- users

    public synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (findUser(user.getLogin(), user.getEmail()) != null) {
            throw new QBResponseException(422, "login or email has already been taken");
        }
        QBUser stored = copyUser(user, true);
        // This stub keeps an id that the caller sets on the new user, while the QuickBlox cloud
        // assigns user ids itself.
        int id = user.getId() != null ? user.getId() : nextUserId;
        if (users.containsKey(id)) {
            throw new QBResponseException(422, "id has already been taken");
        }
        stored.setId(id);
        nextUserId = Math.max(nextUserId, id + 1);
        users.put(id, stored);
        return copyUser(stored, false);
    }

    public synchronized QBUser signIn(QBUser user) throws QBResponseException {
        QBUser stored = user.getLogin() != null ? findUser(user.getLogin(), null) : findUser(null, user.getEmail());
        if (stored == null || stored.getPassword() == null || !stored.getPassword().equals(user.getPassword())) {
            throw new QBResponseException(401, "Unauthorized");
        }
        return copyUser(stored, false);
    }

    public synchronized QBUser getUser(int id) throws QBResponseException {
        QBUser stored = users.get(id);
        if (stored == null) {
            throw new QBResponseException(404, "Entity you are looking for was not found.");
        }
        return copyUser(stored, false);
    }

    private QBUser findUser(String login, String email) {
        for (QBUser stored : users.values()) {
            if (login != null && login.equalsIgnoreCase(stored.getLogin())) {
                return stored;
            }
            if (email != null && email.equalsIgnoreCase(stored.getEmail())) {
                return stored;
            }
        }
        return null;
    }

    private static QBUser copyUser(QBUser user, boolean withPassword) {
        QBUser copy = new QBUser(user.getLogin(), withPassword ? user.getPassword() : null, user.getEmail());
        if (user.getId() != null) {
            copy.setId(user.getId());
        }
        copy.setFullName(user.getFullName());
        return copy;
    }

    // ---- connections and presence

    public synchronized void connect(int userId, QBChatService service) {
        connections.put(userId, service);
        presences.put(userId, new QBPresence(QBPresence.Type.online, null, 1, QBPresence.Mode.chat));
    }

    /** The chat connection this user is signed in on, or null. */
    public synchronized QBChatService getConnection(int userId) {
        return connections.get(userId);
    }

    public synchronized void disconnect(int userId, QBChatService service) {
        if (connections.get(userId) == service) {
            connections.remove(userId);
        }
        QBPresence last = presences.get(userId);
        presences.put(userId, new QBPresence(QBPresence.Type.offline, last == null ? null : last.getStatus(), 1, QBPresence.Mode.chat));
    }

    public synchronized void setPresence(int userId, QBPresence presence) {
        presences.put(userId, presence);
    }

    public synchronized QBPresence getPresence(int userId) {
        QBPresence presence = presences.get(userId);
        QBPresence copy = presence == null
                ? new QBPresence(QBPresence.Type.offline, null, 1, QBPresence.Mode.chat)
                : new QBPresence(presence.getType(), presence.getStatus(), 1, QBPresence.Mode.chat);
        copy.setUserId(userId);
        return copy;
    }

    public synchronized QBRosterEntry getRosterEntry(int ownerId, int userId) {
        LinkedHashMap<Integer, QBRosterEntry> roster = rosters.get(ownerId);
        return roster == null ? null : roster.get(userId);
    }

    public synchronized void addRosterEntry(int ownerId, int userId, String name) {
        LinkedHashMap<Integer, QBRosterEntry> roster = rosters.get(ownerId);
        if (roster == null) {
            roster = new LinkedHashMap<Integer, QBRosterEntry>();
            rosters.put(ownerId, roster);
        }
        roster.put(userId, new QBRosterEntry(userId, name));
    }

    // ---- dialogs

    public synchronized QBDialog getOrCreatePrivateDialog(int userId, int opponentId) {
        QBDialog dialog = findPrivateDialog(userId, opponentId);
        if (dialog == null) {
            dialog = new QBDialog(newId());
            dialog.setType(QBDialogType.PRIVATE);
            dialog.setUserId(userId);
            ArrayList<Integer> occupants = new ArrayList<Integer>();
            occupants.add(userId);
            occupants.add(opponentId);
            dialog.setOccupantsIds(occupants);
            dialogs.put(dialog.getDialogId(), dialog);
        }
        return copyDialog(dialog, userId);
    }

    private QBDialog findPrivateDialog(int a, int b) {
        for (QBDialog dialog : dialogs.values()) {
            if (dialog.getType() == QBDialogType.PRIVATE && dialog.getOccupants().contains(a)
                    && dialog.getOccupants().contains(b) && (a != b || dialog.getOccupants().size() == 2)) {
                return dialog;
            }
        }
        return null;
    }

    /** A new group dialog; the dialog id and room jid the request names (the app's server gives them out) are kept. */
    public synchronized QBDialog createGroupDialog(QBDialog request, int creatorId) {
        QBDialog dialog = new QBDialog(request.getDialogId() != null ? request.getDialogId() : newId());
        dialog.setType(request.getType() == null ? QBDialogType.GROUP : request.getType());
        dialog.setName(request.getName());
        dialog.setPhoto(request.getPhoto());
        dialog.setUserId(creatorId);
        dialog.setRoomJid(request.getRoomJid() != null ? request.getRoomJid()
                : "stand_in_" + dialog.getDialogId() + "@muc.chat.quickblox.com");
        ArrayList<Integer> occupants = new ArrayList<Integer>();
        occupants.add(creatorId);
        for (Integer occupant : request.getOccupants()) {
            if (!occupants.contains(occupant)) {
                occupants.add(occupant);
            }
        }
        dialog.setOccupantsIds(occupants);
        dialogs.put(dialog.getDialogId(), dialog);
        return copyDialog(dialog, creatorId);
    }

    /** Applies name/photo of the given dialog and the builder's occupant changes. */
    public synchronized QBDialog updateDialog(QBDialog changed, List<String> addOccupants, List<String> removeOccupants, int userId)
            throws QBResponseException {
        QBDialog dialog = requireDialog(changed.getDialogId(), userId);
        if (changed.getName() != null) {
            dialog.setName(changed.getName());
        }
        if (changed.getPhoto() != null) {
            dialog.setPhoto(changed.getPhoto());
        }
        ArrayList<Integer> occupants = new ArrayList<Integer>(dialog.getOccupants());
        for (String id : removeOccupants) {
            occupants.remove(Integer.valueOf(id));
        }
        for (String id : addOccupants) {
            Integer occupant = Integer.valueOf(id);
            if (!occupants.contains(occupant)) {
                occupants.add(occupant);
            }
        }
        dialog.setOccupantsIds(occupants);
        return copyDialog(dialog, userId);
    }

    /** The creator deletes the dialog; any other occupant leaves it. */
    public synchronized void deleteDialog(String dialogId, int userId) throws QBResponseException {
        QBDialog dialog = requireDialog(dialogId, userId);
        if (dialog.getUserId() != null && dialog.getUserId() == userId) {
            dialogs.remove(dialogId);
            history.remove(dialogId);
        } else {
            ArrayList<Integer> occupants = new ArrayList<Integer>(dialog.getOccupants());
            occupants.remove(Integer.valueOf(userId));
            dialog.setOccupantsIds(occupants);
        }
    }

    public synchronized boolean isOccupant(String roomJid, int userId) {
        for (QBDialog dialog : dialogs.values()) {
            if (roomJid != null && roomJid.equals(dialog.getRoomJid())) {
                return dialog.getOccupants().contains(userId);
            }
        }
        return false;
    }

    public synchronized ArrayList<QBDialog> getDialogs(int userId, QBDialogType type, int limit) {
        ArrayList<QBDialog> result = new ArrayList<QBDialog>();
        for (QBDialog dialog : dialogs.values()) {
            if (dialog.getOccupants().contains(userId) && (type == null || dialog.getType() == type)) {
                result.add(copyDialog(dialog, userId));
            }
        }
        Collections.sort(result, new Comparator<QBDialog>() {
            @Override
            public int compare(QBDialog a, QBDialog b) {
                return Long.compare(b.getLastMessageDateSent(), a.getLastMessageDateSent());
            }
        });
        return new ArrayList<QBDialog>(result.subList(0, Math.min(limit, result.size())));
    }

    private QBDialog requireDialog(String dialogId, int userId) throws QBResponseException {
        QBDialog dialog = dialogId == null ? null : dialogs.get(dialogId);
        if (dialog == null || !dialog.getOccupants().contains(userId)) {
            throw new QBResponseException(404, "Entity you are looking for was not found.");
        }
        return dialog;
    }

    private QBDialog copyDialog(QBDialog dialog, int forUserId) {
        QBDialog copy = new QBDialog(dialog.getDialogId());
        copy.setName(dialog.getName());
        copy.setPhoto(dialog.getPhoto());
        copy.setRoomJid(dialog.getRoomJid());
        copy.setType(dialog.getType());
        copy.setOccupantsIds(new ArrayList<Integer>(dialog.getOccupants()));
        copy.setLastMessage(dialog.getLastMessage());
        copy.setLastMessageDateSent(dialog.getLastMessageDateSent());
        copy.setLastMessageUserId(dialog.getLastMessageUserId());
        copy.setUserId(dialog.getUserId());
        int unread = 0;
        List<QBChatMessage> messages = history.get(dialog.getDialogId());
        if (messages != null) {
            for (QBChatMessage message : messages) {
                Set<Integer> readers = readBy.get(message.getId());
                if (message.getSenderId() != null && message.getSenderId() != forUserId
                        && (readers == null || !readers.contains(forUserId))) {
                    unread++;
                }
            }
        }
        copy.setUnreadMessageCount(unread);
        return copy;
    }

    // ---- messages

    /**
     * Stores a private message in its dialog's history and hands it to the recipient: at once
     * when the recipient is connected and listening, else at the recipient's next login.
     */
    public void sendPrivate(QBChatMessage message) {
        final QBChatService recipient;
        final QBChatMessage delivered;
        synchronized (this) {
            QBDialog dialog = findPrivateDialog(message.getSenderId(), message.getRecipientId());
            if (dialog == null) {
                getOrCreatePrivateDialog(message.getSenderId(), message.getRecipientId());
                dialog = findPrivateDialog(message.getSenderId(), message.getRecipientId());
            }
            message.setDialogId(dialog.getDialogId());
            if (message.getDateSent() == 0) {
                message.setDateSent(System.currentTimeMillis() / 1000);
            }
            store(dialog, message);
            delivered = message.copy();
            QBChatService connected = connections.get(message.getRecipientId());
            if (connected != null && connected.canReceivePrivate()) {
                recipient = connected;
            } else {
                recipient = null;
                queueOffline(message.getRecipientId(), delivered);
            }
        }
        if (recipient != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    recipient.receivePrivate(delivered);
                    if (delivered.isMarkable()) {
                        receipt(delivered.getSenderId(), false, delivered.getId(), delivered.getDialogId(),
                                delivered.getRecipientId());
                    }
                }
            });
        }
    }

    private void store(QBDialog dialog, QBChatMessage message) {
        List<QBChatMessage> messages = history.get(dialog.getDialogId());
        if (messages == null) {
            messages = new ArrayList<QBChatMessage>();
            history.put(dialog.getDialogId(), messages);
        }
        messages.add(message.copy());
        dialog.setLastMessage(message.getBody());
        dialog.setLastMessageDateSent(message.getDateSent());
        dialog.setLastMessageUserId(message.getSenderId());
    }

    private void queueOffline(int userId, QBChatMessage message) {
        List<QBChatMessage> queue = offline.get(userId);
        if (queue == null) {
            queue = new ArrayList<QBChatMessage>();
            offline.put(userId, queue);
        }
        queue.add(message);
    }

    /** Hands the messages that waited for this user to its connection, if it now listens. */
    public void flushOffline(int userId) {
        final QBChatService recipient;
        final List<QBChatMessage> queue;
        synchronized (this) {
            recipient = connections.get(userId);
            if (recipient == null || !recipient.canReceivePrivate() || !offline.containsKey(userId)) {
                return;
            }
            queue = offline.remove(userId);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                for (QBChatMessage message : queue) {
                    recipient.receivePrivate(message);
                    if (message.isMarkable()) {
                        receipt(message.getSenderId(), false, message.getId(), message.getDialogId(), userId);
                    }
                }
            }
        });
    }

    /**
     * Stores a group message in its room's history and hands it to every other occupant: at once
     * to those in the room (joined and listening), else when they next join it. Throws when the
     * room is unknown or the sender is not an occupant.
     */
    public void sendGroup(final String roomJid, QBChatMessage message) throws QBResponseException {
        final List<QBChatService> recipients = new ArrayList<QBChatService>();
        final QBChatMessage delivered;
        synchronized (this) {
            QBDialog dialog = findByRoomJid(roomJid);
            if (dialog == null || !dialog.getOccupants().contains(message.getSenderId())) {
                throw new QBResponseException(403, "Not an occupant of " + roomJid);
            }
            message.setDialogId(dialog.getDialogId());
            if (message.getDateSent() == 0) {
                message.setDateSent(System.currentTimeMillis() / 1000);
            }
            store(dialog, message);
            delivered = message.copy();
            for (Integer occupant : dialog.getOccupants()) {
                if (occupant.equals(message.getSenderId())) {
                    continue;
                }
                QBChatService connected = connections.get(occupant);
                if (connected != null && connected.canReceiveGroup(roomJid)) {
                    recipients.add(connected);
                } else {
                    queue(offlineGroup, occupant, delivered);
                }
            }
        }
        if (!recipients.isEmpty()) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (QBChatService recipient : recipients) {
                        recipient.receiveGroup(roomJid, delivered.copy());
                    }
                }
            });
        }
    }

    /** Hands the room's messages that waited for this user to its connection, if it now listens. */
    public void flushGroupOffline(int userId, final String roomJid) {
        final QBChatService recipient;
        final List<QBChatMessage> waiting = new ArrayList<QBChatMessage>();
        synchronized (this) {
            recipient = connections.get(userId);
            QBDialog dialog = findByRoomJid(roomJid);
            List<QBChatMessage> queue = offlineGroup.get(userId);
            if (recipient == null || dialog == null || queue == null || !recipient.canReceiveGroup(roomJid)) {
                return;
            }
            Iterator<QBChatMessage> iterator = queue.iterator();
            while (iterator.hasNext()) {
                QBChatMessage message = iterator.next();
                if (dialog.getDialogId().equals(message.getDialogId())) {
                    waiting.add(message);
                    iterator.remove();
                }
            }
        }
        if (!waiting.isEmpty()) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    for (QBChatMessage message : waiting) {
                        recipient.receiveGroup(roomJid, message);
                    }
                }
            });
        }
    }

    private QBDialog findByRoomJid(String roomJid) {
        for (QBDialog dialog : dialogs.values()) {
            if (roomJid != null && roomJid.equals(dialog.getRoomJid())) {
                return dialog;
            }
        }
        return null;
    }

    private static void queue(Map<Integer, List<QBChatMessage>> queues, int userId, QBChatMessage message) {
        List<QBChatMessage> queue = queues.get(userId);
        if (queue == null) {
            queue = new ArrayList<QBChatMessage>();
            queues.put(userId, queue);
        }
        queue.add(message);
    }

    /** Marks a message read by readerId and tells its sender, if connected. */
    public void markRead(String messageId, final int readerId) {
        QBChatMessage found = null;
        synchronized (this) {
            for (List<QBChatMessage> messages : history.values()) {
                for (QBChatMessage message : messages) {
                    if (message.getId().equals(messageId)) {
                        found = message;
                    }
                }
            }
            if (found == null) {
                return;
            }
            Set<Integer> readers = readBy.get(messageId);
            if (readers == null) {
                readers = new HashSet<Integer>();
                readBy.put(messageId, readers);
            }
            readers.add(readerId);
        }
        receipt(found.getSenderId(), true, found.getId(), found.getDialogId(), readerId);
    }

    /** Tells the sender, if connected, that userId got (read false) or read a message. */
    private synchronized void receipt(int senderId, final boolean read, final String messageId, final String dialogId,
            final int userId) {
        final QBChatService sender = connections.get(senderId);
        if (sender == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (read) {
                    sender.messageRead(messageId, dialogId, userId);
                } else {
                    sender.messageDelivered(messageId, dialogId, userId);
                }
            }
        });
    }

    public synchronized ArrayList<QBChatMessage> getMessages(String dialogId, int userId, Long dateSentAfter, int limit)
            throws QBResponseException {
        requireDialog(dialogId, userId);
        ArrayList<QBChatMessage> result = new ArrayList<QBChatMessage>();
        List<QBChatMessage> messages = history.get(dialogId);
        if (messages != null) {
            for (QBChatMessage message : messages) {
                if (dateSentAfter == null || message.getDateSent() > dateSentAfter) {
                    result.add(message.copy());
                }
            }
        }
        return new ArrayList<QBChatMessage>(result.subList(0, Math.min(limit, result.size())));
    }

    public synchronized void deleteMessages(Set<String> messageIds) {
        for (List<QBChatMessage> messages : history.values()) {
            Iterator<QBChatMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                if (messageIds.contains(iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }
    }

    // ---- content

    public synchronized QBFile upload(File file) throws QBResponseException {
        try {
            if (contentDir == null) {
                contentDir = new File(System.getProperty("java.io.tmpdir"), "qb_content_" + UUID.randomUUID());
                contentDir.mkdirs();
            }
            int id = nextFileId++;
            File stored = new File(contentDir, id + "_" + file.getName());
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(stored);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            QBFile qbFile = new QBFile();
            qbFile.setId(id);
            qbFile.setName(file.getName());
            // The URL points at the loopback address, so it opens only on this machine and only
            // while this process runs, unlike the cloud's content URLs.
            qbFile.setPublicUrl("http://127.0.0.1:" + contentServer().getAddress().getPort() + "/content/" + stored.getName());
            return qbFile;
        } catch (IOException e) {
            throw new QBResponseException(422, e.getMessage());
        }
    }

    private com.sun.net.httpserver.HttpServer contentServer() throws IOException {
        if (contentServer == null) {
            contentServer = com.sun.net.httpserver.HttpServer.create(
                    new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            contentServer.createContext("/content/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
                    String name = exchange.getRequestURI().getPath().substring("/content/".length());
                    File file = new File(contentDir, name);
                    byte[] bytes = name.contains("/") || name.startsWith(".") || !file.isFile() ? null
                            : java.nio.file.Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                    if (bytes != null) {
                        exchange.getResponseBody().write(bytes);
                    }
                    exchange.close();
                }
            });
            contentServer.setExecutor(null);
            contentServer.start();
        }
        return contentServer;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
