package com.pelderio.sunshine.http.model;

import org.simpleframework.xml.Root;

/**
 * A third party's car and driver in a compensation response, with the same elements as the
 * standard car.
 */
@Root(name = "thirdCar", strict = false)
public class ThirdCar extends StandardCar {
}
