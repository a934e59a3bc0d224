package com.dj.viva.yamaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J7 to J9: the five questions, sending the answers, and the thank-you screen's alert. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private static final int[] TILES = {R.id.linearlayout_very_satisfied, R.id.linearlayout_satisfied,
            R.id.linearlayout_ok, R.id.linearlayout_dissatisfied, R.id.linearlayout_very_dissatisfied};

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.useStandIns();
        // as the dealer setup and a typed job card (JC200 of the stand-in's data) leave them
        app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit()
                .putString("Question1", "Kya gaadi samay par mili?").putString("Question2", "Dhulai kaisi thi?")
                .putString("Question3", "Staff ka vyavhar kaisa tha?").putString("Question4", "Kya daam uchit the?")
                .putString("Question5", "Marammat aur badle parts kaise the?").putString("Namskar", "Namaskar")
                .putString("Footer", "Aapki raay hamare liye keemti hai.").commit();
        app.getSharedPreferences("get", Context.MODE_PRIVATE).edit().putString("CustomerName", "AshaRao")
                .putString("jobcard", "JC200").putString("MobileN", "9123456780").putString("Servicejob", "PAIDSERVICE").commit();
        app.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).edit()
                .putString("Username", "dealer1").putString("Password", "secret1").commit();
        app.getSharedPreferences("JOB", Context.MODE_PRIVATE).edit().putString("STRARRAY", "9000000001,9000000002").commit();
    }

    @After
    public void tearDown() {
        TestSupport.stopRequests();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void scores(String... values) {
        String[] keys = {"jcOpen", "qos", "sad", "sd", "wq"};
        for (int i = 0; i < values.length; i++) {
            app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putString(keys[i], values[i]).commit();
        }
    }

    private static List<String> keptSms() {
        return TestSupport.kept.stream().filter(line -> line.startsWith("KEPT sms")).collect(Collectors.toList());
    }

    /** Opens the thank-you screen and answers the SMS that the stand-in keeps for the two alert numbers. */
    private static List<String> thankYouAlerts() throws InterruptedException {
        int before = keptSms().size();
        Robolectric.buildActivity(ThankYouController.class).setup();
        TestSupport.waitFor(() -> keptSms().size() == before + 2, 10000);
        return keptSms().subList(before, before + 2);
    }

    @Test
    public void eachOfTheFirstFourQuestionsStoresItsScoreAndOpensTheNext() throws Exception {
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putString("your_int_key", "English").commit();
        Activity screen = Robolectric.buildActivity(VerySatisfiedController.class).setup().get();
        assertEquals(R.raw.welcomeen, shadowOf(SplashController.mediaPlayer).getSourceResId());
        String[] keys = {"jcOpen", "qos", "sad", "sd"};
        String[] questions = {"Kya gaadi samay par mili?", "Dhulai kaisi thi?", "Staff ka vyavhar kaisa tha?", "Kya daam uchit the?"};
        Class<?>[] next = {SatisfiedController.class, OkController.class, DisSatisfiedController.class, VeryDisSatisfiedController.class};
        for (int i = 0; i < 4; i++) {
            assertEquals("Question " + (i + 1) + " of 5", ((TextView) screen.findViewById(R.id.textview_number1)).getText().toString());
            assertEquals(questions[i], ((TextView) screen.findViewById(R.id.textview_job_card_hindi)).getText().toString());
            assertEquals("Namaskar AshaRao! Aapki raay hamare liye keemti hai.",
                    ((TextView) screen.findViewById(R.id.textview_hindi_hello)).getText().toString());
            screen.findViewById(TILES[i]).performClick();
            idleFor(1);
            screen = TestSupport.follow(next[i].asSubclass(Activity.class), 1000);
            assertEquals(String.valueOf(5 - i), app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString(keys[i], null));
        }
    }

    @Test
    public void onlyTheFirstTapCountsAndNoTapGoesBackToSplash() throws Exception {
        Activity second = Robolectric.buildActivity(SatisfiedController.class).setup().get();
        second.findViewById(R.id.linearlayout_ok).performClick();
        second.findViewById(R.id.linearlayout_very_satisfied).performClick();
        idleFor(30);
        TestSupport.started(OkController.class, 1000);
        assertFalse(TestSupport.startedAnActivity());
        assertEquals("3", app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("qos", null));

        Robolectric.buildActivity(VerySatisfiedController.class).setup();
        idleFor(149);
        assertFalse(TestSupport.startedAnActivity());
        idleFor(1);
        TestSupport.started(SplashController.class, 1000);
        Robolectric.buildActivity(DisSatisfiedController.class).setup();
        idleFor(30);
        TestSupport.started(SplashController.class, 1000);
        assertFalse(app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).contains("jcOpen"));

        for (Class<? extends Activity> question : Arrays.asList(VerySatisfiedController.class, SatisfiedController.class)) {
            Robolectric.buildActivity(question).setup().pause().stop().destroy();
        }
        idleFor(150);
        assertFalse(TestSupport.startedAnActivity());
    }

    @Test
    public void theLastQuestionSendsAllFiveScoresAndOpensThankYou() throws Exception {
        scores("5", "4", "3", "2");
        Activity last = Robolectric.buildActivity(VeryDisSatisfiedController.class).setup().get();
        assertEquals("Marammat aur badle parts kaise the?", ((TextView) last.findViewById(R.id.textview_job_card_hindi)).getText().toString());
        last.findViewById(TILES[4]).performClick();
        TestSupport.started(ThankYouController.class, 10000);
        assertTrue(TestSupport.kept.contains("KEPT feedback {jc=JC200, DoT=5, WQ=4, SB=3, FC=2, RQRP=1}"));
        assertEquals("1", app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("wq", null));
    }

    @Test
    public void theLastQuestionWaitsForANetworkAndTellsAFailedSend() throws Exception {
        scores("5", "4", "3", "2");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<VeryDisSatisfiedController> last = Robolectric.buildActivity(VeryDisSatisfiedController.class).setup();
        last.get().findViewById(TILES[2]).performClick();
        assertFalse(app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).contains("wq"));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        String[] reply = {"Saved"};
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            AppCommonUrl.commonURL = "http://127.0.0.1:" + plain.getAddress().getPort() + "/YamahaIFS/api/";
            tapAndAwaitToast(last, TILES[2]);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            assertEquals("3", app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("wq", null));
            reply[0] = "{\"Message\":\"Feedback not saved\",\"Error\":\"Job card not found\"}";
            tapAndAwaitToast(last, TILES[1]);
            assertEquals("Feedback not save on server", ShadowToast.getTextOfLatestToast());
            assertFalse(TestSupport.startedAnActivity());
        } finally {
            plain.stop(0);
        }
        AppCommonUrl.commonURL = AppCommonUrl.loginapi.replace("YamahaIFS/api/", "missing/");
        tapAndAwaitToast(last, TILES[0]);
        assertEquals("Feedback not save on server", ShadowToast.getTextOfLatestToast());
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppCommonUrl.commonURL = "http://127.0.0.1:" + silent.getLocalPort() + "/YamahaIFS/api/";
            tapAndAwaitToast(last, TILES[0]);
            assertEquals("Feedback not save on server", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(TestSupport.startedAnActivity());
        AppCommonUrl.commonURL = AppCommonUrl.loginapi;
        shadowOf(Looper.getMainLooper()).idle();
        last.get().findViewById(TILES[0]).performClick();
        TestSupport.started(ThankYouController.class, 10000);
        assertTrue(TestSupport.kept.contains("KEPT feedback {jc=JC200, DoT=5, WQ=4, SB=3, FC=2, RQRP=5}"));
    }

    /** Taps a tile of the question shown now, after any redraw, and waits up to a minute for its toast. */
    private static void tapAndAwaitToast(ActivityController<VeryDisSatisfiedController> question, int tile) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        question.get().findViewById(tile).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 60000);
    }

    @Test
    public void aLowScoreSendsEachAlertNumberAnSmsThenThankYouReturnsToSplash() throws Exception {
        scores("5", "4", "1", "4", "4");
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putString("your_int_key", "Hindi").commit();
        List<String> sent = thankYouAlerts();
        assertEquals(R.raw.hindidis, shadowOf(SplashController.mediaPlayer).getSourceResId());
        String message = "Dear San \\u000aIFS Dissatisfied Customer Detail:- \\u000aName :- AshaRao\\u000aMobile: - 9123456780"
                + "\\u000aService:- PAIDSERVICE\\u000aJobCardNo:- JC200\\u000a";
        for (String number : new String[]{"9000000001", "9000000002"}) {
            assertTrue(sent.stream().anyMatch(line -> line.contains("\"MobileNo\":\"" + number + "\"")
                    && line.contains("\"MessageType\":\"ALERT\"") && line.contains("\"DealerCode\":\"dealer1\"")
                    && line.contains("\"Message\":\"" + message + "\"")));
        }
        idleFor(10);
        TestSupport.started(SplashController.class, 1000);
        assertFalse(app.getSharedPreferences("get", Context.MODE_PRIVATE).contains("CustomerName"));
    }

    @Test
    public void aShareJobCardsLowScoreAlertCarriesItsDetails() throws Exception {
        app.getSharedPreferences("get", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit().putString("jobcard", "12345")
                .putString("customerdow", "M/s.RaviKumar").putString("Servicedow", "FREESERVICE1")
                .putString("mobiledow", "9876543210").commit();
        scores("2", "4", "4", "4", "4");
        assertTrue(thankYouAlerts().get(0).contains("Name :- M/s.RaviKumar\\u000aMobile: - 9876543210"
                + "\\u000aService:- FREESERVICE1\\u000aJobCardNo:- 12345"));
    }

    @Test
    public void noLowScoreSendsNoSmsAndPlaysTheThanks() throws Exception {
        scores("3", "4", "5", "3", "3");
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putString("your_int_key", "Telugu").commit();
        int before = keptSms().size();
        Robolectric.buildActivity(ThankYouController.class).setup();
        assertEquals(R.raw.thankstelgu, shadowOf(SplashController.mediaPlayer).getSourceResId());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, keptSms().size());
    }
}
