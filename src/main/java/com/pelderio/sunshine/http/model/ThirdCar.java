package com.pelderio.sunshine.http.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A third party's car and driver in a compensation response.
 */
@Root(name = "thirdCar", strict = false)
public class ThirdCar {
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "licenseNo", required = false)
    private String licenseNo;
    @Element(name = "plateNo", required = false)
    private String plateNo;
    @Element(name = "telephone", required = false)
    private String telephone;
    @Element(name = "responsibility", required = false)
    private String responsibility;
    @Element(name = "lossAmount", required = false)
    private String lossAmount;

    public String getName() {
        return name;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public String getLossAmount() {
        return lossAmount;
    }

    @Override
    public String toString() {
        return name + "," + licenseNo + "," + plateNo + "," + telephone + "," + responsibility + "," + lossAmount;
    }
}
