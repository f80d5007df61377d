/*
 * Builds and runs a stipend form inside a fragment: quarter and year spinners, a yes/no radio
 * group, a remarks box, a not-applicable checkbox and a table with one row per class plus a Total
 * row. onCreateView inflates the layout once, and generateBody wires the views and fills the
 * spinners before generateTable appends the class rows. In each row, text watchers link the
 * enrolled, eligible and not-received fields. Each field is capped at the one before it, enrolled
 * is capped at the class total in MainContainer.mArrayListStudentsTotal, and updateCount refreshes
 * the Total row after every change. parseObject writes the form into MainContainer.mJsonObject
 * under "stipend", and isValid requires at least one filled value unless the screen is marked not
 * applicable.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the toLowerCase() calls in this class that pass no locale, such as
 * the Total-row match and the placeholder checks in parseObject.
 */
@SuppressLint("DefaultLocale")
public class FragmentStipend extends Fragment implements InterfaceFragmentActivity {

	/**
	 * Row labels in table order. Total must stay last, because updateCount and isValid treat the
	 * last table child as the Total row, and generateTable finds it by a case-insensitive match on
	 * this text.
	 */
	ArrayList<String> listClass=new ArrayList<String>(Arrays.asList( "6","7","8","9","10","Total"));
	/**
	 * Index 0 is a placeholder that parseObject and isValid detect by its text, so renaming it
	 * means changing those checks too.
	 */
	ArrayList<String> listQuarter=new ArrayList<String>(Arrays.asList( "Select","Jan-Mar","Apr-Jun","Jul-Sep","Oct-Dec"));
	ArrayList<String> listYear=new ArrayList<String>();
	
	private Spinner spinnerQuarter=null;
	private Spinner spinnerYear=null;
	
	private RadioGroup radioGroupEligibleStudents=null;
	private RadioButton radioButtonEligibleStudentsYes=null;
	private RadioButton radioButtonEligibleStudentsNo=null;
	
	private TableLayout tableLayoutMain=null;
	
	private EditText editTextRemarks=null;
	
	
	private String tableRowColor="#E6E7E8";
	private  String textColor="#E6E7E8";
	private  String editTextBgColor="#454C58";
	/**
	 * Cell backgrounds alternate between these two colours by row index: even rows use the first
	 * and odd rows the second.
	 */
	private  String[] listEdittextColors={"#5B6370","#454C58"};
	
	
	/**
	 * Set on the first onCreateView call; every other view field is read from it once, in
	 * generateBody.
	 */
	private View parentView=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Views are built only on the first call. Later calls return the cached view with its
		// entries intact and skip generateBody, which matters because generateTable and the year
		// loop append rather than replace.
		if(parentView==null)
		{
			parentView=inflater.inflate(R.layout.fragment_stipend, container,false);
			
			generateBody();
		}
		
		return parentView;
	}

	private void generateBody()
	{
		checkBoxNotApplicable=(CheckBox)parentView.findViewById(R.id.checkbox_screen_not_applicable);
		spinnerQuarter=(Spinner)parentView.findViewById(R.id.spinner_quarter);
		spinnerYear=(Spinner)parentView.findViewById(R.id.spinner_year);
		
		radioGroupEligibleStudents=(RadioGroup)parentView.findViewById(R.id.radiogroup_eligiblestudents);
		radioButtonEligibleStudentsYes=(RadioButton)parentView.findViewById(R.id.radiobutton_eligiblestudents_yes);
		radioButtonEligibleStudentsNo=(RadioButton)parentView.findViewById(R.id.radiobutton_eligiblestudents_no);

		tableLayoutMain=(TableLayout)parentView.findViewById(R.id.tablelayout_main);
		editTextRemarks=(EditText)parentView.findViewById(R.id.edittext_remarks);
		
		
		// Exposes this fragment's table through a static MainContainer field, so the reference
		// outlives this call.
		MainContainer.uTableLayoutStipend=tableLayoutMain;
		
		// Index 0 is the placeholder that parseObject and isValid compare against. Years follow
		// newest first, from the current year down to the last one above 2000.
		listYear.add("Year");
		int currentYear=Calendar.getInstance().get(Calendar.YEAR);

		while(currentYear > 2000) {
			listYear.add(""+currentYear);
			currentYear--;
		}
		
		//Generate Spinner Quarter
		ArrayAdapter<String> dataAdapterQuarter = new ArrayAdapter<>(MainContainer.mContext,R.layout.layout_spinner_main_item,listQuarter);
		dataAdapterQuarter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		spinnerQuarter.setAdapter(dataAdapterQuarter);
		dataAdapterQuarter.notifyDataSetChanged();
		
		//Generate Spinner Year
		ArrayAdapter<String> dataAdapterYear = new ArrayAdapter<>(MainContainer.mContext,R.layout.layout_spinner_main_item,listYear);
		dataAdapterYear.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(dataAdapterYear);
		dataAdapterYear.notifyDataSetChanged();
		
		
		editTextRemarks.setBackgroundColor(Color.parseColor(editTextBgColor));
		editTextRemarks.setFilters(MainContainer.uInputFilterTextNoLimit);
		
		generateTable();

	}

	/**
	 * References to the Total row's fields, set by generateTable; updateCount writes the sums into
	 * them.
	 */
	private EditText editTextTotalEnrolled=null;
	private EditText editTextTotalEligible=null;
	private EditText editTextTotalNotReceived=null;

	private CheckBox checkBoxNotApplicable=null;


	private void generateTable()
	{
		// The column weights below add up to this sum (0.8 + 0.8 + 0.8 + 1.0 = 3.4). The class,
		// enrolled and eligible columns each take about 23.5% of the row width, and the
		// not-received column about 29.4%.
		float childItemWeightSum=(float)3.4;

		// Each params object is shared by the matching cell of every row, so changing one affects
		// that whole column.
		TableRow.LayoutParams childItemParmsClass=new TableRow.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0.8f
		);


		TableRow.LayoutParams childItemParmsEnrolled=new TableRow.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0.8f
		);

		TableRow.LayoutParams childItemParmsEligible=new TableRow.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,
				0.8f
		);
		TableRow.LayoutParams childItemParmsNotReceived=new TableRow.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT,
				1.0f
		);


		// A 2-pixel left margin on the three number columns lets the row background show between
		// cells as a thin divider.
		childItemParmsEnrolled.setMargins(2,0, 0, 0);
		childItemParmsEligible.setMargins(2,0, 0, 0);
		childItemParmsNotReceived.setMargins(2,0, 0, 0);



		// Rows are appended after any children the inflated table already has. The other loops
		// start at index 1, so they line up with these rows only when the layout provides exactly
		// one child ahead of them.
		for(int i=0; i<listClass.size();i++)
		{
			TableRow tableRow=new TableRow(MainContainer.mContext);
			tableRow.setBackgroundColor(Color.parseColor(tableRowColor));
			tableRow.setWeightSum(childItemWeightSum);
			tableLayoutMain.addView(tableRow);

			// The class label is an EditText made unclickable and unfocusable, so it looks like
			// the other cells but cannot be edited; parseObject reads the class back from its
			// text.
			EditText editClass= new EditText(MainContainer.mContext);
			editClass.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
			editClass.setText(listClass.get(i));
			editClass.setTextColor(Color.parseColor(textColor));
			editClass.setClickable(false);
			editClass.setFocusable(false);
			editClass.setFocusableInTouchMode(false);
			editClass.setLayoutParams(childItemParmsClass);
			editClass.setPadding(10, 10, 10, 10);
			editClass.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editClass.setGravity(Gravity.CENTER);
			tableRow.addView(editClass);

			EditText editTextEnrolledNumber= new EditText(MainContainer.mContext,MainContainer.uAttributeSetEditText);
			editTextEnrolledNumber.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
			editTextEnrolledNumber.setTextColor(Color.parseColor(textColor));
			editTextEnrolledNumber.setHint("Enter Number");
			editTextEnrolledNumber.setLayoutParams(childItemParmsEnrolled);
			editTextEnrolledNumber.setPadding(10, 10, 10, 10);
			editTextEnrolledNumber.setGravity(Gravity.CENTER);
			editTextEnrolledNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextEnrolledNumber.setFilters(MainContainer.uInputFilterNumberLimit);
			tableRow.addView(editTextEnrolledNumber);
			// The tag is the class number (i = 0 gives 6, i = 4 gives 10), and the enrolled
			// watcher uses it as an index into MainContainer.mArrayListStudentsTotal. The Total
			// row gets 11, but no watcher reads it.
			editTextEnrolledNumber.setTag(i+6);




			EditText editTextEligibleNumber= new EditText(MainContainer.mContext,MainContainer.uAttributeSetEditText);
			editTextEligibleNumber.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
			editTextEligibleNumber.setTextColor(Color.parseColor(textColor));
			editTextEligibleNumber.setHint("Enter Number");
			editTextEligibleNumber.setLayoutParams(childItemParmsEligible);
			editTextEligibleNumber.setPadding(10, 10, 10, 10);
			editTextEligibleNumber.setGravity(Gravity.CENTER);
			editTextEligibleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextEligibleNumber.setFilters(MainContainer.uInputFilterNumberLimit);
			tableRow.addView(editTextEligibleNumber);



			EditText editTextNotReceivedNumber= new EditText(MainContainer.mContext,MainContainer.uAttributeSetEditText);
			editTextNotReceivedNumber.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
			editTextNotReceivedNumber.setTextColor(Color.parseColor(textColor));
			editTextNotReceivedNumber.setHint("Enter Number");
			editTextNotReceivedNumber.setLayoutParams(childItemParmsNotReceived);
			editTextNotReceivedNumber.setPadding(10, 10, 10, 10);
			editTextNotReceivedNumber.setGravity(Gravity.CENTER);
			editTextNotReceivedNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			editTextNotReceivedNumber.setFilters(MainContainer.uInputFilterNumberLimit);
			tableRow.addView(editTextNotReceivedNumber);

			// The Total row's fields are kept for updateCount and locked, since only the sums are
			// meant to fill them. No watchers are attached, so writing the sums triggers no
			// capping.
			if(listClass.get(i).toLowerCase().equals("total"))
			{
				editTextTotalEnrolled=editTextEnrolledNumber;
				editTextTotalEligible=editTextEligibleNumber;
				editTextTotalNotReceived=editTextNotReceivedNumber;

				editTextEnrolledNumber.setClickable(false);
				editTextEnrolledNumber.setFocusable(false);
				editTextEnrolledNumber.setFocusableInTouchMode(false);

				editTextEligibleNumber.setClickable(false);
				editTextEligibleNumber.setFocusable(false);
				editTextEligibleNumber.setFocusableInTouchMode(false);

				editTextNotReceivedNumber.setClickable(false);
				editTextNotReceivedNumber.setFocusable(false);
				editTextNotReceivedNumber.setFocusableInTouchMode(false);
			}
			else
			{
				// Each watcher gets the field it caps, the field that caps it and, optionally, a
				// field it caps in turn. The enrolled watcher passes no third field, because
				// clamping eligible fires the eligible watcher, which then clamps not-received.
				editTextEnrolledNumber.addTextChangedListener(new CustomTextWatcherMaxCountEnrolled(editTextEligibleNumber,editTextEnrolledNumber,null));
				editTextEligibleNumber.addTextChangedListener(new CustomTextWatcherMaxCountOthers(editTextEligibleNumber,editTextEnrolledNumber,editTextNotReceivedNumber,"Eligible Students","Enrolled Students"));
				editTextNotReceivedNumber.addTextChangedListener(new CustomTextWatcherMaxCountOthers(editTextNotReceivedNumber,editTextEligibleNumber,null,"Students didn't received Stipend","Eligible Students"));
			}
		}
	}

	/**
	 * Recomputes all three totals from scratch rather than adjusting by differences, so it can run
	 * after any edit; blank cells count as 0. Example: enrolled 30, 25 and blank in classes 6 to 8
	 * gives 55 in the Total row.
	 */
	private void updateCount()
	{
		int sumTotalEnrolled=0;
		int sumTotalEligible=0;
		int sumTotalEligibleNotReceived=0;

		// Sums the class rows, skipping the first row and the Total row at the end
		for(int i=1;i<tableLayoutMain.getChildCount()-1;i++)
		{
			View view=tableLayoutMain.getChildAt(i);
			if(view instanceof  TableRow)
			{
				TableRow tableRow=(TableRow)view;
				// Cell positions 1 to 3 follow the order in which generateTable adds the number
				// fields; position 0 is the class label.
				EditText editTextEnrolled=(EditText) tableRow.getChildAt(1);
				EditText editTextEligible=(EditText) tableRow.getChildAt(2);
				EditText editTextEligibleNotReceived=(EditText) tableRow.getChildAt(3);

				if(editTextEnrolled.getText().toString().trim().length()>0)
				{
					sumTotalEnrolled+=Integer.parseInt(editTextEnrolled.getText().toString());
				}
				if(editTextEligible.getText().toString().trim().length()>0)
				{
					sumTotalEligible+=Integer.parseInt(editTextEligible.getText().toString());
				}
				if(editTextEligibleNotReceived.getText().toString().trim().length()>0)
				{
					sumTotalEligibleNotReceived+=Integer.parseInt(editTextEligibleNotReceived.getText().toString());
				}
			}
		}

		editTextTotalEnrolled.setText(sumTotalEnrolled+"");
		editTextTotalEligible.setText(sumTotalEligible+"");
		editTextTotalNotReceived.setText(sumTotalEligibleNotReceived+"");

		// setText moves the cursor to the start, so each field's cursor is put back at the end.
		editTextTotalEnrolled.setSelection(editTextTotalEnrolled.getText().toString().length());
		editTextTotalEligible.setSelection(editTextTotalEligible.getText().toString().length());
		editTextTotalNotReceived.setSelection(editTextTotalNotReceived.getText().toString().length());

	}

	/**
	 * Caps current at parent's value, or clears current when parent is blank. Example: parent 30
	 * with current 45 becomes 30; parent blank with current 5 becomes empty; a blank current is
	 * left alone. Its setText calls fire current's own watchers, which is how a change cascades
	 * down a row.
	 */
	private void changeText(EditText editTextCurrent,EditText editTextParent)
	{
		if (editTextParent.getText().toString().trim().length() > 0 && editTextCurrent.getText().toString().trim().length() > 0) {
			int maxCount = Integer.parseInt(editTextParent.getText().toString());
			int enteredCount = Integer.parseInt(editTextCurrent.getText().toString());
			if (enteredCount > maxCount) {
				editTextCurrent.setText("" + maxCount);
			}
		} else if (editTextCurrent.getText().toString().trim().length() > 0) {
			editTextCurrent.setText("");
		}
		editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
	}

	/**
	 * Watches the enrolled field of a class row. The fields are shifted relative to their names:
	 * the enrolled field is stored as editTextParent and the eligible field as editTextCurrent.
	 */
	private class CustomTextWatcherMaxCountEnrolled implements TextWatcher
	{
		private EditText editTextCurrent,editTextParent,editTextChild;


		public CustomTextWatcherMaxCountEnrolled(EditText editTextEligible, EditText editTextEnrolled, EditText editTextEligibleNotReceived)
		{
			this.editTextCurrent = editTextEligible;
			this.editTextParent = editTextEnrolled;
			this.editTextChild = editTextEligibleNotReceived;


		}
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {


		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			String text=editTextParent.getText().toString();
			if(text.length()>0)
			{
				// The class's enrolled total from the Enrollment Attendance Gap, kept at the class
				// number given by the tag. A class without a total there is not limited.
				int nTag=(Integer)editTextParent.getTag();
				String total=MainContainer.mArrayListStudentsTotal.size()>nTag?MainContainer.mArrayListStudentsTotal.get(nTag):"";
				int maxVal=total.length()>0?Integer.parseInt(total):Integer.MAX_VALUE;

				//Setting Max Limit Of Enrollment Count
				int enteredCountParent=Integer.parseInt(editTextParent.getText().toString());
				if(enteredCountParent>maxVal){
					editTextParent.setText(""+maxVal);
					editTextParent.setSelection(editTextParent.getText().toString().length());
					Toast.makeText(MainContainer.mContext,"Enrolled Students in class must be less than or equal to Total column in Enrollment Attendance Gap",Toast.LENGTH_LONG).show();
				}
				// With enrolled settled, eligible is capped to it; if eligible changes, its own
				// watcher then caps not-received.
				changeText(editTextCurrent,editTextParent);

				if(editTextChild!=null) {
					changeText(editTextChild,editTextCurrent);
				}

			}
			else
			{
				// Clearing eligible fires its watcher, which clears not-received through
				// changeText, so erasing enrolled empties the whole row.
				if(editTextParent.getText().toString().length()>0)
					editTextParent.setText("");
				if(editTextCurrent.getText().toString().length()>0)
					editTextCurrent.setText("");
				if(editTextChild!=null) {
					if(editTextChild.getText().toString().length()>0)
						editTextChild.setText("");
				}
			}
			// Runs after every enrolled change, including the nested calls triggered by the
			// setText calls above.
			updateCount();
		}
	}

	/**
	 * Watches an eligible or not-received field; the two name strings are used only in the toast
	 * messages.
	 */
	private class CustomTextWatcherMaxCountOthers implements TextWatcher
	{
		private EditText editTextCurrent,editTextParent,editTextChild;
		private String editTextCurrentName,editTextParentName;


		public CustomTextWatcherMaxCountOthers(EditText editText, EditText editTextParent, EditText editTextChild,String editTextCurrentName,String editTextParentName) {
			this.editTextCurrent = editText;
			this.editTextParent=editTextParent;
			this.editTextChild=editTextChild;
			this.editTextCurrentName=editTextCurrentName;
			this.editTextParentName=editTextParentName;

		}
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {


		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			// Captures the value as typed, before any capping, so the checks below can tell
			// whether changeText altered it.
			String current=""+editTextCurrent.getText().toString().trim();

			changeText(editTextCurrent,editTextParent);

			if(editTextChild!=null)
				changeText(editTextChild,editTextCurrent);

			updateCount();


			// Emptied by changeText means the parent was blank; changed but not empty means it was
			// capped. Example: with enrolled 30, typing 45 in eligible sets 30 and shows "Eligible
			// Students cannot exceed Enrolled Students". The nested call fired by that setText
			// sees 30 as typed and shows nothing.
			if(editTextCurrent.getText().toString().trim().length()==0 && current.length()>0)
				Toast.makeText(MainContainer.mContext, editTextCurrentName + " cannot be entered before " + editTextParentName, Toast.LENGTH_LONG).show();
			else if(!editTextCurrent.getText().toString().trim().equals(current))
				Toast.makeText(MainContainer.mContext, editTextCurrentName + " cannot exceed " + editTextParentName, Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void parseObject() {
		try 
		{
			// The whole stipend object is built before the shared JSON is touched, so a
			// JSONException during building leaves any earlier stipend entry in place.
			JSONObject jsonObjectStipend=new JSONObject();
			JSONArray jsonArrayStudents=new JSONArray();
			
			// Stays empty when neither radio button is checked.
			String statusEligibleStudentsDisplayed="";
			if(radioGroupEligibleStudents.getCheckedRadioButtonId()==R.id.radiobutton_eligiblestudents_yes) {
				statusEligibleStudentsDisplayed ="yes";
			}
			else if(radioGroupEligibleStudents.getCheckedRadioButtonId()==R.id.radiobutton_eligiblestudents_no) {
				statusEligibleStudentsDisplayed ="no";
			}

			jsonObjectStipend.put("type", "yes");

			String selectedQuarter=spinnerQuarter.getSelectedItem().toString();
			String selectedYear=spinnerYear.getSelectedItem().toString();

			// Placeholder selections are written as empty strings.
			jsonObjectStipend.put("stipend_quarter", selectedQuarter.toLowerCase().equals("select")?"":selectedQuarter);
			jsonObjectStipend.put("stipend_year", selectedYear.toLowerCase().equals("year")?"":selectedYear);


			jsonObjectStipend.put("eligible_students_displayed", statusEligibleStudentsDisplayed);



			// Unlike updateCount, this loop includes the last child, so the Total row is exported
			// too. A child that is not a TableRow still adds an empty object, which keeps array
			// positions aligned with table children.
			for(int i=1;i<tableLayoutMain.getChildCount();i++)
			{
				View view=tableLayoutMain.getChildAt(i);
				JSONObject jsonObjectStudent=new JSONObject();

				if(view instanceof  TableRow)
				{
					TableRow tableRow=(TableRow)view;

					EditText editTextClass=(EditText)tableRow.getChildAt(0);
					EditText editTextEnrolled=(EditText)tableRow.getChildAt(1);
					EditText editTextEligible=(EditText)tableRow.getChildAt(2);
					EditText editTextNotReceived=(EditText)tableRow.getChildAt(3);

					jsonObjectStudent.put("class",editTextClass.getText().toString());
					jsonObjectStudent.put("total_enrolled",editTextEnrolled.getText().toString());
					jsonObjectStudent.put("total_eligible",editTextEligible.getText().toString());
					jsonObjectStudent.put("total_eligible_not_received",editTextNotReceived.getText().toString());

				}
				jsonArrayStudents.put(jsonObjectStudent);
			}
			jsonObjectStipend.put("students", jsonArrayStudents);
			jsonObjectStipend.put("remarks", editTextRemarks.getText().toString().trim());
			jsonObjectStipend.put("not_applicable", checkBoxNotApplicable.isChecked()?"1":"0");

			// Removing and then putting replaces any stipend entry left by an earlier call.
			MainContainer.mJsonObject.remove("stipend");
			MainContainer.mJsonObject.put("stipend",jsonObjectStipend);
		} 
		catch (JSONException e) 
		{
			// The exception is only printed, so callers get no signal that the export failed.
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean isValid() {

		// A checked Not Applicable box passes without any other input. Otherwise one answer is
		// enough: a radio choice, a quarter or year other than the placeholder, or any filled
		// class cell.
		if(!checkBoxNotApplicable.isChecked()) {
			boolean hasValue = false;

			if (radioGroupEligibleStudents.getCheckedRadioButtonId() != -1) {
				hasValue = true;
			}

			if (!hasValue) {
				hasValue = !spinnerQuarter.getSelectedItem().toString().toLowerCase(Locale.ENGLISH).equals("select");
			}

			if (!hasValue) {
				hasValue = !spinnerYear.getSelectedItem().toString().toLowerCase(Locale.ENGLISH).equals("year");
			}

			if (!hasValue) {
				editTextRemarks.getText().toString().trim().length();
			}

			if (!hasValue) {

				// The last child, the Total row, is skipped because updateCount fills it with
				// numbers (0 for empty columns) after any edit, which would otherwise count as
				// input.
				for (int i = 1; i < tableLayoutMain.getChildCount() - 1; i++) {
					View view = tableLayoutMain.getChildAt(i);

					if (view instanceof TableRow) {
						TableRow tableRow = (TableRow) view;

						EditText editTextEnrolled = (EditText) tableRow.getChildAt(1);
						EditText editTextEligible = (EditText) tableRow.getChildAt(2);
						EditText editTextEligibleNotReceived = (EditText) tableRow.getChildAt(3);

						String enrolledText = editTextEnrolled.getText().toString().trim();
						String eligibleText = editTextEligible.getText().toString().trim();
						String eligibleNotReceoivedText = editTextEligibleNotReceived.getText().toString().trim();

						if (enrolledText.length() > 0 || eligibleText.length() > 0 || eligibleNotReceoivedText.length() > 0) {
							hasValue = true;
							break;
						}
					}
				}
			}

			if (!hasValue) {
				// The message is left in a shared static field rather than shown here.
				MainContainer.mActionString = "Please fill at least one value or check Not Applicable to continue";
				return false;
			}
		}

		return true;
	}
	
	
}
