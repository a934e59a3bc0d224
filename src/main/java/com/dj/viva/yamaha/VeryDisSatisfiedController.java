/*
 * Shows the fifth and last feedback question, greeting the customer with texts read from the
 * "FirstTime" and "get" SharedPreferences. Each of five rating options stores a score from 5 down
 * to 1 under "wq", then getUpdateServicesWebService sends all five answers in one Volley GET
 * request. A successful reply records the customer name and moves to ThankYouController. A failed
 * reply calls recreate(), which builds a new instance with flagOnce true and a fresh idle timer.
 * If no option is tapped within 30 seconds, a timer posted on mainHandler returns to
 * SplashController.
 */
package com.dj.viva.yamaha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VeryDisSatisfiedController extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Carries only the 30-second idle timer. Every accepted click and onDestroy clear all of its
     * pending messages with removeCallbacksAndMessages(null).
     */
    Handler mainHandler = new Handler();
    /**
     * Turned false by the first accepted click, so taps on any option after that do nothing. A new
     * instance made by recreate() starts with it true again.
     */
    boolean flagOnce = true;
    /**
     * The label texts are read once in onCreate. jobCardNo and ques1 to ques5 are filled only in
     * getUpdateServicesWebService, just before the request URL is built.
     */
    String namskar, customerName, footer, verySatisfied, satisfied, okAverage, disSatisfied, veryDisSatisfied, jobCardNo, ques1, ques2, ques3, ques4, ques5, question5;

    /**
     * Returns Connection's answer unchanged. The click handlers return early when it is false,
     * before flagOnce is cleared, so the customer can tap again once the device is back online.
     */
    public boolean isConnectedToInternet() {
        Connection connection = new Connection(VeryDisSatisfiedController.this);

        // get Internet status
        if (connection.isConnectingToInternet()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the texts, sets fonts and labels, starts the idle timer and wires the five option
     * handlers. A missing preference key yields "", so a missing name shows as "Hello ! Please
     * give us…".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Holds the localized label texts and the saved answers. Any key that is absent reads as
        // an empty string.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
        if (prefs != null) {
            question5 = prefs.getString("Question5", "");
            verySatisfied = prefs.getString("SRVerySatisfied", "");
            satisfied = prefs.getString("SR_Satisfied", "");
            okAverage = prefs.getString("SR_Average", "");
            disSatisfied = prefs.getString("SR_Disatisfied", "");
            veryDisSatisfied = prefs.getString("SR_VeryDissatisfied", "");
            namskar = prefs.getString("Namskar", "");
            footer = prefs.getString("Footer", "");
            // The name is taken from "get" only when that store has both "CustomerName" and
            // "jobcard". The same test picks the job card source in getUpdateServicesWebService,
            // so the name and the job card come from the same store. For example, if "get" holds a
            // name but no "jobcard", both are read from "FirstTime".
            SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);
            if (getPrefs.contains("CustomerName") && getPrefs.contains("jobcard")) {
                customerName = getPrefs.getString("CustomerName", "");
            } else {

                customerName = prefs.getString("CustomerName", "");
            }


        }

        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");

        TextView textViewEnglishHello = findViewById(R.id.textview_english_hello);
        TextView textViewQuestionNumber = findViewById(R.id.textview_number1);
        TextView textViewQuestionEnglish = findViewById(R.id.textview_job_card_english);
        TextView textViewQuestionHindi = findViewById(R.id.textview_job_card_hindi);
        TextView textViewHindiHello = findViewById(R.id.textview_hindi_hello);

        textViewEnglishHello.setTypeface(typefaceLight);
        textViewEnglishHello.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        textViewHindiHello.setTypeface(typefaceLight);
        textViewHindiHello.setText(namskar + " " + customerName + "! " + footer);
          /*side font style */
        textViewQuestionNumber.setTypeface(typefaceRegular);
        textViewQuestionEnglish.setTypeface(typefaceRegular);
        textViewQuestionHindi.setTypeface(typefaceRegular);
        textViewQuestionNumber.setText("Question 5 of 5");
        textViewQuestionEnglish.setText("Reapir Quality & Replaced Part Handover.");
        textViewQuestionHindi.setText(question5);

        // Idle timeout of 30000 ms. If no option is accepted in time, the splash screen starts and
        // this one finishes. An accepted click cancels this timer, so the jump cannot cut off a
        // request in flight.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), SplashController.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 30000);

        // Each option shows its English label plus a localized text. Its handler writes a fixed
        // score to "wq": Excellent 5, Very Good 4, Good 3, Fair 2, Poor 1.
        final ImageView imageViewVerySatisfied = findViewById(R.id.imageview_very_satisfied);
        TextView textViewVerySatisfied = findViewById(R.id.textview_very_satisfied);
        textViewVerySatisfied.setTypeface(typefaceBold);
        textViewVerySatisfied.setText("Excellent \n" + verySatisfied);

        LinearLayout linearLayoutVerySatisfied = findViewById(R.id.linearlayout_very_satisfied);
        linearLayoutVerySatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    // When offline the tap is ignored silently and the idle timer keeps running.
                    if (!isConnectedToInternet()) {
                        return;
                    }
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Excellent is stored as "5". The write must come before
                    // getUpdateServicesWebService, because that method reads "wq" back as the RQRP
                    // value.
                    editor.putString("wq", "5");
                    editor.commit();
                    flagOnce = false;
                    Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    // The listener callbacks below are empty, so the zoom is only visual. Leaving
                    // this screen depends on the server reply, not on the end of the animation.
                    animationZoomIn.setAnimationListener(VeryDisSatisfiedController.this);
                    imageViewVerySatisfied.startAnimation(animationZoomIn);
                    // Cancels the idle timer so the splash screen does not replace this one while
                    // the answer is being sent.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Only the tapped view is disabled. The other options stay enabled but are
                    // blocked by flagOnce.
                    v.setClickable(false);
                    v.setEnabled(false);
                    getUpdateServicesWebService();

                }

            }
        });
        final ImageView imageViewSatisfied = findViewById(R.id.imageview_satisfied);
        TextView textViewSatisfied = findViewById(R.id.textview_satisfied);
        textViewSatisfied.setText("Very Good \n" + satisfied);
        textViewSatisfied.setTypeface(typefaceBold);

        LinearLayout linearLayoutSatisfied = findViewById(R.id.linearlayout_satisfied);
        // Same steps as the Excellent handler, with only the score and the animated image changed.
        linearLayoutSatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    if (!isConnectedToInternet()) {
                        return;
                    }
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Very Good is stored as "4".
                    editor.putString("wq", "4");
                    editor.commit();
                    flagOnce = false;
                    Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animationZoomIn.setAnimationListener(VeryDisSatisfiedController.this);
                    imageViewSatisfied.startAnimation(animationZoomIn);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                    getUpdateServicesWebService();
                }

            }
        });

        final ImageView imageViewOK = findViewById(R.id.imageview_ok);
        TextView textViewOK = findViewById(R.id.textview_ok);
        textViewOK.setTypeface(typefaceBold);
        textViewOK.setText("Good \n" + okAverage);
        LinearLayout linearLayoutOK = findViewById(R.id.linearlayout_ok);
        // Same sequence as the options above, with its own score and image.
        linearLayoutOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    if (!isConnectedToInternet()) {
                        return;
                    }
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Good is stored as "3".
                    editor.putString("wq", "3");
                    editor.commit();
                    flagOnce = false;
                    Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animationZoomIn.setAnimationListener(VeryDisSatisfiedController.this);
                    imageViewOK.startAnimation(animationZoomIn);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                    getUpdateServicesWebService();
                }

            }
        });

        final ImageView imageViewDissatisfied = findViewById(R.id.imageview_dissatisfied);
        TextView textViewDissatisfied = findViewById(R.id.textview_dissatisfied);
        textViewDissatisfied.setTypeface(typefaceBold);
        textViewDissatisfied.setText("Fair \n" + disSatisfied);
        LinearLayout linearLayoutDissatisfied = findViewById(R.id.linearlayout_dissatisfied);
        // Same sequence as the options above, with its own score and image.
        linearLayoutDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    if (!isConnectedToInternet()) {
                        return;
                    }
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Fair is stored as "2".
                    editor.putString("wq", "2");
                    editor.commit();
                    flagOnce = false;
                    Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animationZoomIn.setAnimationListener(VeryDisSatisfiedController.this);
                    imageViewDissatisfied.startAnimation(animationZoomIn);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                    getUpdateServicesWebService();
                }

            }
        });

        final ImageView imageViewVeryDissatisfied = findViewById(R.id.imageview_very_dissatisfied);
        TextView textViewVeryDissatisfied = findViewById(R.id.textview_very_dissatisfied);
        textViewVeryDissatisfied.setTypeface(typefaceBold);
        textViewVeryDissatisfied.setText("Poor \n" + veryDisSatisfied);

        LinearLayout linearLayoutVeryDissatisfied = findViewById(R.id.linearlayout_very_dissatisfied);
        // Same sequence as the options above, with its own score and image.
        linearLayoutVeryDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    if (!isConnectedToInternet()) {
                        return;
                    }
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Poor is stored as "1", the lowest score.
                    editor.putString("wq", "1");
                    editor.commit();
                    flagOnce = false;
                    Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animationZoomIn.setAnimationListener(VeryDisSatisfiedController.this);
                    imageViewVeryDissatisfied.startAnimation(animationZoomIn);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                    getUpdateServicesWebService();
                }

            }
        });
    }

    /**
     * Treats the toolbar's up arrow as a back press. Returning true reports that the event was
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Removes the pending return to the splash screen when this screen goes away first.
     */
    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The three animation callbacks exist only so this activity can be passed to
     * setAnimationListener. None of them acts.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Collects the job card number and the five answers, then sends them as one GET request. On a
     * reply without an error it moves on to ThankYouController. Otherwise it shows a toast and
     * shows this question afresh, so the answer can be sent again.
     */
    private void getUpdateServicesWebService() {

        // The job card comes from "get" when that store has both "CustomerName" and "jobcard", and
        // otherwise from "FirstTime". The answers are always read from "FirstTime".
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);
        if (prefs.contains("CustomerName") && prefs.contains("jobcard")) {
            jobCardNo = prefs.getString("jobcard", "");

            SharedPreferences firstTimePrefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
            // The keys map to query parameters as follows: jcOpen to DoT, qos to WQ, sad to SB, sd
            // to FC, and wq to RQRP. A missing key sends an empty value, as in "&SB=".
            ques1 = firstTimePrefs.getString("jcOpen", "");
            ques2 = firstTimePrefs.getString("qos", "");
            ques3 = firstTimePrefs.getString("sad", "");
            ques4 = firstTimePrefs.getString("sd", "");
            ques5 = firstTimePrefs.getString("wq", "");

        } else {
            SharedPreferences firstTimePrefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
            jobCardNo = firstTimePrefs.getString("jobcard", "");
            ques1 = firstTimePrefs.getString("jcOpen", "");
            ques2 = firstTimePrefs.getString("qos", "");
            ques3 = firstTimePrefs.getString("sad", "");
            ques4 = firstTimePrefs.getString("sd", "");
            ques5 = firstTimePrefs.getString("wq", "");

        }


        // Example: with job card JC1 and answers 4, 5, 3, 4 and 2 read in key order, the URL is
        // commonURL + "FeedBack/1?jc=JC1&DoT=4&WQ=5&SB=3&FC=4&RQRP=2". The values are concatenated
        // as stored.
        StringRequest feedbackRequest = new StringRequest(Request.Method.GET,
                AppCommonUrl.commonURL + "FeedBack/1?jc="+jobCardNo+"&DoT="+ques1+"&WQ="+ques2+"&SB="+ques3+"&FC="+ques4+"&RQRP="+ques5,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply and the job card go to logcat, and the reply is also
                        // appended to the log file by appendLog.
                        Log.e("MyDisSatisfied", response);
                        Log.e("Jobcardnumber",""+jobCardNo);
                        appendLog(response);
                        try {
                            // getString throws JSONException when "Message" or "Error" is missing
                            // or the body is not JSON. That skips the navigation below and shows
                            // the "Something went wrong" toast and the question afresh instead.
                            JSONObject object=new JSONObject(response);
                            String msg=object.getString("Message");
                            String err=object.getString("Error");
                            // org.json's getString turns a JSON null into the text "null". So a
                            // reply whose "Error" is null, in any letter case, counts as saved,
                            // and any other value shows a toast and rebuilds the screen.
                            if (!err.equalsIgnoreCase("null")) {
                                Toast.makeText(VeryDisSatisfiedController.this, "Feedback not save on server", Toast.LENGTH_SHORT).show();
                                recreate();
                                return;
                            }


                            // Records the customer name under "CheckCNameForReFeedback" only after
                            // the server accepted the answer. commit() writes it before the
                            // thank-you screen starts.
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("CheckCNameForReFeedback", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("CustomerName", customerName);
                            editor.commit();
                            Intent thankYou = new Intent(getApplicationContext(), ThankYouController.class);
                            startActivity(thankYou);
                            // finish() removes this question from the back stack. The slide
                            // transition set right after it applies to the switch to
                            // ThankYouController.
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                            recreate();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The question is shown afresh, with its idle timer, so the answer can be sent again.
                Toast.makeText(VeryDisSatisfiedController.this, "Feedback not save on server", Toast.LENGTH_SHORT).show();
                recreate();

            }
        });

        // The timeout is 50000 ms (50 s); a timed-out request is not sent again.
        feedbackRequest.setRetryPolicy(new RetryPolicy() {

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request at the first failure. Volley then calls
                // onErrorResponse above, which rebuilds the question screen.
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });

        // Access the RequestQueue through your singleton class.
        MainController.getInstance().addToRequestQueue(feedbackRequest);
    }
    /**
     * Appends the text plus a line break to a log file, creating the file first if it does not
     * exist. Every IOException is only printed, so a logging failure never stops the feedback
     * flow.
     */
    public void appendLog(String text)
    {
        File logFile = new File("sdcard/IFSlog.file");
        if (!logFile.exists())
        {
            try
            {
                // A failure here is caught, and the FileWriter below then gets its own chance to
                // open the file.
                logFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            //BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            try {
                buf.append(text);
                buf.newLine();
            } finally {
                // Placed in finally so the writer is closed and its buffer flushed even if append
                // throws.
                buf.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
