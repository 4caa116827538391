/*
 * Builds the OCR upload frames. Each public method fixes type 0x6c, a per-document control byte
 * and state 1, and passes the text to mMsgData. The frame is '@' (0x40), four zero-padded ASCII
 * digits of the body length, the three bytes, then the GB2312 text. Null text gives the 8-byte
 * "@0003" header alone.
 */
package com.pelderio.smartvideophone05.utils;

import java.io.UnsupportedEncodingException;

/**
 * OCR操作共通类
 */
public class HK_OCR_Util {


    private static byte[] mMsgData(byte SSB1, byte SSB2, byte MMB, String contentString) {
        int dataLen = 0;
        if (contentString == null) {
            dataLen = 3;
        } else {
            try {
                byte[] temp = contentString.getBytes("GB2312");
                dataLen = 3 + temp.length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        byte[] dataResult = null;
        if (dataLen == 3) {
            dataResult = new byte[]{(byte) 0x40, 0x30, 0x30, 0x30, 0x33, SSB1, SSB2, MMB};
        }
        if (dataLen > 3) {
            byte[] dataTemp = null;
            String lenString = String.valueOf(dataLen);
            byte[] datalen = lenString.getBytes();
            dataResult = new byte[5 + dataLen];

            // paddingLen is the number of leading '0' bytes; for dataLen 10 it is 2, so bytes 1–4
            // are '0','0','1','0'.
            int paddingLen = 4 - lenString.length();
            dataResult[0] = (byte) 0x40;
            for (int loopIndex = 0; loopIndex < 4; loopIndex++) {
                if (loopIndex >= paddingLen) {
                    dataResult[1 + loopIndex] = datalen[loopIndex - paddingLen];
                } else {
                    dataResult[1 + loopIndex] = (byte) 0x30;
                }
            }
            dataResult[5] = SSB1;
            dataResult[6] = SSB2;
            dataResult[7] = MMB;
            try {
                dataTemp = contentString.getBytes("GB2312");
                for (int dataIndex = 0; dataIndex < dataLen - 3; dataIndex++) {
                    dataResult[dataIndex + 8] = dataTemp[dataIndex];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

        }
        return dataResult;
    }

    /**
     * The five builders differ only in their control byte, which runs from 0x0c to 0x10.
     */
    public static byte[] mUpOcrIDCard(String contentString) {
        return mMsgData((byte) 0x6c, (byte) 0x0d, (byte) 1, contentString);
    }

    public static byte[] mUpOcrBankCard(String contentString) {
        return mMsgData((byte) 0x6c, (byte) 0x0c, (byte) 1, contentString);
    }

    public static byte[] mUpOcrCarCard(String contentString) {
        return mMsgData((byte) 0x6c, (byte) 0x0e, (byte) 1, contentString);
    }

    public static byte[] mUpDriverIDCard(String contentString) {
        return mMsgData((byte) 0x6c, (byte) 0x10, (byte) 1, contentString);
    }

    public static byte[] mUpDriverIDCard2(String contentString) {
        return mMsgData((byte) 0x6c, (byte) 0x0f, (byte) 1, contentString);
    }
}
