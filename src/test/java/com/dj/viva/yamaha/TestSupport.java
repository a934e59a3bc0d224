package com.dj.viva.yamaha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the app meets on this machine: the dealer web service stand-in (stubs/DealerServer.java)
 * and Debian's samba serving the job-card share (stubs/smb-share.sh), each started once per JVM
 * and stopped when it ends; and the host set-up Robolectric needs for the app's media.
 */
final class TestSupport {

    /** The network location a dealer types for the share. */
    static final String SHARE = "127.0.0.1/jobcards/";
    static final File SHARE_DIR = new File(System.getProperty("java.io.tmpdir"),
            "jobcards-" + ProcessHandle.current().pid());
    static final List<String> kept = new CopyOnWriteArrayList<>();
    private static String server;

    private TestSupport() {
    }

    /** Brings up the stand-ins and points the app at them. */
    static synchronized void useStandIns() throws Exception {
        if (server == null) {
            Process process = new ProcessBuilder("java", "stubs/DealerServer.java", "stubs/dealer-data.properties", "0")
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = out.readLine();
            server = "http://" + first.substring(first.lastIndexOf(' ') + 1) + "/";
            Thread reader = new Thread(() -> out.lines().forEach(line -> {
                System.out.println("stand-in: " + line);
                kept.add(line);
            }));
            reader.setDaemon(true);
            reader.start();
            SHARE_DIR.mkdirs();
            SHARE_DIR.setReadable(true, false);
            SHARE_DIR.setExecutable(true, false);
            smbShare("start", SHARE_DIR.getPath());
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    smbShare("stop");
                    for (File file : SHARE_DIR.listFiles()) {
                        file.delete();
                    }
                    SHARE_DIR.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
        }
        AppCommonUrl.commonURL = server + "YamahaIFS/api/";
        AppCommonUrl.JobNOURL = server + "YamahaIFS/api/";
        AppCommonUrl.loginapi = server + "YamahaIFS/api/";
        AppCommonUrl.JobNOURL1 = server + "smsapi/token";
        AppCommonUrl.sendsinglesms = server + "smsapi/api/sms/sendSingleSms";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void smbShare(String action, String... shareFolder) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("bash", "stubs/smb-share.sh", action, "target/smb"));
        command.addAll(Arrays.asList(shareFolder));
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("stubs/smb-share.sh " + action + " failed");
        }
    }

    /** A GET of the test's own to the stand-in, answering its body. */
    static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            return in.readLine();
        }
    }

    /** Puts a job-card PDF, newer than any before it, on the share. */
    static void putJobCard(String fileName, String jobCardNo) throws Exception {
        File file = new File(SHARE_DIR, fileName);
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String line : new String[]{"Customer M/s. Ravi Kumar", "Mobile No. 9876543210", "Job Card No: " + jobCardNo,
                "Vehicle Model :FZS", "Service Type : FREE SERVICE 1", "Vehicle Reg No : KA05NR4321",
                "Chassis No :ME1CN0747J0012345"}) {
            document.add(new Paragraph(line));
        }
        document.close();
        file.setReadable(true, false);
        file.setLastModified(System.currentTimeMillis() + 1000L * SHARE_DIR.list().length);
    }

    /** Ends the app's request queue, so no answer of one test reaches the next. */
    static void stopRequests() {
        if (MainController.getInstance() != null) {
            MainController.getInstance().getRequestQueue().stop();
        }
    }

    /** Waits for the app to start an activity of the given type, and creates it as the host would. */
    static <T extends Activity> T follow(Class<T> type, long timeoutMillis) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type, timeoutMillis)).setup().get();
    }

    /** Waits for the app to start an activity of the given type, answering its intent. */
    static Intent started(Class<? extends Activity> type, long timeoutMillis) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }, timeoutMillis);
        return started[0];
    }

    /** Whether the app has started any activity of its own since the last look. */
    static boolean startedAnActivity() {
        boolean started = false;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started |= next.getComponent() != null && next.getComponent().getPackageName().equals("com.dj.viva.yamaha");
        }
        return started;
    }

    /** Runs the main looper until done holds, failing after timeoutMillis. */
    static void waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
