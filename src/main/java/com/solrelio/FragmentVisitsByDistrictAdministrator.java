/*
 * Builds a form of six visitor/date rows, lets the user pick or clear visit dates, and writes the
 * filled rows into the shared JSON held by MainContainer. onCreateView inflates the layout once
 * and generateBody appends the rows to the table. Tapping a date cell opens a date picker, and
 * long-pressing a filled one offers to clear it. The submitView and Spinnerview fields carry the
 * view being edited from the method that opens a dialog to that dialog's button handlers.
 * parseObject and isValid read the rows back by position (spinner at child 0, date at child 1) and
 * skip the table's first child.
 */
package com.solrelio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parseObject and isValid are this fragment's implementations of InterfaceFragmentActivity; both
 * read the rows built by generateBody.
 */
public class FragmentVisitsByDistrictAdministrator extends Fragment implements InterfaceFragmentActivity
{
    private View parentView;
    private TableLayout tableLayoutMain;
    private ArrayAdapter<String> arrayAdapterSpinnerVisitor;
    /**
     * A single entry shared by every row's spinner through one adapter. The Other dialog copies
     * this list rather than editing it, so the other rows keep the original entries.
     */
    private ArrayList<String> listVisitor = new ArrayList<String>(Arrays.asList("AEO"));
    private String tableRowColor = "#E6E7E8";
    private String textColor = "#E6E7E8";
    private String edittextBgColor = "#5B6370";
    /**
     * Row backgrounds alternate between these two colours by row index modulo 2.
     */
    private String[] listEdittextColors = new String[]{ "#5B6370" , "#454C58" };
    private CheckBox checkBoxNotApplicable;
    private int[] listSpinnerId = new int[]{R.drawable.screen2yellow , R.drawable.screen2grey};
    /**
     * Used both to parse a cell's text and to format the picked date, so text written by the
     * picker always parses back into it.
     */
    private final String DATE_FORMAT = "dd-MM-yyyy";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is kept across calls, so returning to the fragment reuses the built rows and
        // their entered dates instead of appending six more rows.
        if( parentView == null )
        {
            parentView = inflater.inflate(R.layout.fragment_visits_by_district_administrators, container, false );
            generateBody();
        }
        return parentView;
    }



    private void generateBody()
    {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);

        // Spinner weight 1 and date weight 0.75 add up to the row weight sum of 1.75, so the
        // spinner gets about 57% of the width and the date about 43%.
        TableRow.LayoutParams layoutParamsSpinner = new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT,1f);
        TableRow.LayoutParams layoutParamsDate = new TableRow.LayoutParams(0,TableRow.LayoutParams.MATCH_PARENT,0.75f);
        layoutParamsDate.setMargins(2,0,0,0);

        arrayAdapterSpinnerVisitor = new ArrayAdapter<String>(MainContainer.mContext,R.layout.layout_spinner_main_item,listVisitor);
        arrayAdapterSpinnerVisitor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterSpinnerVisitor.notifyDataSetChanged();


        // Each row holds exactly two children, spinner then date cell; parseObject and isValid
        // cast children 0 and 1 in that order.
        for (int i = 0; i < 6; i++)
        {
            TableRow newTableRow = new TableRow(MainContainer.mContext);
            newTableRow.setBackgroundColor(Color.parseColor(tableRowColor));
            newTableRow.setWeightSum(1.75f);
            tableLayoutMain.addView(newTableRow);

            Spinner spinner = new Spinner(MainContainer.mContext);
            spinner.setBackgroundColor(Color.parseColor(listEdittextColors[i%2]));
            spinner.setLayoutParams(layoutParamsSpinner);
            spinner.setAdapter(arrayAdapterSpinnerVisitor);
            // The spinner is disabled, so every row keeps the single list entry as its visitor.
            spinner.setEnabled(false);
            newTableRow.addView(spinner);

            EditText editText = new EditText(MainContainer.mContext);
            editText.setBackgroundColor(Color.parseColor(listEdittextColors[i%2]));
            editText.setHint("Enter Date");
            editText.setTextColor(Color.parseColor(textColor));
            // The cell is not focusable, so a tap never raises the keyboard; its text changes only
            // through the dialogs.
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setLayoutParams(layoutParamsDate);
            editText.setPadding(10,0,10,0);
            editText.setGravity(Gravity.CENTER);
            // The row's spinner is attached as the tag, so a handler that receives only the date
            // cell can reach its spinner.
            editText.setTag(spinner);
            editText.setEnabled(true);

            editText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDateDialog(v);
                }
            });
            editText.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Stored in the shared field so that the Yes handler, which runs later, clears
                    // this cell.
                    submitView = v;
                    if (((EditText)submitView).getText().toString().trim().length() > 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
                        builder.setTitle("Delete Date?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                ((EditText)submitView).setText("");
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        });
                        builder.show();
                        // Consumed, so the tap handler does not also open the date picker when
                        // the finger is lifted.
                        return true;
                    }
                    // An empty cell has nothing to delete, so the press is not consumed and
                    // lifting the finger runs the tap handler, which opens the date picker.
                    return false;
                }
            });
            newTableRow.addView(editText);
        }
    }






    private View submitView = null;
    private EditText editTextOther = null;
    private View Spinnerview = null;
    private int lastItemPosition = 0;

    /**
     * Ties a spinner to its row's date cell. Choosing the first entry clears and disables the
     * date, and any later entry enables it. An entry equal to Other opens the free-text dialog
     * instead of being recorded in lastItemPosition.
     */
    class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        Spinner spinnerCurrent = null;
        EditText editTextDate = null;

        public CustomOnItemSelectedListener(Spinner spinnerCurrent, EditText editTextDate)
        {
            this.spinnerCurrent = spinnerCurrent;
            this.editTextDate = editTextDate;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, int pos, long id)
        {
            // Position 0 counts as no choice. The Other dialog's cancel path selects 0 again,
            // which lands here and empties the date.
            if (spinnerCurrent.getSelectedItemPosition() > 0)
            {
                editTextDate.setEnabled(true);
                if( spinnerCurrent.getSelectedItem().toString().equals("Other"))
                {
                    showOtheroptionDialog(parent);
                }
                else
                {
                    lastItemPosition = spinnerCurrent.getSelectedItemPosition();
                }
            }
            else
            {
                editTextDate.setText("");
                editTextDate.setEnabled(false);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // Do nothing
        }
    }


    /**
     * Asks for a custom visitor name for one spinner, prefilled with the name stored in that
     * spinner's tag by an earlier entry.
     */
    private void showOtheroptionDialog(final View view)
    {
        Spinnerview = view;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View parentView1 = getActivity().getLayoutInflater().inflate(R.layout.layout_other_visitor, null);
        builder.setTitle("Input Other option");
        LinearLayout linearLayoutParent = (LinearLayout) parentView1.findViewById(R.id.otherdiaglayout);
        // Padding is 5% of the screen width on each side; for example, a width of 1080 gives 54
        // px.
        linearLayoutParent.setPadding(( int ) (MainContainer.mScreenWidth * 0.05), ( int ) (MainContainer.mScreenWidth * 0.05), ( int ) (MainContainer.mScreenWidth * 0.05), ( int ) (MainContainer.mScreenWidth * 0.05));
        editTextOther = (EditText) parentView1.findViewById(R.id.edittext_other);
        editTextOther.setBackgroundColor( Color.parseColor( edittextBgColor ) );
        editTextOther.setTextColor(Color.WHITE);
        editTextOther.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        String tag = "";
        if( ((Spinner)Spinnerview).getTag() != null)
        {
            tag = ((Spinner)Spinnerview).getTag().toString();
        }

        editTextOther.setText(tag);
        editTextOther.setSelection( tag.length());
        editTextOther.setFilters(MainContainer.uInputFilterTextLimit);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0,( int ) (MainContainer.mScreenHeight * 0.02),0,( int ) (MainContainer.mScreenHeight * 0.02));
        editTextOther.setLayoutParams(layoutParams1);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // An empty entry reopens the same dialog for the same spinner, so OK cannot close
                // it without text; only Cancel or dismissing ends it blank.
                if(!editTextOther.getText().toString().equals(""))
                {
                    ((Spinner)Spinnerview).setTag(editTextOther.getText().toString());
                    ArrayList<String> list_visitor_temp = new ArrayList<String>(listVisitor);
                    // The name goes in front of the last list entry, and the setSelection of size
                    // minus 2 picks it. For example, a list of A and Other becomes A, X, Other
                    // after inserting X, and index 1 is selected.
                    list_visitor_temp.add(list_visitor_temp.size() - 1, editTextOther.getText().toString());
                    // A fresh adapter gives only this spinner the extended list; the shared
                    // adapter and listVisitor stay as they were.
                    ArrayAdapter<String> arrayadapter_temp = new ArrayAdapter<String>( MainContainer.mContext,R.layout.layout_spinner_main_item,list_visitor_temp);
                    arrayadapter_temp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner)Spinnerview).setAdapter( arrayadapter_temp );
                    arrayadapter_temp.notifyDataSetChanged();
                    ((Spinner)Spinnerview).setSelection( list_visitor_temp.size() - 2 );
                }
                else
                {
                    showOtheroptionDialog(Spinnerview);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // cancel() also fires the cancel listener below, so Cancel, Back and an outside
                // tap all reset the spinner to position 0.
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                ((Spinner)Spinnerview).setSelection(0);
            }
        });
        builder.setView(parentView1);
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    // show date picker dialog
    private void showDateDialog( View view )
    {
        try
        {
            submitView = view;
            SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);
            String date_text = (( EditText ) submitView).getText().toString();
            Date date = new Date();
            // An empty cell opens the picker on the current date. Otherwise the stored text is
            // parsed, and text that fails to parse throws into the catch, so no picker appears.
            if (date_text.length() > 0)
                date = dateFormatter.parse(date_text);
            // Date counts years from 1900 and months from 0, which matches the picker's 0-based
            // month. The null listener leaves saving to the OK button set below.
            AlertDialog dialog = new DatePickerDialog(MainContainer.mContext, null, date.getYear() + 1900, date.getMonth(), date.getDate());
            dialog.setCancelable(true);
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    DatePicker datePicker = (( DatePickerDialog ) dialog).getDatePicker();
                    // Subtracting 1900 reverses the offset applied when opening, so the stored
                    // text matches the picked day.
                    Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);
                    String date_text = dateFormatter.format(date);
                    (( EditText ) submitView).setText(date_text);
                }
            });
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            // Moving to day 1 and then back one day gives the last day of the previous month, so
            // neither the current month nor any later day can be picked.
            Calendar date_current = Calendar.getInstance();
            date_current.set(Calendar.DATE, 1);
            date_current.add(Calendar.DATE, -1);
            (( DatePickerDialog ) dialog).getDatePicker().setMaxDate(date_current.getTimeInMillis());
            dialog.show();
        }
        catch (Exception ex)
        {
            Log.e("Exception", getClass().getName() + ":- " + ex.getMessage());
        }
    }



    /**
     * Collects every row whose date cell has text as a visitor/visitor_date pair and adds
     * not_applicable as 1 or 0 from the checkbox. The result is stored under
     * visits_by_district_administrators in MainContainer.mJsonObject, replacing any earlier value.
     * Rows with an empty date are left out, so an untouched screen yields an empty
     * visitor_information array. A JSONException is only printed.
     */
    @Override
    public void parseObject()
    {
        try
        {
            JSONObject mainObject = new JSONObject();
            JSONArray visitor_information = new JSONArray();
            // The index starts at 1, so the table's first child is never read as a data row.
            for( int index = 1 ; index < tableLayoutMain.getChildCount() ; index++ )
            {
                JSONObject sub_obj = new JSONObject();
                View view_R = tableLayoutMain.getChildAt(index);
                if(view_R instanceof TableRow)
                {
                    TableRow tableRow = (TableRow)view_R;
                    Spinner spinner_visitor = (Spinner)tableRow.getChildAt(0);
                    EditText editTextDate = (EditText)tableRow.getChildAt(1);
                    if( editTextDate.getText().toString().length() > 0 )
                    {
                        sub_obj.put("visitor",spinner_visitor.getSelectedItem().toString());
                        sub_obj.put("visitor_date",editTextDate.getText().toString());
                        visitor_information.put(sub_obj);
                    }
                }
            }
            mainObject.put("visitor_information", visitor_information);
            mainObject.put("not_applicable",(checkBoxNotApplicable.isChecked())?"1":"0");
            MainContainer.mJsonObject.remove("visits_by_district_administrators");
            MainContainer.mJsonObject.put("visits_by_district_administrators",mainObject);
        }
        catch(JSONException je)
        {
            je.printStackTrace();
        }
    }

    /**
     * Passes when the not-applicable box is checked. With the box clear, the first TableRow after
     * child 0 decides: an empty date fails with a message, while a filled one sets isValid to
     * true. If there is no such row, the final message is set and false is returned.
     */
    @Override
    public boolean isValid()
    {
        try
        {
            boolean isValid = checkBoxNotApplicable.isChecked();
            for( int index = 1 ; index < tableLayoutMain.getChildCount() ; index++ )
            {
                View view_R = tableLayoutMain.getChildAt( index );
                if( view_R instanceof TableRow )
                {
                    TableRow tableRow = (TableRow) view_R;
                    Spinner spinner_visitor = (Spinner) tableRow.getChildAt( 0 );
                    EditText editTextDate = (EditText)tableRow.getChildAt(1);
                    // Once isValid is true, this test is skipped for every later row. For example,
                    // with the box clear, row one dated and rows two to six empty, the method
                    // returns true.
                    if( !isValid && editTextDate.getText().toString().trim().length() == 0 )
                    {
                        MainContainer.mActionString = "Please Enter Date to Continue";
                        return false;
                    }
                    isValid = true;
                }
            }
            if( !isValid )
            {
                MainContainer.mActionString = "Please verify screen or fill at least one row to continue";
            }
            return isValid;
        }
        catch(Exception exception )
        {
            exception.printStackTrace();
        }
        // Reached only after an exception, which counts as invalid.
        return false;
    }
}
