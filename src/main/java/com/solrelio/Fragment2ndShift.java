/*
 * Builds an Android form screen that records second-shift data: whether the shift runs, three
 * teacher counts, and a per-class table of enrolled and present students by sex, with a computed
 * total row. onCreateView inflates the layout once, and generateBody fills the table and wires
 * text watchers. On each edit these watchers keep present counts within enrolled counts, refresh
 * the row's sums, and then recompute the total row through updateCount. Table cells are addressed
 * by position everywhere, so the column order set in generateBody and addTotalRow is shared state
 * that updateCount, parseObject and isValid all rely on. isValid reports problems through
 * MainContainer.mActionString, and parseObject writes the screen under "second_shift" in the
 * shared MainContainer.mJsonObject.
 */
package com.solrelio;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the widgets found or created in generateBody, and every handler reads them. generateBody
 * must therefore have run, through onCreateView, before parseObject or isValid are called;
 * otherwise these fields are still null.
 */
public class Fragment2ndShift extends Fragment implements InterfaceFragmentActivity {

	/**
	 * Root view, kept across onCreateView calls so the table is built only once and entered values
	 * stay when the view is requested again.
	 */
	private View parentView = null;

	/**
	 * Child 0 comes from the layout, generateBody appends one row per class label, and addTotalRow
	 * appends the last row. In every row the columns are: 0 label, 1 male enrolled, 2 female
	 * enrolled, 3 total enrolled, 4 male present, 5 female present, 6 total present.
	 */
	private TableLayout tableLayoutMain = null;

	/**
	 * Only its checked state is read. When it is checked, isValid accepts the screen without any
	 * other check, and parseObject stores "1".
	 */
	private CheckBox checkBoxNotApplicable = null;

	/**
	 * The three teacher counts. Each has a CustomTextWatcherParent that keeps the present and
	 * regular counts at or below the teachers total.
	 */
	private EditText et2ndShiftNoOfTeachers = null;
	private EditText et2ndShiftEmployeesRegular = null;
	private EditText et2ndShiftTeachersPresent = null;
	/**
	 * Its choice hides or shows layoutMain and is saved as yes, no or an empty string.
	 */
	private RadioGroup radiogroup2ndshiftOperative = null;
	private RadioButton radiobutton2ndshiftOperativeYes = null;
	private RadioButton radiobutton2ndshiftOperativeNo = null;

	/**
	 * Cells of the total row. updateCount rewrites them and they are never focusable, so they only
	 * ever show computed sums.
	 */
	private EditText editTextTotal = null;
	private EditText editTextPresent = null;

	private EditText editTextTotalMale = null;
	private EditText editTextPresentMale = null;
	private EditText editTextTotalFemale = null;
	private EditText editTextPresentFemale = null;

	/**
	 * Hidden while the No option is selected.
	 */
	private LinearLayout layoutMain = null;

	/**
	 * Row labels in display order. Their count sets the number of data rows and the colour parity
	 * of the total row.
	 */
	private String[] arrayClass = new String[] { "K", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10" };

	/**
	 * List copy of arrayClass, used for label lookup and, in addTotalRow, for its size.
	 */
	private ArrayList<String> arrayListClass = null;

	/**
	 * Empty public constructor, which the platform needs in order to re-create the fragment.
	 */
	public Fragment2ndShift() {

	}

	/**
	 * Inflates and builds only on the first call. Later calls return the cached view, so rows and
	 * watchers are not added a second time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (parentView == null) {
			// Inflate the layout for this fragment
			parentView = inflater.inflate(R.layout.fragment_2nd_shift,
					container, false);
			generateBody();
		}
		return parentView;
	}

	/**
	 * Looks up the fixed widgets, wires the radio and teacher listeners, appends one editable row
	 * per label, and finally appends the total row. Watchers only fire on text changes, so none of
	 * them calls updateCount before the total row's fields exist.
	 */
	private void generateBody() {
		checkBoxNotApplicable = (CheckBox) parentView
				.findViewById(R.id.checkbox_screen_not_applicable);
		layoutMain = (LinearLayout) parentView
				.findViewById(R.id.linearlayout_main);
		tableLayoutMain = (TableLayout) parentView
				.findViewById(R.id.tablelayout_main);
		et2ndShiftNoOfTeachers = (EditText) parentView
				.findViewById(R.id.et_2nd_shift_no_of_teachers);
		et2ndShiftEmployeesRegular = (EditText) parentView
				.findViewById(R.id.et_2nd_shift_employees_regular);
		et2ndShiftTeachersPresent = (EditText) parentView
				.findViewById(R.id.et_2nd_shift_teachers_present);
		radiogroup2ndshiftOperative = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_2nd_shift_operative);
		radiobutton2ndshiftOperativeYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_2nd_shift_operative_yes);
		radiobutton2ndshiftOperativeNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_2nd_shift_operative_no);

		// Only an explicit No hides the details; Yes or a cleared selection shows them.
		radiogroup2ndshiftOperative
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup RadioGroup,
							int newlySelectedRadioButtonId) {
						if (RadioGroup.getCheckedRadioButtonId() == radiobutton2ndshiftOperativeNo
								.getId()) {
							layoutMain.setVisibility(View.GONE);
						} else {
							layoutMain.setVisibility(View.VISIBLE);
						}
					}
				});

		// All three teacher fields get a watcher over the same triple, so editing any one of them
		// re-checks both counts against the total.
		et2ndShiftNoOfTeachers
				.addTextChangedListener(new CustomTextWatcherParent(
						et2ndShiftNoOfTeachers, et2ndShiftTeachersPresent,
						et2ndShiftEmployeesRegular));
		et2ndShiftTeachersPresent
				.addTextChangedListener(new CustomTextWatcherParent(
						et2ndShiftNoOfTeachers, et2ndShiftTeachersPresent,
						et2ndShiftEmployeesRegular));
		et2ndShiftEmployeesRegular
				.addTextChangedListener(new CustomTextWatcherParent(
						et2ndShiftNoOfTeachers, et2ndShiftTeachersPresent,
						et2ndShiftEmployeesRegular));

		// Colours come from MainContainer's context. Index 0 of the pair is used for even indexes,
		// so K gets the odd colour and the rows alternate from there.
		int intRowBackground = MainContainer.mContext.getResources().getColor(
				R.color.row_background);
		int intRowBodyText = MainContainer.mContext.getResources().getColor(
				R.color.row_body_text);
		int[] intRowBodyBackgound = new int[] {
				MainContainer.mContext.getResources().getColor(
						R.color.row_body_background_odd),
				MainContainer.mContext.getResources().getColor(
						R.color.row_body_background_even) };

		// 6.5 matches the children's weights: 0.5 for the label plus six data columns of 1 each.
		// The label therefore takes 0.5 / 6.5 = 1/13 of the row width.
		Float WeightSum = 6.5f;

		TableRow.LayoutParams TableRowParamsForClass = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
		TableRow.LayoutParams TableRowParamsForMaleEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForFemaleEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForTotalEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForMalePresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForFemalePresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForTotalPresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);

		// Each data column gets a 2-pixel left margin, which lets the row's own background show
		// between cells as a thin divider.
		TableRowParamsForMaleEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForFemaleEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForTotalEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForMalePresent.setMargins(2, 0, 0, 0);
		TableRowParamsForFemalePresent.setMargins(2, 0, 0, 0);
		TableRowParamsForTotalPresent.setMargins(2, 0, 0, 0);

		arrayListClass = new ArrayList<String>(Arrays.asList(arrayClass));

		// One row per label. nRow also picks the background colour and becomes the male-enrolled
		// cell's tag.
		for (int nRow = 0; nRow < arrayClass.length; nRow++) {

			// Each row is added to the table before its cells, so table order matches label order.
			TableRow TableRowBody = new TableRow(MainContainer.mContext);
			TableRowBody.setBackgroundColor(intRowBackground);
			TableRowBody.setWeightSum(WeightSum);
			tableLayoutMain.addView(TableRowBody);

			// The label cell is an EditText made unfocusable and unclickable, so it matches the
			// data cells in look but cannot be edited.
			EditText EditTextRow = new EditText(MainContainer.mContext);
			EditTextRow.setBackgroundColor(intRowBodyBackgound[nRow % 2]);
			EditTextRow.setText(arrayListClass.get(nRow));
			EditTextRow.setTextColor(intRowBodyText);
			EditTextRow.setClickable(false);
			EditTextRow.setFocusable(false);
			EditTextRow.setFocusableInTouchMode(false);
			EditTextRow.setLayoutParams(TableRowParamsForClass);
			EditTextRow.setPadding(10, 10, 10, 10);
			EditTextRow.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			EditTextRow.setGravity(Gravity.CENTER);
			TableRowBody.addView(EditTextRow);

			// Uses the attribute set and input filters shared through MainContainer. A numeric
			// keyboard still allows empty text, and every reader of these cells treats blank as 0
			// or as missing.
			EditText EditTextMaleEnrolled = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextMaleEnrolled.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextMaleEnrolled.setTextColor(intRowBodyText);
			EditTextMaleEnrolled.setHint("Enter Number");
			EditTextMaleEnrolled.setLayoutParams(TableRowParamsForMaleEnrolled);
			EditTextMaleEnrolled.setPadding(10, 10, 10, 10);
			EditTextMaleEnrolled.setGravity(Gravity.CENTER);
			EditTextMaleEnrolled.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextMaleEnrolled
					.setFilters(MainContainer.uInputFilterNumberLimit);
			// The tag carries the row index to the field-kind-1 branch of
			// CustomTextWatcherMaxCount, which passes it on to resetText.
			EditTextMaleEnrolled.setTag(nRow);

			EditText EditTextFemaleEnrolled = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextFemaleEnrolled.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextFemaleEnrolled.setTextColor(intRowBodyText);
			EditTextFemaleEnrolled.setHint("Enter Number");
			EditTextFemaleEnrolled.setLayoutParams(TableRowParamsForTotalEnrolled);
			EditTextFemaleEnrolled.setPadding(10, 10, 10, 10);
			EditTextFemaleEnrolled.setGravity(Gravity.CENTER);
			EditTextFemaleEnrolled.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextFemaleEnrolled
					.setFilters(MainContainer.uInputFilterNumberLimit);

			EditText EditTextTotalEnrolled = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextTotalEnrolled.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextTotalEnrolled.setTextColor(intRowBodyText);
			EditTextTotalEnrolled.setHint("Enter Number");
			EditTextTotalEnrolled.setLayoutParams(TableRowParamsForTotalEnrolled);
			EditTextTotalEnrolled.setPadding(10, 10, 10, 10);
			EditTextTotalEnrolled.setGravity(Gravity.CENTER);
			EditTextTotalEnrolled.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextTotalEnrolled
					.setFilters(MainContainer.uInputFilterNumberLimit);
			// Total enrolled is unfocusable. The watchers write it as male enrolled plus female
			// enrolled.
			EditTextTotalEnrolled.setFocusable(false);

			EditText EditTextMalePresent = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextMalePresent.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextMalePresent.setTextColor(intRowBodyText);
			EditTextMalePresent.setHint("Enter Number");
			EditTextMalePresent.setLayoutParams(TableRowParamsForFemaleEnrolled);
			EditTextMalePresent.setPadding(10, 10, 10, 10);
			EditTextMalePresent.setGravity(Gravity.CENTER);
			EditTextMalePresent.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextMalePresent
					.setFilters(MainContainer.uInputFilterNumberLimit);

			EditText EditTextFemalePresent = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextFemalePresent.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextFemalePresent.setTextColor(intRowBodyText);
			EditTextFemalePresent.setHint("Enter Number");
			EditTextFemalePresent.setLayoutParams(TableRowParamsForTotalEnrolled);
			EditTextFemalePresent.setPadding(10, 10, 10, 10);
			EditTextFemalePresent.setGravity(Gravity.CENTER);
			EditTextFemalePresent.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextFemalePresent
					.setFilters(MainContainer.uInputFilterNumberLimit);

			EditText EditTextTotalPresent = new EditText(
					MainContainer.mContext,
					MainContainer.uAttributeSetEditText);
			EditTextTotalPresent.setBackgroundColor(intRowBodyBackgound[nRow
					% 2]);
			EditTextTotalPresent.setTextColor(intRowBodyText);
			EditTextTotalPresent.setHint("Enter Number");
			EditTextTotalPresent.setLayoutParams(TableRowParamsForTotalEnrolled);
			EditTextTotalPresent.setPadding(10, 10, 10, 10);
			EditTextTotalPresent.setGravity(Gravity.CENTER);
			EditTextTotalPresent.setInputType(InputType.TYPE_CLASS_NUMBER);
			EditTextTotalPresent
					.setFilters(MainContainer.uInputFilterNumberLimit);
			// Total present is likewise computed, as male present plus female present.
			EditTextTotalPresent.setFocusable(false);

			// This add order fixes the column positions 1 to 6 that updateCount, parseObject and
			// isValid read by index.
			TableRowBody.addView(EditTextMaleEnrolled);
			TableRowBody.addView(EditTextFemaleEnrolled);
			TableRowBody.addView(EditTextTotalEnrolled);
			TableRowBody.addView(EditTextMalePresent);
			TableRowBody.addView(EditTextFemalePresent);
			TableRowBody.addView(EditTextTotalPresent);

			// Each enrolled/present cell keeps present within enrolled and refreshes the row totals
			CustomTextWatcherMaxCount customTextWatcher = new CustomTextWatcherMaxCount(
					EditTextMalePresent, EditTextMaleEnrolled,
					EditTextFemaleEnrolled, EditTextTotalEnrolled,
					EditTextTotalPresent, Constants.EDITTEXT_TOTAL_MALE);
			// Male enrolled: clamps male present to it, then sets total enrolled to female
			// enrolled plus male enrolled. Example: with female 12, typing male 10 gives a total
			// of 22, and a male present of 15 becomes 10.
			EditTextMaleEnrolled.addTextChangedListener(customTextWatcher);

			// Male present: clamped to male enrolled with a toast, then total present becomes
			// female present plus male present.
			EditTextMalePresent
					.addTextChangedListener(new CustomTextWatcherMaxCount(
							EditTextMalePresent, EditTextMaleEnrolled,
							EditTextFemalePresent,
							EditTextTotalEnrolled,
							EditTextTotalPresent, Constants.EDITTEXT_PRESENT_MALE));

			// Female enrolled mirrors the male case: it clamps female present and sets total
			// enrolled to male enrolled plus female enrolled.
			EditTextFemaleEnrolled
					.addTextChangedListener(new CustomTextWatcherMaxCount(
							EditTextFemalePresent, EditTextFemaleEnrolled,
							EditTextMaleEnrolled,
							EditTextTotalEnrolled,
							EditTextTotalPresent, Constants.EDITTEXT_TOTAL_FEMALE));

			// Female present: clamped to female enrolled, then total present becomes male present
			// plus female present.
			EditTextFemalePresent
					.addTextChangedListener(new CustomTextWatcherMaxCount(
							EditTextFemalePresent, EditTextFemaleEnrolled,
							EditTextMalePresent,
							EditTextTotalEnrolled,
							EditTextTotalPresent, Constants.EDITTEXT_PRESENT_FEMALE));
		}

		// Appended after the loop so it is the last child, which updateCount leaves out of its
		// sums.
		addTotalRow();
	}

	/**
	 * Builds the last row: a Total label and six read-only cells stored in fields so updateCount
	 * can write them. It repeats generateBody's colours, weights and margins so the columns line
	 * up.
	 */
	private void addTotalRow() {
		int intRowBackground = MainContainer.mContext.getResources().getColor(
				R.color.row_background);
		int intRowBodyText = MainContainer.mContext.getResources().getColor(
				R.color.row_body_text);
		int[] intRowBodyBackgound = new int[] {
				MainContainer.mContext.getResources().getColor(
						R.color.row_body_background_odd),
				MainContainer.mContext.getResources().getColor(
						R.color.row_body_background_even) };

		Float WeightSum = 6.5f;

		TableRow.LayoutParams TableRowParamsForClass = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 0.5f);
		TableRow.LayoutParams TableRowParamsForMaleEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForFemaleEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForTotalEnrolled = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForMalePresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForFemalePresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);
		TableRow.LayoutParams TableRowParamsForTotalPresent = new TableRow.LayoutParams(
				0, TableRow.LayoutParams.MATCH_PARENT, 1f);

		TableRowParamsForMaleEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForFemaleEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForTotalEnrolled.setMargins(2, 0, 0, 0);
		TableRowParamsForMalePresent.setMargins(2, 0, 0, 0);
		TableRowParamsForFemalePresent.setMargins(2, 0, 0, 0);
		TableRowParamsForTotalPresent.setMargins(2, 0, 0, 0);

		TableRow TableRowBody;
		EditText EditTextRow;
		TableRowBody = new TableRow(MainContainer.mContext);
		TableRowBody.setBackgroundColor(intRowBackground);
		TableRowBody.setWeightSum(WeightSum);
		tableLayoutMain.addView(TableRowBody);

		EditTextRow = new EditText(MainContainer.mContext);
		// The parity of the label count picks the colour. With 11 labels, 11 % 2 = 1 gives the
		// even colour, which continues the alternation after the row at index 10.
		EditTextRow.setBackgroundColor(intRowBodyBackgound[arrayClass.length % 2]);
		EditTextRow.setText("Total");
		EditTextRow.setTextColor(intRowBodyText);
		EditTextRow.setClickable(false);
		EditTextRow.setFocusable(false);
		EditTextRow.setFocusableInTouchMode(false);
		EditTextRow.setLayoutParams(TableRowParamsForClass);
		EditTextRow.setPadding(10, 10, 10, 10);
		EditTextRow.setGravity(Gravity.CENTER);
		TableRowBody.addView(EditTextRow);

		// These cells are built without the shared attribute set or filters and are never
		// focusable, so only updateCount changes them.
		editTextTotal = new EditText(MainContainer.mContext);
		editTextTotal.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextTotal.setTextColor(intRowBodyText);
		editTextTotal.setClickable(false);
		editTextTotal.setFocusable(false);
		editTextTotal.setFocusableInTouchMode(false);
		editTextTotal.setLayoutParams(TableRowParamsForMaleEnrolled);
		editTextTotal.setPadding(10, 10, 10, 10);
		editTextTotal.setGravity(Gravity.CENTER);
		editTextTotal.setInputType(InputType.TYPE_CLASS_NUMBER);

		editTextPresent = new EditText(MainContainer.mContext);
		editTextPresent.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextPresent.setTextColor(intRowBodyText);
		editTextPresent.setClickable(false);
		editTextPresent.setFocusable(false);
		editTextPresent.setFocusableInTouchMode(false);
		editTextPresent.setLayoutParams(TableRowParamsForFemaleEnrolled);
		editTextPresent.setPadding(10, 10, 10, 10);
		editTextPresent.setGravity(Gravity.CENTER);
		editTextPresent.setInputType(InputType.TYPE_CLASS_NUMBER);

		editTextTotalMale = new EditText(MainContainer.mContext);
		editTextTotalMale.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextTotalMale.setTextColor(intRowBodyText);
		editTextTotalMale.setClickable(false);
		editTextTotalMale.setFocusable(false);
		editTextTotalMale.setFocusableInTouchMode(false);
		editTextTotalMale.setLayoutParams(TableRowParamsForMaleEnrolled);
		editTextTotalMale.setPadding(10, 10, 10, 10);
		editTextTotalMale.setGravity(Gravity.CENTER);
		editTextTotalMale.setInputType(InputType.TYPE_CLASS_NUMBER);

		editTextPresentMale = new EditText(MainContainer.mContext);
		editTextPresentMale.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextPresentMale.setTextColor(intRowBodyText);
		editTextPresentMale.setClickable(false);
		editTextPresentMale.setFocusable(false);
		editTextPresentMale.setFocusableInTouchMode(false);
		editTextPresentMale.setLayoutParams(TableRowParamsForFemaleEnrolled);
		editTextPresentMale.setPadding(10, 10, 10, 10);
		editTextPresentMale.setGravity(Gravity.CENTER);
		editTextPresentMale.setInputType(InputType.TYPE_CLASS_NUMBER);

		editTextTotalFemale = new EditText(MainContainer.mContext);
		editTextTotalFemale.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextTotalFemale.setTextColor(intRowBodyText);
		editTextTotalFemale.setClickable(false);
		editTextTotalFemale.setFocusable(false);
		editTextTotalFemale.setFocusableInTouchMode(false);
		editTextTotalFemale.setLayoutParams(TableRowParamsForMaleEnrolled);
		editTextTotalFemale.setPadding(10, 10, 10, 10);
		editTextTotalFemale.setGravity(Gravity.CENTER);
		editTextTotalFemale.setInputType(InputType.TYPE_CLASS_NUMBER);

		editTextPresentFemale = new EditText(MainContainer.mContext);
		editTextPresentFemale.setBackgroundColor(intRowBodyBackgound[arrayListClass.size() % 2]);
		editTextPresentFemale.setTextColor(intRowBodyText);
		editTextPresentFemale.setClickable(false);
		editTextPresentFemale.setFocusable(false);
		editTextPresentFemale.setFocusableInTouchMode(false);
		editTextPresentFemale.setLayoutParams(TableRowParamsForFemaleEnrolled);
		editTextPresentFemale.setPadding(10, 10, 10, 10);
		editTextPresentFemale.setGravity(Gravity.CENTER);
		editTextPresentFemale.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Added so each sum sits under its source column: male, female and total enrolled, then
		// male, female and total present.
		TableRowBody.addView(editTextTotalMale);
		TableRowBody.addView(editTextTotalFemale);
		TableRowBody.addView(editTextTotal);
		TableRowBody.addView(editTextPresentMale);
		TableRowBody.addView(editTextPresentFemale);
		TableRowBody.addView(editTextPresent);
	}

	/**
	 * Recomputes all six totals by summing every data row's cells, counting blank cells as 0, and
	 * writes the results into the total row. Example: two rows with total enrolled 20 and 15 and
	 * everything else blank give Total 35 and 0 for the other five cells.
	 */
	private void updateCount() {
		int Total = 0;
		int Present = 0;

		int TotalMale = 0;
		int PresentMale = 0;
		int TotalFemale = 0;
		int PresentFemale = 0;

		// Skips the header row and the total row
		for (int nChild = 1; nChild < tableLayoutMain.getChildCount() - 1; nChild++) {
			// Children that are not a TableRow are skipped; rows are read by the fixed positions 1
			// to 6.
			View TempView = tableLayoutMain.getChildAt(nChild);

			if (TempView instanceof TableRow) {
				TableRow TableRowBody = (TableRow) TempView;
				EditText EditTextMaleEnrolled = ((EditText) TableRowBody
						.getChildAt(1));
				EditText EditTextFemaleEnrolled = ((EditText) TableRowBody
						.getChildAt(2));
				EditText EditTextTotalEnrolled = ((EditText) TableRowBody
						.getChildAt(3));
				EditText EditTextMalePresent = ((EditText) TableRowBody
						.getChildAt(4));
				EditText EditTextFemalePresent = ((EditText) TableRowBody
						.getChildAt(5));
				EditText EditTextTotalPresent = ((EditText) TableRowBody
						.getChildAt(6));

				if (EditTextTotalEnrolled.getText().toString().trim()
						.length() > 0)
					Total += Integer.parseInt(EditTextTotalEnrolled
							.getText().toString());

				if (EditTextMaleEnrolled.getText().toString().trim().length() > 0)
					TotalMale += Integer.parseInt(EditTextMaleEnrolled.getText().toString());

				if (EditTextFemaleEnrolled.getText().toString().trim().length() > 0)
					TotalFemale += Integer.parseInt(EditTextFemaleEnrolled.getText().toString());

				if (EditTextMalePresent.getText().toString().trim().length() > 0)
					PresentMale += Integer.parseInt(EditTextMalePresent.getText().toString());

				if (EditTextFemalePresent.getText().toString().trim().length() > 0)
					PresentFemale += Integer.parseInt(EditTextFemalePresent.getText().toString());

				if (EditTextTotalPresent.getText().toString().trim().length() > 0)
					Present += Integer.parseInt(EditTextTotalPresent.getText().toString());
			}
		}

		// Written as strings, so after any edit the total row always shows a number, 0 when
		// nothing is entered.
		editTextTotal.setText("" + Total);
		editTextPresent.setText("" + Present);

		editTextTotalMale.setText("" + TotalMale);
		editTextPresentMale.setText("" + PresentMale);
		editTextTotalFemale.setText("" + TotalFemale);
		editTextPresentFemale.setText("" + PresentFemale);

		// Places each cursor after the last digit of the newly written text.
		editTextTotal.setSelection(editTextTotal.getText().toString().length());
		editTextPresent.setSelection(editTextPresent.getText().toString().length());

		editTextTotalMale.setSelection(editTextTotalMale.getText().toString().length());
		editTextPresentMale.setSelection(editTextPresentMale.getText().toString().length());
		editTextTotalFemale.setSelection(editTextTotalFemale.getText().toString().length());
		editTextPresentFemale.setSelection(editTextPresentFemale.getText().toString().length());
	}

	/**
	 * Keeps editTextCurrent within editTextParent. If both are filled and current is larger,
	 * current is set to the parent's value: parent 20 and current 25 gives 20. If the parent is
	 * blank and current is filled, current is cleared. Toasts appear only for the two present
	 * kinds. The setText fires current's own watcher, which runs this again with the value now in
	 * range and changes nothing.
	 */
	private void changeText(EditText editTextCurrent, EditText editTextParent, int inputField) {

		if (editTextParent.getText().toString().trim().length() > 0 && editTextCurrent.getText().toString().trim().length() > 0) {

			int nParent = Integer.parseInt(editTextParent.getText().toString());

			if (Integer.parseInt(editTextCurrent.getText().toString()) > nParent) {

				if(inputField == Constants.EDITTEXT_PRESENT_MALE) {
					Toast.makeText(MainContainer.mContext, "Invalid Input! Present Male Count Cannot Exceed Total Male Count!", Toast.LENGTH_LONG).show();
				}
				else if(inputField == Constants.EDITTEXT_PRESENT_FEMALE){
					Toast.makeText(MainContainer.mContext, "Invalid Input! Present Female Count Cannot Exceed Total Female Count!", Toast.LENGTH_LONG).show();
				}

				editTextCurrent.setText("" + nParent);
			}
		} else if (editTextCurrent.getText().toString().trim().length() > 0) {

			if(inputField == Constants.EDITTEXT_PRESENT_MALE) {
				Toast.makeText(MainContainer.mContext, "Invalid Input! Present Male Count Cannot Exceed Total Male Count!", Toast.LENGTH_LONG).show();
			}
			else if(inputField == Constants.EDITTEXT_PRESENT_FEMALE){
				Toast.makeText(MainContainer.mContext, "Invalid Input! Present Female Count Cannot Exceed Total Female Count!", Toast.LENGTH_LONG).show();
			}

			editTextCurrent.setText("");
		}

		// Leaves the cursor after the last character, whichever branch ran.
		editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
	}

	/**
	 * Checks one cell of another table against an upper bound. The cell at row nTag -
	 * nStipendCount, column Column, is cleared if its number exceeds nTotalStudents, and a blank
	 * bound counts as 0. When nStipendCount is above 0, the next two cells in that row are cleared
	 * too. Example: bound "30" and cell "35" with nStipendCount 0 clears the cell and shows the
	 * textbooks toast. A null table does nothing, and any exception is printed and swallowed.
	 */
	private void resetText(String nTotalStudents,TableLayout TableLayoutMain, int nStipendCount, int nTag, int Column) {

		try {
			int totalStudents=0;

			if(TableLayoutMain !=null) {

				if(nTotalStudents.length()>0)
				{
					totalStudents= Integer.parseInt(nTotalStudents);
				}

				EditText EditTextCurrent = ((EditText) ((TableRow) TableLayoutMain
						.getChildAt(nTag - nStipendCount)).getChildAt(Column));

				String studentsTBCount = EditTextCurrent.getText().toString().trim();

				if (studentsTBCount.length() > 0
						&& Integer.parseInt(studentsTBCount) > totalStudents) {
					EditTextCurrent.setText("");
					if(nStipendCount>0) {
						Toast.makeText(
								MainContainer.mContext,
								"Enrolled Students count in Stipend portion has been reset",
								Toast.LENGTH_LONG).show();
				((EditText) ((TableRow) TableLayoutMain
						.getChildAt(nTag - nStipendCount)).getChildAt(Column + 1)).setText("");
				((EditText) ((TableRow) TableLayoutMain
						.getChildAt(nTag - nStipendCount)).getChildAt(Column + 2)).setText("");
					}
					else
					{
						Toast.makeText(
								MainContainer.mContext,
								"Students without FTBs in class count in Provision of Free Textbooks portion has been reset",
								Toast.LENGTH_LONG).show();
					}
				}
			}

		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	/**
	 * Serialises the screen into a new JSONObject and puts it in MainContainer.mJsonObject as
	 * "second_shift", replacing any earlier result. Counts are stored as the raw typed strings,
	 * blanks included.
	 */
	@Override
	public void parseObject() {
		try {
			JSONObject JsonObject = new JSONObject();
			JSONObject JsonObjectParent = null;

			JSONArray JsonArrayObjectParent = new JSONArray();

			String Total = "";

			// Reads every row after child 0, including the Total row. A child that is not a
			// TableRow still adds an empty object, so array positions follow table positions.
			for (int nChild = 1; nChild < tableLayoutMain.getChildCount(); nChild++) {

				View TempView = tableLayoutMain.getChildAt(nChild);
				JsonObjectParent = new JSONObject();

				if (TempView instanceof TableRow) {

					TableRow TableRowBody = (TableRow) TempView;

					EditText EditTextRow = ((EditText) TableRowBody.getChildAt(0));
					EditText EditTextMaleEnrolled = ((EditText) TableRowBody.getChildAt(1));
					EditText EditTextFemaleEnrolled = ((EditText) TableRowBody.getChildAt(2));
					EditText EditTextTotalEnrolled  = ((EditText) TableRowBody.getChildAt(3));
					EditText EditTextMalePresent  = ((EditText) TableRowBody.getChildAt(4));
					EditText EditTextFemalePresent  = ((EditText) TableRowBody.getChildAt(5));
					EditText EditTextTotalPresent = ((EditText) TableRowBody.getChildAt(6));

					Total += (nChild + 1) == tableLayoutMain.getChildCount() ? EditTextTotalEnrolled
							.getText().toString() : EditTextTotalEnrolled
							.getText().toString() + ",";

					// The Total row's entry has class "Total" and carries the computed sums.
					JsonObjectParent.put("class", EditTextRow.getText()
							.toString());
					JsonObjectParent.put("male_enrolled",
							EditTextMaleEnrolled.getText().toString());
					JsonObjectParent.put("female_enrolled",
							EditTextFemaleEnrolled.getText().toString());
					JsonObjectParent.put("total_enrolled",
							EditTextTotalEnrolled.getText().toString());
					JsonObjectParent.put("male_present",
							EditTextMalePresent.getText().toString());
					JsonObjectParent.put("female_present",
							EditTextFemalePresent.getText().toString());
					JsonObjectParent.put("total_present",
							EditTextTotalPresent.getText().toString());
				}

				JsonArrayObjectParent.put(JsonObjectParent);
			}

			// Teacher counts are trimmed before saving, unlike the table cells.
			JsonObject.put("second_shift_no_of_teachers", et2ndShiftNoOfTeachers.getText().toString().trim());
			JsonObject.put("regular_employees_in_second_shift", et2ndShiftEmployeesRegular.getText().toString().trim());
			JsonObject.put("second_shift_no_of_teachers_present", et2ndShiftTeachersPresent.getText().toString().trim());

			JsonObject.put("number_of_students", JsonArrayObjectParent);

			// Saved as yes, no, or an empty string when neither button is checked.
			if (radiogroup2ndshiftOperative.getCheckedRadioButtonId() == radiobutton2ndshiftOperativeYes.getId()) {
				JsonObject.put("is_second_shift_operative", "yes");
			} else if (radiogroup2ndshiftOperative.getCheckedRadioButtonId() == radiobutton2ndshiftOperativeNo.getId()) {
				JsonObject.put("is_second_shift_operative", "no");
			} else {
				JsonObject.put("is_second_shift_operative", "");
			}

			JsonObject.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");

			MainContainer.mJsonObject.remove("second_shift");
			MainContainer.mJsonObject.put("second_shift", JsonObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the screen may be left and otherwise sets MainContainer.mActionString to
	 * the reason. A checked not-applicable box passes at once, and No passes. Yes requires
	 * complete started rows and all three teacher counts. With no option chosen, the screen fails.
	 */
	@Override
	public boolean isValid() {
		try {
			// Starts as the not-applicable state. A checked box skips both the Yes block and the
			// final no-selection check.
			boolean bIsCorrect = checkBoxNotApplicable.isChecked();
			if (bIsCorrect == false
					&& (radiogroup2ndshiftOperative.getCheckedRadioButtonId() == radiobutton2ndshiftOperativeYes
							.getId())) {
				// The shared list is created if absent and then cleared, so it holds only this
				// pass's values. It is rebuilt only when Yes is chosen.
				if (MainContainer.mArrayListStudentsTotal == null) {
					MainContainer.mArrayListStudentsTotal = new ArrayList<String>();
				}
				MainContainer.mArrayListStudentsTotal.clear();

				for (int nChild = 1; nChild < tableLayoutMain.getChildCount(); nChild++) {
					View TempView = tableLayoutMain.getChildAt(nChild);

					if (TempView instanceof TableRow) {
						String TextMaleEnrolled = ((EditText) ((TableRow) TempView)
								.getChildAt(1)).getText().toString();
						String TextFemaleEnrolled = ((EditText) ((TableRow) TempView)
								.getChildAt(2)).getText().toString();
						String TextTotalEnrolled = ((EditText) ((TableRow) TempView)
								.getChildAt(3)).getText().toString();
						String TextMalePresent = ((EditText) ((TableRow) TempView)
								.getChildAt(4)).getText().toString();
						String TextFemalePresent = ((EditText) ((TableRow) TempView)
								.getChildAt(5)).getText().toString();
						String TextTotalPresent = ((EditText) ((TableRow) TempView)
								.getChildAt(6)).getText().toString();

						// A row counts as started once its total enrolled is non-blank. Clearing a
						// typed enrolled count leaves the total at "0", so that row still counts
						// as started and needs all four inputs. The total row passes this test
						// because updateCount fills all of its cells together.
						if (TextTotalEnrolled.length() > 0 && (TextMaleEnrolled.length() == 0 ||
																TextFemaleEnrolled.length() == 0 ||
																TextMalePresent.length() == 0 ||
																TextFemalePresent.length() == 0)) {
							MainContainer.mActionString = "Please enter all column values to complete details";
							return false;
						} else {
							if (TextTotalEnrolled.length() > 0) {
								bIsCorrect = true;
							}
						}

						// The list gets classes K to 10 and then the total row's enrolled value, in
						// table order, so each class sits at its number as in the enrollment list.
						MainContainer.mArrayListStudentsTotal
								.add(TextTotalEnrolled);
					}
				}



				// Each teacher count must be non-blank after trimming. The three checks run in
				// order, and the first one that fails sets the message.
				if (et2ndShiftNoOfTeachers.getText().toString().trim().equals("")
						|| et2ndShiftNoOfTeachers.getText().toString().trim().length() < 0) {
					MainContainer.mActionString = "Please select how many teachers have been employed for 2nd shift to continue";
					return false;
				}

				if (et2ndShiftEmployeesRegular.getText().toString().trim().equals("")
						|| et2ndShiftEmployeesRegular.getText().toString().trim().length() < 0) {
					MainContainer.mActionString = "Please select how many of the 2nd shift employed teachers are regular teachers in morning shift as well to continue";
					return false;
					}

				if (et2ndShiftTeachersPresent.getText().toString().trim().equals("")
						|| et2ndShiftTeachersPresent.getText().toString().trim().length() < 0) {
					MainContainer.mActionString = "Please how many 2nd shift teachers were present yesterday, as per register to continue";
					return false;
				}
			}

			// Fails only when the box is unchecked and no option is chosen. No, or Yes with every
			// check above passed, falls through to true.
			if (bIsCorrect == false
					&& (radiogroup2ndshiftOperative.getCheckedRadioButtonId() == -1)) {
				MainContainer.mActionString = "Please select is 2nd shift operative in this school?";
				return false;
			}

			return true;
		} catch (Exception E) {
			E.printStackTrace();
			// Any exception thrown while checking produces this generic message and a false
			// result.
			MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
			return false;
		}
	}

	/**
	 * Watcher for one enrolled or present cell of a class row. On each edit it first bounds
	 * editTextCurrent through changeText, then rewrites the row's total enrolled or total present,
	 * and then recomputes the total row.
	 */
	private class CustomTextWatcherMaxCount implements TextWatcher {

		/**
		 * editTextCurrent is the present cell being bounded, editTextParent is its enrolled cell,
		 * and editTextChild is the other sex's cell that is added into the sum. editTotalStudents
		 * and editPresentStudents are the row's two computed total cells.
		 */
		private EditText editTextCurrent = null;
		private EditText editTextChild = null;
		private EditText editTextParent = null;
		private EditText editTotalStudents=null;
		private EditText editPresentStudents=null;
		/**
		 * Field kind from Constants. It picks the toast text and which of the two totals is
		 * rewritten.
		 */
		private int nInputField = 0;

		public CustomTextWatcherMaxCount(EditText editTextCurrent,
										 EditText editTextParent, EditText editTextChild, int inputField) {
			this.editTextCurrent = editTextCurrent;
			this.editTextParent = editTextParent;
			this.editTextChild = editTextChild;
			this.nInputField = inputField;
		}

		public CustomTextWatcherMaxCount(EditText editTextCurrent,
										 EditText editTextParent, EditText editTextChild,EditText editTotalStudents,EditText editPresentStudents, int inputField) {
			this.editTextCurrent = editTextCurrent;
			this.editTextParent = editTextParent;
			this.editTextChild = editTextChild;
			this.editTotalStudents=editTotalStudents;
			this.editPresentStudents=editPresentStudents;
			this.nInputField = inputField;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		/**
		 * All the work happens here, so each keystroke, and each programmatic setText on the
		 * watched cell, runs it again.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			changeText(editTextCurrent, editTextParent, nInputField);
			if (editTextChild!=null) {
				if(nInputField==Constants.EDITTEXT_TOTAL_MALE || nInputField==Constants.EDITTEXT_TOTAL_FEMALE) {
					// Enrolled kinds add the other sex's enrolled value to this sex's enrolled
					// value (the parent), counting blanks as 0: other 12 and this 10 give 22.
					int totalValue=(editTextChild.getText().toString().equals("")?0:Integer.parseInt(editTextChild.getText().toString())) +
							  (editTextParent.getText().toString().equals("") ? 0 : Integer.parseInt(editTextParent.getText().toString()));
					editTotalStudents.setText(String.valueOf(totalValue));
				}
				if(nInputField==Constants.EDITTEXT_PRESENT_MALE|| nInputField==Constants.EDITTEXT_PRESENT_FEMALE) {
					// Present kinds add the other sex's present value to the current present cell,
					// read after changeText may have clamped it.
					int totalValue=(editTextChild.getText().toString().equals("") ? 0 : Integer.parseInt(editTextChild.getText().toString()))
								 + (editTextCurrent.getText().toString().equals("") ? 0 : Integer.parseInt(editTextCurrent.getText().toString()));
					editPresentStudents.setText(String.valueOf(totalValue));
				}
			}

			// Runs after the row total is written, so the total row includes the new value.
			updateCount();

			// For field kind 1 only, the parent's value also bounds a cell in
			// MainContainer.uTableLayoutProvisionOfFreeTextBooks. The row comes from the parent's
			// tag, which generateBody set to the class index, and the column is 2.
			if (nInputField == 1) {

				int nTag = (Integer) editTextParent.getTag();
				resetText(editTextParent.getText().toString().trim(), MainContainer.uTableLayoutProvisionOfFreeTextBooks, 0, nTag, 2);

			}
		}
	}

	/**
	 * As wired in generateBody, child1 is the teachers-present field and child2 is the
	 * regular-employees field. With the total filled, each filled child is compared with it on
	 * every pass. A child entered while the total is empty is cleared.
	 */
	private class CustomTextWatcherParent implements TextWatcher {

		private EditText editTextParent = null;
		private EditText editTextChild1 = null;
		private EditText editTextChild2 = null;

		public CustomTextWatcherParent(EditText editTextParent,
									   EditText editTextChild1, EditText editTextChild2) {
			this.editTextParent = editTextParent;
			this.editTextChild1 = editTextChild1;
			this.editTextChild2 = editTextChild2;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		/**
		 * Both checks use the teachers total as a cap: a total of 5 with a child of 7 sets the
		 * child to 5. That setText fires the child's own watcher, which then finds 5 within 5 and
		 * changes nothing.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			if (editTextParent.getText().toString().trim().length() > 0
					&& editTextChild1.getText().toString().trim().length() > 0) {

				int nParent = Integer.parseInt(editTextParent.getText()
						.toString());
				if (Integer.parseInt(editTextChild1.getText().toString()) > nParent) {

					Toast.makeText(
							MainContainer.mContext,
							"Regular teachers in morning shift count Cannot Be More Than Total teacher Count",
							Toast.LENGTH_LONG).show();
					editTextChild1.setText("" + nParent);
				}
			}
			if (editTextParent.getText().toString().trim().length() > 0
					&& editTextChild2.getText().toString().trim().length() > 0) {

				int nParent = Integer.parseInt(editTextParent.getText()
						.toString());
				if (Integer.parseInt(editTextChild2.getText().toString()) > nParent) {

					Toast.makeText(
							MainContainer.mContext,
							"Teachers were present yesterday in 2nd shift count Cannot Be More Than Total teacher Count",
							Toast.LENGTH_LONG).show();
					editTextChild2.setText("" + nParent);
				}
			} else if (editTextParent.getText().toString().trim().length() == 0
					&& editTextChild1.getText().toString().trim().length() > 0) {

				Toast.makeText(
						MainContainer.mContext,
						"Regular teachers in morning shift Count Cannot Be Entered Before Total teachers Count",
						Toast.LENGTH_LONG).show();
				// Reached only when the total is blank. If child2 is also filled, the child1
				// watcher fired by this setText clears child2 on its own pass.
				editTextChild1.setText("");

			} else if (editTextChild2.getText().toString().trim().length() > 0) {

				Toast.makeText(
						MainContainer.mContext,
						"Teachers were present yesterday in 2nd shift Count Cannot Be Entered Before Total teachers Count",
						Toast.LENGTH_LONG).show();
				editTextChild2.setText("");

			}

			// Both cursors are moved to the end, since either child may have been rewritten above.
			editTextChild1.setSelection(editTextChild1.getText().toString().length());
			editTextChild2.setSelection(editTextChild2.getText().toString().length());
		}

	}

}
