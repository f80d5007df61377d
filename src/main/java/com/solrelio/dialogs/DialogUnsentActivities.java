/*
 * Builds and shows a read-only dialog that lists unsent activities as label/value rows in one
 * table. showUnsentDialog inflates the layout, sizes the header and the scroll area, then looks up
 * each activity's school by its EMIS code and calls addOtherDetail five times per activity.
 * addOtherDetail appends to the table field that showUnsentDialog sets first, so the two must run
 * in that order. The activity's index picks the row colors, so each activity's five rows share one
 * shade and the shade alternates between activities.
 */
package com.solrelio.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.R;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassSchool;

import java.util.ArrayList;

public class DialogUnsentActivities
{
	/**
	 * Assigned fresh from the inflated view on each showUnsentDialog call.
	 */
	private EditText editTextLabelUnsentActivities;
	private TableLayout tableLayoutUnsentActivities;
	
	@SuppressLint("InflateParams")
	public void showUnsentDialog(ArrayList<ClassActivity> lstActivities)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MainContainer.mContext);
			
			LayoutInflater inflater = MainContainer.mActivity.getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_unsent_activities, null);
			
			editTextLabelUnsentActivities = (EditText)view.findViewById(R.id.dialog_label_unsent_activities);
			tableLayoutUnsentActivities = (TableLayout) view.findViewById(R.id.dialog_table_unsent_activities);
			
			// Padding is 0.2% of screen width per side; a 1080 px wide screen gives (int)2.16 = 2
			// px.
			view.setPadding((int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002), (int)(MainContainer.mScreenWidth * 0.002));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			editTextLabelUnsentActivities.setLayoutParams(params);
				
			
			// More than two activities means more than ten rows, so the ScrollView is capped at
			// half the screen height and scrolls. Two or fewer let it wrap its content. The cast
			// needs the table's direct parent to be a ScrollView; otherwise the outer catch prints
			// the error and no dialog is shown.
			if(lstActivities.size() > 2)
			{
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.9), (int)(MainContainer.mScreenHeight * 0.5));
				params1.setMargins(0, 0, 0, 0);
				((ScrollView)tableLayoutUnsentActivities.getParent()).setLayoutParams(params1);
			}
			else
			{
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, 0, 0, 0);
				((ScrollView)tableLayoutUnsentActivities.getParent()).setLayoutParams(params1);
			}
				
			
	    	editTextLabelUnsentActivities.setPadding((int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02), (int)(MainContainer.mScreenWidth * 0.02));
			
	 		// The label column takes 30% of the width and the value column 60%, with a 0.2% gap
	 		// right of the label; at 1080 px that is 324, 648 and 2 px.
	 		TableRow.LayoutParams params1 = new TableRow.LayoutParams((int)(MainContainer.mScreenWidth * 0.3), TableRow.LayoutParams.MATCH_PARENT);
    		TableRow.LayoutParams params2 = new TableRow.LayoutParams((int)(MainContainer.mScreenWidth * 0.6), TableRow.LayoutParams.WRAP_CONTENT);
    		params1.setMargins(0, 0, (int)(MainContainer.mScreenWidth * 0.002), 0);
    		params2.setMargins(0, 0, 0, 0);
    		
    		// Counts activities, not table rows, so all five rows of one activity are passed the
    		// same index.
    		int row = 0;
    		for(ClassActivity lstActivity : lstActivities)
    		{
    			// If the lookup yields no school, reading its fields throws and the outer catch
    			// leaves the dialog unshown.
    			ClassSchool classSchool = MainContainer.mDatabase.selectSchool(lstActivity.activity_school_emis_code);
    			addOtherDetail(row, "School Name:", classSchool.school_name, params1, params2);
    			addOtherDetail(row, "School EMIS Code:", classSchool.emis_code, params1, params2);
    			addOtherDetail(row, "School District:", classSchool.school_district, params1, params2);
    			addOtherDetail(row, "Sent Time:", lstActivity.activity_date, params1, params2);
    			addOtherDetail(row, "Form Number:", lstActivity.activity_digital_form_number_unique, params1, params2);
    			row++;
    		}
			
			// No buttons are set, so the dialog can only be closed by cancelling it, for example
			// with back.
			builder.setView(view);	
			
			// The returned dialog is discarded; show() creates and displays its own.
			builder.create();
			
			builder.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * This function is used to add a detail row of an unsent activity
	 * @param rowC Index of the activity, used for row colors
	 * @param label Activity Information Label
	 * @param value Activity Information 
	 * @param params LayoutParams
	 */
	private void addOtherDetail(int rowC, String label, String value, TableRow.LayoutParams... params)
	{
		// A failure while building one row is printed and that row is skipped, so the later rows
		// are still added.
		try 
		{
			//Create TableRow
			TableRow row = new TableRow(MainContainer.mContext);
			
			//Create Field Label
			EditText fieldLabel = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldLabel.setLayoutParams(params[0]);
			fieldLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Non-clickable and non-focusable, so the EditText serves as a read-only text cell.
			fieldLabel.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			fieldLabel.setClickable(false);
			fieldLabel.setFocusable(false);
			fieldLabel.setFocusableInTouchMode(false);
			fieldLabel.setText(label);
			fieldLabel.setTypeface(null, Typeface.BOLD);
			
			//Create Field Value
			EditText fieldValue = new EditText(MainContainer.mContext, MainContainer.uAttributeSetEditText);
			fieldValue.setLayoutParams(params[1]);
			fieldValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			fieldValue.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// The value cell is made read-only the same way as the label.
			fieldValue.setClickable(false);
			fieldValue.setFocusable(false);
			fieldValue.setFocusableInTouchMode(false);
			fieldValue.setText(value);
			
			fieldLabel.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));
			fieldValue.setTextColor(MainContainer.mContext.getResources().getColor(R.color.row_body_text));

			//Set Colors
			if(rowC % 2 == 0)
			{
				// An even index gives both cells the even background; for example activities 0 and
				// 2 share one shade and activity 1 gets the odd one.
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
			tableLayoutUnsentActivities.addView(row);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
