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

public class DisSatisfiedController extends AppCompatActivity implements Animation.AnimationListener {
    Handler mainHandler = new Handler();
    String customerName;
    String Question4;
    String VeryDisSatisfied;
    String disSatisfied;
    String okAverage;
    String satisfied;
    String verySatisfied, namskar, footer;
    boolean flagOnce = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences preffirsttime = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        if (preffirsttime != null) {
            Question4 = preffirsttime.getString("Question4", "");
            verySatisfied = preffirsttime.getString("SRVerySatisfied", "");
            satisfied = preffirsttime.getString("SR_Satisfied", "");
            okAverage = preffirsttime.getString("SR_Average", "");
            disSatisfied = preffirsttime.getString("SR_Disatisfied", "");
            VeryDisSatisfied = preffirsttime.getString("SR_VeryDissatisfied", "");
            VeryDisSatisfied = preffirsttime.getString("SR_VeryDissatisfied", "");
            VeryDisSatisfied = preffirsttime.getString("SR_VeryDissatisfied", "");
            namskar = preffirsttime.getString("Namskar", "");
            footer = preffirsttime.getString("Footer", "");
            SharedPreferences prefsget = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
            if (prefsget.contains("CustomerName") && prefsget.contains("jobcard")) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
                customerName = prefs.getString("CustomerName", "");
            } else {
                customerName = preffirsttime.getString("CustomerName", "");
            }
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.otf");
        TextView textviewEnglishHello = findViewById(R.id.textview_english_hello);
        TextView textviewNumber1 = findViewById(R.id.textview_number1);
        TextView textviewEnglishJobCard = findViewById(R.id.textview_job_card_english);
        TextView textviewHindiJobCard = findViewById(R.id.textview_job_card_hindi);
        TextView textviewHindiHello = findViewById(R.id.textview_hindi_hello);
        textviewEnglishHello.setTypeface(typeface1);
        textviewEnglishHello.setText("Hello " + customerName + "! Please give us your feedback about our services. \n Your opinion is very important to us.");
        textviewHindiHello.setTypeface(typeface1);
        textviewHindiHello.setText(namskar + " " + customerName + "! " + footer);
        textviewNumber1.setTypeface(typeface);
        textviewEnglishJobCard.setTypeface(typeface);
        textviewHindiJobCard.setTypeface(typeface);
        textviewNumber1.setText("Question 4 of 5");
        textviewEnglishJobCard.setText("Fairness Of Charges.");
        textviewHindiJobCard.setText(Question4);
        // Return to the splash screen if no answer is given within 30 seconds
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentSplash = new Intent(DisSatisfiedController.this, SplashController.class);
                startActivity(intentSplash);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        }, 30000);
        ImageView imageviewVerySatisfied = findViewById(R.id.imageview_very_satisfied);
        TextView textviewVerySatisfied = findViewById(R.id.textview_very_satisfied);
        textviewVerySatisfied.setTypeface(typeface2);
        textviewVerySatisfied.setText("Excellent \n" + verySatisfied);
        LinearLayout linearlayoutVerySatisfied = findViewById(R.id.linearlayout_very_satisfied);
        linearlayoutVerySatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewVerySatisfied.startAnimation(animZoomin);
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent1 = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors2 = prefs2.edit();
                            editors2.putString("sd", "5");
                            editors2.commit();
                        }
                    }, 1000);
                    mainHandler.removeCallbacksAndMessages(null);
                    v.setClickable(false);
                    v.setEnabled(false);
                }
            }
        });
        ImageView imageviewSatisfied = findViewById(R.id.imageview_satisfied);
        TextView textviewSatisfied = findViewById(R.id.textview_satisfied);
        textviewSatisfied.setText("Very Good \n" + satisfied);
        textviewSatisfied.setTypeface(typeface2);
        LinearLayout linearLayoutSatisfied = findViewById(R.id.linearlayout_satisfied);
        linearLayoutSatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewSatisfied.startAnimation(animZoomin);
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent1 = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors2 = prefs2.edit();
                            editors2.putString("sd", "4");
                            editors2.commit();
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
        textviewOk.setTypeface(typeface2);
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
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent1 = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors2 = prefs2.edit();
                            editors2.putString("sd", "3");
                            editors2.commit();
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
        textviewDissatisfied.setTypeface(typeface2);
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
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent1 = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors2 = prefs2.edit();
                            editors2.putString("sd", "2");
                            editors2.commit();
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
        textviewVeryDissatisfied.setTypeface(typeface2);
        textviewVeryDissatisfied.setText("Poor \n" + VeryDisSatisfied);
        LinearLayout linearlayoutVeryDissatisfied = findViewById(R.id.linearlayout_very_dissatisfied);
        linearlayoutVeryDissatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (flagOnce) {
                    flagOnce = false;
                    Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                    animZoomin.setAnimationListener(DisSatisfiedController.this);
                    imageviewVeryDissatisfied.startAnimation(animZoomin);
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            Intent intent1 = new Intent(DisSatisfiedController.this, VeryDisSatisfiedController.class);
                            startActivity(intent1);
                            finish();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editors2 = prefs2.edit();
                            editors2.putString("sd", "1");
                            editors2.commit();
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
