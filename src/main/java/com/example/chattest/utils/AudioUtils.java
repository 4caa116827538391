package com.example.chattest.utils;

public class AudioUtils {

	/**
	 * 44-byte RIFF/WAVE header for 16-bit PCM: totalAudioLen is the data size, totalDataLen the
	 * RIFF size (data + 36).
	 */
	public static byte[] getWaveFileHeader(long totalAudioLen, long totalDataLen, long sampleRate,
			int channels, long byteRate) {
		byte[] header = new byte[44];
		System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
		putInt(header, 4, totalDataLen);
		System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
		putInt(header, 16, 16);
		header[20] = 1; // PCM
		header[22] = (byte) channels;
		putInt(header, 24, sampleRate);
		putInt(header, 28, byteRate);
		header[32] = (byte) (channels * 2); // block align
		header[34] = 16; // bits per sample
		System.arraycopy("data".getBytes(), 0, header, 36, 4);
		putInt(header, 40, totalAudioLen);
		return header;
	}

	private static void putInt(byte[] b, int off, long v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >> (8 * i));
		}
	}
}
