/*
 * Shows ClassDeviceData items as label/value rows inflated from a layout, using the context held
 * by MainContainer. Each inflated row keeps a holder of its two TextViews as its tag, so a
 * recycled row skips the view lookups.
 */
package com.solrelio.arrayadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrelio.R;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassDeviceData;

public class ArrayAdapterDeviceInformation extends ArrayAdapter<ClassDeviceData> {
    public ArrayAdapterDeviceInformation() {
        super(MainContainer.mContext, 0);
    }

    /**
     * Holder stored in each row's tag so that a recycled row reuses its TextView references
     * instead of calling findViewById again.
     */
    private class InformationView {
        private TextView textViewLabel;
        private TextView textViewValue;
    }

    @Override
    public View getView(int nViewIndex, View mView, ViewGroup uViewGroup) {
        InformationView moInformationView = null;
        if(mView == null) {
            mView = LayoutInflater.from(MainContainer.mContext).inflate(R.layout.information_view, null);

            moInformationView = new InformationView();

            moInformationView.textViewLabel = (TextView) mView.findViewById(R.id.label);
            moInformationView.textViewValue = (TextView) mView.findViewById(R.id.value);

            mView.setTag(moInformationView);
        }

        // Read back from the tag on both paths, so a fresh view and a recycled one are filled the
        // same way.
        moInformationView = (InformationView) mView.getTag();

        ClassDeviceData moClassDeviceData = getItem(nViewIndex);

        moInformationView.textViewLabel.setText(moClassDeviceData.strLabel);
        moInformationView.textViewValue.setText(moClassDeviceData.strValue);

        return mView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Each row reports itself disabled, so list items cannot be selected or clicked.
        return false;
    }
}
