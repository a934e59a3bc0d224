package com.dj.viva.yamaha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jcifs.Config;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashController extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "SplashController";
    ScreenReceiver screenReceiver;
    private RequestPermissionHandler mRequestPermissionHandler;
    TextView Mobile;
    String IMEI_Number_Holder;
    SmbFile[] remoteFiles;
    SmbFile file;
    ImageView imagelogo,imagelogout;
    TextView  welcomeTitleTextView, iperror;
    public static  MediaPlayer mediaPlayer;
    private static SoundPool soundPool;
    private String line = null;
    MediaPlayer mp = null;
    Handler mainHandler = new Handler();
    Thread background ;
    public static boolean isplayingAudio;
    public static final String PREFS_NAME = "MyPrefsFile";
    String nameoffile ;
    Dialog errorDialog;
    ProgressDialog progressDialog;
    String networkLocation,trial ,Customer, JobCardNo,Servicetype,MobileNo,FrameNo,RegNo,dealerCode,dealerName,Message;
    EditText jobcardedit;
    Dialog shippingDialog;
    Dialog shippingDialogjob;
    Context context;
    Button  sendfeedback;
    Timer timer;
    Thread threadNameSame;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        jobcardedit = findViewById(R.id.editjobno);
        sendfeedback = findViewById(R.id.button_dones);

        progressDialog  = new ProgressDialog(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SharedPreferences preferences = getSharedPreferences("get", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        isNetworkConnectionAvailable();

        imagelogo = findViewById(R.id.imagelogo);
        imagelogout = findViewById(R.id.cardmenu);
        imagelogout. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(SplashController.this, view);
                popup.setOnMenuItemClickListener(SplashController.this);
                popup.inflate(R. menu. dashbord);
                popup.show();


            }
        });


        imagelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog shippingDialog = new Dialog(SplashController.this);
                shippingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shippingDialog.setContentView(R.layout.logoutscrren);
                shippingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                shippingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                shippingDialog.setCancelable(true);
                shippingDialog.setCanceledOnTouchOutside(true);

                final Button moscancel = shippingDialog.findViewById(R.id.logoutcancel);
                final Button donemos = shippingDialog.findViewById(R.id.donelogout);
                final TextView textView = shippingDialog.findViewById(R.id.mesgebox);
                textView.setText(" Are you Sure you Want Clear the data!");
                moscancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shippingDialog.dismiss();
                    }
                });

                donemos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteAppData();
                    }
                });

                shippingDialog.show();
            }
        });

        sendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shippingDialogjob = new Dialog(SplashController.this);
                shippingDialogjob.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shippingDialogjob.setContentView(R.layout.waitscreen);
                shippingDialogjob.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                shippingDialogjob.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                shippingDialogjob.setCancelable(true);
                shippingDialogjob.setCanceledOnTouchOutside(false);
                shippingDialogjob.show();

                jobcardnos = jobcardedit.getText().toString();
                getdata();

                runOnUiThread(new Runnable() {
                    public void run() {
                        isNetworkConnectionAvailable();
                        jobcardedit.setText("");

                    }
                });
            }
        });


        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean dialogShown = settings.getBoolean("dialogShown", false);

        if (!dialogShown) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View mView = getLayoutInflater().inflate(R.layout.activity_language,null);


            builder.setTitle( " Select Language");
            Spinner mspinner = mView.findViewById(R.id.language_arrays);

            ArrayAdapter<String> tamanha =  new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, getResources().
                    getStringArray(R.array.lang_arrays));
            tamanha.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mspinner.setAdapter(tamanha);



            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (!mspinner.getSelectedItem().toString().equalsIgnoreCase("Select Language Audio")) {


                        String format = mspinner.getSelectedItem().toString();
                        SharedPreferences prefs1 = getSharedPreferences("your_prefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs1.edit();
                        editor.putString("your_int_key", format);
                        editor.commit();
                        dialog.dismiss();

                    }
                }
            });

            SharedPreferences.Editor shownEditor = settings.edit();
            shownEditor.putBoolean("dialogShown", true);
            shownEditor.commit();



            builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    finish();
                }
            });


            builder.setView(mView);
            AlertDialog dialog = builder.create();
            dialog.show();

        }


        mRequestPermissionHandler = new RequestPermissionHandler();
        handleButtonClicked();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Config.setProperty("jcifs.netbios.wins", System.getProperty("jcifs.netbios.wins", "192.168.1.12"));
        Config.setProperty("jcifs.netbios.wins", System.getProperty("jcifs.netbios.wins", "192.168.1.12"));


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface TfeRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface TfeLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

        Mobile = findViewById(R.id.Mobile);
        welcomeTitleTextView = findViewById(R.id.textview_title_of_showroom);
        TextView titleOfFeedbackTextView = findViewById(R.id.title_of_contact_feedback);

        Mobile.setTypeface(TfeLight);
        welcomeTitleTextView.setTypeface(TfeRegular);
        titleOfFeedbackTextView.setTypeface(TfeLight);

        boolean firstTime = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).getBoolean(
                "firstTime", true);

        if (!firstTime) {
            SharedPreferences preLang =getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
            if(preLang != null){
                dealerCode = preLang.getString("dealerCode", "");
                networkLocation = preLang.getString("networkLocation","");
                dealerName = preLang.getString("DealerName","");
                trial = preLang.getString("MobileNo"," ");
                Mobile.setText("For Any Feedback or Information Contact  -  " + trial);
                welcomeTitleTextView.setText("Welcome to "+ dealerName);
            }
            getServicesWebService();
        }
        ImageView admin = findViewById(R.id.tvad);
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean firstTime1 = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).getBoolean(
                        "firstTime", true);
                if (firstTime1) {

                    final Dialog shippingDialog = new Dialog(SplashController.this);
                    shippingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    shippingDialog.setContentView(R.layout.setting_layout);
                    shippingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    shippingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    shippingDialog.setCancelable(true);
                    shippingDialog.setCanceledOnTouchOutside(true);


                    TextView titleLineTextView = shippingDialog.findViewById(R.id.textview_title_lines);
                    TextView dealerCodeTextView = shippingDialog.findViewById(R.id.textview_dealer_code_title);
                    TextView networkLocationTextView = shippingDialog.findViewById(R.id.textview_network_location_title);
                    final EditText dealerCodeEditText = shippingDialog.findViewById(R.id.edittext_dealer_code);
                    final EditText networkLocationEditText = shippingDialog.findViewById(R.id.edittext_network_location);
                    final Button doneButton = shippingDialog.findViewById(R.id.button_done);

                    titleLineTextView.setTypeface(TfeRegular);
                    dealerCodeTextView.setTypeface(TfeLight);
                    networkLocationTextView.setTypeface(TfeLight);
                    dealerCodeEditText.setTypeface(TfeLight);
                    networkLocationEditText.setTypeface(TfeLight);

                    getServicesWebService();
                   MainController.getInstance().getRequestQueue().getCache().clear();

                    doneButton.setTypeface(TfeRegular);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shippingDialog.dismiss();

                                dealerCode = dealerCodeEditText.getText().toString().trim();
                                networkLocation = networkLocationEditText.getText().toString().trim();

                                if (dealerCode.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "Please enter dealer code.", Toast.LENGTH_SHORT).show();
                                } else if (networkLocation.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "Please enter network location.", Toast.LENGTH_SHORT).show();
                                } else {
                                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                            "FirstTime", MODE_PRIVATE).edit();
                                    preEdit.putString("dealerCode", dealerCode);
                                    preEdit.putString("networkLocation", networkLocation);
                                    preEdit.commit();
                                    getServicesWebService();
                                }



                        }
                    });
                    shippingDialog.show();
                }

            }
        });

        getSharedPreferences("CheckForFirstTime", MODE_PRIVATE);

    }

    @Override
    protected void onDestroy() {
        if (background != null) background.interrupt();
        if (threadNameSame != null) threadNameSame.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getMakingTimerServiceForCusterName() {

        Readanddata();
        StringRequest stringRequestn = new StringRequest(Request.Method.GET,
                AppCommonUrl.commonURL + "Update/1?" + "jc=" + encodeParam(JobCardNo) + "&" + "fn=" + encodeParam(FrameNo) + "&" + "mn=" + encodeParam(MobileNo) + "&" + "mod=" + encodeParam(modelc.trim()) + "&" + "reg=" + encodeParam(RegNo) + "&" + "tos=" + encodeParam(Servicetype) + "&" + "sa=" + encodeParam(ServiceAdvisor) + "&" + "cn=" + encodeParam(Customer) + "&" + "ba=" + encodeParam(BillingAmount) + "&" + "dc=" + encodeParam(dealerCode),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response.toString());
                        appendLog(response.toString());
                        Log.e("Mysuccess",""+response);


                        try {
                            JSONObject object = new JSONObject(response);

                            String str = object.getString("Message");
                            object.getString("Error");
                            if (str.equals("Job Card already Punched"))
                            {
                                Toast.makeText(SplashController.this, "Jobcard already punched", Toast.LENGTH_SHORT).show();


                                threadNameSame = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(10000);
                                            getMakingTimerServiceForCusterName();
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                                threadNameSame.start();
                            }
                            else
                            {
                                Customer = Customer.replaceAll("null","_");

                                if (!Customer.equalsIgnoreCase("")) {

                                    SharedPreferences no = getApplicationContext().getSharedPreferences("Eidd", Context.MODE_PRIVATE);

                                    String listed = no.getString("listed","");


                                    if (no != null) {

                                        if (!listed.equals(nameoffile)) {

                                            SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                                    "Eidd", MODE_PRIVATE).edit();
                                            preEdit.putString("listed",nameoffile);
                                            preEdit.apply();
                                            background = new Thread() {

                                            @Override
                                            public void run() {
                                                try {

                                                    sleep(5*1000);
                                                    Intent intent = new Intent(getBaseContext(), VerySatisfiedController.class);
                                                    startActivity(intent);
                                                    finish();
                                                    progressDialog.dismiss();
                                                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

                                                } catch (Exception e) {
                                                }
                                            }
                                           };

                                          background.start();
                                            }
                                        else
                                            {
                                             threadNameSame = new Thread() {
                                            @Override
                                            public void run() {
                                                try {

                                                    sleep(10 * 1000);
                                                    getMakingTimerServiceForCusterName();

                                                } catch (Exception e) {
                                                }
                                            }
                                                };


                                             threadNameSame.start();


                                        }
                                    }
                                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                            "FirstTime", MODE_PRIVATE).edit();
                                    preEdit.putString("CustomerName", Customer);
                                    preEdit.commit();

                                } else {
                                    Toast.makeText(getApplicationContext(), "You have already give your feedback to us second.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        MainController.getInstance().getRequestQueue().getCache().clear();
        stringRequestn.setRetryPolicy(new com.android.volley.RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(stringRequestn);
    }

    private void getServicesWebService() {
        StringRequest stringRequestn = new StringRequest(Request.Method.GET, AppCommonUrl.commonURL + "Dealer" + "?d=" + encodeParam(dealerCode), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response.toString());
                appendLog(response.toString());

                try {
                    JSONArray Adviser = new JSONArray(response);
                    if (Adviser.length() > 0) {
                        for (int i = 0; i < Adviser.length(); i++) {

                            getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).edit().putBoolean(
                                    "firstTime", false).commit();
                            JSONObject object = (JSONObject) Adviser.get(i);


                            String dealerName = object.getString("DealerName");
                            String verySatisfiedText = object.getString("SR_VerySatisfied");
                            String satisfiedRadioText = object.getString("SR_Satisfied");
                            String averageRadioText = object.getString("SR_Average");
                            String disatisfiedRadioText = object.getString("SR_Disatisfied");
                            String veryDisatisfiedRadioText = object.getString("SR_VeryDissatisfied");
                            String question1Text = object.getString("Question1");
                            String question2Text = object.getString("Question2");
                            String question3Text = object.getString("Question3");
                            String question4Text = object.getString("Question4");
                            String question5Text = object.getString("Question5");
                            String namskar = object.getString("Namskar");
                            String footer = object.getString("Footer");
                            String mobileNo = object.getString("MobileNo");


                            SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                    "FirstTime", MODE_PRIVATE).edit();
                            preEdit.putString("Question1", question1Text);
                            preEdit.putString("Question2", question2Text);
                            preEdit.putString("Question3", question3Text);
                            preEdit.putString("Question4", question4Text);
                            preEdit.putString("Question5", question5Text);

                            preEdit.putString("SRVerySatisfied", verySatisfiedText);
                            preEdit.putString("SR_Satisfied", satisfiedRadioText);
                            preEdit.putString("SR_Average", averageRadioText);
                            preEdit.putString("SR_Disatisfied", disatisfiedRadioText);
                            preEdit.putString("SR_VeryDissatisfied", veryDisatisfiedRadioText);
                            preEdit.putString("Namskar", namskar);
                            preEdit.putString("Footer", footer);
                            preEdit.putString("DealerName", dealerName);
                            preEdit.putString("MobileNo", mobileNo);
                            preEdit.commit();


                            welcomeTitleTextView.setText("Welcome to "+dealerName);
                            // the share listing, download and PDF reading run off the main thread
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        getMakingTimerServiceForCusterName();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                         }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        });
        MainController.getInstance().getRequestQueue().getCache().clear();
        MainController.getInstance().addToRequestQueue(stringRequestn);
    }

    @SuppressLint("MissingPermission")
    private void IMEIcheck() {


        getSharedPreferences("CheckForFirstTimer", Context.MODE_PRIVATE).edit().putBoolean(
                "firstTimer", false).commit();

        TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        IMEI_Number_Holder = telephonyManager.getDeviceId();
        StringRequest stringRequestn = new StringRequest(Request.Method.GET,AppCommonUrl.commonURL + "IMEICheck"+"/"+"1" + "?" +"iNo="+ encodeParam(IMEI_Number_Holder), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.length() > 0) {

                        String str = object.getString("Message");
                        if (!IMEI_Number_Holder.equalsIgnoreCase(str))
                        {

                            finish();
                        }

                    }
                    getApplicationContext().getSharedPreferences("FirstTimer", Context.MODE_PRIVATE).edit().commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());

            }
        });
        MainController.getInstance().getRequestQueue().getCache().clear();
        MainController.getInstance().addToRequestQueue(stringRequestn);
    }

    String jobcardnos,jobc,namec,mobilenoc,jobopenc,modelc,Model ="null";
    public void getdata() {

        StringRequest stringRequestn = new StringRequest(Request.Method.GET,AppCommonUrl.JobNOURL + "JCD" + "/" + "1" + "?" + "DealerCode=" + encodeParam(dealerCode) + "&" + "JCno=" + encodeParam(jobcardnos), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response.toString());
                appendLog(response.toString());

                if(response.equals("null"))
                {
                    Toast.makeText(getApplicationContext(), "JobCard Details Not Found", Toast.LENGTH_SHORT).show();
                    shippingDialogjob.dismiss();
                }
               else
               {
                try {
                    JSONArray AdviserName = new JSONArray(response);
                    if (AdviserName.length() > 0) {
                        for (int i = 0; i < AdviserName.length(); i++) {
                             JSONObject object = (JSONObject) AdviserName.get(i);
                             String jobc = object.getString("JobCardNo").replaceAll("\\s", "");
                             String  name = object.getString("Name").replaceAll("\\s", "");
                            String  FrameNo = object.getString("FrameNo").replaceAll("\\s", "");
                             String  Service = object.getString("Service").replaceAll("\\s", "");
                            String RegNo = object.getString("RegNo").replaceAll("\\s", "").trim();
                             String  model = object.getString("Model").replaceAll("\\s", "");
                             String  mobileno = object.getString("MobileNo").replaceAll("\\s", "");
                             String jobopen = object.getString("JcStatus");

                            SharedPreferences no = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefe = no.edit();
                            prefe.putString("CustomerName", name);
                            prefe.putString("jobcard", jobc);
                            prefe.putString("Frameo", FrameNo);
                            prefe.putString("Servicejob", Service);
                            prefe.putString("Rego", RegNo);
                            prefe.putString("Mode", model);
                            prefe.putString("MobileN", mobileno);
                            prefe.apply();
                            prefe.commit();


                            if(jobopen.equals("Job Card already Punched"))
                            {
                                shippingDialogjob.dismiss();
                                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                                Toast.makeText(SplashController.this, "Job Card already Punched", Toast.LENGTH_SHORT).show();
                             }
                            else
                            {

                                StringRequest stringRequestn = new StringRequest(Request.Method.GET,
                                        AppCommonUrl.commonURL + "Update" + "/" + "1" + "?" + "jc=" + encodeParam(jobc) + "&" + "fn=" + encodeParam(FrameNo) + "&" + "mn=" + encodeParam(mobileno) + "&" + "mod=" + encodeParam(model) + "&" + "reg=" + encodeParam(RegNo) + "&" + "tos=" + encodeParam(Service) + "&" + "sa="+ "%20" + "&" + "cn=" + encodeParam(name) + "&" + "ba=" + "%20" + "&" + "dc=" + encodeParam(dealerCode),
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String updateResponse) {
                                                        Log.d("Response", updateResponse.toString());
                                                        appendLog(updateResponse.toString());
                                                        Log.e("JObcardnumberthrough",updateResponse + JobCardNo );

                                                        try {
                                                            JSONObject object = new JSONObject(updateResponse);


                                                            Message = object.getString("Message");
                                                            Log.e("GetMessage","Get"+ Message.toString());
                                                            Intent intent = new Intent(getBaseContext(), VerySatisfiedController.class);
                                                            startActivity(intent);
                                                            finish();
                                                            shippingDialogjob.dismiss();
                                                            overridePendingTransition(R.anim.slide_in,R.anim.slide_out);


                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                error.printStackTrace();

                                            }
                                        });
                                stringRequestn.setRetryPolicy(new RetryPolicy() {
                                    @Override
                                    public int getCurrentTimeout() {
                                        return 50000;
                                    }

                                    @Override
                                    public int getCurrentRetryCount() {
                                        return 50000;
                                    }

                                    @Override
                                    public void retry(VolleyError error) throws VolleyError {
                                        throw error;
                                    }
                                });
                                MainController.getInstance().addToRequestQueue(stringRequestn);

                            }

                            Toast.makeText(SplashController.this,Message.toString(), Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (Exception e) {
                    shippingDialogjob.dismiss();
                }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        });
        stringRequestn.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(stringRequestn);
    }

    private static String encodeParam(String value) {
        return Uri.encode(String.valueOf(value));
    }

    String ServiceAdvisor = "null", BillingAmount= null;
    private void Readanddata() {

        try{
            String url = "smb://" + networkLocation ;

            NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, null, null);
            Log.e("Connected","Yes");
            file = new SmbFile(url, auth);
            remoteFiles = file.listFiles();

            if (remoteFiles == null || remoteFiles.length == 0) {
                return;
            }

            SmbFile newestFile = remoteFiles[0];
            for (int i = 1; i < remoteFiles.length; i++) {
                if (newestFile.lastModified() < remoteFiles[i].lastModified()) {
                    newestFile = remoteFiles[i];
                }
            }

            nameoffile = newestFile.getName();

            String nameo = newestFile.getPath();

            Log.e(nameoffile,nameo);

                Log.e("Path","Yes");
                SmbFile remoteFile = new SmbFile(String.valueOf(newestFile), auth);
                Log.e("SplashController", "file" + remoteFile);
                File fileu = new File(String.valueOf(newestFile));
                Log.e("SplashController", "file" + fileu);
                downloadFileFromPeerToSdcard(remoteFile, fileu);
                Log.e("download","Success");


                    Thread.sleep(0);



            String name = newestFile.getName();
            Log.e("SplashController", "File" + name);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;
            Log.e("SplashController", "Data" + path);

            PdfReader reader = new PdfReader(path);
            int n = reader.getNumberOfPages();
            String str = "";
            for (int i = 0; i < n; i++) {


                str = str + PdfTextExtractor.getTextFromPage(reader, i + 1).trim() + "\n";
                Pattern pattern_one = Pattern.compile("M/s.[a-zA-Z0-9\\s\\S\\n]*Mobile");
                Matcher matcher_one = pattern_one.matcher(str);
                Pattern pattern_two = null;


                pattern_two = Pattern.compile("Job Card No:[a-zA-Z0-9/\\s]*");

                Matcher matcher_two = pattern_two
                        .matcher(str);
                Pattern pattern = null;


                pattern = Pattern.compile("Vehicle.Reg[^A-Za-z0-9]*No[^A-Za-z0-9]*[a-zA-Z0-9\\S]*");

                Matcher matcher_reg = pattern
                        .matcher(str);

                Pattern pattern_four = Pattern.compile("Mobile No.\\s[0-9]*"); // pattern fetch Mobile No
                Matcher matcher_thr = pattern_four.matcher(str);

                Pattern pattern_fifth = Pattern.compile("Service Type.:([a-zA-Z0-9\\s\\S])*Vehicle.Reg"); // pattern fetch Service Type
                Matcher matcher_fifth = pattern_fifth.matcher(str);

                Pattern pattern_frame = null;
                pattern_frame = Pattern.compile("Chassis No.:[a-zA-Z0-9\\S]*");
                Matcher matcher_frame = pattern_frame
                        .matcher(str);

                Pattern pattern_mod = null;
                pattern_mod = Pattern.compile("Vehicle Model.:[a-zA-Z0-9\\S]*");
                Matcher matcher_mod = pattern_mod
                        .matcher(str);


                Log.e("all string",str);

                // a failure while reading one page's fields does not stop the remaining pages
                try {
                    if (matcher_one.find()) {
                       Customer = str.substring(matcher_one.start(), matcher_one.end());
                       Customer = Customer.replaceAll("Customer", "");
                       Customer = Customer.replaceAll("Mobile", "");
                       Customer.trim();
                       Customer = Customer.replaceAll("\\s", "");
                       Customer = Customer.replaceAll("\\n", "");
                        SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                "FirstTime", MODE_PRIVATE).edit();
                        preEdit.putString("customerdow", Customer);
                        preEdit.commit();
                        Log.e("SplashController", "Customer" + Customer);

                    } else {

                        Customer = "_";
                    }

                if (matcher_two.find()) {
                    JobCardNo = str.substring(matcher_two.start(), matcher_two.end());
                    JobCardNo = JobCardNo.replaceFirst("J", "");
                    JobCardNo = JobCardNo.replaceAll("[obCardNo:]*", "");
                    JobCardNo = JobCardNo.replaceAll("[VehicleMel]*", "");
                    JobCardNo = JobCardNo.replaceAll("\\s", "");
                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                            "FirstTime", MODE_PRIVATE).edit();
                    preEdit.putString("jobcard", JobCardNo);
                    preEdit.commit();
                    Log.e("SplashController", "Jobcard" + JobCardNo);

                }

                if (matcher_reg.find()) {
                    RegNo = str.substring(matcher_reg.start(), matcher_reg.end());
                    RegNo = RegNo.replaceFirst("Vehicle.Reg[^A-Za-z0-9]*No[^A-Za-z0-9]*", "");
                    RegNo = RegNo.replaceAll("Vhicl", "");
                    RegNo.trim();
                    RegNo = RegNo.replaceAll("\\s", "");
                    Log.e("SplashController", "RegNo" + RegNo);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  RegNo not match", Toast.LENGTH_SHORT).show());

                }
                if (matcher_thr.find()) {
                    MobileNo = str.substring(matcher_thr.start(), matcher_thr.end());
                    MobileNo = MobileNo.replaceAll( "[Mobile No.]*", "");
                    MobileNo.trim();
                    MobileNo = MobileNo.replaceAll("\\s", "");
                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                            "FirstTime", MODE_PRIVATE).edit();
                    preEdit.putString("mobiledow", MobileNo);
                    preEdit.commit();
                    Log.e("SplashController", "MobileNo" + MobileNo);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  MobileNo not match", Toast.LENGTH_SHORT).show());

                }

                if (matcher_fifth.find()) {
                    Servicetype = str.substring(matcher_fifth.start(), matcher_fifth.end());
                    Servicetype= Servicetype.replaceAll("Service Type :", "");
                    Servicetype= Servicetype.replaceAll("Vehicle Reg", "");
                    Servicetype.trim();
                    Servicetype = Servicetype.replaceAll("\\s", "");
                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                            "FirstTime", MODE_PRIVATE).edit();
                    preEdit.putString("Servicedow", Servicetype);
                    preEdit.commit();
                    Log.e("SplashController", "serviceype" +Servicetype);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "Service Type not match", Toast.LENGTH_SHORT).show());

                }
                if (matcher_frame.find()) {
                    FrameNo = str.substring(matcher_frame.start(), matcher_frame.end());
                    FrameNo = FrameNo.replaceFirst("Chassis No.:", "");
                    FrameNo.trim();
                    FrameNo = FrameNo.replaceAll("\\s", "");
                    Log.e("SplashController", "Frame" + FrameNo);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  Frame not match", Toast.LENGTH_SHORT).show());

                }
                if (matcher_mod.find()) {
                    modelc = str.substring(matcher_mod.start(), matcher_mod.end());
                    modelc = modelc.replaceAll("\\s", "");
                    modelc = modelc.replaceAll("VehicleModel:", "");
                    Log.e("SplashController", "mod" + modelc);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  Model not match", Toast.LENGTH_SHORT).show());

                }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            reader.close();



        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    private void downloadFileFromPeerToSdcard(SmbFile remoteFile,File currentFile ){

        try {
            SmbFileInputStream smbInputStream = new SmbFileInputStream(remoteFile);
           File  file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), remoteFile.getName());

            InputStream is = remoteFile.getInputStream();
            FileOutputStream os = new FileOutputStream(file);

            byte[] buffer = new byte[101200];
            int read;
            while((read = is.read(buffer)) != (-1)){
                os.write(buffer, 0, read);
            }
            os.close();
            is.close();

            smbInputStream.close();




        }catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("MalformURL",e.getMessage());

        }catch (SmbException e) {
            e.printStackTrace();
            Log.e("SMBException",e.getMessage());

        }catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception",e.getMessage());

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int permissionCheck = ContextCompat.checkSelfPermission(SplashController.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashController.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                try {
                    SmbFileInputStream smbInputStream = new SmbFileInputStream(remoteFile);
                    File   file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath(), remoteFile.getName());

                    InputStream is = remoteFile.getInputStream();
                    FileOutputStream os = new FileOutputStream(file);

                    byte[] buffer = new byte[101200];
                    int read;
                    while((read = is.read(buffer)) != (-1)){
                        os.write(buffer, 0, read);
                    }
                    os.close();
                    is.close();

                    smbInputStream.close();


                }catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.e("MalformURL",e.getMessage());

                }catch (SmbException e) {
                    e.printStackTrace();
                    Log.e("SMBException",e.getMessage());

                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception",e.getMessage());

                }

            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handleButtonClicked() {
        String[] list = new String[]{Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
        mRequestPermissionHandler.requestPermission(this, list ,
                123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(SplashController.this, "request permission success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    public static String playAudio(Context context, int xyzMediaPlayerId) {
        if (mediaPlayer != null) mediaPlayer.release();
        if (soundPool != null) soundPool.release();
        mediaPlayer= MediaPlayer.create(context,xyzMediaPlayerId);
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        if(!mediaPlayer.isPlaying()) {
            isplayingAudio = true;
            mediaPlayer.start();
        }
        return null;
    }


    private void deleteAppData() {
        try {
            // clearing app data
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear "+packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkNetworkConnection(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    public boolean isNetworkConnectionAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if(isConnected){Log.d("Network","Connected");
            return true;}
        else{ checkNetworkConnection();
            Log.d("Network","Not Connected");return false;}
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_setting) {
            SharedPreferences pref = getSharedPreferences("LOGINss", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
            finish();
            Intent intent = new Intent(this, LoginPage.class);
            startActivity(intent);
            finish();

            return true;
        }
        else {
            return false;
        }
    }


    public void appendLog(String text)
    {
        File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IFSlog.file");
        if (!logFile.exists())
        {
            try
            {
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
                buf.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
