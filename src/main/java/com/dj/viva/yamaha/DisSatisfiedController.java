/*
 * Shows the fourth of five feedback questions, about fairness of charges, and records one
 * five-point answer. onCreate reads the question, the answer labels and the customer name from
 * shared preferences and fills the views. It also starts a 30-second timeout that returns to
 * SplashController. Tapping any of the five answer rows blocks further taps, plays a zoom on that
 * row's image and cancels the timeout. One second later it opens VeryDisSatisfiedController and
 * saves the score under "sd" in the "FirstTime" preferences, from 5 for the top row down to 1.
 */
package com.dj.viva.yamaha;

import android.content.Context;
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
 * Registered as listener on each zoom animation, but its three callbacks are empty, so moving on
 * is driven by the one-second delay, not by the animation ending.
 */
public class DisSatisfiedController extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Holds only the 30-second return-to-splash callback, so removeCallbacksAndMessages(null) on
     * it cancels that timeout and nothing else.
     */
    Handler mainHandler = new Handler();
    String customerName;
    String question4;
    String veryDisSatisfied;
    String disSatisfied;
    String okAverage;
    String satisfied;
    String verySatisfied, namskar, footer;
    /**
     * Shared by all five answer rows: the first tap on any row clears it, so a second tap on the
     * same or another row does nothing, and the score is written and the next screen started
     * exactly once.
     */
    boolean flagOnce = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display awake and hides the status bar while this screen is up, so an
        // unattended screen can wait out its timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The question text, the answer labels and the greeting pieces all come from "FirstTime";
        // missing keys read as "", so a label then shows only its English line, e.g. "Excellent
        // \n".
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        if (prefs != null) {
            question4 = prefs.getString("Question4", "");
            verySatisfied = prefs.getString("SRVerySatisfied", "");
            satisfied = prefs.getString("SR_Satisfied", "");
            okAverage = prefs.getString("SR_Average", "");
            disSatisfied = prefs.getString("SR_Disatisfied", "");
            veryDisSatisfied = prefs.getString("SR_VeryDissatisfied", "");
            namskar = prefs.getString("Namskar", "");
            footer = prefs.getString("Footer", "");
            // The name is taken from the "get" preferences only when that file holds both
            // "CustomerName" and "jobcard"; if either is absent it falls back to "FirstTime", and
            // to "" if that lacks it too, which gives "Hello ! Please give us...".
            SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
            if (getPrefs.contains("CustomerName") && getPrefs.contains("jobcard")) {
                customerName = getPrefs.getString("CustomerName", "");
            } else {
                customerName = prefs.getString("CustomerName", "");
            }
        }
        // Three font weights from assets: light for the two greetings, regular for the counter and
        // titles, bold for the five answer labels.
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");
        TextView textviewEnglishHello = findViewById(R.id.textview_english_hello);
        TextView textviewNumber1 = findViewById(R.id.textview_number1);
        TextView textviewEnglishJobCard = findViewById(R.id.textview_job_card_english);
        TextView textviewHindiJobCard = findViewById(R.id.textview_job_card_hindi);
        TextView textviewHindiHello = findViewById(R.id.textview_hindi_hello);
        textviewEnglishHello.setTypeface(typefaceLight);
        textviewEnglishHello.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        textviewHindiHello.setTypeface(typefaceLight);
        // Joined as salutation + " " + name + "! " + footer, so a name X with an empty salutation
        // and footer shows " X! ".
        textviewHindiHello.setText(namskar + " " + customerName + "! " + footer);
        textviewNumber1.setTypeface(typefaceRegular);
        textviewEnglishJobCard.setTypeface(typefaceRegular);
        textviewHindiJobCard.setTypeface(typefaceRegular);
        textviewNumber1.setText("Question 4 of 5");
        textviewEnglishJobCard.setText("Fairness Of Charges.");
        // The translated question comes from the "Question4" key and sits below the fixed English
        // title.
        textviewHindiJobCard.setText(question4);
        // Return to the splash screen if no answer is given within 30 seconds
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs only if no row was tapped in time, because each tap and onDestroy remove it
                // from mainHandler; finish() drops this screen so Back does not return to an
                // unanswered question.
                Intent intentSplash = new Intent(DisSatisfiedController.this, SplashController.class);
                startActivity(intentSplash);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        }, 30000);
        ImageView imageviewVerySatisfied = findViewById(R.id.imageview_very_satisfied);
        TextView textviewVerySatisfied = findViewById(R.id.textview_very_satisfied);
        textviewVerySatisfied.setTypeface(typefaceBold);
        // Each label is a fixed English word, a line break, then the stored translation.
        textviewVerySatisfied.setText("Excellent \n" + verySatisfied);
        LinearLayout linearlayoutVerySatisfied = findViewById(R.id.linearlayout_very_satisfied);
        // Top row, labelled Excellent, saves score "5"; the four rows below repeat the same steps
        // and differ only in the image animated and the score written (4, 3, 2, 1).
        linearlayoutVerySatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Click events arrive on the main thread, and the test and the clear happen there
                // together, so two quick taps cannot both pass.
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewVerySatisfied.startAnimation(animZoomin);
                    // A new Handler, not mainHandler, posts the move, so the
                    // removeCallbacksAndMessages(null) below cancels only the timeout; onDestroy
                    // does not remove this one-second post either.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Every answer leads to the same next screen; only the stored score
                            // differs.
                            Intent intent = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Score is stored as a string, "5" here; commit() writes
                            // synchronously, so the value is saved before run() returns, even
                            // though finish() was already called.
                            editor.putString("sd", "5");
                            editor.commit();
                        }
                    }, 1000);
                    // Cancels the 30-second timeout at the moment of the tap, so the splash
                    // redirect cannot fire during the one-second delay and start a second screen.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Disables only the tapped row; the other rows stay enabled but are blocked by
                    // flagOnce.
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
        ImageView imageviewSatisfied = findViewById(R.id.imageview_satisfied);
        TextView textviewSatisfied = findViewById(R.id.textview_satisfied);
        textviewSatisfied.setText("Very Good \n" + satisfied);
        textviewSatisfied.setTypeface(typefaceBold);
        LinearLayout linearLayoutSatisfied = findViewById(R.id.linearlayout_satisfied);
        linearLayoutSatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewSatisfied.startAnimation(animZoomin);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Very Good maps to "4"; the rest of this listener matches the
                            // Excellent one.
                            editor.putString("sd", "4");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
        ImageView imageviewOk = findViewById(R.id.imageview_ok);
        TextView textviewOk = findViewById(R.id.textview_ok);
        textviewOk.setTypeface(typefaceBold);
        textviewOk.setText("Good \n" + okAverage);
        LinearLayout linearlayoutOk = findViewById(R.id.linearlayout_ok);
        linearlayoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewOk.startAnimation(animZoomin);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Good maps to "3".
                            editor.putString("sd", "3");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
        ImageView imageviewDissatisfied = findViewById(R.id.imageview_dissatisfied);
        TextView textviewDissatisfied = findViewById(R.id.textview_dissatisfied);
        textviewDissatisfied.setTypeface(typefaceBold);
        textviewDissatisfied.setText("Fair \n" + disSatisfied);
        LinearLayout linearlayoutDissatisfied = findViewById(R.id.linearlayout_dissatisfied);
        linearlayoutDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewDissatisfied.startAnimation(animZoomin);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Fair maps to "2".
                            editor.putString("sd", "2");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
        // Declared final, unlike the other four images; all five are captured by anonymous
        // listeners, which Java also allows for effectively final locals.
        final ImageView imageviewVeryDissatisfied = findViewById(R.id.imageview_very_dissatisfied);
        TextView textviewVeryDissatisfied = findViewById(R.id.textview_very_dissatisfied);
        textviewVeryDissatisfied.setTypeface(typefaceBold);
        textviewVeryDissatisfied.setText("Poor \n" + veryDisSatisfied);
        LinearLayout linearlayoutVeryDissatisfied = findViewById(R.id.linearlayout_very_dissatisfied);
        linearlayoutVeryDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewVeryDissatisfied.startAnimation(animZoomin);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Poor, the bottom row, maps to "1", the lowest score.
                            editor.putString("sd", "1");
                            editor.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up button acts like Back; returning true marks the navigation as handled.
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

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
