/*
 * Checks a per-class count in the current field against the total stored at the field's tag index
 * in MainContainer.mArrayListStudentsTotal. A value above that total is capped, and an entry with
 * no total is cleared. A positive count also forces a positive child field back to "0".
 */
package com.valletia.pmiu.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.solrelio.helpers.MainContainer;

public class TextWatcherTotalStudents implements TextWatcher{
    private EditText editTextCurrent;
    private EditText editTextChild;
    /**
     * Starts the toast messages, so it should read as the field's label.
     */
    private String editTextName;

    public TextWatcherTotalStudents(EditText editTextCurrent, EditText editTextChild, String editTextName) {
        this.editTextCurrent = editTextCurrent;
        this.editTextChild = editTextChild;
        this.editTextName = editTextName;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field is left alone, so clearing the count never triggers a message.
        if(editTextCurrent.getText().toString().length() > 0) {
            // The tag must hold an Integer row index into mArrayListStudentsTotal. The cast
            // unboxes it.
            int index = (int)editTextCurrent.getTag();
            // A missing list, or an index past its end, is handled like a blank total: the entry
            // is cleared and a toast is shown.
            if(MainContainer.mArrayListStudentsTotal != null && MainContainer.mArrayListStudentsTotal.size() > index){
                String totalText = MainContainer.mArrayListStudentsTotal.get(index);
                if (totalText.length() > 0) {
                    // The stored total is parsed without trimming, so it must be plain digits.
                    int parentCount = Integer.parseInt(totalText);
                    int childCount = Integer.parseInt(editTextCurrent.getText().toString());
                    // For example, a total of "30" and 45 typed gives "30" and a toast. The check
                    // below then reads the capped value.
                    if (childCount > parentCount) {
                        editTextCurrent.setText(parentCount + "");
                        editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
                        Toast.makeText(MainContainer.mContext, editTextName + " in class must be less than or equal to Total column in Enrollment Attendance Gap", Toast.LENGTH_LONG).show();
                    }

                    // Whenever this field holds a value above 0, a positive value in the child
                    // field is reset to "0".
                    if(Integer.parseInt(editTextCurrent.getText().toString()) > 0 && editTextChild.getText().toString().trim().length() > 0 && Integer.parseInt(editTextChild.getText().toString().trim()) > 0) {
                        Toast.makeText(MainContainer.mContext, "No. of Surplus Sets can only be entered if Studens without FTBs is empty or 0", Toast.LENGTH_LONG).show();
                        editTextChild.setText("0");
                    }

                } else {
                    // An empty total for this row means no count may be entered yet.
                    editTextCurrent.setText("");
                    Toast.makeText(MainContainer.mContext, editTextName + " in class cannot be entered before Total column in Enrollment Attendance Gap", Toast.LENGTH_LONG).show();
                }
            }else{
                editTextCurrent.setText("");
                Toast.makeText(MainContainer.mContext, editTextName + " in class cannot be entered before Total column in Enrollment Attendance Gap", Toast.LENGTH_LONG).show();
            }

        }
    }

    public void afterTextChanged(Editable s) {
    }


}
