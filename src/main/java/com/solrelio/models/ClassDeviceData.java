/*
 * A label and value pair of strings; the no-argument constructor makes both empty rather than
 * null.
 */
package com.solrelio.models;

public class ClassDeviceData {

    public String strLabel, strValue;

    public ClassDeviceData(){
        strLabel = "";
        strValue = "";
    }

    public ClassDeviceData(String label, String value){
        strLabel = label;
        strValue = value;
    }
}
