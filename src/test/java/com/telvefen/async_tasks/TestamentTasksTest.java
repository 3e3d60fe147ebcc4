package com.telvefen.async_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;

import android.os.AsyncTask;

import com.telvefen.beans.AllTestamentCreatorWhomITrusteeBean;
import com.telvefen.beans.ReceivedTestamentBean;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.TestamentSpecialRequestBean;
import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.beans.WitnessBean;
import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.AESHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.TestamentHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The testament, witness, delivery and vital-check tasks against the in-process web-service
 * stand-in, through their listeners; the decryption of the testament PDF; the witness and
 * delivery rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TestamentTasksTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The long literal keeps products
     * such as 30 * DAY (2,592,000,000, above the int maximum) from overflowing.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Six agreements, each "1", as a JSON array. A witness signature is refused when any entry is
     * "0", as in the case with the second entry set to "0".
     */
    private static final String ALL_YES = "[\"1\",\"1\",\"1\",\"1\",\"1\",\"1\"]";

    private Context context;
    private String baseUrl;
    /**
     * Shared listener for every task. run resets only its last text before each call, so the list
     * fields keep their previous values until a callback replaces them.
     */
    private final Recorder rec = new Recorder();
    private Accounts.Account ann, bob, cat, dan, eve;
    /**
     * A three-byte temporary file used as the signature image path, deleted in tearDown.
     */
    private File signature;

    @Before
    public void setUp() throws Exception {
        baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        // A fresh local database and preferences for this test's application.
        clearStatic(DatabaseHelper.class, "dbHelper");
        clearStatic(WaPreferences.class, "mPreferences");
        // Every account below registers device-A, so this id gives valid sessions. Switching it
        // later makes the server end the session.
        MyConstants.DEVICE_ID = "device-A";
        ann = user("Ann Lee", "ann@mail.example");
        bob = user("Bob Stone", "bob@mail.example");
        cat = user("Cat Moss", "cat@mail.example");
        dan = user("Dan Ray", "dan@mail.example");
        eve = user("Eve Hart", "eve@mail.example");
        signature = File.createTempFile("signature", ".png");
        Files.write(signature.toPath(), new byte[] {1, 2, 3});
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts over. The tests expect ids such as
        // testament 1 and witness 1 to begin again in every test.
        WebServiceStandIn.stop();
        signature.delete();
    }

    @Test
    public void createTestamentMakesEncryptedPdfThatAesHelperDecrypts() throws Exception {
        as(ann);
        // This task takes Void rather than String, so it is executed directly instead of through
        // run, with the same wait and main-looper idle.
        new RetrivePublicIpAddressAsynctask(context, rec).execute((Void) null).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertEquals("127.0.0.1", rec.last);

        String url = createTestament("Leave my books to (my) brother");
        // The first testament on the fresh server gets id 1, which is stored in the preferences.
        assertEquals(1, WaPreferences.getInstance(context).getTestamentServerId());

        File folder = new File(context.getFilesDir(), "Testament");
        folder.mkdirs();
        // Downloads the encrypted PDF bytes from the returned URL and decrypts them into the
        // folder. The output is read back as dectestament.pdf.
        AESHelper.decrypt("AES_SEED_VALUE_PLACEHOLDER", Network.getInstance().networkHit(url), folder.getPath() + "/");
        // ISO-8859-1 maps each byte to exactly one char, so binary PDF content can be searched as
        // text without decoding errors.
        String pdf = new String(Files.readAllBytes(new File(folder, "dectestament.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf.endsWith("%%EOF\n"));
        assertTrue(pdf.contains("Last will and testament of Ann Lee"));
        // PDF string literals escape parentheses, so the request text (my) appears in the file as
        // \(my\).
        assertTrue(pdf.contains("Leave my books to \\(my\\) brother"));
        // The third argument that createTestament gives the task is the address printed here.
        assertTrue(pdf.contains("From address: 127.0.0.1"));

        // The accounts only know device-A, so the same task from device-B is rejected as an ended
        // session.
        MyConstants.DEVICE_ID = "device-B";
        run(new CreateTestamentAsyncTask(context, rec), "", "", "", "");
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    @Test
    public void witnessesAnswerAndCreatorSignsOnlyWithTwoApproved() throws Exception {
        as(ann);
        createTestament("My house to Bob");
        // The arguments are name, email, id type and id number. The result text carries the
        // witness id and then the testament id, so "1 1" means witness 1 of testament 1.
        run(new AddWitnessAsyncTask(context, rec, null), "Bob", "bob@mail.example", "Passport", "P-1");
        assertEquals("OnAddWitnessResult true 1 1", rec.last);
        // The same email again, and the creator's own email, are both refused.
        run(new AddWitnessAsyncTask(context, rec, null), "Bob", "bob@mail.example", "Passport", "P-1");
        assertEquals("onError This user is already a witness of this testament", rec.last);
        run(new AddWitnessAsyncTask(context, rec, null), "Ann", "ann@mail.example", "Passport", "P-0");
        assertEquals("onError You cannot witness your own testament", rec.last);
        run(new AddWitnessAsyncTask(context, rec, null), "Cat", "cat@mail.example", "Passport", "P-3");
        // The second witness on testament 1 gets id 2.
        assertEquals("OnAddWitnessResult true 2 1", rec.last);

        // Bob corrects his id number, then signs after agreeing to every statement.
        as(bob);
        run(new GetWitnessRequestAsynctask(context, rec, true), "FragmentWitnessRequest");
        // Bob's only request is the one from Ann, still PENDING with the id number entered by the
        // creator.
        WitnessRequestBean request = rec.requests.get(0);
        assertEquals("Ann Lee PENDING P-1", request.getRequestTestatorName() + " " + request.getIsStatus() + " "
                + request.getRequestWitnessIdNo());
        // The bean is edited locally and then sent. The follow-up task re-reads witness 1's
        // request, showing that the new number is now stored on the server.
        request.setRequestWitnessIdNo("P-2");
        run(new UpdateWitnessRecordAsynctask(context, rec, request));
        assertEquals("OnUpdateRecordResult true 1", rec.last);
        run(new WitnessRequestAfterWitnessrecordUpdateAsynctask(context, rec, 1), "FragmentWitnessRequest");
        assertEquals("P-2", rec.request.getRequestWitnessIdNo());
        run(new UploadDigitalSignatureAsyncTask(context, rec), signature.getPath(), baseUrl + "files/bob.mp3", "1", ALL_YES);
        assertTrue(rec.last, rec.last.startsWith("onUploadDigitalSignatureResult true"));
        // The returned link serves a PDF, checked by its header.
        assertTrue(Network.getInstance().networkHit(rec.link).startsWith("%PDF"));
        // The same request now reads CONFIRMED instead of PENDING.
        run(new GetWitnessRequestAsynctask(context, rec, false), "FragmentWitnessRequest");
        assertEquals("CONFIRMED", rec.requests.get(0).getIsStatus());

        // Cat declines; a declined request can't be answered again.
        as(cat);
        // Cat's request is witness id 2, from the adds above.
        run(new RejectWitnessRequestAsynctask(context, rec), "2");
        assertEquals("OnRejectWitnessRequestListenerResult true", rec.last);
        // Only an open request can be rejected, so a second rejection fails.
        run(new RejectWitnessRequestAsynctask(context, rec), "2");
        assertEquals("onError This witness request is no longer open", rec.last);

        as(ann);
        // In the creator's view, Bob is Approved with his corrected number and Cat is Canceled.
        // The approved witness is also stored in the local database under testament 1.
        run(new GetResultofWitnessRequestAsynctask(context, rec, true));
        assertEquals("Approved P-2", rec.witnesses.get(0).getAddWitnessStatus() + " " + rec.witnesses.get(0).getWitnessIdNo());
        assertEquals("Canceled", rec.witnesses.get(1).getAddWitnessStatus());
        assertEquals(1, DatabaseHelper.getInstance(context).ApprovedWitness(1, "Approved").size());
        // Creator form of the call: image and audio only, with no witness id or answers. One
        // approval out of two witnesses is not enough.
        run(new UploadDigitalSignatureAsyncTask(context, rec), signature.getPath(), baseUrl + "files/ann.mp3");
        assertEquals("onError Two witnesses must approve your testament before you sign it", rec.last);

        // Eve is added as witness id 3 so that a second approval is possible.
        run(new AddWitnessAsyncTask(context, rec, null), "Eve", "eve@mail.example", "Passport", "P-5");
        as(eve);
        // The second answer is "0", so this signature is refused.
        run(new UploadDigitalSignatureAsyncTask(context, rec), signature.getPath(), "x", "3", "[\"1\",\"0\",\"1\",\"1\",\"1\",\"1\"]");
        assertEquals("onError You can witness only when you agree to every statement", rec.last);
        // Eve agrees to everything, which gives the testament its second approval.
        run(new UploadDigitalSignatureAsyncTask(context, rec), signature.getPath(), baseUrl + "files/eve.mp3", "3", ALL_YES);

        as(ann);
        run(new UploadDigitalSignatureAsyncTask(context, rec), signature.getPath(), baseUrl + "files/ann.mp3");
        // The result text ends with the link, so cutting at the last space leaves only the success
        // flag and the message.
        assertEquals("onUploadDigitalSignatureResult true Your testament is signed", rec.last.substring(0, rec.last.lastIndexOf(' ')));
        File folder = context.getFilesDir();
        // The signed PDF is decrypted the same way as at creation. It now names both approved
        // witnesses with their id type and number.
        AESHelper.decrypt("AES_SEED_VALUE_PLACEHOLDER", Network.getInstance().networkHit(rec.link), folder.getPath());
        String pdf = new String(Files.readAllBytes(new File(folder, "dectestament.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("Witnessed by Bob \\(Passport P-2\\)"));
        assertTrue(pdf.contains("Witnessed by Eve \\(Passport P-5\\)"));

        TestamentInputBean bean = new TestamentInputBean();
        // The listener receives the very bean given to the constructor, which is what assertSame
        // checks.
        run(new CancelAllWitnessForthisTestamentAsyncTask(context, rec, bean), "1");
        assertEquals("OnCancelAllWitnessForthisTestamentResult true All witness requests of this testament are cancelled", rec.last);
        assertSame(bean, rec.bean);
        // After cancelling, the first witness reads Canceled even though Bob had approved.
        run(new GetResultofWitnessRequestAsynctask(context, rec, true));
        assertEquals("Canceled", rec.witnesses.get(0).getAddWitnessStatus());
        // An unknown testament id is reported as an error.
        run(new CancelAllWitnessForthisTestamentAsyncTask(context, rec, bean), "9");
        assertEquals("onError No such testament", rec.last);
    }

    @Test
    public void testamentReachesTrusteesWhenMostReportDeathOrOnDeliverNow() throws Exception {
        as(ann);
        createTestament("All to charity");
        trustees(ann, dan, eve);
        as(dan);
        // From Dan's side, Ann is listed as a creator he is trustee for. Her id from this list is
        // reused in the death reports below.
        run(new GetAllTestamentCreatorOnTrusteeRequestAsynctask(context, rec));
        AllTestamentCreatorWhomITrusteeBean creator = rec.creators.get(0);
        assertEquals(ann.userId + " Ann Lee", creator.getTestamentCreatorId() + " " + creator.getTestamentCreatorName());

        as(bob);
        // Bob is not among Ann's trustees, so his report is refused.
        run(new DeceasedTestamentCreatorAsynctask(context, rec), "1", String.valueOf(ann.userId));
        assertEquals("onError You are not a trustee of this user", rec.last);

        as(dan);
        // One report out of two trustees is only recorded, and nothing is received yet.
        run(new DeceasedTestamentCreatorAsynctask(context, rec), "1", creator.getTestamentCreatorId());
        assertEquals("onDeceasedTestamentCreatorResult true Your report is recorded; more trustees must confirm it", rec.last);
        run(new ReceivedWATestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        assertEquals(0, rec.received.size());

        as(eve);
        // Eve's report is the second of two, and the testament is delivered.
        run(new DeceasedTestamentCreatorAsynctask(context, rec), "1", creator.getTestamentCreatorId());
        assertEquals("onDeceasedTestamentCreatorResult true The testament is delivered to the trustees", rec.last);
        as(dan);
        run(new ReceivedWATestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        ReceivedTestamentBean received = rec.received.get(0);
        assertEquals(ann.userId + " Ann Lee 1", received.getTestamentCreatorId() + " " + received.getTestamentCreatorName()
                + " " + received.getTestamentId());
        assertTrue(received.getTestamentPdfLink().startsWith(baseUrl + "files/"));

        as(bob);
        // Bob has no testament yet, so deliver-now returns false instead of calling onError.
        run(new DeliverNowAsyntask(context, rec), "1");
        assertEquals("onDeliverNowResult false You have no testament to deliver", rec.last);
        // Once Bob has a testament with Cat as trustee, deliver-now succeeds and Cat receives it.
        createTestament("My bike to Cat");
        trustees(bob, cat);
        run(new DeliverNowAsyntask(context, rec), "1");
        assertEquals("onDeliverNowResult true Your testament is delivered to your trustees", rec.last);
        as(cat);
        run(new ReceivedWATestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        assertEquals("Bob Stone", rec.received.get(0).getTestamentCreatorName());
    }

    @Test
    public void vitalChecksRenewOnAnswerAndDeliverWhenMissed() throws Exception {
        as(ann);
        // checkVitals is given a moment in epoch milliseconds. The test passes now plus an offset,
        // so no real waiting is needed.
        long now = System.currentTimeMillis();
        createTestament("All to Dan");
        trustees(ann, dan);
        // No check is open right after creation.
        run(new AllVitalCheckTestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        assertEquals(0, rec.vitalChecks.size());

        // A month on, Ann is asked; her answer renews the check.
        TestamentHandlers.testaments().checkVitals(now + 30 * DAY + 60000);
        // now + 30 × 86,400,000 + 60,000 ms is thirty days and one minute later. After that
        // evaluation Ann holds one check as owner, and the test expects its response value to be
        // 2.
        run(new AllVitalCheckTestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        TestamentVitalCheckBean check = rec.vitalChecks.get(0);
        assertEquals("owner 2", check.getUsertype() + " " + check.getTestamentVitalResponse());
        // Answer "1" closes the check, and the listener receives the same event id the bean
        // carries.
        run(new TestamentVitalCheckResponseAsynctask(context, rec, check), "1");
        assertEquals("onVitalCheckResponseTestamentResult true " + check.getTestamentVitalId(), rec.last);
        // With the check closed, both a second answer and a reset find no open check.
        run(new TestamentVitalCheckResponseAsynctask(context, rec, check), "1");
        assertEquals("onError You have no open vital check", rec.last);
        run(new TestaCreatorResetPrevsVitalAsynctask(context, rec), "1");
        assertEquals("onError You have no open vital check", rec.last);

        // The next alert: Ann renews with a period of one day.
        TestamentHandlers.testaments().checkVitals(now + 30 * DAY + 120000);
        // Two minutes past the month a new check is open. The reset answers it with "0" and the
        // given period, returning event id 2 and response 1.
        run(new TestaCreatorResetPrevsVitalAsynctask(context, rec), "0", "0/1/0/0");
        assertEquals("onTestaCreatorResetPrevsVitalResult true 2 1", rec.last);

        // Ann misses the next one: Dan is asked and says she is alive, which renews her check.
        TestamentHandlers.testaments().checkVitals(now + 4 * DAY + 60000);
        as(dan);
        // For a trustee, the task fills the alerts list instead of the checks list. This alert is
        // about Ann and has event response 2.
        run(new AllVitalCheckTestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        TestamentTrusteeBean alert = rec.trusteeAlerts.get(0);
        assertEquals("Ann Lee 2", alert.getTestamentCreatorName() + " " + alert.getEventResponse());
        // Dan answers "0", and the testament is still not delivered.
        run(new TestamentTrusteeVitalCheckResponseAsynctask(context, rec, alert), "0");
        assertEquals("onTrusteeVitalCheckResponseTestamentResult true", rec.last);
        run(new ReceivedWATestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        assertEquals(0, rec.received.size());

        // Missed again, and nobody answers: the testament is delivered.
        TestamentHandlers.testaments().checkVitals(now + 7 * DAY + 120000);
        // After the next evaluation with no answer, the testament appears among Dan's received
        // ones.
        run(new ReceivedWATestamentAsyncTask(context, rec, true), "FragmentWAReceivedTestament");
        assertEquals(1, rec.received.size());
        // The alert Dan kept is now closed, so answering it fails.
        run(new TestamentTrusteeVitalCheckResponseAsynctask(context, rec, alert), "1");
        assertEquals("onError This vital check is closed", rec.last);
    }

    // ---- helpers

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // last is cleared first, so a task that never reaches its listener leaves null, and the
        // following assertion shows it. get waits up to 20 seconds for the background work. The
        // listener runs on the main thread, so idling the main looper delivers it before the
        // caller asserts.
        rec.last = null;
        task.execute(args).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets a private static field to null through reflection. Here it drops a cached singleton so
     * that getInstance builds a new one for this test's context. It throws if the field name does
     * not exist.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private Accounts.Account user(String name, String email) {
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.fullName = name;
        a.nickName = name;
        a.email = email;
        a.activated = true;
        a.devices.put("device-A", new Accounts.Device());
        return a;
    }

    private void as(Accounts.Account a) {
        // The tasks act as whichever user id is stored in the preferences, so this switches the
        // acting account.
        WaPreferences.getInstance(context).setUserId(String.valueOf(a.userId));
    }

    /** The signed-in steps as the testament screens store them, then CreateTestamentAsyncTask; returns the PDF URL. */
    private String createTestament(String specialRequest) throws Exception {
        // Reads the current user from the preferences, so as() must be called first.
        Accounts.Account me = WebServiceStandIn.accounts().byId(Long.parseLong(WaPreferences.getInstance(context).getUserId()));
        TestamentInputBean input = new TestamentInputBean();
        input.setTestatorName(me.fullName);
        input.setTestamentName("My testament");
        input.setTestatorGender("Female");
        input.setTestatorCity("Leeds");
        input.setFirstRepresentativeName("Rita Ray");
        input.setUserId(me.userId);
        DatabaseHelper.getInstance(context).insertTestamentInputDetail(input);
        // The testament id read from the input after inserting it is what SingletonTestament and
        // the special-request row carry. This links the two local records.
        SingletonTestament.getInstance().testamentinputid = input.getTestamentId();
        TestamentSpecialRequestBean special = new TestamentSpecialRequestBean();
        special.setTestamentId(input.getTestamentId());
        special.setTestaSpecialRequest(specialRequest);
        DatabaseHelper.getInstance(context).insertTestamentSpecialRequestDetail(special);
        // The third argument becomes the PDF's From address. The method asserts success and
        // returns the PDF link the Recorder kept.
        run(new CreateTestamentAsyncTask(context, rec), "53.8", "-1.5", "127.0.0.1", "Leeds");
        assertTrue(rec.last, rec.last.startsWith("OnCreateTestamentResult true"));
        return rec.link;
    }

    /** The creator asks each user to be a trustee, and each accepts (the trustee requests). */
    private void trustees(Accounts.Account creator, Accounts.Account... people) throws Exception {
        // Builds the TRUSTEE_DATA JSON array by hand. The length check puts a comma before every
        // item except the first, because until then the builder holds only "[". Two people give
        // [{...},{...}].
        StringBuilder data = new StringBuilder("[");
        for (Accounts.Account p : people) {
            data.append(data.length() > 1 ? "," : "").append("{\"" + WebServiceKeys.TRUSTEE_NAME + "\":\"" + p.fullName
                    + "\",\"" + WebServiceKeys.TRUSTEE_EMAIL + "\":\"" + p.email + "\"}");
        }
        // First the creator's request, then each person's acceptance of it, identified by the
        // creator's id.
        post("addSignUpTrustee", creator, WebServiceKeys.TRUSTEE_DATA, data + "]");
        for (Accounts.Account p : people) {
            post("acceptRejectTrusteeById", p, WebServiceKeys.OTHER_USER_IS, String.valueOf(creator.userId));
        }
    }

    private void post(String path, Accounts.Account from, String key, String value) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(WebServiceKeys.USER_ID, String.valueOf(from.userId));
        params.put(WebServiceKeys.USER_DEVICE_ID, "device-A");
        params.put(WebServiceKeys.IS_ACCEPT, "1");
        params.put(key, value);
        String reply = Network.getInstance().postData(baseUrl + path, params);
        assertTrue(reply, reply.startsWith("{\"status\":0"));
    }

    /** Implements every listener; keeps the last call as text and the last lists. */
    private static class Recorder implements RetrivePublicIpAddressAsynctask.OnRetrivePublicIpAddressListener,
            CreateTestamentAsyncTask.OnCreateTestamentListener,
            AddWitnessAsyncTask.OnAddWitnessListener,
            CancelAllWitnessForthisTestamentAsyncTask.OnCancelAllWitnessForthisTestamentListener,
            GetWitnessRequestAsynctask.OnGetWitnessRequestsListener,
            RejectWitnessRequestAsynctask.OnRejectWitnessRequestListener,
            GetResultofWitnessRequestAsynctask.OnGetResultofWitnessRequestListener,
            UpdateWitnessRecordAsynctask.OnUpdateRecordListener,
            WitnessRequestAfterWitnessrecordUpdateAsynctask.OnWitnessRequestAfterWitnessrecordUpdateListener,
            UploadDigitalSignatureAsyncTask.OnUploadDigitalSignatureListener,
            ReceivedWATestamentAsyncTask.OnReceivedWATestamentListener,
            DeliverNowAsyntask.OnDeliverNowListener,
            DeceasedTestamentCreatorAsynctask.OnDeceasedTestamentCreatorListener,
            GetAllTestamentCreatorOnTrusteeRequestAsynctask.OnGetAllTestamentCreatorOnTrusteeRequestListener,
            AllVitalCheckTestamentAsyncTask.OnVitalCheckTestamentListener,
            TestamentVitalCheckResponseAsynctask.OnVitalCheckResponseTestamentListener,
            TestamentTrusteeVitalCheckResponseAsynctask.OnTrusteeVitalCheckResponseTestamentListener,
            TestaCreatorResetPrevsVitalAsynctask.OnTestaCreatorResetPrevsVitalListener {

        /**
         * Text of the most recent callback. Each callback overwrites it, and run resets it to
         * null.
         */
        String last;
        /**
         * PDF link from the last create or signature result.
         */
        String link;
        TestamentInputBean bean;
        WitnessRequestBean request;
        List<WitnessRequestBean> requests;
        List<WitnessBean> witnesses;
        List<ReceivedTestamentBean> received;
        List<AllTestamentCreatorWhomITrusteeBean> creators;
        List<TestamentVitalCheckBean> vitalChecks;
        List<TestamentTrusteeBean> trusteeAlerts;

        public void onError(String message) {
            last = "onError " + message;
        }

        public void OnRetrivePublicIpAddressResult(String ip) {
            last = ip;
        }

        public void OnCreateTestamentResult(boolean success, String message, String pdfUrl) {
            // pdfUrl goes to link rather than into last, so createTestament can return it.
            last = "OnCreateTestamentResult " + success + " " + message;
            link = pdfUrl;
        }

        public void OnAddWitnessResult(boolean success, String message, int witnessId, int testamentId) {
            last = "OnAddWitnessResult " + success + " " + witnessId + " " + testamentId;
        }

        public void OnCancelAllWitnessForthisTestamentResult(boolean success, String message, String responsemsg,
                TestamentInputBean b) {
            last = "OnCancelAllWitnessForthisTestamentResult " + success + " " + responsemsg;
            bean = b;
        }

        public void onGetWitnessRequestResult(boolean success, String message, List<WitnessRequestBean> list) {
            last = "onGetWitnessRequestResult " + success;
            requests = list;
        }

        public void OnRejectWitnessRequestListenerResult(boolean success, String message) {
            last = "OnRejectWitnessRequestListenerResult " + success;
        }

        public void OnGetResultofWitnessRequestResult(boolean success, String message, List<WitnessBean> list) {
            last = "OnGetResultofWitnessRequestResult " + success;
            witnesses = list;
        }

        public void OnUpdateRecordResult(boolean success, String message, int witnessId) {
            last = "OnUpdateRecordResult " + success + " " + witnessId;
        }

        public void onWitnessRequestAfterWitnessrecordUpdateResult(boolean success, String message, WitnessRequestBean b) {
            last = "onWitnessRequestAfterWitnessrecordUpdateResult " + success;
            request = b;
        }

        public void onUploadDigitalSignatureResult(boolean success, String message, String pdfLink) {
            // Both the message and the link go into last, so callers trim the link off before
            // comparing the message.
            last = "onUploadDigitalSignatureResult " + success + " " + message + " " + pdfLink;
            link = pdfLink;
        }

        public void onReceivedWATestamentResult(boolean success, String message, List<ReceivedTestamentBean> list) {
            last = "onReceivedWATestamentResult " + success;
            received = list;
        }

        public void onDeliverNowResult(boolean success, String message) {
            last = "onDeliverNowResult " + success + " " + message;
        }

        public void onDeceasedTestamentCreatorResult(boolean success, String message) {
            last = "onDeceasedTestamentCreatorResult " + success + " " + message;
        }

        public void onGetAllTestamentCreatorOnTrusteeRequestResult(boolean success, String message,
                List<AllTestamentCreatorWhomITrusteeBean> list) {
            last = "onGetAllTestamentCreatorOnTrusteeRequestResult " + success;
            creators = list;
        }

        public void onVitalCheckTestamentResult(boolean success, String message, List<TestamentVitalCheckBean> checks,
                List<TestamentTrusteeBean> alerts) {
            last = "onVitalCheckTestamentResult " + success;
            vitalChecks = checks;
            trusteeAlerts = alerts;
        }

        public void onVitalCheckResponseTestamentResult(boolean success, String message, String eventId) {
            last = "onVitalCheckResponseTestamentResult " + success + " " + eventId;
        }

        public void onTrusteeVitalCheckResponseTestamentResult(boolean success, String message) {
            last = "onTrusteeVitalCheckResponseTestamentResult " + success;
        }

        public void onTestaCreatorResetPrevsVitalResult(boolean success, String message, String eventId,
                String eventResponse) {
            last = "onTestaCreatorResetPrevsVitalResult " + success + " " + eventId + " " + eventResponse;
        }
    }
}
