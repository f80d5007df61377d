/*
 * Shows a health and nutrition program form whose values are saved as JSON into the shared
 * MainContainer.mJsonObject. onCreateView inflates the layout once, and generateBody binds the
 * fields, paints each text field's background and attaches input limits. parseObject writes every
 * field plus a not-applicable flag under school_health_and_nutrition_program. isValid passes when
 * that flag is checked or at least one answer is given, and otherwise leaves a message in
 * MainContainer.mActionString.
 */
package com.solrelio;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShoolHealthAndNutritionProgram extends Fragment implements InterfaceFragmentActivity {

    private CheckBox checkBoxNotApplicable;
    /**
     * Cached after the first inflation, so repeated onCreateView calls return the same view and
     * generateBody runs only once.
     */
    private View parentView = null;
    private RadioGroup radioProgrammeDisplayed = null;
    private EditText editTextNoOfSessions = null;
    private EditText editTextName1 = null;
    private EditText editTextName2 = null;
    private EditText editTextNoOfSessionsConducted = null;
    private EditText editTextStudentExamined = null;
    private EditText editTextStudentReferred = null;
    private EditText editTextMeetingsAttended = null;

    /**
     * Background colour applied to every text field in generateBody; Color.parseColor throws
     * IllegalArgumentException on a malformed string, so this must stay a valid #RRGGBB value.
     */
    private String edittextBgColor = "#5B6370";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_health_and_nutrition_program, container, false);
            generateBody();
        }
        return parentView;
    }

    private void generateBody() {

        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        radioProgrammeDisplayed = (RadioGroup) parentView.findViewById(R.id.radiogroup_programmedisplayed);
        editTextNoOfSessions = (EditText) parentView.findViewById(R.id.edittext_noofsessions);
        editTextName1 = (EditText) parentView.findViewById(R.id.edittext_name1);
        editTextName2 = (EditText) parentView.findViewById(R.id.edittext_name2);
        editTextNoOfSessionsConducted = (EditText) parentView.findViewById(R.id.edittext_noofsessionsconducted);
        editTextStudentExamined = (EditText) parentView.findViewById(R.id.edittext_noofstudentexamined);
        editTextStudentReferred = (EditText) parentView.findViewById(R.id.edittext_studentsrerred);
        editTextMeetingsAttended = (EditText) parentView.findViewById(R.id.edittext_meetingsattended);

        editTextNoOfSessions.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextName1.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextName2.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextNoOfSessionsConducted.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextStudentExamined.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextStudentReferred.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextMeetingsAttended.setBackgroundColor(Color.parseColor(edittextBgColor));


        // Name fields take the text limit and the counts take the number limit;
        // editTextNoOfSessions gets no filter here.
        editTextName1.setFilters(MainContainer.uInputFilterTextLimit);
        editTextName2.setFilters(MainContainer.uInputFilterTextLimit);
        editTextNoOfSessionsConducted.setFilters(MainContainer.uInputFilterNumberLimit);
        editTextStudentExamined.setFilters(MainContainer.uInputFilterNumberLimit);
        editTextStudentReferred.setFilters(MainContainer.uInputFilterNumberLimit);
        editTextMeetingsAttended.setFilters(MainContainer.uInputFilterNumberLimit);

    }

    /**
     * Rebuilds the object on every call and replaces the previous entry, so only the latest state
     * is kept. Values are stored untrimmed, unlike the trimmed checks in isValid.
     */
    @Override
    public void parseObject() {
        try {

            JSONObject jsonObject = new JSONObject();

            // No selected button maps to an empty string.
            if (radioProgrammeDisplayed.getCheckedRadioButtonId() == R.id.radiobutton_programmedisplayed_yes) {
                jsonObject.put("tour_programme_displayed", "yes");
            } else if (radioProgrammeDisplayed.getCheckedRadioButtonId() == R.id.radiobutton_programmedisplayed_no) {
                jsonObject.put("tour_programme_displayed", "no");
            } else {
                jsonObject.put("tour_programme_displayed", "");
            }


            jsonObject.put("health_education_sessions", editTextNoOfSessions.getText().toString());
            jsonObject.put("name_1", editTextName1.getText().toString());
            jsonObject.put("name_2", editTextName2.getText().toString());
            jsonObject.put("health_education_sessions_conducted", editTextNoOfSessionsConducted.getText().toString());
            jsonObject.put("students_examined", editTextStudentExamined.getText().toString());
            jsonObject.put("students_referred", editTextStudentReferred.getText().toString());
            jsonObject.put("meetings_attended", editTextMeetingsAttended.getText().toString());

            // Written whatever the other fields hold; a checked box does not clear them.
            jsonObject.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");


            MainContainer.mJsonObject.remove("school_health_and_nutrition_program");
            MainContainer.mJsonObject.put("school_health_and_nutrition_program", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires only some input, never all of it, and accepts empty fields when Not Applicable is
     * checked.
     */
    @Override
    public boolean isValid() {

        // The chain stops at the first filled item. getCheckedRadioButtonId returns -1 when no
        // button is chosen, and whitespace-only text counts as empty. Example: only students
        // examined = 3 passes, while a lone space in Name 1 with nothing else fails.
        if (!checkBoxNotApplicable.isChecked()) {

            boolean isFilled = false;

            if (radioProgrammeDisplayed.getCheckedRadioButtonId() != -1) {
                isFilled = true;
            } else if (editTextNoOfSessions.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextName1.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextName2.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextNoOfSessionsConducted.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextStudentExamined.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextStudentReferred.getText().toString().trim().length() > 0) {
                isFilled = true;
            } else if (editTextMeetingsAttended.getText().toString().trim().length() > 0) {
                isFilled = true;
            }


            // The message goes to MainContainer.mActionString; values are not checked for range or
            // format here.
            if (!isFilled) {
                MainContainer.mActionString = "Please fill at least one value or check Not Applicable to continue";
                return false;
            }
        }

        return true;
    }
}
