/*
 * Builds and reads one survey screen about school facilities, as a fragment that the host drives
 * through the parseObject and isValid methods of its interface. The view is inflated once, and
 * then generateBody appends a row per facility, each holding a read-only label, an availability
 * toggle, a functionality toggle and a spinner for how far it works. Two listener classes chain
 * those controls so that a later control is enabled only after the earlier one says yes, and
 * clearing an earlier one resets the later ones. Tags on the toggles record whether the user has
 * answered at all, which isValid and parseObject read back. The toilet and drinking-water rows
 * also touch shared state in MainContainer and the extra water questions panel.
 */
package com.solrelio;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field views are looked up once in generateBody and reused by parseObject and isValid, so
 * both must run only after onCreateView has built the view.
 */
public class FragmentFunctioningOfSchoolFacilities extends Fragment implements
		InterfaceFragmentActivity
{
	/**
	 * Row labels in display order. The index picks the drawables and the toilet wiring (index 2).
	 * The listeners find the drinking-water row by comparing against this exact label text, so
	 * renaming an entry changes behaviour.
	 */
	private String[] arrayFacility =
	{ "Electricity", "Drinking Water", "Toilet Facility", "Boundary Wall" };

	/**
	 * Spinner choices; position 0 means no choice, which parseObject writes as an empty string and
	 * isValid rejects for a functional facility.
	 */
	private String[] arrayIfFunctional =
	{ "Select", "Wholly", "Partially" };

	private EditText								etTeacherWithFurniture, etStudentWithFurniture;

	private RadioGroup								rgSecurity_guard, rgSchoolGate, rgPlayGround,
			rgSwingsSlides, radioGroupReportCardDisplayed, radioGroupBarbedWire,
			radioGroupWaterClean, radioGroupWaterFreeOfSmell;

	private TableLayout								tableLayoutMain;

	/**
	 * The row background, which shows only through the 2-pixel gaps that the left margins leave
	 * between cells.
	 */
	private String									tableRowColor	= "#E6E7E8";

	private String									textColor		= "#E6E7E8";

	/**
	 * Two alternating cell colours chosen by i % 2, so rows 0 and 2 use the first and rows 1 and 3
	 * the second. Each listener also gets the same colour to restore the plain background of a
	 * cleared toggle.
	 */
	private String[]								listEdittextColors =
	{ "#5B6370", "#454C58" };

	/**
	 * Spinner backgrounds, alternating with the same i % 2 rule as the cell colours.
	 */
	private int[]									listSpinnerId =
	{ R.drawable.screen2yellow, R.drawable.screen2grey };

	/**
	 * Holds the inflated layout across onCreateView calls, so the rows are generated only once and
	 * their answers survive view recreation.
	 */
	private View									parentView		= null;

	private LinearLayout							llIfWaterAvailable;

	/**
	 * Set and cleared together with the water panel's visibility by the drinking-water
	 * availability toggle; isValid checks this flag while parseObject checks the panel's
	 * visibility.
	 */
	private boolean									isWaterAvailable;

	/**
	 * When checked, isValid skips every check and parseObject records not_applicable as 1 while
	 * still writing the other answers.
	 */
	private CheckBox								checkBoxNotApplicable;

	public FragmentFunctioningOfSchoolFacilities()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflation and row generation run only on the first call; later calls return the cached
		// view, which still holds the earlier answers.
		if (parentView == null)
		{
			parentView = inflater.inflate(
					R.layout.fragment_functioning_of_school_facilities,
					container, false);
			generateBody();
		}
		return parentView;
	}
    /**
     * Only delegates; parentView is not cleared here, which lets onCreateView reuse it.
     */
    public void onDestroyView() {
        super.onDestroyView();
    }
	/**
	 * Looks up the fixed views of the layout, then appends one TableRow per entry of arrayFacility
	 * to tableLayoutMain and wires its toggles. Each row's children sit in a fixed order at child
	 * indexes 0 to 3: label, availability, functionality, spinner. The listeners, parseObject and
	 * isValid all read them by index.
	 */
	private void generateBody()
	{
		checkBoxNotApplicable = (CheckBox) parentView
				.findViewById(R.id.checkbox_screen_not_applicable);
		tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
		
		radioGroupReportCardDisplayed = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_report_card_displayed);
		radioGroupBarbedWire = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_barbed_wire);
		rgSecurity_guard = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_security_guard);
		rgSchoolGate = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_school_gate);
		rgPlayGround = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_play_ground);
		rgSwingsSlides = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_swings_slides);
		radioGroupWaterClean = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_water_clean);
		radioGroupWaterFreeOfSmell = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_water_free_smell);
		etTeacherWithFurniture = (EditText) parentView
				.findViewById(R.id.et_teacher_with_furniture);
		etStudentWithFurniture = (EditText) parentView
				.findViewById(R.id.et_student_with_furniture);
		llIfWaterAvailable = (LinearLayout) parentView.findViewById(R.id.ll_water_available);

		TableRow.LayoutParams layoutParamsWeightRow1 = null, layoutParamsWeightRow2 = null, layoutParamsWeightRow3 = null, layoutParamsWeightRow4 = null;

		TableRow tableRowFacility = null;
		EditText editTextFacility = null;
		ToggleButton toggleButtonAvailability = null;
		ToggleButton toggleButtonFunctionality = null;
		Spinner spinnerIfFunctional = null;

		ArrayAdapter<String> arrayAdapterIfFunctional = null;
		// The row weight sum of 3.5 equals the four cell weights 1 + 0.75 + 0.75 + 1, so the label
		// and spinner each take 1/3.5 of the width and each toggle takes 0.75/3.5.
		Float weightSum = 3.5f;

		// Width 0 with a weight lets the row share its width by weight alone; these four objects
		// are reused by every row.
		layoutParamsWeightRow1 = new TableRow.LayoutParams(0,
				TableLayout.LayoutParams.MATCH_PARENT, 1f);
		layoutParamsWeightRow2 = new TableRow.LayoutParams(0,
				TableLayout.LayoutParams.WRAP_CONTENT, 0.75f);
		layoutParamsWeightRow3 = new TableRow.LayoutParams(0,
				TableLayout.LayoutParams.WRAP_CONTENT, 0.75f);
		layoutParamsWeightRow4 = new TableRow.LayoutParams(0,
				TableLayout.LayoutParams.MATCH_PARENT, 1f);

		// The first cell has no margin; the others get 2 pixels on the left.
		layoutParamsWeightRow2.setMargins(2, 0, 0, 0);
		layoutParamsWeightRow3.setMargins(2, 0, 0, 0);
		layoutParamsWeightRow4.setMargins(2, 0, 0, 0);

		for (int i = 0; i < arrayFacility.length; i++)
		{
			tableRowFacility = new TableRow(MainContainer.mContext);
			tableRowFacility.setBackgroundColor(Color.parseColor(tableRowColor));
			tableRowFacility.setWeightSum(weightSum);
			// The row is attached before its cells are added; the cells end up at child indexes 0
			// to 3 in the order they are added below.
			tableLayoutMain.addView(tableRowFacility);

			// The label is an EditText made inert, neither clickable nor focusable, so it only
			// shows the facility name that the listeners and validation messages read back.
			editTextFacility = new EditText(MainContainer.mContext);
			editTextFacility.setBackgroundColor(Color
					.parseColor(listEdittextColors[i % 2]));
			editTextFacility.setText(arrayFacility[i]);
			editTextFacility.setTextColor(Color.parseColor(textColor));
			editTextFacility.setClickable(false);
			editTextFacility.setFocusable(false);
			editTextFacility.setFocusableInTouchMode(false);
			editTextFacility.setLayoutParams(layoutParamsWeightRow1);
			editTextFacility.setPadding(10, 0, 10, 0); // Pass int values of pixels
			editTextFacility.setGravity(Gravity.CENTER);
			tableRowFacility.addView(editTextFacility);

			toggleButtonAvailability = new ToggleButton(
					MainContainer.mContext);
			toggleButtonAvailability.setBackgroundColor(Color
					.parseColor(listEdittextColors[i % 2]));
			// Empty on and off text leaves the state visible only through the tick or cross
			// background the listener sets. The tag "false" marks the toggle as not yet answered,
			// which differs from being unchecked.
			toggleButtonAvailability.setTextOn("");
			toggleButtonAvailability.setTextOff("");
			toggleButtonAvailability.setText("");
			toggleButtonAvailability.setTag("false");
			toggleButtonAvailability.setLayoutParams(layoutParamsWeightRow2);
			tableRowFacility.addView(toggleButtonAvailability);

			toggleButtonFunctionality = new ToggleButton(
					MainContainer.mContext);
			toggleButtonFunctionality.setBackgroundColor(Color
					.parseColor(listEdittextColors[i % 2]));
			toggleButtonFunctionality.setTextOn("");
			toggleButtonFunctionality.setTextOff("");
			toggleButtonFunctionality.setText("");
			toggleButtonFunctionality.setTag("false");
			toggleButtonFunctionality.setLayoutParams(layoutParamsWeightRow3);
			// Functionality starts disabled; the availability listener enables it only when
			// availability is turned on.
			toggleButtonFunctionality.setClickable(false);
			toggleButtonFunctionality.setEnabled(false);
			tableRowFacility.addView(toggleButtonFunctionality);

			spinnerIfFunctional = new Spinner(MainContainer.mContext);
			spinnerIfFunctional.setBackgroundResource(listSpinnerId[i % 2]);
			// Each row gets its own adapter over the shared arrayIfFunctional array.
			arrayAdapterIfFunctional = new ArrayAdapter<String>(
					MainContainer.mContext,
					R.layout.layout_spinner_main_item,
					arrayIfFunctional);
			arrayAdapterIfFunctional
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerIfFunctional.setAdapter(arrayAdapterIfFunctional);
			arrayAdapterIfFunctional.notifyDataSetChanged();
			spinnerIfFunctional.setLayoutParams(layoutParamsWeightRow4);
			// Disabled until the functionality toggle is turned on.
			spinnerIfFunctional
					.setEnabled(false);

			tableRowFacility.addView(spinnerIfFunctional);

			// Even rows, with the lighter cell colour, get the light tick and cross drawables; odd
			// rows below get the dark ones.
			if (i % 2 == 0)
			{
				// Index 2 is the toilet row, whose listeners pass true so they also update
				// MainContainer's toilet flags and clear the related fields on the other screen.
				if (i == 2)
				{
					toggleButtonAvailability
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerAvailable(
									toggleButtonAvailability,
									toggleButtonFunctionality,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_light,
											R.drawable.cross_light },
									true));
					toggleButtonFunctionality
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerFunctional(
									toggleButtonFunctionality,
									spinnerIfFunctional,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_light,
											R.drawable.cross_light },
									true));
				}
				else
				{
					toggleButtonAvailability
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerAvailable(
									toggleButtonAvailability,
									toggleButtonFunctionality,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_light,
											R.drawable.cross_light }));
					toggleButtonFunctionality
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerFunctional(
									toggleButtonFunctionality,
									spinnerIfFunctional,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_light,
											R.drawable.cross_light }));
				}

				// Long click uses separate listener instances built without the toilet flag; they
				// reset the row to the unanswered state instead of toggling it.
				toggleButtonAvailability
						.setOnLongClickListener(new CustomCheckedChangeListenerAvailable(
								toggleButtonAvailability,
								toggleButtonFunctionality,
								listEdittextColors[i % 2],
								new int[]
								{ R.drawable.tick_light,
										R.drawable.cross_light }));
				toggleButtonFunctionality
						.setOnLongClickListener(new CustomCheckedChangeListenerFunctional(
								toggleButtonFunctionality,
								spinnerIfFunctional,
								listEdittextColors[
										i % 2],
								new int[]
								{ R.drawable.tick_light,
										R.drawable.cross_light }));
			}
			else
			{
				if (i == 2)
				{
					toggleButtonAvailability
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerAvailable(
									toggleButtonAvailability,
									toggleButtonFunctionality,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_dark,
											R.drawable.cross_dark },
									true));
					toggleButtonFunctionality
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerFunctional(
									toggleButtonFunctionality,
									spinnerIfFunctional,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_dark,
											R.drawable.cross_dark },
									true));
				}
				else
				{
					toggleButtonAvailability
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerAvailable(
									toggleButtonAvailability,
									toggleButtonFunctionality,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_dark,
											R.drawable.cross_dark }));
					toggleButtonFunctionality
							.setOnCheckedChangeListener(new CustomCheckedChangeListenerFunctional(
									toggleButtonFunctionality,
									spinnerIfFunctional,
									listEdittextColors[i % 2],
									new int[]
									{ R.drawable.tick_dark,
											R.drawable.cross_dark }));
				}

				toggleButtonAvailability
						.setOnLongClickListener(new CustomCheckedChangeListenerAvailable(
								toggleButtonAvailability,
								toggleButtonFunctionality,
								listEdittextColors[i % 2],
								new int[]
								{ R.drawable.tick_dark,
										R.drawable.cross_dark }));
				toggleButtonFunctionality
						.setOnLongClickListener(new CustomCheckedChangeListenerFunctional(
								toggleButtonFunctionality,
								spinnerIfFunctional,
								listEdittextColors[
										i % 2],
								new int[]
								{ R.drawable.tick_dark,
										R.drawable.cross_dark }));
			}
		}
	}

	/**
	 * Drives the availability toggle of one row and the functionality toggle that depends on it,
	 * both as its checked-change listener and as its long-click reset. The same class serves both
	 * roles, but each role gets its own instance.
	 */
	private class CustomCheckedChangeListenerAvailable implements
			CompoundButton.OnCheckedChangeListener, View.OnLongClickListener
	{
		private ToggleButton	toggleButtonCurrent, toggleButtonChild;

		/**
		 * Plain colour of the row, used to restore the background of a toggle whose tick or cross
		 * is cleared.
		 */
		private String			colorChild;

		/**
		 * Two drawables: index 0 is shown when checked, index 1 when unchecked.
		 */
		private int[]			listBackgrounds;

		/**
		 * True only for the toilet row's checked-change listener.
		 */
		private boolean			bIsToilet;

		public CustomCheckedChangeListenerAvailable(
				ToggleButton toggleButtonCurrent,
				ToggleButton toggleButtonChild, String colorChild,
				int[] listBackgrounds)
		{
			// Defaults to a non-toilet row.
			this(toggleButtonCurrent,
					toggleButtonChild,
					colorChild,
					listBackgrounds,
					false);
		}

		public CustomCheckedChangeListenerAvailable(
				ToggleButton toggleButtonCurrent,
				ToggleButton toggleButtonChild, String colorChild,
				int[] listBackgrounds, boolean bIsToilet)
		{
			this.toggleButtonCurrent = toggleButtonCurrent;
			this.toggleButtonChild = toggleButtonChild;
			this.colorChild = colorChild;
			this.listBackgrounds = listBackgrounds;
			this.bIsToilet = bIsToilet;
		}

		/**
		 * Any change, on or off, marks the toggle answered by setting its tag to "true" and shows
		 * a tick or cross. Turning on unlocks the functionality toggle. Turning off clears it back
		 * to unanswered and disables it. For the drinking-water row it also shows or hides the
		 * water panel.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			int backgroundResource = isChecked ? listBackgrounds[0]
					: listBackgrounds[1];

			toggleButtonCurrent.setTag("true");
			toggleButtonCurrent.setBackgroundResource(backgroundResource);

			if (bIsToilet)
			{
				// Keeps the shared flag in step with this toggle so other screens can read whether
				// toilets are available.
				MainContainer.bIsToiletsAvailable = toggleButtonCurrent
						.isChecked();
			}

			EditText etFacility = null;
			// The label is found through the row, as child 0 of the TableRow holding this toggle.
			ViewParent viewParent = buttonView.getParent();

			if (viewParent instanceof TableRow)
			{
				TableRow tableRow = (TableRow) viewParent;
				etFacility = (EditText) tableRow.getChildAt(0);
			}

			if (toggleButtonCurrent.isChecked())
			{
				toggleButtonChild.setClickable(true);
				toggleButtonChild.setEnabled(true);

				// Matched by label text, so only the row labelled exactly "Drinking Water" shows
				// the water questions.
				if (etFacility.getText().toString().equals("Drinking Water"))
				{
					llIfWaterAvailable.setVisibility(View.VISIBLE);
					isWaterAvailable = true;
				}
			}
			else
			{
				if (bIsToilet)
				{
					// When toilets become unavailable and the other screen has a toilets-available
					// count, both its available and functional counts are emptied and the user is
					// told.
					if (MainContainer.uEditTextToiletsAvailable != null &&
							MainContainer.uEditTextToiletsAvailable.getText().toString().length() > 0)
					{
						Toast.makeText(MainContainer.mContext,
										"Toilets Available field in School and Student Cleanliness screen has been reset",
										Toast.LENGTH_LONG)
								.show();
						MainContainer.uEditTextToiletsFunctional.setText("");
						MainContainer.uEditTextToiletsAvailable.setText("");
					}
				}
				// setChecked(false) only notifies when the state changes. For a checked child it
				// runs the functional listener, which disables the spinner and resets it to
				// "Select" but also sets the child's tag to "true", so the tag is set back to
				// "false" afterwards.
				if (toggleButtonChild.isChecked())
				{
					toggleButtonChild.setChecked(false);
				}
				toggleButtonChild.setTag("false");
				toggleButtonChild.setEnabled(false);
				toggleButtonChild.setClickable(false);
				// Clearing the drawable before setting the colour removes the tick or cross.
				toggleButtonChild.setBackgroundResource(0);
				toggleButtonChild
						.setBackgroundColor(Color.parseColor(colorChild));

				if (etFacility.getText().toString().equals("Drinking Water"))
				{
					llIfWaterAvailable.setVisibility(View.GONE);
					isWaterAvailable = false;
				}
			}
		}

		/**
		 * Resets this toggle and its child to the unanswered state. Returning true consumes the
		 * long press so it is not followed by a click that would toggle the button again.
		 */
		@Override
		public boolean onLongClick(View v)
		{
			// If the toggle was checked, this call first runs the row's checked-change listener,
			// which leaves tag "true" and the cross drawable; the lines after it overwrite both,
			// so they must stay after the call. If the toggle was already unchecked, no listener
			// runs.
			toggleButtonCurrent.setChecked(false);
			toggleButtonCurrent.setTag("false");
			toggleButtonCurrent.setBackgroundResource(0);
			toggleButtonCurrent
					.setBackgroundColor(Color.parseColor(colorChild));
			
			// Same ordering for the child: a checked child notifies its functional listener, which
			// disables the spinner and selects position 0, before the tag and background are reset
			// here.
			toggleButtonChild.setChecked(false);
			toggleButtonChild.setTag("false");
			toggleButtonChild.setClickable(false);
			toggleButtonChild.setEnabled(false);
			toggleButtonChild.setBackgroundResource(0);
			toggleButtonChild.setBackgroundColor(Color.parseColor(colorChild));

			ViewParent viewParent = v.getParent();

			if (viewParent instanceof TableRow)
			{
				TableRow tableRow = (TableRow) viewParent;
				EditText etFacility = (EditText) tableRow.getChildAt(0);

				// Resetting the drinking-water row hides the water panel and clears the flag that
				// isValid checks.
				if (etFacility.getText().toString().equals("Drinking Water"))
				{
					llIfWaterAvailable.setVisibility(View.GONE);
					isWaterAvailable = false;
				}
			}

			return true;
		}
	}

	/**
	 * Drives one row's functionality toggle and its spinner, as checked-change listener and as
	 * long-click reset, in the same pattern as the availability listener.
	 */
	private class CustomCheckedChangeListenerFunctional implements
			CompoundButton.OnCheckedChangeListener, View.OnLongClickListener
	{
		private ToggleButton	toggleButtonCurrent;

		private Spinner			spinnerChild;

		private String			colorChild;

		private int[]			listBackgrounds;

		private boolean			bIsToilet;

		public CustomCheckedChangeListenerFunctional(
				ToggleButton toggleButtonCurrent, Spinner spinnerChild,
				String colorChild, int[] listBackgrounds)
		{
			this(toggleButtonCurrent,
					spinnerChild,
					colorChild,
					listBackgrounds,
					false);
		}

		public CustomCheckedChangeListenerFunctional(
				ToggleButton toggleButtonCurrent, Spinner spinnerChild,
				String colorChild, int[] listBackgrounds, boolean bIsToilet)
		{
			this.toggleButtonCurrent = toggleButtonCurrent;
			this.spinnerChild = spinnerChild;
			this.colorChild = colorChild;
			this.listBackgrounds = listBackgrounds;
			this.bIsToilet = bIsToilet;
		}

		/**
		 * Marks the toggle answered and shows a tick or cross. Turning on enables the spinner.
		 * Turning off disables it and selects position 0, "Select", so a stale "Wholly" or
		 * "Partially" is not kept.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			int backgroundResource = isChecked ? listBackgrounds[0]
					: listBackgrounds[1];

			toggleButtonCurrent.setTag("true");
			toggleButtonCurrent.setBackgroundResource(backgroundResource);

			if (bIsToilet)
			{
				// Mirrors the toilet functionality state into MainContainer for the other screen.
				MainContainer.bIsToiletsFunctional = toggleButtonCurrent
						.isChecked();
			}

			if (toggleButtonCurrent.isChecked())
			{
				spinnerChild.setEnabled(true);
			}
			else
			{
				if (bIsToilet)
				{
					// When toilets are marked not functional, only the other screen's functional
					// count is emptied, while its available count is kept.
					if (MainContainer.uEditTextToiletsFunctional != null &&
							MainContainer.uEditTextToiletsFunctional.getText().toString().length() > 0)
					{
						Toast.makeText(MainContainer.mContext,
										"Toilets Functional field in School and Student Cleanliness screen has been reset",
										Toast.LENGTH_LONG)
								.show();
						MainContainer.uEditTextToiletsFunctional.setText("");
					}
				}
				spinnerChild.setEnabled(false);
				spinnerChild.setSelection(0);
			}
		}

		/**
		 * Resets the functionality toggle to unanswered and the spinner to "Select";
		 * setChecked(false) runs before the tag and background reset for the same reason as in the
		 * availability listener. Returns true to consume the press.
		 */
		@Override
		public boolean onLongClick(View v)
		{
			toggleButtonCurrent.setChecked(false);
			toggleButtonCurrent.setTag("false");
			toggleButtonCurrent.setBackgroundResource(0);
			toggleButtonCurrent
					.setBackgroundColor(Color.parseColor(colorChild));

			spinnerChild.setEnabled(false);
			spinnerChild.setSelection(0);

			return true;
		}
	}

	/**
	 * Serialises the screen into a JSONObject and stores it in MainContainer.mJsonObject under
	 * "functioning_of_school_facilities", replacing any earlier copy. Unanswered items become
	 * empty strings rather than being left out, so the section has the same top-level keys
	 * whatever the user filled in. On a JSONException the stack trace is printed and the stored
	 * section is left unchanged.
	 */
	@Override
	public void parseObject()
	{
		try
		{
			JSONObject sectionObject = new JSONObject();
			JSONArray facilityArray = new JSONArray();
			JSONObject facilityObject;

			// Starts at child 1, so child 0 of the table is never read as a facility; a child that
			// is not a TableRow still adds an empty object to the array.
			for (int i = 1; i < tableLayoutMain.getChildCount(); i++)
			{
				View tableRow = tableLayoutMain.getChildAt(i);
				facilityObject = new JSONObject();

				if (tableRow instanceof TableRow)
				{
					TableRow tableRowFacility = (TableRow) tableRow;
					EditText etFacilityName = (EditText) tableRowFacility
							.getChildAt(0);
					ToggleButton toggleButtonAvailability = (ToggleButton) tableRowFacility
							.getChildAt(1);
					ToggleButton toggleButtonFunctionality = (ToggleButton) tableRowFacility
							.getChildAt(2);
					Spinner spinnerIfFunctionality = (Spinner) tableRowFacility
							.getChildAt(3);

					facilityObject.put("facility_in_school",
							etFacilityName.getText().toString());

					// A tag of "false" means never answered and gives an empty string; otherwise
					// the checked state gives yes or no. For example, a toggle turned on then off
					// has tag "true" and is unchecked, so it writes "no".
					if (toggleButtonAvailability.getTag().toString()
							.equals("false"))
					{
						facilityObject.put("availability", "");
					}
					else
					{
						facilityObject
								.put("availability", toggleButtonAvailability
										.isChecked() ? "yes" : "no");
					}

					if (toggleButtonFunctionality.getTag().toString()
							.equals("false"))
					{
						facilityObject.put("functionality", "");
					}
					else
					{
						facilityObject
								.put("functionality", toggleButtonFunctionality
										.isChecked() ? "yes" : "no");
					}

					// Position 0 is "Select" and writes an empty string; positions 1 and 2 write
					// "Wholly" or "Partially".
					facilityObject
							.put("if_functional", spinnerIfFunctionality
									.getSelectedItemPosition() > 0 ? spinnerIfFunctionality
									.getSelectedItem().toString() : "");
				}

				facilityArray.put(facilityObject);
			}

			// Each radio answer defaults to an empty string, which is kept when
			// getCheckedRadioButtonId returns -1 because nothing is selected.
			String isReportCardDisplayed = "", isWaterClean = "", drinkingWaterFreeSmell = "", isBarbedWire = "", isSecurityGuard = "", isSchoolGate = "", isPlayGround = "", isSwingsSlides = "";

			if (radioGroupReportCardDisplayed.getCheckedRadioButtonId() == R.id.radiobutton_report_card_displayed_yes)
			{
				isReportCardDisplayed = "yes";
			}
			else if (radioGroupReportCardDisplayed.getCheckedRadioButtonId() == R.id.radiobutton_report_card_displayed_no)
			{
				isReportCardDisplayed = "no";
			}

			if (radioGroupBarbedWire.getCheckedRadioButtonId() == R.id.radiobutton_barbed_wire_yes)
			{
				isBarbedWire = "yes";
			}
			else if (radioGroupBarbedWire.getCheckedRadioButtonId() == R.id.radiobutton_barbed_wire_no)
			{
				isBarbedWire = "no";
			}

			if (rgSecurity_guard.getCheckedRadioButtonId() == R.id.radiobutton_security_guard_yes)
			{
				isSecurityGuard = "yes";
			}
			else if (rgSecurity_guard.getCheckedRadioButtonId() == R.id.radiobutton_security_guard_no)
			{
				isSecurityGuard = "no";
			}

			if (rgSchoolGate.getCheckedRadioButtonId() == R.id.radiobutton_school_gate_yes)
			{
				isSchoolGate = "yes";
			}
			else if (rgSchoolGate.getCheckedRadioButtonId() == R.id.radiobutton_school_gate_no)
			{
				isSchoolGate = "no";
			}
			if (rgPlayGround.getCheckedRadioButtonId() == R.id.radiobutton_play_ground_yes)
			{
				isPlayGround = "yes";
			}
			else if (rgPlayGround.getCheckedRadioButtonId() == R.id.radiobutton_play_ground_no)
			{
				isPlayGround = "no";
			}
			if (rgSwingsSlides.getCheckedRadioButtonId() == R.id.radiobutton_swings_slides_yes)
			{
				isSwingsSlides = "yes";
			}
			else if (rgSwingsSlides.getCheckedRadioButtonId() == R.id.radiobutton_swings_slides_no)
			{
				isSwingsSlides = "no";
			}
			// The water answers are written only while the panel is shown, so a selection left
			// over from when drinking water was available is not saved after it is turned off.
			if (llIfWaterAvailable.getVisibility() == View.VISIBLE)
			{
				if (radioGroupWaterClean.getCheckedRadioButtonId() == R.id.radiobutton_water_clean_yes)
				{
					isWaterClean = "yes";
				}
				else if (radioGroupWaterClean.getCheckedRadioButtonId() == R.id.radiobutton_water_clean_no)
				{
					isWaterClean = "no";
				}
				if (radioGroupWaterFreeOfSmell.getCheckedRadioButtonId() == R.id.radiobutton_water_free_smell_yes)
				{
					drinkingWaterFreeSmell = "yes";
				}
				else if (radioGroupWaterFreeOfSmell
						.getCheckedRadioButtonId() == R.id.radiobutton_water_free_smell_no)
				{
					drinkingWaterFreeSmell = "no";
				}
			}

			// Furniture counts are stored as trimmed text, not parsed as numbers.
			sectionObject.put("teacher_with_furniture", etTeacherWithFurniture
					.getText().toString().trim());
			sectionObject
					.put("student_with_furniture", etStudentWithFurniture
							.getText().toString().trim());
			sectionObject.put("functioning_otf_school_facilities",
					facilityArray);
			sectionObject.put("report_card_displayed",
					isReportCardDisplayed);
			sectionObject.put("water_clean", isWaterClean);
			sectionObject.put("water_free_of_smell", drinkingWaterFreeSmell);
			sectionObject.put("barbed_wire", isBarbedWire);
			sectionObject.put("security_guard", isSecurityGuard);
			sectionObject.put("school_gate", isSchoolGate);
			sectionObject.put("play_ground", isPlayGround);
			sectionObject.put("swings_slides", isSwingsSlides);
			sectionObject.put("not_applicable",
					checkBoxNotApplicable.isChecked() ? "1" : "0");

			MainContainer.mJsonObject.remove("functioning_of_school_facilities");
			MainContainer.mJsonObject.put("functioning_of_school_facilities",
					sectionObject);
		}
		catch (JSONException jsonException)
		{
			jsonException.printStackTrace();
		}
	}

	/**
	 * Checks the screen in display order and stops at the first problem, writing a message for the
	 * user into MainContainer.mActionString and returning false. With the not-applicable box
	 * checked nothing is checked and it returns true. Any exception gives a generic message and
	 * false.
	 */
	@Override
	public boolean isValid()
	{
		try
		{
			if (!checkBoxNotApplicable.isChecked())
			{
				// Same row walk as parseObject, from child 1.
				for (int i = 1; i < tableLayoutMain.getChildCount(); i++)
				{
					View tableRow = tableLayoutMain.getChildAt(i);

					if (tableRow instanceof TableRow)
					{
						TableRow tableRowFacility = (TableRow) tableRow;
						EditText etFacilityName = (EditText) tableRowFacility
								.getChildAt(0);
						ToggleButton toggleButtonAvailability = (ToggleButton) tableRowFacility
								.getChildAt(1);
						ToggleButton toggleButtonFunctionality = (ToggleButton) tableRowFacility
								.getChildAt(2);
						Spinner spinnerIfFunctionality = (Spinner) tableRowFacility
								.getChildAt(3);

						// Each facility must have its availability answered; only a yes requires
						// functionality, and only a functional yes requires a spinner choice. For
						// example, Electricity marked available and functional with the spinner on
						// "Select" fails with "Please select functionality status of Electricity
						// to continue".
						if (toggleButtonAvailability.getTag().toString()
								.equals("false"))
						{
							MainContainer.mActionString = "Please mark "
									+ etFacilityName.getText().toString().trim()
									+ " Availability to continue";

							return false;
						}

						if (toggleButtonAvailability.isChecked())
						{
							if (toggleButtonFunctionality.getTag().toString()
									.equals("false"))
							{
								MainContainer.mActionString = "Please mark "
										+ etFacilityName.getText().toString()
												.trim()
										+ " Functionality to continue";

								return false;
							}

							if (toggleButtonFunctionality.isChecked())
							{
								if (spinnerIfFunctionality
										.getSelectedItemPosition() == 0)
								{
									MainContainer.mActionString = "Please select functionality status of "
											+ etFacilityName.getText()
													.toString()
													.trim()
											+ " to continue";
									return false;
								}
							}
						}
					}
				}

				// Both furniture fields must be non-empty after trimming; the content is not
				// checked as a number.
				if (etTeacherWithFurniture.getText().toString().trim()
						.equals("")
						|| etTeacherWithFurniture.getText().toString().trim()
								.length() < 0)
				{
					MainContainer.mActionString = "Please enter teacher with furniture to continue";

					return false;
				}

				if (etStudentWithFurniture.getText().toString().trim()
						.equals("")
						|| etStudentWithFurniture.getText().toString().trim()
								.length() < 0)
				{
					MainContainer.mActionString = "Please enter student with furniture to continue";

					return false;
				}

				// Uses the flag set by the drinking-water listeners; the water questions are
				// required only while drinking water is marked available.
				if (isWaterAvailable)
				{
					// -1 is what getCheckedRadioButtonId returns when no button in the group is
					// selected.
					if (radioGroupWaterClean.getCheckedRadioButtonId() == -1)
					{
						MainContainer.mActionString = "Please select an option is Water is clean";
						return false;
					}

					if (radioGroupWaterFreeOfSmell
							.getCheckedRadioButtonId() == -1)
					{
						MainContainer.mActionString = "Please select an option is water free of smell";
						return false;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
			return false;
		}
		return true;
	}
}
