/*
 * Shows question 2 of 5 of a feedback survey, where the customer rates washing quality by tapping
 * one of five choices. onCreate reads the greeting, footer, question and choice labels from the
 * "FirstTime" preferences, and the customer name from "get" or "FirstTime". It also posts a
 * 30-second timeout on mainHandler that returns to SplashController. The first tap on any choice
 * clears the shared flagOnce, zooms that choice's icon and cancels the timeout. One second later
 * it opens OkController, finishes this screen and writes a score from "5" (Excellent) down to "1"
 * (Poor) under "qos" in "FirstTime".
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

public class SatisfiedController extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Label text for the top rating, shown under "Excellent"; like the other label fields below,
     * it is filled only in onCreate and is "" when its key is absent.
     */
    String verySatisfied;
    String satisfied;
    String okAverage;
    String disSatisfied;
    String veryDisSatisfied;
    /**
     * Question text shown under the fixed English heading; read from key "Question2".
     */
    String question2;
    /**
     * Greeting word and closing sentence joined with the customer name into the second greeting
     * line.
     */
    String namskar, footer;
    /**
     * Name shown in both greeting lines; which store it comes from is chosen in onCreate.
     */
    String customerName;
    /**
     * Created with the activity on the main thread, so its runnables run there; it carries only
     * the 30-second timeout, which lets a single removeCallbacksAndMessages(null) cancel it.
     */
    Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup would return null
        // and the first setTypeface would throw.
        super.onCreate(savedInstanceState);

        /*
            * Setting main activity for this activity
            */
        setContentView(R.layout.activity_main);


        /*
        * making activity to full screen
        */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keep-screen-on plus fullscreen keep the survey visible without user input while the
        // timeout counts down.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        /*
        *Reading data from sharedpref
        */

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
        // If the store were ever null, all text fields would stay null and Java string joining
        // would print the word null in the labels.
        if (preferences != null) {

            // Every read defaults to "", so a missing key shows as blank text rather than failing.
            question2 = preferences.getString("Question2", "");
            verySatisfied = preferences.getString("SRVerySatisfied", "");
            satisfied = preferences.getString("SR_Satisfied", "");
            okAverage = preferences.getString("SR_Average", "");
            disSatisfied = preferences.getString("SR_Disatisfied", "");
            veryDisSatisfied = preferences.getString("SR_VeryDissatisfied", "");
            namskar = preferences.getString("Namskar", "");
            footer = preferences.getString("Footer", "");
            // A second store named "get" can override the name when it holds both a name and a job
            // card.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
            // Both keys must be present; for example if "get" has CustomerName but no jobcard, the
            // name falls back to the one in "FirstTime".
            if (sharedPreferences.contains("CustomerName") && sharedPreferences.contains("jobcard")) {
                customerName = sharedPreferences.getString("CustomerName", "");


            } else {
                // Fallback path; with no name stored anywhere customerName is "", giving "Hello !
                // Please give us…".
                customerName = preferences.getString("CustomerName", "");
            }
        }


        /*
        * Making different types of fonts
        */
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        // Light is used for both greeting lines, regular for the question header lines.
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        // Bold is used for all five rating labels.
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");

        /*
        * Finding components from xml
        */
        final TextView textviewEnglishHello = findViewById(R.id.textview_english_hello);
        // These five views make up the header: two greeting lines, the question counter and the
        // question in two languages.
        final TextView textviewNumber1 = findViewById(R.id.textview_number1);
        final TextView textviewJobCardEnglish = findViewById(R.id.textview_job_card_english);
        final TextView textviewJobCardHindi = findViewById(R.id.textview_job_card_hindi);
        final TextView textviewHindiHello = findViewById(R.id.textview_hindi_hello);

        // Assigning fonts and text accordingly
        textviewEnglishHello.setTypeface(light);
        // The English greeting is fixed text with the name inserted, so only the name varies
        // between customers.
        textviewEnglishHello.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        textviewHindiHello.setTypeface(light);
        // Built as greeting word, space, name, "! ", footer; for example namskar "A", name "B" and
        // footer "C" give "A B! C".
        textviewHindiHello.setText(namskar + " " + customerName + "! " + footer);
        textviewNumber1.setTypeface(regular);
        textviewJobCardEnglish.setTypeface(regular);
        textviewJobCardHindi.setTypeface(regular);
        // The counter and English question are hard-coded; only the second-language question comes
        // from preferences.
        textviewNumber1.setText("Question 2 of 5");
        textviewJobCardEnglish.setText("Washing Quality.");
        textviewJobCardHindi.setText(question2);


        /*
        * 30 sec timer for going to splash activity
        */
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No score is written on this path, so any "qos" value already stored stays
                // unchanged.
                Intent i = new Intent(SatisfiedController.this, SplashController.class);
                startActivity(i);
                finish();
                // Called after startActivity and finish so the slide animations replace the
                // default transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, 30000);


        /*
        * Finding imageview,textview,linearlayout
        */
        final ImageView imageview_very_satisfied = findViewById(R.id.imageview_very_satisfied);
        // Each option pairs a fixed English word with the stored label, split by a newline, for
        // example "Excellent \n" plus verySatisfied.
        TextView textview_very_satisfied = findViewById(R.id.textview_very_satisfied);
        textview_very_satisfied.setTypeface(bold);
        textview_very_satisfied.setText("Excellent \n" + verySatisfied);
        LinearLayout linearlayout_very_satisfied = findViewById(R.id.linearlayout_very_satisfied);
        // The whole row is the touch target, so a tap on the icon or on the text counts.
        linearlayout_very_satisfied.setOnClickListener(new View.OnClickListener() {

                                                           @Override
                                                           public void onClick(View v) {

                                                               // flagOnce is shared by all five rows, so only the
                                                               // first tap on any row is handled; rapid or later
                                                               // taps on any row do nothing.
                                                               if (flagOnce) {
                                                                   flagOnce = false;
                                                                   // A new zoom animation is loaded per tap; its
                                                                   // callbacks go to this activity, whose handlers are
                                                                   // empty, so the animation does not drive navigation.
                                                                   Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                                                   animZoomin.setAnimationListener(SatisfiedController.this);
                                                                   imageview_very_satisfied.startAnimation(animZoomin);
                                                                   // A fresh Handler on the main looper, separate from
                                                                   // mainHandler, so the removeCallbacksAndMessages
                                                                   // call below leaves this 1-second step in place.
                                                                   new Handler().postDelayed(new Runnable() {
                                                                       @Override
                                                                       public void run() {
                                                                           Intent i = new Intent(SatisfiedController.this, OkController.class);
                                                                           startActivity(i);
                                                                           finish();
                                                                           overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                           // The score goes to the same "FirstTime" store that
                                                                           // supplied the texts, under key "qos".
                                                                           SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                                                                           SharedPreferences.Editor editor = prefs.edit();
                                                                           // Excellent maps to "5"; the other rows store "4",
                                                                           // "3", "2" and "1" in that order.
                                                                           editor.putString("qos", "5");
                                                                           // commit writes synchronously on the main thread, so
                                                                           // the value is on disk before this runnable returns.
                                                                           editor.commit();
                                                                       }
                                                                   }, 1000);
                                                                   // Cancels the 30-second timeout so the splash screen
                                                                   // cannot replace the answer flow; the null token
                                                                   // removes every pending item on mainHandler.
                                                                   mainHandler.removeCallbacksAndMessages(null);
                                                                   // Disables only the tapped row; the other rows stay
                                                                   // enabled, but flagOnce blocks them.
                                                                   v.setClickable(false);
                                                                   v.setEnabled(false);
                                                               }
                                                           }
                                                       }
        );


        /*
        * Finding imageview,textview,linearlayout
        */
        final ImageView imageview_satisfied = findViewById(R.id.imageview_satisfied);
        final TextView textview_satisfied = findViewById(R.id.textview_satisfied);
        // Second option: "Very Good" with its stored label.
        textview_satisfied.setText("Very Good \n" + satisfied);
        textview_satisfied.setTypeface(bold);
        LinearLayout linearlayout_satisfied = findViewById(R.id.linearlayout_satisfied);
        linearlayout_satisfied.setOnClickListener(new View.OnClickListener() {

                                                      @Override
                                                      public void onClick(View v) {

                                                          // Same shared guard as the first row; tapping here
                                                          // after any other row did nothing.
                                                          if (flagOnce) {
                                                              flagOnce = false;
                                                              Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                                              animZoomin.setAnimationListener(SatisfiedController.this);
                                                              // Zooms this row's own icon, held final so the inner
                                                              // class can use it.
                                                              imageview_satisfied.startAnimation(animZoomin);
                                                              // Same 1-second delay as every row, leaving time for
                                                              // the zoom to show before the screen changes.
                                                              new Handler().postDelayed(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      Intent i = new Intent(SatisfiedController.this, OkController.class);
                                                                      startActivity(i);
                                                                      finish();
                                                                      overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                      SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                                                                      SharedPreferences.Editor editor = prefs.edit();
                                                                      // Very Good stores "4".
                                                                      editor.putString("qos", "4");
                                                                      editor.commit();
                                                                  }
                                                              }, 1000);
                                                              // Timeout cancelled here too, so whichever row wins
                                                              // the flag stops the return to splash.
                                                              mainHandler.removeCallbacksAndMessages(null);
                                                              v.setClickable(false);
                                                              v.setEnabled(false);

                                                          }
                                                      }
                                                  }
        );


        /*
        * Finding imageview,textview,linearlayout
        */
        final ImageView imageview_ok = findViewById(R.id.imageview_ok);
        final TextView textview_ok = findViewById(R.id.textview_ok);
        textview_ok.setTypeface(bold);
        // Third option: "Good" with the stored average label.
        textview_ok.setText("Good \n" + okAverage);
        LinearLayout linearlayout_ok = findViewById(R.id.linearlayout_ok);
        linearlayout_ok.setOnClickListener(new View.OnClickListener() {

                                               @Override
                                               public void onClick(View v) {
                                                   // Same shared one-tap guard.
                                                   if (flagOnce) {
                                                       flagOnce = false;
                                                       Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                                       animZoomin.setAnimationListener(SatisfiedController.this);
                                                       imageview_ok.startAnimation(animZoomin);
                                                       // Like every row, this one leads to OkController, so
                                                       // the chosen rating changes only the stored score
                                                       // and not the next screen.
                                                       new Handler().postDelayed(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               Intent i = new Intent(SatisfiedController.this, OkController.class);
                                                               startActivity(i);
                                                               finish();
                                                               overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                               SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                                                               SharedPreferences.Editor editor = prefs.edit();
                                                               // Good stores "3".
                                                               editor.putString("qos", "3");
                                                               editor.commit();
                                                           }
                                                       }, 1000);
                                                       // Stops the pending splash return.
                                                       mainHandler.removeCallbacksAndMessages(null);
                                                       v.setClickable(false);
                                                       v.setEnabled(false);
                                                   }

                                               }
                                           }
        );


        /*
        * Finding imageview,textview,linearlayout
        */
        final ImageView imageview_dissatisfied = findViewById(R.id.imageview_dissatisfied);
        final TextView textview_dissatisfied = findViewById(R.id.textview_dissatisfied);
        textview_dissatisfied.setTypeface(bold);
        // Fourth option: "Fair" with the stored dissatisfied label.
        textview_dissatisfied.setText("Fair \n" + disSatisfied);
        LinearLayout linearlayout_dissatisfied = findViewById(R.id.linearlayout_dissatisfied);
        linearlayout_dissatisfied.setOnClickListener(new View.OnClickListener() {

                                                         @Override
                                                         public void onClick(View v) {

                                                             // Same shared one-tap guard.
                                                             if (flagOnce) {
                                                                 flagOnce = false;
                                                                 Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                                                 animZoomin.setAnimationListener(SatisfiedController.this);
                                                                 // Zooms the dissatisfied icon.
                                                                 imageview_dissatisfied.startAnimation(animZoomin);
                                                                 new Handler().postDelayed(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         Intent i = new Intent(SatisfiedController.this, OkController.class);
                                                                         startActivity(i);
                                                                         finish();
                                                                         overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                         SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                                                                         SharedPreferences.Editor editor = prefs.edit();
                                                                         // Fair stores "2".
                                                                         editor.putString("qos", "2");
                                                                         editor.commit();
                                                                     }
                                                                 }, 1000);
                                                                 // Stops the pending splash return.
                                                                 mainHandler.removeCallbacksAndMessages(null);
                                                                 v.setClickable(false);
                                                                 v.setEnabled(false);
                                                             }
                                                         }
                                                     }
        );


        /*
        * Finding imageview,textview,linearlayout
        */
        final ImageView imageview_very_dissatisfied = findViewById(R.id.imageview_very_dissatisfied);
        final TextView textview_very_dissatisfied = findViewById(R.id.textview_very_dissatisfied);
        textview_very_dissatisfied.setTypeface(bold);
        // Fifth option: "Poor" with the stored very-dissatisfied label.
        textview_very_dissatisfied.setText("Poor \n" + veryDisSatisfied);
        LinearLayout linearlayout_very_dissatisfied = findViewById(R.id.linearlayout_very_dissatisfied);
        linearlayout_very_dissatisfied.setOnClickListener(new View.OnClickListener() {

                                                              @Override
                                                              public void onClick(View v) {

                                                                  // Same shared one-tap guard.
                                                                  if (flagOnce) {
                                                                      flagOnce = false;
                                                                      Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                                                      animZoomin.setAnimationListener(SatisfiedController.this);
                                                                      // Zooms the very-dissatisfied icon.
                                                                      imageview_very_dissatisfied.startAnimation(animZoomin);
                                                                      new Handler().postDelayed(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              Intent i = new Intent(SatisfiedController.this, OkController.class);
                                                                              startActivity(i);
                                                                              finish();
                                                                              overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                              SharedPreferences prefs = getApplicationContext().getSharedPreferences("FirstTime", MODE_PRIVATE);
                                                                              SharedPreferences.Editor editor = prefs.edit();
                                                                              // Poor stores "1", the lowest score.
                                                                              editor.putString("qos", "1");
                                                                              editor.commit();
                                                                          }
                                                                      }, 1000);
                                                                      // Stops the pending splash return.
                                                                      mainHandler.removeCallbacksAndMessages(null);
                                                                      v.setClickable(false);
                                                                      v.setEnabled(false);
                                                                  }
                                                              }
                                                          }
        );

    }

    /**
     * Starts true when the activity is built, before onCreate runs, so the first tap is accepted;
     * it is never set back to true.
     */
    boolean flagOnce = true;

    /**
     * Required by AnimationListener; nothing happens when the zoom starts.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Left empty because navigation is timed by the 1-second delayed runnable rather than by the
     * end of the zoom.
     */
    @Override
    public void onAnimationEnd(Animation animation) {


    }

    /**
     * Required by the interface; the zoom does not trigger any action on repeat.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Treats the toolbar's up arrow like the back key.
     */
    @Override
    public boolean onSupportNavigateUp(){
        // Back finishes this screen, which leads to onDestroy and removal of the pending timeout.
        onBackPressed();
        // Returning true marks the up event as handled.
        return true;
    }

    /**
     * Removes the pending return to the splash screen when this screen goes away first.
     */
    @Override
    protected void onDestroy() {
        // Only mainHandler is cleared; the 1-second runnables posted on their own Handler objects
        // are not removed here.
        mainHandler.removeCallbacksAndMessages(null);
        // The timeout is removed before the framework teardown, so it cannot open the splash
        // screen from a screen that is already gone.
        super.onDestroy();
    }


}
