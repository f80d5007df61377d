package com.solrelio.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.DatePicker;
import android.widget.EditText;

import com.solrelio.helpers.MainContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Click opens a date picker that writes the chosen date into the EditText as dd-MM-yyyy. Long
 * click clears the text.
 */
public class DialogDatePickerTicketOrderDate implements OnClickListener, OnLongClickListener
{
	/*Variables*/
	private EditText mEditText;

	public DialogDatePickerTicketOrderDate(EditText editText)
	{
		mEditText = editText;
	}
	
	/**
	 * This function is used to show date dialog
	 */
	private void showDateDialog()
	{
		try
		{
			//Get exist date in Date Picker
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			String dateStr = mEditText.getText().toString();
			Date date = new Date();
			// Empty text starts the picker at today's date. Date.getYear() counts from 1900 and
			// getMonth() is 0-based, and DatePickerDialog also takes a 0-based month.
			if(dateStr.length() > 0)
				date = formatter.parse(dateStr);
			
			//Create dialog
			AlertDialog alert_date = new DatePickerDialog(MainContainer.mContext, null, date.getYear() + 1900, date.getMonth() , date.getDate());
			alert_date.setCancelable(true);
			
			//Save clicks of dialog
			alert_date.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//Get selected date
					DatePicker datePicker = ((DatePickerDialog)arg0).getDatePicker();
					// The date is formatted with the same pattern used for parsing above, so the
					// next open can read it back.
					Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
					String dateStr = formatter.format(date);
					mEditText.setText(dateStr);
				}
			});
			
			//Cancel clicks of dialog
			alert_date.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {}
			});
			
			//Limit selectable dates to 1950 through 2037
			Calendar minCal = Calendar.getInstance();
			minCal.set(Calendar.DAY_OF_YEAR, 1);
			minCal.set(Calendar.YEAR, 1950);
			// The clone keeps 1 January 1950, at the current time of day, as the starting point
			// for the max date.
			Calendar maxCal = (Calendar) minCal.clone();
			//Set min date
			((DatePickerDialog)alert_date).getDatePicker().setMinDate(minCal.getTimeInMillis());
			//Set max date
			maxCal.set(Calendar.YEAR, 2038);
			// 1 January 2038 minus one day gives 31-12-2037 as the last selectable day.
			maxCal.add(Calendar.DAY_OF_YEAR, -1);
			((DatePickerDialog)alert_date).getDatePicker().setMaxDate(maxCal.getTimeInMillis());
			
			//Show alert dialog
			alert_date.show();
		}
		catch (Exception e) 
		{
			// Text that does not match dd-MM-yyyy fails in parse() and ends up here, so no dialog
			// appears.
			e.printStackTrace();
		}
	}
	
	/**
	 * This function is called when Edit Text is clicked
	 */
	@Override
	public void onClick(View arg0) 
	{
		//Show Date dialog
		showDateDialog();
	}

	/**
	 * This function is called when Edit Text is long clicked
	 */
	@Override
	public boolean onLongClick(View arg0) 
	{
		//If Text in EditText
		if(mEditText.getText().toString().length() > 0)
		{
			//Clear Text
			mEditText.setText("");
			
			//Text Cleared
			return true;
		}
		
		// Returning false when there is nothing to clear leaves the long click unconsumed.
		return false;
	}
}
