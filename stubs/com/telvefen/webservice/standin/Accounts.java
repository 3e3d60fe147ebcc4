/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * accounts, their hashed passwords, passcodes, signed-in devices and QuickBlox ids, in memory.
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {

    /** One signed-in device of an account. */
    public static class Device {
        public String type = "";
        public String token = "";
        public String language = "";
    }

    public static class Account {
        public final long userId;
        /** The chat user id; the QuickBlox stand-in uses the same number. */
        public final long quickBloxId;
        public String fullName = "";
        public String nickName = "";
        public String dob = "";
        public String userName = "";
        public String email = "";
        public String countryCode = "";
        public String phone = "";
        public String fbId = "";
        public String secQuestion = "";
        public String secAnswer = "";
        public String userImage = "";
        public String coverImage = "";
        public String profileStatus = "";
        public String location = "";
        public int themeColor = 6;
        public int subscriptionPlan = 0;
        public int trusteeExist = 0;
        public boolean activated;
        /** The passcode issued and not used yet, or null. */
        public String passcode;
        /** Signed-in devices by device id. */
        public final Map<String, Device> devices = new LinkedHashMap<>();
        /** The phone book last uploaded: entries with "name" and "phone" (a list). */
        public List<Object> contacts = new ArrayList<>();
        private String salt;
        private String passwordHash;

        Account(long userId, long quickBloxId) {
            this.userId = userId;
            this.quickBloxId = quickBloxId;
        }

        /** The chat login name: the email, or country code and phone when there is no email. */
        public String qbUserName() {
            return email.isEmpty() ? countryCode + phone : email;
        }

        public void setPassword(String password) {
            salt = randomHex(16);
            passwordHash = hash(salt, password);
        }

        public boolean checkPassword(String password) {
            return passwordHash != null && passwordHash.equals(hash(salt, password));
        }

        /** Issues a new 4-digit passcode and returns it. */
        public String issuePasscode() {
            passcode = String.format("%04d", RANDOM.nextInt(10000));
            return passcode;
        }

        /** Records the sending device as signed in, with its type, push token and language. */
        public void signIn(Request request) throws Refused {
            Device device = new Device();
            device.type = request.optional(WebServiceKeys.USER_DEVICE_TYPE);
            device.token = request.optional(WebServiceKeys.USER_DEVICE_TOKEN);
            device.language = request.optional(WebServiceKeys.USER_DEVICE_LANGUAGE);
            devices.put(request.require(WebServiceKeys.USER_DEVICE_ID), device);
        }

        /** The user as JsonParser.parseUserDetail reads it; with the outstanding passcode if asked. */
        public Map<String, Object> toResult(boolean withPasscode) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", userId);
            m.put("userFullName", fullName);
            m.put("userNickName", nickName);
            m.put("userDob", dob);
            m.put("userFbId", fbId);
            m.put("userEmail", email);
            m.put("userCountryCode", countryCode);
            m.put("userPhone", phone);
            m.put("secQuestion", secQuestion);
            m.put("secAnswer", secAnswer);
            m.put("userImage", userImage);
            m.put("userCoverImage", coverImage);
            m.put("profileStatus", profileStatus);
            m.put("user_location", location);
            m.put("userThemeColor", themeColor);
            m.put("subscriptionPlan", subscriptionPlan);
            m.put("trusteeExist", trusteeExist);
            m.put("quickBloxId", quickBloxId);
            m.put("qbUserName", qbUserName());
            if (withPasscode && passcode != null) {
                m.put("userPasscode", passcode);
            }
            return m;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<Account> accounts = new ArrayList<>();
    private long nextUserId = 1;
    private long nextQuickBloxId = 1001;

    public Account create() {
        Account account = new Account(nextUserId++, nextQuickBloxId++);
        accounts.add(account);
        return account;
    }

    /** Every account, oldest first (read only). */
    public List<Account> all() {
        return Collections.unmodifiableList(accounts);
    }

    /** The account of the USER_ID key; refused with MISSING_KEY or NO_ACCOUNT. */
    public Account byUserId(Request request) throws Refused {
        String id = request.require(WebServiceKeys.USER_ID);
        for (Account a : accounts) {
            if (String.valueOf(a.userId).equals(id)) {
                return a;
            }
        }
        throw new Refused(Reply.NO_ACCOUNT, "Account does not exist");
    }

    /**
     * The account of USER_ID whose sending device (USER_DEVICE_ID) is signed in; refused with
     * SESSION_ENDED otherwise. For requests that need a signed-in user.
     */
    public Account signedIn(Request request) throws Refused {
        Account account = byUserId(request);
        if (!account.devices.containsKey(request.optional(WebServiceKeys.USER_DEVICE_ID))) {
            throw new Refused(Reply.SESSION_ENDED, "Your session has ended, please sign in again");
        }
        return account;
    }

    public Account byEmail(String email) {
        for (Account a : accounts) {
            if (!email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** The account with this phone number; an empty country code matches any country. */
    public Account byPhone(String countryCode, String phone) {
        for (Account a : accounts) {
            if (!phone.isEmpty() && a.phone.equals(phone) && (countryCode.isEmpty() || a.countryCode.equals(countryCode))) {
                return a;
            }
        }
        return null;
    }

    public Account byUserName(String userName) {
        for (Account a : accounts) {
            if (!userName.isEmpty() && a.userName.equalsIgnoreCase(userName)) {
                return a;
            }
        }
        return null;
    }

    public Account byFbId(String fbId) {
        for (Account a : accounts) {
            if (!fbId.isEmpty() && a.fbId.equals(fbId)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose chat login name or email is login, or null. */
    public Account byLogin(String login) {
        for (Account a : accounts) {
            if (!login.isEmpty() && (a.qbUserName().equalsIgnoreCase(login) || a.email.equalsIgnoreCase(login))) {
                return a;
            }
        }
        return null;
    }

    /** The account with this user id, or null. */
    public Account byId(long userId) {
        for (Account a : accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    public Account byQuickBloxId(long quickBloxId) {
        for (Account a : accounts) {
            if (a.quickBloxId == quickBloxId) {
                return a;
            }
        }
        return null;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }
}
