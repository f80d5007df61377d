/*
 * Holds one student's attendance-list entry: SIS id, name, father's name, school EMIS code, class,
 * section and class id, all as strings besides pk_id. New objects start from reset.
 */
package com.solrelio.models;

public class ClassStudentAttendance {

    public int pk_id;
    public String sis_student_id, student_name, student_father_name, school_emis_code, class_name, section_name, class_id;

    public ClassStudentAttendance(){
        reset();
    }

    /**
     * Copies every field one by one; since strings are immutable, changing a field on the copy
     * never affects the original.
     */
    public ClassStudentAttendance(ClassStudentAttendance studentAttendance){
        this.pk_id = studentAttendance.pk_id;
        this.sis_student_id = studentAttendance.sis_student_id;
        this.student_name = studentAttendance.student_name;
        this.student_father_name = studentAttendance.student_father_name;
        this.school_emis_code = studentAttendance.school_emis_code;
        this.class_name = studentAttendance.class_name;
        this.section_name = studentAttendance.section_name;
        this.class_id = studentAttendance.class_id;
    }

    public void reset(){
        pk_id = -1;
        sis_student_id = "";
        student_name = "";
        student_father_name = "";
        school_emis_code = "";
        class_name = "";
        section_name = "";
        class_id= "";
    }
}
