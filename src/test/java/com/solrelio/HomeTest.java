/*
 * Checks ActivityMain's home screen after Phone starts it. The device list shows the IMEI, and a
 * menu Sync either fills the school spinner, the list rows and the local database, or sets an
 * error action code. Each test starts a fresh activity through Phone. Each test reads its results
 * from the views and from the static MainContainer fields the app fills.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassDeviceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads strValue of the ClassDeviceData at that position of the information list's adapter.
     * Index 1 holds the IMEI, and index 2 holds the officer's name and district once a sync has
     * run.
     */
    private static String row(ActivityMain activity, int index) {
        ListView listView = activity.findViewById(R.id.listview_information);
        return ((ClassDeviceData) listView.getAdapter().getItem(index)).strValue;
    }

    @Test
    public void startShowsTheHomeScreen() throws Exception {
        ActivityMain activity = Phone.start(Phone.IMEI).get();
        assertEquals(Phone.IMEI, row(activity, 1));
        assertTrue(activity.findViewById(R.id.listview_information).isShown());
        // The spinner stays empty until a sync loads the assigned schools.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_emiscode)).getCount());
        // Automatic time in Pakistan's zone: no settings dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The app's current location comes from the GPS fix Phone simulates after setup, so the
        // latitude matches it exactly.
        assertEquals(31.4836, MainContainer.mCurrentLocation.getLatitude(), 1e-9);
    }

    @Test
    public void syncFillsTheSpinnerWithTheAssignedSchools() throws Exception {
        ActivityMain activity = Phone.synced();
        assertEquals(Constants.AC_REFRESH_SUCCESS, MainContainer.mActionCode);
        Spinner spinner = activity.findViewById(R.id.spinner_emiscode);
        assertEquals(2, spinner.getCount());
        // Each entry shows the school name followed by its code in brackets, with the middle
        // school listed first.
        assertEquals("GGHS Shadman (35220456)", spinner.getItemAtPosition(0));
        assertEquals("GPS Model Town (35210123)", spinner.getItemAtPosition(1));
        assertEquals("MEA Name: Ayesha Siddiqui\nMEA District: Lahore", row(activity, 2));
        assertTrue(row(activity, 3).length() > 0);
        // Synced rows are stored per school code: three teachers for the ECE school and one
        // complaint for the middle school.
        assertEquals(3, MainContainer.mDatabase.selectAllTeachers(Phone.SCHOOL_ECE).size());
        assertEquals(1, MainContainer.mDatabase.selectAllComplaint(Phone.SCHOOL_MIDDLE).size());
        assertEquals("Data Synced Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownImeiReportsNoData() throws Exception {
        // The server does not know this IMEI, so it returns no schools and the spinner stays at
        // zero entries.
        ActivityMain activity = Phone.start("000000000000000").get();
        Phone.sync(activity);
        assertEquals(Constants.AC_REFRESH_NO_DATA, MainContainer.mActionCode);
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_emiscode)).getCount());
    }

    @Test
    public void syncWithoutNetworkReportsTheInternetError() throws Exception {
        ActivityMain activity = Phone.start(Phone.IMEI).get();
        Phone.setNetwork(false);
        Phone.sync(activity);
        assertEquals(Constants.AC_REFRESH_INTERNET_ERROR, MainContainer.mActionCode);
        // The toast carries the same text the app stored alongside the action code.
        assertEquals(MainContainer.mActionString, ShadowToast.getTextOfLatestToast());
    }
}
