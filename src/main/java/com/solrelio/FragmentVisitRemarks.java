/*
 * Provides a free-text remarks field and writes its text into MainContainer's shared JSON under
 * "visit_remarks" whenever parseObject is called. onCreateView inflates the layout and sets up the
 * field once, then returns the same view on later calls. isValid accepts any content, including an
 * empty field.
 */
package com.solrelio;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVisitRemarks extends Fragment implements InterfaceFragmentActivity{

	private 		EditText 						editTextRemarks						= null;
	private 		View							parentView							= null;
	private 		LayoutInflater 					layoutInflater						= null;
	private 		String							listEdittextColors[]				= {"#5B6370","#454C58"};
	
	/**
	 * Override Methods : - onCreateView
	 * @param savedInstanceState
	 */ 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once, so text already typed survives later onCreateView calls.
		if(parentView == null){
			layoutInflater	= inflater;
			parentView = inflater.inflate(R.layout.fragment_visit_remarks, container, false);
			generateBody();
		}
		return parentView;
	}
	
	private void generateBody(){
		editTextRemarks				= (EditText)parentView.findViewById(R.id.edittext_remarks);
		// The input filters come from MainContainer and are shared with other screens.
		editTextRemarks.setFilters(MainContainer.uInputFilterTextNoLimit);
	}

	/**
	 * Override Methods : - parseObject
	 */
	@Override
	public void parseObject() {
		try{
			JSONObject jsonObject = new JSONObject();
			// An empty field is stored as an empty string, not omitted.
			jsonObject.put("remarks",editTextRemarks.getText().toString());
			// The section is replaced on each call, and a JSON failure is only printed.
			MainContainer.mJsonObject.remove("visit_remarks");
			MainContainer.mJsonObject.put("visit_remarks", jsonObject);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
     * Override Methods : - isValid
     * @return boolean
     */
	@Override
	public boolean isValid() {
		return true;
	}
	
}
