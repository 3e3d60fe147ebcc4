/*
 * Reads the four stored steps of the current testament from the local database, flattens them into
 * form fields and nested JSON lists, and posts them to createTestament. putParams takes the local
 * id from SingletonTestament, fetches each step, and skips the fields of any step that comes back
 * null; representative and set build the nested lists. onReply stores the returned server id in
 * WaPreferences, clears the singleton's attachment and passes the PDF link to the listener. The
 * singleton's testamentinputid must therefore be set before execute.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.TestamentOptionalBean;
import com.telvefen.beans.TestamentRequestBean;
import com.telvefen.beans.TestamentSpecialRequestBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends the testament being written (the four stored steps of SingletonTestament's testament)
 * to the web service, which makes its encrypted PDF. execute(latitude, longitude, ip address,
 * address where it is made). The server id of the testament is kept in
 * WaPreferences.setTestamentServerId for the witness requests that follow; a testament that
 * has a server id already is sent again under that id. The links of a file attached on
 * ActivityTestamentSelectMsgType (SingletonTestament.attachment) go with it, once.
 */
public class CreateTestamentAsyncTask extends WebServiceAsyncTask {

    public interface OnCreateTestamentListener {
        void OnCreateTestamentResult(boolean success, String Message, String pdf_url);

        void onError(String Message);
    }

    private final OnCreateTestamentListener listener;

    public CreateTestamentAsyncTask(Context context, OnCreateTestamentListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "createTestament";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // All four fetches use the same local row id from the singleton, so they describe one
        // testament; the blocks below handle a null result for each step separately.
        int id = SingletonTestament.getInstance().testamentinputid;
        TestamentInputBean input = db.FetchTestamentDetail(id);
        TestamentOptionalBean optional = db.FetchTestamentOptionalDetail(id);
        TestamentRequestBean request = db.FetchTestamentRequestDetail(id);
        TestamentSpecialRequestBean special = db.FetchTestamentSpecialRequestDetail(id);
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        try {
            if (input != null) {
                // A non-zero server id adds the flag and that same id so that the testament is
                // sent again under it, while zero leaves both fields out.
                if (input.getServertestamentID() != 0) {
                    params.put(WebServiceKeys.ALREADY_CREATED_TESTAMENT, "1");
                    params.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(input.getServertestamentID()));
                }
                params.put(WebServiceKeys.USER_FULLNAME, orEmpty(input.getTestatorName()));
                params.put(WebServiceKeys.USER_GENDER, orEmpty(input.getTestatorGender()));
                params.put(WebServiceKeys.USER_ADDRESS1, orEmpty(input.getTestatorAddress1()));
                params.put(WebServiceKeys.USER_ADDRESS2, orEmpty(input.getTestatorAddress2()));
                params.put(WebServiceKeys.USER_CITY, orEmpty(input.getTestatorCity()));
                params.put(WebServiceKeys.USER_POSTCODE, orEmpty(input.getTestatorPostcode()));
                params.put(WebServiceKeys.USER_COUNTRY, orEmpty(input.getTestatorCountry()));
                params.put(WebServiceKeys.CITIZEN_COUNTRY, orEmpty(input.getTestatorCountryofCitizenShip()));
                params.put(WebServiceKeys.USER_NATIONALITY, orEmpty(input.getTestatorNationality()));
                params.put(WebServiceKeys.IDTYPE, orEmpty(input.getTestatorIdTypeName()));
                params.put(WebServiceKeys.IDNUMBER, orEmpty(input.getTestatorIdNo()));
                params.put(WebServiceKeys.USER_WAUSERNAME, orEmpty(input.getTestatorWAUserName()));
                // The first representative is always sent, even when its fields are blank; the
                // second is sent only when its name is non-null and non-empty, so the list holds
                // one or two objects.
                JSONArray representatives = new JSONArray();
                representatives.put(representative(input.getFirstRepresentativeName(), input.getFirstRepresentativeGender(),
                        input.getFirstRepresentativeAddress1(), input.getFirstRepresentativeAddress2(),
                        input.getFirstRepresentativePostcode(), input.getFirstRepresentativeCountry(),
                        input.getFirstRepresentativePhoneno(), input.getFirstRepresentativeWAUserName()));
                if (input.getSecondRepresentativeName() != null && !input.getSecondRepresentativeName().isEmpty()) {
                    representatives.put(representative(input.getSecondRepresentativeName(), input.getSecondRepresentativeGender(),
                            input.getSecondRepresentativeAddress1(), input.getSecondRepresentativeAddress2(),
                            input.getSecondRepresentativePostcode(), input.getSecondRepresentativeCountry(),
                            input.getSecondRepresentativePhoneno(), input.getSecondRepresentativeWAUserName()));
                }
                params.put(WebServiceKeys.REPRESENTATIVE_SET, representatives.toString());
            }
            if (optional != null) {
                params.put(WebServiceKeys.USER_BIRTHCRTF_PLACE, orEmpty(optional.getBirthandmarriageCrtfPlace()));
                params.put(WebServiceKeys.USER_LIFEINSURANCE_PLACE, orEmpty(optional.getLifeinsurancePlace()));
                params.put(WebServiceKeys.USER_DEPOSITE_PLACE, orEmpty(optional.getDepositebookPlace()));
                params.put(WebServiceKeys.USER_DEEDS_PLACE, orEmpty(optional.getPropertyAgreement()));
                params.put(WebServiceKeys.USER_ANYOTHER_PROPERTY_PLACE, orEmpty(optional.getOtherDocPlaceFirst()));
                params.put(WebServiceKeys.USER_OTHER_PROPERTY_PLACE, orEmpty(optional.getOtherDocPlaceSecond()));
                params.put(WebServiceKeys.USER_INVESTMENT_DETAIL, orEmpty(optional.getInvestmentsDetails()));
                params.put(WebServiceKeys.USER_OTHER_POSSESION, orEmpty(optional.getOtherPossessions()));
                // Bank accounts and other accounts share the same three keys, so their rows must
                // hold name, address and account number in that column order.
                params.put(WebServiceKeys.USER_BANK_ACCOUNTS_DETAILS, set(optional.getBanksAccountdeatails(),
                        WebServiceKeys.USER_BANK_NAME, WebServiceKeys.USER_BANK_ADDRESS, WebServiceKeys.USER_BANK_ACC_NO));
                params.put(WebServiceKeys.USER_OTHERS_ACCOUNTS_DETAILS, set(optional.getOthersAccountdeatails(),
                        WebServiceKeys.USER_BANK_NAME, WebServiceKeys.USER_BANK_ADDRESS, WebServiceKeys.USER_BANK_ACC_NO));
                // Social rows map by position onto six keys; a shorter row gives an object with
                // only its first entries, and extra columns are dropped.
                params.put(WebServiceKeys.USER_SOCIAL_ACC_SET, set(optional.getSocialAccountdeatails(),
                        WebServiceKeys.NAME, WebServiceKeys.USER_SOCIAL_ACC_USERNAME, WebServiceKeys.USER_SOCIAL_ACC_PASSWORD,
                        WebServiceKeys.USER_SOCIAL_ACC_SECURITY_QUES, WebServiceKeys.USER_SOCIAL_ACC_ACTION,
                        WebServiceKeys.USER_SOCIAL_ACC_MANAGEDBY));
            }
            if (request != null) {
                // A null estate list is sent as [] because set skips the loop and returns an empty
                // array.
                params.put(WebServiceKeys.USER_ESTATE_DEVISE_SET, set(request.getRequestBeneficiairy(),
                        WebServiceKeys.USER_ESTATE_ITEM, WebServiceKeys.USER_ESTATE_BENIFICIAIRY));
                params.put(WebServiceKeys.USER_ESTATE_DEVISE_PER_SET, set(request.getRequestPercentageBeneficiairy(),
                        WebServiceKeys.USER_ESTATE_PERCENTAGE, WebServiceKeys.USER_ESTATE_BENIFICIAIRY));
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked rather than swallowed, so putParams never
            // returns with these lists only partly filled.
            throw new IllegalStateException(e);
        }
        if (special != null) {
            params.put(WebServiceKeys.USER_SPECIAL_REQUEST, orEmpty(special.getTestaSpecialRequest()));
        }
        // The attachment is read from the shared singleton when the params are built and is
        // cleared only after an OK reply, so a failed send keeps it for the next attempt.
        WaGoBean attachment = SingletonTestament.getInstance().attachment;
        if (attachment != null) {
            params.put(WebServiceKeys.PDF, orEmpty(attachment.getTestamentpdfLink()));
            params.put(WebServiceKeys.AUDIO_LINK, orEmpty(attachment.getTestamentaudioLink()));
            params.put(WebServiceKeys.VIDEO_LINK, orEmpty(attachment.getTestamentvideoLink()));
            // A null image-link value sends an empty string rather than [], while any list, even
            // an empty one, is sent as JSON array text.
            params.put(WebServiceKeys.IMAGE_LINK, attachment.getTestamentImagesLink() == null ? ""
                    : new JSONArray(attachment.getTestamentImagesLink()).toString());
        }
        // These four are put last and unconditionally, so a call with fewer than four arguments
        // fails here after the testament fields have been built.
        params.put(WebServiceKeys.LATTITUDE, args[0]);
        params.put(WebServiceKeys.LONGITUDE, args[1]);
        params.put(WebServiceKeys.USER_IP_ADDRESS, args[2]);
        params.put(WebServiceKeys.TESTAMENT_CREATED_ADDRESS, args[3]);
    }

    /**
     * Every value passes through orEmpty; phone goes under REPRESENTATIVE_PHONENO and waUserName
     * under REPRESENTATIVE_WAUSEREMAIL.
     */
    private static JSONObject representative(String name, String gender, String address1, String address2,
            String postcode, String country, String phone, String waUserName) throws JSONException {
        JSONObject o = new JSONObject();
        o.put(WebServiceKeys.REPRESENTATIVE_NAME, orEmpty(name));
        o.put(WebServiceKeys.REPRESENTATIVE_GENDER, orEmpty(gender));
        o.put(WebServiceKeys.REPRESENTATIVE_ADDRESS1, orEmpty(address1));
        o.put(WebServiceKeys.REPRESENTATIVE_ADDRESS2, orEmpty(address2));
        o.put(WebServiceKeys.REPRESENTATIVE_POSTCODE, orEmpty(postcode));
        o.put(WebServiceKeys.REPRESENTATIVE_COUNTRY, orEmpty(country));
        o.put(WebServiceKeys.REPRESENTATIVE_PHONENO, orEmpty(phone));
        o.put(WebServiceKeys.REPRESENTATIVE_WAUSEREMAIL, orEmpty(waUserName));
        return o;
    }

    /** The rows as a JSON list of objects, each row's values under the keys in order. */
    private static String set(List<String[]> rows, String... keys) throws JSONException {
        JSONArray array = new JSONArray();
        if (rows != null) {
            for (String[] row : rows) {
                JSONObject o = new JSONObject();
                // Keys and values are matched by position, and the loop stops at whichever array
                // is shorter: keys (a, b, c) with row {"x", "y"} give {"a":"x","b":"y"}, and an
                // empty row still adds {}.
                for (int i = 0; i < keys.length && i < row.length; i++) {
                    o.put(keys[i], orEmpty(row[i]));
                }
                array.put(o);
            }
        }
        return array.toString();
    }

    @Override
    void onReply(ServiceReply reply) {
        // A non-OK status leaves both the stored server id and the attachment untouched.
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message);
            return;
        }
        try {
            // The server id is stored before the PDF link is read, so a reply that lacks only the
            // link still updates the id and then reports onError, with the attachment not yet
            // cleared.
            JSONObject result = new JSONObject(reply.response).getJSONObject("result");
            // AddWitnessAsyncTask reads this stored value as the testament to invite witnesses to.
            WaPreferences.getInstance(context).setTestamentServerId(result.getInt(WebServiceKeys.TESTAMENT_ID));
            // Clearing the attachment means its links go out with only one successful create, and
            // a later send carries none unless a new file is attached.
            SingletonTestament.getInstance().attachment = null;
            listener.OnCreateTestamentResult(true, reply.message, result.getString(WebServiceKeys.TESTAMENT_CREATED_PDF_LINK));
        } catch (JSONException e) {
            listener.onError(reply.message);
        }
    }
}
