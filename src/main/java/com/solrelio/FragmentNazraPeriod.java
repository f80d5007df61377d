/*
 * Builds a per-class form that records whether a Nazra period is held, then checks it and writes
 * it into the shared MainContainer JSON. onCreateView runs schoolLevel before generateBody,
 * because schoolLevel sets the row count and class list that generateBody loops over. Each
 * generated row holds a read-only class name, a three-state toggle and a number field. The
 * toggle's tag string separates an unanswered row ("false") from an answered one, and its checked
 * state then means yes or no. isValid and parseObject read the same rows by child position, so
 * they depend on the order in which generateBody adds the views.
 */
package com.solrelio;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNazraPeriod extends Fragment implements InterfaceFragmentActivity {
	private CheckBox checkBoxNotApplicable;
	private TableLayout tableLayoutMain;
	private EditText editTextClass, editTextNazraPeriod, editTextTotalNoOfPeriod;
	private View parentView;
	/**
	 * Class labels in row order; the first tableLength entries become the rows, so the counts in
	 * schoolLevel are taken from the start of these 14 entries.
	 */
	private String[] arrayClass = { "ECE", "Katchi", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12" };
	/**
	 * Starts at two rows (ECE and Katchi) and schoolLevel adds to it; onCreateView calls
	 * schoolLevel only while parentView is null, so the addition happens once per instance.
	 */
	private int tableLength = 2;
	private ArrayList<String> arrayListClass = null;
	
	/**
	 * Toggle backgrounds alternating by row parity; the listener keeps the same string so a
	 * long-click reset can restore the color.
	 */
	private String[] listEdittextColors = {"#5B6370","#454C58"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and filled only on the first call; later calls return the same
		// view, so toggles and entered numbers persist when the view is re-created.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.fragment_nazra_period,
					container, false);
			// Must run before generateBody, which reads tableLength and arrayListClass.
			schoolLevel();
			generateBody();
		}
		return parentView;
	}
	
	private void generateBody() {
		checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
		tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
		TextView labelSis = (TextView) parentView.findViewById(R.id.labelsis);
		editTextClass = (EditText) parentView.findViewById(R.id.table_header1);
		editTextNazraPeriod = (EditText) parentView.findViewById(R.id.table_header2);
		editTextTotalNoOfPeriod = (EditText) parentView.findViewById(R.id.table_header3);
		labelSis.setMovementMethod(LinkMovementMethod.getInstance());
		
		//Resources
		int mResTableRowBackground = MainContainer.mContext.getResources().getColor(R.color.row_background);
		int mResTableRowBodyText = MainContainer.mContext.getResources().getColor(R.color.row_body_text);
		int mResTableRowBodyBackground[] = {
			MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd),
			MainContainer.mContext.getResources().getColor(R.color.row_body_background_even)
		};
		
		//Layout Params
		TableRow.LayoutParams mParamsRowBodyClass 		= new TableRow.LayoutParams(0, LayoutParams.FILL_PARENT,0.5f);
		TableRow.LayoutParams mParamsRowBodyToggle 		= new TableRow.LayoutParams(0, LayoutParams.FILL_PARENT, 0.7f);
		TableRow.LayoutParams mParamsRowBodyValue 		= new TableRow.LayoutParams(0, LayoutParams.FILL_PARENT, 1.3f);
		mParamsRowBodyToggle.setMargins(2, 0, 0, 0);
		mParamsRowBodyValue.setMargins(2, 0, 0, 0);
		
		try {
			for (int i = 0; i < tableLength; i++) {
				TableRow mNewRow = new TableRow(MainContainer.mContext);
				mNewRow.setBackgroundColor(mResTableRowBackground);
				// The column weights 0.5, 0.7 and 1.3 add up to this sum of 2.5, so the cells get
				// 20%, 28% and 52% of the row width; changing one weight without the sum shifts
				// every share.
				mNewRow.setWeightSum(2.5f);
				// Rows are appended after whatever children the inflated table already holds,
				// while isValid and parseObject start reading at child 1.
				tableLayoutMain.addView(mNewRow);

				EditText mEditTextClass = new EditText(MainContainer.mContext);
				// i % 2 alternates the backgrounds: row 0 takes the odd color, row 1 the even one,
				// row 2 the odd one again.
				mEditTextClass.setBackgroundColor(mResTableRowBodyBackground[i % 2]);
				mEditTextClass.setText(arrayListClass.get(i));
				mEditTextClass.setTextColor(mResTableRowBodyText);
				// The class cell is an EditText for its look only; these calls keep it from taking
				// focus or input, yet parseObject still sends its text as class_name.
				mEditTextClass.setClickable(false);
				mEditTextClass.setFocusable(false);
				mEditTextClass.setFocusableInTouchMode(false);
				mEditTextClass.setLayoutParams(mParamsRowBodyClass);
				mEditTextClass.setPadding(10, 10, 10, 10);
				mEditTextClass.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				mEditTextClass.setGravity(Gravity.CENTER);
				mNewRow.addView(mEditTextClass);

				ToggleButton mToggleButton = new ToggleButton(MainContainer.mContext);
				mToggleButton.setBackgroundColor(Color.parseColor(listEdittextColors[i % 2]));
				mToggleButton.setTextOn("");
				mToggleButton.setTextOff("");
				mToggleButton.setText("");
				// Tag "false" marks the row as unanswered; with empty on/off texts the answer
				// shows only through the tick or cross drawable the listener sets.
				mToggleButton.setTag("false");
				mToggleButton.setLayoutParams(mParamsRowBodyToggle);
				mNewRow.addView(mToggleButton);

				EditText editTextValue = new EditText(MainContainer.mContext,MainContainer.uAttributeSetEditText);
				editTextValue.setBackgroundColor(mResTableRowBodyBackground[i % 2]);
				editTextValue.setTextColor(mResTableRowBodyText);
				editTextValue.setHint("Enter Number");
				// The value field stays disabled until the toggle is first changed, when the
				// listener enables it.
				editTextValue.setEnabled(false);
				editTextValue.setLayoutParams(mParamsRowBodyValue);
				editTextValue.setPadding(10, 10, 10, 10);
				editTextValue.setGravity(Gravity.CENTER);
				editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				editTextValue.setFilters(MainContainer.uInputFilterNumberLimit);
				mNewRow.addView(editTextValue);

				// Even rows get the light tick/cross drawables and odd rows the dark ones;
				// separate listener instances handle check changes and long-click resets.
				if(i%2==0){
					if(i==2)
					mToggleButton.setOnCheckedChangeListener(new CustomCheckedChangeListenerNazaraPeriod(mToggleButton,editTextValue,listEdittextColors[i % 2],new int[] { R.drawable.tick_light, R.drawable.cross_light },true));
					else
						mToggleButton.setOnCheckedChangeListener(new CustomCheckedChangeListenerNazaraPeriod(mToggleButton,editTextValue,listEdittextColors[i % 2],new int[] { R.drawable.tick_light,R.drawable.cross_light }));
					mToggleButton.setOnLongClickListener(new CustomCheckedChangeListenerNazaraPeriod(mToggleButton,editTextValue,listEdittextColors[i % 2],new int[] {R.drawable.tick_light,R.drawable.cross_light }));
				}else{
					mToggleButton.setOnCheckedChangeListener(new CustomCheckedChangeListenerNazaraPeriod(mToggleButton,editTextValue,listEdittextColors[i % 2],new int[] { R.drawable.tick_dark,R.drawable.cross_dark }));
					mToggleButton.setOnLongClickListener(new CustomCheckedChangeListenerNazaraPeriod(mToggleButton,editTextValue,listEdittextColors[i % 2],new int[] { R.drawable.tick_dark,R.drawable.cross_dark }));
				}
			}
		} catch (Exception e) {
                    // An exception stops the loop, and the rows already added stay in the table.
                    e.printStackTrace();
		}
	}
	
	/**
	 * Sets the row count from the school level: H.Sec. gives 2+12=14 (ECE to 12), High 12 (to 10),
	 * Middle 10 (to 8), Primary and sMosque 7 (to 5); any other value shows all 14 labels.
	 */
	private void schoolLevel() {
		arrayListClass = new ArrayList<String>(Arrays.asList(arrayClass));
		if (MainContainer.mObjectSchool.school_level.equals("H.Sec.")) {
			tableLength += 12;
		} else if (MainContainer.mObjectSchool.school_level.equals("High")) {
			tableLength += 10;
		} else if (MainContainer.mObjectSchool.school_level.equals("Middle")) {
			tableLength += 8;
		} else if (MainContainer.mObjectSchool.school_level.equals("Primary")) {
			tableLength += 5;
		} else if (MainContainer.mObjectSchool.school_level.equals("sMosque")){
			//for small mosque
		    tableLength += 5;
		}else{
			tableLength = arrayClass.length;
		}
	}

	@Override
	public boolean isValid() {
		try {
			// With Not Applicable checked no row is inspected and the screen passes.
			if (!checkBoxNotApplicable.isChecked()) {
				// Child 0 is skipped; rows are checked top to bottom and the first failing one
				// sets the message and stops the check.
				for (int ii = 1; ii < tableLayoutMain.getChildCount(); ii++) {
					View mViewChild = tableLayoutMain.getChildAt(ii);
					if (mViewChild instanceof TableRow) {
						TableRow mTableRowChild = (TableRow) mViewChild;
						EditText editTextClass = (EditText) mTableRowChild.getChildAt(0);
						ToggleButton toggleNazraPeriod = (ToggleButton) mTableRowChild.getChildAt(1);
						EditText etTotalNoOfPeriods = (EditText) mTableRowChild.getChildAt(2);
						// An unanswered toggle fails first; a "yes" row also needs a period count,
						// while a "no" row passes with the field empty.
						if (toggleNazraPeriod.getTag().toString().equals("false")) {							
							MainContainer.mActionString = "Please mark " + editTextClass.getText().toString().trim()+" Nazra Period to continue";
							return false;
						}else if (toggleNazraPeriod.isChecked()&& etTotalNoOfPeriods.getText().toString().isEmpty()) {
							// The message names the column from the header field's text, not the
							// row's class.
							MainContainer.mActionString = "Please enter " + editTextTotalNoOfPeriod.getText().toString().trim() + " to continue";
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
                    e.printStackTrace();
                    // A failed cast or any other exception becomes this generic message and blocks
                    // moving on.
                    MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
                    return false;
                }
		return true;
	}

	@Override
	public void parseObject() {
		try {
			JSONObject mJsonObjectMain = new JSONObject();
			JSONArray mJsonArrayMain = new JSONArray();
			// Each child from index 1 adds one array element; a child that is not a TableRow adds
			// an empty object, so the array length is the child count minus one.
			for (int ii = 1; ii < tableLayoutMain.getChildCount(); ii++) {
				View mViewChild = tableLayoutMain.getChildAt(ii);
				JSONObject mJsonObjectChild = new JSONObject();
				if (mViewChild instanceof TableRow) {
					TableRow mTableRowChild = (TableRow) mViewChild;
					EditText editTextClass = (EditText) mTableRowChild.getChildAt(0);
					ToggleButton toggleNazraPeriod = (ToggleButton) mTableRowChild.getChildAt(1);
					EditText etTotalNoOfPeriods = (EditText) mTableRowChild.getChildAt(2);
					mJsonObjectChild.put("class_name",editTextClass.getText().toString());
					// An unanswered row sends ""; otherwise the checked state gives "yes" or "no",
					// so a row toggled on and then off sends "no".
					if (toggleNazraPeriod.getTag().toString().equals("false")) {
						mJsonObjectChild.put("is_nazra_period_held", "");
					}else
					mJsonObjectChild.put("is_nazra_period_held", toggleNazraPeriod.isChecked()?"yes":"no");
					mJsonObjectChild.put("total_number_periods", !etTotalNoOfPeriods.getText().toString().isEmpty()? etTotalNoOfPeriods.getText().toString(): "");
				}
				mJsonArrayMain.put(mJsonObjectChild);
			}
			mJsonObjectMain.put("nazra_period_in_school", mJsonArrayMain);
			// not_applicable is written only while the checkbox is visible, so the key can be
			// missing from the output.
			if(checkBoxNotApplicable.getVisibility()==View.VISIBLE)
				mJsonObjectMain.put("not_applicable", checkBoxNotApplicable.isChecked()?"1":"0");
			
			// The earlier nazra_quran entry is replaced, so calling parseObject again overwrites
			// rather than merges.
			MainContainer.mJsonObject.remove("nazra_quran");
			MainContainer.mJsonObject.put("nazra_quran",mJsonObjectMain);
		} catch (JSONException e) {
                    e.printStackTrace();
		}
	}
	
	/**
	 * Drives one row's three toggle states and keeps its value field in step; the drawable array
	 * holds the tick at index 0 and the cross at index 1.
	 */
	private static class CustomCheckedChangeListenerNazaraPeriod implements	CompoundButton.OnCheckedChangeListener,View.OnLongClickListener {
		private EditText editTextChild;
		private String colorChild;
		private int[] listBackgrounds;
		private ToggleButton toggleButtonCurrent;
		public CustomCheckedChangeListenerNazaraPeriod(ToggleButton toggleCurrent,EditText editTextChild, String color,int mDrawables[]) {
			this(toggleCurrent,editTextChild, color, mDrawables, false);
		}
		
		public CustomCheckedChangeListenerNazaraPeriod(ToggleButton toggleCurrent,EditText editTextChild, String color,int mDrawables[], boolean keyboardStatus) {
			this.toggleButtonCurrent = toggleCurrent;
			this.editTextChild = editTextChild;
			this.colorChild = color;
			this.listBackgrounds = mDrawables;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tick is used when checked and the cross when unchecked; setting the tag to
			// "true" records that the row now has an answer.
			int resource = isChecked ? listBackgrounds[0] : listBackgrounds[1];
			toggleButtonCurrent.setTag("true");
			toggleButtonCurrent.setBackgroundResource(resource);
			if (toggleButtonCurrent.isChecked()) {
				editTextChild.setEnabled(true);
			}else{
				// Switching to unchecked clears any count typed while the toggle was on.
				editTextChild.setEnabled(true);
				editTextChild.setText("");
			}
		}

		@Override
		public boolean onLongClick(View view) {
			// When the toggle was on, unchecking fires onCheckedChanged, which sets tag "true" and
			// the cross drawable; the lines below must come after it to put back tag "false" and
			// the plain color.
			toggleButtonCurrent.setChecked(false);
			toggleButtonCurrent.setTag("false");
			toggleButtonCurrent.setBackgroundResource(0);
			toggleButtonCurrent.setBackgroundColor(Color.parseColor(colorChild));
			editTextChild.setEnabled(false);
			editTextChild.setText("");
			// Returning true consumes the long press, so it is not also handled as a click that
			// toggles the state.
			return true;
		}
	}
}
