/*
 * Robolectric tests of app start-up. launch resolves the launcher activity from the package
 * manager's launch intent and builds it with setup, which runs create, start and resume. The test
 * checks the application class and the visible login form. It then checks that a stored login
 * makes the next launch finish and start SplashController.
 */
package com.dj.viva.yamaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the host starts the application and the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher activity of the manifest, started as the phone's launcher would. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The component gives only a class name, so the class is loaded by reflection and narrowed
        // to Activity before Robolectric can build it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTheLoginFormAndGoesOnToSplashWithAStoredLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainController);
        Activity login = launch();
        assertTrue(login instanceof LoginPage);
        for (int id : new int[]{R.id.username, R.id.Password, R.id.checkBoxRememberMe, R.id.login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        // commit returns true only when the write succeeded, and it runs before the second launch
        // reads the login.
        assertTrue(login.getSharedPreferences("LOGINss", Context.MODE_PRIVATE).edit()
                .putString("Username", "dealer1").putString("Password", "secret1").commit());
        Activity again = launch();
        // A finishing activity together with the recorded next intent shows that the second launch
        // skipped the form.
        assertTrue(again.isFinishing());
        assertEquals(SplashController.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
