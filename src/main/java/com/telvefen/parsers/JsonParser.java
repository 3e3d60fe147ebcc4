/*
 * Turns JSON response strings into beans, id lists and plain strings for profiles, friend and
 * trustee lists, chat and secret groups, privacy settings, notifications, go, event and after
 * messages, testaments, witnesses and vital checks, and for location, language-detection and
 * translation replies. Each method builds its own JSONObject from the string it receives, reads
 * fixed key names and maps numeric or text flags onto MyConstants enums or booleans. Most methods
 * catch every exception, print it and return whatever was built so far: a default bean, a partial
 * list, or a fallback string or number. Only getResultofWitnessRequest reaches outside, writing
 * each witness through DatabaseHelper and filtering by a testament id from WaPreferences.
 */
package com.telvefen.parsers;

import android.content.Context;

import com.telvefen.beans.AllTestamentCreatorWhomITrusteeBean;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.FbUserBean;
import com.telvefen.beans.GeneralNotificationBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.beans.ReceivedTestamentBean;
import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.TrusteeOfBean;
import com.telvefen.beans.UserAllFriendTrusteeBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.beans.WitnessBean;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep no parsing state between calls, so one parser can be reused for any number of
 * responses; every method starts from the raw string it is handed and builds fresh JSON objects
 * from it.
 */
public class JsonParser {

    /**
     * Stays null when the no-argument constructor is used.
     */
    private Context context;
    public JsonParser() {

    }
    /**
     * Built from getClass(), so an instance of a subclass gets the subclass's simple name rather
     * than JsonParser.
     */
    private final String LOGTAG = JsonParser.this.getClass().getSimpleName();

    public JsonParser(Context context) {
        this.context = context;
    }


    /*Authentication*/
    public UserDetailBean parseUserDetail(String response) {
        // The bean is created before parsing so that a failure at any step still returns an
        // object; fields set before the failing key keep their values and the rest keep the bean's
        // defaults.
        UserDetailBean userDetailBean = new UserDetailBean();
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A response without a "result" object throws here, so the caller gets a bean with
            // nothing but defaults.
            JSONObject resultobj = jsonObj.getJSONObject("result");
            // userId is read as a long; a missing or non-numeric id throws before any other field
            // is filled.
            userDetailBean.setUserId(resultobj.getLong("userId"));
            userDetailBean.setUserFullName(resultobj.getString("userFullName"));

            if (resultobj.has("userDob"))
                userDetailBean.setUserDob(resultobj.getString("userDob"));

            if (resultobj.has("userNickName"))
                userDetailBean.setUserName(resultobj.getString("userNickName"));
            if (resultobj.has("userFbId"))
                userDetailBean.setUserFbId(resultobj.getString("userFbId"));
            if (resultobj.has("fbUserFullName"))
                userDetailBean.setFbUserFullName(resultobj.getString("fbUserFullName"));
            if (resultobj.has("fbUserEmail"))
                userDetailBean.setFbUserEmail(resultobj.getString("fbUserEmail"));
            if (resultobj.has("userLangauge"))
                userDetailBean.setUserLangauge(resultobj.getString("userLangauge"));
            if (resultobj.has("userTwitterId"))
                userDetailBean.setUserTwitterId(resultobj.getString("userTwitterId"));
            if (resultobj.has("userAge"))
                userDetailBean.setUserAge(resultobj.getString("userAge"));
            if (resultobj.has("userModifieddate"))
                userDetailBean.setUserModifieddate(resultobj.getString("userModifieddate"));
            if (resultobj.has("profileStatus"))
                userDetailBean.setProfileStatus(resultobj.getString("profileStatus"));
            if (resultobj.has("user_location"))
                userDetailBean.setUserLocation(resultobj.getString("user_location"));
            if (resultobj.has("userCoverImage"))
                userDetailBean.setUserCoverImage(resultobj.getString("userCoverImage"));
            if (resultobj.has("qbUserName"))
                userDetailBean.setQuickBloxUser(resultobj.getString("qbUserName"));

            // Reads userNickName a second time, now without a has() check, into the nick name
            // slot; if the key is absent, parsing stops here even though the earlier guarded read
            // tolerated it, leaving image, email, phone and the later fields unset.
            userDetailBean.setUserNickName(resultobj.getString("userNickName"));
            if (resultobj.has("userImage"))
                userDetailBean.setUserImage(resultobj.getString("userImage"));
            // userEmail, userCountryCode, userPhone, secQuestion and secAnswer are all required;
            // the first missing one ends parsing with the optional fields above already applied.
            userDetailBean.setEmailAddress(resultobj.getString("userEmail"));
            // trim() strips surrounding whitespace from the country code before storing it, so "
            // +91 " is kept as "+91".
            userDetailBean.setCountryCode(resultobj.getString("userCountryCode").trim());
            userDetailBean.setPhoneNumber(resultobj.getString("userPhone"));
            userDetailBean.setSecurityQuestion(resultobj.getString("secQuestion"));
            userDetailBean.setSecQuesAnswer(resultobj.getString("secAnswer"));
            userDetailBean.setPhoneNumber(resultobj.getString("userPhone"));

            if (resultobj.has("userPasscode"))
                userDetailBean.setPinCode(resultobj.getString("userPasscode"));
            // The has() and non-blank checks run first because getInt on an empty string throws; a
            // missing, empty or whitespace-only userThemeColor falls back to theme 6. Example: "3"
            // gives 3, while "  " gives 6.
            if (resultobj.has("userThemeColor") && !resultobj.getString("userThemeColor").trim().equalsIgnoreCase(""))
                userDetailBean.setThemeColor(resultobj.getInt("userThemeColor"));
            else
                userDetailBean.setThemeColor(6);

            if (resultobj.has("trusteeExist"))
                userDetailBean.setTrusteeExist(resultobj.getInt("trusteeExist"));

            // A present but empty subscriptionPlan is skipped, so the bean keeps its default plan
            // instead of getInt failing on "".
            if (resultobj.has("subscriptionPlan") && resultobj.getString("subscriptionPlan").length() > 0)
                userDetailBean.setSubscribedSubscriptionPlan(resultobj.getInt("subscriptionPlan"));

            // Same guard for quickBloxId: an empty string leaves the default id, while a value
            // such as "1234" is converted by getLong to 1234.
            if (resultobj.has("quickBloxId") && !resultobj.getString("quickBloxId").equalsIgnoreCase(""))
                userDetailBean.setUserQuickBloxId(resultobj.getLong("quickBloxId"));

        } catch (Exception ee) {
            // Failures are only printed, so a caller cannot tell a failed parse from a sparse
            // response and receives a partly filled bean either way.
            ee.printStackTrace();
        }
        return userDetailBean;
    }

    /**
     * Builds another user's profile view from the "result" object: friendship, trustee and block
     * flags, the quickBloxId, display fields, and the groups both users share.
     */
    public WaUserBean getFriendDetail(String response) {
        WaUserBean waUserBean = new WaUserBean();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject result = jsonObj.getJSONObject("result");
            //Stuff for friend.....................................................
            if (result.getInt("isFriend") == 1) {
                // isFriend maps 1 to FRIEND, 2 to FRIEND_REQUEST_SENT, 3 to
                // FRIEND_REQUEST_RECEIVED and any other number to NONE; the numeric status stored
                // with the enum has the same value, or 0 for the fallback.
                waUserBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND);
                waUserBean.setStatus(1);
            } else if (result.getInt("isFriend") == 2) {
                waUserBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
                waUserBean.setStatus(2);
            } else if (result.getInt("isFriend") == 3) {
                waUserBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED);
                waUserBean.setStatus(3);
            } else {
                waUserBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.NONE);
                waUserBean.setStatus(0);
            }


            //Stuff for Trustee......................................................
            waUserBean.setIsTrustee(result.getInt("isTrustee"));


            //Stuff for block....................................................
            int isBlock = result.getInt("isBlock");
            // A block overrides only the enum: with isFriend 1 and isBlock 1 the friend status
            // becomes BLOCKED while the numeric status set above stays 1. After this, quickBloxId
            // is passed to Long.parseLong only when its text is non-empty.
            if (isBlock == 1)
                waUserBean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.BLOCKED);

            //Stuff for QUICKBLOX ID
            if (result.getString("quickBloxId").length() > 0)
                waUserBean.setQuickBloxId(Long.parseLong(result.getString("quickBloxId")));


            // friendName, friendImage, friendCoverImage, profileStatus and user_location are
            // required; a missing one stops parsing before the common groups are read.
            waUserBean.setUserName(result.getString("friendName"));
            waUserBean.setUserImage(result.getString("friendImage"));
            waUserBean.setCoverImage(result.getString("friendCoverImage"));
            waUserBean.setProfileStatus(result.getString("profileStatus"));
            waUserBean.setLocation(result.getString("user_location"));

            //getting common groups
            ArrayList<ChatGroupBean> grouplistIds = new ArrayList<>();
            // common_groups_data must be an array; without it the bean is returned with every
            // field above set but no common group list.
            JSONArray jsonArray = result.getJSONArray("common_groups_data");
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                ChatGroupBean groupBean = new ChatGroupBean();
                // isNull is true for both a missing key and an explicit JSON null; either way
                // setGroupId is skipped and the group keeps its default id.
                if(!jsonObject.isNull("quick_blox_group_id"))
                    groupBean.setGroupId(jsonObject.getString("quick_blox_group_id"));
                groupBean.setGroupName(jsonObject.getString("groupName"));
                groupBean.setGroupImage(jsonObject.getString("groupImage"));
                // count is stored as the group's member count; a non-numeric value throws inside
                // the loop.
                groupBean.setMembersCount(jsonObject.getInt("count"));

                grouplistIds.add(groupBean);
            }
            // The list is attached only after every group entry has parsed, so one bad entry
            // leaves the bean without any common groups rather than with a shortened list.
            waUserBean.setCommonGroups(grouplistIds);

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        return waUserBean;
    }

    public UserDetailBean parseResendCodeResponse(String response) {
        // Reads only userId and userPasscode from "result"; if userId is missing neither is set,
        // and if only userPasscode is missing the id is still kept.
        UserDetailBean ub = new UserDetailBean();
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONObject resultobj = jsonObj.getJSONObject("result");
            ub.setUserId(resultobj.getLong("userId"));
            ub.setPinCode(resultobj.getString("userPasscode"));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return ub;
    }
    /*End Authentication*/

    /*Returns "locality,countrycode,countryname"*/
    public String getLocation(String response)
    {
        // Scans only the first entry of "results". A component is examined only when its types
        // array has exactly two entries, and the first type decides: "locality" supplies
        // long_name, while "country" supplies short_name and long_name. Example: types
        // ["locality","political"] with long_name Springfield, plus types ["country","political"]
        // with short_name US and long_name United States, give "Springfield,US,United States".
        String locality="", countrycode="", countryName="";
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("results");
            // An empty results array skips the scan, and the three empty parts join into ",,".
            if (jsonArray.length() >= 1) {
                JSONObject jsonObjSub = jsonArray.getJSONObject(0);
                jsonArray = jsonObjSub.getJSONArray("address_components");
                for (int j = 0; j < jsonArray.length(); j++) {
                    jsonObjSub = jsonArray.getJSONObject(j);
                    JSONArray tempJarray = jsonObjSub.getJSONArray("types");
                    // A component with one or three type entries is skipped even if its first type
                    // is locality or country.
                    if (tempJarray.length() == 2) {
                        JSONArray temptyps = jsonObjSub.getJSONArray("types");
                        // When several components match the same type, each overwrites the
                        // previous one, so the last match in the array wins.
                        if (temptyps.getString(0).equalsIgnoreCase("locality")) {
                            locality = jsonObjSub.getString("long_name");
                        } else if (temptyps.getString(0).equalsIgnoreCase("country")) {
                            countrycode = jsonObjSub.getString("short_name");
                            countryName = jsonObjSub.getString("long_name");
                        }
                    }

                }

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Parts are joined with commas without escaping, so a locality or country name that itself
        // contains a comma shifts the fields a caller splits out.
        return (locality+","+countrycode+","+countryName);
    }
    public  String getLocation_formattedaddress(String response)
    {
        // Returns formatted_address of the first result, or an empty string when results is empty,
        // missing, or the response cannot be parsed.
        String formatedAddress="";
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("results");
            if (jsonArray.length() >= 1) {
                JSONObject jsonObjSub = jsonArray.getJSONObject(0);
                formatedAddress = jsonObjSub.getString("formatted_address");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return (formatedAddress);
    }



    /**
     * Parses a friend list page. A row without is_send_request is an accepted friend; a row with
     * it is a pending request, 0 meaning received and 1 meaning sent, any other value NONE. When
     * calledFrom equals "DialogWaFriendFragment" ignoring case, only received requests are
     * returned; any other caller gets every row.
     */
    public List<WaUserBean> getWaFriends(String response, long uId, String calledFrom)
    {
        List<WaUserBean> waFriendList= new ArrayList<>();
        WaUserBean waUserBean;
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            // result must be an array; a missing or non-array value gives an empty list.
            JSONArray jsonArray = jsonObj.getJSONArray("result");
            JSONObject jsonObject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                boolean isOnline;
                // isOnline is required and numeric here; only 1 counts as online, and a row
                // without the key ends the loop, keeping only earlier rows.
                if (jsonObject.getInt("isOnline") == 1 )
                    isOnline = true;
                else
                    isOnline = false;

                MyConstants.WA_FRIEND_STATUS friend_status;
                if(jsonObject.has("is_send_request"))
                {
                    switch (jsonObject.getInt("is_send_request"))
                    {
                        case 0:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                            break;
                        case 1:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                            break;
                        default:
                            friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                            break;
                    }
                }
                else
                    friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND;

                // modifyDate is preferred for the last argument, with creationDate used only when
                // modifyDate is absent. friendId, friendName, friendFullName, friendImage,
                // friendEmail, friendPhone, friendCountryCode and lastSeenTime are all required; a
                // missing one aborts the loop and returns the rows collected before it.
                waUserBean = new WaUserBean(jsonObject.getLong("friendId"),
                        jsonObject.getString("friendName"),jsonObject.getString("friendFullName"),
                        jsonObject.getString("friendImage"),jsonObject.getString("friendEmail"),
                        jsonObject.getString("friendPhone"), jsonObject.getString("friendCountryCode"),
                        friend_status, isOnline,
                        jsonObject.getString("lastSeenTime"), uId,
                        (jsonObject.has("modifyDate")? jsonObject.getString("modifyDate"): jsonObject.getString("creationDate"))
                );

                // id is the server row id, kept separately from friendId.
                waUserBean.setRowId(jsonObject.getLong("id"));
                // An empty quickBloxId string becomes 0; otherwise getLong converts it, so "1234"
                // gives 1234 and non-numeric text ends the loop.
                waUserBean.setQuickBloxId(jsonObject.getString("quickBloxId").equalsIgnoreCase("")?0:jsonObject.getLong("quickBloxId"));

                // hideProfile, isTrustee, status and whoCanSeeMe are optional per row; absent keys
                // leave the bean's defaults.
                if(jsonObject.has("hideProfile"))
                    waUserBean.setIsProfileHide(jsonObject.getInt("hideProfile"));

                if(jsonObject.has("isTrustee"))
                    waUserBean.setIsTrustee(jsonObject.getInt("isTrustee"));

                if(jsonObject.has("status"))
                    waUserBean.setStatus(jsonObject.getInt("status"));

                if(jsonObject.has("whoCanSeeMe"))
                    waUserBean.setWhoCanSeeMe(jsonObject.getInt("whoCanSeeMe"));


                if(jsonObject.has("status"))
                    waUserBean.setStatus(jsonObject.getInt("status"));


                // calledFrom is dereferenced for every row, so it must not be null; a null value
                // throws on the first row and the method returns an empty list.
                if(calledFrom.equalsIgnoreCase("DialogWaFriendFragment") && friend_status == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)
                    waFriendList.add(waUserBean);
                else if(!calledFrom.equalsIgnoreCase("DialogWaFriendFragment"))
                    waFriendList.add(waUserBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return waFriendList;
    }

    public List<WaUserBean> getWaUsers(String response, long uId)
    {
        // Parses a page of users into WaUserBean rows, decoding isFriend into the friendship enum
        // and isTrustee into the trustee enum, and passes an empty string where the friend list
        // passes a modify date.
        List<WaUserBean> userList= new ArrayList<>();
        WaUserBean waUserBean;
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("result");
            JSONObject jsonObject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                boolean isOnline;
                // Unlike the friend list, a missing isOnline is treated as offline here, but a
                // present non-numeric value still throws.
                if(jsonObject.has("isOnline"))
                {
                    if (jsonObject.getInt("isOnline") == 1 )
                        isOnline = true;
                    else
                        isOnline = false;
                }
                else
                    isOnline = false;


                MyConstants.WA_FRIEND_STATUS friend_status;
                // Numbers outside 0 to 3 fall back to NONE, the same as 0.
                switch (jsonObject.getInt("isFriend"))
                {
                    case 0:
                        friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                    case 1:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND;
                        break;
                    case 2:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                        break;
                    case 3:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                        break;
                    default:
                        friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                }


                //For Trustee stuff...............................
                MyConstants.WA_TRUSTEE_STATUS trustee_status;
                // isTrustee 1 means TRUSTEE, 2 means TRUSTEE_REQUEST_SENT, any other number NONE;
                // the key itself is required, and its absence ends the list at this row.
                if(jsonObject.getInt("isTrustee") == 1 )
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE;
                else if(jsonObject.getInt("isTrustee") == 2)
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT;
                else
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.NONE;

                waUserBean = new WaUserBean(jsonObject.getLong("userId"),
                        jsonObject.getString("userName"),jsonObject.getString("userFullName"),
                        jsonObject.getString("userImage"),jsonObject.getString("userEmail"),
                        jsonObject.getString("userPhone"), jsonObject.getString("userCountryCode"),
                        friend_status, isOnline,
                        jsonObject.getString("lastSeenTime"), uId,""
                );

                // The trustee state is applied through its own setter after construction, since
                // the constructor takes only the friendship state.
                waUserBean.setTrusteeStatusFromServerData(trustee_status);

                userList.add(waUserBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return userList;
    }

    public List<UserAllFriendTrusteeBean> getAllFriendTrustees(String response, long uId)
    { List<UserAllFriendTrusteeBean> friendTrusteeList= new ArrayList<>();
        UserAllFriendTrusteeBean waUserBean;
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("result");
            JSONObject jsonObject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                boolean isOnline;
                // An empty or blank isOnline is also treated as offline, so getInt is never
                // attempted on "".
                if(jsonObject.has("isOnline") && !jsonObject.getString("isOnline").trim().equalsIgnoreCase(""))
                {
                    if (jsonObject.getInt("isOnline") == 1 )
                        isOnline = true;
                    else
                        isOnline = false;
                }
                else
                    isOnline = false;


                MyConstants.WA_FRIEND_STATUS friend_status;
                switch (jsonObject.getInt("isFriend"))
                {
                    case 0:
                        friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                    case 1:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND;
                        break;
                    case 2:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                        break;
                    case 3:
                        friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                        break;
                    default:
                        friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                }


                //For Trustee stuff...............................
                MyConstants.WA_TRUSTEE_STATUS trustee_status;
                if(jsonObject.getInt("isTrustee") == 1 )
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE;
                else if(jsonObject.getInt("isTrustee") == 2)
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT;
                else
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.NONE;

                // A blank user_id becomes 0; otherwise it must convert to a long. The two literal
                // empty strings are passed as given for positions the response does not fill.
                waUserBean = new UserAllFriendTrusteeBean(jsonObject.getLong("id"),
                        jsonObject.getString("user_id").trim().equalsIgnoreCase("")?0:jsonObject.getLong("user_id"),
                        "", jsonObject.getString("name"),
                        jsonObject.getString("image"),jsonObject.getString("email"),
                        jsonObject.getString("phone"), "",
                        friend_status, isOnline,
                        jsonObject.getString("lastSeenTime"), uId, jsonObject.getString("creationDate")
                );

                waUserBean.setTrusteeStatusFromServerData(trustee_status);

                friendTrusteeList.add(waUserBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return friendTrusteeList;
    }

    public List<FbUserBean> getFbUsers(String response, long uId)
    {
        // Converts contacts keyed by facebookId into FbUserBean rows, each carrying whether the
        // person has isWaUser set, their friendship state and their trustee state.
        List<FbUserBean> fbUserList= new ArrayList<>();
        FbUserBean fbUserBean;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jsonObjectOuter;
            for (int i=0; i<jsonArray.length(); i++)
            {
                jsonObjectOuter = jsonArray.getJSONObject(i);

                //For Trustee stuff...............................
                MyConstants.WA_TRUSTEE_STATUS trustee_status;
                // Trustee decoding matches the other list parsers: 1 is TRUSTEE, 2 is
                // TRUSTEE_REQUEST_SENT, anything else NONE.
                if(jsonObjectOuter.getInt("isTrustee") == 1 )
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE;
                else if(jsonObjectOuter.getInt("isTrustee") == 2)
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT;
                else
                    trustee_status = MyConstants.WA_TRUSTEE_STATUS.NONE;


                MyConstants.WA_FRIEND_STATUS friendStatus;
                switch (jsonObjectOuter.getInt("isFriend"))
                {
                    case 0:
                        friendStatus = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                    case 1:
                        friendStatus = MyConstants.WA_FRIEND_STATUS.FRIEND;
                        break;
                    case 2:
                        friendStatus = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                        break;
                    case 3:
                        friendStatus = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                        break;
                    default:
                        friendStatus = MyConstants.WA_FRIEND_STATUS.NONE;
                        break;
                }

                boolean isWaUser;
                // Any non-zero isWaUser counts as true, not only 1.
                if ( jsonObjectOuter.getInt("isWaUser") == 0)
                    isWaUser = false;
                else
                    isWaUser = true;


                fbUserBean = new FbUserBean(jsonObjectOuter.getLong("facebookId"),
                        jsonObjectOuter.getString("friendName"), jsonObjectOuter.getString("friendEmail"),
                        jsonObjectOuter.getString("friendEmail"), isWaUser,
                        friendStatus, trustee_status);


                // A row reaches the list only if every required key parsed; the first failing row
                // ends the loop.
                fbUserList.add(fbUserBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return fbUserList;
    }


    public boolean doesMorePagesExist(String response)
    {
        // more_records 0 means no further page; any other integer means more follow. A missing or
        // non-numeric flag is caught and reported as false.
        boolean isExist = false;
        try{
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getInt("more_records") == 0)
                isExist = false;
            else
                isExist = true;

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return isExist;
    }

    public int getNextpageOffset(String response)
    {
        // Returns the offset for the next request, or -1 when offset is missing or not an integer,
        // so callers can tell a failed read from a real offset of 0.
        int next_page_offset = -1;
        try{
            JSONObject jsonObject = new JSONObject(response);
            next_page_offset = jsonObject.getInt("offset");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return next_page_offset;
    }


    /*Trustees*/
    public List<TrusteeInfoBean> getPendingTrustees(String response, String calledFrom)
    {
        // Decodes friendship the same way as the friend list: no is_send_request means FRIEND, 0
        // means received, 1 means sent. With calledFrom "DialogTrusteeFragment", ignoring case,
        // only received requests are kept.
        List<TrusteeInfoBean> pendingTrusteeList= new ArrayList<>();
        TrusteeInfoBean trusteeBean;
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("result");
            JSONObject jsonObject;
            boolean isOnline = false;

            for (int i=0; i<jsonArray.length(); i++)
            {
                trusteeBean = new TrusteeInfoBean();
                jsonObject = jsonArray.getJSONObject(i);
                // An empty isOnline string skips the getInt call, which would throw on "".
                if (jsonObject.getString("isOnline").length() > 0 )
                {
                    if(jsonObject.getInt("isOnline") == 1)
                        isOnline = true;
                    else
                        isOnline = false;
                }

                MyConstants.WA_FRIEND_STATUS friend_status;
                if(jsonObject.has("is_send_request"))
                {
                    switch (jsonObject.getInt("is_send_request"))
                    {
                        case 0:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                            break;
                        case 1:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                            break;
                        default:
                            friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                            break;
                    }
                }
                else
                    friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND;



                // id and trusteeId are kept as strings, and modifyDate is stored as the last-seen
                // time.
                trusteeBean.setTrusteeRowId(jsonObject.getString("id"));
                trusteeBean.setTrusteeId(jsonObject.getString("trusteeId"));
                trusteeBean.setTrusteeName(jsonObject.getString("trusteeName"));
                trusteeBean.setTrusteePhoneNumber(jsonObject.getString("trusteePhone"));
                trusteeBean.setTrusteeEmail(jsonObject.getString("trusteeEmail"));
                trusteeBean.setTrusteeImage(jsonObject.getString("trusteeImage"));
                trusteeBean.setTrusteeLastseenTime(jsonObject.getString("modifyDate"));
                trusteeBean.setOnline(isOnline);
                trusteeBean.setFriendStatus(friend_status);

                if(calledFrom.equalsIgnoreCase("DialogTrusteeFragment") && friend_status == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)
                    pendingTrusteeList.add(trusteeBean);
                else if(!calledFrom.equalsIgnoreCase("DialogTrusteeFragment"))
                    pendingTrusteeList.add(trusteeBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return pendingTrusteeList;
    }

    public List<TrusteeInfoBean> getTrustees(String response, String calledFrom)
    {
        // Differs from getPendingTrustees in that a row without is_send_request gets NONE rather
        // than FRIEND, and it also reads trusteeFullName, quickBloxId, lastSeenTime, hideProfile
        // and creationDate.
        List<TrusteeInfoBean> myTrusteeList = new ArrayList<>();
        TrusteeInfoBean trusteeBean;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jsonObjectOuter;
            boolean isOnline=false;
            for (int i=0; i<jsonArray.length(); i++)
            {
                trusteeBean = new TrusteeInfoBean();
                jsonObjectOuter = jsonArray.getJSONObject(i);

                if (jsonObjectOuter.getString("isOnline").length()>0)
                {
                    if(jsonObjectOuter.getInt("isOnline") == 1)
                        isOnline = true;
                    else
                        isOnline = false;
                }

                MyConstants.WA_FRIEND_STATUS friend_status;
                if(jsonObjectOuter.has("is_send_request"))
                {
                    switch (jsonObjectOuter.getInt("is_send_request"))
                    {
                        case 0:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED;
                            break;
                        case 1:
                            friend_status = MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT;
                            break;
                        default:
                            friend_status = MyConstants.WA_FRIEND_STATUS.NONE;
                            break;
                    }
                }
                else
                    friend_status = MyConstants.WA_FRIEND_STATUS.NONE;


                trusteeBean.setTrusteeRowId(jsonObjectOuter.getString("id"));
                trusteeBean.setTrusteeId(jsonObjectOuter.getString("trusteeId"));
                trusteeBean.setTrusteeName(jsonObjectOuter.getString("trusteeName"));
                trusteeBean.setTrusteeFullName(jsonObjectOuter.getString("trusteeFullName"));
                trusteeBean.setTrusteePhoneNumber(jsonObjectOuter.getString("trusteePhone"));
                trusteeBean.setTrusteeEmail(jsonObjectOuter.getString("trusteeEmail"));
                trusteeBean.setTrusteeImage(jsonObjectOuter.getString("trusteeImage"));
                // quickBloxId is read with getLong and no emptiness check, so a row whose id is ""
                // throws and ends the list at that row.
                trusteeBean.setQuickBloxId(jsonObjectOuter.getLong("quickBloxId"));
                trusteeBean.setTrusteeLastseenTime(jsonObjectOuter.getString("lastSeenTime"));
                trusteeBean.setOnline(isOnline);
                trusteeBean.setFriendStatus(friend_status);
                if(jsonObjectOuter.has("hideProfile"))
                    trusteeBean.setIsProfileHide(jsonObjectOuter.getInt("hideProfile"));

                trusteeBean.setTrusteeRequestTime(jsonObjectOuter.getString("creationDate")==null?"":jsonObjectOuter.getString("creationDate"));

                // Same caller-based filter as getPendingTrustees: only received requests when
                // calledFrom is "DialogTrusteeFragment", all rows otherwise.
                if(calledFrom.equalsIgnoreCase("DialogTrusteeFragment") && friend_status == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED)
                    myTrusteeList.add(trusteeBean);
                else if(!calledFrom.equalsIgnoreCase("DialogTrusteeFragment"))
                    myTrusteeList.add(trusteeBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return myTrusteeList;
    }
    /*End Trustees*/


    public String getStateId(String response)
    {
        // Returns the top-level last_request_time as text, a numeric value in its decimal form, or
        // an empty string when the key is missing or the response cannot be parsed.
        String stateId="";
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            stateId = jsonObject.getString("last_request_time");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return stateId;
    }



    /*Chat Group*/
    public ChatGroupBean getCreatedGroup(String response, long myUserId)
    { ChatGroupBean groupBean=new ChatGroupBean();
        // Group fields come from the top level of the response and members from its "result"
        // array; myUserId fills the slot where getGroups passes a row's adminId, and
        // quick_blox_group_id is passed in two positions.
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            // The member array is fetched before the group is built, so a response without
            // "result" returns the empty default ChatGroupBean rather than a group with no
            // members.
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            ArrayList<GroupMembersBean> groupMembersList= new ArrayList<>();
            GroupMembersBean groupMember;

            groupBean =  new ChatGroupBean(jsonObject.getString("quick_blox_group_id"), myUserId,
                    myUserId, jsonObject.getString("groupName"),
                    jsonObject.getString("groupImage"),0,
                    jsonObject.getString("members"), jsonObject.getString("quick_blox_group_id"), jsonObject.getString("room_jid")
            );

            JSONObject jsonObject1;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                // memberId, memberRowId, memberName and memberImage are required; quickBloxId is
                // optional per member and defaults to 0.
                groupMember = new GroupMembersBean(jsonObject1.getLong("memberId"),
                        jsonObject1.getLong("memberRowId"),
                        jsonObject1.getString("memberName"),
                        jsonObject1.getString("memberImage"),
                        myUserId,
                        jsonObject1.has("quickBloxId")?jsonObject1.getLong("quickBloxId"):0);

                groupMembersList.add(groupMember);

            }

            // Members are attached only once every entry has parsed; one bad member leaves the
            // group built but without a member list.
            groupBean.setGrpMemberList(groupMembersList);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return groupBean;

    }

    public ChatSecretGroupBean getCreatedSecretGroup(String response, long myUserId)
    {
        // Builds a ChatSecretGroupBean from top-level keys. quick_blox_group_id is read as a long
        // for the constructor and, when not null, again as text for setQbGroupId; is_admin counts
        // as admin only when its text is exactly "1".
        ChatSecretGroupBean groupBean = new ChatSecretGroupBean();
        try
        {
            JSONObject jsonObject = new JSONObject(response);

            groupBean =  new ChatSecretGroupBean(jsonObject.getLong("quick_blox_group_id"), myUserId,
                    jsonObject.getLong("adminId"), jsonObject.getString("groupName"), jsonObject.getString("groupImage"),
                    0, jsonObject.getString("modifyDate"), jsonObject.getString("description"),
                    jsonObject.getString("member_status"),
                    jsonObject.getString("is_admin").equals("1"),jsonObject.getString("memberPassword")
            );

            // room_jid is optional; a missing or null value leaves the bean's default room id.
            if(!jsonObject.isNull("room_jid"))
                groupBean.setQbRoomJid(jsonObject.getString("room_jid"));

            if(!jsonObject.isNull("quick_blox_group_id"))
                groupBean.setQbGroupId(jsonObject.getString("quick_blox_group_id"));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return groupBean;
    }

    public ArrayList<ChatGroupBean> getGroups(String response, long myUserId)
    { ArrayList<ChatGroupBean> groupList= new ArrayList<>();
      ChatGroupBean groupBean;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            JSONObject jsonObject1;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                groupBean =  new ChatGroupBean(jsonObject1.getString("quick_blox_group_id"), myUserId,
                        jsonObject1.getLong("adminId"), jsonObject1.getString("groupName"),
                        jsonObject1.getString("groupImage"),0,
                        jsonObject1.getString("members"), jsonObject1.getString("modifyDate"),
                        jsonObject1.getString("quick_blox_group_id"), jsonObject1.getString("room_jid")
                );
                groupList.add(groupBean);

            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return groupList;
    }
    /*End Chat Group*/



    public ArrayList<TrusteeOfBean> getTrusteeOf(String response)
    {
        // Parses rows carrying trustee_row_id, the other user's userId, names and image into
        // TrusteeOfBean objects.
        ArrayList<TrusteeOfBean> trusteeOfBeanList = new ArrayList<>();
        try
        {
            JSONObject mainObj = new JSONObject(response);
            JSONArray resultArray = mainObj.getJSONArray("result");
            JSONObject resultObject;
            TrusteeOfBean trusteeOfBean;

            for (int i=0; i<resultArray.length(); i++)
            {
                resultObject = resultArray.getJSONObject(i);

                // trustee_row_id and userId are converted with getLong; text that is not a whole
                // number ends the list at that row.
                trusteeOfBean = new TrusteeOfBean(
                        resultObject.getLong("trustee_row_id"),
                        resultObject.getLong("userId"),
                        resultObject.getString("userName"),
                        resultObject.getString("userFullName"),
                        resultObject.getString("userImage")
                );

                //QuickBlox id

                if(resultObject.getString("quickBloxId").length()>0)
                    trusteeOfBean.setQuickBloxId(Long.parseLong(resultObject.getString("quickBloxId")));

                trusteeOfBeanList.add(trusteeOfBean);
            }
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return trusteeOfBeanList;

    }

    public ArrayList<ChatNearbyBean> getNearByList(String response, long myUserId)
    {
        ArrayList<ChatNearbyBean> nearbyList = new ArrayList<>();
        try
        {
            JSONObject mainObj = new JSONObject(response);
            JSONArray resultArray = mainObj.getJSONArray("result");
            JSONObject resultObject;
            ChatNearbyBean nearBean;

            for (int i=0; i<resultArray.length(); i++)
            {
                resultObject = resultArray.getJSONObject(i);

                // Each flag (isFriend, isTrustee, isOnline, availableForDates) is true only when
                // its text is exactly "1", so "true" or "01" count as false; distance and userAge
                // stay text as sent. quickBloxId goes through getLong, so an empty id ends the
                // list at that row.
                nearBean = new ChatNearbyBean(
                        resultObject.getLong("userId"),
                        resultObject.getString("userName"),
                        resultObject.getString("userFullName"),
                        resultObject.getString("userEmail"),
                        resultObject.getString("userImage"),
                        resultObject.getString("userCountryCode"),
                        resultObject.getString("userPhone"),
                        resultObject.getString("isFriend").equals("1"),
                        resultObject.getString("isTrustee").equals("1"),
                        resultObject.getString("userAge"),
                        resultObject.getString("distance"),
                        resultObject.getString("isOnline").equals("1"),
                        resultObject.getString("lastSeenTime"),
                        resultObject.getLong("quickBloxId"),
                        resultObject.getString("availableForDates").equals("1")
                );

                nearbyList.add(nearBean);
            }
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }
        return nearbyList;
    }

    public ArrayList<ChatSecretGroupBean> getSecretGroups(String response, long myUserId)
    { ArrayList<ChatSecretGroupBean> secretGroupList= new ArrayList<>();
        ChatSecretGroupBean secretGroupBean;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            JSONObject jsonObject1;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                secretGroupBean =  new ChatSecretGroupBean(jsonObject1.getLong("quick_blox_group_id"), myUserId,
                        jsonObject1.getLong("adminId"), jsonObject1.getString("groupName"),
                        jsonObject1.getString("groupImage"),0,
                        jsonObject1.getString("modifyDate"), jsonObject1.getString("description"),
                        jsonObject1.getString("member_status"),
                        jsonObject1.getString("is_admin").equals("1")
                        ,jsonObject1.getString("memberPassword")
                );


                if(!jsonObject1.isNull("quick_blox_group_id"))
                    secretGroupBean.setQbGroupId(jsonObject1.getString("quick_blox_group_id"));

                if(!jsonObject1.isNull("room_jid"))
                    secretGroupBean.setQbRoomJid(jsonObject1.getString("room_jid"));

                secretGroupList.add(secretGroupBean);

            }

        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }
        return secretGroupList;
    }

    public ArrayList<String> getDeletedSecretGroups(String response, long myUserId)
    {
        // Returns the entries of the top-level deleted_groups array as text, numbers in decimal
        // form; a missing array gives an empty list.
        ArrayList<String> secretGroupList= new ArrayList<>();

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("deleted_groups");

            for(int i=0; i<jsonArray.length(); i++)
                secretGroupList.add(jsonArray.getString(i));

        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }
        return secretGroupList;
    }

    public PrivacyDetailbean parsePrivacySettings(String response)
    {
        // Turns four search toggles into a list of codes: searchCompleteName adds 1,
        // searchFullName 2, searchEmail 3 and searchPhone 4, and when none equals 1 the list is
        // just [5]. Example: searchCompleteName 1 and searchEmail 1 with the others 0 give [1, 3];
        // all four 0 give [5].
        PrivacyDetailbean privacyBean = new PrivacyDetailbean();
        try
        {
            JSONObject mainJobject = new JSONObject(response);
            JSONObject privacyJobject = mainJobject.getJSONObject("result");
            ArrayList<Integer> howWantToSearch_setting = new ArrayList<Integer>();
            // Every setting key is required; the first missing or non-numeric one stops parsing,
            // leaving earlier settings applied and later ones at the bean's defaults.
            if (privacyJobject.getInt("searchCompleteName") == 1) {
                howWantToSearch_setting.add(1);
            }
            if (privacyJobject.getInt("searchFullName") == 1) {
                howWantToSearch_setting.add(2);
            }
            if (privacyJobject.getInt("searchEmail") == 1) {
                howWantToSearch_setting.add(3);
            }
            if (privacyJobject.getInt("searchPhone") == 1) {
                howWantToSearch_setting.add(4);
            }
            if (howWantToSearch_setting.size() == 0) {
                howWantToSearch_setting.add(5);
            }

            privacyBean.setHowWantToSearched(howWantToSearch_setting);
            // whoCanSeeMe, whoCanSeeLastSeen, whoCanSeePP and range are stored as the integers
            // sent, with no range checks.
            privacyBean.setWhoCanSeeMe(privacyJobject.getInt("whoCanSeeMe"));
            privacyBean.setLastSeen(privacyJobject.getInt("whoCanSeeLastSeen"));
            privacyBean.setProfilePicture(privacyJobject.getInt("whoCanSeePP"));
            privacyBean.setRange(privacyJobject.getInt("range"));

            if (privacyJobject.getInt("availableForDates") == 1)
                privacyBean.setAvailableForDates(true);
            else
                privacyBean.setAvailableForDates(false);


            // extra_privacy and auto_friends are text switches compared with "on" ignoring case;
            // any other text, such as "off", means false.
            if (privacyJobject.getString("extra_privacy").equalsIgnoreCase("on"))
                privacyBean.setExtraPrivacy(true);
            else
                privacyBean.setExtraPrivacy(false);

            if(privacyJobject.getString("auto_friends").equalsIgnoreCase("on"))
                privacyBean.setAddFriendAuto(true);
            else
                privacyBean.setAddFriendAuto(false);


            // near_by is numeric, unlike the two text switches above: only 1 enables it.
            if (privacyJobject.getInt("near_by")==1)
                privacyBean.setNearBy(true);
            else
                privacyBean.setNearBy(false);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return privacyBean;
    }


    public ArrayList<GroupMembersBean> getGroupMembers(String response, long myUserId)
    { ArrayList<GroupMembersBean> groupMembersList= new ArrayList<>();
      GroupMembersBean groupMember;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            JSONObject jsonObject1;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                groupMember =  new GroupMembersBean(jsonObject1.getLong("memberId"),
                        jsonObject1.getLong("memberRowId"),
                        jsonObject1.getString("memberName"),
                        jsonObject1.getString("memberImage"),
                        myUserId,
                        jsonObject1.has("quickBloxId")?jsonObject1.getLong("quickBloxId"):0);

                groupMembersList.add(groupMember);

            }

        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }
        return groupMembersList;
    }






    /*privacy*/
    public ArrayList<String> getcustomizedFriends(String response)
    { ArrayList<String> customizedFriends= new ArrayList<>();
        // Returns the elements of the "result" array as text, in order; numeric ids come back in
        // decimal form.
        try {
            JSONObject jsonObject1 = new JSONObject(response);
            JSONArray jArray = jsonObject1.getJSONArray("result");
            for (int i = 0; i < jArray.length(); i++)
                customizedFriends.add(jArray.getString(i));

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return customizedFriends;
    }
    /*end privacy*/




    /*Group*/
    public ChatGroupBean getGroupInfoWithMembers(String response)
    {
        // Reads only top-level group keys and sets no member list; quick_blox_group_id is stored
        // both through setGpQuickBloxId and as the group id.
        ChatGroupBean chatGroupBean = new ChatGroupBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            chatGroupBean.setGroupImage(jsonObject.getString("groupImage"));
            chatGroupBean.setGroupName(jsonObject.getString("groupName"));
            chatGroupBean.setGroupAdminId(jsonObject.getLong("adminId"));
            chatGroupBean.setGpQuickBloxId(jsonObject.getString("quick_blox_group_id"));
            chatGroupBean.setGpRoomJID(jsonObject.getString("room_jid"));

            chatGroupBean.setGroupId(jsonObject.getString("quick_blox_group_id"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return chatGroupBean;
    }
    /*Secret Group*/
    public ChatSecretGroupBean getSecretGroupInfo(String response)
    {
        // Secret group keys here carry a sec_group_ prefix; secretGroupId is read as an int, so a
        // non-numeric or out-of-range value stops parsing with the earlier fields set.
        ChatSecretGroupBean secretGroupBean = new ChatSecretGroupBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            secretGroupBean.setGroupImage(jsonObject.getString("sec_group_image"));
            secretGroupBean.setGroupName(jsonObject.getString("sec_group_name"));
            secretGroupBean.setGroupAdminId(jsonObject.getLong("sec_group_admin_id"));
            secretGroupBean.setGroupId(jsonObject.getInt("secretGroupId"));
            secretGroupBean.setMessageDeleteTime(jsonObject.getString("message_delete_time"));

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return secretGroupBean;
    }
    public ChatSecretGroupBean getSecretGroupMemberDetail(String response, long myUserId)
    {
        // Every row of "result" writes into the same bean, so the returned name, image and delete
        // time are those of the last row; an empty array returns the default bean.
        ChatSecretGroupBean groupBean = new ChatSecretGroupBean();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject jsonObject1;
            for(int i=0; i<jsonArray.length(); i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                groupBean.setUserSecretName(jsonObject1.getString("userSecretName"));
                groupBean.setUserSecretImage(jsonObject1.getString("userSecretImage"));
                groupBean.setMessageDeleteTime(jsonObject1.getString("messageDeleteTime"));
            }
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return groupBean;
    }


    public ChatSecretGroupBean getUpdatedSecretGroup(String response, long myUserId)
    {
        // Fills only the editable fields from the "result" object in order; a missing key leaves
        // that field and all later ones at their defaults.
        ChatSecretGroupBean groupBean = new ChatSecretGroupBean();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1;
            jsonObject1 = jsonObject.getJSONObject("result");
            groupBean.setGroupName(jsonObject1.getString("groupName"));
            groupBean.setGroupImage(jsonObject1.getString("groupImage"));

            groupBean.setModifyDate(jsonObject1.getString("modifyDate"));
            groupBean.setUserSecretName(jsonObject1.getString("userSecretName"));
            groupBean.setUserSecretImage(jsonObject1.getString("userSecretImage"));
            groupBean.setMessageDeleteTime(jsonObject1.getString("messageDeleteTime"));
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return groupBean;
    }

    public String parseDetectLangJson(String dectectResponse)
    {
        // Expects data.detections to be an array of arrays and takes the language of the first
        // entry in the first group, so {"data":{"detections":[[{"language":"en"}]]}} gives "en".
        // Only JSONException is caught; if that first entry is not an object, the cast throws
        // ClassCastException to the caller.
        String language="";
        try
        {
            JSONObject jsonObject = new JSONObject(dectectResponse);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject1.getJSONArray("detections");
            JSONArray jsonArray1 = jsonArray.getJSONArray(0);
            language = ((JSONObject) jsonArray1.get(0)).get("language").toString();

        }catch (JSONException e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return language;
    }

    public String parseTranslatedTextByGoogleApi(String translateRresponse) throws JSONException
    {
        // Unlike most methods here, it declares JSONException, so a malformed or error response
        // reaches the caller instead of producing a default; only the first translation's
        // translatedText is returned.
        JSONObject jsonObject = new JSONObject(translateRresponse);
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jsonObject1.getJSONArray("translations");
        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
        return jsonObject2.get("translatedText").toString();
    }

    public ArrayList<Long> getMyWaTrusteeList(String response)
    {
        // Each element of "result" must convert to a long; the first that does not ends the loop
        // and the ids read so far are returned.
        ArrayList<Long> trusteeList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i=0; i<jsonArray.length(); i++)
                trusteeList.add(jsonArray.getLong(i));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return trusteeList;
    }

    public ArrayList<Long> getBlockedUsersIds(String response)
    {
        // Same conversion as the trustee id list: elements become longs until one fails, and a
        // missing "result" gives an empty list.
        ArrayList<Long> blockedIds = new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i=0; i<jsonArray.length(); i++)
                blockedIds.add(jsonArray.getLong(i));

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return blockedIds;
    }




    //**************************Notification*********************
    public List<GeneralNotificationBean> getGeneralNotifications(String response)
    {
        // Builds one GeneralNotificationBean per "result" row from eight required keys; a row that
        // also has waAlertInfo is flagged as an alert and takes its owner id and two flags from
        // that array.
        List<GeneralNotificationBean> notificationsList= new ArrayList<>();
        GeneralNotificationBean notificationBean;
        try
        {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("result");
            JSONObject jsonObject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);

                notificationBean =  new GeneralNotificationBean(jsonObject.getLong("userId"),
                        jsonObject.getLong("notification_id"),
                        jsonObject.getString("userImage"),
                        jsonObject.getString("message"),
                        jsonObject.getString("creationDate"),
                        jsonObject.getString("modificationDate"),
                        jsonObject.getString("userNickName"),
                        jsonObject.getString("userFullName")
                );

                if(jsonObject.has("waAlertInfo"))
                {
                    notificationBean.setWaAlert(true);
                    // Only the first element of waAlertInfo is read; an empty array throws and
                    // ends the list at this row.
                    JSONObject jsonAlertObj = jsonObject.getJSONArray("waAlertInfo").getJSONObject(0);
                    notificationBean.setAlertOwnerId(jsonAlertObj.getString("wa_owner_id"));

                    // is_after and is_trustee are text flags: exactly "0" means false, and any
                    // other text, including "", means true.
                    if(jsonAlertObj.getString("is_after").equalsIgnoreCase("0"))
                        notificationBean.setAlertAfter(false);
                    else
                        notificationBean.setAlertAfter(true);

                    if(jsonAlertObj.getString("is_trustee").equalsIgnoreCase("0"))
                        notificationBean.setAlertTrustee(false);
                    else
                        notificationBean.setAlertTrustee(true);
                }


                notificationsList.add(notificationBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return notificationsList;
    }


    public List<WaGoBean> getWaMessagesList(String response, MyConstants.WA_TYPE filterType)
    { List<WaGoBean> waGoBeanList = new ArrayList<>();
        WaGoBean waBean;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject waJobject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                waJobject = jsonArray.getJSONObject(i);
                // status is optional and its absence means not activated; is_read, is_send and
                // is_incoming_request are required, and any non-zero value counts as true.
                boolean isActivated = false;
                if(waJobject.has("status"))
                {
                    if(waJobject.getInt("status") == 0)
                        isActivated = false;
                    else
                        isActivated = true;
                }
                boolean isRead;
                if(waJobject.getInt("is_read") == 0)
                    isRead = false;
                else
                    isRead = true;

                boolean isSent;
                if(waJobject.getInt("is_send") == 0)
                    isSent = false;
                else
                    isSent = true;


                boolean isIncomingReq;
                if(waJobject.getInt("is_incoming_request") == 0)
                    isIncomingReq = false;
                else
                    isIncomingReq = true;

                MyConstants.WA_TYPE waType = null;
                if(waJobject.getString("type").equalsIgnoreCase("go"))
                    waType = MyConstants.WA_TYPE.WA_GO;
                else if(waJobject.getString("type").equalsIgnoreCase("event"))
                    waType = MyConstants.WA_TYPE.WA_EVENT;
                else if(waJobject.getString("type").equalsIgnoreCase("after"))
                    waType = MyConstants.WA_TYPE.WA_AFTER;

                // Both vital values default to "" so the type-specific branches below can test
                // length instead of presence.
                String vitalTrigger="";
                if(waJobject.has("vital_check"))
                    vitalTrigger =waJobject.getString("vital_check");

                String vitalTime = "";
                if(waJobject.has("vital_value"))
                    vitalTime = waJobject.getString("vital_value");

                waBean = new WaGoBean(
                        waJobject.getLong("wa_id"),
                        waType,
                        waJobject.getString("message_title"),
                        waJobject.getString("text"),
                        waJobject.getString("delivery_date"),
                        isSent,isIncomingReq,
                        waJobject.getString("video_link"),
                        waJobject.getString("audio_link"),
                        waJobject.getString("thumbnail_link"),
                        waJobject.getString("image_link"),
                        waJobject.getString("userNickName"),
                        isRead
                );

                // Only event rows use vital_value: non-empty text is parsed with Integer.parseInt,
                // so "30" gives 30, and the trigger is stored beside it. Non-numeric text throws
                // NumberFormatException, which the outer catch turns into an early return of the
                // rows kept so far.
                if(waJobject.getString("type").equalsIgnoreCase("event"))
                {
                    if(vitalTime.length()>0)
                    {  waBean.setVitalCheckWaEventValue(Integer.parseInt(vitalTime));
                       waBean.setVitalCheckWaEvent(vitalTrigger);
                    }

                    waBean.setActivated(isActivated);
                }
                else if(waJobject.getString("type").equalsIgnoreCase("after"))
                {
                    waBean.setVitalCheckWaAfter(vitalTrigger);
                    waBean.setActivated(isActivated);
                }

                if(waType == filterType)
                    waGoBeanList.add(waBean);
            }
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return waGoBeanList;
    }



    public WaGoBean getWaMessageDetails(String response)
    {   WaGoBean waGoBean = new WaGoBean();
        try
        {
            // Fills a single WaGoBean from "result" one setter at a time, so a failure keeps every
            // field set before it. Participants come from two arrays: registered users from
            // waReceiverSet first, then name, email and phone entries from waReceiverNames.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonResult = jsonObject.getJSONObject("result");
            ArrayList<WaUserBean> waUserSetList = new ArrayList<>();
            WaUserBean waUserBean;

            // Type text is compared ignoring case; anything other than go, event or after leaves
            // the type null.
            MyConstants.WA_TYPE waType = null;
            if(jsonResult.getString("type").equalsIgnoreCase("go"))
                waType = MyConstants.WA_TYPE.WA_GO;
            else if(jsonResult.getString("type").equalsIgnoreCase("event"))
                waType = MyConstants.WA_TYPE.WA_EVENT;
            else if(jsonResult.getString("type").equalsIgnoreCase("after"))
                waType = MyConstants.WA_TYPE.WA_AFTER;

            waGoBean.setWaType(waType);
            waGoBean.setSenderImage(jsonResult.getString("sender_image"));
            waGoBean.setAudioLink(jsonResult.getString("audio_link"));
            waGoBean.setVideoLink(jsonResult.getString("video_link"));
            waGoBean.setThumbnailLink(jsonResult.getString("thumbnail_link"));
            waGoBean.setImageLink(jsonResult.getString("image_link"));

            waGoBean.setDeliveryTime(jsonResult.getString("delivery_time"));
            waGoBean.setTimeZone(jsonResult.getString("local_time"));
            // is_annually 1 means annual; any other integer means not annual.
            waGoBean.setAnnual(jsonResult.getInt("is_annually")==1?true:false);

            if(jsonResult.has("vital_check"))
                waGoBean.setVitalCheckWaAfter(jsonResult.getString("vital_check"));

                //Adding trustee
                if(jsonResult.has("waTrusteeSet"))
                {   ArrayList<WaUserBean> waTrusteeSetList = new ArrayList<>();
                    // waTrusteeSet is optional; each trustee entry uses userNickName for both the
                    // user name and the full name.
                    JSONArray jsonArrayTrusteeSet = jsonResult.getJSONArray("waTrusteeSet");
                    for(int i=0; i<jsonArrayTrusteeSet.length(); i++)
                    {
                        JSONObject trusteeJobject = jsonArrayTrusteeSet.getJSONObject(i);
                        waUserBean = new WaUserBean();
                        waUserBean.setUserId(trusteeJobject.getLong("userId"));
                        waUserBean.setUserName(trusteeJobject.getString("userNickName"));
                        waUserBean.setUserFullName(trusteeJobject.getString("userNickName"));
                        waUserBean.setUserImage(trusteeJobject.getString("userImage"));

                        waTrusteeSetList.add(waUserBean);
                    }

                    waGoBean.setTrsuteeList(waTrusteeSetList);
                }


            //Adding receiver
            JSONArray jsonArrayUserSet = jsonResult.getJSONArray("waReceiverSet");
            // Both receiver arrays are fetched before either loop, so if waReceiverNames is
            // missing no participants are set at all, even when waReceiverSet is present.
            JSONArray jsonArrayEmailPhones = jsonResult.getJSONArray("waReceiverNames");

            JSONObject userJobject1;
            for(int i=0; i<jsonArrayUserSet.length(); i++)
            {
                userJobject1 = jsonArrayUserSet.getJSONObject(i);
                waUserBean = new WaUserBean();
                waUserBean.setUserId(userJobject1.getLong("userId"));
                waUserBean.setUserName(userJobject1.getString("userNickName"));
                waUserBean.setUserFullName(userJobject1.getString("userNickName"));
                waUserBean.setUserImage(userJobject1.getString("userImage"));

                waUserSetList.add(waUserBean);

            }

            //adding Email and phone number
            JSONObject userJobject2;
            for(int i=0; i<jsonArrayEmailPhones.length(); i++)
            {
                userJobject2 = jsonArrayEmailPhones.getJSONObject(i);
                waUserBean = new WaUserBean();
                // These entries carry no user id in the response, so 0 is stored in its place.
                waUserBean.setUserId(0L);
                waUserBean.setUserName(userJobject2.getString("name"));
                waUserBean.setUserFullName(userJobject2.getString("name"));
                waUserBean.setUserEmail(userJobject2.getString("email"));
                waUserBean.setUserPhone(userJobject2.getString("phone"));
                waUserSetList.add(waUserBean);

            }


            // Participants are attached only after both loops finish, with registered receivers
            // ahead of the name, email and phone entries.
            waGoBean.setParticipants(waUserSetList);

        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return waGoBean;
    }


    public List<WaGoBean> getWaTestamentList(String response)
    { List<WaGoBean> waGoBeanList = new ArrayList<>();
        WaGoBean waBean;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            JSONObject waJobject;
            for (int i=0; i<jsonArray.length(); i++)
            {
                waJobject = jsonArray.getJSONObject(i);
                boolean isActivated = false;
                if(waJobject.has("status"))
                {
                    if(waJobject.getInt("status") == 0)
                        isActivated = false;
                    else
                        isActivated = true;
                }
                boolean isRead;
                if(waJobject.getInt("is_read") == 0)
                    isRead = false;
                else
                    isRead = true;

                boolean isSent;
                if(waJobject.getInt("is_send") == 0)
                    isSent = false;
                else
                    isSent = true;


                boolean isIncomingReq;
                if(waJobject.getInt("is_incoming_request") == 0)
                    isIncomingReq = false;
                else
                    isIncomingReq = true;

                String vitalTrigger="";
                if(waJobject.has("vital_check"))
                    vitalTrigger =waJobject.getString("vital_check");

                if(waJobject.has("vital_value"))
                    waJobject.getString("vital_value");

                waBean = new WaGoBean(
                        waJobject.getLong("wa_id"),
                        MyConstants.WA_TYPE.WA_AFTER,
                        waJobject.getString("message_title"),
                        waJobject.getString("text"),
                        waJobject.getString("delivery_date"),
                        isSent,isIncomingReq,
                        waJobject.getString("video_link"),
                        waJobject.getString("audio_link"),
                        waJobject.getString("thumbnail_link"),
                        waJobject.getString("image_link"),
                        waJobject.getString("userNickName"),
                        isRead
                );

                waBean.setTestament(true);
                waBean.setVitalCheckWaAfter(vitalTrigger);
                waBean.setActivated(isActivated);


                    waGoBeanList.add(waBean);
            }
        }catch (Exception e)
        {
            e.getMessage();
            e.printStackTrace();
        }

        return waGoBeanList;
    }






    public WitnessRequestBean getWitnessRequestAfterWitnessRecordUpdate (String response, long myUserId, int witnessIDs)
    {
        // Scans all "result" rows for the one whose witness_id, parsed as an integer, equals
        // witnessIDs; with several matches the last wins, and with none the default
        // WitnessRequestBean is returned. witness_id must be integer text on every row scanned.
        WitnessRequestBean witnessBean = new WitnessRequestBean();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("result");
            JSONObject jObj;
            String status = null;

            for(int i=0;i<jArray.length();i++)
            {

                jObj =jArray.getJSONObject(i);

                if(witnessIDs == Integer.valueOf(jObj.getString("witness_id"))){

                // questions must hold at least seven entries. Entries 1 to 6 fill the first six
                // question slots and entry 0 fills the seventh, so questions [q0, q1, q2, q3, q4,
                // q5, q6] are passed as q1, q2, q3, q4, q5, q6, q0.
                JSONArray questionArray = jObj.getJSONArray("questions");
                JSONObject questionObj1 = questionArray.getJSONObject(1);
                JSONObject questionObj2 = questionArray.getJSONObject(2);
                JSONObject questionObj3 = questionArray.getJSONObject(3);
                JSONObject questionObj4 = questionArray.getJSONObject(4);
                JSONObject questionObj5 = questionArray.getJSONObject(5);
                JSONObject questionObj6 = questionArray.getJSONObject(6);
                JSONObject questionObj7 = questionArray.getJSONObject(0);

                witnessBean =  new WitnessRequestBean(
                        jObj.getString("witness_id"),
                        jObj.getString("id_type"),
                        jObj.getString("id_number"),
                        jObj.getString("full_name"),
                        status,
                        jObj.getString("gender"),
                        jObj.getString("testament_id"),

                        questionObj1.getString("ques_id"),
                        questionObj1.getString("question"),
                        questionObj1.getString("is_status"),

                        questionObj2.getString("ques_id"),
                        questionObj2.getString("question"),
                        questionObj2.getString("is_status"),

                        questionObj3.getString("ques_id"),
                        questionObj3.getString("question"),
                        questionObj3.getString("is_status"),

                        questionObj4.getString("ques_id"),
                        questionObj4.getString("question"),
                        questionObj4.getString("is_status"),

                        questionObj5.getString("ques_id"),
                        questionObj5.getString("question"),
                        questionObj5.getString("is_status"),

                        questionObj6.getString("ques_id"),
                        questionObj6.getString("question"),
                        questionObj6.getString("is_status"),

                        questionObj7.getString("ques_id"),
                        questionObj7.getString("question"),
                        questionObj7.getString("is_status"),
                        jObj.getString("signature_pdf_link")
                );
            }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return witnessBean;
    }

    //*****************All testament creator whom i trustee****************

    public List<AllTestamentCreatorWhomITrusteeBean> getAllTestamentCreatorWhomItrustee(String response)
    {
        // All six fields, including ids and flags, are passed as text exactly as the response
        // gives them; a missing key ends the list at that row.
        List<AllTestamentCreatorWhomITrusteeBean> AllTestamentCreatorAsObjList= new ArrayList<>();

        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("result");
            JSONObject jObj;
            for(int i=0;i<jArray.length();i++)
            {
                jObj =jArray.getJSONObject(i);
                AllTestamentCreatorWhomITrusteeBean AllTestamentCreatorWhomITrusteeObj =  new AllTestamentCreatorWhomITrusteeBean(
                        jObj.getString("userId"),
                        jObj.getString("userNickName"),
                        jObj.getString("userImage"),
                        jObj.getString("testament_id"),
                        jObj.getString("is_send"),
                        jObj.getString("is_status")
                );
                AllTestamentCreatorAsObjList.add(AllTestamentCreatorWhomITrusteeObj);
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return AllTestamentCreatorAsObjList;
    }

    //******************************ReceivedWitnessRequestBean**********************************

    public List<WitnessRequestBean> getWitnessRequest(String response, long myUserId, String calledFrom)
    {
        // Builds a WitnessRequestBean for every "result" row, whatever its witness id, using the
        // same question order as the single-witness lookup; is_status 0 becomes "PENDING" and 1
        // becomes "CONFIRMED".
        List<WitnessRequestBean> getWitnessRequestAsObjList= new ArrayList<>();
        WitnessRequestBean witnessBean;
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("result");
            JSONObject jObj;
            String status  = null;

            for(int i=0;i<jArray.length();i++)
            {
                jObj =jArray.getJSONObject(i);

                // Fewer than seven question entries throw here and end parsing, keeping only
                // earlier witnesses.
                JSONArray questionArray = jObj.getJSONArray("questions");

                JSONObject questionObj1 = questionArray.getJSONObject(1);
                JSONObject questionObj2 = questionArray.getJSONObject(2);
                JSONObject questionObj3 = questionArray.getJSONObject(3);
                JSONObject questionObj4 = questionArray.getJSONObject(4);
                JSONObject questionObj5 = questionArray.getJSONObject(5);
                JSONObject questionObj6 = questionArray.getJSONObject(6);
                JSONObject questionObj7 = questionArray.getJSONObject(0);
                // Integer.valueOf needs is_status to be integer text; a value such as "abc" throws
                // and ends parsing with the earlier rows kept.
                switch (Integer.valueOf(jObj.getString("is_status"))){
                    case 0: status = "PENDING";
                            break;
                    case 1: status = "CONFIRMED";
                }

                witnessBean =  new WitnessRequestBean(
                        jObj.getString("witness_id"),
                        jObj.getString("id_type"),
                        jObj.getString("id_number"),
                        jObj.getString("full_name"),
                        status,
                        jObj.getString("gender"),
                        jObj.getString("testament_id"),

                        questionObj1.getString("ques_id"),
                        questionObj1.getString("question"),
                        questionObj1.getString("is_status"),

                        questionObj2.getString("ques_id"),
                        questionObj2.getString("question"),
                        questionObj2.getString("is_status"),

                        questionObj3.getString("ques_id"),
                        questionObj3.getString("question"),
                        questionObj3.getString("is_status"),

                        questionObj4.getString("ques_id"),
                        questionObj4.getString("question"),
                        questionObj4.getString("is_status"),

                        questionObj5.getString("ques_id"),
                        questionObj5.getString("question"),
                        questionObj5.getString("is_status"),

                        questionObj6.getString("ques_id"),
                        questionObj6.getString("question"),
                        questionObj6.getString("is_status"),

                        questionObj7.getString("ques_id"),
                        questionObj7.getString("question"),
                        questionObj7.getString("is_status"),
                        jObj.getString("signature_pdf_link")
                );
                    getWitnessRequestAsObjList.add(witnessBean);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return getWitnessRequestAsObjList;
    }






    //*********************Result of WItness Request****************************************

    public List<WitnessBean> getResultofWitnessRequest(String response, Context context)
    {
        // For each row, is_status 0, 1 and 2 become "Pending", "Approved" and "Canceled";
        // witness_id and testament_id must be integer text for the bean and the comparisons below.
        List<WitnessBean> getResultofWitnessRequestListAsObj= new ArrayList<>();
        WitnessBean witnessObj;
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("result");
            JSONObject jObj;
            String status="";

            for(int i=0;i<jArray.length();i++)
            {

               jObj =jArray.getJSONObject(i);

                String witness_id = jObj.getString("witness_id");
                String testament_id = jObj.getString("testament_id");
                int is_status = Integer.valueOf(jObj.getString("is_status"));

                switch(is_status){
                    case 0:
                        status = "Pending";
                        break;
                    case 1:
                        status = "Approved";
                        break;
                    case 2:
                        status = "Canceled";

                }
                    witnessObj =  new WitnessBean(
                            Integer.valueOf(witness_id),
                            Integer.valueOf(testament_id),
                            jObj.getString("name"),
                            jObj.getString("id_type"),
                            jObj.getString("id_number"),
                            status,
                            jObj.getString("recorded_file_link"),
                            jObj.getString("signature_pdf_link")
                    );
                // The database row for every witness is updated before the testament check, so
                // rows for other testaments are still written locally though left out of the
                // result. Example: with stored testament id 12, rows for testaments 12 and 15 both
                // update the database, but only the first is returned.
                DatabaseHelper.getInstance(context).updateWitnessDetailByWitnessId(witnessObj, Integer.valueOf(witness_id));
                // The stored testament id is read again for each row, through the Context argument
                // rather than the instance field.
                int testamentServerId = WaPreferences.getInstance(context).getTestamentServerId();
                if(testamentServerId == Integer.valueOf(testament_id)){
                    getResultofWitnessRequestListAsObj.add(witnessObj);
                }else{
                    continue;
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return getResultofWitnessRequestListAsObj;
    }

    //********************ReceivedTestamentBean*************************

    public List<ReceivedTestamentBean> getTestament(String response, long myUserId, String calledFrom)
    {
        // Wraps each "result" row in a ReceivedTestamentBean from five text keys; a missing key
        // ends parsing and returns the rows before it.
        List<ReceivedTestamentBean> getTestamentListAsObj= new ArrayList<>();
        ReceivedTestamentBean TestamentObj;
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("result");
            JSONObject jObj;
            for(int i=0;i<jArray.length();i++)
            {

                jObj =jArray.getJSONObject(i);


                    TestamentObj =  new ReceivedTestamentBean(
                            jObj.getString("user_id"),
                            jObj.getString("full_name"),
                            jObj.getString("testament_id"),
                            jObj.getString("created_pdf_link"),
                            jObj.getString("recorded_audio")
                    );
                    getTestamentListAsObj.add(TestamentObj);


            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return getTestamentListAsObj;
    }

    //******************GetVitalCheckBean*********************************

    public List<TestamentVitalCheckBean> getAllVitalCheck(String response)
    {
        // result.owner_alert_set is a single object, not an array, so the list holds at most one
        // entry.
        List<TestamentVitalCheckBean> getVitalCheckObjList= new ArrayList<>();
        TestamentVitalCheckBean vitalObj;
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(response);
            JSONObject jResult = jsonObject.getJSONObject("result");
            JSONObject jobject = jResult.getJSONObject("owner_alert_set");

            // length() counts keys, so an empty object {} gives an empty list; a missing
            // owner_alert_set also ends with an empty list, through the catch.
            if(jobject.length()!=0){

                vitalObj =  new TestamentVitalCheckBean(
                        jobject.getString("id"),
                        jobject.getString("user_id"),
                        jobject.getString("testament_id"),
                        jobject.getString("usertype"),
                        jobject.getString("event_send_date"),
                        jobject.getString("event_response"),
                        jobject.getString("is_status")
                );
                getVitalCheckObjList.add(vitalObj);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return getVitalCheckObjList;
    }

    //******************************ALERTTRUSTEEBEAN*****************************
    public List<TestamentTrusteeBean> getWhomItrusteeList(String response)
    {
        // Unlike the owner alert, result.trustee_alert_set is an array, giving one
        // TestamentTrusteeBean per element with userNickName as the display name; a missing key
        // ends the list at that element.
        List<TestamentTrusteeBean> whomItrusteeListAsObj= new ArrayList<>();
        TestamentTrusteeBean whomItrusteeObj;
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(response);
            JSONObject jobject = jsonObject.getJSONObject("result");
            JSONArray jArray = jobject.getJSONArray("trustee_alert_set");
            JSONObject jorray;

            for(int i=0;i<jArray.length();i++){
                jorray = jArray.getJSONObject(i);

                whomItrusteeObj =  new TestamentTrusteeBean(
                        jorray.getString("userId"),
                        jorray.getString("userNickName"),
                        jorray.getString("testament_id"),
                        jorray.getString("id"),
                        jorray.getString("event_send_date"),
                        jorray.getString("event_response"),
                        jorray.getString("is_status")
                );
                whomItrusteeListAsObj.add(whomItrusteeObj);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return whomItrusteeListAsObj;
    }

}
