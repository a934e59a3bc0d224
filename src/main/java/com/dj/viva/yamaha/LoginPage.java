/*
 * Signs a user in against the remote credential endpoint and then opens SplashController. If the
 * "LOGINss" preferences already hold a username and password and RememberMe is not false, onCreate
 * goes straight to SplashController. Otherwise login() checks the two fields, sends them as query
 * parameters in a GET, and reads a JSON array whose "Column1" text is either one of two error
 * messages or taken as success. On success the credentials are stored in both cases, with
 * RememberMe set from the checkbox, which decides whether the next launch skips this screen.
 */
package com.dj.viva.yamaha;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginPage extends AppCompatActivity {

    EditText username, password;
    Button mLogin, mRegister;
    LinearLayout layout;
    String tokens, registertokens;
    CheckBox remember;
    Animation animFadein;
    Context mContext;
    String s1, s2;
    ProgressDialog pDialog;
    Typeface tf;
    String[] productnamee = {"Wheat", "Wheat"};
    String[] productdesce = {"Wheat", "Wheat"};
    String[] hsncodee = {"84", "84"};
    int[] qtye = {10, 10};
    String[] qtyunite = {"BOX", "BOX"};
    int[] cgstratee = {0, 0};
    int[] sgstratee = {0, 0};
    int[] igstratee = {12, 12};
    int[] cessratee = {0, 0};
    int[] advolvaluee = {0, 0};
    int[] taxableAmount = {5609889, 5609889};
    int numberofitemlist = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // Arial from assets is applied to both inputs and to the login button.
        tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layout = findViewById(R.id.loginlayout);
        mLogin = findViewById(R.id.login);
        mLogin.bringToFront();
        username = findViewById(R.id.username);
        password = findViewById(R.id.Password);
        remember = findViewById(R.id.checkBoxRememberMe);
        mRegister = findViewById(R.id.register);
        username.setTypeface(tf);
        password.setTypeface(tf);
        mLogin.setTypeface(tf);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setAutoMeasureEnabled(true);
        mContext = getApplicationContext();
        // Skip the login screen when credentials were stored earlier
        SharedPreferences prefslogin = getSharedPreferences("LOGINss", Context.MODE_PRIVATE);
        // RememberMe defaults to true, so a stored username and password without that flag also
        // skip the login; a login saved with the box unchecked stores false and stops the skip.
        if (prefslogin.contains("Username") && prefslogin.contains("Password") && prefslogin.getBoolean("RememberMe", true)) {
            Intent intent = new Intent(LoginPage.this, SplashController.class);
            startActivity(intent);
            // finish() removes this screen, so Back from the splash does not return here; the
            // listeners below are still attached, but the screen is closing.
            finish();
        }


        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                login();

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the layout closes the soft keyboard opened by either
                // field.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }


    /**
     * Shows a full-screen wait dialog, checks that both fields are non-empty, and otherwise queues
     * one GET whose callbacks close the dialog and either report an error or move on.
     */
    public void login() {
        Dialog waitDialog = new Dialog(LoginPage.this);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(R.layout.waitscreen);
        waitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back can cancel the wait dialog, but a touch outside it cannot.
        waitDialog.setCancelable(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        // The dialog is shown before validation, so each empty-field branch must dismiss it; a
        // field of only spaces is not empty and is sent as typed.
        if (username.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_SHORT).show();
            waitDialog.dismiss();
        } else if (password.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
            waitDialog.dismiss();
        } else {

            // Both values are URL-encoded with Uri.encode, so e.g. "a b&c" goes out as "a%20b%26c"
            // and cannot split the query; they travel in the URL of a GET.
            StringRequest strReq = new StringRequest(Request.Method.GET, AppCommonUrl.loginapi + "DealerCredential?u=" + Uri.encode(username.getText().toString()) + "&p=" + Uri.encode(password.getText().toString()),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            try {
                                // The body must be a JSON array; any other body, a non-object
                                // element or an element without "Column1" throws and lands in the
                                // catch, which only closes the dialog.
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array skips the loop, so no message appears and the
                                // wait dialog stays until Back cancels it.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        String str = jsonObject.getString("Column1");
                                        Log.e("Data", "DataMobile" + str);
                                        Log.e("strARRAY", "str" + str);
                                        Log.e("strARRAY", "str" + str.split(",").toString());
                                        // Each element's text is saved under "STRARRAY" in "JOB",
                                        // error messages included; with several elements each
                                        // later one overwrites it, and each is run through the
                                        // branches below in turn.
                                        SharedPreferences jobPrefs = getSharedPreferences("JOB", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor jobEditor = jobPrefs.edit();
                                        jobEditor.putString("STRARRAY", str);
                                        jobEditor.commit();
                                        // Only these two exact strings count as failures; any
                                        // other "Column1" text, even a different error message, is
                                        // treated as a valid login.
                                        if (str.equals("Invalid user")) {
                                            Toast.makeText(mContext, "usernot found", Toast.LENGTH_SHORT).show();
                                            waitDialog.dismiss();
                                        } else if (str.equals("Mobile no not found")) {
                                            Log.e("Mobile Number not", "MobileNumnerNot found");
                                            Toast.makeText(mContext, "Mobile no not found", Toast.LENGTH_SHORT).show();
                                            waitDialog.dismiss();
                                        } else {
                                            waitDialog.dismiss();
                                            // Credentials are saved in both branches; the checkbox
                                            // only decides RememberMe, which onCreate reads on the
                                            // next launch.
                                            if (remember.isChecked()) {
                                                SharedPreferences loginPrefs = getSharedPreferences("LOGINss", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editorLogin = loginPrefs.edit();
                                                editorLogin.putString("Username", username.getText().toString());
                                                editorLogin.putString("Password", password.getText().toString());
                                                editorLogin.putBoolean("RememberMe", true);
                                                editorLogin.commit();
                                                Intent intent = new Intent(LoginPage.this, SplashController.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // Here navigation starts before the save; the commit
                                                // below still runs within this same callback.
                                                Intent intent = new Intent(LoginPage.this, SplashController.class);
                                                startActivity(intent);
                                                finish();
                                                SharedPreferences loginPrefs = getSharedPreferences("LOGINss", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editorLogin = loginPrefs.edit();
                                                editorLogin.putString("Username", username.getText().toString());
                                                editorLogin.putString("Password", password.getText().toString());
                                                // kept for the alert SMS token, but the next launch asks for the login again
                                                editorLogin.putBoolean("RememberMe", false);
                                                editorLogin.commit();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ee) {
                                // Parse failures close the dialog without any message to the user.
                                waitDialog.dismiss();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error.Response", error.toString());
                    Toast.makeText(LoginPage.this, "Username and Password is Wrong", Toast.LENGTH_SHORT).show();
                    waitDialog.dismiss();
                }
            }
            );
            // Adding request to request queue
            MainController.getInstance().getRequestQueue().getCache().clear();
            // Each attempt gets 20000 ms; retry() rethrows the error at once, so Volley makes no
            // second attempt and the error listener runs after the first failure.
            strReq.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 20000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 20000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            MainController.getInstance().addToRequestQueue(strReq);
        }


    }


}
