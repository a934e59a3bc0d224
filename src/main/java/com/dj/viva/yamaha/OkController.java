/*
 * Shows question 3 of 5 of a customer feedback survey, the staff behavior question, and records
 * the answer as a score from 5 down to 1. The screen reads its texts and the customer name from
 * shared preferences and fills in the views. A 30-second timer on mainHandler returns to
 * SplashController if nothing is chosen. Each of the five option rows shares the flagOnce guard,
 * cancels that timer, plays a zoom on its icon, and after one second opens DisSatisfiedController
 * and stores its score under "sad" in the "FirstTime" preferences.
 */
package com.dj.viva.yamaha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Registered as the listener for every zoom animation started by the option rows, so the animation
 * callbacks below receive each of them.
 */
public class OkController extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Holds only the 30-second return-to-splash runnable, so clearing this handler cancels that
     * timeout without touching the one-second navigation runnables, which are posted to their own
     * Handler instances.
     */
    Handler mainHandler = new Handler();
    /**
     * Shared by all five option listeners: the first tap sets it to false, and any later tap on
     * any row is then ignored, so only one score is written and only one navigation is scheduled.
     */
    boolean flagOnce = true;
    /**
     * Texts loaded from shared preferences in onCreate; each is an empty string when its key is
     * missing, so labels then show only their fixed English part.
     */
    String customerName, question3, okAverage, verySatisfied, satisfied, disSatisfied, veryDisSatisfied, namskar, footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "FirstTime" preferences supply the question, option captions, greeting and footer
        // texts; the same file later receives the chosen score under "sad".
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
        if (prefs != null) {

            question3 = prefs.getString("Question3", "");
            verySatisfied = prefs.getString("SRVerySatisfied", "");
            satisfied = prefs.getString("SR_Satisfied", "");
            okAverage = prefs.getString("SR_Average", "");
            disSatisfied = prefs.getString("SR_Disatisfied", "");
            veryDisSatisfied = prefs.getString("SR_VeryDissatisfied", "");
            namskar = prefs.getString("Namskar", "");
            footer = prefs.getString("Footer", "");
            // The name in the "get" preferences is used only when that file holds both
            // "CustomerName" and "jobcard"; if either key is absent, the name falls back to the
            // "FirstTime" copy, which may itself be empty.
            SharedPreferences customerPreferences = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);
            if (customerPreferences.contains("CustomerName") && customerPreferences.contains("jobcard")){
                customerName = customerPreferences.getString("CustomerName","");
            }else {
                customerName = prefs.getString("CustomerName", "");
            }
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");

        TextView textviewEnglishHello = findViewById(R.id.textview_english_hello);
        TextView textviewNumber1 = findViewById(R.id.textview_number1);
        TextView textviewJobCardEnglish = findViewById(R.id.textview_job_card_english);
        TextView textviewJobCardHindi = findViewById(R.id.textview_job_card_hindi);
        TextView textviewHindiHello = findViewById(R.id.textview_hindi_hello);


        textviewEnglishHello.setTypeface(fontLight);
        // With an empty customer name, this reads "Hello ! Please give us...", since the name is
        // concatenated without a check.
        textviewEnglishHello.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        textviewHindiHello.setTypeface(fontLight);
        // Builds the second greeting from the stored greeting word, the name and the stored
        // footer, for example "A B! C" when those three values are "A", "B" and "C".
        textviewHindiHello.setText(namskar + " " + customerName + "! " + footer);
        textviewNumber1.setTypeface(font);
        textviewJobCardEnglish.setTypeface(font);
        textviewJobCardHindi.setTypeface(font);
        textviewNumber1.setText("Question 3 of 5");
        textviewJobCardEnglish.setText("Staff Behavior.");
        // The fixed English heading sits above the stored question text, which is shown as loaded.
        textviewJobCardHindi.setText(question3);

        // Return to the splash screen if no answer is given within 30 seconds
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 30000 ms after onCreate unless a rating tap or onDestroy removes it from
                // mainHandler first.
                Intent intent = new Intent(OkController.this, SplashController.class);
                startActivity(intent);
                finish();
                // Called after startActivity and finish so the slide animations apply to this
                // switch of screens.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 30000);

        final ImageView imageviewVerySatisfied = findViewById(R.id.imageview_very_satisfied);
        final TextView textviewVerySatisfied = findViewById(R.id.textview_very_satisfied);
        textviewVerySatisfied.setTypeface(fontBold);
        // Each caption pairs a fixed English rating word with the stored text for that option,
        // separated by a line break.
        textviewVerySatisfied.setText("Excellent \n" + verySatisfied);
        LinearLayout linearlayoutVerySatisfied = findViewById(R.id.linearlayout_very_satisfied);
        linearlayoutVerySatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checked and cleared in the same step on the main thread, so two fast taps on
                // different rows cannot both pass.
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    // The listener is this activity, whose callbacks do nothing, so the zoom is
                    // purely visual and the timing below does not wait for it.
                    animZoomIn.setAnimationListener(OkController.this);
                    imageviewVerySatisfied.startAnimation(animZoomIn);


                    // A new Handler on the main thread gives the zoom about one second to play
                    // before the screen changes; this runnable is not removed by clearing
                    // mainHandler.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OkController.this, DisSatisfiedController.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so going back from
                            // the next screen does not return to this question.
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The best option stores "5"; the other rows store "4", "3", "2" and
                            // "1" in order, so "Poor" ends up as "1".
                            editor.putString("sad","5");
                            // commit writes synchronously, so the score is stored by the time this
                            // runnable returns.
                            editor.commit();


                        }
                    }, 1000);

                    // Cancels the 30-second timeout; without this, the timer could still send the
                    // user to SplashController after an answer was chosen.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Disables only the tapped row; the other four rows stay enabled and rely on
                    // flagOnce to ignore further taps.
                    v.setClickable(false);
                    v.setEnabled(false);
                }

            }
        });

        final ImageView imageviewSatisfied = findViewById(R.id.imageview_satisfied);
        TextView textviewSatisfied = findViewById(R.id.textview_satisfied);
        // Same pattern as the first row, but this option scores "4".
        textviewSatisfied.setText("Very Good \n" + satisfied);
        textviewSatisfied.setTypeface(fontBold);
        LinearLayout linearlayoutSatisfied = findViewById(R.id.linearlayout_satisfied);
        linearlayoutSatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomIn.setAnimationListener(OkController.this);
                    imageviewSatisfied.startAnimation(animZoomIn);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OkController.this, DisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // "Very Good" is stored as "4" under the same "sad" key, replacing any
                            // earlier value.
                            editor.putString("sad","4");
                            editor.commit();

                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }

            }
        });


        final ImageView imageviewOk = findViewById(R.id.imageview_ok);
        TextView textviewOk = findViewById(R.id.textview_ok);
        textviewOk.setTypeface(fontBold);
        // The third row shows "Good" and scores "3".
        textviewOk.setText("Good \n" + okAverage);
        LinearLayout linearlayoutOk = findViewById(R.id.linearlayout_ok);
        linearlayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomIn.setAnimationListener(OkController.this);
                    imageviewOk.startAnimation(animZoomIn);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OkController.this, DisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The middle of the five options stores "3".
                            editor.putString("sad","3");
                            editor.commit();

                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }

            }
        });

        final ImageView imageviewDissatisfied = findViewById(R.id.imageview_dissatisfied);
        TextView textviewDissatisfied = findViewById(R.id.textview_dissatisfied);
        textviewDissatisfied.setTypeface(fontBold);
        // The fourth row shows "Fair" and scores "2".
        textviewDissatisfied.setText("Fair \n" + disSatisfied);
        LinearLayout linearlayoutDissatisfied = findViewById(R.id.linearlayout_dissatisfied);
        linearlayoutDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomIn.setAnimationListener(OkController.this);
                    imageviewDissatisfied.startAnimation(animZoomIn);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OkController.this, DisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Stores "2" for "Fair" before the next screen takes over.
                            editor.putString("sad","2");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }

            }
        });

        final ImageView imageviewVeryDissatisfied = findViewById(R.id.imageview_very_dissatisfied);
        TextView textviewVeryDissatisfied = findViewById(R.id.textview_very_dissatisfied);
        textviewVeryDissatisfied.setTypeface(fontBold);
        // The last row shows "Poor" and scores "1", the lowest value written by this screen.
        textviewVeryDissatisfied.setText("Poor \n" + veryDisSatisfied);
        LinearLayout linearlayoutVeryDissatisfied = findViewById(R.id.linearlayout_very_dissatisfied);
        linearlayoutVeryDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomIn.setAnimationListener(OkController.this);
                    imageviewVeryDissatisfied.startAnimation(animZoomIn);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OkController.this, DisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Stores "1", the lowest score any row writes under "sad".
                            editor.putString("sad","1");
                            editor.commit();
                        }
                    }, 1000);
                    // As with the other rows, the timeout is removed right after the one-second
                    // navigation is scheduled, so only that navigation remains pending.
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up action the same as the system back action.
        onBackPressed();
        return true;
    }

    /**
     * Removes the pending return to the splash screen when this screen goes away first.
     */
    @Override
    protected void onDestroy() {
        // Only mainHandler is cleared here; a one-second navigation runnable already scheduled by
        // a rating tap is held by a different Handler and is not removed by this call.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
