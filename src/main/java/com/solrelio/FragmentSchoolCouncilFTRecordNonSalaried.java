/*
 * Binds a two-section form of bank details, counts and money amounts, keeps derived totals in step
 * while the user types, and writes the form into the shared JSON held by MainContainer.
 * onCreateView inflates the layout once and calls generateBody, which binds every view, pre-fills
 * read-only and bank fields from MainContainer.mObjectSchool, and attaches filters and watchers.
 * Two watcher kinds carry the arithmetic: a sum watcher writes the total of two fields into a
 * third through checkCount, and a parent watcher either empties two dependent fields or computes a
 * remainder from a total. isValid and parseObject read the bound views, so onCreateView must have
 * run before either is called.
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
import android.widget.Toast;

import com.valletia.pmiu.textwatchers.TextWatcherThousandSeparator;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * isValid and parseObject are the InterfaceFragmentActivity methods. All form state lives in the
 * view fields bound once by generateBody.
 */
public class FragmentSchoolCouncilFTRecordNonSalaried extends Fragment implements InterfaceFragmentActivity {

    /**
     * Kept across onCreateView calls. Non-null means generateBody has already run and every view
     * field below is bound.
     */
    private View parentView;


    /**
     * Bank and branch names take free text and amounts take digits with separators. The available
     * total and the balance are computed by watchers. The amount and date fields are read-only
     * copies from the school record.
     */
    private EditText editTextSchoolCouncilAccountNumber,
            editTextSchoolCouncilBank,
            editTextSchoolCouncilBranch,
            editTextSchoolCouncilNoOFCoaches,
            editTextSchoolCouncilNoOFMeetings,
            editTextSchoolCouncilTotalNBSFund,
            editTextSchoolCouncilNBSBalancePreviousYear,
            editTextSchoolCouncilFundsDisbursed,
            editTextSchoolCouncilTotalNBSFundAvailable,
            editTextSchoolCouncilExpenditureDuringMonth,
            editTextSchoolCouncilProgressiveExp,
            editTextSchoolCouncilTotalExpenditureYear,
            editTextSchoolCouncilBalance,
            editTextFarogeTaleemA,
            editTextFarogeTaleemB,
            editTextFarogeTaleemC,
            editTextFarogeTaleemD,
            editTextFarogeTaleemE,
            editTextFarogeTaleemF,
            editTextFarogeTaleemAccountNumber,
            editTextFarogeTaleemBank,
            editTextFarogeTaleemBranch,
            editTextAmountOffundRecieved,
            editTextDAte;


    /**
     * parseObject maps each group to "yes", "no" or "" depending on which button, if any, is
     * checked.
     */
    private RadioGroup
            radioGroupFarogeTaleemRecordShown,
            radioGroupSchoolCouncilRecordShown;

    /**
     * The first and third boxes gate isValid. All three are written by parseObject.
     */
    private CheckBox
            checkBoxSchoolCouncilVerified,
            checkBoxLastFundsReceivedVerified,
            checkBoxFarogeTaleemVerified;


    /**
     * Builds the form only on the first call. Later calls return the same view with its typed
     * values and watchers in place, because generateBody is not run again and so no watcher is
     * attached twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_school_council_ft_record_non_salaried, container, false);
            generateBody();
        }

        return parentView;
    }

    /**
     * Must run right after inflation, since every later step (watchers, isValid, parseObject)
     * dereferences the fields bound here. Order inside: bind views, pre-fill, set focus rules,
     * attach watchers, apply filters, then restore bank details from JSON.
     */
    private void generateBody() {

        checkBoxSchoolCouncilVerified = (CheckBox) parentView.findViewById(R.id.checkbox_screen_verified_section_1);
        radioGroupSchoolCouncilRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown_schoolcouncil);
        editTextSchoolCouncilAccountNumber = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_accountnumber);
        editTextSchoolCouncilBank = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_bank);
        editTextSchoolCouncilBranch = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_branch);
        editTextSchoolCouncilNoOFCoaches = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_noofcoaches);
        editTextSchoolCouncilNoOFMeetings = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_noofmeetings);
        editTextSchoolCouncilTotalNBSFund = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_totalnbsfunds);
        editTextSchoolCouncilNBSBalancePreviousYear = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_nbsbalancepreviousyear);
        editTextSchoolCouncilFundsDisbursed = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_fundsdisbursed);
        editTextSchoolCouncilTotalNBSFundAvailable = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_totalnbsfundsavailable);
        editTextSchoolCouncilExpenditureDuringMonth = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_expendituresmonths);
        editTextSchoolCouncilProgressiveExp = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_progressiveexp);
        editTextSchoolCouncilTotalExpenditureYear = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_totalexpenditures);
        editTextSchoolCouncilBalance = (EditText) parentView.findViewById(R.id.edittext_schoolcouncil_balance);
        checkBoxLastFundsReceivedVerified = (CheckBox) parentView.findViewById(R.id.checkbox_screen_verified_fund_recieved);


        checkBoxFarogeTaleemVerified = (CheckBox) parentView.findViewById(R.id.checkbox_screen_verified_section_2);
        radioGroupFarogeTaleemRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown_faroghetaleem);
        editTextFarogeTaleemAccountNumber = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_accountnumber);
        editTextFarogeTaleemBank = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_bank);
        editTextFarogeTaleemBranch = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_branch);


        // A and B each carry a sum watcher that writes A + B into C. C then drives E and F through
        // the parent watchers further down.
        editTextFarogeTaleemA = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_balanceavailable);
        editTextFarogeTaleemB = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_totalexpenditures);
        editTextFarogeTaleemC = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_fundsinyear);
        editTextFarogeTaleemD = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_balanceftbankaccount);
        editTextFarogeTaleemE = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_e);
        editTextFarogeTaleemF = (EditText) parentView.findViewById(R.id.edittext_faroghetaleem_f);

        editTextAmountOffundRecieved = (EditText) parentView.findViewById(R.id.edittext_amount_of_fund_recieved);
        editTextDAte = (EditText) parentView.findViewById(R.id.edittext_date);

        // Copied from the school record and disabled so they cannot be edited, yet parseObject
        // still reads both back into the saved record.
        editTextAmountOffundRecieved.setText(MainContainer.mObjectSchool.amount);
        editTextAmountOffundRecieved.setEnabled(false);
        editTextDAte.setText(MainContainer.mObjectSchool.date);
        editTextDAte.setEnabled(false);
        // The balance and the available total are filled by the watchers below, so they are made
        // non-focusable to keep them out of typing. The total NBS fund is typed.
        editTextSchoolCouncilBalance.setClickable(false);
        editTextSchoolCouncilBalance.setFocusable(false);
        editTextSchoolCouncilBalance.setFocusableInTouchMode(false);
        editTextSchoolCouncilTotalNBSFund.setClickable(true);
        editTextSchoolCouncilTotalNBSFund.setFocusable(true);
        editTextSchoolCouncilTotalNBSFund.setFocusableInTouchMode(true);
        editTextSchoolCouncilTotalNBSFundAvailable.setClickable(false);
        editTextSchoolCouncilTotalNBSFundAvailable.setFocusable(false);
        editTextSchoolCouncilTotalNBSFundAvailable.setFocusableInTouchMode(false);


        // Council chain: a change to the previous-year balance or to funds disbursed makes
        // checkCount rewrite the available total. That rewrite fires the clear-mode parent
        // watcher, which empties total expenditure and balance, so no derived value outlives a
        // change to its inputs.
        editTextSchoolCouncilNBSBalancePreviousYear.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilNBSBalancePreviousYear));
        // Arguments are (own field, other addend, result), so whichever addend changes, the result
        // is the sum of both.
        editTextSchoolCouncilNBSBalancePreviousYear.addTextChangedListener(new CustomTextWatcherSum(editTextSchoolCouncilNBSBalancePreviousYear,editTextSchoolCouncilFundsDisbursed, editTextSchoolCouncilTotalNBSFundAvailable));

        editTextSchoolCouncilFundsDisbursed.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilFundsDisbursed));
        editTextSchoolCouncilFundsDisbursed.addTextChangedListener(new CustomTextWatcherSum(editTextSchoolCouncilFundsDisbursed,editTextSchoolCouncilNBSBalancePreviousYear, editTextSchoolCouncilTotalNBSFundAvailable));

        editTextSchoolCouncilTotalNBSFundAvailable.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilTotalNBSFundAvailable));
        // A null message selects clear mode: any change to the available total, typed or computed,
        // empties the expenditure and balance fields.
        editTextSchoolCouncilTotalNBSFundAvailable.addTextChangedListener(new CustomTextWatcherParent(editTextSchoolCouncilTotalNBSFundAvailable, editTextSchoolCouncilTotalExpenditureYear, editTextSchoolCouncilBalance, null));
        editTextSchoolCouncilTotalExpenditureYear.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilTotalExpenditureYear));
        // A non-null message selects compute mode: typing the expenditure sets balance = available
        // - expenditure. Example: available "10,000" and expenditure "2500" give balance 7500,
        // while expenditure 12000 raises a toast, is reset to 10000 and gives balance 0.
        editTextSchoolCouncilTotalExpenditureYear.addTextChangedListener(new CustomTextWatcherParent(editTextSchoolCouncilTotalNBSFundAvailable, editTextSchoolCouncilTotalExpenditureYear, editTextSchoolCouncilBalance, ""));

        editTextSchoolCouncilTotalNBSFund.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilTotalNBSFund));
        editTextSchoolCouncilTotalExpenditureYear.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilTotalExpenditureYear));
        editTextSchoolCouncilNBSBalancePreviousYear.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilNBSBalancePreviousYear));
        editTextSchoolCouncilBalance.addTextChangedListener(new TextWatcherThousandSeparator(editTextSchoolCouncilBalance));


        // Same wiring for the second section. A and B sum into C, so C holds A + B whenever either
        // changes.
        editTextFarogeTaleemA.addTextChangedListener(new CustomTextWatcherSum(editTextFarogeTaleemA, editTextFarogeTaleemB, editTextFarogeTaleemC));
        editTextFarogeTaleemA.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemA));
        editTextFarogeTaleemB.addTextChangedListener(new CustomTextWatcherSum(editTextFarogeTaleemB, editTextFarogeTaleemA, editTextFarogeTaleemC));
        editTextFarogeTaleemB.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemB));
        editTextFarogeTaleemC.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemC));
        // Clear mode on C: a new C value empties E and F, so the user must re-enter E after
        // changing A or B.
        editTextFarogeTaleemC.addTextChangedListener(new CustomTextWatcherParent(editTextFarogeTaleemC, editTextFarogeTaleemE, editTextFarogeTaleemF, null));

        // Compute mode on E: F becomes C - E, with E clamped to C. E is rejected while C is empty.
        editTextFarogeTaleemE.addTextChangedListener(new CustomTextWatcherParent(editTextFarogeTaleemC, editTextFarogeTaleemE, editTextFarogeTaleemF, ""));
        // D takes no part in any sum or remainder. It only gets the separator watcher.
        editTextFarogeTaleemD.addTextChangedListener(new TextWatcherThousandSeparator(editTextFarogeTaleemD));


        // Shared filter arrays from MainContainer: the text set goes on bank and branch names, the
        // number-with-separator set on amount fields.
        editTextSchoolCouncilBank.setFilters(MainContainer.uInputFilterTextLimit);
        editTextSchoolCouncilBranch.setFilters(MainContainer.uInputFilterTextLimit);
        editTextSchoolCouncilTotalExpenditureYear.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilNBSBalancePreviousYear.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilFundsDisbursed.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilTotalNBSFundAvailable.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilExpenditureDuringMonth.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextSchoolCouncilProgressiveExp.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);

        editTextFarogeTaleemBank.setFilters(MainContainer.uInputFilterTextLimit);
        editTextFarogeTaleemBranch.setFilters(MainContainer.uInputFilterTextLimit);
        editTextFarogeTaleemA.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextFarogeTaleemB.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);
        editTextFarogeTaleemC.setFilters(MainContainer.uInputFilterNumberLimitWithSeparator);

        // Only the six bank fields are restored from school_json_data. A missing key falls back to
        // "" and present values are trimmed.
        try {
            JSONObject mJsonData = new JSONObject(MainContainer.mObjectSchool.school_json_data);

            editTextSchoolCouncilAccountNumber.setText(mJsonData.has("school_sc_account_number")?mJsonData.getString("school_sc_account_number").trim():"");
            editTextSchoolCouncilBank.setText(mJsonData.has("school_sc_bank")?mJsonData.getString("school_sc_bank").trim():"");
            editTextSchoolCouncilBranch.setText(mJsonData.has("school_sc_bank_branch")?mJsonData.getString("school_sc_bank_branch").trim():"");
            editTextFarogeTaleemBank.setText(mJsonData.has("school_ft_bank")?mJsonData.getString("school_ft_bank").trim():"");
            editTextFarogeTaleemAccountNumber.setText(mJsonData.has("school_ft_account_number")?mJsonData.getString("school_ft_account_number").trim():"");
            editTextFarogeTaleemBranch.setText(mJsonData.has("school_ft_bank_branch")?mJsonData.getString("school_ft_bank_branch").trim():"");

        }catch(JSONException e){
            // A parse failure is only printed. Any of the six fields not yet filled keep their
            // inflated text, while the rest of the form is already wired.
            e.printStackTrace();
        }
    }
    /**
     * Writes left + right into resultant. Both texts lose every '.' and ',' before parsing, so
     * "1,500" reads as 1500 and a '.' counts as a separator, not a decimal point. An empty field
     * counts as 0, e.g. "1,500" and "" give 1500, and "1,500" and "250" give "1750". Relies on
     * digits only after stripping, because Long.parseLong rejects anything else and nothing here
     * catches that.
     */
    private void checkCount(EditText left,EditText right,EditText resultant) {

        long leftval=0;
        long rightval=0;
        long resultantval=0;
        String leftString=left.getText().toString().replaceAll("[.,]", "");
        leftval=leftString.length()>0?Long.parseLong(leftString):0;
        String rightString=right.getText().toString().replaceAll("[.,]", "");
        rightval=rightString.length()>0?Long.parseLong(rightString):0;
        resultantval=leftval+rightval;
        // A sum of 0, from two empty or zero fields, clears resultant instead of showing "0".
        // Either setText fires resultant's own watchers, which is how the available total and C
        // cascade into their dependents.
        if(resultantval>0) {
            resultant.setText("" + resultantval);
        }else{
            resultant.setText("");
        }
        // Moves the cursor to the end of the newly written text.
        resultant.setSelection(resultant.getText().toString().length());
    }

    /**
     * Rebuilds the whole record from current widget state on every call. If a JSONException is
     * thrown, it is printed before the record is stored, and the entry already under
     * "school_council_and_ft_record" stays as it was.
     */
    @Override
    public void parseObject() {
        try {
            JSONObject mJsonObject = new JSONObject();
            JSONObject mJsonObjectSchoolCouncil = new JSONObject();
            // The group is read twice. A group with neither button checked stores "".
            if (radioGroupSchoolCouncilRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_schoolcouncil_yes) {
                mJsonObjectSchoolCouncil.put("record_shown", "yes");
            } else if (radioGroupSchoolCouncilRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_schoolcouncil_no) {
                mJsonObjectSchoolCouncil.put("record_shown", "no");
            } else {
                mJsonObjectSchoolCouncil.put("record_shown", "");
            }
            mJsonObjectSchoolCouncil.put("account_number", editTextSchoolCouncilAccountNumber.getText().toString().trim());
            mJsonObjectSchoolCouncil.put("bank", editTextSchoolCouncilBank.getText().toString().trim());
            mJsonObjectSchoolCouncil.put("branch", editTextSchoolCouncilBranch.getText().toString().trim());
            mJsonObjectSchoolCouncil.put("no_of_part_time_coaches", editTextSchoolCouncilNoOFCoaches.getText().toString().trim());
            mJsonObjectSchoolCouncil.put("no_of_school_council_meetings", editTextSchoolCouncilNoOFMeetings.getText().toString().trim());
            // Amount fields are stored as digit-only strings: separators are removed, then the
            // text is trimmed, so "12,500" is saved as "12500". Text fields above are only
            // trimmed.
            mJsonObjectSchoolCouncil.put("total_nbs_fund", editTextSchoolCouncilTotalNBSFund.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("nsb_balance_previous_financial_year", editTextSchoolCouncilNBSBalancePreviousYear.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("funds_disbursed", editTextSchoolCouncilFundsDisbursed.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("total_funds_available", editTextSchoolCouncilTotalNBSFundAvailable.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("expenditures_during_months", editTextSchoolCouncilExpenditureDuringMonth.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("progressive_exp", editTextSchoolCouncilProgressiveExp.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("total_expenditures_in_year", editTextSchoolCouncilTotalExpenditureYear.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectSchoolCouncil.put("present_balance", editTextSchoolCouncilBalance.getText().toString().replaceAll("[.,]", "").trim());

            JSONObject mJsonObjectFaroghETaleem = new JSONObject();
            if (radioGroupFarogeTaleemRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_faroghetaleem_yes) {
                mJsonObjectFaroghETaleem.put("record_shown", "yes");
            } else if (radioGroupFarogeTaleemRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_faroghetaleem_no) {
                mJsonObjectFaroghETaleem.put("record_shown", "no");
            } else {
                mJsonObjectFaroghETaleem.put("record_shown", "");
            }
            mJsonObjectFaroghETaleem.put("account_number", editTextFarogeTaleemAccountNumber.getText().toString().trim());
            mJsonObjectFaroghETaleem.put("bank", editTextFarogeTaleemBank.getText().toString().trim());
            mJsonObjectFaroghETaleem.put("branch", editTextFarogeTaleemBranch.getText().toString().trim());
            // Same stripping for the second section's amounts, so stored values match what
            // checkCount and the parent watcher parse.
            mJsonObjectFaroghETaleem.put("ftf_balance_previous_year", editTextFarogeTaleemA.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("ftf_funds_current_year", editTextFarogeTaleemB.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("total_funds", editTextFarogeTaleemC.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("expenditure_previous_month", editTextFarogeTaleemD.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("total_expenditure_current_year", editTextFarogeTaleemE.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("balance_farogh_e_taleem", editTextFarogeTaleemF.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("amount_of_fund_recieved", editTextAmountOffundRecieved.getText().toString().replaceAll("[.,]", "").trim());
            mJsonObjectFaroghETaleem.put("date", editTextDAte.getText().toString().replaceAll("[.,]", "").trim());

            // Section checks are encoded as "1"/"0", but the last-funds-received check is encoded
            // as "yes"/"no".
            mJsonObjectSchoolCouncil.put("verified", checkBoxSchoolCouncilVerified.isChecked() ? "1" : "0");
            mJsonObjectSchoolCouncil.put("last_funds_received_amount_verified", checkBoxLastFundsReceivedVerified.isChecked() ? "yes" : "no");
            mJsonObjectFaroghETaleem.put("verified", checkBoxFarogeTaleemVerified.isChecked() ? "1" : "0");

            // The record nests the two section objects under fixed keys beside a "type" tag.
            mJsonObject.put("type", "non_salary_budget");
            mJsonObject.put("school_council", mJsonObjectSchoolCouncil);
            mJsonObject.put("farogh_e_taleem", mJsonObjectFaroghETaleem);
            // Removing then putting leaves exactly one entry holding the latest values, however
            // often parseObject runs.
            MainContainer.mJsonObject.remove("school_council_and_ft_record");
            MainContainer.mJsonObject.put("school_council_and_ft_record", mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The council box is checked first, so when both are unchecked only the council message is
     * set. The message goes into MainContainer.mActionString for the caller. The result is true
     * only when both section boxes are checked, and the last-funds-received box does not affect
     * it.
     */
    @Override
    public boolean isValid() {

        if (!checkBoxSchoolCouncilVerified.isChecked()) {
            MainContainer.mActionString="Please Verify Non Salaried Budget Record to Continue";
            return false;
        }
        else if (!checkBoxFarogeTaleemVerified.isChecked()) {
            MainContainer.mActionString="Please Verify Farogh-e-Taleem Record to Continue";
            return false;
        } else {
            return true;

        }
    }

    private class CustomTextWatcher implements TextWatcher {

        private EditText
                editTextCurrent = null,
                editTextResult = null;
        private EditText[] listEditText = null;
        private boolean[] listActionAdd = null; // true: add | false:sub


        public CustomTextWatcher(EditText editTextCurrent, EditText editTextResult, EditText[] listEditText, boolean[] listActionAdd) {
            this.editTextCurrent = editTextCurrent;
            this.editTextResult = editTextResult;
            this.listEditText = listEditText;
            this.listActionAdd = listActionAdd;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changedCount) {

            try {

                String originalString = editTextCurrent.getText().toString().trim();

                if (originalString.length() > 0) {
                    DecimalFormat formatter = new DecimalFormat("###,###,###.##");
                    String formattedString = formatter.format(Double.parseDouble(editTextCurrent.getText().toString().replaceAll("[.,]", "")));

                    if (!originalString.equals(formattedString)) {

                        editTextCurrent.setText(formattedString);
                        editTextCurrent.setSelection(editTextCurrent.getText().toString().length());

                    }
                    else
                    {
                        long sum = 0;
                        boolean isEmpty = false;

                        for (int i = 0; i < listEditText.length; i++) {
                            EditText child = listEditText[i];
                            if (child.getText().toString().trim().length() > 0) {
                                sum = listActionAdd[i] ? sum + Long.parseLong(child.getText().toString().replaceAll("[.,]", "")) : sum - Long.parseLong(child.getText().toString().replaceAll("[.,]", ""));
                            } else {
                                isEmpty = true;
                            }
                        }

                        if (isEmpty) {
                            editTextResult.setText("");
                        } else {
                            editTextResult.setText("" + sum);
                        }
                        editTextResult.setSelection(editTextResult.getText().toString().length());
                    }
                }
                else{
                    long sum = 0;
                    boolean isEmpty = false;

                    for (int i = 0; i < listEditText.length; i++) {
                        EditText child = listEditText[i];
                        if (child.getText().toString().trim().length() > 0) {
                            sum = listActionAdd[i] ? sum + Long.parseLong(child.getText().toString().replaceAll("[.,]", "")) : sum - Long.parseLong(child.getText().toString().replaceAll("[.,]", ""));
                        } else {
                            isEmpty = true;
                        }
                    }

                    if (isEmpty) {
                        editTextResult.setText("");
                    } else {
                        editTextResult.setText("" + sum);
                    }
                    editTextResult.setSelection(editTextResult.getText().toString().length());
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * On each text change of the field it is attached to, calls checkCount with the two addends
     * and the result field. Only onTextChanged does any work.
     */
    private class CustomTextWatcherSum implements TextWatcher {

        /**
         * In every use here, the first count is the field the watcher is attached to and the
         * second is the other addend. checkCount treats them the same, so their order does not
         * change the sum.
         */
        private EditText editTextCount1 = null;

        private EditText editTextCount2 = null;

        private EditText editTextChild = null;


        public CustomTextWatcherSum(EditText editTextCount1, EditText editTextCount2, EditText editTextChild) {
            this.editTextCount1 = editTextCount1;
            this.editTextCount2 = editTextCount2;
            this.editTextChild = editTextChild;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every keystroke and on every programmatic setText of the watched field,
         * including one made by another watcher.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changedCount) {

            checkCount(editTextCount1, editTextCount2, editTextChild);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Keeps a total (parent), an entered part (child1) and a remainder (child2) consistent, in one
     * of two modes chosen by message.
     */
    private class CustomTextWatcherParent implements TextWatcher {

        private EditText editTextParent = null;

        private EditText editTextChild1 = null;
        private EditText editTextChild2 = null;
        /**
         * null selects clear mode. Any non-null value selects compute mode and is used as the
         * prefix of the toast text.
         */
        private String message = null;


        /**
         * In this file, the clear-mode watcher sits on the parent field and the compute-mode
         * watcher sits on child1.
         */
        public CustomTextWatcherParent(EditText editTextParent, EditText editTextChild1, EditText editTextChild2, String message) {
            this.editTextParent = editTextParent;
            this.editTextChild1 = editTextChild1;
            this.editTextChild2 = editTextChild2;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changedCount) {

            // Clearing child1 fires child1's own compute-mode watcher. That watcher finds child1
            // empty and empties child2 if it still holds text, so both clears agree.
            if (message == null) {
                editTextChild1.setText("");
                editTextChild2.setText("");
            } else {
                long parent = 0;
                long child1 = 0;
                long child2 = 0;

                // Compute needs both parent and child1 non-empty. Separators are stripped before
                // parsing, so "10,000" compares as 10000.
                if (editTextParent.getText().toString().trim().length() > 0 && editTextChild1.getText().toString().trim().length() > 0) {
                    parent = Long.parseLong(editTextParent.getText().toString().replaceAll("[.,]", ""));
                    child1 = Long.parseLong(editTextChild1.getText().toString().replaceAll("[.,]", ""));
                    // Clamp rule: the entered part never exceeds the total. Example: parent 5000
                    // and child1 7000 raise a toast, child1 is set to 5000 and child2 to 0.
                    if (child1 > parent) {
                        Toast.makeText(MainContainer.mContext, message + " Count Cannot greater than total funds", Toast.LENGTH_LONG).show();
                        // This setText re-enters the same watcher on child1. On re-entry child1
                        // equals parent, so there is no second toast and child2 is written as 0.
                        editTextChild1.setText("" + parent);
                        child1 = parent;
                    }
                    // Remainder is never negative here, because child1 has just been clamped to at
                    // most parent.
                    child2 = parent - child1;
                    editTextChild2.setText("" + child2);
                } else if (editTextChild1.getText().toString().trim().length() > 0) {
                    Toast.makeText(MainContainer.mContext, message + " Count Cannot Be Entered Before total funds", Toast.LENGTH_LONG).show();
                    editTextChild1.setText("");
                } else if (editTextChild2.getText().toString().trim().length() > 0) {
                    editTextChild2.setText("");
                }
                // Both cursors go to the end, because the setText calls above may have replaced
                // the text under them.
                editTextChild1.setSelection(editTextChild1.getText().toString().length());
                editTextChild2.setSelection(editTextChild2.getText().toString().length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
