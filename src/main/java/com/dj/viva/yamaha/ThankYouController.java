/*
 * Shows a thank-you screen after a service survey and raises an alert when any of five survey
 * scores is below 3. onCreate reads customer and job details and the five scores from shared
 * preferences, then picks a voice clip by the stored language. On a low score it also starts one
 * token request per number in a comma-separated stored list. Each token response is parsed into
 * the shared tokens field and then triggers an alert SMS whose bearer header reads that field.
 * After 10 seconds the "get" preferences are cleared and control returns to SplashController.
 */
package com.dj.viva.yamaha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ThankYouController extends AppCompatActivity {
    int index;
    JSONArray jArray;
    /**
     * Player owned by managerOfSound; any previous instance is reset and released there before a
     * new one replaces it.
     */
    MediaPlayer mp = null;

    /**
     * Survey scores kept as strings under the keys jcOpen, qos, sad, sd and wq; onCreate parses
     * them to ints to test each against 3.
     */
    String ques1, ques2, ques3, ques4, ques5;
    /**
     * These fields are read later, inside request callbacks, not when the requests are queued.
     * tokens holds the most recently parsed bearer token, and each token response overwrites it.
     */
    String jobCardNo, name, mobile, service, array, tokens,password,username;
    String[] mStringArray;
    String sfc;
    List<String> alertList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_layout);
        // Keeps the display awake for the whole 10-second stay, since the screen closes itself
        // rather than waiting for input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        TextView txtThankYou = findViewById(R.id.textview_thankyou_english);
        TextView textViewHindi = findViewById(R.id.textview_thankyou_hindi);

        txtThankYou.setTypeface(face);
        textViewHindi.setTypeface(face);

        SharedPreferences prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
        // The empty default matches none of the language comparisons below, so with no stored
        // language no clip plays.
        String language = prefs.getString("your_int_key", "");


        SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);


        // Both keys must be present to take details from "get"; otherwise the details come from
        // "FirstTime" under different key names.
        if (getPrefs.contains("CustomerName") && getPrefs.contains("jobcard")) {

            jobCardNo = getPrefs.getString("jobcard", "");
            name = getPrefs.getString("CustomerName", "");
            mobile = getPrefs.getString("MobileN", "");
            service = getPrefs.getString("Servicejob", "");

            // In both branches the scores always come from "FirstTime", whichever store supplied
            // the customer details.
            SharedPreferences firstTimePrefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
            ques1 = firstTimePrefs.getString("jcOpen", "");
            ques2 = firstTimePrefs.getString("qos", "");
            ques3 = firstTimePrefs.getString("sad", "");
            ques4 = firstTimePrefs.getString("sd", "");
            ques5 = firstTimePrefs.getString("wq", "");


            //Convert the string to int
            int a = Integer.parseInt(ques1);
            // Integer.parseInt throws NumberFormatException on the empty default, so every score
            // key must hold an integer string before this screen opens.
            int b = Integer.parseInt(ques2);
            int c = Integer.parseInt(ques3);
            int d = Integer.parseInt(ques4);
            int e = Integer.parseInt(ques5);

            // A single low score is enough: scores 5,4,2,5,5 make c = 2 and take the alert path,
            // while a score of exactly 3 counts as not low.
            if (a < 3 || b < 3 || c < 3 || d < 3 || e < 3) {
                // Credentials go into fields because getParams in the token request reads username
                // and password only when Volley sends it.
                SharedPreferences loginPrefs = getSharedPreferences("LOGINss", MODE_PRIVATE);
                username = loginPrefs.getString("Username", "");
                password = loginPrefs.getString("Password", "");
                SharedPreferences jobPrefs = getSharedPreferences("JOB", MODE_PRIVATE);
                array = jobPrefs.getString("STRARRAY", "");
                // For a stored value "a,b" this gives two entries, so two token requests and two
                // alert SMS follow. An empty value still yields one empty entry and one request.
                String[] alertNumbers=array.split(",");
                // Concatenating the array logs its type and identity, not its contents; the loop
                // below logs each element.
                Log.e("strARRAY","str" +alertNumbers.toString());

                try {
                    for (int i = 0; i<alertNumbers.length; i++) {
                        System.out.println(alertNumbers[i]);
                        Log.e("strARRAY","str" +alertNumbers[i]);

                        // Each call queues an asynchronous token request and returns at once, so
                        // the loop and the audio choice run before any SMS is sent.
                        getTokenAndSendAlert(alertNumbers[i]);

                    }
                }catch(ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                // Only Hindi, Bengali, Telugu and Tamil have a clip on this low-score path;
                // English, Canada and any other value play nothing here.
                if (language.equals("Hindi")) {
                    SplashController.playAudio(getBaseContext(), R.raw.hindidis);
                }


                if (language.equals("Bengali")) {
                    SplashController.playAudio(getBaseContext(), R.raw.bengalidis);
                }

                if (language.equals("Telugu")) {
                    SplashController.playAudio(getBaseContext(), R.raw.telguaudio);
                }


                if (language.equals("Tamil")) {
                    SplashController.playAudio(getBaseContext(), R.raw.tamildis);
                }

            } else {


                // Comparisons are exact and case-sensitive, and six values have a thank-you clip;
                // any other stored language plays nothing.
                if (language.equals("Hindi")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanks);
                }
                if (language.equals("English")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanksen);
                }


                if (language.equals("Telugu")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankstelgu);
                }

                if (language.equals("Bengali")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanksbengali);
                }

                if (language.equals("Canada")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankscanada);
                }

                if (language.equals("Tamil")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankstamil);
                }
            }


        } else {

            // Reached when "get" lacks either key, for example after the delayed task below has
            // cleared it; details are read from download-style keys in "FirstTime".
            SharedPreferences firstTimePrefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);

            jobCardNo = firstTimePrefs.getString("jobcard", "");
            name = firstTimePrefs.getString("customerdow", "");
            service = firstTimePrefs.getString("Servicedow", "");
            mobile = firstTimePrefs.getString("mobiledow", "");
            ques1 = firstTimePrefs.getString("jcOpen", "");
            ques2 = firstTimePrefs.getString("qos", "");
            ques3 = firstTimePrefs.getString("sad", "");
            ques4 = firstTimePrefs.getString("sd", "");
            ques5 = firstTimePrefs.getString("wq", "");


            //Convert the string to int
            int a = Integer.parseInt(ques1);
            int b = Integer.parseInt(ques2);
            int c = Integer.parseInt(ques3);
            int d = Integer.parseInt(ques4);
            int e = Integer.parseInt(ques5);

            // Same low-score test and alert sending as the first branch, using the details just
            // read from "FirstTime".
            if (a < 3 || b < 3 || c < 3 || d < 3 || e < 3) {
                SharedPreferences loginPrefs = getSharedPreferences("LOGINss", MODE_PRIVATE);
                username = loginPrefs.getString("Username", "");
                password = loginPrefs.getString("Password", "");
                SharedPreferences jobPrefs = getSharedPreferences("JOB", MODE_PRIVATE);
                array = jobPrefs.getString("STRARRAY", "");
                // Same splitting rule as above: "a,b" sends two alerts, and an empty stored value
                // still sends one with an empty number.
                String[] alertNumbers=array.split(",");
                Log.e("strARRAY","str" +alertNumbers.toString());

                try {
                    for (int i = 0; i<alertNumbers.length; i++) {
                        System.out.println(alertNumbers[i]);
                        Log.e("strARRAY","str" +alertNumbers[i]);

                        getTokenAndSendAlert(alertNumbers[i]);

                    }
                }catch(ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                // Same language-to-clip choice as the first low-score path: four languages have a
                // clip and the rest stay silent.
                if (language.equals("Hindi")) {
                    SplashController.playAudio(getBaseContext(), R.raw.hindidis);
                }


                if (language.equals("Bengali")) {
                    SplashController.playAudio(getBaseContext(), R.raw.bengalidis);
                }

                if (language.equals("Telugu")) {
                    SplashController.playAudio(getBaseContext(), R.raw.telguaudio);
                }


                if (language.equals("Tamil")) {
                    SplashController.playAudio(getBaseContext(), R.raw.tamildis);
                }

            } else {


                // Same thank-you clip choice as the first branch.
                if (language.equals("Hindi")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanks);
                }
                if (language.equals("English")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanksen);
                }


                if (language.equals("Telugu")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankstelgu);
                }

                if (language.equals("Bengali")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thanksbengali);
                }

                if (language.equals("Canada")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankscanada);
                }

                if (language.equals("Tamil")) {
                    SplashController.playAudio(getBaseContext(), R.raw.thankstamil);
                }
            }

        }

        // The Handler is created on the main thread, so the delayed task runs there after 10000 ms
        // and may touch views and start activities.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences getPrefs = getSharedPreferences("get", MODE_PRIVATE);
                SharedPreferences.Editor editor = getPrefs.edit();
                // Clearing "get" with a synchronous commit before leaving means the next visit to
                // this screen takes the "FirstTime" branch unless "get" is filled again.
                editor.clear();
                editor.commit();

                /* Return to the splash screen. */
                Intent mainIntent = new Intent(ThankYouController.this, SplashController.class);
                ThankYouController.this.startActivity(mainIntent);
                // Finishing removes this screen from the back stack, so Back from the splash
                // screen does not return here. The transition override applies to this switch.
                ThankYouController.this.finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 10000);


    }


    /**
     * Plays the thanks clip whatever the stored language. It releases any earlier player first so
     * repeated calls do not hold several native players.
     */
    protected void managerOfSound() {
        if (mp != null) {
            mp.reset();
            mp.release();

        }
        mp = MediaPlayer.create(ThankYouController.this, R.raw.thanks);

        mp.start();

    }

    /**
     * Fetches a token with the stored login, then sends the customer-detail SMS through
     * sendCustomerSms.
     */
    public void getTokenAndSendCustomerSms() {
        // Requests a token with a form-encoded password grant built from the username and password
        // fields; getParams runs when the queue sends the request.
        StringRequest tokenRequest = new StringRequest(Request.Method.POST,
                AppCommonUrl.JobNOURL1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("token", "token response received");
                        // Takes the token positionally. For
                        // {"access_token":"abc","token_type":"bearer"}, the text after the first
                        // colon is "abc","token_type"... and cutting at the first comma leaves
                        // "abc" with quotes. A response with no later comma makes indexOf return
                        // -1 and substring throw.
                        String afterFirstColon = response.substring(response.indexOf(":") + 1);
                        String quotedToken = afterFirstColon.substring(0, afterFirstColon.indexOf(","));
                        // Stripping the quotes turns "abc" into abc, which getHeaders later
                        // prefixes with bearer.
                        tokens = quotedToken.replaceAll("\"", "");
                        // The SMS is sent only from here, after tokens is set, so the
                        // Authorization header never uses a token from before this response.
                        sendCustomerSms();


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a token failure the error is only logged and no SMS follows.
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("grant_type", "password");

                return params;

            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }

        };

        // Both request kinds go through the single queue held by MainController.
        MainController.getInstance().addToRequestQueue(tokenRequest);
    }


    /**
     * Fetches a fresh token with the stored login, then sends the alert SMS to alertMobileNo. The
     * number is carried into the callback because the token arrives later.
     */
    public void getTokenAndSendAlert(final String alertMobileNo) {
        StringRequest tokenRequest = new StringRequest(Request.Method.POST,
                AppCommonUrl.JobNOURL1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("token", "token response received");
                        // Same positional token extraction as in getTokenAndSendCustomerSms, so the
                        // response must have a comma after its first colon.
                        String afterFirstColon = response.substring(response.indexOf(":") + 1);
                        String quotedToken = afterFirstColon.substring(0, afterFirstColon.indexOf(","));
                        tokens = quotedToken.replaceAll("\"", "");
                        // The number reaches sendAlertSms from the captured parameter, so each
                        // alert keeps its own recipient even when several token responses arrive.
                        sendAlertSms(alertMobileNo);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("grant_type", "password");

                return params;

            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }

        };

        // Queues the token request; the response arrives later on the main thread through the
        // listener above.
        MainController.getInstance().addToRequestQueue(tokenRequest);
    }



    /**
     * Sends the customer details to the customer's own mobile as a BULK TRAN message, using the
     * token left in tokens by getTokenAndSendCustomerSms.
     */
    public void sendCustomerSms(){

        List<String> list = new ArrayList<String>();
        list.add(sfc);

        mStringArray = new String[list.size()];
        mStringArray = list.toArray(mStringArray);


        StringRequest smsRequest = new StringRequest(Request.Method.POST,
                AppCommonUrl.sendsinglesms,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("sms",response);

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String> ();
                params.put("DealerCode",username);
                // The message text is built from name, mobile, service and jobCardNo at send time,
                // so it reflects whichever branch of onCreate filled them.
                params.put("Message" ,"Dear San \nIFS Dissatisfied Customer Detail:- \n" +
                        "Name :- "+name+"\nMobile: - "+mobile+"\nService:- "+service+"\nJobCardNo:- "+jobCardNo+"\n");
                params.put("Unicode","false");
                params.put("MessageType", "BULK TRAN");
                params.put("MessageRoute", "VodaFone");
                // The recipient here is the customer's mobile, unlike sendAlertSms, which targets
                // a number from the alert list.
                params.put("MobileNo",mobile);
                Log.e("Params","Params"+sfc);
                params.put("SenderId", "YOUR_SENDER_ID");
                Log.e("Params","Params"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // The header is built when the request is sent, so it carries whatever token the
                // tokens field holds at that moment.
                headers.put("Authorization", "bearer "+tokens);

                return headers;
            }

        };
        // Each attempt may wait 20000 ms. retry rethrows the error, so Volley makes no second
        // attempt and the error goes straight to the error listener; the reported retry count is
        // not used for that decision.
        smsRequest.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(smsRequest);



    }


    /**
     * Sends the dissatisfied-customer details to the number alertMobileNo as an ALERT message. The
     * bearer token is read from tokens when the request runs.
     */
    public void sendAlertSms(final String alertMobileNo){



        // Same request as sendCustomerSms except for the message type and the recipient.
        StringRequest smsRequest = new StringRequest(Request.Method.POST,
                AppCommonUrl.sendsinglesms,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("sms",response);

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String> ();
                params.put("DealerCode",username);
                params.put("Message" ,"Dear San \nIFS Dissatisfied Customer Detail:- \n" +
                        "Name :- "+name+"\nMobile: - "+mobile+"\nService:- "+service+"\nJobCardNo:- "+jobCardNo+"\n");
                params.put("Unicode","false");
                // ALERT marks this as the dissatisfaction alert, sent to a staff number from the
                // stored list rather than to the customer.
                params.put("MessageType", "ALERT");
                params.put("MessageRoute","VodaFone");
                params.put("MobileNo",alertMobileNo);
                Log.e("Params","Params"+sfc);
                params.put("SenderId", "YOUR_SENDER_ID");
                Log.e("Params","Params"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // With several alert numbers the token responses can arrive in any order, and each
                // request sends the value tokens holds at that moment.
                headers.put("Authorization", "bearer "+tokens);

                return headers;
            }

        };
        // Same single-attempt policy as sendCustomerSms: 20 seconds per attempt, with any error
        // passed straight to the error listener.
        smsRequest.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(smsRequest);



    }




}
