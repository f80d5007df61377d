/*
 * Drives a survey screen that asks whether the respondent goes to school, whether the school is
 * open or closed, and whether the building is illegally occupied, showing and hiding follow-up
 * fields as the radio answers change. generateBody wires every widget once, and three radio
 * listeners keep the visibility of sections, the shared MainContainer.bIsSchoolOpen flag, the form
 * number and the swap between the Next and Submit buttons consistent with the current answers. One
 * picture slot is built by addImageButton and setupImageButton. Tapping it opens a preview or the
 * camera, a long press offers deletion, and onActivityResult stores the returned image bytes into
 * the ClassPicture remembered in PICTURE_GENRAL. isValid checks the visible required fields in a
 * fixed order. parseObject writes the answers into MainContainer.mJsonObject under
 * "school_and_building_status", writing empty strings for questions whose group is hidden.
 */
package com.solrelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelio.database.SharedPreferencesEditor;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;
import com.solrelio.models.ClassPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * School and building status screen
 */
public class FragmentSchoolAndBuildingStatus extends Fragment implements InterfaceFragmentActivity {
    // User Interface variables
    private View parentView;
    /**
     * Container that addImageButton appends the picture caption and button to, after the views
     * that come from the inflated layout.
     */
    private LinearLayout linearLayoutMain;
    private TextView textViewGoingToSchool, textViewSchoolStatus, textViewBuildingIllegal;
    private RadioGroup radioGroupGoingToSchool, radioGroupSchoolStatus, radioGroupBuildingIllegal, radioGroupIfYes;
    private RadioButton radioButtonGoingToSchoolYes, radioButtonGoingToSchoolNo, radioButtonSchoolStatusOpen, radioButtonSchoolStatusClosed, radioButtonBuildingIllegalYes, radioButtonBuildingIllegalNo, radioButtonIfYesWhole, radioButtonIfYesPart;
    private LinearLayout linearLayoutIfClosed, linearLayoutIfYes, linearLayoutSince;
    private RelativeLayout relativeLayoutFormNumber;
    private TextView textViewFormNumber;
    /**
     * Entries of the closed-reason spinner; the selected text itself is what parseObject writes as
     * reason_closed.
     */
    private String[] listIfClosed = {"Teachers are absent", "School is locked"};
    /**
     * Backing list of the month spinner's adapter; the year listener clears and refills it in
     * place, so it must remain the same object the adapter was built with.
     */
    private ArrayList<String> listSinceMonth = null;
    /**
     * Index 0 is the "Month" placeholder and index n is month n, so spinner positions line up with
     * Calendar.MONTH + 1.
     */
    private String[] arrayMonths = {"Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Backing list of the year spinner: the "Year" placeholder followed by every year from 1950
     * through the current year.
     */
    private ArrayList<String> listSinceYear = new ArrayList<String>();
    private TextView textViewDistanceFromPreviousSchool;
    private EditText editTextDistanceFromPreviousSchool;
    /**
     * Year text chosen at the previous year-spinner event; the listener compares it with the
     * current year to know when the month list must be restored in full.
     */
    private String prevYear;
    private Spinner spinnerIfClosed, spinnerSinceMonth, spinnerSinceYear;
    private EditText editTextNotGoingToSchool = null;
    //Temp variables
    private static int nViewID = 1;
    /**
     * The only picture slot on this screen; its button and caption are shown only on the
     * school-closed paths.
     */
    private ClassPicture picture_mea_with_school;
    /**
     * Background colour applied to the distance field in generateBody.
     */
    private String edittextBgColor = "#5B6370";
    // Data variables
    private ClassPicture PICTURE_GENRAL = null;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int CODE_PICTURE_GALLERY = 1;
    private final int CODE_PICTURE_NEW = 2;
    //Local database
    private SharedPreferencesEditor sharedPreferencesEditor;

    /**
     * Inflates and builds the form only on the first call; later calls return the same View, so
     * the listeners and any answers already entered are kept rather than rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_and_building_status, container, false);
            generateBody();
        }
        return parentView;
    }

    /**
     * Must run after parentView is inflated, since every lookup below goes through it; it also
     * installs all listeners, so it must not run twice on the same view.
     */
    private void generateBody() {
        sharedPreferencesEditor = new SharedPreferencesEditor(MainContainer.mContext);
        linearLayoutMain = (LinearLayout) parentView.findViewById(R.id.linearlayout);
        textViewGoingToSchool = (TextView) parentView.findViewById(R.id.labelradiobutton_going_to_school);
        radioGroupGoingToSchool = (RadioGroup) parentView.findViewById(R.id.radiogroup_going_to_school);
        radioButtonGoingToSchoolYes = (RadioButton) parentView.findViewById(R.id.radiobutton_going_to_school_yes);
        radioButtonGoingToSchoolNo = (RadioButton) parentView.findViewById(R.id.radiobutton_going_to_school_no);
        editTextNotGoingToSchool = (EditText) parentView.findViewById(R.id.edittext_reason_not_going_to_school);
        textViewSchoolStatus = (TextView) parentView.findViewById(R.id.labelradiobutton_schoolstatus);
        radioGroupSchoolStatus = (RadioGroup) parentView.findViewById(R.id.radiogroup_schoolstatus);
        radioButtonSchoolStatusOpen = (RadioButton) parentView.findViewById(R.id.radiobutton_schoolstatus_open);
        radioButtonSchoolStatusClosed = (RadioButton) parentView.findViewById(R.id.radiobutton_schoolstatus_closed);
        linearLayoutIfClosed = (LinearLayout) parentView.findViewById(R.id.linearlayout_ifclosed);
        spinnerIfClosed = (Spinner) parentView.findViewById(R.id.spinnerifclosed);
        textViewBuildingIllegal = (TextView) parentView.findViewById(R.id.textview_buildingillegal);
        radioGroupBuildingIllegal = (RadioGroup) parentView.findViewById(R.id.radiogroup_buildingillegal);
        radioButtonBuildingIllegalYes = (RadioButton) parentView.findViewById(R.id.radiobutton_buildingillegal_yes);
        radioButtonBuildingIllegalNo = (RadioButton) parentView.findViewById(R.id.radiobutton_buildingillegal_no);
        linearLayoutIfYes = (LinearLayout) parentView.findViewById(R.id.linearlayout_ifyes);
        radioGroupIfYes = (RadioGroup) parentView.findViewById(R.id.radiogroup_ifyes);
        radioButtonIfYesWhole = (RadioButton) parentView.findViewById(R.id.radiobutton_ifyes_whole);
        radioButtonIfYesPart = (RadioButton) parentView.findViewById(R.id.radiobutton_ifyes_part);
        linearLayoutSince = (LinearLayout) parentView.findViewById(R.id.linearlayout_since);
        spinnerSinceMonth = (Spinner) parentView.findViewById(R.id.spinnersince_month);
        spinnerSinceYear = (Spinner) parentView.findViewById(R.id.spinnersince_year);
        textViewDistanceFromPreviousSchool = (TextView) parentView.findViewById(R.id.tv_distance_from_prev_school);
        editTextDistanceFromPreviousSchool = (EditText) parentView.findViewById(R.id.et_distance_from_prev_school);
        relativeLayoutFormNumber = (RelativeLayout) parentView.findViewById(R.id.relativelayout_form_number);
        textViewFormNumber = (TextView) parentView.findViewById(R.id.textview_form_number);
        //Setting width
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The form-number box is 90% of the screen width with 5% side margins and 2% top and
        // bottom margins; on a 1080 px wide screen that is 972 px wide, 54 px at the sides and 21
        // px above and below (21.6 truncated by the cast).
        lp.setMargins((int) (MainContainer.mScreenWidth * 0.05), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.05), (int) (MainContainer.mScreenWidth * 0.02));
        relativeLayoutFormNumber.setLayoutParams(lp);
        relativeLayoutFormNumber.setPadding(10, 5, 10, 5);
        editTextDistanceFromPreviousSchool.setBackgroundColor(Color.parseColor(edittextBgColor));
        // Building image buttons
        picture_mea_with_school = new ClassPicture(R.drawable.image_mea_school_enable, R.drawable.image_mea_school_disable, (int) (MainContainer.mScreenWidth * 0.44), (int) (MainContainer.mScreenWidth * 0.44), "MEA with School", "mea_with_school", new int[]{0, 0, 0, 0});
        // The picture button is a square 44% of the screen width, about 475 px on a 1080 px
        // screen. addImageButton must run first because it creates the textView and imageButton
        // that the next two lines hide; both start hidden until a closed-school branch shows them.
        addImageButton(picture_mea_with_school);
        picture_mea_with_school.textView.setVisibility(View.GONE);
        picture_mea_with_school.imageButton.setVisibility(View.GONE);
        // Applies the shared input filters held by MainContainer to the free-text reason field.
        editTextNotGoingToSchool.setFilters(MainContainer.uInputFilterTextNoLimit);
        // Generating from year in spinner till current year
        listSinceYear.add("Year");
        // Fills the year list after its placeholder, so with a current year Y it ends up with Y -
        // 1950 + 2 entries, the last being Y itself.
        for (int Year = 1950; Year <= Calendar.getInstance().get(Calendar.YEAR); ) {
            listSinceYear.add(Year + "");
            Year++;
        }
        // Copies the month names into a resizable list; a list from Arrays.asList alone is
        // fixed-size, and the clear() calls in the year listener would throw on it.
        listSinceMonth = new ArrayList<String>(Arrays.asList(arrayMonths));
        // Starting empty means the listener's restore branch is skipped until the current year has
        // been selected at least once.
        prevYear = "";
        //Setting up spinners
        ArrayAdapter<String> adapterIfClosed = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listIfClosed);
        adapterIfClosed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each spinner uses the app's item layout for the closed view and the platform dropdown
        // layout for the open list.
        spinnerIfClosed.setAdapter(adapterIfClosed);
        adapterIfClosed.notifyDataSetChanged();
        // The adapter keeps listSinceMonth by reference, which is what lets the year listener
        // change the offered months by editing that list and calling notifyDataSetChanged.
        ArrayAdapter<String> adapterSinceMonth = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listSinceMonth);
        adapterSinceMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSinceMonth.setAdapter(adapterSinceMonth);
        adapterSinceMonth.notifyDataSetChanged();
        ArrayAdapter<String> adapterSinceYear = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listSinceYear);
        adapterSinceYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSinceYear.setAdapter(adapterSinceYear);
        adapterSinceYear.notifyDataSetChanged();
        //Setting months according to year
        spinnerSinceYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Current year selected, only months up to the current one are offered
                if (spinnerSinceYear.getSelectedItem().toString().equals(Calendar.getInstance().get(Calendar.YEAR) + "")) {
                    // The old month position is read before the list is cleared so it can be
                    // restored or clamped after the list is rebuilt.
                    int index = spinnerSinceMonth.getSelectedItemPosition();
                    listSinceMonth.clear();
                    int nMonth = 0;
                    // Calendar.MONTH is zero-based, so the bound adds one to land on the current
                    // month's index. For example, in March Calendar.MONTH is 2, the loop adds
                    // indices 0 to 3, "Month" through "March", and nMonth ends at 3.
                    for (int Month = 0; Month <= Calendar.getInstance().get(Calendar.MONTH) + 1; Month++) {
                        listSinceMonth.add(arrayMonths[Month]);
                        nMonth = Month;
                    }
                    ((ArrayAdapter<String>) spinnerSinceMonth.getAdapter()).notifyDataSetChanged();
                    // Continuing the March example, a month chosen earlier at index 7 lies past 3,
                    // so the toast is shown and the selection drops to 3; any index of 3 or below
                    // is kept as it was.
                    if (nMonth < index) {
                        Toast.makeText(MainContainer.mContext, "Future Date Cannot Be Selected", Toast.LENGTH_LONG).show();
                        spinnerSinceMonth.setSelection(nMonth);
                    } else spinnerSinceMonth.setSelection(index);
                }
                // Moving away from the current year, all months are offered again
                else if (prevYear.equals(Calendar.getInstance().get(Calendar.YEAR) + "")) {
                    // The full list is rebuilt only when leaving the current year; moving between
                    // two past years leaves it untouched. The old position still names the same
                    // month, because the shortened list is always a prefix of arrayMonths.
                    int index = spinnerSinceMonth.getSelectedItemPosition();
                    listSinceMonth.clear();
                    for (int m = 0; m < arrayMonths.length; m++) {
                        listSinceMonth.add(arrayMonths[m]);
                    }
                    ((ArrayAdapter<String>) spinnerSinceMonth.getAdapter()).notifyDataSetChanged();
                    spinnerSinceMonth.setSelection(index);
                }
                // Remembered for the next event, so the restore branch fires once when moving away
                // from the current year.
                prevYear = spinnerSinceYear.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // The open flag starts false and only the open branches of the radio listeners set it
        // true; the closed-reason and since sections start hidden.
        MainContainer.bIsSchoolOpen = false;
        linearLayoutIfClosed.setVisibility(View.GONE);
        linearLayoutSince.setVisibility(View.GONE);
        // User Selection
        radioGroupGoingToSchool.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Answering No hides the whole school-status section and shows the reason field.
            // Answering Yes shows the school-status question and then repeats the school-status
            // listener's two branches for whatever status is already checked, so switching back to
            // Yes restores the screen that matches the earlier answer.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Not going to school selected
                if (group.getCheckedRadioButtonId() == radioButtonGoingToSchoolNo.getId()) {
                    // Once visible, this field becomes required by isValid and its trimmed text is
                    // sent as reason_cant_go.
                    editTextNotGoingToSchool.setVisibility(View.VISIBLE);
                    // disbale school status
                    textViewSchoolStatus.setVisibility(View.GONE);
                    radioGroupSchoolStatus.setVisibility(View.GONE);
                    // Disable building illegal
                    textViewBuildingIllegal.setVisibility(View.GONE);
                    radioGroupBuildingIllegal.setVisibility(View.GONE);
                    linearLayoutIfYes.setVisibility(View.GONE);
                    linearLayoutSince.setVisibility(View.GONE);
                    linearLayoutIfClosed.setVisibility(View.GONE);
                    // Setting form number
                    MainContainer.bIsSchoolOpen = false;
                    // An empty unique number is taken to mean none exists yet, so one is
                    // generated; otherwise the number already held by MainContainer is shown
                    // again. The same check appears in each branch that shows a form number.
                    if (MainContainer.getUniqueNumber().equals("")) {
                        textViewFormNumber.setText(MainContainer.generateUniqueNumber());
                    } else {
                        textViewFormNumber.setText(MainContainer.getUniqueNumber());
                    }
                    // While the school is not marked open, Next is hidden and Submit shown; the
                    // open branches swap them back.
                    MainContainer.uButtonNext.setVisibility(View.GONE);
                    MainContainer.uButtonSubmit.setVisibility(View.VISIBLE);
                    // On this path the form-number text is set but its box stays hidden.
                    relativeLayoutFormNumber.setVisibility(View.GONE);
                    // Disabling MEA image
                    picture_mea_with_school.imageButton.setVisibility(View.GONE);
                    picture_mea_with_school.textView.setVisibility(View.GONE);

                } else {
                    // Going to school selected
                    editTextNotGoingToSchool.setVisibility(View.GONE);
                    // Enabling school status
                    textViewSchoolStatus.setVisibility(View.VISIBLE);
                    radioGroupSchoolStatus.setVisibility(View.VISIBLE);
                    // Checking which school status selected
                    if (radioGroupSchoolStatus.getCheckedRadioButtonId() == radioButtonSchoolStatusClosed.getId()) {
                        // Disable building illegal
                        textViewBuildingIllegal.setVisibility(View.GONE);
                        // Mirrors the Closed branch of the school-status listener, because a
                        // change to either group must leave the screen consistent with both
                        // answers.
                        radioGroupBuildingIllegal.setVisibility(View.GONE);
                        linearLayoutIfYes.setVisibility(View.GONE);
                        linearLayoutSince.setVisibility(View.GONE);
                        linearLayoutIfClosed.setVisibility(View.VISIBLE);
                        //   Enabling form number
                        MainContainer.bIsSchoolOpen = false;
                        if (MainContainer.getUniqueNumber().equals("")) {
                            textViewFormNumber.setText(MainContainer.generateUniqueNumber());
                        } else {
                            textViewFormNumber.setText(MainContainer.getUniqueNumber());
                        }
                        MainContainer.uButtonNext.setVisibility(View.GONE);
                        MainContainer.uButtonSubmit.setVisibility(View.VISIBLE);
                        // Unlike the No path, the closed path shows the form-number box.
                        relativeLayoutFormNumber.setVisibility(View.VISIBLE);
                        // Enabling MEA image
                        picture_mea_with_school.imageButton.setVisibility(View.VISIBLE);
                        // The caption is shown only when a picture is stored, as in the school
                        // status listener.
                        if (picture_mea_with_school.byteArrayPicture == null)
                            picture_mea_with_school.textView.setVisibility(View.GONE);
                        else picture_mea_with_school.textView.setVisibility(View.VISIBLE);
                    } else {
                        // Display building occupation
                        textViewBuildingIllegal.setVisibility(View.VISIBLE);
                        textViewBuildingIllegal.setVisibility(View.VISIBLE);
                        radioGroupBuildingIllegal.setVisibility(View.VISIBLE);
                        // The building follow-up sections are reopened only when Yes was already
                        // chosen; otherwise their visibility is left as the building listener last
                        // set it.
                        if (radioGroupBuildingIllegal.getCheckedRadioButtonId() == radioButtonBuildingIllegalYes.getId()) {
                            linearLayoutIfYes.setVisibility(View.VISIBLE);
                            linearLayoutSince.setVisibility(View.VISIBLE);
                        }
                        linearLayoutIfClosed.setVisibility(View.GONE);
                        relativeLayoutFormNumber.setVisibility(View.GONE);
                        // The open branches are the only places that set the shared flag true;
                        // Next replaces Submit here.
                        MainContainer.bIsSchoolOpen = true;
                        MainContainer.uButtonSubmit.setVisibility(View.GONE);
                        MainContainer.uButtonNext.setVisibility(View.VISIBLE);
                        //Disabling MEA Picture
                        picture_mea_with_school.textView.setVisibility(View.GONE);
                        picture_mea_with_school.imageButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Closed shows the reason spinner, the form-number box and the picture button and hides
        // the building questions; any other state of the group, including no selection, shows the
        // building questions and hides the closed-only views.
        radioGroupSchoolStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If Closed is checked
                if (group.getCheckedRadioButtonId() == radioButtonSchoolStatusClosed.getId()) {
                    // Disable building illegal
                    textViewBuildingIllegal.setVisibility(View.GONE);
                    radioGroupBuildingIllegal.setVisibility(View.GONE);
                    linearLayoutIfYes.setVisibility(View.GONE);
                    linearLayoutSince.setVisibility(View.GONE);
                    linearLayoutIfClosed.setVisibility(View.VISIBLE);
                    //   Enabling form number
                    MainContainer.bIsSchoolOpen = false;
                    if (MainContainer.getUniqueNumber().equals("")) {
                        textViewFormNumber.setText(MainContainer.generateUniqueNumber());
                    } else {
                        textViewFormNumber.setText(MainContainer.getUniqueNumber());
                    }
                    MainContainer.uButtonNext.setVisibility(View.GONE);
                    MainContainer.uButtonSubmit.setVisibility(View.VISIBLE);
                    relativeLayoutFormNumber.setVisibility(View.VISIBLE);
                    // Enabling MEA image
                    picture_mea_with_school.imageButton.setVisibility(View.VISIBLE);
                    // The caption appears only once a picture is stored, so an empty slot shows
                    // just the placeholder button.
                    if (picture_mea_with_school.byteArrayPicture == null)
                        picture_mea_with_school.textView.setVisibility(View.GONE);
                    else picture_mea_with_school.textView.setVisibility(View.VISIBLE);
                } else {
                    // Display building occupation
                    textViewBuildingIllegal.setVisibility(View.VISIBLE);
                    radioGroupBuildingIllegal.setVisibility(View.VISIBLE);
                    if (radioGroupBuildingIllegal.getCheckedRadioButtonId() == radioButtonBuildingIllegalYes.getId()) {
                        linearLayoutIfYes.setVisibility(View.VISIBLE);
                        linearLayoutSince.setVisibility(View.VISIBLE);
                    }
                    linearLayoutIfClosed.setVisibility(View.GONE);
                    relativeLayoutFormNumber.setVisibility(View.GONE);
                    MainContainer.bIsSchoolOpen = true;
                    MainContainer.uButtonSubmit.setVisibility(View.GONE);
                    MainContainer.uButtonNext.setVisibility(View.VISIBLE);
                    //Disabling MEA Picture
                    picture_mea_with_school.textView.setVisibility(View.GONE);
                    picture_mea_with_school.imageButton.setVisibility(View.GONE);
                }
            }
        });
        // Both follow-up sections stay hidden until the building question is answered Yes.
        linearLayoutIfYes.setVisibility(View.GONE);
        linearLayoutSince.setVisibility(View.GONE);
        // Toggles only the two follow-up sections; the since section holds the month and year
        // spinners whose values parseObject reads.
        radioGroupBuildingIllegal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If yes is checked
                if (group.getCheckedRadioButtonId() == radioButtonBuildingIllegalYes.getId()) {
                    linearLayoutIfYes.setVisibility(View.VISIBLE);
                    linearLayoutSince.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutIfYes.setVisibility(View.GONE);
                    linearLayoutSince.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new JSON object from the current answers. Each question is written only when its
     * group is visible and a choice is checked; otherwise empty strings are written, so answers
     * left checked inside a hidden section are not sent. A JSONException raised while building
     * stops the method before the shared object is touched.
     */
    @Override
    public void parseObject() {
        try {
            String reasonClosed = "";
            JSONObject jsonObject = new JSONObject();
            // Checked ids are compared with R.id constants here, while the listeners compare with
            // each button's getId(); both refer to the buttons of the same inflated layout.
            if (radioGroupSchoolStatus.getVisibility() == View.VISIBLE && radioGroupSchoolStatus.getCheckedRadioButtonId() == R.id.radiobutton_schoolstatus_open) {
                jsonObject.put("school_status", "open");
                jsonObject.put("reason_closed", "");
            } else if (radioGroupSchoolStatus.getVisibility() == View.VISIBLE && radioGroupSchoolStatus.getCheckedRadioButtonId() == R.id.radiobutton_schoolstatus_closed) {
                jsonObject.put("school_status", "closed");
                // The reason sent is the spinner's display text, one of the two entries of
                // listIfClosed.
                reasonClosed = spinnerIfClosed.getSelectedItem().toString();
                jsonObject.put("reason_closed", reasonClosed);
            } else {
                jsonObject.put("school_status", "");
                jsonObject.put("reason_closed", "");
            }
            if (radioGroupGoingToSchool.getVisibility() == View.VISIBLE && radioGroupGoingToSchool.getCheckedRadioButtonId() == R.id.radiobutton_going_to_school_yes) {
                jsonObject.put("going_to_school", "yes");
                jsonObject.put("reason_cant_go", "");
            } else if (radioGroupGoingToSchool.getVisibility() == View.VISIBLE && radioGroupGoingToSchool.getCheckedRadioButtonId() == R.id.radiobutton_going_to_school_no) {
                jsonObject.put("going_to_school", "no");
                jsonObject.put("reason_cant_go", editTextNotGoingToSchool.getText().toString().trim());
            } else {
                jsonObject.put("going_to_school", "");
                jsonObject.put("reason_cant_go", "");
            }
            // No code in this class changes this field's visibility, so whether its value or an
            // empty string is sent rests on the visibility it was inflated with.
            if (editTextDistanceFromPreviousSchool.getVisibility() == View.VISIBLE)
                jsonObject.put("distance_from_previous_school", editTextDistanceFromPreviousSchool.getText().toString().trim());
            else jsonObject.put("distance_from_previous_school", "");
            if (radioGroupBuildingIllegal.getVisibility() == View.VISIBLE && radioGroupBuildingIllegal.getCheckedRadioButtonId() == R.id.radiobutton_buildingillegal_yes) {
                jsonObject.put("illegal_occupation", "yes");
                // The whole/part group is read with no visibility check of its own; when neither
                // is chosen the value is an empty string.
                if (radioGroupIfYes.getCheckedRadioButtonId() == R.id.radiobutton_ifyes_whole) {
                    jsonObject.put("illegal_occupation_yes", "whole");
                } else if (radioGroupIfYes.getCheckedRadioButtonId() == R.id.radiobutton_ifyes_part) {
                    jsonObject.put("illegal_occupation_yes", "part");
                } else {
                    jsonObject.put("illegal_occupation_yes", "");
                }
            } else if (radioGroupBuildingIllegal.getVisibility() == View.VISIBLE && radioGroupBuildingIllegal.getCheckedRadioButtonId() == R.id.radiobutton_buildingillegal_no) {
                jsonObject.put("illegal_occupation", "no");
                jsonObject.put("illegal_occupation_yes", "");
            } else {
                jsonObject.put("illegal_occupation", "");
                jsonObject.put("illegal_occupation_yes", "");
            }
            // Both spinner texts are read before the visibility test. The placeholders "Month" and
            // "Year" become empty strings, and lower-casing with an English locale keeps that
            // comparison from changing with the device language.
            String yearSelected = spinnerSinceYear.getSelectedItem().toString();
            String monthSelected = spinnerSinceMonth.getSelectedItem().toString();
            if (linearLayoutSince.getVisibility() == View.VISIBLE) {
                jsonObject.put("since_month", monthSelected.toLowerCase(Locale.ENGLISH).equals("month") ? "" : monthSelected);
                jsonObject.put("since_year", yearSelected.toLowerCase(Locale.ENGLISH).equals("year") ? "" : yearSelected);
            } else {
                jsonObject.put("since_month", "");
                jsonObject.put("since_year", "");
            }
            // adding picture to the shared pictures list
            if (picture_mea_with_school.imageButton.getVisibility() == View.VISIBLE) {
                if (MainContainer.mArrayListPictures == null) {
                    MainContainer.mArrayListPictures = new ArrayList<ClassPicture>();
                }
                MainContainer.mArrayListPictures.clear();
                if (picture_mea_with_school.byteArrayPicture != null)
                    MainContainer.mArrayListPictures.add(picture_mea_with_school);
            }
            // Removing and then putting replaces any section written by an earlier call.
            MainContainer.mJsonObject.remove("school_and_building_status");
            MainContainer.mJsonObject.put("school_and_building_status", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Adding Picture button
    private void addImageButton(final ClassPicture localClassPicture) {
        // heading to show picture name
        localClassPicture.textView = new TextView(MainContainer.mContext);
        // Creates the caption and button for a picture slot, stores them on the ClassPicture
        // itself and appends both to linearLayoutMain.
        localClassPicture.textView.setText(localClassPicture.pictureName);
        localClassPicture.textView.setVisibility(View.GONE);
        // Each call takes the next counter value; the first call gives the caption id 1 and leaves
        // the counter at 2.
        localClassPicture.textView.setId(nViewID++);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Side margins are 5% of the screen width and the top margin is 10%.
        layoutParams.setMargins((int) (MainContainer.mScreenWidth * 0.05), (int) (MainContainer.mScreenWidth * 0.10), (int) (MainContainer.mScreenWidth * 0.05), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        localClassPicture.textView.setLayoutParams(layoutParams);
        localClassPicture.textView.setTypeface(null, Typeface.BOLD);
        localClassPicture.textView.setTextSize(22);
        localClassPicture.textView.setGravity(Gravity.CENTER);
        // picture button to allow user to take photo
        localClassPicture.imageButton = new ImageButton(MainContainer.mContext);
        // Button size comes from the width and height given to the ClassPicture when it was
        // constructed.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(localClassPicture.width, localClassPicture.height);
        relativeParams.setMargins(0, (int) (MainContainer.mScreenWidth * 0.05), 0, 0);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.BELOW, localClassPicture.textView.getId());
        localClassPicture.imageButton.setLayoutParams(relativeParams);
        // The pressed state shows buttonDisable and every other state buttonEnable; a
        // StateListDrawable uses the first state set that matches, and the empty set matches
        // everything, so it has to be added last.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(localClassPicture.buttonDisable));
        stateDrawable.addState(new int[]{}, getResources().getDrawable(localClassPicture.buttonEnable));
        localClassPicture.imageButton.setImageDrawable(stateDrawable);
        localClassPicture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // Installs the tag and listeners, and sets the image again from the stored bytes when
        // there are any.
        setupImageButton(localClassPicture);
        linearLayoutMain.addView(localClassPicture.textView);
        linearLayoutMain.addView(localClassPicture.imageButton);
    }

    // Showing the picture or the placeholder on the image button and setting its listeners
    void setupImageButton(ClassPicture parameterClassPicture) {
        // A slot with stored bytes shows the decoded picture; an empty slot gets the same pressed
        // and unpressed placeholder built in addImageButton.
        if (parameterClassPicture.byteArrayPicture != null) {

            Bitmap selectedImage = Utilities.getImage(parameterClassPicture.byteArrayPicture);
            parameterClassPicture.imageButton.setImageBitmap(selectedImage);
            parameterClassPicture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(parameterClassPicture.buttonDisable));
            stateDrawable.addState(new int[]{}, getResources().getDrawable(parameterClassPicture.buttonEnable));
            parameterClassPicture.imageButton.setImageDrawable(stateDrawable);
            parameterClassPicture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Picture is kept in the tag for the listeners
        parameterClassPicture.imageButton.setTag(parameterClassPicture);
        parameterClassPicture.imageButton.setPadding(0, 0, 0, 0);
        parameterClassPicture.imageButton.setBackgroundColor(Color.TRANSPARENT);
        parameterClassPicture.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        parameterClassPicture.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is read back from the tag and kept in PICTURE_GENRAL so that
                // onActivityResult knows which slot receives the returned image.
                PICTURE_GENRAL = (ClassPicture) view.getTag();
                // Image present: preview it, otherwise take a new one
                if (PICTURE_GENRAL.byteArrayPicture != null) {
                    previewPicture(Utilities.getImage(PICTURE_GENRAL.byteArrayPicture), PICTURE_GENRAL.pictureName);
                } else {
                    // Without an output URI the camera returns only a small bitmap in the "data"
                    // extra, which is what the CODE_PICTURE_NEW path in onActivityResult reads.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
                }
            }
        });
        // On long press listener
        parameterClassPicture.imageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press acts only when a picture is stored; it then asks for confirmation
                // before clearing.
                PICTURE_GENRAL = (ClassPicture) view.getTag();
                if (PICTURE_GENRAL.byteArrayPicture != null) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Delete Picture")
                            .setMessage("Are you sure you want to delete this Picture?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing the bytes puts the placeholder and hidden caption
                                    // back, and isValid will again demand a picture while the
                                    // school is marked closed.
                                    PICTURE_GENRAL.byteArrayPicture = null;
                                    StateListDrawable stateDrawable = new StateListDrawable();
                                    stateDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(PICTURE_GENRAL.buttonDisable));
                                    stateDrawable.addState(new int[]{}, getResources().getDrawable(PICTURE_GENRAL.buttonEnable));
                                    PICTURE_GENRAL.imageButton.setImageDrawable(stateDrawable);
                                    PICTURE_GENRAL.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
                                    PICTURE_GENRAL.textView.setVisibility(View.GONE);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    // Consumed, so the click listener does not also open the preview when the
                    // press is released.
                    return true;
                }
                // Left unconsumed for an empty slot, so releasing the press still runs the click
                // listener and opens the camera.
                return false;
            }
        });
    }

    /**
     * Shows the given bitmap in a dialog titled with the picture name.
     */
    private void previewPicture(Bitmap bitmap, String pictureName) {
        Dialog localDialog = new Dialog(MainContainer.mContext);
        // Blurs the screen behind the dialog while it is open.
        localDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        localDialog.setTitle(pictureName);
        LinearLayout localLinearLayout = new LinearLayout(MainContainer.mContext);
        ImageView localImageView = new ImageView(MainContainer.mContext);
        localLinearLayout.setGravity(Gravity.CENTER);
        // Padding around the image is 2% of the screen width on every side.
        localLinearLayout.setPadding((int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02));
        localLinearLayout.addView(localImageView);
        localDialog.setContentView(localLinearLayout);
        localDialog.show();
        localImageView.setImageBitmap(bitmap);
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    // Opening a dialog option to decide from where to get image from, gallery or camera
    private void selectOptionForPicture() {
        // Choice 0 starts the camera and choice 1 the gallery picker; both results arrive in
        // onActivityResult under their own request code and are written into PICTURE_GENRAL.
        String[] strArray = {"Take Picture", "Gallery"};
        new AlertDialog.Builder(MainContainer.mContext)
                .setTitle("Select")
                .setItems(strArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, CODE_PICTURE_NEW);
                        } else {
                            // The picker returns the content Uri of the chosen image in
                            // data.getData(), which onActivityResult resolves to a file path.
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, CODE_PICTURE_GALLERY);
                        }
                    }
                })
                .show();
    }

    // On result of Intent
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If it was picture call
        if (resultCode == Activity.RESULT_OK && (requestCode == CODE_PICTURE_GALLERY || requestCode == CODE_PICTURE_NEW)) {
            // Only successful results for the two picture codes are handled; a cancelled request
            // leaves the slot as it was. Both paths finish by turning the bitmap into bytes with
            // Utilities.getBytes and decoding those bytes back, so the button shows the stored
            // picture rather than the raw bitmap.
            Bitmap selectedImage = null;
            byte[] bytes = null;
            try {
                // Picking from gallery
                if (requestCode == CODE_PICTURE_GALLERY) {
                    Uri selectedImageUri = data.getData();
                    // Resolves the content Uri to a file path through the media store's DATA
                    // column.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MainContainer.mContext.getContentResolver().query(selectedImageUri, projection, null, null, null);
                    cursor.moveToFirst();
                    //Link to the image
                    final String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes the file at half width and half height, and the
                    // scaling below halves it again; a 4000 x 3000 file decodes to 2000 x 1500 and
                    // is stored at 1000 x 750.
                    options.inSampleSize = 2;
                    Bitmap bitmapImage = BitmapFactory.decodeFile(imagePath, options);
                    int nWidth = bitmapImage.getWidth();
                    int nHeight = bitmapImage.getHeight();
                    // Integer division drops odd pixels, so a 2001 px width becomes 1000.
                    bitmapImage = Bitmap.createScaledBitmap(bitmapImage, nWidth / 2, nHeight / 2, false);
                    // Image path and image address is given to Utilities to create ByteArray
                    bytes = Utilities.getBytes(bitmapImage, imagePath);
                    selectedImage = Utilities.getImage(bytes);
                } else if (requestCode == CODE_PICTURE_NEW) {
                    try {
                        Bitmap bitmapImage = (Bitmap) data.getExtras().get("data");
                        // The camera thumbnail is doubled with filtering, so a 160 x 120 bitmap
                        // becomes 320 x 240 before it is saved.
                        int newWidth = bitmapImage.getWidth() * 2;
                        int newHeight = bitmapImage.getHeight() * 2;
                        Bitmap bitmapImageNew = Bitmap.createScaledBitmap(bitmapImage, newWidth, newHeight, true);
                        // Storing to external storage
                        String fileName = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ", "").replaceAll(":", "").replaceAll(",", "").replaceAll("/", "") + ".jpg";
                        File file = new File(Environment.getExternalStorageDirectory(), fileName);
                        FileOutputStream outStream = new FileOutputStream(file);
                        // Quality 100 keeps the most detail JPEG allows in the saved copy.
                        bitmapImageNew.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        outStream.close();
                        //Link to the image
                        final String imagePath = Uri.fromFile(file).getPath();
                        // Camera thumbnail, replaced below by the picture decoded from the bytes
                        selectedImage = (Bitmap) data.getExtras().get("data");
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        // Image path and image address is given to Utilities to create ByteArray
                        bytes = Utilities.getBytes(bitmapImageNew, imagePath);
                        selectedImage = Utilities.getImage(bytes);
                    } catch (Exception exception) {
                        // Any failure on the camera path is logged and the method returns before
                        // the slot is changed.
                        Log.e("Picture", exception.toString());
                        return;
                    }
                }
                // Byte array is stored in global veriable
                PICTURE_GENRAL.imageButton.setImageBitmap(selectedImage);
                PICTURE_GENRAL.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
                PICTURE_GENRAL.byteArrayPicture = bytes;
                PICTURE_GENRAL.textView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A failure on the gallery path is printed, and if it happens before the slot is
                // updated the slot keeps its previous state.
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure, leaving a single
     * message in MainContainer.mActionString for the caller to show. Fields inside hidden sections
     * are skipped; for example, going Yes and status Closed with no picture fails with the MEA
     * picture message.
     */
    @Override
    public boolean isValid() {
        boolean bReturn = true;
        // Checking if every compulsory field is complete
        try {
            // Neither choice checked counts as missing.
            if (radioGroupGoingToSchool.getVisibility() == View.VISIBLE && (!radioButtonGoingToSchoolYes.isChecked() && !radioButtonGoingToSchoolNo.isChecked())) {
                bReturn = false;
                MainContainer.mActionString = "Please Select Going to School to Continue";
            } else if (radioGroupSchoolStatus.getVisibility() == View.VISIBLE && (!radioButtonSchoolStatusOpen.isChecked() && !radioButtonSchoolStatusClosed.isChecked())) {
                bReturn = false;
                MainContainer.mActionString = "Please Select School Status to Continue";
            } else if (radioGroupSchoolStatus.getVisibility() == View.VISIBLE && (radioButtonSchoolStatusClosed.isChecked() && picture_mea_with_school.byteArrayPicture == null)) {
                bReturn = false;
                MainContainer.mActionString = "Please Take MEA Picture to Continue";
            } else if (editTextDistanceFromPreviousSchool.getVisibility() == View.VISIBLE && editTextDistanceFromPreviousSchool.getText().toString().trim().length() == 0) {
                bReturn = false;
                MainContainer.mActionString = "Please enter Distance from Previous school";
            } else if (editTextNotGoingToSchool.getVisibility() == View.VISIBLE && editTextNotGoingToSchool.getText().toString().trim().length() == 0) {
                bReturn = false;
                MainContainer.mActionString = "Please enter Reason not going to school";
            }
        }  catch (Exception e) {
            e.printStackTrace();
            // Any exception during the checks is reported as invalid with a general retry message.
            bReturn = false;
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
        }
        return bReturn;
    }

}
