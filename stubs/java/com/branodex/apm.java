// Stand-in for the outside JNI codec com.branodex.apm: iLBC 20 ms frames (320 bytes of 8 kHz PCM <-> 38 bytes)
// handed on to the pure-Java iLBC of the served org.jitsi:libjitsi; the echo-cancel stage is left out.
package com.branodex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class apm {
    private static final String ILBC = "org.jitsi.impl.neomedia.codec.audio.ilbc.";
    private static apm mInstance;
    private final Object mEncoder, mDecoder;
    private final Method mEncode, mDecode;

    private apm() throws ReflectiveOperationException {
        // libjitsi keeps its iLBC classes package-private.
        Constructor<?> e = Class.forName(ILBC + "ilbc_encoder").getDeclaredConstructor(int.class);
        Constructor<?> d = Class.forName(ILBC + "ilbc_decoder").getDeclaredConstructor(int.class, int.class);
        e.setAccessible(true);
        d.setAccessible(true);
        mEncoder = e.newInstance(20);
        mDecoder = d.newInstance(20, 1);
        mEncode = mEncoder.getClass().getMethod("encode", byte[].class, int.class, byte[].class, int.class);
        mDecode = mDecoder.getClass().getMethod("decode", byte[].class, int.class, byte[].class, int.class, short.class);
        mEncode.setAccessible(true);
        mDecode.setAccessible(true);
    }

    public static synchronized apm getInstance() {
        if (mInstance == null) {
            try {
                mInstance = new apm();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return mInstance;
    }

    /** Encodes one 320-byte PCM frame at in[inOff] into 38 bytes at out[outOff]; returns the bytes written. */
    public synchronized int ProcessApmEncode(byte[] in, int inOff, int inLen, byte[] out, int outOff, int delayMs) {
        try {
            return (Integer) mEncode.invoke(mEncoder, out, outOff, in, inOff);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes one 38-byte frame at in[inOff] into PCM at out[outOff]; returns the PCM bytes written. */
    public synchronized int AnalyzeReverseApmDecode(byte[] in, int inOff, int inLen, byte[] out, int outOff) {
        try {
            return 2 * (Short) mDecode.invoke(mDecoder, out, outOff, in, inOff, (short) 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
