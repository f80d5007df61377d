/*
 * Colors a spinner of school entries by their state and, in random mode, limits which entries can
 * be picked. Each entry string carries an EMIS code inside its first parentheses and an optional
 * remark after the closing one. The constructor loads the codes already sent from the database
 * once, and all three overrides parse entries and compare them against that list. Sent schools
 * show orange, entries whose remark contains "Re-Visit" in any letter case show green, and others
 * show white.
 */
package com.solrelio.arrayadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrelio.database.SharedPreferencesEditor;
import com.solrelio.helpers.MainContainer;

import java.util.ArrayList;

public class ArrayAdapterSpinner extends ArrayAdapter<String>{
	
	/**
	 * Codes of schools already sent, loaded once in the constructor; a school sent later keeps its
	 * old color and lock state until a new adapter is built.
	 */
	private ArrayList<String> arrayListSchoolSent = null;
	/**
	 * The same list passed to super, so an index here matches the adapter's item at that position.
	 */
	private ArrayList<String> arrayListSchoolAll = null;
	private SharedPreferencesEditor sharedPreferencesEditor;
	
	public ArrayAdapterSpinner(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);

		arrayListSchoolSent = MainContainer.mDatabase.selectAllSentEmisCode();
		arrayListSchoolAll = objects;
		sharedPreferencesEditor = new SharedPreferencesEditor(MainContainer.mContext);
	}
	
	@Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
       // reusing the old view
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        // entries carry the EMIS code in parentheses, followed by an optional remark
        String strSchool = arrayListSchoolAll.get(position);
        // Every entry must contain "(" or indexing [1] fails. Example: "Alpha (12345)Re-Visit"
        // splits on "(" into "12345)Re-Visit", then on ")" into ["12345", "Re-Visit"], giving the
        // code 12345.
        String emisCode = (strSchool.split("\\(")[1].split("\\)"))[0];  

        String remark ="";
        String[] arr = strSchool.split("\\(")[1].split("\\)");
        // String.split drops trailing empty strings, so "Alpha (12345)" yields one element and the
        // remark stays empty.
        if(arr.length>1){
            remark =arr[1];
        }

        // The sent check comes first, so a sent school with a Re-Visit remark still shows orange.
        if(v != null && arrayListSchoolSent.contains(emisCode)){
            v.setBackgroundColor(Color.parseColor("#FF9909"));
            v.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(v != null && remark.toLowerCase().contains("Re-Visit".toLowerCase())) {
            v.setBackgroundColor(Color.parseColor("#69ff97"));
            v.setTextColor(Color.parseColor("#FFFFFF"));
        }else if(v != null){
            v.setBackgroundColor(Color.parseColor("#FFFFFF"));
            v.setTextColor(Color.parseColor("#000000"));
        }
        return v;
       
    }  
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        // reusing the old view  
       View v = super.getView(position, convertView, parent);  

        // Same parsing and coloring as the drop-down, so the closed spinner shows the selected
        // entry in the same colors as its list row.
        String strSchool = arrayListSchoolAll.get(position);
        String emisCode = (strSchool.split("\\(")[1].split("\\)"))[0];

        String remark ="";
        String[] arr = strSchool.split("\\(")[1].split("\\)");
        if(arr.length>1){
            remark =arr[1];
        }


        if(v != null && arrayListSchoolSent.contains(emisCode)){
            ((TextView) v).setBackgroundColor(Color.parseColor("#FF9909"));
            ((TextView) v).setTextColor(Color.parseColor("#FFFFFF"));
        }else if(v != null && remark.toLowerCase().contains("Re-Visit".toLowerCase())) {
            ((TextView) v).setBackgroundColor(Color.parseColor("#69ff97"));
            ((TextView) v).setTextColor(Color.parseColor("#FFFFFF"));
        }else if(v != null){
            ((TextView) v).setBackgroundColor(Color.parseColor("#FFFFFF"));
            ((TextView) v).setTextColor(Color.parseColor("#000000"));
        }
        
       
       return v;  
            
    }  
	
	/**
	 * In random mode entries are walked in list order. A position whose own school is sent is
	 * disabled on the first pass. Otherwise the first entry with a Re-Visit remark whose school is
	 * unsent decides: the position is enabled only if it also has a Re-Visit remark. If there is
	 * no such entry, it falls through to true. Example: [A(1)Re-Visit unsent, B(2)] at position 1
	 * gives false, so B stays locked until A is sent.
	 */
	@Override
    public boolean isEnabled(int position) {
		// in random mode, sent schools are locked and pending re-visits must be handled first
		if(sharedPreferencesEditor.getIsRandom()){
            for (int x=0; x <arrayListSchoolAll.size();x++) {

                String visitedSchool = arrayListSchoolAll.get(x);
                String visitedSchoolRemark ="";
                String firstSchoolRemark = "";
                String firstSchool = arrayListSchoolAll.get(position);
                String emisCode = (visitedSchool.split("\\(")[1].split("\\)"))[0];
                String[] arr = visitedSchool.split("\\(")[1].split("\\)");
                if (arr.length > 1) {
                    visitedSchoolRemark = arr[1];
                }

                arr = firstSchool.split("\\(")[1].split("\\)");
                String emisCodeFirstSchool = (firstSchool.split("\\(")[1].split("\\)"))[0];
                if (arr.length > 1) {
                    firstSchoolRemark = arr[1];
                }

                // Depends only on position, so if it holds it returns on the very first pass.
                if (arrayListSchoolSent.contains(emisCodeFirstSchool)) {
                    return false;
                } else if (visitedSchoolRemark.toLowerCase().contains("Re-Visit".toLowerCase()) && !arrayListSchoolSent.contains(emisCode)) {
                    return firstSchoolRemark.toLowerCase().contains("Re-Visit".toLowerCase());
                }
            }
        }
		
		return true;
	}
}
