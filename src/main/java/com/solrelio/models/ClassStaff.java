/*
 * Holds one staff member's record: identity, transfer order, designation, category and per-type
 * leave and duty values, almost all as strings. New objects start from reset, and the copy
 * constructor duplicates every field, so a copy can be edited without changing the source.
 */
package com.solrelio.models;

public class ClassStaff {

    public int pk_id;
    /**
     * paternity and idat get "" here because reset never sets them; calling reset on a reused
     * object leaves their earlier values.
     */
    public String staff_name, cnic_number, transfer_order_number, transfer_order_date,
            teacher_id, school_id, staff_designation, staff_category, staff_is_head,
            staff_leave, staff_duty, staff_absent, leave_maternity, leave_medical,
            leave_expak, leave_study, leave_earned, leave_casual,paternity = "",idat = "";
    /**
     * An int unlike the string fields around it; reset sets it to 0, not -1 as for pk_id.
     */
    public int staff_added_category;

    public ClassStaff() {
        reset();
    }

    /**
     * Copies all fields, including paternity and idat, which reset does not cover.
     */
    public ClassStaff(ClassStaff classStaff) {
        this.pk_id = classStaff.pk_id;
        this.staff_name = classStaff.staff_name;
        this.cnic_number = classStaff.cnic_number;
        this.transfer_order_number = classStaff.transfer_order_number;
        this.transfer_order_date = classStaff.transfer_order_date;
        this.teacher_id = classStaff.teacher_id;
        this.school_id = classStaff.school_id;
        this.staff_designation = classStaff.staff_designation;
        this.staff_category = classStaff.staff_category;
        this.staff_is_head = classStaff.staff_is_head;
        this.staff_added_category = classStaff.staff_added_category;
        this.staff_leave = classStaff.staff_leave;
        this.staff_duty = classStaff.staff_duty;
        this.staff_absent = classStaff.staff_absent;
        this.leave_maternity = classStaff.leave_maternity;
        this.leave_medical = classStaff.leave_medical;
        this.leave_expak = classStaff.leave_expak;
        this.leave_study = classStaff.leave_study;
        this.leave_earned = classStaff.leave_earned;
        this.leave_casual = classStaff.leave_casual;
        this.paternity = classStaff.paternity;
        this.idat = classStaff.idat;
    }

    public void reset() {
        pk_id = -1;
        staff_name = "";
        cnic_number = "";
        transfer_order_number = "";
        transfer_order_date = "";
        teacher_id = "";
        school_id = "";
        staff_designation = "";
        staff_category = "";
        staff_is_head = "";
        staff_added_category = 0;
        staff_leave = "";
        staff_duty = "";
        staff_absent = "";
        leave_maternity = "";
        leave_medical = "";
        leave_expak = "";
        leave_study = "";
        leave_earned = "";
        leave_casual = "";
    }

}
