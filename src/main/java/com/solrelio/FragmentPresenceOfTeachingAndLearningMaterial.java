/*
 * Collects a lesson-plan question and, when its answer allows, six follow-up questions from radio
 * groups, then checks them and writes them into the shared MainContainer JSON. The layout is
 * inflated once; generateBody looks up each group and its container and installs the one listener
 * that shows or hides the follow-up section. That section's visibility is the state both isValid
 * and parseObject consult: while it is hidden, they skip the follow-ups. Answers are mapped from
 * the position of the checked button inside each group, so the layout's button order fixes the
 * values sent.
 */
package com.solrelio;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPresenceOfTeachingAndLearningMaterial extends Fragment implements InterfaceFragmentActivity {

	private CheckBox checkBoxNotApplicable;
	private TableLayout tableLayoutMain;
	private String tableRowColor = "#E6E7E8";
	private String textColor = "#E6E7E8";
	private String[] listEdittextColors = {"#5B6370","#454C58"};
	private int[] listSpinnerId = {R.drawable.screen2yellow,R.drawable.screen2grey};
	private View parentView = null;
	
	/**
	 * Each question's RadioGroup pairs with a LinearLayout below whose first child is read as a
	 * TextView holding the question text for isValid's messages.
	 */
	private RadioGroup radioGroupTeacherReflectiveNotes;
	private RadioGroup radioGroupLitnumRoutineDisplayed;
	private RadioGroup radioGroupLessonPlansAvailable;
	private RadioGroup radioGroupStoryMentioned;
	private RadioGroup radioGroupKeywordsDisplayed;
	private RadioGroup radioGroupIntroToLitnum;
	private RadioGroup radiogroupNewBooklet;
	
	private LinearLayout linearLayoutLitnumRoutineDisplayed;
	private LinearLayout linearLayoutLessonPlansAvailable;
	private LinearLayout linearLayoutStoryMentioned;
	private LinearLayout linearLayoutKeywordsDisplayed;
	private LinearLayout linearLayoutIntroToLitnum;
	private LinearLayout linearLayoutTeacherReflectiveNotes;
	private LinearLayout linearLayoutNewBooklet;
	/**
	 * Container for the follow-up questions, shown or hidden by the lesson-plan listener.
	 */
	private LinearLayout linearLayoutLessonPlansAvailableYes;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
        ) {
		// Inflated and wired only on the first call; later calls return the same view, so
		// selections persist.
		if(parentView==null){
			parentView = inflater.inflate(R.layout.fragment_presence_teaching_learning_material, container, false);
			generateBody();
		}
		return parentView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void generateBody() {
		checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
		tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);
		radioGroupTeacherReflectiveNotes = (RadioGroup) parentView.findViewById(R.id.radiogroup_teacher_reflective_notes);
		radioGroupLitnumRoutineDisplayed = (RadioGroup) parentView.findViewById(R.id.radio_group_litnum_routine_displayed);
		radioGroupLessonPlansAvailable = (RadioGroup) parentView.findViewById(R.id.radio_group_lesson_plans_available);
		radioGroupStoryMentioned = (RadioGroup) parentView.findViewById(R.id.radio_group_story_mentioned);
		radioGroupKeywordsDisplayed = (RadioGroup) parentView.findViewById(R.id.radio_group_keywords_displayed);
		radioGroupIntroToLitnum = (RadioGroup) parentView.findViewById(R.id.radio_group_intro_to_litnum);
		radiogroupNewBooklet = (RadioGroup) parentView.findViewById(R.id.radiogroup_new_booklet);
		
		linearLayoutLitnumRoutineDisplayed = (LinearLayout) parentView.findViewById(R.id.layout_litnum_routine_displayed);
		linearLayoutLessonPlansAvailable = (LinearLayout) parentView.findViewById(R.id.layout_lesson_plans_available);
		linearLayoutStoryMentioned = (LinearLayout) parentView.findViewById(R.id.layout_story_mentioned);
		linearLayoutKeywordsDisplayed = (LinearLayout) parentView.findViewById(R.id.layout_keywords_displayed);
		linearLayoutIntroToLitnum = (LinearLayout) parentView.findViewById(R.id.layout_intro_to_litnum);
		linearLayoutTeacherReflectiveNotes = (LinearLayout) parentView.findViewById(R.id.layout_teacher_reflective_notes);
		linearLayoutNewBooklet = (LinearLayout) parentView.findViewById(R.id.layout_new_booklet);
		linearLayoutLessonPlansAvailableYes = (LinearLayout) parentView.findViewById(R.id.layout_lesson_plans_available_yes);
		// The button at index 1 hides the follow-ups and any other checked button shows them;
		// hiding does not clear them, so choosing the second button and then the first shows the
		// earlier follow-up choices still checked.
		radioGroupLessonPlansAvailable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				RadioButton rb1=(RadioButton)radioGroup.getChildAt(1);
				if(rb1.getId()==checkedId)
					linearLayoutLessonPlansAvailableYes.setVisibility(View.GONE);
				else
					linearLayoutLessonPlansAvailableYes.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public void parseObject() {
		try {
			JSONObject mJsonObjectMain = new JSONObject();
			JSONArray mJsonArrayMain = new JSONArray();
			// Every answer defaults to the empty string, which is what gets sent for a question
			// left unanswered or hidden.
			String selectedOptionTeacherReflective = "";
			String selectedOptionLitnumRoutine = "";
			String selectedOptionLessonPlan = "";
			String selectedOptionStoryMentioned = "";
			String selectedOptionKeywordsDisplayed = "";
			String selectedOptionIntroducedToLitnum = "";
			String selectedOptionNewBooklet = "";
			
			
			// The lesson-plan answer is read only while its container is visible; the first button
			// maps to "yes", the second to "no", and anything else leaves "".
			if(linearLayoutLessonPlansAvailable.getVisibility()==View.VISIBLE && radioGroupLessonPlansAvailable.getCheckedRadioButtonId()==((RadioButton)radioGroupLessonPlansAvailable.getChildAt(0)).getId()){
				selectedOptionLessonPlan= "yes";
			}else if(linearLayoutLessonPlansAvailable.getVisibility()==View.VISIBLE && radioGroupLessonPlansAvailable.getCheckedRadioButtonId()==((RadioButton)radioGroupLessonPlansAvailable.getChildAt(1)).getId()){
				selectedOptionLessonPlan= "no";
			}
			
			// Follow-up answers are read only while their section is shown, so choices left
			// checked in a hidden section are not sent.
			if(linearLayoutLessonPlansAvailableYes.getVisibility()==View.VISIBLE){
				if (radioGroupLitnumRoutineDisplayed.getCheckedRadioButtonId() == ((RadioButton) radioGroupLitnumRoutineDisplayed.getChildAt(0)).getId()) {
					selectedOptionLitnumRoutine = "yes";
				} else if (radioGroupLitnumRoutineDisplayed.getCheckedRadioButtonId() == ((RadioButton) radioGroupLitnumRoutineDisplayed.getChildAt(1)).getId()) {
					selectedOptionLitnumRoutine = "no";
				}
				
				if (radioGroupStoryMentioned.getCheckedRadioButtonId() == ((RadioButton) radioGroupStoryMentioned.getChildAt(0)).getId()) {
					selectedOptionStoryMentioned = "yes";
				} else if (radioGroupStoryMentioned.getCheckedRadioButtonId() == ((RadioButton) radioGroupStoryMentioned.getChildAt(1)).getId()) {
					selectedOptionStoryMentioned = "no";
				}
				// Keyword and booklet groups have three buttons each and send label text, e.g. the
				// third keyword button sends "No" with a capital, unlike the lowercase yes/no
				// groups.
				if (radioGroupKeywordsDisplayed.getCheckedRadioButtonId() == ((RadioButton) radioGroupKeywordsDisplayed.getChildAt(0)).getId()) {
					selectedOptionKeywordsDisplayed="Yes, for all subjects";
				} else if (radioGroupKeywordsDisplayed.getCheckedRadioButtonId() == ((RadioButton) radioGroupKeywordsDisplayed.getChildAt(1)).getId()) {
					selectedOptionKeywordsDisplayed = "Yes for one or two subjects";
				} else if (radioGroupKeywordsDisplayed.getCheckedRadioButtonId() == ((RadioButton) radioGroupKeywordsDisplayed.getChildAt(2)).getId()) {
					selectedOptionKeywordsDisplayed = "No";
				}
				
				
				if (radioGroupTeacherReflectiveNotes.getCheckedRadioButtonId() == radioGroupTeacherReflectiveNotes.getChildAt(0).getId()) {
					selectedOptionTeacherReflective = "yes";
				} else if (radioGroupTeacherReflectiveNotes.getCheckedRadioButtonId() == radioGroupTeacherReflectiveNotes.getChildAt(1).getId()) {
					selectedOptionTeacherReflective = "no";
				}
				if (radioGroupIntroToLitnum.getCheckedRadioButtonId() == ((RadioButton) radioGroupIntroToLitnum.getChildAt(0)).getId()) {
					selectedOptionIntroducedToLitnum = "yes";
				} else if (radioGroupIntroToLitnum.getCheckedRadioButtonId() == ((RadioButton) radioGroupIntroToLitnum.getChildAt(1)).getId()) {
					selectedOptionIntroducedToLitnum = "no";
				}
				
				if (radiogroupNewBooklet.getCheckedRadioButtonId() == ((RadioButton) radiogroupNewBooklet.getChildAt(0)).getId()) {
					selectedOptionNewBooklet = "English";
				} else if (radiogroupNewBooklet.getCheckedRadioButtonId() == ((RadioButton) radiogroupNewBooklet.getChildAt(1)).getId()) {
					selectedOptionNewBooklet = "Urdu";
				} else if (radiogroupNewBooklet.getCheckedRadioButtonId() == ((RadioButton) radiogroupNewBooklet.getChildAt(2)).getId()) {
					selectedOptionNewBooklet = "Both";
				}
			 
				
			}
			mJsonObjectMain.put("lesson_plans_available_for_litnum", selectedOptionLessonPlan);
			mJsonObjectMain.put("litnum_routine_displayed", selectedOptionLitnumRoutine);
			mJsonObjectMain.put("story_mentioned_lesson_plan", selectedOptionStoryMentioned);
			mJsonObjectMain.put("keywords_displayed", selectedOptionKeywordsDisplayed);
			mJsonObjectMain.put("introduction_to_litnum", selectedOptionIntroducedToLitnum);
			mJsonObjectMain.put("teacher_write_reflective_notes", selectedOptionTeacherReflective);
			mJsonObjectMain.put("students_have_new_word_booklets", selectedOptionNewBooklet);
			// not_applicable is always written, "1" when checked and "0" otherwise; the answers
			// above are still collected when it is checked.
			mJsonObjectMain.put("not_applicable", checkBoxNotApplicable.isChecked()?"1":"0");
			
			// Removing and then putting replaces any earlier entry under this key.
			MainContainer.mJsonObject.remove("presence_of_teacher_learning_material");
			MainContainer.mJsonObject.put("presence_of_teacher_learning_material",mJsonObjectMain);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean isValid() {
			try {
				// With Not Applicable checked no question is required.
				if(!checkBoxNotApplicable.isChecked()){

					// -1 means no button in the group is checked; the lesson-plan question is
					// required before any follow-up.
					if (radioGroupLessonPlansAvailable.getCheckedRadioButtonId() == -1) {
						// The label comes from the container's first child, which must be a
						// TextView or the cast falls through to the generic error below.
						MainContainer.mActionString = "Please select yes or no option for "	+ ((TextView) linearLayoutLessonPlansAvailable.getChildAt(0)).getText().toString();
						return false;
					}else if(linearLayoutLessonPlansAvailableYes.getVisibility()==View.VISIBLE){
						
					 // Follow-ups are required only while their section is visible and are checked
					 // in this fixed order: routine, story, keywords, introduction, reflective
					 // notes, booklet; the first missing one names its question in the message.
					 if (radioGroupLitnumRoutineDisplayed.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select yes or no option for "	+ ((TextView) linearLayoutLitnumRoutineDisplayed.getChildAt(0)).getText().toString();
						return false;
					} else if (radioGroupStoryMentioned.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select yes or no option for " + ((TextView) linearLayoutStoryMentioned.getChildAt(0)).getText().toString();
						return false;
					}
					else if (radioGroupKeywordsDisplayed.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select option for " + ((TextView) linearLayoutKeywordsDisplayed.getChildAt(0)).getText().toString();
						return false;
					}
					
					else if (radioGroupIntroToLitnum.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select yes or no option for " + ((TextView) linearLayoutIntroToLitnum.getChildAt(0)).getText().toString();
						return false;
					} 
					else if (radioGroupTeacherReflectiveNotes.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select yes or no option for " + ((TextView) linearLayoutTeacherReflectiveNotes.getChildAt(0)).getText().toString();
						return false;
					}
					else if (radiogroupNewBooklet.getCheckedRadioButtonId() == -1) {
						MainContainer.mActionString = "Please select an option for " + ((TextView) linearLayoutNewBooklet.getChildAt(0)).getText().toString();
						return false;
					}
				}
			}
			} catch (Exception e) {
			    e.printStackTrace();
			    // Any exception, such as a failed cast of a container's first child, yields this
			    // generic message and a failed check.
			    MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
			    return false;
			}
		return true;
	}
}
