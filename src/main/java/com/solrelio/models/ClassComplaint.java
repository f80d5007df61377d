/*
 * Holds one complaint with its status, school, picture and display text; new objects start from
 * reset, which also attaches a fresh ClassPicture.
 */
package com.solrelio.models;

public class ClassComplaint {

    public int pk_id;
    /**
     * The six fields given "" here are set by neither reset nor the copy constructor, so reset
     * leaves their values in place.
     */
    public String complaint_id, complaint_date, status_str, status_id, status_change_remarks, school_id, picture, comments = "", statusChanged = "", categoryName = "", subCategoryName = "", resolvedDate = "", url_picture = "";
    public ClassPicture data_picture;


    public ClassComplaint(){
        reset();
    }

    /**
     * This constructor skips reset, so the copy has data_picture null and the six
     * field-initialised strings at "".
     */
    public ClassComplaint(ClassComplaint classComplaint){
        this.pk_id = classComplaint.pk_id;
        this.complaint_id = classComplaint.complaint_id;
        this.complaint_date = classComplaint.complaint_date;
        this.status_str = classComplaint.status_str;
        this.status_id = classComplaint.status_id;
        this.status_change_remarks = classComplaint.status_change_remarks;
        this.school_id = classComplaint.school_id;
        this.picture = classComplaint.picture;
    }

    public void reset(){
        pk_id = -1;
        complaint_id = "";
        complaint_date = "";
        status_str = "";
        status_id = "";
        status_change_remarks = "";
        school_id= "";
        picture= "";
        data_picture= new ClassPicture();
    }
}
