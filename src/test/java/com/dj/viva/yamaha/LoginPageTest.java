/*
 * Robolectric tests of LoginPage. Each test fills the form, sets the remember box, clicks login,
 * and then checks toasts, stored preferences and the next activity. The failure cases point
 * AppCommonUrl.loginapi at port 1 of the loopback address and at a listening socket that never
 * replies, so a refused connection and an unanswered request are both covered. The two-argument
 * login leaves the remember box unchecked.
 */
package com.dj.viva.yamaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: the dealer's login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useStandIns();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones.
        TestSupport.stopRequests();
    }

    private static LoginPage login(String username, String password) {
        return login(username, password, false);
    }

    /**
     * Whatever the fields hold when login is clicked is what the page sends, so the fields are set
     * before the click.
     */
    private static LoginPage login(String username, String password, boolean remember) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((CheckBox) page.findViewById(R.id.checkBoxRememberMe)).setChecked(remember);
        ((EditText) page.findViewById(R.id.username)).setText(username);
        ((EditText) page.findViewById(R.id.Password)).setText(password);
        page.findViewById(R.id.login).performClick();
        return page;
    }

    @Test
    public void aDealerLoginStoresTheAlertNumbersAndTheLoginAndOpensSplash() throws Exception {
        LoginPage page = login("dealer1", "secret1");
        // Login replies arrive asynchronously, so the stored values are read only after
        // SplashController has been followed, with a 10 s limit.
        TestSupport.follow(SplashController.class, 10000);
        // The alert numbers are stored as one comma-separated string under STRARRAY in the JOB
        // preferences.
        assertEquals("9000000001,9000000002",
                page.getSharedPreferences("JOB", Context.MODE_PRIVATE).getString("STRARRAY", null));
        assertEquals("dealer1", page.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).getString("Username", null));
        assertEquals("secret1", page.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).getString("Password", null));
    }

    @Test
    public void eachFailedLoginGivesItsMessage() throws Exception {
        // An empty field is refused on the click itself, since the toast is read without any wait.
        login("", "secret1");
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        login("dealer1", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        LoginPage wrong = login("dealer1", "wrong");
        TestSupport.waitFor(() -> "usernot found".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused login must leave no stored username behind.
        assertEquals(false, wrong.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).contains("Username"));
        // Nothing answers on port 1 of the loopback address, so the request fails and the same
        // wrong-login toast is expected.
        AppCommonUrl.loginapi = "http://127.0.0.1:1/YamahaIFS/api/";
        login("dealer1", "secret1");
        TestSupport.waitFor(() -> "Username and Password is Wrong".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The socket listens with a backlog of 1 but is never accepted or answered, so the request
        // hangs until it gives up; 30 s is allowed for that.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppCommonUrl.loginapi = "http://127.0.0.1:" + silent.getLocalPort() + "/YamahaIFS/api/";
            // Counting toasts before the click lets the wait detect a new toast even when its text
            // matches the previous one.
            int toasts = ShadowToast.shownToastCount();
            login("dealer1", "secret1");
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 30000);
            assertEquals("Username and Password is Wrong", ShadowToast.getTextOfLatestToast());
            // The progress dialog must also be closed after this failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void onlyARememberedLoginSkipsTheFormAtTheNextLaunch() throws Exception {
        login("dealer1", "secret1");
        TestSupport.follow(SplashController.class, 10000);
        // Without the remember box, the next LoginPage launch still shows the form.
        assertFalse(Robolectric.buildActivity(LoginPage.class).setup().get().isFinishing());
        login("dealer1", "secret1", true);
        TestSupport.follow(SplashController.class, 10000);
        // With the remember box, the next launch finishes at once instead.
        assertTrue(Robolectric.buildActivity(LoginPage.class).setup().get().isFinishing());
    }
}
