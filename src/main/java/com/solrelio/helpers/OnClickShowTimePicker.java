/*
 * Click listener that fills an EditText with a time chosen in a TimePickerDialog. The constructor
 * makes the field unfocusable, so the keyboard never opens and the picker is the only way to enter
 * a value. Each click opens a dialog preset to the current time.
 */
package com.solrelio.helpers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

public class OnClickShowTimePicker implements View.OnClickListener {
	
	private DatePicker datePicker;
    private EditText editText;
    private String title;
    private Context context;   
	private final String FORMAT_DATE = "dd-MM-yyyy";
    
    public OnClickShowTimePicker (Context context, EditText editText, String title) {
    	this.editText = editText;
    	this.context = context;
    	this.title = title;
    	this.editText.setClickable (false);
    	this.editText.setFocusable (false);
    	this.editText.setFocusableInTouchMode (false);
    }
 
	@Override
	public void onClick(View view) {
		showTimeDialog ();
	}

	private void showTimeDialog() {		
        try {
        	// The field stays disabled while the picker is open; closing it in any way enables it again.
        	editText.setEnabled (false);
        	Calendar t = Calendar.getInstance();
        	int hour = t.get(Calendar.HOUR_OF_DAY);
        	int minute   = t.get(Calendar.MINUTE);
        	TimePickerDialog  mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
        	    @Override
        	    public void onTimeSet(TimePicker timePicker, int selectedHour, int minuteOfHour) {
        	    	// Pads each part to two digits, so hour 9 and minute 5 become "09:05"; the
        	    	// hour arrives as 0 to 23, so the text is in 24-hour form.
        	    	String Hour = String.valueOf(selectedHour);
        	    	if(Hour.length()==1)
        	    		Hour = "0"+Hour;
        	    	String minuteHour = String.valueOf(minuteOfHour);
        	    	if(minuteHour.length()==1)
        	    		minuteHour = "0"+minuteHour;
        	    	
        	    	editText.setText(Hour+":"+minuteHour);
        	    	editText.setEnabled (true);
        	    }
        	}, hour, minute, false);
        	mTimePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
        	    @Override
        	    public void onDismiss(DialogInterface dialog) {
        	    	editText.setEnabled (true);
        	    }
        	});
        	mTimePicker.setTitle("Select Time");
        	mTimePicker.show();
			// Clears any validation error as soon as the picker opens, before a time is chosen.
			editText.setError (null);
        }
        catch (Exception exc) {
        	exc.printStackTrace ();
        }
	}
}
