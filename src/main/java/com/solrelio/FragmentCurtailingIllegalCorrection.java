/*
 * Builds a per-class fee table and turns it into a JSON section of the shared form object.
 * onCreateView inflates the layout once and keeps it, so generateBody fills the reason spinner and
 * adds one table row per entry of listClass only on the first call. Each row holds three EditTexts
 * in a fixed order: the class label, a read-only permissible amount of "20" and an editable amount
 * charged. parseObject and isValid read the rows back by child position, so both depend on that
 * order. isValid passes whenever the Not Applicable box is checked, and otherwise needs at least
 * one amount charged.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FragmentCurtailingIllegalCorrection extends Fragment implements InterfaceFragmentActivity {
    /**
     * Row labels in display order; generateBody builds one table row per entry, so eleven rows
     * from "K" up to "10".
     */
    ArrayList<String> listClass = new ArrayList<>(Arrays.asList(new String[]{"K", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}));
    /**
     * Reason options for the spinner; generateBody sorts them and then inserts "None" in front, so
     * "None" is the first and default choice.
     */
    ArrayList<String> listReasonExcessCharging = new ArrayList<>(Arrays.asList(new String[]{"Examination Exp", "For Electricity Bill", "Others", "Relieved Extra Without Permissions", "Scout/Farogh-e-Taleem/Welfare Funds", "To Pay a Private Teacher/Other", "Wrongly Received"}));
    private View parentView = null;
    private String textColor = "#E6E7E8";
    /**
     * Two background shades alternated by row index: even rows (i % 2 == 0) take the first, odd
     * rows the second.
     */
    private String[] listEdittextColors = new String[]{"#5B6370", "#454C58"};
    private String tableRowColor = "#E6E7E8";
    private CheckBox checkBoxNotApplicable;
    private TableLayout tableLayoutMain = null;
    private Spinner spinnerReasonExcessCharge = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so generateBody runs once per fragment instance;
        // running it again would add a second "None" to the reason list and a second set of rows
        // to the table.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_curtailing_illegal_correction, container, false);
            generateBody();
        }
        return parentView;
    }

    private void generateBody() {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        spinnerReasonExcessCharge = (Spinner) parentView.findViewById(R.id.resone_excesscharge);
        tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
        // Sorting happens before the insert so "None" stays at index 0 instead of being sorted in
        // among the reasons.
        Collections.sort(listReasonExcessCharging);
        listReasonExcessCharging.add(0, "None");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listReasonExcessCharging);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasonExcessCharge.setAdapter(adapter);
        adapter.notifyDataSetChanged();
// setting up main table
        TableRow.LayoutParams paramsCol1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);
        // Widths are 0 and set by weight against each row's weightSum of 2.1 (0.3 + 1 + 0.8): the
        // class column gets about 14% of the row, permissible amount about 48% and amount charged
        // about 38%. These three params objects are shared by every row.
        TableRow.LayoutParams paramsCol2And3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        TableRow.LayoutParams paramsCol3Ony = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
        paramsCol2And3.setMargins(2, 0, 0, 0);
        paramsCol3Ony.setMargins(2, 0, 0, 0);
        for (int i = 0; i < listClass.size(); i++) {
            TableRow tableRow = new TableRow(MainContainer.mContext);
            tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
            tableRow.setWeightSum(2.1f);
            tableLayoutMain.addView(tableRow);
// adding class column
            EditText editTextClass = new EditText(MainContainer.mContext);
            editTextClass.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextClass.setText(listClass.get(i));
            editTextClass.setTextColor(Color.parseColor(textColor));
            // Clicks and focus are turned off so the class label acts as a fixed cell that cannot
            // be edited.
            editTextClass.setClickable(false);
            editTextClass.setFocusable(false);
            editTextClass.setFocusableInTouchMode(false);
            editTextClass.setLayoutParams(paramsCol1);
            editTextClass.setGravity(Gravity.CENTER);
            editTextClass.setPadding(10, 0, 10, 0);
            tableRow.addView(editTextClass);
// adding permissible amount column
            EditText editTextPermissibleAmount = new EditText(MainContainer.mContext);
            editTextPermissibleAmount.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextPermissibleAmount.setTextColor(Color.parseColor(textColor));
            editTextPermissibleAmount.setHint("Enter Number");
            editTextPermissibleAmount.setLayoutParams(paramsCol2And3);
            editTextPermissibleAmount.setPadding(10, 10, 10, 10);
            // Every class gets the same permissible amount of "20", and with focus disabled below
            // the user cannot change it; parseObject sends this text as it is.
            editTextPermissibleAmount.setText("20");
            editTextPermissibleAmount.setClickable(false);
            editTextPermissibleAmount.setFocusable(false);
            editTextPermissibleAmount.setFocusableInTouchMode(false);
            editTextPermissibleAmount.setGravity(Gravity.CENTER);
            editTextPermissibleAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            tableRow.addView(editTextPermissibleAmount);
// adding actual amount column
            EditText editTextAmountCharged = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            // Only this third column takes input; its text is what isValid checks and what
            // parseObject sends as the actual amount per student.
            editTextAmountCharged.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
            editTextAmountCharged.setTextColor(Color.parseColor(textColor));
            editTextAmountCharged.setHint("Enter Number");
            editTextAmountCharged.setLayoutParams(paramsCol3Ony);
            // Starting empty means an untouched row counts as unfilled in isValid.
            editTextAmountCharged.setText("");
            editTextAmountCharged.setPadding(10, 10, 10, 10);
            editTextAmountCharged.setGravity(Gravity.CENTER);
            editTextAmountCharged.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editTextAmountCharged.setFilters(MainContainer.uInputFilterNumberLimit);
            tableRow.addView(editTextAmountCharged);
        }
    }

    @Override
    public void parseObject() {
        try {
            JSONObject jsonObjectCurtailIllegalCollectionMain = new JSONObject();
            JSONArray jsonArrayCurtailIllegalCollection = new JSONArray();
            // Children are read from index 1, so the table's first child is not read; a child that
            // is not a TableRow still adds an empty object to the array, since the object is
            // created before the type check.
            for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                View view = tableLayoutMain.getChildAt(i);
                JSONObject jsonObjectCurtailIllegalCollection = new JSONObject();
                if (view instanceof TableRow) {
                    TableRow tableRow = (TableRow) view;
                    EditText editTextClass = (EditText) tableRow.getChildAt(0);
                    EditText editTextPermissibleAmount = (EditText) tableRow.getChildAt(1);
                    EditText editTextAmountCharged = (EditText) tableRow.getChildAt(2);
                    // Amounts are stored as the raw cell strings, so an empty amount charged is
                    // sent as an empty string rather than a number.
                    jsonObjectCurtailIllegalCollection.put("class", editTextClass.getText().toString());
                    jsonObjectCurtailIllegalCollection.put("permissible_amount_per_student", editTextPermissibleAmount.getText().toString());
                    jsonObjectCurtailIllegalCollection.put("actual_amount_per_student", editTextAmountCharged.getText().toString());
                }
                jsonArrayCurtailIllegalCollection.put(jsonObjectCurtailIllegalCollection);
            }
            jsonObjectCurtailIllegalCollectionMain.put("curtailing_illegal_collection", jsonArrayCurtailIllegalCollection);
            // Unless the user picks another entry, this is the spinner's first item, "None".
            jsonObjectCurtailIllegalCollectionMain.put("reason_for_excess_charging", spinnerReasonExcessCharge.getSelectedItem().toString());
            jsonObjectCurtailIllegalCollectionMain.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");
            // The section is replaced under the same key in the shared MainContainer.mJsonObject,
            // so calling parseObject again overwrites the earlier result rather than adding to it.
            MainContainer.mJsonObject.remove("curtailing_illegal_collection");
            MainContainer.mJsonObject.put("curtailing_illegal_collection", jsonObjectCurtailIllegalCollectionMain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // A checked Not Applicable box skips the check and the screen passes.
        if (!checkBoxNotApplicable.isChecked()) {
            boolean isValid = false;
            // Same start index as parseObject. One non-blank amount charged after trimming is
            // enough: a single row holding "5" passes, while rows holding only spaces fail.
            for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                View view = tableLayoutMain.getChildAt(i);
                if (view instanceof TableRow) {
                    TableRow tableRow = (TableRow) view;
                    EditText editTextAmountCharged = (EditText) tableRow.getChildAt(2);
                    if (editTextAmountCharged.getText().toString().trim().length() > 0) {
                        isValid = true;
                    }
                }
            }
            if (!isValid) {
                // The reason is written to the shared MainContainer.mActionString alongside the
                // false result.
                MainContainer.mActionString = "Please fill at least one value or check Not Applicable to continue";
                return false;
            }
        }
        return true;
    }

}
