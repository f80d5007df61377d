/*
 * Builds and checks a form about a school's teaching staff: category counts, an attendance row,
 * and one row per teacher with leave spinners. onCreateView inflates the layout once and runs
 * asyncTask, which loads the teachers from MainContainer.mDatabase and records their CNICs;
 * onPostExecute then calls generateBody to build the tables. Tapping a teacher's name opens
 * showDetailsDialog, which edits a ClassStaff held in oDialogStaff and, once valid, stores it as
 * that name cell's tag and updates listTeachersCNIC. Text watchers keep counts in bounds and keep
 * the total and absent cells derived. isValid compares the attendance counts with the rows, and
 * parseObject writes everything into MainContainer.mJsonObject.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import android.widget.TableRow.LayoutParams;
import android.widget.Toast;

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
 * Suppresses the lint warning for the locale-less toLowerCase calls used when matching category,
 * leave and spinner texts.
 */
@SuppressLint("DefaultLocale")
public class FragmentDetailsOfAbsentTeachersAtuoFetched extends Fragment implements
		InterfaceFragmentActivity
{
	// 1. CHeckbox for 'Not Applicable'
	private CheckBox checkBoxNotApplicable = null;
	// 2. In front of you
	// 2a. Radio Group
	private RadioGroup radioGroupRecordShown = null;
	// 3. Auto Fetched
	// 3a. Button to add new teacher in the list
	private Button buttonAddNew = null;
	// 3b. Table which contains teaching staff details
	private TableLayout tableLayoutTableTeachersList = null;
	/**
	 * Holds the attendance row built by generateTableDetailsOfTeachingStaff: label, total in
	 * column 1, present in column 2 and absent in column 3. isValid and parseObject read it by
	 * these column positions.
	 */
	private TableLayout tableLayoutAttendance = null;
	/**
	 * Receives one row per entry of listTeacherCategory, with label, sanctioned and filled cells
	 * in that column order.
	 */
	private TableLayout tableLayoutNoOfTotalTeachers = null;

	// Saving and manipulation of data
	private View parentView = null;
	/**
	 * Kept from onCreateView so that showDetailsDialog can inflate the dialog layout later,
	 * outside any view creation call.
	 */
	private LayoutInflater layoutInflater = null;
	/**
	 * Position 0 is a placeholder. showDetailsDialog leaves the spinner there when the stored
	 * designation is empty or not in the list, and a save at position 0 stores an empty
	 * designation, which fails validation for temporary and newly added staff. An ArrayList is
	 * used for its indexOf lookup.
	 */
	private ArrayList<String> listDesignations = new ArrayList<String>(
			Arrays.asList("Select Designation", "AT", "D.P.E.", "Def", "DM",
					"DY.HEADMASTER", "ESE(Arts)", "ESE(SCI-MATH)",
					"EST(AGRICULTURE)", "EST(ENGLISH)", "EST(GENERAL)",
					"EST(H.ECO)", "EST(TECHNICAL)", "Feader Teacher",
					"HEADMASTER", "IMAM/QARI", "OT", "OTHER", "PET",
					"PRINCIPAL", "PSSP", "PST", "PTC", "S.E.S.E.(MATH)",
					"S.E.S.E.(SCIENCE)", "S.S.(ARTS)", "S.S.(SC)",
					"S.S.E.(CHEM-BIO)", "S.S.E.(CS)", "S.S.E.(ENGLISH)",
					"S.S.E.(PHY-MATH)", "S.S.S.(ARTS)", "S.S.S.(SC)",
					"S.S.T.(BIOLOGY)", "S.S.T.(GENERAL)", "S.S.T.(SC).",
					"S.S.T.(TECHNICAL)", "SESE(Arts)", "SESE(CS)",
					"SR.HEADMASTER", "SSE(Arts)", "SV", "V.O.C.", "S.S.T.(SC)"));

	/**
	 * Each entry becomes one row of the count table, in this order, and its lower-cased text
	 * decides which count fields it fills. Only 'regular', 'contract' and 'temporary' are
	 * recognised, and with these two entries editTextTemporaryFilled stays null.
	 */
	private String[] listTeacherCategory = { "Regular", "Contract" };
	/**
	 * These texts are matched by CustomItemSelectedListener and isValid ('Sanctioned', 'official',
	 * 'Latecomer', 'Present', 'Un-Authorized', 'On Official Duty'), so renaming an entry changes
	 * how rows are counted. Entries from 'Transferred' on count as neither present nor absent.
	 */
	private String[] listLeaveCategory = { "Present", "Sanctioned",
			"Latecomer", "Un-Authorized", "On Official Duty", "Transferred",
			"Retired", "Expired", "Suspended", "Surrendered", "Resigned",
			"Terminated", "LPR", "Removed/Dismissed from service" };
	/**
	 * Filled on the background thread by asyncTask and read on the UI thread by
	 * generateTableTeachersList, which runs only after onPostExecute.
	 */
	private ArrayList<ClassStaff> listTeachers = null;
	/**
	 * One ClassCNIC per known teacher, holding the CNIC and its added category; checkCNICFromList
	 * searches it to refuse duplicate CNICs in the dialog. It must exist before asyncTask runs,
	 * since doInBackground appends to it.
	 */
	private ArrayList<ClassCNIC> listTeachersCNIC = null;
	/**
	 * Single entry behind the disabled leave type spinner; parseObject sends 'None' as an empty
	 * leave_type.
	 */
	private String[] listLeaveTypeDefault = { "None" };
	private String[] listLeaveTypeSanctioned = { "Medical", "Study", "Casual",
			"Maternity", "Ex-Pak", "Earned" };
	private String[] listLeaveTypeOfficialDuty = { "Exam Duty", "On Training",
			"Other" };
	private String[] listLeaveTypeSurrendered = { "AEO", "DTE",
			"Administrative Duty" };
	/**
	 * The four leave type adapters are shared by every row's type spinner;
	 * CustomItemSelectedListener swaps between them when a row's leave category changes, and each
	 * spinner keeps its own selection.
	 */
	private ArrayAdapter<String> arrayAdapterTypeDefault = null;
	private ArrayAdapter<String> arrayAdapterTypeSanctioned = null;
	private ArrayAdapter<String> arrayAdapterTypeOfficialDuty = null;
	private ArrayAdapter<String> arrayAdapterTypeSurrendered = null;
	private String tableRowColor = "#E6E7E8";
	private String textColor = "#E6E7E8";
	/**
	 * Alternating cell backgrounds picked by row index % 2; listSpinnerIdEnable and
	 * listSpinnerIdDisable are indexed the same way so that spinners match the cells of their row.
	 */
	private String[] listEdittextColors = { "#5B6370", "#454C58", };
	private int[] listSpinnerIdEnable = { R.drawable.screen2yellow,
			R.drawable.screen2grey };
	private int[] listSpinnerIdDisable = { R.drawable.screen2yellow_disable,
			R.drawable.screen2grey_disable };
	/**
	 * Set by generateTableTotalNumberOfTeachers and then read by the watchers attached in
	 * generateTableDetailsOfTeachingStaff and by CustomTextWatcherTemporary, so that method has to
	 * run first.
	 */
	private EditText editTextRegularSanctioned = null;
	private EditText editTextRegularFilled = null;
	private EditText editTextContractFilled = null;
	private EditText editTextTemporaryFilled = null;
	/**
	 * The read-only total cell of the attendance row, kept as a field so
	 * CustomTextWatcherTemporary can refresh it.
	 */
	private EditText editTextTotalCount = null;

	/**
	 * Runs only once: an AsyncTask instance cannot be executed twice, and onCreateView calls
	 * execute only while parentView is still null.
	 */
	AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>()
	{
		private ProgressDialog	progressDialog	= null;

		@Override
		protected void onPreExecute()
		{
			try
			{
				// The dialog is built on MainContainer.mContext; a failure here is only logged and
				// leaves progressDialog null.
				progressDialog = new ProgressDialog(MainContainer.mContext);
				progressDialog.setMessage("Please Wait..");
				progressDialog.show();
				progressDialog.setCancelable(false);
			}
			catch (Exception e)
			{
				Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Runs off the UI thread. Each loaded teacher's CNIC is registered under
				// STAFF_CAT_DEFAULT so the dialog can detect duplicates against them; an exception
				// stops the loop and is only logged.
				listTeachers = MainContainer.mDatabase
						.selectAllTeachers(MainContainer.mSchoolEMISCode);

				for (ClassStaff staff : listTeachers)
				{
					addCNICToList(Constants.STAFF_CAT_DEFAULT, staff.cnic_number);
				}
			}
			catch (Exception e)
			{
				Log.e("Exception", getClass().getName() + ":- " + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Back on the UI thread, so views can be built here; the progress dialog stays up
			// until every table exists.
			generateBody();
			progressDialog.dismiss();
		}
	};

	/**
	 * Sum of the five column weights set in generateTableTeachersList: 0.3 + 1.3 + 1.0 + 1.0 + 0.7
	 * = 4.3.
	 */
	private final Float	tableRowWeightSum	= 4.3f;
	/**
	 * Column layout params for teacher rows, shared by every generateRow call, so
	 * generateTableTeachersList must fill them before any row is built.
	 */
	private LayoutParams[] layoutParams = new LayoutParams[5];
	/**
	 * Header rows and tables for the loaded, temporary and newly added teachers; changeVisibility
	 * shows each header and table pair only when the table has more than one child.
	 */
	private TableRow tableRowDynamicTeachersList = null;
	private TableRow tableRowDynamicTemporary = null;
	private TableRow tableRowDynamicNewlyAdded = null;
	private TableLayout tableLayoutDynamicTeachersList = null;
	private TableLayout tableLayoutDynamicTemporary = null;
	private TableLayout tableLayoutDynamicNewlyAdded = null;

	// DIALOG
	private View finalView = null;
	/**
	 * Root of the dialog currently shown; the Okay handler reads the entered values back from it.
	 */
	private View dialogView = null;
	private LinearLayout dialogLinearLayout = null;
	private TableLayout dialogTableLayoutLeave = null;
	/**
	 * The Leave value cell of the dialog, set by the first generateDialogTable call and used as
	 * the limit source by the second.
	 */
	private EditText editTextLeave = null;
	/**
	 * Carries the edits in progress across dialog reopenings: showDetailsDialog builds it from
	 * finalView's tag only when it is null, and Okay or Cancel set it back to null.
	 */
	private ClassStaff oDialogStaff = null;
	/**
	 * CNIC the row had when the dialog opened; it exempts an unchanged CNIC from the duplicate
	 * check and identifies the old entry to drop from listTeachersCNIC on save.
	 */
	private String oDialogCNIC = null;
	/**
	 * Non-null only while a row created by generateTableNewAdd has not yet been saved, so Cancel
	 * knows it may remove that row.
	 */
	private EditText editTextNewlyAdded = null;

	// =========================================================================

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceStatus)
	{
		// Returning the same view on later calls keeps the built tables and entered values and
		// keeps asyncTask from being executed a second time.
		if (this.parentView == null)
		{
			this.layoutInflater = layoutInflater;
			this.parentView = layoutInflater.inflate(
					R.layout.fragment_details_of_absent_teachers, viewGroup,
					false);
			// Created before execute because doInBackground appends to it.
			listTeachersCNIC = new ArrayList<ClassCNIC>();

			asyncTask.execute((Void) null);
		}

		return this.parentView;
	}

	/**
	 * Looks up the views, builds the shared leave type adapters, sizes the add button row, then
	 * builds the three tables. Example: with a screen width of 1080, the first child of the
	 * button's parent gets 1080 * 0.68 = 734, minus 10 = 724 px wide, and the button 345 by 97 px.
	 */
	private void generateBody()
	{
		LinearLayout.LayoutParams childParams = null;

		checkBoxNotApplicable = (CheckBox) parentView
				.findViewById(R.id.checkbox_screen_not_applicable);
		radioGroupRecordShown = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_recordshown);

		buttonAddNew = (Button) parentView.findViewById(R.id.button_add_new);

		tableLayoutNoOfTotalTeachers = (TableLayout) parentView
				.findViewById(R.id.tablelayout_noofteachers);
		tableLayoutAttendance = (TableLayout) parentView
				.findViewById(R.id.tablelayout_attendance);

		tableLayoutTableTeachersList = (TableLayout) parentView
				.findViewById(R.id.tablelayout_main);

		tableRowDynamicTeachersList = (TableRow) parentView
				.findViewById(R.id.tablerow_regular);
		tableLayoutDynamicTeachersList = (TableLayout) parentView
				.findViewById(R.id.tablelayout_regular);
		tableRowDynamicTemporary = (TableRow) parentView
				.findViewById(R.id.tablerow_temporary);
		tableLayoutDynamicTemporary = (TableLayout) parentView
				.findViewById(R.id.tablelayout_temporary);
		tableRowDynamicNewlyAdded = (TableRow) parentView
				.findViewById(R.id.tablerow_newly_added);
		tableLayoutDynamicNewlyAdded = (TableLayout) parentView
				.findViewById(R.id.tablelayout_newly_added);

		// The adapters are created before any row exists because generateRow gives every type
		// spinner arrayAdapterTypeDefault.
		arrayAdapterTypeDefault = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listLeaveTypeDefault);
		arrayAdapterTypeDefault
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeDefault.notifyDataSetChanged();

		arrayAdapterTypeOfficialDuty = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listLeaveTypeOfficialDuty);
		arrayAdapterTypeOfficialDuty
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeOfficialDuty.notifyDataSetChanged();

		arrayAdapterTypeSanctioned = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listLeaveTypeSanctioned);
		arrayAdapterTypeSanctioned
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeSanctioned.notifyDataSetChanged();

		arrayAdapterTypeSurrendered = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listLeaveTypeSurrendered);
		arrayAdapterTypeSurrendered
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeSurrendered.notifyDataSetChanged();

		childParams = new LinearLayout.LayoutParams(
				(int) (MainContainer.mScreenWidth * 0.68) - 10,
				LayoutParams.WRAP_CONTENT);
		childParams.setMargins(0, 5, 0, 0);

		((LinearLayout) buttonAddNew.getParent()).getChildAt(0).setLayoutParams(childParams);

		childParams = new LinearLayout.LayoutParams(
				(int) (MainContainer.mScreenWidth * 0.32),
				(int) (MainContainer.mScreenWidth * 0.09));
		childParams.setMargins(0, 0, 0, 0);
		buttonAddNew.setPadding(0, 0, 0, 0);
		buttonAddNew.setLayoutParams(childParams);

		// States are tried in the order added, so the pressed image has to come first; the empty
		// state set matches every other state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(R.drawable.button_add_teacher_disable));
		stateListDrawable.addState(new int[] {},
				getResources().getDrawable(R.drawable.button_add_teacher_enable));
		buttonAddNew.setBackgroundDrawable(stateListDrawable);

		// Order matters. generateTableTotalNumberOfTeachers sets editTextRegularSanctioned and the
		// filled-count fields, and generateTableDetailsOfTeachingStaff then attaches its watchers
		// to them; swapped, those fields are still null. The school's counts are written in before
		// any watcher exists, so no limit check runs on them; the second call totals them itself.
		generateTableTotalNumberOfTeachers();
		generateTableDetailsOfTeachingStaff();
		generateTableTeachersList();

		buttonAddNew.setVisibility(View.GONE);
		buttonAddNew.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				generateTableNewAdd();
			}
		});
	}

	// =========================================================================

	private void generateTableDetailsOfTeachingStaff()
	{
		// Weights 1.0 + 0.75 * 3 = 3.25, for the label cell and the three count cells.
		Float rowWeightSum = 3.25f;
		LayoutParams childParams1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		LayoutParams childParams2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.75f);
		LayoutParams childParams3 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.75f);
		LayoutParams childParams4 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.75f);

		childParams2.setMargins(2, 0, 0, 0);
		childParams3.setMargins(2, 0, 0, 0);
		childParams4.setMargins(2, 0, 0, 0);

		TableRow tableRow = new TableRow(MainContainer.mContext);
		tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
		tableRow.setWeightSum(rowWeightSum);
		tableLayoutAttendance.addView(tableRow);

		EditText editTextTextview = new EditText(MainContainer.mContext);
		editTextTextview.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextTextview.setText("Presence of Teaching Staff");
		editTextTextview.setTextColor(Color.parseColor(textColor));
		editTextTextview.setClickable(false);
		editTextTextview.setFocusable(false);
		editTextTextview.setFocusableInTouchMode(false);
		editTextTextview.setLayoutParams(childParams1);
		editTextTextview.setPadding(10, 0, 10, 0);
		tableRow.addView(editTextTextview);

		// Total cell: read-only and written only by updateTotalCount from the filled counts.
		EditText editTextAttendance1 = new EditText(MainContainer.mContext,
				MainContainer.uAttributeSetEditText);
		editTextAttendance1.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextAttendance1.setTextColor(Color.parseColor(textColor));
		editTextAttendance1.setClickable(false);
		editTextAttendance1.setFocusable(false);
		editTextAttendance1.setFocusableInTouchMode(false);
		editTextAttendance1.setLayoutParams(childParams2);
		editTextAttendance1.setPadding(10, 10, 10, 10);
		editTextAttendance1.setGravity(Gravity.CENTER);
		editTextAttendance1.setInputType(InputType.TYPE_CLASS_NUMBER);
		tableRow.addView(editTextAttendance1);
		editTextTotalCount = editTextAttendance1;

		// Each watcher first limits the filled field passed second against
		// editTextRegularSanctioned and the other filled field, then recomputes the total into
		// editTextAttendance1. They act only on later text changes.
		editTextContractFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(
				editTextRegularSanctioned, editTextContractFilled,
				editTextRegularFilled, editTextTemporaryFilled, editTextAttendance1));
		editTextRegularFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(
				editTextRegularSanctioned, editTextRegularFilled, editTextContractFilled,
				editTextTemporaryFilled, editTextAttendance1));
		editTextRegularSanctioned
				.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(editTextRegularSanctioned,
						editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled,
						editTextAttendance1));

		// Present cell, the only editable cell in this row.
		EditText editTextAttendance2 = new EditText(MainContainer.mContext,
				MainContainer.uAttributeSetEditText);
		editTextAttendance2.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextAttendance2.setTextColor(Color.parseColor(textColor));
		editTextAttendance2.setHint("Enter Number");
		editTextAttendance2.setLayoutParams(childParams3);
		editTextAttendance2.setPadding(10, 10, 10, 10);
		editTextAttendance2.setGravity(Gravity.CENTER);
		editTextAttendance2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editTextAttendance2.setFilters(MainContainer.uInputFilterNumberLimit);
		tableRow.addView(editTextAttendance2);

		// Absent cell, read-only; CustomTextWatcherParent writes total minus present here.
		EditText editTextAttendance3 = new EditText(MainContainer.mContext,
				MainContainer.uAttributeSetEditText);
		editTextAttendance3.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextAttendance3.setTextColor(Color.parseColor(textColor));
		editTextAttendance3.setClickable(false);
		editTextAttendance3.setFocusable(false);
		editTextAttendance3.setFocusableInTouchMode(false);
		editTextAttendance3.setText("");
		editTextAttendance3.setLayoutParams(childParams4);
		editTextAttendance3.setPadding(10, 10, 10, 10);
		editTextAttendance3.setGravity(Gravity.CENTER);
		editTextAttendance3.setInputType(InputType.TYPE_CLASS_NUMBER);
		tableRow.addView(editTextAttendance3);

		// Changing the total or the present count clamps present to the total and writes total
		// minus present into the absent cell. Example: a total of 12 with 9 present gives 3
		// absent, and 15 present is reset to 12 with 0 absent.
		editTextAttendance1.addTextChangedListener(new CustomTextWatcherParent(editTextAttendance1,
				editTextAttendance2, editTextAttendance3));
		editTextAttendance2.addTextChangedListener(new CustomTextWatcherParent(editTextAttendance1,
				editTextAttendance2, editTextAttendance3));
		// Mind the argument order: present is the first child, the total the parent and absent the
		// second child.
		editTextAttendance3.addTextChangedListener(new CustomTextWatcherAttendance(
				editTextAttendance2, editTextAttendance1, editTextAttendance3));
		// The counts were set before the watchers above and are read-only, so no watcher totals them.
		updateTotalCount(editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled,
				editTextAttendance1);
	}

	// =========================================================================

	private void generateTableTotalNumberOfTeachers()
	{
		EditText editTextCategory = null;
		EditText editTextFilled = null;
		EditText editTextSanctioned = null;
		// Three equal 1.0 weights for the label, sanctioned and filled cells.
		Float rowWeightSum = 3.0f;
		LayoutParams rowChildParam1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		LayoutParams rowChildParam2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		LayoutParams rowChildParam3 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

		rowChildParam2.setMargins(2, 0, 0, 0);
		rowChildParam3.setMargins(2, 0, 0, 0);

		// Colours alternate with i % 2, so the first category row uses listEdittextColors[0].
		for (int i = 0; i < listTeacherCategory.length; i++)
		{
			TableRow tableRow = new TableRow(MainContainer.mContext);
			tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
			tableRow.setWeightSum(rowWeightSum);
			tableLayoutNoOfTotalTeachers.addView(tableRow);

			// ============================================================================================================
			// 1. Edittext where category is shown
			editTextCategory = new EditText(MainContainer.mContext);
			editTextCategory.setBackgroundColor(Color.parseColor(listEdittextColors[(i % 2)]));
			editTextCategory.setTextColor(Color.parseColor(textColor));
			editTextCategory.setText(listTeacherCategory[i]);
			editTextCategory.setLayoutParams(rowChildParam1);
			editTextCategory.setPadding(10, 10, 10, 10);
			editTextCategory.setGravity(Gravity.CENTER);
			editTextCategory.setClickable(false);
			editTextCategory.setFocusable(false);
			editTextCategory.setFocusableInTouchMode(false);
			tableRow.addView(editTextCategory);

			// Added before editTextFilled, so this is column 1 (sanctioned) and
			// editTextFilled is column 2 (filled). parseObject sends them as sanctioned_count
			// and filled_count.
			editTextSanctioned = new EditText(MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			editTextSanctioned.setBackgroundColor(Color.parseColor(listEdittextColors[(i % 2)]));
			editTextSanctioned.setTextColor(Color.parseColor(textColor));
			editTextSanctioned.setLayoutParams(rowChildParam2);
			editTextSanctioned.setPadding(10, 10, 10, 10);
			editTextSanctioned.setGravity(Gravity.CENTER);
			editTextSanctioned.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextSanctioned.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
			tableRow.addView(editTextSanctioned);

			editTextFilled = new EditText(MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			editTextFilled.setBackgroundColor(Color.parseColor(listEdittextColors[(i % 2)]));
			editTextFilled.setTextColor(Color.parseColor(textColor));
			editTextFilled.setHint("Enter Number");
			editTextFilled.setLayoutParams(rowChildParam3);
			editTextFilled.setPadding(10, 10, 10, 10);
			editTextFilled.setGravity(Gravity.CENTER);
			editTextFilled.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextFilled.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
			tableRow.addView(editTextFilled);

			// Regular keeps references to both its cells and gets a hint; Contract keeps only its
			// filled cell and locks sanctioned; the temporary branch also attaches
			// CustomTextWatcherTemporary. Any other category text gets no field reference.
			if (listTeacherCategory[i].toLowerCase().equals("regular"))
			{
				editTextRegularSanctioned = editTextSanctioned;
				editTextRegularFilled = editTextFilled;
				editTextSanctioned.setHint("Enter Number");
			}
			else if (listTeacherCategory[i].toLowerCase().equals("contract"))
			{
				editTextContractFilled = editTextFilled;
				editTextSanctioned.setClickable(false);
				editTextSanctioned.setFocusable(false);
				editTextSanctioned.setFocusableInTouchMode(false);
			}
			else if (listTeacherCategory[i].toLowerCase().equals("temporary"))
			{
				editTextTemporaryFilled = editTextFilled;
				editTextFilled
						.addTextChangedListener(new CustomTextWatcherTemporary(editTextFilled));
				editTextSanctioned.setClickable(false);
				editTextSanctioned.setFocusable(false);
				editTextSanctioned.setFocusableInTouchMode(false);
			}
		}

		// Both regular cells get school_regular_teacher_count and contract filled gets
		// school_contract_teacher_count, while contract sanctioned stays empty. All three are then
		// locked, so their values come from MainContainer.mObjectSchool.
		editTextRegularSanctioned.setText(MainContainer.mObjectSchool.school_regular_teacher_count);
		editTextRegularFilled.setText(MainContainer.mObjectSchool.school_regular_teacher_count);
		editTextContractFilled.setText(MainContainer.mObjectSchool.school_contract_teacher_count);
		editTextRegularSanctioned.setClickable(false);
		editTextRegularSanctioned.setFocusable(false);
		editTextRegularSanctioned.setFocusableInTouchMode(false);
		editTextRegularFilled.setClickable(false);
		editTextRegularFilled.setFocusable(false);
		editTextRegularFilled.setFocusableInTouchMode(false);
		editTextContractFilled.setClickable(false);
		editTextContractFilled.setFocusable(false);
		editTextContractFilled.setFocusableInTouchMode(false);
	}

	// =========================================================================

	private void generateTableTeachersList()
	{
		// Weights 0.3, 1.3, 1.0, 1.0 and 0.7 add up to tableRowWeightSum; every column after the
		// first gets a 2 px left margin.
		layoutParams[0] = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.3f);
		layoutParams[1] = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.3f);
		layoutParams[2] = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams[3] = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams[4] = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.7f);

		layoutParams[1].setMargins(2, 0, 0, 0);
		layoutParams[2].setMargins(2, 0, 0, 0);
		layoutParams[3].setMargins(2, 0, 0, 0);
		layoutParams[4].setMargins(2, 0, 0, 0);

		// Teacher i goes in at position i + 1, after the table's first child; addView at a
		// position beyond the child count throws, so the table must already hold that child.
		for (int index = 0; index < listTeachers.size(); index++)
		{
			this.generateRow(index, index + 1, listTeachers.get(index).staff_name,
					listTeachers.get(index), tableLayoutDynamicTeachersList);
		}

		changeVisibility();
	}

	/**
	 * Builds one teacher row (number, name, leave category, leave type, latecomer time) and
	 * inserts it at childPosition, which is also the number shown. index only picks the colour
	 * through index % 2. The staff object becomes the tag of the name and time cells, and
	 * parseObject and the dialog read it from the name cell. Returns the name cell so callers can
	 * open its dialog.
	 */
	private EditText generateRow(int index, int childPosition, String teacherName,
			ClassStaff staff, TableLayout tableLayout)
	{
		EditText editTextName = null;
		TableRow tableRow = new TableRow(MainContainer.mContext);
		tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
		tableRow.setWeightSum(tableRowWeightSum);
		tableLayout.addView(tableRow, childPosition);

		// ============================================================================================================
		EditText editTextRowNo = new EditText(MainContainer.mContext);
		editTextRowNo.setBackgroundColor(Color.parseColor(listEdittextColors[(index % 2)]));
		editTextRowNo.setText((childPosition) + "");
		editTextRowNo.setTextColor(Color.parseColor(textColor));
		editTextRowNo.setClickable(false);
		editTextRowNo.setFocusable(false);
		editTextRowNo.setFocusableInTouchMode(false);
		editTextRowNo.setLayoutParams(layoutParams[0]);
		editTextRowNo.setPadding(10, 0, 10, 0);
		editTextRowNo.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editTextRowNo.setHorizontallyScrolling(true);
		tableRow.addView(editTextRowNo);

		// ============================================================================================================
		editTextName = new EditText(MainContainer.mContext);
		editTextName.setBackgroundColor(Color.parseColor(listEdittextColors[(index % 2)]));
		editTextName.setText(staff.staff_name);
		editTextName.setTextColor(Color.parseColor(textColor));
		editTextName.setClickable(false);
		editTextName.setFocusable(false);
		editTextName.setFocusableInTouchMode(false);
		editTextName.setLayoutParams(layoutParams[1]);
		editTextName.setPadding(10, 0, 10, 0);
		// The tag is how the row keeps its ClassStaff; a valid dialog save replaces it with the
		// edited object.
		editTextName.setTag(staff);
		editTextName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editTextName.setHorizontallyScrolling(true);
		tableRow.addView(editTextName);
		editTextName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// finalView tells showDetailsDialog and its Okay handler which row is being
				// edited.
				finalView = view;
				showDetailsDialog();
			}
		});

		// ============================================================================================================
		Spinner spinnerLeave = new Spinner(MainContainer.mContext);
		spinnerLeave.setBackgroundResource(listSpinnerIdEnable[(index % 2)]);
		// A fresh adapter per row, since only the type spinners share adapters.
		ArrayAdapter<String> arrayAdapterLeave = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listLeaveCategory);
		arrayAdapterLeave
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLeave.setAdapter(arrayAdapterLeave);
		arrayAdapterLeave.notifyDataSetChanged();
		spinnerLeave.setLayoutParams(layoutParams[2]);
		tableRow.addView(spinnerLeave);

		// =========================================================================
		Spinner spinnerLeaveType = new Spinner(MainContainer.mContext);
		spinnerLeaveType.setBackgroundResource(listSpinnerIdEnable[(index % 2)]);
		spinnerLeaveType.setLayoutParams(layoutParams[3]);
		// Starts with the 'None' adapter; the category listener replaces it when the chosen
		// category needs a type.
		spinnerLeaveType.setAdapter(arrayAdapterTypeDefault);
		tableRow.addView(spinnerLeaveType);

		// =========================================================================
		EditText editTextLateComer = new EditText(MainContainer.mContext);
		editTextLateComer.setBackgroundColor(Color.parseColor(listEdittextColors[(index % 2)]));
		editTextLateComer.setTextColor(Color.parseColor(textColor));
		editTextLateComer.setClickable(false);
		editTextLateComer.setFocusable(false);
		editTextLateComer.setFocusableInTouchMode(false);
		editTextLateComer.setLayoutParams(layoutParams[4]);
		editTextLateComer.setPadding(10, 0, 10, 0);
		editTextLateComer.setTag(staff);
		editTextLateComer.setHorizontallyScrolling(true);
		tableRow.addView(editTextLateComer);

		// bEven equals index % 2 == 0, so the listener's enabled and disabled backgrounds match
		// the colour chosen above.
		spinnerLeave.setOnItemSelectedListener(new CustomItemSelectedListener(
				spinnerLeave, spinnerLeaveType, editTextLateComer, (index % 2 == 0)));

		return editTextName;
	}

	// =========================================================================

	private void changeVisibility()
	{
		// A count of 1 means only the table's first child is there, so the table and its header
		// row are hidden; any added row shows both.
		if (tableLayoutDynamicNewlyAdded.getChildCount() > 1)
		{
			tableLayoutDynamicNewlyAdded.setVisibility(View.VISIBLE);
			tableRowDynamicNewlyAdded.setVisibility(View.VISIBLE);
		}
		else
		{
			tableLayoutDynamicNewlyAdded.setVisibility(View.GONE);
			tableRowDynamicNewlyAdded.setVisibility(View.GONE);
		}

		if (tableLayoutDynamicTemporary.getChildCount() > 1)
		{
			tableLayoutDynamicTemporary.setVisibility(View.VISIBLE);
			tableRowDynamicTemporary.setVisibility(View.VISIBLE);
		}
		else
		{
			tableLayoutDynamicTemporary.setVisibility(View.GONE);
			tableRowDynamicTemporary.setVisibility(View.GONE);
		}

		if (tableLayoutDynamicTeachersList.getChildCount() > 1)
		{
			tableLayoutDynamicTeachersList.setVisibility(View.VISIBLE);
			tableRowDynamicTeachersList.setVisibility(View.VISIBLE);
		}
		else
		{
			tableLayoutDynamicTeachersList.setVisibility(View.GONE);
			tableRowDynamicTeachersList.setVisibility(View.GONE);
		}
	}

	// =========================================================================

	@SuppressLint("InflateParams")
	private void showDetailsDialog()
	{
		// 1. Setting 'oDialogStaff' by 'finalView'
		if (oDialogStaff == null)
		{
			// Skipped when the dialog reopens after a refused save, so it shows the values from
			// that attempt rather than the row's saved ones.
			oDialogStaff = new ClassStaff((ClassStaff) finalView.getTag());
			oDialogCNIC = oDialogStaff.cnic_number;
		}

		// Dialog views are rebuilt on every call; only oDialogStaff carries values from one call
		// to the next.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
		dialogView = layoutInflater.inflate(R.layout.layout_dialog_showdetails_teaching, null);
		dialogLinearLayout = (LinearLayout) dialogView
				.findViewById(R.id.dialog_linearlayout_main);

		builder.setTitle("Teacher Details");
		builder.setView(dialogView);

		// =========================================================================
		// 1. Configuring the dialog
		final boolean bContractNewOrTemporary = (oDialogStaff.staff_added_category > 0);

		// 1a. Transfer Details
		if (oDialogStaff.staff_added_category == Constants.STAFF_CAT_NEWLY_ADDED)
		{
			// Only newly added staff get the transfer order cells. The date cell is not focusable
			// and is filled through the date picker on click or long click, and it is disabled
			// when bContractNewOrTemporary is false.
			dialogView.findViewById(R.id.dialog_layout_transfer_order_no).setVisibility(
					View.VISIBLE);
			EditText editTextTransferOrderNo = (EditText) dialogView
					.findViewById(R.id.dialog_edittext_transfer_order_no);
			editTextTransferOrderNo.setClickable(bContractNewOrTemporary);
			editTextTransferOrderNo.setFocusable(bContractNewOrTemporary);
			editTextTransferOrderNo.setFocusableInTouchMode(bContractNewOrTemporary);
			editTextTransferOrderNo.setText(oDialogStaff.transfer_order_number);
			dialogView.findViewById(R.id.dialog_layout_transfer_order_date).setVisibility(
					View.VISIBLE);
			EditText editTextTransferOrderDate = (EditText) dialogView
					.findViewById(R.id.dialog_edittext_transfer_order_date);
			editTextTransferOrderDate.setEnabled(bContractNewOrTemporary);
			editTextTransferOrderDate.setClickable(false);
			editTextTransferOrderDate.setFocusable(false);
			editTextTransferOrderDate.setFocusableInTouchMode(false);
			editTextTransferOrderDate.setText(oDialogStaff.transfer_order_date);
			DialogDatePickerTicketOrderDate dialogDatePickerTicketOrderDate = new DialogDatePickerTicketOrderDate(
					editTextTransferOrderDate);
			editTextTransferOrderDate.setOnClickListener(dialogDatePickerTicketOrderDate);
			editTextTransferOrderDate.setOnLongClickListener(dialogDatePickerTicketOrderDate);
		}

		// 1b. Name
		EditText editTextName = (EditText) dialogView.findViewById(R.id.dialog_edittext_name);
		// Editability follows staff_added_category > 0: above 0, name, CNIC, designation and
		// transfer number can be edited; 0 or below leaves them read-only.
		editTextName.setClickable(bContractNewOrTemporary);
		editTextName.setFocusable(bContractNewOrTemporary);
		editTextName.setFocusableInTouchMode(bContractNewOrTemporary);
		editTextName.setText(oDialogStaff.staff_name);
		editTextName.setFilters(MainContainer.uInputFilterTextLimit);

		// 1c. CNIC
		EditText editTextCNIC = (EditText) dialogView.findViewById(R.id.dialog_edittext_cnic);
		editTextCNIC.setClickable(bContractNewOrTemporary);
		editTextCNIC.setFocusable(bContractNewOrTemporary);
		editTextCNIC.setFocusableInTouchMode(bContractNewOrTemporary);
		editTextCNIC.setText(oDialogStaff.cnic_number);

		// 1d. Designation
		int nDesignationPosition = -1;
		Spinner spinnerDesignation = (Spinner) dialogView
				.findViewById(R.id.dialog_spinner_designation);
		spinnerDesignation.setEnabled(bContractNewOrTemporary);
		ArrayAdapter<String> arrayAdapterDesignations = new ArrayAdapter<String>(
				MainContainer.mContext, R.layout.layout_spinner_main_item,
				listDesignations);
		arrayAdapterDesignations
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDesignation.setAdapter(arrayAdapterDesignations);
		arrayAdapterDesignations.notifyDataSetChanged();
		// An empty designation skips the lookup and an unlisted one gives -1; in both cases the
		// spinner stays at position 0, 'Select Designation'.
		nDesignationPosition = (oDialogStaff.staff_designation.length() > 0) ? listDesignations
				.indexOf(oDialogStaff.staff_designation) : -1;
		if (nDesignationPosition > -1)
		{
			spinnerDesignation.setSelection(nDesignationPosition);
		}

		// 1e. Category
		RadioGroup radioGroupCategory = (RadioGroup) dialogView
				.findViewById(R.id.dialog_radiogroup_category);
		// Radio children 0, 1 and 2 stand for regular, contract and temporary, matched
		// case-insensitively; any other category leaves none checked, and Okay then keeps the old
		// staff_category.
		if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("regular"))
		{
			(((RadioButton) radioGroupCategory.getChildAt(0))).setChecked(true);
		}
		else if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("contract"))
		{
			(((RadioButton) radioGroupCategory.getChildAt(1))).setChecked(true);
		}
		else if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("temporary"))
		{
			(((RadioButton) radioGroupCategory.getChildAt(2))).setChecked(true);
		}
		// Loaded and temporary staff cannot change category, TYPE_FIXED may pick any, and newly
		// added staff lose the temporary option. Other values leave the radio buttons as inflated.
		switch (oDialogStaff.staff_added_category)
		{
			case Constants.STAFF_CAT_TEMPORARY:
			case Constants.STAFF_CAT_DEFAULT:
				radioGroupCategory.getChildAt(0).setEnabled(false);
				radioGroupCategory.getChildAt(1).setEnabled(false);
				radioGroupCategory.getChildAt(2).setEnabled(false);
			break;
			case Constants.STAFF_CAT_TYPE_FIXED:
				radioGroupCategory.getChildAt(0).setEnabled(true);
				radioGroupCategory.getChildAt(1).setEnabled(true);
				radioGroupCategory.getChildAt(2).setEnabled(true);
			break;
			case Constants.STAFF_CAT_NEWLY_ADDED:
			{
				radioGroupCategory.getChildAt(2).setVisibility(View.GONE);
				radioGroupCategory.getChildAt(0).setEnabled(true);
				radioGroupCategory.getChildAt(1).setEnabled(true);
				radioGroupCategory.getChildAt(2).setEnabled(true);
			}
			break;
		}

		LinearLayout.LayoutParams layoutParamsChild = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamsChild.setMargins(10, 10, 10, 10);
		TableLayout.LayoutParams layoutParamsChild2 = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsChild2.setMargins(10, 10, 10, 10);

		// dialogTableLayoutLeave holds the leave subtypes and starts visible;
		// changeVisibilityTableLeave below hides it when Leave is empty or 0.
		dialogTableLayoutLeave = new TableLayout(MainContainer.mContext);
		TableLayout tableLayoutAbsentHeader = new TableLayout(MainContainer.mContext);
		TableRow tableRow = new TableRow(MainContainer.mContext);
		EditText editTextHeaderTextview = new EditText(MainContainer.mContext,
				MainContainer.uAttributeSetEditText);
		editTextHeaderTextview.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextHeaderTextview.setTextColor(Color.parseColor(textColor));
		editTextHeaderTextview.setText("Absence During Last Calendar Month");
		editTextHeaderTextview.setPadding(10, 10, 10, 10);
		editTextHeaderTextview.setGravity(Gravity.CENTER);
		editTextHeaderTextview.setClickable(false);
		editTextHeaderTextview.setFocusable(false);
		editTextHeaderTextview.setFocusableInTouchMode(false);
		tableRow.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		tableRow.setGravity(Gravity.CENTER);
		tableRow.addView(editTextHeaderTextview);
		tableLayoutAbsentHeader.addView(tableRow);
		tableLayoutAbsentHeader.setLayoutParams(layoutParamsChild);
		dialogTableLayoutLeave.setLayoutParams(layoutParamsChild2);
		// Adding children to main layout
		dialogLinearLayout.addView(tableLayoutAbsentHeader);
		dialogLinearLayout.addView(dialogTableLayoutLeave);

		// Order matters: this call sets editTextLeave, which the next call uses as the limit
		// source for each subtype. Each cell of this row goes through CustomTextWatcherAbsent with
		// a row limit of 31, and the first cell, Leave, also shows or hides the subtype table.
		this.generateDialogTable(tableLayoutAbsentHeader, new String[] { "Leave", "Duty", "Absent" },
				new String[] { oDialogStaff.staff_leave, oDialogStaff.staff_duty,
						oDialogStaff.staff_absent }, "Enter Number", null, 31);
		// Subtype values are set before their watchers exist, so stored values appear as saved
		// even when they exceed Leave.
		this.generateDialogTable(dialogTableLayoutLeave, new String[] { "Paternity", "IDAT",
				"Maternity", "Medical", "Ex-Pak", "Study", "Earned", "Casual" }, new String[] {
				oDialogStaff.paternity, oDialogStaff.idat, oDialogStaff.leave_maternity,
				oDialogStaff.leave_medical, oDialogStaff.leave_expak, oDialogStaff.leave_study,
				oDialogStaff.leave_earned, oDialogStaff.leave_casual }, "Enter No", editTextLeave, 0);
		// Brings the subtype table in line with the loaded Leave value, hiding and emptying it
		// when Leave is empty or 0.
		changeVisibilityTableLeave(editTextLeave);
		
		if (oDialogStaff.staff_name.length()>0)
		{
			editTextName.setSelection(oDialogStaff.staff_name.length());
		}

		builder.setPositiveButton("Okay", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			try
			{
				// Every field is read into oDialogStaff before any check, so a refused save
				// reopens with the same values.
				oDialogStaff.staff_name = ((EditText) dialogView
						.findViewById(R.id.dialog_edittext_name)).getText().toString().trim();
				oDialogStaff.cnic_number = ((EditText) dialogView
						.findViewById(R.id.dialog_edittext_cnic)).getText().toString().trim();

				Spinner spinnerDesignation = (Spinner) dialogView
						.findViewById(R.id.dialog_spinner_designation);
				// Position 0 is the placeholder and is stored as an empty designation.
				oDialogStaff.staff_designation = (spinnerDesignation.getSelectedItemPosition() > 0) ? spinnerDesignation
						.getSelectedItem().toString() : "";
				// findViewById finds these cells whether or not their section was made visible, so
				// the transfer values are read for every category; parseObject sends them only for
				// newly added staff.
				oDialogStaff.transfer_order_number = ((EditText) dialogView
						.findViewById(R.id.dialog_edittext_transfer_order_no)).getText()
						.toString().trim();
				oDialogStaff.transfer_order_date = ((EditText) dialogView
						.findViewById(R.id.dialog_edittext_transfer_order_date)).getText()
						.toString().trim();

				RadioGroup radioGroupCategory = (RadioGroup) dialogView
						.findViewById(R.id.dialog_radiogroup_category);
				// -1 means no radio is checked, in which case staff_category keeps its old value.
				int nSelectedIdCategory = radioGroupCategory.getCheckedRadioButtonId();
				if (nSelectedIdCategory != -1)
				{
					RadioButton radioButtonCategory = (RadioButton) dialogView
							.findViewById(nSelectedIdCategory);
					oDialogStaff.staff_category = radioButtonCategory.getText().toString().trim();
				}
				// Child 6 of dialogLinearLayout is taken as tableLayoutAbsentHeader, appended
				// after the inflated children; inside it row 0 is the title, row 1 the labels and
				// row 2 the values in Leave, Duty, Absent order.
				TableRow tableRow = (TableRow) ((TableLayout) dialogLinearLayout.getChildAt(6))
						.getChildAt(2);
				oDialogStaff.staff_leave = ((EditText) tableRow.getChildAt(0)).getText().toString()
						.trim();
				oDialogStaff.staff_duty = ((EditText) tableRow.getChildAt(1)).getText().toString()
						.trim();
				oDialogStaff.staff_absent = ((EditText) tableRow.getChildAt(2)).getText().toString()
						.trim();
				// Read even while hidden: hiding the subtype table empties its values.
				if (dialogTableLayoutLeave != null)
				{
					// Row 0 holds the labels and row 1 the values, in the order passed to
					// generateDialogTable: Paternity, IDAT, Maternity, Medical, Ex-Pak, Study,
					// Earned, Casual.
					tableRow = (TableRow) dialogTableLayoutLeave.getChildAt(1);
					oDialogStaff.paternity = ((EditText) tableRow.getChildAt(0)).getText()
							.toString().trim();
					oDialogStaff.idat = ((EditText) tableRow.getChildAt(1)).getText().toString()
							.trim();
					oDialogStaff.leave_maternity = ((EditText) tableRow.getChildAt(2)).getText()
							.toString().trim();
					oDialogStaff.leave_medical = ((EditText) tableRow.getChildAt(3)).getText()
							.toString().trim();
					oDialogStaff.leave_expak = ((EditText) tableRow.getChildAt(4)).getText()
							.toString().trim();
					oDialogStaff.leave_study = ((EditText) tableRow.getChildAt(5)).getText()
							.toString().trim();
					oDialogStaff.leave_earned = ((EditText) tableRow.getChildAt(6)).getText()
							.toString().trim();
					oDialogStaff.leave_casual = ((EditText) tableRow.getChildAt(7)).getText()
							.toString().trim();
				}
				boolean bValid = false;
				// Loaded and TYPE_FIXED staff need a name, a CNIC of at least 13 characters and no
				// clash with another listed CNIC; temporary and newly added staff also need a
				// designation and both or neither transfer fields; other categories pass. Only the
				// first failing check shows its message, and the clash check ignores the CNIC when
				// it equals oDialogCNIC, since that entry is still in the list.
				switch (oDialogStaff.staff_added_category)
				{
					case Constants.STAFF_CAT_DEFAULT:
					case Constants.STAFF_CAT_TYPE_FIXED:
					{
						bValid = true;
						if (oDialogStaff.staff_name.length() == 0)
						{
							Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
							bValid = false;
						}
						else if (oDialogStaff.cnic_number.length() < 13)
						{
							Toast.makeText(MainContainer.mContext,
									"Please Enter Valid CNIC Number",
									Toast.LENGTH_LONG).show();
							bValid = false;
						}
						else if (checkCNICFromList(oDialogStaff.cnic_number)
								&& !oDialogCNIC.equals(oDialogStaff.cnic_number))
						{
							Toast.makeText(MainContainer.mContext,
									"ERROR!" + " CNIC Number Already Present",
									Toast.LENGTH_LONG).show();
							bValid = false;
						}
					}
					break;
					case Constants.STAFF_CAT_TEMPORARY:
					case Constants.STAFF_CAT_NEWLY_ADDED:
					{
						bValid = true;
						if (oDialogStaff.staff_name.length() == 0)
						{
							Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG)
									.show();
							bValid = false;
						}
						else if (oDialogStaff.cnic_number.length() < 13)
						{
							Toast.makeText(MainContainer.mContext,
									"Please Enter Valid CNIC Number",
									Toast.LENGTH_LONG).show();
							bValid = false;
						}
						else if (checkCNICFromList(oDialogStaff.cnic_number)
								&& !oDialogCNIC.equals(oDialogStaff.cnic_number))
						{
							Toast.makeText(MainContainer.mContext,
									"ERROR!" + " CNIC Number Already Present",
									Toast.LENGTH_LONG)
									.show();
							bValid = false;
						}
						else if (oDialogStaff.staff_designation.length() == 0)
						{
							Toast.makeText(MainContainer.mContext,
									"Please Select Designation", Toast.LENGTH_LONG)
									.show();
							bValid = false;
						}
						else if (oDialogStaff.transfer_order_date.length() > 0
								&& oDialogStaff.transfer_order_number.length() == 0)
						{
							Toast.makeText(MainContainer.mContext,
									"Please Enter Transfer Order Number",
									Toast.LENGTH_LONG).show();
							bValid = false;
						}
						else if (oDialogStaff.transfer_order_number.length() > 0
								&& oDialogStaff.transfer_order_date.length() == 0)
						{
							Toast.makeText(MainContainer.mContext,
									"Please Enter Transfer Order Date",
									Toast.LENGTH_LONG).show();
							bValid = false;
						}
					}
					break;
					default:
						bValid = true;
					break;
				}
				// Empty counts parse as 0. Example: Leave 5 with Medical 2 and Casual 2 gives a
				// subtype sum of 4, below 5, so the save is refused; only a sum below Leave is
				// refused here.
				int nTotalLeaves = 0;
				nTotalLeaves = oDialogStaff.staff_leave.length() > 0 ? Integer
						.parseInt(oDialogStaff.staff_leave) : 0;
				int nTotalLeaveSubType = 0;
				nTotalLeaveSubType = 0
						+ ((oDialogStaff.leave_casual.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_casual) : 0)
						+ ((oDialogStaff.leave_earned.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_earned) : 0)
						+ ((oDialogStaff.leave_expak.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_expak) : 0)
						+ ((oDialogStaff.paternity.length() > 0) ? Integer
								.parseInt(oDialogStaff.paternity) : 0)
						+ ((oDialogStaff.idat.length() > 0) ? Integer.parseInt(oDialogStaff.idat)
								: 0)
						+ ((oDialogStaff.leave_maternity.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_maternity) : 0)
						+ ((oDialogStaff.leave_medical.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_medical) : 0)
						+ ((oDialogStaff.leave_study.length() > 0) ? Integer
								.parseInt(oDialogStaff.leave_study) : 0);
				if (nTotalLeaveSubType < nTotalLeaves)
				{
					Toast.makeText(MainContainer.mContext,
							"Sum Of Leave" + " Subtypes Should Be" + " Equal To Total Leave Count",
							Toast.LENGTH_LONG).show();
					bValid = false;
				}

				if (bValid)
				{
					// The row shows the name, or the CNIC when the name is empty.
					if (oDialogStaff.staff_name.length() > 0)
					{
						((EditText) finalView).setText(oDialogStaff.staff_name);
					}
					else if (oDialogStaff.cnic_number.length() > 0)
					{
						((EditText) finalView).setText(oDialogStaff.cnic_number);
					}

					// 1.Setting editTextNewlyAdded to null because either it
					// is added to the list or it is removed
					editTextNewlyAdded = null;

					// 2. Removing cnic number from list
					removeCNICFromList(oDialogCNIC);
					// The old CNIC is removed before the new one is added, so an unchanged CNIC
					// stays listed once and a changed one frees the old value for other rows.
					addCNICToList(oDialogStaff.staff_added_category, oDialogStaff.cnic_number);

					// Only now does the row's tag become the edited object; Cancel leaves the old
					// tag in place.
					finalView.setTag(oDialogStaff);
					oDialogCNIC = null;
					oDialogStaff = null;

					changeVisibility();

					// 3. Hiding keyboard
					closeKeyBoard();

					dialog.dismiss();
				}
				else
				{
					// Builder buttons close the dialog after their click handler, so a refused
					// save opens a new dialog built from oDialogStaff, which still holds the
					// entered values.
					showDetailsDialog();
				}
			}
			catch (Exception e)
			{
				// An exception here, such as from Integer.parseInt on a non-numeric count, is
				// printed and nothing is saved.
				e.printStackTrace();
			}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			try
			{
				// A row just appended by generateTableNewAdd is removed on Cancel when its CNIC at
				// opening was null or shorter than 13 characters; the last child is removed
				// because generateTableNewAdd appends at the end.
				if (editTextNewlyAdded != null)
				{
					if (tableLayoutDynamicNewlyAdded.getChildCount() > 1)
					{
						if ((oDialogCNIC == null || oDialogCNIC.length() < 13))
						{
							tableLayoutDynamicNewlyAdded
									.removeViewAt(tableLayoutDynamicNewlyAdded.getChildCount() - 1);
						}
					}
				}

				// Clearing these makes the next dialog start again from its row's tag.
				oDialogCNIC = null;
				oDialogStaff = null;

				changeVisibility();

				// 1. Hiding keyboard
				closeKeyBoard();

				dialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			}
		});

		// Back presses and outside taps cannot close it, so it ends through Okay or Cancel, whose
		// handlers save or reset the shared dialog state.
		builder.setCancelable(false);

		AlertDialog alertDialog = builder.create();
		// Hides the keyboard however the dialog closes, including the button dismissals.
		alertDialog.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// 1. Hiding keyboard
				closeKeyBoard();
			}
		});

		alertDialog.show();
	}

	/**
	 * Appends a label row and a value row to tableLayoutParent, one column per value, with
	 * read-only labels and numeric values. With editTextParent set, each value is limited by
	 * CustomTextWatcherLeave against that field; otherwise the first value becomes editTextLeave
	 * and all share the row limit maxLimit through CustomTextWatcherAbsent. Values are set before
	 * the watchers are attached, so loaded values are not checked.
	 */
	private void generateDialogTable(TableLayout tableLayoutParent, String[] listLabel,
			String[] listValues, String sHint, EditText editTextParent, int maxLimit)
	{
		EditText editTextTemp = null;
		LayoutParams layoutParamsChild = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		TableRow tableRow1 = new TableRow(MainContainer.mContext);
		TableRow tableRow2 = new TableRow(MainContainer.mContext);

		// The weight sum equals the column count, so each 1.0-weighted cell gets an equal share.
		tableRow1.setWeightSum(listValues.length);
		tableRow2.setWeightSum(listValues.length);

		for (int nIndex = 0; nIndex < listValues.length; nIndex++)
		{
			editTextTemp = new EditText(MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			editTextTemp.setBackgroundColor(Color.parseColor(listEdittextColors[1]));
			editTextTemp.setTextColor(Color.parseColor(textColor));
			editTextTemp.setText(listLabel[nIndex]);
			editTextTemp.setLayoutParams(layoutParamsChild);
			editTextTemp.setPadding(10, 10, 10, 10);
			editTextTemp.setGravity(Gravity.CENTER);
			editTextTemp.setClickable(false);
			editTextTemp.setFocusable(false);
			editTextTemp.setFocusableInTouchMode(false);
			editTextTemp.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			tableRow1.addView(editTextTemp);

			editTextTemp = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			editTextTemp.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
			editTextTemp.setTextColor(Color.parseColor(textColor));
			editTextTemp.setHint(sHint);
			editTextTemp.setText(listValues[nIndex]);
			editTextTemp.setLayoutParams(layoutParamsChild);
			editTextTemp.setPadding(10, 10, 10, 10);
			editTextTemp.setGravity(Gravity.CENTER);
			editTextTemp.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextTemp.setFilters(MainContainer.uInputFilterNumberLimit);

			if (editTextParent != null)
			{
				editTextTemp.addTextChangedListener(new CustomTextWatcherLeave(editTextTemp,
						editTextParent));
			}
			else if (nIndex == 0)
			{
				// Assigned before its watcher can fire, since changeVisibilityTableLeave and the
				// subtype watchers read this field.
				editTextLeave = editTextTemp;
				editTextTemp.addTextChangedListener(new CustomTextWatcherAbsent(editTextTemp,
						maxLimit, true));

				if (editTextLeave.getText().toString().length() > 0)
				{
					editTextLeave.setSelection(editTextLeave.getText().toString().length());
				}
			}
			else
			{
				editTextTemp.addTextChangedListener(new CustomTextWatcherAbsent(editTextTemp,
						maxLimit, false));
			}
			tableRow2.addView(editTextTemp);

			// The first column keeps wrap-content params with no margin; every later column gets
			// fresh params with a 2 px left margin. The label and value cells of one column share
			// the same params object.
			layoutParamsChild = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
			layoutParamsChild.setMargins(2, 0, 0, 0);
		}

		tableLayoutParent.addView(tableRow1);
		tableLayoutParent.addView(tableRow2);
	}

	// =========================================================================

	private void checkMaxLimit(EditText editText, int maxLimit, int nType)
	{
		// Caps the sum of all numeric cells in editText's row at maxLimit. nType 1 is the
		// Leave/Duty/Absent row, with a limit of 31. nType 2 is the leave subtype row, whose limit
		// is the Leave count. Any other type does nothing, and empty text is skipped.
		String sText = editText.getText().toString().trim();

		if (sText.length() > 0)
		{
			TableRow tableRow = (TableRow) editText.getParent();
			int nLeaveValue = Integer.parseInt(sText);

			switch (nType)
			{
				case Constants.EDITTEXT_ABSENT_TYPE:
				case Constants.EDITTEXT_LEAVE_SUB_TYPE:
				{
					// A limit of 0 allows no value; for subtypes this is the case while Leave is
					// empty or 0.
					if (maxLimit == 0)
					{
						editText.setText("");
					}
					else
					{
						String sTempString = "";
						int nTempLeaveValue = 0;

						// Sums every cell of the row, the edited one included; every child has to
						// be an EditText, as generateDialogTable builds them.
						for (int index = 0; index < tableRow.getChildCount(); ++index)
						{
							sTempString = ((EditText) tableRow.getChildAt(index)).getText()
									.toString().trim();

							if (sTempString.length() > 0)
							{
								nTempLeaveValue += Integer.parseInt(sTempString);
							}
						}

						if (nTempLeaveValue > maxLimit)
						{
							switch (nType)
							{
								case Constants.EDITTEXT_ABSENT_TYPE:
								{
									Toast.makeText(
											MainContainer.mContext,
											"Invalid Input! Total Absent"
													+ " Count Cannot Exceed " + maxLimit + "!",
											Toast.LENGTH_LONG).show();
								}
								break;
								case Constants.EDITTEXT_LEAVE_SUB_TYPE:
								{
									Toast.makeText(
											MainContainer.mContext,
											"Invalid Input!"
													+ " Total Leave Subtypes Count"
													+ " Cannot Exceed Total Leave"
													+ " Count!", Toast.LENGTH_LONG).show();
								}
								break;
							}
							// Lowers the edited cell so the row totals exactly maxLimit. Example:
							// limit 31 with Leave 10 and Duty 15; typing Absent 9 gives 34, so
							// Absent becomes 31 - 34 + 9 = 6. setText runs the watcher again, and
							// the new total of 31 passes.
							editText.setText((maxLimit - nTempLeaveValue + nLeaveValue) + "");
						}

						editText.setSelection(editText.getText().toString().length());
					}
				}
				break;
			}
		}
	}

	/**
	 * Shows the subtype table when Leave is above 0 and hides and empties it otherwise. When Leave
	 * drops below the current subtype sum, every subtype is cleared rather than trimmed. Example:
	 * subtypes totalling 6 with Leave changed to 4 clears all eight cells.
	 */
	private void changeVisibilityTableLeave(EditText editText)
	{
		String sText = editText.getText().toString().trim();

		if (sText.length() > 0 && Integer.parseInt(sText) > 0)
		{
			if (dialogTableLayoutLeave.getVisibility() == View.VISIBLE)
			{
				TableRow tableRowTemp = (TableRow) dialogTableLayoutLeave.getChildAt(1);
				String sTemp = "";
				int nLeaveTempValue = 0;
				for (int index = 0; index < tableRowTemp.getChildCount(); index++)
				{
					sTemp = ((EditText) tableRowTemp.getChildAt(index)).getText().toString()
							.trim();

					nLeaveTempValue += (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;
				}

				if (nLeaveTempValue > Integer.parseInt(editText.getText().toString().trim()))
				{
					for (int index = 0; index < tableRowTemp.getChildCount(); index++)
					{
						((EditText) tableRowTemp.getChildAt(index)).setText("");
					}
				}
			}
			else
			{
				// Showing the table keeps its cells as they are; the Leave limit is applied as
				// each one changes.
				dialogTableLayoutLeave.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (dialogTableLayoutLeave.getVisibility() == View.VISIBLE)
			{
				TableRow tableRowTemp = (TableRow) dialogTableLayoutLeave.getChildAt(1);
				for (int index = 0; index < tableRowTemp.getChildCount(); index++)
				{
					((EditText) tableRowTemp.getChildAt(index)).setText("");
				}

				dialogTableLayoutLeave.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Limits the edited filled count so that it plus the other filled count stays within
	 * sanctioned; a zero is normalised, for example '00' becomes '0'. With sanctioned 0, or
	 * already used up by the other count, any nonzero value is cleared. Example: sanctioned 20,
	 * other filled 12, typed 10 gives 22, so the cell becomes 8.
	 */
	private void checkCountLimit(EditText editText, int sanctioned, int filled)
	{
		String sText = editText.getText().toString().trim();

		if (sText.length() > 0)
		{
			int nValue = Integer.parseInt(sText);

			if (nValue == 0)
			{
				if (!sText.equals("0"))
				{
					// The text check skips setText when the cell already reads '0'; setting it
					// again would rerun the watcher, which would land here again without end.
					editText.setText("0");
					editText.setSelection(editText.getText().toString().length());
				}
			}
			else
			{
				if (sanctioned == 0 || sanctioned == filled)
				{
					Toast.makeText(MainContainer.mContext,
							"Total Filled Count Cannot Be More" + " Than Total Sanctioned Count",
							Toast.LENGTH_LONG).show();
					editText.setText("");
				}
				else
				{
					if ((nValue + filled) > sanctioned)
					{
						Toast.makeText(MainContainer.mContext,
								"Total Filled Count Cannot Be More" + " Than Total Sanctioned Count",
								Toast.LENGTH_LONG).show();
						editText.setText((sanctioned - filled) + "");
					}

					editText.setSelection(editText.getText().toString().length());
				}
			}
		}
	}

	/**
	 * Adds up to three counts into editTextTotal, treating empty text and a null third cell as 0.
	 * Example: regular 14, contract 3 and no temporary cell give 17. A total of 0 is shown as
	 * empty, which CustomTextWatcherParent then treats as no total and clears the present count.
	 */
	private void updateTotalCount(EditText editText1, EditText editText2, EditText editText3,
			EditText editTextTotal)
	{
		String sTemp = editText1.getText().toString();
		int nValue1 = (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;
		sTemp = editText2.getText().toString();
		int nValue2 = (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;
		sTemp = (editText3 != null) ? editText3.getText().toString() : "";
		int nValue3 = (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;

		int total = nValue1 + nValue2 + nValue3;

		if (total > 0)
		{
			editTextTotal.setText(total + "");
		}
		else
		{
			editTextTotal.setText("");
		}
		editTextTotal.setSelection(editTextTotal.getText().toString().length());
	}

	/**
	 * editTextFilled is the field being limited and editTextOtherFilled the other filled field. If
	 * the other field alone already exceeds the sanctioned count, both filled fields are cleared.
	 * With no sanctioned count, neither may hold a value.
	 */
	private void checkCount(EditText editTextSanctioned, EditText editTextFilled, EditText editTextOtherFilled)
	{
		int nTempSanctioned = 0;
		int nTempFilled = 0;

		// Reads the sanctioned count and the other filled count, then hands the edited cell to
		// checkCountLimit. Example: sanctioned 10 with the other filled at 12 clears both filled
		// cells.
		if (editTextSanctioned.getText().toString().trim().length() > 0)
		{
			nTempSanctioned = Integer.parseInt(editTextSanctioned.getText().toString());
			
			nTempFilled = 0;
			String stringTempFilled = editTextOtherFilled.getText().toString();
			if (stringTempFilled.length() > 0)
			{
				nTempFilled = Integer.parseInt(stringTempFilled);
			}
			if (nTempFilled > nTempSanctioned)
			{
				if (editTextFilled.getText().toString().length() > 0)
				{
					editTextFilled.setText("");
				}
				if (editTextOtherFilled.getText().toString().length() > 0)
				{
					editTextOtherFilled.setText("");
				}
			}
			else
			{
				checkCountLimit(editTextFilled, nTempSanctioned, nTempFilled);
			}
		}
		else
		{
			// Without a sanctioned count both filled cells are emptied, each with its own message.
			if (editTextFilled.getText().toString().trim().length() > 0)
			{
				editTextFilled.setText("");
				Toast.makeText(MainContainer.mContext,
						"Filled Count Cannot Be Entered" + " Before Sanctioned Count",
						Toast.LENGTH_LONG).show();
			}
			if (editTextOtherFilled.getText().toString().trim().length() > 0)
			{
				editTextOtherFilled.setText("");
				Toast.makeText(MainContainer.mContext,
						"Filled Count Cannot Be Entered" + " Before Sanctioned Count",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// =========================================================================

	private void generateTableTemporary(int nNoOfRow)
	{
		// Rebuilds only when the requested count differs from the current rows, which are the
		// children minus the first. Every temporary row is then replaced and its CNIC entries
		// dropped, so details entered in temporary rows are lost on any count change. Example: 3
		// rows and a count of 5 removes the 3 and adds 5 fresh rows.
		if (nNoOfRow != tableLayoutDynamicTemporary.getChildCount() - 1)
		{
			int nIndex = 0;

			// Removing from cnic list
			removeCNICFromList(Constants.STAFF_CAT_TEMPORARY);

			while (1 < tableLayoutDynamicTemporary.getChildCount())
			{
				// 1. Removing row
				tableLayoutDynamicTemporary.removeViewAt(1);
			}

			ClassStaff staff = null;
			for (nIndex = 1; nIndex <= nNoOfRow; ++nIndex)
			{
				// Each new row goes at the end; row numbers run from 1 to nNoOfRow and colours
				// start at index 1.
				int nChildPosition = tableLayoutDynamicTemporary.getChildCount();

				staff = new ClassStaff();
				staff.staff_added_category = Constants.STAFF_CAT_TEMPORARY;
				staff.staff_category = "Temporary";

				this.generateRow(nIndex, nChildPosition, "", staff, tableLayoutDynamicTemporary);
			}
		}

		changeVisibility();
	}

	private void generateTableNewAdd()
	{
		// The new row goes after the existing children, and index childPosition - 1 keeps the
		// colours alternating with the rows above. editTextNewlyAdded and finalView point at its
		// name cell so the dialog edits this row and Cancel can drop it.
		int nChildPosition = tableLayoutDynamicNewlyAdded.getChildCount();

		ClassStaff staff = new ClassStaff();
		staff.staff_added_category = Constants.STAFF_CAT_NEWLY_ADDED;

		editTextNewlyAdded = this.generateRow((nChildPosition - 1), nChildPosition, "", staff,
				tableLayoutDynamicNewlyAdded);

		finalView = editTextNewlyAdded;

		showDetailsDialog();
	}

	// =========================================================================

	private void removeCNICFromList(String sCNICValue)
	{
		// Removes every matching entry; nPos-- re-examines the slot the next element shifted into.
		// Example: [A, B, B, C] removing B deletes index 1, steps back, and finds the second B at
		// index 1 again.
		for (int nPos = 0; nPos < listTeachersCNIC.size(); ++nPos)
		{
			if (listTeachersCNIC.get(nPos).cnicNumber.equals(sCNICValue))
			{
				listTeachersCNIC.remove(nPos);
				nPos--;
			}
		}
	}

	private void removeCNICFromList(int nType)
	{
		// Drops every entry of one added category, as before the temporary rows are rebuilt; the
		// same step-back keeps adjacent matches from being skipped.
		for (int nPos = 0; nPos < listTeachersCNIC.size(); ++nPos)
		{
			if (listTeachersCNIC.get(nPos).cnicCategory == nType)
			{
				listTeachersCNIC.remove(nPos);
				nPos--;
			}
		}
	}

	/**
	 * Exact match, stopping at the first hit; the list may still hold the CNIC being edited, so
	 * the dialog compares with oDialogCNIC to ignore it.
	 */
	private boolean checkCNICFromList(String sCNICValue)
	{
		boolean bTempPresent = false;

		for (int nPos = 0; nPos < listTeachersCNIC.size(); ++nPos)
		{
			if (listTeachersCNIC.get(nPos).cnicNumber.equals(sCNICValue))
			{
				bTempPresent = true;
				break;
			}
		}

		return bTempPresent;
	}

	private void addCNICToList(int cnicCategory, String sCNIC)
	{
		// Appends without checking for duplicates; the dialog removes the old entry first where
		// one exists.
		ClassCNIC cnic = new ClassCNIC();
		cnic.cnicCategory = cnicCategory;
		cnic.cnicNumber = sCNIC;

		listTeachersCNIC.add(cnic);
	}

	// =========================================================================

	private class CustomItemSelectedListener implements OnItemSelectedListener
	{
		/**
		 * spinnerParent is the leave category, spinnerChild the leave type and editText the
		 * latecomer time cell of one row; bEven picks the first or second background of each
		 * enabled and disabled pair.
		 */
		private Spinner		spinnerParent	= null;
		private Spinner		spinnerChild	= null;
		private EditText	editText		= null;
		private boolean		bEven			= false;

		public CustomItemSelectedListener(Spinner spinnerParent, Spinner spinnerChild,
				EditText editText, boolean bEven)
		{
			this.spinnerParent = spinnerParent;
			this.spinnerChild = spinnerChild;
			this.editText = editText;
			this.bEven = bEven;
		}

		@Override
		public void onItemSelected(AdapterView<?> spinner, View view, int nParentPosition,
				long arg3)
		{
			// Every selection first resets the time cell to read-only and empty, with a no-op
			// click listener replacing any time picker from an earlier Latecomer choice. A Spinner
			// also reports its initial selection after layout, which runs this for 'Present' and
			// leaves the row in its default state.
			String sLeaveCategory = spinnerParent.getSelectedItem().toString();

			editText.setClickable(false);
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
				}
			});
			editText.setHint("");
			editText.setText("");

			// The category text picks the type list: 'sanctioned' and 'official' match as
			// lower-cased substrings, Latecomer by exact text. Only the first two enable the type
			// spinner.
			if (sLeaveCategory.toLowerCase().contains("sanctioned"))
			{
				spinnerChild.setAdapter(arrayAdapterTypeSanctioned);
				spinnerChild.setEnabled(true);
				spinnerChild
						.setBackgroundResource(bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]);
			}
			else if (sLeaveCategory.toLowerCase().contains("official"))
			{
				spinnerChild.setAdapter(arrayAdapterTypeOfficialDuty);
				spinnerChild.setEnabled(true);
				spinnerChild
						.setBackgroundResource(bEven ? listSpinnerIdEnable[0] : listSpinnerIdEnable[1]);
			}
			else if (sLeaveCategory.equals("Latecomer"))
			{
				spinnerChild.setAdapter(arrayAdapterTypeDefault);
				spinnerChild.setEnabled(false);
				spinnerChild.setBackgroundResource(bEven ? listSpinnerIdDisable[0]
						: listSpinnerIdDisable[1]);
				// The time cell stays non-focusable, so a tap opens the time picker instead of the
				// keyboard.
				editText.setClickable(true);
				editText.setEnabled(true);
				editText.setHint("Enter Time");
				editText.setOnClickListener(new OnClickShowTimePicker(getActivity(), editText, ""));
			}
			else
			{
				spinnerChild.setAdapter(arrayAdapterTypeDefault);
				spinnerChild.setEnabled(false);
				spinnerChild.setBackgroundResource(bEven ? listSpinnerIdDisable[0]
						: listSpinnerIdDisable[1]);
			}
			// Resets the type to its first entry whenever the category changes.
			spinnerChild.setSelection(0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	}

	private class CustomTextWatcherAbsent implements TextWatcher
	{
		EditText	editTextCurrent	= null;
		int			nMaxLimit		= 0;
		boolean		bIsLeaveField	= false;

		public CustomTextWatcherAbsent(EditText editText, int tempMax, boolean bLeaveField)
		{
			editTextCurrent = editText;
			nMaxLimit = tempMax;
			bIsLeaveField = bLeaveField;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Applies the shared row limit to one Leave, Duty or Absent cell; only the Leave cell
			// also toggles the subtype table.
			checkMaxLimit(editTextCurrent, nMaxLimit, Constants.EDITTEXT_ABSENT_TYPE);
			if (bIsLeaveField)
			{
				changeVisibilityTableLeave(editTextCurrent);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class CustomTextWatcherLeave implements TextWatcher
	{
		EditText	editTextCurrent	= null;
		EditText	editTextParent	= null;

		public CustomTextWatcherLeave(EditText editTextCurrent, EditText editTextParent)
		{
			this.editTextCurrent = editTextCurrent;
			this.editTextParent = editTextParent;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// An empty subtype needs no check. The limit is read from Leave on each change, so a
			// missing or 0 Leave gives a limit of 0 and the typed subtype is cleared.
			if (editTextCurrent.getText().toString().trim().length() > 0)
			{
				String sTempString = editTextParent.getText().toString().trim();
				int tempMax = sTempString.length() > 0 ? Integer.parseInt(sTempString) : 0;

				checkMaxLimit(editTextCurrent, tempMax, Constants.EDITTEXT_LEAVE_SUB_TYPE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class CustomTextWatcherMaxCountAbsent implements TextWatcher
	{
		/**
		 * editTextParent is the sanctioned cell, editTextCount1 the filled cell being limited,
		 * editTextCount2 the other filled cell, editTextCount3 an optional third count and
		 * editTextChild the total cell.
		 */
		private EditText	editTextParent	= null;
		private EditText	editTextCount1	= null;
		private EditText	editTextCount2	= null;
		private EditText	editTextCount3	= null;
		private EditText	editTextChild	= null;

		public CustomTextWatcherMaxCountAbsent(EditText editTextParent, EditText editTextCount1,
				EditText editTextCount2, EditText editTextCount3, EditText editTextChild)
		{
			this.editTextParent = editTextParent;
			this.editTextCount1 = editTextCount1;
			this.editTextCount2 = editTextCount2;
			this.editTextCount3 = editTextCount3;
			this.editTextChild = editTextChild;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Limits first, then totals, so the total reflects any value checkCount just changed.
			checkCount(editTextParent, editTextCount1, editTextCount2);

			updateTotalCount(editTextCount1, editTextCount2, editTextCount3, editTextChild);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class CustomTextWatcherParent implements TextWatcher
	{
		private EditText	editTextParent	= null;
		private EditText	editTextChild1	= null;
		private EditText	editTextChild2	= null;

		public CustomTextWatcherParent(EditText editText1, EditText editText2, EditText editText3)
		{
			editTextParent = editText1;
			editTextChild1 = editText2;
			editTextChild2 = editText3;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Present may be entered only once a total exists. Setting present to the total reruns
			// this watcher, which then writes 0 into absent.
			if (editTextParent.getText().toString().trim().length() > 0
					&& editTextChild1.getText().toString().trim().length() > 0)
			{
				int nParentValue = Integer.parseInt(editTextParent.getText().toString());
				int nChild1Value = Integer.parseInt(editTextChild1.getText().toString());
				if (nChild1Value > nParentValue)
				{
					Toast.makeText(
							MainContainer.mContext,
							"Present Count Cannot Be More"
									+ " Than Total Filled Count",
							Toast.LENGTH_LONG).show();
					editTextChild1.setText(nParentValue + "");
					nChild1Value = nParentValue;
				}

				editTextChild2.setText((nParentValue - nChild1Value) + "");
			}
			else
			{
				// Without a total, a present count is cleared with a message; that change reruns
				// the watcher, and the second pass clears a stale absent count.
				if (editTextChild1.getText().toString().trim().length() > 0)
				{
					Toast.makeText(MainContainer.mContext,
							"Present Count Cannot Be Entered" + " Before Total Filled Count",
							Toast.LENGTH_LONG).show();
					editTextChild1.setText("");
				}
				else if (editTextChild2.getText().toString().trim().length() > 0)
				{
					editTextChild2.setText("");
				}
			}

			editTextChild1.setSelection(editTextChild1.getText().toString().length());
			editTextChild2.setSelection(editTextChild2.getText().toString().length());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class CustomTextWatcherAttendance implements TextWatcher
	{
		private EditText	editTextChild1	= null;
		private EditText	editTextParent	= null;
		private EditText	editTextChild2	= null;

		public CustomTextWatcherAttendance(EditText editText1, EditText editText2, EditText editText3)
		{
			editTextChild1 = editText1;
			editTextParent = editText2;
			editTextChild2 = editText3;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Attached to the absent cell, so it runs each time the parent watcher writes total
			// minus present. It re-clamps present to the total, or, when a value is missing,
			// clears present or else absent.
			if (editTextParent.getText().toString().trim().length() > 0
					&& editTextChild1.getText().toString().trim().length() > 0)
			{
				int nParentValue = Integer.parseInt(editTextParent.getText().toString());
				int nChild1Value = Integer.parseInt(editTextChild1.getText().toString());
				if (nChild1Value > nParentValue)
				{
					editTextChild1.setText(nParentValue + "");
				}
			}
			else
			{
				if (editTextChild1.getText().toString().trim().length() > 0)
				{
					editTextChild1.setText("");
				}
				else if (editTextChild2.getText().toString().trim().length() > 0)
				{
					editTextChild2.setText("");
				}
			}

			editTextChild1.setSelection(editTextChild1.getText().toString().length());
			editTextChild2.setSelection(editTextChild2.getText().toString().length());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class CustomTextWatcherTemporary implements TextWatcher
	{
		private EditText	editTextCurrent	= null;
		/**
		 * Upper bound for the temporary count and so for the number of temporary rows.
		 */
		private final int	MAX_COUNT_TEMP	= 50;

		public CustomTextWatcherTemporary(EditText editText)
		{
			editTextCurrent = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String editTextString = editTextCurrent.getText().toString().trim();

			int temporaryCount = editTextString.length() > 0 ? Integer.parseInt(editTextString) : 0;

			// Over the bound, the text is set to 50, which reruns this watcher; that pass takes
			// the else branch and builds 50 rows.
			if (temporaryCount > MAX_COUNT_TEMP)
			{
				Toast.makeText(
						MainContainer.mContext,
						"Temporary count cannot" + " be more than "
								+ MAX_COUNT_TEMP, Toast.LENGTH_LONG).show();
				editTextCurrent.setText("" + MAX_COUNT_TEMP);
				editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
			}
			else
			{
				// Reads editTextTemporaryFilled, which is the cell this watcher is attached to.
				updateTotalCount(editTextRegularFilled, editTextContractFilled,
						editTextTemporaryFilled, editTextTotalCount);

				generateTableTemporary(temporaryCount);
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	// =========================================================================

	@Override
	public void parseObject()
	{
		// Builds the screen's JSON from the views and the ClassStaff tags, then replaces
		// details_of_absent_teachers in MainContainer.mJsonObject. A JSONException is printed and
		// leaves the earlier entry in place, since the replacement comes last.
		try
		{
			// Transfer order dates go from the app format to the server format; an empty or
			// unparseable date makes parse throw ParseException and is sent unchanged.
			SimpleDateFormat inputSimpleDateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_APP, Locale.ENGLISH);
			SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat(Constants.FORMAT_DATE_SERVER, Locale.ENGLISH);

			JSONObject parentJSONObject = new JSONObject();
			JSONArray staffDetailJSONArray = new JSONArray();
			JSONObject childJsonObject = null;
			JSONArray teachersListJSONArray = new JSONArray();
			View viewTemp = null;

			// 1. Filling total and physically present counts
			for (int index = 1; index < tableLayoutAttendance.getChildCount(); ++index)
			{
				// Children from index 1 on are read; for each TableRow the total (column 1) and
				// present count (column 2) are put, so if several rows are found the last one's
				// values remain.
				viewTemp = tableLayoutAttendance.getChildAt(index);

				if (viewTemp instanceof TableRow)
				{
					TableRow tableRowTemp = (TableRow) viewTemp;

					EditText editText1 = (EditText) tableRowTemp.getChildAt(1);
					EditText editText2 = (EditText) tableRowTemp.getChildAt(2);
					parentJSONObject.put("total_count", editText1.getText().toString());
					parentJSONObject.put("physically_present_count", editText2.getText().toString());
				}
			}

			// 1a. Filling sanctioned and filled counts for each staff category

			childJsonObject = new JSONObject();
			// One staff_detail entry per TableRow from index 1 on, with the label, sanctioned and
			// filled texts in column order.
			for (int index = 1; index < tableLayoutNoOfTotalTeachers.getChildCount(); ++index)
			{
				viewTemp = tableLayoutNoOfTotalTeachers.getChildAt(index);

				if (viewTemp instanceof TableRow)
				{
					childJsonObject = new JSONObject();
					TableRow tableRowTemp = (TableRow) viewTemp;

					EditText editText1 = (EditText) tableRowTemp.getChildAt(0);
					EditText editText2 = (EditText) tableRowTemp.getChildAt(1);
					EditText editText3 = (EditText) tableRowTemp.getChildAt(2);
					childJsonObject.put("staff_category", editText1.getText().toString());
					childJsonObject.put("sanctioned_count", editText2.getText().toString());
					childJsonObject.put("filled_count", editText3.getText().toString());
					staffDetailJSONArray.put(childJsonObject);
				}
			}

			// 2. Filling teachers list JSON Array
			for (int nIndex = 1; nIndex < tableLayoutTableTeachersList.getChildCount(); ++nIndex)
			{
				// Only nested TableLayouts with more than their first child are scanned; inside
				// each, rows from index 1 with more than one cell are taken as teachers.
				viewTemp = tableLayoutTableTeachersList.getChildAt(nIndex);

				// TableLayout
				if (viewTemp instanceof TableLayout)
				{
					// 1.Staff Category Layout
					if (((TableLayout) viewTemp).getChildCount() > 1)
					{
						TableLayout tableLayoutTeacher = (TableLayout) tableLayoutTableTeachersList
								.getChildAt(nIndex);
						for (int index = 1; index < tableLayoutTeacher.getChildCount(); ++index)
						{
							viewTemp = tableLayoutTeacher.getChildAt(index);
							// TableRow of a single teacher
							childJsonObject = new JSONObject();
							if (viewTemp instanceof TableRow
									&& ((TableRow) viewTemp).getChildCount() > 1)
							{
								TableRow tableRowTemp = (TableRow) viewTemp;

								// 1. Teacher
								EditText editTextTemp = (EditText) tableRowTemp.getChildAt(1);
								Spinner spinnerLeave = (Spinner) tableRowTemp.getChildAt(2);
								Spinner spinnerLeaveInType = (Spinner) tableRowTemp.getChildAt(3);
								EditText editTextLatecomer = (EditText) tableRowTemp.getChildAt(4);
								// Details come from the ClassStaff tag on the name cell, while the
								// current month's leave comes from the row's spinners and time
								// cell.
								ClassStaff classStaff = (ClassStaff) editTextTemp.getTag();
								String sText = null;
								// 1. Basic Details
								childJsonObject.put("teacher_id", classStaff.teacher_id);
								// The name sent is the cell text, which after a dialog save is the
								// name, or the CNIC when the name is empty.
								childJsonObject.put("teacher_name", editTextTemp.getText()
										.toString());
								childJsonObject.put("teacher_cnic", classStaff.cnic_number);
								if (classStaff.staff_added_category == Constants.STAFF_CAT_NEWLY_ADDED)
								{
									childJsonObject.put("transfer_order_number",
											classStaff.transfer_order_number);
									try
									{
										childJsonObject.put("transfer_order_date",
												outputSimpleDateFormat.format(inputSimpleDateFormat
														.parse(classStaff.transfer_order_date)));
									}
									catch (ParseException e)
									{
										childJsonObject.put("transfer_order_date",
												classStaff.transfer_order_date);
									}
								}
								else
								{
									childJsonObject.put("transfer_order_number", "");
									childJsonObject.put("transfer_order_date", "");
								}
								childJsonObject.put("teacher_designation",
										classStaff.staff_designation);
								childJsonObject.put("teacher_category", classStaff.staff_category);

								// 2. Current Month Details
								childJsonObject.put("leave_category", spinnerLeave.getSelectedItem().toString());
								childJsonObject.put("time_of_late_comer", editTextLatecomer.getText().toString());
								sText = spinnerLeaveInType.getSelectedItem().toString();
								// The placeholder 'None' is sent as an empty leave type.
								if (sText.toLowerCase().equals("none"))
								{
									sText = "";
								}
								childJsonObject.put("leave_type", sText);

								// 3. Last Month Details
								childJsonObject.put("last_month_leave_count", classStaff.staff_leave);
								childJsonObject.put("last_month_duty_count", classStaff.staff_duty);
								childJsonObject.put("last_month_absent_count", classStaff.staff_absent);

								// 4. Leave Sub Type Details
								childJsonObject.put("leave_paternity_count", classStaff.paternity);
								childJsonObject.put("leave_idat_count", classStaff.idat);
								childJsonObject.put("leave_maternity_count", classStaff.leave_maternity);
								childJsonObject.put("leave_medical_count", classStaff.leave_medical);
								childJsonObject.put("leave_expak_count", classStaff.leave_expak);
								childJsonObject.put("leave_study_count", classStaff.leave_study);
								childJsonObject.put("leave_earned_count", classStaff.leave_earned);
								childJsonObject.put("leave_casual_count", classStaff.leave_casual);
								teachersListJSONArray.put(childJsonObject);
							}
						}
					}
				}
			}

			parentJSONObject.put("staff_detail", staffDetailJSONArray);
			parentJSONObject.put("teachers_list", teachersListJSONArray);
			// record_shown is 'yes', 'no', or empty when neither radio is checked; not_applicable
			// follows as '1' or '0'.
			if (radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_yes)
			{
				parentJSONObject.put("record_shown", "yes");
			}
			else if (radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_no)
			{
				parentJSONObject.put("record_shown", "no");
			}
			else
			{
				parentJSONObject.put("record_shown", "");
			}

			parentJSONObject.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");

			// Removing first replaces any earlier copy of this screen's data.
			MainContainer.mJsonObject.remove("details_of_absent_teachers");
			MainContainer.mJsonObject.put("details_of_absent_teachers", parentJSONObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean isValid()
	{
		try		
		{
			// With 'Not Applicable' checked nothing is compared. Otherwise the present and absent
			// cells of the attendance row must equal the rows counted as present and absent.
			// Example: present 8 and absent 2 pass with 7 Present, 1 Latecomer, 1 Sanctioned and 1
			// On Official Duty of type Other.
			if (!checkBoxNotApplicable.isChecked())
			{
				View viewTemp = null;
				TableRow tableRowTemp = null;
				EditText editTextTemp = null;
				Spinner spinnerCategory = null;

				int nTotalPresentListedTeachers = 0;
				int nTotalAbsentListedTeachers = 0;

				int nTotalPresentCount = 0;
				int nTotalAbsentCount = 0;

				// 1.1 Validation for Physically present count and total listed present count must be same
				// 1a. Finding Total Present Count from Attendance Table
				for (int index = 1; index < tableLayoutAttendance.getChildCount(); ++index)
				{
					viewTemp = tableLayoutAttendance.getChildAt(index);

					if (viewTemp instanceof TableRow)
					{
						tableRowTemp = (TableRow) viewTemp;
						// Columns 2 and 3 hold present and absent; empty cells count as 0.
						editTextTemp = (EditText) tableRowTemp
								.getChildAt(2);
						String sTemp = editTextTemp.getText().toString().trim();
						nTotalPresentCount = (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;

						editTextTemp = (EditText) tableRowTemp
								.getChildAt(3);
						sTemp = editTextTemp.getText().toString().trim();
						nTotalAbsentCount = (sTemp.length() > 0) ? Integer.parseInt(sTemp) : 0;
					}
				}
				// 1b. Finding Total Present Count from Table Layout Teacher
				for (int nIndex = 1; nIndex < tableLayoutTableTeachersList.getChildCount(); ++nIndex)
				{
					viewTemp = tableLayoutTableTeachersList.getChildAt(nIndex);

					// TableLayout
					if (viewTemp instanceof TableLayout)
					{
						// 1.Staff Category Layout
						if (((TableLayout) viewTemp).getChildCount() > 1)
						{
							TableLayout tableLayoutTeacher = (TableLayout) tableLayoutTableTeachersList
									.getChildAt(nIndex);
							for (int index = 1; index < tableLayoutTeacher.getChildCount(); ++index)
							{
								viewTemp = tableLayoutTeacher.getChildAt(index);
								// TableRow of a single teacher
								if (viewTemp instanceof TableRow
										&& ((TableRow) viewTemp).getChildCount() > 1)
								{
									tableRowTemp = (TableRow) viewTemp;

									spinnerCategory = (Spinner) tableRowTemp
											.getChildAt(2);
									Spinner spinnerLeaveInType = (Spinner) tableRowTemp
											.getChildAt(3);
									EditText editTextLateComerTime = (EditText) tableRowTemp
											.getChildAt(4);

									if (spinnerCategory
											.getSelectedItem()
											.toString()
											.trim()
											.equalsIgnoreCase("latecomer")
											&& editTextLateComerTime.getText()
													.toString().equals(""))
									{
										// index is the row's position within its own table,
										// counting the first child as 0; the first Latecomer row
										// without a time stops validation with this message.
										MainContainer.mActionString = "Time of" + " late comer"
												+ " not entered at" + " position "
												+ String.valueOf(index);
										return false;
									}

									// Present, Latecomer, and On Official Duty with any type but
									// Other count as present; Sanctioned, Un-Authorized, and On
									// Official Duty with Other count as absent. Other categories,
									// such as Transferred or Retired, count toward neither.
									if (spinnerCategory.getSelectedItem().toString().trim()
											.equalsIgnoreCase("present")
											|| spinnerCategory.getSelectedItem().toString().trim()
													.equalsIgnoreCase("latecomer")
											|| ((spinnerCategory.getSelectedItem().toString().trim()
													.equalsIgnoreCase("on official duty"))
													&& !(spinnerLeaveInType.getSelectedItem()
															.toString().trim())
															.equalsIgnoreCase("other")))
									{
										nTotalPresentListedTeachers++;
									}
									else if (spinnerCategory.getSelectedItem().toString().trim()
											.equalsIgnoreCase("sanctioned")
											|| spinnerCategory.getSelectedItem().toString().trim()
													.equalsIgnoreCase("un-authorized")
											|| (spinnerCategory.getSelectedItem().toString().trim()
													.equalsIgnoreCase("on official duty") && (spinnerLeaveInType
													.getSelectedItem().toString().trim())
													.equalsIgnoreCase("other")))
									{
										nTotalAbsentListedTeachers++;
									}
								}
							}
						}
					}
				}

				if (nTotalPresentCount != nTotalPresentListedTeachers)
				{
					MainContainer.mActionString = "Physically Present Count and" + " Total Listed Teachers"
							+ " Present Must be Same";
					return false;
				}
				else if (nTotalAbsentCount != nTotalAbsentListedTeachers)
				{
					MainContainer.mActionString = "Absent Count and Total Listed Teachers"
							+ " Not Present Must be Same";
					return false;
				}
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception during the scan, such as from parsing a non-numeric count, fails
			// validation with a generic message in MainContainer.mActionString.
			MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
			return false;
		}
	}

	private void closeKeyBoard()
	{
		try
		{
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and printed, and the keyboard is left as it is.
			InputMethodManager inputManager = (InputMethodManager) MainContainer.mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(MainContainer.mActivity.getCurrentFocus()
					.getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// =========================================================================
}
