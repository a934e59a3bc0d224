package com.dj.viva.yamaha;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        TestSupport.stopRequests();
    }

    private static LoginPage login(String username, String password) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.username)).setText(username);
        ((EditText) page.findViewById(R.id.Password)).setText(password);
        page.findViewById(R.id.login).performClick();
        return page;
    }

    @Test
    public void aDealerLoginStoresTheAlertNumbersAndTheLoginAndOpensSplash() throws Exception {
        LoginPage page = login("dealer1", "secret1");
        TestSupport.follow(SplashController.class, 10000);
        assertEquals("9000000001,9000000002",
                page.getSharedPreferences("JOB", Context.MODE_PRIVATE).getString("STRARRAY", null));
        assertEquals("dealer1", page.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).getString("Username", null));
        assertEquals("secret1", page.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).getString("Password", null));
    }

    @Test
    public void eachFailedLoginGivesItsMessage() throws Exception {
        login("", "secret1");
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        login("dealer1", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        LoginPage wrong = login("dealer1", "wrong");
        TestSupport.waitFor(() -> "usernot found".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(false, wrong.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).contains("Username"));
        AppCommonUrl.loginapi = "http://127.0.0.1:1/YamahaIFS/api/";
        login("dealer1", "secret1");
        TestSupport.waitFor(() -> "Username and Password is Wrong".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
