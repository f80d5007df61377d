/*
 * Robolectric tests for the visit screens from free textbooks through teaching materials. Each
 * test gets a synced phone, walks to its screen with Visit.goTo, and checks two things: Next
 * refuses incomplete answers with an exact toast, and passing writes the expected section into
 * MainContainer.mJsonObject. The static fill helpers give each screen a minimal set of valid
 * answers, and Visit.fill calls them so other tests can pass these screens on the way elsewhere.
 * Cells and options are found by child index, so the helpers depend on each screen's layout order.
 * reach stores the activity so later steps can navigate, take pictures or finish the visit.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.solrelio.helpers.MainContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Screens 10 to 16 of shared/screens.md: books to materials. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTwoTest {

    /**
     * Toast text compared exactly by Visit.stays, so any change to the app's wording breaks every
     * check that uses it.
     */
    private static final String FILL_ONE = "Please fill at least one value or check Not Applicable to continue";
    /**
     * Set by reach in each test; passTo, takePicture, previous, next and finish all need it.
     */
    private ActivityMain activity;

    /**
     * Searches only inside the fragment's own view; getView is null before the fragment has built
     * one.
     */
    private static View view(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /**
     * Indices count the main table's children in layout order, so adding a row above shifts every
     * index the tests use.
     */
    private static TableRow row(Fragment screen, int index) {
        return Visit.row(screen, R.id.tablelayout_main, index);
    }

    /**
     * Casts the child at the column index to EditText; a column holding another widget throws
     * ClassCastException.
     */
    private static void cell(Fragment screen, int row, int column, String text) {
        ((EditText) row(screen, row).getChildAt(column)).setText(text);
    }

    /**
     * Clicks the child at position child of the group, counted from 0 in layout order.
     */
    private static void pick(Fragment screen, int group, int child) {
        ((ViewGroup) view(screen, group)).getChildAt(child).performClick();
    }

    /**
     * Positions count from 0, so 1 is the spinner's second entry.
     */
    private static void select(Fragment screen, int spinner, int position) {
        ((Spinner) view(screen, spinner)).setSelection(position);
        // Item-selected callbacks are delivered after setSelection returns rather than inside it,
        // so idling lets the screen react before the test reads anything.
        Phone.idle();
    }

    /**
     * Answering both questions yes is enough to pass without typing any table numbers.
     */
    static void fillBooks(Fragment screen) {
        Visit.click(screen, R.id.radiobutton_recordshown_yes);
        Visit.click(screen, R.id.radiobutton_d3_form_yes);
    }

    /**
     * One yes answer alone is enough for this screen to pass.
     */
    static void fillStipend(Fragment screen) {
        Visit.click(screen, R.id.radiobutton_eligiblestudents_yes);
    }

    /**
     * A single amount in row 1, column 2 is enough for the screen to pass.
     */
    static void fillFees(Fragment screen) {
        cell(screen, 1, 2, "20");
    }

    /** Every facility available and wholly functional, water clean, furniture counted. */
    static void fillFacilities(Fragment screen) {
        // Every toggle and spinner is found under the main table, however many rows it has.
        View table = view(screen, R.id.tablelayout_main);
        // Each toggle is clicked once, so all end up on only if each starts off; the facilities
        // test then reads yes for both availability and functionality.
        for (ToggleButton toggle : Visit.views(table, ToggleButton.class))
            toggle.performClick();
        // Position 1 is what the facilities test reads back as Wholly.
        for (Spinner spinner : Visit.views(table, Spinner.class))
            spinner.setSelection(1);
        Visit.click(screen, R.id.radiobutton_water_clean_yes);
        Visit.click(screen, R.id.radiobutton_water_free_smell_yes);
        // Both furniture counts are required; facilitiesNeedTheFurnitureCounts shows that a blank
        // teacher count keeps the screen.
        Visit.type(screen, R.id.et_teacher_with_furniture, "6");
        Visit.type(screen, R.id.et_student_with_furniture, "120");
    }

    /**
     * Picks one rating in each of the first two rows, then option 1 for the wash club, which
     * avoids the club follow-ups that option 0 opens in the cleanliness test.
     */
    static void fillCleanliness(Fragment screen) {
        row(screen, 1).getChildAt(3).performClick();
        row(screen, 2).getChildAt(2).performClick();
        pick(screen, R.id.radiogroup_clubInSchool, 1);
        pick(screen, R.id.radiogroup_janitorialStaff, 0);
    }

    static void fillBuilding(Fragment screen) {
        // Position 1, unlike positions 3 and 4 used by the building tests, which read back as
        // Partially and Fully Dangerous.
        select(screen, R.id.spinner_building_condition, 1);
    }

    static void fillMaterials(Fragment screen) {
        // Option 1, not option 0; the materials test shows that 0 opens every follow-up question.
        pick(screen, R.id.radio_group_lesson_plans_available, 1);
    }

    /**
     * Starts from a fresh synced activity; every screen before the target is filled by Visit.fill
     * and passed, so a fault in an earlier screen fails here.
     */
    private <T extends Fragment> T reach(String emisCode, Class<T> type) throws Exception {
        activity = Phone.synced();
        return Visit.goTo(activity, emisCode, type);
    }

    @Test
    public void booksNeedBothQuestionsOrANumber() throws Exception {
        // The middle school route includes the textbook screen.
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentProvisionOfFreeTextBooks.class);
        // Answering no to the record question alone still leaves nothing filled, so Next refuses.
        Visit.click(screen, R.id.radiobutton_recordshown_no);
        Visit.stays(screen, FILL_ONE);
        // Row 2 of the table is stored as the entry for class 1 at index 1 of textbook_details.
        cell(screen, 2, 1, "30");
        cell(screen, 2, 2, "4");
        cell(screen, 2, 3, "2");
        JSONObject books = Visit.passes(screen, "provision_of_free_textbooks");
        JSONObject class1 = books.getJSONArray("textbook_details").getJSONObject(1);
        assertEquals("1", class1.getString("class"));
        assertEquals("30", class1.getString("sets_received"));
        assertEquals("4", class1.getString("surplus_sets"));
        assertEquals("2", class1.getString("techer_guides"));
        // All 11 entries are written even though only one row was typed.
        assertEquals(11, books.getJSONArray("textbook_details").length());
        assertEquals("no", books.getString("record_shown"));
        // The unanswered D3 question is stored as an empty string, not left out.
        assertEquals("", books.getString("d3_form_availability"));
    }

    @Test
    public void stipendCountsAddUpForAStipendSchool() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_ECE, FragmentStipend.class);
        // With nothing touched, the stipend screen refuses with the shared message.
        Visit.stays(screen, FILL_ONE);
        // Spinner position 2 is read back as Apr-Jun.
        select(screen, R.id.spinner_quarter, 2);
        // Position 1 of the year spinner is read back as the current calendar year.
        select(screen, R.id.spinner_year, 1);
        cell(screen, 1, 1, "30");
        cell(screen, 1, 2, "20");
        cell(screen, 1, 3, "5");
        cell(screen, 2, 1, "10");
        Visit.type(screen, R.id.edittext_remarks, "Paid late");
        JSONObject stipend = Visit.passes(screen, "stipend");
        assertEquals("Apr-Jun", stipend.getString("stipend_quarter"));
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), stipend.getString("stipend_year"));
        // Left empty because the eligible-students question was never answered; fillStipend is
        // what answers it.
        assertEquals("", stipend.getString("eligible_students_displayed"));
        JSONArray students = stipend.getJSONArray("students");
        // Row 1 becomes class 6 at index 0; its column 2 gives total_eligible 20.
        assertEquals("6", students.getJSONObject(0).getString("class"));
        assertEquals("20", students.getJSONObject(0).getString("total_eligible"));
        // The total entry sits at index 5: column 1 adds 30 plus 10 to give 40, and column 3 gives
        // 5 from row 1 alone.
        JSONObject total = students.getJSONObject(5);
        assertEquals("Total", total.getString("class"));
        assertEquals("40", total.getString("total_enrolled"));
        assertEquals("5", total.getString("total_eligible_not_received"));
        assertEquals("Paid late", stipend.getString("remarks"));
    }

    @Test
    public void stipendEnrolledStaysWithinTheClassTotal() throws Exception {
        Fragment2ndShift shift = reach(Phone.SCHOOL_ECE, Fragment2ndShift.class);
        ScreensIBTest.fill2ndShift(shift);
        // Class 6 of the 2nd shift: 10 boys and 15 girls enrolled.
        cell(shift, 7, 1, "10");
        cell(shift, 7, 2, "15");
        // Attendance columns stay below the enrolled counts, so the shift screen passes.
        cell(shift, 7, 4, "9");
        cell(shift, 7, 5, "14");
        Fragment screen = Visit.passTo(activity, FragmentStipend.class);
        // Typing 30, more than the 25 enrolled in class 6, raises the toast straight away without
        // pressing Next.
        cell(screen, 1, 1, "30");
        assertEquals("Enrolled Students in class must be less than or equal to Total column in Enrollment Attendance Gap",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JSONObject stipend = Visit.passes(screen, "stipend");
        // The saved value is 25, which is 10 plus 15 from the 2nd shift screen, and not the 30
        // that was typed.
        assertEquals("25", stipend.getJSONArray("students").getJSONObject(0).getString("total_enrolled"));
    }

    @Test
    public void feesFollowBooksWithoutStipendAtASchoolWithout() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentCurtailingIllegalCorrection.class);
        // On the way to the fees screen the books section was written but no stipend section was,
        // so this school's route skips the stipend screen.
        assertTrue(MainContainer.mJsonObject.has("provision_of_free_textbooks"));
        assertFalse(MainContainer.mJsonObject.has("stipend"));
        Visit.stays(screen, FILL_ONE);
        // Position 1 of the reason spinner is read back as Examination Exp.
        select(screen, R.id.resone_excesscharge, 1);
        // Row 3 becomes class 2 at index 2; its permissible amount is 20, although only the actual
        // amount was typed.
        cell(screen, 3, 2, "50");
        JSONObject fees = Visit.passes(screen, "curtailing_illegal_collection");
        JSONObject class2 = fees.getJSONArray("curtailing_illegal_collection").getJSONObject(2);
        assertEquals("2", class2.getString("class"));
        assertEquals("20", class2.getString("permissible_amount_per_student"));
        assertEquals("50", class2.getString("actual_amount_per_student"));
        assertEquals("Examination Exp", fees.getString("reason_for_excess_charging"));
    }

    @Test
    public void facilitiesNeedTheFurnitureCounts() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentFunctioningOfSchoolFacilities.class);
        fillFacilities(screen);
        // Overrides one of fillFacilities' answers, so the saved section shows no.
        Visit.click(screen, R.id.radiobutton_security_guard_no);
        // Clearing the count after filling shows that an empty field is refused even when every
        // other answer is valid.
        Visit.type(screen, R.id.et_teacher_with_furniture, "");
        Visit.stays(screen, "Please enter teacher with furniture to continue");
        Visit.type(screen, R.id.et_teacher_with_furniture, "7");
        JSONObject facilities = Visit.passes(screen, "functioning_of_school_facilities");
        // The toilet facility is at index 2; the array key spelling is what the screen writes.
        JSONObject toilets = facilities.getJSONArray("functioning_otf_school_facilities").getJSONObject(2);
        assertEquals("Toilet Facility", toilets.getString("facility_in_school"));
        assertEquals("yes", toilets.getString("availability"));
        assertEquals("yes", toilets.getString("functionality"));
        assertEquals("Wholly", toilets.getString("if_functional"));
        assertEquals("yes", facilities.getString("water_clean"));
        assertEquals("no", facilities.getString("security_guard"));
        assertEquals("7", facilities.getString("teacher_with_furniture"));
        // After the screen passes, MainContainer keeps these static toilet flags for later screens
        // to read.
        assertTrue(MainContainer.bIsToiletsAvailable && MainContainer.bIsToiletsFunctional);
    }

    @Test
    public void cleanlinessCountsToiletsTheFacilitiesScreenFound() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentSchoolAndStudentCleanliness.class);
        // Toilet counts are typed directly and read back unchanged as strings.
        Visit.type(screen, R.id.nooftoiletsavailable, "4");
        Visit.type(screen, R.id.nooftoiletsfunctional, "3");
        // A count typed alone and cleared is not taken off the total again once retyped.
        Visit.type(screen, R.id.edittext_totalnoofclassrooms, "3");
        Visit.type(screen, R.id.edittext_totalnoofclassrooms, "");
        Visit.type(screen, R.id.edittext_noofclassroomforteaching, "1");
        // The clear-and-retype sequence ends with 5 total and 1 for teaching; the classrooms
        // section checked at the end pins how the screen combines them.
        Visit.type(screen, R.id.edittext_totalnoofclassrooms, "5");
        Visit.type(screen, R.id.edittext_noofclassroomforteaching, "1");
        // Column 3 of rows 1 to 5 is read back as very_good; row 5 is Toilets, at index 4.
        for (int i = 1; i <= 5; i++)
            row(screen, i).getChildAt(3).performClick();
        pick(screen, R.id.radiogroup_janitorialStaff, 0);
        // The janitorial answer alone is not enough: the wash club question is checked next, and
        // its message ends with a space.
        Visit.stays(screen, "Please select Is there a Wash Club in school? ");
        pick(screen, R.id.radiogroup_clubInSchool, 0);
        // Answering yes opens the functional and members follow-ups, and both must be answered.
        pick(screen, R.id.radiogroup_clubfunctional, 0);
        Visit.type(screen, R.id.edittext_totalnoomembers, "8");
        JSONObject cleanliness = Visit.passes(screen, "school_and_student_cleanliness");
        JSONObject toilets = cleanliness.getJSONArray("level_of_cleanliness").getJSONObject(4);
        assertEquals("Toilets", toilets.getString("cleanliness_parameters"));
        assertEquals("yes", toilets.getString("very_good"));
        assertEquals("no", toilets.getString("poor"));
        assertEquals("4", cleanliness.getString("no_of_toilets_available"));
        assertEquals("3", cleanliness.getString("no_of_toilets_functional"));
        // This section stores Yes with a capital letter, unlike the lower-case yes of the other
        // sections.
        assertEquals("Yes", cleanliness.getString("wash_club_available_in_school"));
        assertEquals("8", cleanliness.getString("no_of_members_in_wash"));
        // Read from the classrooms section, not this screen's own, so the classroom edits above
        // reach another section.
        JSONObject classrooms = MainContainer.mJsonObject.getJSONObject("classrooms");
        assertEquals("5", classrooms.getString("teaching_classrooms"));
        assertEquals("6", classrooms.getString("totals_classrooms"));
    }

    @Test
    public void dangerousBuildingPictureReachesTheServer() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentDangerousBuilding.class);
        // Position 4 is Fully Dangerous; with notification yes it needs a picture, hence the
        // refusal.
        select(screen, R.id.spinner_building_condition, 4);
        Visit.click(screen, R.id.radiobutton_dangerous_notification_yes);
        Visit.stays(screen, "Please take Building Picture to continue");
        Visit.takePicture(activity, Visit.views(screen.getView(), ImageButton.class).get(0), Color.MAGENTA);
        JSONObject building = Visit.passes(screen, "dangerous_building");
        assertEquals("Fully Dangerous", building.getString("building_condition"));
        // The notification answer is stored as 1 rather than yes.
        assertEquals("1", building.getString("dangerous_notification"));
        // Back and on again keeps one copy of the picture.
        Visit.previous(activity);
        Visit.next(activity);
        // The count includes pictures from earlier screens; a second copy of the building picture
        // would raise it to 6.
        assertEquals(5, MainContainer.mArrayListPictures.size());

        Visit.finish(activity);
        // The server's first submission carries the same 5 pictures, keyed by name, with the
        // building picture among them.
        assertEquals(5, Phone.server.submissions.get(0).pictures.size());
        assertTrue(Phone.server.submissions.get(0).pictures.containsKey("dangerous_building_picture"));
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        // The down and up events share this downTime, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper past both the tap and the long-press timeouts lets the pending
        // long-press callback run before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Phone.idle();
    }

    @Test
    public void buildingPictureIsKeptUnderSlashedDatesAndALongPressOnlyAsksToDelete() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentDangerousBuilding.class);
        // Position 3 reads back as Partially Dangerous.
        select(screen, R.id.spinner_building_condition, 3);
        Visit.click(screen, R.id.radiobutton_dangerous_notification_no);
        // Japanese dates read 2026/12/17.
        Locale.setDefault(Locale.JAPAN);
        ImageButton button = Visit.views(screen.getView(), ImageButton.class).get(0);
        Visit.takePicture(activity, button, Color.MAGENTA);
        // Long-press right after the picture is taken, on the same button that took it.
        longPress(button);
        // The delete prompt is the last dialog: no preview opened behind it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Delete Picture", shadowOf(prompt).getTitle().toString());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        JSONObject building = Visit.passes(screen, "dangerous_building");
        assertEquals("Partially Dangerous", building.getString("building_condition"));
        // No is stored as 0, matching the 1 stored for yes.
        assertEquals("0", building.getString("dangerous_notification"));
    }

    @Test
    public void materialsAskEveryFollowUpWhenLessonPlansExist() throws Exception {
        Fragment screen = reach(Phone.SCHOOL_MIDDLE, FragmentPresenceOfTeachingAndLearningMaterial.class);
        // Option 0 of each group is yes; answering yes to lesson plans opens the follow-up groups
        // below.
        pick(screen, R.id.radio_group_lesson_plans_available, 0);
        pick(screen, R.id.radio_group_litnum_routine_displayed, 0);
        pick(screen, R.id.radio_group_story_mentioned, 1);
        // Option 1 of this group is read back as Yes for one or two subjects.
        pick(screen, R.id.radio_group_keywords_displayed, 1);
        pick(screen, R.id.radio_group_intro_to_litnum, 0);
        pick(screen, R.id.radiogroup_teacher_reflective_notes, 1);
        // The booklet question is left until last, and Next names it while every other follow-up
        // is answered.
        Visit.stays(screen, "Please select an option for Students have new word booklets");
        // Option 2 is read back as Both.
        pick(screen, R.id.radiogroup_new_booklet, 2);
        JSONObject materials = Visit.passes(screen, "presence_of_teacher_learning_material");
        assertEquals("yes", materials.getString("lesson_plans_available_for_litnum"));
        assertEquals("no", materials.getString("story_mentioned_lesson_plan"));
        assertEquals("Yes for one or two subjects", materials.getString("keywords_displayed"));
        assertEquals("no", materials.getString("teacher_write_reflective_notes"));
        assertEquals("Both", materials.getString("students_have_new_word_booklets"));
    }
}
