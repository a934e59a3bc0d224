/*
 * Shows the first of five rating questions on a customer feedback screen and records which of five
 * ratings is tapped. onCreate reads display strings, the customer name and the job card from
 * shared preferences, fills in the labels, arms two timers, wires five tap handlers and may play a
 * welcome clip chosen by a stored language setting. The first tap, guarded by the shared flagOnce
 * field, zooms that rating's icon and cancels the 150-second return-to-splash timer. One second
 * later it opens SatisfiedController and saves a score from 5 down to 1 under "jcOpen" in the
 * "FirstTime" preferences. If no rating is tapped, the timer sends the user back to
 * SplashController instead.
 */
package com.dj.viva.yamaha;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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

/**
 * Registers itself as the listener for every zoom animation it starts, so the three animation
 * callbacks below receive each rating's animation events.
 */
public class VerySatisfiedController extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Holds the player created by managerOfSound so the next call can reset and release it before
     * making a new one; it stays null until that method runs.
     */
    MediaPlayer mp = null;
    /**
     * Carries only the return-to-splash timeout; the tap handlers and onDestroy clear every
     * pending message on it, so anything else posted here would be dropped with it.
     */
    Handler mainHandler = new Handler();
    /**
     * A separate handler for the one-second customer-name save, so clearing mainHandler does not
     * cancel that save.
     */
    Handler main = new Handler();
    /**
     * Filled from the "FirstTime" preferences in onCreate; each defaults to an empty string when
     * its key is missing, so a label then shows only its fixed English part.
     */
    String satisfied, okAverage, disSatisfied, veryDisSatisfied, customerName, namskar, footer, verySatisfied, question1;
    /**
     * jobcardno comes from the "get" preferences when both keys exist there, otherwise from
     * "FirstTime".
     */
    String jobcardsame, jobcardno;
    /**
     * Shared by all five rating handlers: the first tap sets it false, so later taps on any rating
     * are ignored for the life of this screen.
     */
    boolean flagOnce = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // "FirstTime" supplies the localized labels and the question text, and also the fallback
        // customer name and job card.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
        if (prefs != null) {
            question1 = prefs.getString("Question1", "");
            verySatisfied = prefs.getString("SRVerySatisfied", "");
            satisfied = prefs.getString("SR_Satisfied", "");
            okAverage = prefs.getString("SR_Average", "");
            disSatisfied = prefs.getString("SR_Disatisfied", "");
            veryDisSatisfied = prefs.getString("SR_VeryDissatisfied", "");
            namskar = prefs.getString("Namskar", "");
            footer = prefs.getString("Footer", "");
            SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("get", MODE_PRIVATE);
            // Both keys must be present in "get" to use it; if only one is there, both values come
            // from "FirstTime", so the name and the job card always come from the same store.
            if (getPrefs.contains("CustomerName") && getPrefs.contains("jobcard")) {
                customerName = getPrefs.getString("CustomerName", "");
                jobcardno = getPrefs.getString("jobcard", "");
            } else {
                customerName = prefs.getString("CustomerName", "");
                jobcardno = prefs.getString("jobcard", "");
            }
        }
        final Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        final Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        final Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");
        final TextView englishText = findViewById(R.id.textview_english_hello);
        final TextView questionNumber = findViewById(R.id.textview_number1);
        final TextView jobCardEnglish = findViewById(R.id.textview_job_card_english);
        final TextView jobCardHindi = findViewById(R.id.textview_job_card_hindi);
        TextView hindiText = findViewById(R.id.textview_hindi_hello);
        englishText.setTypeface(typefaceLight);
        englishText.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        hindiText.setTypeface(typefaceLight);
        // Builds the second greeting from stored pieces: with namskar "A", customer name "B" and
        // footer "C" it reads "A B! C".
        hindiText.setText(namskar + " " + customerName + "! " + footer);
        questionNumber.setTypeface(typefaceRegular);
        jobCardEnglish.setTypeface(typefaceRegular);
        jobCardHindi.setTypeface(typefaceRegular);
        // Fixed English heading and question; the localized question text comes from question1 on
        // the next line.
        questionNumber.setText("Question 1 of 5");
        jobCardEnglish.setText("Delivery on Time.");
        jobCardHindi.setText(question1);
        // Return to the splash screen if no rating is chosen in time
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(VerySatisfiedController.this, SplashController.class);
                startActivity(intent);
                finish();
                // Called after finish so the slide animations replace the default transition for
                // this switch.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 150000);
        // After one second, copies the current customer name into "CheckCNameForReFeedback";
        // commit writes synchronously on the main thread. Taps and onDestroy do not cancel it, so
        // it runs even if a rating is chosen within that second.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("CheckCNameForReFeedback", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("CustomerName", customerName);
                editor.commit();
            }
        }, 1000);
        // Each rating stores its score (5 = Excellent ... 1 = Poor) as "jcOpen" and moves on
        final ImageView verySatisfiedImageView = findViewById(R.id.imageview_very_satisfied);
        final TextView verySatisfiedTextView = findViewById(R.id.textview_very_satisfied);
        verySatisfiedTextView.setTypeface(typefaceBold);
        // The label joins a fixed English word with the stored localized text on a new line, for
        // example "Excellent \n" followed by the value of SRVerySatisfied.
        verySatisfiedTextView.setText("Excellent \n" + verySatisfied);
        Log.e("Satisfieddata", "Satsfied" + verySatisfied);
        final LinearLayout verySatisfiedLinearLayout = findViewById(R.id.linearlayout_very_satisfied);
        verySatisfiedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The check and the set happen together on the main thread, so two taps cannot
                // both pass; the other four handlers share the same flag.
                if (flagOnce) {
                    flagOnce = false;
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animation.setAnimationListener(VerySatisfiedController.this);
                    verySatisfiedImageView.startAnimation(animation);
                    // The move goes through a fresh Handler, so the mainHandler clear below
                    // cancels only the timeout and not this move, which starts one second after
                    // the zoom begins.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerySatisfiedController.this, SatisfiedController.class);
                            startActivity(intent);
                            // The score is written after startActivity and finish, but commit runs
                            // within this same main-thread callback, so it completes before the
                            // next screen's onCreate can run on that thread.
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Every rating leads to SatisfiedController; only the stored value
                            // differs, here "5".
                            editor.putString("jcOpen", "5");
                            editor.commit();
                        }
                    }, 1000);
                    // Cancels the pending return to splash so it cannot fire after a rating has
                    // been chosen.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Disables only the tapped row; the other rows stay enabled but are blocked by
                    // flagOnce.
                    view.setClickable(false);
                    view.setEnabled(false);

                }
            }
        });
        final ImageView satisfiedImageView = findViewById(R.id.imageview_satisfied);
        TextView satisfiedTextView = findViewById(R.id.textview_satisfied);
        satisfiedTextView.setText("Very Good \n" + satisfied);
        satisfiedTextView.setTypeface(typefaceBold);
        final LinearLayout satisfiedLinearLayout = findViewById(R.id.linearlayout_satisfied);
        satisfiedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (flagOnce) {
                    flagOnce = false;
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animation.setAnimationListener(VerySatisfiedController.this);
                    satisfiedImageView.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerySatisfiedController.this, SatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Same sequence as the Excellent handler, storing "4".
                            editor.putString("jcOpen", "4");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    view.setClickable(false);
                    view.setEnabled(false);

                }
            }
        });
        final ImageView okImageView = findViewById(R.id.imageview_ok);
        TextView okTextView = findViewById(R.id.textview_ok);
        okTextView.setTypeface(typefaceBold);
        okTextView.setText("Good \n" + okAverage);
        final LinearLayout okLinearLayout = findViewById(R.id.linearlayout_ok);
        okLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (flagOnce) {
                    flagOnce = false;
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animation.setAnimationListener(VerySatisfiedController.this);
                    okImageView.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerySatisfiedController.this, SatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Same sequence again, storing "3" for Good.
                            editor.putString("jcOpen", "3");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    view.setClickable(false);
                    view.setEnabled(false);

                }
            }
        });
        final ImageView dissatisfiedImageView = findViewById(R.id.imageview_dissatisfied);
        TextView dissatisfiedTextView = findViewById(R.id.textview_dissatisfied);
        dissatisfiedTextView.setTypeface(typefaceBold);
        dissatisfiedTextView.setText("Fair \n" + disSatisfied);
        final LinearLayout dissatisfiedLinearLayout = findViewById(R.id.linearlayout_dissatisfied);
        dissatisfiedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (flagOnce) {
                    flagOnce = false;
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animation.setAnimationListener(VerySatisfiedController.this);
                    dissatisfiedImageView.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerySatisfiedController.this, SatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Same sequence again, storing "2" for Fair.
                            editor.putString("jcOpen", "2");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    view.setClickable(false);
                    view.setEnabled(false);

                }
            }
        });
        final ImageView veryDissatisfiedImageView = findViewById(R.id.imageview_very_dissatisfied);
        TextView veryDissatisfiedTextView = findViewById(R.id.textview_very_dissatisfied);
        veryDissatisfiedTextView.setTypeface(typefaceBold);
        veryDissatisfiedTextView.setText("Poor \n" + veryDisSatisfied);
        final LinearLayout veryDissatisfiedLinearLayout = findViewById(R.id.linearlayout_very_dissatisfied);
        veryDissatisfiedLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (flagOnce) {
                    flagOnce = false;
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animation.setAnimationListener(VerySatisfiedController.this);
                    veryDissatisfiedImageView.startAnimation(animation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerySatisfiedController.this, SatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Same sequence again, storing "1" for Poor.
                            editor.putString("jcOpen", "1");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    view.setClickable(false);
                    view.setEnabled(false);
                }
            }
        });
        // Reads the language choice; a missing key gives "", which matches none of the checks
        // below, so no clip plays.
        SharedPreferences preferences = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
        String language = preferences.getString("your_int_key", "");
        // The checks are separate ifs on exact, case-sensitive values, so at most one matches, and
        // its clip is played through SplashController.playAudio with the base context.
        if (language.equals("Hindi")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcome);
        }
        if (language.equals("English")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcomeen);
        }
        if (language.equals("Telugu")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcometelgu);
        }
        if (language.equals("Bengali")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcomebangali);
        }
        // "Canada" is the stored value matched here, and it has its own clip.
        if (language.equals("Canada")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcomecanada);
        }
        if (language.equals("Tamil")) {
            SplashController.playAudio(getBaseContext(), R.raw.welcometamil);
        }
    }

    /**
     * Releases any previous player before creating one for the welcome clip, so this field never
     * holds two live players across calls.
     */
    protected void managerOfSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
        }
        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        mp = MediaPlayer.create(this, R.raw.welcome);
        mp.start();
    }

    /**
     * Required by Animation.AnimationListener; no work is done at the start, end or repeat of the
     * zoom animations.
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
     * Treats the toolbar Up action as a back press; returning true tells the framework the
     * navigation was handled.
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
        // Passing null clears every callback and message on mainHandler, which here is only the
        // timeout runnable.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
