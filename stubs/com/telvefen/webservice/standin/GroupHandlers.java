/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): chat
 * groups and secret groups, their admins and members.
 *
 * Groups. A group is known by its chat dialog id, "quick_blox_group_id" (24 hex digits, the form
 * of a QuickBlox dialog id), which the service gives out on creation together with the room's
 * "room_jid"; the app then creates the QuickBlox group dialog under that id and room, and keys
 * the group by it everywhere (ChatGroupBean.groupId == gpQuickBloxId). The creator is the admin
 * and a member. Members add members (their friends); only the admin removes others; anyone may
 * leave. When the admin leaves, the longest-standing member becomes admin; a group nobody is
 * left in is gone.
 *
 * Secret groups. Numbered 1, 2, ... ("secretGroupId", also sent as "quick_blox_group_id", which
 * JsonParser reads as a number), with a room_jid and a PIN (MEMBER_PASSWORD) that the creator
 * sets; the service keeps it salted and hashed and never sends it back ("memberPassword" is
 * always ""). Each member has a secret name and picture (userSecretName, userSecretImage) and a
 * member_status: "0" invited, "1" joined. An invited member joins with the PIN
 * (acceptSecretGroup) and a joined member opens the group with it (verifySecretGroupPassword).
 * Joined members add members (their friends, invited); only the admin removes others; anyone may
 * leave. When the admin leaves, the secret group is deleted. getSecretGroups lists, beside the
 * user's groups, "deleted_groups": the ids of secret groups the user was in and is no longer
 * (deleted, removed or left), so that the app drops them from its cache.
 *
 * Member entries ("result" arrays, JsonParser.getGroupMembers): memberId, memberRowId,
 * memberName, memberImage, quickBloxId; secret groups add userSecretName, userSecretImage,
 * messageDeleteTime and member_status, and show the secret name and picture as memberName and
 * memberImage when set. Dates ("modifyDate") are "yyyy-MM-dd HH:mm:ss".
 *
 * Status codes of these requests, beside those in Reply:
 *   30 NO_GROUP          no such group (never made, or deleted)
 *   31 NOT_MEMBER        the user (or the member named) is not a member of the group
 *   32 NOT_ADMIN         only the group's admin may do this
 *   33 TOO_FEW_MEMBERS   a group needs 2 members beside its creator, a secret group 1
 *   34 NOT_FRIEND        a member to add is not a friend of the one adding him
 *   35 NOT_JOINED        the secret group's invitation is not accepted yet
 *    4 WRONG_PASSWORD    the secret group's PIN does not match
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GroupHandlers {

    static final int NO_GROUP = 30;
    static final int NOT_MEMBER = 31;
    static final int NOT_ADMIN = 32;
    static final int TOO_FEW_MEMBERS = 33;
    static final int NOT_FRIEND = 34;
    static final int NOT_JOINED = 35;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static Groups groups;

    private GroupHandlers() {
    }

    /** The groups state of the running server. */
    public static Groups groups() {
        return groups;
    }

    /** One member of a group or secret group. */
    public static class Member {
        public final long userId;
        public final long rowId;
        /** Secret groups: the invitation is accepted. Members of groups are always joined. */
        public boolean joined;
        public String secretName = "";
        public String secretImage = "";

        Member(long userId, long rowId, boolean joined) {
            this.userId = userId;
            this.rowId = rowId;
            this.joined = joined;
        }
    }

    /** What groups and secret groups have in common: name, picture, admin and members. */
    public static class BaseGroup {
        public final String roomJid;
        public long adminId;
        public String name;
        public String image = "";
        public String modifyDate = now();
        /** Members by user id, in the order they came. */
        public final Map<Long, Member> members = new LinkedHashMap<>();

        BaseGroup(String roomJid) {
            this.roomJid = roomJid;
        }

        public boolean isMember(long userId) {
            return members.containsKey(userId);
        }
    }

    public static class Group extends BaseGroup {
        public final String qbId;

        Group(String qbId) {
            super("stand_in_" + qbId + "@muc.chat.quickblox.com");
            this.qbId = qbId;
        }
    }

    public static class SecretGroup extends BaseGroup {
        public final long id;
        public String description = "";
        public String messageDeleteTime = "";
        private String salt;
        private String passwordHash;

        SecretGroup(long id) {
            super("stand_in_secret_" + id + "@muc.chat.quickblox.com");
            this.id = id;
        }

        void setPassword(String password) {
            salt = randomHex(16);
            passwordHash = hash(salt, password);
        }

        public boolean checkPassword(String password) {
            return passwordHash != null && passwordHash.equals(hash(salt, password));
        }
    }

    /** All groups and secret groups, in memory. */
    public static class Groups {
        private final Map<String, Group> groups = new LinkedHashMap<>();
        private final Map<Long, SecretGroup> secretGroups = new LinkedHashMap<>();
        /** user id -> ids of secret groups he was in and is no longer in */
        private final Map<Long, Set<Long>> goneSecretGroups = new HashMap<>();
        private long nextRowId = 1;
        private long nextSecretGroupId = 1;

        /** The group with this dialog id, or null. */
        public Group group(String qbId) {
            return groups.get(qbId);
        }

        /** The secret group with this id, or null. */
        public SecretGroup secretGroup(long id) {
            return secretGroups.get(id);
        }

        /** The groups the user is a member of. */
        public List<Group> groupsOf(long userId) {
            List<Group> list = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.isMember(userId)) {
                    list.add(g);
                }
            }
            return list;
        }

        /** The secret groups the user is a member of (invited or joined). */
        public List<SecretGroup> secretGroupsOf(long userId) {
            List<SecretGroup> list = new ArrayList<>();
            for (SecretGroup g : secretGroups.values()) {
                if (g.isMember(userId)) {
                    list.add(g);
                }
            }
            return list;
        }

        Member addMember(BaseGroup group, long userId, boolean joined) {
            Member m = group.members.get(userId);
            if (m == null) {
                m = new Member(userId, nextRowId++, joined);
                group.members.put(userId, m);
                if (group instanceof SecretGroup) {
                    gone(userId).remove(((SecretGroup) group).id);
                }
            }
            return m;
        }

        /**
         * Takes the member out. A group's admin leaving hands the group to the longest-standing
         * member; an empty group is gone. A secret group's admin leaving deletes it.
         */
        void removeMember(BaseGroup group, long userId) {
            group.members.remove(userId);
            if (group instanceof SecretGroup) {
                SecretGroup s = (SecretGroup) group;
                gone(userId).add(s.id);
                if (userId == s.adminId || s.members.isEmpty()) {
                    for (Long other : s.members.keySet()) {
                        gone(other).add(s.id);
                    }
                    s.members.clear();
                    secretGroups.remove(s.id);
                }
            } else if (group.members.isEmpty()) {
                groups.remove(((Group) group).qbId);
            } else if (userId == group.adminId) {
                group.adminId = group.members.keySet().iterator().next();
            }
            group.modifyDate = now();
        }

        Set<Long> gone(long userId) {
            Set<Long> set = goneSecretGroups.get(userId);
            if (set == null) {
                set = new HashSet<>();
                goneSecretGroups.put(userId, set);
            }
            return set;
        }
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        groups = new Groups();
        final Groups gs = groups;

        // ----------------------------------------------------------------------- groups

        // CreateGroupAsyncTask: GROUP_NAME, GROUP_MEMBERS (JSON array of user ids; the app also
        // sends their QuickBlox ids in GROUP_MEMBERS_QUICKBLOX, which the service knows itself),
        // the picture as the file GROUP_IMAGE. Reply (JsonParser.getCreatedGroup): the group's
        // fields at the top level, the members (creator first) in "result".
        handlers.put("createGroup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String name = r.require(WebServiceKeys.GROUP_NAME);
                List<Accounts.Account> chosen = friendsToAdd(accounts, me, r.require(WebServiceKeys.GROUP_MEMBERS));
                if (chosen.size() < 2) {
                    throw new Refused(TOO_FEW_MEMBERS, "Select at least 2 members for the group");
                }
                Group g = new Group(randomHex(12));
                g.name = name;
                g.adminId = me.userId;
                g.image = saveFile(r, WebServiceKeys.GROUP_IMAGE, "");
                gs.addMember(g, me.userId, true);
                for (Accounts.Account a : chosen) {
                    gs.addMember(g, a.userId, true);
                }
                gs.groups.put(g.qbId, g);
                return groupReply("The group has been created", accounts, g);
            }
        });

        // GetGroupsAsyncTask: the user's groups, most recently changed first (JsonParser.getGroups).
        handlers.put("getGroups", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Group> list = gs.groupsOf(me.userId);
                Collections.sort(list, new Comparator<Group>() {
                    @Override
                    public int compare(Group a, Group b) {
                        return b.modifyDate.compareTo(a.modifyDate);
                    }
                });
                List<Object> result = new ArrayList<>();
                for (Group g : list) {
                    result.add(groupEntry(accounts, g));
                }
                return Reply.ok(result.isEmpty() ? "You are in no group yet" : "Groups", result);
            }
        });

        // GetGroupsMembersAsyncTask: GROUP_QB_ID. Reply (JsonParser.getGroupInfoWithMembers and
        // getGroupMembers): the group's fields at the top level, its members in "result".
        handlers.put("getGroupsMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Group g = memberGroup(gs, r, me);
                return groupReply("Group members", accounts, g);
            }
        });

        // EditGroupAsyncTask: GROUP_QB_ID, GROUP_NAME and, to change the picture, the file
        // GROUP_IMAGE. Any member may. Reply: result {groupName, groupImage, quick_blox_group_id}.
        handlers.put("editGroup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Group g = memberGroup(gs, r, me);
                g.name = r.require(WebServiceKeys.GROUP_NAME);
                g.image = saveFile(r, WebServiceKeys.GROUP_IMAGE, g.image);
                g.modifyDate = now();
                Map<String, Object> result = new LinkedHashMap<>();
                result.put(WebServiceKeys.GROUP_NAME, g.name);
                result.put(WebServiceKeys.GROUP_IMAGE, g.image);
                result.put(WebServiceKeys.GROUP_QB_ID, g.qbId);
                return Reply.ok("The group has been updated", result);
            }
        });

        // AddGroupMembersAsyncTask: GROUP_QB_ID, REQUEST_MEMBER_SET (JSON array of user ids, the
        // adder's friends). Any member may. Reply: the members in "result".
        handlers.put("addGroupMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Group g = memberGroup(gs, r, me);
                for (Accounts.Account a : friendsToAdd(accounts, me, r.require(WebServiceKeys.REQUEST_MEMBER_SET))) {
                    gs.addMember(g, a.userId, true);
                }
                g.modifyDate = now();
                return Reply.ok("The members have been added", members(accounts, g));
            }
        });

        // AddDeleteGroupMembersAsyncTask: GROUP_QB_ID, ADD_MEMBER_SET and DELETE_MEMBER_SET (JSON
        // arrays of user ids). Removing others is the admin's. Reply: the members in "result".
        handlers.put("addDeleteGroupMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Group g = memberGroup(gs, r, me);
                addAndDelete(gs, accounts, r, me, g);
                return Reply.ok("The members have been updated", members(accounts, g));
            }
        });

        // DeleteGroupsMembersAsyncTask: GROUP_QB_ID, GROUP_MEMBER_ID (the user himself to leave,
        // or a member the admin removes). Reply: the members left in "result".
        handlers.put("deleteGroupsMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Group g = memberGroup(gs, r, me);
                boolean leave = remove(gs, g, me, parseId(r.require(WebServiceKeys.GROUP_MEMBER_ID)));
                return Reply.ok(leave ? "You have left the group" : "The member has been removed", members(accounts, g));
            }
        });

        // ----------------------------------------------------------------------- secret groups

        // CreateSecretGroupAsyncTask: SECRET_GROUP_NAME, GROUP_MEMBERS (JSON array of user ids),
        // the file SECRET_GROUP_IMAGE, the creator's ADMIN_SECRET_NAME and file
        // ADMIN_SECRET_IMAGE, ADMIN_MESSAGE_DELETE_TIME and the PIN, MEMBER_PASSWORD. The members
        // are invited. Reply (JsonParser.getCreatedSecretGroup): the group at the top level.
        handlers.put("createSecretGroup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String name = r.require(WebServiceKeys.SECRET_GROUP_NAME);
                String nickName = r.require(WebServiceKeys.ADMIN_SECRET_NAME);
                String password = r.require(WebServiceKeys.MEMBER_PASSWORD);
                List<Accounts.Account> chosen = friendsToAdd(accounts, me, r.require(WebServiceKeys.GROUP_MEMBERS));
                if (chosen.isEmpty()) {
                    throw new Refused(TOO_FEW_MEMBERS, "Select at least 1 member for the secret group");
                }
                SecretGroup g = new SecretGroup(gs.nextSecretGroupId++);
                g.name = name;
                g.adminId = me.userId;
                g.image = saveFile(r, WebServiceKeys.SECRET_GROUP_IMAGE, "");
                g.messageDeleteTime = r.optional(WebServiceKeys.ADMIN_MESSAGE_DELETE_TIME);
                g.setPassword(password);
                Member admin = gs.addMember(g, me.userId, true);
                admin.secretName = nickName;
                admin.secretImage = saveFile(r, WebServiceKeys.ADMIN_SECRET_IMAGE, "");
                for (Accounts.Account a : chosen) {
                    gs.addMember(g, a.userId, false);
                }
                gs.secretGroups.put(g.id, g);
                createChatRoom(g, me);
                return secretGroupTopLevel(Reply.ok("The secret group has been created", null), g, me.userId);
            }
        });

        // GetSecretGroupsAsyncTask: the user's secret groups as he sees them (JsonParser
        // .getSecretGroups) and, at the top level, "deleted_groups" (getDeletedSecretGroups).
        handlers.put("getSecretGroups", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> result = new ArrayList<>();
                for (SecretGroup g : gs.secretGroupsOf(me.userId)) {
                    result.add(secretGroupEntry(g, me.userId));
                }
                List<Object> deleted = new ArrayList<>();
                for (Long id : gs.gone(me.userId)) {
                    deleted.add(String.valueOf(id));
                }
                return Reply.ok("Secret groups", result).with("deleted_groups", deleted);
            }
        });

        // GetSecretGroupsMemberAsyncTask: SECRET_GROUP_ID. Reply: the group at the top level as
        // JsonParser.getSecretGroupInfo reads it (sec_group_name, sec_group_image,
        // sec_group_admin_id, secretGroupId, message_delete_time), the members in "result".
        handlers.put("getSecretGroupsMember", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = memberSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                return secretGroupInfo(Reply.ok("Secret group members", secretMembers(accounts, g)), g);
            }
        });

        // GetSecretGroupDetail: SECRET_GROUP_ID. Reply: the group at the top level (as above) and
        // in "result" the user's own member entry (JsonParser.getSecretGroupMemberDetail).
        handlers.put("getSecretGroupDetail", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = memberSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                List<Object> result = new ArrayList<>();
                result.add(secretMemberEntry(accounts, g, g.members.get(me.userId)));
                return secretGroupInfo(Reply.ok("Secret group detail", result), g);
            }
        });

        // EditSecretGroupAsyncTask (SECRET_GP_IMAGE): SECRET_GROUP_ID and the file
        // SECRET_GROUP_IMAGE. The admin's. Reply (JsonParser.getUpdatedSecretGroup): result
        // {groupName, groupImage, modifyDate, userSecretName, userSecretImage, messageDeleteTime}.
        handlers.put("editSecretGroup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = memberSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                if (g.adminId != me.userId) {
                    throw new Refused(NOT_ADMIN, "Only the group admin can change the group picture");
                }
                if (r.file(WebServiceKeys.SECRET_GROUP_IMAGE) == null) {
                    throw new Refused(Reply.MISSING_KEY, "Missing parameter: " + WebServiceKeys.SECRET_GROUP_IMAGE);
                }
                g.image = saveFile(r, WebServiceKeys.SECRET_GROUP_IMAGE, g.image);
                g.modifyDate = now();
                Member m = g.members.get(me.userId);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put(WebServiceKeys.GROUP_NAME, g.name);
                result.put(WebServiceKeys.GROUP_IMAGE, g.image);
                result.put(WebServiceKeys.GROUP_MODIFY_DATE, g.modifyDate);
                result.put(WebServiceKeys.USER_SECRET_NAME, m.secretName);
                result.put("userSecretImage", m.secretImage);
                result.put(WebServiceKeys.MESSAGE_DELETE_TIME, g.messageDeleteTime);
                return Reply.ok("The secret group has been updated", result);
            }
        });

        // AddSecretGroupMemberAsyncTask: SECRET_GROUP_ID, REQUEST_MEMBER_SET (JSON array of user
        // ids, the adder's friends, who are invited). Joined members may. Reply: members.
        handlers.put("addSecretGroupMember", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = joinedSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                for (Accounts.Account a : friendsToAdd(accounts, me, r.require(WebServiceKeys.REQUEST_MEMBER_SET))) {
                    gs.addMember(g, a.userId, false);
                }
                g.modifyDate = now();
                return Reply.ok("The members have been invited", secretMembers(accounts, g));
            }
        });

        // AddDeleteSecretGroupMembersAsyncTask: GROUP_QB_ID (the secret group's id),
        // ADD_MEMBER_SET and DELETE_MEMBER_SET. Removing others is the admin's. Reply: members.
        handlers.put("addDeleteSecretGroupMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = joinedSecretGroup(gs, r.require(WebServiceKeys.GROUP_QB_ID), me);
                addAndDelete(gs, accounts, r, me, g);
                return Reply.ok("The members have been updated", secretMembers(accounts, g));
            }
        });

        // DeleteSecretGroupsMembersAsyncTask: SECRET_GROUP_ID, GROUP_MEMBER_ID (the user himself
        // to leave, or a member the admin removes). Reply: the members left (none once the admin
        // has left and the group is deleted).
        handlers.put("deleteSecretGroupsMembers", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = memberSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                boolean leave = remove(gs, g, me, parseId(r.require(WebServiceKeys.GROUP_MEMBER_ID)));
                return Reply.ok(leave ? "You have left the secret group" : "The member has been removed",
                        secretMembers(accounts, g));
            }
        });

        // For ActivityAcceptSecretGroup (AcceptSecretGroupAsyncTask): SECRET_GROUP_ID, STATUS "1"
        // to join with the PIN (MEMBER_PASSWORD) and optionally USER_SECRET_NAME, or "0" to turn
        // the invitation down. Reply: the group at the top level, as getCreatedSecretGroup reads.
        handlers.put("acceptSecretGroup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = memberSecretGroup(gs, r.require(WebServiceKeys.SECRET_GROUP_ID), me);
                if (!AccountHandlers.isTrue(r.require(WebServiceKeys.STATUS))) {
                    gs.removeMember(g, me.userId);
                    return Reply.ok("You have turned the invitation down", null);
                }
                if (!g.checkPassword(r.require(WebServiceKeys.MEMBER_PASSWORD))) {
                    throw new Refused(Reply.WRONG_PASSWORD, "Wrong password");
                }
                Member m = g.members.get(me.userId);
                m.joined = true;
                joinChatRoom(accounts, g, me);
                if (!r.optional(WebServiceKeys.USER_SECRET_NAME).isEmpty()) {
                    m.secretName = r.optional(WebServiceKeys.USER_SECRET_NAME);
                }
                g.modifyDate = now();
                return secretGroupTopLevel(Reply.ok("You have joined the secret group", null), g, me.userId);
            }
        });

        // For ActivityVerifySecretGroupPassword (VerifySecretGroupPasswordAsyncTask):
        // SECRET_GROUP_ID, MEMBER_PASSWORD of a joined member. NO_GROUP when the group is gone
        // (or the user is no longer in it). Reply: the group at the top level.
        handlers.put("verifySecretGroupPassword", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                SecretGroup g = gs.secretGroup(parseId(r.require(WebServiceKeys.SECRET_GROUP_ID)));
                if (g == null || !g.isMember(me.userId)) {
                    throw new Refused(NO_GROUP, "This secret group no longer exists");
                }
                if (!g.members.get(me.userId).joined) {
                    throw new Refused(NOT_JOINED, "Accept the invitation to this secret group first");
                }
                if (!g.checkPassword(r.require(WebServiceKeys.MEMBER_PASSWORD))) {
                    throw new Refused(Reply.WRONG_PASSWORD, "Wrong password");
                }
                return secretGroupTopLevel(Reply.ok("Password verified", null), g, me.userId);
            }
        });
    }

    /**
     * The secret group's chat room in the chat replacement (the app makes no dialog for a secret
     * group): its id and room are the group's; the creator is its first occupant, and each member
     * who joins with the PIN becomes one (joinChatRoom).
     */
    private static void createChatRoom(SecretGroup g, Accounts.Account admin) {
        com.quickblox.chat.model.QBDialog room = new com.quickblox.chat.model.QBDialog(String.valueOf(g.id));
        room.setType(com.quickblox.chat.model.QBDialogType.GROUP);
        room.setName(g.name);
        room.setPhoto(g.image);
        room.setRoomJid(g.roomJid);
        room.setOccupantsIds(new ArrayList<Integer>());
        com.quickblox.core.QBBackend.get().createGroupDialog(room, (int) admin.quickBloxId);
    }

    private static void joinChatRoom(Accounts accounts, SecretGroup g, Accounts.Account member) {
        try {
            com.quickblox.core.QBBackend.get().updateDialog(new com.quickblox.chat.model.QBDialog(String.valueOf(g.id)),
                    Collections.singletonList(String.valueOf(member.quickBloxId)), new ArrayList<String>(),
                    (int) accounts.byId(g.adminId).quickBloxId);
        } catch (com.quickblox.core.exception.QBResponseException e) {
            throw new IllegalStateException("The secret group's chat room is gone", e);
        }
    }

    // --------------------------------------------------------------------------- rules

    /** The group of GROUP_QB_ID, of which the user must be a member. */
    private static Group memberGroup(Groups gs, Request r, Accounts.Account me) throws Refused {
        Group g = gs.group(r.require(WebServiceKeys.GROUP_QB_ID));
        if (g == null) {
            throw new Refused(NO_GROUP, "This group no longer exists");
        }
        if (!g.isMember(me.userId)) {
            throw new Refused(NOT_MEMBER, "You are not a member of this group");
        }
        return g;
    }

    private static SecretGroup memberSecretGroup(Groups gs, String id, Accounts.Account me) throws Refused {
        SecretGroup g = gs.secretGroup(parseId(id));
        if (g == null) {
            throw new Refused(NO_GROUP, "This secret group no longer exists");
        }
        if (!g.isMember(me.userId)) {
            throw new Refused(NOT_MEMBER, "You are not a member of this secret group");
        }
        return g;
    }

    private static SecretGroup joinedSecretGroup(Groups gs, String id, Accounts.Account me) throws Refused {
        SecretGroup g = memberSecretGroup(gs, id, me);
        if (!g.members.get(me.userId).joined) {
            throw new Refused(NOT_JOINED, "Accept the invitation to this secret group first");
        }
        return g;
    }

    /** The accounts of a JSON array of user ids, each a friend of me; me and repeats left out. */
    private static List<Accounts.Account> friendsToAdd(Accounts accounts, Accounts.Account me, String set) throws Refused {
        List<Accounts.Account> list = new ArrayList<>();
        for (Object id : idList(set)) {
            Accounts.Account a = accounts.byId(parseId(String.valueOf(id)));
            if (a == null) {
                throw new Refused(Reply.NO_ACCOUNT, "Account does not exist");
            }
            if (a.userId == me.userId || list.contains(a)) {
                continue;
            }
            FriendHandlers.Friends friends = FriendHandlers.friends();
            if (friends == null || !friends.areFriends(me.userId, a.userId)) {
                throw new Refused(NOT_FRIEND, a.fullName + " is not your friend");
            }
            list.add(a);
        }
        return list;
    }

    /** ADD_MEMBER_SET and DELETE_MEMBER_SET of a group or a (joined) secret group. */
    private static void addAndDelete(Groups gs, Accounts accounts, Request r, Accounts.Account me, BaseGroup g)
            throws Refused {
        List<Long> delete = new ArrayList<>();
        for (Object id : idList(r.optional(WebServiceKeys.DELETE_MEMBER_SET))) {
            long userId = parseId(String.valueOf(id));
            if (userId != me.userId && g.adminId != me.userId) {
                throw new Refused(NOT_ADMIN, "Only the group admin can remove members");
            }
            if (!g.isMember(userId)) {
                throw new Refused(NOT_MEMBER, "This user is not a member of the group");
            }
            delete.add(userId);
        }
        for (Accounts.Account a : friendsToAdd(accounts, me, r.optional(WebServiceKeys.ADD_MEMBER_SET))) {
            gs.addMember(g, a.userId, g instanceof Group);
        }
        for (Long userId : delete) {
            gs.removeMember(g, userId);
        }
        g.modifyDate = now();
    }

    /** Removes a member: the user himself (leaving, returns true) or, by the admin, another. */
    private static boolean remove(Groups gs, BaseGroup g, Accounts.Account me, long userId) throws Refused {
        if (!g.isMember(userId)) {
            throw new Refused(NOT_MEMBER, "This user is not a member of the group");
        }
        if (userId != me.userId && g.adminId != me.userId) {
            throw new Refused(NOT_ADMIN, "Only the group admin can remove members");
        }
        gs.removeMember(g, userId);
        return userId == me.userId;
    }

    // --------------------------------------------------------------------------- replies

    /** A group's fields at the top level and its members in "result". */
    private static Reply groupReply(String message, Accounts accounts, Group g) {
        Map<String, Object> entry = groupEntry(accounts, g);
        Reply reply = Reply.ok(message, members(accounts, g));
        for (Map.Entry<String, Object> e : entry.entrySet()) {
            reply.with(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static Map<String, Object> groupEntry(Accounts accounts, Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.GROUP_QB_ID, g.qbId);
        m.put(WebServiceKeys.GROUP_QB_ROOM_JID, g.roomJid);
        m.put(WebServiceKeys.GROUP_ADMIN_ID, g.adminId);
        m.put(WebServiceKeys.GROUP_NAME, g.name);
        m.put(WebServiceKeys.GROUP_IMAGE, g.image);
        StringBuilder names = new StringBuilder();
        for (Long userId : g.members.keySet()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(accounts.byId(userId).fullName);
        }
        m.put(WebServiceKeys.GROUP_MEMBERS_NAMES, names.toString());
        m.put(WebServiceKeys.GROUP_MODIFY_DATE, g.modifyDate);
        return m;
    }

    private static List<Object> members(Accounts accounts, BaseGroup g) {
        List<Object> list = new ArrayList<>();
        for (Member member : g.members.values()) {
            Accounts.Account a = accounts.byId(member.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(WebServiceKeys.GROUP_MEMBER_ID, a.userId);
            m.put(WebServiceKeys.MEMBER_USER_ROW_ID, member.rowId);
            m.put(WebServiceKeys.MEMBER_USER_NAME, a.fullName);
            m.put(WebServiceKeys.MEMBER_USER_IMAGE, a.userImage);
            m.put(WebServiceKeys.MEMBER_QUICKBLOX_ID, a.quickBloxId);
            list.add(m);
        }
        return list;
    }

    private static List<Object> secretMembers(Accounts accounts, SecretGroup g) {
        List<Object> list = new ArrayList<>();
        for (Member member : g.members.values()) {
            list.add(secretMemberEntry(accounts, g, member));
        }
        return list;
    }

    private static Map<String, Object> secretMemberEntry(Accounts accounts, SecretGroup g, Member member) {
        Accounts.Account a = accounts.byId(member.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.GROUP_MEMBER_ID, a.userId);
        m.put(WebServiceKeys.MEMBER_USER_ROW_ID, member.rowId);
        m.put(WebServiceKeys.MEMBER_USER_NAME, member.secretName.isEmpty() ? a.fullName : member.secretName);
        m.put(WebServiceKeys.MEMBER_USER_IMAGE, member.secretImage.isEmpty() ? a.userImage : member.secretImage);
        m.put(WebServiceKeys.MEMBER_QUICKBLOX_ID, a.quickBloxId);
        m.put(WebServiceKeys.USER_SECRET_NAME, member.secretName);
        m.put("userSecretImage", member.secretImage);
        m.put(WebServiceKeys.MESSAGE_DELETE_TIME, g.messageDeleteTime);
        m.put(WebServiceKeys.GROUP_MEMBER_STATUS, member.joined ? "1" : "0");
        return m;
    }

    /** A secret group as the user sees it (JsonParser.getSecretGroups, getCreatedSecretGroup). */
    private static Map<String, Object> secretGroupEntry(SecretGroup g, long userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(WebServiceKeys.GROUP_QB_ID, g.id);
        m.put(WebServiceKeys.SECRET_GROUP_ID, g.id);
        m.put(WebServiceKeys.GROUP_QB_ROOM_JID, g.roomJid);
        m.put(WebServiceKeys.GROUP_ADMIN_ID, g.adminId);
        m.put(WebServiceKeys.GROUP_NAME, g.name);
        m.put(WebServiceKeys.GROUP_IMAGE, g.image);
        m.put(WebServiceKeys.GROUP_MODIFY_DATE, g.modifyDate);
        m.put(WebServiceKeys.GROUP_DESCRIPTION, g.description);
        m.put(WebServiceKeys.GROUP_MEMBER_STATUS, g.members.get(userId).joined ? "1" : "0");
        m.put(WebServiceKeys.GROUP_IS_ADMIN, g.adminId == userId ? "1" : "0");
        // The PIN is kept hashed and never sent back.
        m.put(WebServiceKeys.MEMBER_PASSWORD, "");
        return m;
    }

    private static Reply secretGroupTopLevel(Reply reply, SecretGroup g, long userId) {
        for (Map.Entry<String, Object> e : secretGroupEntry(g, userId).entrySet()) {
            reply.with(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static Reply secretGroupInfo(Reply reply, SecretGroup g) {
        return reply.with(WebServiceKeys.SECRET_GROUP_NAME1, g.name)
                .with(WebServiceKeys.SECRET_GROUP_IMAGE1, g.image)
                .with(WebServiceKeys.SECRET_GROUP_ADMIN_ID, g.adminId)
                .with(WebServiceKeys.SECRET_GROUP_ID, g.id)
                .with(WebServiceKeys.SECRET_GROUP_MESSAGE_DELETE_TIME, g.messageDeleteTime);
    }

    // --------------------------------------------------------------------------- helpers

    /** A JSON array of ids (numbers or texts); "" is none. */
    private static List<Object> idList(String text) throws Refused {
        if (text.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            Object value = Json.parse(text);
            if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) value;
                return list;
            }
        } catch (IllegalArgumentException e) {
            // not JSON
        }
        throw new Refused(Reply.NOT_SERVED, "A member list must be a JSON array of user ids");
    }

    private static long parseId(String id) throws Refused {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new Refused(Reply.NOT_SERVED, "Not an id: " + id);
        }
    }

    /** The URL of the file uploaded under key, or otherwise the given value. */
    private static String saveFile(Request r, String key, String otherwise) throws Refused {
        Request.Upload upload = r.file(key);
        if (upload == null) {
            return otherwise;
        }
        try {
            return WebServiceStandIn.files().save(r, upload);
        } catch (IOException e) {
            throw new Refused(Reply.NOT_SERVED, "The picture could not be saved");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest((salt + password).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
