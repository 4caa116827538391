/*
 * Builds and parses this app's framed byte messages. Each frame is ASCII '@', then four ASCII
 * decimal digits giving the body length, then the body. mMsgData sends the raw body: type, control
 * and state bytes followed by the GB2312 text. mEnMsgData Base64-encodes that same body and counts
 * the encoded bytes instead. The mUp… and mUserLogin methods only fix the three leading bytes and
 * pass the text to one of these builders, and the mGet… methods read header fields back out of a
 * frame.
 */
package com.pelderio.smartvideophone05.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HK_Message_XP_Util {
    /** Handler types (arg1) of the media jobs: 2/3 as the XS voice/download requests, 4 video,
     *  10 HK_StoreFileThread's reports, 125 HK_UploadPhotoThread's reports. */
    public static final int VOICE_DEV = 2;
    public static final int PHOTO_DOWNLOAD = 3;
    public static final int VIDEO = 4;
    public static final int VOICE_DEV_STORE = 10;
    public static final int PHOTO_UPLOAD = 125;
    private static HK_Message_XP_Util instance = null;

    public HK_Message_XP_Util() {
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls get the same
     * object. The instance holds no state, so instances made with the public constructor behave
     * the same.
     */
    public static synchronized HK_Message_XP_Util getInstance() {
        if (instance == null) {
            instance = new HK_Message_XP_Util();
        }
        return instance;
    }

    /**
     * The body is type, control, state and then the GB2312 bytes of content; null or empty content
     * gives just the three bytes. Returns null if GB2312 is unavailable.
     */
    public byte[] mEnMsgData(byte msgType, byte msgControl, byte msgState, String content, int reserved) {
        int dataLen;
        if(content == null) {
            dataLen = 3;
        } else {
            try {
                dataLen = content.getBytes("GB2312").length + 3;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        byte[] payload = null;
        if(dataLen == 3) {
            payload = new byte[]{msgType, msgControl, msgState};
        }

        if(dataLen > 3) {
            payload = new byte[dataLen];
            payload[0] = msgType;
            payload[1] = msgControl;
            payload[2] = msgState;

            try {
                byte[] contentBytes = content.getBytes("GB2312");
                System.arraycopy(contentBytes, 0, payload, 3, contentBytes.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        // Flag 0 is Base64.DEFAULT, whose output contains line feeds; they are part of encoded and
        // so count in the length.
        byte[] encoded = Base64.encode(payload, 0);
        byte[] result = new byte[encoded.length + 5];
        result[0] = 64;
        // The length written is the encoded size, not the raw body size, padded to four digits
        // after the '@' (64); for example, 12 encoded bytes give "@0012".
        String lenString = String.format(Locale.CHINA, "%04d", new Object[]{Integer.valueOf(encoded.length)});
        System.arraycopy(lenString.getBytes(), 0, result, 1, 4);
        System.arraycopy(encoded, 0, result, 5, encoded.length);
        return result;
    }

    /**
     * Reads the control byte at offset 6, but only from an 8-byte frame, that is, a header with no
     * text. Null or any other length returns 0, which looks the same as a real 0 control byte.
     */
    public byte mGetMessageControl(byte[] message) {
        byte control;
        if(message != null && message.length == 8) {
            control = message[6];
        } else {
            control = 0;
        }

        return control;
    }

    public int mGetMessageLen(byte[] message) {
        int len;
        try {
            String lenString = new String(message, 1, 4);
            len = Integer.valueOf(lenString).intValue();
        } catch (NullPointerException e) {
            len = -1;
        } catch (IndexOutOfBoundsException e) {
            len = -1;
        } catch (NumberFormatException e) {
            len = -1;
        }

        return len;
    }

    /**
     * Same rule as mGetMessageControl, reading the state at offset 7.
     */
    public byte mGetMessageState(byte[] message) {
        byte state;
        if(message != null && message.length == 8) {
            state = message[7];
        } else {
            state = 0;
        }

        return state;
    }

    /**
     * Same rule, reading the type at offset 5.
     */
    public byte mGetMessageType(byte[] message) {
        byte type;
        if(message != null && message.length == 8) {
            type = message[5];
        } else {
            type = 0;
        }

        return type;
    }

    /**
     * Returns 17 digits from year down to milliseconds, in the default time zone; a new formatter
     * is made on each call, so no instance is shared between threads.
     */
    public String mGetTimeString() {
        Date now = new Date();
        return (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(now);
    }

    /**
     * Frames a raw body. For example, content "AB" gives dataLen 5 and the 10 bytes
     * '@','0','0','0','5', type, control, state, 'A', 'B'. Null content gives only the 8-byte
     * header, and null is returned if GB2312 is unavailable.
     */
    public byte[] mMsgData(byte msgType, byte msgControl, byte msgState, String content) {
        int dataLen;
        if(content == null) {
            dataLen = 3;
        } else {
            try {
                dataLen = content.getBytes("GB2312").length + 3;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        byte[] result = null;
        if(dataLen == 3) {
            result = new byte[]{(byte)64, (byte)48, (byte)48, (byte)48, (byte)51, msgType, msgControl, msgState};
        }

        if(dataLen > 3) {
            String lenString = String.valueOf(dataLen);
            byte[] lenBytes = lenString.getBytes();
            result = new byte[dataLen + 5];
            // Left-pads the decimal length with '0' (48) to four places; for dataLen 15,
            // paddingLen is 2, so bytes 1–4 become '0','0','1','5'.
            int paddingLen = 4 - lenString.length();
            result[0] = 64;

            for(int index = 0; index < 4; ++index) {
                if(index < paddingLen) {
                    result[index + 1] = 48;
                } else {
                    result[index + 1] = lenBytes[index - paddingLen];
                }
            }

            result[5] = msgType;
            result[6] = msgControl;
            result[7] = msgState;

            try {
                byte[] contentBytes = content.getBytes("GB2312");

                for(int dataIndex = 0; dataIndex < dataLen - 3; ++dataIndex) {
                    result[dataIndex + 8] = contentBytes[dataIndex];
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        return result;
    }

    public byte[] mUpGroupAudio(String content) {
        return this.mMsgData((byte)104, (byte)16, (byte)1, content);
    }

    /**
     * Picks the photo frame (control 17) or the audio frame (control 16); both use type 104 and
     * state 1.
     */
    public byte[] mUpGroupFile(String content, boolean isPhoto) {
        return isPhoto?this.mUpGroupPhoto(content):this.mUpGroupAudio(content);
    }

    public byte[] mUpGroupPhoto(String content) {
        return this.mMsgData((byte)104, (byte)17, (byte)1, content);
    }

    /**
     * Each builder below only fixes type, control and state for mMsgData; mUpILBCRealAudio and
     * mUpRealAudio pass identical bytes and so produce the same frame.
     */
    public byte[] mUpILBCRealAudio(String content) {
        return this.mMsgData((byte)108, (byte)2, (byte)1, content);
    }

    public byte[] mUpILBCRealVideo(String content) {
        return this.mMsgData((byte)108, (byte)1, (byte)1, content);
    }

    public byte[] mUpOffAudio(String content) {
        return this.mMsgData((byte)110, (byte)5, (byte)1, content);
    }

    public byte[] mUpOffFile(String content) {
        return this.mMsgData((byte)108, (byte)6, (byte)1, content);
    }

    public byte[] mUpOffVideo(String content) {
        return this.mMsgData((byte)108, (byte)4, (byte)1, content);
    }

    public byte[] mUpRealAudio(String content) {
        return this.mMsgData((byte)108, (byte)2, (byte)1, content);
    }

    public byte[] mUpRealFile(String content) {
        return this.mMsgData((byte)108, (byte)3, (byte)1, content);
    }

    public byte[] mUpRealVideo(String content) {
        return this.mMsgData((byte)113, (byte)6, (byte)1, content);
    }

    /**
     * The two login builders differ only in their control byte (5 here, 3 for _V3) and are the
     * only callers of the Base64 framing.
     */
    public byte[] mUserLogin(String content) {
        return this.mEnMsgData((byte)109, (byte)5, (byte)1, content, 0);
    }

    public byte[] mUserLogin_V3(String content) {
        return this.mEnMsgData((byte)109, (byte)3, (byte)1, content, 0);
    }
}
