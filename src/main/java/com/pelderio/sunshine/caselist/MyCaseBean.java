/*
 * Mutable holder pairing a case number with a case-state string; MyCaseListAdapterTest reads both
 * to label each row and pick its progress images.
 */
package com.pelderio.sunshine.caselist;

public class MyCaseBean {

    private String case_num;
    private String case_state;

    public MyCaseBean(String case_num, String case_state) {
        this.case_num = case_num;
        this.case_state = case_state;

    }

    public String getCase_num() {
        return case_num;
    }

    public String getCase_state() {
        return case_state;
    }

    public void setCase_num(String case_num) {
        this.case_num = case_num;
    }

    public void setCase_state(String case_state) {
        this.case_state = case_state;
    }
}
