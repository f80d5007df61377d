/*
 * Holds a sent record's name, EMIS code and district; reset gives pk_id -1 and empty strings.
 */
package com.solrelio.models;

public class ClassSent {

    public int pk_id;
    public String sent_name, sent_emis_code, sent_district;

    public ClassSent(){
        reset();
    }

    public void reset(){
        pk_id = -1;
        sent_emis_code = "";
        sent_name = "";
        sent_district = "";
    }
}
