package com.pelderio.sunshine.http.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Compensation query sent as the form field "xml": request type, case number and phone number.
 */
@Root(name = "request")
public class CompensationRequest {
    @Element(name = "requestType")
    private String requestType;
    @Element(name = "caseNo")
    private String caseNo;
    @Element(name = "telephone")
    private String telephone;

    public CompensationRequest(String requestType, String caseNo, String telephone) {
        this.requestType = requestType;
        this.caseNo = caseNo;
        this.telephone = telephone;
    }
}
