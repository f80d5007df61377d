/*
 * Builds and runs an attendance form for the teaching staff of one school. The form has three
 * parts: sanctioned and filled post counts per staff category, a present and absent count for the
 * day, and one row per teacher showing that teacher's leave status. On first view creation a
 * background task loads the school's teachers from the local database, and then the tables are
 * built as views in code on the UI thread. Text watchers keep the counts consistent while the user
 * types. Clicking a teacher's name opens a details dialog that edits a working ClassStaff, which
 * is written back to the row's tag on Okay. A list of CNIC entries shared by the loader, the
 * dialog and the temporary-row builder catches duplicates, and isValid and parseObject read
 * everything back from the views by child position.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.valletia.pmiu.textwatchers.TextWatcherCountSingleChild;
import com.solrelio.dialogs.DialogDatePickerTicketOrderDate;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.OnClickShowTimePicker;
import com.solrelio.models.ClassCNIC;
import com.solrelio.models.ClassStaff;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InterfaceFragmentActivity through parseObject and isValid, both of which read views
 * created by generateBody, so they assume the background load has finished and the form is built.
 */
@SuppressLint({ "DefaultLocale" })
public class FragmentDetailsOfAbsentTeachers extends Fragment implements InterfaceFragmentActivity
{
	// Local variables
    private ArrayList<String> listDesignations = new ArrayList<String>(Arrays.asList(new String[] { "Select Designation", "AT", "D.P.E.", "Def", "DM", "DY.HEADMASTER", "ESE(Arts)", "ESE(SCI-MATH)", "EST(AGRICULTURE)", "EST(ENGLISH)","EST(GENERAL)", "EST(H.ECO)", "EST(TECHNICAL)", "Feader Teacher", "HEADMASTER", "IMAM/QARI", "OT", "OTHER", "PET", "PRINCIPAL", "PSSP", "PST", "PTC", "S.E.S.E.(MATH)", "S.E.S.E.(SCIENCE)", "S.S.(ARTS)", "S.S.(SC)", "S.S.E.(CHEM-BIO)", "S.S.E.(CS)", "S.S.E.(ENGLISH)", "S.S.E.(PHY-MATH)", "S.S.S.(ARTS)", "S.S.S.(SC)", "S.S.T.(BIOLOGY)", "S.S.T.(GENERAL)", "S.S.T.(SC).", "S.S.T.(TECHNICAL)","SESE(Arts)", "SESE(CS)", "SR.HEADMASTER", "SSE(Arts)", "SV", "V.O.C.", "S.S.T.(SC)" }));
    // Row order here sets the row order of the count table. generateTableTotalNumberOfTeachers
    // matches entries by their lowercased text, and generateTableTemporary takes index 2 as the
    // category of temporary rows.
    private String[] listTeacherCategory = { "Regular", "Contract", "Temporary" };
    // Choices for each teacher row's category spinner. isValid and CustomItemSelectedListener
    // compare against these exact strings ("Latecomer", "Present", "Sanctioned", "Un-Authorized",
    // "On Official Duty"), so renaming an entry changes how rows are counted and which leave types
    // are offered.
    private String[] listLeaveCategory = { "Present", "Sanctioned", "Latecomer", "Un-Authorized", "On Official Duty", "Transferred", "Retired", "Expired", "Suspended", "Surrendered", "Resigned", "Terminated", "LPR", "Removed/Dismissed from service" };
    // Filled by the background load and null until then.
    private ArrayList<ClassStaff> listTeachers = null;
    // Holds every CNIC in use, each with the category it was added under. Loaded teachers enter
    // with STAFF_CAT_DEFAULT, the dialog swaps an entry when it saves, and generateTableTemporary
    // drops all STAFF_CAT_TEMPORARY entries when it rebuilds. The dialog's duplicate check
    // searches this list.
    private ArrayList<ClassCNIC> listTeachersCNIC = null;
    // Single "None" entry shown when a leave category has no subtypes; parseObject sends it as an
    // empty string.
    private String[] listLeaveTypeDefault = { "None" };
    private String[] listLeaveTypeSanctioned = { "Medical", "Study", "Casual", "Maternity", "Ex-Pak", "Earned" };
    private String[] listLeaveTypeOfficialDuty = { "Exam Duty", "On Training", "Other" };
    private String[] listLeaveTypeSurrendered = { "AEO", "DTE", "Administrative Duty" };
    // The four adapters are built once in generateBody and shared by every leave-type spinner, so
    // they must exist before any teacher row is generated.
    private ArrayAdapter<String> arrayAdapterTypeDefault = null;
    private ArrayAdapter<String> arrayAdapterTypeSanctioned = null;
    private ArrayAdapter<String> arrayAdapterTypeOfficialDuty = null;
    private ArrayAdapter<String> arrayAdapterTypeSurrendered = null;
	private String tableRowColor = "#E6E7E8";
	private String textColor = "#E6E7E8";
	// Background for the serial and name cells of rows whose staff_is_head is "yes"; it replaces
	// the stripe colour there.
	private String tableRowColorHead = "#0846ab";
	// Two stripe colours chosen by a row counter modulo 2. Index 0 also colours the attendance
	// cells and the dialog input cells.
	private String[] listEdittextColors = new String[] { "#5B6370", "#454C58"};
	// The enabled and disabled spinner backgrounds line up with the stripes: index 0 for even rows
	// and index 1 for odd rows, as CustomItemSelectedListener picks with bEven.
	private int listSpinnerIdEnable[] = new int[] { R.drawable.screen2yellow, R.drawable.screen2grey };
    private int listSpinnerIdDisable[] = new int[] { R.drawable.screen2yellow_disable, R.drawable.screen2grey_disable };
	private RadioGroup radioGroupRecordShown = null;
    private Button buttonAddNew = null;
    private TableLayout tableLayoutTableTeachersList = null;
    private TableLayout tableLayoutAttendance = null;
    private TableLayout tableLayoutNoOfTotalTeachers = null;
	private View parentView = null;
	private LayoutInflater layoutInflater = null;
	// These count-table fields are captured while that table is built. The attendance table and
	// the temporary watcher read them, so generateTableTotalNumberOfTeachers has to run before
	// either.
	private EditText editTextRegularSanctioned = null;
	private EditText editTextRegularFilled = null;
	private EditText editTextContractFilled = null;
	private EditText editTextTemporaryFilled = null;
	// Read-only total of the filled counts; it serves as the total column of the attendance row.
	private EditText editTextTotalCount = null;
    private EditText etTeacherAsPerMEA=null;
    private CheckBox checkBoxNotApplicable=null;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once per fragment instance and returned again on later calls.
		// This also keeps the single AsyncTask instance from running twice, which AsyncTask
		// rejects with an exception.
		if(parentView == null) {
			this.layoutInflater = layoutInflater;
			parentView = layoutInflater.inflate(R.layout.fragment_details_of_absent_teachers, container, false);
            // Created before the task starts because doInBackground adds to it.
            listTeachersCNIC = new ArrayList<ClassCNIC>();
			asyncTask.execute((Void) null);
		}

		return parentView;
	}

    // Loads the teachers off the UI thread, then builds the whole form in onPostExecute, which
    // AsyncTask runs on the UI thread as view work requires. A progress dialog covers the screen
    // in the meantime.
    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(MainContainer.mContext);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // Made non-cancelable so the user cannot dismiss it before the form exists.
                progressDialog.setCancelable(false);
            } catch(Exception e) {
                Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Loads the teachers for the school code held in MainContainer. Each CNIC is
                // registered so that a temporary or newly added entry cannot reuse it.
                listTeachers = MainContainer.mDatabase.selectAllTeachers(MainContainer.mSchoolEMISCode);
                for(ClassStaff classStaff : listTeachers) {
                    addCNICToList(Constants.STAFF_CAT_DEFAULT, classStaff.cnic_number);
                }
            } catch(Exception e) {
                // A failure is only logged, and onPostExecute still runs afterwards.
                Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
			// Generating Content Body
            generateBody();
            // The progress dialog is dismissed only after the views are built.
            progressDialog.dismiss();
        }
    };

    // Looks up the layout views, builds the shared adapters, sizes the add button and builds the
    // three tables. The builders must run in the order shown. The count table creates the
    // filled-count fields that the attendance builder attaches watchers to. The teacher list fills
    // the shared layoutParams that every later row uses.
    private void generateBody() {
        // Initializing References
        checkBoxNotApplicable = (CheckBox)parentView.findViewById(R.id.checkbox_screen_not_applicable);
        radioGroupRecordShown = (RadioGroup)parentView.findViewById(R.id.radiogroup_recordshown);
        etTeacherAsPerMEA=(EditText)parentView.findViewById(R.id.et_no_of_teacher_per_mea);
        buttonAddNew = (Button)parentView.findViewById(R.id.button_add_new);
        tableLayoutNoOfTotalTeachers = (TableLayout)parentView.findViewById(R.id.tablelayout_noofteachers);
        tableLayoutAttendance = (TableLayout)parentView.findViewById(R.id.tablelayout_attendance);
        tableLayoutTableTeachersList = (TableLayout)parentView.findViewById(R.id.tablelayout_main);
        // Each dynamic teacher table has its own heading row, and changeVisibility shows or hides
        // the two together.
        tableRowDynamicTeachersList = (TableRow)parentView.findViewById(R.id.tablerow_regular);
        tableLayoutDynamicTeachersList = (TableLayout)parentView.findViewById(R.id.tablelayout_regular);
        tableRowDynamicTemporary = (TableRow)parentView.findViewById(R.id.tablerow_temporary);
        tableLayoutDynamicTemporary = (TableLayout)parentView.findViewById(R.id.tablelayout_temporary);
        tableRowDynamicNewlyAdded = (TableRow)parentView.findViewById(R.id.tablerow_newly_added);
        tableLayoutDynamicNewlyAdded = (TableLayout)parentView.findViewById(R.id.tablelayout_newly_added);
        // Each adapter uses the app's item layout for the closed spinner and the platform layout
        // for its drop-down.
        arrayAdapterTypeDefault = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeDefault);
        arrayAdapterTypeDefault.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeDefault.notifyDataSetChanged();
        arrayAdapterTypeOfficialDuty = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeOfficialDuty);
        arrayAdapterTypeOfficialDuty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeOfficialDuty.notifyDataSetChanged();
        arrayAdapterTypeSanctioned = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeSanctioned);
        arrayAdapterTypeSanctioned.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeSanctioned.notifyDataSetChanged();
        arrayAdapterTypeSurrendered = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveTypeSurrendered);
        arrayAdapterTypeSurrendered.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapterTypeSurrendered.notifyDataSetChanged();

        // Changing Button Layout Parameters
        LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.68) - 10, LayoutParams.WRAP_CONTENT);
        // Worked example for a 1080-pixel screen width. The button's first sibling gets (int)(1080
        // × 0.68) − 10 = 734 − 10 = 724 pixels. The button gets (int)(1080 × 0.32) = 345 by
        // (int)(1080 × 0.09) = 97.
        layoutParamsTemp.setMargins(0, 5, 0, 0);
        ((LinearLayout)buttonAddNew.getParent()).getChildAt(0).setLayoutParams(layoutParamsTemp);
        layoutParamsTemp = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.32), (int)(MainContainer.mScreenWidth * 0.09));
        layoutParamsTemp.setMargins(0, 0, 0, 0);
        buttonAddNew.setPadding(0, 0, 0, 0);
        buttonAddNew.setLayoutParams(layoutParamsTemp);

        // The pressed state shows the "disable" image. The empty state set matches any state, and
        // a StateListDrawable uses its first matching entry, so that entry has to be added last.
        StateListDrawable drawables = new StateListDrawable();
        drawables.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.button_add_teacher_disable));
        drawables.addState(new int[]{}, getResources().getDrawable(R.drawable.button_add_teacher_enable));
        buttonAddNew.setBackgroundDrawable(drawables);

        // Calling Generate Functions of Different Tables
        generateTableTotalNumberOfTeachers();
        // Needs editTextContractFilled, editTextRegularFilled and editTextRegularSanctioned from
        // the previous call in order to attach its watchers.
        generateTableDetailsOfTeachingStaff();
        // Also leaves layoutParams filled for teacher rows added later.
        generateTableTeachersList();

        // Setting Listeners
        editTextRegularSanctioned.addTextChangedListener(new TextWatcherCountSingleChild(editTextRegularSanctioned, etTeacherAsPerMEA,
                "Total No of Teachers as per MEA Count Cannot Be More Than Total Sanctioned Count"));
        // The sanctioned field and the teachers-as-per-MEA field get the same watcher with the
        // same pair of fields and message, so a change to either runs the comparison.
        etTeacherAsPerMEA.addTextChangedListener(new TextWatcherCountSingleChild(editTextRegularSanctioned, etTeacherAsPerMEA,
                "Total No of Teachers as per MEA Count Cannot Be More Than Total Sanctioned Count"));
        // The add button starts hidden; its click handler appends a newly added row.
        buttonAddNew.setVisibility(View.GONE);
        buttonAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateTableNewAdd();
            }
        });
	}

    // Builds the single attendance row with four cells: a label, the total (read-only, fed by
    // updateTotalCount), present (typed) and absent (read-only, computed). The weights 1.00 + 3 ×
    // 0.75 = 3.25 fill the weight sum exactly. parseObject and isValid read columns 1, 2 and 3
    // back by position.
    private void generateTableDetailsOfTeachingStaff() {
        Float tableRowWeightSum = 3.25F;
        TableRow.LayoutParams layoutParamsDynamic1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.00F);
        TableRow.LayoutParams layoutParamsDynamic2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75F);
        TableRow.LayoutParams layoutParamsDynamic3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75F);
        TableRow.LayoutParams layoutParamsDynamic4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75F);
        // A 2-pixel left margin on each column after the first lets the row background show
        // through as a divider.
        layoutParamsDynamic2.setMargins(2, 0, 0, 0);
        layoutParamsDynamic3.setMargins(2, 0, 0, 0);
        layoutParamsDynamic4.setMargins(2, 0, 0, 0);

        TableRow tableRowDynamic = new TableRow(MainContainer.mContext);
        tableRowDynamic.setBackgroundColor(Color.parseColor(tableRowColor));
        tableRowDynamic.setWeightSum(tableRowWeightSum);
        tableLayoutAttendance.addView(tableRowDynamic);
        EditText editTextDynamic = new EditText(MainContainer.mContext);
        editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editTextDynamic.setText("Presence of Teaching Staff");
        editTextDynamic.setTextColor(Color.parseColor(textColor));
        editTextDynamic.setClickable(false);
        editTextDynamic.setFocusable(false);
        editTextDynamic.setFocusableInTouchMode(false);
        editTextDynamic.setLayoutParams(layoutParamsDynamic1);
        editTextDynamic.setPadding(10, 0, 10, 0);
        tableRowDynamic.addView(editTextDynamic);
        editTextDynamic = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editTextDynamic.setTextColor(Color.parseColor(textColor));
        editTextDynamic.setClickable(false);
        editTextDynamic.setFocusable(false);
        editTextDynamic.setFocusableInTouchMode(false);
        editTextDynamic.setLayoutParams(layoutParamsDynamic2);
        editTextDynamic.setPadding(10, 10, 10, 10);
        editTextDynamic.setGravity(Gravity.CENTER);
        editTextDynamic.setInputType(InputType.TYPE_CLASS_NUMBER);
        tableRowDynamic.addView(editTextDynamic);
        // editTextDynamic keeps pointing at this total cell to the end of the method, because
        // present and absent use their own variables. The watchers added at the end depend on
        // that.
        editTextTotalCount = editTextDynamic;
        // The contract field, the regular field and the sanctioned field each get a watcher. It
        // clamps the first filled field it is given against the sanctioned count and then
        // recomputes the total. The contract watcher clamps contract; the other two clamp regular.
        editTextContractFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextContractFilled, editTextRegularFilled, editTextTemporaryFilled, editTextTotalCount));
        editTextRegularFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled, editTextTotalCount));
        editTextRegularSanctioned.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned, editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled, editTextTotalCount));
        EditText editTextPresent = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editTextPresent.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editTextPresent.setTextColor(Color.parseColor(textColor));
        editTextPresent.setHint("Enter Number");
        editTextPresent.setLayoutParams(layoutParamsDynamic3);
        editTextPresent.setPadding(10, 10, 10, 10);
        editTextPresent.setGravity(Gravity.CENTER);
        editTextPresent.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextPresent.setFilters(MainContainer.uInputFilterNumberLimit);
        tableRowDynamic.addView(editTextPresent);
        EditText editTextAbsent = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editTextAbsent.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editTextAbsent.setTextColor(Color.parseColor(textColor));
        editTextAbsent.setClickable(false);
        editTextAbsent.setFocusable(false);
        editTextAbsent.setFocusableInTouchMode(false);
        editTextAbsent.setText("");
        editTextAbsent.setLayoutParams(layoutParamsDynamic4);
        editTextAbsent.setPadding(10, 10, 10, 10);
        editTextAbsent.setGravity(Gravity.CENTER);
        editTextAbsent.setInputType(InputType.TYPE_CLASS_NUMBER);
        tableRowDynamic.addView(editTextAbsent);
        // A change to either the total or the present count recomputes absent as total minus
        // present. For example, total 12 with present 9 gives absent 3. Present 15 is cut back to
        // 12, giving absent 0.
        editTextDynamic.addTextChangedListener(new CustomTextWatcherParent(editTextDynamic, editTextPresent, editTextAbsent));
        editTextPresent.addTextChangedListener(new CustomTextWatcherParent(editTextDynamic, editTextPresent, editTextAbsent));
        // The absent cell cannot take focus, so its watcher sees only changes made by code. It
        // keeps present within total, and when total or present is empty it clears present, or
        // else absent.
        editTextAbsent.addTextChangedListener(new CustomTextWatcherAttendance(editTextPresent, editTextDynamic, editTextAbsent));
    }

    // Builds one row per entry of listTeacherCategory, each with a name, a sanctioned cell and a
    // filled cell in equal thirds (weight sum 3.0). Only the Regular row's sanctioned cell accepts
    // input; the Contract and Temporary sanctioned cells cannot take focus. The created fields are
    // stored in class fields by matching the lowercased category text.
    private void generateTableTotalNumberOfTeachers() {
        Float tableRowWeightSum = 3.0F;
        TableRow.LayoutParams layoutParamsDynamic1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.00F);
        TableRow.LayoutParams layoutParamsDynamic2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.00F);
        TableRow.LayoutParams layoutParamsDynamic3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.00F);
        layoutParamsDynamic2.setMargins(2, 0, 0, 0);
        layoutParamsDynamic3.setMargins(2, 0, 0, 0);
        for(int intCounter = 0; intCounter < listTeacherCategory.length; intCounter++) {
            TableRow tableRowDynamic = new TableRow(MainContainer.mContext);
            tableRowDynamic.setBackgroundColor(Color.parseColor(tableRowColor));
            tableRowDynamic.setWeightSum(tableRowWeightSum);
            tableLayoutNoOfTotalTeachers.addView(tableRowDynamic);
            EditText editTextDynamic = new EditText(MainContainer.mContext);
            // Row 0 takes stripe 0, row 1 stripe 1, and row 2 stripe 0 again.
            editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
            editTextDynamic.setTextColor(Color.parseColor(textColor));
            editTextDynamic.setText(listTeacherCategory[intCounter]);
            editTextDynamic.setLayoutParams(layoutParamsDynamic1);
            editTextDynamic.setPadding(10, 10, 10, 10);
            editTextDynamic.setGravity(Gravity.CENTER);
            editTextDynamic.setClickable(false);
            editTextDynamic.setFocusable(false);
            editTextDynamic.setFocusableInTouchMode(false);
            tableRowDynamic.addView(editTextDynamic);

            EditText editTextSanctioned = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextSanctioned.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
            editTextSanctioned.setTextColor(Color.parseColor(textColor));
            editTextSanctioned.setLayoutParams(layoutParamsDynamic2);
            editTextSanctioned.setPadding(10, 10, 10, 10);
            editTextSanctioned.setGravity(Gravity.CENTER);
            editTextSanctioned.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextSanctioned.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
            tableRowDynamic.addView(editTextSanctioned);

            EditText editTextFilled = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            editTextFilled.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
            editTextFilled.setTextColor(Color.parseColor(textColor));
            editTextFilled.setHint("Enter Number");
            editTextFilled.setLayoutParams(layoutParamsDynamic3);
            editTextFilled.setPadding(10, 10, 10, 10);
            editTextFilled.setGravity(Gravity.CENTER);
            editTextFilled.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextFilled.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
            tableRowDynamic.addView(editTextFilled);

            // The class-level DefaultLocale suppression covers these toLowerCase calls made
            // without a locale.
            if(listTeacherCategory[intCounter].toLowerCase().equals("regular")) {
                editTextRegularSanctioned = editTextSanctioned;
                editTextRegularFilled = editTextFilled;
                editTextSanctioned.setHint("Enter Number");
            } else if(listTeacherCategory[intCounter].toLowerCase().equals("contract")) {
                editTextContractFilled = editTextFilled;
                editTextSanctioned.setClickable(false);
                editTextSanctioned.setFocusable(false);
                editTextSanctioned.setFocusableInTouchMode(false);
            } else if(listTeacherCategory[intCounter].toLowerCase().equals("temporary")) {
                editTextTemporaryFilled = editTextFilled;
                // Only the temporary filled count drives row generation: each change rebuilds that
                // many blank temporary rows.
                editTextFilled.addTextChangedListener(new CustomTextWatcherTemporary(editTextFilled));
                editTextSanctioned.setClickable(false);
                editTextSanctioned.setFocusable(false);
                editTextSanctioned.setFocusableInTouchMode(false);
            }
        }
    }

    // Five column layouts shared by all teacher rows in every sub-table. They are created in
    // generateTableTeachersList, so rows made by generateTableTemporary or generateTableNewAdd
    // depend on that call having run first.
    private TableRow.LayoutParams[] layoutParams = new TableRow.LayoutParams[5];
    // 0.30 + 1.30 + 1.00 + 1.00 + 0.70 = 4.30, so the five columns fill the row exactly.
    private final Float tableRowWeightSum = 4.30F;
    private void generateTableTeachersList() {
        layoutParams[0] = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.30F);
        layoutParams[1] = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.30F);
        // The two spinner columns wrap their height, while the text cells match the row height.
        layoutParams[2] = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.00F);
        layoutParams[3] = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.00F);
        layoutParams[4] = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.70F);
        layoutParams[1].setMargins(2, 0, 0, 0);
        layoutParams[2].setMargins(2, 0, 0, 0);
        layoutParams[3].setMargins(2, 0, 0, 0);
        layoutParams[4].setMargins(2, 0, 0, 0);

        // Row i is inserted at child position i + 1, so its serial shows i + 1 and child 0 stays
        // ahead of the rows.
        for(int intCounter = 0; intCounter < listTeachers.size(); intCounter++) {
            generateRow(intCounter, intCounter + 1, listTeachers.get(intCounter).staff_name, listTeachers.get(intCounter), tableLayoutDynamicTeachersList);
        }

        changeVisibility();
    }

    // Builds one teacher row and inserts it at index intChildPosition of tableLayout. The column
    // order is fixed and is read by position in parseObject and isValid: 0 serial, 1 name, 2 leave
    // category, 3 leave type, 4 late-comer time. The name cell carries the ClassStaff tag, opens
    // the dialog on click, and is returned. intCounter only picks the stripe colour.
    private EditText generateRow(int intCounter, int intChildPosition, String strName, ClassStaff classStaff, TableLayout tableLayout) {
        TableRow tableRowDynamic = new TableRow(MainContainer.mContext);
        tableRowDynamic.setBackgroundColor(Color.parseColor(tableRowColor));
        tableRowDynamic.setWeightSum(tableRowWeightSum);
        // Inserting at intChildPosition rather than appending lets the caller choose the slot; the
        // callers here pass the next free position.
        tableLayout.addView(tableRowDynamic, intChildPosition);
        EditText editTextDynamic = new EditText(MainContainer.mContext);
        // Rows for head teachers get the head colour on the serial and name cells only; the other
        // cells keep the stripe.
        if(classStaff.staff_is_head.toLowerCase().equals("yes")) {
            editTextDynamic.setBackgroundColor(Color.parseColor(tableRowColorHead));
        } else {
            editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
        }

        // The serial shown is the insertion position, not intCounter.
        editTextDynamic.setText(intChildPosition + "");
        editTextDynamic.setTextColor(Color.parseColor(textColor));
        editTextDynamic.setClickable(false);
        editTextDynamic.setFocusable(false);
        editTextDynamic.setFocusableInTouchMode(false);
        editTextDynamic.setLayoutParams(layoutParams[0]);
        editTextDynamic.setPadding(10, 0, 10, 0);
        editTextDynamic.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editTextDynamic.setHorizontallyScrolling(true);
        tableRowDynamic.addView(editTextDynamic);

        editTextDynamic = new EditText(MainContainer.mContext);
        if(classStaff.staff_is_head.toLowerCase().equals("yes")) {
            editTextDynamic.setBackgroundColor(Color.parseColor(tableRowColorHead));
        } else {
            editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
        }

        editTextDynamic.setText(classStaff.staff_name);
        editTextDynamic.setTextColor(Color.parseColor(textColor));
        editTextDynamic.setClickable(false);
        editTextDynamic.setFocusable(false);
        editTextDynamic.setFocusableInTouchMode(false);
        editTextDynamic.setLayoutParams(layoutParams[1]);
        editTextDynamic.setPadding(10, 0, 10, 0);
        // The tag is the row's data record: the dialog edits it, and parseObject reads the teacher
        // id, CNIC and monthly counts from it.
        editTextDynamic.setTag(classStaff);
        editTextDynamic.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editTextDynamic.setHorizontallyScrolling(true);
        tableRowDynamic.addView(editTextDynamic);
        editTextDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalView tells the dialog which name cell to take the tag from and to update on
                // save.
                finalView = v;
                showDetailsDialog();
            }
        });

        Spinner spinnerLeaveCategory = new Spinner(MainContainer.mContext);
        spinnerLeaveCategory.setBackgroundResource(listSpinnerIdEnable[intCounter % 2]);
        // Each row gets its own category adapter, while leave-type spinners share the class-level
        // adapters.
        ArrayAdapter<String> tempAdapter = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listLeaveCategory);
        tempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLeaveCategory.setAdapter(tempAdapter);
        tempAdapter.notifyDataSetChanged();
        spinnerLeaveCategory.setLayoutParams(layoutParams[2]);
        tableRowDynamic.addView(spinnerLeaveCategory);

        Spinner spinnerLeaveType = new Spinner(MainContainer.mContext);
        spinnerLeaveType.setBackgroundResource(listSpinnerIdEnable[intCounter % 2]);
        spinnerLeaveType.setLayoutParams(layoutParams[3]);
        // Starts on "None"; the category listener swaps in another adapter when a category with
        // subtypes is chosen.
        spinnerLeaveType.setAdapter(arrayAdapterTypeDefault);
        tableRowDynamic.addView(spinnerLeaveType);

        EditText editTextTime = new EditText(MainContainer.mContext);
        editTextTime.setBackgroundColor(Color.parseColor(listEdittextColors[intCounter % 2]));
        editTextTime.setTextColor(Color.parseColor(textColor));
        editTextTime.setClickable(false);
        editTextTime.setFocusable(false);
        editTextTime.setFocusableInTouchMode(false);
        editTextTime.setLayoutParams(layoutParams[4]);
        editTextTime.setPadding(10, 0, 10, 0);
        editTextTime.setTag(classStaff);
        editTextTime.setHorizontallyScrolling(true);
        tableRowDynamic.addView(editTextTime);

        // The even flag keeps the enabled and disabled spinner backgrounds in step with this row's
        // stripe.
        spinnerLeaveCategory.setOnItemSelectedListener(new CustomItemSelectedListener(spinnerLeaveCategory, spinnerLeaveType, editTextTime, (intCounter % 2) == 0));

        // Returns the name cell so that generateTableNewAdd can open the dialog on it.
        return editTextDynamic;
    }

    // The dialog's total Leave input, set by generateDialogTable. The subtype table takes its
    // limit and its visibility from this field.
    private EditText editTextLeave = null;
    // Set while a row made by generateTableNewAdd has not yet been saved; Cancel checks it to
    // decide whether to remove that row.
    private EditText editTextNewlyAdded = null;
    // Shows each of the three teacher tables, together with its heading row, only when it has more
    // than one child, that is, at least one generated row besides child 0. Otherwise both are
    // hidden so that no empty section appears.
    private void changeVisibility() {
        if(tableLayoutDynamicNewlyAdded.getChildCount() > 1) {
            tableLayoutDynamicNewlyAdded.setVisibility(View.VISIBLE);
            tableRowDynamicNewlyAdded.setVisibility(View.VISIBLE);
        } else {
            tableLayoutDynamicNewlyAdded.setVisibility(View.GONE);
            tableRowDynamicNewlyAdded.setVisibility(View.GONE);
        }

        if(tableLayoutDynamicTemporary.getChildCount() > 1) {
            tableLayoutDynamicTemporary.setVisibility(View.VISIBLE);
            tableRowDynamicTemporary.setVisibility(View.VISIBLE);
        } else {
            tableLayoutDynamicTemporary.setVisibility(View.GONE);
            tableRowDynamicTemporary.setVisibility(View.GONE);
        }

        if(tableLayoutDynamicTeachersList.getChildCount() > 1) {
            tableLayoutDynamicTeachersList.setVisibility(View.VISIBLE);
            tableRowDynamicTeachersList.setVisibility(View.VISIBLE);
        } else {
            tableLayoutDynamicTeachersList.setVisibility(View.GONE);
            tableRowDynamicTeachersList.setVisibility(View.GONE);
        }
    }

    private TableRow tableRowDynamicTeachersList = null;
    private TableRow tableRowDynamicTemporary = null;
    private TableRow tableRowDynamicNewlyAdded = null;
    private TableLayout tableLayoutDynamicTeachersList = null;
    private TableLayout tableLayoutDynamicTemporary = null;
    private TableLayout tableLayoutDynamicNewlyAdded = null;
    // The name cell whose dialog is currently open.
    private View finalView = null;
    // Rebuilt on each showDetailsDialog call; the button handlers reach the current dialog's views
    // through these fields.
    private View dialogView = null;
    private LinearLayout dialogLinearLayout = null;
    // The leave-subtype table of the current dialog; it is hidden while the Leave count is empty
    // or zero.
    private TableLayout dialogTableLayoutLeave = null;

    // Opens the teacher dialog for finalView. oDialogStaff holds the working record between
    // openings. It is built from the row tag only when it is null, so when a save fails validation
    // and the dialog reopens, the values the user typed come back.
    @SuppressLint("InflateParams")
    private void showDetailsDialog() {
        if(oDialogStaff == null) {
            oDialogStaff = new ClassStaff((ClassStaff)finalView.getTag());
            // The CNIC as it was at first opening. It lets the entry keep its own CNIC past the
            // duplicate check, and it names the list entry to replace on save. A reopening after a
            // failed save keeps this value.
            oDialogCNIC = oDialogStaff.cnic_number;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
        // Inflated with a null parent, hence the InflateParams suppression; the dialog supplies
        // the parent.
        dialogView = layoutInflater.inflate(R.layout.layout_dialog_showdetails_teaching, null);
        dialogLinearLayout = (LinearLayout)dialogView.findViewById(R.id.dialog_linearlayout_main);
        builder.setTitle("Teacher Details");
        builder.setView(dialogView);

        // Name, CNIC, designation and the transfer order fields are editable only when
        // staff_added_category is above zero; otherwise they are shown read-only.
        boolean bShowKeyBoard = true;
        if(oDialogStaff.staff_added_category > 0) {
            bShowKeyBoard = true;
        } else {
            bShowKeyBoard = false;
        }

        // Only newly added staff show the transfer order fields.
        if(oDialogStaff.staff_added_category == Constants.STAFF_CAT_NEWLY_ADDED) {
            dialogView.findViewById(R.id.dialog_layout_transfer_order_no).setVisibility(View.VISIBLE);
            EditText tempView = (EditText)dialogView.findViewById(R.id.dialog_edittext_transfer_order_no);
            tempView.setClickable(bShowKeyBoard);
            tempView.setFocusable(bShowKeyBoard);
            tempView.setFocusableInTouchMode(bShowKeyBoard);
            tempView.setText(oDialogStaff.transfer_order_number);

            dialogView.findViewById(R.id.dialog_layout_transfer_order_date).setVisibility(View.VISIBLE);
            // The date field cannot take focus, so it changes only through the date picker, which
            // opens on click or long click. The field is disabled along with the others when
            // editing is off.
            tempView = (EditText)dialogView.findViewById(R.id.dialog_edittext_transfer_order_date);
            tempView.setEnabled(bShowKeyBoard);
            tempView.setClickable(false);
            tempView.setFocusable(false);
            tempView.setFocusableInTouchMode(false);
            tempView.setText(oDialogStaff.transfer_order_date);

            DialogDatePickerTicketOrderDate dialogDatePickerTicketOrderDate = new DialogDatePickerTicketOrderDate(tempView);
            tempView.setOnClickListener(dialogDatePickerTicketOrderDate);
            tempView.setOnLongClickListener(dialogDatePickerTicketOrderDate);
        }

        EditText editTextDialog = (EditText)dialogView.findViewById(R.id.dialog_edittext_name);
        editTextDialog.setClickable(bShowKeyBoard);
        editTextDialog.setFocusable(bShowKeyBoard);
        editTextDialog.setFocusableInTouchMode(bShowKeyBoard);
        editTextDialog.setText(oDialogStaff.staff_name);
        editTextDialog.setFilters(MainContainer.uInputFilterTextLimit);

        editTextDialog = (EditText)dialogView.findViewById(R.id.dialog_edittext_cnic);
        editTextDialog.setClickable(bShowKeyBoard);
        editTextDialog.setFocusable(bShowKeyBoard);
        editTextDialog.setFocusableInTouchMode(bShowKeyBoard);
        editTextDialog.setText(oDialogStaff.cnic_number);

        Spinner spinnerDialog = (Spinner)dialogView.findViewById(R.id.dialog_spinner_designation);
        spinnerDialog.setEnabled(bShowKeyBoard);
        // Index 0 is the "Select Designation" prompt; Okay stores an empty designation while the
        // prompt is still selected.
        ArrayAdapter<String> tempAdapter = new ArrayAdapter<String>(MainContainer.mContext, R.layout.layout_spinner_main_item, listDesignations);
        tempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDialog.setAdapter(tempAdapter);
        tempAdapter.notifyDataSetChanged();

        Integer intDesignationIndex = -1;
        // An empty or unknown designation leaves the spinner on the prompt, since indexOf returns
        // −1 for a value not in the list.
        if(oDialogStaff.staff_designation.length() > 0) {
            intDesignationIndex = listDesignations.indexOf(oDialogStaff.staff_designation);
        }

        if(intDesignationIndex > -1) {
            spinnerDialog.setSelection(intDesignationIndex);
        }

        RadioGroup radioGroup = (RadioGroup)dialogView.findViewById(R.id.dialog_radiogroup_category);
        // Radio buttons are matched by position: 0 for regular, 1 for contract, 2 for temporary. A
        // category that matches none leaves all three unchecked.
        if(oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("regular")) {
            ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
        } else if(oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("contract")) {
            ((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
        } else if(oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("temporary")) {
            ((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
        }

        // Default and temporary rows cannot change category. Newly added rows hide the third
        // button and then fall through to enable all three, as STAFF_CAT_TYPE_FIXED rows do.
        switch(oDialogStaff.staff_added_category) {
            case Constants.STAFF_CAT_DEFAULT:
            case Constants.STAFF_CAT_TEMPORARY:
                radioGroup.getChildAt(0).setEnabled(false);
                radioGroup.getChildAt(1).setEnabled(false);
                radioGroup.getChildAt(2).setEnabled(false);
                break;
            case Constants.STAFF_CAT_NEWLY_ADDED:
                radioGroup.getChildAt(2).setVisibility(View.GONE);
            case Constants.STAFF_CAT_TYPE_FIXED:
                radioGroup.getChildAt(0).setEnabled(true);
                radioGroup.getChildAt(1).setEnabled(true);
                radioGroup.getChildAt(2).setEnabled(true);
                break;
        }

        LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTemp.setMargins(10, 10, 10, 10);
        TableLayout.LayoutParams layoutParamsTemp2 = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTemp2.setMargins(10, 10, 10, 10);

        // Created before generateDialogTable runs, because the Leave field's watcher changes this
        // table's visibility.
        dialogTableLayoutLeave = new TableLayout(MainContainer.mContext);

        // Table Layout
        TableRow tableRowDynamic;
        TableLayout tableLayoutDynamic = new TableLayout(MainContainer.mContext);

        // Heading row for the three monthly counts.
        tableRowDynamic = new TableRow(MainContainer.mContext);
        EditText editTextDynamic = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
        editTextDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editTextDynamic.setTextColor(Color.parseColor(textColor));
        editTextDynamic.setText("Absence During Last Calendar Month");
        editTextDynamic.setPadding(10, 10, 10, 10);
        editTextDynamic.setGravity(Gravity.CENTER);
        editTextDynamic.setClickable(false);
        editTextDynamic.setFocusable(false);
        editTextDynamic.setFocusableInTouchMode(false);
        tableRowDynamic.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        tableRowDynamic.setGravity(Gravity.CENTER);
        tableRowDynamic.addView(editTextDynamic);
        tableLayoutDynamic.addView(tableRowDynamic);
        tableLayoutDynamic.setLayoutParams(layoutParamsTemp);

        // Generating Table
        dialogTableLayoutLeave.setLayoutParams(layoutParamsTemp2);
        // The monthly-counts table is added before the subtype table. Okay reads it back as child
        // 6 of the dialog layout, so adding views earlier in that layout shifts the index.
        dialogLinearLayout.addView(tableLayoutDynamic);
        dialogLinearLayout.addView(dialogTableLayoutLeave);
        // Must run before the next call, because it sets editTextLeave from its first input cell
        // and the subtype table takes that field as its limit. The 31 caps Leave + Duty + Absent
        // together.
        generateDialogTable(tableLayoutDynamic, new String[] { "Leave", "Duty", "Absent" }, new String[] { oDialogStaff.staff_leave, oDialogStaff.staff_duty, oDialogStaff.staff_absent }, "Enter Number", null, 31);
        // When a parent field is given, subtype cells are limited by that field's value rather
        // than by intMaxValue.
        generateDialogTable(dialogTableLayoutLeave, new String[] { "Paternity", "IDAT", "Maternity", "Medical", "Ex-Pak", "Study", "Earned", "Casual" }, new String[] { oDialogStaff.paternity, oDialogStaff.idat, oDialogStaff.leave_maternity, oDialogStaff.leave_medical, oDialogStaff.leave_expak, oDialogStaff.leave_study, oDialogStaff.leave_earned, oDialogStaff.leave_casual }, "Enter No", editTextLeave, 0);
        // Sets the subtype table's starting visibility from the loaded Leave value; the watchers
        // are attached only after the initial text is set, so they do not do it.
        changeVisibilityTableLeave(editTextLeave);

        if(oDialogStaff.staff_name.length() > 0) {
            ((EditText)dialogView.findViewById(R.id.dialog_edittext_name)).setSelection(oDialogStaff.staff_name.length());
        }

        // Handling Dialog Click Listeners
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies every field into oDialogStaff, validates, and then either saves the
                // record to the row or reopens the dialog. AlertDialog dismisses itself after a
                // button click, so a reopened dialog is a new one.
                try {
                    oDialogStaff.staff_name = ((EditText) dialogView.findViewById(R.id.dialog_edittext_name)).getText().toString().trim();
                    oDialogStaff.cnic_number = ((EditText) dialogView.findViewById(R.id.dialog_edittext_cnic)).getText().toString().trim();
                    Spinner spinnerDialog = (Spinner) dialogView.findViewById(R.id.dialog_spinner_designation);
                    oDialogStaff.staff_designation = (spinnerDialog.getSelectedItemPosition() > 0) ? spinnerDialog.getSelectedItem().toString() : "";
                    // The transfer order fields are read for every category, but parseObject sends
                    // them only for newly added staff.
                    oDialogStaff.transfer_order_number = ((EditText)dialogView.findViewById(R.id.dialog_edittext_transfer_order_no)).getText().toString().trim();
                    oDialogStaff.transfer_order_date = ((EditText)dialogView.findViewById(R.id.dialog_edittext_transfer_order_date)).getText().toString().trim();
                    RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.dialog_radiogroup_category);
                    int radioButtonId = radioGroup.getCheckedRadioButtonId();
                    // −1 means no button is checked, and the stored category is then left as it
                    // was.
                    if (radioButtonId != -1) {
                        oDialogStaff.staff_category = ((RadioButton) dialogView.findViewById(radioButtonId)).getText().toString().trim();
                    }

                    TableLayout tempTableLayout = (TableLayout) dialogLinearLayout.getChildAt(6);
                    // Row 2 of that table holds the inputs; row 0 is the heading and row 1 the
                    // labels from generateDialogTable.
                    TableRow tempTableRow = (TableRow) tempTableLayout.getChildAt(2);
                    oDialogStaff.staff_leave = ((EditText) tempTableRow.getChildAt(0)).getText().toString().trim();
                    oDialogStaff.staff_duty = ((EditText) tempTableRow.getChildAt(1)).getText().toString().trim();
                    oDialogStaff.staff_absent = ((EditText) tempTableRow.getChildAt(2)).getText().toString().trim();

                    // Subtypes are read even while their table is hidden, which empties them.
                    if (dialogTableLayoutLeave != null) {
                        // Row 1 holds the subtype inputs in the order Paternity, IDAT, Maternity,
                        // Medical, Ex-Pak, Study, Earned, Casual.
                        TableRow subtypeTableRow = (TableRow) dialogTableLayoutLeave.getChildAt(1);
                        oDialogStaff.paternity = ((EditText) subtypeTableRow.getChildAt(0)).getText().toString().trim();
                        oDialogStaff.idat = ((EditText) subtypeTableRow.getChildAt(1)).getText().toString().trim();
                        oDialogStaff.leave_maternity = ((EditText) subtypeTableRow.getChildAt(2)).getText().toString().trim();
                        oDialogStaff.leave_medical = ((EditText) subtypeTableRow.getChildAt(3)).getText().toString().trim();
                        oDialogStaff.leave_expak = ((EditText) subtypeTableRow.getChildAt(4)).getText().toString().trim();
                        oDialogStaff.leave_study = ((EditText) subtypeTableRow.getChildAt(5)).getText().toString().trim();
                        oDialogStaff.leave_earned = ((EditText) subtypeTableRow.getChildAt(6)).getText().toString().trim();
                        oDialogStaff.leave_casual = ((EditText) subtypeTableRow.getChildAt(7)).getText().toString().trim();
                    }

                    // Validating Input
                    boolean bIsValid = true;
                    // Temporary and newly added entries need a name, a CNIC of at least 13
                    // characters that is not already in use, a designation, and a transfer order
                    // number and date given together or not at all. Default and fixed-type entries
                    // need only the name and CNIC checks. Only the first rule that fails is
                    // reported.
                    switch(oDialogStaff.staff_added_category) {
                        case Constants.STAFF_CAT_TEMPORARY:
                        case Constants.STAFF_CAT_NEWLY_ADDED:
                            if(oDialogStaff.staff_name.length() == 0) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
                            } else if(oDialogStaff.cnic_number.length() < 13) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Valid CNIC Number", Toast.LENGTH_LONG).show();
                            } else if(checkCNICFromList(oDialogStaff.cnic_number) && !oDialogCNIC.equals(oDialogStaff.cnic_number)) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "ERROR! CNIC Number Already Present", Toast.LENGTH_LONG).show();
                            } else if(oDialogStaff.staff_designation.length() == 0) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Select Designation", Toast.LENGTH_LONG).show();
                            } else if(oDialogStaff.transfer_order_date.length() > 0 && oDialogStaff.transfer_order_number.length() == 0) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Transfer Order Number", Toast.LENGTH_LONG).show();
                            } else if(oDialogStaff.transfer_order_number.length() > 0 && oDialogStaff.transfer_order_date.length() == 0) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Transfer Order Date", Toast.LENGTH_LONG).show();
                            }

                            break;
                        case Constants.STAFF_CAT_DEFAULT:
                        case Constants.STAFF_CAT_TYPE_FIXED:
                            if(oDialogStaff.staff_name.length() == 0) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
                            } else if(oDialogStaff.cnic_number.length() < 13) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "Please Enter Valid CNIC Number", Toast.LENGTH_LONG).show();
                            } else if(checkCNICFromList(oDialogStaff.cnic_number) && !oDialogCNIC.equals(oDialogStaff.cnic_number)) {
                                bIsValid = false;
                                Toast.makeText(MainContainer.mContext, "ERROR! CNIC Number Already Present", Toast.LENGTH_LONG).show();
                            }

                            break;
                    }

                    // Empty fields count as zero. Worked example: Leave 5 with Casual 2 and
                    // Medical 2 sums to 4, which is below 5 and fails; subtypes summing to 5 pass.
                    // This check runs after the category rules, so it can add a second message.
                    int totalLeave = (oDialogStaff.staff_leave.length() > 0) ? Integer.parseInt(oDialogStaff.staff_leave) : 0;
                    int totalLeaveType = (oDialogStaff.leave_casual.length() > 0) ? Integer.parseInt(oDialogStaff.leave_casual) : 0;
                    totalLeaveType += (oDialogStaff.leave_earned.length() > 0) ? Integer.parseInt(oDialogStaff.leave_earned) : 0;
                    totalLeaveType += (oDialogStaff.leave_expak.length() > 0) ? Integer.parseInt(oDialogStaff.leave_expak) : 0;
                    totalLeaveType += (oDialogStaff.paternity.length() > 0) ? Integer.parseInt(oDialogStaff.paternity) : 0;
                    totalLeaveType += (oDialogStaff.idat.length() > 0) ? Integer.parseInt(oDialogStaff.idat) : 0;
                    totalLeaveType += (oDialogStaff.leave_maternity.length() > 0) ? Integer.parseInt(oDialogStaff.leave_maternity) : 0;
                    totalLeaveType += (oDialogStaff.leave_medical.length() > 0) ? Integer.parseInt(oDialogStaff.leave_medical) : 0;
                    totalLeaveType += (oDialogStaff.leave_study.length() > 0) ? Integer.parseInt(oDialogStaff.leave_study) : 0;
                    if (totalLeave > totalLeaveType) {
                        bIsValid = false;
                        Toast.makeText(MainContainer.mContext, "Sum Of Leave Subtypes Should Be Equal To Total Leave Count", Toast.LENGTH_LONG).show();
                    }

                    if(bIsValid) {
                        // Updating UI
                        if(oDialogStaff.staff_name.length() > 0) {
                            ((EditText) finalView).setText(oDialogStaff.staff_name);
                        } else if(oDialogStaff.cnic_number.length() > 0) {
                            ((EditText) finalView).setText(oDialogStaff.cnic_number);
                        }

                        // The new row is now saved, so Cancel must no longer delete it.
                        editTextNewlyAdded = null;

                        // Handling CNIC
                        removeCNICFromList(oDialogCNIC);
                        // The old CNIC entry is replaced by the new number under the staff
                        // member's added category.
                        addCNICToList(oDialogStaff.staff_added_category, oDialogStaff.cnic_number);

                        // The saved record becomes the row tag, which parseObject and the next
                        // dialog read.
                        finalView.setTag(oDialogStaff);
                        oDialogCNIC = null;
                        // Clearing the working state makes the next opening start again from a row
                        // tag.
                        oDialogStaff = null;

                        // Evaluating Visibility of Tables
                        changeVisibility();

                        closeKeyBoard();

                        dialog.dismiss();
                    } else {
                        // oDialogStaff is still set, so the new dialog shows the values just
                        // entered.
                        showDetailsDialog();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Removes the last newly added row only when the dialog was opened for a fresh
                    // row and that row's opening CNIC is null or shorter than 13 characters.
                    if(editTextNewlyAdded != null) {
                        if(tableLayoutDynamicNewlyAdded.getChildCount() > 1) {
                            if(oDialogCNIC == null || oDialogCNIC.length() < 13) {
                                tableLayoutDynamicNewlyAdded.removeViewAt(tableLayoutDynamicNewlyAdded.getChildCount() - 1);
                            }
                        }
                    }

                    // The edits are dropped; the row tag is replaced only on Okay.
                    oDialogCNIC = null;
                    oDialogStaff = null;

                    // Evaluating Visibility of Tables
                    changeVisibility();

                    closeKeyBoard();
                    dialog.dismiss();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog ends.
                closeKeyBoard();
            }
        });

        dialog.show();
    }

    // Builds two rows in tableLayout: a label row from stringsColumn and an input row from
    // stringsRow, with one equal-weight cell per value. Without a parent field, the input cells
    // together are capped at intMaxValue, and the first cell becomes editTextLeave, which also
    // controls the subtype table. With a parent field, each cell is capped so that the row total
    // stays within the parent's value.
    private void generateDialogTable(TableLayout tableLayout, String[] stringsColumn, String[] stringsRow, String strHint, EditText editText, int intMaxValue) {
        EditText tempEditText;
        // The first column uses params with no margin. From the second column on, new params give
        // a 2-pixel left margin and full height, and the label and input of a column share them.
        TableRow.LayoutParams layoutParamsDynamic = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.00F);
        TableRow myTableRow = new TableRow(MainContainer.mContext);
        TableRow myTableRow2 = new TableRow(MainContainer.mContext);
        myTableRow.setWeightSum(stringsRow.length);
        myTableRow2.setWeightSum(stringsRow.length);
        for(int intCounter = 0; intCounter < stringsRow.length; intCounter++) {
            tempEditText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            tempEditText.setBackgroundColor(Color.parseColor(listEdittextColors[1]));
            tempEditText.setTextColor(Color.parseColor(textColor));
            tempEditText.setText(stringsColumn[intCounter]);
            tempEditText.setLayoutParams(layoutParamsDynamic);
            tempEditText.setPadding(10, 10, 10, 10);
            tempEditText.setGravity(Gravity.CENTER);
            tempEditText.setClickable(false);
            tempEditText.setFocusable(false);
            tempEditText.setFocusableInTouchMode(false);
            tempEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            myTableRow.addView(tempEditText);

            tempEditText = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
            tempEditText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
            tempEditText.setTextColor(Color.parseColor(textColor));
            tempEditText.setHint(strHint);
            // The stored text is set before any watcher is attached, so loading saved values
            // triggers no clamping and no message.
            tempEditText.setText(stringsRow[intCounter]);
            tempEditText.setLayoutParams(layoutParamsDynamic);
            tempEditText.setPadding(10, 10, 10, 10);
            tempEditText.setGravity(Gravity.CENTER);
            tempEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            tempEditText.setFilters(MainContainer.uInputFilterNumberLimit);
            if(editText != null) {
                tempEditText.addTextChangedListener(new CustomTextWatcherLeave(tempEditText, editText));
            } else {
                if(intCounter == 0) {
                    editTextLeave = tempEditText;
                    tempEditText.addTextChangedListener(new CustomTextWatcherAbsent(tempEditText, intMaxValue, true));
                    // Puts the cursor after the loaded value.
                    if(editTextLeave.getText().toString().length() > 0) {
                        editTextLeave.setSelection(editTextLeave.getText().toString().length());
                    }
                } else {
                    tempEditText.addTextChangedListener(new CustomTextWatcherAbsent(tempEditText, intMaxValue, false));
                }
            }
            myTableRow2.addView(tempEditText);
            layoutParamsDynamic = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.00F);
            layoutParamsDynamic.setMargins(2, 0, 0, 0);
        }

        tableLayout.addView(myTableRow);
        tableLayout.addView(myTableRow2);
    }

    // Caps the total of all inputs in editText's row at intMaxValue by lowering the field just
    // edited. Worked example: with a max of 31, Leave 10 and Duty 15, typing Absent 12 gives 37,
    // so Absent becomes 31 − 37 + 12 = 6. That setText re-enters the watcher, which now finds a
    // total of 31 and leaves it. A max of 0 empties any non-empty field.
    private void checkMaxLimit(EditText editText, int intMaxValue, int intCode) {
        String strCount = editText.getText().toString().trim();
        if(strCount.length() > 0) {
            // The parent is a generateDialogTable input row, which holds only EditText cells.
            TableRow myTableRow = (TableRow)editText.getParent();
            int intCount = Integer.parseInt(strCount);
            if(intMaxValue == 0) {
                editText.setText("");
            } else {
                int intTotal = 0;
                for(int intCounter = 0; intCounter < myTableRow.getChildCount(); intCounter++) {
                    strCount = ((EditText)myTableRow.getChildAt(intCounter)).getText().toString().trim();
                    if(strCount.length() > 0) {
                        intTotal += Integer.parseInt(strCount);
                    }
                }

                if(intTotal > intMaxValue) {
                    // The message is chosen by intCode; any other code clamps without a message.
                    switch(intCode) {
                        case Constants.EDITTEXT_ABSENT_TYPE:
                            Toast.makeText(MainContainer.mContext, "Invalid Input! Total Absent Count Cannot Exceed 31!", Toast.LENGTH_LONG).show();
                            break;
                        case Constants.EDITTEXT_LEAVE_SUB_TYPE:
                            Toast.makeText(MainContainer.mContext, "Invalid Input! Total Leave Subtypes Count Cannot Exceed Total Leave Count!", Toast.LENGTH_LONG).show();
                            break;
                    }

                    editText.setText((intMaxValue - intTotal + intCount) + "");
                }

                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    // Keeps the subtype table in step with the Leave count. A Leave of 1 or more shows the table.
    // If the table is already visible and the subtypes' sum exceeds the new Leave, all subtypes
    // are cleared; for example, lowering Leave to 3 with subtypes 2 and 2 clears both. An empty or
    // zero Leave clears the subtypes and hides the table.
    private void changeVisibilityTableLeave(EditText editText) {
        String strCount = editText.getText().toString().trim();
        int intCount = 0;
        if(strCount.length() > 0 && Integer.parseInt(strCount) > 0) {
            if(dialogTableLayoutLeave.getVisibility() == View.VISIBLE) {
                TableRow childTableRow = (TableRow)dialogTableLayoutLeave.getChildAt(1);
                int intTotal = 0;
                for(intCount = 0; intCount < childTableRow.getChildCount(); intCount++) {
                    strCount = ((EditText)childTableRow.getChildAt(intCount)).getText().toString().trim();
                    intTotal += (strCount.length() > 0) ? Integer.parseInt(strCount) : 0;
                }

                if(intTotal > Integer.parseInt(editText.getText().toString().trim())) {
                    for(intCount = 0; intCount < childTableRow.getChildCount(); intCount++) {
                        ((EditText)childTableRow.getChildAt(intCount)).setText("");
                    }
                }
            } else {
                // Subtypes were emptied when the table was last hidden, so showing it needs no sum
                // check.
                dialogTableLayoutLeave.setVisibility(View.VISIBLE);
            }
        } else {
            if(dialogTableLayoutLeave.getVisibility() == View.VISIBLE) {
                TableRow childTableRow = (TableRow) dialogTableLayoutLeave.getChildAt(1);
                for (intCount = 0; intCount < childTableRow.getChildCount(); intCount++) {
                    ((EditText) childTableRow.getChildAt(intCount)).setText("");
                }

                dialogTableLayoutLeave.setVisibility(View.GONE);
            }
        }
    }

    // Limits a filled count so that it plus the other filled count stays within the
    // sanctioned count. With sanctioned 10 and contract 4, a regular count typed as 8 gives 12, so
    // regular becomes 6. A zero in any form, such as "00", is rewritten as "0". If sanctioned is
    // 0, or is already used up by the other count, the field is emptied.
    private void checkCountLimit(EditText editText, int sanctionedCount, int otherCounts) {
        String strCount = editText.getText().toString().trim();
        if(strCount.length() > 0) {
            int newCount = Integer.parseInt(strCount);
            // A zero is never limited, so 0 is accepted even when the sanctioned count is used up.
            if(newCount == 0) {
                if(!strCount.equals("0")) {
                    editText.setText("0");
                    editText.setSelection(editText.getText().toString().length());
                }
            } else if(sanctionedCount == 0 || sanctionedCount == otherCounts) {
                Toast.makeText(MainContainer.mContext, "Total Filled Count Cannot Be More Than Total Sanctioned Count", Toast.LENGTH_LONG).show();
                editText.setText("");
            } else {
                if(newCount + otherCounts > sanctionedCount) {
                    Toast.makeText(MainContainer.mContext, "Total Filled Count Cannot Be More Than Total Sanctioned Count", Toast.LENGTH_LONG).show();
                    // This setText re-enters the watcher with a value that now fits, so the clamp
                    // does not repeat.
                    editText.setText((sanctionedCount - otherCounts) + "");
                }

                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    // Sums the three filled counts into the total cell, treating empty as 0; for example, regular
    // 6, contract 4 and temporary 2 give 12. A sum of 0 shows an empty cell, which the attendance
    // watcher treats as no total, clearing present.
    private void updateTotalCount(EditText editTextRegular, EditText editTextContract, EditText editTextTemporary, EditText editTextTotalCount) {

        String strCountRegular = editTextRegular.getText().toString();
        int intCountRegular = 0;
        if (strCountRegular.length() > 0) {
            intCountRegular = Integer.parseInt(strCountRegular);
        }

        String strCountContract = editTextContract.getText().toString();
        int intCountContract = 0;
        if (strCountContract.length() > 0) {
            intCountContract = Integer.parseInt(strCountContract);
        }

        String strCountTemporary = editTextTemporary.getText().toString();
        int intCountTemporary = 0;
        if (strCountTemporary.length() > 0) {
            intCountTemporary = Integer.parseInt(strCountTemporary);
        }

        int intCountTotal = (intCountRegular + intCountContract + intCountTemporary);
        if (intCountTotal > 0) {
            editTextTotalCount.setText("" + intCountTotal);
        } else {
            editTextTotalCount.setText("");
        }

        // setText on the total fires its attendance watcher, so each change here also recomputes
        // absent.
        editTextTotalCount.setSelection(editTextTotalCount.getText().toString().length());
    }

    // Checks one filled count (editTextChild) against the sanctioned count (editTextParent), with
    // the other filled count (editTextExtra) already taken. If the other count alone exceeds
    // sanctioned, both are cleared; otherwise checkCountLimit trims the edited one. With no
    // sanctioned count both are cleared, since filled counts depend on it.
    private void checkCount(EditText editTextParent, EditText editTextChild, EditText editTextExtra) {
        if(editTextParent.getText().toString().trim().length() > 0) {
            int intParentCount = Integer.parseInt(editTextParent.getText().toString());
            int intChildCount = 0;
            String strChildCount = editTextExtra.getText().toString();
            if (strChildCount.length() > 0) {
                intChildCount = Integer.parseInt(strChildCount);
            }

            // Worked example: lowering sanctioned to 3 while contract holds 5 clears both regular
            // and contract.
            if(intChildCount > intParentCount) {
                if(editTextChild.getText().toString().length() > 0) {
                    editTextChild.setText("");
                }

                if(editTextExtra.getText().toString().length() > 0) {
                    editTextExtra.setText("");
                }
            } else {
                checkCountLimit(editTextChild, intParentCount, intChildCount);
            }
        } else {
            if(editTextChild.getText().toString().trim().length() > 0) {
                editTextChild.setText("");
                Toast.makeText(MainContainer.mContext, "Filled Count Cannot Be Entered Before Sanctioned Count", Toast.LENGTH_LONG).show();
            }

            if(editTextExtra.getText().toString().trim().length() > 0) {
                editTextExtra.setText("");
                Toast.makeText(MainContainer.mContext, "Filled Count Cannot Be Entered Before Sanctioned Count", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Rebuilds the temporary rows whenever the requested count differs from the number of rows
    // after child 0. Every existing temporary row and every STAFF_CAT_TEMPORARY CNIC entry is
    // dropped, so details entered for those rows are lost. Then intCount blank rows numbered 1 to
    // intCount are added. An equal count leaves the rows untouched, and 0 removes them all so the
    // section hides.
    private void generateTableTemporary(int intCount) {
        if(intCount != (tableLayoutDynamicTemporary.getChildCount() - 1)) {
            removeCNICFromList(Constants.STAFF_CAT_TEMPORARY);
            int intCounter = 1;
            // Removing index 1 shifts the next row into index 1, so the index stays fixed until
            // only child 0 remains.
            while(intCounter < tableLayoutDynamicTemporary.getChildCount()) {
                tableLayoutDynamicTemporary.removeViewAt(intCounter);
            }

            for(intCounter = 1; intCounter <= intCount; intCounter++) {
                int intChildPosition = tableLayoutDynamicTemporary.getChildCount();
                ClassStaff classStaff = new ClassStaff();
                classStaff.staff_added_category = Constants.STAFF_CAT_TEMPORARY;
                // listTeacherCategory[2] is "Temporary", so the dialog checks the third radio
                // button for these rows.
                classStaff.staff_category = listTeacherCategory[2];
                // Passing the counter as the stripe index gives the first row stripe 1.
                generateRow(intCounter, intChildPosition, "", classStaff, tableLayoutDynamicTemporary);
            }
        }

        // Evaluating Visibility of Tables
        changeVisibility();
    }

    // Appends a blank category 3 row after the last one and opens its dialog at once. Its serial
    // number is the child count, so the first row below the header shows 1. intChildPosition - 1
    // keeps the stripe colour in step with that serial.
    private void generateTableNewAdd() {
        int intChildPosition = tableLayoutDynamicNewlyAdded.getChildCount();
        ClassStaff classStaff = new ClassStaff();
        classStaff.staff_added_category = Constants.STAFF_CAT_NEWLY_ADDED;
        // The returned name cell marks a pending new row, which Cancel checks for.
        editTextNewlyAdded = generateRow(intChildPosition - 1, intChildPosition, "", classStaff, tableLayoutDynamicNewlyAdded);
        // finalView must point at the new row before the dialog reads its tag.
        finalView = editTextNewlyAdded;
        showDetailsDialog();
    }

    // The dialog's working record and opening CNIC; both are null when no dialog is being edited.
    private ClassStaff oDialogStaff = null;
    private String oDialogCNIC = null;
    // Removes every entry with this CNIC. The index steps back after each removal so that the
    // entry shifted into that slot is also checked, which means repeated entries all go.
    private void removeCNICFromList(String strCNIC) {
        for (int intCounter = 0; intCounter < listTeachersCNIC.size(); intCounter++) {
            if (listTeachersCNIC.get(intCounter).cnicNumber.equals(strCNIC)) {
                listTeachersCNIC.remove(intCounter);
                intCounter--;
            }
        }
    }

    // Same removal as above, matched by category instead of number.
    private void removeCNICFromList(int intCategory) {
        for (int intCounter = 0; intCounter < listTeachersCNIC.size(); intCounter++) {
            if (listTeachersCNIC.get(intCounter).cnicCategory == intCategory) {
                listTeachersCNIC.remove(intCounter);
                intCounter--;
            }
        }
    }

    // Linear search; true if any entry of any category has this CNIC.
    private boolean checkCNICFromList(String strCNIC) {
        for (int intCounter = 0; intCounter < listTeachersCNIC.size(); intCounter++) {
            if (listTeachersCNIC.get(intCounter).cnicNumber.equals(strCNIC)) {
                return true;
            }
        }

        return false;
    }

    // Adds without a duplicate check; the loader adds each loaded CNIC as it comes.
    private void addCNICToList(int intCategory, String strCNIC) {
        ClassCNIC classCNIC = new ClassCNIC();
        classCNIC.cnicCategory = intCategory;
        classCNIC.cnicNumber = strCNIC;
        listTeachersCNIC.add(classCNIC);
    }

    // Reads the form back into JSON by view position and stores it in MainContainer.mJsonObject
    // under "details_of_absent_teachers". Teacher data comes from the rows and their tags, not
    // from the loaded list, so rows added or rebuilt later are included.
    @Override
    public void parseObject() {
        try {
            // Transfer order dates are held in the app format and sent in the server format.
            SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_APP, Locale.ENGLISH);
            SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_SERVER, Locale.ENGLISH);
            JSONObject jsonObject = new JSONObject();
            View tempView = null;
            EditText tempEditText1, tempEditText2, tempEditText3 = null;
            Spinner spinnerLeaveCategory, spinnerLeaveType = null;
            TableLayout tempTableLayout = null;

            // Details
            for(int intCounter = 1; intCounter < tableLayoutAttendance.getChildCount(); intCounter++) {
                tempView = tableLayoutAttendance.getChildAt(intCounter);
                if(tempView instanceof TableRow) {
                    TableRow tableRow = (TableRow) tempView;
                    // Child 0 of the attendance table is skipped. Of the generated row, the total
                    // (child 1) and present (child 2) are written; absent is not.
                    tempEditText1 = (EditText) tableRow.getChildAt(1);
                    tempEditText2 = (EditText) tableRow.getChildAt(2);

                    jsonObject.put("total_count", tempEditText1.getText().toString());
                    jsonObject.put("physically_present_count", tempEditText2.getText().toString());
                }
            }

            // No of Teachers
            JSONArray jsonArrayNoOfTeachers = new JSONArray();
            // One object per category row, with the name, sanctioned and filled text exactly as
            // typed, empty strings included.
            for(int intCounter = 1; intCounter < tableLayoutNoOfTotalTeachers.getChildCount(); intCounter++) {
                tempView = tableLayoutNoOfTotalTeachers.getChildAt(intCounter);
                if(tempView instanceof TableRow) {
                    JSONObject jsonObjectNoOfTeachers = new JSONObject();
                    TableRow tableRow = (TableRow)tempView;
                    tempEditText1 = (EditText)tableRow.getChildAt(0);
                    tempEditText2 = (EditText)tableRow.getChildAt(1);
                    tempEditText3 = (EditText)tableRow.getChildAt(2);

                    jsonObjectNoOfTeachers.put("staff_category", tempEditText1.getText().toString());
                    jsonObjectNoOfTeachers.put("sanctioned_count", tempEditText2.getText().toString());
                    jsonObjectNoOfTeachers.put("filled_count", tempEditText3.getText().toString());

                    jsonArrayNoOfTeachers.put(jsonObjectNoOfTeachers);
                }
            }

            // Teachers Data
            JSONArray jsonArrayTeachersData = new JSONArray();
            for(int intCounter = 1; intCounter < tableLayoutTableTeachersList.getChildCount(); intCounter++) {
                tempView = tableLayoutTableTeachersList.getChildAt(intCounter);
                // Only direct children that are TableLayouts with more than one child are read,
                // and within those only TableRows with more than one cell.
                if(tempView instanceof TableLayout) {
                    if (((TableLayout)tempView).getChildCount() > 1) {
                        tempTableLayout = (TableLayout) tableLayoutTableTeachersList.getChildAt(intCounter);
                        for (int intCounterChild = 1; intCounterChild < tempTableLayout.getChildCount(); intCounterChild++) {
                            tempView = tempTableLayout.getChildAt(intCounterChild);
                            JSONObject jsonObjectTeacherData = new JSONObject();

                            if (tempView instanceof TableRow) {
                                if (((TableRow)tempView).getChildCount() > 1) {
                                    TableRow myTableRow = (TableRow) tempView;
                                    tempEditText1 = (EditText) myTableRow.getChildAt(1);
                                    tempEditText2 = (EditText) myTableRow.getChildAt(4);
                                    spinnerLeaveCategory = (Spinner) myTableRow.getChildAt(2);
                                    spinnerLeaveType = (Spinner) myTableRow.getChildAt(3);

                                    // Id, CNIC, designation, category and the monthly counts come
                                    // from the row tag saved by the dialog; the name comes from
                                    // the cell text.
                                    ClassStaff classStaff = (ClassStaff) tempEditText1.getTag();
                                    jsonObjectTeacherData.put("teacher_id", classStaff.teacher_id);
                                    jsonObjectTeacherData.put("teacher_name", tempEditText1.getText().toString());
                                    jsonObjectTeacherData.put("teacher_cnic", classStaff.cnic_number);
                                    if(classStaff.staff_added_category == Constants.STAFF_CAT_NEWLY_ADDED) {
                                        jsonObjectTeacherData.put("transfer_order_number", classStaff.transfer_order_number);
                                        try {
                                            // If the stored date does not parse in the app format,
                                            // it is sent unchanged.
                                            jsonObjectTeacherData.put("transfer_order_date", outputSimpleDateFormat.format(inputSimpleDateFormat.parse(classStaff.transfer_order_date)));
                                        } catch(ParseException e) {
                                            jsonObjectTeacherData.put("transfer_order_date", classStaff.transfer_order_date);
                                        }
                                    } else {
                                        jsonObjectTeacherData.put("transfer_order_number", "");
                                        jsonObjectTeacherData.put("transfer_order_date", "");
                                    }
                                    jsonObjectTeacherData.put("teacher_designation", classStaff.staff_designation);
                                    jsonObjectTeacherData.put("teacher_category", classStaff.staff_category);
                                    jsonObjectTeacherData.put("leave_category", spinnerLeaveCategory.getSelectedItem().toString());
                                    jsonObjectTeacherData.put("time_of_late_comer", tempEditText2.getText().toString());
                                    // "None" means no leave type and is sent as an empty string.
                                    String strLeaveType = spinnerLeaveType.getSelectedItem().toString();
                                    if(strLeaveType.toLowerCase().equals("none")) {
                                        strLeaveType = "";
                                    }

                                    jsonObjectTeacherData.put("leave_type", strLeaveType);
                                    jsonObjectTeacherData.put("last_month_leave_count", classStaff.staff_leave);
                                    jsonObjectTeacherData.put("last_month_duty_count", classStaff.staff_duty);
                                    jsonObjectTeacherData.put("last_month_absent_count", classStaff.staff_absent);
                                    jsonObjectTeacherData.put("leave_paternity_count", classStaff.paternity);
                                    jsonObjectTeacherData.put("leave_idat_count", classStaff.idat);
                                    jsonObjectTeacherData.put("leave_maternity_count", classStaff.leave_maternity);
                                    jsonObjectTeacherData.put("leave_medical_count", classStaff.leave_medical);
                                    jsonObjectTeacherData.put("leave_expak_count", classStaff.leave_expak);
                                    jsonObjectTeacherData.put("leave_study_count", classStaff.leave_study);
                                    jsonObjectTeacherData.put("leave_earned_count", classStaff.leave_earned);
                                    jsonObjectTeacherData.put("leave_casual_count", classStaff.leave_casual);

                                    jsonArrayTeachersData.put(jsonObjectTeacherData);
                                }
                            }
                        }
                    }
                }
            }

            jsonObject.put("staff_detail", jsonArrayNoOfTeachers);
            jsonObject.put("teachers_list", jsonArrayTeachersData);
            // An unanswered record-shown question is sent as an empty string.
            if(radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_yes) {
                jsonObject.put("record_shown", "yes");
            } else if(radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_no) {
                jsonObject.put("record_shown", "no");
            } else {
                jsonObject.put("record_shown", "");
            }
            jsonObject.put("no_of_teacher_as_per_mea", etTeacherAsPerMEA.getText().toString().trim());

            jsonObject.put("not_applicable", (checkBoxNotApplicable.isChecked() ? "1" : "0"));

            // Replaces this section's entry in the shared JSON object each time the form is
            // parsed.
            MainContainer.mJsonObject.remove("details_of_absent_teachers");
            MainContainer.mJsonObject.put("details_of_absent_teachers", jsonObject);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns true at once when Not Applicable is ticked. Otherwise it counts teacher rows by
    // leave category and requires those counts to match the typed present count and the computed
    // absent count. It then requires the teachers-as-per-MEA field. On failure it puts the reason
    // in MainContainer.mActionString and returns false.
    @Override
    public boolean isValid() {
        try {
            if(checkBoxNotApplicable.isChecked()) {
                return true;
            }

            int intPresentCount = 0;
            int intAbsentCount = 0;
            EditText tempEditText1, tempEditText2;
            View viewTempInner = null;
            TableLayout tempTableLayout = null;
            for(int intCounter = 1; intCounter < tableLayoutAttendance.getChildCount(); intCounter++) {
                viewTempInner = tableLayoutAttendance.getChildAt(intCounter);
                if (viewTempInner instanceof TableRow) {
                    TableRow tableRow = (TableRow) viewTempInner;
                    // Present is child 2 and absent child 3 of the attendance row; empty cells
                    // count as 0.
                    tempEditText1 = (EditText) tableRow.getChildAt(2);
                    String strCount = tempEditText1.getText().toString().trim();
                    if (strCount.length() > 0) {
                        intPresentCount = Integer.parseInt(strCount);
                    }

                    tempEditText2 = (EditText) tableRow.getChildAt(3);
                    strCount = tempEditText2.getText().toString().trim();
                    if (strCount.length() > 0) {
                        intAbsentCount = Integer.parseInt(strCount);
                    }
                }
            }

            tempEditText1 = null;
            tempEditText2 = null;
            Spinner spinnerLeaveCategory = null;
            Spinner spinnerLeaveType = null;
            int intPresentCountLocal = 0;
            int intAbsentCountLocal = 0;
            for(int intCounter = 1; intCounter < tableLayoutTableTeachersList.getChildCount(); intCounter++) {
                viewTempInner = tableLayoutTableTeachersList.getChildAt(intCounter);
                if(viewTempInner instanceof TableLayout) {
                    if (((TableLayout)viewTempInner).getChildCount() > 1) {
                        tempTableLayout = (TableLayout) tableLayoutTableTeachersList.getChildAt(intCounter);
                        for (int intCounterChild = 1; intCounterChild < tempTableLayout.getChildCount(); intCounterChild++) {
                            viewTempInner = tempTableLayout.getChildAt(intCounterChild);
                            if (viewTempInner instanceof TableRow) {
                                if (((TableRow)viewTempInner).getChildCount() > 1) {
                                    TableRow myTableRow = (TableRow) viewTempInner;
                                    spinnerLeaveCategory = (Spinner) myTableRow.getChildAt(2);
                                    spinnerLeaveType = (Spinner) myTableRow.getChildAt(3);
                                    tempEditText1 = (EditText) myTableRow.getChildAt(4);

                                    // Latecomer with a time, Present, and On Official Duty with
                                    // any type other than Other count as present. Sanctioned,
                                    // Un-Authorized, and On Official Duty with Other count as
                                    // absent. Other categories, such as Transferred, count as
                                    // neither. Worked example: rows Present, Latecomer with a
                                    // time, Sanctioned and Retired pass only with present 2 and
                                    // absent 1.
                                    if (spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("latecomer")) {
                                        if (tempEditText1.getText().toString().equals("")) {
                                            // The position is the row's index within its own
                                            // sub-table, which equals its shown serial, so rows in
                                            // different sections can share a number.
                                            MainContainer.mActionString = "Time of late comer not entered at position " + String.valueOf(intCounterChild);
                                            return false;
                                        } else {
                                            intPresentCountLocal++;
                                        }
                                    } else if (spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("present") ||
                                            (spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("on official duty") && !(spinnerLeaveType.getSelectedItem().toString().trim().equalsIgnoreCase("other")))) {
                                        intPresentCountLocal++;
                                    } else if (spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("sanctioned") ||
                                            spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("un-authorized") ||
                                            (spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("on official duty") && (spinnerLeaveType.getSelectedItem().toString().trim().equalsIgnoreCase("other")))) {
                                        intAbsentCountLocal++;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The checks run in order, and the first mismatch is the one reported.
            if(intPresentCount != intPresentCountLocal) {
                MainContainer.mActionString = "Physically Present Count and Total Listed Teachers Present Must be Same";
                return false;
            }

            if(intAbsentCount != intAbsentCountLocal) {
                MainContainer.mActionString = "Absent Count and Total Listed Teachers Not Present Must be Same";
                return false;
            }

            if(etTeacherAsPerMEA.getText().toString().trim().equals("") ||
                    etTeacherAsPerMEA.getText().toString().trim().length() < 0) {
                MainContainer.mActionString = "Please enter no of teachers as per MEA";
                return false;
            }

            return true;
        } catch(Exception e) {
            e.printStackTrace();
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
        }

        return false;
    }

    // Runs on every text change of its field. checkCount clamps editTextCount1 against
    // editTextParent, with editTextCount2 as the other filled count. updateTotalCount then
    // refreshes editTextChild from all three counts.
    private class CustomTextWatcherMaxCountAbsent implements TextWatcher {
        private EditText editTextParent = null;
        private EditText editTextCount1 = null;
        private EditText editTextCount2 = null;
        private EditText editTextCount3 = null;
        private EditText editTextChild = null;

        public CustomTextWatcherMaxCountAbsent(EditText editTextParent, EditText editTextCount1,
                                               EditText editTextCount2, EditText editTextCount3, EditText editTextChild) {
            this.editTextParent = editTextParent;
            this.editTextCount1 = editTextCount1;
            this.editTextCount2 = editTextCount2;
            this.editTextCount3 = editTextCount3;
            this.editTextChild = editTextChild;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clamping runs first so the total reflects the clamped value.
            checkCount(editTextParent, editTextCount1, editTextCount2);
            updateTotalCount(editTextCount1, editTextCount2, editTextCount3, editTextChild);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Caps the temporary count at MAX_COUNT_TEMP; otherwise it updates the total and rebuilds that
    // many temporary rows. Worked example: typing 75 shows the message and sets 50. That setText
    // runs this watcher again with 50, which updates the total and builds 50 rows. An empty field
    // counts as 0 and removes all temporary rows.
    private class CustomTextWatcherTemporary implements TextWatcher {
        private EditText editTextCurrent = null;
        private final int MAX_COUNT_TEMP = 50;

        public CustomTextWatcherTemporary(EditText editTextCurrent) {
            this.editTextCurrent = editTextCurrent;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strCount = editTextCurrent.getText().toString().trim();
            int intCount = 0;
            if(strCount.length() > 0) {
                intCount = Integer.parseInt(strCount);
            }

            if(intCount > MAX_COUNT_TEMP) {
                Toast.makeText(MainContainer.mContext, "Temporary count cannot be more than " + MAX_COUNT_TEMP, Toast.LENGTH_LONG).show();
                editTextCurrent.setText(MAX_COUNT_TEMP + "");
                editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
            } else {
                updateTotalCount(editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled, editTextTotalCount);
                generateTableTemporary(intCount);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // The leave category decides the leave type choices. Sanctioned and On Official Duty enable
    // the type spinner with their own list, and anything else resets the type to None and
    // disables it; Latecomer also opens the time field with a picker. The time is cleared on
    // every change.
    private class CustomItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private Spinner spinnerParent = null;
        private Spinner spinnerChild = null;
        private EditText editText = null;
        private boolean bEven = false;

        public CustomItemSelectedListener(Spinner spinnerParent, Spinner spinnerChild, EditText editText, boolean bEven) {
            this.spinnerParent = spinnerParent;
            this.spinnerChild = spinnerChild;
            this.editText = editText;
            this.bEven = bEven;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String strItem = spinnerParent.getSelectedItem().toString();
            // Reset first so that leaving Latecomer makes the time cell read-only again.
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces any earlier time picker listener
                }
            });

            editText.setHint("");
            editText.setText("");
            // contains("sanctioned") matches only "Sanctioned" in the category list, and
            // contains("official") only "On Official Duty".
            if(strItem.toLowerCase().contains("sanctioned")) {
                spinnerChild.setAdapter(arrayAdapterTypeSanctioned);
                spinnerChild.setEnabled(true);
                spinnerChild.setBackgroundResource((bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]));
            } else if(strItem.toLowerCase().contains("official")) {
                spinnerChild.setAdapter(arrayAdapterTypeOfficialDuty);
                spinnerChild.setEnabled(true);
                spinnerChild.setBackgroundResource((bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]));
            } else if(strItem.equals("Latecomer")) {
                spinnerChild.setAdapter(arrayAdapterTypeDefault);
                spinnerChild.setEnabled(false);
                spinnerChild.setBackgroundResource((bEven ? listSpinnerIdDisable[0] : listSpinnerIdDisable[1]));
                editText.setClickable(true);
                // Only this branch enables the time cell and gives it a picker.
                editText.setEnabled(true);
                editText.setHint("Enter Time");
                editText.setOnClickListener(new OnClickShowTimePicker(getActivity(), editText, ""));
            } else {
                spinnerChild.setAdapter(arrayAdapterTypeDefault);
                spinnerChild.setEnabled(false);
                spinnerChild.setBackgroundResource((bEven ? listSpinnerIdDisable[0] : listSpinnerIdDisable[1]));
            }

            // Selects the first entry of whichever adapter is now set: the first leave type, or
            // "None".
            spinnerChild.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Nothing to do
        }
    }

    // Caps the three monthly counts so that together they stay within nMaxLimit, which the dialog
    // sets to 31. For the Leave field it also shows, hides or clears the subtype table.
    private class CustomTextWatcherAbsent implements TextWatcher {
        EditText editTextCurrent = null;
        int nMaxLimit = 0;
        boolean bIsLeaveField = false;

        public CustomTextWatcherAbsent(EditText editText, int nMaxLimit, boolean bIsLeaveField) {
            this.editTextCurrent = editText;
            this.nMaxLimit = nMaxLimit;
            this.bIsLeaveField = bIsLeaveField;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // EDITTEXT_ABSENT_TYPE chooses the 31-day message in checkMaxLimit.
            checkMaxLimit(editTextCurrent, nMaxLimit, Constants.EDITTEXT_ABSENT_TYPE);
            if(bIsLeaveField) {
                changeVisibilityTableLeave(editTextCurrent);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    }

    // Caps a leave subtype so that the subtype row total stays within the current Leave value. An
    // empty Leave counts as 0, which empties the subtype.
    private class CustomTextWatcherLeave implements TextWatcher {
        EditText editTextCurrent = null;
        EditText editTextParent = null;

        public CustomTextWatcherLeave(EditText editText, EditText editTextParent) {
            this.editTextCurrent = editText;
            this.editTextParent = editTextParent;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Clearing a subtype is not checked.
            if(editTextCurrent.getText().toString().trim().length() > 0) {
                String strCount = editTextParent.getText().toString().trim();
                int intCount = 0;
                if(strCount.length() > 0) {
                    intCount = Integer.parseInt(strCount);
                }

                checkMaxLimit(editTextCurrent, intCount, Constants.EDITTEXT_LEAVE_SUB_TYPE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    }

    // Watches the read-only absent cell. When total and present are both set, present is cut to
    // the total if it is larger. With the total empty, present is cleared, or absent if present is
    // already empty.
    private class CustomTextWatcherAttendance implements TextWatcher {
        private EditText editTextChild1 = null;
        private EditText editTextParent = null;
        private EditText editTextChild2 = null;

        public CustomTextWatcherAttendance(EditText editTextChild1, EditText editTextParent, EditText editTextChild2) {
            this.editTextChild1 = editTextChild1;
            this.editTextParent = editTextParent;
            this.editTextChild2 = editTextChild2;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editTextParent.getText().toString().trim().length() > 0 && editTextChild1.getText().toString().trim().length() > 0) {
                int intTotalCount = Integer.parseInt(editTextParent.getText().toString());
                int intPresentCount = Integer.parseInt(editTextChild1.getText().toString());
                if (intPresentCount > intTotalCount) {
                    editTextChild1.setText(intTotalCount + "");
                }
            } else if(editTextChild1.getText().toString().trim().length() > 0) {
                editTextChild1.setText("");
            } else if(editTextChild2.getText().toString().trim().length() > 0) {
                editTextChild2.setText("");
            }

            // Keeps both cursors at the end after any rewrite.
            editTextChild1.setSelection(editTextChild1.getText().toString().length());
            editTextChild2.setSelection(editTextChild2.getText().toString().length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    }

    // Attached to both the total and the present cell. With both set, present is capped at the
    // total and absent becomes total − present. Present without a total is cleared with a message,
    // and with present empty, absent is cleared.
    private class CustomTextWatcherParent implements TextWatcher {
        private EditText editTextParent = null;
        private EditText editTextChild1 = null;
        private EditText editTextChild2 = null;

        public CustomTextWatcherParent(EditText editTextParent, EditText editTextChild1, EditText editTextChild2) {
            this.editTextParent = editTextParent;
            this.editTextChild1 = editTextChild1;
            this.editTextChild2 = editTextChild2;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if(editTextParent.getText().toString().trim().length() > 0 && editTextChild1.getText().toString().trim().length() > 0) {
                int intTotalCount = Integer.parseInt(editTextParent.getText().toString());
                int intPresentCount = Integer.parseInt(editTextChild1.getText().toString());
                if (intPresentCount > intTotalCount) {
                    Toast.makeText(MainContainer.mContext, "Present Count Cannot Be More Than Total Filled Count", Toast.LENGTH_LONG).show();
                    editTextChild1.setText(intTotalCount + "");
                    intPresentCount = intTotalCount;
                }

                // This setText fires the absent watcher, which then finds present within the total
                // and changes nothing.
                editTextChild2.setText((intTotalCount - intPresentCount) + "");
            } else if(editTextChild1.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, "Present Count Cannot Be Entered Before Total Filled Count", Toast.LENGTH_LONG).show();
                editTextChild1.setText("");
            } else if(editTextChild2.getText().toString().trim().length() > 0) {
                editTextChild2.setText("");
            }

            editTextChild1.setSelection(editTextChild1.getText().toString().length());
            editTextChild2.setSelection(editTextChild2.getText().toString().length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    }

    // Hides the soft keyboard for the main activity's focused view. When nothing has focus,
    // getCurrentFocus returns null, and the resulting exception is caught and printed.
    private void closeKeyBoard() {
        try {
            ((InputMethodManager) MainContainer.mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainContainer.mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
