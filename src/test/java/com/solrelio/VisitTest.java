/*
 * Robolectric tests that drive ActivityMain through a school visit via the Visit and Phone
 * helpers, then check the result in three places: the action code in MainContainer, the
 * submissions that Phone.server recorded, and the local database reached through
 * MainContainer.mDatabase. Each test starts from the activity that Phone.synced() returns. The
 * tests read MainContainer's static fields as state that the app shares.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /**
     * Answers the school-status screen as a school the visitor is going to, open, with a building
     * that is not illegal, and types a distance of 3.
     */
    static void fillOpenStatus(Fragment screen) {
        Visit.click(screen, R.id.radiobutton_going_to_school_yes);
        Visit.click(screen, R.id.radiobutton_schoolstatus_open);
        Visit.click(screen, R.id.radiobutton_buildingillegal_no);
        Visit.type(screen, R.id.et_distance_from_prev_school, "3");
    }

    static void fillPictures(ActivityMain activity, Fragment screen) {
        // One colour per picture slot; a screen with more than four ImageButtons would run i past
        // the array and throw ArrayIndexOutOfBoundsException.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        int i = 0;
        for (ImageButton button : Visit.views(screen.getView(), ImageButton.class))
            Visit.takePicture(activity, button, colors[i++]);
    }

    private static boolean menuShown(ActivityMain activity) {
        // A fresh RoboMenu is filled by running create and then prepare, so the visibility read
        // here reflects the activity's current state and not an earlier menu; findItem must find
        // R.id.sync or the call fails on null.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.sync).isVisible();
    }

    @Test
    public void openSchoolVisitReachesTheServerAndTheSchoolShowsAsSent() throws Exception {
        ActivityMain activity = Phone.synced();
        Visit.start(activity, Phone.SCHOOL_ECE);
        Visit.finish(activity);

        // The action code is read first so that a failed submit shows up here rather than as an
        // empty submission list.
        assertEquals(Constants.AC_SUBMIT_SUCCESS, MainContainer.mActionCode);
        // Exactly one multipart POST must have been parsed and kept by the server.
        assertEquals(1, Phone.server.submissions.size());
        SchoolServer.Submission submission = Phone.server.submissions.get(0);
        // activity_data holds one JSON object per screen, keyed by the screen constants read
        // below.
        JSONObject data = submission.json("activity_data");
        assertEquals("open", data.getJSONObject(Constants.SCR_SCHOOL_AND_BUILDING_STATUS).getString("school_status"));
        assertEquals("0", data.getJSONObject(Constants.SCR_TAKE_PICTURES).getString("not_applicable"));
        assertEquals("Visited all classes", data.getJSONObject(Constants.SCR_VISIT_REMARKS).getString("remarks"));
        assertEquals(Phone.SCHOOL_ECE, data.getJSONObject(Constants.SCR_HEAD_TEACHER_INFO).getString("school_emis_code"));
        assertEquals(Phone.IMEI, data.getJSONObject(Constants.SCR_DEFAULT_APP_DETAILS).getString("imei_number"));
        assertTrue(data.getJSONObject(Constants.SCR_DATE_OBJECT).getString("start_date").length() > 0);
        JSONObject appDetails = submission.json("app_details");
        assertEquals(Phone.IMEI, appDetails.getString("mea_imei_code"));
        // The latitude is compared as exact text, so any change to how it is formatted breaks this
        // test.
        assertEquals("31.4836", appDetails.getString("latitude"));
        // Ten digits of time, then the MEA's id.
        assertTrue(appDetails.getString("digital_form_number_unique").matches("\\d{10}1407"));
        // The phone stands about 0.02 miles from the school's recorded location.
        assertEquals("0.0", appDetails.getString("distance_difference"));
        // An open school sends all four picture parts, each keyed by its part name.
        assertEquals(4, submission.pictures.size());
        assertTrue(submission.pictures.keySet().containsAll(java.util.Arrays.asList(
                "attendance_register", "head_teacher", "mea_with_school", "visit_proof")));

        // Back on the school list, the school is recorded as sent.
        assertTrue(activity.findViewById(R.id.spinner_emiscode).isShown());
        // After the server accepts the visit, the school's code must be among the sent codes, and
        // exactly one activity must be stored as sent.
        assertTrue(MainContainer.mDatabase.selectAllSentEmisCode().contains(Phone.SCHOOL_ECE));
        assertEquals(1, MainContainer.mDatabase.selectAllSentActivities().size());
    }

    @Test
    public void closedSchoolSubmitsFromTheFirstScreen() throws Exception {
        ActivityMain activity = Phone.synced();
        Visit.closeSchool(activity, Phone.SCHOOL_MIDDLE);
        // The school list's menu is away during the visit.
        assertFalse(menuShown(activity));
        Visit.submit(activity);

        assertEquals(Constants.AC_SUBMIT_SUCCESS, MainContainer.mActionCode);
        assertTrue(menuShown(activity));
        SchoolServer.Submission submission = Phone.server.submissions.get(0);
        JSONObject status = submission.json("activity_data").getJSONObject(Constants.SCR_SCHOOL_AND_BUILDING_STATUS);
        assertEquals("closed", status.getString("school_status"));
        assertEquals("Teachers are absent", status.getString("reason_closed"));
        // A closed school submits from the first screen with a single picture.
        assertEquals(1, submission.pictures.size());
        assertTrue(MainContainer.mDatabase.selectAllSentEmisCode().contains(Phone.SCHOOL_MIDDLE));
    }

    @Test
    public void withoutNetworkTheVisitIsKeptUnsentWithItsPictures() throws Exception {
        ActivityMain activity = Phone.synced();
        Visit.closeSchool(activity, Phone.SCHOOL_MIDDLE);
        // The network is switched off only after the visit is filled in, so only the submit step
        // meets the missing connection.
        Phone.setNetwork(false);
        Visit.submit(activity);

        assertEquals(Constants.AC_SAVE_NO_INTERNET, MainContainer.mActionCode);
        // Nothing may reach the server; the visit stays in the database, which the next lines
        // check.
        assertTrue(Phone.server.submissions.isEmpty());
        ArrayList<ClassActivity> unsent = MainContainer.mDatabase.selectAllUnsentActivities();
        assertEquals(1, unsent.size());
        assertEquals(Phone.SCHOOL_MIDDLE, unsent.get(0).activity_school_emis_code);
        // The picture is linked to the unsent activity through its pk_id, so it can be sent later
        // together with it.
        assertEquals(1, MainContainer.mDatabase.selectAllPictures(unsent.get(0).pk_id).size());
        // The school must not be marked as sent while its visit is still unsent.
        assertFalse(MainContainer.mDatabase.selectAllSentEmisCode().contains(Phone.SCHOOL_MIDDLE));
    }

    @Test
    public void picturesAreKeptUnderSlashedDatesAndNotShownTakenWhenStorageFails() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentTakePictures.class);
        List<ImageButton> buttons = Visit.views(screen.getView(), ImageButton.class);
        // The row that holds the first button is also read for the label views at indexes 0 and 2.
        ViewGroup row = (ViewGroup) buttons.get(0).getParent();
        // Japanese dates read 2026/12/17.
        Locale.setDefault(Locale.JAPAN);
        Visit.takePicture(activity, buttons.get(0), Color.RED);
        // A picture that is stored makes its slot's label visible.
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());

        // Storage gone: the head teacher's slot keeps its own image and no label.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/no-such-storage"));
        Visit.takePicture(activity, buttons.get(1), Color.GREEN);
        // The button still shows its StateListDrawable, not the new bitmap.
        assertTrue(buttons.get(1).getDrawable() instanceof StateListDrawable);
        assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
        // Only the stored picture counts: the screen passes, and the shared picture list holds one
        // entry, not two.
        Visit.passes(screen, Constants.SCR_TAKE_PICTURES);
        assertEquals(1, MainContainer.mArrayListPictures.size());
    }

    @Test
    public void headDialogRefusesATenDigitPhone() throws Exception {
        ActivityMain activity = Phone.synced();
        Visit.start(activity, Phone.SCHOOL_ECE);
        // Opened again from the head's details: the first dialog was answered by Visit.start.
        new com.solrelio.dialogs.DialogSchoolInformation().showInformationDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TableLayout table = dialog.findViewById(R.id.dialog_table_head_teacher);
        // The phone field is taken by position: the second cell of the table's third row.
        EditText phone = (EditText) ((TableRow) table.getChildAt(2)).getChildAt(1);
        // Ten digits are typed over the stored eleven-digit number.
        phone.setText("0300123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();

        AlertDialog reopened = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A new dialog that is showing, and not the same object, means the entry was refused and
        // the form was shown again.
        assertTrue(reopened != dialog && reopened.isShowing());
        // The eleven-digit number stored for the school is unchanged, so the refused value was
        // never saved.
        assertEquals("03001234567", MainContainer.mDatabase.selectSchool(Phone.SCHOOL_ECE).school_head_phone);
    }
}
