/*
 * Collects the monthly MVF count and District Teacher Educator visit details, including one date
 * per visit, and writes them into the shared JSON object. generateBody wires two text watchers.
 * One clears the MVF count if it is typed while the visit count is blank. The other rebuilds a
 * date table of two rows per visit whenever the visit count changes, capped at ten. Tapping a date
 * field opens a picker limited to dates up to the end of the previous month, and a long press
 * offers to clear it. parseObject and isValid read the date table by position, taking every second
 * row as an input row.
 */
package com.solrelio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDTEMentoringAndVisits extends Fragment implements InterfaceFragmentActivity {
    /**
     * Pattern used both to parse a field's text when the picker opens and to format the picked
     * date, giving two-digit day and month and a four-digit year joined by dashes.
     */
    private final String DATE_FORMAT = "dd-MM-yyyy";
    private View parentView = null;
    private CheckBox checkBoxNotApplicable;
    private String edittextBgColor = "#5B6370";
    private RadioGroup radioGroupMVFCopy = null;
    private RadioGroup radioGroupDTEVisited = null;
    private EditText editTextNoOfVisits = null;
    private EditText editTextNoOfMVF = null;
    private TableLayout tableLayoutDates = null;
    /**
     * Date field the open dialog acts on; set on click and on long press and read by the dialog
     * buttons, so it holds only the most recently touched field.
     */
    private View submitView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept, so the watchers are added only once per fragment instance.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_dte_mentoring_and_visits, container, false);
            generateBody();
        }
        return parentView;
    }

    private void generateBody() {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        radioGroupMVFCopy = (RadioGroup) parentView.findViewById(R.id.radiogroup_mvf_copy);
        radioGroupDTEVisited = (RadioGroup) parentView.findViewById(R.id.radiogroup_dte_visited);
        editTextNoOfMVF = (EditText) parentView.findViewById(R.id.edittext_noofmvf);
        editTextNoOfVisits = (EditText) parentView.findViewById(R.id.edittext_noofvisits);
        tableLayoutDates = (TableLayout) parentView.findViewById(R.id.linearlayout_dates);
        editTextNoOfMVF.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextNoOfVisits.setBackgroundColor(Color.parseColor(edittextBgColor));
        editTextNoOfMVF.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextNoOfVisits.setFilters(MainContainer.uInputFilterNumberLimit);
        tableLayoutDates.setPadding(10, 0, 10, 0);
        // The visit count is the parent and the MVF count the watched child; the message is an
        // empty string, not null, so the watcher takes its warning branch rather than clearing on
        // every change.
        editTextNoOfMVF.addTextChangedListener(new CustomTextWatcherNoOfVisits(editTextNoOfVisits, editTextNoOfMVF, ""));
        editTextNoOfVisits.addTextChangedListener(new TextWatcher() {
            // Upper bound on visits, and so on input rows; larger counts are reset to this value.
            final int MAX_COUNT_DATES = 10;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int noOfDates = 0;
                    // A blank count is treated as zero, which removes every date row below.
                    if (editTextNoOfVisits.getText().toString().trim().length()
                            > 0) {
                        noOfDates = Integer.parseInt(editTextNoOfVisits
                                .getText().toString());
                    }
                    // For a count such as 12 the text is reset to "10". That setText fires this
                    // watcher again, and the second pass builds ten visits if the table does not
                    // already hold them. The cursor is moved to the end so further typing appends.
                    if (noOfDates > MAX_COUNT_DATES) {
                        Toast.makeText(MainContainer.mContext,
                                "No. of visits cannot exceed " + MAX_COUNT_DATES,
                                Toast.LENGTH_LONG).show();
                        editTextNoOfVisits.setText(MAX_COUNT_DATES + "");
                        editTextNoOfVisits.setSelection(editTextNoOfVisits
                                .getText().toString().length());
                    } else if (noOfDates != tableLayoutDates.getChildCount() / 2) {
                        tableLayoutDates.removeAllViews();
                        for (int dateIndex = 0; dateIndex < noOfDates; dateIndex++) {
// generate layout parameters
                            TableRow.LayoutParams layoutparamsDateTitle = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                            // Column widths are fixed pixel shares of MainContainer.mScreenWidth:
                            // 35% for the serial label and 65% for the date field.
                            TableRow.LayoutParams layoutparamsDateSlNo = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.35), TableRow.LayoutParams.WRAP_CONTENT);
                            TableRow.LayoutParams layoutparamsDateInput = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.65), TableRow.LayoutParams.WRAP_CONTENT);
                            layoutparamsDateTitle.setMargins(0, 10, 0, 0);
                            layoutparamsDateSlNo.setMargins(0, 0, 0, 0);
                            layoutparamsDateInput.setMargins(0, 0, 0, 0);
                            // The title spans both columns of the input row below it.
                            layoutparamsDateTitle.span = 2;
// generate TableRows
                            TableLayout.LayoutParams tableRowParams =
                                    new TableLayout.LayoutParams
                                            (TableLayout.LayoutParams.MATCH_PARENT,
                                                    TableLayout.LayoutParams.WRAP_CONTENT);
                            tableRowParams.setMargins(0, 0, 0, 0);
                            TableRow tableRowDateTitle = new TableRow(MainContainer.mContext);
                            TableRow tableRowDateInput = new TableRow(MainContainer.mContext);
                            tableRowDateTitle.setLayoutParams(tableRowParams);
                            tableRowDateInput.setLayoutParams(tableRowParams);
                            tableRowDateInput.setBackgroundColor(Color.parseColor(edittextBgColor));
// generate and apply text views
                            TextView textViewDateTitle = new TextView(MainContainer.mContext);
                            textViewDateTitle.setText("District Teacher Educator (DTE) Visit Date");
                            textViewDateTitle.setLayoutParams(layoutparamsDateTitle);
                            textViewDateTitle.setTextColor(Color.BLACK);
                            tableRowDateTitle.addView(textViewDateTitle);
                            TextView textViewDateSlNo = new TextView(MainContainer.mContext);
                            // Serial labels run from "1:" up to the visit count.
                            textViewDateSlNo.setText((dateIndex + 1) + ":");
                            textViewDateSlNo.setLayoutParams(layoutparamsDateSlNo);
                            textViewDateSlNo.setTextColor(Color.WHITE);
                            textViewDateSlNo.setPadding(10, 10, 10, 10);
                            tableRowDateInput.addView(textViewDateSlNo);
                            EditText editTextDateInput = new EditText(MainContainer.mContext);
                            editTextDateInput.setBackgroundColor(Color.TRANSPARENT);
                            editTextDateInput.setHint("Enter Date");
                            editTextDateInput.setTextColor(Color.WHITE);
                            editTextDateInput.setClickable(true);
                            // The field is clickable but not focusable, so no keyboard appears and
                            // a tap goes to the click listener that opens the picker; the text
                            // changes only through the dialogs.
                            editTextDateInput.setFocusable(false);
                            editTextDateInput.setFocusableInTouchMode(false);
                            editTextDateInput.setLayoutParams(layoutparamsDateInput);
                            editTextDateInput.setPadding(10, 10, 10, 10);
                            editTextDateInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            editTextDateInput.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDateDialog(v);
                                }
                            });
                            editTextDateInput
                                    .setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            // The field is saved in submitView so the Yes button
                                            // clears this same field.
                                            submitView = v;
                                            // Only a filled field asks to delete. Returning true
                                            // consumes the long press when the dialog is shown;
                                            // false leaves an empty field's long press unhandled.
                                            if (((EditText) submitView).getText().toString().trim().length() > 0) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
                                                builder.setTitle("Delete Date?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ((EditText) submitView).setText("");
                                                            }
                                                        }
                                                );
                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        }
                                                );
                                                builder.show();
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                            tableRowDateInput.addView(editTextDateInput);
// adding Rows to TableLayout
                            tableLayoutDates.addView(tableRowDateTitle);
                            tableLayoutDates.addView(tableRowDateInput);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as text that is not a valid int, is printed; it
                    // happens before removeAllViews, so the table is left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Shows the dialog for date selection
    private void showDateDialog(View v) {
        try {
            submitView = v;
            // An existing value is parsed with the same pattern so the picker starts on it; an
            // empty field starts on today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            String initialDate = ((EditText) submitView).getText().toString();
            Date initialDateRaw = new Date();
            if (initialDate.length() > 0) {
                // Text that does not match the pattern throws here; the catch below logs it and no
                // dialog opens.
                initialDateRaw = simpleDateFormat.parse(initialDate);
            }
            // Date counts years from 1900 and months from 0, like the picker's 0-based month, so
            // only the year needs 1900 added. No date-set listener is given; the OK button below
            // reads the picker instead.
            DatePickerDialog dialog = new DatePickerDialog(MainContainer.mContext, null, initialDateRaw.getYear() + 1900, initialDateRaw.getMonth(), initialDateRaw.getDate());
            dialog.setCancelable(true);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DatePickerDialog tmp = (DatePickerDialog) dialog;
                    // The chosen day is read from the picker's year, month and day (Date counts
                    // years from 1900) and formatted with the same pattern.
                    Date selectedDate = new Date(tmp.getDatePicker().getYear() - 1900, tmp.getDatePicker().getMonth(), tmp.getDatePicker().getDayOfMonth());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                    String formattedDate = simpleDateFormat.format(selectedDate);
                    ((EditText) submitView).setText(formattedDate);
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            Calendar calendar = Calendar.getInstance();
            // Moving to day 1 of the current month and back one day gives the last day of the
            // previous month, at the current time of day, which becomes the latest date the picker
            // allows.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, -1);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            dialog.show();
        } catch (Exception e) {
            Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
        }
    }

    @Override
    public void parseObject() {
        try {
            JSONObject jsonObjectDTEMentoringAndVisits = new JSONObject();
            JSONArray jsonArrayDTEVisitDates = new JSONArray();
            JSONObject jsonObjectMVFForm = new JSONObject();
            jsonObjectMVFForm.put("no_of_mvf_of_prev_month", editTextNoOfMVF.getText().toString());
            // Each radio group maps to "yes", "no" or an empty string when nothing is checked.
            if (radioGroupMVFCopy.getCheckedRadioButtonId() == R.id.radiobutton_mvf_copy_yes) {
                jsonObjectMVFForm.put("is_mvf_copy_from_prev_month", "yes");
            } else if (radioGroupMVFCopy.getCheckedRadioButtonId() == R.id.radiobutton_mvf_copy_no) {
                jsonObjectMVFForm.put("is_mvf_copy_from_prev_month", "no");
            } else {
                jsonObjectMVFForm.put("is_mvf_copy_from_prev_month", "");
            }
            JSONObject jsonObjectVisits = new JSONObject();
            if (radioGroupDTEVisited.getCheckedRadioButtonId() == R.id.radiobutton_dte_visited_yes) {
                jsonObjectVisits.put("dte_visited", "yes");
            } else if (radioGroupDTEVisited.getCheckedRadioButtonId() == R.id.radiobutton_dte_visited_no) {
                jsonObjectVisits.put("dte_visited", "no");
            } else {
                jsonObjectVisits.put("dte_visited", "");
            }
            jsonObjectVisits.put("no_of_visits", editTextNoOfVisits.getText().toString());
            int visitNumber = 1;
            // Starting at 1 and stepping by 2 reads only input rows; child 1 of each is the date
            // field, child 0 the serial label. Visit numbers count only the rows read, so 3 visits
            // give "1", "2" and "3".
            for (int i = 1; i < tableLayoutDates.getChildCount(); i += 2) {
                JSONObject jsonObjectVisitDate = new JSONObject();
                View view = tableLayoutDates.getChildAt(i);
                if (view instanceof TableRow) {
                    TableRow tableRow = (TableRow) view;
                    EditText editTextVisitDate = (EditText) tableRow.getChildAt(1);
                    jsonObjectVisitDate.put("visit_number", "" + visitNumber);
                    jsonObjectVisitDate.put("visit_date", editTextVisitDate.getText().toString());
                    jsonArrayDTEVisitDates.put(jsonObjectVisitDate);
                    visitNumber++;
                }
            }
            jsonObjectVisits.put("visit_dates", jsonArrayDTEVisitDates);
            jsonObjectDTEMentoringAndVisits.put("dte_monitoring_visit_form", jsonObjectMVFForm);
            jsonObjectDTEMentoringAndVisits.put("dte_visits", jsonObjectVisits);
            jsonObjectDTEMentoringAndVisits.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");
            // Stored under a key with a hyphen, replacing any earlier copy in the shared object.
            MainContainer.mJsonObject.remove("dte-mentoring_and_visits");
            MainContainer.mJsonObject.put("dte-mentoring_and_visits", jsonObjectDTEMentoringAndVisits);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        try {
            // With Not Applicable checked every check below is skipped.
            if (!checkBoxNotApplicable.isChecked()) {
                // Checks run in order, and the first failure sets MainContainer.mActionString and
                // returns false: an MVF count without a visit count, then no DTE visit answer,
                // then any blank date.
                if (editTextNoOfVisits.getText().toString().length() == 0 &&
                        editTextNoOfMVF.getText().toString().length() != 0) {
                    MainContainer.mActionString = "MVF Cannot Be Entered Before No of DTE visits";
                    return false;
                }
                // -1 is RadioGroup's value for no button checked.
                if (radioGroupDTEVisited.getCheckedRadioButtonId() == -1) {
                    MainContainer.mActionString = "Please Mark DTE Visit \"Yes\" or \"No\" to Continue";
                    return false;
                }
                boolean isAllDatesFilled = true;
                // With zero visits there are no input rows, so this check passes.
                for (int i = 1; i < tableLayoutDates.getChildCount(); i += 2) {
                    EditText editText = (EditText) ((TableRow) tableLayoutDates.getChildAt(i)).getChildAt(1);
                    if (editText.getText().toString().trim().length() == 0) {
                        isAllDatesFilled = false;
                    }
                }
                if (!isAllDatesFilled) {
                    MainContainer.mActionString = "Please Mention All Visit Dates to Continue";
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
            return false;
        }
    }

    /**
     * Ties a dependent field (child1) to a parent field. With a null message it clears child1 on
     * every change; otherwise it clears child1 only when the parent is blank and child1 has text,
     * and shows the message followed by a fixed suffix.
     */
    private class CustomTextWatcherNoOfVisits implements TextWatcher {
        private EditText editTextChild1;
        private String message = null;
        private EditText editTextParent;

        public CustomTextWatcherNoOfVisits(EditText parent, EditText child1, String message) {
            editTextParent = parent;
            editTextChild1 = child1;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (message == null) {
                editTextChild1.setText("");
            } else {
                if (editTextParent.getText().toString().trim().length() == 0
                        && editTextChild1.getText().toString().trim().length() > 0) {
                    Toast.makeText(MainContainer.mContext,
                            message + " Cannot Be Entered Before No of DTE visits", Toast.LENGTH_LONG).show();
                    // Clearing child1 fires its watchers again; when child1 is the watched field,
                    // as with the MVF count, the second pass finds it empty and only moves the
                    // cursor.
                    editTextChild1.setText("");
                }
                // Keeps the cursor at the end of child1 after typing or clearing.
                editTextChild1.setSelection(editTextChild1.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
