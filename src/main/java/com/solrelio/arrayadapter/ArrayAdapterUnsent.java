/*
 * Shows unsent activities as rows of four label/value pairs that cannot be clicked, built in code
 * rather than inflated. For each new row, getView creates a RelativeLayout holder in uiViewUnsent,
 * and addView reads that field to create and stack the TextViews. getView then looks up the
 * activity's school in the database and fills the values in listLabels order. Widths and margins
 * are fractions of MainContainer's screen width.
 */
package com.solrelio.arrayadapter;

import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassSchool;

import java.util.ArrayList;

public class ArrayAdapterUnsent extends ArrayAdapter<ClassActivity>{
	/**
	 * Id counter shared by all rows and never reset after construction; each pair takes two
	 * consecutive ids from 1, and later rows continue upward.
	 */
	private int nViewID = 1;
	/**
	 * Points to the row being built while addView runs; getView then reassigns it from the view's
	 * tag before filling values.
	 */
	private UIViewUnsent uiViewUnsent = null;
	
	/**
	 * Order must match the values array in getView, because values are set by index.
	 */
	private final String[] listLabels = {
			"School Name:", "School EMIS Code:", "School District:", "Sent Time:"};
	
	@Override
	public boolean isEnabled(int position) {

		return false;
	}
	
	public ArrayAdapterUnsent() {
		super(MainContainer.mContext, 0);
		
		nViewID = 1;
		uiViewUnsent = null;
	}

	class UIViewUnsent
	{
		RelativeLayout uRelativeLayoutMain = null;
		
		ArrayList<TextView> uArrayListTextViewLabels = new ArrayList<>();
		ArrayList<TextView> uArrayListTextViewValues = new ArrayList<TextView>();
	}
	
	@Override
	public View getView(int nViewIndex, View mView, ViewGroup uViewGroup) {
		if(mView == null)
		{
			// Must be assigned before the addView loop, since addView appends to this holder.
			uiViewUnsent = new UIViewUnsent();
			uiViewUnsent.uRelativeLayoutMain = new RelativeLayout(MainContainer.mContext);
			
			mView = uiViewUnsent.uRelativeLayoutMain;
			
			for (String listLabel : listLabels)
				addView(listLabel);

			mView.setTag(uiViewUnsent);
		}
		
		ClassActivity mClassActivity = getItem(nViewIndex);
		// One database lookup per bind; three values come from the school record and the sent time
		// comes from the activity date.
		ClassSchool mClassSchool = MainContainer.mDatabase.selectSchool(mClassActivity.activity_school_emis_code);
		
		String[] values = {
				mClassSchool.school_name,
				mClassSchool.emis_code,
				mClassSchool.school_district,
				mClassActivity.activity_date};
		
		uiViewUnsent = (UIViewUnsent) mView.getTag();
		
		// Index i follows listLabels order: four values for the four value views.
		for (int i = 0; i < values.length; i++) {

			uiViewUnsent.uArrayListTextViewValues.get(i).setText(values[i]);
		}
		
		return mView;
	}
	
	private void addView(String strLabel)
	{
		TextView mTextViewLabel = new TextView(MainContainer.mContext);
		TextView mTextViewValue = new TextView(MainContainer.mContext);

		mTextViewLabel.setId(nViewID++);
		mTextViewValue.setId(nViewID++);
		
		RelativeLayout.LayoutParams paramsTextViewLabel = new RelativeLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.4), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTextViewLabel.setMargins((int)(MainContainer.mScreenWidth * 0.02), 0, 0, 0);
		paramsTextViewLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// Places each label BELOW the previous one, so the pairs stack; the first label stays at
		// the top.
		if(uiViewUnsent.uArrayListTextViewLabels.size() > 0)
			paramsTextViewLabel.addRule(RelativeLayout.BELOW, uiViewUnsent.uArrayListTextViewLabels.get(uiViewUnsent.uArrayListTextViewLabels.size() - 1).getId());
		
		mTextViewLabel.setLayoutParams(paramsTextViewLabel);
		mTextViewLabel.setTypeface(null, Typeface.BOLD);
		mTextViewLabel.setSingleLine(true);
		mTextViewLabel.setMovementMethod(new ScrollingMovementMethod());

		RelativeLayout.LayoutParams paramsTextViewValue = new RelativeLayout.LayoutParams((int)(MainContainer.mScreenWidth * 0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTextViewValue.setMargins(0, 0, (int)(MainContainer.mScreenWidth * 0.02), 0);
		// Value sits on the label's baseline to its right; widths split as 40% label and 60%
		// value, with a 2% margin at each outer edge.
		paramsTextViewValue.addRule(RelativeLayout.ALIGN_BASELINE, mTextViewLabel.getId());
		paramsTextViewValue.addRule(RelativeLayout.RIGHT_OF, mTextViewLabel.getId());
		
		mTextViewValue.setLayoutParams(paramsTextViewValue);
		mTextViewValue.setSingleLine(true);
		mTextViewValue.setMovementMethod(new ScrollingMovementMethod());
		
		mTextViewLabel.setText(strLabel);

		uiViewUnsent.uRelativeLayoutMain.addView(mTextViewLabel);
		uiViewUnsent.uRelativeLayoutMain.addView(mTextViewValue);

		uiViewUnsent.uArrayListTextViewLabels.add(mTextViewLabel);
		uiViewUnsent.uArrayListTextViewValues.add(mTextViewValue);
	}
}
