/*
 * Keeps the number typed into the current field small enough that it plus the child fields never
 * exceeds the parent field. Each text change runs checkCount, which adds up the fields. When the
 * limit is broken it shows errorMessage as a long toast and rewrites the current field.
 */
package com.valletia.pmiu.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.solrelio.helpers.MainContainer;

public class TextWatcherCountMultipleChilds implements TextWatcher{
    private EditText editTextCurrent = null;
    private EditText editTextParent = null;
    /**
     * These fields are added to the current value, and every one of them must be filled before the
     * total is compared with the parent.
     */
    private EditText[] editTextChilds = null;
    private String errorMessage = null;

    public TextWatcherCountMultipleChilds(EditText editTextCurrent, EditText editTextParent, EditText[] editTextChilds, String errorMessage) {
        this.editTextCurrent = editTextCurrent;
        this.editTextParent = editTextParent;
        this.editTextChilds = editTextChilds;
        this.errorMessage = errorMessage;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkCount(editTextParent, editTextChilds, editTextCurrent);
    }

    public void afterTextChanged(Editable s) {
    }

    private void checkCount(EditText editTextParent, EditText[] editTextChilds, EditText editTextCurrent){
        // With no current field there is nothing to limit, so the watcher only clears every child
        // field.
        if(editTextCurrent == null){
            for(EditText editText : editTextChilds){
                editText.setText("");
            }
        }else if(editTextCurrent.getText().toString().length() > 0){
            // Integer.parseInt throws NumberFormatException if this text is not a whole number,
            // and checkCount does not catch it.
            int currentCount = Integer.parseInt(editTextCurrent.getText().toString());
            int totalCount = currentCount;
            // Stays true only if no child is blank. One blank child sends control to the clearing
            // branch below instead of the comparison.
            boolean isValuesEntered = true;

            for (EditText editText : editTextChilds) {
                String textTrim = editText.getText().toString().trim();
                if (textTrim.length() == 0) {
                    isValuesEntered = false;
                } else {
                    totalCount += Integer.parseInt(textTrim);
                }
            }

            // The limit is checked only when the parent and every child hold a number. For
            // example, parent 10, one child blank and current 5 gives a toast and clears the
            // current field.
            if (editTextParent.getText().toString().trim().length() > 0 && isValuesEntered) {
                int parentCount = Integer.parseInt(editTextParent.getText().toString());
                if (totalCount > parentCount) {
                    Toast.makeText(MainContainer.mContext, errorMessage, Toast.LENGTH_LONG).show();
                    // Example: parent 10, children 3 and 4, current 5 gives a total of 12, so
                    // current becomes "3". Children above the parent on their own clear it.
                    int childsCount = totalCount - currentCount;
                    editTextCurrent.setText(parentCount >= childsCount ? (parentCount - childsCount) + "" : "");

                }

            } else {
                // If the parent or any child is missing, a filled current field is rejected
                // outright rather than limited.
                if (editTextCurrent.getText().toString().trim().length() > 0) {
                    Toast.makeText(MainContainer.mContext, errorMessage, Toast.LENGTH_LONG).show();
                    editTextCurrent.setText("");
                }

            }

            // Places the cursor after the last character, because setText above may have moved it.
            editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
        }
    }
}
