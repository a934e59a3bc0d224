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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Shown after the survey. Reads the five answers, sends an alert SMS when any is low, plays a clip
 * in the stored language, then clears the customer details and returns to the splash screen after
 * 10 seconds.
 */
public class ThankYouController extends AppCompatActivity {
    int index;
    JSONArray jArray;
    MediaPlayer mp = null;
    SplashController splashController;

    String ques1, ques2, ques3, ques4, ques5;
    String jobCardNo, name, mobile, service, array, tokens,password,username;
    String[] mStringArray;
    String sfc;
    List<String> alertList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you_layout);
        // Fullscreen and kept on so the message stays visible until the delayed return below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        TextView txtThankYou = findViewById(R.id.textview_thankyou_english);
        TextView textViewhind = findViewById(R.id.textview_thankyou_hindi);

        txtThankYou.setTypeface(face);
        textViewhind.setTypeface(face);

        // The chosen language. It is "" when none was stored, which matches no clip below.
        SharedPreferences prefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
        String restoredText = prefs.getString("your_int_key", "");


        SharedPreferences prefs4 = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);


        // Customer details come from "get" only when it holds both the name and the job card.
        // Otherwise they come from "FirstTime" under different keys. The answers are always read
        // from "FirstTime".
        if (prefs4.contains("CustomerName") && prefs4.contains("jobcard")) {

             prefs4 = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);

            jobCardNo = prefs4.getString("jobcard", "");
            name = prefs4.getString("CustomerName", "");
            mobile = prefs4.getString("MobileN", "");
            service = prefs4.getString("Servicejob", "");

            SharedPreferences prefs5 = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
            // The five answers must be stored as integer strings. A missing key yields "", and the
            // parseInt calls below then throw NumberFormatException, which nothing here catches.
            ques1 = prefs5.getString("jcOpen", "");
            ques2 = prefs5.getString("qos", "");
            ques3 = prefs5.getString("sad", "");
            ques4 = prefs5.getString("sd", "");
            ques5 = prefs5.getString("wq", "");


            //Convert the string to int
            int a = Integer.parseInt(ques1);
            int b = Integer.parseInt(ques2);
            int c = Integer.parseInt(ques3);
            int d = Integer.parseInt(ques4);
            int e = Integer.parseInt(ques5);

            // Any single answer below 3 counts as dissatisfied. For answers 4, 5, 2, 4, 4 the
            // third one triggers the alert SMS and the complaint clip. Only when all five are 3 or
            // more does the thank-you clip play.
            if (a < 3 || b < 3 || c < 3 || d < 3 || e < 3) {
                SharedPreferences prefs2 = getSharedPreferences("LOGINss", MODE_PRIVATE);
                username = prefs2.getString("Username", "").toString();
                password = prefs2.getString("Password", "").toString();
                SharedPreferences prefs3 = getSharedPreferences("JOB", MODE_PRIVATE);
                array = prefs3.getString("STRARRAY", "");
                String str = array;
                // The stored list is comma-separated, one number per entry. Each entry gets its
                // own token request followed by its own SMS. An empty list still splits into one
                // empty entry, so one request goes out with an empty number.
                String[] strARRAY=str.split(",");
                Log.e("strARRAY","str" +strARRAY.toString());

                try {
                    for (int i = 0; i<strARRAY.length; i++) {
                        System.out.println(strARRAY[i]);
                        Log.e("strARRAY","str" +strARRAY[i]);

                        gettoken1(strARRAY[i].toString());

                    }
                }catch(ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                // Only Hindi, Bengali, Telugu and Tamil have a clip for this case. Any other
                // stored language, or none, plays nothing.
                if (restoredText.equals("Hindi")) {
                    splashController.playAudio(getBaseContext(), R.raw.hindidis);
                }


                if (restoredText.equals("Bengali")) {
                    splashController.playAudio(getBaseContext(), R.raw.bengalidis);
                }

                if (restoredText.equals("Telugu")) {
                    splashController.playAudio(getBaseContext(), R.raw.telguaudio);
                }


                if (restoredText.equals("Tamil")) {
                    splashController.playAudio(getBaseContext(), R.raw.tamildis);
                }

            } else {


                // At most one clip plays, since the stored value can match only one language name.
                if (restoredText.equals("Hindi")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanks);
                }
                if (restoredText.equals("English")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanksen);
                }


                if (restoredText.equals("Telugu")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankstelgu);
                }

                if (restoredText.equals("Bengali")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanksbengali);
                }

                if (restoredText.equals("Canada")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankscanada);
                }

                if (restoredText.equals("Tamil")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankstamil);
                }
            }


        } else {

            // Same rules as the branch above; only the keys for the customer details differ.
            SharedPreferences prefs6 = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);

            jobCardNo = prefs6.getString("jobcard", "");
            name = prefs6.getString("customerdow", "");
            service = prefs6.getString("Servicedow", "");
            mobile = prefs6.getString("mobiledow", "");
            ques1 = prefs6.getString("jcOpen", "");
            ques2 = prefs6.getString("qos", "");
            ques3 = prefs6.getString("sad", "");
            ques4 = prefs6.getString("sd", "");
            ques5 = prefs6.getString("wq", "");


            //Convert the string to int
            int a = Integer.parseInt(ques1);
            int b = Integer.parseInt(ques2);
            int c = Integer.parseInt(ques3);
            int d = Integer.parseInt(ques4);
            int e = Integer.parseInt(ques5);

            if (a < 3 || b < 3 || c < 3 || d < 3 || e < 3) {
                SharedPreferences prefs2 = getSharedPreferences("LOGINss", MODE_PRIVATE);
                username = prefs2.getString("Username", "").toString();
                password = prefs2.getString("Password", "").toString();
                SharedPreferences prefs3 = getSharedPreferences("JOB", MODE_PRIVATE);
                array = prefs3.getString("STRARRAY", "");
                String str = array;
                String[] strARRAY=str.split(",");
                Log.e("strARRAY","str" +strARRAY.toString());

                try {
                    for (int i = 0; i<strARRAY.length; i++) {
                        System.out.println(strARRAY[i]);
                        Log.e("strARRAY","str" +strARRAY[i]);

                        gettoken1(strARRAY[i].toString());

                    }
                }catch(ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                if (restoredText.equals("Hindi")) {
                    splashController.playAudio(getBaseContext(), R.raw.hindidis);
                }


                if (restoredText.equals("Bengali")) {
                    splashController.playAudio(getBaseContext(), R.raw.bengalidis);
                }

                if (restoredText.equals("Telugu")) {
                    splashController.playAudio(getBaseContext(), R.raw.telguaudio);
                }


                if (restoredText.equals("Tamil")) {
                    splashController.playAudio(getBaseContext(), R.raw.tamildis);
                }

            } else {


                if (restoredText.equals("Hindi")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanks);
                }
                if (restoredText.equals("English")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanksen);
                }


                if (restoredText.equals("Telugu")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankstelgu);
                }

                if (restoredText.equals("Bengali")) {
                    splashController.playAudio(getBaseContext(), R.raw.thanksbengali);
                }

                if (restoredText.equals("Canada")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankscanada);
                }

                if (restoredText.equals("Tamil")) {
                    splashController.playAudio(getBaseContext(), R.raw.thankstamil);
                }
            }

        }

        Handler handler = new Handler();
        // The screen stays for 10000 ms, 10 seconds, before returning to the splash screen. The
        // keep-screen-on flag holds the display lit for that time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SharedPreferences prefs4 = getSharedPreferences("get", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs4.edit();
                // The details in "get" are cleared with commit, which writes before returning. The
                // splash screen started next therefore already sees them gone, and the next visit
                // here falls back to "FirstTime".
                editor.clear();
                editor.commit();

                /* Return to the splash screen. */
                Intent mainIntent = new Intent(ThankYouController.this, SplashController.class);
                ThankYouController.this.startActivity(mainIntent);
                ThankYouController.this.finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 10000);


    }


    /**
     * Any earlier player is reset and released before a new one is made, so at most one player
     * from this method holds audio resources.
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
     * Fetches a token with the stored login, then sends the customer-detail SMS through getdata.
     */
    public void gettoken() {
        StringRequest myReq1 = new StringRequest(Request.Method.POST,
                AppCommonUrl.JobNOURL1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("token", "token response received");
                        // The token is taken by position, not by JSON parsing: everything after
                        // the first colon, up to the next comma, with quotes removed. For
                        // {"access_token":"abc","token_type":"bearer"} this gives abc. With no
                        // comma after the colon, indexOf returns -1 and substring throws.
                        String resu2 = response.substring(response.indexOf(":") + 1);
                        String resu3 = resu2.substring(0, resu2.indexOf(","));
                        tokens = resu3.replaceAll("\"", "");
                        getdata();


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

                // Form fields for a password grant, sent URL-encoded as declared in
                // getBodyContentType.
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

        MainController.getInstance().addToRequestQueue(myReq1);
    }


    /**
     * Fetches a fresh token with the stored login, then sends the alert SMS to mob. The number is
     * carried into the callback because the token arrives later.
     */
    public void gettoken1(final String mob) {
        StringRequest myReq1 = new StringRequest(Request.Method.POST,
                AppCommonUrl.JobNOURL1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("token", "token response received");
                        // Same positional token extraction as in gettoken, so the response must
                        // have a comma after its first colon.
                        String resu2 = response.substring(response.indexOf(":") + 1);
                        String resu3 = resu2.substring(0, resu2.indexOf(","));
                        // tokens is one shared field. getHeaders reads it only when the SMS
                        // request is sent, so with several numbers each request carries whichever
                        // token was stored last.
                        tokens = resu3.replaceAll("\"", "");
                        String s2=mob;
                        getdata1(s2);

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

        MainController.getInstance().addToRequestQueue(myReq1);
    }



    public void getdata(){

        List<String> list = new ArrayList<String>();
        list.add(sfc);

        mStringArray = new String[list.size()];
        mStringArray = list.toArray(mStringArray);


        List<String> list2 = new ArrayList<String>();
        list2.add(array);

        String[] letterNumbers = list.toArray(new String[list.size()]);

        String[] strARRAY = {array};


        List<String> strTEL =new ArrayList<String>();
        strTEL.addAll(Arrays.asList(strARRAY));

        // Sent to the customer's own mobile number with message type BULK TRAN.
        StringRequest myReq1 = new StringRequest(Request.Method.POST,
                AppCommonUrl.sendsinglesms,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("sms",response.toString());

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
                // The login username doubles as the dealer code.
                params.put("DealerCode",username);
                params.put("Message" ,"Dear San \nIFS Dissatisfied Customer Detail:- \n" +
                        "Name :- "+name+"\nMobile: - "+mobile+"\nService:- "+service+"\nJobCardNo:- "+jobCardNo+"\n");
                params.put("Unicode","false");
                params.put("MessageType", "BULK TRAN");
                params.put("MessageRoute", "VodaFone");
                params.put("MobileNo",mobile);
                Log.e("Params","Params"+sfc);
                params.put("SenderId", "YOUR_SENDER_ID");
                Log.e("Params","Params"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "bearer "+tokens);

                return headers;
            }

        };
        myReq1.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(myReq1);



    }


    /**
     * Sends the dissatisfied-customer details to the number asd as an ALERT message. The bearer
     * token is read from tokens when the request runs.
     */
    public void getdata1(final String asd){



        StringRequest myReq1 = new StringRequest(Request.Method.POST,
                AppCommonUrl.sendsinglesms,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("sms",response.toString());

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
                params.put("MessageType", "ALERT");
                params.put("MessageRoute","VodaFone");
                params.put("MobileNo",asd);
                Log.e("Params","Params"+sfc);
                params.put("SenderId", "YOUR_SENDER_ID");
                Log.e("Params","Params"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "bearer "+tokens);

                return headers;
            }

        };
        myReq1.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(myReq1);



    }




}
