/*
 * Holds one school's record, including its mea details, head contact, GPS location and teacher
 * counts, with every value but pk_id stored as a string. New objects start from setEmptyValues.
 */
package com.solrelio.models;

public class ClassSchool {

    public int pk_id;
    public String mea_id, mea_name, mea_district, emis_code, school_name, school_level, school_district, school_is_stipend,
            school_is_non_salaried, school_json_data, school_head_name, school_head_designation,
            school_head_phone, school_head_cnic, school_gps_location, school_sectioned_regular_teacher_count,
            is_ece_school, school_regular_teacher_count, school_contract_teacher_count, is_school_security_app_required,
            is_bricklin_school_app_required, assignment_type, amount,date;

    public ClassSchool() {
        setEmptyValues();
    }

    /**
     * Clears every string except amount and date, which are not touched here, so a new object
     * leaves those two null and a reused one keeps their old values. pk_id becomes -1.
     */
    public void setEmptyValues() {
        pk_id = -1;
        mea_id = "";
        mea_name = "";
        mea_district = "";
        emis_code = "";
        school_name = "";
        school_level = "";
        school_district = "";
        school_is_stipend = "";
        school_is_non_salaried = "";
        school_json_data = "";
        school_head_name = "";
        school_head_designation = "";
        school_head_phone = "";
        school_head_cnic = "";
        school_gps_location = "";
        school_sectioned_regular_teacher_count = "";
        is_ece_school = "";
        school_regular_teacher_count = "";
        school_contract_teacher_count = "";
        is_school_security_app_required = "";
        is_bricklin_school_app_required = "";
        assignment_type = "";
    }
}
