/*
 * Shows a yes/no questionnaire about an ECE classroom and writes the answers into a shared JSON
 * object. Answers reveal or hide dependent question blocks. onCreateView inflates the layout once,
 * and generateBody binds every widget and installs the listeners that toggle block visibility.
 * isValid and parseObject both branch on that same visibility, so which blocks are shown decides
 * which questions are required and which JSON keys get real answers. isValid reports the first
 * missing answer through MainContainer.mActionString, and parseObject replaces the "ece_classroom"
 * entry in MainContainer.mJsonObject.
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

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * isValid and parseObject implement InterfaceFragmentActivity. Both read only the current widget
 * state, so either may be called at any time after onCreateView has run. Before that every widget
 * field is null: parseObject would throw a NullPointerException that its JSONException handler
 * does not catch, while isValid catches it and returns false with a generic message.
 */
public class FragmentECEClassroom extends Fragment implements
		InterfaceFragmentActivity {
	/**
	 * Holds the inflated layout across onCreateView calls, so a returning view keeps its checked
	 * answers and block visibility instead of starting as a blank form.
	 */
	private View parentView;
	/**
	 * One group per question. getCheckedRadioButtonId returns -1 while nothing in a group is
	 * checked, which isValid treats as unanswered and parseObject turns into an empty string.
	 */
	private RadioGroup radiogroupECEClassroomEstablishment,
			radiogroupECEClassroomTeacherPresent,
			radiogroupECETeacheNominated, radiogroupECEClassConducted,
			rgIsECEClassConductedinECEClassRoom, radiogroupECEclassSessionVisit,
			radiogroupECETeacherLatestCurriculumGuide,
			radiogroupECEClassroomMatsFurnitureAppropriatePresent,
			radiogroupECEClassroomPainted, radiogroupECEClassroomPosterOnWall,
			radiogroupECECalssroomCaregiverReceivedTrainigQAED,
			radiogroupECECalssroomPartTimeCaregiverPresent,
			radiogroupECEClassroomPartTimeCaregiver,
			radiogroupECENominatedTeacherReaciveTraining,
			radiogroupECEProgramConductedEveryDay,
			radiogroupECETeacherReferChildBasicHealth,
			radiogroupECETeacherDiscussStudentProgress,
			rgGuideAvailableInSchool, rgTeacherHaveECEGuide,
			rgCaregiverAppointed, rgKitAvailableInSchool,
			radiogroupECEClassroomKitAvailable;
	/**
	 * Buttons are never read for their checked state directly; each is compared by id against its
	 * group's checked id. The five rbCaregiver, rbLowEnrollment, rbLackOfNSBFunds and rbOthers
	 * buttons belong to one group of reasons rather than a yes/no pair.
	 */
	private RadioButton radiobuttonECECalssroomPartTimeCaregiverPresentYes,radiobuttonECECalssroomPartTimeCaregiverPresentNo,
			radiobuttonECECalssroomCaregiverReceivedTrainigQAEDYes,
			radiobuttonECECalssroomCaregiverReceivedTrainigQAEDNo,
			radiobuttonECENominatedTeacherReaciveTrainingYes,
			radiobuttonECENominatedTeacherReaciveTrainingNo,
			radiobuttonECEClassroomTeacherPresentYes,
			radiobuttonECEClassroomTeacherPresentNo,
			radiobuttonECEClassroomPartTimeCaregiverYes,
			radiobuttonECEClassroomPartTimeCaregiverNo,
			radiobuttonECETeacherLatestCurriculumGuideYes,
			radiobuttonECETeacherLatestCurriculumGuideNo,
			radiobuttonECEClassroomMatsFurnitureAppropriatePresentYes,
			radiobuttonECEClassroomMatsFurnitureAppropriatePresentNo,
			radiobuttonECEClassroomPaintedYes,
			radiobuttonECEClassroomPPaintedNo,
			radiobuttonECEClassroomPosterOnWallYes,
			radiobuttonECEClassroomPosterOnWallNo,
			radiobuttonECEclassSessionVisitYes,
			radiobuttonECEclassSessionVisitNo,
			radiobuttonECEClassroomEstablishmentYes,
			radiobuttonECETeacherNominatedYes,
			radiobuttonECETeacherNominatedNo,
			radiobuttonECEClassroomEstablishmentNo,
			radiobuttonECEClassConductedYes, radiobuttonECEClassConductedNo,
			radiobuttonECEClassInECEroomConductedYes,
			radiobuttonECEClassinECEroomConductedNo,
			radiobuttonECEProgramConductedEveryDayYes,
			radiobuttonECEProgramConductedEveryDayNo,
			radiobuttonECETeacherReferChildBasicHealthYes,
			radiobuttonECETeacherReferChildBasicHealthNo,
			radiobuttonECETeacherDiscussStudentProgressYes,
			radiobuttonECETeacherDiscussStudentProgressNo,
			rbGuideAvailableInSchoolYes, rbGuideAvailableSchoolNo,
			rbGuideAvailableTeacherYes, rbGuideAvailableTeacherNo,
			rbCaregiverLeftRecently, rbCaregiverClassesNotConducted,
			rbLowEnrollment, rbLackOfNSBFunds, rbOthers, rbKitAvailableSchoolYes,
			rbKitAvailableSchoolNo, radiobuttonECEClassroomKitAvailableYes,
			radiobuttonECEClassroomKitAvailableNo;
	/**
	 * Containers of dependent questions. Their visibility, set by the listeners in generateBody,
	 * is the shared state that isValid and parseObject branch on.
	 */
	private LinearLayout linearlayoutECEClassroomTeacherPresent,
			linearlayoutStandardClassroom,
			linearlayoutClassroomPartTimeCaregiver,
			linearlayoutClassroomPartTimeCaregiverPresent,
			linearlayoutECEClassConducted, linearlayoutProgramPractice,
			linearlayoutNominatedTeacherPresent, linearlayoutMain,
			llCaregiverAppoint, llGuideAvailableForTeacher,
			linearlayoutCareGivenPresent, llKitAvailableClass;

	/**
	 * When checked, isValid skips its checks while the box is visible, and parseObject writes "1"
	 * and blanks every answer key.
	 */
	private CheckBox checkBoxNotApplicable;
	/**
	 * Static, so it outlives any one fragment instance and can be read elsewhere without a
	 * reference to this fragment. The establishment listener sets it to true on Yes and false
	 * otherwise, and isValid clears it when the not-applicable box is checked.
	 */
	public static boolean isECEClassroomEstablished = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate and bind only once; later calls return the same view with its state intact.
		// Passing false for attachToRoot lets the container supply layout parameters without the
		// view being added to it here.
		if (parentView == null) {

			parentView = inflater.inflate(R.layout.fragment_ece_classroom,
					container, false);
			// Must follow the inflation, because every lookup in generateBody goes through
			// parentView.
			generateBody();

		}
		return parentView;
	}

	/**
	 * Binds each widget field by id, then installs the visibility listeners. The listeners fire
	 * only when a selection changes, so until the user answers, every block keeps the visibility
	 * given in the layout file.
	 */
	private void generateBody() {
		// All lookups come before the listener setup because the listeners, isValid and
		// parseObject all read these fields and expect them to be assigned.
		checkBoxNotApplicable = (CheckBox) parentView
				.findViewById(R.id.checkbox_screen_not_applicable);
		linearlayoutECEClassroomTeacherPresent = (LinearLayout) parentView
				.findViewById(R.id.linearlayout_ece_classroom_teacher_present);
		linearlayoutStandardClassroom = (LinearLayout) parentView
				.findViewById(R.id.linearlayout_standard_classroom);
		linearlayoutClassroomPartTimeCaregiver = (LinearLayout) parentView
				.findViewById(R.id.linearlayout_ece_classroom_part_time_caregiver);
		linearlayoutClassroomPartTimeCaregiverPresent = (LinearLayout) parentView
				.findViewById(R.id.linearlayout_ece_classroom_part_time_caregiver_present);
		linearlayoutECEClassConducted = (LinearLayout) parentView
				.findViewById(R.id.ll_ece_class_conducted);
		linearlayoutProgramPractice = (LinearLayout) parentView
				.findViewById(R.id.ll_program_practice);
		linearlayoutNominatedTeacherPresent = (LinearLayout) parentView
				.findViewById(R.id.ll_nominated_teacher_present);
		linearlayoutMain = (LinearLayout) parentView
				.findViewById(R.id.ll_main);
		linearlayoutCareGivenPresent = (LinearLayout) parentView
				.findViewById(R.id.ll_caregiver_present);

		radiogroupECEClassroomEstablishment = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_established);
		radiobuttonECEClassroomEstablishmentYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_established_yes);
		radiobuttonECEClassroomEstablishmentNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_established_no);
		radiogroupECEClassroomTeacherPresent = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_teacher_present_ece_classroom);
		radiobuttonECEClassroomTeacherPresentYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_teacher_present_ece_classroom_yes);
		radiobuttonECEClassroomTeacherPresentNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_teacher_present_ece_classroom_no);
		radiogroupECETeacheNominated = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_teacher_nominated);
		radiobuttonECETeacherNominatedYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_teacher_nominated_yes);
		radiobuttonECETeacherNominatedNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_teacher_nominated_no);
		radiogroupECEClassConducted = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_class_conducted);
		radiobuttonECEClassConductedYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_class_conducted_yes);
		radiobuttonECEClassConductedNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_class_conducted_no);
		rgIsECEClassConductedinECEClassRoom = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_conducted);
		radiobuttonECEClassInECEroomConductedYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_conducted_yes);
		radiobuttonECEClassinECEroomConductedNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_conducted_no);
		radiogroupECENominatedTeacherReaciveTraining = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_nominated_teacher_received_taraining_qaed);
		radiobuttonECENominatedTeacherReaciveTrainingYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_nominated_teacher_received_taraining_qaed_yes);
		radiobuttonECENominatedTeacherReaciveTrainingNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_nominated_teacher_received_taraining_qaed_no);
		radiogroupECETeacherLatestCurriculumGuide = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_teacher_latest_curriculum_guide);
		radiobuttonECETeacherLatestCurriculumGuideYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_latest_curriculum_guide_yes);
		radiobuttonECETeacherLatestCurriculumGuideNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_latest_curriculum_guide_no);
		radiogroupECEClassroomPartTimeCaregiver = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_part_time_caregiver_appointment);
		radiobuttonECEClassroomPartTimeCaregiverYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_part_time_caregiver_appointment_yes);
		radiobuttonECEClassroomPartTimeCaregiverNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_part_time_caregiver_appointment_no);
		radiogroupECECalssroomPartTimeCaregiverPresent = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_part_time_caregiver_present);
		radiobuttonECECalssroomPartTimeCaregiverPresentYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_part_time_caregiver_present_yes);
		radiobuttonECECalssroomPartTimeCaregiverPresentNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_part_time_caregiver_present_no);
		radiogroupECECalssroomCaregiverReceivedTrainigQAED = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_caregiver_recieved_training_qaed);
		radiobuttonECECalssroomCaregiverReceivedTrainigQAEDYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_caregiver_recieved_training_qaed_yes);
		radiobuttonECECalssroomCaregiverReceivedTrainigQAEDNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_caregiver_recieved_training_qaed_no);
		radiogroupECEClassroomPosterOnWall = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_poster_on_wall);
		radiobuttonECEClassroomPosterOnWallYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_poster_on_wall_yes);
		radiobuttonECEClassroomPosterOnWallNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_poster_on_wall_no);
		radiogroupECEClassroomPainted = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_painted);
		radiobuttonECEClassroomPaintedYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_painted_yes);
		radiobuttonECEClassroomPPaintedNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_painted_no);
		radiogroupECEClassroomMatsFurnitureAppropriatePresent = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_mats_age_furniture_appropriate_present);
		radiobuttonECEClassroomMatsFurnitureAppropriatePresentYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_mats_age_furniture_appropriate_present_yes);
		radiobuttonECEClassroomMatsFurnitureAppropriatePresentNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_classroom_mats_age_furniture_appropriate_present_no);
		radiogroupECEclassSessionVisit = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_class_session_visit);
		radiobuttonECEclassSessionVisitYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_class_session_visit_yes);
		radiobuttonECEclassSessionVisitNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_class_session_visit_no);
		radiogroupECEProgramConductedEveryDay = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_program_conducted_everyday);
		radiobuttonECEProgramConductedEveryDayYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_program_conducted_everyday_yes);
		radiobuttonECEProgramConductedEveryDayNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_program_conducted_everyday_no);
		radiogroupECETeacherReferChildBasicHealth = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_teacher_refer_child_bhu);
		radiobuttonECETeacherReferChildBasicHealthYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_refer_child_bhu_yes);
		radiobuttonECETeacherReferChildBasicHealthNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_refer_child_bhu_no);
		radiogroupECETeacherDiscussStudentProgress = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_teachers_discuss_children_progress);
		radiobuttonECETeacherDiscussStudentProgressYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teachers_discuss_children_progress_yes);
		radiobuttonECETeacherDiscussStudentProgressNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teachers_discuss_children_progress_no);
		llCaregiverAppoint = (LinearLayout) parentView
				.findViewById(R.id.ll_caregiver_appointed);
		llGuideAvailableForTeacher = (LinearLayout) parentView
				.findViewById(R.id.ll_latest_guide_techer_have);
		llKitAvailableClass = (LinearLayout) parentView
				.findViewById(R.id.ll_kit_avaliable_in_classroom);

		// The reason group is answered only when the part-time caregiver question is No.
		// parseObject maps each reason button to a fixed text instead of yes or no.
		rgCaregiverAppointed = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_classroom_part_time_caregiver_appointed);
		rbCaregiverLeftRecently = (RadioButton) parentView
				.findViewById(R.id.rb_caregiver_left_job);
		rbCaregiverClassesNotConducted = (RadioButton) parentView
				.findViewById(R.id.rb_caregiver_class_conducted_school);
		rbLackOfNSBFunds = (RadioButton) parentView
				.findViewById(R.id.rb_caregiver_lack_nsb_funds);
		rbOthers = (RadioButton) parentView.findViewById(R.id.rb_caregiver_others);
		rbLowEnrollment = (RadioButton) parentView
				.findViewById(R.id.rb_caregiver_low_enrollment);

		// The kit-in-school answer controls whether the kit-in-classroom question below is shown.
		rgKitAvailableInSchool = (RadioGroup) parentView
				.findViewById(R.id.radiogroupece_kit_available_in_school);
		rbKitAvailableSchoolYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_kit_available_in_school_yes);
		rbKitAvailableSchoolNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_kit_available_in_school_no);

		radiogroupECEClassroomKitAvailable = (RadioGroup) parentView
				.findViewById(R.id.radiogroupece_kit_available_in_room);
		radiobuttonECEClassroomKitAvailableYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_kit_available_in_room_yes);
		radiobuttonECEClassroomKitAvailableNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_kit_available_in_room_no);

		// The guide-in-school answer controls whether the teacher's own guide question below is
		// shown.
		rgGuideAvailableInSchool = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_teacher_guide_school);
		rbGuideAvailableInSchoolYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_guide_school_yes);
		rbGuideAvailableSchoolNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_teacher_guide_school_no);

		rgTeacherHaveECEGuide = (RadioGroup) parentView
				.findViewById(R.id.radiogroup_ece_teacher_ece_guide);
		rbGuideAvailableTeacherYes = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_ece_guide_yes);
		rbGuideAvailableTeacherNo = (RadioButton) parentView
				.findViewById(R.id.radiobutton_ece_teacher_ece_guide_no);

		// Yes reveals the program-practice block: the in-classroom, painted, kit, poster and
		// furniture questions. Any other id, including -1 after the group is cleared, hides that
		// block and resets the static flag.
		radiogroupECEClassroomEstablishment
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radiobuttonECEClassroomEstablishmentYes
								.getId()) {
							linearlayoutProgramPractice.setVisibility(View.VISIBLE);
							isECEClassroomEstablished=true;
						} else {
							linearlayoutProgramPractice.setVisibility(View.GONE);
							isECEClassroomEstablished=false;
						}
					}
				});

		// Yes shows both the class-conducted block and ll_main, and No hides both. So apart from
		// the not-applicable flag, only ece_classroom_conducted carries a real value in
		// parseObject unless this answer is Yes.
		radiogroupECEClassConducted
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radiobuttonECEClassConductedYes.getId()) {
							linearlayoutECEClassConducted.setVisibility(View.VISIBLE);
							linearlayoutMain.setVisibility(View.VISIBLE);
						} else {
							linearlayoutECEClassConducted.setVisibility(View.GONE);
							linearlayoutMain.setVisibility(View.GONE);

						}
					}
				});

		// Both branches make the standard classroom block visible, so any answer here unlocks the
		// teacher and caregiver questions. Only the nominated-teacher-present and
		// caregiver-present blocks follow the answer. For example, No leaves the standard block
		// shown but hides both of those.
		radiogroupECEclassSessionVisit
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radiobuttonECEclassSessionVisitYes.getId()) {
							linearlayoutStandardClassroom.setVisibility(View.VISIBLE);
							linearlayoutNominatedTeacherPresent
									.setVisibility(View.VISIBLE);
							linearlayoutCareGivenPresent.setVisibility(View.VISIBLE);
						} else {
							linearlayoutStandardClassroom.setVisibility(View.VISIBLE);
							linearlayoutNominatedTeacherPresent
									.setVisibility(View.GONE);
							linearlayoutCareGivenPresent.setVisibility(View.GONE);
							
						}
					}
				});

		// Yes reveals the teacher-present block. That block gates the training, guide, curriculum,
		// referral and discussion checks in isValid, and the training, guide and curriculum keys
		// in parseObject.
		radiogroupECETeacheNominated
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radiobuttonECETeacherNominatedYes.getId()) {
							linearlayoutECEClassroomTeacherPresent
									.setVisibility(View.VISIBLE);

						} else {
							linearlayoutECEClassroomTeacherPresent
									.setVisibility(View.GONE);
							
						}
					}
				});

		// Both branches show the part-time caregiver container. Yes hides the block holding the
		// caregiver training question and the reason block. No shows those two and hides the
		// caregiver-present block.
		radiogroupECEClassroomPartTimeCaregiver
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radiobuttonECEClassroomPartTimeCaregiverYes
								.getId()) {
							linearlayoutClassroomPartTimeCaregiver
									.setVisibility(View.VISIBLE);
							linearlayoutClassroomPartTimeCaregiverPresent
									.setVisibility(View.GONE);
							// The caregiver-present block stays hidden only when all four hold:
							// class conducted No, session visit No, standard classroom shown, and
							// teacher nominated No. For example, with session visit Yes the
							// condition fails, so the block is shown.
							if (radiogroupECEClassConducted
									.getCheckedRadioButtonId() == radiobuttonECEClassConductedNo
									.getId()
									&& radiogroupECEclassSessionVisit
											.getCheckedRadioButtonId() == radiobuttonECEclassSessionVisitNo
											.getId()
									&& linearlayoutStandardClassroom
											.getVisibility() == View.VISIBLE
									&& radiogroupECETeacheNominated
											.getCheckedRadioButtonId() == radiobuttonECETeacherNominatedNo
											.getId()) {
								linearlayoutCareGivenPresent
										.setVisibility(View.GONE);

							} else {
								linearlayoutCareGivenPresent
										.setVisibility(View.VISIBLE);
							}
							// Hiding the reason block on Yes means isValid no longer requires a
							// reason, and parseObject sends an empty reason.
							llCaregiverAppoint.setVisibility(View.GONE);
						} else {
							// On No the reason block and the training question become required in
							// isValid, while the caregiver-present question drops out.
							linearlayoutClassroomPartTimeCaregiver
									.setVisibility(View.VISIBLE);
							linearlayoutClassroomPartTimeCaregiverPresent
									.setVisibility(View.VISIBLE);
							linearlayoutCareGivenPresent
									.setVisibility(View.GONE);
							llCaregiverAppoint.setVisibility(View.VISIBLE);
						}
					}
				});

		// Only Yes reveals the kit-in-classroom question. No, or a cleared group, hides it, so its
		// answer is then neither required nor sent.
		rgKitAvailableInSchool
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rbKitAvailableSchoolYes.getId()) {
							llKitAvailableClass.setVisibility(View.VISIBLE);
						} else {
							llKitAvailableClass.setVisibility(View.GONE);
						}

					}
				});

		// Only Yes reveals the question about whether the teacher has the guide. No, or a cleared
		// group, hides it, and parseObject then sends that answer as an empty string.
		rgGuideAvailableInSchool
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rbGuideAvailableInSchoolYes.getId()) {
							llGuideAvailableForTeacher.setVisibility(View.VISIBLE);
						} else {
							llGuideAvailableForTeacher.setVisibility(View.GONE);
						}

					}
				});

	}

	/**
	 * Builds a fresh object on each call from the current selections and visibility, then swaps it
	 * into the shared object. Most branches write the full key set, with empty strings for
	 * unanswered or hidden questions. Some nested branches leave a key out. For example, with the
	 * program-practice block hidden, the painted, poster and furniture keys are not written. A
	 * JSONException is only logged.
	 */
	@Override
	public void parseObject() {
		try {

			JSONObject jsonObjectECEClassroom = new JSONObject();

			// Sent as the strings "1" or "0", not as a JSON boolean.
			jsonObjectECEClassroom.put("not_applicable",
					checkBoxNotApplicable.isChecked() ? "1" : "0");
			// A checked box skips every question and takes the final else, which blanks all answer
			// keys.
			if (!checkBoxNotApplicable.isChecked()) {
				
				
				// Every question uses the same mapping: the Yes button's id gives "yes", the No
				// button's id gives "no", and -1 gives "". This key is written no matter which
				// blocks are visible.
				if (radiogroupECEClassConducted.getCheckedRadioButtonId() == radiobuttonECEClassConductedYes
						.getId()) {
					jsonObjectECEClassroom
							.put("ece_classroom_conducted", "yes");
				} else if (radiogroupECEClassConducted
						.getCheckedRadioButtonId() == radiobuttonECEClassConductedNo
						.getId()) {
					jsonObjectECEClassroom.put("ece_classroom_conducted", "no");
				} else {
					jsonObjectECEClassroom.put("ece_classroom_conducted", "");
				}

				// ll_main is visible only after a Yes to class conducted. No, or no answer, falls
				// to the branch that blanks every dependent key.
				if (linearlayoutMain.getVisibility() == View.VISIBLE) {
					// The session answer also requires the class-conducted block. Inside ll_main
					// both are toggled by the same listener, so in practice the radio choice alone
					// decides the value.
					if (linearlayoutECEClassConducted.getVisibility() == View.VISIBLE
							&& radiogroupECEclassSessionVisit
									.getCheckedRadioButtonId() == radiobuttonECEclassSessionVisitYes
									.getId()) {
						jsonObjectECEClassroom.put(
								"is_ece_class_in_session_during_visit", "yes");
					} else if (linearlayoutECEClassConducted.getVisibility() == View.VISIBLE
							&& radiogroupECEclassSessionVisit
									.getCheckedRadioButtonId() == radiobuttonECEclassSessionVisitNo
									.getId()) {
						jsonObjectECEClassroom.put(
								"is_ece_class_in_session_during_visit", "no");
					} else {
						jsonObjectECEClassroom.put(
								"is_ece_class_in_session_during_visit", "");
					}
					
					// Same visibility-plus-choice pattern as the session answer, giving "yes",
					// "no" or "".
					if (linearlayoutECEClassConducted.getVisibility() == View.VISIBLE
							&& radiogroupECEProgramConductedEveryDay
									.getCheckedRadioButtonId() == radiobuttonECEProgramConductedEveryDayYes
									.getId()) {
						jsonObjectECEClassroom.put(
								"ece_program_conducted_every_day", "yes");
					} else if (linearlayoutECEClassConducted.getVisibility() == View.VISIBLE
							&& radiogroupECEProgramConductedEveryDay
									.getCheckedRadioButtonId() == radiobuttonECEProgramConductedEveryDayNo
									.getId()) {
						jsonObjectECEClassroom.put(
								"ece_program_conducted_every_day", "no");
					} else {
						jsonObjectECEClassroom.put(
								"ece_program_conducted_every_day", "");
					}

					// The establishment answer is written whenever ll_main is shown, whether or
					// not its Yes has revealed the program-practice block.
					if (radiogroupECEClassroomEstablishment
							.getCheckedRadioButtonId() == radiobuttonECEClassroomEstablishmentYes
							.getId()) {
						jsonObjectECEClassroom.put("ece_classroom_established",
								"yes");
						

					} else if (radiogroupECEClassroomEstablishment
							.getCheckedRadioButtonId() == radiobuttonECEClassroomEstablishmentNo
							.getId()) {
						jsonObjectECEClassroom.put("ece_classroom_established",
								"no");
						
					} else {
						jsonObjectECEClassroom.put("ece_classroom_established",
								"");
						
					}
					
					

					// The classroom-condition keys are written only while a Yes to establishment
					// keeps this block visible.
					if (linearlayoutProgramPractice.getVisibility() == View.VISIBLE) {
						// "ece_clasroom_conducted" is a different key from
						// "ece_classroom_conducted" written earlier. They carry two separate
						// answers, so renaming either would merge them.
						if (rgIsECEClassConductedinECEClassRoom
								.getCheckedRadioButtonId() == radiobuttonECEClassInECEroomConductedYes
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_clasroom_conducted", "yes");
						} else if (rgIsECEClassConductedinECEClassRoom
								.getCheckedRadioButtonId() == radiobuttonECEClassinECEroomConductedNo
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_clasroom_conducted", "no");
						} else {
							jsonObjectECEClassroom.put(
									"ece_clasroom_conducted", "");
						}

						// Painted state uses the same mapping, with its No button held in the
						// field named radiobuttonECEClassroomPPaintedNo.
						if (radiogroupECEClassroomPainted
								.getCheckedRadioButtonId() == radiobuttonECEClassroomPaintedYes
								.getId()) {
							jsonObjectECEClassroom.put("ece_clasroom_painted",
									"yes");
						} else if (radiogroupECEClassroomPainted
								.getCheckedRadioButtonId() == radiobuttonECEClassroomPPaintedNo
								.getId()) {
							jsonObjectECEClassroom.put("ece_clasroom_painted",
									"no");
						} else {
							jsonObjectECEClassroom.put("ece_clasroom_painted",
									"");
						}

						// Written regardless of whether the kit-in-classroom block is showing.
						if (rgKitAvailableInSchool.getCheckedRadioButtonId() == rbKitAvailableSchoolYes
								.getId()) {
							jsonObjectECEClassroom.put("ece_kit_available_in_school",
									"yes");
						} else if (rgKitAvailableInSchool.getCheckedRadioButtonId() == rbKitAvailableSchoolNo
								.getId()) {
							jsonObjectECEClassroom.put("ece_kit_available_in_school",
									"no");
						} else {
							jsonObjectECEClassroom.put("ece_kit_available_in_school",
									"");
						}

						// When the kit-in-classroom block is visible but nothing is checked,
						// neither branch runs and ece_kit_available is left out of the object.
						// When the block is hidden, an empty string is sent.
						if (llKitAvailableClass.getVisibility() == View.VISIBLE) {
							if (radiogroupECEClassroomKitAvailable
									.getCheckedRadioButtonId() == radiobuttonECEClassroomKitAvailableYes
									.getId()) {
								jsonObjectECEClassroom.put("ece_kit_available",
										"yes");
							} else if (radiogroupECEClassroomKitAvailable
									.getCheckedRadioButtonId() == radiobuttonECEClassroomKitAvailableNo
									.getId()) {
								jsonObjectECEClassroom.put("ece_kit_available",
										"no");
							}
						} else {
							jsonObjectECEClassroom.put("ece_kit_available",
									"");
						}
						
						
						// Poster and furniture answers follow the same mapping and sit under the
						// same program-practice gate.
						if (radiogroupECEClassroomPosterOnWall
								.getCheckedRadioButtonId() == radiobuttonECEClassroomPosterOnWallYes
								.getId()) {
							jsonObjectECEClassroom.put("posters_on_walls",
									"yes");
						} else if (radiogroupECEClassroomPosterOnWall
								.getCheckedRadioButtonId() == radiobuttonECEClassroomPosterOnWallNo
								.getId()) {
							jsonObjectECEClassroom.put("posters_on_walls",
									"no");
						} else {
							jsonObjectECEClassroom.put("posters_on_walls", "");
						}

						if (radiogroupECEClassroomMatsFurnitureAppropriatePresent
								.getCheckedRadioButtonId() == radiobuttonECEClassroomMatsFurnitureAppropriatePresentYes
								.getId()) {
							jsonObjectECEClassroom.put(
									"age_appropriate_furniture_present", "yes");
						} else if (radiogroupECEClassroomMatsFurnitureAppropriatePresent
								.getCheckedRadioButtonId() == radiobuttonECEClassroomMatsFurnitureAppropriatePresentNo
								.getId()) {
							jsonObjectECEClassroom.put(
									"age_appropriate_furniture_present", "no");
						} else {
							jsonObjectECEClassroom.put(
									"age_appropriate_furniture_present", "");
						}
						
					}

					// After any answer to the session-visit question this block is visible,
					// because both of that listener's branches show it.
					if (linearlayoutStandardClassroom.getVisibility() == View.VISIBLE) {
						if (radiogroupECEClassroomTeacherPresent
								.getCheckedRadioButtonId() == radiobuttonECEClassroomTeacherPresentYes
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_classroom_teacher_present", "yes");
						} else if (radiogroupECEClassroomTeacherPresent
								.getCheckedRadioButtonId() == radiobuttonECEClassroomTeacherPresentNo
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_classroom_teacher_present", "no");
						} else {
							jsonObjectECEClassroom.put(
									"ece_classroom_teacher_present", "");
						}
						// The nominated and caregiver questions are asked whenever the
						// class-conducted block is shown. The training, guide and curriculum
						// answers also need the teacher-present block, which only a Yes to teacher
						// nominated shows. ece_classroom_teacher_present above is written outside
						// this gate.
						if (linearlayoutECEClassConducted
								.getVisibility() == View.VISIBLE) {
							// Sent with "yes", "no" or "" purely from the selection, since this
							// block already requires the class-conducted block.
							if (radiogroupECETeacheNominated
									.getCheckedRadioButtonId() == radiobuttonECETeacherNominatedYes
									.getId()) {
								jsonObjectECEClassroom.put(
										"nominated_ece_teacher_in_classroom",
										"yes");
							} else if (radiogroupECETeacheNominated
									.getCheckedRadioButtonId() == radiobuttonECETeacherNominatedNo
									.getId()) {
								jsonObjectECEClassroom.put(
										"nominated_ece_teacher_in_classroom",
										"no");
							} else {
								jsonObjectECEClassroom.put(
										"nominated_ece_teacher_in_classroom",
										"");
							}
							// Hidden blocks keep their checked buttons. So each of these answers
							// also requires the teacher-present block to be visible; otherwise a
							// stale choice made before nominated was switched to No would still be
							// sent.
							if (radiogroupECENominatedTeacherReaciveTraining
									.getCheckedRadioButtonId() == radiobuttonECENominatedTeacherReaciveTrainingYes
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom
										.put("teacher_received_training_in_ece_from_qaed",
												"yes");
							} else if (radiogroupECENominatedTeacherReaciveTraining
									.getCheckedRadioButtonId() == radiobuttonECENominatedTeacherReaciveTrainingNo
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom
										.put("teacher_received_training_in_ece_from_qaed",
												"no");
							} else {
								jsonObjectECEClassroom
										.put("teacher_received_training_in_ece_from_qaed",
												"");
							}

							// Guide-in-school is gated the same way, so it becomes "" whenever the
							// teacher-present block is hidden.
							if (rgGuideAvailableInSchool.getCheckedRadioButtonId() == rbGuideAvailableInSchoolYes
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put("ece_school_guide_available",
										"yes");
							} else if (rgGuideAvailableInSchool.getCheckedRadioButtonId() == rbGuideAvailableSchoolNo
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put("ece_school_guide_available",
										"no");
							} else {
								jsonObjectECEClassroom.put("ece_school_guide_available",
										"");
							}

							// The teacher's guide answer is sent only when a Yes to
							// guide-in-school has revealed this block in a shown teacher block.
							if (llGuideAvailableForTeacher.getVisibility() == View.VISIBLE && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								// Inside the double gate, an unchecked group still writes an empty
								// string, so this key is always present on this path.
								if (rgTeacherHaveECEGuide
										.getCheckedRadioButtonId() == rbGuideAvailableTeacherYes
										.getId()) {
									jsonObjectECEClassroom.put(
											"ece_teacher_have_guide_available",
											"yes");
								} else if (rgTeacherHaveECEGuide
										.getCheckedRadioButtonId() == rbGuideAvailableTeacherNo
										.getId()) {
									jsonObjectECEClassroom.put(
											"ece_teacher_have_guide_available",
											"no");
								} else {
									jsonObjectECEClassroom.put(
											"ece_teacher_have_guide_available",
											"");
								}
							} else {
								jsonObjectECEClassroom.put(
										"ece_teacher_have_guide_available",
										"");
							}

							// Curriculum guide follows the same teacher-block gate as training and
							// guide.
							if (radiogroupECETeacherLatestCurriculumGuide
									.getCheckedRadioButtonId() == radiobuttonECETeacherLatestCurriculumGuideYes
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put(
										"ece_teacher_latest_curriculum_guide",
										"yes");
							} else if (radiogroupECETeacherLatestCurriculumGuide
									.getCheckedRadioButtonId() == radiobuttonECETeacherLatestCurriculumGuideNo
									.getId() && linearlayoutECEClassroomTeacherPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put(
										"ece_teacher_latest_curriculum_guide",
										"no");
							} else {
								jsonObjectECEClassroom.put(
										"ece_teacher_latest_curriculum_guide",
										"");
							}

							// Caregiver appointment is written from the selection alone whenever
							// the class-conducted block is visible.
							if (radiogroupECEClassroomPartTimeCaregiver
									.getCheckedRadioButtonId() == radiobuttonECEClassroomPartTimeCaregiverYes
									.getId()) {
								jsonObjectECEClassroom.put(
										"part_time_caregiver_appointed", "yes");
							} else if (radiogroupECEClassroomPartTimeCaregiver
									.getCheckedRadioButtonId() == radiobuttonECEClassroomPartTimeCaregiverNo
									.getId()) {
								jsonObjectECEClassroom.put(
										"part_time_caregiver_appointed", "no");
							} else {
								jsonObjectECEClassroom.put(
										"part_time_caregiver_appointed", "");
							}

							// Both branches of the part-time caregiver listener show this
							// container. Before that question is first answered, its visibility
							// comes from the layout file.
							if (linearlayoutClassroomPartTimeCaregiver
									.getVisibility() == View.VISIBLE) {
								// The present answer is sent only while the caregiver-present
								// block is visible, which the part-time listener hides on No.
								// Otherwise it is "".
								if (radiogroupECECalssroomPartTimeCaregiverPresent
										.getCheckedRadioButtonId() == radiobuttonECECalssroomPartTimeCaregiverPresentYes
										.getId() && linearlayoutCareGivenPresent.getVisibility()==View.VISIBLE) {
									jsonObjectECEClassroom.put(
											"part_time_caregiver_present",
											"yes");
								} else if (radiogroupECECalssroomPartTimeCaregiverPresent
										.getCheckedRadioButtonId() == radiobuttonECECalssroomPartTimeCaregiverPresentNo
										.getId() && linearlayoutCareGivenPresent.getVisibility()==View.VISIBLE) {
									jsonObjectECEClassroom.put(
											"part_time_caregiver_present", "no");
								} else {
									jsonObjectECEClassroom.put(
											"part_time_caregiver_present", "");
								}

								// Each reason button maps to a fixed text that is sent exactly as
								// written here. Any consumer matching on these strings must use
								// the same texts.
								if (llCaregiverAppoint.getVisibility() == View.VISIBLE) {
									if (rgCaregiverAppointed
											.getCheckedRadioButtonId() == rbCaregiverLeftRecently
											.getId()) {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														" Caregiver was appointed but has left recently");
									} else if (rgCaregiverAppointed
											.getCheckedRadioButtonId() == rbCaregiverClassesNotConducted
											.getId()) {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														"ECE Classes are not being conducted in school");
									} else if (rgCaregiverAppointed
											.getCheckedRadioButtonId() == rbLowEnrollment
											.getId()) {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														"Low enrollment");
									} else if (rgCaregiverAppointed
											.getCheckedRadioButtonId() == rbLackOfNSBFunds
											.getId()) {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														"Lack of NSB Funds");
									}

									else if (rgCaregiverAppointed
											.getCheckedRadioButtonId() == rbOthers
											.getId()) {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														"Other");
									} else {
										jsonObjectECEClassroom
												.put("why_caregiver_not_appointed",
														"");
									}
								} else {
									jsonObjectECEClassroom
											.put("why_caregiver_not_appointed",
													"");
								}

							}

							// The training answer is gated by the block that the part-time
							// listener shows on No and hides on Yes. So the answer is sent only
							// after a No.
							if (radiogroupECECalssroomCaregiverReceivedTrainigQAED
									.getCheckedRadioButtonId() == radiobuttonECECalssroomCaregiverReceivedTrainigQAEDYes
									.getId() && linearlayoutClassroomPartTimeCaregiverPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put(
										"caregiver_received_basic_training",
										"yes");
							} else if (radiogroupECECalssroomCaregiverReceivedTrainigQAED
									.getCheckedRadioButtonId() == radiobuttonECECalssroomCaregiverReceivedTrainigQAEDNo
									.getId() && linearlayoutClassroomPartTimeCaregiverPresent.getVisibility()==View.VISIBLE) {
								jsonObjectECEClassroom.put(
										"caregiver_received_basic_training",
										"no");
							} else {
								jsonObjectECEClassroom.put(
										"caregiver_received_basic_training",
										"");
							}

						} else {
							// With the class-conducted block hidden, every teacher and caregiver
							// answer is sent empty.
							jsonObjectECEClassroom.put(
									"nominated_ece_teacher_in_classroom", "");
							jsonObjectECEClassroom.put(
									"teacher_received_training_in_ece_from_qaed",
									"");
							jsonObjectECEClassroom.put(
									"ece_teacher_latest_curriculum_guide", "");
							jsonObjectECEClassroom.put(
									"part_time_caregiver_appointed", "");
							jsonObjectECEClassroom.put(
									"part_time_caregiver_present", "");
							jsonObjectECEClassroom.put(
									"why_caregiver_not_appointed", "");
							jsonObjectECEClassroom.put(
									"ece_teacher_have_guide_available", "");
							jsonObjectECEClassroom.put("ece_school_guide_available",
									"");
							jsonObjectECEClassroom.put(
									"caregiver_received_basic_training", "");

						}
						
						// Referral and discussion are sent whenever the standard classroom block
						// is shown, even though isValid requires them only while the
						// teacher-present block is visible.
						if (radiogroupECETeacherReferChildBasicHealth
								.getCheckedRadioButtonId() == radiobuttonECETeacherReferChildBasicHealthYes
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_teacher_refer_child_to_basic_health_unit",
									"yes");
						} else if (radiogroupECETeacherReferChildBasicHealth
								.getCheckedRadioButtonId() == radiobuttonECETeacherReferChildBasicHealthNo
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_teacher_refer_child_to_basic_health_unit",
									"no");
						} else {
							jsonObjectECEClassroom.put(
									"ece_teacher_refer_child_to_basic_health_unit",
									"");
						}
						
						// When the teacher-present block is hidden, any leftover selection here is
						// still sent.
						if (radiogroupECETeacherDiscussStudentProgress
								.getCheckedRadioButtonId() == radiobuttonECETeacherDiscussStudentProgressYes
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_teacher_discuss_childrens_progress",
									"yes");
						} else if (radiogroupECETeacherDiscussStudentProgress
								.getCheckedRadioButtonId() == radiobuttonECETeacherDiscussStudentProgressNo
								.getId()) {
							jsonObjectECEClassroom.put(
									"ece_teacher_discuss_childrens_progress",
									"no");
						} else {
							jsonObjectECEClassroom.put(
									"ece_teacher_discuss_childrens_progress",
									"");
						}
						
					} else {
						// Because put replaces existing values, this branch also blanks the
						// session, program, kit, poster and furniture answers written above.
						// ece_classroom_established, ece_clasroom_conducted and
						// ece_clasroom_painted keep their earlier values.
						jsonObjectECEClassroom.put("nominated_ece_teacher_in_classroom",
								"");
						jsonObjectECEClassroom.put("ece_classroom_teacher_present",
								"");
						jsonObjectECEClassroom.put(
								"teacher_received_training_in_ece_from_qaed", "");
						jsonObjectECEClassroom.put(
								"ece_teacher_latest_curriculum_guide", "");
						jsonObjectECEClassroom.put("part_time_caregiver_appointed",
								"");
						jsonObjectECEClassroom.put("part_time_caregiver_present",
								"");
						jsonObjectECEClassroom.put("caregiver_received_basic_training",
								"");
						jsonObjectECEClassroom.put("why_caregiver_not_appointed",
								"");
						jsonObjectECEClassroom.put(
								"ece_teacher_have_guide_available", "");
						jsonObjectECEClassroom.put("ece_school_guide_available", "");
						jsonObjectECEClassroom.put("ece_kit_available_in_school",
								"");
						jsonObjectECEClassroom.put("ece_kit_available",
								"");
						jsonObjectECEClassroom.put("posters_on_walls",
								"");
						jsonObjectECEClassroom.put("age_appropriate_furniture_present",
								"");
						jsonObjectECEClassroom.put("is_ece_class_in_session_during_visit",
								"");
						jsonObjectECEClassroom.put("ece_program_conducted_every_day",
								"");
						jsonObjectECEClassroom.put("ece_teacher_refer_child_to_basic_health_unit",
								"");
						jsonObjectECEClassroom.put("ece_teacher_discuss_childrens_progress",
								"");
						

					}
					

				} else {
					// ll_main is hidden, so every dependent key is sent empty and only
					// ece_classroom_conducted from above carries a real value.
					jsonObjectECEClassroom.put("is_ece_class_in_session_during_visit", "");
					jsonObjectECEClassroom.put("ece_program_conducted_every_day", "");
					jsonObjectECEClassroom.put("ece_classroom_established", "");
					jsonObjectECEClassroom.put("ece_clasroom_conducted", "");
					jsonObjectECEClassroom.put("ece_clasroom_painted", "");
					jsonObjectECEClassroom.put("ece_kit_available", "");
					jsonObjectECEClassroom.put("why_caregiver_not_appointed",
							"");
					
					jsonObjectECEClassroom.put("ece_teacher_have_guide_available",
							"");
					jsonObjectECEClassroom.put("ece_school_guide_available", "");
					jsonObjectECEClassroom.put("ece_kit_available_in_school",
							"");
					
					jsonObjectECEClassroom.put("posters_on_walls",
							"");
					jsonObjectECEClassroom.put("age_appropriate_furniture_present",
							"");
					jsonObjectECEClassroom.put("ece_classroom_teacher_present", "");
					jsonObjectECEClassroom.put("nominated_ece_teacher_in_classroom",
							"");
					jsonObjectECEClassroom.put(
							"teacher_received_training_in_ece_from_qaed", "");
					jsonObjectECEClassroom.put(
							"ece_teacher_latest_curriculum_guide", "");
					jsonObjectECEClassroom.put("part_time_caregiver_appointed",
							"");
					jsonObjectECEClassroom.put("part_time_caregiver_present",
							"");
					jsonObjectECEClassroom.put("caregiver_received_basic_training",
							"");
					jsonObjectECEClassroom.put("ece_teacher_refer_child_to_basic_health_unit",
							"");
					jsonObjectECEClassroom.put("ece_teacher_discuss_childrens_progress",
							"");

				}
				

			} else {
				// Not applicable: every answer key, including ece_classroom_conducted, is sent as
				// an empty string.
				jsonObjectECEClassroom.put("ece_classroom_conducted", "");
				jsonObjectECEClassroom.put("is_ece_class_in_session_during_visit", "");
				jsonObjectECEClassroom.put("ece_program_conducted_every_day", "");
				jsonObjectECEClassroom.put("ece_classroom_established", "");
				jsonObjectECEClassroom.put("ece_clasroom_conducted", "");
				jsonObjectECEClassroom.put("ece_clasroom_painted", "");
				jsonObjectECEClassroom.put("ece_kit_available", "");
				jsonObjectECEClassroom.put("posters_on_walls", "");
				jsonObjectECEClassroom.put("age_appropriate_furniture_present", "");
				jsonObjectECEClassroom.put("ece_classroom_teacher_present", "");
				jsonObjectECEClassroom.put("nominated_ece_teacher_in_classroom", "");
				jsonObjectECEClassroom.put(
						"teacher_received_training_in_ece_from_qaed", "");
				jsonObjectECEClassroom.put(
						"ece_teacher_latest_curriculum_guide", "");
				jsonObjectECEClassroom.put("part_time_caregiver_appointed", "");
				jsonObjectECEClassroom.put("part_time_caregiver_present", "");
				jsonObjectECEClassroom.put("caregiver_received_basic_training", "");
				jsonObjectECEClassroom.put(
						"ece_teacher_refer_child_to_basic_health_unit", "");
				jsonObjectECEClassroom.put(
						"ece_teacher_discuss_childrens_progress", "");
				jsonObjectECEClassroom.put("why_caregiver_not_appointed", "");
				jsonObjectECEClassroom.put("ece_teacher_have_guide_available", "");
				jsonObjectECEClassroom.put("ece_school_guide_available", "");
				jsonObjectECEClassroom.put("ece_kit_available_in_school", "");
			}
			// The section under "ece_classroom" is replaced as a whole, so keys a branch left out
			// this time do not survive from an earlier call.
			MainContainer.mJsonObject.remove("ece_classroom");
			MainContainer.mJsonObject.put("ece_classroom",
					jsonObjectECEClassroom);
		} catch (JSONException e) {

			// An exception while building skips the replacement above, so the shared object keeps
			// its previous section.
			e.printStackTrace();
		}

	}

	/**
	 * Checks questions from the top down and stops at the first unanswered visible one. It stores
	 * a message for that question in MainContainer.mActionString and returns false. Any exception
	 * sets a generic message and also returns false.
	 */
	@Override
	public boolean isValid() {
		try {
			// This parses as (unchecked and visible) or gone. Checks run when the box is shown and
			// unchecked, or when it is GONE whatever its state. If the box is INVISIBLE, or
			// visible and checked, all checks are skipped.
			if ((!checkBoxNotApplicable.isChecked()
					&& checkBoxNotApplicable.getVisibility() == View.VISIBLE || checkBoxNotApplicable
						.getVisibility() == View.GONE)) {

				// Class conducted is the one question that is always required while the checks
				// run.
				if (!(radiogroupECEClassConducted.getCheckedRadioButtonId() != -1)) {
					MainContainer.mActionString="Please select an option";
					return false;
				}
				// ll_main is visible only after a Yes to class conducted, so a No passes
				// validation with nothing else required.
				if (linearlayoutMain.getVisibility() == View.VISIBLE) {
					

					if (linearlayoutECEClassConducted.getVisibility() == View.VISIBLE) {
						
						// Program every day, session visit and teacher nominated are required
						// whenever the class-conducted block is shown.
						if (!(radiogroupECEProgramConductedEveryDay
								.getCheckedRadioButtonId() != -1)) {
							
							MainContainer.mActionString="Please select an option ece class conducted everyday";
							return false;
						}
						if (!(radiogroupECEclassSessionVisit
								.getCheckedRadioButtonId() != -1)) {
							MainContainer.mActionString="Please select an option ECE class during session visit";
							return false;
						}

						if (!(radiogroupECETeacheNominated
								.getCheckedRadioButtonId() != -1)) {
							MainContainer.mActionString="Please select an option ECE teacher nominated";
							return false;
						}

						// The session-visit listener makes this block visible after any answer, so
						// these checks apply once that question is answered.
						if (linearlayoutStandardClassroom.getVisibility() == View.VISIBLE) {
							
							// Present only after a Yes to teacher nominated. A No skips every
							// teacher question, including referral and discussion.
							if (linearlayoutECEClassroomTeacherPresent
									.getVisibility() == View.VISIBLE) {
								
								// Teacher present is asked only when a Yes to session visit also
								// showed this block. For example, session visit No with nominated
								// Yes skips it but still requires training, guides, referral,
								// curriculum and discussion.
								if (linearlayoutNominatedTeacherPresent
										.getVisibility() == View.VISIBLE) {
									
									if (!(radiogroupECEClassroomTeacherPresent
											.getCheckedRadioButtonId() != -1)) {
										MainContainer.mActionString="Please select an option ECE  classroom teacher present";
										return false;
									}
								}

								if (!(radiogroupECENominatedTeacherReaciveTraining
										.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option ECE nominated teacher receive training";
									return false;
								}
								
								// The guide-in-school answer is required whenever the
								// teacher-present block is shown. A Yes here makes the teacher's
								// guide question below required as well.
								if (!(rgGuideAvailableInSchool
										.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option GUIDE available on school";
									return false;
								}
								
								if (llGuideAvailableForTeacher
										.getVisibility() == View.VISIBLE) {
									
									
									if (!(rgTeacherHaveECEGuide
											.getCheckedRadioButtonId() != -1)) {
										MainContainer.mActionString="Please select an option guide available for teacher";
										return false;
									}
								}
								
								if (!(radiogroupECETeacherReferChildBasicHealth
										.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option ECE teacher refer child basic health";
									return false;
								}
								
								
								
								if (!(radiogroupECETeacherLatestCurriculumGuide
										.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option ECE teacher Latest curriculum guide";
									return false;
								}
								
								if (!(radiogroupECETeacherDiscussStudentProgress
										.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option ECE teacher discuss student progress";
									return false;
								}

								
							}
							

							// The part-time caregiver question is required for every visit once
							// the standard classroom block is shown.
							if (!(radiogroupECEClassroomPartTimeCaregiver
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ECE class room Part time caregiver";
								return false;
							} 
							
								
								// A reason is required only after a No to part-time caregiver has
								// revealed the reason block.
								if (llCaregiverAppoint.getVisibility() == View.VISIBLE) {
								if (!(rgCaregiverAppointed
										.getCheckedRadioButtonId() != -1)) {
									
									MainContainer.mActionString="Please select an option why caregiver not appointed";
									return false;
								}
							}
								

							// The caregiver-present question is required only while the part-time
							// listener has left it shown, which happens after a Yes.
							if (linearlayoutCareGivenPresent
									.getVisibility() == View.VISIBLE) {
								if (!(radiogroupECECalssroomPartTimeCaregiverPresent
										.getCheckedRadioButtonId() != -1)) {
									
									MainContainer.mActionString="Please select an option is ece classroom part time caregiver present";
									return false;
								}
							}

						
						}

						// The caregiver training question is required only after a No to part-time
						// caregiver has shown its block.
						if (linearlayoutClassroomPartTimeCaregiverPresent
								.getVisibility() == View.VISIBLE) {
							if (!(radiogroupECECalssroomCaregiverReceivedTrainigQAED
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ece classroom caregiver received training";
								return false;
							}
						}

						// Establishment is required whenever the class-conducted block is shown.
						// Its Yes opens the classroom-condition checks below.
						if (!(radiogroupECEClassroomEstablishment
								.getCheckedRadioButtonId() != -1)) {
							
							MainContainer.mActionString="Please select an option has an ECE class established";
							return false;

						}
						// The classroom-condition questions are required only after a Yes to
						// establishment has shown this block.
						if (linearlayoutProgramPractice.getVisibility() == View.VISIBLE) {

							if (!(rgIsECEClassConductedinECEClassRoom
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ECE class conducted in ECE class room";
								return false;
							}

							if (!(radiogroupECEClassroomPainted
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ECE class painted according to theme";
								return false;
							}
							

							if (!(radiogroupECEClassroomPainted
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ECE class painted according to theme";
								return false;
							}
							
							// The kit-in-school answer is always required in this block. A Yes
							// also requires the kit-in-classroom answer below.
							if (!(rgKitAvailableInSchool.getCheckedRadioButtonId() != -1)) {
								MainContainer.mActionString="Please select an option kit available in school";
								return false;
							}
							
							if (llKitAvailableClass.getVisibility() == View.VISIBLE) {
								if (!(radiogroupECEClassroomKitAvailable.getCheckedRadioButtonId() != -1)) {
									MainContainer.mActionString="Please select an option kit available in class";
									return false;
								}
							}
							
							

							// Posters and furniture are the last required answers in the
							// classroom-condition block.
							if (!(radiogroupECEClassroomPosterOnWall
									.getCheckedRadioButtonId() != -1)) {
								
								MainContainer.mActionString="Please select an option ECE class poster on wall";
								return false;
							}
							
							if (!(radiogroupECEClassroomMatsFurnitureAppropriatePresent
									.getCheckedRadioButtonId() != -1)) {
								MainContainer.mActionString="Please select an option ECE classroom MATS and furniture present ";
								return false;
							}
						
						}
					}
				}

			}
		
			
			// Runs once the checks have passed or been skipped. It clears the shared flag whenever
			// the box is checked, even when it is GONE and the checks ran anyway.
			if(checkBoxNotApplicable.isChecked()){
				isECEClassroomEstablished = false;
			}
		
			// Reached when no visible required question was left empty.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			MainContainer.mActionString="Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
			return false;
		}

	}
}
