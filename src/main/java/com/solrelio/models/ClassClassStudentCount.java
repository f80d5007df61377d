/*
 * Holds male, female and other student counts for one class of a school, all kept as strings; new
 * objects start from reset, with pk_id -1 and every string empty.
 */
package com.solrelio.models;

public class ClassClassStudentCount {

    public int pk_id;
    public String male_count, female_count,other_count, school_id, class_name;

    public ClassClassStudentCount(){
        reset();
    }

    /**
     * Copies each field; the shared strings are immutable.
     */
    public ClassClassStudentCount(ClassClassStudentCount classStudentCount){
        this.pk_id = classStudentCount.pk_id;
        this.male_count = classStudentCount.male_count;
        this.female_count = classStudentCount.female_count;
        this.other_count = classStudentCount.other_count;
        this.school_id = classStudentCount.school_id;
        this.class_name = classStudentCount.class_name;
    }

    public void reset(){
        pk_id = -1;
        male_count = "";
        female_count = "";
        other_count = "";
        school_id= "";
        class_name= "";
    }
}
