/*
 * Static helpers that convert between an int and four big-endian bytes, and find the lowest key a
 * SparseArray does not map.
 */
package com.game.core;

import android.util.SparseArray;

public class ByteUtils {
	public static int findFreeKey(SparseArray<?> value) {
		int tid = 0;
		Object ob;

		// Keys mapped to a null value also count as free; if tid wraps past Integer.MAX_VALUE the
		// loop stops and a negative value is returned.
		while (tid >= 0) {
			ob = value.get(tid);
			if (ob == null)
				break;

			tid++;
		}

		return tid;
	}

	public static int readInt(byte[] data) {
		return readIntAt(data, 0);
	}
	
	public static int readIntAt(byte[] data, int position) {
		return (int) ((data[position + 3] & 255)
				| (data[position + 2] & 255) << 8
				| (data[position + 1] & 255) << 16 | (data[position + 0] & 255) << 24);
	}

	public static byte[] intToBytes(int value) {
		byte[] data = new byte[4];
		data[0] = (byte) ((value >> 24) & 255);
		data[1] = (byte) ((value >> 16) & 255);
		data[2] = (byte) ((value >> 8) & 255);
		data[3] = (byte) (value & 255);

		return data;

	}

}
