/*
 * Tests offline submission and the Unsent menu, then export, exit clean-up and the restart
 * broadcast. saveUnsent closes a school and submits it with the network off, so the visit stays in
 * MainContainer.mDatabase. The Unsent menu then lists the stored visits while offline and sends
 * them once the network is back. The second test inserts activities directly into the database
 * before using the export and exit menu items.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TableLayout;

import com.solrelio.broadcast.RestartBroadcast;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UnsentTest {

    /** A closed school with its picture, submitted without a network. */
    private static void saveUnsent(ActivityMain activity, String emisCode) {
        // A closed school puts Submit on the first screen, so the visit can be submitted without
        // passing any other screen.
        Visit.closeSchool(activity, emisCode);
        // Turned off only after the visit is ready, so only the submission meets the missing
        // network.
        Phone.setNetwork(false);
        Visit.submit(activity);
    }

    @Test
    public void unsentVisitsAreListedAndSentWhenTheNetworkIsBack() throws Exception {
        ActivityMain activity = Phone.synced();
        saveUnsent(activity, Phone.SCHOOL_MIDDLE);
        saveUnsent(activity, Phone.SCHOOL_ECE);

        shadowOf(activity).clickMenuItem(R.id.unsent);
        TableLayout table = ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_table_unsent_activities);
        assertEquals(10, table.getChildCount());
        // While offline the menu still shows the stored visits, but it warns in a toast instead of
        // sending.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet Connection"));
        assertEquals(2, MainContainer.mDatabase.selectAllUnsentActivities().size());

        Phone.setNetwork(true);
        shadowOf(activity).clickMenuItem(R.id.unsent);
        // Sending runs in the background, so the test waits for the success toast instead of
        // checking at once.
        Phone.waitFor(() -> "Visit Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Phone.server.submissions.size());
        for (stubs.SchoolServer.Submission submission : Phone.server.submissions)
            assertEquals(1, submission.pictures.size());
        assertTrue(MainContainer.mDatabase.selectAllUnsentActivities().isEmpty());
        assertTrue(MainContainer.mDatabase.selectAllSentEmisCode().contains(Phone.SCHOOL_ECE));
        // After sending, the app is back on the screen with the school spinner.
        assertTrue(activity.findViewById(R.id.spinner_emiscode).isShown());

        shadowOf(activity).clickMenuItem(R.id.unsent);
        assertEquals("No Unsent Visits", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every inserted activity belongs to the ECE school and has no pictures.
     */
    private static void insert(String type, String date) {
        ClassActivity classActivity = new ClassActivity();
        classActivity.activity_type = type;
        classActivity.activity_date = date;
        classActivity.activity_school_emis_code = Phone.SCHOOL_ECE;
        MainContainer.mDatabase.insertActivity(classActivity, new ArrayList<>());
    }

    @Test
    public void exportWritesEachVisitAndExitDropsOldSentOnes() throws Exception {
        ActivityMain activity = Phone.start(Phone.IMEI).get();
        insert(Constants.AT_SENT, "01-01-2020 10:00");
        insert(Constants.AT_UNSENT, "02-01-2020 10:00");
        // Uses the app's own date format, so this activity is dated now and looks recent to the
        // exit clean-up.
        insert(Constants.AT_SENT, new SimpleDateFormat(Constants.FORMAT_DATE_TIME, Locale.ENGLISH).format(new Date()));

        shadowOf(activity).clickMenuItem(R.id.export);
        // Export writes one file for each of the 3 stored visits into a PMIU folder on external
        // storage.
        assertEquals(3, new File(Environment.getExternalStorageDirectory(), "PMIU").listFiles().length);

        shadowOf(activity).clickMenuItem(R.id.exit);
        // Exit removes only the old sent visit; today's sent visit and the unsent visit remain.
        assertEquals(1, MainContainer.mDatabase.selectAllSentActivities().size());
        assertEquals(1, MainContainer.mDatabase.selectAllUnsentActivities().size());

        Application application = RuntimeEnvironment.getApplication();
        // Sent straight to RestartBroadcast's component, which must start ActivityMain.
        application.sendBroadcast(new Intent(application, RestartBroadcast.class));
        Phone.idle();
        assertEquals(ActivityMain.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
