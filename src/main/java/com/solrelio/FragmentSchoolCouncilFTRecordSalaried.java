/*
 * Shows a two-section form of bank details and amounts for a school council account and a
 * FarogeTaleem account, prefilled from the school's stored JSON, and writes the entered values
 * back as JSON. onCreateView inflates the layout once, and generateBody binds every field,
 * attaches filters and watchers, then loads saved bank details and opening balances. In each
 * section the CustomTextWatcher instances share one array of amount fields and one array of signs,
 * so editing any amount recomputes that section's read-only present balance from all of them.
 * parseObject stores both sections under one key of the shared MainContainer.mJsonObject. isValid
 * passes only when both verified boxes are checked and otherwise leaves a message in
 * MainContainer.mActionString.
 */
package com.solrelio;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valletia.pmiu.textwatchers.TextWatcherThousandSeparator;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSchoolCouncilFTRecordSalaried extends Fragment implements InterfaceFragmentActivity {

    /**
     * Inflated view kept across onCreateView calls; while it is non-null, later calls return this
     * same view, so generateBody binds fields and attaches watchers only once and listeners never
     * pile up.
     */
    private View parentView;

    /**
     * Section one widgets: the checkbox and radio group feed the verified and record_shown values
     * in parseObject, and the checkbox alone gates isValid.
     */
    private CheckBox checkBoxSchoolCouncilVerified;
    private RadioGroup radioGroupSchoolCouncilRecordShown;
    private EditText editTextSchoolCouncilAccountNumber;
    private EditText editTextSchoolCouncilBank;
    private EditText editTextSchoolCouncilBranch;
    /**
     * Amount fields: balance available and both funds-received fields are added, total expenditure
     * is subtracted, and present balance holds the result; stored amounts have '.' and ','
     * removed.
     */
    private EditText editTextSchoolCouncilBalanceAvailable;
    private EditText editTextSchoolCouncilTotalExpenditureYear;
    private EditText editTextSchoolCouncilPresentBalance;
    private EditText editTextSchoolCouncilFundsReceivedGovt;
    private EditText editTextSchoolCouncilFundsReceivedOthers;
    /**
     * The meeting count takes only the plain number filter and is not part of the balance sum.
     */
    private EditText editTextSchoolCouncilNoOfMeetings;

    /**
     * Section two mirrors section one but has no meetings field and a single funds-received field.
     */
    private CheckBox checkBoxFarogeTaleemVerified;
    private RadioGroup radioGroupFarogeTaleemRecordShown;
    private EditText editTextFarogeTaleemAccountNumber;
    private EditText editTextFarogeTaleemBank;
    private EditText editTextFarogeTaleemBranch;
    private EditText editTextFarogeTaleemBalanceAvailable;
    private EditText editTextFarogeTaleemTotalExpenditures;
    private EditText editTextFarogeTaleemFundReceived;
    private EditText editTextFarogeTaleemPresentBalance;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false so the container attaches it; generateBody must follow
        // inflation because it looks up every view inside parentView.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_council_ft_record_salaried, container, false);
            generateBody();
        }

        return parentView;
    }

    /**
     * Binds views, makes both present balances read-only, attaches watchers and filters, and
     * prefills last; it needs parentView already inflated.
     */
    private void generateBody() {

        checkBoxSchoolCouncilVerified = (CheckBox) parentView.findViewById(R.id.checkbox_screen_verified_section_1);
        radioGroupSchoolCouncilRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown_schoolcouncil);
        editTextSchoolCouncilAccountNumber = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_accountnumber);
        editTextSchoolCouncilBank = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_bank);
        editTextSchoolCouncilBranch = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_branch);
        editTextSchoolCouncilBalanceAvailable = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_balanceavailable);
        editTextSchoolCouncilTotalExpenditureYear = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_totalexpenditures);
        editTextSchoolCouncilPresentBalance = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_presentbalance);
        editTextSchoolCouncilFundsReceivedGovt = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_fundsreceived_govt);
        editTextSchoolCouncilFundsReceivedOthers = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_fundsreceived_others);
        editTextSchoolCouncilNoOfMeetings = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_noofmeetings);

        checkBoxFarogeTaleemVerified = (CheckBox) parentView.findViewById(R.id.checkbox_screen_verified_section_2);
        radioGroupFarogeTaleemRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown_faroghetaleem);
        editTextFarogeTaleemAccountNumber = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_accountnumber);
        editTextFarogeTaleemBank = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_bank);
        editTextFarogeTaleemBranch = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_branch);
        editTextFarogeTaleemBalanceAvailable = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_balanceavailable);
        editTextFarogeTaleemFundReceived = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_fundsreceived);
        editTextFarogeTaleemTotalExpenditures = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_totalexpenditures);
        editTextFarogeTaleemPresentBalance = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_presentbalance);

        // Present balance is read-only for the user; its text comes only from the
        // CustomTextWatcher totals.
        editTextSchoolCouncilPresentBalance.setClickable(false);
        editTextSchoolCouncilPresentBalance.setFocusable(false);
        editTextSchoolCouncilPresentBalance.setFocusableInTouchMode(false);

        editTextFarogeTaleemPresentBalance.setClickable(false);
        editTextFarogeTaleemPresentBalance.setFocusable(false);
        editTextFarogeTaleemPresentBalance.setFocusableInTouchMode(false);

        // Index order pairs each field with the sign at the same index in the array below: entry
        // 1, total expenditure, is subtracted and the other three are added. Example: balance
        // 10,000, expenditure 2,500, government funds 1,000 and other funds 500 give 10000 - 2500
        // + 1000 + 500 = 9000 in present balance.
        EditText[] listSchoolCouncilEditText = new EditText[]{editTextSchoolCouncilBalanceAvailable, editTextSchoolCouncilTotalExpenditureYear, editTextSchoolCouncilFundsReceivedGovt, editTextSchoolCouncilFundsReceivedOthers};
        boolean[] listSchoolCouncilActionAdd = new boolean[]{true, false, true, true};
        // Each amount field gets its own watcher, but all four share the same arrays and result
        // field, so any edit recomputes the whole total rather than just the changed term.
        editTextSchoolCouncilBalanceAvailable.addTextChangedListener(new CustomTextWatcher(editTextSchoolCouncilBalanceAvailable, editTextSchoolCouncilPresentBalance, listSchoolCouncilEditText, listSchoolCouncilActionAdd));
        editTextSchoolCouncilFundsReceivedGovt.addTextChangedListener(new CustomTextWatcher(editTextSchoolCouncilFundsReceivedGovt, editTextSchoolCouncilPresentBalance, listSchoolCouncilEditText, listSchoolCouncilActionAdd));
        editTextSchoolCouncilFundsReceivedOthers.addTextChangedListener(new CustomTextWatcher(editTextSchoolCouncilFundsReceivedOthers, editTextSchoolCouncilPresentBalance, listSchoolCouncilEditText, listSchoolCouncilActionAdd));
        editTextSchoolCouncilTotalExpenditureYear.addTextChangedListener(new CustomTextWatcher(editTextSchoolCouncilTotalExpenditureYear, editTextSchoolCouncilPresentBalance, listSchoolCouncilEditText, listSchoolCouncilActionAdd));

        // Same scheme with three terms: balance available and funds received add, and total
        // expenditure subtracts; both arrays must keep the same length and matching order.
        EditText[] listFarogeTaleemEditText = new EditText[]{editTextFarogeTaleemBalanceAvailable, editTextFarogeTaleemTotalExpenditures, editTextFarogeTaleemFundReceived};
        boolean[] listFarogeTaleemActionAdd = new boolean[]{true, false, true};
        editTextFarogeTaleemBalanceAvailable.addTextChangedListener(new CustomTextWatcher(editTextFarogeTaleemBalanceAvailable, editTextFarogeTaleemPresentBalance, listFarogeTaleemEditText, listFarogeTaleemActionAdd));
        editTextFarogeTaleemFundReceived.addTextChangedListener(new CustomTextWatcher(editTextFarogeTaleemFundReceived, editTextFarogeTaleemPresentBalance, listFarogeTaleemEditText, listFarogeTaleemActionAdd));
        editTextFarogeTaleemTotalExpenditures.addTextChangedListener(new CustomTextWatcher(editTextFarogeTaleemTotalExpenditures, editTextFarogeTaleemPresentBalance, listFarogeTaleemEditText, listFarogeTaleemActionAdd));

        editTextSchoolCouncilPresentBalance.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilPresentBalance));
        editTextSchoolCouncilFundsReceivedOthers.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilFundsReceivedOthers));
        editTextFarogeTaleemBalanceAvailable.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemBalanceAvailable));
        editTextFarogeTaleemFundReceived.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemFundReceived));
        editTextFarogeTaleemTotalExpenditures.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemTotalExpenditures));
        editTextFarogeTaleemPresentBalance.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemPresentBalance));

        // Amount fields share one number filter, bank and branch names a text filter, and the
        // meeting count a plain number filter; account numbers and present balances get no filter
        // here.
        editTextSchoolCouncilBalanceAvailable.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilBank.setFilters(MainContainer.uInputFilterTextLimit);
        editTextSchoolCouncilBranch.setFilters(MainContainer.uInputFilterTextLimit);
        editTextSchoolCouncilFundsReceivedGovt.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilFundsReceivedOthers.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilNoOfMeetings.setFilters(MainContainer.uInputFilterNumberLimit);
        editTextSchoolCouncilTotalExpenditureYear.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);

        editTextFarogeTaleemBalanceAvailable.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextFarogeTaleemBank.setFilters(MainContainer.uInputFilterTextLimit);
        editTextFarogeTaleemBranch.setFilters(MainContainer.uInputFilterTextLimit);
        editTextFarogeTaleemFundReceived.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextFarogeTaleemTotalExpenditures.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);

        // Runs after the watchers are attached, so prefilled balances pass through
        // CustomTextWatcher too: a stored balance is reformatted, while present balance stays
        // empty because the expenditure and funds fields are still blank. A missing key gives an
        // empty field.
        try {
            // If school_json_data cannot be parsed, the JSONException skips every prefill and only
            // a stack trace is printed; a failure partway leaves the later fields empty.
            JSONObject jsonSchool = new JSONObject(MainContainer.mObjectSchool.school_json_data);
            editTextSchoolCouncilAccountNumber.setText(jsonSchool.has("school_sc_account_number") ? jsonSchool.getString("school_sc_account_number").trim() : "");
            editTextSchoolCouncilBank.setText(jsonSchool.has("school_sc_bank") ? jsonSchool.getString("school_sc_bank").trim() : "");
            editTextSchoolCouncilBranch.setText(jsonSchool.has("school_sc_bank_branch") ? jsonSchool.getString("school_sc_bank_branch").trim() : "");
            editTextSchoolCouncilBalanceAvailable.setText(jsonSchool.has("school_sc_acccount_balance") ? jsonSchool.getString("school_sc_acccount_balance").trim() : "");

            editTextFarogeTaleemBank.setText(jsonSchool.has("school_ft_bank") ? jsonSchool.getString("school_ft_bank").trim() : "");
            editTextFarogeTaleemAccountNumber.setText(jsonSchool.has("school_ft_account_number") ? jsonSchool.getString("school_ft_account_number").trim() : "");
            editTextFarogeTaleemBranch.setText(jsonSchool.has("school_ft_bank_branch") ? jsonSchool.getString("school_ft_bank_branch").trim() : "");
            editTextFarogeTaleemBalanceAvailable.setText(jsonSchool.has("school_ft_acccount_balance") ? jsonSchool.getString("school_ft_acccount_balance").trim() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh object on each call and replaces the previous school_council_and_ft_record
     * entry, so repeated calls keep only the latest form state.
     */
    @Override
    public void parseObject() {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectSchoolCouncil = new JSONObject();

            // No selected button maps to an empty string, so record_shown is always yes, no or
            // empty.
            if (radioGroupSchoolCouncilRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_schoolcouncil_yes) {
                jsonObjectSchoolCouncil.put("record_shown", "yes");
            } else if (radioGroupSchoolCouncilRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_schoolcouncil_no) {
                jsonObjectSchoolCouncil.put("record_shown", "no");
            } else {
                jsonObjectSchoolCouncil.put("record_shown", "");
            }

            jsonObjectSchoolCouncil.put("account_number", editTextSchoolCouncilAccountNumber.getText().toString().trim());
            jsonObjectSchoolCouncil.put("bank", editTextSchoolCouncilBank.getText().toString().trim());
            jsonObjectSchoolCouncil.put("branch", editTextSchoolCouncilBranch.getText().toString().trim());
            // Amounts are stored as digits only: '.' and ',' are stripped, so a displayed 12,345
            // is saved as 12345. Text fields, account numbers and the meeting count are only
            // trimmed.
            jsonObjectSchoolCouncil.put("balance_available", editTextSchoolCouncilBalanceAvailable.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectSchoolCouncil.put("total_expenditure", editTextSchoolCouncilTotalExpenditureYear.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectSchoolCouncil.put("present_balance", editTextSchoolCouncilPresentBalance.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectSchoolCouncil.put("funds_received_govt", editTextSchoolCouncilFundsReceivedGovt.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectSchoolCouncil.put("funds_received_others", editTextSchoolCouncilFundsReceivedOthers.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectSchoolCouncil.put("no_of_meetings", editTextSchoolCouncilNoOfMeetings.getText().toString().trim());


            JSONObject jsonObjectFarogeTaleem = new JSONObject();
            if (radioGroupFarogeTaleemRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_faroghetaleem_yes) {
                jsonObjectFarogeTaleem.put("record_shown", "yes");
            } else if (radioGroupFarogeTaleemRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_faroghetaleem_no) {
                jsonObjectFarogeTaleem.put("record_shown", "no");
            } else {
                jsonObjectFarogeTaleem.put("record_shown", "");
            }
            // Written as an empty string because this section has no meetings field; its single
            // funds-received value goes under funds_received_others, and it has no
            // funds_received_govt key.
            jsonObjectFarogeTaleem.put("no_of_meetings", "");
            jsonObjectFarogeTaleem.put("account_number", editTextFarogeTaleemAccountNumber.getText().toString().trim());
            jsonObjectFarogeTaleem.put("bank", editTextFarogeTaleemBank.getText().toString().trim());
            jsonObjectFarogeTaleem.put("branch", editTextFarogeTaleemBranch.getText().toString().trim());
            jsonObjectFarogeTaleem.put("balance_available", editTextFarogeTaleemBalanceAvailable.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectFarogeTaleem.put("total_expenditure", editTextFarogeTaleemTotalExpenditures.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectFarogeTaleem.put("funds_received_others", editTextFarogeTaleemFundReceived.getText().toString().replaceAll("[.,]", "").trim());
            jsonObjectFarogeTaleem.put("present_balance", editTextFarogeTaleemPresentBalance.getText().toString().replaceAll("[.,]", "").trim());

            // Verified flags are the strings "1" and "0", not booleans.
            jsonObjectSchoolCouncil.put("verified", checkBoxSchoolCouncilVerified.isChecked() ? "1" : "0");
            jsonObjectFarogeTaleem.put("verified", checkBoxFarogeTaleemVerified.isChecked() ? "1" : "0");

            // The type is always salary_budget for this fragment, with both sections nested beside
            // it.
            jsonObject.put("type", "salary_budget");
            jsonObject.put("school_council", jsonObjectSchoolCouncil);
            jsonObject.put("farogh_e_taleem", jsonObjectFarogeTaleem);


            MainContainer.mJsonObject.remove("school_council_and_ft_record");
            MainContainer.mJsonObject.put("school_council_and_ft_record", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks only the two verified boxes, in order, and reports the first unchecked one through
     * MainContainer.mActionString; no field content is validated.
     */
    @Override
    public boolean isValid() {

        if (!checkBoxSchoolCouncilVerified.isChecked()) {
            MainContainer.mActionString = "Please Verify School Council Record to Continue";
            return false;
        }

        if (!checkBoxFarogeTaleemVerified.isChecked()) {
            MainContainer.mActionString = "Please Verify Farogh-e-Taleem Record to Continue";
            return false;
        }

        return true;
    }

    /**
     * Reformats the edited field with thousand separators and recomputes the result field
     * by adding or subtracting each listed field; the result is cleared while any field is empty.
     */
    private class CustomTextWatcher implements TextWatcher {

        /**
         * The arrays are shared by reference with the other watchers of the same section;
         * listActionAdd[i] gives the sign for listEditText[i], so it must be at least as long.
         */
        private EditText[] listEditText = null;
        private boolean[] listActionAdd = null;
        private EditText editTextResult = null;
        private EditText editTextCurrent = null;


        public CustomTextWatcher(EditText editTextCurrent, EditText editTextResult, EditText[] listEditText, boolean[] listActionAdd) {
            this.editTextCurrent = editTextCurrent;
            this.editTextResult = editTextResult;
            this.listEditText = listEditText;
            this.listActionAdd = listActionAdd;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            try {

                String textFromEditTextCurrent = editTextCurrent.getText().toString().trim();
                if (textFromEditTextCurrent.length() > 0) {
                    DecimalFormat formatter = new DecimalFormat("###,###,###.##");
                    // Example: the user types 12345; stripping leaves 12345, and the format gives
                    // 12,345 with comma grouping, which differs from the text, so the field is
                    // rewritten. Any '.' is removed along with ',', so 1.5 is read as 15.
                    String decimalValue = formatter.format(Double.parseDouble(editTextCurrent.getText().toString().replaceAll("[.,]", "")));

                    // setText fires this watcher again synchronously; that nested call finds the
                    // text already formatted, skips this branch and computes the total, so
                    // returning here avoids a second sum.
                    if (!textFromEditTextCurrent.equals(decimalValue)) {

                        editTextCurrent.setText(decimalValue);
                        // move cursor to the end of the text
                        editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
                        return;
                    }
                }


                // A blank field in the list makes the result empty rather than a partial sum,
                // though the other fields are still parsed. If a stripped value does not fit
                // Long.parseLong, the exception goes to the catch below and the result keeps its
                // old text.
                boolean isEmpty = false;
                long calculatedTotal = 0;
                for (int index = 0; index < listEditText.length; index++) {
                    EditText editText = listEditText[index];

                    if (editText.getText().toString().trim().length() > 0) {
                        if (listActionAdd[index]) {
                            calculatedTotal = calculatedTotal + Long.parseLong(editText.getText().toString().replaceAll("[.,]", ""));
                        } else {
                            calculatedTotal = calculatedTotal - Long.parseLong(editText.getText().toString().replaceAll("[.,]", ""));
                        }
                    } else {
                        isEmpty = true;
                    }
                }

                if (isEmpty) {
                    editTextResult.setText("");
                } else {
                    // The total is written without separators and is negative when expenditure
                    // exceeds the added terms, e.g. 1000 - 2500 gives -1500.
                    editTextResult.setText("" + calculatedTotal);
                }

                editTextResult.setSelection(editTextResult.getText().toString().length());

            } catch (Exception e) {
                // Any parse failure is only printed; the edited field keeps its text and present
                // balance keeps its previous value.
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
