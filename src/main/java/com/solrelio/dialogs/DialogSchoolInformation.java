package com.solrelio.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.solrelio.R;
import com.solrelio.arrayadapter.ArrayAdapterSpinner;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;

/**
 * Edits the school head's name, designation and phone and shows read-only school details. The
 * dialog keeps reopening until the input passes isValid().
 */
public class DialogSchoolInformation
{
	private EditText editTextName, editTextDesignation, editTextMobile;
	/**
	 * These fields start from mObjectSchool but isValid() overwrites them with the trimmed typed
	 * text. A reopened dialog, or a later show on the same instance, is therefore prefilled with
	 * what was typed, even after Cancel.
	 */
	private String schoolHeadName = MainContainer.mObjectSchool.school_head_name;
	private String schoolHeadDesignation = MainContainer.mObjectSchool.school_head_designation;
	private String schoolHeadPhone = MainContainer.mObjectSchool.school_head_phone;
	private EditText editTextLabelTableSchoolHead, editTextLabelTableOtherInformation;
	private TableLayout tableLayoutFacilityIncharge, tableLayoutOtherInformation;
	/**
	 * This flag is true only between a failed OK and the next build, and it marks the invalid
	 * fields with errors.
	 */
	boolean bIsReshowing = false;
	
	@SuppressLint("InflateParams")
	public void showInformationDialog()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
			
			LayoutInflater inflater = MainContainer.mActivity.getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_school_information, null);
			
			editTextLabelTableSchoolHead = (EditText) view.findViewById(R.id.dialog_label_head_teacher);
			tableLayoutFacilityIncharge = (TableLayout) view.findViewById(R.id.dialog_table_head_teacher);
			editTextLabelTableOtherInformation = (EditText) view.findViewById(R.id.dialog_label_other_info);
			tableLayoutOtherInformation = (TableLayout) view.findViewById(R.id.dialog_table_other_info);
			
			// Sizes scale with screen width. For example, at 1080 px this padding is (int)2.16 = 2
			// px and the table width is 972 px.
			view.setPadding((int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			
			editTextLabelTableSchoolHead.setLayoutParams(params);
			tableLayoutFacilityIncharge.setLayoutParams(params);
			editTextLabelTableOtherInformation.setLayoutParams(params);
			tableLayoutOtherInformation.setLayoutParams(params);
			
			editTextLabelTableSchoolHead.setPadding((int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02));
			editTextLabelTableOtherInformation.setPadding((int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02));
			
			// Label width 0.448 plus the 0.002 right margin plus value width 0.45 adds up to the
			// 0.9 table width. At 1080 px that is 483 + 2 + 486 = 971 px after truncation.
			TableRow.LayoutParams params1 = new TableRow.LayoutParams((int)(MainContainer.mScreenWidth * 0.448), TableRow.LayoutParams.MATCH_PARENT);
			TableRow.LayoutParams params2 = new TableRow.LayoutParams((int)(MainContainer.mScreenWidth * 0.45), TableRow.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, (int)(MainContainer.mScreenWidth * 0.002), 0);
			params2.setMargins(0, 0, 0, 0);

			// If building the row fails it returns null,
			// the next call throws, and the outer catch shows no dialog.
			editTextName = addFacilityInchargeDetail("Name:", schoolHeadName, params1, params2);
			editTextName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			editTextName.setHint("Enter School Head's Name");
			
			editTextDesignation = addFacilityInchargeDetail("Designation:", schoolHeadDesignation, params1, params2);
			editTextDesignation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			editTextDesignation.setHint("Enter School Head's Designation");

			editTextMobile = addFacilityInchargeDetail("Phone:", schoolHeadPhone, params1, params2);
			editTextMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The filter caps the phone at 15 digits and isValid() requires at least 11, so 11 to
			// 15 digits are accepted.
			editTextMobile.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
			editTextMobile.setHint("Enter School Head's Phone");
			
			// These rows go into the other table, so their colors alternate independently of the
			// school head rows.
			addOtherDetail("Version Name:", MainContainer.mContext.getResources().getString(R.string.app_version_name), params1, params2);
			addOtherDetail("IMEI Number:", MainContainer.mImeiNumber, params1, params2);
			addOtherDetail("MEA Name:", MainContainer.mObjectSchool.mea_name, params1, params2);
			addOtherDetail("MEA District:", MainContainer.mObjectSchool.mea_district, params1, params2);
			addOtherDetail("School Name:", MainContainer.mObjectSchool.school_name, params1, params2);
			addOtherDetail("School EMIS Code:", MainContainer.mObjectSchool.emis_code, params1, params2);
			addOtherDetail("School District:", MainContainer.mObjectSchool.school_district, params1, params2);
			
			// These checks mirror isValid() in the same order. The fields already hold the trimmed
			// text from the failed attempt.
			if(bIsReshowing)
			{
				//Name is Empty
				if(schoolHeadName.length() == 0)
					editTextName.setError("Please Enter Name");
				//Designation is Empty
				if(schoolHeadDesignation.length() == 0)
					editTextDesignation.setError("Please Enter Designation");
				//Phone is Empty 
				if(schoolHeadPhone.length() == 0)
					editTextMobile.setError("Please Enter Mobile Number");
				//Phone Number is Invalid
				else if(schoolHeadPhone.length() < 11)
					editTextMobile.setError("Please Enter Valid Mobile Number");
			}
		    
			// Resetting here keeps error marks from appearing on a later fresh show.
			bIsReshowing = false;
			
          //Place Cursor at End of Edit Text
    		editTextName.setSelection(editTextName.getText().toString().length());
	    		
			builder.setView(view);
			editTextLabelTableSchoolHead.requestFocus();

			// Back and outside touches do not close the dialog; only OK or Cancel do.
			builder.setCancelable(false);
			
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The button closes this dialog whatever the outcome, so invalid input
					// rebuilds a new dialog from the captured field values.
					if(isValid())
					{				
						//Update School Information
						MainContainer.mObjectSchool.school_head_name = schoolHeadName;
						MainContainer.mObjectSchool.school_head_designation = schoolHeadDesignation;
						MainContainer.mObjectSchool.school_head_phone = schoolHeadPhone;
						// The shared mObjectSchool is changed in memory before it is written to
						// the database.
						MainContainer.mDatabase.updateSchool(MainContainer.mObjectSchool);
					}	
					else
					{
						//Set Re-Showing
						bIsReshowing = true;
					
						//Re-Show School Information
						showInformationDialog();
					}
				}});
				
			// Cancel leaves mObjectSchool and the database unchanged.
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			builder.create();
			
			builder.show();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks the entered School Head's Name, Designation and Phone
	 * @return true if all are Valid Else False
	 */
	private boolean isValid()
	{
		// All three fields are read before any check, so they hold the typed values even when
		// validation fails. Only the first failing check shows a toast.
		try
		{
			//Get Name
			schoolHeadName = editTextName.getText().toString().trim();
			//Get Designation
			schoolHeadDesignation = editTextDesignation.getText().toString().trim();
			//Get Phone
			schoolHeadPhone = editTextMobile.getText().toString().trim();
			
			//Name is Empty 
			if(schoolHeadName.length() == 0)
			{
				//Show School Head Name Empty Error
				Toast.makeText(MainContainer.mContext, "Please Enter School Head's Name to Continue", Toast.LENGTH_LONG).show();
				
				//Name is Invalid
				return false;
			}
			//Designation is Empty
			else if(schoolHeadDesignation.length() == 0)
			{
				//Show School Head Designation Empty Error
				Toast.makeText(MainContainer.mContext, "Please Enter School Head's Designation to Continue", Toast.LENGTH_LONG).show();
				
				//Designation is Invalid
				return false;
			}
			//Mobile Number is Empty
			else if(schoolHeadPhone.length() == 0)
			{
				//Show School Head Mobile Number Empty Error
				Toast.makeText(MainContainer.mContext, "Please Enter School Head's Phone to Continue", Toast.LENGTH_LONG).show();
				
				//Mobile Number is Invalid
				return false;
			}
			//Mobile Number is Invalid
			else if(schoolHeadPhone.length() < 11)
			{
				//Show School Head Mobile Number Invalid Error
				Toast.makeText(MainContainer.mContext, "Please Enter School Head's Valid Phone to Continue", Toast.LENGTH_LONG).show();
				
				//Mobile Is Invalid
				return false;
			}
			
			//Name, Designation and Mobile Number is Valid
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Any exception counts as invalid, which makes the OK handler reopen the dialog.
		return false;
	}
	
	/**
	 * This function is used to add selected school Head description
	 * @param label School Head Label
	 * @param value School Head Value
	 * @param params LayoutParams
	 */
	private EditText addFacilityInchargeDetail(String label, String value, TableRow.LayoutParams... params)
	{
		// Returns the editable value cell so the caller can read it later, or null if building the
		// row fails.
		try 
		{
			//Create TableRow
			TableRow row = new TableRow(MainContainer.mContext);

			//Get Table Row Count
			int rowC = tableLayoutFacilityIncharge.getChildCount()-1;
			
			//Create Field Label
			EditText fieldLabel = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldLabel.setLayoutParams(params[0]);
			fieldLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Only the value cell can take focus and input; the label cell cannot.
			fieldLabel.setClickable(false);
			fieldLabel.setFocusable(false);
			fieldLabel.setFocusableInTouchMode(false);
			fieldLabel.setText(label);
			
			//Create Field Value
			EditText fieldValue = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldValue.setLayoutParams(params[1]);
			fieldValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			fieldValue.setText(value);
			
			fieldLabel.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));
			fieldValue.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));

			//Set Colors
			if(rowC % 2 == 0)
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
				fieldValue.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
			}
			else
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));;
				fieldValue.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));;
			}
				
			//Add Label and Value to Table Row
			row.addView(fieldLabel);
			row.addView(fieldValue);
			
			//Add Table Row to Table Layout
			tableLayoutFacilityIncharge.addView(row);
			
			return fieldValue;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * This function is used to add selected School Head Information
	 * @param label School's Information Label
	 * @param selectKey Entry to select in the Spinner
	 * @param lstEntriesText List of School's Head Information
	 * @param params LayoutParams
	 */
	private Spinner addFacilityInchargeDetail(String label, String selectKey, ArrayList<String> lstEntriesText, TableRow.LayoutParams... params)
	{
		try 
		{
			//Create TableRow
			TableRow row = new TableRow(MainContainer.mContext);

			//Get Table Row Count
			int rowC = tableLayoutFacilityIncharge.getChildCount()-1;
			
			//Create Field Label
			EditText fieldLabel = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldLabel.setLayoutParams(params[0]);
			fieldLabel.setText(label);
			
			//Create Field Value
			Spinner fieldValue = new Spinner(MainContainer.mContext);
			fieldValue.setLayoutParams(params[1]);
			
			ArrayAdapterSpinner entriesAdapter = new ArrayAdapterSpinner(MainContainer.mContext, android.R.layout.simple_list_item_1, lstEntriesText);
	        entriesAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
	        fieldValue.setAdapter(entriesAdapter);
	        
			fieldLabel.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));
			
			//Set Colors
			if(rowC % 2 == 0)
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
				fieldValue.setBackgroundResource(R.drawable.screen2yellow);
			}
			else
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));
				fieldValue.setBackgroundResource(R.drawable.screen2grey);
			}
				
			//Add Label and Value to Table Row
			row.addView(fieldLabel);
			row.addView(fieldValue);
			
			//Add Table Row to Table Layout
			tableLayoutFacilityIncharge.addView(row);
			
			//Select Selected School Head Key in Spinner
			int intLstIndex = lstEntriesText.indexOf(selectKey);
			fieldValue.setSelection(intLstIndex);
			
			return fieldValue;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * This function is used to add selected school other Information
	 * @param label School's Information Label
	 * @param value School's Information 
	 * @param params LayoutParams
	 */
	private void addOtherDetail(String label, String value, TableRow.LayoutParams... params)
	{
		// Both cells are non-focusable, so these values are display-only and never read back.
		try 
		{
			//Create TableRow
			TableRow row = new TableRow(MainContainer.mContext);

			//Get Table Row Count
			int rowC = tableLayoutOtherInformation.getChildCount()-1;
			
			//Create Field Label
			EditText fieldLabel = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldLabel.setLayoutParams(params[0]);
			fieldLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			fieldLabel.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			fieldLabel.setClickable(false);
			fieldLabel.setFocusable(false);
			fieldLabel.setFocusableInTouchMode(false);
			fieldLabel.setText(label);
			
			//Create Field Value
			EditText fieldValue = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldValue.setLayoutParams(params[1]);
			fieldValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			fieldValue.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			fieldValue.setClickable(false);
			fieldValue.setFocusable(false);
			fieldValue.setFocusableInTouchMode(false);
			fieldValue.setText(value);
			
			fieldLabel.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));
			fieldValue.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));

			//Set Colors
			if(rowC % 2 == 0)
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
				fieldValue.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
			}
			else
			{
				fieldLabel.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));;
				fieldValue.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));;
			}
				
			//Add Label and Value to Table Row
			row.addView(fieldLabel);
			row.addView(fieldValue);
			
			//Add Table Row to Table Layout
			tableLayoutOtherInformation.addView(row);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
}
