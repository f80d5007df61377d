/*
 * Records non-teaching staff counts and the people absent, then serializes the screen into the
 * shared JSON object. onCreateView inflates the layout once, and generateBody appends the Regular
 * and Contract count rows and the attendance row. Text watchers link these fields: sanctioned and
 * filled counts feed the total, the present count derives the absent count, and the absent count
 * rebuilds one table row per absent person. Tapping a person's name opens showDetailsDialog, which
 * edits a ClassStaff kept as that row's tag and keeps listTeachersCNIC free of duplicate CNICs.
 * isValid checks the required fields and reports through MainContainer.mActionString, and
 * parseObject writes the section under its key in MainContainer.mJsonObject.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassCNIC;
import com.solrelio.models.ClassStaff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parseObject and isValid fulfil the InterfaceFragmentActivity contract; all other behaviour runs
 * in private helpers and inner watcher classes that fire as the user edits the generated fields.
 */
public class FragmentDetailsOfAbsentNonTeachingStaff extends Fragment implements InterfaceFragmentActivity{

    /**
     * Holds one entry per CNIC saved through the details dialog, tagged with the staff category of
     * its row. checkCNICFromList uses it to reject a CNIC that another row already holds. It is
     * created in generateBody, so no helper that reads it may run before the body is built.
     */
    private ArrayList<ClassCNIC> listTeachersCNIC = null;

    /**
     * Row labels for the counts table, in display order. generateBody compares them
     * case-insensitively with "regular" and "contract" to decide which cells to remember, so
     * renaming an entry changes that wiring.
     */
    private ArrayList<String> listStaffDetails = new ArrayList<String>(Arrays.asList("Regular", "Contract"));

    /**
     * Category choices for absent rows. CustomItemSelectedListener picks the type list by
     * searching the chosen text for "sanctioned" or "official".
     */
    private ArrayList<String> listLeaveCategoryOthers = new ArrayList<String>(Arrays.asList("Sanctioned", "Un-Authorized", "On Official Duty"));
    /**
     * Only category offered on latecomer rows, whose category spinner is disabled.
     */
    private ArrayList<String> listLeaveCategoryLatecomer = new ArrayList<String>(Arrays.asList("Latecomer"));

    /**
     * Placeholder type shown when a category has no sub-types; parseObject writes it out as an
     * empty string.
     */
    private ArrayList<String> listLeaveTypeDefault = new ArrayList<String>(Arrays.asList("None"));
    private ArrayList<String> listLeaveTypeSanctioned = new ArrayList<String>(Arrays.asList("Medical", "Study", "Casual", "Maternity", "Ex-Pak", "Earned"));
    private ArrayList<String> listLeaveTypeOfficialDuty = new ArrayList<String>(Arrays.asList("Exam Duty", "Other"));

    /**
     * One adapter per type list, built in generateBody and shared by every type spinner, so these
     * must exist before generateRow runs.
     */
    private ArrayAdapter<String> arrayAdapterTypeDefault = null;
    private ArrayAdapter<String> arrayAdapterTypeSanctioned = null;
    private ArrayAdapter<String> arrayAdapterTypeOfficialDuty = null;

    private String tableRowColor = "#E6E7E8";
    private String textColor = "#E6E7E8";
    /**
     * Alternating cell backgrounds, indexed by row or color position modulo 2.
     */
    private String [] listEdittextColors = {"#5B6370", "#454C58"};
    /**
     * Spinner backgrounds chosen by stripe parity; the enabled drawable at each index pairs with
     * the disabled drawable at the same index below.
     */
    private int [] listSpinnerIdEnable = {R.drawable.screen2yellow, R.drawable.screen2grey};
    private int [] listSpinnerIdDisable = {R.drawable.screen2yellow_disable, R.drawable.screen2grey_disable};

    private RadioGroup radioGroupRecordShown = null;

    private TableLayout tableLayoutTotalNumber = null;
    private TableLayout tableLayoutAttendance = null;
    /**
     * Absent cell of the attendance row. generateTablesDynamic reads it to decide how many
     * absent-staff rows to draw.
     */
    private EditText editTextAbsent = null;
    /**
     * Parent of the dynamic staff tables. parseObject and isValid walk its child TableLayouts to
     * find the staff rows.
     */
    private TableLayout tableLayoutDynamicMain = null;
    private TableRow tableRowLatecomer = null;
    private TableRow tableRowAbsent = null;
    private TableLayout tableLayoutDynamicAbsentStaffList = null;
    private TableLayout tableLayoutDynamicLatecomers = null;

    private View parentView = null;
    private LayoutInflater mInflater = null;

    /**
     * Kept from the counts table so the watchers registered in generateBody can tie the sanctioned
     * and filled values to the attendance total.
     */
    private EditText editTextRegularSanctioned = null;
    private EditText editTextRegularFilled = null;
    private EditText editTextContractFilled = null;

    /**
     * Equals the sum of the four weights in layoutParams: 0.3 + 1 + 1 + 1 = 3.3.
     */
    private Float tableRowWeightSum = 3.3f;
    /**
     * Shared cell layouts for every staff row: serial, name, category spinner and type spinner, in
     * that order. They are filled at the end of generateBody.
     */
    private TableRow.LayoutParams [] layoutParams = new TableRow.LayoutParams[4];

    /**
     * When checked, isValid skips every field check.
     */
    private CheckBox checkBoxNotApplicable;

    //property attribute for dialog
    View finalView = null;
    /**
     * Dialog state shared between showDetailsDialog and its button handlers. customView is the
     * inflated dialog body, and finalView, declared just above, is the name field whose tag is
     * being edited.
     */
    View customView = null;
    private LinearLayout customLinearLayout = null;
    private TableLayout customTableLayoutLeave = null;
    /**
     * Set by generateDialogTable while it builds the summary table, then passed as the limit
     * source for the leave sub-type table, so the summary table must be built first.
     */
    private EditText editTextLeave = null;		// absent staff leave count
    /**
     * Working copy of the row's ClassStaff while the dialog is open. It stays non-null after a
     * failed Okay, so the reopened dialog keeps what was typed, and it is cleared on a successful
     * save or on Cancel.
     */
    private ClassStaff tempStaff = null;
    /**
     * CNIC the row held before editing. It lets the duplicate check skip the row's own value, and
     * it is the entry removed from the list on save.
     */
    private String tempCNIC = null;


    /**
     * Builds the view only on the first call and hands back the same parentView afterwards, so the
     * generated rows and typed values are kept when the view is requested again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(parentView == null) {
            // Kept for inflating the dialog body later in showDetailsDialog.
            mInflater = inflater;
            parentView = inflater.inflate(R.layout.fragment_details_of_absent_non_teaching_staff, container, false);
            generateBody();
        }

        return parentView;
    }

    /**
     * Looks up the layout's containers and appends the Regular and Contract count rows and the
     * single attendance row. It registers the watchers that link these rows and prepares the
     * shared adapters and cell layouts that generateRow uses. It runs once, from onCreateView.
     */
    private void generateBody() {

        // Get the UI element pointers
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        radioGroupRecordShown = (RadioGroup) parentView.findViewById(R.id.radiogroup_recordshown);
        tableLayoutTotalNumber = (TableLayout) parentView.findViewById(R.id.tablelayout_noofteachers);
        tableLayoutAttendance = (TableLayout) parentView
                .findViewById(R.id.tablelayout_attendance);

        tableLayoutDynamicMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
        tableRowLatecomer = (TableRow) parentView.findViewById(R.id.tablerow_latecomers);
        tableRowAbsent = (TableRow) parentView.findViewById(R.id.tablerow_absent_staff);
        tableLayoutDynamicLatecomers = (TableLayout) parentView.findViewById(R.id.tablelayout_latecomers);
        tableLayoutDynamicAbsentStaffList = (TableLayout) parentView.findViewById(R.id.tablelayout_absent_staff);

        // Starts empty; entries are added only when a details dialog is saved.
        listTeachersCNIC = new ArrayList<ClassCNIC>();

        // Three equal cells of weight 1 fill this sum: label, sanctioned count and filled count.
        Float weightSum = 3f;
        TableRow.LayoutParams tableRowParamsTotalTeachers = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        TableRow.LayoutParams tableRowParamsTotalTeachers1 = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        TableRow.LayoutParams tableRowParamsTotalTeachers2 = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        // Only the second and third cells get a 2px left gap, which lets the row background show
        // as a divider.
        tableRowParamsTotalTeachers1.setMargins(2, 0, 0, 0);
        tableRowParamsTotalTeachers2.setMargins(2, 0, 0, 0);
        EditText editText;
        TableRow tableRow;
        // Builds one row per listStaffDetails entry, alternating the cell colour by ntr % 2.
        for(int ntr = 0; ntr < listStaffDetails.size(); ntr++) {
            tableRow = new TableRow(MainContainer.mContext);
            tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
            tableRow.setWeightSum(weightSum);
            tableLayoutTotalNumber.addView(tableRow);

            // Label cell showing the category text; clicking and focus are off, so it cannot be
            // edited.
            editText = new EditText(MainContainer.mContext);
            editText.setBackgroundColor(Color.parseColor(listEdittextColors[ntr % 2]));
            editText.setTextColor(Color.parseColor(textColor));
            editText.setText(listStaffDetails.get(ntr));
            editText.setLayoutParams(tableRowParamsTotalTeachers);
            editText.setPadding(10, 10, 10, 10);
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            tableRow.addView(editText);

            // Sanctioned-count cell. It is editable by default, and the Contract branch below
            // makes it read-only.
            editText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editText.setBackgroundColor(Color.parseColor(listEdittextColors[ntr % 2]));
            editText.setTextColor(Color.parseColor(textColor));
            editText.setLayoutParams(tableRowParamsTotalTeachers1);
            editText.setPadding(10, 10, 10, 10);
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(MainContainer.uInputFilterNumberLimitNonTeaching);
            tableRow.addView(editText);

            // Filled-count cell, held in its own variable because editText is reused; only the
            // matching category's reference is stored.
            EditText editTextFilled = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextFilled.setBackgroundColor(Color.parseColor(listEdittextColors[ntr % 2]));
            editTextFilled.setTextColor(Color.parseColor(textColor));
            editTextFilled.setHint("Enter Number");
            editTextFilled.setLayoutParams(tableRowParamsTotalTeachers1);
            editTextFilled.setPadding(10, 10, 10, 10);
            editTextFilled.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editTextFilled.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextFilled.setFilters(MainContainer.uInputFilterNumberLimitNonTeaching);
            tableRow.addView(editTextFilled);

            // Remembers the Regular sanctioned and filled cells; only this sanctioned cell gets an
            // input hint.
            if(listStaffDetails.get(ntr).toLowerCase(Locale.ENGLISH).equals("regular")) {
                editText.setHint("Enter Number");
                editTextRegularSanctioned = editText;
                editTextRegularFilled = editTextFilled;
            }
            else if(listStaffDetails.get(ntr).toLowerCase(Locale.ENGLISH).equals("contract")) {
                // For Contract only the filled cell is kept and the sanctioned cell is made
                // read-only, so checkCount uses the Regular sanctioned value as the only limit.
                editTextContractFilled = editTextFilled;
                editText.setClickable(false);
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
            }
        }

        // 1 + 0.75 × 3 = 3.25: a wide label cell followed by the total, present and absent cells.
        weightSum = 3.25f;
        TableRow.LayoutParams tableRowParamsAttendance = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        TableRow.LayoutParams tableRowParamsAttendance1 = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, 0.75f);
        tableRowParamsAttendance1.setMargins(2, 0, 0, 0);

        tableRow = new TableRow(MainContainer.mContext);
        tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
        tableRow.setWeightSum(weightSum);
        tableLayoutAttendance.addView(tableRow);

        // Row label cell, read-only.
        editText = new EditText(MainContainer.mContext);
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setText("Presence of Non Teaching Staff");
        editText.setTextColor(Color.parseColor(textColor));
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setLayoutParams(tableRowParamsAttendance);
        editText.setPadding(10, 0, 10, 0);
        tableRow.addView(editText);

        // Total cell, read-only. checkCount fills it with regular filled plus contract filled.
        editText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setTextColor(Color.parseColor(textColor));
        editText.setLayoutParams(tableRowParamsAttendance1);
        editText.setPadding(10, 10, 10, 10);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        tableRow.addView(editText);

        // Registered while editText still points at the total cell, so each edit of a count field
        // reruns checkCount against it. The contract watcher swaps the filled arguments so the
        // field being edited is the one capped. Example: with sanctioned 10 and regular 6, typing
        // contract 7 gives 13 > 10, so contract is reset to 4 and the total becomes 10.
        editTextContractFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextContractFilled, editTextRegularFilled, editText));
        editTextRegularFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextRegularFilled, editTextContractFilled, editText));
        editTextRegularSanctioned.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextRegularFilled, editTextContractFilled, editText));

        // Present cell, the only editable cell in this row.
        editText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setTextColor(Color.parseColor(textColor));
        editText.setHint("Enter Number");
        editText.setLayoutParams(tableRowParamsAttendance1);
        editText.setPadding(10, 10, 10, 10);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(MainContainer.uInputFilterNumberLimit);
        tableRow.addView(editText);

        // Absent cell: read-only and derived as total minus present. Its changes drive the dynamic
        // staff tables.
        editText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setTextColor(Color.parseColor(textColor));
        editText.setLayoutParams(tableRowParamsAttendance1);
        editText.setPadding(10, 10, 10, 10);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setText("");
        tableRow.addView(editText);
        editTextAbsent = editText;

        // Reads the three count cells back by position: 1 is total, 2 is present, 3 is absent.
        EditText editTextAttendance1 = (EditText) tableRow.getChildAt(1);
        EditText editTextAttendance2 = (EditText) tableRow.getChildAt(2);
        EditText editTextAttendance3 = (EditText) tableRow.getChildAt(3);

        // Any change to the total clears both present and absent (null message mode). The present
        // watcher derives absent, and the absent watcher rebuilds the staff rows.
        editTextAttendance1.addTextChangedListener(new CustomTextWatcherParent(editTextAttendance1, editTextAttendance2, editTextAttendance3, null, null));
        editTextAttendance2.addTextChangedListener(new CustomTextWatcherParent(editTextAttendance1, editTextAttendance2, editTextAttendance3, null, "Physical"));
        editTextAttendance3.addTextChangedListener(new CustomTextWatcherAttendance(editTextAttendance1, editTextAttendance2, editTextAttendance3, null));

        // Adapters are built once and shared by all type spinners. The custom layout shows the
        // current selection and the platform dropdown layout shows the list.
        arrayAdapterTypeDefault = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeDefault);
        arrayAdapterTypeDefault.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeDefault.notifyDataSetChanged();

        arrayAdapterTypeOfficialDuty = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeOfficialDuty);
        arrayAdapterTypeOfficialDuty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeOfficialDuty.notifyDataSetChanged();

        arrayAdapterTypeSanctioned = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeSanctioned);
        arrayAdapterTypeSanctioned.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeSanctioned.notifyDataSetChanged();

        // The serial cell is narrow at 0.3, and name, category and type take weight 1 each,
        // summing to tableRowWeightSum. Both spinner cells use WRAP_CONTENT height.
        layoutParams[0] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT,
                0.3f);
        layoutParams[1] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT,
                1f);
        layoutParams[2] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1f);
        layoutParams[3] = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1f);
        // The first cell has no margin; the other three leave a 2px gap.
        layoutParams[1].setMargins(2, 0, 0, 0);
        layoutParams[2].setMargins(2, 0, 0, 0);
        layoutParams[3].setMargins(2, 0, 0, 0);
    }

    /**
     * Inserts one staff row into tableParent at index teacherPosition + 1, directly after the
     * header, holding a serial number, a name field, a category spinner and a type spinner. The
     * ClassStaff is stored as the name field's tag: the dialog edits it there, and parseObject and
     * isValid read it back from there. Rows must be added in ascending teacherPosition so that
     * each insert index exists.
     */
    private void generateRow(int teacherPosition, int colorPosition, String fragType, ClassStaff staff, TableLayout tableParent) {
        TableRow tableRow = new TableRow(MainContainer.mContext);
        tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
        tableRow.setWeightSum(tableRowWeightSum);
        int serialNumber = teacherPosition + 1;
        tableParent.addView(tableRow, serialNumber);

        EditText editText = new EditText(MainContainer.mContext);
        // colorPosition % 2 picks the stripe colour; the caller passes the number of data rows
        // already present.
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[colorPosition % 2]));
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setTextColor(Color.parseColor(textColor));
        // Shows 1-based numbering: teacherPosition 0 is shown as 1.
        editText.setText(serialNumber + "");
        editText.setLayoutParams(layoutParams[0]);
        editText.setPadding(10, 0, 10, 0);
        editText.setHorizontallyScrolling(true);
        tableRow.addView(editText);

        // Name field that cannot be edited in place. Its text is set by the dialog to the name, or
        // to the CNIC when no name was saved.
        EditText editTextName = new EditText(MainContainer.mContext);
        editTextName.setBackgroundColor(Color.parseColor(listEdittextColors[colorPosition % 2]));
        editTextName.setHint("Full Name");
        editTextName.setClickable(false);
        editTextName.setFocusable(false);
        editTextName.setFocusableInTouchMode(false);
        editTextName.setTextColor(Color.parseColor(textColor));
        editTextName.setLayoutParams(layoutParams[1]);
        editTextName.setPadding(10, 0, 10, 0);
        editTextName.setHorizontallyScrolling(true);
        tableRow.addView(editTextName);

        editTextName.setTag(staff);
        // Setting a click listener makes the view clickable again despite setClickable(false)
        // above, so a tap opens the dialog while the keyboard never takes focus. finalView tells
        // the dialog which row's tag to edit.
        editTextName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalView = v;
                showDetailsDialog();
            }
        });

        Spinner spinnerCategory = new Spinner (MainContainer.mContext);
        spinnerCategory.setBackgroundResource(listSpinnerIdEnable[colorPosition % 2]);
        spinnerCategory.setLayoutParams(layoutParams[2]);
        tableRow.addView(spinnerCategory);

        Spinner spinnerType = new Spinner (MainContainer.mContext);
        spinnerType.setBackgroundResource(listSpinnerIdEnable[colorPosition % 2]);
        spinnerType.setLayoutParams(layoutParams[3]);
        // Starts on the placeholder type; the category listener swaps in the proper list once a
        // category is selected.
        spinnerType.setAdapter(arrayAdapterTypeDefault);
        tableRow.addView(spinnerType);

        // bEven uses teacherPosition parity. That matches colorPosition parity when rows are built
        // from zero, as generateTablesDynamic does, so the type spinner's background matches the
        // stripe.
        spinnerCategory.setOnItemSelectedListener(new CustomItemSelectedListener(spinnerCategory, spinnerType, teacherPosition % 2 == 0));

        // setting spinner array adapter
        ArrayAdapter<String> arrayAdapterCategory = null;
        // Latecomer rows get the single Latecomer category and a locked, greyed spinner; every
        // other row chooses among the absence categories.
        int status = staff.staff_added_category;
        if(status == Constants.STAFF_CAT_LATE_COMERS) {
            arrayAdapterCategory = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveCategoryLatecomer);
            spinnerCategory.setEnabled(false);
            spinnerCategory.setBackgroundResource(colorPosition % 2 == 0 ? listSpinnerIdDisable[0] : listSpinnerIdDisable[1]);
        }
        else {
            arrayAdapterCategory = new ArrayAdapter<>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveCategoryOthers);
        }
        arrayAdapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategory.setAdapter(arrayAdapterCategory);
        arrayAdapterCategory.notifyDataSetChanged();
    }

    /**
     * Rebuilds one staff table so it holds exactly count fresh rows, each with a new ClassStaff
     * tagged with status, and hides the table and its header row when count is 0. CNICs saved
     * under that status are dropped only when the row count changes. The rows themselves are
     * rebuilt on every call, so each row's tag becomes a new empty ClassStaff.
     */
    private void generateTablesDynamic(TableRow tableRowHeader, TableLayout tableParent, int count, int status) {
        // getChildCount() - 1 is the number of data rows below the header. For example, a header
        // plus 3 rows compared with a count of 3 keeps the CNIC list.
        if(count != tableParent.getChildCount() - 1)
            removeCNICFromList(status);
        // keep only the header row
        for(int ntr1 = tableParent.getChildCount() - 1; ntr1 > 0; ntr1--) {
            // Removing from the last index downward avoids shifting the rows that are still to be
            // removed.
            tableParent.removeViewAt(ntr1);
        }

        for(int ntr1 = 0; ntr1 < count; ntr1++) {
            // Equals ntr1 here, because rows are appended one by one after the header, which gives
            // alternating stripes.
            int colorPosition = tableParent.getChildCount() - 1;
            ClassStaff oStaff = new ClassStaff();
            oStaff.staff_added_category = status;
            generateRow(ntr1, colorPosition, "", oStaff, tableParent);
        }
        // to visible or hide the total latecomers and absent table
        if(count > 0) {
            tableRowHeader.setVisibility(View.VISIBLE);
            tableParent.setVisibility(View.VISIBLE);
        }
        else {
            tableRowHeader.setVisibility(View.GONE);
            tableParent.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the latecomer table and the absent-staff table from their counts. Latecomer rows get
     * STAFF_CAT_LATE_COMERS and absent rows get STAFF_CAT_TYPE_FIXED. The absent cell's watcher
     * calls it on every change.
     */
    private void generateTablesDynamic() {
        String temp = "";
        int countTeacherPresentLatecomer = 0;
        if(temp.length() > 0)
            countTeacherPresentLatecomer = Integer.parseInt(temp);

        String absentText = editTextAbsent.getText().toString();		// teachers absent
        int countTeacherAbsent = 0;
        // An empty absent cell counts as 0, which hides the absent table.
        if(absentText.length() > 0)
            countTeacherAbsent = Integer.parseInt(absentText);

        generateTablesDynamic(tableRowLatecomer, tableLayoutDynamicLatecomers, countTeacherPresentLatecomer, Constants.STAFF_CAT_LATE_COMERS);
        generateTablesDynamic(tableRowAbsent, tableLayoutDynamicAbsentStaffList, countTeacherAbsent, Constants.STAFF_CAT_TYPE_FIXED);
    }

    /**
     * Opens a modal dialog that edits the ClassStaff tagged on finalView. Name, CNIC, designation
     * and category use fields from the inflated layout; the summary table (leave, duty, absent)
     * and the leave sub-type table are built in code. Okay validates the input, then either writes
     * it back to the row or reopens the dialog with the typed values; Cancel discards the working
     * copy.
     */
    @SuppressLint("InflateParams")
    private void showDetailsDialog() {
        // Copies the tag only when no edit is in progress. After a failed Okay the dialog reopens
        // with the same tempStaff, so the user's entries are kept.
        if(tempStaff == null) {
            tempStaff = new ClassStaff((ClassStaff) finalView.getTag());	// get the tag object containing required data
            tempCNIC = tempStaff.cnic_number;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
        // A fresh body is inflated on each call, so customView and customLinearLayout refer to the
        // dialog being shown now.
        customView = mInflater.inflate(R.layout.layout_dialog_showdetails_non_teaching, null);
        customLinearLayout = (LinearLayout) customView.findViewById(R.id.dialog_linearlayout_main);
        builder.setTitle("Staff Details");
        builder.setView(customView);

        int status = tempStaff.staff_added_category;
        EditText editTextName = (EditText) customView.findViewById(R.id.dialog_edittext_name);
        editTextName.setClickable(true);
        editTextName.setFocusable(true);
        editTextName.setFocusableInTouchMode(true);
        editTextName.setText(tempStaff.staff_name);
        editTextName.setFilters(MainContainer.uInputFilterTextLimit);
        EditText editText = (EditText) customView.findViewById(R.id.dialog_edittext_cnic);
        editText.setClickable(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setText(tempStaff.cnic_number);
        editText = (EditText) customView.findViewById(R.id.dialog_edittext_designation);
        editText.setClickable(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setText(tempStaff.staff_designation);
        editText.setFilters(MainContainer.uInputFilterTextLimit);

        // Checks the radio button that matches staff_category, compared case-insensitively;
        // children 0, 1 and 2 stand for regular, contract and temporary. Any other value leaves no
        // button checked.
        RadioGroup radioGroup = (RadioGroup) customView.findViewById(R.id.dialog_radiogroup_category);
        if(tempStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("regular"))
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        else if(tempStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("contract"))
            ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
        else if(tempStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("temporary"))
            ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
        // The third option is hidden for every listed category. Default and temporary rows also
        // lock all three options, so their stored category cannot change.
        switch (tempStaff.staff_added_category) {
            case Constants.STAFF_CAT_DEFAULT:
            case Constants.STAFF_CAT_TEMPORARY:
            {
                radioGroup.getChildAt(0).setEnabled(false);
                radioGroup.getChildAt(1).setEnabled(false);
                radioGroup.getChildAt(2).setEnabled(false);
                radioGroup.getChildAt(2).setVisibility(View.GONE);
            }
            break;
            case Constants.STAFF_CAT_TYPE_FIXED:
            {
                radioGroup.getChildAt(2).setVisibility(View.GONE);
            }
            break;
            case Constants.STAFF_CAT_LATE_COMERS:
            {
                radioGroup.getChildAt(2).setVisibility(View.GONE);
            }
            default:
                break;
        }

        // 10px margins around both code-built tables, which are appended after the inflated
        // fields.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(10, 10, 10, 10);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(10, 10, 10, 10);
        customTableLayoutLeave = new TableLayout(MainContainer.mContext);
        TableLayout tableLayoutSummary     = new TableLayout(MainContainer.mContext);

        // Add header
        TableRow tableRow = new TableRow(MainContainer.mContext);
        editText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setTextColor(Color.parseColor(textColor));
        editText.setText("Absence During Last Calendar Month");
        editText.setPadding(10, 10, 10, 10);
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        tableRow.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tableRow.addView(editText);
        tableLayoutSummary.addView(tableRow);
        tableLayoutSummary.setLayoutParams(linearLayoutParams);
        customTableLayoutLeave.setLayoutParams(tableLayoutParams);
        // The summary table is added before the leave table, and both come after the inflated
        // children. The Okay handler depends on this order when it looks up child 4.
        customLinearLayout.addView(tableLayoutSummary);
        customLinearLayout.addView(customTableLayoutLeave);

        // Built first with no parent field, so its first input becomes editTextLeave and the row
        // sum is capped at 31. The leave table below then uses that editTextLeave as its limit,
        // which makes this order necessary.
        generateDialogTable(tableLayoutSummary, new String[] {"Leave", "Duty", "Absent"},
                new String[] {tempStaff.staff_leave, tempStaff.staff_duty, tempStaff.staff_absent}, "Enter Number", null, 31);
        // Sub-type inputs, each checked against the current leave count. The limit argument of 0
        // has no effect here, because the parent branch does not read it.
        generateDialogTable(customTableLayoutLeave, new String[] {"Paternity", "IDAT", "Maternity", "Medical", "Ex-Pak", "Study", "Earned", "Casual"},
                new String[] {tempStaff.paternity, tempStaff.idat, tempStaff.leave_maternity, tempStaff.leave_medical, tempStaff.leave_expak,
                        tempStaff.leave_study, tempStaff.leave_earned, tempStaff.leave_casual}, "Enter No", editTextLeave, 0);

        // Shows the sub-type table only when the restored leave count is positive. A new
        // TableLayout starts visible, so an empty or zero count clears and hides it here.
        changeVisibilityTableLeave(editTextLeave);

        // Places the cursor after the restored name.
        if(tempStaff.staff_name.length() > 0)  {
            editTextName.setSelection(tempStaff.staff_name.length());
        }

        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TableRow tableRowDialog;
                int number = 0;
                boolean condition = true;

                // Fields are read back by id from customView, the body of the dialog being shown.
                tempStaff.staff_name = ((EditText) customView.findViewById(R.id.dialog_edittext_name)).getText().toString().trim();
                tempStaff.cnic_number = ((EditText) customView.findViewById(R.id.dialog_edittext_cnic)).getText().toString().trim();
                tempStaff.staff_designation = ((EditText) customView.findViewById(R.id.dialog_edittext_designation)).getText().toString().trim();
                RadioGroup radioGroup = (RadioGroup) customView.findViewById(R.id.dialog_radiogroup_category);
                // -1 means no option is checked, in which case the stored category is kept.
                number = radioGroup.getCheckedRadioButtonId();
                if(number != -1) {
                    tempStaff.staff_category = ((RadioButton) customView.findViewById(number)).getText().toString().trim();
                }

                // Child 4 of the dialog layout is taken to be the summary table, and its row 2 is
                // the input row after the header and label rows. Adding views before it in the
                // layout would shift this index.
                tableRowDialog = ((TableRow) ((TableLayout) customLinearLayout.getChildAt(4)).getChildAt(2));
                tempStaff.staff_leave = ((EditText) tableRowDialog.getChildAt(0)).getText().toString();
                tempStaff.staff_duty = ((EditText) tableRowDialog.getChildAt(1)).getText().toString();
                tempStaff.staff_absent = ((EditText) tableRowDialog.getChildAt(2)).getText().toString();

                // The sub-type values are read whether or not the table is visible. Hiding the
                // table clears its inputs, so a cleared leave count also clears the sub-types.
                if(customTableLayoutLeave != null) {
                    // Row 1 is the input row under the labels, and its cell order matches the
                    // labels Paternity through Casual.
                    tableRowDialog = ((TableRow) customTableLayoutLeave.getChildAt(1));
                    tempStaff.paternity = ((EditText) tableRowDialog.getChildAt(0)).getText().toString().trim();
                    tempStaff.idat = ((EditText) tableRowDialog.getChildAt(1)).getText().toString().trim();
                    tempStaff.leave_maternity = ((EditText) tableRowDialog.getChildAt(2)).getText().toString().trim();
                    tempStaff.leave_medical = ((EditText) tableRowDialog.getChildAt(3)).getText().toString().trim();
                    tempStaff.leave_expak = ((EditText) tableRowDialog.getChildAt(4)).getText().toString().trim();
                    tempStaff.leave_study = ((EditText) tableRowDialog.getChildAt(5)).getText().toString().trim();
                    tempStaff.leave_earned = ((EditText) tableRowDialog.getChildAt(6)).getText().toString().trim();
                    tempStaff.leave_casual = ((EditText) tableRowDialog.getChildAt(7)).getText().toString().trim();
                }

                // check valid attributes
                switch (tempStaff.staff_added_category) {
                    case Constants.STAFF_CAT_TEMPORARY:
                    case Constants.STAFF_CAT_TYPE_FIXED:
                    case Constants.STAFF_CAT_NEWLY_ADDED:
                    case Constants.STAFF_CAT_LATE_COMERS:
                    {
                        // The break leaves the switch, so a missing name skips the CNIC checks and
                        // only one message is shown.
                        if(tempStaff.staff_name.length() == 0) {
                            Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
                            condition = false;
                            break;
                        }
                        // A CNIC shorter than 13 characters is rejected; longer values pass this
                        // check.
                        if(tempStaff.cnic_number.length() < 13) {
                            Toast.makeText(MainContainer.mContext, "Please Enter Valid CNIC Number", Toast.LENGTH_LONG).show();
                            condition = false;
                        }
                        else if(checkCNICFromList(tempStaff.cnic_number) && !tempCNIC.equals(tempStaff.cnic_number)) {
                            // A CNIC already in listTeachersCNIC counts as a duplicate unless it
                            // equals the value this row had when the dialog opened, so a row can
                            // be re-saved with its own CNIC.
                            Toast.makeText(MainContainer.mContext, "ERROR! CNIC Number Already Present", Toast.LENGTH_LONG).show();
                            condition = false;
                        }
                    }
                    break;
                    default:
                        break;
                }

                // check attributes sum validation
                number = Integer.parseInt(tempStaff.staff_leave.length() > 0 ? tempStaff.staff_leave : "0");
                // Rejects the save when the sub-types add up to less than the leave count; sums
                // above it are already capped by the sub-type watchers. Example: leave 5 with
                // medical 2 and casual 2 gives 4 < 5, so the dialog reopens.
                switch (0) {
                    case 0:
                    {
                        int totalLeaveCount = 0;
                        totalLeaveCount += (tempStaff.leave_casual.length() > 0 ? Integer.parseInt(tempStaff.leave_casual) : 0);
                        totalLeaveCount += (tempStaff.leave_earned.length() > 0 ? Integer.parseInt(tempStaff.leave_earned) : 0);
                        totalLeaveCount += (tempStaff.leave_expak.length() > 0 ? Integer.parseInt(tempStaff.leave_expak) : 0);
                        totalLeaveCount += (tempStaff.paternity.length() > 0 ? Integer.parseInt(tempStaff.paternity) : 0);
                        totalLeaveCount += (tempStaff.idat.length() > 0 ? Integer.parseInt(tempStaff.idat) : 0);
                        totalLeaveCount += (tempStaff.leave_maternity.length() > 0 ? Integer.parseInt(tempStaff.leave_maternity) : 0);
                        totalLeaveCount += (tempStaff.leave_medical.length() > 0 ? Integer.parseInt(tempStaff.leave_medical) : 0);
                        totalLeaveCount += (tempStaff.leave_study.length() > 0 ? Integer.parseInt(tempStaff.leave_study) : 0);

                        if(totalLeaveCount < number) {
                            Toast.makeText(MainContainer.mContext, "Sum Of Leave Subtypes Should Be Equal To Total Leave Count", Toast.LENGTH_LONG).show();
                            condition = false;
                        }
                    }
                    default:
                        break;
                }

                // On success the row shows the name, or the CNIC when the name is empty. The
                // working copy then becomes the row's tag.
                if(condition) {
                    if(tempStaff.staff_name.length() > 0)
                        ((EditText) finalView).setText(tempStaff.staff_name);
                    else if(tempStaff.cnic_number.length() > 0)
                        ((EditText) finalView).setText(tempStaff.cnic_number);

                    // Removing by tempCNIC first stops the list from holding both the old and the
                    // new number for the same row.
                    removeCNICFromList(tempCNIC);
                    addCNICToList(tempStaff.staff_added_category, tempStaff.cnic_number);

                    finalView.setTag(tempStaff);
                    // Clearing the working state lets the next tapped row start from its own tag.
                    tempCNIC = null;
                    tempStaff = null;
                }
                else {
                    // An AlertDialog closes on any button press, so a failed save opens a new
                    // dialog. tempStaff still holds the typed values and tempCNIC still holds the
                    // original number.
                    showDetailsDialog();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dropping the working copy discards the edits; the row's tag and the CNIC list
                // are left as they were.
                tempCNIC = null;
                tempStaff = null;
            }
        });

        // Not cancelable, so the dialog can only be closed through Okay or Cancel, the two paths
        // that handle tempStaff.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Appends a label row and an input row to tableParent, one column per value, with the inputs
     * prefilled from values. With a parent field, each input is a leave sub-type capped against
     * the parent's count. Without one, every input shares the row cap limit, and the first input
     * becomes editTextLeave, whose changes also show or hide the sub-type table.
     */
    private void generateDialogTable(final TableLayout tableParent, String [] cols, String [] values, String hint, EditText parent, int limit) {
        TableRow tableRow1 = new TableRow(MainContainer.mContext);
        TableRow tableRow2 = new TableRow(MainContainer.mContext);
        EditText editText1;
        EditText editText2;
        TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1f);
        // The weight sum equals the column count and each cell has weight 1, so the columns share
        // the width evenly.
        tableRow1.setWeightSum(values.length);
        tableRow2.setWeightSum(values.length);

        for(int index = 0; index < values.length; index++) {
            editText1 = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editText1.setBackgroundColor(Color.parseColor(listEdittextColors[1]));
            editText1.setTextColor(Color.parseColor(textColor));
            editText1.setText(cols[index]);
            editText1.setLayoutParams(layoutParams1);
            editText1.setPadding(10, 10, 10, 10);
            editText1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText1.setClickable(false);
            editText1.setFocusable(false);
            editText1.setFocusableInTouchMode(false);
            editText1.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            tableRow1.addView(editText1);

            editText2 = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editText2.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
            editText2.setTextColor(Color.parseColor(textColor));
            editText2.setHint(hint);
            // The text is set before the watcher is attached, so prefilled values do not trigger
            // validation or clearing.
            editText2.setText(values[index]);
            editText2.setLayoutParams(layoutParams1);
            editText2.setPadding(10, 10, 10, 10);
            editText2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(parent != null)
                editText2.addTextChangedListener(new CustomTextWatcherLeave(editText2, parent));
            else {
                // The first summary input is the leave count; hasLeave true makes its watcher
                // update the sub-type table's visibility.
                if(index == 0) {
                    editTextLeave = editText2;
                    editText2.addTextChangedListener(new CustomTextWatcherAbsent(editText2, limit, true));
                    if(editTextLeave.getText().toString().length() > 0)
                        editTextLeave.setSelection(editTextLeave.getText().toString().length());
                }
                else
                    editText2.addTextChangedListener(new CustomTextWatcherAbsent(editText2, limit, false));
            }
            tableRow2.addView(editText2);

            // Cells after the first use MATCH_PARENT height and a 2px left margin; the first cell
            // keeps the WRAP_CONTENT params with no margin.
            layoutParams1 = new TableRow.LayoutParams(0,
                    TableRow.LayoutParams.MATCH_PARENT,
                    1f);
            layoutParams1.setMargins(2, 0, 0, 0);
        }

        tableParent.addView(tableRow1);
        tableParent.addView(tableRow2);
    }

    /**
     * Caps a filled count so that it plus countAdmitted, the other filled count, stays within
     * maxLimit, the sanctioned count. When no room is left (limit 0, or already reached) any entry
     * is cleared; otherwise an entry over the limit is cut to the remainder. Example: limit 10,
     * admitted 4, entry 8 gives 12 > 10, so the field becomes 6, and the rerun watcher finds 6 + 4
     * = 10 within the limit.
     */
    private void checkCountLimit(EditText editText, int maxLimit, int countAdmitted) {
        String temp = editText.getText().toString().trim();
        String message = "Total Filled Count Cannot Be More Than Total Sanctioned Count";
        if(temp.length() > 0) {
            int number = Integer.parseInt(temp);
            if(maxLimit == 0 || maxLimit == countAdmitted) {
                Toast.makeText(MainContainer.mContext, message, Toast.LENGTH_LONG).show();
                editText.setText("");
            }
            else {
                if((number + countAdmitted) > maxLimit) {
                    Toast.makeText(MainContainer.mContext, message, Toast.LENGTH_LONG).show();
                    editText.setText((maxLimit - countAdmitted) + "");
                }
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Validates the two filled counts against the sanctioned count and writes their sum into
     * editTextResult, leaving it blank when the sum is 0. editText1 is the field that gets capped
     * and editText2 is the other filled count, so callers order the arguments according to which
     * field changed.
     */
    private void checkCount(EditText editTextParent, EditText editText1, EditText editText2, EditText editTextResult) {
        String temp;
        String message = "Filled Count Cannot Be Entered Before Sanctioned Count";
        int nSanctioned = 0;
        int nFilled1 = 0;
        int nFilled2 = 0;
        int nTotal = 0;

        // With a sanctioned value present: if the other filled count already exceeds it, both
        // filled fields are cleared; otherwise editText1 is capped by checkCountLimit.
        if(editTextParent.getText().toString().trim().length() > 0) {
            nSanctioned = Integer.parseInt(editTextParent.getText().toString());
            nFilled2 = 0;
            if((temp = editText2.getText().toString()).length() > 0)
                nFilled2 = Integer.parseInt(temp);
            // Example: lowering sanctioned to 3 while the contract count holds 5 clears both
            // filled fields.
            if(nFilled2 > nSanctioned) {
                if(editText1.getText().toString().length() > 0)
                    editText1.setText("");
                if(editText2.getText().toString().length() > 0)
                    editText2.setText("");
            }
            else {
                checkCountLimit(editText1, nSanctioned, nFilled2);
            }
        }
        else {
            // Without a sanctioned count no filled count may stand, so each non-empty one is
            // cleared with a message.
            if(editText1.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, message, Toast.LENGTH_LONG).show();
                editText1.setText("");
            }
            if(editText2.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, message, Toast.LENGTH_LONG).show();
                editText2.setText("");
            }
        }

        // The counts are read again after the corrections above, so the total reflects any cleared
        // or capped values; for example regular 4 and contract 3 give 7.
        nFilled1 = 0;
        if((temp = editText1.getText().toString()).length() > 0)
            nFilled1 = Integer.parseInt(temp);
        nFilled2 = 0;
        if((temp = editText2.getText().toString()).length() > 0)
            nFilled2 = Integer.parseInt(temp);
        nTotal = nFilled1 + nFilled2;
        // Writing the total fires the total's watcher, which clears present and absent, so those
        // must be re-entered after any count edit.
        if(nTotal > 0)
            editTextResult.setText(nTotal + "");
        else
            editTextResult.setText("");
        editTextResult.setSelection(editTextResult.getText().toString().length());
    }

    /**
     * Keeps the sum of every input in editText's row within maxLimit by shrinking the edited cell,
     * and clears the cell outright when maxLimit is 0; errorCode only selects the message. Example
     * for the summary row with limit 31: leave 10, duty 15 and absent typed as 12 sum to 37, so
     * absent becomes 31 - 37 + 12 = 6.
     */
    private void checkMaxLimit(EditText editText, int maxLimit, int errorCode) {
        String temp = editText.getText().toString().trim();
        if(temp.length() > 0) {
            // Every child of the parent row is read as an EditText, so the row must hold only
            // input cells.
            TableRow tableRowParent = (TableRow) editText.getParent();
            int number = Integer.parseInt(temp);
            if(maxLimit == 0) {
                editText.setText("");
            }
            else {
                int totalCount = 0;
                for(int index = 0, cellValue = 0; index < tableRowParent.getChildCount(); index++) {
                    temp = ((EditText) tableRowParent.getChildAt(index)).getText().toString().trim();
                    if(temp.length() > 0) {
                        cellValue = Integer.parseInt(temp);
                        totalCount += cellValue;
                    }
                }
                if(totalCount > maxLimit) {
                    switch (errorCode) {
                        case Constants.EDITTEXT_ABSENT_TYPE:
                        {
                            Toast.makeText(MainContainer.mContext, "Invalid Input! Total Absent Count Cannot Exceed 31!", Toast.LENGTH_LONG).show();
                        }
                        break;
                        case Constants.EDITTEXT_LEAVE_SUB_TYPE:
                        {
                            Toast.makeText(MainContainer.mContext, "Invalid Input! Total Leave Sub Types Count Cannot Exceed Total Leave Count!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    editText.setText((maxLimit - totalCount + number) + "");
                }
                // The cursor moves to the end after any rewrite so that further typing appends.
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Shows the sub-type table when the leave count is positive, and hides it otherwise, clearing
     * its inputs before hiding. While the table stays visible and the leave count drops below the
     * sum of the sub-types, all sub-types are cleared rather than trimmed. Example: sub-types 3
     * and 2 with the leave count changed from 5 to 4 clears both.
     */
    private void changeVisibilityTableLeave(EditText editText) {
        int number = 0;
        TableRow row;
        String temp = editText.getText().toString().trim();

        if(temp.length() > 0 && Integer.parseInt(temp) > 0) {
            if(customTableLayoutLeave.getVisibility() == View.VISIBLE) {
                row = (TableRow) customTableLayoutLeave.getChildAt(1);
                number = 0;
                for(int index = 0; index < row.getChildCount(); index++) {
                    String tempValue = ((EditText) row.getChildAt(index)).getText().toString().trim();
                    number += (tempValue.length() > 0 ? Integer.parseInt(tempValue) : 0);
                }

                if(number > Integer.parseInt(editText.getText().toString().trim())) {
                    for(int index = 0; index < row.getChildCount(); index++) {
                        ((EditText) row.getChildAt(index)).setText("");
                    }
                }
            }
            else {
                customTableLayoutLeave.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(customTableLayoutLeave.getVisibility() == View.VISIBLE) {
                row = (TableRow) customTableLayoutLeave.getChildAt(1);
                for(int index = 0; index < row.getChildCount(); index++) {
                    ((EditText) row.getChildAt(index)).setText("");
                }
                // Clearing before hiding means the Okay handler, which reads these cells even when
                // they are hidden, stores empty sub-types.
                customTableLayoutLeave.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes every entry with the given CNIC. The index steps back after each removal so that the
     * element shifted into that slot is checked too.
     */
    private void removeCNICFromList(String cnic) {
        for(int index = 0; index < listTeachersCNIC.size(); index++) {
            if(listTeachersCNIC.get(index).cnicNumber.equals(cnic)) {
                listTeachersCNIC.remove(index);
                --index;
            }
        }
    }

    /**
     * Removes every entry saved under the given staff category; generateTablesDynamic calls it
     * when a table's row count changes.
     */
    private void removeCNICFromList(int status) {
        for(int index = 0; index < listTeachersCNIC.size(); index++) {
            if(listTeachersCNIC.get(index).cnicCategory == status) {
                listTeachersCNIC.remove(index);
                --index;
            }
        }
    }

    /**
     * Linear search for an exact CNIC match that stops at the first hit.
     */
    private boolean checkCNICFromList(String cnic) {
        boolean condition = false;
        for(int index = 0; index < listTeachersCNIC.size(); index++) {
            if(listTeachersCNIC.get(index).cnicNumber.equals(cnic)) {
                condition = true;
                break;
            }
        }
        return condition;
    }

    /**
     * Appends without checking for duplicates; the Okay handler removes the row's old entry first.
     */
    private void addCNICToList(int status, String cnic) {
        ClassCNIC classCNIC = new ClassCNIC();
        classCNIC.cnicCategory = status;
        classCNIC.cnicNumber = cnic;
        listTeachersCNIC.add(classCNIC);
    }

    /**
     * Links a row's category spinner to its type spinner. The sanctioned and official-duty
     * categories load their type lists and enable the type spinner; any other category shows only
     * the placeholder and disables it. bEven picks the background that matches the row stripe.
     */
    private class CustomItemSelectedListener implements AdapterView.OnItemSelectedListener{

        private Spinner spinnerParent = null;
        private Spinner spinnerChild = null;
        private boolean bEven = true;

        public CustomItemSelectedListener(Spinner spinnerParent, Spinner spinnerChild, boolean bEven) {
            this.spinnerParent = spinnerParent;
            this.spinnerChild = spinnerChild;
            this.bEven = bEven;
        }

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            // Matches by substring, so "Sanctioned" and "On Official Duty" hit the first two
            // branches, while "Un-Authorized" and "Latecomer" fall through to the last.
            String temp = spinnerParent.getSelectedItem().toString();
            if(temp.toLowerCase(Locale.ENGLISH).contains("sanctioned")) {
                spinnerChild.setAdapter(arrayAdapterTypeSanctioned);
                spinnerChild.setEnabled(true);
                spinnerChild.setBackgroundResource(bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]);
            }
            else if(temp.toLowerCase(Locale.ENGLISH).contains("official")) {
                spinnerChild.setAdapter(arrayAdapterTypeOfficialDuty);
                spinnerChild.setEnabled(true);
                spinnerChild.setBackgroundResource(bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]);
            }
            else {
                spinnerChild.setAdapter(arrayAdapterTypeDefault);
                spinnerChild.setEnabled(false);
                spinnerChild.setBackgroundResource(bEven ? listSpinnerIdDisable[0] : listSpinnerIdDisable[1]);
            }
            // Resets the type to its first entry whenever the category changes, so a type from
            // another list is never left selected.
            spinnerChild.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Watches the absent cell and redraws the staff tables on every change; the constructor keeps
     * none of its arguments.
     */
    private class CustomTextWatcherAttendance implements TextWatcher {

        public CustomTextWatcherAttendance(EditText editTextParent, EditText editTextChild1, EditText editTextChild2, EditText editTextChild3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            generateTablesDynamic();

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Works in one of two modes, chosen by message. With a null message, any change to the watched
     * field clears both children. With a message, the first child is a part of the parent and the
     * second is the remainder: the part is capped at the parent and the remainder is set to parent
     * minus part. Example: total 7 with present 9 gives present 7 and absent 0, and present 5
     * gives absent 2.
     */
    private class CustomTextWatcherParent implements TextWatcher {

        private EditText editTextParent;
        private EditText editTextChild1;
        private EditText editTextChild2;
        private String message = null;

        public CustomTextWatcherParent(EditText editTextParent,
                                       EditText editTextChild1, EditText editTextChild2,
                                       EditText editTextChild3, String message) {

            this.editTextParent = editTextParent;
            this.editTextChild1 = editTextChild1;
            this.editTextChild2 = editTextChild2;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(this.message == null) {
                editTextChild1.setText("");
                editTextChild2.setText("");
            }
            else {
                // With both values present the remainder is computed. A part entered without a
                // parent is cleared with a message, and when neither is present a stale remainder
                // is cleared.
                if(editTextParent.getText().toString().trim().length() > 0 && editTextChild1.getText().toString().trim().length() > 0) {
                    int parentValue = Integer.parseInt(editTextParent.getText().toString());
                    int childValue1 = Integer.parseInt(editTextChild1.getText().toString());

                    if(childValue1 > parentValue) {
                        Toast.makeText(MainContainer.mContext, this.message + " Count Cannot Be More Than Total Filled Count", Toast.LENGTH_LONG).show();
                        // The assignment inside the expression updates childValue1, so the
                        // remainder below uses the capped value.
                        editTextChild1.setText((childValue1 = parentValue) + "");
                    }

                    editTextChild2.setText((parentValue - childValue1) + "");
                }
                else if(editTextChild1.getText().toString().trim().length() > 0) {
                    Toast.makeText(MainContainer.mContext, this.message + " Count Cannot Be Entered Before Total Filled Count", Toast.LENGTH_LONG).show();
                    editTextChild1.setText("");
                }
                else if(editTextChild2.getText().toString().trim().length() > 0) {
                    editTextChild2.setText("");
                }
                editTextChild1.setSelection(editTextChild1.getText().toString().length());
                editTextChild2.setSelection(editTextChild2.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Caps a leave sub-type so the row's sub-types sum to no more than the current leave count. An
     * empty leave count gives a limit of 0, which clears the entry.
     */
    private class CustomTextWatcherLeave implements TextWatcher {

        EditText editTextCurrent = null;
        EditText editTextParent = null;

        public CustomTextWatcherLeave(EditText editTextCurrent, EditText editTextParent) {
            this.editTextCurrent = editTextCurrent;
            this.editTextParent = editTextParent;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only non-empty entries are checked, so clearing a cell does not trigger further
            // rewrites.
            if(editTextCurrent.getText().toString().trim().length() > 0) {
                String temp = editTextParent.getText().toString().trim();
                int maxLimit = temp.length() > 0 ? Integer.parseInt(temp) : 0;
                checkMaxLimit(editTextCurrent, maxLimit, Constants.EDITTEXT_LEAVE_SUB_TYPE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Caps the summary row (leave, duty, absent) at maxLimit. For the leave cell it also refreshes
     * the sub-type table's visibility.
     */
    private class CustomTextWatcherAbsent implements TextWatcher {

        EditText editTextCurrent = null;
        int maxLimit = 0;
        boolean hasLeave = false;

        public CustomTextWatcherAbsent(EditText editTextCurrent, int maxLimit, boolean hasLeave) {
            this.editTextCurrent = editTextCurrent;
            this.maxLimit = maxLimit;
            this.hasLeave = hasLeave;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            checkMaxLimit(editTextCurrent, maxLimit, Constants.EDITTEXT_ABSENT_TYPE);
            // Visibility is updated after the cap, so it sees the corrected leave count.
            if(hasLeave) {
                changeVisibilityTableLeave(editTextCurrent);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Forwards any edit of a sanctioned or filled count to checkCount, using the argument order
     * fixed when the watcher was created.
     */
    private class CustomTextWatcherMaxCountAbsent implements TextWatcher {

        private EditText editTextParent = null;
        private EditText editTextCount1 = null;
        private EditText editTextCount2 = null;
        private EditText editTextChild = null;

        public CustomTextWatcherMaxCountAbsent(EditText editTextParent, EditText editTextCount1, EditText editTextCount2, EditText editTextChild) {
            this.editTextParent = editTextParent;
            this.editTextCount1 = editTextCount1;
            this.editTextCount2 = editTextCount2;
            this.editTextChild = editTextChild;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            checkCount(editTextParent, editTextCount1, editTextCount2, editTextChild);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Serializes the screen into one JSONObject: the attendance counts at top level, staff_detail
     * with one object per counts row, staff_list with one object per staff row from both dynamic
     * tables, plus record_shown and not_applicable. The result replaces the
     * details_of_absent_non_teaching_staff entry of MainContainer.mJsonObject. A JSONException is
     * printed and not rethrown.
     */
    @Override
    public void parseObject() {
        // Variables
        JSONObject jsonParent = null;
        JSONArray jsonArrayParent = null;
        JSONArray jsonArrayChild = null;

        try {
            String temp = "";
            jsonParent = new JSONObject();
            jsonArrayParent = new JSONArray();

            TableRow row = null;
            EditText editTextCount1 = null;
            EditText editTextCount2 = null;
            EditText editTextCount3 = null;
            // Index 0 is skipped. Every later row writes the same keys, so the last row's values
            // are the ones kept.
            for(int ntr1 = 1; ntr1 < tableLayoutAttendance.getChildCount(); ntr1++) {
                if(tableLayoutAttendance.getChildAt(ntr1) instanceof TableRow) {
                    row = (TableRow) tableLayoutAttendance.getChildAt(ntr1);
                    editTextCount1 = (EditText) row.getChildAt(1);
                    editTextCount2 = (EditText) row.getChildAt(2);
                    editTextCount3 = (EditText) row.getChildAt(3);
                    jsonParent.put("total_count", editTextCount1.getText().toString());
                    jsonParent.put("physically_present_count", editTextCount2.getText().toString());
                    jsonParent.put("latecomer_count", "");
                    jsonParent.put("absent_count", editTextCount3.getText().toString());
                }
            }

            jsonArrayChild = new JSONArray();
            // Rows are read in listStaffDetails order, with the label, sanctioned and filled cells
            // at indexes 0, 1 and 2.
            for(int ntr1 = 1; ntr1 < tableLayoutTotalNumber.getChildCount(); ntr1++) {
                if(tableLayoutTotalNumber.getChildAt(ntr1) instanceof TableRow) {
                    JSONObject jsonChild = new JSONObject();
                    row = (TableRow) tableLayoutTotalNumber.getChildAt(ntr1);
                    editTextCount1 = (EditText) row.getChildAt(0);
                    editTextCount2 = (EditText) row.getChildAt(1);
                    editTextCount3 = (EditText) row.getChildAt(2);
                    jsonChild.put("staff_category", editTextCount1.getText().toString());
                    jsonChild.put("sanctioned_count", editTextCount2.getText().toString());
                    jsonChild.put("filled_count", editTextCount3.getText().toString());
                    jsonArrayChild.put(jsonChild);
                }
            }
            JSONObject jsonChild = null;
            TableLayout tableLayout = null;
            // Walks the child tables of the main layout that hold more than one row. Each staff
            // row contributes its tag's fields, the visible name text and both spinner selections.
            for(int ntr1 = 1, ntr2 = 0; ntr1 < tableLayoutDynamicMain.getChildCount(); ntr1++) {
                if(tableLayoutDynamicMain.getChildAt(ntr1) instanceof TableLayout) {
                    if(((TableLayout) tableLayoutDynamicMain.getChildAt(ntr1)).getChildCount() > 1) {
                        tableLayout = (TableLayout) tableLayoutDynamicMain.getChildAt(ntr1);
                        for(ntr2 = 1; ntr2 < tableLayout.getChildCount(); ntr2++) {
                            jsonChild = new JSONObject();
                            if(tableLayout.getChildAt(ntr2) instanceof TableRow) {
                                // Only rows with more than one cell are read as staff rows.
                                if(((TableRow) tableLayout.getChildAt(ntr2)).getChildCount() > 1) {
                                    row = (TableRow) tableLayout.getChildAt(ntr2);
                                    editTextCount1 = (EditText) row.getChildAt(1);
                                    Spinner spinnerCategory = (Spinner) row.getChildAt(2);
                                    Spinner spinnerType = (Spinner) row.getChildAt(3);
                                    ClassStaff staff = (ClassStaff) editTextCount1.getTag();
                                    jsonChild.put("teacher_id", staff.teacher_id);
                                    // teacher_name comes from the row's text, which holds the CNIC
                                    // when no name was saved; the other staff fields come from the
                                    // tag.
                                    jsonChild.put("teacher_name", editTextCount1.getText().toString());
                                    jsonChild.put("teacher_cnic", staff.cnic_number);
                                    jsonChild.put("teacher_designation", staff.staff_designation);
                                    jsonChild.put("teacher_category", staff.staff_category);
                                    jsonChild.put("leave_category", spinnerCategory.getSelectedItem().toString());
                                    temp = spinnerType.getSelectedItem().toString();
                                    // The placeholder type is sent as an empty string.
                                    if(temp.toLowerCase(Locale.ENGLISH).equals("none"))
                                        temp = "";
                                    jsonChild.put("leave_type", temp);
                                    jsonChild.put("last_month_leave_count", staff.staff_leave);
                                    jsonChild.put("last_month_duty_count", staff.staff_duty);
                                    jsonChild.put("last_month_absent_count", staff.staff_absent);
                                    jsonChild.put("leave_paternity_count", staff.paternity);
                                    jsonChild.put("leave_idat_count", staff.idat);
                                    jsonChild.put("leave_maternity_count", staff.leave_maternity);
                                    jsonChild.put("leave_medical_count", staff.leave_medical);
                                    jsonChild.put("leave_expak_count", staff.leave_expak);
                                    jsonChild.put("leave_study_count", staff.leave_study);
                                    jsonChild.put("leave_earned_count", staff.leave_earned);
                                    jsonChild.put("leave_casual_count", staff.leave_casual);

                                    jsonArrayParent.put(jsonChild);
                                }
                            }
                        }
                    }
                }
            }

            jsonParent.put("staff_detail", jsonArrayChild);
            jsonParent.put("staff_list", jsonArrayParent);

            RadioGroup rg = radioGroupRecordShown;
            // record_shown is "yes", "no", or empty when neither button is checked.
            if(rg.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_yes) {
                jsonParent.put("record_shown", "yes");
            }
            else if(rg.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_no) {
                jsonParent.put("record_shown", "no");
            }
            else {
                jsonParent.put("record_shown", "");
            }
            jsonParent.put("not_applicable", (this.checkBoxNotApplicable.isChecked() ? "1" : "0"));
            // The section key is overwritten on every call, so the shared object holds the latest
            // state of the screen.
            MainContainer.mJsonObject.remove("details_of_absent_non_teaching_staff");
            MainContainer.mJsonObject.put("details_of_absent_non_teaching_staff", jsonParent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true at once when Not Applicable is checked. Otherwise it requires the Regular
     * sanctioned count, at least one filled count, a present count whenever a total exists, and a
     * saved entry on every staff row. A failed check sets MainContainer.mActionString to its
     * message and returns false, and any exception does the same with a generic message.
     */
    @Override
    public boolean isValid() {
        try {
            if(!checkBoxNotApplicable.isChecked()) {
                String temp = "";
                TableRow row = null;
                EditText editTextCount2 = null;
                EditText editTextCount3 = null;

                // Index 1 is the Regular row and index 2 the Contract row, following
                // listStaffDetails order.
                if(tableLayoutTotalNumber.getChildAt(1) instanceof TableRow) {
                    row = (TableRow) tableLayoutTotalNumber.getChildAt(1);
                    editTextCount2 = (EditText) row.getChildAt(1);
                    if(editTextCount2.getText().toString().trim().length() == 0) {
                        MainContainer.mActionString = "Please fill Sanctioned count or check Not Applicable to continue";
                        return false;
                    }
                    temp = ((EditText) row.getChildAt(2)).getText().toString().trim();
                    String tempContract = "";
                    if(tableLayoutTotalNumber.getChildAt(2) instanceof TableRow)
                        tempContract = ((EditText) ((TableRow) tableLayoutTotalNumber.getChildAt(2)).getChildAt(2)).getText().toString().trim();
                    // Either filled count is enough; the check fails only when both are empty.
                    if(temp.length() == 0 && tempContract.length() == 0) {
                        MainContainer.mActionString = "Please fill regular count or contract fill count or check Not Applicable to continue";
                        return false;
                    }
                }

                for(int ntr1 = 1; ntr1 < tableLayoutAttendance.getChildCount(); ntr1++) {
                    if(tableLayoutAttendance.getChildAt(ntr1) instanceof TableRow) {
                        row = (TableRow) tableLayoutAttendance.getChildAt(ntr1);
                        editTextCount2 = (EditText) row.getChildAt(1);
                        editTextCount3 = (EditText) row.getChildAt(2);
                        // A total without a present value fails; an empty total passes this check.
                        if(editTextCount2.getText().toString().trim().length() != 0 && editTextCount3.getText().toString().trim().length() == 0) {
                            MainContainer.mActionString = "Please fill Present count to continue";
                            return false;
                        }
                    }
                }

                TableRow tableRow = null;
                EditText editText = null;
                TableLayout tableLayout = null;
                for(int ntr1 = 1; ntr1 < tableLayoutDynamicMain.getChildCount(); ntr1++) {
                    if(tableLayoutDynamicMain.getChildAt(ntr1) instanceof TableLayout) {
                        if(((TableLayout) tableLayoutDynamicMain.getChildAt(ntr1)).getChildCount() > 1) {
                            tableLayout = ((TableLayout) tableLayoutDynamicMain.getChildAt(ntr1));
                            for(int ntr2 = 1; ntr2 < tableLayout.getChildCount(); ntr2++) {
                                if(tableLayout.getChildAt(ntr2) instanceof TableRow) {
                                    if(((TableRow) tableLayout.getChildAt(ntr2)).getChildCount() > 1) {
                                        tableRow = (TableRow) tableLayout.getChildAt(ntr2);
                                        editText = (EditText) tableRow.getChildAt(1);
                                        // The name cell stays empty until a details dialog is
                                        // saved for that row, so every absent or latecomer row
                                        // needs one.
                                        if(editText.getText().toString().trim().length() == 0) {
                                            MainContainer.mActionString = "Please fill all staff data count to continue";
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when Not Applicable is checked or when every check passed.
            return true;
        }
        catch (Exception e) {
            // A runtime failure while reading the views, such as a cast or parse error, is
            // reported as a generic failure instead of crashing.
            e.printStackTrace();
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
            return false;
        }
    }

}
