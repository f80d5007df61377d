/*
 * Lists ClassComplaint records in rows inflated from a layout, showing each complaint's id, date,
 * status remarks and status text. The list is kept as passed to the constructor, and both the
 * count and each row's data are read from it by position.
 */
package com.solrelio.arrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrelio.R;
import com.solrelio.models.ClassComplaint;

import java.util.ArrayList;

public class PicturesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ClassComplaint> complaintArrayList;

    public PicturesAdapter(Context context, ArrayList<ClassComplaint> complaints){
        mContext = context;
        complaintArrayList = complaints;
    }


    @Override
    public int getCount() {
        return complaintArrayList.size();
    }

    /**
     * Returns the position itself rather than the complaint, so getItem callers receive an Integer
     * index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view is reused as is; since no holder is cached, all four findViewById
        // lookups run on every bind.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_listview_adapter, null);
        }
        TextView complain_id = convertView.findViewById(R.id.tv_complaint_id);
        complain_id.setText(complaintArrayList.get(position).complaint_id);

        TextView complain_date = convertView.findViewById(R.id.tv_complaint_date);
        complain_date.setText(complaintArrayList.get(position).complaint_date);

        TextView complain_desc = convertView.findViewById(R.id.tv_complaint_desc);
        complain_desc.setText(complaintArrayList.get(position).status_change_remarks);

        TextView complain_status = convertView.findViewById(R.id.status_text);
        complain_status.setText(complaintArrayList.get(position).status_str);
        return convertView;
    }
}
