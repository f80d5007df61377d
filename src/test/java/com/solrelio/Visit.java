/*
 * Drives ActivityMain the way an officer would: by its Next, Previous and Submit buttons, its
 * spinner, dialogs and camera intents. start opens a school's visit; passTo then loops fill and
 * next until a screen of the wanted type is on show, and fails if Next refuses. fill picks each
 * screen's fill helper from the per-screen test classes by instanceof. stays and passes decide the
 * outcome of Next by whether the visible fragment changed, reading the latest toast or the section
 * in MainContainer.mJsonObject. start must come first, since the other helpers assume a visit is
 * open.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrelio.helpers.MainContainer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a visit through ActivityMain's own buttons, as the officer would.
 */
public class Visit {

    /** Chooses the school in the spinner, starts its visit and confirms the head's details. */
    public static void start(ActivityMain activity, String emisCode) {
        // Entries are matched on the school code in brackets; the loop does not break, so the last
        // match wins, and no match leaves the selection unchanged.
        Spinner spinner = activity.findViewById(R.id.spinner_emiscode);
        for (int i = 0; i < spinner.getCount(); i++)
            if (((String) spinner.getItemAtPosition(i)).contains("(" + emisCode + ")"))
                spinner.setSelection(i);
        // Next on the start screen opens a dialog, and its positive button is what opens the
        // visit.
        activity.findViewById(R.id.button_next).performClick();
        Phone.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    /** The screen on show. */
    public static Fragment screen(Activity activity) {
        // Returns the first visible fragment, or null when none is visible; fill then throws its
        // no-valid-answers error.
        for (Fragment fragment : activity.getFragmentManager().getFragments())
            if (fragment.isVisible())
                return fragment;
        return null;
    }

    public static void next(Activity activity) {
        activity.findViewById(R.id.button_next).performClick();
        Phone.idle();
    }

    public static void previous(Activity activity) {
        activity.findViewById(R.id.button_previous).performClick();
        Phone.idle();
    }

    /** Presses Submit and waits until the app has dealt with the server's answer. */
    public static void submit(Activity activity) {
        activity.findViewById(R.id.button_submit).performClick();
        // Done once no progress dialog exists or the one that exists is hidden.
        Phone.waitFor(() -> MainContainer.uProgressDialog == null || !MainContainer.uProgressDialog.isShowing());
    }

    /** Next must refuse the screen with the message. */
    public static void stays(Fragment screen, String message) {
        Activity activity = screen.getActivity();
        next(activity);
        // The same fragment still on show is how a refusal is detected.
        assertSame(screen, screen(activity));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Next must pass the screen; returns its section of the form. */
    public static JSONObject passes(Fragment screen, String key) throws Exception {
        Activity activity = screen.getActivity();
        next(activity);
        // A different fragment on show means the screen passed; getJSONObject throws if the screen
        // wrote no section under the key.
        assertNotSame(screen, screen(activity));
        return MainContainer.mJsonObject.getJSONObject(key);
    }

    public static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        Phone.idle();
    }

    /**
     * Unlike click, this does not idle, so text watchers run synchronously and nothing posted is
     * waited for.
     */
    public static void type(Fragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the camera it opens with a picture of the given colour. */
    public static void takePicture(Activity activity, View button, int color) {
        button.performClick();
        Phone.idle();
        // Fails unless the click started an image-capture activity for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // A 160 by 120 bitmap filled with one colour is returned in the data extra, where image
        // capture places its thumbnail.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        Phone.idle();
    }

    /** Every view of the type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first in layout order with the root itself first, so index 0 is the first match on
        // screen.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** Fills the screen on show with valid answers, as each screen's own test does. */
    public static void fill(ActivityMain activity, Fragment screen) {
        // The first matching instanceof branch wins, so a subclass needs its own branch placed
        // before any branch for its parent; unknown screens throw.
        if (screen instanceof FragmentSchoolAndBuildingStatus)
            VisitTest.fillOpenStatus(screen);
        else if (screen instanceof FragmentTakePictures)
            VisitTest.fillPictures(activity, screen);
        else if (screen instanceof FragmentDetailsOfAbsentTeachersSetFromServer || screen instanceof FragmentDetailsOfAbsentTeachers)
            AbsentStaffTest.fillTeachers(screen);
        else if (screen instanceof FragmentDetailsOfAbsentNonTeachingStaff)
            AbsentStaffTest.fillNonTeaching(screen, "2");
        else if (screen instanceof FragmentStudentAttendance)
            ScreensIBTest.fillStudentAttendance((FragmentStudentAttendance) screen);
        else if (screen instanceof FragmentECEClassroom)
            ScreensIBTest.fillECEClassroom((FragmentECEClassroom) screen);
        else if (screen instanceof FragmentEnrollmentAttendanceGap)
            ScreensIBTest.fillEnrollmentAttendanceGap((FragmentEnrollmentAttendanceGap) screen);
        else if (screen instanceof FragmentNazraPeriod)
            ScreensIBTest.fillNazraPeriod((FragmentNazraPeriod) screen);
        else if (screen instanceof Fragment2ndShift)
            ScreensIBTest.fill2ndShift((Fragment2ndShift) screen);
        else if (screen instanceof FragmentProvisionOfFreeTextBooks)
            ScreensTwoTest.fillBooks(screen);
        else if (screen instanceof FragmentStipend)
            ScreensTwoTest.fillStipend(screen);
        else if (screen instanceof FragmentCurtailingIllegalCorrection)
            ScreensTwoTest.fillFees(screen);
        else if (screen instanceof FragmentFunctioningOfSchoolFacilities)
            ScreensTwoTest.fillFacilities(screen);
        else if (screen instanceof FragmentSchoolAndStudentCleanliness)
            ScreensTwoTest.fillCleanliness(screen);
        else if (screen instanceof FragmentDangerousBuilding)
            ScreensTwoTest.fillBuilding(screen);
        else if (screen instanceof FragmentPresenceOfTeachingAndLearningMaterial)
            ScreensTwoTest.fillMaterials(screen);
        else if (screen instanceof FragmentDTEMentoringAndVisits)
            ScreensThreeTest.fillDte(screen);
        else if (screen instanceof FragmentVisitsByDistrictAdministrator)
            ScreensThreeTest.fillDistrict(screen);
        else if (screen instanceof FragmentSchoolCouncilFTRecordNonSalaried || screen instanceof FragmentSchoolCouncilFTRecordSalaried)
            ScreensThreeTest.fillCouncil(screen);
        else if (screen instanceof FragmentShoolHealthAndNutritionProgram)
            ScreensThreeTest.fillHealth(screen);
        else if (screen instanceof FragmentComplaintsList)
            ScreensThreeTest.fillComplaints(activity, screen);
        else if (screen instanceof FragmentVisitRemarks)
            type(screen, R.id.edittext_remarks, "Visited all classes");
        else
            throw new AssertionError("no valid answers known for " + screen);
    }

    /** Starts the school's visit and passes each screen before the first of the given type. */
    public static <T extends Fragment> T goTo(ActivityMain activity, String emisCode, Class<T> type) {
        start(activity, emisCode);
        return passTo(activity, type);
    }

    /**
     * Passes each screen from the one on show up to the first of the given type with valid
     * answers; returns that screen.
     */
    public static <T extends Fragment> T passTo(ActivityMain activity, Class<T> type) {
        // Each round fills the screen on show and presses Next; the target screen itself is not
        // filled.
        while (!type.isInstance(screen(activity))) {
            Fragment screen = screen(activity);
            fill(activity, screen);
            next(activity);
            // An unchanged screen means Next refused; the error carries the latest toast to show
            // why.
            if (screen(activity) == screen)
                throw new AssertionError("stuck on " + screen + ": " + ShadowToast.getTextOfLatestToast());
        }
        return type.cast(screen(activity));
    }

    /** Goes to school, finds it closed and takes the MEA picture: Submit is on the first screen. */
    public static void closeSchool(ActivityMain activity, String emisCode) {
        start(activity, emisCode);
        Fragment screen = screen(activity);
        click(screen, R.id.radiobutton_going_to_school_yes);
        click(screen, R.id.radiobutton_schoolstatus_closed);
        // Choosing closed hides Next and shows Submit; the asserts fail early if the screen
        // changes this.
        assertEquals(View.GONE, activity.findViewById(R.id.button_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_submit).getVisibility());
        // The first image button on the screen takes the gray picture.
        takePicture(activity, views(screen.getView(), ImageButton.class).get(0), Color.GRAY);
        type(screen, R.id.et_distance_from_prev_school, "5");
    }

    /** Fills the rest of the visit with valid answers and submits it. */
    public static void finish(ActivityMain activity) {
        // The remarks screen is filled after passTo returns it, and Submit is pressed from there.
        fill(activity, passTo(activity, FragmentVisitRemarks.class));
        submit(activity);
    }

    /** Row index of the table on the screen. */
    public static TableRow row(Fragment screen, int table, int index) {
        // Casts the child at the index to TableRow; any other child type throws
        // ClassCastException.
        return (TableRow) ((TableLayout) screen.getView().findViewById(table)).getChildAt(index);
    }
}
