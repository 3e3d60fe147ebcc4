/*
 * Defines fixed string constants and nothing else: no methods, no mutable state and no required
 * call order. The header comments group the constants by feature, such as registration, trustee,
 * friends, media, group, chat and testament, though some groups run on past their header. Several
 * constants share one string value under different names. Other constants differ only in case,
 * underscores or a prefix. Each field is a public static final String initialised from a literal,
 * so it is a compile-time constant: Java copies the value into every class that reads it at
 * compile time. After changing a value here, the classes that read it must be recompiled as well,
 * or they keep the old string.
 */
package com.telvefen.my_constants;

/**
 * Every member is static, so each constant is read through the class name. No instance is needed,
 * although the implicit public constructor still allows one to be made.
 */
public class WebServiceKeys {

    /**
     * User Registration
     */
    public static final String ID = "id";
    /**
     * ROW_ID holds the same "id" string as ID, so the two are interchangeable wherever the value
     * is compared. Editing one literal does not change the other, and afterwards they would no
     * longer match.
     */
    public static final String ROW_ID = "id";
    public static final String USER_ID = "userId";
    public static final String OTHER_USER_IS ="otherUserId";
    public static final String FULL_NAME = "fullName";
    public static final String USER_NAME = "userName";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_DEVICE_ID = "userDeviceId";
    public static final String USER_DEVICE_TYPE = "userDeviceType";
    public static final String USER_DEVICE_TOKEN = "userDeviceToken";
    public static final String USER_AGE = "userAge";
    public static final String USER_DOB = "userDob";
    /**
     * These location and address keys, "country", "city", "latitude", "longitude", "address1" and
     * "address2", have no "user" prefix in their values, unlike most keys above them. The names of
     * the constants do not show this.
     */
    public static final String USER_COUNTRY = "country";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_NEW_PASSWORD = "userNewPassword";
    public static final String PASSCODE = "userPasscode";
    public static final String USER_FULL_NAME = "userFullName";
    public static final String USER_NICK_NAME = "userNickName";
    public static final String USER_PASSWORD = "userPassword";
    public static final String USER_OLD_PASSWORD = "userOldPassword";
    public static final String REMOVE_TYPE = "remove_type";
    public static final String USER_CITY = "city";
    /**
     * USER_LATITUDE and USER_LONGITUDE hold "latitude" and "longitude", while LATTITUDE and
     * LONGITUDE just below hold "userLatitude" and "userLongitude". These are four distinct
     * strings, so one pair cannot stand in for the other.
     */
    public static final String USER_LATITUDE = "latitude";
    public static final String USER_LONGITUDE = "longitude";
    public static final String LATTITUDE = "userLatitude";
    public static final String LONGITUDE = "userLongitude";
    public static final String USER_ADDRESS1 = "address1";
    public static final String USER_ADDRESS2 = "address2";
    /**
     * WA_TYPE holds "type", the same value as USER_ACCOUNT_TYPE further down, so any map keyed by
     * these strings sees both as one entry.
     */
    public static final String WA_TYPE = "type";
    /**
     * USERNAME is "username" in all lower case. USER_NAME is "userName", and String.equals is case
     * sensitive, so these are two different keys. USERNAME does hold the same value as
     * USER_SOCIAL_ACC_USERNAME.
     */
    public static final String USERNAME = "username";
    public static final String USER_IMAGE = "userImage";
    public static final String USER_SECRET_IMAGE = "userSecretImage";
    /**
     * SEC_QUESTION and SEC_ANSWER hold the same values as SECURITY_QUESTION and SECURITY_ANSWER at
     * the end of the class. Either name gives an identical string.
     */
    public static final String SEC_QUESTION = "secQuestion";
    public static final String SEC_ANSWER = "secAnswer";

    public static final String EXTRA_PRIVACY = "extra_privacy";
    public static final String IS_BLOCK = "isBlock";
    public static final String TRUSTEE_ROW_ID = "trusteeRowId";
    /**
     * TRUSTEE_ROW_ID_TRUSTEE_OF is the underscore spelling "trustee_row_id", a different string
     * from TRUSTEE_ROW_ID's "trusteeRowId".
     */
    public static final String TRUSTEE_ROW_ID_TRUSTEE_OF = "trustee_row_id";
    public static final String SERVER_SECURITY_KEY = "userSecurity";
    public static final String WAID = "waId";
    /**
     * TESTAMENT_MODIFICATION_DATE is "modification_date", while MODIFICATION_DATE below is
     * "modificationDate". The two only look alike; they never compare equal.
     */
    public static final String TESTAMENT_MODIFICATION_DATE = "modification_date";
    public static final String BLOCK_USER_ID = "blockUserId";
    public static final String ERROR_CODE = "error_code";

    /**
     * Trustee
     */
    public static final String TRUSTEE_DATA = "trusteeData";
    public static final String TRUSTEE_AGE = "trusteeAge";
    public static final String TRUSTEE_ID = "trusteeId";
    public static final String TRUSTEE_NAME = "trusteeName";
    public static final String TRUSTEE_EMAIL = "trusteeEmail";
    public static final String TRUSTEE_DOB = "trusteeDob";
    public static final String TRUSTEE_PHONE = "trusteePhone";
    /**
     * IS_TRUSTEE is "is_trustee" and ISTRUSTEE further down is "isTrustee". These are two separate
     * keys that differ by case and underscore.
     */
    public static final String IS_TRUSTEE = "is_trustee";
    public static final String TRUSTEE_ALERT_TIME = "trustee_alert_time";

    /**
     * Friends
     */
    public static final String AVAILABLE_FOR_DATES = "availableForDates";
    public static final String HIDE_FRIEND_IMAGE = "hideProfile";
    public static final String FRIEND_ID = "friendId";
    public static final String FRIEND_ROW_ID = "friendRowId";
    public static final String FRIEND_FB_ID = "friendFbId";
    public static final String FRIEND_TW_ID = "friendTwitterId";
    public static final String FRIEND_NAME = "friendName";
    public static final String FRIEND_EMAIL = "friendEmail";
    public static final String FRIEND_PHONE = "friendPhone";
    public static final String FRIEND_IMAGE = "friendImage";
    /**
     * FRIEND_REQUEST_STATUS holds "is_send_request", which is longer than IS_SEND's "is_send". A
     * lookup with one never finds the other, even though the second is a prefix of the first.
     */
    public static final String FRIEND_REQUEST_STATUS = "is_send_request";
    public static final String IS_SEND = "is_send";
    public static final String IS_ACCEPT = "isAccept";
    public static final String IS_READ = "is_read";
    public static final String SEARCH_TEXT = "search";
    public static final String SEARCH_BY = "searchBy";
    public static final String FRIEND_FULL_NAME = "friendFullName";
    public static final String FRIEND_COVER_IMAGE = "friendCoverImage";
    /**
     * FRIEND_ONLINE_STATUS and IS_ONLINE in the group section both hold "isOnline". IS_USER_ONLINE
     * in the chat section is a separate "isUserOnline" key.
     */
    public static final String FRIEND_ONLINE_STATUS = "isOnline";
    public static final String FRIEND_COUNTRY_CODE = "friendCountryCode";

    public static final String AUTO_FRIENDS = "auto_friends";
    /**
     * IS_STATUS holds "is_status", the same value as USER_SOCIAL_ACC_ACTION, so the friend and
     * social-account names give one identical key.
     */
    public static final String IS_STATUS = "is_status";
    /**
     * The friends add and delete set keys follow the same add/delete pattern as ADD_MEMBER_SET and
     * DELETE_MEMBER_SET. All four values are distinct strings.
     */
    public static final String ADD_FRIENDS_SET = "addFriendsSet";
    public static final String DELETE_FRIENDS_SET = "deleteFriendsSet";

    /**
     * Audio Video
     */
    public static final String FILE = "file";
    public static final String AUDIO = "audio";
    public static final String AUDIO_LINK = "audio_link";
    public static final String IMAGE_LINK = "image_link";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String VIDEO_LINK = "video_link";
    public static final String THUMBNAIL_LINK = "thumbnail_link";
    public static final String PDF = "pdf";

    /**
     * Group
     */
    public static final String IS_PHONE = "isPhone";
    public static final String IS_EMAIL = "isEmail";
    public static final String SEARCH_FULL_NAME = "searchFullName";
    public static final String SEARCH_COMPLETE_NAME = "searchCompleteName";
    public static final String SEARCH_EMAIL = "searchEmail";
    public static final String SEARCH_PHONE = "searchPhone";
    public static final String IS_FRIEND = "isFriend";
    public static final String IS_ONLINE = "isOnline";
    /**
     * URL holds "url", the same value as USER_SOCIAL_ACC_URL, so the group and social-account
     * constants produce the same key.
     */
    public static final String URL = "url";
    public static final String IMAGES = "images";

    public static final String USER_LOCATION = "user_location";
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String GET_INCOMING_WA = "get_incoming_wa";
    public static final String DISTANCE = "distance";
    /**
     * FB_ACCESS_TOKEN is camel case "fbAccessToken", while USER_FB_ACCESS_TOKEN is all lower case
     * "userfbaccesstoken". The case of each value must be kept exactly, because comparisons of
     * these strings are case sensitive.
     */
    public static final String FB_ACCESS_TOKEN = "fbAccessToken";
    public static final String USER_FB_ACCESS_TOKEN = "userfbaccesstoken";
    public static final String USER_FB_ID = "userFbId";
    public static final String LAST_SEEN = "lastSeenTime";
    public static final String USER_NATIONALITY = "nationality";
    public static final String DELIVERY_DATE = "delivery_date";
    public static final String DELIVERY_TIME = "delivery_time";
    public static final String UPDATED_COLOR = "userThemeColor";
    public static final String RESULT = "result";
    public static final String RESPONSE = "response";
    public static final String USER_SOCIAL_ACC_SET = "social_account_set";
    public static final String USER_SOCIAL_ACC_ACTION = "is_status";
    /**
     * GROUP_MODIFY_DATE holds "modifyDate", identical to MODIFY_DATE in the chat section.
     * MODIFICATION_DATE on the next line is a different string.
     */
    public static final String GROUP_MODIFY_DATE = "modifyDate";
    public static final String MODIFICATION_DATE = "modificationDate";
    public static final String WA_ID = "wa_id";
    public static final String MESSAGE_DELETE_TIME = "messageDeleteTime";
    public static final String USER_MESSAGE_DELETE_TIME = "userMessageDeleteTime";
    public static final String ADMIN_MESSAGE_DELETE_TIME = "adminMessageDeleteTime";
    public static final String USER_SECRET_NAME = "userSecretName";
    public static final String ADMIN_SECRET_NAME = "adminSecretName";
    public static final String ADMIN_SECRET_IMAGE = "adminSecretImage";
    public static final String LOCAL_TIME = "local_time";
    public static final String MESSAGE = "message";

    public static final String LAST_REQUEST_TIME = "last_request_time";
    /**
     * GROUP_ID uses the underscore form "group_id", while the group keys after it mostly use camel
     * case, such as "groupImage". Each constant has to be used with its own spelling.
     */
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_IMAGE = "groupImage";
    public static final String GROUP_DESCRIPTION = "description";
    public static final String GROUP_IS_ADMIN = "is_admin";
    public static final String GROUP_MEMBER_STATUS = "member_status";
    public static final String GROUP_QB_ID = "quick_blox_group_id";
    public static final String GROUP_QB_ROOM_JID = "room_jid";


    /**
     * GROUP_MEMBER_ID and MEMBER_USER_ID both hold "memberId". MEMBER_USER_ROW_ID is the separate
     * "memberRowId".
     */
    public static final String GROUP_MEMBER_ID = "memberId";
    public static final String MEMBER_USER_ID = "memberId";
    public static final String MEMBER_USER_NAME = "memberName";
    public static final String MEMBER_USER_ROW_ID = "memberRowId";
    public static final String GROUP_ADMIN_ID = "adminId";
    public static final String GROUP_NAME = "groupName";
    public static final String USER_GENDER = "gender";


    public static final String NAME = "name";
    public static final String FB_REQUEST_DATA = "requestDataset";
    /**
     * GROUP_MEMBERS holds "requestMemberSet", the same value as REQUEST_MEMBER_SET a few lines
     * down.
     */
    public static final String GROUP_MEMBERS = "requestMemberSet";
    public static final String GROUP_MEMBERS_QUICKBLOX = "requestQBMemberSet";
    public static final String GROUP_MEMBERS_NAMES = "members";
    public static final String MEMBER_USER_IMAGE = "memberImage";


    public static final String REQUEST_CREATION_TIME = "creationDate";
    public static final String REQUEST_MEMBER_SET = "requestMemberSet";


    public static final String ADD_MEMBER_SET = "addMemberSet";
    public static final String ADD_FRIENDS_IDS = "friendsIds";
    public static final String ADD_TRUSTEES_IDS = "trusteesIds";
    public static final String ADD_QUICKBLOX_IDS = "quickbloxIds";
    public static final String DELETE_MEMBER_SET = "deleteMemberSet";
    public static final String PROFILE_STATUS = "profileStatus";
    public static final String WHO_CAN_SEE_PROFILE_PICTURE = "whoCanSeePP";
    public static final String WHO_CAN_SEE_LAST_SEEN = "whoCanSeeLastSeen";
    public static final String WHO_CAN_SEE_STATUS = "whoCanSeeStatus";
    public static final String WHO_CAN_SEE_ME = "whoCanSeeMe";
    public static final String USER_BANK_NAME = "bank_name";
    public static final String USER_BANK_ADDRESS = "bank_address";
    public static final String USER_BANK_ACC_NO = "bank_account_number";
    /**
     * USER_FULLNAME is "full_name". FULL_NAME is "fullName" and USER_FULL_NAME is "userFullName",
     * so there are three distinct full-name keys, and each one matches only its own spelling.
     */
    public static final String USER_FULLNAME = "full_name";
    public static final String USER_BANK_ACCOUNTS_DETAILS = "account_set";
    public static final String USER_IP_ADDRESS = "ip_address";

    /**
     * USER_PHONENO is "phone_number", unrelated as a string to USER_PHONE's "userPhone" or PHONE's
     * "phone".
     */
    public static final String USER_PHONENO = "phone_number";
    public static final String USER_WAUSERNAME = "wa_username";
    public static final String USER_MEMBER_TYPE = "member_type";
    public static final String USER_TYPE = "usertype";
    public static final String USER_POSTCODE = "postcode";
    public static final String USER_COUNTRY_CODE = "userCountryCode";

    /**
     * USER_DEVICE_LANGUAGE and DEVICE_LANGUAGE both hold "deviceLanguage", so the two names are
     * interchangeable.
     */
    public static final String USER_DEVICE_LANGUAGE = "deviceLanguage";
    public static final String MESSAGE_TITLE = "message_title";
    public static final String TEXT = "text";


    /**
     * USER_ACCOUNT_TYPE repeats WA_TYPE's value "type".
     */
    public static final String USER_ACCOUNT_TYPE = "type";
    public static final String USER_ESTATE_BENIFICIAIRY = "beneficiairy";
    public static final String USER_INVESTMENT_DETAIL = "active_investments";
    public static final String USER_ESTATE_ITEM = "item_name";
    public static final String USER_ESTATE_PERCENTAGE = "percentage";
    public static final String TOTAL_PAID = "total_paid";
    public static final String USER_ESTATE_DEVISE_SET = "estate_devise_set";
    public static final String USER_ESTATE_DEVISE_PER_SET = "estate_per_devise_set";
    public static final String ISTRUSTEE = "isTrustee";


    public static final String USER_DEEDS_PLACE = "any_property";
    public static final String USER_ANYOTHER_PROPERTY_PLACE = "any_other_property";
    public static final String USER_BIRTHCRTF_PLACE = "birth_certificate_place";
    public static final String USER_DEPOSITE_PLACE = "deposit_account_books";
    public static final String USER_LIFEINSURANCE_PLACE = "life_insurance_policies";
    public static final String USER_OTHER_PROPERTY_PLACE = "other_property";
    public static final String USER_OTHER_POSSESION = "other_possessions";
    public static final String USER_SPECIAL_REQUEST = "testament_special_request";


    public static final String USER_OTHERS_ACCOUNTS_DETAILS = "other_bank_account_set";

    /**
     * USER_SOCIAL_ACC_USERNAME repeats USERNAME's "username". USER_SOCIAL_ACC_PASSWORD is
     * "password", a different string from USER_PASSWORD's "userPassword".
     */
    public static final String USER_SOCIAL_ACC_USERNAME = "username";
    public static final String USER_SOCIAL_ACC_PASSWORD = "password";
    public static final String USER_SOCIAL_ACC_MANAGEDBY = "managed_username";
    public static final String USER_SOCIAL_ACC_SECURITY_QUES = "security_ques";
    public static final String USER_SOCIAL_ACC_URL = "url";

    public static final String REPRESENTATIVE_SET = "representative_set";

    /**
     * Every representative key carries the "res_" prefix, which keeps it apart from the plain user
     * keys. For example, REPRESENTATIVE_PHONENO is "res_phone_number" and USER_PHONENO is
     * "phone_number".
     */
    public static final String REPRESENTATIVE_PHONENO = "res_phone_number";
    public static final String REPRESENTATIVE_WAUSEREMAIL = "res_wauseremail";
    public static final String REPRESENTATIVE_NAME = "res_name";
    public static final String REPRESENTATIVE_ADDRESS1 = "res_address1";
    public static final String REPRESENTATIVE_ADDRESS2 = "res_address2";
    public static final String REPRESENTATIVE_GENDER = "res_gender";
    public static final String REPRESENTATIVE_COUNTRY = "res_country";
    public static final String REPRESENTATIVE_POSTCODE = "res_postcode";


    public static final String CITIZEN_COUNTRY = "citizen_country";
    public static final String SIGNATURE_IMAGE = "signature_image";

    /**
     * Chat
     */

    public static final String COMPLETE_NAME = "completeName";
    /**
     * EMAIL and PHONE are the short forms "email" and "phone". PHONE holds the same value as
     * WITNESS_PHONE in the testament section.
     */
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String QUICK_BLOX_ID = "quickBloxId";
    public static final String COMMON_GROUPS_DATA = "common_groups_data";
    public static final String WA_OWNER_ID = "wa_owner_id";
    public static final String OWNER_ALERT_COUNT = "owner_alert_count";
    public static final String VITAL_ALERT_COUNT = "vital_alert_count";
    public static final String MEMBER_PASSWORD = "memberPassword";
    public static final String IS_USER_ONLINE = "isUserOnline";
    public static final String SEND = "send";
    public static final String PHONE_DATASET = "phoneDataset";
    public static final String PHONE_ID = "phone_book_id";
    public static final String IS_CHAT_MESSAGE = "is_chat_message";
    /**
     * MEMBER_QUICKBLOX_ID holds "quickBloxId", identical to QUICK_BLOX_ID a few lines above.
     */
    public static final String MEMBER_QUICKBLOX_ID = "quickBloxId";

    public static final String IS_ANNUALLY = "is_annually";
    public static final String MODIFY_DATE = "modifyDate";
    public static final String VERSION_NUM = "version_id";


    public static final String COUNT = "count";
    public static final String OFFSET = "offset";
    public static final String NEAR_BY = "near_by";
    public static final String RECEIVER_USERSET = "receiver_userset";
    public static final String RECEIVER_PHONESET = "receiver_phoneset";
    public static final String RECEIVER_EMAILSET = "receiver_emailset";
    public static final String RECEIVER_TRUSTEESET = "receiver_trusteeset";


    public static final String IDNUMBER = "id_number";
    public static final String IDTYPE = "id_type";
    public static final String STATUS = "status";

    public static final String RESPONSE_ERROR_KEY = "response_error_key";
    public static final String RESPONSE_STRING = "response_string";
    public static final String DEVICE_LANGUAGE = "deviceLanguage";


    /***
     * Testament webservice keys
     */
    public static final String ALREADY_CREATED_TESTAMENT = "already_created_testament";
    /**
     * TESTAMENT_USER_ID is the underscore form "user_id", a different key from USER_ID's "userId".
     */
    public static final String TESTAMENT_USER_ID = "user_id";
    /**
     * WITNESSDETAILS is "witness_set", while TESTAMENT_WITNESS_SET is "testaments_witness_set".
     * The two set keys are distinct strings.
     */
    public static final String WITNESSDETAILS = "witness_set";
    public static final String WITNESS_NAME = "";
    public static final String IS_RETURN_RESULT = "is_return_result";
    public static final String SUBSCRIPTION_PLAN = "subscriptionPlan";


    /**
     * TESTANMENT WEBSERVICE KEYS
     */

    public static final String WITNESS_ID = "witness_id";
    /**
     * WITNESS_PDF_LINK and WITNESS_AUDIO_LINK hold "signature_pdf_link" and "recorded_file_link".
     * Unlike the media keys above, their names and values share no wording, so match on the value,
     * not the name.
     */
    public static final String WITNESS_PDF_LINK = "signature_pdf_link";
    public static final String WITNESS_AUDIO_LINK = "recorded_file_link";
    public static final String WITNESS_ADDRESS = "address";
    /**
     * WITNESS_QUESTIONS is "questions", while WITNESS_QUESTIONSET further down is "question_set".
     * These are two separate keys.
     */
    public static final String WITNESS_QUESTIONS = "questions";
    public static final String WITNESS_QUESTION_ID = "ques_id";
    public static final String WITNESS_QUESTION = "question";
    public static final String WITNESS_PHONE = "phone";
    public static final String TESTAMENT_WITNESS_SET = "testaments_witness_set";


    public static final String EVENT_DETAIL_ID = "event_detail_id";
    public static final String IS_DELETED = "is_deleted";
    public static final String IS_AFTER = "is_after";
    public static final String TESTAMENT_ID = "testament_id";
    public static final String AFTER_VITAL_CHECK = "after_vital_check";
    public static final String TESTAMENT_AUDIO_RECORD = "recorded_audio";
    public static final String TESTAMENT_CREATED_PDF_LINK = "created_pdf_link";
    public static final String TESTAMENT_CREATED_ADDRESS = "created_address";
    public static final String TESTAMENT_AUTO_RESET_VITAL_CHECK = "reset_vital_check";

    public static final String TESTAMENT_NEW_VITAL_CHECK = "new_vital_check";
    /**
     * TESTAMENT_TRUSTEE_ID is "trustee_id", distinct from TRUSTEE_ID's "trusteeId" in the trustee
     * section.
     */
    public static final String TESTAMENT_TRUSTEE_ID = "trustee_id";
    public static final String VITAL_CHECK = "vital_check";
    public static final String VITAL_VALUE = "vital_value";
    public static final String EVENT_VITAL_CHECK = "event_vital_check";
    public static final String EVENT_VITAL_VALUE = "event_vital_value";
    public static final String TESTAMENT_EVENT_ID = "event_id";
    public static final String TESTAMENT_EVENT_RESPONSE = "event_response";
    public static final String TESTAMENT_EVENT_SEND_DATE = "event_send_date";


    public static final String NOT_SEND = "not_send";

    public static final String SENDER_IMAGE = "sender_image";
    public static final String IS_INCOMING_REQUEST = "is_incoming_request";


    /**
     * SECRET_GROUP_ID "secretGroupId" and SEC_GROUP_ID "secGroupId" are two different strings
     * despite the similar names.
     */
    public static final String SECRET_GROUP_ID = "secretGroupId";
    public static final String SEC_GROUP_ID = "secGroupId";


    public static final String EXIST_AUDIO = "exist_audio";
    public static final String EXIST_IMAGE = "exist_image";
    public static final String EXIST_VIDEO = "exist_video";
    public static final String SECRET_GROUP_ADMIN_ID = "sec_group_admin_id";
    public static final String SECRET_GROUP_NAME = "secretGroupName";
    public static final String SECRET_GROUP_IMAGE = "secretGroupImage";
    /**
     * SECRET_GROUP_NAME1 and SECRET_GROUP_IMAGE1 are the underscore variants "sec_group_name" and
     * "sec_group_image". They do not equal SECRET_GROUP_NAME or SECRET_GROUP_IMAGE.
     */
    public static final String SECRET_GROUP_NAME1 = "sec_group_name";
    public static final String SECRET_GROUP_IMAGE1 = "sec_group_image";
    /**
     * This value is "message_delete_time", while MESSAGE_DELETE_TIME is camel case
     * "messageDeleteTime". The two are separate keys.
     */
    public static final String SECRET_GROUP_MESSAGE_DELETE_TIME = "message_delete_time";

    public static final String WITNESS_QUESTIONSET = "question_set";

    public static final String NOTIFICATION_ID = "notification_id";

    public static final String RANGE = "range";

    public static final String SEARCH_TYPE = "search_type";


    public static final String WA_ALERT_INFO = "waAlertInfo";

    /**
     * These two repeat SEC_QUESTION's and SEC_ANSWER's values, so either pair of names yields the
     * same two strings.
     */
    public static final String SECURITY_QUESTION = "secQuestion";
    public static final String SECURITY_ANSWER = "secAnswer";
}
