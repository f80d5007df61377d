package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.solrelio.helpers.MainContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AbsentStaffTest {

    private static void type(Fragment screen, int table, int row, int column, String text) {
        ((EditText) Visit.row(screen, table, row).getChildAt(column)).setText(text);
    }

    /** Picks the leave category of the listed teacher in the given row. */
    private static void leave(Fragment screen, int row, int category) {
        ((Spinner) Visit.row(screen, R.id.tablelayout_regular, row).getChildAt(2)).setSelection(category);
        Phone.idle();
    }

    /** Waits for the teachers to load, types the counts the screen asks for and marks everyone present. */
    static void fillTeachers(Fragment screen) {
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
        type(screen, R.id.tablelayout_noofteachers, 1, 1, "3");
        type(screen, R.id.tablelayout_noofteachers, 1, 2, "2");
        type(screen, R.id.tablelayout_attendance, 1, 2, present);
    }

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
        leave(screen, 2, 2);
        Visit.stays(screen, "Time of late comer not entered at position 2");

        Visit.row(screen, R.id.tablelayout_regular, 2).getChildAt(4).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject section = Visit.passes(screen, "details_of_absent_teachers");
        assertEquals("2", section.getString("no_of_teacher_as_per_mea"));
        assertEquals("3", section.getJSONArray("staff_detail").getJSONObject(0).getString("sanctioned_count"));
        assertEquals("Rukhsana Bibi", listed("details_of_absent_teachers", "teachers_list", 1).getString("teacher_name"));
        assertEquals("09:05", listed("details_of_absent_teachers", "teachers_list", 1).getString("time_of_late_comer"));
    }

    @Test
    public void absentStaffNeedTheirDetails() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDetailsOfAbsentNonTeachingStaff.class);
        fillNonTeaching(screen, "1");
        Visit.stays(screen, "Please fill all staff data count to continue");

        Visit.row(screen, R.id.tablelayout_absent_staff, 1).getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext_name)).setText("Bashir Ahmed");
        ((EditText) dialog.findViewById(R.id.dialog_edittext_cnic)).setText("3520112233445");
        ((EditText) dialog.findViewById(R.id.dialog_edittext_designation)).setText("Naib Qasid");
        dialog.findViewById(R.id.dialog_radiobutton_regular).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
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
