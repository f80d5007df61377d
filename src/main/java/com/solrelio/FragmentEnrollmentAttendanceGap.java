/*
 * Builds and runs a per-class enrollment and attendance grid. Each class the school level allows
 * gets one table row with male, female and total cells for enrolled pupils and for present pupils,
 * and a final row holds the column sums. schoolLevel picks the class names and the row count,
 * generateBody builds the rows and attaches watchers, and each edit of a count cell clamps present
 * to enrolled, recomputes the row totals and then refreshes the sum row through updateCount. A
 * background task loads per-class counts from the local database into classStudentCount, which the
 * lookup helpers and parseObject read. isValid checks the grid and fills
 * MainContainer.mArrayListStudentsTotal, parseObject writes the rows into
 * MainContainer.mJsonObject, and every cell is found by its fixed child position in its row.
 */
package com.solrelio;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassClassStudentCount;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in the inflated view tree: values are read back from row cells by
 * position rather than kept in separate fields, so the cell order in each row is a contract shared
 * by every method below.
 */
public class FragmentEnrollmentAttendanceGap extends Fragment implements InterfaceFragmentActivity {
    /**
     * Inflated once and kept across onCreateView calls, so the generated rows and any typed values
     * survive when the fragment's view is requested again.
     */
    private View parentView = null;
    /**
     * Loops here begin at child 1 and read it as the first generated class row; the sum row added
     * by addTotalRow is always the last child.
     */
    private TableLayout tableLayoutMain = null;

    /**
     * These six fields point at the sum-row cells created in addTotalRow, not at any class row;
     * generateBody and updateCount declare locals with the same names that shadow them.
     */
    private EditText editTextTotal = null;
    private EditText editTextPresent = null;
    private EditText editTextTotalMale = null;
    private EditText editTextTotalFemale = null;
    private EditText editTextPresentMale = null;
    private EditText editTextPresentFemale = null;
    /**
     * Label whose text links become tappable once generateBody sets LinkMovementMethod on it.
     */
    private TextView SISLabel = null;
    /**
     * Full class list in display order. Rows are taken from the front of the copy in
     * arrayListClass, so removing or reordering entries changes which classes each level shows.
     */
    private String[] arrayClass = {"ECE Classroom", "Un-Admt", "K", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12"};
    /**
     * Working copy of arrayClass, without ECE Classroom for non-ECE schools; grid row i shows
     * entry i.
     */
    private ArrayList<String> arrayListClass = null;
    /**
     * When checked, isValid passes without reading any row and parseObject sends not_applicable as
     * "1".
     */
    private CheckBox checkBoxNotApplicable = null;

    /**
     * Number of class rows to generate. The base of 2 covers Un-Admt and K, schoolLevel adds one
     * for ECE Classroom and then the highest class number for the level, e.g. a non-ECE Middle
     * school gets 2 + 8 = 10 rows, Un-Admt through 8.
     */
    private int tableLength = 2;
    /**
     * Table child index of the K row: 2 when child 1 is Un-Admt, 3 when ECE Classroom comes first.
     * Subtracting it from a child index gives the database class key, so K maps to "0" and class 5
     * to "5".
     */
    int startIndexTable = 2;
    /**
     * Per-class counts from the database, filled on a worker thread by asyncTask; null until then,
     * and still null if that first query throws.
     */
    private ArrayList<ClassClassStudentCount> classStudentCount = null;
    /**
     * On first creation the order matters: schoolLevel sets arrayListClass and tableLength that
     * generateBody reads, and checkECEClassroom needs the rows generateBody has added. Later calls
     * reuse parentView and only re-apply the ECE state, since
     * FragmentECEClassroom.isECEClassroomEstablished is read again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null)   {
            parentView = inflater.inflate(R.layout.fragment_enrollment_attendance_gap, container, false);
            schoolLevel();
            generateBody();
            checkECEClassroom();
        }
        else    {
            checkECEClassroom();
        }
        return parentView;
    }

    /**
     * Enables or disables the ECE Classroom row according to
     * FragmentECEClassroom.isECEClassroomEstablished. That row is child 1 whenever arrayListClass
     * still holds the name; for schools without ECE nothing happens.
     */
    private void checkECEClassroom()    {
        if ((arrayListClass.contains("ECE Classroom")) && (FragmentECEClassroom.isECEClassroomEstablished == false))   {
            View mView  = tableLayoutMain.getChildAt(1);
            if (mView instanceof TableRow)  {
                TableRow mTableRow = (TableRow)mView;
                EditText editTextClass = (EditText) mTableRow.getChildAt(0);
                EditText editTextMaleEnrolled = (EditText) mTableRow.getChildAt(1);
                EditText editTextFemaleEnrolled = (EditText) mTableRow.getChildAt(2);
                EditText editTextTotalEnrolled = (EditText) mTableRow.getChildAt(3);
                EditText editTextMalePresent = (EditText) mTableRow.getChildAt(4);
                EditText editTextFemalePresent = (EditText) mTableRow.getChildAt(5);
                EditText editTextTotalPresent = (EditText) mTableRow.getChildAt(6);
                // Clearing the watched cells fires their watchers, so present cells are cleared
                // with them and the last updateCount run sees this row at empty or zero, taking
                // the ECE counts out of the sum row.
                editTextMaleEnrolled.setEnabled(false);
                editTextMaleEnrolled.setText("");
                editTextFemaleEnrolled.setEnabled(false);
                editTextFemaleEnrolled.setText("");
                editTextTotalEnrolled.setEnabled(false);
                editTextTotalEnrolled.setText("");
                editTextMalePresent.setEnabled(false);
                editTextMalePresent.setText("");
                editTextFemalePresent.setEnabled(false);
                editTextFemalePresent.setText("");
                editTextTotalPresent.setEnabled(false);
                editTextTotalPresent.setText("");
            }
        }
        else if ((arrayListClass.contains("ECE Classroom")) && (FragmentECEClassroom.isECEClassroomEstablished == true)) {
            View mView  = tableLayoutMain.getChildAt(1);
            if (mView instanceof TableRow)  {
                TableRow mTableRow = (TableRow)mView;
                EditText editTextClass = (EditText) mTableRow.getChildAt(0);
                EditText editTextFemaleEnrolled= (EditText) mTableRow.getChildAt(2);
                EditText editTextTotalEnrolled= (EditText) mTableRow.getChildAt(3);
                EditText editTextMalePresent= (EditText) mTableRow.getChildAt(4);
                EditText editTextMaleEnrolled= (EditText) mTableRow.getChildAt(1);
                EditText editTextFemalePresent= (EditText) mTableRow.getChildAt(5);
                EditText editTextTotalPresent= (EditText) mTableRow.getChildAt(6);
                // Re-enabling does not restore values cleared while the row was disabled, and the
                // label cell stays non-focusable because its focus flags are separate from
                // enabled.
                editTextClass.setEnabled(true);
                editTextFemaleEnrolled.setEnabled(true);
                editTextTotalEnrolled.setEnabled(true);
                editTextMalePresent.setEnabled(true);
                editTextMaleEnrolled.setEnabled(true);
                editTextFemalePresent.setEnabled(true);
                editTextTotalPresent.setEnabled(true);

            }
        }
    }

    /**
     * Must run before generateBody. Example: an ECE school at Primary level keeps all 15 names,
     * sets startIndexTable to 3 and tableLength to 2 + 1 + 5 = 8, giving rows ECE Classroom,
     * Un-Admt, K and 1 to 5. Any is_ece_school value other than "0" counts as ECE, and level
     * strings match exactly.
     */
    private void schoolLevel()  {
        arrayListClass = new ArrayList<>(Arrays.asList(arrayClass));
        if(MainContainer.mObjectSchool.is_ece_school.equals("0"))
            arrayListClass.remove("ECE Classroom");
        else   {
            // ECE Classroom takes child 1, pushing Un-Admt to child 2 and K to child 3.
            startIndexTable=3;
            tableLength +=1;
        }
        // Unknown levels fall back to every class left in arrayListClass.
        if(MainContainer.mObjectSchool.school_level.equals("H.Sec.")) {
            tableLength += 12;
        }
        else if(MainContainer.mObjectSchool.school_level.equals("High"))
            tableLength += 10;
        else if(MainContainer.mObjectSchool.school_level.equals("Middle"))
            tableLength += 8;
        else if(MainContainer.mObjectSchool.school_level.equals("Primary"))
            tableLength += 5;
        else if(MainContainer.mObjectSchool.school_level.equals("sMosque"))
            tableLength += 5;
        else
            tableLength = arrayListClass.size();
    }

    /**
     * Queries the database for one class synchronously on the calling thread, unlike the lookup
     * below, which searches the list asyncTask loaded.
     */
    private ClassClassStudentCount getListStudentCountsPerClass1(String class_name) {
        return MainContainer.mDatabase.selectClassStudentCount(MainContainer.mSchoolEMISCode,class_name);
    }

    /**
     * Linear search of the cached list by exact class_name, returning the first match or null.
     * Keys used by callers are offsets from the K row as strings, plus "Total"; rows before K ask
     * for "-1" or "-2". Requires classStudentCount to have been loaded.
     */
    private ClassClassStudentCount getListStudentCountsPerClass(String class_name)  {
        for (int nIndex = 0; nIndex < classStudentCount.size(); nIndex++) {
            ClassClassStudentCount mClassStudentCount = classStudentCount.get(nIndex);
            if (mClassStudentCount.class_name.equals(class_name))
                return mClassStudentCount;
        }
        return null;
    }

    /**
     * Writes count only when TextUtils.isDigitsOnly accepts it, otherwise leaving the cell as it
     * was; a write fires the cell's watcher just like typing.
     */
    private void setStudentCount(EditText editText, String count)   {
        if(TextUtils.isDigitsOnly(count))
            editText.setText(count);
    }

    /**
     * Builds one row for each entry 0 to tableLength - 1 of arrayListClass, so tableLength must
     * not exceed its size, then adds the sum row and starts the database load. Cells sit at fixed
     * positions: 0 label, 1 male enrolled, 2 female enrolled, 3 total enrolled, 4 male present, 5
     * female present, 6 total present; every other method reads cells by these indexes.
     */
    private void generateBody() {
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
        SISLabel = (TextView) parentView.findViewById(R.id.labelsis);
        // Makes links inside the label text respond to taps.
        SISLabel.setMovementMethod(LinkMovementMethod.getInstance());

        int nRowBackGround = MainContainer.mContext.getResources().getColor(R.color.row_background);
        int nRowBodyTextColor = MainContainer.mContext.getResources().getColor(R.color.row_body_text);
        int[] nArrayRowBackGround = {MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd),
                MainContainer.mContext.getResources().getColor(R.color.row_body_background_even)};


            // 6.5 is 0.5 for the label plus 1.0 for each of the six count cells, so the label gets
            // 1/13 of the row width and each count cell 2/13.
            Float weightsum= 6.5f;

        // Width 0 with a weight lets the weights alone divide the row width; the 2-pixel left
        // margin set below separates the count columns.
        TableRow.LayoutParams tParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
        TableRow.LayoutParams tParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams5 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams6 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        tParams1.setMargins(2, 0, 0, 0);
        tParams2.setMargins(2, 0, 0, 0);
        tParams3.setMargins(2, 0, 0, 0);
        tParams4.setMargins(2, 0, 0, 0);
        tParams5.setMargins(2, 0, 0, 0);
        tParams6.setMargins(2, 0, 0, 0);

        for (int i = 0; i < tableLength; i++) {
            TableRow mTableRow = new TableRow(MainContainer.mContext);
            mTableRow.setBackgroundColor(nRowBackGround);
            mTableRow.setWeightSum(weightsum);
            tableLayoutMain.addView(mTableRow);
            EditText mEditTextLabel = new EditText(MainContainer.mContext);
            // i % 2 alternates the two body colours from row to row.
            mEditTextLabel.setBackgroundColor(nArrayRowBackGround[i % 2]);
            mEditTextLabel.setText(arrayListClass.get(i));
            mEditTextLabel.setTextColor(nRowBodyTextColor);
            // Read-only label. parseObject reads the class name back from this cell, and the sum
            // row is recognised by its label text "Total".
            mEditTextLabel.setClickable(false);
            mEditTextLabel.setFocusable(false);
            mEditTextLabel.setFocusableInTouchMode(false);
            mEditTextLabel.setLayoutParams(tParams);
            mEditTextLabel.setPadding(10, 10, 10, 10);
            mEditTextLabel.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mEditTextLabel.setGravity(Gravity.CENTER);
            mTableRow.addView(mEditTextLabel);

            EditText editTextTotalMale = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextTotalMale.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextTotalMale.setTextColor(nRowBodyTextColor);
            editTextTotalMale.setHint("Enter Number");
            editTextTotalMale.setLayoutParams(tParams1);
            editTextTotalMale.setPadding(10, 10, 10, 10);
            editTextTotalMale.setGravity(Gravity.CENTER);
            editTextTotalMale.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextTotalMale.setFilters(MainContainer.uInputFilterNumberLimit);
            // The tag holds the row's position in arrayListClass. onTextChanged reads it from this
            // male enrolled cell to find the matching row in the textbooks table; no other cell
            // gets a tag.
            editTextTotalMale.setTag(i);

            EditText editTextTotalFemale = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextTotalFemale.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextTotalFemale.setTextColor(nRowBodyTextColor);
            editTextTotalFemale.setHint("Enter Number");
            editTextTotalFemale.setLayoutParams(tParams3);
            editTextTotalFemale.setPadding(10, 10, 10, 10);
            editTextTotalFemale.setGravity(Gravity.CENTER);
            editTextTotalFemale.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextTotalFemale.setFilters(MainContainer.uInputFilterNumberLimit);

            EditText editTextTotal = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextTotal.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextTotal.setTextColor(nRowBodyTextColor);
            editTextTotal.setHint("Enter Number");
            editTextTotal.setLayoutParams(tParams3);
            editTextTotal.setPadding(10, 10, 10, 10);
            editTextTotal.setGravity(Gravity.CENTER);
            editTextTotal.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextTotal.setFilters(MainContainer.uInputFilterNumberLimit);
            // Total enrolled is computed by the watchers and cannot take focus, so it cannot be
            // typed into; it has no watcher, so writing it triggers nothing.
            editTextTotal.setFocusable(false);

            EditText editTextPresentMale = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextPresentMale.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextPresentMale.setTextColor(nRowBodyTextColor);
            editTextPresentMale.setHint("Enter Number");
            editTextPresentMale.setLayoutParams(tParams2);
            editTextPresentMale.setPadding(10, 10, 10, 10);
            editTextPresentMale.setGravity(Gravity.CENTER);
            editTextPresentMale.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextPresentMale.setFilters(MainContainer.uInputFilterNumberLimit);

            EditText editTextPresentFemale = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextPresentFemale.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextPresentFemale.setTextColor(nRowBodyTextColor);
            editTextPresentFemale.setHint("Enter Number");
            editTextPresentFemale.setLayoutParams(tParams3);
            editTextPresentFemale.setPadding(10, 10, 10, 10);
            editTextPresentFemale.setGravity(Gravity.CENTER);
            editTextPresentFemale.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextPresentFemale.setFilters(MainContainer.uInputFilterNumberLimit);

            EditText editTextPresent = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextPresent.setBackgroundColor(nArrayRowBackGround[i % 2]);
            editTextPresent.setTextColor(nRowBodyTextColor);
            editTextPresent.setHint("Enter Number");
            editTextPresent.setLayoutParams(tParams3);
            editTextPresent.setPadding(10, 10, 10, 10);
            editTextPresent.setGravity(Gravity.CENTER);
            editTextPresent.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextPresent.setFilters(MainContainer.uInputFilterNumberLimit);
            // Total present works like total enrolled: computed, not focusable and without a
            // watcher.
            editTextPresent.setFocusable(false);

            // This add order fixes the child indexes 1 to 6 that all index-based reads rely on.
            mTableRow.addView(editTextTotalMale);
            mTableRow.addView(editTextTotalFemale);
            mTableRow.addView(editTextTotal);
            mTableRow.addView(editTextPresentMale);
            mTableRow.addView(editTextPresentFemale);
            mTableRow.addView(editTextPresent);

            // Each watcher gets (current, parent, child): current is the present cell that is
            // clamped against its parent enrolled cell, and child is the other gender's cell of
            // the same kind. An enrolled watcher sums parent and child into total enrolled; a
            // present watcher sums current and child into total present. Example: typing 12 in
            // male enrolled with 9 in female enrolled sets total enrolled to 21.
            editTextTotalMale.addTextChangedListener(new CustomTextWatcherMaxCount(editTextPresentMale, editTextTotalMale, editTextTotalFemale, editTextTotal, editTextPresent, Constants.EDITTEXT_TOTAL_MALE));
            editTextPresentMale.addTextChangedListener(new CustomTextWatcherMaxCount(editTextPresentMale, editTextTotalMale, editTextPresentFemale, editTextTotal, editTextPresent, Constants.EDITTEXT_PRESENT_MALE));
            editTextTotalFemale.addTextChangedListener(new CustomTextWatcherMaxCount(editTextPresentFemale, editTextTotalFemale, editTextTotalMale, editTextTotal, editTextPresent, Constants.EDITTEXT_TOTAL_FEMALE));
            editTextPresentFemale.addTextChangedListener(new CustomTextWatcherMaxCount(editTextPresentFemale, editTextTotalFemale, editTextPresentMale, editTextTotal, editTextPresent, Constants.EDITTEXT_PRESENT_FEMALE));


        }
        // Added after the class rows so it is always the last child, which the loops ending before
        // getChildCount() - 1 leave out.
        addTotalRow();
        // An AsyncTask instance can execute only once, and generateBody runs only on the first
        // inflation, so this call is reached once per fragment instance.
        asyncTask.execute((Void) null);
    }

    /**
     * Copies the cached database counts into the enrolled cells of the rows from K through the
     * last class, leaving Un-Admt, ECE and the sum row alone. Child index minus startIndexTable
     * gives the class key, e.g. with startIndexTable 2 child 4 looks up "2". Each write fires the
     * cell's watcher, so the present clamp, row totals and sum row follow. Needs classStudentCount
     * loaded.
     */
    private void updateSISStudentsCounts()  {
        for (int nIndex = startIndexTable; nIndex < tableLayoutMain.getChildCount() - 1; nIndex++) {
            View mView = tableLayoutMain.getChildAt(nIndex);
            if (mView instanceof TableRow) {
                ClassClassStudentCount mClassStudentCount = getListStudentCountsPerClass("" + (nIndex-startIndexTable));
                TableRow mTableRow = (TableRow) mView;
                EditText editTextTotalMaleStudent = (EditText) mTableRow.getChildAt(1);
                EditText editTextTotalFemaleStudent = (EditText) mTableRow.getChildAt(2);

                if (mClassStudentCount != null) {
                    setStudentCount(editTextTotalMaleStudent, mClassStudentCount.male_count);
                }

                if (mClassStudentCount != null)
                    setStudentCount(editTextTotalFemaleStudent, mClassStudentCount.female_count);
            }
        }
    }

    /**
     * Builds the sum row with the same weights and cell order as the class rows, so index-based
     * loops read it the same way, and stores its six count cells in the fields that updateCount
     * writes. Its cells take no focus and have no watchers.
     */
    private void addTotalRow()  {
        int nRowBackGround = MainContainer.mContext.getResources().getColor(R.color.row_background);
        int nRowBodyTextColor = MainContainer.mContext.getResources().getColor(R.color.row_body_text);
        int[] nArrayRowBackGround = {MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd),
                MainContainer.mContext.getResources().getColor(R.color.row_body_background_even)};

            Float rowWeight = 6.5f;

        TableRow.LayoutParams tParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
        TableRow.LayoutParams tParams1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams5 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams tParams6 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        tParams1.setMargins(2, 0, 0, 0);
        tParams2.setMargins(2, 0, 0, 0);
        tParams3.setMargins(2, 0, 0, 0);
        tParams4.setMargins(2, 0, 0, 0);
        tParams5.setMargins(2, 0, 0, 0);
        tParams6.setMargins(2, 0, 0, 0);

        TableRow mTableRow = new TableRow(MainContainer.mContext);
        mTableRow.setBackgroundColor(nRowBackGround);
        mTableRow.setWeightSum(rowWeight);
        tableLayoutMain.addView(mTableRow);
        EditText mEditTextLabel = new EditText(MainContainer.mContext);
        mEditTextLabel.setBackgroundColor(nArrayRowBackGround[arrayClass.length % 2]);
        mEditTextLabel.setText("Total");
        mEditTextLabel.setTextColor(nRowBodyTextColor);
        mEditTextLabel.setClickable(false);
        mEditTextLabel.setFocusable(false);
        mEditTextLabel.setFocusableInTouchMode(false);
        mEditTextLabel.setLayoutParams(tParams);
        mEditTextLabel.setPadding(10, 10, 10, 10);
        mEditTextLabel.setGravity(Gravity.CENTER);
        mTableRow.addView(mEditTextLabel);

        editTextTotal = new EditText(MainContainer.mContext);
        editTextTotal.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextTotal.setTextColor(nRowBodyTextColor);
        editTextTotal.setClickable(false);
        editTextTotal.setFocusable(false);
        editTextTotal.setFocusableInTouchMode(false);
        editTextTotal.setLayoutParams(tParams1);
        editTextTotal.setPadding(10, 10, 10, 10);
        editTextTotal.setGravity(Gravity.CENTER);
        editTextTotal.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextPresent = new EditText(MainContainer.mContext);
        editTextPresent.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextPresent.setTextColor(nRowBodyTextColor);
        editTextPresent.setClickable(false);
        editTextPresent.setFocusable(false);
        editTextPresent.setFocusableInTouchMode(false);
        editTextPresent.setLayoutParams(tParams2);
        editTextPresent.setPadding(10, 10, 10, 10);
        editTextPresent.setGravity(Gravity.CENTER);
        editTextPresent.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextTotalMale = new EditText(MainContainer.mContext);
        editTextTotalMale.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextTotalMale.setTextColor(nRowBodyTextColor);
        editTextTotalMale.setClickable(false);
        editTextTotalMale.setFocusable(false);
        editTextTotalMale.setFocusableInTouchMode(false);
        editTextTotalMale.setLayoutParams(tParams1);
        editTextTotalMale.setPadding(10, 10, 10, 10);
        editTextTotalMale.setGravity(Gravity.CENTER);
        editTextTotalMale.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextPresentMale = new EditText(MainContainer.mContext);
        editTextPresentMale.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextPresentMale.setTextColor(nRowBodyTextColor);
        editTextPresentMale.setClickable(false);
        editTextPresentMale.setFocusable(false);
        editTextPresentMale.setFocusableInTouchMode(false);
        editTextPresentMale.setLayoutParams(tParams2);
        editTextPresentMale.setPadding(10, 10, 10, 10);
        editTextPresentMale.setGravity(Gravity.CENTER);
        editTextPresentMale.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextTotalFemale = new EditText(MainContainer.mContext);
        editTextTotalFemale.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextTotalFemale.setTextColor(nRowBodyTextColor);
        editTextTotalFemale.setClickable(false);
        editTextTotalFemale.setFocusable(false);
        editTextTotalFemale.setFocusableInTouchMode(false);
        editTextTotalFemale.setLayoutParams(tParams1);
        editTextTotalFemale.setPadding(10, 10, 10, 10);
        editTextTotalFemale.setGravity(Gravity.CENTER);
        editTextTotalFemale.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextPresentFemale = new EditText(MainContainer.mContext);
        editTextPresentFemale.setBackgroundColor(nArrayRowBackGround[arrayListClass.size() % 2]);
        editTextPresentFemale.setTextColor(nRowBodyTextColor);
        editTextPresentFemale.setClickable(false);
        editTextPresentFemale.setFocusable(false);
        editTextPresentFemale.setFocusableInTouchMode(false);
        editTextPresentFemale.setLayoutParams(tParams2);
        editTextPresentFemale.setPadding(10, 10, 10, 10);
        editTextPresentFemale.setGravity(Gravity.CENTER);
        editTextPresentFemale.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Same order as the class rows: male, female and total enrolled, then male, female and
        // total present.
        mTableRow.addView(editTextTotalMale);
        mTableRow.addView(editTextTotalFemale);
        mTableRow.addView(editTextTotal);
        mTableRow.addView(editTextPresentMale);
        mTableRow.addView(editTextPresentFemale);
        mTableRow.addView(editTextPresent);
    }

    /**
     * Sums each column over the class rows, from child 1 up to but not including the sum row,
     * treats blank cells as 0 and writes the results into the sum-row fields. Example: total
     * enrolled cells of 21, blank and 7 give 28. Runs after every watched edit, and non-blank text
     * is parsed untrimmed, so it relies on the number-only input type and filter.
     */
    private void updateCount() {
        int nEnrolled = 0;
        int nPresent = 0;
        int nTotalMale = 0;
        int nPresentMale = 0;
        int nTotalFemale = 0;
        int nPresentFemale = 0;
        for (int i = 1; i < tableLayoutMain.getChildCount() - 1; i++) {
            View mView = tableLayoutMain.getChildAt(i);
            if (mView instanceof TableRow) {
                TableRow mTableRow = (TableRow) mView;
                // These locals shadow the sum-row fields inside the loop; the writes after the
                // loop go to the fields.
                EditText editTextTotalMale = (EditText) mTableRow.getChildAt(1);
                EditText editTextTotalFemale = (EditText) mTableRow.getChildAt(2);
                EditText editTextTotal = (EditText) mTableRow.getChildAt(3);
                EditText editTextPresentMale = (EditText) mTableRow.getChildAt(4);
                EditText editTextPresentFemale = (EditText) mTableRow.getChildAt(5);
                EditText editTextPresent = (EditText) mTableRow.getChildAt(6);

                if(editTextTotal.getText().toString().trim().length() > 0)
                    nEnrolled += Integer.parseInt(editTextTotal.getText().toString());
                if(editTextTotalMale.getText().toString().trim().length() > 0)
                    nTotalMale += Integer.parseInt(editTextTotalMale.getText().toString());
                if(editTextTotalFemale.getText().toString().trim().length() > 0)
                    nTotalFemale += Integer.parseInt(editTextTotalFemale.getText().toString());
                if(editTextPresentMale.getText().toString().trim().length() > 0)
                    nPresentMale += Integer.parseInt(editTextPresentMale.getText().toString());
                if(editTextPresentFemale.getText().toString().trim().length() > 0)
                    nPresentFemale += Integer.parseInt(editTextPresentFemale.getText().toString());
                if (editTextPresent.getText().toString().trim().length() > 0)
                    nPresent += Integer.parseInt(editTextPresent.getText().toString());
            }
        }
        editTextTotal.setText("" + nEnrolled);
        editTextPresent.setText("" + nPresent);
        editTextTotalMale.setText("" + nTotalMale);
        editTextPresentMale.setText("" + nPresentMale);
        editTextTotalFemale.setText("" + nTotalFemale);
        editTextPresentFemale.setText("" + nPresentFemale);
        // Moves each cursor to the end of its new text.
        editTextTotal.setSelection(editTextTotal.getText().toString().length());
        editTextPresent.setSelection(editTextPresent.getText().toString().length());
        editTextTotalMale.setSelection(editTextTotalMale.getText().toString().length());
        editTextPresentMale.setSelection(editTextPresentMale.getText().toString().length());
        editTextTotalFemale.setSelection(editTextTotalFemale.getText().toString().length());
        editTextPresentFemale.setSelection(editTextPresentFemale.getText().toString().length());
    }

    /**
     * Keeps currentEditText, a present count, no larger than previousEditText, its enrolled count.
     * If both hold numbers and current is larger, current becomes the enrolled value, e.g.
     * enrolled 20 and present 25 give present 20; if enrolled is blank, any present value is
     * cleared. Toasts show only for the two present field codes, so a clamp caused by editing an
     * enrolled cell is silent: with present 10, typing 1 as the first digit of 12 cuts present to
     * 1.
     */
    private void changeText(EditText currentEditText, EditText previousEditText, int nInputField) {
        if ((previousEditText.getText().toString().trim().length() > 0) && (currentEditText.getText().toString().trim().length() > 0)) {
            int nPreviousCount = Integer.parseInt(previousEditText.getText().toString());
            int nCurrentCount = Integer.parseInt(currentEditText.getText().toString());
            if (nCurrentCount > nPreviousCount) {
                switch (nInputField) {
                    case Constants.EDITTEXT_PRESENT_MALE:
                        Toast.makeText(MainContainer.mContext, "Invalid Input! Present Male Count Cannot Exceed Total Male Count!", Toast.LENGTH_LONG).show();
                        break;
                    case Constants.EDITTEXT_PRESENT_FEMALE:
                        Toast.makeText(MainContainer.mContext, "Invalid Input! Present Female Count Cannot Exceed Total Female Count!", Toast.LENGTH_LONG).show();
                        break;
                }
                // setText re-enters the present cell's own watcher; that second pass finds the
                // values equal and changes nothing further.
                currentEditText.setText("" + nPreviousCount);
            }
        } else if (currentEditText.getText().toString().trim().length() > 0) {
            switch (nInputField) {
                case Constants.EDITTEXT_PRESENT_MALE:
                    Toast.makeText(MainContainer.mContext, "Invalid Input! Present Male Count Cannot Exceed Total Male Count!", Toast.LENGTH_LONG).show();
                    break;
                case Constants.EDITTEXT_PRESENT_FEMALE:
                    Toast.makeText(MainContainer.mContext, "Invalid Input! Present Female Count Cannot Exceed Total Female Count!", Toast.LENGTH_LONG).show();
                    break;
            }
            currentEditText.setText("");
        }
        currentEditText.setSelection(currentEditText.getText().toString().length());
    }

    /**
     * Cross-checks a cell in another screen's table against strCurrentText, the count just entered
     * here, with blank counting as 0. The cell is column nCol of child nRow - nRestrictRowTo; if
     * its number is larger, it is cleared and a toast names the portion reset, and with
     * nRestrictRowTo above 0 the next two cells are cleared as well. A null table does nothing,
     * and any exception from parsing, casting or a missing row is caught and printed.
     */
    private void resetText(String strCurrentText, TableLayout mTableLayout, int nRestrictRowTo, int nRow, int nCol) {
        if (mTableLayout != null) {
            try {
                int nCurrentCount = 0;
                if (strCurrentText.length() > 0)
                    nCurrentCount = Integer.parseInt(strCurrentText);
                int nEditTextPosition = nRow - nRestrictRowTo;
                EditText editText = (EditText) ((TableRow) mTableLayout.getChildAt(nEditTextPosition)).getChildAt(nCol);
                String strEditTextValue = editText.getText().toString().trim();
                if (strEditTextValue.length() > 0) {
                    int nEditTextValue = Integer.parseInt(strEditTextValue);
                    // Example: a count of 15 here and 18 in the other cell gives 18 > 15, so that
                    // cell is cleared; 15 or less is kept.
                    if (nEditTextValue > nCurrentCount) {
                        editText.setText("");
                        if (nRestrictRowTo > 0) {
                            Toast.makeText(MainContainer.mContext, "Enrolled Students count in Stipend portion has been reset", Toast.LENGTH_LONG).show();
                            ((EditText) ((TableRow) mTableLayout.getChildAt(nEditTextPosition)).getChildAt(nCol + 1)).setText("");
                            ((EditText) ((TableRow) mTableLayout.getChildAt(nEditTextPosition)).getChildAt(nCol + 2)).setText("");
                        } else
                            Toast.makeText(MainContainer.mContext, "Students without FTBs in class count in Provision of Free Textbooks portion has been reset", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises every row from child 1 through the sum row into two parallel arrays:
     * number_of_students holds the seven cell texts as shown, sis_number_of_students the database
     * counts for the same class. The enrollment_attendance_gap entry of MainContainer.mJsonObject
     * is replaced only after all rows are built, so a JSONException leaves the previous entry in
     * place. Needs classStudentCount loaded.
     */
    @Override
    public void parseObject() {
        try {
            JSONObject mJsonObjectEnrollmentAttendanceGap = new JSONObject();
            JSONArray mJsonArrayMain = new JSONArray();
            JSONArray mJsonArraySISMain = new JSONArray();
            String strTotalEnrolled = "";
            for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                View mView = tableLayoutMain.getChildAt(i);
                JSONObject mJsonObject = new JSONObject();
                JSONObject mJsonObjectSIS = new JSONObject();
                // A child that is not a TableRow still adds an empty object to both arrays,
                // keeping them aligned index by index.
                if (mView instanceof TableRow) {
                    TableRow mTableRow = (TableRow) mView;
                    EditText editTextClass = (EditText) mTableRow.getChildAt(0);
                    EditText editTextTotalMaleStudent = (EditText) mTableRow.getChildAt(1);
                    EditText editTextTotalFemaleStudent = (EditText) mTableRow.getChildAt(2);
                    EditText editTextStudent = (EditText) mTableRow.getChildAt(3);
                    EditText editTextPresentMaleStudent = (EditText) mTableRow.getChildAt(4);
                    EditText editTextPresentFemaleStudent = (EditText) mTableRow.getChildAt(5);
                    EditText editTextPresentStudent = (EditText) mTableRow.getChildAt(6);

                    if (i + 1 == tableLayoutMain.getChildCount())
                        strTotalEnrolled += editTextStudent.getText().toString();
                    else
                        strTotalEnrolled += editTextStudent.getText().toString() + ",";

                    mJsonObject.put("class", editTextClass.getText().toString());
                    mJsonObject.put("male_enrolled", editTextTotalMaleStudent.getText().toString());
                    mJsonObject.put("female_enrolled", editTextTotalFemaleStudent.getText().toString());
                    mJsonObject.put("total_enrolled", editTextStudent.getText().toString());
                    mJsonObject.put("male_present", editTextPresentMaleStudent.getText().toString());
                    mJsonObject.put("female_present", editTextPresentFemaleStudent.getText().toString());
                    mJsonObject.put("total_present", editTextPresentStudent.getText().toString());

                    // Class key from the offset to the K row, e.g. child 5 with startIndexTable 3
                    // gives "2"; rows before K produce negative keys.
                    ClassClassStudentCount mClassStudentCount = getListStudentCountsPerClass(""+(i-startIndexTable));
                    // The total row takes the SIS "Total" entry
                    if(editTextClass.getText().toString().equals("Total"))   {
                        mClassStudentCount = getListStudentCountsPerClass("Total");
                    }
                    if (mClassStudentCount != null) {
                        mJsonObjectSIS.put("class", editTextClass.getText().toString());
                        mJsonObjectSIS.put("class_id", mClassStudentCount.class_name);
                        mJsonObjectSIS.put("male_enrolled", mClassStudentCount.male_count);
                        mJsonObjectSIS.put("female_enrolled", mClassStudentCount.female_count);
                    }
                    else {
                        // Without a database entry, the SIS object keeps the class label but
                        // leaves class_id and both counts empty.
                        mJsonObjectSIS.put("class", editTextClass.getText().toString());
                        mJsonObjectSIS.put("class_id", "");
                        mJsonObjectSIS.put("male_enrolled","");
                        mJsonObjectSIS.put("female_enrolled", "");
                    }
                }
                mJsonArrayMain.put(mJsonObject);
                mJsonArraySISMain.put(mJsonObjectSIS);
            }

            mJsonObjectEnrollmentAttendanceGap.put("number_of_students", mJsonArrayMain);
            mJsonObjectEnrollmentAttendanceGap.put("sis_number_of_students", mJsonArraySISMain);
            // Rows are serialised whether or not the box is checked; only this flag records the
            // checkbox state.
            mJsonObjectEnrollmentAttendanceGap.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");

            MainContainer.mJsonObject.remove("enrollment_attendance_gap");
            MainContainer.mJsonObject.put("enrollment_attendance_gap", mJsonObjectEnrollmentAttendanceGap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A checked "not applicable" box passes without looking at any rows and leaves
     * mArrayListStudentsTotal untouched. Otherwise at least one class row must have an enrolled total,
     * and every such row needs all four gender cells. The present total is not checked because the
     * watchers derive it.
     */
    @Override
    public boolean isValid() {
        try {
            // Starts as the checkbox state. While unchecked, it becomes true at the first class
            // row that has a total, and stays false if no row has one.
            boolean bWillReturn = checkBoxNotApplicable.isChecked();
            if (bWillReturn == false) {
                if (MainContainer.mArrayListStudentsTotal == null)
                    MainContainer.mArrayListStudentsTotal = new ArrayList<String>();
                // Refilled from scratch on every unchecked run; an early false return at an
                // incomplete row leaves it holding only the rows read so far.
                MainContainer.mArrayListStudentsTotal.clear();
                for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                    View mView = tableLayoutMain.getChildAt(i);

                    if (mView instanceof TableRow) {
                        String strTotalMalePupil = ((EditText) ((TableRow) mView).getChildAt(1)).getText().toString();
                        String strTotalFemalePupil = ((EditText) ((TableRow) mView).getChildAt(2)).getText().toString();
                        String strTotalPupil = ((EditText) ((TableRow) mView).getChildAt(3)).getText().toString();
                        String strPresentMalePupil = ((EditText) ((TableRow) mView).getChildAt(4)).getText().toString();
                        String strPresentFemalePupil = ((EditText) ((TableRow) mView).getChildAt(5)).getText().toString();
                        String strPresentPupil = ((EditText) ((TableRow) mView).getChildAt(6)).getText().toString();


                        // The Total row's computed zeros do not count as a filled row.
                        if (strTotalPupil.length() > 0 && i < tableLayoutMain.getChildCount() - 1) {
                            // Example: a total of 12 with female present still blank fails here
                            // with the column message.
                            if (strTotalMalePupil.length() == 0 || strTotalFemalePupil.length() == 0 || strPresentMalePupil.length() == 0 || strPresentFemalePupil.length() == 0) {
                                MainContainer.mActionString = "Please enter all column values to complete details";
                                return false;
                            }
                            bWillReturn = true;
                        }
                        // Rows before K are left out, so K is entry 0 and each class sits at its
                        // number; every later row, including the Total row, is added.
                        if (i >= startIndexTable) {
                            MainContainer.mArrayListStudentsTotal.add(strTotalPupil);
                        }
                    }
                }
            }
            if (bWillReturn == false) {
                MainContainer.mActionString = "Please verify screen or fill at least one row to continue";
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
            return false;
        }
    }

    /**
     * TextWatcher that ties one count cell to its row partners. All work happens in onTextChanged,
     * which also runs for setText calls made by changeText and by the watcher itself.
     */
    private class CustomTextWatcherMaxCount implements TextWatcher {

        /**
         * Row total cells this watcher writes: total enrolled and total present.
         */
        private EditText editTotalStudents = null;
        private EditText editPresentStudents = null;
        /**
         * current is the present cell that changeText clamps, parent is its enrolled cell, and
         * child is the other gender's cell of the same kind used in the row sum.
         */
        private EditText editTextCurrent, editTextParent, editTextChild;

        /**
         * Field code from Constants that chooses which row sum to compute and which toast
         * changeText shows.
         */
        private int nInputField = 0;

        /**
         * Leaves both total cells unset; generateBody uses only the six-argument form.
         */
        public CustomTextWatcherMaxCount(EditText current, EditText parent, EditText child, int inputField) {
            editTextCurrent = current;
            editTextParent = parent;
            editTextChild = child;
            nInputField = inputField;
        }

        public CustomTextWatcherMaxCount(EditText current, EditText parent, EditText child, EditText TotalStudents, EditText PresentStudents, int inputField) {
            editTextCurrent = current;
            editTextParent = parent;
            editTextChild = child;
            editTotalStudents = TotalStudents;
            editPresentStudents = PresentStudents;
            nInputField = inputField;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Steps in order: clamp the present cell, recompute the row sum this field feeds, refresh
         * the sum row, then cross-check the textbooks table. Blank cells count as 0 in the sums.
         * With a null child the row sum is skipped, but the other steps still run.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeText(editTextCurrent, editTextParent, nInputField);
            if (editTextChild != null) {
                if (nInputField == Constants.EDITTEXT_TOTAL_MALE || nInputField == Constants.EDITTEXT_TOTAL_FEMALE) {
                    int nChild = editTextChild.getText().toString().equals("") ? 0 : Integer.parseInt(editTextChild.getText().toString());
                    int nParent = editTextParent.getText().toString().equals("") ? 0 : Integer.parseInt(editTextParent.getText().toString());
                    int nTotalSum = nChild + nParent;
                    // Example: parent male enrolled 12 and child female enrolled 9 set total
                    // enrolled to 21.
                    editTotalStudents.setText(String.valueOf(nTotalSum));
                }
                if (nInputField == Constants.EDITTEXT_PRESENT_MALE || nInputField == Constants.EDITTEXT_PRESENT_FEMALE) {
                    int nChild = editTextChild.getText().toString().equals("") ? 0 : Integer.parseInt(editTextChild.getText().toString());
                    int nCurrent = editTextCurrent.getText().toString().equals("") ? 0 : Integer.parseInt(editTextCurrent.getText().toString());
                    int nTotalSum = nChild + nCurrent;
                    // Example: current male present 10 and child female present 8 set total
                    // present to 18.
                    editPresentStudents.setText(String.valueOf(nTotalSum));
                }
            }
            updateCount();
            int nEditTextRow = 0;

            // Runs only for field code 1. The cast needs editTextParent to carry the Integer tag,
            // which generateBody sets on male enrolled cells only; the row position becomes a
            // child index in MainContainer.uTableLayoutProvisionOfFreeTextBooks, checked at column
            // 2.
            if (nInputField == 1) {
                nEditTextRow = (int) editTextParent.getTag();
                resetText(editTextParent.getText().toString().trim(), MainContainer.uTableLayoutProvisionOfFreeTextBooks, 0, nEditTextRow, 2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * Loads all per-class database counts into classStudentCount off the main thread, behind a
     * progress dialog. Started once from generateBody; the counts are read later by the lookups,
     * and nothing here writes them into the grid.
     */
    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(MainContainer.mContext);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // The dialog cannot be dismissed with the back button while the query runs.
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception is only logged and leaves classStudentCount as it was, which is
                // null on the first run.
                classStudentCount = MainContainer.mDatabase.selectClassStudentCount(MainContainer.mSchoolEMISCode);
            } catch (Exception e) {
                Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void mVoid) {
            // Runs on the main thread after the query, whether it succeeded or failed.
            progressDialog.dismiss();
        }
    };
}
