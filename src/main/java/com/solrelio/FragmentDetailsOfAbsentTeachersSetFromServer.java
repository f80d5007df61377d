/*
 * Builds, checks and serialises a form that records the attendance of one school's teachers. It
 * has three count tables (sanctioned and filled staff per category, and the present and absent
 * totals) and one row per teacher with a leave category, a leave type and a late-arrival time. The
 * layout is inflated once, and a background task loads the school's teachers from
 * MainContainer.mDatabase and registers their CNIC numbers before generateBody builds the tables
 * on the main thread. TextWatcher inner classes keep derived counts consistent as the user types;
 * for example, the total is the sum of the filled counts and absent is total minus present.
 * Tapping a teacher's name opens a details dialog whose edits go into a working ClassStaff and
 * reach the row's tag only after validation. parseObject writes the tables as JSON under
 * "details_of_absent_teachers" in MainContainer.mJsonObject, and isValid checks the per-teacher
 * categories against the entered present and absent counts.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.solrelio.dialogs.DialogDatePickerTicketOrderDate;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.OnClickShowTimePicker;
import com.solrelio.models.ClassCNIC;
import com.solrelio.models.ClassStaff;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two InterfaceFragmentActivity methods, parseObject and isValid, read the views that
 * generateBody and the dialog methods build and keep in fields.
 */
@SuppressLint("DefaultLocale")
public class FragmentDetailsOfAbsentTeachersSetFromServer extends Fragment implements InterfaceFragmentActivity{
	//*********************************************************************************************************************************************************************
	
	private ArrayList<String>	listDesignations			= new ArrayList<>(Arrays.asList("Select Designation", "AT", "D.P.E.", "Def", "DM", "DY.HEADMASTER", "ESE(Arts)", "ESE(SCI-MATH)", "EST(AGRICULTURE)",
																						"EST(ENGLISH)", "EST(GENERAL)", "EST(H.ECO)", "EST(TECHNICAL)", "Feader Teacher", "HEADMASTER", "IMAM/QARI", "OT", "OTHER",
																						"PET", "PRINCIPAL", "PSSP", "PST", "PTC", "S.E.S.E.(MATH)", "S.E.S.E.(SCIENCE)", "S.S.(ARTS)", "S.S.(SC)", "S.S.E.(CHEM-BIO)",
																						"S.S.E.(CS)", "S.S.E.(ENGLISH)", "S.S.E.(PHY-MATH)", "S.S.S.(ARTS)", "S.S.S.(SC)", "S.S.T.(BIOLOGY)", "S.S.T.(GENERAL)",
																						"S.S.T.(SC).", "S.S.T.(TECHNICAL)", "SESE(Arts)", "SESE(CS)", "SR.HEADMASTER", "SSE(Arts)", "SV", "V.O.C.", "S.S.T.(SC)"));
	/**
	 * Category labels for the filled-versus-sanctioned table, one row each in this order;
	 * generateTableTotalNumberOfTeachers compares them lower-cased against "regular", "contract"
	 * and "temporary" and hides the row at index 2, so reordering or renaming them changes which
	 * row gets which role.
	 */
	private String[]			listTeacherCategory			= { "Regular", "Contract", "Temporary" };
	/**
	 * Choices for each teacher row's first spinner. The strings double as keys:
	 * CustomItemSelectedListener looks for "sanctioned", "official" and the exact "Latecomer", and
	 * isValid sorts rows by "present", "latecomer", "on official duty", "sanctioned" and
	 * "un-authorized"; entries matching none of these, such as "Transferred", count toward neither
	 * total.
	 */
	private String[]			listLeaveCategory			= { "Present", "Sanctioned", "Latecomer", "Un-Authorized", "On Official Duty", "Transferred", "Retired", "Expired", "Suspended", "Surrendered", "Resigned", "Terminated", "LPR", "Removed/Dismissed from service" };
	/**
	 * Teachers loaded by the background task, each becoming one row in generateTableTeachersList;
	 * null until doInBackground assigns it.
	 */
	private ArrayList<ClassStaff>
								listTeachers				= null;
	/**
	 * Registry of CNIC numbers in use on this screen, each tagged with the staff category it came
	 * from. It is created in onCreateView before the task runs, because doInBackground appends to
	 * it; the dialog uses it to reject duplicate CNICs, and generateTableTemporary clears the
	 * temporary entries by category.
	 */
	private ArrayList<ClassCNIC>
								listTeachersCNIC			= null;
	/**
	 * Single-entry list used when a leave category has no subtypes; parseObject sends its "None"
	 * entry as an empty leave_type.
	 */
	private String[]			listLeaveTypeDefault		= { "None" };
	/**
	 * Subtypes offered when the row's category contains "sanctioned".
	 */
	private String[] 			listLeaveTypeSanctioned		= { "Medical", "Study", "Casual", "Maternity", "Ex-Pak", "Earned" };
	/**
	 * Subtypes for "On Official Duty". isValid counts "Other" as absent and the rest as present,
	 * so that string must stay as it is.
	 */
	private String[] 			listLeaveTypeOfficialDuty	= { "Exam Duty", "On Training", "Other" };
	private String[] 			listLeaveTypeSurrendered	= { "AEO", "DTE", "Administrative Duty" };
	
	/**
	 * Adapters for the subtype lists, built once in generateBody and shared by the second spinner
	 * of every teacher row. Rows switch between these instances instead of building new ones, so
	 * generateBody must create them before any row is generated.
	 */
	private ArrayAdapter<String>
								arrayAdapterTypeDefault		= null;
	private ArrayAdapter<String>
								arrayAdapterTypeSanctioned	= null;
	private ArrayAdapter<String>
								arrayAdapterTypeOfficialDuty= null;
	private ArrayAdapter<String>
								arrayAdapterTypeSurrendered	= null;
	
	//*********************************************************************************************************************************************************************
	
	private String	tableRowColor		= "#E6E7E8";
	/**
	 * Text colour for generated cells, drawn on the darker backgrounds from listEdittextColors.
	 */
	private String	textColor			= "#E6E7E8";
	/**
	 * Two alternating cell backgrounds; rows pick index position % 2, so even positions get the
	 * first and odd positions the second.
	 */
	private String[]
					listEdittextColors	= { "#5B6370", "#454C58" };
	
	/**
	 * Spinner backgrounds for enabled spinners, index 0 for even rows and 1 for odd rows to match
	 * listEdittextColors; listSpinnerIdDisable holds the matching greyed images used when a row's
	 * leave-type spinner is switched off.
	 */
	private int[]	listSpinnerIdEnable	= { R.drawable.screen2yellow, R.drawable.screen2grey };
	private int[]	listSpinnerIdDisable= { R.drawable.screen2yellow_disable, R.drawable.screen2grey_disable };
	
	/**
	 * Yes/no choice that parseObject writes as record_shown; with nothing selected it is sent as
	 * an empty string.
	 */
	private RadioGroup
					radioGroupRecordShown		= null;
	/**
	 * When checked, parseObject sends not_applicable "1" and isValid skips every count check.
	 */
	private CheckBox
					checkBoxNotApplicable		= null; 
	/**
	 * Adds a blank newly-added teacher row and opens its dialog; generateBody sizes and styles it,
	 * then sets it to GONE.
	 */
	private Button	buttonAddNew				= null;
	
	/**
	 * Outer teacher-list table; parseObject and isValid walk its child TableLayouts from index 1
	 * to find teacher rows.
	 */
	private TableLayout
					tableLayoutTableTeachersList= null;
	/**
	 * Holds the attendance row built by generateTableDetailsOfTeachingStaff: label in cell 0,
	 * total in 1, present in 2 and absent in 3, the positions parseObject and isValid read.
	 */
	private TableLayout
					tableLayoutAttendance		= null;
	/**
	 * Holds one row per teacher category: label in cell 0, sanctioned count in 1, filled count in
	 * 2.
	 */
	private TableLayout
					tableLayoutNoOfTotalTeachers= null;
	/**
	 * Inflated once and kept, so a later onCreateView returns the tables already built instead of
	 * rebuilding them.
	 */
	private View	parentView					= null;
	
	/**
	 * Kept from onCreateView so showDetailsDialog can inflate the dialog layout later.
	 */
	private LayoutInflater
					layoutInflater				= null;
	
	/**
	 * Count cells assigned by generateTableTotalNumberOfTeachers;
	 * generateTableDetailsOfTeachingStaff and setCounts attach watchers to them and fill them.
	 * editTextTotalCount is the read-only total in the attendance row, kept equal to the sum of
	 * the three filled counts.
	 */
	private EditText
					editTextRegularSanctioned	= null,
					editTextRegularFilled		= null,
					editTextContractFilled		= null,
					editTextTemporaryFilled		= null,
					editTextTotalCount			= null;
	
	//*********************************************************************************************************************************************************************
	
	AsyncTask<Void, Void, Void>
	asyncTask	= new AsyncTask<Void, Void, Void>() {
					// Created in onPreExecute and dismissed in onPostExecute.
					private ProgressDialog		progressDialog	= null;
					
					// Runs on the main thread before loading starts; the progress dialog uses
					// MainContainer.mContext rather than the fragment's own context.
					@Override
					protected void onPreExecute() {
						try {//  ......................................................................................................................................................
							progressDialog	= new ProgressDialog(MainContainer.mContext);
							progressDialog.setMessage("Please Wait..");
							progressDialog.show();
							
							// Non-cancelable, so the back key cannot dismiss it while the teachers
							// are still loading.
							progressDialog.setCancelable(false);
							
						} catch (Exception Ex) {
							Log.e("Exception", getClass().getName() + ":- " + Ex.getMessage());
						}
						//  ......................................................................................................................................................
					}
					
					
					// Runs off the main thread, so it only fills listTeachers and listTeachersCNIC
					// and touches no views. An exception is logged, and whatever was loaded before
					// it stays in place.
					@Override
					protected Void doInBackground(Void... params) {
						try {//  ................................................................................................................................................
							
							// Loads the teachers of the current school, keyed by
							// MainContainer.mSchoolEMISCode.
							listTeachers	= MainContainer.mDatabase.selectAllTeachers(MainContainer.mSchoolEMISCode);
							
							for (ClassStaff oClassStaff : listTeachers){
								
								// Registers each loaded teacher's CNIC under STAFF_CAT_DEFAULT, so
								// the details dialog can reject another teacher who uses the same
								// number.
								addCNICToList(Constants.STAFF_CAT_DEFAULT, oClassStaff.cnic_number);
							}
						} catch (Exception Ex) {
							Log.e("Exception", getClass().getName() + ":- " + Ex.getMessage());
						}
						//  ................................................................................................................................................
						
						return null;
					}
					
					// Back on the main thread, builds the tables from the loaded data and then
					// removes the progress dialog; generateBody belongs here and not in
					// doInBackground because it creates views.
					@Override
					protected void onPostExecute(Void result) {
						//  .............................................................................................
						
						generateBody();
						//  .............................................................................................
						
						progressDialog.dismiss();
					}
				};
				
	/**
	 * Total of the teacher-row column weights set in generateTableTeachersList: 0.30 + 1.3 + 1.0 +
	 * 1.0 + 0.7 = 4.3, so each column gets its weight's share of the row width.
	 */
	private final Float		tableRowWeightSum			= 4.3f;
	
	/**
	 * Column layouts for teacher rows (serial, name, leave category, leave type, time). They are
	 * built once in generateTableTeachersList and reused by every generateRow call, so that method
	 * must run before any temporary or newly-added row is created.
	 */
	private TableRow.LayoutParams
							layoutParams[]				= new TableRow.LayoutParams[5];
						
	/**
	 * Heading rows of the three dynamic tables; changeVisibility hides each heading together with
	 * its table when the table has no rows beyond its first child.
	 */
	private TableRow		tableRowDynamicTeachersList	= null;
	private TableRow		tableRowDynamicTemporary	= null;
	private TableRow		tableRowDynamicNewlyAdded	= null;
	
	/**
	 * Tables that receive the loaded teachers, the generated temporary rows and the newly added
	 * rows; generateRow inserts data rows after each table's first child.
	 */
	private TableLayout		tableLayoutDynamicTeachersList
														= null;
	private TableLayout		tableLayoutDynamicTemporary	= null;
	private TableLayout		tableLayoutDynamicNewlyAdded= null;
	
	/**
	 * Name cell whose details dialog is open; the Okay handler writes the edited ClassStaff back
	 * into its tag and text.
	 */
	private View			finalView					= null;
	
	/**
	 * Dialog content, inflated again on each showDetailsDialog call; the Okay handler finds its
	 * inputs by id in it.
	 */
	private View			dialogView					= null;
	
	/**
	 * Container that the dialog's two generated tables are appended to; the Okay handler reads the
	 * last-month values from its child at index 6.
	 */
	private LinearLayout	dialogLinearLayout			= null;
	
	/**
	 * Leave subtypes table of the open dialog, shown only while the Leave count is above zero.
	 */
	private TableLayout		dialogTableLayoutLeave		= null;
	
	/**
	 * Leave cell of the open dialog. The first generateDialogTable call sets it, and the second
	 * call passes it on as the cap for the subtypes.
	 */
	private EditText		editTextLeave				= null;
	
	/**
	 * Working ClassStaff of the open dialog. Null means no edit is in progress. It stays non-null
	 * when showDetailsDialog is re-entered after failed validation, so the typed values survive
	 * into the rebuilt dialog.
	 */
	private ClassStaff		oDialogStaff				= null;
	/**
	 * CNIC the staff had when editing began, used to tell an unchanged CNIC from a duplicate and
	 * to remove the old registry entry on save.
	 */
	private String			oDialogCNIC					= null;
	
	/**
	 * Name cell of the row just appended by generateTableNewAdd; Cancel removes that row while
	 * this is set, and a successful Okay clears it so the row stays.
	 */
	private EditText		editTextNewlyAdded			= null;

	
	//*********************************************************************************************************************************************************************
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {//  ......................................................................................................
		// Builds the screen only on the first call; an AsyncTask instance can execute only once,
		// so running it again on a later onCreateView would throw.
		if(parentView == null) {
			this.layoutInflater	= layoutInflater;
			// Inflated without attaching; the fragment framework adds the returned view to
			// viewGroup.
			parentView	= layoutInflater.inflate(R.layout.fragment_details_of_absent_teachers, viewGroup, false);
			
			// Must exist before execute, since doInBackground adds to it.
			listTeachersCNIC	=  new ArrayList<>();
			
			// Loads the teachers off the main thread; the tables appear only when onPostExecute
			// calls generateBody.
			asyncTask.execute((Void) null);
		}
		
        return parentView;
	}
	
	/**
	 * Looks up the layout's containers, builds the shared leave-type adapters, sizes the add
	 * button and then builds the three tables. The adapters must exist before
	 * generateTableTeachersList, since each teacher row's leave-type spinner starts with
	 * arrayAdapterTypeDefault.
	 */
	private void generateBody(){
		
		checkBoxNotApplicable	= (CheckBox)		parentView.findViewById(R.id.checkbox_screen_not_applicable);
		radioGroupRecordShown	= (RadioGroup)		parentView.findViewById(R.id.radiogroup_recordshown);
		buttonAddNew			= (Button)			parentView.findViewById(R.id.button_add_new);
		
		tableLayoutNoOfTotalTeachers
								= (TableLayout)		parentView.findViewById(R.id.tablelayout_noofteachers);
		tableLayoutAttendance	= (TableLayout)		parentView.findViewById(R.id.tablelayout_attendance);
		tableLayoutTableTeachersList
								= (TableLayout)		parentView.findViewById(R.id.tablelayout_main);
		tableRowDynamicTeachersList
								= (TableRow)		parentView.findViewById(R.id.tablerow_regular);
		tableLayoutDynamicTeachersList
								= (TableLayout)		parentView.findViewById(R.id.tablelayout_regular);
		tableRowDynamicTemporary= (TableRow)		parentView.findViewById(R.id.tablerow_temporary);
		tableLayoutDynamicTemporary
								= (TableLayout)		parentView.findViewById(R.id.tablelayout_temporary);
		tableRowDynamicNewlyAdded
								= (TableRow)		parentView.findViewById(R.id.tablerow_newly_added);
		tableLayoutDynamicNewlyAdded
								= (TableLayout)		parentView.findViewById(R.id.tablelayout_newly_added);
		
		//*****************************************************************************************************************************************************************
		arrayAdapterTypeDefault		=	new		ArrayAdapter<String>(MainContainer.mContext,
									R.layout.layout_spinner_main_item, listLeaveTypeDefault);
		// Drop-down entries use the platform's standard item layout, while the closed spinner uses
		// the app's own item layout.
		arrayAdapterTypeDefault.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeDefault.notifyDataSetChanged();
		
		arrayAdapterTypeOfficialDuty=	new		ArrayAdapter<String>(MainContainer.mContext,
									R.layout.layout_spinner_main_item, listLeaveTypeOfficialDuty);
		arrayAdapterTypeOfficialDuty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeOfficialDuty.notifyDataSetChanged();
		
		arrayAdapterTypeSanctioned	=	new		ArrayAdapter<String>(MainContainer.mContext,
									R.layout.layout_spinner_main_item, listLeaveTypeSanctioned);
		arrayAdapterTypeSanctioned.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeSanctioned.notifyDataSetChanged();
		
		arrayAdapterTypeSurrendered	=	new		ArrayAdapter<String>(MainContainer.mContext,
									R.layout.layout_spinner_main_item, listLeaveTypeSurrendered);
		arrayAdapterTypeSurrendered.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterTypeSurrendered.notifyDataSetChanged();
		
		//*****************************************************************************************************************************************************************
		
		LinearLayout.LayoutParams
						layoutParams	= new LinearLayout.LayoutParams(((int) (MainContainer.mScreenWidth * 0.68))- 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the view at index 0 of the add button's parent 68% of the screen width less 10
		// pixels, leaving 32% for the button; on a 1000-pixel-wide screen that is 670 and 320.
		layoutParams.setMargins(0, 5, 0, 0);
		((LinearLayout)buttonAddNew.getParent()).getChildAt(0).
																setLayoutParams(layoutParams);
		//*****************************************************************************************************************************************************************
		
		layoutParams	= new LinearLayout.LayoutParams(((int) (MainContainer.mScreenWidth * 0.32)), ((int) (MainContainer.mScreenWidth * 0.09)));
		// The button is 32% of the screen width wide and 9% of it tall, so on a 1000-pixel-wide
		// screen it measures 320 by 90 pixels.
		layoutParams.setMargins(0, 0, 0, 0);
		
		buttonAddNew.setPadding(0, 0, 0, 0);
		buttonAddNew.setLayoutParams(layoutParams);
		
		StateListDrawable 
					imgStateListDrawable		= new StateListDrawable();
		// The pressed state is added before the empty state set, which matches any state; a
		// StateListDrawable uses the first matching entry, so reversing the order would show the
		// enabled image even while pressed.
		imgStateListDrawable.addState(new int[] { android.R.attr.state_pressed },getResources().getDrawable(R.drawable.button_add_teacher_disable));
		imgStateListDrawable.addState(new int[] {},getResources().getDrawable(R.drawable.button_add_teacher_enable));
		
		buttonAddNew.setBackgroundDrawable(imgStateListDrawable);
		
		//*****************************************************************************************************************************************************************

		generateTableTotalNumberOfTeachers();
		// Order matters here. generateTableTotalNumberOfTeachers, called just above, assigns
		// editTextRegularFilled and editTextContractFilled, and this call attaches watchers to
		// them. generateTableTeachersList then builds the shared column layouts that later
		// generateRow calls reuse.
		generateTableDetailsOfTeachingStaff();
		generateTableTeachersList();
		
		// Hidden right after being styled, so generateTableNewAdd runs only if the button is made
		// visible again.
		buttonAddNew.setVisibility(View.GONE);
		
		// Each click appends one blank newly-added row and opens its details dialog.
		buttonAddNew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				generateTableNewAdd();
			}
		});
	}
	//*******************************************************************************************************************************************************************//
	//*********************************************************************************************************************************************************************
	private void generateTableDetailsOfTeachingStaff() {//  .......................................................................................................
		// Builds the single attendance row: a fixed label, the read-only total, the editable
		// present count and the read-only absent count. The weights 1 + 0.75 × 3 add up to this
		// 3.25 sum. The watchers wired at the end keep total = regular + contract + temporary
		// filled, and absent = total − present.
		Float		tableRowWeightSum	= 3.25f;
		
		TableRow.LayoutParams
					layoutTextView		= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f),
					layoutTableListRow1	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75f),
					layoutTableListRow2	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75f),
					layoutTableListRow3	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.75f);
		
		// 2-pixel left margins separate the count cells from their left neighbour.
		layoutTableListRow1.setMargins(2, 0, 0, 0);
		layoutTableListRow2.setMargins(2, 0, 0, 0);
		layoutTableListRow3.setMargins(2, 0, 0, 0);
		
		TableRow	tableRow1			= new		TableRow(MainContainer.mContext);
		
		tableRow1.setBackgroundColor(Color.parseColor(tableRowColor));
		tableRow1.setWeightSum(tableRowWeightSum);
		
		tableLayoutAttendance.addView(tableRow1);
		
		EditText	editText			= new		EditText(MainContainer.mContext);
		
		editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editText.setText("Presence of Teaching Staff");
		editText.setTextColor(Color.parseColor(textColor));
		editText.setClickable(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setLayoutParams(layoutTextView);
		editText.setPadding(10, 0, 10, 0);
		
		tableRow1.addView(editText);
		
		// Total is not focusable because updateTotalCount derives it from the filled counts; the
		// user does not type it.
		EditText	editTextTotal		= new		EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
		
		editTextTotal.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextTotal.setTextColor(Color.parseColor(textColor));
		editTextTotal.setClickable(false);
		editTextTotal.setFocusable(false);
		editTextTotal.setFocusableInTouchMode(false);
		editTextTotal.setLayoutParams(layoutTableListRow1);
		editTextTotal.setPadding(10, 10, 10, 10);
		editTextTotal.setGravity(Gravity.CENTER);
		editTextTotal.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		tableRow1.addView(editTextTotal);
		
		EditText	editTextPresent	= new		EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
		
		editTextPresent.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextPresent.setTextColor(Color.parseColor(textColor));
		editTextPresent.setHint("Enter Number");
		editTextPresent.setLayoutParams(layoutTableListRow2);
		editTextPresent.setPadding(10, 10, 10, 10);
		editTextPresent.setGravity(Gravity.CENTER);
		editTextPresent.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Present uses the general number-limit filter from MainContainer.
		editTextPresent.setFilters(MainContainer.uInputFilterNumberLimit);
		
		tableRow1.addView(editTextPresent);
		
		EditText	editTextAbsent
								= new		EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
		
		editTextAbsent.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
		editTextAbsent.setTextColor(Color.parseColor(textColor));
		// Absent is read-only; CustomTextWatcherParent writes total minus present into it.
		editTextAbsent.setClickable(false);
		editTextAbsent.setFocusable(false);
		editTextAbsent.setFocusableInTouchMode(false);
		editTextAbsent.setText("");
		editTextAbsent.setLayoutParams(layoutTableListRow3);
		editTextAbsent.setPadding(10, 10, 10, 10);
		editTextAbsent.setGravity(Gravity.CENTER);
		editTextAbsent.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		tableRow1.addView(editTextAbsent);
		
		// Stored so that the filled-count watchers below and CustomTextWatcherTemporary can update
		// it.
		editTextTotalCount	= editTextTotal;
		// A change to the contract or regular filled count recomputes the total from the regular,
		// contract and temporary filled cells; the first argument is the sanctioned cell for
		// checkCount, passed as null here.
		editTextContractFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(null, editTextContractFilled, editTextRegularFilled, editTextTemporaryFilled, editTextTotalCount));
		editTextRegularFilled.addTextChangedListener(new CustomTextWatcherMaxCountAbsent(null, editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled, editTextTotalCount));
		
		// Both the present and the total cell recompute absent, so absent follows whichever of
		// them changes; the absent cell's own watcher only caps or clears the present value.
		editTextPresent.addTextChangedListener(new CustomTextWatcherParent(editTextTotal, editTextPresent, editTextAbsent));
		editTextTotal.addTextChangedListener(new CustomTextWatcherParent(editTextTotal, editTextPresent, editTextAbsent));
		editTextAbsent.addTextChangedListener(new CustomTextWatcherAttendance(editTextPresent, editTextTotal, editTextAbsent));
		
		// Called after the watchers are attached, so filling the server counts fires them at once
		// and writes the total; absent follows once present is entered.
		setCounts();
	}
	//*******************************************************************************************************************************************************************//
	private void generateTableTotalNumberOfTeachers() {
			// Builds one row per entry of listTeacherCategory, each with a label, a sanctioned
			// count and a filled count weighted 1 apiece for this 3.0 sum. The category name
			// decides which cells are stored in fields, which stay read-only and which get a
			// watcher; the third row is then hidden.
			Float	tableRowWeightSum	= 3.0f;
			
			TableRow.LayoutParams
					layoutTextView		= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f),
					layoutTableListRow1	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f),
					layoutTableListRow2	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
			
			layoutTableListRow1.setMargins(2, 0, 0, 0);
			layoutTableListRow2.setMargins(2, 0, 0, 0);
			
			for (int i = 0; i < listTeacherCategory.length; i++) {
				

				TableRow	tableRow		= new		TableRow(MainContainer.mContext);
				
				tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
				tableRow.setWeightSum(tableRowWeightSum);
				
				tableLayoutNoOfTotalTeachers.addView(tableRow);
				
				EditText	editText		= new		EditText(MainContainer.mContext);
				
				// Backgrounds alternate by row index: Regular and Temporary use the first colour,
				// Contract the second.
				editText.setBackgroundColor(Color.parseColor(listEdittextColors[i%2]));
				editText.setTextColor(Color.parseColor(textColor));
				editText.setText(listTeacherCategory[i]);
				editText.setLayoutParams(layoutTextView);
				editText.setPadding(10, 10, 10, 10);
				editText.setGravity(Gravity.CENTER);
				editText.setClickable(false);
				editText.setFocusable(false);
				editText.setFocusableInTouchMode(false);
				
				tableRow.addView(editText);
				
				EditText		
								editTextSanctioned	= new	EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
				
				editTextSanctioned.setBackgroundColor(Color.parseColor(listEdittextColors[i%2]));
				editTextSanctioned.setTextColor(Color.parseColor(textColor));
				editTextSanctioned.setLayoutParams(layoutTableListRow1);
				editTextSanctioned.setPadding(10, 10, 10, 10);
				editTextSanctioned.setGravity(Gravity.CENTER);
				editTextSanctioned.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Sanctioned and filled counts use the teaching-staff number filter, a different
				// limit from the general one.
				editTextSanctioned.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
				
				tableRow.addView(editTextSanctioned);
				
				EditText		
								editTextFilled		= new	EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
				
				editTextFilled.setBackgroundColor(Color.parseColor(listEdittextColors[i%2]));
				editTextFilled.setTextColor(Color.parseColor(textColor));
				editTextFilled.setHint("Enter Number");
				editTextFilled.setLayoutParams(layoutTableListRow2);
				editTextFilled.setPadding(10, 10, 10, 10);
				editTextFilled.setGravity(Gravity.CENTER);
				editTextFilled.setInputType(InputType.TYPE_CLASS_NUMBER);
				editTextFilled.setFilters(MainContainer.uInputFilterNumberLimitTeaching);
				
				tableRow.addView(editTextFilled);
				
				// Only the Regular sanctioned cell gets an input hint; setCounts later fills it
				// from the school record and locks it as well.
				if (listTeacherCategory[i].toLowerCase().equals("regular")){//  ..................................................................................................
					
					editTextRegularSanctioned	= editTextSanctioned;

					
					editTextRegularFilled		= editTextFilled;
					editTextSanctioned.setHint("Enter Number");
				}
				else if (listTeacherCategory[i].toLowerCase().equals("contract")){//  ........................................................................................
					
					// Contract's sanctioned cell is kept only in a local variable and never given
					// text, so it stays empty and read-only.
					editTextContractFilled		= editTextFilled;
					
					editTextSanctioned.setClickable(false);
					editTextSanctioned.setFocusable(false);
					editTextSanctioned.setFocusableInTouchMode(false);
				}
				else if (listTeacherCategory[i].toLowerCase().equals("temporary")){//  .....................................................................................
					
					editTextTemporaryFilled		= editTextFilled;
					
					// Only the Temporary filled count gets CustomTextWatcherTemporary, which
					// rebuilds the temporary teacher rows to match the number entered.
					editTextFilled.addTextChangedListener(new CustomTextWatcherTemporary(editTextFilled));
					
					editTextSanctioned.setClickable(false);
					editTextSanctioned.setFocusable(false);
					editTextSanctioned.setFocusableInTouchMode(false);
				}
				//  .........................................................................................................................................................
				if (i == 2){//  ............................................................................................................................................................
					
					// Index 2 is the Temporary row. It is still built and its cell still assigned
					// but is hidden from view, and parseObject still includes it because it
					// remains a child of the table.
					tableRow.setVisibility(View.GONE);
				}
			}
	}
	//*******************************************************************************************************************************************************************//
	private void setCounts() {//  ..............................................................................................................................................
		
		// Fills the regular sanctioned, regular filled and contract filled counts from
		// MainContainer.mObjectSchool and then locks all three. Setting the two filled texts fires
		// their CustomTextWatcherMaxCountAbsent watchers, which write the total; the sanctioned
		// cell has no watcher.
		editTextRegularSanctioned.setText(MainContainer.mObjectSchool.school_sectioned_regular_teacher_count);
		editTextRegularFilled.setText(MainContainer.mObjectSchool.school_regular_teacher_count);
		editTextContractFilled.setText(MainContainer.mObjectSchool.school_contract_teacher_count);
		
		// Locked after filling, so these server counts can only change through code.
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
	//*******************************************************************************************************************************************************************//
	private void generateTableTeachersList() {//  ...............................................................................................................
		
		// Column weights for teacher rows are serial 0.30, name 1.3, leave category 1.0, leave
		// type 1.0 and time 0.7, summing to tableRowWeightSum 4.3. The two spinner columns wrap
		// their content height, while the text columns match the row height.
		layoutParams[0]	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.30f);
		layoutParams[1]	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.3f);
		layoutParams[2]	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams[3]	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams[4]	= new	TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.7f);
		
		// Every column but the first gets a 2-pixel left margin as a separator.
		layoutParams[1].setMargins(2, 0, 0, 0);
		layoutParams[2].setMargins(2, 0, 0, 0);
		layoutParams[3].setMargins(2, 0, 0, 0);
		layoutParams[4].setMargins(2, 0, 0, 0);
		
		// Row i goes in at table index i + 1 with serial number i + 1, after the table's first
		// child; the zero-based i picks the background colour.
		for(int i=0; i < listTeachers.size(); i++){//  ...........................................................................................................
			
			generateRow(((i)), (i + 1), listTeachers.get(i).staff_name, listTeachers.get(i), tableLayoutDynamicTeachersList);
		}
		//  ...................................................................................................................................................
		
		changeVisibility();
	}

	/**
	 * Inserts one teacher row into tableLayout at index nSNo and returns its name cell. The row
	 * holds the serial number, the name cell (tagged with oClassStaff, which opens the details
	 * dialog on tap), a leave-category spinner, a leave-type spinner and a late-arrival time cell.
	 * nStaffPosition % 2 picks the colour variant. The displayed name comes from
	 * oClassStaff.staff_name, and a CustomItemSelectedListener links the category spinner to the
	 * other two controls.
	 */
	private EditText generateRow(final int nStaffPosition, int nSNo, String p_sTeacherName, ClassStaff oClassStaff, TableLayout tableLayout){//  ......................
		
		//  .................................................................................................................................................
		TableRow	tableRow			= new		TableRow(MainContainer.mContext);
		
		tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
		tableRow.setWeightSum(tableRowWeightSum);
		// Inserting at nSNo lets callers place the row right after the rows already present; nSNo
		// must not exceed the table's child count.
		tableLayout.addView(tableRow, nSNo);
		
		
		EditText	editText			= new		EditText(MainContainer.mContext);
		
		editText.setBackgroundColor(Color.parseColor(listEdittextColors[nStaffPosition%2]));
		editText.setText((nSNo) + "");
		editText.setTextColor(Color.parseColor(textColor));
		editText.setClickable(false);
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setLayoutParams(layoutParams[0]);
		editText.setPadding(10, 0, 10, 0);
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editText.setHorizontallyScrolling(true);
		
		tableRow.addView(editText);
		
		EditText	editTextStaffName	= new		EditText(MainContainer.mContext);
		
		editTextStaffName.setBackgroundColor(Color.parseColor(listEdittextColors[nStaffPosition%2]));
		editTextStaffName.setText(oClassStaff.staff_name);
		editTextStaffName.setTextColor(Color.parseColor(textColor));
		editTextStaffName.setClickable(false);
		editTextStaffName.setFocusable(false);
		editTextStaffName.setFocusableInTouchMode(false);
		editTextStaffName.setLayoutParams(layoutParams[1]);
		editTextStaffName.setPadding(10, 0, 10, 0);
		// The tag carries the row's ClassStaff. showDetailsDialog and parseObject read it back
		// from this cell, so the name cell must stay at child index 1.
		editTextStaffName.setTag(oClassStaff);
		editTextStaffName.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editTextStaffName.setHorizontallyScrolling(true);
		
		tableRow.addView(editTextStaffName);
		
		editTextStaffName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Records which row's cell opened the dialog before showing it, because the
				// dialog's buttons act on finalView.
				finalView	= v;
				showDetailsDialog();
			}
		});
		
		Spinner		spinnerLeaveCategory= new		Spinner(MainContainer.mContext);
		
		spinnerLeaveCategory.setBackgroundResource(listSpinnerIdEnable[nStaffPosition%2]);
		
		ArrayAdapter<String>
					adapterLeave		= new ArrayAdapter<String>(MainContainer.mContext,
											R.layout.layout_spinner_main_item, listLeaveCategory);
		adapterLeave.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLeaveCategory.setAdapter(adapterLeave);
		adapterLeave.notifyDataSetChanged();
		
		spinnerLeaveCategory.setLayoutParams(layoutParams[2]);
		
		tableRow.addView(spinnerLeaveCategory);
		
		Spinner		spinnerLeaveType	= new		Spinner(MainContainer.mContext);
		
		spinnerLeaveType.setBackgroundResource(listSpinnerIdEnable[nStaffPosition%2]);
		spinnerLeaveType.setLayoutParams(layoutParams[3]);
		// Starts with the shared one-entry "None" adapter; the category listener swaps in a
		// subtype adapter when the category has subtypes.
		spinnerLeaveType.setAdapter(arrayAdapterTypeDefault);
		
		tableRow.addView(spinnerLeaveType);
		
		EditText	editTextTime		= new		EditText(MainContainer.mContext);
		
		editTextTime.setBackgroundColor(Color.parseColor(listEdittextColors[nStaffPosition%2]));
		editTextTime.setTextColor(Color.parseColor(textColor));
		// The time cell starts locked; only the Latecomer branch of CustomItemSelectedListener
		// makes it clickable and attaches a time picker.
		editTextTime.setClickable(false);
		editTextTime.setFocusable(false);
		editTextTime.setFocusableInTouchMode(false);
		editTextTime.setLayoutParams(layoutParams[4]);
		editTextTime.setPadding(10, 0, 10, 0);
		editTextTime.setTag(oClassStaff);
		editTextTime.setHorizontallyScrolling(true);
		
		tableRow.addView(editTextTime);
		
		// bEven is true for even positions, matching the index-0 colour chosen above, so the
		// listener can swap between the enabled and disabled backgrounds of the same shade.
		spinnerLeaveCategory.setOnItemSelectedListener(new CustomItemSelectedListener(spinnerLeaveCategory, spinnerLeaveType, editTextTime, (nStaffPosition%2 == 0)? true: false));
		//  .........................................................................................................................................................
		
		return editTextStaffName;
	}
	
	/**
	 * Shows each dynamic table and its heading row only when the table has more than one child;
	 * the first child is not a data row, so a count of 1 means the table is empty. Called after
	 * rows are added or removed and after the dialog closes.
	 */
	private void changeVisibility() {//  .........................................................................................................................
		
		if (tableLayoutDynamicNewlyAdded.getChildCount() > 1){//  ..................................................................................................
			
			tableLayoutDynamicNewlyAdded.setVisibility(View.VISIBLE);
			tableRowDynamicNewlyAdded.setVisibility(View.VISIBLE);
		}
		else{//  ....................................................................................................................................................
			
			tableLayoutDynamicNewlyAdded.setVisibility(View.GONE);
			tableRowDynamicNewlyAdded.setVisibility(View.GONE);
		}
		
		if (tableLayoutDynamicTemporary.getChildCount() > 1){//  .................................................................................................
			
			tableLayoutDynamicTemporary.setVisibility(View.VISIBLE);
			tableRowDynamicTemporary.setVisibility(View.VISIBLE);
		}
		else{//  ....................................................................................................................................................
			
			tableLayoutDynamicTemporary.setVisibility(View.GONE);
			tableRowDynamicTemporary.setVisibility(View.GONE);
		}
		
		if (tableLayoutDynamicTeachersList.getChildCount() > 1){//  ..............................................................................................
			
			tableLayoutDynamicTeachersList.setVisibility(View.VISIBLE);
			tableRowDynamicTeachersList.setVisibility(View.VISIBLE);
		}
		else{//  ....................................................................................................................................................
			
			tableLayoutDynamicTeachersList.setVisibility(View.GONE);
			tableRowDynamicTeachersList.setVisibility(View.GONE);
		}
		//  .........................................................................................................................................................
	}
	//*******************************************************************************************************************************************************************//
	@SuppressLint("InflateParams")
	private void showDetailsDialog() {//  ........................................................................................................................
		
		// Opens the details dialog for finalView's row. On a first call oDialogStaff is null, so a
		// new ClassStaff is built from the row's tag and its CNIC is kept in oDialogCNIC. On a
		// call repeated after failed validation, the existing working object and its typed values
		// are reused.
		if (oDialogStaff == null){//  ................................................................................................................................
			
			oDialogStaff= new ClassStaff((ClassStaff)finalView.getTag());
			
			oDialogCNIC	= oDialogStaff.cnic_number;
		}
		
		// A new builder and view are made on each call, so a repeat after a failed Okay shows a
		// fresh dialog built from oDialogStaff.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
		
		// Inflated with a null parent because the AlertDialog supplies its own container.
		dialogView	=	layoutInflater.inflate(R.layout.layout_dialog_showdetails_teaching, null);
		
		dialogLinearLayout	= (LinearLayout)
							  dialogView.findViewById(R.id.dialog_linearlayout_main);
		
		builder.setTitle("Teacher Details");
		builder.setView(dialogView);
		
		// Name, CNIC, designation and transfer order number are editable only when
		// staff_added_category is positive; which categories that covers depends on the values in
		// Constants.
		boolean 		bEnabled	= (oDialogStaff.staff_added_category > 0)? true: false;
		
		//**************************************************************************************
		
		if (oDialogStaff.staff_added_category == Constants.STAFF_CAT_NEWLY_ADDED){
			
			// The transfer order fields are shown only for newly added staff, and parseObject
			// sends their values only for that category.
			dialogView.findViewById(R.id.dialog_layout_transfer_order_no).setVisibility(View.VISIBLE);
			EditText
			editTextTransferOrderNo	= (EditText)
									  dialogView.findViewById(R.id.dialog_edittext_transfer_order_no);
			 		 
			editTextTransferOrderNo.setClickable(bEnabled);
			editTextTransferOrderNo.setFocusable(bEnabled);
			editTextTransferOrderNo.setFocusableInTouchMode(bEnabled);
			editTextTransferOrderNo.setText(oDialogStaff.transfer_order_number);
			
			dialogView.findViewById(R.id.dialog_layout_transfer_order_date).setVisibility(View.VISIBLE);
			EditText
			editTextTransferOrderDate= (EditText)
									  dialogView.findViewById(R.id.dialog_edittext_transfer_order_date);
			 		 
			editTextTransferOrderDate.setEnabled(bEnabled);
			// The date cell follows bEnabled but is never focusable, so the keyboard cannot edit
			// it; a click or long click opens the date picker that writes it.
			editTextTransferOrderDate.setClickable(false);
			editTextTransferOrderDate.setFocusable(false);
			editTextTransferOrderDate.setFocusableInTouchMode(false);
			editTextTransferOrderDate.setText(oDialogStaff.transfer_order_date);
			
			DialogDatePickerTicketOrderDate
							dialogDatePicker	= new DialogDatePickerTicketOrderDate(editTextTransferOrderDate);
			
			editTextTransferOrderDate.setOnClickListener(dialogDatePicker);
			editTextTransferOrderDate.setOnLongClickListener(dialogDatePicker);
		}
		
		EditText	editTextName		= (EditText)
										  dialogView.findViewById(R.id.dialog_edittext_name);
		 		 
		editTextName.setClickable(bEnabled);
		editTextName.setFocusable(bEnabled);
		editTextName.setFocusableInTouchMode(bEnabled);
		editTextName.setText(oDialogStaff.staff_name);
		// Name length is limited by MainContainer's text filter.
		editTextName.setFilters(MainContainer.uInputFilterTextLimit);
		
		EditText	editTextCNICNumber	= (EditText)
										  dialogView.findViewById(R.id.dialog_edittext_cnic);
		
		editTextCNICNumber.setClickable(bEnabled);
		editTextCNICNumber.setFocusable(bEnabled);
		editTextCNICNumber.setFocusableInTouchMode(bEnabled);
		editTextCNICNumber.setText(oDialogStaff.cnic_number);
		
		Spinner		spinnerDesignation	= (Spinner)
										  dialogView.findViewById(R.id.dialog_spinner_designation);
		
		// Designation follows the same edit rule as the text fields.
		spinnerDesignation.setEnabled(bEnabled);
		
		ArrayAdapter<String>
					adapterList			= new ArrayAdapter<String>(MainContainer.mContext,
											R.layout.layout_spinner_main_item, listDesignations);
		adapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDesignation.setAdapter(adapterList);
		adapterList.notifyDataSetChanged();
		
		// The designation position starts at -1, so an empty or unknown designation leaves the
		// spinner on entry 0, "Select Designation"; indexOf needs an exact, case-sensitive match
		// with an entry of listDesignations.
		int		nPosition	= -1;
		if (oDialogStaff.staff_designation.length() > 0){//......................................
			
			nPosition			= listDesignations.indexOf(oDialogStaff.staff_designation);
		}
		
		if (nPosition > -1){//  ..................................................................
			
			spinnerDesignation.setSelection(nPosition);
		}
		
		RadioGroup	radioGroupCategory	= (RadioGroup)
										  dialogView.findViewById(R.id.dialog_radiogroup_category);
		
		
		// Checks the radio button for the stored category, compared case-insensitively; the
		// group's children are expected in Regular, Contract, Temporary order. A category that
		// matches none of the three leaves no button checked.
		if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("regular")){//  .....................
			
			((RadioButton) (radioGroupCategory.getChildAt(0))).setChecked(true);
		}
		else if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("contract")){//  .............
			
			((RadioButton) (radioGroupCategory.getChildAt(1))).setChecked(true);
		}
		else if (oDialogStaff.staff_category.toLowerCase(Locale.ENGLISH).equals("temporary")){//  ...........
			
			((RadioButton) (radioGroupCategory.getChildAt(2))).setChecked(true);
		}
		
		// Temporary and default staff cannot change category. Newly added staff lose the Temporary
		// choice and then fall through into the fixed-type case, which enables all three buttons;
		// the hidden third one is enabled but cannot be tapped while GONE.
		switch (oDialogStaff.staff_added_category){//  ..........................................................
			
			case Constants.STAFF_CAT_TEMPORARY:
			case Constants.STAFF_CAT_DEFAULT:{
				
				radioGroupCategory.getChildAt(0).setEnabled(false);
				radioGroupCategory.getChildAt(1).setEnabled(false);
				radioGroupCategory.getChildAt(2).setEnabled(false);
				
				break;
			}
			case Constants.STAFF_CAT_NEWLY_ADDED:{
				
				radioGroupCategory.getChildAt(2).setVisibility(View.GONE);
			}
			case Constants.STAFF_CAT_TYPE_FIXED:{
				
				radioGroupCategory.getChildAt(0).setEnabled(true);
				radioGroupCategory.getChildAt(1).setEnabled(true);
				radioGroupCategory.getChildAt(2).setEnabled(true);
				
				break;
			}
		}
		//**************************************************************************************
		
		LinearLayout.LayoutParams
					layoutParams	= new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10-pixel margins around both generated tables inside the dialog.
		layoutParams.setMargins(10, 10, 10, 10);
		
		TableLayout.LayoutParams
					leaveLayoutParams = new TableLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
		leaveLayoutParams.setMargins(10, 10, 10, 10);
		
		// The subtype table is created visible; changeVisibilityTableLeave below hides it when the
		// stored Leave count is empty or zero.
		dialogTableLayoutLeave		= new
										TableLayout(MainContainer.mContext);
		TableLayout lastMonthTableLayout
									= new
										TableLayout(MainContainer.mContext);
		TableRow	tableRow		= new
										TableRow(MainContainer.mContext);
		
		// Heading cell of the last-month table, in its row at index 0; generateDialogTable then
		// adds the title row at 1 and the value row at 2, which the Okay handler reads.
		EditText	editText 		= new
										EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
		editText.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        editText.setTextColor(Color.parseColor(textColor));
        editText.setText("Absence During Last Calendar Month");
        editText.setPadding(10, 10, 10, 10);
        editText.setGravity(Gravity.CENTER);
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        tableRow.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
        tableRow.setGravity(Gravity.CENTER);
        tableRow.addView(editText);
        lastMonthTableLayout.addView(tableRow);
        lastMonthTableLayout.setLayoutParams(layoutParams);
        
        dialogTableLayoutLeave
        			.setLayoutParams(leaveLayoutParams);
        
        // Both tables are added after the inflated layout's own children, at the positions the
        // Okay handler relies on when it fetches child 6.
        dialogLinearLayout.addView(lastMonthTableLayout);
        dialogLinearLayout.addView(dialogTableLayoutLeave);
		//**************************************************************************************

        generateDialogTable(lastMonthTableLayout, new String[] { "Leave", "Duty", "Absent" }, new String[] { oDialogStaff.staff_leave, oDialogStaff.staff_duty, oDialogStaff.staff_absent }, "Enter Number", null, 31);
        // The last-month table is built first (the call above) because that call sets
        // editTextLeave to the new Leave cell, which this call passes as the cap for each of the
        // eight subtype cells. The last-month cells are capped at 31 in total; the 0 limit passed
        // here goes unread because a parent cell is supplied.
        generateDialogTable(dialogTableLayoutLeave, new String[] { "Paternity", "IDAT", "Maternity", "Medical", "Ex-Pak", "Study", "Earned", "Casual" }, new String[] { oDialogStaff.paternity, oDialogStaff.idat, oDialogStaff.leave_maternity, oDialogStaff.leave_medical, oDialogStaff.leave_expak, oDialogStaff.leave_study, oDialogStaff.leave_earned, oDialogStaff.leave_casual }, "Enter No", editTextLeave, 0);
        
        // Matches the subtype table to the Leave value just loaded; for example, a stored Leave of
        // "0" clears and hides the subtypes.
        changeVisibilityTableLeave(editTextLeave);
		//**************************************************************************************
		
		if (oDialogStaff.staff_name.length() > 0){//  .............................................................................
			
			// Puts the cursor at the end of the prefilled name.
			editTextName.setSelection(oDialogStaff.staff_name.length());
		}
        
		
		// Copies the dialog inputs into oDialogStaff, validates them by staff_added_category, and
		// then either commits them to the row or reopens the dialog. Each failure shows a toast,
		// and more than one can appear on a single press because the leave-sum check runs after
		// the category checks regardless of their result.
		builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			//  .............................................................................................
			@Override
			public void onClick(DialogInterface dialog, int which) {//  .............................................................................................
				
				try{
					// Starts true and is cleared by any failed check below.
					boolean		bDone			= true;
					
					
					////***********************************************************************************************
					
					oDialogStaff.staff_name			= ((EditText)	dialogView.findViewById(R.id.dialog_edittext_name)).getText().toString().trim();
					oDialogStaff.cnic_number		= ((EditText)	dialogView.findViewById(R.id.dialog_edittext_cnic)).getText().toString().trim();
					Spinner
					spinnerDesignation				= (Spinner)
													  dialogView.findViewById(R.id.dialog_spinner_designation);
					// Position 0 is the "Select Designation" placeholder and is stored as an empty
					// designation.
					oDialogStaff.staff_designation	= (spinnerDesignation.getSelectedItemPosition() > 0)?
													  spinnerDesignation.getSelectedItem().toString(): "";
					
					// Read even when the transfer fields were not made visible; parseObject sends
					// them only for newly added staff.
					oDialogStaff.transfer_order_number
													= ((EditText)	dialogView.findViewById(R.id.dialog_edittext_transfer_order_no)).getText().toString().trim();
					oDialogStaff.transfer_order_date= ((EditText)	dialogView.findViewById(R.id.dialog_edittext_transfer_order_date)).getText().toString().trim();
					////***********************************************************************************************
					
					RadioGroup	radioGroupCategory	= (RadioGroup)
													  dialogView.findViewById(R.id.dialog_radiogroup_category);
					
					// -1 means no button is checked, in which case the previous staff_category is
					// kept.
					int			nSelectedId			= radioGroupCategory.getCheckedRadioButtonId();
					if (nSelectedId != -1){//  ...................................................................................................
						
						// The category comes from the checked button's visible text, so those
						// labels are what parseObject sends as teacher_category.
						oDialogStaff.staff_category	= ((RadioButton)dialogView.findViewById(nSelectedId)).getText().toString().trim();
					}
				    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
					
					TableLayout	tableLayout			= (TableLayout)dialogLinearLayout.getChildAt(6);
				    
				    // The table at index 6 of the dialog container must be the last-month table
				    // built above; its child 2 is the value row (Leave, Duty, Absent) after the
				    // heading and title rows.
				    TableRow	tableRow			= (TableRow)tableLayout.getChildAt(2);
				    
				    oDialogStaff.staff_leave		= ((EditText)tableRow.getChildAt(0)).getText().toString().trim();
				    oDialogStaff.staff_duty			= ((EditText)tableRow.getChildAt(1)).getText().toString().trim();
					oDialogStaff.staff_absent		= ((EditText)tableRow.getChildAt(2)).getText().toString().trim();
					
					// Subtypes are read even while their table is hidden. When it is hidden,
					// changeVisibilityTableLeave has already emptied its cells.
					if(dialogTableLayoutLeave != null){
						//****************************************************************************************************************************************************************
						
						tableRow			= (TableRow)dialogTableLayoutLeave.getChildAt(1);
						
						// Row 1 holds the values in the order Paternity, IDAT, Maternity, Medical,
						// Ex-Pak, Study, Earned, Casual, as passed to generateDialogTable.
						oDialogStaff.paternity			= ((EditText)tableRow.getChildAt(0)).getText().toString().trim();
						oDialogStaff.idat				= ((EditText)tableRow.getChildAt(1)).getText().toString().trim();
						oDialogStaff.leave_maternity	= ((EditText)tableRow.getChildAt(2)).getText().toString().trim();
						oDialogStaff.leave_medical		= ((EditText)tableRow.getChildAt(3)).getText().toString().trim();
						oDialogStaff.leave_expak		= ((EditText)tableRow.getChildAt(4)).getText().toString().trim();
						oDialogStaff.leave_study		= ((EditText)tableRow.getChildAt(5)).getText().toString().trim();
						oDialogStaff.leave_earned		= ((EditText)tableRow.getChildAt(6)).getText().toString().trim();
						oDialogStaff.leave_casual		= ((EditText)tableRow.getChildAt(7)).getText().toString().trim();
					}
					//****************************************************************************************************************************************************************
					
					switch (oDialogStaff.staff_added_category){//  ..........................................................
						
						// Temporary and newly added staff need a name, a CNIC of at least 13
						// characters that no one else uses, a designation, and a transfer order
						// number and date given together or not at all. Within this else-if chain
						// only the first failing check is reported.
						case Constants.STAFF_CAT_TEMPORARY:
						case Constants.STAFF_CAT_NEWLY_ADDED:{
							
								if(oDialogStaff.staff_name.length() == 0){//  .................................................................................
									
									Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(oDialogStaff.cnic_number.length() < 13){//  ......................................................................................
									
									// Only the length is checked; for example "12345" fails with
									// length 5, and any 13 or more characters pass.
									Toast.makeText(MainContainer.mContext, "Please Enter Valid CNIC Number", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(checkCNICFromList(oDialogStaff.cnic_number) &&
										!(oDialogCNIC.equals(oDialogStaff.cnic_number))){//  ..........................................................................................
									
									// A CNIC already in the registry is allowed only when it is
									// the one this staff had when editing began, so saving an
									// unchanged teacher does not report the teacher as a
									// duplicate.
									Toast.makeText(MainContainer.mContext, "ERROR! CNIC Number Already Present", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(oDialogStaff.staff_designation.length() == 0){//  ...........................................................................................
									
									Toast.makeText(MainContainer.mContext, "Please Select Designation", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(oDialogStaff.transfer_order_date.length() > 0 &&
										oDialogStaff.transfer_order_number.length() == 0){//  .................................................................
									
									// A date without a number, or (next check) a number without a
									// date, is rejected; both empty passes.
									Toast.makeText(MainContainer.mContext, "Please Enter Transfer Order Number", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(oDialogStaff.transfer_order_number.length() > 0 &&
										oDialogStaff.transfer_order_date.length() == 0){//  .................................................................
									
									Toast.makeText(MainContainer.mContext, "Please Enter Transfer Order Date", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
							break;
						}
						// Fixed-type and default staff need only a name and a unique CNIC of at
						// least 13 characters; designation and transfer order are not checked.
						// Other category values skip this switch entirely.
						case Constants.STAFF_CAT_TYPE_FIXED:
						case Constants.STAFF_CAT_DEFAULT:{
							
								if(oDialogStaff.staff_name.length() == 0){//  .................................................................................
									
									Toast.makeText(MainContainer.mContext, "Please Enter Valid Name", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(oDialogStaff.cnic_number.length() < 13){//  ......................................................................................
									
									Toast.makeText(MainContainer.mContext, "Please Enter Valid CNIC Number", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
								else if(checkCNICFromList(oDialogStaff.cnic_number) &&
										!(oDialogCNIC.equals(oDialogStaff.cnic_number))){//  ..........................................................................................
									
									Toast.makeText(MainContainer.mContext, "ERROR! CNIC Number Already Present", Toast.LENGTH_LONG).show();
									
									bDone	= false;
								}
							break;
						}
					}
					//****************************************************************************************************************************************************************
					
					int 			nLeave		= (oDialogStaff.staff_leave.length() > 0)?
												  Integer.parseInt(oDialogStaff.staff_leave): 0,
									nSum		= 0;
					// Blank subtype cells count as 0 in this sum of all eight subtypes. With Leave
					// 5 and only Casual 2 and Medical 1 filled, nSum is 3, and the check below
					// rejects the save.
					nSum						+= (oDialogStaff.leave_casual.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_casual): 0;
					nSum						+= (oDialogStaff.leave_earned.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_earned): 0;
					nSum						+= (oDialogStaff.leave_expak.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_expak): 0;
					nSum						+= (oDialogStaff.paternity.length() > 0)?
												  Integer.parseInt(oDialogStaff.paternity): 0;
					nSum						+= (oDialogStaff.idat.length() > 0)?
												  Integer.parseInt(oDialogStaff.idat): 0;
					nSum						+= (oDialogStaff.leave_maternity.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_maternity): 0;
					nSum						+= (oDialogStaff.leave_medical.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_medical): 0;
					nSum						+= (oDialogStaff.leave_study.length() > 0)?
												  Integer.parseInt(oDialogStaff.leave_study): 0;
					
					// Rejects only sums below the Leave total; while typing, a larger sum is
					// prevented because CustomTextWatcherLeave caps the subtype row at the Leave
					// value.
					if (nSum < nLeave){//  .....................................................................................................................................
						
						Toast.makeText(MainContainer.mContext, "Sum Of Leave Subtypes Should Be Equal To Total Leave Count", Toast.LENGTH_LONG).show();
						
						bDone	= false;
					}
					//**************************************************************************************************************
					
					if (bDone){//  ...........................................................................................................................................
						
						// The row shows the name, or the CNIC when the name is empty.
						if (oDialogStaff.staff_name.length() > 0){//  ............................................................................
							
							((EditText)finalView).setText(oDialogStaff.staff_name);
						}
						else if (oDialogStaff.cnic_number.length() > 0){//  .....................................................................
							
							((EditText)finalView).setText(oDialogStaff.cnic_number);
						}
						
						// Cleared so that a later Cancel no longer treats this row as an unsaved
						// new one and removes it.
						editTextNewlyAdded			= null;
						
						// Replaces the registry entry: every entry holding the old CNIC is removed
						// and the new one is added under this staff's category, so a changed CNIC
						// frees the old number.
						removeCNICFromList(oDialogCNIC);
						addCNICToList(oDialogStaff.staff_added_category, oDialogStaff.cnic_number);
						// The row's tag now points at the edited object, which parseObject reads
						// later.
						finalView.setTag(oDialogStaff);
						oDialogCNIC					= null;
						// Reset so that the next showDetailsDialog starts from a row's tag.
						oDialogStaff				= null;
						
						changeVisibility();
						
						closeKeyBoard();
						//  .................................................................................................................................
						
						dialog.dismiss();
					}
					else{//  ..................................................................................................................................................
						
						// The dialog button closes the current dialog after this handler, so the
						// dialog is rebuilt from oDialogStaff, which still holds the rejected
						// input.
						showDetailsDialog();
					}
				}
				catch(Exception e){//  .................................................................................................................................
					
					e.printStackTrace();
				}
			}
        });
		
		// Discards the edit; oDialogStaff is only a working object, so the row keeps its previous
		// tag.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {//  .............................................................................................
				
				try{
					// Removes the last newly-added row when one was just appended and its starting
					// CNIC is missing or shorter than 13 characters, that is, a row created by
					// generateTableNewAdd that was never saved.
					if (editTextNewlyAdded != null &&
							tableLayoutDynamicNewlyAdded.getChildCount() > 1 && 
							(oDialogCNIC == null ||
							oDialogCNIC.length() < 13)){//  .................................................................................................................
						
						tableLayoutDynamicNewlyAdded.removeViewAt(tableLayoutDynamicNewlyAdded.getChildCount()-1);
					}
					
					oDialogCNIC	= null;
					oDialogStaff= null;
					
					changeVisibility();
					
					closeKeyBoard();
					//  .........................................................................................................................................
					
					dialog.dismiss();
				}
				catch(Exception e){//  .................................................................................................................................
					
					e.printStackTrace();
				}
			}
		});
		// Back presses and outside taps cannot dismiss the dialog, so each close goes through Okay
		// or Cancel, which reset oDialogStaff and oDialogCNIC; a dialog dismissed any other way
		// would leave the working object to be reused by the next dialog.
		builder.setCancelable(false);
		
		AlertDialog ad= builder.create();
		// Hides the soft keyboard however the dialog closes.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {//  ...........................................................................................................
				
				closeKeyBoard();
				//  .........................................................................................................................................................
			}
		});
		ad.show();
	}
	
	/**
	 * Appends two rows to tableLayout: a read-only title row and a row of number cells prefilled
	 * from listTableDefaultText, one column per entry, each weighted 1. When editText is given,
	 * CustomTextWatcherLeave caps every value cell by its value. Otherwise the first value cell
	 * becomes editTextLeave and CustomTextWatcherAbsent caps all the cells together at nMaxLimit.
	 * listTableTitle needs at least as many entries as listTableDefaultText.
	 */
	private void generateDialogTable(TableLayout tableLayout, String[] listTableTitle, String[] listTableDefaultText, String	p_sHint, EditText editText, int nMaxLimit) {
		TableRow.LayoutParams
					layoutParams	= new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		TableRow tableRow1				= new TableRow(MainContainer.mContext);
		TableRow tableRow2				= new TableRow(MainContainer.mContext);
		// The weight sum equals the column count, so with eight subtypes each cell takes one
		// eighth of the width.
		tableRow1.setWeightSum(listTableDefaultText.length);
		tableRow2.setWeightSum(listTableDefaultText.length);
		for(int  i = 0; i < listTableDefaultText.length; i++) {
			//*********************************************************************************************
	        EditText 	editTextTitle	= new
	        							  EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
	        editTextTitle.setBackgroundColor(Color.parseColor(listEdittextColors[1]));
	        editTextTitle.setTextColor(Color.parseColor(textColor));
	        editTextTitle.setText(listTableTitle[i]);
	        editTextTitle.setLayoutParams(layoutParams);
	        editTextTitle.setPadding(10, 10, 10, 10);
	        editTextTitle.setGravity(Gravity.CENTER);
	        editTextTitle.setClickable(false);
	        editTextTitle.setFocusable(false);
	        editTextTitle.setFocusableInTouchMode(false);
	        editTextTitle.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	        tableRow1.addView(editTextTitle);
	      //*********************************************************************************************
	        EditText 	editText1		= new
				        				  EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
	        editText1.setBackgroundColor(Color.parseColor(listEdittextColors[0]));
	        editText1.setTextColor(Color.parseColor(textColor));
	        editText1.setHint(p_sHint);
	        // Text is set before the watcher is attached below, so loading stored values triggers
	        // neither capping nor the subtype-table toggle.
	        editText1.setText(listTableDefaultText[i]);
	        editText1.setLayoutParams(layoutParams);
	        editText1.setPadding(10, 10, 10, 10);
	        editText1.setGravity(Gravity.CENTER);
	        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
	        editText1.setFilters(MainContainer.uInputFilterNumberLimit);
	        if (editText != null){//........................................................................................
				
	        	editText1.addTextChangedListener(new CustomTextWatcherLeave(editText1, editText));
			}
	        else if(i == 0){//  ............................................................................................
    		
	        	// Recorded so the second generateDialogTable call in showDetailsDialog can pass
	        	// this cell as the subtype cap.
	        	editTextLeave	= editText1;
    		
	        	// The Leave cell's watcher also shows or hides the subtype table whenever its
	        	// value changes.
	        	editText1.addTextChangedListener(new CustomTextWatcherAbsent(editText1, nMaxLimit, true));
	        	
	        	// Moves the cursor after any prefilled Leave value.
	        	if (editTextLeave.getText().toString().length() > 0){//.................................................
	    			
	        		editTextLeave.setSelection(editTextLeave.getText().toString().length());
	    		}
	        }
	        else{//  ......................................................................................................
	        	
	        	editText1.addTextChangedListener(new CustomTextWatcherAbsent(editText1, nMaxLimit, false));
	        }
	        tableRow2.addView(editText1);
	        //*********************************************************************************************
			
	        layoutParams		= new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
			// The first column keeps a wrap-content layout with no margin; each later column gets
			// a new full-height layout with a 2-pixel left margin.
			layoutParams.setMargins(2, 0, 0, 0);
		}
        //*********************************************************************************************
        
        tableLayout.addView(tableRow1);
        tableLayout.addView(tableRow2);
	}
	
	/**
	 * Keeps the sum of all number cells in editTextChild's row at or below nMaxCount after that
	 * cell changes, and a limit of 0 clears the changed cell. If the sum is over, a toast chosen
	 * by nCheckingFor appears and the changed cell drops to the room left. With cap 31, Leave 10
	 * and Duty 15, typing Absent 10 gives 35, so Absent becomes 31 − 35 + 10 = 6. The setText
	 * re-enters the watcher, which then finds the sum within the cap.
	 */
	private void checkMaxLimit(EditText editTextChild, int nMaxCount, int nCheckingFor) {//  ........................
		String	p_String	= editTextChild.getText().toString().trim();
		if(p_String.length() > 0){//  ....................................................................................
			// Sums every cell of the row, so each child must be an EditText holding a number or
			// nothing.
			TableRow	tableRow	= (TableRow)editTextChild.getParent();
			
			int			nCount		= 0,
						nValue		= Integer.parseInt(p_String);
			// A zero cap, such as subtypes while Leave is blank or 0, leaves no room for any
			// value.
			if (nMaxCount == 0){
				
				editTextChild.setText("");
			}
			else{
				
				for(int i= 0; i < tableRow.getChildCount(); i++){
					
					p_String= ((EditText)tableRow.getChildAt(i)).getText().toString().trim();
					if(p_String.length() > 0){//  ....................................................................
						nCount	+= Integer.parseInt(p_String);
					}
				}
				
				if(nCount > nMaxCount){//  .......................................................................................
					
					switch(nCheckingFor){//  ...................................................................................
						case Constants.EDITTEXT_ABSENT_TYPE:// Leave, Duty and Absent of last month.........................................................................
							{
								Toast.makeText(MainContainer.mContext, "Invalid Input! Total Absent Count Cannot Exceed 31!", Toast.LENGTH_LONG).show();
								break;
							}
						case Constants.EDITTEXT_LEAVE_SUB_TYPE:// Leave Subtypes.................................................................................
							{
								Toast.makeText(MainContainer.mContext, "Invalid Input! Total Leave Subtypes Count Cannot " +
									"Exceed Total Leave Count!", Toast.LENGTH_LONG).show();
								break;
							}
						default:{//  ................................................................................................
							
							break;
						}
					}
					
					editTextChild.setText(nMaxCount-nCount+nValue+ "");
				}
				
				// Keeps the cursor at the end after the text may have been rewritten.
				editTextChild.setSelection(editTextChild.getText().toString().length());
			}
		}
	}
	
	/**
	 * Keeps the subtype table in step with the Leave cell. A Leave value above zero shows the
	 * table; if it is already visible and its cells add up to more than the new Leave value, all
	 * subtype cells are emptied, as when Leave drops from 5 to 2 while Casual holds 3. A blank or
	 * zero Leave empties and hides a visible table.
	 */
	private void changeVisibilityTableLeave(EditText editText) {//  ..........................................................................................................
		String	p_String	= editText.getText().toString().trim();
		if(p_String.length() > 0 && Integer.parseInt(p_String) > 0){//  .................................................
			if(dialogTableLayoutLeave.getVisibility() == View.VISIBLE){//  ..........................................................
				
				// Row 1 holds the subtype values; row 0 holds the titles.
				TableRow	tableRow	= (TableRow)dialogTableLayoutLeave.getChildAt(1);
				
				int			nCount		= 0,
							nValue		= 0;
				for(int i= 0; i < tableRow.getChildCount(); i++){
					
					p_String= ((EditText)tableRow.getChildAt(i)).getText().toString().trim();
					nValue	= ((p_String.length() > 0)? Integer.parseInt(p_String): 0);
					
					nCount	+= nValue;
				}
				
				if(nCount > Integer.parseInt(editText.getText().toString().trim())){//  ......................................................
					
					for(int i= 0; i < tableRow.getChildCount(); i++){
						
						((EditText)tableRow.getChildAt(i)).setText("");
					}
				}
			}
			else{//  .............................................................................................................................................................
				
				// Only shown in this branch; its cells are not checked here.
				dialogTableLayoutLeave.setVisibility(View.VISIBLE);
			}
		}
		else if(dialogTableLayoutLeave.getVisibility() == View.VISIBLE){//....................................................
			
			TableRow tableRow				= (TableRow)dialogTableLayoutLeave.getChildAt(1);
			for(int i= 0; i < tableRow.getChildCount(); i++){
				
				((EditText)tableRow.getChildAt(i)).setText("");
			}
			dialogTableLayoutLeave.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caps editText so that its value plus nSiblingValue, the sibling's value, stays within
	 * nMaxValue. Any run of zeros is normalised to a single "0", so "00" becomes "0".
	 */
	private void checkCountLimit(EditText editText, int nMaxValue, int nSiblingValue) {//  .................................
		// Empty text is left alone. Otherwise zero is normalised, a limit that is 0 or already
		// used up by the sibling clears the cell with a toast, and a sum over the limit lowers
		// this cell to the room left: limit 10, sibling 4 and typed 8 give 12, so the cell becomes
		// 10 − 4 = 6.
		String	p_String	= editText.getText().toString().trim();
		if(p_String.length() > 0){//  ....................................................................................
			int		nNewValue	= Integer.parseInt(p_String);
			if(nNewValue == 0){//  .........................................................................................................
				if(!p_String.equals("0")){//  ...................................................................................
					editText.setText("0");
					editText.setSelection(editText.getText().toString().length());
				}
			}
			else if(nMaxValue == 0 || nMaxValue == nSiblingValue){//  .....................................................................
				
				Toast.makeText(MainContainer.mContext, "Total Filled Count Cannot Be More Than Total Sanctioned Count", Toast.LENGTH_LONG).show();
				editText.setText("");
			}
			else{//  .................................................................................................................................................
				
				if(nNewValue+nSiblingValue > nMaxValue){//  ........................................................................
					Toast.makeText(MainContainer.mContext, "Total Filled Count Cannot Be More Than Total Sanctioned Count", Toast.LENGTH_LONG).show();
					editText.setText(nMaxValue-nSiblingValue+ "");
				}
				editText.setSelection(editText.getText().toString().length());
			}
		}
	}
	
	/**
	 * Writes child1 + child2 + child3 into editTextTotalCount, counting a blank cell as 0 and
	 * showing a zero sum as blank; regular 12, contract 3 and a blank temporary give "15". The
	 * total's own CustomTextWatcherParent then recomputes the absent count. Cells are parsed
	 * without trimming, so they must hold digits only.
	 */
	private void updateTotalCount(EditText child1, EditText child2, EditText child3, EditText editTextTotalCount) {//
		
		String	p_String	= child1.getText().toString();
		int		nCount		= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
		
		p_String			= child2.getText().toString();
		nCount				+= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
		
		p_String			= child3.getText().toString();
		nCount				+= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
		
		
		
		if (nCount > 0){//  .........................................................................................................................................................
			
			editTextTotalCount.setText(nCount + "");
		}
		else{//  ...................................................................................................................................................................
			
			editTextTotalCount.setText("");
		}
		
		editTextTotalCount.setSelection(editTextTotalCount.getText().toString().length());
	}
	
	/**
	 * currentEditText and siblingEditText are two filled counts that share the sanctioned count in
	 * editTextSanctioned. Nothing happens when editTextSanctioned is null.
	 */
	private void checkCount(EditText editTextSanctioned, EditText currentEditText, EditText siblingEditText) {//  ..........
		// With a sanctioned count present, clears both filled cells if the sibling alone already
		// exceeds it, and otherwise lets checkCountLimit cap the current cell. With a blank
		// sanctioned count, any filled value is cleared with a toast; a blank sanctioned cell and
		// a filled "4" leave the filled cell empty.
		if (editTextSanctioned != null){//  .....................................................................................
			int		nSiblingValue,
					nMaxValue	= 0;
			String	p_String	= editTextSanctioned.getText().toString().trim();
			if(p_String.length() > 0){//  ................................................................................
				nMaxValue	= Integer.parseInt(editTextSanctioned.getText().toString());
				
				p_String	= siblingEditText.getText().toString();
				
				nSiblingValue= 0;
				if(p_String.length() > 0){//  ............................................................................
					nSiblingValue= Integer.parseInt(p_String);
				}
				if(nSiblingValue > nMaxValue){//  ......................................................................................
					if(currentEditText.getText().toString().length() > 0){//  ..................................................
						currentEditText.setText("");
					}
					if(siblingEditText.getText().toString().length() > 0){//  .................................................
						siblingEditText.setText("");
					}
				}
				else{
					checkCountLimit(currentEditText, nMaxValue, nSiblingValue);
				}
			}
			else{//  .................................................................................................................................................
				
				if(currentEditText.getText().toString().trim().length() > 0){//  .........................................................
					currentEditText.setText("");
					Toast.makeText(MainContainer.mContext, "Filled Count Cannot Be Entered Before Sanctioned Count", Toast.LENGTH_LONG).show();
				}
				if(siblingEditText.getText().toString().trim().length() > 0){//  ..........................................................
					siblingEditText.setText("");
					Toast.makeText(MainContainer.mContext, "Filled Count Cannot Be Entered Before Sanctioned Count", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Rebuilds the temporary table when nCurrentCount differs from its row count (children minus
	 * the first). It drops the temporary CNIC entries, removes every row after child 0, and adds
	 * nCurrentCount blank rows whose ClassStaff has category Temporary. A change from 3 to 2
	 * removes all 3 rows and builds 2 new ones, losing anything entered in them.
	 */
	private void generateTableTemporary(int nCurrentCount){//  ...............................................................................................................
		
		if (nCurrentCount != (tableLayoutDynamicTemporary.getChildCount()-1)){//  ...................................................................................
			
			removeCNICFromList(Constants.STAFF_CAT_TEMPORARY);
			
			// No increment: removing index 1 shifts the next row into it, so the loop ends when
			// only child 0 is left.
			for(int i= 1; i < tableLayoutDynamicTemporary.getChildCount();){//  ..................................................................................
				tableLayoutDynamicTemporary.removeViewAt(i);
			}
			
			ClassStaff	oClassStaff;
			for (int i = 1; i <= nCurrentCount; i++) {//  ............................................................................................................
				
				oClassStaff	= new ClassStaff();
				
				oClassStaff.staff_added_category	= Constants.STAFF_CAT_TEMPORARY;
				oClassStaff.staff_category			= "Temporary";
				
				// Appending at the current child count places each new row last, with serial
				// numbers 1 to nCurrentCount.
				generateRow(i, tableLayoutDynamicTemporary.getChildCount(), "", oClassStaff, tableLayoutDynamicTemporary);
			}
		}
		//  .........................................................................................................................................................
		
		changeVisibility();
	}
	/**
	 * Appends one blank row to the newly-added table, marks it as the pending new row and opens
	 * its dialog; Cancel removes it again unless Okay has saved it. The colour position is the
	 * data-row count before adding, so colours alternate as in the other tables.
	 */
	private void generateTableNewAdd(){//  ...............................................................................................................
		
		ClassStaff	oClassStaff		= new ClassStaff();
		
		oClassStaff.staff_added_category	= Constants.STAFF_CAT_NEWLY_ADDED;
		
		editTextNewlyAdded	= generateRow((tableLayoutDynamicNewlyAdded.getChildCount()-1), tableLayoutDynamicNewlyAdded.getChildCount(), "", oClassStaff, tableLayoutDynamicNewlyAdded);
		finalView			= editTextNewlyAdded;
		
		showDetailsDialog();
	}
	//*******************************************************************************************************************************************************************//
	private void removeCNICFromList(String p_CNIC_number){//  .....................................................................................................
		
		// Removes every registry entry with this CNIC; after each removal the index steps back so
		// the element shifted into that slot is checked too.
		for(int i= 0;i < listTeachersCNIC.size(); i++){//  .........................................................................................................
			
			if (listTeachersCNIC.get(i).cnicNumber.equals(p_CNIC_number)){//  .....................................................................................
				
				listTeachersCNIC.remove(i);
				
				i--;
			}
		}
	}
	
	private void removeCNICFromList(int p_CNIC_category){//  .........................................................................................................
		
		// Same removal pattern, matching on the category, for example to drop every Temporary
		// entry before the temporary rows are rebuilt.
		for(int i= 0;i < listTeachersCNIC.size(); i++){//  .........................................................................................................
			
			if (listTeachersCNIC.get(i).cnicCategory == p_CNIC_category){//  ..........................................................................................
				
				listTeachersCNIC.remove(i);
				
				i--;
			}
		}
	}
	
	private boolean checkCNICFromList(String p_CNIC_number){//  .....................................................................................................
		
		// Linear scan that returns true when any registry entry, of any category, has this number.
		for(int i= 0;i < listTeachersCNIC.size(); i++){//  .........................................................................................................
			
			if (listTeachersCNIC.get(i).cnicNumber.equals(p_CNIC_number)){//  .....................................................................................
				
				return true;
			}
		}
		
		return false;
	}
	
	private void addCNICToList(int p_CNIC_category, String p_CNIC_number){//  .....................................................................................
		
		// Appends without looking for an existing entry, so callers either check with
		// checkCNICFromList first or remove the old entry before adding.
		ClassCNIC	oClassCNIC	= new ClassCNIC();
		
		oClassCNIC.cnicCategory	= p_CNIC_category;
		oClassCNIC.cnicNumber	= p_CNIC_number;
		
		listTeachersCNIC.add(oClassCNIC);
	}
	//*******************************************************************************************************************************************************************//
	private class CustomItemSelectedListener implements OnItemSelectedListener {

		/**
		 * True for rows at even positions; it picks index 0 of the spinner background arrays so
		 * the leave-type spinner matches the row's shade.
		 */
		private boolean bEven			= false;
		private Spinner spinnerParent	= null;
		private Spinner	spinnerChild	= null;
		private EditText
						editText		= null;
		
		public CustomItemSelectedListener(Spinner spinnerParent, Spinner spinnerChild, EditText editText, boolean bEven) {//  ......................
			
			this.spinnerParent						= spinnerParent;
			this.spinnerChild						= spinnerChild;
			this.editText							= editText;
			this.bEven								= bEven;
		}

		/**
		 * Runs on each category choice for one teacher row. It resets the time cell, sets the
		 * leave-type spinner's list and enabled state from the category, and selects its first
		 * entry, so a previously chosen leave type or entered time is lost when the category
		 * changes.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,	long id) {//  ...............................................................................
			
			String	leaveCategory	= spinnerParent.getSelectedItem().toString();
			
			// The time cell is locked and emptied on each change, and its click listener is
			// replaced by one that does nothing, so a time picker from an earlier Latecomer choice
			// stops responding.
			editText.setClickable(false);
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});
			editText.setHint("");
			editText.setText("");
			
			// Matched case-insensitively by substring, so "Sanctioned" selects the sanctioned
			// subtypes and "On Official Duty" the official-duty ones.
			if(leaveCategory.toLowerCase().contains("sanctioned")){//  .................................................................................................
				
				spinnerChild.setAdapter(arrayAdapterTypeSanctioned);
				spinnerChild.setEnabled(true);
				spinnerChild.setBackgroundResource(bEven? listSpinnerIdEnable[0]: listSpinnerIdEnable[1]);
			}
			else if(leaveCategory.toLowerCase().contains("official")){// ---------------------------------------------------------------------------------------------
				
				spinnerChild.setAdapter(arrayAdapterTypeOfficialDuty);
				spinnerChild.setEnabled(true);
				spinnerChild.setBackgroundResource(bEven? listSpinnerIdEnable[0]: listSpinnerIdEnable[1]);
			}
			else if(leaveCategory.equals("Latecomer")){//  .................................................................................................
				
				// Latecomer has no subtype: the spinner shows "None" and is disabled, while the
				// time cell becomes clickable and opens a time picker that writes into it. isValid
				// later requires that time to be filled.
				spinnerChild.setAdapter(arrayAdapterTypeDefault);
				spinnerChild.setEnabled(false);
				spinnerChild.setBackgroundResource(bEven? listSpinnerIdDisable[0]: listSpinnerIdDisable[1]);
				editText.setClickable(true);
				editText.setEnabled(true);
				
				editText.setHint("Enter Time");
				editText.setOnClickListener(new OnClickShowTimePicker(FragmentDetailsOfAbsentTeachersSetFromServer.this.getActivity(), editText, ""));
			}
			else{//  ...........................................................................................................................................................
				
				// Each remaining category, such as Present or Transferred, has no subtype and no
				// time.
				spinnerChild.setAdapter(arrayAdapterTypeDefault);
				spinnerChild.setEnabled(false);
				spinnerChild.setBackgroundResource(bEven? listSpinnerIdDisable[0]: listSpinnerIdDisable[1]);
			}
			
			// Position 0 is the first subtype or "None", so a new category does not keep a stale
			// subtype.
			spinnerChild.setSelection(0);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {// ......................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
	private class CustomTextWatcherTemporary implements TextWatcher {//  ..........................................................................................................
		
		/**
		 * Filled-count cell of the Temporary category.
		 */
		EditText editTextCurrent;
		
		/**
		 * Upper limit on temporary teachers; each one becomes a generated row.
		 */
		private final int MAX_COUNT_TEMP	= 50;

		public CustomTextWatcherTemporary(EditText editText) {//  ................................................................................................
			editTextCurrent					= null;
			editTextCurrent					= editText;
		}

		/**
		 * Caps the value at 50; typing 75 resets the cell to "50", and that change re-enters this
		 * method with 50. Values within the cap update the total and rebuild the temporary rows to
		 * that count, where a blank cell means 0 rows.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ...............................................................................
			
			String		p_String		= editTextCurrent.getText().toString().trim();
			int			nCurrentValue	= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
			
			if (nCurrentValue > MAX_COUNT_TEMP){//  ..................................................................................................................................
				
				Toast.makeText(MainContainer.mContext, "Temporary count cannot be more than " + MAX_COUNT_TEMP, Toast.LENGTH_LONG).show();
				
				editTextCurrent.setText(MAX_COUNT_TEMP+"");
				editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
			}
			else{//  .................................................................................................................................................................
				
				updateTotalCount(editTextRegularFilled, editTextContractFilled, editTextTemporaryFilled, editTextTotalCount);
				
				generateTableTemporary(nCurrentValue);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  .....................................................................................
		}

		@Override
		public void afterTextChanged(Editable arg0) {//  .............................................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
	private class CustomTextWatcherLeave implements TextWatcher {//  ................................................................................................................
		/**
		 * editTextCurrent is a subtype cell, and editTextParent is the Leave cell whose value caps
		 * the row of subtypes.
		 */
		EditText editTextCurrent	= null,
				 editTextParent		= null;

		public CustomTextWatcherLeave(EditText editText1, EditText editText2) {//  ...............................................................................................
			editTextCurrent		= null;
			editTextParent		= null;
			editTextCurrent		= editText1;
			editTextParent		= editText2;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ..........................................................................................
			
			// Nothing is checked while the subtype cell is empty. A blank Leave counts as 0, so
			// checkMaxLimit clears any subtype typed before Leave.
			if(editTextCurrent.getText().toString().trim().length() > 0){//  .................................................................................................
				
				String	p_String	= editTextParent.getText().toString().trim();
				
				int		nParentCount= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
				
				checkMaxLimit(editTextCurrent, nParentCount, Constants.EDITTEXT_LEAVE_SUB_TYPE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  ......................................................................................
		}

		@Override
		public void afterTextChanged(Editable arg0) {//  ............................................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
	private class CustomTextWatcherAbsent implements TextWatcher {//  ................................................................................................................
		/**
		 * Watches one cell of the last-month row: nMaxLimit caps the row total (31 in
		 * showDetailsDialog), and bIsLeaveField marks the Leave cell, which also controls the
		 * subtype table.
		 */
		EditText editTextCurrent	= null;
		int		 nMaxLimit			= 0;
		boolean	 bIsLeaveField		= false;
	
		public CustomTextWatcherAbsent(EditText editText, int nMaxLimit, boolean bIsLeaveField) {//  ...............................................................................................
			editTextCurrent		= null;
			this.nMaxLimit		= nMaxLimit;
			editTextCurrent		= editText;
			this.bIsLeaveField	= bIsLeaveField;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ..........................................................................................
			
			// Capping runs first, so the subtype table is synced with the Leave value after it has
			// been lowered to fit.
			checkMaxLimit(editTextCurrent, nMaxLimit, Constants.EDITTEXT_ABSENT_TYPE);
			
			if(bIsLeaveField){//  ......................................................................................................................................
				
				changeVisibilityTableLeave(editTextCurrent);
			}
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  ......................................................................................
		}
	
		@Override
		public void afterTextChanged(Editable arg0) {//  ............................................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
	private class CustomTextWatcherAttendance implements TextWatcher {//  .............................................................................................
		/**
		 * child is the present cell, parent the total and child1 the absent cell, as wired in
		 * generateTableDetailsOfTeachingStaff; this watcher sits on the absent cell, which only
		 * code writes.
		 */
		EditText child	= null,
				 parent	= null,
				 child1	= null;
	
		public CustomTextWatcherAttendance(EditText child, EditText parent, EditText child1) {//  .............................................................................
			this.child	= child;
			this.parent	= parent;
			this.child1	= child1;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ..........................................................................................
			// With both total and present set, present is lowered to the total if it is above it.
			// Present without a total is cleared; otherwise a leftover absent value is cleared.
			if(parent.getText().toString().trim().length() > 0 && child.getText().toString().trim().length() > 0){//..
				
				int		nParentCount= Integer.parseInt(parent.getText().toString()),
						nChildPresent= Integer.parseInt(child.getText().toString());
				
				if(nChildPresent > nParentCount){//  ..........................................................
					
					child.setText(nParentCount+ "");
				}
			}
			else if(child.getText().toString().trim().length() > 0){//..
				
				child.setText("");
			}
			else if(child1.getText().toString().trim().length() > 0){//..
				
				child1.setText("");
			}
			
			child.setSelection(child.getText().toString().length());
			child1.setSelection(child1.getText().toString().length());
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  ......................................................................................
		}
	
		@Override
		public void afterTextChanged(Editable arg0) {//  ............................................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
	private class CustomTextWatcherParent implements TextWatcher {//  ....................................................................................................
		/**
		 * Attached to both total and present; parent is the total, child the present and child1
		 * the absent cell.
		 */
		EditText child	= null,
				 parent	= null,
				 child1	= null;
	
		public CustomTextWatcherParent(EditText parent, EditText child, EditText child1) {//  ............................................................................. 
			this.child	= child;
			this.parent	= parent;
			this.child1	= child1;
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ..........................................................................................
			// With both filled, present is capped at the total and absent becomes total − present:
			// total 15 and present 12 give absent 3, while present 20 is reset to 15 with a toast
			// and absent becomes 0.
			if(parent.getText().toString().trim().length() > 0 && child.getText().toString().trim().length() > 0){//..
				
				int		nParentCount= Integer.parseInt(parent.getText().toString()),
						nChildPresent= Integer.parseInt(child.getText().toString());
				
				if(nChildPresent > nParentCount){//  ..........................................................
					
					Toast.makeText(MainContainer.mContext, "Present Count Cannot Be More Than Total Filled Count", Toast.LENGTH_LONG).show();
					
					child.setText(nParentCount+ "");
					nChildPresent	= nParentCount;
				}
				child1.setText((nParentCount-nChildPresent)+ "");
			}
			else if(child.getText().toString().trim().length() > 0){//..
				
				// Present typed before any total is rejected and cleared.
				Toast.makeText(MainContainer.mContext, "Present Count Cannot Be Entered Before Total Filled Count", Toast.LENGTH_LONG).show();
				
				child.setText("");
			}
			else if(child1.getText().toString().trim().length() > 0){//..
				
				// When present is blank, absent is cleared with it rather than left showing the
				// old difference.
				child1.setText("");
			}
			
			child.setSelection(child.getText().toString().length());
			child1.setSelection(child1.getText().toString().length());
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  ......................................................................................
		}
	
		@Override
		public void afterTextChanged(Editable arg0) {//  ............................................................................................................................
		}
	}
	//*******************************************************************************************************************************************************************//
    private class CustomTextWatcherMaxCountAbsent implements TextWatcher {//  .....................................................................................
    	/**
    	 * Sanctioned cell for checkCount; editText1 is the watched filled cell, editText2 its
    	 * sibling under the same sanctioned count, and editText3 a third filled cell that only
    	 * counts toward the total.
    	 */
    	EditText p_editText					= null;
    	
		EditText editText1					= null,
				 editText2					= null,
				 editText3					= null,
				 editTextTotal				= null;
		
		public CustomTextWatcherMaxCountAbsent(EditText p_editText, EditText editText1, 
				EditText editText2, EditText editText3, EditText p_editTextTotal) {//  .......................
			
			this.p_editText					= p_editText;
			
			this.editText1					= editText1;
			this.editText2					= editText2;
			this.editText3					= editText3;
			
			this.editTextTotal				= p_editTextTotal;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {//  ..........................................................................................
			
			// Capping runs before the total is summed, so the total reflects the corrected value.
			checkCount(p_editText, editText1, editText2);
			
			updateTotalCount(editText1, editText2, editText3, editTextTotal);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {//  ......................................................................................
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {//  ............................................................................................................................
		}
    }
	//*******************************************************************************************************************************************************************//
	@Override
	public void parseObject() {//  ................................................................................................................................................

		// Serialises the screen into one JSON object and stores it under
		// "details_of_absent_teachers" in MainContainer.mJsonObject, replacing any earlier value.
		// Counts are sent as the strings shown, not as numbers. A JSONException aborts the whole
		// build and leaves the stored object as it was.
		try{
			// Transfer order dates are entered in the app's date format and sent in the server's,
			// both defined in Constants; Locale.ENGLISH keeps parsing and formatting independent
			// of the device locale.
			DateFormat oInputFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_APP, Locale.ENGLISH);
			DateFormat oOutputFormatter = new SimpleDateFormat(Constants.FORMAT_DATE_SERVER, Locale.ENGLISH);
			
			JSONObject
						obj_details_of_absent_staff	= new JSONObject(),
						obj_record
												= null,
						obj_staff_details	= null;
			
			JSONArray
			
            			arr_staff_details		= new JSONArray(),
            			
            			arr_teachers
													= new JSONArray();
			
			
			// Each TableRow child from index 1 supplies total_count (cell 1) and
			// physically_present_count (cell 2); the keys are overwritten per row, so with several
			// rows the last one wins.
			for (int i = 1; i < tableLayoutAttendance.getChildCount(); i++) {//  .......................................................................................................
				View view					= tableLayoutAttendance.getChildAt(i);
				if (view instanceof TableRow) {// .................................................................................................................................
					TableRow tableRow		= (TableRow) view;
					
					EditText
							editTextTotal	= (EditText) tableRow.getChildAt(1),
							
							editTextPresent	= (EditText) tableRow.getChildAt(2);
					
					obj_details_of_absent_staff.put("total_count", editTextTotal.getText().toString());
					obj_details_of_absent_staff.put("physically_present_count", editTextPresent.getText().toString());
				}
			}
//****************************************************************************************************
			
			for (int i = 1; i < tableLayoutNoOfTotalTeachers.getChildCount(); i++) {//  .......................................................................................................
				// Each category row, including the hidden Temporary one, becomes an entry with its
				// label, sanctioned and filled text.
				View view					= tableLayoutNoOfTotalTeachers.getChildAt(i);
				if (view instanceof TableRow) {// .................................................................................................................................
					obj_staff_details		= new JSONObject();
					TableRow tableRow		= (TableRow) view;
					EditText
							editTextCat		= (EditText) tableRow.getChildAt(0),
							
							editTextSanc	= (EditText) tableRow.getChildAt(1),
						
							editTextFilled	= (EditText) tableRow.getChildAt(2);
					
					obj_staff_details.put("staff_category", editTextCat.getText().toString());
					obj_staff_details.put("sanctioned_count", editTextSanc.getText().toString());
					obj_staff_details.put("filled_count", editTextFilled.getText().toString());
					
					arr_staff_details.put(obj_staff_details);
				}
			}
//****************************************************************************************************	
			View		view;
			EditText	editTextName;
			EditText	editTextTime;
            Spinner		spinnerLeaveCategory;
            Spinner		spinnerLeaveType;
            
            ClassStaff	oStaff;
            
			// Walks each child table holding more than one child and each of its rows after the
			// first child. Cells are read by position: name 1, category 2, leave type 3, time 4,
			// with the ClassStaff taken from the name cell's tag.
			for (int i = 1; i < tableLayoutTableTeachersList.getChildCount(); i++) {//  ..........................................................................
				view					= tableLayoutTableTeachersList.getChildAt(i);
				
				if (view instanceof TableLayout &&
						((TableLayout)view).getChildCount() > 1) {// ..........................................................................................
					
					TableLayout	tableLayout		= (TableLayout) tableLayoutTableTeachersList.getChildAt(i);
					
					for (int j = 1; j < tableLayout.getChildCount(); j++) {//.................................................................................................
						view					= tableLayout.getChildAt(j);
						
						obj_record				= new JSONObject();
						
						// Rows with fewer than two children are skipped, and the JSON object
						// created for them is discarded.
						if (view instanceof TableRow &&
								((TableRow) view).getChildCount() > 1) {// ......................................................................................
							
							TableRow tableRow	= (TableRow) view;
							
							editTextName		= (EditText)
												  tableRow.getChildAt(1);
							spinnerLeaveCategory= (Spinner)
												  tableRow.getChildAt(2);
							spinnerLeaveType	= (Spinner)
												  tableRow.getChildAt(3);
							editTextTime	= (EditText)
												  tableRow.getChildAt(4);
							
							oStaff				= (ClassStaff)
												  editTextName.getTag();
							
							// teacher_name comes from the visible cell, while the other staff
							// fields come from the tagged object.
							obj_record.put("teacher_id", oStaff.teacher_id);
							obj_record.put("teacher_name", editTextName.getText().toString());
							obj_record.put("teacher_cnic", oStaff.cnic_number);
							
							if (oStaff.staff_added_category==Constants.STAFF_CAT_NEWLY_ADDED){//  ....................................................................
								
								obj_record.put("transfer_order_number", oStaff.transfer_order_number);
								
								try {//  .................................................................................
									// Converts the date between the two Constants formats; an
									// unparsable or empty date is sent unchanged, so "" stays ""
									// after the ParseException.
									obj_record.put("transfer_order_date", oOutputFormatter.format(oInputFormatter.parse(oStaff.transfer_order_date)));
									
								} catch (ParseException e) {//  ............................................................
									
									obj_record.put("transfer_order_date", oStaff.transfer_order_date);
								}
							}
							else{//  .........................................................................................
								
								// Other categories send empty transfer fields, whatever the tag
								// holds.
								obj_record.put("transfer_order_number", "");
								obj_record.put("transfer_order_date", "");
							}
							
							obj_record.put("teacher_designation", oStaff.staff_designation);
							obj_record.put("teacher_category", oStaff.staff_category);

							obj_record.put("leave_category", spinnerLeaveCategory.getSelectedItem().toString());
							obj_record.put("time_of_late_comer", editTextTime.getText().toString());
							
							// The placeholder "None" is sent as an empty leave_type.
							String	p_String		= spinnerLeaveType.getSelectedItem().toString();
							if(p_String.toLowerCase().equals("none")){//..............................................................................
								p_String			= "";
							}
							obj_record.put("leave_type", p_String);
							obj_record.put("last_month_leave_count", oStaff.staff_leave);
							obj_record.put("last_month_duty_count", oStaff.staff_duty);
							obj_record.put("last_month_absent_count", oStaff.staff_absent);
							
							obj_record.put("leave_paternity_count", oStaff.paternity);
							obj_record.put("leave_idat_count", oStaff.idat);
							obj_record.put("leave_maternity_count", oStaff.leave_maternity);
							obj_record.put("leave_medical_count", oStaff.leave_medical);
							obj_record.put("leave_expak_count", oStaff.leave_expak);
							obj_record.put("leave_study_count", oStaff.leave_study);
							obj_record.put("leave_earned_count", oStaff.leave_earned);
							obj_record.put("leave_casual_count", oStaff.leave_casual);
							//**********************************************************************************
							
							arr_teachers.put(obj_record);
						}
					}
				}
			}
//****************************************************************************************************															
			obj_details_of_absent_staff.put("staff_detail", arr_staff_details);
//****************************************************************************************************			
			obj_details_of_absent_staff.put("teachers_list", arr_teachers);
			
			
			if(radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_yes){//  .............................................................................
				
				obj_details_of_absent_staff.put("record_shown", "yes");
			}
			else if(radioGroupRecordShown.getCheckedRadioButtonId() == R.id.radiobutton_recordshown_no){//  .........................................................................
				
				obj_details_of_absent_staff.put("record_shown", "no");
			}
			else{// ...................................................................................................................................................................
				
				obj_details_of_absent_staff.put("record_shown", "");
			}
//****************************************************************************************************



			if(checkBoxNotApplicable.isChecked()){//  ..................................................................................................................................................
				
				obj_details_of_absent_staff.put("not_applicable", "1");
			}
			else{//  ...................................................................................................................................................................
				
				obj_details_of_absent_staff.put("not_applicable", "0");
			}
//****************************************************************************************************

			MainContainer.mJsonObject.remove("details_of_absent_teachers");
			MainContainer.mJsonObject.put("details_of_absent_teachers", obj_details_of_absent_staff);
			
		} catch (JSONException e) {//  .........................................................................................................................................
            
			e.printStackTrace();
        }
	}

	/**
	 * Returns true when "not applicable" is ticked, or when every Latecomer row has a time and the
	 * per-teacher categories match the entered counts. Present means Present, Latecomer, or On
	 * Official Duty with any subtype but "Other"; absent means Sanctioned, Un-Authorized, or On
	 * Official Duty with "Other"; other categories count toward neither. On failure the reason is
	 * left in MainContainer.mActionString.
	 */
	@Override
	public boolean isValid() {//  ................................................................................................................................................
		
		boolean bIsValid = false;
		try {
//****************************************************************************************************
			if (!checkBoxNotApplicable.isChecked()) {//  ...............................................................................................................
			
				// Counts from the attendance row (present in cell 2, absent in cell 3, blank as 0)
				// and tallies from the teacher rows.
				int		nAbsentCount	= 0,
						nPresentCount	= 0,
						nPresent		= 0,
						nAbsent			= 0;
				
				String	p_String;
				for (int i = 1; i < tableLayoutAttendance.getChildCount(); i++) {//  ..................................................................................................
					View view			= tableLayoutAttendance.getChildAt(i);
					if (view instanceof TableRow) {// ................................................................................................................................
						TableRow tableRow		= (TableRow) view;
						
						p_String		= ((EditText) tableRow.getChildAt(2)).getText().toString().trim();
						nPresentCount	= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
						
						p_String		= ((EditText) tableRow.getChildAt(3)).getText().toString().trim();
						nAbsentCount	= (p_String.length() > 0)? Integer.parseInt(p_String): 0;
					}
				}
//****************************************************************************************************
				View		view;
	            Spinner		spinnerLeaveCategory;
	            Spinner		spinnerLeaveType;
	            EditText	editTextTime;
				
				for (int i = 1; i < tableLayoutTableTeachersList.getChildCount(); i++) {//  ..................................................................................................
					view			= tableLayoutTableTeachersList.getChildAt(i);
					
					if (view instanceof TableLayout &&
							((TableLayout)view).getChildCount() > 1) {// ..................................................................................................
						
						TableLayout	tableLayout		= (TableLayout) tableLayoutTableTeachersList.getChildAt(i);
						
						for (int j = 1; j < tableLayout.getChildCount(); j++) {//  ......................................................................................
							view					= tableLayout.getChildAt(j);
							
							
							if (view instanceof TableRow &&
									((TableRow) view).getChildCount() > 1) {// ........................................................................................
								
								TableRow tableRow	= (TableRow) view;
								
								spinnerLeaveCategory= (Spinner)
													  tableRow.getChildAt(2);
								spinnerLeaveType	= (Spinner)
													  tableRow.getChildAt(3);
								editTextTime		= (EditText)
													  tableRow.getChildAt(4);
								
								
								
								if(spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("latecomer") &&
										editTextTime.getText().toString().equals("")){//..............................................................................
									
									// j is the row's index within its own table, matching the
									// serial number generateRow showed in that row; rows in
									// different tables can share a position.
									MainContainer.mActionString	= "Time of late comer not entered at position " + String.valueOf(j);
									
									bIsValid = false;
									return bIsValid;
								}
								
								
								
								// Rows Present, Latecomer and Sanctioned give nPresent 2 and
								// nAbsent 1, so the attendance row must read present 2 and absent
								// 1.
								if(spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("present") ||
										spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("latecomer") ||
										(spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("on official duty") &&
												!spinnerLeaveType.getSelectedItem().toString().trim().equalsIgnoreCase("other"))){//  ..........................................
									
									nPresent++;
								}
								else if(spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("sanctioned") ||
										spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("un-authorized") ||
										(spinnerLeaveCategory.getSelectedItem().toString().trim().equalsIgnoreCase("on official duty") &&
												spinnerLeaveType.getSelectedItem().toString().trim().equalsIgnoreCase("other"))){//  ..........................................
									
									nAbsent++;
								}
							}
						}
					}
				}
	//****************************************************************************************************
				if (nPresentCount != nPresent) {// ...........................................................................................................................
					// Present must match exactly; a mismatch returns before the absent check.
					MainContainer.mActionString = "Physically Present Count and Total Listed Teachers Present Must be Same";
					bIsValid = false;
					return bIsValid;
				}
				if (nAbsentCount != nAbsent) {// .............................................................................................................................
					MainContainer.mActionString = "Absent Count and Total Listed Teachers Not Present Must be Same";
					bIsValid = false;
					return bIsValid;
				}
			}
//****************************************************************************************************
			
			bIsValid = true;
		} catch (Exception e) {//  .............................................................................................................................................
			
			e.printStackTrace();
			// Any exception, such as a non-numeric count, yields a generic retry message and
			// false.
			MainContainer.mActionString = ("Sorry Your Request Cannot Be Processed" + "\n" + "Please Try Again Later");
			bIsValid = false;
		}

		return bIsValid;
	}
	//*******************************************************************************************************************************************************************//
	//**************************************************************************************
	private void closeKeyBoard() {// .............................................................................................................................
		// Hides the soft keyboard for the activity's focused view; any exception, including the
		// one raised when no view has focus, is caught and printed.
		try {
			
			InputMethodManager
			imm								= (InputMethodManager) MainContainer.mActivity
													.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(MainContainer.mActivity.getCurrentFocus()
			.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
