/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * profile, settings and general-notification requests. Profile fields live on Accounts.Account;
 * the profile picture and cover are uploads served back by URL; the theme colour, date of birth
 * and subscription plan (stored only, nothing is charged) too. Each user's privacy settings and
 * general notifications are kept here (Profiles).
 *
 * Refusals, beside those every signed-in request has (MISSING_KEY, NO_ACCOUNT, SESSION_ENDED):
 *   WRONG_PASSWORD       the old password of a password change does not match
 *   ALREADY_REGISTERED   a profile edit gives an email or phone number another account has
 *   NOT_SERVED           a value out of its range (colour 1-11, plan 1-3, privacy choices 1-5,
 *                        range >= 1, date of birth yyyy-MM-dd not in the future) or no such
 *                        notification
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ProfileHandlers {

    /** The key of the cover image upload (the app names no constant for it). */
    static final String COVER_IMAGE = "userCoverImage";

    private static Profiles profiles;

    private ProfileHandlers() {
    }

    /** The profile state of the running server. */
    public static Profiles profiles() {
        return profiles;
    }

    /** Each user's privacy settings and general notifications. */
    public static class Profiles {

        /**
         * One user's privacy settings. The "who can see" choices are 1 everyone, 2 friends,
         * 3 trustees, 4 nobody, 5 friends except the customized ones.
         */
        public static class Privacy {
            public int whoCanSeeMe = 1;
            public int whoCanSeeLastSeen = 1;
            public int whoCanSeeProfilePicture = 1;
            public int whoCanSeeStatus = 1;
            public boolean searchCompleteName = true;
            public boolean searchFullName = true;
            public boolean searchEmail = true;
            public boolean searchPhone = true;
            /** The near-by range. */
            public int range = 2;
            public boolean availableForDates;
            public boolean extraPrivacy;
            public boolean autoFriends;
            public boolean nearBy = true;

            /** As JsonParser.parsePrivacySettings reads it. */
            Map<String, Object> toResult() {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(WebServiceKeys.SEARCH_COMPLETE_NAME, searchCompleteName ? 1 : 0);
                m.put(WebServiceKeys.SEARCH_FULL_NAME, searchFullName ? 1 : 0);
                m.put(WebServiceKeys.SEARCH_EMAIL, searchEmail ? 1 : 0);
                m.put(WebServiceKeys.SEARCH_PHONE, searchPhone ? 1 : 0);
                m.put(WebServiceKeys.WHO_CAN_SEE_ME, whoCanSeeMe);
                m.put(WebServiceKeys.WHO_CAN_SEE_LAST_SEEN, whoCanSeeLastSeen);
                m.put(WebServiceKeys.WHO_CAN_SEE_PROFILE_PICTURE, whoCanSeeProfilePicture);
                m.put(WebServiceKeys.WHO_CAN_SEE_STATUS, whoCanSeeStatus);
                m.put(WebServiceKeys.RANGE, range);
                m.put(WebServiceKeys.AVAILABLE_FOR_DATES, availableForDates ? 1 : 0);
                m.put(WebServiceKeys.EXTRA_PRIVACY, extraPrivacy ? "on" : "off");
                m.put(WebServiceKeys.AUTO_FRIENDS, autoFriends ? "on" : "off");
                m.put(WebServiceKeys.NEAR_BY, nearBy ? 1 : 0);
                return m;
            }
        }

        /** A general notification: a message to a user about another user (fromUserId). */
        public static class Notification {
            public final long id;
            public final long fromUserId;
            public final String message;
            public final String creationDate;
            /** A WA Event/After alert's waAlertInfo element, or null. */
            public Map<String, Object> waAlert;

            Notification(long id, long fromUserId, String message) {
                this.id = id;
                this.fromUserId = fromUserId;
                this.message = message;
                this.creationDate = now();
            }
        }

        private final Map<Long, Privacy> privacy = new HashMap<>();
        private final Map<Long, List<Notification>> notifications = new HashMap<>();
        private long nextNotificationId = 1;

        /** The user's privacy settings (the defaults until he changes them). */
        public Privacy privacyOf(long userId) {
            Privacy p = privacy.get(userId);
            if (p == null) {
                p = new Privacy();
                privacy.put(userId, p);
            }
            return p;
        }

        /** Adds a general notification for userId about fromUserId; newest are listed first. */
        public Notification addNotification(long userId, long fromUserId, String message) {
            Notification n = new Notification(nextNotificationId++, fromUserId, message);
            notificationsOf(userId).add(0, n);
            return n;
        }

        /** The user's general notifications, newest first. */
        public List<Notification> notificationsOf(long userId) {
            List<Notification> list = notifications.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                notifications.put(userId, list);
            }
            return list;
        }
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        profiles = new Profiles();
        final Profiles p = profiles;

        // GetUserDetailsAsyncTask: the signed-in user as parseUserDetail reads it.
        handlers.put("getUserDetails", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                return Reply.ok("", accounts.signedIn(r).toResult(false));
            }
        });

        // UpdateProfileAsynTask: sets each profile field sent (status, names, location, phone,
        // country code, email, security question and answer). The full name may not be emptied;
        // an email or phone that another account has is refused.
        handlers.put("updateProfile", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                String email = r.get(WebServiceKeys.USER_EMAIL);
                if (email != null) {
                    Accounts.Account other = accounts.byEmail(email.trim());
                    if (other != null && other != a) {
                        throw new Refused(Reply.ALREADY_REGISTERED, "This email is already registered");
                    }
                }
                String phone = r.get(WebServiceKeys.USER_PHONE);
                if (phone != null) {
                    String code = r.get(WebServiceKeys.USER_COUNTRY_CODE) != null
                            ? r.optional(WebServiceKeys.USER_COUNTRY_CODE) : a.countryCode;
                    Accounts.Account other = accounts.byPhone(code, phone.trim());
                    if (other != null && other != a) {
                        throw new Refused(Reply.ALREADY_REGISTERED, "This phone number is already registered");
                    }
                }
                if (r.get(WebServiceKeys.USER_FULL_NAME) != null) {
                    a.fullName = r.require(WebServiceKeys.USER_FULL_NAME);
                }
                if (r.get(WebServiceKeys.USER_NICK_NAME) != null) {
                    a.nickName = r.optional(WebServiceKeys.USER_NICK_NAME);
                }
                if (r.get(WebServiceKeys.PROFILE_STATUS) != null) {
                    a.profileStatus = r.optional(WebServiceKeys.PROFILE_STATUS);
                }
                if (r.get(WebServiceKeys.USER_LOCATION) != null) {
                    a.location = r.optional(WebServiceKeys.USER_LOCATION);
                }
                if (r.get(WebServiceKeys.USER_COUNTRY_CODE) != null) {
                    a.countryCode = r.optional(WebServiceKeys.USER_COUNTRY_CODE);
                }
                if (phone != null) {
                    a.phone = phone.trim();
                }
                if (email != null) {
                    a.email = email.trim();
                }
                if (r.get(WebServiceKeys.SEC_QUESTION) != null) {
                    a.secQuestion = r.optional(WebServiceKeys.SEC_QUESTION);
                }
                if (r.get(WebServiceKeys.SEC_ANSWER) != null) {
                    a.secAnswer = r.optional(WebServiceKeys.SEC_ANSWER);
                }
                return Reply.ok("Your profile has been updated", a.toResult(false));
            }
        });

        // UpdateProfilePictureAsyncTask: the picture as a file under USER_IMAGE; result: its URL.
        handlers.put("updateProfilePicture", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                a.userImage = saveUpload(r, WebServiceKeys.USER_IMAGE);
                return Reply.ok("Your profile picture has been updated", single(WebServiceKeys.USER_IMAGE, a.userImage));
            }
        });

        // UpdateProfileCoverImageAsyncTask: the cover as a file under "userCoverImage"; result: its URL.
        handlers.put("updateProfileCoverImage", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                a.coverImage = saveUpload(r, COVER_IMAGE);
                return Reply.ok("Your cover image has been updated", single(COVER_IMAGE, a.coverImage));
            }
        });

        // UpdateDateOfBirthAsyncTask: USER_DOB as yyyy-MM-dd, not in the future.
        handlers.put("updateDateOfBirth", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                String dob = r.require(WebServiceKeys.USER_DOB);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setLenient(false);
                try {
                    if (format.parse(dob).after(new Date())) {
                        throw new Refused(Reply.NOT_SERVED, "The date of birth is in the future");
                    }
                } catch (ParseException e) {
                    throw new Refused(Reply.NOT_SERVED, "The date of birth is not a date");
                }
                a.dob = dob;
                return Reply.ok("Your date of birth has been saved", single(WebServiceKeys.USER_DOB, a.dob));
            }
        });

        // UpdateColorAsyncTask: UPDATED_COLOR, the theme colour 1-11.
        handlers.put("updateColor", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                a.themeColor = number(r, WebServiceKeys.UPDATED_COLOR, 1, 11);
                return Reply.ok("Your theme colour has been saved", single(WebServiceKeys.UPDATED_COLOR, a.themeColor));
            }
        });

        // GetPrivacySettingsAsyncTask: the user's privacy settings.
        handlers.put("getPrivacySettings", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                return Reply.ok("", p.privacyOf(accounts.signedIn(r).userId).toResult());
            }
        });

        // PrivacySettingsAsyncTask: sets each privacy setting sent; "who can see" choices 1-5,
        // range >= 1, search and near-by 1/0, extra privacy and auto friends "on"/"off". Nothing
        // is changed when one value is out of range.
        handlers.put("privacySettings", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Profiles.Privacy current = p.privacyOf(accounts.signedIn(r).userId);
                Profiles.Privacy n = new Profiles.Privacy();
                n.whoCanSeeMe = optionalNumber(r, WebServiceKeys.WHO_CAN_SEE_ME, 1, 5, current.whoCanSeeMe);
                n.whoCanSeeLastSeen = optionalNumber(r, WebServiceKeys.WHO_CAN_SEE_LAST_SEEN, 1, 5, current.whoCanSeeLastSeen);
                n.whoCanSeeProfilePicture = optionalNumber(r, WebServiceKeys.WHO_CAN_SEE_PROFILE_PICTURE, 1, 5,
                        current.whoCanSeeProfilePicture);
                n.whoCanSeeStatus = optionalNumber(r, WebServiceKeys.WHO_CAN_SEE_STATUS, 1, 5, current.whoCanSeeStatus);
                n.range = optionalNumber(r, WebServiceKeys.RANGE, 1, Integer.MAX_VALUE, current.range);
                n.searchCompleteName = optionalSwitch(r, WebServiceKeys.SEARCH_COMPLETE_NAME, current.searchCompleteName);
                n.searchFullName = optionalSwitch(r, WebServiceKeys.SEARCH_FULL_NAME, current.searchFullName);
                n.searchEmail = optionalSwitch(r, WebServiceKeys.SEARCH_EMAIL, current.searchEmail);
                n.searchPhone = optionalSwitch(r, WebServiceKeys.SEARCH_PHONE, current.searchPhone);
                n.availableForDates = optionalSwitch(r, WebServiceKeys.AVAILABLE_FOR_DATES, current.availableForDates);
                n.extraPrivacy = optionalSwitch(r, WebServiceKeys.EXTRA_PRIVACY, current.extraPrivacy);
                n.autoFriends = optionalSwitch(r, WebServiceKeys.AUTO_FRIENDS, current.autoFriends);
                n.nearBy = optionalSwitch(r, WebServiceKeys.NEAR_BY, current.nearBy);
                current.whoCanSeeMe = n.whoCanSeeMe;
                current.whoCanSeeLastSeen = n.whoCanSeeLastSeen;
                current.whoCanSeeProfilePicture = n.whoCanSeeProfilePicture;
                current.whoCanSeeStatus = n.whoCanSeeStatus;
                current.range = n.range;
                current.searchCompleteName = n.searchCompleteName;
                current.searchFullName = n.searchFullName;
                current.searchEmail = n.searchEmail;
                current.searchPhone = n.searchPhone;
                current.availableForDates = n.availableForDates;
                current.extraPrivacy = n.extraPrivacy;
                current.autoFriends = n.autoFriends;
                current.nearBy = n.nearBy;
                return Reply.ok("Your privacy settings have been saved", current.toResult());
            }
        });

        // ChangePasswordFromSettingAsyncTask: USER_OLD_PASSWORD must match; then USER_NEW_PASSWORD.
        handlers.put("changePasswordFromSetting", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                String oldPassword = r.require(WebServiceKeys.USER_OLD_PASSWORD);
                String newPassword = r.require(WebServiceKeys.USER_NEW_PASSWORD);
                if (!a.checkPassword(oldPassword)) {
                    throw new Refused(Reply.WRONG_PASSWORD, "Your old password is incorrect");
                }
                a.setPassword(newPassword);
                return Reply.ok("Your password has been changed", null);
            }
        });

        // SubscriptionPlanAsyncTask: SUBSCRIPTION_PLAN 1 free, 2 pro, 3 VIP; only stored.
        handlers.put("subscriptionPlan", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                a.subscriptionPlan = number(r, WebServiceKeys.SUBSCRIPTION_PLAN, 1, 3);
                return Reply.ok("Your subscription plan has been saved",
                        single(WebServiceKeys.SUBSCRIPTION_PLAN, a.subscriptionPlan));
            }
        });

        // GetgeneralNotificationsAsyncTask: the user's general notifications, newest first, each
        // with the user it is about, as JsonParser.getGeneralNotifications reads them.
        handlers.put("getgeneralNotifications", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                WaHandlers.wa().deliverDue(System.currentTimeMillis(), accounts);
                List<Object> list = new ArrayList<>();
                for (Profiles.Notification n : p.notificationsOf(me.userId)) {
                    Accounts.Account from = accounts.byId(n.fromUserId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put(WebServiceKeys.USER_ID, n.fromUserId);
                    m.put(WebServiceKeys.NOTIFICATION_ID, n.id);
                    m.put(WebServiceKeys.USER_IMAGE, from == null ? "" : from.userImage);
                    m.put(WebServiceKeys.MESSAGE, n.message);
                    m.put(WebServiceKeys.REQUEST_CREATION_TIME, n.creationDate);
                    m.put(WebServiceKeys.MODIFICATION_DATE, n.creationDate);
                    m.put(WebServiceKeys.USER_NICK_NAME, from == null ? "" : from.nickName);
                    m.put(WebServiceKeys.USER_FULL_NAME, from == null ? "" : from.fullName);
                    if (n.waAlert != null) {
                        m.put(WebServiceKeys.WA_ALERT_INFO, Collections.singletonList(n.waAlert));
                    }
                    list.add(m);
                }
                return Reply.ok("", list);
            }
        });

        // DeleteGeneralNotificationById: NOTIFICATION_ID, one of the user's own notifications.
        handlers.put("deleteGeneralNotificationById", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                String id = r.require(WebServiceKeys.NOTIFICATION_ID);
                List<Profiles.Notification> list = p.notificationsOf(me.userId);
                for (Profiles.Notification n : list) {
                    if (String.valueOf(n.id).equals(id)) {
                        list.remove(n);
                        return Reply.ok("The notification has been deleted", null);
                    }
                }
                throw new Refused(Reply.NOT_SERVED, "No such notification");
            }
        });
    }

    private static String saveUpload(Request r, String key) throws Refused {
        Request.Upload upload = r.file(key);
        if (upload == null || upload.bytes.length == 0) {
            throw new Refused(Reply.MISSING_KEY, "Missing parameter: " + key);
        }
        try {
            return WebServiceStandIn.files().save(r, upload);
        } catch (IOException e) {
            throw new IllegalStateException("The file could not be saved", e);
        }
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The whole number under key, from min to max; refused with NOT_SERVED otherwise. */
    private static int number(Request r, String key, int min, int max) throws Refused {
        String value = r.require(key);
        int n;
        try {
            n = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Refused(Reply.NOT_SERVED, "Not a number: " + key);
        }
        if (n < min || n > max) {
            throw new Refused(Reply.NOT_SERVED, "Out of range: " + key);
        }
        return n;
    }

    private static int optionalNumber(Request r, String key, int min, int max, int current) throws Refused {
        return r.optional(key).isEmpty() ? current : number(r, key, min, max);
    }

    /** "1"/"true"/"on" or "0"/"false"/"off" under key; current when not sent. */
    private static boolean optionalSwitch(Request r, String key, boolean current) {
        String value = r.optional(key);
        if (value.isEmpty()) {
            return current;
        }
        return AccountHandlers.isTrue(value) || "on".equalsIgnoreCase(value);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
