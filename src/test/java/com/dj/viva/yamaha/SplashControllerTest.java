/*
 * Robolectric tests of SplashController. They cover permissions, the offline dialog, the first-run
 * language dialog, dealer setup, job cards found on the share or typed in, logout and clearing app
 * data. Each test first prepares TestSupport and sets dialogShown in the splash preferences, so
 * only the tests that clear those preferences see the language dialog. Helpers find a showing
 * dialog by its button text, read the last matching KEPT line from TestSupport.kept, and store the
 * dealer state that a later launch reads.
 */
package com.dj.viva.yamaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J3 to J6, J10 and J11: the splash screen against the stand-in and the samba share. */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {

    /**
     * This is the Robolectric application whose preferences the screen reads, and Robolectric
     * gives each test a fresh one.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.useStandIns();
        // With dialogShown true the language dialog stays away; the language tests clear this flag
        // to bring the dialog back.
        app.getSharedPreferences(SplashController.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("dialogShown", true).commit();
    }

    @After
    public void tearDown() {
        TestSupport.stopRequests();
    }

    private SplashController splash() {
        return Robolectric.buildActivity(SplashController.class).setup().get();
    }

    /** A later launch, after the dealer setup stored dealer D100 and this network location. */
    private SplashController splashAfterSetup(String networkLocation) {
        return launchAfterSetup(networkLocation).get();
    }

    private ActivityController<SplashController> launchAfterSetup(String networkLocation) {
        // firstTime false, plus a stored dealer code and network location, is the state that the
        // dealer setup leaves, as theDealerSetupStoresTheDealersTextsAndLaterLaunchesGreet checks.
        app.getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit()
                .putString("dealerCode", "D100").putString("networkLocation", networkLocation).commit();
        // This returns the controller rather than the activity, so a caller can drive pause, stop
        // and destroy later.
        return Robolectric.buildActivity(SplashController.class).setup();
    }

    /**
     * Only dialogs still showing are considered, so dialogs closed in earlier steps are skipped,
     * and the first match in shown order wins.
     */
    private static AlertDialog alertWithButton(int which, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && text.equals(((AlertDialog) dialog).getButton(which).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog with " + text);
    }

    /**
     * found is overwritten on every match, so the result is the last line starting with KEPT and
     * the given word, or null when no line matches.
     */
    private static String latestKept(String what) {
        String found = null;
        for (String line : TestSupport.kept) {
            found = line.startsWith("KEPT " + what) ? line : found;
        }
        return found;
    }

    /**
     * The nanosecond clock modulo 100000000 keeps at most eight digits, so 1234567890123 gives
     * 67890123 and each run is likely to use a fresh number.
     */
    private static String jobCardNumber() {
        return String.valueOf(System.nanoTime() % 100000000L);
    }

    @Test
    public void asksForItsPermissionsAndReportsTheGrant() {
        SplashController splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // A request code of 123 is expected, and only a result carrying that code should produce
        // the success toast.
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // A result with code 1 must be ignored, so no toast appears.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The permissions are granted before the matching result is delivered, so the result
        // agrees with the permission state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals("request permission success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkItsDialogClosesTheScreen() {
        // A null active network makes Connection report offline when the screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashController splash = splash();
        AlertDialog dialog = alertWithButton(DialogInterface.BUTTON_NEGATIVE, "close");
        assertEquals("No internet Connection",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theFirstLaunchStoresTheChosenLanguage() {
        // Clearing the splash preferences removes dialogShown, so the language dialog appears on
        // launch.
        app.getSharedPreferences(SplashController.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        splash();
        AlertDialog dialog = alertWithButton(DialogInterface.BUTTON_POSITIVE, "OK");
        ((Spinner) dialog.findViewById(R.id.language_arrays)).setSelection(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tamil", app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getString("your_int_key", null));
    }

    @Test
    public void theLanguageDialogStoresNoPromptAndItsDismissEndsTheScreen() {
        app.getSharedPreferences(SplashController.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        splash();
        // Pressing OK without touching the spinner must store no language.
        alertWithButton(DialogInterface.BUTTON_POSITIVE, "OK").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).contains("your_int_key"));
        // A second launch must not open the dialog again, so exactly one OK dialog is counted
        // among all dialogs shown in this test.
        splash();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("OK")).count());
        // Once the flag is cleared again the dialog comes back, and this time its Dismiss button
        // must finish the screen.
        app.getSharedPreferences(SplashController.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        SplashController third = splash();
        alertWithButton(DialogInterface.BUTTON_NEGATIVE, "Dismiss").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());
    }

    private static void setUpDealer(SplashController splash, String dealerCode, String networkLocation) {
        // tvad opens the dealer dialog, and button_done submits both fields.
        splash.findViewById(R.id.tvad).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dealer_code)).setText(dealerCode);
        ((EditText) dialog.findViewById(R.id.edittext_network_location)).setText(networkLocation);
        dialog.findViewById(R.id.button_done).performClick();
    }

    @Test
    public void theDealerSetupStoresTheDealersTextsAndLaterLaunchesGreet() throws Exception {
        SplashController splash = splash();
        setUpDealer(splash, "D100", TestSupport.SHARE);
        TextView welcome = splash.findViewById(R.id.textview_title_of_showroom);
        // The welcome text arrives with a network reply, so it is polled for up to 10 s.
        TestSupport.waitFor(() -> welcome.getText().toString().equals("Welcome to Sri Sai Motors"), 10000);
        SharedPreferences stored = app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        assertEquals("D100", stored.getString("dealerCode", null));
        assertEquals(TestSupport.SHARE, stored.getString("networkLocation", null));
        // Question texts and rating labels from the dealer reply are stored in FirstTime, where
        // the survey screens read them.
        assertEquals("Kya gaadi samay par mili?", stored.getString("Question1", null));
        assertEquals("Bahut Kharab", stored.getString("SR_VeryDissatisfied", null));
        assertFalse(app.getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).getBoolean("firstTime", true));
        TestSupport.stopRequests();

        // The later launch's texts are read without waiting, so they must come from what the setup
        // stored.
        SplashController later = splash();
        assertEquals("Welcome to Sri Sai Motors", ((TextView) later.findViewById(R.id.textview_title_of_showroom)).getText().toString());
        assertEquals("For Any Feedback or Information Contact  -  9000000009",
                ((TextView) later.findViewById(R.id.Mobile)).getText().toString());
        later.findViewById(R.id.tvad).performClick();
        // Once setup is done, tvad no longer leaves a dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDealerSetupNeedsBothFields() {
        SplashController splash = splash();
        setUpDealer(splash, "", TestSupport.SHARE);
        assertEquals("Please enter dealer code.", ShadowToast.getTextOfLatestToast());
        // A single space is refused like an empty network location, and neither refusal stores a
        // dealer code.
        setUpDealer(splash, "D100", " ");
        assertEquals("Please enter network location.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).contains("dealerCode"));
    }

    @Test
    public void aNewJobCardOnTheShareIsPunchedAndStartsTheSurvey() throws Exception {
        String jobCard = jobCardNumber();
        TestSupport.putJobCard("JC-" + jobCard + ".pdf", jobCard);
        splashAfterSetup(TestSupport.SHARE);
        // The share is scanned on its own schedule, so this polls up to 20 s. The trailing comma
        // after the number stops jc=1234 from matching jc=12345.
        TestSupport.waitFor(() -> latestKept("punched") != null && latestKept("punched").contains("jc=" + jobCard + ","), 20000);
        assertTrue(latestKept("punched"), latestKept("punched").contains(
                "fn=ME1CN0747J0012345, mn=9876543210, mod=FZS, reg=KA05NR4321, tos=FREESERVICE1, sa=null, cn=M/s.RaviKumar, ba=null, dc=D100"));
        TestSupport.follow(VerySatisfiedController.class, 15000);
        assertEquals(jobCard, app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("jobcard", null));
    }

    @Test
    public void aPunchedJobCardOnTheShareIsToldAndDoesNotStartTheSurvey() throws Exception {
        String jobCard = jobCardNumber();
        // Calling Update for this number first means the job card counts as already punched when
        // it appears on the share.
        TestSupport.get("YamahaIFS/api/Update/1?jc=" + jobCard + "&dc=D100");
        TestSupport.putJobCard("JC-" + jobCard + ".pdf", jobCard);
        // The queue is stopped while the screen launches, so no reply can arrive before setup
        // returns; it is started again afterwards.
        MainController.getInstance().getRequestQueue().stop();
        ActivityController<SplashController> screen = launchAfterSetup(TestSupport.SHARE);
        MainController.getInstance().getRequestQueue().start();
        long longest = 0;
        // Each pass idles the main looper and times that idle, until the already-punched toast
        // shows or 30 s pass.
        for (long deadline = System.currentTimeMillis() + 30000; !"Jobcard already punched".equals(ShadowToast.getTextOfLatestToast()); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            long began = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            longest = Math.max(longest, System.currentTimeMillis() - began);
        }
        // An idle longer than 5 s would mean slow work ran on the main thread.
        assertTrue("the main thread was held for " + longest + " ms", longest < 5000);
        assertFalse(TestSupport.startedAnActivity());
        // askAgainThread must end once the screen is destroyed, so it is joined with a 2 s limit
        // and must no longer be alive.
        Thread asksAgain = screen.get().askAgainThread;
        screen.pause().stop().destroy();
        asksAgain.join(2000);
        assertFalse(asksAgain.isAlive());
    }

    private static void typeJobCard(SplashController splash, String jobCard) {
        ((EditText) splash.findViewById(R.id.editjobno)).setText(jobCard);
        splash.findViewById(R.id.button_dones).performClick();
    }

    @Test
    public void aTypedJobCardIsPunchedAndStartsTheSurvey() throws Exception {
        SplashController splash = splashAfterSetup("127.0.0.1/jobcards/none/");
        typeJobCard(splash, "JC200");
        TestSupport.follow(VerySatisfiedController.class, 10000);
        assertTrue(latestKept("punched").contains("jc=JC200, fn=ME1RG0747J0054321, mn=9123456780, mod=R15, reg=KA02CD5678"));
        // Details of a typed job card land in the get preferences, for example CustomerName.
        assertEquals("AshaRao", app.getSharedPreferences("get", Context.MODE_PRIVATE).getString("CustomerName", null));
    }

    @Test
    public void anUnknownOrPunchedTypedJobCardIsTold() throws Exception {
        SplashController splash = splashAfterSetup("127.0.0.1/jobcards/none/");
        typeJobCard(splash, "NOPE");
        TestSupport.waitFor(() -> "JobCard Details Not Found".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // JC201 is punched first, so looking it up by hand must report it as already punched and
        // start nothing.
        TestSupport.get("YamahaIFS/api/Update/1?jc=JC201&dc=D100");
        typeJobCard(splash, "JC201");
        TestSupport.waitFor(() -> "Job Card already Punched".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(TestSupport.startedAnActivity());
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensLogin() throws Exception {
        app.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).edit().putString("Username", "dealer1").putString("Password", "secret1").commit();
        SplashController splash = splash();
        splash.findViewById(R.id.cardmenu).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The menu listener is called directly with the action_setting item, the entry that logs
        // out in this test.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_setting));
        assertFalse(app.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).contains("Username"));
        assertTrue(splash.isFinishing());
        TestSupport.follow(LoginPage.class, 1000);
    }

    @Test
    public void clearDataAsksFirstThenRunsThePackageManager() throws Exception {
        // PM_LOG names the file expected to record the command that ran; it is deleted first, so
        // its existence proves this run wrote it.
        File log = new File(System.getenv("PM_LOG"));
        log.delete();
        SplashController splash = splash();
        splash.findViewById(R.id.imagelogo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(" Are you Sure you Want Clear the data!", ((TextView) dialog.findViewById(R.id.mesgebox)).getText().toString());
        dialog.findViewById(R.id.logoutcancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must close the dialog without running the command.
        assertFalse(log.exists());
        splash.findViewById(R.id.imagelogo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.donelogout).performClick();
        // The command runs off the click, so the file is polled for up to 10 s before its single
        // line is compared.
        TestSupport.waitFor(log::exists, 10000);
        assertEquals(Arrays.asList("pm clear com.dj.viva.yamaha"), Files.readAllLines(log.toPath()));
    }
}
