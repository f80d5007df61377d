/*
 * Builds a student attendance form from stored records and writes the marked attendance into a
 * shared JSON document. When the view is first created, the records for the current school code
 * are loaded, and one table row per student is built showing a row number, the student's name, the
 * father's name and a Present/Absent spinner. The full-name field of each row carries its source
 * record as a tag. parseObject later reads the rows back by child position, pairs each tag with
 * its spinner choice, and replaces the "details_of_student_attendance" entry in
 * MainContainer.mJsonObject. isValid blocks continuing while any row's name field is blank, unless
 * the not-applicable box is checked and visible.
 */
package com.solrelio;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassStudentAttendance;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the host's InterfaceFragmentActivity calls, isValid and parseObject, which both walk
 * the views built by generateBody rather than a separate model.
 */
public class FragmentStudentAttendance extends Fragment implements InterfaceFragmentActivity{

    private CheckBox checkBoxNotApplicable = null;

    /**
     * Spinner choices; the chosen string is stored as-is under "absent_type", and a new spinner
     * starts on position 0, so rows default to "Present".
     */
    private ArrayList<String> listAttendanceType = new ArrayList<String>(
            Arrays.asList("Present", "Absent"));
    private ArrayAdapter<String> arrayAdapterAttendanceType = null;

    private String tableRowColor = "#E6E7E8";
    private String textColor = "#E6E7E8";
    /**
     * Two alternating cell backgrounds, picked with index % 2 so neighbouring rows differ.
     */
    private String[] listEdittextColors = {"#5B6370", "#454C58"};
    /**
     * Spinner backgrounds, picked with index % 2 in step with listEdittextColors.
     */
    private int [] listSpinnerIdEnable = {R.drawable.screen2yellow,
            R.drawable.screen2grey};
    private int [] listSpinnerIdDisable = {R.drawable.screen2yellow_disable,
            R.drawable.screen2grey_disable};

    private TextView textViewClassName = null;
    private TextView textViewSectionName = null;

    private TableLayout tableLayoutDynamicMain = null;
    private TableRow tableRowAbsent = null;
    private TableRow tableRowClassSectionName = null;
    private TableLayout tableLayoutDynamicStudentAttendanceList = null;

    /**
     * Records loaded in onCreateView; row i of the table is built from element i.
     */
    ArrayList<ClassStudentAttendance> listObjects = null;

    private View parentView = null;
    private LayoutInflater layoutInflater = null;

    /**
     * Equals the sum of the column weights set in generateBody (0.3 + 1.0 + 1.0 + 1.0 = 3.3), so
     * the four cells fill each row exactly.
     */
    private Float tableRowWeightSum = 3.3f;
    /**
     * One set of params is shared by the cells of every row, so editing an entry later would
     * change all rows that use it.
     */
    private TableRow.LayoutParams[] layoutParams = new TableRow.LayoutParams[4];

    /**
     * Builds the view and rows only while parentView is null; on later calls the cached view is
     * returned, which keeps any spinner choices made earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // if we choose to not to destroy parent in order to save instance
        if (parentView == null) {
            layoutInflater = inflater;
            // Defines the xml file for the fragment
            parentView = inflater.inflate(
                    R.layout.fragment_details_of_student_attendance,
                    container, false);
            // The second argument is an empty string; the result may be null or empty, which
            // generateBody checks before reading the class and section names.
            listObjects = MainContainer.mDatabase.selectClassStudentAttendance(MainContainer.mSchoolEMISCode,
                    "");
            generateBody();
        }
        return parentView;
    }

    /**
     * Must run after parentView is inflated and listObjects is loaded, since it looks up views in
     * parentView and reads listObjects.
     */
    private void generateBody() {

        //static table layout
        checkBoxNotApplicable = (CheckBox) parentView
                .findViewById(R.id.checkbox_screen_not_applicable);

        //main dynamic table layout
        tableLayoutDynamicMain = (TableLayout) parentView
                .findViewById(R.id.tablelayout_main);
        tableRowAbsent = (TableRow) parentView
                .findViewById(R.id.tablerow_student_attendance);
        tableRowClassSectionName = (TableRow) parentView
                .findViewById(R.id.tablerow_class_section_name);
        textViewClassName = (TextView)parentView.findViewById(R.id.textview_class_name);
        textViewSectionName = (TextView)parentView.findViewById(R.id.textview_section_name);
        tableLayoutDynamicStudentAttendanceList = (TableLayout) parentView
                .findViewById(R.id.tablelayout_student_attendance);

        //spinners
        arrayAdapterAttendanceType = new ArrayAdapter<String>(
                MainContainer.mContext, R.layout.layout_spinner_main_item,
                listAttendanceType);
        // Sets the layout for the opened dropdown list, while the closed spinner uses
        // layout_spinner_main_item.
        arrayAdapterAttendanceType
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterAttendanceType.notifyDataSetChanged();

        //layoutParams
        layoutParams[0] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 0.3f);
        layoutParams[1] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams[2] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams[3] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

        // A 2-pixel left margin separates each cell after the first from the one before it.
        layoutParams[1].setMargins(2, 0, 0, 0);
        layoutParams[2].setMargins(2, 0, 0, 0);
        layoutParams[3].setMargins(2, 0, 0, 0);

        // Class and section names are taken from the first record only, so all loaded records are
        // shown as one class and section; the row stays in its layout-defined state when there are
        // no records.
        if (listObjects != null && listObjects.size() > 0){
            textViewClassName
                    .setText("Class name: " +
                    listObjects.get(0).class_name);
            textViewSectionName
                    .setText("Section Name: " +
                            listObjects.get(0).section_name);
            tableRowClassSectionName.setVisibility(View.VISIBLE);
        }

        generateTablesDynamic();
    }

    /**
     * Inserts one student row at child index position + 1 of the given table, so any child already
     * at index 0 stays first. The cell order (number, full name, father name, spinner) is relied
     * on by parseObject and isValid, which read children 1 and 3.
     */
    private void generateRow(int position, int index, String message,
                             final ClassStudentAttendance classStudentAttendance,
                             final TableLayout tableLayoutStudentAttendanceList) {

        final EditText editTextFullName, editTextFatherName;
        Spinner spinnerType;
        TableRow tablerowNumberTypeWrapper;

        // adding row to aid with row count
        tablerowNumberTypeWrapper = new TableRow(MainContainer.mContext);
        tablerowNumberTypeWrapper.setBackgroundColor(Color
                .parseColor(tableRowColor));
        tablerowNumberTypeWrapper.setWeightSum(tableRowWeightSum);
        // position + 1 must not exceed the table's current child count, so rows have to be added
        // in ascending order.
        tableLayoutStudentAttendanceList.addView(
                tablerowNumberTypeWrapper, position + 1);

        // adding edit text to write row count
        EditText editTextRowCount = new EditText(
                MainContainer.mContext);
        editTextRowCount.setBackgroundColor(Color
                .parseColor(listEdittextColors[index % 2]));
        // The number and name cells are EditTexts made non-clickable and non-focusable, so they
        // act as read-only text.
        editTextRowCount.setClickable(false);
        editTextRowCount.setFocusable(false);
        editTextRowCount.setFocusableInTouchMode(false);
        editTextRowCount.setTextColor(Color.parseColor(textColor));
        // Shows a 1-based row number: position 0 displays "1".
        editTextRowCount.setText(position + 1 + "");
        editTextRowCount.setLayoutParams(layoutParams[0]);
        editTextRowCount.setPadding(10, 0, 10, 0);
        editTextRowCount.setHorizontallyScrolling(true);
        tablerowNumberTypeWrapper.addView(editTextRowCount);

        // adding edit text to capture Full Name
        editTextFullName = new EditText(
                MainContainer.mContext);
        editTextFullName.setBackgroundColor(Color
                .parseColor(listEdittextColors[index % 2]));
        editTextFullName.setHint("Full Name");
        editTextFullName.setText(classStudentAttendance.student_name);
        editTextFullName.setClickable(false);
        editTextFullName.setFocusable(false);
        editTextFullName.setFocusableInTouchMode(false);
        editTextFullName.setTextColor(Color.parseColor(textColor));
        editTextFullName.setLayoutParams(layoutParams[1]);
        editTextFullName.setPadding(10, 0, 10, 0);
        editTextFullName.setHorizontallyScrolling(true);
        tablerowNumberTypeWrapper.addView(editTextFullName);
        // The record is attached to the full-name field so parseObject can get back the student ID
        // and names without another lookup.
        editTextFullName.setTag(classStudentAttendance);

        editTextFullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        editTextFatherName = new EditText(
                MainContainer.mContext);
        editTextFatherName.setBackgroundColor(Color
                .parseColor(listEdittextColors[index % 2]));
        editTextFatherName.setHint("Full Name");
        editTextFatherName.setText(classStudentAttendance.student_father_name);
        editTextFatherName.setClickable(false);
        editTextFatherName.setFocusable(false);
        editTextFatherName.setFocusableInTouchMode(false);
        editTextFatherName.setTextColor(Color.parseColor(textColor));
        editTextFatherName.setLayoutParams(layoutParams[2]);
        editTextFatherName.setPadding(10, 0, 10, 0);
        editTextFatherName.setHorizontallyScrolling(true);
        tablerowNumberTypeWrapper.addView(editTextFatherName);
        editTextFatherName.setTag(classStudentAttendance);

        editTextFatherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        spinnerType = new Spinner(
                MainContainer.mContext);
        // A new Spinner selects its first item, so "Present" is sent unless the user changes it.
        spinnerType
                .setBackgroundResource(listSpinnerIdEnable[index % 2]);
        spinnerType.setLayoutParams(layoutParams[3]);
        // All spinners share one adapter over the fixed Present/Absent list.
        spinnerType.setAdapter(arrayAdapterAttendanceType);
        tablerowNumberTypeWrapper.addView(spinnerType);
    }

    // adds one row per student and shows the table only when there are rows
    private void generateTablesDynamic(TableRow tableRow,
                                       TableLayout tableLayout, int numberOfRow, int deleteParams) {
        // numberOfRow must not exceed listObjects.size(). The colour index is the child count
        // minus one, which grows as rows are added: starting with one child, row 0 gets index 0
        // and row 1 gets index 1, so the colours alternate.
        for (int i = 0; i < numberOfRow; i++)
            generateRow(i, tableLayout.getChildCount() - 1, "",
                    listObjects.get(i), tableLayout);
        // The header row and the table are shown together, or both hidden when there are no rows.
        if(numberOfRow > 0) {
            tableRow.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
        }
        else{
            tableRow.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
    }

    private void generateTablesDynamic() {
        // Passes the full record count, so every loaded record gets a row in the attendance table.
        generateTablesDynamic(tableRowAbsent,
                tableLayoutDynamicStudentAttendanceList, listObjects.size(), 2);
    }

    /**
     * Rebuilds the whole attendance section each time it is called, so it reflects the spinners'
     * current selections.
     */
    @Override
    public void parseObject() {
        try {
            JSONObject jsonObjectDetailsOfStudentAttendance = new JSONObject();
            JSONObject jsonObjectStudentAttendanceList = null;
            JSONArray jsonArrayStudentAttendanceList = new JSONArray();
            TableLayout tableLayoutStudentAttendanceList = null;
            EditText editTextFullName = null;
            Spinner spinnerType = null;
            ClassStudentAttendance classStudentAttendance = null;
            TableRow tableRowStudentAttendance = null;

            // Scans the main layout's children from index 1 for nested tables that have more than
            // one child; each of their TableRows after index 0 with more than one cell is treated
            // as a student row.
            for (int i = 1;i < tableLayoutDynamicMain.getChildCount(); i++){
                if(tableLayoutDynamicMain.getChildAt(i) instanceof TableLayout
                        && ((TableLayout) tableLayoutDynamicMain
                        .getChildAt(i)).getChildCount() > 1) {
                    tableLayoutStudentAttendanceList = (TableLayout)
                            tableLayoutDynamicMain
                                    .getChildAt(i);

                    for (int j = 1;
                         j < tableLayoutStudentAttendanceList
                                 .getChildCount(); j++) {
                        //jsonObject
                        jsonObjectStudentAttendanceList = new JSONObject();
                        //view
                        if(tableLayoutStudentAttendanceList
                                .getChildAt(j)
                                instanceof TableRow && ((TableRow)
                                tableLayoutStudentAttendanceList
                                        .getChildAt(j))
                                .getChildCount() > 1) {
                            tableRowStudentAttendance =
                                    (TableRow) tableLayoutStudentAttendanceList
                                            .getChildAt(j);
                            editTextFullName = (EditText)
                                    tableRowStudentAttendance
                                            .getChildAt(1);
                            // Child 3 is the spinner and child 1 carries the record tag, matching
                            // the order in which generateRow adds the cells.
                            spinnerType = (Spinner)
                                    tableRowStudentAttendance.getChildAt(3);
                            classStudentAttendance = (ClassStudentAttendance)
                                    editTextFullName
                                            .getTag();

                            jsonObjectStudentAttendanceList.put("sis_student_id",
                                    classStudentAttendance.sis_student_id);
                            jsonObjectStudentAttendanceList.put("student_name",
                                    classStudentAttendance.student_name);
                            // Stores the spinner's display text, so the value is "Present" or
                            // "Absent".
                            jsonObjectStudentAttendanceList.put("absent_type",
                                    spinnerType.getSelectedItem().toString());
                            jsonObjectStudentAttendanceList.put("class_name",
                                    classStudentAttendance.class_name);
                            jsonObjectStudentAttendanceList.put("student_father_name",
                                    classStudentAttendance.student_father_name);
                            jsonObjectStudentAttendanceList.put("section_name",
                                    classStudentAttendance.section_name);

                            jsonArrayStudentAttendanceList.put(jsonObjectStudentAttendanceList);
                        }
                    }
                }
            }

            jsonObjectDetailsOfStudentAttendance.put("students_list",
                    jsonArrayStudentAttendanceList);

            // The checkbox state is sent as "1" or "0" alongside the list, and the list is sent in
            // either case.
            jsonObjectDetailsOfStudentAttendance.put("not_applicable",
                    ((checkBoxNotApplicable.isChecked() == true) ? "1" : "0"));


            // Any previous section is dropped, then the new one is added. Both steps come after
            // the object is fully built, so a JSONException thrown while building leaves the
            // shared object unchanged.
            MainContainer.mJsonObject
                    .remove("details_of_student_attendance");

            MainContainer.mJsonObject.put(
                    "details_of_student_attendance",
                    jsonObjectDetailsOfStudentAttendance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true without checking rows when the not-applicable box is checked and visible.
     * Otherwise every student row must have a non-blank full-name field.
     */
    @Override
    public boolean isValid() {
        try{

            //not applicable is not checked or is hidden. hence check internal data
            if (!checkBoxNotApplicable.isChecked()
                    || checkBoxNotApplicable.getVisibility() == View.GONE) {

                TableLayout tableLayoutStudentAttendanceList = null;
                EditText editTextFullName = null;

                // Finds student rows with the same child-index tests as parseObject, so both
                // methods look at the same rows.
                for (int k = 1; k < tableLayoutDynamicMain.getChildCount(); k++){
                    if(tableLayoutDynamicMain.getChildAt(k) instanceof TableLayout
                            && ((TableLayout) tableLayoutDynamicMain.getChildAt(k))
                            .getChildCount() > 1) {
                        tableLayoutStudentAttendanceList = (TableLayout)
                                tableLayoutDynamicMain.getChildAt(k);
                        for (int j = 1; j < tableLayoutStudentAttendanceList
                                .getChildCount(); j++) {

                            if(tableLayoutStudentAttendanceList
                                    .getChildAt(j) instanceof TableRow
                                    && ((TableRow) tableLayoutStudentAttendanceList
                                    .getChildAt(j)).getChildCount() > 1) {
                                editTextFullName = (EditText)
                                        ((TableRow) tableLayoutStudentAttendanceList
                                                .getChildAt(j)).getChildAt(1);
                                // Leading and trailing spaces are ignored, so a name of only
                                // spaces counts as blank.
                                if(editTextFullName.getText().toString().trim().length() == 0) {
                                    // Stops at the first blank name and puts the message in
                                    // MainContainer.mActionString for the caller to show.
                                    MainContainer.mActionString = "Please fill all staff data count to continue";
                                    return false;
                                }
                            }
                        }
                    }
                }
            }


            // Also reached when the main layout holds no qualifying table, so an empty form
            // passes.
            return true;
        }catch(Exception e){
            e.printStackTrace();
            // Any exception, such as a cell that is not an EditText where one is expected, is
            // treated as a failed check with a generic message.
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
            return false;
        }
    }
}
