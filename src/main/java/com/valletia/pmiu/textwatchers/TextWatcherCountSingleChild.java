/*
 * Keeps a child field's number at or below a parent field's number. On every text change
 * checkCount compares the two and shows errorMessage as a long toast. It then either caps the
 * child at the parent's value or clears the child when the parent is blank.
 */
package com.valletia.pmiu.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.solrelio.helpers.MainContainer;

public class TextWatcherCountSingleChild implements TextWatcher{
    private EditText editTextParent = null;
    private EditText editTextChild = null;
    private String errorMessage = null;

    public TextWatcherCountSingleChild(EditText editTextParent, EditText editTextChild, String errorMessage) {
        this.editTextParent = editTextParent;
        this.editTextChild = editTextChild;
        this.errorMessage = errorMessage;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkCount(editTextParent, editTextChild);
    }

    public void afterTextChanged(Editable s) {
    }

    private void checkCount(EditText editTextParent, EditText editTextChild){
        // Both fields must be non-blank before they are compared. For example, parent 5 and child
        // 8 gives a toast and the child becomes "5".
        if (editTextParent.getText().toString().trim().length() > 0  && editTextChild.getText().toString().trim().length() > 0) {
            int parentCount = Integer.parseInt(editTextParent.getText().toString());
            int childCount = Integer.parseInt(editTextChild.getText().toString());
            if (childCount > parentCount) {
                Toast.makeText(MainContainer.mContext, errorMessage, Toast.LENGTH_LONG).show();
                editTextChild.setText(parentCount + "");

            }
        } else {
            // A child entered while the parent is blank is not allowed, so it is cleared. An empty
            // child gives no toast.
            if (editTextChild.getText().toString().trim().length() > 0) {
                Toast.makeText(MainContainer.mContext, errorMessage, Toast.LENGTH_LONG).show();
                editTextChild.setText("");
            }
        }

        // This runs on every branch, so the cursor ends up after the last character even when the
        // text was rewritten.
        editTextChild.setSelection(editTextChild.getText().toString().length());
    }
}
