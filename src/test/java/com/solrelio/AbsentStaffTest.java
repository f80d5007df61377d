/*
 * Robolectric tests for the absent-teacher and absent non-teaching staff screens of a visit. Each
 * test takes an ActivityMain from Phone.synced and reaches the screen under test with Visit.goTo
 * for a sample school. It fills the screen's tables through the helpers here, then uses
 * Visit.stays to check a blocking message or Visit.passes to get the section written to
 * MainContainer.mJsonObject. The helpers address cells by table id, row and column, with rows
 * counted from 1, and listed reads one entry of a section's list for the detailed checks.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.helpers.MainContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Robolectric runner supplies the Android classes the screens and dialogs need.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsentStaffTest {

    /**
     * Types text into the EditText at the given column of a table row.
     */
    private static void type(Fragment screen, int table, int row, int column, String text) {
        ((EditText) Visit.row(screen, table, row).getChildAt(column)).setText(text);
    }

    /** Picks the leave category of the listed teacher in the given row. */
    private static void leave(Fragment screen, int row, int category) {
        ((Spinner) Visit.row(screen, R.id.tablelayout_regular, row).getChildAt(2)).setSelection(category);
        // Phone.idle runs once the selection is made, before the test reads or changes the screen
        // again.
        Phone.idle();
    }

    /** Waits for the teachers to load, types the counts the screen asks for and marks everyone present. */
    static void fillTeachers(Fragment screen) {
        // Nothing is typed until the attendance table holds more than one row. Only the
        // typed-count screen gets the three-post and two-filled counts and the MEA count. Both
        // screens then type a present count one below the regular table's child count, for example
        // "3" for four children.
        Phone.waitFor(() -> ((TableLayout) screen.getView().findViewById(R.id.tablelayout_attendance)).getChildCount() > 1);
        if (screen instanceof FragmentDetailsOfAbsentTeachers) {
            type(screen, R.id.tablelayout_noofteachers, 1, 1, "3");
            type(screen, R.id.tablelayout_noofteachers, 1, 2, "2");
            Visit.type(screen, R.id.et_no_of_teacher_per_mea, "2");
        }
        type(screen, R.id.tablelayout_attendance, 1, 2, "" + (((TableLayout) screen.getView().findViewById(R.id.tablelayout_regular)).getChildCount() - 1));
    }

    /** Two regular staff of three posts, of whom the given number are present. */
    static void fillNonTeaching(Fragment screen, String present) {
        // With present "1", two regular staff give one absent, which absentStaffNeedTheirDetails
        // checks through total_count "2" and absent_count "1".
        type(screen, R.id.tablelayout_noofteachers, 1, 1, "3");
        type(screen, R.id.tablelayout_noofteachers, 1, 2, "2");
        type(screen, R.id.tablelayout_attendance, 1, 2, present);
    }

    /** Taps the row's name cell and returns the details dialog it opens. */
    private static AlertDialog details(Fragment screen, int table, int row) {
        // Column 1 of a row opens the details dialog, and ShadowAlertDialog returns the latest
        // dialog shown.
        Visit.row(screen, table, row).getChildAt(1).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void okay(AlertDialog dialog) {
        // Presses OK and lets the dialog's work finish before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /** Saves a regular staff member's name and CNIC in the row of absent non-teaching staff. */
    private static void staff(Fragment screen, int row, String name, String cnic) {
        // The designation is fixed and the regular radio button is chosen, which the checks later
        // read back as teacher_category "Regular".
        AlertDialog dialog = details(screen, R.id.tablelayout_absent_staff, row);
        ((EditText) dialog.findViewById(R.id.dialog_edittext_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_edittext_cnic)).setText(cnic);
        ((EditText) dialog.findViewById(R.id.dialog_edittext_designation)).setText("Naib Qasid");
        dialog.findViewById(R.id.dialog_radiobutton_regular).performClick();
        okay(dialog);
    }

    /**
     * Saves two days of medical leave for the row's person, then reopens the details and clears
     * the leave. The dialog's last-month tables follow the given number of its layout's children.
     */
    private static void clearLeave(Fragment screen, int table, int row, int children) {
        // The first pass types "2" into both leave tables, and the second types "" into the first
        // table only. Teacher rows pass 6 as the child index of the first table, non-teaching rows
        // pass 4.
        for (String days : new String[] {"2", ""}) {
            AlertDialog dialog = details(screen, table, row);
            LinearLayout main = dialog.findViewById(R.id.dialog_linearlayout_main);
            ((EditText) ((TableRow) ((TableLayout) main.getChildAt(children)).getChildAt(2)).getChildAt(0)).setText(days);
            if (days.length() > 0)
                ((EditText) ((TableRow) ((TableLayout) main.getChildAt(children + 1)).getChildAt(1)).getChildAt(3)).setText(days);
            okay(dialog);
        }
    }

    /** Opens the row's time picker and sets the time. */
    private static void time(Fragment screen, int row, int hour, int minute) {
        // Column 4 of a regular-teacher row opens the picker, and updateTime sets the time before
        // OK is pressed.
        Visit.row(screen, R.id.tablelayout_regular, row).getChildAt(4).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the entry at index from the named list inside the given section of mJsonObject.
     */
    private static JSONObject listed(String section, String list, int index) throws Exception {
        return MainContainer.mJsonObject.getJSONObject(section).getJSONArray(list).getJSONObject(index);
    }

    @Test
    public void serverCountsMustMatchTheListedTeachers() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_ECE, FragmentDetailsOfAbsentTeachersSetFromServer.class);
        fillTeachers(screen);
        leave(screen, 1, 1);
        Visit.stays(screen, "Physically Present Count and Total Listed Teachers Present Must be Same");

        type(screen, R.id.tablelayout_attendance, 1, 2, "2");
        Visit.click(screen, R.id.radiobutton_recordshown_yes);
        JSONObject section = Visit.passes(screen, "details_of_absent_teachers");
        assertEquals("3", section.getString("total_count"));
        assertEquals("2", section.getString("physically_present_count"));
        assertEquals("yes", section.getString("record_shown"));
        assertEquals("Imran Javed", listed("details_of_absent_teachers", "teachers_list", 0).getString("teacher_name"));
        assertEquals("Sanctioned", listed("details_of_absent_teachers", "teachers_list", 0).getString("leave_category"));
        assertEquals("Medical", listed("details_of_absent_teachers", "teachers_list", 0).getString("leave_type"));
    }

    @Test
    public void latecomerNeedsATimeFromThePicker() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentTeachers.class);
        fillTeachers(screen);
        leave(screen, 2, 1);
        leave(screen, 2, 2);
        Visit.stays(screen, "Time of late comer not entered at position 2");

        time(screen, 2, 9, 5);
        JSONObject section = Visit.passes(screen, "details_of_absent_teachers");
        assertEquals("2", section.getString("no_of_teacher_as_per_mea"));
        assertEquals("3", section.getJSONArray("staff_detail").getJSONObject(0).getString("sanctioned_count"));
        assertEquals("Rukhsana Bibi", listed("details_of_absent_teachers", "teachers_list", 1).getString("teacher_name"));
        assertEquals("09:05", listed("details_of_absent_teachers", "teachers_list", 1).getString("time_of_late_comer"));
        assertEquals("", listed("details_of_absent_teachers", "teachers_list", 1).getString("leave_type"));
    }

    @Test
    public void serverListKeepsNoStaleLeave() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_ECE, FragmentDetailsOfAbsentTeachersSetFromServer.class);
        fillTeachers(screen);
        leave(screen, 2, 1);
        leave(screen, 2, 2);
        time(screen, 2, 8, 40);
        clearLeave(screen, R.id.tablelayout_regular, 1, 6);
        Visit.passes(screen, "details_of_absent_teachers");
        assertEquals("", listed("details_of_absent_teachers", "teachers_list", 0).getString("leave_medical_count"));
        assertEquals("Latecomer", listed("details_of_absent_teachers", "teachers_list", 1).getString("leave_category"));
        assertEquals("", listed("details_of_absent_teachers", "teachers_list", 1).getString("leave_type"));
    }

    @Test
    public void clearedLeaveTakesItsSubtypesAlong() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentTeachers.class);
        fillTeachers(screen);
        clearLeave(screen, R.id.tablelayout_regular, 1, 6);
        Visit.passes(screen, "details_of_absent_teachers");
        assertEquals("", listed("details_of_absent_teachers", "teachers_list", 0).getString("leave_medical_count"));

        screen = Visit.screen(activity);
        fillNonTeaching(screen, "1");
        staff(screen, 1, "Bashir Ahmed", "3520112233445");
        clearLeave(screen, R.id.tablelayout_absent_staff, 1, 4);
        Visit.passes(screen, "details_of_absent_non_teaching_staff");
        assertEquals("", listed("details_of_absent_non_teaching_staff", "staff_list", 0).getString("leave_medical_count"));
    }

    @Test
    public void absentStaffCanBeEnteredAgainWhenOneMoreIsAbsent() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentNonTeachingStaff.class);
        fillNonTeaching(screen, "1");
        staff(screen, 1, "Bashir Ahmed", "3520112233445");
        type(screen, R.id.tablelayout_attendance, 1, 2, "0");
        staff(screen, 1, "Bashir Ahmed", "3520112233445");
        staff(screen, 2, "Shazia Parveen", "3520155667788");
        Visit.passes(screen, "details_of_absent_non_teaching_staff");
        assertEquals("Bashir Ahmed", listed("details_of_absent_non_teaching_staff", "staff_list", 0).getString("teacher_name"));
    }

    @Test
    public void absentStaffNeedTheirDetails() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentNonTeachingStaff.class);
        fillNonTeaching(screen, "1");
        Visit.stays(screen, "Please fill all staff data count to continue");

        staff(screen, 1, "Bashir Ahmed", "3520112233445");
        JSONObject section = Visit.passes(screen, "details_of_absent_non_teaching_staff");
        assertEquals("2", section.getString("total_count"));
        assertEquals("1", section.getString("absent_count"));
        JSONObject staff = listed("details_of_absent_non_teaching_staff", "staff_list", 0);
        assertEquals("Bashir Ahmed", staff.getString("teacher_name"));
        assertEquals("3520112233445", staff.getString("teacher_cnic"));
        assertEquals("Regular", staff.getString("teacher_category"));
        assertEquals("Sanctioned", staff.getString("leave_category"));
    }

    @Test
    public void cancelledTimePickerLeavesTheFieldUsable() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentTeachers.class);
        fillTeachers(screen);
        leave(screen, 2, 2);
        View time = Visit.row(screen, R.id.tablelayout_regular, 2).getChildAt(4);
        time.performClick();
        ShadowAlertDialog.getLatestDialog().cancel();
        Phone.idle();
        assertTrue(time.isEnabled());
    }
}
