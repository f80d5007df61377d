/*
 * Tests five visit screens: student attendance, ECE classroom, enrollment and attendance gap,
 * Nazra periods and second shift. Each is reached with Visit.goTo on a synced activity for one of
 * the two school codes. Each test first leaves a required answer out and checks with Visit.stays
 * that the screen keeps its message. It then completes the screen and reads the JSON section
 * Visit.passes returns. The fill helpers give each screen a minimal set of answers, while row and
 * counts find a table row by its label and type into its count cells.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.solrelio.helpers.MainContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Student attendance, ECE classroom, enrollment gap, Nazra periods and 2nd shift. */
@RunWith(RobolectricTestRunner.class)
public class ScreensIBTest {

    static void fillStudentAttendance(FragmentStudentAttendance screen) {
        // Selecting entry 1 in the first student's spinner sends that student as Absent. The
        // second student is left alone and comes back as Present.
        Visit.views(screen.getView(), Spinner.class).get(0).setSelection(1);
    }

    static void fillECEClassroom(FragmentECEClassroom screen) {
        // The caregiver test starts from these answers and then changes the caregiver-appointment
        // answer to no before answering the follow-ups.
        for (int id : new int[]{R.id.radiobutton_ece_class_conducted_yes, R.id.radiobutton_ece_program_conducted_everyday_yes,
                R.id.radiobutton_ece_class_session_visit_no, R.id.radiobutton_ece_classroom_teacher_nominated_no,
                R.id.radiobutton_ece_classroom_part_time_caregiver_appointment_yes,
                R.id.radiobutton_ece_classroom_part_time_caregiver_present_yes, R.id.radiobutton_ece_classroom_established_yes,
                R.id.radiobutton_ece_classroom_conducted_yes, R.id.radiobutton_ece_classroom_painted_yes,
                R.id.radiobutton_ece_kit_available_in_school_no, R.id.radiobutton_ece_classroom_poster_on_wall_yes,
                R.id.radiobutton_ece_classroom_mats_age_furniture_appropriate_present_yes})
            Visit.click(screen, id);
    }

    /** Waits for the class counts the screen loads behind its progress dialog, then fills class 3. */
    static void fillEnrollmentAttendanceGap(FragmentEnrollmentAttendanceGap screen) {
        // Reads ShadowDialog's latest dialog, so a dialog must already have been shown when this
        // runs. The counts are typed only after it closes.
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Class 3 gets 10 and 12 enrolled. That makes 22, the class 3 total the
        // previous-navigation test reads.
        counts(row(screen, "3"), "10", "12", "9", "11");
    }

    /** Ticks every class with 5 periods. */
    static void fillNazraPeriod(FragmentNazraPeriod screen) {
        for (ToggleButton toggle : Visit.views(screen.getView(), ToggleButton.class)) {
            // For each class, the toggle is ticked and the period count is typed into cell 2 of
            // the toggle's own row. The Nazra test later unticks the first class by clicking its
            // toggle again.
            toggle.performClick();
            ((EditText) ((TableRow) toggle.getParent()).getChildAt(2)).setText("5");
        }
    }

    static void fill2ndShift(Fragment2ndShift screen) {
        Visit.click(screen, R.id.radiobutton_2nd_shift_operative_yes);
        Visit.type(screen, R.id.et_2nd_shift_no_of_teachers, "4");
        Visit.type(screen, R.id.et_2nd_shift_employees_regular, "2");
        Visit.type(screen, R.id.et_2nd_shift_teachers_present, "3");
        // K gets 10 and 12 enrolled and 9 and 11 present. The second-shift test reads these back
        // as row 0.
        counts(row(screen, "K"), "10", "12", "9", "11");
    }

    /** The table row whose first cell reads the label. */
    private static TableRow row(Fragment screen, String label) {
        // Only rows whose first cell is an EditText are matched, and the first row with the label
        // wins. A missing label fails the test instead of returning null.
        for (TableRow row : Visit.views(screen.getView(), TableRow.class))
            if (row.getChildAt(0) instanceof EditText && ((EditText) row.getChildAt(0)).getText().toString().equals(label))
                return row;
        throw new AssertionError("no row " + label);
    }

    /** Types male and female enrolled, then male and female present. */
    private static void counts(TableRow row, String... values) {
        // Cells 1 and 2 hold male and female enrolled, and cells 4 and 5 hold male and female
        // present. Values are applied in order, so passing two values fills only the enrolled
        // cells and leaves the present cells as they were.
        int[] columns = {1, 2, 4, 5};
        for (int i = 0; i < values.length; i++)
            ((EditText) row.getChildAt(columns[i])).setText(values[i]);
    }

    @Test
    public void studentAttendanceSendsEachStudentAndAMiddleSchoolSkipsECE() throws Exception {
        ActivityMain activity = Phone.synced();
        FragmentStudentAttendance screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentStudentAttendance.class);
        TableLayout table = screen.getView().findViewById(R.id.tablelayout_student_attendance);
        // Cell 1 of table row 1 holds the first student's name. Clearing it makes the screen
        // report the missing data.
        EditText name = (EditText) ((TableRow) table.getChildAt(1)).getChildAt(1);
        name.setText("");
        Visit.stays(screen, "Please fill all staff data count to continue");

        name.setText("Ayesha Khalid");
        fillStudentAttendance(screen);
        // The middle school sends two students: the first with id S-2001 and the absent choice,
        // the second in section B.
        JSONArray students = Visit.passes(screen, "details_of_student_attendance").getJSONArray("students_list");
        // A middle school goes from student attendance straight to the enrollment gap screen, with
        // no ECE classroom screen between them.
        assertTrue(Visit.screen(activity) instanceof FragmentEnrollmentAttendanceGap);
        assertEquals(2, students.length());
        assertEquals("S-2001", students.getJSONObject(0).getString("sis_student_id"));
        assertEquals("Absent", students.getJSONObject(0).getString("absent_type"));
        assertEquals("Present", students.getJSONObject(1).getString("absent_type"));
        assertEquals("B", students.getJSONObject(1).getString("section_name"));
    }

    @Test
    public void eceClassroomAsksTheShownQuestionsAndOpensTheECERow() throws Exception {
        ActivityMain activity = Phone.synced();
        FragmentECEClassroom screen = Visit.goTo(activity, Phone.SCHOOL_ECE, FragmentECEClassroom.class);
        // Answering only the first question leaves the everyday question open, and the screen
        // names it.
        Visit.click(screen, R.id.radiobutton_ece_class_conducted_yes);
        Visit.stays(screen, "Please select an option ece class conducted everyday");

        fillECEClassroom(screen);
        JSONObject ece = Visit.passes(screen, "ece_classroom");
        FragmentEnrollmentAttendanceGap gap = (FragmentEnrollmentAttendanceGap) Visit.screen(activity);
        assertEquals("yes", ece.getString("ece_classroom_conducted"));
        assertEquals("no", ece.getString("is_ece_class_in_session_during_visit"));
        assertEquals("yes", ece.getString("ece_classroom_established"));
        assertEquals("no", ece.getString("ece_kit_available_in_school"));
        assertEquals("", ece.getString("ece_kit_available"));
        // Because the ECE classroom is answered as established, the enrolled cell of the gap
        // screen's ECE row is enabled.
        assertTrue(row(gap, "ECE Classroom").getChildAt(1).isEnabled());
    }

    @Test
    public void eceClassroomChangedOnPreviousClosesAndReopensTheECERow() throws Exception {
        ActivityMain activity = Phone.synced();
        FragmentECEClassroom ece = Visit.goTo(activity, Phone.SCHOOL_ECE, FragmentECEClassroom.class);
        fillECEClassroom(ece);
        FragmentEnrollmentAttendanceGap gap = Visit.passTo(activity, FragmentEnrollmentAttendanceGap.class);
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Two values fill only the ECE row's enrolled cells, 8 male and 6 female.
        counts(row(gap, "ECE Classroom"), "8", "6");
        // Each pass goes back, changes the established answer and comes forward. no disables the
        // ECE row and yes enables it again, and both times the 8 typed earlier is gone.
        for (int established : new int[]{R.id.radiobutton_ece_classroom_established_no, R.id.radiobutton_ece_classroom_established_yes}) {
            Visit.previous(activity);
            Visit.click(ece, established);
            Visit.next(activity);
            EditText enrolled = (EditText) row(gap, "ECE Classroom").getChildAt(1);
            assertEquals("", enrolled.getText().toString());
            assertEquals(established == R.id.radiobutton_ece_classroom_established_yes, enrolled.isEnabled());
        }
        // Filling class 3 and moving on publishes the class totals. Class 3's enrolled count is 10
        // + 12 = 22.
        fillEnrollmentAttendanceGap(gap);
        Visit.next(activity);
        // The class totals the stipend screen reads sit at their class numbers, K at 0.
        assertEquals("22", MainContainer.mArrayListStudentsTotal.get(3));
    }

    @Test
    public void eceClassroomSendsTheCaregiverAnswersWhenNoTeacherIsNominated() throws Exception {
        FragmentECEClassroom screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_ECE, FragmentECEClassroom.class);
        fillECEClassroom(screen);
        // Replaces the yes that fillECEClassroom clicked. The reason and training answers clicked
        // next are sent as Low enrollment and yes.
        Visit.click(screen, R.id.radiobutton_ece_classroom_part_time_caregiver_appointment_no);
        Visit.click(screen, R.id.rb_caregiver_low_enrollment);
        Visit.click(screen, R.id.radiobutton_ece_caregiver_recieved_training_qaed_yes);
        JSONObject ece = Visit.passes(screen, "ece_classroom");
        // This no is the teacher-nominated answer that fillECEClassroom gave.
        assertEquals("no", ece.getString("nominated_ece_teacher_in_classroom"));
        assertEquals("no", ece.getString("part_time_caregiver_appointed"));
        assertEquals("Low enrollment", ece.getString("why_caregiver_not_appointed"));
        assertEquals("yes", ece.getString("caregiver_received_basic_training"));
    }

    @Test
    public void enrollmentGapNeedsEveryCountOfAFilledClass() throws Exception {
        ActivityMain activity = Phone.synced();
        // goTo opens the gap screen directly for the middle school. The wait covers the dialog
        // shown while its class counts load.
        FragmentEnrollmentAttendanceGap screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentEnrollmentAttendanceGap.class);
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A present count typed before its enrolled count is cleared again: no class is filled.
        ((EditText) row(screen, "7").getChildAt(4)).setText("3");
        Visit.stays(screen, "Please verify screen or fill at least one row to continue");
        // Enrolled 0 male and 38 female with the present cells empty leaves the row half filled.
        // That state is reported with a different message from an empty table.
        counts(row(screen, "7"), "0", "38");
        Visit.stays(screen, "Please enter all column values to complete details");

        // Present 0 male and 35 female complete the row, so class 7 totals 38 enrolled and 35
        // present. No other class is filled, so the Total row's enrolled is 38 as well.
        counts(row(screen, "7"), "0", "38", "0", "35");
        JSONObject gap = Visit.passes(screen, "enrollment_attendance_gap");
        assertTrue(Visit.screen(activity) instanceof FragmentNazraPeriod);
        // Un-Admt, K, 1 to 8 and Total.
        JSONObject seven = gap.getJSONArray("number_of_students").getJSONObject(8);
        assertEquals("7", seven.getString("class"));
        assertEquals("38", seven.getString("total_enrolled"));
        assertEquals("35", seven.getString("total_present"));
        assertEquals("38", gap.getJSONArray("number_of_students").getJSONObject(10).getString("total_enrolled"));
        // The SIS array uses the same positions but keys the row by class_id and keeps the female
        // count separate.
        JSONObject sis = gap.getJSONArray("sis_number_of_students").getJSONObject(8);
        assertEquals("7", sis.getString("class_id"));
        assertEquals("38", sis.getString("female_enrolled"));
    }

    @Test
    public void nazraPeriodNeedsTheNumberOfATickedClass() throws Exception {
        ActivityMain activity = Phone.synced();
        FragmentNazraPeriod screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentNazraPeriod.class);
        fillNazraPeriod(screen);
        // Clicking the first toggle again unticks the first class, so it is sent as no with an
        // empty period count.
        Visit.views(screen.getView(), ToggleButton.class).get(0).performClick();
        EditText katchi = (EditText) row(screen, "Katchi").getChildAt(2);
        // Katchi stays ticked, so an empty period count on it blocks the screen.
        katchi.setText("");
        Visit.stays(screen, "Please enter Total No. of Periods to continue");

        katchi.setText("4");
        // All ten classes are sent whether ticked or not, with the first class at index 0 and
        // Katchi at index 1.
        JSONArray classes = Visit.passes(screen, "nazra_quran").getJSONArray("nazra_period_in_school");
        assertEquals(10, classes.length());
        assertEquals("no", classes.getJSONObject(0).getString("is_nazra_period_held"));
        assertEquals("", classes.getJSONObject(0).getString("total_number_periods"));
        assertEquals("Katchi", classes.getJSONObject(1).getString("class_name"));
        assertEquals("yes", classes.getJSONObject(1).getString("is_nazra_period_held"));
        assertEquals("4", classes.getJSONObject(1).getString("total_number_periods"));
    }

    @Test
    public void secondShiftNeedsTheTeacherCountsWhenOperative() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment2ndShift screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, Fragment2ndShift.class);
        // fill2ndShift gives 4 teachers in total, 2 regular and 3 present.
        fill2ndShift(screen);
        // A regular count above the total is cut to it while teachers present is filled too.
        Visit.type(screen, R.id.et_2nd_shift_employees_regular, "9");
        assertEquals("4", ((EditText) screen.getView().findViewById(R.id.et_2nd_shift_employees_regular)).getText().toString());
        Visit.type(screen, R.id.et_2nd_shift_employees_regular, "2");
        // While the shift is operative, an empty present count blocks the screen.
        Visit.type(screen, R.id.et_2nd_shift_teachers_present, "");
        Visit.stays(screen,
                "Please how many 2nd shift teachers were present yesterday, as per register to continue");

        Visit.type(screen, R.id.et_2nd_shift_teachers_present, "3");
        JSONObject shift = Visit.passes(screen, "second_shift");
        assertEquals("yes", shift.getString("is_second_shift_operative"));
        assertEquals("4", shift.getString("second_shift_no_of_teachers"));
        assertEquals("2", shift.getString("regular_employees_in_second_shift"));
        assertEquals("3", shift.getString("second_shift_no_of_teachers_present"));
        // Index 0 is the K row: 10 + 12 = 22 enrolled and 9 + 11 = 20 present. Only K is filled,
        // so the Total row's enrolled is also 22.
        JSONObject k = shift.getJSONArray("number_of_students").getJSONObject(0);
        assertEquals("K", k.getString("class"));
        assertEquals("22", k.getString("total_enrolled"));
        assertEquals("20", k.getString("total_present"));
        // The Total row follows classes K to 10.
        assertEquals("22", shift.getJSONArray("number_of_students").getJSONObject(11).getString("total_enrolled"));
    }
}
