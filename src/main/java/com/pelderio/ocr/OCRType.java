/*
 * Holds the integer codes for the five document kinds. The same numbers choose the scan frame size
 * and the upload header.
 */
package com.pelderio.ocr;

public class OCRType {
    public static final int TYPE_BANK_CARD = 0;//银行卡
    public static final int TYPE_IDENTITY_CARD = 1;//身份证
    public static final int TYPE_VEHICLE_LICENSE = 2;//车辆行驶证
    public static final int TYPE_DRIVING_LICENCE = 3;//驾驶证
    public static final int TYPE_PLATE_NUMBER = 4;//车牌号
}
