/*
 * Runs the start screen that links this device to a dealer and sends service job cards to the
 * server before opening VerySatisfiedController. On create it clears the per-job "get"
 * preferences, checks connectivity, shows a one-time language dialog and requests permissions.
 * When a dealer code is confirmed by the Dealer call, the dealer's texts are stored in the
 * "FirstTime" preferences and a background pass starts: it lists the SMB share at networkLocation,
 * copies the newest file to external storage, pulls job-card fields out of its PDF text by regex
 * and posts them to Update/1. That pass retries itself after ten seconds when the server says the
 * card was already punched or when the newest file name matches the one recorded last time. A job
 * card number typed by the user takes a second path through the JCD lookup and its own Update
 * call. Fields such as dealerCode, Customer, modelc and newestFileName are shared by both paths
 * and by the background threads.
 */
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

/**
 * Activity that also acts as the listener for the popup menu opened from the card menu icon, so
 * its items come back to onMenuItemClick.
 */
public class SplashController extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "SplashController";
    ScreenReceiver screenReceiver;
    /**
     * Created in onCreate before askForPermissions runs; onRequestPermissionsResult forwards every
     * result to it, so it must exist before any permission reply can arrive.
     */
    private RequestPermissionHandler mRequestPermissionHandler;
    TextView Mobile;
    String IMEI_Number_Holder;
    /**
     * Listing of the share from the latest readNewestJobCard pass; only the entry with the
     * greatest lastModified is used.
     */
    SmbFile[] remoteFiles;
    SmbFile file;
    ImageView imagelogo,imagelogout;
    TextView  welcomeTitleTextView, iperror;
    /**
     * Static so playAudio can release the previous player whichever caller started it; shared by
     * every instance of this activity, as is soundPool below.
     */
    public static  MediaPlayer mediaPlayer;
    private static SoundPool soundPool;
    private String line = null;
    MediaPlayer mp = null;
    Handler mainHandler = new Handler();
    /**
     * Set when a job card from a new file has been accepted; it sleeps five seconds and then opens
     * VerySatisfiedController. onDestroy interrupts it.
     */
    Thread surveyStartThread ;
    /**
     * Set to true by playAudio whenever it starts a player; nothing in this class sets it back to
     * false.
     */
    public static boolean isplayingAudio;
    /**
     * Preference file holding the dialogShown flag for the one-time language dialog.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Name of the newest file on the share, set by readNewestJobCard and compared with the
     * "listed" value in the "Eidd" preferences to tell a new job card file from one already
     * handled.
     */
    String newestFileName ;
    Dialog errorDialog;
    ProgressDialog progressDialog;
    /**
     * Shared between onCreate, the web-service callbacks and the background readers: dealerCode
     * and networkLocation come from preferences or the settings dialog, the job-card fields from
     * the PDF text, and Message from the last typed-card Update reply.
     */
    String networkLocation,dealerMobileNo ,Customer, JobCardNo,Servicetype,MobileNo,FrameNo,RegNo,dealerCode,dealerName,Message;
    EditText jobcardedit;
    Dialog shippingDialog;
    /**
     * Full-screen wait dialog shown while a typed job card is looked up; punchEnteredJobCard
     * dismisses it on the not-found, already-punched, Update-reply and exception paths.
     */
    Dialog jobCardWaitDialog;
    Context context;
    Button  sendfeedback;
    Timer timer;
    /**
     * Pending ten-second retry of punchNewestJobCard, kept so onDestroy can interrupt it; each new
     * retry replaces the reference.
     */
    Thread askAgainThread;
    int id;

    /**
     * Wires the screen: clears per-job data, checks the network, installs the click handlers,
     * shows the language dialog once, requests permissions and, when a dealer was configured
     * earlier, restores it and refreshes it from the server, which starts the job-card pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        jobcardedit = findViewById(R.id.editjobno);
        sendfeedback = findViewById(R.id.button_dones);

        // Dismissed by the survey thread in punchNewestJobCard after it opens the next screen.
        progressDialog  = new ProgressDialog(this);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The "get" file holds the details of the job card last looked up by punchEnteredJobCard;
        // clearing it on every create means data from an earlier launch is gone before any new
        // lookup.
        SharedPreferences preferences = getSharedPreferences("get", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        // Shows the no-internet dialog when offline; that dialog's close button finishes the
        // activity.
        isNetworkConnectionAvailable();

        imagelogo = findViewById(R.id.imagelogo);
        imagelogout = findViewById(R.id.cardmenu);
        // The card menu icon opens the dashbord popup; item clicks are delivered to
        // onMenuItemClick.
        imagelogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(SplashController.this, view);
                popup.setOnMenuItemClickListener(SplashController.this);
                popup.inflate(R.menu.dashbord);
                popup.show();


            }
        });


        // Tapping the logo asks for confirmation before wiping all app data; cancel, back or
        // touching outside only closes the dialog.
        imagelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog clearDataDialog = new Dialog(SplashController.this);
                clearDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                clearDataDialog.setContentView(R.layout.logoutscrren);
                clearDataDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                clearDataDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                clearDataDialog.setCancelable(true);
                clearDataDialog.setCanceledOnTouchOutside(true);

                final Button cancelButton = clearDataDialog.findViewById(R.id.logoutcancel);
                final Button doneButton = clearDataDialog.findViewById(R.id.donelogout);
                final TextView textView = clearDataDialog.findViewById(R.id.mesgebox);
                textView.setText(" Are you Sure you Want Clear the data!");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearDataDialog.dismiss();
                    }
                });

                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the whole app's data through the package manager command in
                        // deleteAppData.
                        deleteAppData();
                    }
                });

                clearDataDialog.show();
            }
        });

        // Submit button for a typed job card number: shows the wait dialog, copies the text into
        // enteredJobCardNo, starts the JCD lookup and then empties the input.
        sendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back can cancel this wait dialog but a touch outside it cannot.
                jobCardWaitDialog = new Dialog(SplashController.this);
                jobCardWaitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                jobCardWaitDialog.setContentView(R.layout.waitscreen);
                jobCardWaitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                jobCardWaitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                jobCardWaitDialog.setCancelable(true);
                jobCardWaitDialog.setCanceledOnTouchOutside(false);
                jobCardWaitDialog.show();

                // punchEnteredJobCard takes no argument and builds its URL from enteredJobCardNo,
                // so the text must be copied here before the call; the copy is a separate string,
                // so clearing the field afterwards does not change it.
                enteredJobCardNo = jobcardedit.getText().toString();
                punchEnteredJobCard();

                // The click already runs on the UI thread, so runOnUiThread executes this block at
                // once: the connectivity check shows its dialog if the network dropped, and the
                // input is emptied for the next entry.
                runOnUiThread(new Runnable() {
                    public void run() {
                        isNetworkConnectionAvailable();
                        jobcardedit.setText("");

                    }
                });
            }
        });


        // The language dialog appears only while dialogShown is false in MyPrefsFile.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean dialogShown = settings.getBoolean("dialogShown", false);

        if (!dialogShown) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View mView = getLayoutInflater().inflate(R.layout.activity_language,null);


            builder.setTitle( " Select Language");
            Spinner languageSpinner = mView.findViewById(R.id.language_arrays);

            // Spinner entries come from the lang_arrays resource, including the placeholder entry
            // checked in the OK handler.
            ArrayAdapter<String> languageAdapter =  new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, getResources().
                    getStringArray(R.array.lang_arrays));
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            languageSpinner.setAdapter(languageAdapter);



            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The placeholder "Select Language Audio" is compared ignoring case and is
                    // never saved; any other choice is stored under your_int_key in your_prefs.
                    if (!languageSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Language Audio")) {


                        String language = languageSpinner.getSelectedItem().toString();
                        SharedPreferences languagePrefs = getSharedPreferences("your_prefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = languagePrefs.edit();
                        editor.putString("your_int_key", language);
                        editor.commit();
                        dialog.dismiss();

                    }
                }
            });

            // The flag is written as soon as the dialog is built, before the user answers, so
            // dismissing it or leaving the app still counts as shown and it will not appear on
            // later launches unless the preferences are cleared.
            SharedPreferences.Editor shownEditor = settings.edit();
            shownEditor.putBoolean("dialogShown", true);
            shownEditor.commit();



            // Dismiss closes the dialog and also finishes the activity.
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


        // Must be created before askForPermissions and before any onRequestPermissionsResult
        // callback can reach it.
        mRequestPermissionHandler = new RequestPermissionHandler();
        askForPermissions();

        // Lifts all StrictMode checks for the main thread, so network and disk calls made on it
        // are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // jCIFS reads the WINS server from the jcifs.netbios.wins system property; when that
        // property is unset the literal address given here is used instead.
        Config.setProperty("jcifs.netbios.wins", System.getProperty("jcifs.netbios.wins", "192.168.1.12"));


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both fonts are loaded from assets once here and reused by the settings dialog built in
        // the admin click handler.
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

        Mobile = findViewById(R.id.Mobile);
        welcomeTitleTextView = findViewById(R.id.textview_title_of_showroom);
        TextView titleOfFeedbackTextView = findViewById(R.id.title_of_contact_feedback);

        Mobile.setTypeface(typefaceLight);
        welcomeTitleTextView.setTypeface(typefaceRegular);
        titleOfFeedbackTextView.setTypeface(typefaceLight);

        // firstTime stays true until getDealerWebService receives a non-empty dealer list, so it
        // tells whether a dealer has ever been confirmed.
        boolean firstTime = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).getBoolean(
                "firstTime", true);

        // A dealer was confirmed before: restore its code, share location, name and contact number
        // from FirstTime, show them, then call the Dealer service, which refreshes the texts and
        // starts the job-card pass.
        if (!firstTime) {
            SharedPreferences dealerPrefs =getApplicationContext().getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
            if(dealerPrefs != null){
                dealerCode = dealerPrefs.getString("dealerCode", "");
                networkLocation = dealerPrefs.getString("networkLocation","");
                dealerName = dealerPrefs.getString("DealerName","");
                dealerMobileNo = dealerPrefs.getString("MobileNo"," ");
                Mobile.setText("For Any Feedback or Information Contact  -  " + dealerMobileNo);
                welcomeTitleTextView.setText("Welcome to "+ dealerName);
            }
            getDealerWebService();
        }
        // Hidden admin entry: the settings dialog opens only while firstTime is still true; after
        // the first successful Dealer reply this click does nothing.
        ImageView admin = findViewById(R.id.tvad);
        admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read again at click time because a Dealer reply may have cleared the flag since
                // onCreate.
                boolean firstTime1 = getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).getBoolean(
                        "firstTime", true);
                if (firstTime1) {

                    final Dialog settingsDialog = new Dialog(SplashController.this);
                    settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    settingsDialog.setContentView(R.layout.setting_layout);
                    settingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    settingsDialog.setCancelable(true);
                    settingsDialog.setCanceledOnTouchOutside(true);


                    TextView titleLineTextView = settingsDialog.findViewById(R.id.textview_title_lines);
                    TextView dealerCodeTextView = settingsDialog.findViewById(R.id.textview_dealer_code_title);
                    TextView networkLocationTextView = settingsDialog.findViewById(R.id.textview_network_location_title);
                    final EditText dealerCodeEditText = settingsDialog.findViewById(R.id.edittext_dealer_code);
                    final EditText networkLocationEditText = settingsDialog.findViewById(R.id.edittext_network_location);
                    final Button doneButton = settingsDialog.findViewById(R.id.button_done);

                    titleLineTextView.setTypeface(typefaceRegular);
                    dealerCodeTextView.setTypeface(typefaceLight);
                    networkLocationTextView.setTypeface(typefaceLight);
                    dealerCodeEditText.setTypeface(typefaceLight);
                    networkLocationEditText.setTypeface(typefaceLight);

                    // Fires a Dealer request with whatever dealerCode holds at this moment, which
                    // encodeParam sends as the text "null" when it is still null, and empties the
                    // Volley cache.
                    getDealerWebService();
                   MainController.getInstance().getRequestQueue().getCache().clear();

                    doneButton.setTypeface(typefaceRegular);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before validation, so after a toast about an empty
                            // field the user has to tap the admin icon again.
                            settingsDialog.dismiss();

                                dealerCode = dealerCodeEditText.getText().toString().trim();
                                networkLocation = networkLocationEditText.getText().toString().trim();

                                // Both values were trimmed, so input made only of spaces counts as
                                // empty.
                                if (dealerCode.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "Please enter dealer code.", Toast.LENGTH_SHORT).show();
                                } else if (networkLocation.equalsIgnoreCase("")) {
                                    Toast.makeText(getApplicationContext(), "Please enter network location.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Saved before the request so the code and share path survive
                                    // a restart even when the Dealer call fails;
                                    // getDealerWebService reads dealerCode from the field set
                                    // above.
                                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                            "FirstTime", MODE_PRIVATE).edit();
                                    preEdit.putString("dealerCode", dealerCode);
                                    preEdit.putString("networkLocation", networkLocation);
                                    preEdit.commit();
                                    getDealerWebService();
                                }



                        }
                    });
                    settingsDialog.show();
                }

            }
        });

        getSharedPreferences("CheckForFirstTime", MODE_PRIVATE);

    }

    /**
     * Interrupting a thread while it sleeps throws InterruptedException into its empty catch, so a
     * pending survey start or retry is dropped instead of running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (surveyStartThread != null) surveyStartThread.interrupt();
        if (askAgainThread != null) askAgainThread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the newest job-card PDF from the share and posts its fields to Update/1.
     * readNewestJobCard blocks on SMB and file I/O, and the shown callers run this method on
     * background threads. The reply picks the next step: already punched leads to a retry in ten
     * seconds, a new file name to the survey after five seconds, and the same file name as last
     * time to a retry in ten seconds.
     */
    private void punchNewestJobCard() {

        // Fills JobCardNo, FrameNo, MobileNo, modelc, RegNo, Servicetype and Customer from the
        // PDF; Customer becomes "_" when its pattern is absent, while the other fields keep any
        // earlier value.
        readNewestJobCard();
        // Every value passes through encodeParam, so a null field is sent as the text "null". sa
        // and ba carry ServiceAdvisor and BillingAmount, which keep their initial values in this
        // class, so both are sent as "null".
        StringRequest punchRequest = new StringRequest(Request.Method.GET,
                AppCommonUrl.commonURL + "Update/1?" + "jc=" + encodeParam(JobCardNo) + "&" + "fn=" + encodeParam(FrameNo) + "&" + "mn=" + encodeParam(MobileNo) + "&" + "mod=" + encodeParam(modelc.trim()) + "&" + "reg=" + encodeParam(RegNo) + "&" + "tos=" + encodeParam(Servicetype) + "&" + "sa=" + encodeParam(ServiceAdvisor) + "&" + "cn=" + encodeParam(Customer) + "&" + "ba=" + encodeParam(BillingAmount) + "&" + "dc=" + encodeParam(dealerCode),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        appendLog(response);
                        Log.e("Mysuccess",""+response);


                        try {
                            JSONObject object = new JSONObject(response);

                            // Message selects the branch; the getString on Error only requires the
                            // key to exist, and a reply missing either key throws JSONException
                            // into the catch below with no retry scheduled.
                            String str = object.getString("Message");
                            object.getString("Error");
                            // Exact, case-sensitive comparison with the server's text.
                            if (str.equals("Job Card already Punched"))
                            {
                                Toast.makeText(SplashController.this, "Jobcard already punched", Toast.LENGTH_SHORT).show();


                                // Sleeps ten seconds off the main thread and then repeats the
                                // whole pass, listing the share again; the thread is kept in
                                // askAgainThread so onDestroy can interrupt it.
                                askAgainThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(10000);
                                            punchNewestJobCard();
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                                askAgainThread.start();
                            }
                            else
                            {
                                // Replaces every literal "null" inside the name with "_".
                                Customer = Customer.replaceAll("null","_");

                                // An empty name only shows a toast; no retry is scheduled on that
                                // branch, so polling stops until the next Dealer reply starts a
                                // new pass.
                                if (!Customer.equalsIgnoreCase("")) {

                                    SharedPreferences listedPrefs = getApplicationContext().getSharedPreferences("Eidd", Context.MODE_PRIVATE);

                                    // listed holds the file name of the last job card that started
                                    // a survey; it is empty on first use.
                                    String listed = listedPrefs.getString("listed","");


                                    if (listedPrefs != null) {

                                        // A different newest file name marks a new job card, and
                                        // it is recorded before the survey starts so a later pass
                                        // over the same file takes the retry branch. Example:
                                        // listed is A.pdf and the newest file is B.pdf, so B.pdf
                                        // is stored and the survey opens; a pass that finds B.pdf
                                        // again only schedules a retry.
                                        if (!listed.equals(newestFileName)) {

                                            SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                                                    "Eidd", MODE_PRIVATE).edit();
                                            preEdit.putString("listed",newestFileName);
                                            preEdit.apply();
                                            surveyStartThread = new Thread() {

                                            @Override
                                            public void run() {
                                                try {

                                                    // Five-second pause before the survey screen; an
                                                    // interrupt from onDestroy lands in the empty catch
                                                    // and skips the launch.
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

                                          surveyStartThread.start();
                                            }
                                        else
                                            {
                                             // Same file as last time means nothing new to send,
                                             // so the share is checked again in ten seconds.
                                             askAgainThread = new Thread() {
                                            @Override
                                            public void run() {
                                                try {

                                                    sleep(10 * 1000);
                                                    punchNewestJobCard();

                                                } catch (Exception e) {
                                                }
                                            }
                                                };


                                             askAgainThread.start();


                                        }
                                    }
                                    // The cleaned name is saved under CustomerName on both the
                                    // new-file and same-file branches.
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
        // Clears the whole Volley cache before queuing so the GET cannot be answered from a cached
        // reply.
        MainController.getInstance().getRequestQueue().getCache().clear();
        // Timeout is 20 seconds; retry rethrows the error, so the first timeout or failure goes
        // straight to the error listener with no second attempt.
        punchRequest.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(punchRequest);
    }

    /**
     * Looks up dealerCode at Dealer?d= and copies each dealer's survey texts into FirstTime. Any
     * exception while parsing, such as a reply that is not an array or a missing key, is swallowed
     * silently and leaves earlier values in place.
     */
    private void getDealerWebService() {
        StringRequest dealerRequest = new StringRequest(Request.Method.GET, AppCommonUrl.commonURL + "Dealer" + "?d=" + encodeParam(dealerCode), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                appendLog(response);

                try {
                    JSONArray dealers = new JSONArray(response);
                    // An empty array leaves firstTime true, so the admin settings dialog can still
                    // be opened.
                    if (dealers.length() > 0) {
                        // Each element is handled in full, so a reply with two dealers writes the
                        // preferences twice, the second values winning, and starts two job-card
                        // passes.
                        for (int i = 0; i < dealers.length(); i++) {

                            // Confirming a dealer turns off the admin settings path and makes
                            // onCreate restore this dealer on later launches.
                            getSharedPreferences("CheckForFirstTime", Context.MODE_PRIVATE).edit().putBoolean(
                                    "firstTime", false).commit();
                            JSONObject object = (JSONObject) dealers.get(i);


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
                            // The answer labels keep their server key names except
                            // SR_VerySatisfied, which is stored under SRVerySatisfied.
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
                            // commit writes synchronously, so these values are on disk before the
                            // job-card thread below starts.
                            preEdit.commit();


                            // Shows the name just received from the server, replacing the saved
                            // one shown by onCreate.
                            welcomeTitleTextView.setText("Welcome to "+dealerName);
                            // the share listing, download and PDF reading run off the main thread
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        punchNewestJobCard();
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
        // Clears the Volley cache so the dealer data is always fetched fresh.
        MainController.getInstance().getRequestQueue().getCache().clear();
        MainController.getInstance().addToRequestQueue(dealerRequest);
    }

    /**
     * Marks the firstTimer flag false, reads the device ID and asks IMEICheck/1 whether it is
     * registered; a non-empty reply whose Message differs from the ID, ignoring case, finishes the
     * activity. getDeviceId needs READ_PHONE_STATE, which is among the permissions
     * askForPermissions requests.
     */
    @SuppressLint("MissingPermission")
    private void IMEIcheck() {


        getSharedPreferences("CheckForFirstTimer", Context.MODE_PRIVATE).edit().putBoolean(
                "firstTimer", false).commit();

        TelephonyManager telephonyManager = ((TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE));
        IMEI_Number_Holder = telephonyManager.getDeviceId();
        StringRequest imeiRequest = new StringRequest(Request.Method.GET,AppCommonUrl.commonURL + "IMEICheck"+"/"+"1" + "?" +"iNo="+ encodeParam(IMEI_Number_Holder), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object skips the comparison and the activity stays open.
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
        MainController.getInstance().addToRequestQueue(imeiRequest);
    }

    /**
     * Fields for the typed job-card path; Model starts as the text "null" while the others start
     * as null. modelc is shared: readNewestJobCard writes it and punchNewestJobCard sends it.
     */
    String enteredJobCardNo,jobc,namec,mobilenoc,jobopenc,modelc,Model ="null";
    /**
     * Looks up enteredJobCardNo for the current dealer at JobNOURL JCD/1. A reply of exactly
     * "null" means not found. Otherwise each job card in the array is written to the "get"
     * preferences and, unless its JcStatus says it was already punched, posted to Update/1; a
     * parsed Update reply opens VerySatisfiedController.
     */
    public void punchEnteredJobCard() {

        StringRequest jobCardRequest = new StringRequest(Request.Method.GET,AppCommonUrl.JobNOURL + "JCD" + "/" + "1" + "?" + "DealerCode=" + encodeParam(dealerCode) + "&" + "JCno=" + encodeParam(enteredJobCardNo), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                appendLog(response);

                // The literal body "null" is the not-found signal from this endpoint.
                if(response.equals("null"))
                {
                    Toast.makeText(getApplicationContext(), "JobCard Details Not Found", Toast.LENGTH_SHORT).show();
                    jobCardWaitDialog.dismiss();
                }
               else
               {
                try {
                    JSONArray jobCards = new JSONArray(response);
                    if (jobCards.length() > 0) {
                        for (int i = 0; i < jobCards.length(); i++) {
                             JSONObject object = (JSONObject) jobCards.get(i);
                             // All whitespace, inner spaces included, is removed from these
                             // fields, so a name such as "Ab Cd" is stored and sent as "AbCd";
                             // JcStatus keeps its spaces because it is compared with a full
                             // sentence.
                             String jobc = object.getString("JobCardNo").replaceAll("\\s", "");
                             String  name = object.getString("Name").replaceAll("\\s", "");
                            String  FrameNo = object.getString("FrameNo").replaceAll("\\s", "");
                             String  Service = object.getString("Service").replaceAll("\\s", "");
                            String RegNo = object.getString("RegNo").replaceAll("\\s", "").trim();
                             String  model = object.getString("Model").replaceAll("\\s", "");
                             String  mobileno = object.getString("MobileNo").replaceAll("\\s", "");
                             String jobopen = object.getString("JcStatus");

                            SharedPreferences getPrefs = getApplicationContext().getSharedPreferences("get", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = getPrefs.edit();
                            editor.putString("CustomerName", name);
                            editor.putString("jobcard", jobc);
                            editor.putString("Frameo", FrameNo);
                            editor.putString("Servicejob", Service);
                            editor.putString("Rego", RegNo);
                            editor.putString("Mode", model);
                            editor.putString("MobileN", mobileno);
                            // apply and commit write the same edits; commit returns only after the
                            // disk write.
                            editor.apply();
                            editor.commit();


                            // Only a card whose status is not exactly this text is sent to Update.
                            if(jobopen.equals("Job Card already Punched"))
                            {
                                jobCardWaitDialog.dismiss();
                                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                                Toast.makeText(SplashController.this, "Job Card already Punched", Toast.LENGTH_SHORT).show();
                             }
                            else
                            {

                                // sa and ba are always an encoded single space on this path. The
                                // locals jobc, FrameNo and RegNo declared above shadow the fields
                                // of the same names, so this request leaves the PDF-derived values
                                // untouched.
                                StringRequest punchRequest = new StringRequest(Request.Method.GET,
                                        AppCommonUrl.commonURL + "Update" + "/" + "1" + "?" + "jc=" + encodeParam(jobc) + "&" + "fn=" + encodeParam(FrameNo) + "&" + "mn=" + encodeParam(mobileno) + "&" + "mod=" + encodeParam(model) + "&" + "reg=" + encodeParam(RegNo) + "&" + "tos=" + encodeParam(Service) + "&" + "sa="+ "%20" + "&" + "cn=" + encodeParam(name) + "&" + "ba=" + "%20" + "&" + "dc=" + encodeParam(dealerCode),
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String updateResponse) {
                                                        Log.d("Response", updateResponse);
                                                        appendLog(updateResponse);
                                                        Log.e("JObcardnumberthrough",updateResponse + JobCardNo );

                                                        try {
                                                            JSONObject object = new JSONObject(updateResponse);


                                                            // The reply must contain Message, otherwise
                                                            // JSONException skips the survey launch; the value
                                                            // is stored in the field and logged.
                                                            Message = object.getString("Message");
                                                            Log.e("GetMessage","Get"+ Message.toString());
                                                            // Starts the survey, finishes this screen, closes
                                                            // the wait dialog and swaps the default transition
                                                            // for the slide animation.
                                                            Intent intent = new Intent(getBaseContext(), VerySatisfiedController.class);
                                                            startActivity(intent);
                                                            finish();
                                                            jobCardWaitDialog.dismiss();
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
                                // 50-second timeout for this Update call against 20 seconds for
                                // the lookup; errors are rethrown, so there is no second attempt.
                                punchRequest.setRetryPolicy(new RetryPolicy() {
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
                                MainController.getInstance().addToRequestQueue(punchRequest);

                            }

                            Toast.makeText(SplashController.this,Message.toString(), Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (Exception e) {
                    jobCardWaitDialog.dismiss();
                }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        });
        // Lookup timeout is 20 seconds, with no retry because retry rethrows the error.
        jobCardRequest.setRetryPolicy(new RetryPolicy() {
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
        MainController.getInstance().addToRequestQueue(jobCardRequest);
    }

    /**
     * String.valueOf turns null into "null", so a missing value is sent as that text instead of
     * failing; Uri.encode then percent-encodes everything except letters, digits and _-!.~'()*.
     * Example: "AB 12/3" becomes "AB%2012%2F3".
     */
    private static String encodeParam(String value) {
        return Uri.encode(String.valueOf(value));
    }

    /**
     * ServiceAdvisor starts as the text "null" and BillingAmount as null; punchNewestJobCard sends
     * both, and encodeParam turns each into "null".
     */
    String ServiceAdvisor = "null", BillingAmount= null;
    private void readNewestJobCard() {

        try{
            String url = "smb://" + networkLocation ;

            // The share is opened with an authentication object whose domain, user and password
            // are all null.
            NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, null, null);
            Log.e("Connected","Yes");
            file = new SmbFile(url, auth);
            remoteFiles = file.listFiles();

            // An empty listing returns early, leaving the job-card fields and newestFileName as
            // they were.
            if (remoteFiles == null || remoteFiles.length == 0) {
                return;
            }

            // Linear scan for the greatest lastModified; the comparison is strict, so on a tie the
            // earlier entry wins. Example: times 100, 300 and 300 select the second file.
            SmbFile newestFile = remoteFiles[0];
            for (int i = 1; i < remoteFiles.length; i++) {
                if (newestFile.lastModified() < remoteFiles[i].lastModified()) {
                    newestFile = remoteFiles[i];
                }
            }

            // Stored for the new-file check in punchNewestJobCard.
            newestFileName = newestFile.getName();

            String newestFilePath = newestFile.getPath();

            Log.e(newestFileName,newestFilePath);

                Log.e("Path","Yes");
                // The remote path is rebuilt from the SmbFile's string form;
                // downloadFileFromPeerToSdcard writes the copy to the root of external storage
                // under the remote file's name.
                SmbFile remoteFile = new SmbFile(String.valueOf(newestFile), auth);
                Log.e("SplashController", "file" + remoteFile);
                File localFile = new File(String.valueOf(newestFile));
                Log.e("SplashController", "file" + localFile);
                downloadFileFromPeerToSdcard(remoteFile, localFile);
                Log.e("download","Success");


                    Thread.sleep(0);



            String name = newestFile.getName();
            Log.e("SplashController", "File" + name);
            // The PDF is opened from where the download wrote it, the external storage root plus
            // the remote name; if no such file exists, PdfReader throws and the outer catch ends
            // the pass.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;
            Log.e("SplashController", "Data" + path);

            PdfReader reader = new PdfReader(path);
            int n = reader.getNumberOfPages();
            String str = "";
            // Text accumulates page by page and every pattern is run again over all text so far;
            // find() returns the first match from the start, so a field found on page 1 keeps that
            // value on later pages, while one first seen on page 2 is picked up then. iText
            // numbers pages from 1, hence i + 1.
            for (int i = 0; i < n; i++) {


                str = str + PdfTextExtractor.getTextFromPage(reader, i + 1).trim() + "\n";
                // The class [a-zA-Z0-9\s\S\n] matches any character, so the greedy star runs to
                // the last "Mobile" in the text so far rather than the first; a later page
                // containing "Mobile" lengthens the match.
                Pattern customerPattern = Pattern.compile("M/s.[a-zA-Z0-9\\s\\S\\n]*Mobile");
                Matcher customerMatcher = customerPattern.matcher(str);
                // The value stops at the first character other than a letter, digit, slash or
                // whitespace, such as the colon of the next label.
                Pattern jobCardPattern = Pattern.compile("Job Card No:[a-zA-Z0-9/\\s]*");

                Matcher jobCardMatcher = jobCardPattern
                        .matcher(str);
                // Label, any non-alphanumeric separators, "No", more separators, then the value up
                // to the next whitespace.
                Pattern regPattern = Pattern.compile("Vehicle.Reg[^A-Za-z0-9]*No[^A-Za-z0-9]*[a-zA-Z0-9\\S]*");

                Matcher regMatcher = regPattern
                        .matcher(str);

                Pattern mobilePattern = Pattern.compile("Mobile No.\\s[0-9]*"); // pattern fetch Mobile No
                Matcher mobileMatcher = mobilePattern.matcher(str);

                // The greedy any-character group runs the match to the last "Vehicle", any one
                // character and "Reg" in the text so far.
                Pattern serviceTypePattern = Pattern.compile("Service Type.:([a-zA-Z0-9\\s\\S])*Vehicle.Reg"); // pattern fetch Service Type
                Matcher serviceTypeMatcher = serviceTypePattern.matcher(str);

                Pattern framePattern = Pattern.compile("Chassis No.:[a-zA-Z0-9\\S]*");
                Matcher frameMatcher = framePattern
                        .matcher(str);

                // The value runs up to the next whitespace.
                Pattern modelPattern = Pattern.compile("Vehicle Model.:[a-zA-Z0-9\\S]*");
                Matcher modelMatcher = modelPattern
                        .matcher(str);


                Log.e("all string",str);

                // a failure while reading one page's fields does not stop the remaining pages
                try {
                    // Example: "M/s. Ab Cd Mobile" loses "Mobile" and all whitespace and becomes
                    // "M/s.AbCd"; the "M/s." prefix stays. No match sets "_", which
                    // punchNewestJobCard treats as a non-empty name.
                    if (customerMatcher.find()) {
                       Customer = str.substring(customerMatcher.start(), customerMatcher.end());
                       Customer = Customer.replaceAll("Customer", "");
                       Customer = Customer.replaceAll("Mobile", "");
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

                if (jobCardMatcher.find()) {
                    JobCardNo = str.substring(jobCardMatcher.start(), jobCardMatcher.end());
                    // The bracketed patterns below are character classes, not words: every o, b,
                    // C, a, r, d, N and colon, then every V, e, h, i, c, l and M is removed
                    // wherever it appears, the value included. Example: "Job Card No: 45/7"
                    // becomes "45/7".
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

                if (regMatcher.find()) {
                    RegNo = str.substring(regMatcher.start(), regMatcher.end());
                    // Example: "Vehicle Reg No: XY1" loses its label and becomes "XY1"; the text
                    // "Vhicl" is also removed wherever it occurs.
                    RegNo = RegNo.replaceFirst("Vehicle.Reg[^A-Za-z0-9]*No[^A-Za-z0-9]*", "");
                    RegNo = RegNo.replaceAll("Vhicl", "");
                    RegNo = RegNo.replaceAll("\\s", "");
                    Log.e("SplashController", "RegNo" + RegNo);

                } else {
                    // This method runs on background threads, so each toast is posted to the UI
                    // thread; a toast appears for every page on which the field is still missing.
                    runOnUiThread(() -> Toast.makeText(this, "  RegNo not match", Toast.LENGTH_SHORT).show());

                }
                if (mobileMatcher.find()) {
                    MobileNo = str.substring(mobileMatcher.start(), mobileMatcher.end());
                    // Another character class: M, o, b, i, l, e, space, N and dot are all removed,
                    // leaving the digits. Example: "Mobile No. 12345" becomes "12345".
                    MobileNo = MobileNo.replaceAll( "[Mobile No.]*", "");
                    MobileNo = MobileNo.replaceAll("\\s", "");
                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                            "FirstTime", MODE_PRIVATE).edit();
                    preEdit.putString("mobiledow", MobileNo);
                    preEdit.commit();
                    Log.e("SplashController", "MobileNo" + MobileNo);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  MobileNo not match", Toast.LENGTH_SHORT).show());

                }

                // Example: "Service Type : Free Vehicle Reg" becomes "Free". The literal removals
                // expect exactly "Service Type :" and "Vehicle Reg"; other spacing leaves those
                // labels inside the value.
                if (serviceTypeMatcher.find()) {
                    Servicetype = str.substring(serviceTypeMatcher.start(), serviceTypeMatcher.end());
                    Servicetype= Servicetype.replaceAll("Service Type :", "");
                    Servicetype= Servicetype.replaceAll("Vehicle Reg", "");
                    Servicetype = Servicetype.replaceAll("\\s", "");
                    SharedPreferences.Editor preEdit = getApplicationContext().getSharedPreferences(
                            "FirstTime", MODE_PRIVATE).edit();
                    preEdit.putString("Servicedow", Servicetype);
                    preEdit.commit();
                    Log.e("SplashController", "serviceype" +Servicetype);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "Service Type not match", Toast.LENGTH_SHORT).show());

                }
                // Example: "Chassis No.:AB123" becomes "AB123"; the prefix is removed as a regex,
                // so its dot matches any character.
                if (frameMatcher.find()) {
                    FrameNo = str.substring(frameMatcher.start(), frameMatcher.end());
                    FrameNo = FrameNo.replaceFirst("Chassis No.:", "");
                    FrameNo = FrameNo.replaceAll("\\s", "");
                    Log.e("SplashController", "Frame" + FrameNo);

                } else {
                    runOnUiThread(() -> Toast.makeText(this, "  Frame not match", Toast.LENGTH_SHORT).show());

                }
                // Whitespace is removed before the label, so "Vehicle Model :XY" becomes
                // "VehicleModel:XY" and then "XY".
                if (modelMatcher.find()) {
                    modelc = str.substring(modelMatcher.start(), modelMatcher.end());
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

            // Reached only after all pages; an exception before it goes to the outer catch without
            // closing the reader.
            reader.close();



        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Copies remoteFile to the root of external storage under its own name, replacing any file
     * there. On Android O and later it then checks WRITE_EXTERNAL_STORAGE: without it, a
     * permission request with code 1 is made; with it, the same copy runs a second time. Errors in
     * either copy are printed and logged rather than thrown.
     */
    private void downloadFileFromPeerToSdcard(SmbFile remoteFile,File currentFile ){

        try {
            SmbFileInputStream smbInputStream = new SmbFileInputStream(remoteFile);
           File  file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), remoteFile.getName());

            InputStream is = remoteFile.getInputStream();
            FileOutputStream os = new FileOutputStream(file);

            // read may return fewer bytes than the buffer holds and returns -1 at end of stream,
            // so only the bytes actually read are written.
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
                // This runs on the background job-card thread; the code 1 result arrives in
                // onRequestPermissionsResult, which forwards it to the handler.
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

    /**
     * Forwards every permission result to the handler, whatever its request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for SMS receipt, external storage read and phone state under request code 123; success
     * only shows a toast and a refusal is ignored.
     */
    private void askForPermissions() {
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

    /**
     * Releases any previous player and pool, then creates and starts a player for the raw
     * resource. A freshly created player is not yet playing, so the start branch runs each time.
     * Always returns null.
     */
    public static String playAudio(Context context, int rawResourceId) {
        if (mediaPlayer != null) mediaPlayer.release();
        if (soundPool != null) soundPool.release();
        mediaPlayer= MediaPlayer.create(context,rawResourceId);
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
            // "pm clear" for this app's own package wipes its data and preferences; failure to
            // launch the command is only printed.
            runtime.exec("pm clear "+packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close dismisses the dialog and finishes the activity.
     */
    public void showNoInternetDialog(){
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
    /**
     * Connected means an active network exists and reports isConnected; otherwise the no-internet
     * dialog is shown and false is returned. Example: with no network at all the active network is
     * null, so the result is false.
     */
    public boolean isNetworkConnectionAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if(isConnected){Log.d("Network","Connected");
            return true;}
        else{ showNoInternetDialog();
            Log.d("Network","Not Connected");return false;}
    }

    /**
     * Only action_setting is handled: it clears the LOGINss preferences, finishes this screen and
     * opens LoginPage. Returning false for other items leaves them to default handling.
     */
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


    /**
     * Appends text plus a line break to IFSlog.file at the root of external storage, creating the
     * file first when it is missing. Called with the raw replies of the Dealer, JCD and Update
     * requests.
     */
    public void appendLog(String text)
    {
        File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IFSlog.file");
        if (!logFile.exists())
        {
            try
            {
                // A failed create is only printed; FileWriter in append mode below tries to create
                // the file again.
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
                // finally closes the writer even when append fails, flushing whatever was
                // buffered.
                buf.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
