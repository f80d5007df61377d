/*
 * Builds a survey screen that records how clean a school's students, building, grounds, classrooms
 * and toilets are, along with toilet, classroom, hand-washing and Wash Club answers. On the first
 * view creation, generateBody binds the layout's fields and appends one generated table row per
 * cleanliness parameter. Each row has a label and three toggles, and the chosen toggle's index is
 * kept in the row's tag. generateBody also wires text watchers that keep the classroom total and
 * the toilet counts consistent. isValid reports the first problem through
 * MainContainer.mActionString, and parseObject writes the answers as two sections into
 * MainContainer.mJsonObject. State is shared through MainContainer statics, including the toilet
 * fields and the Toilets row, so generateBody must run before anything else reads them.
 */
package com.solrelio;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valletia.pmiu.textwatchers.TextWatcherCountSingleChild;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loops over tableLayoutMain start at child 1, so a table child index is the parameter index plus
 * one, while each toggle's tag holds the bare parameter index.
 */
@SuppressLint("DefaultLocale")
public class FragmentSchoolAndStudentCleanliness extends Fragment implements InterfaceFragmentActivity {

    /**
     * Root view, inflated once and reused, so later onCreateView calls do not add the generated
     * rows a second time.
     */
    private View parentView;
    private ScrollView scrollView;
    /**
     * When checked, isValid skips every check and both JSON sections record not_applicable as "1".
     */
    private CheckBox checkBoxNotApplicable;
    private TableLayout tableLayoutMain;
    /**
     * The Classrooms row (parameter index 3), whose selection CustomTextWatcherMaxCountClassrooms
     * clears when the parent count is empty or zero.
     */
    private TableRow tableRowClassRooms;

    /**
     * The five classroom count fields each feed editTextTotal through
     * CustomTextWatcherTotalClassrooms, and editTextNoFullyConstructedClassesTeaching also decides
     * whether the Classrooms row may be set and must be answered.
     */
    private EditText
            editTextNoFullyConstructedClassesTeaching,
            editTextNoFullyConstructedClassesNotTeaching,
            editTextNoDangerousClassesNotTeaching,
            editTextNoDangerousClassesTeaching,
            editTextNoClassesUnderconstruction,
            editTextNoofsoaps,
            editTextTotal,
            editTextComments,
            editTextNoOfHandWashingSpots,
            editTextNoOfMembers;

    /**
     * Shown only while the Wash Club answer is "Yes"; isValid checks what they hold only while
     * they are visible.
     */
    private LinearLayout llClubFunctional,llMembers;
    private RadioGroup rgClubFunctional;
    private RadioGroup rgClubInSchool;
    private RadioGroup rgjanitorialStaff;


    /**
     * Labels of the checked radio buttons, set by the group listeners; they stay null until a
     * button is checked, and textClubFunctional keeps its last value even after its section is
     * hidden.
     */
    private String textClubFunctional;
    private String textClubInSchool;
    private String textjanitorialStaff;

    private String[] listParameters;

    { //setting list parameters
        // Order matters: index 3 becomes the Classrooms row and index 4 the Toilets row in
        // generateBody, and each label is saved as cleanliness_parameters.
        listParameters = new String[]{"Students", "Building", "Lawns/Play Grounds", "Classrooms", "Toilets"};
    }

    /**
     * Returns false at the first failed check, after putting a message into
     * MainContainer.mActionString and scrolling the form. Students and Building always need a
     * level, Lawns/Play Grounds never does, and Classrooms and Toilets need one only when their
     * counts are above zero. Any exception thrown during the checks is printed, and the method
     * then returns true.
     */
    @Override
    public boolean isValid() {
        try {


            if (!checkBoxNotApplicable.isChecked()) {

                // Both counts are read once as trimmed strings before the loop, so an empty field
                // skips the Classrooms or Toilets requirement.
                String toiletsAvailableCount = MainContainer.uEditTextToiletsAvailable.getText().toString().trim();
                String classroomsAvailableCount = editTextNoFullyConstructedClassesTeaching.getText().toString().trim();

                for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                    View view = tableLayoutMain.getChildAt(i);
                    if (view instanceof TableRow) {
                        // Child 1 is the first toggle, and its parent is this same row, whose tag
                        // holds the selected child index (1 to 3) or -1 when no level is chosen.
                        ToggleButton tbCheck1 = (ToggleButton) ((TableRow) view).getChildAt(1);
                        TableRow tr = (TableRow) tbCheck1.getParent();
                        int iSelectedIndex = Integer.parseInt(tr.getTag().toString());
                        if (iSelectedIndex == -1) {
                            // i is the table child index: 1 Students, 2 Building, 3 Lawns/Play
                            // Grounds (no case, so it is optional), 4 Classrooms, 5 Toilets.
                            switch (i) {
                                case 1:
                                    MainContainer.mActionString = "Students Level of Cleanliness cannot be left empty";
                                    scrollView.scrollTo(0, scrollView.getBottom());
                                    return false;
                                case 2:
                                    MainContainer.mActionString = "Building Level of Cleanliness cannot be left empty";
                                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                                    return false;

                                // Example: a classroom count of "" or "0" lets an empty Classrooms
                                // row pass, while "4" makes a level required.
                                case 4:
                                    if (classroomsAvailableCount.length() > 0) {
                                        if (Integer.parseInt(classroomsAvailableCount) > 0) {
                                            MainContainer.mActionString = "Classrooms Level of Cleanliness cannot be left empty";
                                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                                            return false;
                                        }
                                    }
                                    break;
                                case 5:
                                    if (toiletsAvailableCount.length() > 0) {
                                        if (Integer.parseInt(toiletsAvailableCount) > 0) {
                                            MainContainer.mActionString = "Toilets Level of Cleanliness cannot be left empty";
                                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                                            return false;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }

                // These radio checks come after the table checks, so a missing level is reported
                // before a missing answer here.
                if (rgClubInSchool.getCheckedRadioButtonId() == -1) {
                    MainContainer.mActionString = "Please select Is there a Wash Club in school? ";
                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                    return false;
                }

                if (rgjanitorialStaff.getCheckedRadioButtonId() == -1) {
                    MainContainer.mActionString = "Is there any janitorial staff hired by the school? ";
                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                    return false;
                }

                // Visibility stands in for the Wash Club answer, because the rgClubInSchool
                // listener shows these sections only for "Yes".
                if (llClubFunctional.getVisibility() == View.VISIBLE) {
                    if (rgClubFunctional.getCheckedRadioButtonId() == -1) {
                        MainContainer.mActionString = "Please select Is the Wash Club functional?";
                        scrollView.smoothScrollTo(0, scrollView.getBottom());
                        return false;
                    }

                }

                // Only the presence of a members count is checked; any entered number passes.
                if (llMembers.getVisibility() == View.VISIBLE) {
                    if (editTextNoOfMembers.getText().toString().trim().length() == 0) {
                        MainContainer.mActionString = "Please enter How many members are there in a Wash Club?";
                        scrollView.smoothScrollTo(0, scrollView.getBottom());
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Rebuilds both sections from the current widgets on each call and replaces any earlier
     * school_and_student_cleanliness and classrooms entries in MainContainer.mJsonObject. A
     * JSONException is printed and stops the build, so a failure after the first section is stored
     * leaves the earlier classrooms section in place.
     */
    @Override
    public void parseObject() {
        try {
            //save school_and_student_cleanliness
            JSONObject objData = new JSONObject();
            JSONArray arrLevelsOfCleanliness = new JSONArray();
            // One object is appended per table child from index 1; a child that is not a TableRow
            // still adds an empty object, so array positions stay aligned with table positions.
            for (int i = 1; i < tableLayoutMain.getChildCount(); i++) {
                View view = tableLayoutMain.getChildAt(i);
                JSONObject objLevelOfCleanlinessData = new JSONObject();
                if (view instanceof TableRow) {
                    TableRow tableRow = (TableRow) view;
                    EditText editText = (EditText) tableRow.getChildAt(0);
                    ToggleButton tbCheck0 = (ToggleButton) tableRow.getChildAt(1);
                    ToggleButton tbCheck1 = (ToggleButton) tableRow.getChildAt(2);
                    ToggleButton tbCheck2 = (ToggleButton) tableRow.getChildAt(3);

                    objLevelOfCleanlinessData.put("cleanliness_parameters", editText.getText().toString());
                    TableRow tr = (TableRow) tbCheck0.getParent();
                    int iSelectedIndex = Integer.parseInt(tr.getTag().toString());
                    // An unanswered row (tag -1) stores empty strings for all three levels rather
                    // than "no", so an unanswered row stays distinguishable; otherwise only the
                    // toggle that changeCheckToggleButton left checked is "yes".
                    if (iSelectedIndex == -1) {
                        objLevelOfCleanlinessData.put("poor", "");
                        objLevelOfCleanlinessData.put("average", "");
                        objLevelOfCleanlinessData.put("very_good", "");
                    } else {
                        objLevelOfCleanlinessData.put("poor", (tbCheck0.isChecked() ? "yes" : "no"));
                        objLevelOfCleanlinessData.put("average", (tbCheck1.isChecked() ? "yes" : "no"));
                        objLevelOfCleanlinessData.put("very_good", (tbCheck2.isChecked() ? "yes" : "no"));
                    }
                }
                arrLevelsOfCleanliness.put(objLevelOfCleanlinessData);
            }
            objData.put("level_of_cleanliness", arrLevelsOfCleanliness);
            objData.put("no_of_toilets_available", MainContainer.uEditTextToiletsAvailable.getText().toString());
            objData.put("no_of_toilets_functional", MainContainer.uEditTextToiletsFunctional.getText().toString());
            // not_applicable is written to both sections from the same check box.
            objData.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");
            objData.put("no_spots_for_hand_washing_facility", editTextNoOfHandWashingSpots.getText().toString());
            objData.put("no_of_soaps_with_hand_washing_facility", editTextNoofsoaps.getText().toString());
            // These may be null if no radio button was ever checked; with Android's org.json,
            // putting a null value removes the key instead of storing it.
            objData.put("wash_club_available_in_school", textClubInSchool);
            objData.put("is_wash_club_functional", textClubFunctional);
            objData.put("janitorial_staff_hired", textjanitorialStaff);
            objData.put("no_of_members_in_wash", editTextNoOfMembers.getText().toString());
            MainContainer.mJsonObject.remove("school_and_student_cleanliness");
            MainContainer.mJsonObject.put("school_and_student_cleanliness", objData);

            //save classrooms
            JSONObject obj = new JSONObject();
            obj.put("teaching_classrooms", editTextNoFullyConstructedClassesTeaching.getText().toString());
            obj.put("not_used_teaching_classrooms", editTextNoFullyConstructedClassesNotTeaching.getText().toString());
            obj.put("dangerous_teaching_classrooms", editTextNoDangerousClassesTeaching.getText().toString());
            obj.put("not_used_dangerous_classrooms", editTextNoDangerousClassesNotTeaching.getText().toString());
            obj.put("underconstruction_classrooms", editTextNoClassesUnderconstruction.getText().toString());
            obj.put("totals_classrooms", editTextTotal.getText().toString());
            obj.put("comments", editTextComments.getText().toString());
            // Always written as an empty string; no field on this screen supplies it.
            obj.put("old_furniture_storing_classrooms", "");
            obj.put("not_applicable", checkBoxNotApplicable.isChecked() ? "1" : "0");

            MainContainer.mJsonObject.remove("classrooms");
            MainContainer.mJsonObject.put("classrooms", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the strings with commas and drops the trailing comma, e.g. {"a", "b"} gives "a,b". An
     * empty array gives "", and a null element appears as "null".
     */
    public String toCSV(String[] array) {
        String result = "";
        if (array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : array) {
                sb.append(s).append(",");
            }
            result = sb.deleteCharAt(sb.length() - 1).toString();
        }

        return result;
    }

    /**
     * Inflates and builds the body only on the first call; later calls return the cached
     * parentView with its generated rows and listeners as they were.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = parentView;
        if (rootView == null) {
            parentView = rootView = inflater.inflate(R.layout.fragment_school_and_student_cleanliness, container, false);
            generateBody();
        }
        return rootView;
    }

    /**
     * Binds all widgets, publishes the toilet fields and the Toilets row to MainContainer, builds
     * the five parameter rows and attaches every listener and input filter. It must run once
     * before any other method here reads these fields.
     */
    private void generateBody() {
        scrollView = (ScrollView) parentView.findViewById(R.id.scroll_view);
        checkBoxNotApplicable = (CheckBox) parentView.findViewById(R.id.checkbox_screen_not_applicable);
        tableLayoutMain = (TableLayout) parentView.findViewById(R.id.tablelayout_main);

        // These two EditTexts live in MainContainer statics, and isValid, parseObject and the
        // toilet watcher read them back from there.
        MainContainer.uEditTextToiletsAvailable = (EditText) parentView.findViewById(R.id.nooftoiletsavailable);
        MainContainer.uEditTextToiletsFunctional = (EditText) parentView.findViewById(R.id.nooftoiletsfunctional);
        editTextNoFullyConstructedClassesTeaching = (EditText) parentView.findViewById(R.id.edittext_totalnoofclassrooms);
        editTextNoFullyConstructedClassesNotTeaching = (EditText) parentView.findViewById(R.id.edittext_noofclassroomforteaching);
        editTextNoDangerousClassesTeaching = (EditText) parentView.findViewById(R.id.edittext_noofclassroomsusingoldfurniture);
        editTextNoDangerousClassesNotTeaching = (EditText) parentView.findViewById(R.id.edittext_no_dangerous_classrooms);
        editTextNoClassesUnderconstruction = (EditText) parentView.findViewById(R.id.edittext_no_underconstruction_classrooms);
        editTextTotal = (EditText) parentView.findViewById(R.id.edittext_total_classrooms);
        editTextComments = (EditText) parentView.findViewById(R.id.edittext_comments);
        editTextNoofsoaps = (EditText) parentView.findViewById(R.id.noofsoaps);
        editTextNoOfHandWashingSpots = (EditText) parentView.findViewById(R.id.no_hand_washing_spots);
        editTextNoOfMembers = (EditText) parentView.findViewById(R.id.edittext_totalnoomembers);
        llClubFunctional = (LinearLayout) parentView.findViewById(R.id.ll_club_functional);
        llMembers = (LinearLayout) parentView.findViewById(R.id.ll_members);
        rgClubFunctional = (RadioGroup) parentView.findViewById(R.id.radiogroup_clubfunctional);
        rgClubInSchool = (RadioGroup) parentView.findViewById(R.id.radiogroup_clubInSchool);
        rgjanitorialStaff = (RadioGroup) parentView.findViewById(R.id.radiogroup_janitorialStaff);

        // Both hand-washing fields get a TextWatcherCountSingleChild built with the same pair and
        // message, so an edit in either field triggers the same check.
        editTextNoOfHandWashingSpots.addTextChangedListener(new TextWatcherCountSingleChild(editTextNoOfHandWashingSpots, editTextNoofsoaps, "No. soaps cannot be more than No. of hand-washing facility"));
        editTextNoofsoaps.addTextChangedListener(new TextWatcherCountSingleChild(editTextNoOfHandWashingSpots, editTextNoofsoaps, "No. soaps cannot be more than No.of hand-washing facility"));

        // Each listener looks up the now-checked button and stores its label text; parseObject
        // saves that label, not a view id.
        rgClubInSchool.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                textClubInSchool = radioButton.getText().toString();

                // Only the exact label "Yes" shows the follow-up sections. Any other answer hides
                // them and empties the members count, so parseObject then saves an empty count.
                if (textClubInSchool.contentEquals("Yes")) {
                    llClubFunctional.setVisibility(View.VISIBLE);
                    llMembers.setVisibility(View.VISIBLE);
                } else {
                    llClubFunctional.setVisibility(View.GONE);
                    llMembers.setVisibility(View.GONE);
                    editTextNoOfMembers.setText("");
                }


            }
        });

        rgjanitorialStaff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                textjanitorialStaff = radioButton.getText().toString();
            }
        });

        rgClubFunctional.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                textClubFunctional = radioButton.getText().toString();
            }
        });

        // Colors are resolved once; rowBodyColors[i % 2] alternates the odd and even backgrounds
        // by parameter index, and changeCheckToggleButton rebuilds the same array to restore them.
        int rowBackground = MainContainer.mContext.getResources().getColor(R.color.row_background);
        int rowSingle = MainContainer.mContext.getResources().getColor(R.color.row_body_background_single);
        int rowText = MainContainer.mContext.getResources().getColor(R.color.row_body_text);
        int[] rowBodyColors =
                {
                        MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd),
                        MainContainer.mContext.getResources().getColor(R.color.row_body_background_even)
                };

        // 3.25 is the label weight 1.0 plus three toggle weights of 0.75, so the label takes
        // 1/3.25 of the row width and each toggle takes 0.75/3.25.
        Float tableLayoutWeightSum = 3.25f;

        // One LayoutParams instance per column is shared by every generated row, and width 0 lets
        // the weight set the size.
        TableRow.LayoutParams trEditTextParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams trCheckbox0Params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 0.75);
        TableRow.LayoutParams trCheckbox1Params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 0.75);
        TableRow.LayoutParams trCheckbox2Params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 0.75);

        trCheckbox0Params.setMargins(2, 0, 0, 0);
        trCheckbox1Params.setMargins(2, 0, 0, 0);
        trCheckbox2Params.setMargins(2, 0, 0, 0);

        //generate a level_of_cleanliness row for each cleanliness parameter
        for (int i = 0; i < listParameters.length; i++) {
            TableRow tableRow = new TableRow(MainContainer.mContext);
            tableRow.setBackgroundColor(rowBackground);
            tableRow.setWeightSum(tableLayoutWeightSum);
            // Rows are appended after the layout's existing children, which is why the validation
            // and save loops start at child 1.
            tableLayoutMain.addView(tableRow);

            TableRow.LayoutParams params;
            EditText editText = new EditText(MainContainer.mContext);
            editText.setBackgroundColor(rowBodyColors[i % 2]);
            editText.setText(listParameters[i]);
            editText.setTextColor(rowText);
            editText.setClickable(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            params = trEditTextParams;
            editText.setLayoutParams(params);
            editText.setPadding(10, 0, 10, 0);
            editText.setGravity(Gravity.CENTER);
            tableRow.addView(editText);

            ToggleButton tbCheck0 = new ToggleButton(MainContainer.mContext);
            tbCheck0.setBackgroundColor(rowBodyColors[i % 2]);
            // Every toggle's tag is the parameter index i, which changeCheckToggleButton uses to
            // pick the row color and to apply the Classrooms and Toilets guards.
            tbCheck0.setTag(i);
            // Empty on and off texts keep the toggle blank, so a selection shows only through the
            // tick background.
            tbCheck0.setTextOn("");
            tbCheck0.setTextOff("");
            tbCheck0.setText("");
            params = trCheckbox0Params;
            tbCheck0.setLayoutParams(params);
            tableRow.addView(tbCheck0);

            ToggleButton tbCheck1 = new ToggleButton(MainContainer.mContext);
            tbCheck1.setBackgroundColor(rowBodyColors[i % 2]);
            tbCheck1.setTag(i);
            tbCheck1.setTextOn("");
            tbCheck1.setTextOff("");
            tbCheck1.setText("");
            params = trCheckbox1Params;
            tbCheck1.setLayoutParams(params);
            tableRow.addView(tbCheck1);

            ToggleButton tbCheck2 = new ToggleButton(MainContainer.mContext);
            tbCheck2.setBackgroundColor(rowBodyColors[i % 2]);
            tbCheck2.setTag(i);
            tbCheck2.setTextOn("");
            tbCheck2.setTextOff("");
            tbCheck2.setText("");
            params = trCheckbox2Params;
            tbCheck2.setLayoutParams(params);
            tableRow.addView(tbCheck2);

            // Tag -1 means no level is chosen; changeCheckToggleButton stores the selected child
            // index (1 to 3) here.
            tableRow.setTag(-1);
            // The tick drawable alternates with row parity, in step with the rowBodyColors[i % 2]
            // backgrounds.
            if ((i % 2) == 0) {
                tbCheck0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_light);
                    }
                });

                tbCheck1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_light);
                    }
                });

                tbCheck2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_light);
                    }
                });
            } else {
                tbCheck0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_dark);
                    }
                });

                tbCheck1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_dark);
                    }
                });

                tbCheck2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckToggleButton(v, R.drawable.tick_dark);
                    }
                });
            }

            // Keeps references to the Classrooms and Toilets rows so their selections can be
            // cleared when the related counts become empty or zero.
            switch (i) {
                case 3:
                    tableRowClassRooms = tableRow;
                    break;
                case 4:
                    MainContainer.uTableRowToilets = tableRow;
                    break;
            }
        }

        // Both toilet fields get the watcher with the functional field as current and the
        // available field as parent, so editing either one rechecks the pair and then
        // resetToiletsAvailable.
        MainContainer.uEditTextToiletsAvailable.addTextChangedListener(new CustomTextWatcherMaxCountToilets(MainContainer.uEditTextToiletsFunctional, MainContainer.uEditTextToiletsAvailable));
        MainContainer.uEditTextToiletsFunctional.addTextChangedListener(new CustomTextWatcherMaxCountToilets(MainContainer.uEditTextToiletsFunctional, MainContainer.uEditTextToiletsAvailable));

        MainContainer.uEditTextToiletsAvailable.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        MainContainer.uEditTextToiletsFunctional.setFilters(MainContainer.uInputFilterTwoNumberLimit);

        editTextNoFullyConstructedClassesTeaching.setBackgroundColor(rowSingle);
        editTextNoFullyConstructedClassesNotTeaching.setBackgroundColor(rowSingle);
        editTextNoDangerousClassesTeaching.setBackgroundColor(rowSingle);
        editTextNoDangerousClassesNotTeaching.setBackgroundColor(rowSingle);
        editTextNoClassesUnderconstruction.setBackgroundColor(rowSingle);
        editTextTotal.setBackgroundColor(rowSingle);

        // Each classroom field adds its own value into editTextTotal; the watcher keeps that
        // field's last contribution in the field's tag, so a change replaces the old value instead
        // of adding to it.
        editTextNoFullyConstructedClassesTeaching.addTextChangedListener(new CustomTextWatcherTotalClassrooms(editTextTotal, editTextNoFullyConstructedClassesTeaching));
        editTextNoFullyConstructedClassesNotTeaching.addTextChangedListener(new CustomTextWatcherTotalClassrooms(editTextTotal, editTextNoFullyConstructedClassesNotTeaching));
        editTextNoDangerousClassesTeaching.addTextChangedListener(new CustomTextWatcherTotalClassrooms(editTextTotal, editTextNoDangerousClassesTeaching));
        editTextNoDangerousClassesNotTeaching.addTextChangedListener(new CustomTextWatcherTotalClassrooms(editTextTotal, editTextNoDangerousClassesNotTeaching));
        editTextNoClassesUnderconstruction.addTextChangedListener(new CustomTextWatcherTotalClassrooms(editTextTotal, editTextNoClassesUnderconstruction));

        editTextNoFullyConstructedClassesTeaching.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextNoFullyConstructedClassesNotTeaching.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextNoDangerousClassesTeaching.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextNoDangerousClassesNotTeaching.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextNoClassesUnderconstruction.setFilters(MainContainer.uInputFilterTwoNumberLimit);
        editTextComments.setFilters(MainContainer.uInputFilterTextNoLimit);
    }

    /**
     * Click handler for the level toggles, where colorId is a drawable resource set as the
     * background of the newly selected toggle. It refuses a Classrooms (tag 3) or Toilets (tag 4)
     * selection while the matching count is empty or zero. Otherwise it keeps at most one toggle
     * checked per row, and clicking the chosen toggle again clears the row.
     */
    private void changeCheckToggleButton(View view, int colorId) {
        int[] rowBodyColors =
                {
                        MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd),
                        MainContainer.mContext.getResources().getColor(R.color.row_body_background_even)
                };

        ToggleButton tbSelected = (ToggleButton) view;
        TableRow tr = (TableRow) tbSelected.getParent();
        // ToggleButton has already flipped its own checked state before this listener runs, so
        // every branch below sets the state explicitly.
        int iTag = (Integer) tbSelected.getTag();

        // Example: with the classroom count empty or "0", clicking any Classrooms toggle shows the
        // message and leaves the row unselected with tag -1.
        if (iTag == 3 && (editTextNoFullyConstructedClassesTeaching.getText().toString().trim().length() == 0 || Integer.parseInt(editTextNoFullyConstructedClassesTeaching.getText().toString().trim()) == 0)) {
            Toast.makeText(MainContainer.mContext, "Classroom cleanliness parameter cannot be set before entering Total No. of Classrooms", Toast.LENGTH_LONG).show();
            tbSelected.setChecked(false);
            tbSelected.setBackgroundResource(0);
            // Fixed colors that match rowBodyColors[iTag % 2]: 3 % 2 = 1 gives row_body_background_even,
            // and 4 % 2 = 0 gives row_body_background_odd.
            tbSelected.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
            tr.setTag(-1);
        } else if (iTag == 4 && (MainContainer.uEditTextToiletsAvailable.getText().toString().trim().length() == 0 || Integer.parseInt(MainContainer.uEditTextToiletsAvailable.getText().toString().trim()) == 0)) {
            Toast.makeText(MainContainer.mContext, "Toilets cleanliness parameter cannot be set before entering Total No. of Toilets", Toast.LENGTH_LONG).show();
            tbSelected.setChecked(false);
            tbSelected.setBackgroundResource(0);
            tbSelected.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));
            tr.setTag(-1);
        } else {
            // Reads the previously selected child index before the loop resets the row.
            int iSelectedIndex = Integer.parseInt(tr.getTag().toString());
            // Children 1 to 3 are the toggles; each is first reset to the unchecked color for its
            // row parity, and only the clicked one may then be selected again.
            for (int i = 1; i < tr.getChildCount(); i++) {
                ToggleButton tCheck = (ToggleButton) tr.getChildAt(i);
                tCheck.setBackgroundResource(0);
                tCheck.setBackgroundColor(rowBodyColors[iTag % 2]);
                tCheck.setChecked(false);
                if (tCheck == tbSelected) {
                    // Example: with tag 2, a click on child 2 clears the row to -1, while a click
                    // on child 3 ticks child 3 and sets the tag to 3, leaving child 2 unchecked.
                    if (iSelectedIndex != i) {
                        tCheck.setBackgroundResource(colorId);
                        tCheck.setChecked(true);
                        tr.setTag(i);
                    } else {
                        tr.setTag(-1);
                    }
                }
            }
        }
    }

    /**
     * Keeps editTextParent equal to the sum of every child field that shares it. It stores each
     * child's last added value in that child's tag and swaps it for the new value on each change;
     * only onTextChanged does any work.
     */
    private class CustomTextWatcherTotalClassrooms implements TextWatcher {

        private EditText editTextParent = null;
        private EditText editTextChild = null;

        public CustomTextWatcherTotalClassrooms(EditText editTextParent, EditText editTextChild) {
            this.editTextParent = editTextParent;
            this.editTextChild = editTextChild;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text counts as 0, and any other text is parsed as an integer.
            int iNoOfChilds = editTextParent.getText().toString().equals("") ? 0 : Integer.parseInt(editTextParent.getText().toString());
            int iChildValue = editTextChild.getText().toString().equals("") ? 0 : Integer.parseInt(editTextChild.getText().toString());

            // A tag exists once the child has added a value, so that old value is taken back out
            // of the total, clamped at 0.
            if (editTextChild.getTag() != null) {
                iNoOfChilds -= (Integer) editTextChild.getTag();
                if (iNoOfChilds < 0)
                    iNoOfChilds = 0;
                // Example: children A=3 and B=2 give a total of 5 with B's tag at 2. Clearing B
                // gives 5-2=3, so B's tag becomes 0 and the total shows 3.
                if (iNoOfChilds > 0 && iChildValue == 0) {
                    editTextChild.setTag(iChildValue);
                    editTextParent.setText(String.valueOf(iNoOfChilds));
                } else if (iNoOfChilds == 0) {
                    // When nothing else remains, the total is blanked rather than shown as 0, and
                    // a positive new value is added back just below.
                    editTextChild.setTag(iChildValue);
                    editTextParent.setText("");
                }
            }

            // Example: with A=3 and B=2, changing B to 4 gives 5-2=3 and then 3+4, so the total
            // shows 7 and B's tag becomes 4. Typing "12" works the same way: "1" adds 1, then "12"
            // removes 1 and adds 12.
            if (iChildValue > 0) {
                editTextChild.setTag(iChildValue);
                editTextParent.setText(String.valueOf(iNoOfChilds + iChildValue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * On any change, checkCount checks the two count fields against editTextParent. When the
     * parent count is empty or zero, any checked toggle in tableRowClassRooms is cleared, given
     * the even row color and the row tag set to -1. tableRowClassRooms is set by generateBody,
     * which must have run first.
     */
    private class CustomTextWatcherMaxCountClassrooms implements TextWatcher {

        private EditText editTextParent = null;
        private EditText editTextCount1 = null;
        private EditText editTextCount2 = null;


        public CustomTextWatcherMaxCountClassrooms(EditText editTextParent, EditText editTextCount1, EditText editTextCount2) {
            this.editTextParent = editTextParent;
            this.editTextCount1 = editTextCount1;
            this.editTextCount2 = editTextCount2;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkCount(editTextParent, editTextCount1, editTextCount2);
            if (editTextParent.getText().toString().trim().length() == 0 || Integer.parseInt(editTextParent.getText().toString().trim()) == 0) {
                for (int i = 1; i < tableRowClassRooms.getChildCount(); i++) {
                    ToggleButton tb = (ToggleButton) tableRowClassRooms.getChildAt(i);
                    if (tb.isChecked()) {
                        ToggleButton tCheck = (ToggleButton) tableRowClassRooms.getChildAt(i);
                        tCheck.setChecked(false);
                        tCheck.setBackgroundResource(0);
                        tCheck.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_even));
                        tableRowClassRooms.setTag(-1);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Checks two child counts against a parent count. With the parent filled and at least one
     * child filled, both children are cleared if child2 exceeds the parent, and otherwise child1
     * is limited by checkCountLimit with child2 as its sibling. The else branch runs when the
     * parent is empty or both children are empty, so its messages fire only for children entered
     * before the parent.
     */
    private void checkCount(EditText parent, EditText child1, EditText child2) {
        //parent is involved when any child has a value
        if ((parent.getText().toString().trim().length() > 0)
                &&
                ((child1.getText().toString().trim().length() > 0) || (child2.getText().toString().trim().length() > 0))) {
            int iNoFullyConstructedClassroomAvailable, iNoClassroomsUsedCarpets;

            // The parent is parsed untrimmed, although the emptiness test above used the trimmed
            // text.
            iNoFullyConstructedClassroomAvailable = Integer.parseInt(parent.getText().toString());
            iNoClassroomsUsedCarpets = 0;

            String strnoClassUsedCarpet = child2.getText().toString();
            if(strnoClassUsedCarpet.length()>0)
                iNoClassroomsUsedCarpets = Integer.parseInt(child2.getText().toString());

            // Example: parent 10 with child2 12 clears both fields, while parent 10 with child2 4
            // passes 10 and 4 on to checkCountLimit.
            if (iNoClassroomsUsedCarpets > iNoFullyConstructedClassroomAvailable) {
                child2.setText("");
                child1.setText("");
            } else {
                checkCountLimit(child1, iNoFullyConstructedClassroomAvailable, iNoClassroomsUsedCarpets);
            }


        } else {
            if (child1.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, "No. of Classrooms used for Teaching cannot be entered before Total No. of Classrooms", Toast.LENGTH_LONG).show();
                child1.setText("");
            }
            if (child2.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, "No. of Classrooms using Old Furnitures cannot be entered before Total No. of Classrooms", Toast.LENGTH_LONG).show();
                child2.setText("");
            }
        }
    }

    /**
     * Caps editText so that its value plus siblingValue stays within max, and leaves an empty
     * field alone. When max is 0 or the sibling already uses all of it, the field is cleared.
     * Otherwise an overflowing value is lowered to max - siblingValue, e.g. max 10, sibling 4 and
     * value 8 give 12 > 10, so the field becomes 6.
     */
    private void checkCountLimit(EditText editText, int max, int siblingValue) {
        String strValue = editText.getText().toString().trim();
        if (strValue.length() > 0) {
            int iValue = Integer.parseInt(strValue);
            if (max == 0 || max == siblingValue) {
                Toast.makeText(MainContainer.mContext, "Sum of No. of Classrooms used cannot exceed Total No. of Classrooms", Toast.LENGTH_LONG).show();
                editText.setText("");
            } else {
                if ((iValue + siblingValue) > max) {
                    Toast.makeText(MainContainer.mContext, "Sum of No. of Classrooms used cannot exceed Total No. of Classrooms", Toast.LENGTH_LONG).show();
                    editText.setText("" + (max - siblingValue));
                }
                editText.setSelection(editText.getText().toString().length());
            }
        }

    }

    /**
     * Clears the Toilets row selection when the toilets available count is empty or zero. Each
     * checked toggle is unchecked, given the odd row color used for parameter index 4, and the row
     * tag is set to -1. Any exception, for instance from parsing a non-numeric count, is printed
     * and ignored.
     */
    public void resetToiletsAvailable() {
        try {
            if (MainContainer.uEditTextToiletsAvailable.getText().toString().trim().length() == 0 || Integer.parseInt(MainContainer.uEditTextToiletsAvailable.getText().toString().trim()) == 0) {
                for (int i = 1; i < MainContainer.uTableRowToilets.getChildCount(); i++) {
                    ToggleButton tb = (ToggleButton) MainContainer.uTableRowToilets.getChildAt(i);
                    if (tb.isChecked()) {
                        ToggleButton tCheck = (ToggleButton) MainContainer.uTableRowToilets.getChildAt(i);
                        tCheck.setChecked(false);
                        tCheck.setBackgroundResource(0);
                        tCheck.setBackgroundColor(MainContainer.mContext.getResources().getColor(R.color.row_body_background_odd));
                        MainContainer.uTableRowToilets.setTag(-1);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attached to both toilet fields, with editTextCurrent as the functional count and
     * editTextParent as the available count. It clears a count that MainContainer's availability
     * flags rule out, caps functional at available and clears functional entered without
     * available. It then refreshes the Toilets row through resetToiletsAvailable.
     */
    private class CustomTextWatcherMaxCountToilets implements TextWatcher {

        private EditText editTextCurrent = null;
        private EditText editTextParent = null;

        public CustomTextWatcherMaxCountToilets(EditText editTextCurrent, EditText editTextParent) {
            this.editTextCurrent = editTextCurrent;
            this.editTextParent = editTextParent;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The branches are tried in order and at most one runs; a message shows only while the
            // user is in that field, so clearing done by code stays silent.
            if (editTextParent.getText().toString().trim().length() > 0 && MainContainer.bIsToiletsAvailable == false) {
                if (editTextParent.hasFocus())
                    Toast.makeText(MainContainer.mContext, "No. of Toilets Available cannot be entered if  Toilets not Available", Toast.LENGTH_LONG).show();
                // setText fires this field's watcher again, and with the field now empty this
                // branch is not taken a second time.
                editTextParent.setText("");
            } else if (editTextCurrent.getText().toString().trim().length() > 0 && MainContainer.bIsToiletsFunctional == false) {
                if (editTextCurrent.hasFocus())
                    Toast.makeText(MainContainer.mContext, "No. of Toilets Functional cannot be entered if  Toilets not Functional", Toast.LENGTH_LONG).show();
                editTextCurrent.setText("");
            } else if ((editTextParent.getText().toString().trim().length() > 0 && editTextCurrent.getText().toString().trim().length() > 0)) {
                // Example: available 5 with functional 7 sets functional to 5, and the nested
                // watcher call then finds 5 > 5 false and changes nothing.
                int iMax = Integer.parseInt(editTextParent.getText().toString());
                int iCurrent = Integer.parseInt(editTextCurrent.getText().toString());

                if (iCurrent > iMax) {
                    Toast.makeText(MainContainer.mContext, "No. Of Toilets Functional Cannot Be More Than No. of Toilets Available", Toast.LENGTH_LONG).show();
                    editTextCurrent.setText("" + iMax);
                }
            } else if (editTextCurrent.getText().toString().trim().length() > 0) {
                // Reached when the functional field has text but the available field is empty.
                Toast.makeText(MainContainer.mContext, "No. Of Toilets Functional Cannot Be Entered Before No. of Toilets Available", Toast.LENGTH_LONG).show();
                editTextCurrent.setText("");
            }
            // Runs after every branch and keeps the cursor at the end of the functional field.
            editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
            // Rechecks the Toilets row after every change, so emptying or zeroing the available
            // count also removes a chosen toilets level.
            resetToiletsAvailable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


}
