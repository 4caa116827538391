/*
 * Maps the compensation reply XML onto fields through Simple XML annotations; the object is only
 * read after parsing.
 */
package com.pelderio.sunshine.http.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Compensation agreement data: responseType "001" one party, "002" two parties.
 */
@Root(name = "response", strict = false)
public class CompensationResponse {
    /**
     * strict = false on the root skips unknown elements, and required = false here lets any
     * missing element leave its field null.
     */
    @Element(name = "responseType", required = false)
    private String responseType;
    @Element(name = "caseNo", required = false)
    private String caseNo;
    @Element(name = "time", required = false)
    private String time;
    @Element(name = "location", required = false)
    private String location;
    @Element(name = "process", required = false)
    private String process;
    @Element(name = "reason", required = false)
    private String reason;
    @Element(name = "standardCar", required = false)
    private StandardCar standardCar;
    /**
     * Entries are the thirdCar children of a thirdCars wrapper; without the wrapper the list stays
     * null, not empty.
     */
    @ElementList(name = "thirdCars", entry = "thirdCar", required = false)
    private List<ThirdCar> thirdCars;

    public String getResponseType() {
        return responseType;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public String getProcess() {
        return process;
    }

    public String getReason() {
        return reason;
    }

    public StandardCar getStandardCar() {
        return standardCar;
    }

    public List<ThirdCar> getThirdCars() {
        return thirdCars;
    }

    @Override
    public String toString() {
        // Builds a one-line dump for logs from StandardCar.toString and the list's own toString;
        // null fields print as null.
        return "CompensationResponse[" + responseType + "," + caseNo + "," + time + "," + location + "," + process
                + "," + reason + ",standardCar=" + standardCar + ",thirdCars=" + thirdCars + "]";
    }
}
