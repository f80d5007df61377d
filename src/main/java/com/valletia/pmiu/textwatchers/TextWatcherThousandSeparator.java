/*
 * Reformats an EditText's number with grouping separators each time its text changes. It writes
 * the result back only when it differs from the text already shown.
 */
package com.valletia.pmiu.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

public class TextWatcherThousandSeparator implements TextWatcher{
    private EditText editTextCurrent;
    public TextWatcherThousandSeparator(EditText editTextCurrent) {
        this.editTextCurrent = editTextCurrent;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String value = editTextCurrent.getText().toString().trim();
            if(value.length() > 0){
                DecimalFormat df = new DecimalFormat("###,###,###.##");
                // Every dot and comma is removed before parsing, so the text is read as one whole
                // number. For example, "1,2345" becomes 12345 and shows as "12,345" where the
                // locale groups with commas.
                String formatted = df.format(Double.parseDouble(editTextCurrent.getText().toString().replaceAll("[.,]", "")));
                // Text that is already formatted passes this check, so nothing is written back.
                if(!value.equals(formatted)){
                    editTextCurrent.setText(formatted);
                    editTextCurrent.setSelection(editTextCurrent.getText().toString().length());
                }
            }
        }catch (Exception e){
            // Any parse or format failure is only logged, and the field keeps what was typed.
            e.printStackTrace();
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
