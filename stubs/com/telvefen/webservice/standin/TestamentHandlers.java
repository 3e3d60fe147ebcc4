/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): the
 * testaments, their witnesses, vital checks and delivery to trustees.
 *
 * Testament: createTestament stores the steps' data and attached files' links, makes a PDF of it (text lines), encrypts it
 * (encrypt below: Base64 of IV + AES/CBC/PKCS5Padding, key SHA-256 of SEED, the app's seed in
 * ActivityTestamentPreview; helpers/AESHelper decrypts it) and serves it by URL.
 * Witnesses: the creator invites registered users (addWitness); each answers from their own
 * list: rejects, corrects their id details, or answers the affidavit, records a voice note and
 * signs (uploadDigitalSignature), which approves them. The creator's own signature needs at
 * least two approved witnesses (the two-witness rule) and makes the testament final.
 * Delivery: a testament reaches the creator's approved trustees (TrusteeHandlers) when
 *  - the creator asks for it (deliverNow), or
 *  - more than half of the approved trustees report the creator deceased (deceasedTestamentCreator,
 *    or "1" to their vital check), or
 *  - the vital checks are missed (checkVitals(now), run before each request):
 *      every vital period (VITAL_PERIOD unless the creator set another) the creator gets an alert;
 *      any answer of the creator renews it (next alert one period later);
 *      unanswered for RESPONSE_WINDOW, each approved trustee gets an alert "did X pass away";
 *      a trustee's "0" (alive) renews the creator's check; with no trustee answer for another
 *      RESPONSE_WINDOW the testament is delivered.
 * The delivered testament is the creator's signed one, or the latest one when none is signed.
 *
 * Refusals besides Reply's: NO_TESTAMENT 40 (no such testament of this user), NO_WITNESS 41 (no
 * such open witness request), TOO_FEW_WITNESSES 42, NOT_A_TRUSTEE 43, ALREADY_WITNESS 44,
 * NO_VITAL_CHECK 45 (no open vital-check alert), NOT_AGREED 46 (an affidavit answer is "no").
 */
package com.telvefen.webservice.standin;

import com.telvefen.my_constants.WebServiceKeys;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TestamentHandlers {

    static final int NO_TESTAMENT = 40;
    static final int NO_WITNESS = 41;
    static final int TOO_FEW_WITNESSES = 42;
    static final int NOT_A_TRUSTEE = 43;
    static final int ALREADY_WITNESS = 44;
    static final int NO_VITAL_CHECK = 45;
    static final int NOT_AGREED = 46;

    /** The seed the app decrypts testaments with (ActivityTestamentPreview.seedValue). */
    static final String SEED = "AES_SEED_VALUE_PLACEHOLDER";
    static final long MINUTE = 60 * 1000L;
    static final long DAY = 24 * 60 * MINUTE;
    static final long VITAL_PERIOD = 30 * DAY;
    static final long RESPONSE_WINDOW = 3 * DAY;

    /** The affidavit questions; the app shows index 0 as the seventh (toggle) question. */
    static final String[] QUESTIONS = {
            "I have read the self-proving affidavit",
            "The testator signed this testament in my presence",
            "The testator declared it to be the testament",
            "The testator is of sound mind",
            "The testator acts of free will, under no constraint or undue influence",
            "I am of age and competent to be a witness",
            "I am not a beneficiary of this testament",
    };

    /** The testaments, witnesses and vital checks, in memory. */
    public static class Testaments {

        public static class Testament {
            public final long id;
            public final long creatorId;
            /** The steps' data, as text lines of the PDF. */
            public List<String> lines = new ArrayList<>();
            public String testatorName = "";
            public String testatorGender = "";
            public String pdfLink = "";
            /** The links of the files attached (a document, audio, video, images). */
            public List<String> attachments = new ArrayList<>();
            public String recordedAudio = "";
            public boolean signed;
            public final long createdAt;

            Testament(long id, long creatorId, long createdAt) {
                this.id = id;
                this.creatorId = creatorId;
                this.createdAt = createdAt;
            }
        }

        public static class Witness {
            public static final int PENDING = 0;
            public static final int APPROVED = 1;
            public static final int CANCELED = 2;

            public final long id;
            public final long testamentId;
            public final long userId;
            public String name = "";
            public String email = "";
            public String idType = "";
            public String idNumber = "";
            public int status = PENDING;
            /** The answers to QUESTIONS: 2 not answered, 1 yes, 0 no. */
            public final int[] answers = {2, 2, 2, 2, 2, 2, 2};
            public String recordedLink = "";
            public String signaturePdfLink = "";

            Witness(long id, long testamentId, long userId) {
                this.id = id;
                this.testamentId = testamentId;
                this.userId = userId;
            }
        }

        /** One vital-check alert: to the creator ("owner") or to one trustee ("trustee"). */
        public static class Event {
            public static final int OPEN = 0;
            public static final int ANSWERED = 1;
            public static final int MISSED = 2;

            public final long id;
            public final long creatorId;
            public final long userId;
            public final String userType;
            public final long sentAt;
            /** 2 pending; owner: 1 alive, 0 not; trustee: 0 alive, 1 passed away. */
            public int response = 2;
            public int status = OPEN;

            Event(long id, long creatorId, long userId, String userType, long sentAt) {
                this.id = id;
                this.creatorId = creatorId;
                this.userId = userId;
                this.userType = userType;
                this.sentAt = sentAt;
            }
        }

        /** A creator's vital check and delivery state. */
        public static class Creator {
            public final long userId;
            public long period = VITAL_PERIOD;
            public long nextCheckAt;
            /** When the creator's last alert was missed and the trustees were asked, or 0. */
            public long missedAt;
            /** The testament delivered to the trustees, or 0. */
            public long deliveredTestamentId;
            /** When it was delivered (milliseconds), or 0. */
            public long deliveredAt;
            public final Set<Long> deceasedReports = new HashSet<>();

            Creator(long userId) {
                this.userId = userId;
            }
        }

        public final List<Testament> testaments = new ArrayList<>();
        public final List<Witness> witnesses = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        public final Map<Long, Creator> creators = new LinkedHashMap<>();
        private final Accounts accounts;
        private long nextTestamentId = 1;
        private long nextWitnessId = 1;
        private long nextEventId = 1;

        Testaments(Accounts accounts) {
            this.accounts = accounts;
        }

        Testament testament(long id) {
            for (Testament t : testaments) {
                if (t.id == id) {
                    return t;
                }
            }
            return null;
        }

        Witness witness(long id) {
            for (Witness w : witnesses) {
                if (w.id == id) {
                    return w;
                }
            }
            return null;
        }

        List<Witness> witnessesOf(long testamentId) {
            List<Witness> list = new ArrayList<>();
            for (Witness w : witnesses) {
                if (w.testamentId == testamentId) {
                    list.add(w);
                }
            }
            return list;
        }

        int approvedWitnesses(long testamentId) {
            int n = 0;
            for (Witness w : witnessesOf(testamentId)) {
                if (w.status == Witness.APPROVED) {
                    n++;
                }
            }
            return n;
        }

        /** The testament a delivery sends: the creator's latest signed one, else the latest one, or null. */
        public Testament current(long creatorId) {
            Testament latest = null;
            Testament signed = null;
            for (Testament t : testaments) {
                if (t.creatorId == creatorId) {
                    latest = t;
                    if (t.signed) {
                        signed = t;
                    }
                }
            }
            return signed != null ? signed : latest;
        }

        Creator creator(long userId, long now) {
            Creator c = creators.get(userId);
            if (c == null) {
                c = new Creator(userId);
                c.nextCheckAt = now + c.period;
                creators.put(userId, c);
            }
            return c;
        }

        /** Delivers the creator's testament to the trustees; false when it has none. */
        public boolean deliver(long creatorId) {
            Testament t = current(creatorId);
            if (t == null) {
                return false;
            }
            Creator c = creators.get(creatorId);
            if (c == null) {
                c = new Creator(creatorId);
                creators.put(creatorId, c);
            }
            if (c.deliveredTestamentId == 0) {
                c.deliveredTestamentId = t.id;
                c.deliveredAt = System.currentTimeMillis();
            }
            for (Event e : events) {
                if (e.creatorId == creatorId && e.status == Event.OPEN) {
                    e.status = Event.MISSED;
                }
            }
            return true;
        }

        /** Records a trustee's report that the creator died; delivers once more than half agree. */
        boolean reportDeceased(long creatorId, long trusteeId, long now) {
            Creator c = creator(creatorId, now);
            c.deceasedReports.add(trusteeId);
            List<Long> trustees = TrusteeHandlers.trustees().trusteesOf(creatorId);
            int reports = 0;
            for (Long id : trustees) {
                if (c.deceasedReports.contains(id)) {
                    reports++;
                }
            }
            return reports * 2 > trustees.size() && deliver(creatorId);
        }

        /** Renews the creator's vital check: the next alert comes one period after now. */
        void renew(Creator c, long now) {
            c.nextCheckAt = now + c.period;
            c.missedAt = 0;
            for (Event e : events) {
                if (e.creatorId == c.userId && e.status == Event.OPEN) {
                    e.status = Event.MISSED;
                }
            }
        }

        Event openEvent(long creatorId, String userType, long userId) {
            for (Event e : events) {
                if (e.creatorId == creatorId && e.userType.equals(userType) && e.userId == userId
                        && e.status == Event.OPEN) {
                    return e;
                }
            }
            return null;
        }

        /** The latest alert of this creator to this user of this type, or null. */
        Event latestEvent(long creatorId, String userType, long userId) {
            Event latest = null;
            for (Event e : events) {
                if (e.creatorId == creatorId && e.userType.equals(userType) && e.userId == userId) {
                    latest = e;
                }
            }
            return latest;
        }

        /**
         * Applies the vital-check rule at time now (milliseconds): sends the creators' due alerts,
         * passes missed ones on to the trustees, and delivers when the trustees stay silent too.
         */
        public void checkVitals(long now) {
            for (Creator c : new ArrayList<>(creators.values())) {
                if (c.deliveredTestamentId != 0 || current(c.userId) == null) {
                    continue;
                }
                Event owner = openEvent(c.userId, "owner", c.userId);
                if (owner == null && c.missedAt == 0 && now >= c.nextCheckAt) {
                    owner = new Event(nextEventId++, c.userId, c.userId, "owner", c.nextCheckAt);
                    events.add(owner);
                }
                if (owner != null && now >= owner.sentAt + RESPONSE_WINDOW) {
                    owner.status = Event.MISSED;
                    c.missedAt = owner.sentAt + RESPONSE_WINDOW;
                    for (Long trustee : TrusteeHandlers.trustees().trusteesOf(c.userId)) {
                        events.add(new Event(nextEventId++, c.userId, trustee, "trustee", c.missedAt));
                    }
                }
                if (c.missedAt != 0 && now >= c.missedAt + RESPONSE_WINDOW) {
                    deliver(c.userId);
                }
            }
        }

        /** When the creator's testament was delivered (milliseconds), or 0. */
        public long deliveredAt(long creatorId) {
            Creator c = creators.get(creatorId);
            return c == null ? 0 : c.deliveredAt;
        }

        Testament add(long creatorId, long now) {
            Testament t = new Testament(nextTestamentId++, creatorId, now);
            testaments.add(t);
            return t;
        }

        Witness addWitness(long testamentId, long userId) {
            Witness w = new Witness(nextWitnessId++, testamentId, userId);
            witnesses.add(w);
            return w;
        }

        String name(long userId) {
            Accounts.Account a = accounts.byId(userId);
            return a == null ? "" : a.nickName.isEmpty() ? a.fullName : a.nickName;
        }
    }

    private static Testaments testaments;

    private TestamentHandlers() {
    }

    /** The testament store of the running server (tests call its checkVitals with a time of their choice). */
    public static Testaments testaments() {
        return testaments;
    }

    static void register(Map<String, Handler> handlers, final Accounts accounts) {
        testaments = new Testaments(accounts);
        final Testaments store = testaments;

        // RetrivePublicIpAddressAsynctask (an outside address-lookup service in the real app):
        // the address the caller came from; on this loopback server, the host it reached.
        handlers.put("publicIp", new Handler() {
            @Override
            public Reply handle(Request r) {
                String host = r.baseUrl().substring("http://".length());
                host = host.substring(0, host.lastIndexOf(':'));
                return Reply.ok("", map(WebServiceKeys.USER_IP_ADDRESS, host));
            }
        });

        // CreateTestamentAsyncTask: stores the steps' data (a new testament, or the given one
        // again with ALREADY_CREATED_TESTAMENT "1"), makes and encrypts its PDF.
        handlers.put("createTestament", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long now = System.currentTimeMillis();
                store.checkVitals(now);
                String name = r.require(WebServiceKeys.USER_FULLNAME);
                String request = r.require(WebServiceKeys.USER_SPECIAL_REQUEST);
                Testaments.Testament t;
                if ("1".equals(r.optional(WebServiceKeys.ALREADY_CREATED_TESTAMENT))) {
                    t = own(store, me, r);
                } else {
                    t = store.add(me.userId, now);
                }
                t.testatorName = name;
                t.testatorGender = r.optional(WebServiceKeys.USER_GENDER);
                t.signed = false;
                t.lines = testamentLines(r, name, request);
                List<String> attached = attachments(r);
                if (!attached.isEmpty()) {
                    t.attachments = attached;
                }
                for (String link : t.attachments) {
                    t.lines.add("Attached file: " + link);
                }
                t.pdfLink = savePdf(r, t, "testament_" + t.id + ".txt", t.lines, true);
                store.creator(me.userId, now);
                Map<String, Object> result = map(WebServiceKeys.TESTAMENT_ID, t.id);
                result.put(WebServiceKeys.TESTAMENT_CREATED_PDF_LINK, t.pdfLink);
                return Reply.ok("Your testament is created", result);
            }
        });

        // AddWitnessAsyncTask: invites a registered user (by email or user name) to witness.
        handlers.put("addWitness", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Testaments.Testament t = own(store, me, r);
                String email = r.require(WebServiceKeys.EMAIL);
                Accounts.Account witness = accounts.byLogin(email);
                if (witness == null) {
                    witness = accounts.byUserName(email);
                }
                if (witness == null) {
                    throw new Refused(Reply.NO_ACCOUNT, "No WA user has this email or user name");
                }
                if (witness.userId == me.userId) {
                    throw new Refused(ALREADY_WITNESS, "You cannot witness your own testament");
                }
                for (Testaments.Witness w : store.witnessesOf(t.id)) {
                    if (w.userId == witness.userId && w.status != Testaments.Witness.CANCELED) {
                        throw new Refused(ALREADY_WITNESS, "This user is already a witness of this testament");
                    }
                }
                Testaments.Witness w = store.addWitness(t.id, witness.userId);
                w.name = r.require(WebServiceKeys.NAME);
                w.email = email;
                w.idType = r.require(WebServiceKeys.IDTYPE);
                w.idNumber = r.require(WebServiceKeys.IDNUMBER);
                Map<String, Object> result = map(WebServiceKeys.WITNESS_ID, w.id);
                result.put(WebServiceKeys.TESTAMENT_ID, t.id);
                return Reply.ok("The witness request is sent", result);
            }
        });

        // CancelAllWitnessForthisTestamentAsyncTask: the creator changes a witnessed testament;
        // every witness request of it ends, and it is no longer signed.
        handlers.put("cancelAllWitnessForthisTestament", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Testaments.Testament t = own(store, me, r);
                for (Testaments.Witness w : store.witnessesOf(t.id)) {
                    w.status = Testaments.Witness.CANCELED;
                }
                t.signed = false;
                return Reply.ok("All witness requests of this testament are cancelled",
                        map(WebServiceKeys.TESTAMENT_ID, t.id));
            }
        });

        // GetResultofWitnessRequestAsynctask: the creator's witnesses of a testament and their answers.
        handlers.put("getResultofWitnessRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Testaments.Testament t = own(store, me, r);
                List<Object> result = new ArrayList<>();
                for (Testaments.Witness w : store.witnessesOf(t.id)) {
                    Map<String, Object> m = map(WebServiceKeys.WITNESS_ID, String.valueOf(w.id));
                    m.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(w.testamentId));
                    m.put(WebServiceKeys.IS_STATUS, String.valueOf(w.status));
                    m.put(WebServiceKeys.NAME, w.name);
                    m.put(WebServiceKeys.IDTYPE, w.idType);
                    m.put(WebServiceKeys.IDNUMBER, w.idNumber);
                    m.put(WebServiceKeys.WITNESS_AUDIO_LINK, w.recordedLink);
                    m.put(WebServiceKeys.WITNESS_PDF_LINK, w.signaturePdfLink);
                    result.add(m);
                }
                return Reply.ok("", result);
            }
        });

        // GetWitnessRequestAsynctask and WitnessRequestAfterWitnessrecordUpdateAsynctask: the
        // requests to me to witness, pending (0) or confirmed (1), with the affidavit questions.
        Handler witnessRequests = new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> result = new ArrayList<>();
                for (Testaments.Witness w : store.witnesses) {
                    if (w.userId != me.userId || w.status == Testaments.Witness.CANCELED) {
                        continue;
                    }
                    Testaments.Testament t = store.testament(w.testamentId);
                    Map<String, Object> m = map(WebServiceKeys.WITNESS_ID, String.valueOf(w.id));
                    m.put(WebServiceKeys.IDTYPE, w.idType);
                    m.put(WebServiceKeys.IDNUMBER, w.idNumber);
                    m.put(WebServiceKeys.USER_FULLNAME, t.testatorName);
                    m.put(WebServiceKeys.IS_STATUS, String.valueOf(w.status));
                    m.put(WebServiceKeys.USER_GENDER, t.testatorGender);
                    m.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(t.id));
                    List<Object> questions = new ArrayList<>();
                    for (int i = 0; i < QUESTIONS.length; i++) {
                        Map<String, Object> q = map(WebServiceKeys.WITNESS_QUESTION_ID, String.valueOf(i + 1));
                        q.put(WebServiceKeys.WITNESS_QUESTION, QUESTIONS[i]);
                        q.put(WebServiceKeys.IS_STATUS, String.valueOf(w.answers[i]));
                        questions.add(q);
                    }
                    m.put(WebServiceKeys.WITNESS_QUESTIONS, questions);
                    m.put(WebServiceKeys.WITNESS_PDF_LINK, w.signaturePdfLink);
                    result.add(m);
                }
                return Reply.ok("", result);
            }
        };
        handlers.put("getWitnessRequest", witnessRequests);
        handlers.put("witnessRequestAfterWitnessrecordUpdate", witnessRequests);

        // RejectWitnessRequestAsynctask: the witness declines a pending request.
        handlers.put("rejectWitnessRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Testaments.Witness w = openRequest(store, accounts.signedIn(r), r);
                w.status = Testaments.Witness.CANCELED;
                return Reply.ok("You declined to witness this testament", null);
            }
        });

        // UpdateWitnessRecordAsynctask: the witness corrects the id details the creator entered.
        handlers.put("updateWitnessRecord", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Testaments.Witness w = openRequest(store, accounts.signedIn(r), r);
                w.idType = r.require(WebServiceKeys.IDTYPE);
                w.idNumber = r.require(WebServiceKeys.IDNUMBER);
                return Reply.ok("Your details are updated", map(WebServiceKeys.WITNESS_ID, w.id));
            }
        });

        // UploadDigitalSignatureAsyncTask. A witness (WITNESS_ID): all affidavit answers "1"
        // (WITNESS_QUESTIONSET, a JSON list), the voice note link and the signature approve the
        // request and make its signed PDF. The creator (no WITNESS_ID): the voice note link and the
        // signature sign the testament, with two approved witnesses at least.
        handlers.put("uploadDigitalSignature", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                Request.Upload signature = r.file(WebServiceKeys.SIGNATURE_IMAGE);
                if (signature == null) {
                    throw new Refused(Reply.MISSING_KEY, "Missing parameter: " + WebServiceKeys.SIGNATURE_IMAGE);
                }
                String date = date(System.currentTimeMillis());
                if (!r.optional(WebServiceKeys.WITNESS_ID).isEmpty()) {
                    Testaments.Witness w = openRequest(store, me, r);
                    String audio = r.require(WebServiceKeys.WITNESS_AUDIO_LINK);
                    List<?> answers = (List<?>) Json.parse(r.require(WebServiceKeys.WITNESS_QUESTIONSET));
                    if (answers.size() < QUESTIONS.length - 1) {
                        throw new Refused(Reply.MISSING_KEY, "Answer all the questions");
                    }
                    for (Object a : answers) {
                        if (!"1".equals(String.valueOf(a))) {
                            throw new Refused(NOT_AGREED, "You can witness only when you agree to every statement");
                        }
                    }
                    Testaments.Testament t = store.testament(w.testamentId);
                    for (int i = 0; i < QUESTIONS.length; i++) {
                        w.answers[i] = 1;
                    }
                    w.recordedLink = audio;
                    w.status = Testaments.Witness.APPROVED;
                    List<String> lines = new ArrayList<>();
                    lines.add("Witness statement");
                    lines.add("Testament " + t.id + " of " + t.testatorName);
                    lines.add("Witness: " + w.name + " (" + w.idType + " " + w.idNumber + ")");
                    for (String q : QUESTIONS) {
                        lines.add("Yes: " + q);
                    }
                    lines.add("Voice note: " + audio);
                    lines.add("Signature: " + saveUpload(r, signature));
                    lines.add("Signed on " + date);
                    w.signaturePdfLink = savePdf(r, t, "witness_" + w.id + ".pdf", lines, false);
                    return Reply.ok("Thank you, you are a witness of this testament",
                            map(WebServiceKeys.WITNESS_PDF_LINK, w.signaturePdfLink));
                }
                Testaments.Testament t = own(store, me, r);
                String audio = r.require(WebServiceKeys.TESTAMENT_AUDIO_RECORD);
                if (store.approvedWitnesses(t.id) < 2) {
                    throw new Refused(TOO_FEW_WITNESSES, "Two witnesses must approve your testament before you sign it");
                }
                t.recordedAudio = audio;
                t.signed = true;
                List<String> lines = new ArrayList<>(t.lines);
                lines.add("");
                for (Testaments.Witness w : store.witnessesOf(t.id)) {
                    if (w.status == Testaments.Witness.APPROVED) {
                        lines.add("Witnessed by " + w.name + " (" + w.idType + " " + w.idNumber + ")");
                    }
                }
                lines.add("Voice note of the testator: " + audio);
                lines.add("Signature of the testator: " + saveUpload(r, signature));
                lines.add("Signed on " + date);
                t.pdfLink = savePdf(r, t, "testament_" + t.id + "_signed.txt", lines, true);
                Map<String, Object> result = map(WebServiceKeys.TESTAMENT_ID, t.id);
                result.put(WebServiceKeys.TESTAMENT_CREATED_PDF_LINK, t.pdfLink);
                result.put(WebServiceKeys.TESTAMENT_AUDIO_RECORD, t.recordedAudio);
                return Reply.ok("Your testament is signed", result);
            }
        });

        // ReceivedWATestamentAsyncTask: the testaments delivered to me as a trustee.
        handlers.put("receivedWATestament", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.checkVitals(System.currentTimeMillis());
                List<Object> result = new ArrayList<>();
                for (Long creatorId : TrusteeHandlers.trustees().trusteeOf(me.userId)) {
                    Testaments.Creator c = store.creators.get(creatorId);
                    if (c == null || c.deliveredTestamentId == 0) {
                        continue;
                    }
                    Testaments.Testament t = store.testament(c.deliveredTestamentId);
                    Map<String, Object> m = map(WebServiceKeys.TESTAMENT_USER_ID, String.valueOf(creatorId));
                    m.put(WebServiceKeys.USER_FULLNAME, t.testatorName);
                    m.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(t.id));
                    m.put(WebServiceKeys.TESTAMENT_CREATED_PDF_LINK, t.pdfLink);
                    m.put(WebServiceKeys.TESTAMENT_AUDIO_RECORD, t.recordedAudio);
                    result.add(m);
                }
                return Reply.ok("", result);
            }
        });

        // DeliverNowAsyntask: my testament goes to my trustees now.
        handlers.put("deliverNow", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                if (!store.deliver(me.userId)) {
                    throw new Refused(NO_TESTAMENT, "You have no testament to deliver");
                }
                return Reply.ok("Your testament is delivered to your trustees", null);
            }
        });

        // GetAllTestamentCreatorOnTrusteeRequestAsynctask: the creators whose trustee I am and
        // who have a testament; is_send 1 once delivered, is_status 1 once I reported them deceased.
        handlers.put("getAllTestamentCreatorOnTrusteeRequest", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                List<Object> result = new ArrayList<>();
                for (Long creatorId : TrusteeHandlers.trustees().trusteeOf(me.userId)) {
                    Testaments.Testament t = store.current(creatorId);
                    if (t == null) {
                        continue;
                    }
                    Testaments.Creator c = store.creators.get(creatorId);
                    Accounts.Account creator = accounts.byId(creatorId);
                    Map<String, Object> m = map("userId", String.valueOf(creatorId));
                    m.put("userNickName", store.name(creatorId));
                    m.put("userImage", creator.userImage);
                    m.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(t.id));
                    m.put(WebServiceKeys.IS_SEND, c != null && c.deliveredTestamentId != 0 ? "1" : "0");
                    m.put(WebServiceKeys.IS_STATUS, c != null && c.deceasedReports.contains(me.userId) ? "1" : "0");
                    result.add(m);
                }
                return Reply.ok("", result);
            }
        });

        // DeceasedTestamentCreatorAsynctask: a trustee reports the creator (TESTAMENT_USER_ID) deceased.
        handlers.put("deceasedTestamentCreator", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long creatorId = Long.parseLong(r.require(WebServiceKeys.TESTAMENT_USER_ID));
                return deceased(store, me, creatorId);
            }
        });

        // AllVitalCheckTestamentAsyncTask: my latest vital-check alert (owner_alert_set, one
        // object or {}) and the latest alert of each creator whose trustee I am (trustee_alert_set).
        handlers.put("allVitalCheckTestament", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                store.checkVitals(System.currentTimeMillis());
                Map<String, Object> owner = new LinkedHashMap<>();
                Testaments.Event mine = store.latestEvent(me.userId, "owner", me.userId);
                if (mine != null) {
                    owner.put("id", String.valueOf(mine.id));
                    owner.put(WebServiceKeys.TESTAMENT_USER_ID, String.valueOf(me.userId));
                    owner.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(store.current(me.userId).id));
                    owner.put(WebServiceKeys.USER_TYPE, mine.userType);
                    owner.put(WebServiceKeys.TESTAMENT_EVENT_SEND_DATE, date(mine.sentAt));
                    owner.put(WebServiceKeys.TESTAMENT_EVENT_RESPONSE, String.valueOf(mine.response));
                    owner.put(WebServiceKeys.IS_STATUS, String.valueOf(mine.status));
                }
                List<Object> trustee = new ArrayList<>();
                for (Long creatorId : TrusteeHandlers.trustees().trusteeOf(me.userId)) {
                    Testaments.Event e = store.latestEvent(creatorId, "trustee", me.userId);
                    if (e == null) {
                        continue;
                    }
                    Map<String, Object> m = map("userId", String.valueOf(creatorId));
                    m.put("userNickName", store.name(creatorId));
                    m.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(store.current(creatorId).id));
                    m.put("id", String.valueOf(e.id));
                    m.put(WebServiceKeys.TESTAMENT_EVENT_SEND_DATE, date(e.sentAt));
                    m.put(WebServiceKeys.TESTAMENT_EVENT_RESPONSE, String.valueOf(e.response));
                    m.put(WebServiceKeys.IS_STATUS, String.valueOf(e.status));
                    trustee.add(m);
                }
                Map<String, Object> result = map("owner_alert_set", owner);
                result.put("trustee_alert_set", trustee);
                return Reply.ok("", result);
            }
        });

        // TestamentVitalCheckResponseAsynctask: the creator answers their open alert
        // (TESTAMENT_EVENT_ID); any answer renews the vital check.
        handlers.put("testamentVitalCheckResponse", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long now = System.currentTimeMillis();
                store.checkVitals(now);
                Testaments.Event e = openOwnerEvent(store, me);
                if (!r.optional(WebServiceKeys.TESTAMENT_EVENT_ID).equals(String.valueOf(e.id))) {
                    throw new Refused(NO_VITAL_CHECK, "This vital check is closed");
                }
                e.response = Integer.parseInt(r.require(WebServiceKeys.TESTAMENT_EVENT_RESPONSE));
                e.status = Testaments.Event.ANSWERED;
                store.renew(store.creator(me.userId, now), now);
                return Reply.ok("Your vital check is answered", map(WebServiceKeys.TESTAMENT_EVENT_ID, String.valueOf(e.id)));
            }
        });

        // TestaCreatorResetPrevsVitalAsynctask: the creator is alive and renews the vital check,
        // with the previous period (TESTAMENT_AUTO_RESET_VITAL_CHECK "1") or the new one given in
        // TESTAMENT_NEW_VITAL_CHECK as "months/days/hours/minutes".
        handlers.put("testaCreatorResetPrevsVital", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long now = System.currentTimeMillis();
                store.checkVitals(now);
                Testaments.Event e = openOwnerEvent(store, me);
                Testaments.Creator c = store.creator(me.userId, now);
                if (!"1".equals(r.optional(WebServiceKeys.TESTAMENT_AUTO_RESET_VITAL_CHECK))) {
                    String[] parts = r.require(WebServiceKeys.TESTAMENT_NEW_VITAL_CHECK).split("/");
                    long period = Long.parseLong(parts[0]) * 30 * DAY + Long.parseLong(parts[1]) * DAY
                            + Long.parseLong(parts[2]) * 60 * MINUTE + Long.parseLong(parts[3]) * MINUTE;
                    if (period <= 0) {
                        throw new Refused(Reply.MISSING_KEY, "Choose a vital check period");
                    }
                    c.period = period;
                }
                e.response = 1;
                e.status = Testaments.Event.ANSWERED;
                store.renew(c, now);
                Map<String, Object> result = map(WebServiceKeys.TESTAMENT_EVENT_ID, String.valueOf(e.id));
                result.put(WebServiceKeys.TESTAMENT_EVENT_RESPONSE, String.valueOf(e.response));
                return Reply.ok("Your vital check is renewed", result);
            }
        });

        // TestamentTrusteeVitalCheckResponseAsynctask: a trustee answers an alert about a creator:
        // "0" alive (renews the creator's check), "1" passed away (a deceased report).
        handlers.put("testamentTrusteeVitalCheckResponse", new Handler() {
            @Override
            public Reply handle(Request r) throws Refused {
                Accounts.Account me = accounts.signedIn(r);
                long now = System.currentTimeMillis();
                store.checkVitals(now);
                String eventId = r.require(WebServiceKeys.TESTAMENT_EVENT_ID);
                Testaments.Event e = null;
                for (Testaments.Event candidate : store.events) {
                    if (String.valueOf(candidate.id).equals(eventId) && candidate.userId == me.userId
                            && candidate.userType.equals("trustee") && candidate.status == Testaments.Event.OPEN) {
                        e = candidate;
                    }
                }
                if (e == null) {
                    throw new Refused(NO_VITAL_CHECK, "This vital check is closed");
                }
                e.response = Integer.parseInt(r.require(WebServiceKeys.TESTAMENT_EVENT_RESPONSE));
                e.status = Testaments.Event.ANSWERED;
                if (e.response == 1) {
                    return deceased(store, me, e.creatorId);
                }
                store.renew(store.creator(e.creatorId, now), now);
                return Reply.ok("Thank you for your answer", null);
            }
        });
    }

    /** The signed-in user's testament of TESTAMENT_ID; refused with NO_TESTAMENT otherwise. */
    static Testaments.Testament own(Testaments store, Accounts.Account me, Request r) throws Refused {
        Testaments.Testament t = store.testament(parseId(r.optional(WebServiceKeys.TESTAMENT_ID)));
        if (t == null || t.creatorId != me.userId) {
            throw new Refused(NO_TESTAMENT, "No such testament");
        }
        return t;
    }

    /** My pending witness request of WITNESS_ID; refused with NO_WITNESS otherwise. */
    static Testaments.Witness openRequest(Testaments store, Accounts.Account me, Request r) throws Refused {
        Testaments.Witness w = store.witness(parseId(r.optional(WebServiceKeys.WITNESS_ID)));
        if (w == null || w.userId != me.userId || w.status != Testaments.Witness.PENDING) {
            throw new Refused(NO_WITNESS, "This witness request is no longer open");
        }
        return w;
    }

    static Testaments.Event openOwnerEvent(Testaments store, Accounts.Account me) throws Refused {
        Testaments.Event e = store.openEvent(me.userId, "owner", me.userId);
        if (e == null) {
            throw new Refused(NO_VITAL_CHECK, "You have no open vital check");
        }
        return e;
    }

    static Reply deceased(Testaments store, Accounts.Account me, long creatorId) throws Refused {
        if (!TrusteeHandlers.trustees().trusteesOf(creatorId).contains(me.userId)) {
            throw new Refused(NOT_A_TRUSTEE, "You are not a trustee of this user");
        }
        if (store.current(creatorId) == null) {
            throw new Refused(NO_TESTAMENT, "This user has no testament");
        }
        if (store.reportDeceased(creatorId, me.userId, System.currentTimeMillis())) {
            return Reply.ok("The testament is delivered to the trustees", null);
        }
        return Reply.ok("Your report is recorded; more trustees must confirm it", null);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The testament's text lines from the steps' data, in the order of the steps. */
    private static List<String> testamentLines(Request r, String name, String request) {
        List<String> lines = new ArrayList<>();
        lines.add("Last will and testament of " + name);
        lines.add("");
        line(lines, "Gender", r.optional(WebServiceKeys.USER_GENDER));
        line(lines, "Address", r.optional(WebServiceKeys.USER_ADDRESS1) + " " + r.optional(WebServiceKeys.USER_ADDRESS2));
        line(lines, "City", r.optional(WebServiceKeys.USER_CITY) + " " + r.optional(WebServiceKeys.USER_POSTCODE));
        line(lines, "Country", r.optional(WebServiceKeys.USER_COUNTRY));
        line(lines, "Citizen of", r.optional(WebServiceKeys.CITIZEN_COUNTRY));
        line(lines, "Nationality", r.optional(WebServiceKeys.USER_NATIONALITY));
        line(lines, "Identity", r.optional(WebServiceKeys.IDTYPE) + " " + r.optional(WebServiceKeys.IDNUMBER));
        line(lines, "WA user name", r.optional(WebServiceKeys.USER_WAUSERNAME));
        for (Map<?, ?> m : list(r, WebServiceKeys.REPRESENTATIVE_SET)) {
            line(lines, "Representative", get(m, WebServiceKeys.REPRESENTATIVE_NAME) + ", "
                    + get(m, WebServiceKeys.REPRESENTATIVE_ADDRESS1) + " " + get(m, WebServiceKeys.REPRESENTATIVE_ADDRESS2) + ", "
                    + get(m, WebServiceKeys.REPRESENTATIVE_POSTCODE) + " " + get(m, WebServiceKeys.REPRESENTATIVE_COUNTRY) + ", "
                    + get(m, WebServiceKeys.REPRESENTATIVE_PHONENO) + ", " + get(m, WebServiceKeys.REPRESENTATIVE_WAUSEREMAIL));
        }
        line(lines, "Birth and marriage certificates", r.optional(WebServiceKeys.USER_BIRTHCRTF_PLACE));
        line(lines, "Life insurance policies", r.optional(WebServiceKeys.USER_LIFEINSURANCE_PLACE));
        line(lines, "Deposit account books", r.optional(WebServiceKeys.USER_DEPOSITE_PLACE));
        line(lines, "Property deeds", r.optional(WebServiceKeys.USER_DEEDS_PLACE));
        line(lines, "Other property papers", r.optional(WebServiceKeys.USER_ANYOTHER_PROPERTY_PLACE));
        line(lines, "Other property", r.optional(WebServiceKeys.USER_OTHER_PROPERTY_PLACE));
        line(lines, "Investments", r.optional(WebServiceKeys.USER_INVESTMENT_DETAIL));
        line(lines, "Other possessions", r.optional(WebServiceKeys.USER_OTHER_POSSESION));
        for (Map<?, ?> m : list(r, WebServiceKeys.USER_BANK_ACCOUNTS_DETAILS)) {
            line(lines, "Bank account", get(m, WebServiceKeys.USER_BANK_NAME) + ", "
                    + get(m, WebServiceKeys.USER_BANK_ADDRESS) + ", " + get(m, WebServiceKeys.USER_BANK_ACC_NO));
        }
        for (Map<?, ?> m : list(r, WebServiceKeys.USER_OTHERS_ACCOUNTS_DETAILS)) {
            line(lines, "Other account", get(m, WebServiceKeys.USER_BANK_NAME) + ", "
                    + get(m, WebServiceKeys.USER_BANK_ADDRESS) + ", " + get(m, WebServiceKeys.USER_BANK_ACC_NO));
        }
        for (Map<?, ?> m : list(r, WebServiceKeys.USER_SOCIAL_ACC_SET)) {
            line(lines, "Social account", get(m, WebServiceKeys.NAME) + ", " + get(m, WebServiceKeys.USER_SOCIAL_ACC_USERNAME)
                    + ", managed by " + get(m, WebServiceKeys.USER_SOCIAL_ACC_MANAGEDBY)
                    + ", action " + get(m, WebServiceKeys.USER_SOCIAL_ACC_ACTION));
        }
        for (Map<?, ?> m : list(r, WebServiceKeys.USER_ESTATE_DEVISE_SET)) {
            line(lines, "I leave " + get(m, WebServiceKeys.USER_ESTATE_ITEM) + " to", get(m, WebServiceKeys.USER_ESTATE_BENIFICIAIRY));
        }
        for (Map<?, ?> m : list(r, WebServiceKeys.USER_ESTATE_DEVISE_PER_SET)) {
            line(lines, "I leave " + get(m, WebServiceKeys.USER_ESTATE_PERCENTAGE) + "% of my estate to",
                    get(m, WebServiceKeys.USER_ESTATE_BENIFICIAIRY));
        }
        lines.add("");
        lines.add("Special request:");
        for (String l : request.split("\n")) {
            lines.add(l);
        }
        lines.add("");
        line(lines, "Made at", r.optional(WebServiceKeys.TESTAMENT_CREATED_ADDRESS));
        line(lines, "Location", r.optional(WebServiceKeys.LATTITUDE) + " " + r.optional(WebServiceKeys.LONGITUDE));
        line(lines, "From address", r.optional(WebServiceKeys.USER_IP_ADDRESS));
        line(lines, "On", date(System.currentTimeMillis()));
        return lines;
    }

    private static void line(List<String> lines, String label, String value) {
        if (!value.trim().isEmpty()) {
            lines.add(label + ": " + value.trim());
        }
    }

    /** The attached files' links sent with a testament; a testament sent again without any keeps its own. */
    private static List<String> attachments(Request r) {
        List<String> links = new ArrayList<>();
        for (String key : new String[]{WebServiceKeys.PDF, WebServiceKeys.AUDIO_LINK, WebServiceKeys.VIDEO_LINK}) {
            if (!r.optional(key).isEmpty()) {
                links.add(r.optional(key));
            }
        }
        if (!r.optional(WebServiceKeys.IMAGE_LINK).isEmpty()) {
            for (Object o : (List<?>) Json.parse(r.optional(WebServiceKeys.IMAGE_LINK))) {
                links.add(String.valueOf(o));
            }
        }
        return links;
    }

    private static List<Map<?, ?>> list(Request r, String key) {
        List<Map<?, ?>> maps = new ArrayList<>();
        String json = r.optional(key);
        if (!json.isEmpty()) {
            for (Object o : (List<?>) Json.parse(json)) {
                maps.add((Map<?, ?>) o);
            }
        }
        return maps;
    }

    private static String get(Map<?, ?> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String saveUpload(Request r, Request.Upload upload) {
        try {
            return WebServiceStandIn.files().save(r, upload);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the PDF of the lines (encrypted when asked) and returns its URL. */
    private static String savePdf(Request r, Testaments.Testament t, String name, List<String> lines, boolean encrypted) {
        byte[] pdf = pdf(lines);
        byte[] bytes = encrypted ? encrypt(pdf).getBytes(StandardCharsets.US_ASCII) : pdf;
        return saveUpload(r, new Request.Upload(name, bytes));
    }

    /** Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text; key SHA-256(SEED). */
    static String encrypt(byte[] plain) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            byte[] all = new byte[16 + encrypted.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(encrypted, 0, all, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain PDF 1.4 of the text lines: A4 pages of 50 lines, Helvetica 11, long lines wrapped. */
    static byte[] pdf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String l : text) {
            do {
                int cut = Math.min(l.length(), 90);
                lines.add(l.substring(0, cut));
                l = l.substring(cut);
            } while (!l.isEmpty());
        }
        int pages = Math.max(1, (lines.size() + 49) / 50);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) {
            kids.append(4 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder s = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (int i = p * 50; i < Math.min(lines.size(), (p + 1) * 50); i++) {
                s.append('(').append(escape(lines.get(i))).append(") Tj T*\n");
            }
            s.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** PDF string escapes; characters outside Latin-1 become '?'. */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
