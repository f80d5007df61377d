/*
 * Holds a CNIC number with an integer category, which start as category -1 and an empty number.
 */
package com.solrelio.models;

public class ClassCNIC {
    public int cnicCategory;
    public String cnicNumber;

    public ClassCNIC() {
        setEmptyValues();
    }

    /**
     * Copies both fields from the given object.
     */
    public ClassCNIC(ClassCNIC object) {
        this.cnicCategory = object.cnicCategory;
        this.cnicNumber = object.cnicNumber;
    }

    public void setEmptyValues() {
        cnicCategory = -1;
        cnicNumber = "";
    }
}
