/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * account requests (sign up, activation, sign in and out, passcodes, passwords, devices, phone book).
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {

        // SignupAsyncTask. IS_EMAIL "true": the email is the login; otherwise country code and phone.
        handlers.put("signup", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                boolean isEmail = isTrue(r.optional(WebServiceKeys.IS_EMAIL));
                String fullName = r.require(WebServiceKeys.USER_FULL_NAME);
                String email = isEmail ? r.require(WebServiceKeys.USER_EMAIL) : r.optional(WebServiceKeys.USER_EMAIL);
                String countryCode = isEmail ? r.optional(WebServiceKeys.USER_COUNTRY_CODE) : r.require(WebServiceKeys.USER_COUNTRY_CODE);
                String phone = isEmail ? r.optional(WebServiceKeys.USER_PHONE) : r.require(WebServiceKeys.USER_PHONE);
                String userName = r.optional(WebServiceKeys.USER_NAME);
                String fbId = r.optional(WebServiceKeys.USER_FB_ID);
                String password = r.require(WebServiceKeys.USER_PASSWORD);
                if (accounts.byEmail(email) != null) {
                    throw new Refused(Reply.ALREADY_REGISTERED, "This email is already registered");
                }
                if (accounts.byPhone(countryCode, phone) != null) {
                    throw new Refused(Reply.ALREADY_REGISTERED, "This phone number is already registered");
                }
                if (accounts.byUserName(userName) != null) {
                    throw new Refused(Reply.ALREADY_REGISTERED, "This user name is already taken");
                }
                if (accounts.byFbId(fbId) != null) {
                    throw new Refused(Reply.ALREADY_REGISTERED, "This Facebook account is already registered");
                }
                Accounts.Account a = accounts.create();
                a.fullName = fullName;
                a.nickName = r.optional(WebServiceKeys.USER_NICK_NAME);
                a.dob = r.optional(WebServiceKeys.USER_DOB);
                a.userName = userName;
                a.email = email;
                a.countryCode = countryCode;
                a.phone = phone;
                a.fbId = fbId;
                a.setPassword(password);
                a.issuePasscode();
                createChatUser(a);
                return Reply.ok("Registered. Enter the passcode to activate your account", a.toResult(true));
            }
        });

        // ActivateAccountAsyncTask: the app has compared the passcode; this ends it and signs the device in.
        handlers.put("activateAccount", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.byUserId(r);
                if (a.activated) {
                    throw new Refused(Reply.ALREADY_ACTIVATED, "Your account is already activated");
                }
                if (a.passcode == null) {
                    throw new Refused(Reply.NO_PASSCODE, "No passcode was issued, request a new one");
                }
                a.activated = true;
                a.passcode = null;
                a.signIn(r);
                return Reply.ok("Your account is activated", null);
            }
        });

        // ReActivateAccountAsyncTask: a new activation passcode (the real service sends it by
        // email or SMS as IS_EMAIL says; the stand-in returns it in the reply).
        handlers.put("reActivateAccount", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.byUserId(r);
                if (a.activated) {
                    throw new Refused(Reply.ALREADY_ACTIVATED, "Your account is already activated");
                }
                a.issuePasscode();
                return Reply.ok("A new passcode has been sent", a.toResult(true));
            }
        });

        // SigninAsyncTask: by USER_COUNTRY_CODE + USER_PHONE, or by USER_NAME holding an email,
        // a user name or a phone number.
        handlers.put("signin", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                String password = r.require(WebServiceKeys.USER_PASSWORD);
                String phone = r.optional(WebServiceKeys.USER_PHONE);
                Accounts.Account a;
                if (!phone.isEmpty()) {
                    a = accounts.byPhone(r.optional(WebServiceKeys.USER_COUNTRY_CODE), phone);
                } else {
                    String name = r.require(WebServiceKeys.USER_NAME);
                    a = accounts.byEmail(name);
                    if (a == null) {
                        a = accounts.byUserName(name);
                    }
                    if (a == null) {
                        a = accounts.byPhone("", name);
                    }
                }
                if (a == null) {
                    throw new Refused(Reply.NO_ACCOUNT, "No account matches these details");
                }
                if (!a.checkPassword(password)) {
                    throw new Refused(Reply.WRONG_PASSWORD, "Wrong password");
                }
                if (!a.activated) {
                    throw new Refused(Reply.NOT_ACTIVATED, "Your account is not activated yet", a.toResult(false));
                }
                String deviceId = r.require(WebServiceKeys.USER_DEVICE_ID);
                boolean elsewhere = a.devices.size() > (a.devices.containsKey(deviceId) ? 1 : 0);
                a.signIn(r);
                if (elsewhere) {
                    throw new Refused(Reply.SIGNED_IN_ELSEWHERE, "You are signed in on another device", a.toResult(false));
                }
                return Reply.ok("Signed in", a.toResult(false));
            }
        });

        // LogoutWithOtherDevicesAsyncTask: only the sending device stays signed in.
        handlers.put("logoutWithOtherDevices", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                String deviceId = r.optional(WebServiceKeys.USER_DEVICE_ID);
                Accounts.Device device = a.devices.get(deviceId);
                a.devices.clear();
                a.devices.put(deviceId, device);
                return Reply.ok("Signed out of other devices", null);
            }
        });

        // ForgotPasswordAsyncTask: by USER_COUNTRY_CODE + USER_PHONE or by USER_EMAIL; issues a
        // reset passcode and returns the user with it (and the security question and answer).
        handlers.put("forgotPassword", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                String phone = r.optional(WebServiceKeys.USER_PHONE);
                Accounts.Account a = phone.isEmpty()
                        ? accounts.byEmail(r.require(WebServiceKeys.USER_EMAIL))
                        : accounts.byPhone(r.optional(WebServiceKeys.USER_COUNTRY_CODE), phone);
                if (a == null) {
                    throw new Refused(Reply.NO_ACCOUNT, "No account matches these details");
                }
                if (!a.activated) {
                    throw new Refused(Reply.NOT_ACTIVATED, "Your account is not activated yet", a.toResult(false));
                }
                a.issuePasscode();
                return Reply.ok("A passcode has been sent", a.toResult(true));
            }
        });

        // RequestPasscodeAsyncTask: a new reset passcode.
        handlers.put("requestPasscode", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.byUserId(r);
                if (!a.activated) {
                    throw new Refused(Reply.NOT_ACTIVATED, "Your account is not activated yet");
                }
                a.issuePasscode();
                return Reply.ok("A new passcode has been sent", a.toResult(true));
            }
        });

        // ChangePasswordAsyncTask: the reset after a passcode; uses the passcode up and signs the device in.
        handlers.put("changePassword", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.byUserId(r);
                String password = r.require(WebServiceKeys.USER_NEW_PASSWORD);
                if (a.passcode == null) {
                    throw new Refused(Reply.NO_PASSCODE, "No passcode was issued, request a new one");
                }
                a.setPassword(password);
                a.passcode = null;
                a.signIn(r);
                return Reply.ok("Your password has been changed", a.toResult(false));
            }
        });

        // CheckFbIdAsyncTask: signs in the account registered with this Facebook id.
        handlers.put("checkFbId", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.byFbId(r.require(WebServiceKeys.USER_FB_ID));
                if (a == null) {
                    throw new Refused(Reply.NO_ACCOUNT, "No account is registered with this Facebook id");
                }
                a.signIn(r);
                return Reply.ok("Signed in", a.toResult(false));
            }
        });

        // UpdateDeviceDetailAsyncTask: the device's type, push token and language.
        handlers.put("updateDeviceDetail", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                accounts.signedIn(r).signIn(r);
                return Reply.ok("Device details updated", null);
            }
        });

        // ContactUploadAsyncTask: PHONE_DATASET, a JSON array of {"name", "phone": [..]}; the
        // stand-in keeps the latest upload.
        handlers.put("contactUpload", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                Object dataset;
                try {
                    dataset = Json.parse(r.require(WebServiceKeys.PHONE_DATASET));
                } catch (IllegalArgumentException e) {
                    throw new Refused(Reply.NOT_SERVED, "Unreadable phone book");
                }
                if (!(dataset instanceof List)) {
                    throw new Refused(Reply.NOT_SERVED, "Unreadable phone book");
                }
                a.contacts = (List<Object>) dataset;
                return Reply.ok(a.contacts.size() + " contacts saved", null);
            }
        });

        // LogoutAsyncTask: signs the sending device out; SIGNED_IN_ELSEWHERE when other devices remain.
        handlers.put("logout", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account a = accounts.signedIn(r);
                a.devices.remove(r.optional(WebServiceKeys.USER_DEVICE_ID));
                if (!a.devices.isEmpty()) {
                    throw new Refused(Reply.SIGNED_IN_ELSEWHERE, "You are still signed in on another device");
                }
                return Reply.ok("Signed out", null);
            }
        });

        // LogoutWithAllDevicesAsyncTask.
        handlers.put("logoutWithAllDevices", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                accounts.byUserId(r).devices.clear();
                return Reply.ok("Signed out of all devices", null);
            }
        });

        // For the QuickBlox stand-in: the chat user of a login name (USERNAME) or of a QUICK_BLOX_ID.
        handlers.put("quickBloxUser", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                String login = r.optional(WebServiceKeys.USERNAME);
                Accounts.Account a;
                if (!login.isEmpty()) {
                    a = accounts.byLogin(login);
                } else {
                    try {
                        a = accounts.byQuickBloxId(Long.parseLong(r.require(WebServiceKeys.QUICK_BLOX_ID)));
                    } catch (NumberFormatException e) {
                        a = null;
                    }
                }
                if (a == null) {
                    throw new Refused(Reply.NO_ACCOUNT, "No such chat user");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("quickBloxId", a.quickBloxId);
                m.put("qbUserName", a.qbUserName());
                m.put("userEmail", a.email);
                m.put("userFullName", a.fullName);
                m.put("userId", a.userId);
                return Reply.ok("", m);
            }
        });
    }

    /** Booleans arrive as "true"/"false" (String.valueOf) or "1"/"0". */
    static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * The service makes each account's chat user in the chat cloud (the QuickBlox stand-in), with the
     * account's quickBloxId, its chat login name as login and email, and the chat password that the app
     * signs in to chat with (SignUpFragment stores it, PinValidationActivity and SignInFrgament use it).
     */
    static final String CHAT_PASSWORD = "12345678";

    private static void createChatUser(Accounts.Account a) throws Refused {
        com.quickblox.users.model.QBUser user = new com.quickblox.users.model.QBUser(a.qbUserName(), CHAT_PASSWORD, a.qbUserName());
        user.setId((int) a.quickBloxId);
        user.setFullName(a.fullName);
        try {
            com.quickblox.core.QBBackend.get().signUp(user);
        } catch (com.quickblox.core.exception.QBResponseException e) {
            throw new Refused(Reply.ALREADY_REGISTERED, "The chat account could not be made: " + e.getMessage());
        }
    }
}
