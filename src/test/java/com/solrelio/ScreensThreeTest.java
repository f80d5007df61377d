/*
 * Tests the screens for DTE visits, district administrator visits, school council and
 * Farogh-e-Taleem records, school health, and complaints. Each test opens a screen on a synced
 * activity with Visit.goTo and checks the message Visit.stays reports while a required answer is
 * missing. It then completes the screen and reads the JSON section Visit.passes returns. The
 * complaints test instead reads MainContainer.mJsonObject after Visit.next. pickDate and
 * updateComplaint drive the date picker and the complaint dialog through the latest dialog
 * ShadowAlertDialog records.
 */
package com.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** DTE visits, district visits, school council, health and complaints (screens 17 to 21). */
@RunWith(RobolectricTestRunner.class)
public class ScreensThreeTest {

    static void fillDte(Fragment screen) {
        Visit.click(screen, R.id.radiobutton_dte_visited_no);
    }

    static void fillDistrict(Fragment screen) {
        Visit.click(screen, R.id.checkbox_screen_not_applicable);
    }

    static void fillCouncil(Fragment screen) {
        // Both verification boxes are needed. The salaried test shows the screen staying with only
        // the figures typed and passing after these two clicks.
        Visit.click(screen, R.id.checkbox_screen_verified_section_1);
        Visit.click(screen, R.id.checkbox_screen_verified_section_2);
    }

    static void fillHealth(Fragment screen) {
        Visit.click(screen, R.id.radiobutton_programmedisplayed_yes);
    }

    /** Opens each complaint, takes a picture, marks it resolved with a comment and saves. */
    static void fillComplaints(Activity activity, Fragment screen) {
        // Every complaint gets the verified status. The single-complaint test calls
        // updateComplaint with pending instead.
        ListView list = screen.getView().findViewById(R.id.custom_list_pictures);
        for (int i = 0; i < list.getCount(); i++)
            updateComplaint(activity, list, i, R.id.radio_button_verified);
    }

    private static AlertDialog updateComplaint(Activity activity, ListView list, int position, int status) {
        // Clicking the row opens the complaint dialog. Idling lets it show before the latest
        // dialog is read.
        list.performItemClick(list.getChildAt(position), position, position);
        Phone.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The picture placed in the dialog's image view is what later comes back Base64-encoded in
        // the complaint's PicturesList.
        Visit.takePicture(activity, dialog.findViewById(R.id.iv_complaint), Color.CYAN);
        dialog.findViewById(status).performClick();
        ((TextView) dialog.findViewById(R.id.et_complaint_comments)).setText("Checked on visit");
        // Saving closes the dialog. It is still returned so its views can be read afterwards.
        dialog.findViewById(R.id.bt_complaint_save).performClick();
        Phone.idle();
        return dialog;
    }

    /** Taps the date field and picks that day of March 2025. */
    private static void pickDate(View field, int day) {
        field.performClick();
        Phone.idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 2 selects March. The app writes the chosen
        // day as day-month-year, so day 10 becomes 10-03-2025.
        dialog.updateDate(2025, 2, day);
        // The positive button delivers the chosen date to the dialog's date-set listener. The idle
        // that follows applies the result to the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    private static View dateField(Fragment screen, int table, int row) {
        // Cell 1 of the given row in the given table is the date field that opens the picker.
        return Visit.row(screen, table, row).getChildAt(1);
    }

    @Test
    public void dteVisitsNeedEveryDateFromThePicker() throws Exception {
        Fragment screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_ECE, FragmentDTEMentoringAndVisits.class);
        Visit.click(screen, R.id.radiobutton_dte_visited_yes);
        Visit.type(screen, R.id.edittext_noofvisits, "2");
        Visit.type(screen, R.id.edittext_noofmvf, "3");
        Visit.click(screen, R.id.radiobutton_mvf_copy_yes);
        // With two visits entered, the dates at rows 1 and 3 of the dates layout are both
        // required, so picking only the first blocks the screen.
        pickDate(dateField(screen, R.id.linearlayout_dates, 1), 10);
        Visit.stays(screen, "Please Mention All Visit Dates to Continue");

        pickDate(dateField(screen, R.id.linearlayout_dates, 3), 20);
        JSONObject section = Visit.passes(screen, "dte-mentoring_and_visits");
        // Visit answers sit under dte_visits, and the monitoring form answers sit under
        // dte_monitoring_visit_form.
        JSONObject visits = section.getJSONObject("dte_visits");
        assertEquals("yes", visits.getString("dte_visited"));
        assertEquals("2", visits.getString("no_of_visits"));
        assertEquals("10-03-2025", visits.getJSONArray("visit_dates").getJSONObject(0).getString("visit_date"));
        assertEquals("20-03-2025", visits.getJSONArray("visit_dates").getJSONObject(1).getString("visit_date"));
        JSONObject mvf = section.getJSONObject("dte_monitoring_visit_form");
        assertEquals("3", mvf.getString("no_of_mvf_of_prev_month"));
        assertEquals("yes", mvf.getString("is_mvf_copy_from_prev_month"));
    }

    @Test
    public void districtVisitNeedsTheFirstDate() throws Exception {
        Fragment screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_MIDDLE, FragmentVisitsByDistrictAdministrator.class);
        // With no answer given at all, the missing first date is what holds the screen.
        Visit.stays(screen, "Please Enter Date to Continue");

        pickDate(dateField(screen, R.id.tablelayout_main, 1), 5);
        JSONObject section = Visit.passes(screen, "visits_by_district_administrators");
        // One picked date yields a single visitor entry, labelled AEO. not_applicable is "0"
        // because that box was left unticked.
        assertEquals(1, section.getJSONArray("visitor_information").length());
        JSONObject visitor = section.getJSONArray("visitor_information").getJSONObject(0);
        assertEquals("AEO", visitor.getString("visitor"));
        assertEquals("05-03-2025", visitor.getString("visitor_date"));
        assertEquals("0", section.getString("not_applicable"));
    }

    @Test
    public void datesAreReadFromACalendarModePicker() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentDTEMentoringAndVisits.class);
        // The device's own theme, whose date pickers show a calendar.
        activity.setTheme(android.R.style.Theme_DeviceDefault_Light);
        Visit.click(screen, R.id.radiobutton_dte_visited_yes);
        Visit.type(screen, R.id.edittext_noofvisits, "1");
        pickDate(dateField(screen, R.id.linearlayout_dates, 1), 10);
        // Under that theme the picked date still comes out as day-month-year, on both the DTE and
        // district screens.
        assertEquals("10-03-2025", ((TextView) dateField(screen, R.id.linearlayout_dates, 1)).getText().toString());

        // passTo moves on from the DTE screen and returns the district screen, which uses the same
        // activity theme.
        screen = Visit.passTo(activity, FragmentVisitsByDistrictAdministrator.class);
        pickDate(dateField(screen, R.id.tablelayout_main, 1), 5);
        assertEquals("05-03-2025", ((TextView) dateField(screen, R.id.tablelayout_main, 1)).getText().toString());
    }

    @Test
    public void nonSalariedCouncilSumsTheFundsAndNeedsBothChecks() throws Exception {
        Fragment screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_ECE, FragmentSchoolCouncilFTRecordNonSalaried.class);
        assertTrue(screen.getView().findViewById(R.id.edittext_schoolcouncil_totalnbsfunds).requestFocus());
        Visit.type(screen, R.id.edittext_schoolcouncil_totalnbsfunds, "20000");
        Visit.type(screen, R.id.edittext_schoolcouncil_progressiveexp, "3000");
        Visit.type(screen, R.id.edittext_schoolcouncil_nbsbalancepreviousyear, "10000");
        Visit.type(screen, R.id.edittext_schoolcouncil_fundsdisbursed, "5000");
        Visit.type(screen, R.id.edittext_schoolcouncil_totalexpenditures, "4000");
        Visit.click(screen, R.id.radiobutton_schoolcouncil_yes);
        Visit.click(screen, R.id.checkbox_screen_verified_section_1);
        // With only section 1 verified, the Farogh-e-Taleem check still blocks the screen.
        Visit.stays(screen, "Please Verify Farogh-e-Taleem Record to Continue");

        Visit.click(screen, R.id.checkbox_screen_verified_section_2);
        JSONObject section = Visit.passes(screen, "school_council_and_ft_record");
        assertEquals("non_salary_budget", section.getString("type"));
        JSONObject council = section.getJSONObject("school_council");
        assertEquals("1002003004", council.getString("account_number"));
        assertEquals("yes", council.getString("record_shown"));
        assertEquals("20000", council.getString("total_nbs_fund"));
        // Funds available agree with last year's balance plus funds disbursed: 10000 + 5000 =
        // 15000. The present balance subtracts the year's expenditures: 15000 - 4000 = 11000. The
        // total fund and the progressive expenditure are sent as typed.
        assertEquals("15000", council.getString("total_funds_available"));
        assertEquals("3000", council.getString("progressive_exp"));
        assertEquals("4000", council.getString("total_expenditures_in_year"));
        assertEquals("11000", council.getString("present_balance"));
        JSONObject ft = section.getJSONObject("farogh_e_taleem");
        // The bank, amount, date and account number are not typed on the screen; they come with
        // the synced school data.
        assertEquals("Bank of Punjab", ft.getString("bank"));
        assertEquals("150000", ft.getString("amount_of_fund_recieved"));
        assertEquals("02-09-2026", ft.getString("date"));
        assertEquals("1", ft.getString("verified"));
    }

    @Test
    public void salariedCouncilCountsThePresentBalance() throws Exception {
        Fragment screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_MIDDLE, FragmentSchoolCouncilFTRecordSalaried.class);
        Visit.type(screen, R.id.edittext_schoolcouncil_totalexpenditures, "8000");
        Visit.type(screen, R.id.edittext_schoolcouncil_fundsreceived_govt, "5000");
        Visit.type(screen, R.id.edittext_schoolcouncil_fundsreceived_others, "1000");
        Visit.type(screen, R.id.edittext_faroghetaleem_totalexpenditures, "500");
        Visit.type(screen, R.id.edittext_faroghetaleem_fundsreceived, "1000");
        // Typed figures alone do not pass; the council record must also be verified.
        Visit.stays(screen, "Please Verify School Council Record to Continue");

        fillCouncil(screen);
        JSONObject section = Visit.passes(screen, "school_council_and_ft_record");
        assertEquals("salary_budget", section.getString("type"));
        JSONObject council = section.getJSONObject("school_council");
        assertEquals("Habib Bank", council.getString("bank"));
        // Balance available, 98000, comes with the synced data. The present balance adds both
        // receipts and subtracts expenditures: 98000 + 5000 + 1000 - 8000 = 96000.
        assertEquals("98000", council.getString("balance_available"));
        assertEquals("96000", council.getString("present_balance"));
        JSONObject ft = section.getJSONObject("farogh_e_taleem");
        // The Farogh-e-Taleem figures follow the same rule: 30500 + 1000 - 500 = 31000.
        assertEquals("30500", ft.getString("balance_available"));
        assertEquals("31000", ft.getString("present_balance"));
    }

    @Test
    public void healthNeedsOneValue() throws Exception {
        Fragment screen = Visit.goTo(Phone.synced(), Phone.SCHOOL_ECE, FragmentShoolHealthAndNutritionProgram.class);
        // An empty screen stays until a value is entered or Not Applicable is checked.
        Visit.stays(screen, "Please fill at least one value or check Not Applicable to continue");

        Visit.type(screen, R.id.edittext_noofsessions, "2");
        Visit.type(screen, R.id.edittext_name1, "Dr Asif");
        Visit.type(screen, R.id.edittext_noofstudentexamined, "40");
        JSONObject section = Visit.passes(screen, "school_health_and_nutrition_program");
        assertEquals("2", section.getString("health_education_sessions"));
        assertEquals("Dr Asif", section.getString("name_1"));
        assertEquals("40", section.getString("students_examined"));
        // The programme radio was never clicked, so it is sent as an empty string.
        assertEquals("", section.getString("tour_programme_displayed"));
    }

    @Test
    public void complaintNeedsAnUpdateWithANewPicture() throws Exception {
        ActivityMain activity = Phone.synced();
        Fragment screen = Visit.goTo(activity, Phone.SCHOOL_MIDDLE, FragmentComplaintsList.class);
        ListView list = screen.getView().findViewById(R.id.custom_list_pictures);
        // Row 0 of the list is the middle school's single synced complaint.
        View row = list.getChildAt(0);
        assertEquals("C-612", ((TextView) row.findViewById(R.id.tv_complaint_id)).getText().toString());
        // The synced complaint has no update yet, so item 1 is reported as incomplete.
        Visit.stays(screen, "Incomplete data in item 1. Please fill to continue.");

        AlertDialog dialog = updateComplaint(activity, list, 0, R.id.radio_button_pending);
        // After saving with pending, the dialog's status view holds a bitmap, and the row's
        // feedback button shows the resolved icon.
        ImageView synced = dialog.findViewById(R.id.iv_status);
        assertTrue(((BitmapDrawable) synced.getDrawable()).getBitmap().getWidth() > 0);
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.complaint_resolved_icon,
                org.robolectric.Shadows.shadowOf(((ImageView) row.findViewById(R.id.button_feedback)).getDrawable()).getCreatedFromResId());
        Visit.next(activity);
        assertNotSame(screen, Visit.screen(activity));
        // The saved update is read from MainContainer.mJsonObject once the screen has moved on. It
        // holds status id 7, the comment typed in updateComplaint and the picture.
        JSONObject complaint = MainContainer.mJsonObject.getJSONArray("complaints").getJSONObject(0);
        assertEquals("C-612", complaint.getString("ComplaintId"));
        assertEquals("7", complaint.getString("StatusId"));
        assertEquals("Checked on visit", complaint.getString("comments"));
        String picture = complaint.getJSONArray("PicturesList").getJSONObject(0).getString("picture");
        // The picture is stored Base64-encoded. Decoding it with flags 0 and turning the bytes
        // into an image gives a positive width.
        assertTrue(Utilities.getImage(Base64.decode(picture, 0)).getWidth() > 0);
    }
}
