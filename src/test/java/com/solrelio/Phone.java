/*
 * Prepares the Robolectric device and starts ActivityMain against the school server, then drives
 * the app from outside. Before the activity exists, start sets up the server, the time zone,
 * permissions, the IMEI, the automatic time settings and an enabled GPS provider. Only after setup
 * does it deliver a GPS fix. synced adds a menu Sync on top of start. idle runs the main looper's
 * queued work, and waitFor repeats that until a condition holds, so results finished on other
 * threads get posted and shown.
 */
package com.solrelio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solrelio.helpers.MainContainer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.SchoolServer;

/**
 * Plays the phone under Robolectric: permissions, an IMEI, automatic time in Pakistan's zone,
 * a network and a GPS fix; then starts ActivityMain against the stand-in school server.
 */
public class Phone {
    public static final String IMEI = "356938035643809";
    public static final String SCHOOL_ECE = "35210123";
    public static final String SCHOOL_MIDDLE = "35220456";

    /**
     * Holds the server from the most recent start call; each call replaces it.
     */
    public static SchoolServer server;

    public static ActivityController<ActivityMain> start(String imei) throws Exception {
        server = SchoolServer.start();
        // The zone and the automatic time and zone settings are in place before the activity is
        // built, so the launch shows no settings dialog, as HomeTest checks.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        Settings.System.putInt(application.getContentResolver(), Settings.System.AUTO_TIME, 1);
        Settings.System.putInt(application.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 1);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // setup runs the activity through create, start and resume, so its location listeners
        // exist before the fix below is simulated.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.4836);
        location.setLongitude(74.3265);
        location.setAccuracy(8);
        // The fix is stamped with the current time, so it is fresh when the app reads it.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // Runs whatever the launch and the fix posted to the main looper before the controller is
        // handed back.
        idle();
        return controller;
    }

    /** Starts the app on the registered phone and syncs its schools. */
    public static ActivityMain synced() throws Exception {
        ActivityMain activity = start(IMEI).get();
        sync(activity);
        return activity;
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs an active, connected Wi-Fi network. false clears the active network, which
        // the no-network sync test relies on.
        if (connected)
            shadowOf(connectivityManager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        else
            shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** Picks Sync from the menu and waits until the app has shown its outcome. */
    public static void sync(ActivityMain activity) {
        shadowOf(activity).clickMenuItem(R.id.sync);
        // Relies on MainContainer.uProgressDialog being set once the sync starts. The wait ends
        // when that dialog is no longer showing.
        waitFor(() -> !MainContainer.uProgressDialog.isShowing());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work the app runs on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives a thirty-second deadline, after which the test fails. The condition is polled
        // every 20 milliseconds, and the looper is idled before each check so posted results are
        // applied. An interrupt during the sleep is rethrown as an unchecked exception.
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }
}
