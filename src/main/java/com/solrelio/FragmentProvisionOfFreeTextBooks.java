/*
 * Builds a survey screen where, for each class from K to 10, the user enters counts of textbook
 * sets received, surplus sets and teacher guides, plus two yes/no questions and a "not applicable"
 * box. onCreateView inflates the layout once and calls generateBody, which fills the fields and
 * adds one table row per class. The host then calls isValid to check that something was answered
 * and parseObject to write the answers into the shared MainContainer.mJsonObject. Both of these
 * read fields that generateBody assigns, so they must only run after the view has been created. A
 * private TextWatcher subclass holds clamping rules for a surplus field against two other fields.
 */
package com.solrelio;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.valletia.pmiu.textwatchers.TextWatcherCountSingleChild;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment provides the parseObject and isValid hooks that InterfaceFragmentActivity expects.
 */
public class FragmentProvisionOfFreeTextBooks extends Fragment implements InterfaceFragmentActivity {

    /**
     * Row i of the generated table shows listClass.get(i), so this list sets both the number of
     * rows and their order: 11 entries give 11 rows.
     */
    ArrayList<String> listClass = new ArrayList<>(Arrays.asList("K", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
    private String tableRowColor = "#E6E7E8";
    private String textColor = "#E6E7E8";
    /**
     * Cells are coloured by row parity through i % 2: row 0 uses the first colour, row 1 the
     * second, row 2 the first again.
     */
    private String[] listEdittextColors = {"#5B6370", "#454C58"};
    private RadioGroup radioGroupRecordShown = null;
    private TableLayout tableLayoutMain = null;
    /**
     * Cached across onCreateView calls so the table and any typed values survive the view being
     * requested again.
     */
    private View parentView = null;
    private RadioGroup radioGroupD3Form;
    private CheckBox checkBoxNotApplicable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check makes generateBody run only once per fragment instance; a second call
        // would append another 11 rows to the same table.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_provision_of_free_textbooks, container, false);
            generateBody();
        }

        return parentView;
    }

    private void generateBody() {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        radioGroupRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown);
        radioGroupD3Form = (RadioGroup) parentView.findViewById(R.id.radiogroup_d3_form);
        tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
        // The table is stored in MainContainer so code outside this fragment can reach the same
        // rows.
        MainContainer.uTableLayoutProvisionOfFreeTextBooks = tableLayoutMain;

        // The column weights add up to this sum (0.5 + 1 + 1 + 1 = 3.5), so the class column gets
        // 1/7 of the row width and each numeric column gets 2/7.
        float TABLE_WEIGHT_SUM = 3.5f;

        // A width of 0 with a weight lets TableRow size each column by weight alone. Each
        // LayoutParams object is shared by the matching cell of every row.
        TableRow.LayoutParams paramsClasses = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,
                0.5f);
        TableRow.LayoutParams paramsTextBooksSetsReceived = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,
                1f);
        TableRow.LayoutParams paramsSupurLoads = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,
                1f);
        TableRow.LayoutParams paramsTeacherGuides = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,
                1f);

        // layout params to create a small gap between the columns
        paramsTextBooksSetsReceived.setMargins(2, 0, 0, 0);
        paramsSupurLoads.setMargins(2, 0, 0, 0);
        paramsTeacherGuides.setMargins(2, 0, 0, 0);

        for (int i = 0; i < listClass.size(); i++) {

            TableRow tableRow = new TableRow(MainContainer.mContext);
            tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
            tableRow.setWeightSum(TABLE_WEIGHT_SUM);
            // Rows are appended after any children the inflated layout already holds, which is why
            // the readers below start at child index 1.
            tableLayoutMain.addView(tableRow);

            EditText editTextClass = new EditText(MainContainer.mContext);
            editTextClass.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextClass.setText(listClass.get(i));
            editTextClass.setTextColor(Color.parseColor(textColor));
            // The class cell is locked against clicks and focus so the label cannot be edited, but
            // it stays an EditText so parseObject can read it through getText.
            editTextClass.setClickable(false);
            editTextClass.setFocusable(false);
            editTextClass.setFocusableInTouchMode(false);
            editTextClass.setLayoutParams(paramsClasses);
            editTextClass.setPadding(10, 0, 10, 0);
            tableRow.addView(editTextClass);

            EditText editTextTextBooksSetsReceived = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextTextBooksSetsReceived.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextTextBooksSetsReceived.setTextColor(Color.parseColor(textColor));
            editTextTextBooksSetsReceived.setHint("Enter Number");
            editTextTextBooksSetsReceived.setLayoutParams(paramsTextBooksSetsReceived);
            editTextTextBooksSetsReceived.setPadding(10, 10, 10, 10);
            editTextTextBooksSetsReceived.setGravity(Gravity.CENTER);
            editTextTextBooksSetsReceived.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A four-character limit with numeric input caps this value at 9999.
            editTextTextBooksSetsReceived.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            tableRow.addView(editTextTextBooksSetsReceived);

            EditText editTextSupurLoads = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextSupurLoads.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextSupurLoads.setTextColor(Color.parseColor(textColor));
            editTextSupurLoads.setHint("Enter Number");
            editTextSupurLoads.setLayoutParams(paramsSupurLoads);
            editTextSupurLoads.setPadding(10, 10, 10, 10);
            editTextSupurLoads.setGravity(Gravity.CENTER);
            editTextSupurLoads.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextSupurLoads.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            tableRow.addView(editTextSupurLoads);

            // tag holds the row index in the table
            editTextSupurLoads.setTag(i);

            EditText editTextTeacherGuides = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextTeacherGuides.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextTeacherGuides.setTextColor(Color.parseColor(textColor));
            editTextTeacherGuides.setHint("Enter Number");
            editTextTeacherGuides.setLayoutParams(paramsTeacherGuides);
            editTextTeacherGuides.setPadding(10, 10, 10, 10);
            editTextTeacherGuides.setGravity(Gravity.CENTER);
            editTextTeacherGuides.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Teacher guides are limited to three digits, at most 999.
            editTextTeacherGuides.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            tableRow.addView(editTextTeacherGuides);

            // add on change listener on the edit text fields added using
            // TextWatcherCountSingleChild classes in tablerow
            editTextTextBooksSetsReceived.addTextChangedListener(new TextWatcherCountSingleChild(editTextTextBooksSetsReceived, editTextSupurLoads, "Surplus cannot be more than Text Book sets received"));
            // Both fields get a watcher built with the same pair of fields and message, so editing
            // either the received count or the surplus count triggers the same check.
            editTextSupurLoads.addTextChangedListener(new TextWatcherCountSingleChild(editTextTextBooksSetsReceived, editTextSupurLoads, "Surplus cannot be more than Text Book sets received"));
        }
    }


    // parses the inputs from the screen and stores them in MainContainer.mJsonObject
    @Override
    public void parseObject() {
        try {
            JSONObject jsonProvisionOfFreeTextBooks = new JSONObject();

            JSONArray jsonTextBookDetails = new JSONArray();
            String setsReceivedList = "";
            // Child 0 is skipped, and each later child becomes one array element, in table order.
            for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {

                View tablerow = tableLayoutMain.getChildAt(i);
                // create the object for each row to be entered
                JSONObject jsonTextBookDetailsRow = new JSONObject();
                if (tablerow instanceof TableRow) {

                    // Children are read by position, matching the order generateBody adds them:
                    // class, sets received, surplus, teacher guides. A blank cell is stored as an
                    // empty string.
                    EditText editTextClass = (EditText) ((TableRow) tablerow).getChildAt(0);
                    EditText editTextSetsReceived = (EditText) ((TableRow) tablerow).getChildAt(1);
                    EditText editTextSurplusLoad = (EditText) ((TableRow) tablerow).getChildAt(2);
                    EditText editTextTechersGuides = (EditText) ((TableRow) tablerow).getChildAt(3);

                    // append the sets received values as a comma separated list
                    setsReceivedList += ((i + 1) == tableLayoutMain.getChildCount() ? editTextSetsReceived.getText().toString() : (editTextSetsReceived.getText().toString() + ","));

                    jsonTextBookDetailsRow.put("class", editTextClass.getText().toString());
                    jsonTextBookDetailsRow.put("sets_received", editTextSetsReceived.getText().toString());
                    jsonTextBookDetailsRow.put("surplus_sets", editTextSurplusLoad.getText().toString());
                    jsonTextBookDetailsRow.put("techer_guides", editTextTechersGuides.getText().toString());
                }
                // add the jsonobject which represents the table row, a json array
                jsonTextBookDetails.put(jsonTextBookDetailsRow);
            }
            // add the json array to the json object
            jsonProvisionOfFreeTextBooks.put("textbook_details", jsonTextBookDetails);

            // radio group with options
            if (radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_yes)
                jsonProvisionOfFreeTextBooks.put("record_shown", "yes");
            else if (radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_no)
                jsonProvisionOfFreeTextBooks.put("record_shown", "no");
            else
                jsonProvisionOfFreeTextBooks.put("record_shown", "");

            // As with record_shown, an unanswered group stores "" rather than leaving the key out,
            // so the section always has the same keys.
            if (radioGroupD3Form.getCheckedRadioButtonId() == R.id.radiobutton_d3_form_yes)
                jsonProvisionOfFreeTextBooks.put("d3_form_availability", "yes");
            else if (radioGroupD3Form.getCheckedRadioButtonId() == R.id.radiobutton_d3_form_no)
                jsonProvisionOfFreeTextBooks.put("d3_form_availability", "no");
            else
                jsonProvisionOfFreeTextBooks.put("d3_form_availability", "");

            // The checkbox is stored as the string "1" or "0", not as a JSON boolean.
            jsonProvisionOfFreeTextBooks.put("not_applicable", (checkBoxNotApplicable.isChecked() ? "1" : "0"));

            // The section key is replaced on every call, so only the latest parse is kept in the
            // shared object.
            MainContainer.mJsonObject.remove("provision_of_free_textbooks");
            MainContainer.mJsonObject.put("provision_of_free_textbooks", jsonProvisionOfFreeTextBooks);
        } catch (JSONException e) {
            // The exception is only printed and not rethrown, so the caller cannot tell that the
            // section may not have been stored.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // valid when both radio groups are answered or any table value is filled

        if (!checkBoxNotApplicable.isChecked()) {
            // inputValid starts true only when both radio groups have a checked button. For
            // example, if record shown is answered but D3 is not, it stays false and the table is
            // checked instead.
            boolean inputValid = false;
            if (radioGroupRecordShown.getCheckedRadioButtonId() != -1)
                inputValid = true;
            if (radioGroupD3Form.getCheckedRadioButtonId() == -1)
                inputValid = false;

            if (!inputValid) {
                // The loop stops at the first row with any filled cell, because the condition also
                // tests !inputValid.
                for (int i = 1; i < tableLayoutMain.getChildCount() && !inputValid; i++) {
                    View tablerow = tableLayoutMain.getChildAt(i);

                    if (tablerow instanceof TableRow) {

                        EditText editTextSetsReceived = (EditText) ((TableRow) tablerow).getChildAt(1);
                        EditText editTextSurplus = (EditText) ((TableRow) tablerow).getChildAt(2);
                        EditText editTextTeacherGuides = (EditText) ((TableRow) tablerow).getChildAt(3);

                        String setsReceivedText = editTextSetsReceived.getText().toString().trim();
                        String surplusText = editTextSurplus.getText().toString().trim();
                        String teacherGuidesText = editTextTeacherGuides.getText().toString().trim();

                        // Text is trimmed before the length test, so a cell holding only spaces
                        // does not count as filled.
                        if (setsReceivedText.length() > 0 || surplusText.length() > 0 || teacherGuidesText.length() > 0)
                            inputValid = true;

                    }
                }
            }
            if (!inputValid) {
                // The reason is left in MainContainer.mActionString for the caller to show; this
                // method does not display it.
                MainContainer.mActionString = "Please fill at least one value or check Not Applicable to continue";
                return false;
            }

        }
        // With "not applicable" checked, the screen passes without looking at any input.
        return true;
    }

    /**
     * A watcher for a surplus field that compares its number with a parent field (an upper bound)
     * and a sub-parent field (a blocker), and rewrites the field when a rule is broken.
     */
    private class CustomTextWatcherMaxCountSingleChild implements TextWatcher {

        private EditText editTextCurrent;
        private EditText editTextParent;
        private EditText editTextSubParent;

        /**
         * The arguments come in the order current, sub-parent, parent, which is not the order of
         * the field declarations.
         */
        public CustomTextWatcherMaxCountSingleChild(EditText editTextCurrent, EditText editTextSubParent, EditText editTextParent) {
            this.editTextCurrent = editTextCurrent;
            this.editTextParent = editTextParent;
            this.editTextSubParent = editTextSubParent;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Both numbers are parsed only when the parent and current fields are non-empty. The
            // length limits keep the digit counts small enough for Integer.parseInt.
            if (editTextParent.getText().toString().trim().length() > 0 && editTextCurrent.getText().toString().trim().length() > 0) {
                int parentValue = Integer.parseInt(editTextParent.getText().toString());
                int valueInputed = Integer.parseInt(editTextCurrent.getText().toString());

                // A positive entry is reset to "0" whenever the sub-parent holds a number greater
                // than 0.
                if (valueInputed > 0) {
                    if (editTextSubParent.getText().toString().trim().length() > 0) {
                        if (Integer.parseInt(editTextSubParent.getText().toString().trim()) > 0) {
                            Toast.makeText(MainContainer.mContext, "No. of Surplus Sets can only be entered if Studens without FTBs is empty or 0", Toast.LENGTH_LONG).show();
                            editTextCurrent.setText("0");
                        }
                    }
                }
                // The entry is clamped down to the parent value. For example, with parent 10 and
                // 12 typed, the field is rewritten to "10".
                if (valueInputed > parentValue) {
                    Toast.makeText(MainContainer.mContext, "No. of Surplus Sets cannot be more than No. of Text Book Sets Received", Toast.LENGTH_LONG).show();
                    editTextCurrent.setText("" + parentValue);
                }
            } else if (editTextCurrent.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, "No. of Surplus Sets cannot be entered before No. of Text Book Sets Received", Toast.LENGTH_LONG).show();
                editTextCurrent.setText("");
            }
            // The cursor is moved to the end after any rewrite, so typing continues after the
            // replaced text.
            editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
