/*
 * Big-endian int packet in two modes: the array constructor reads ints in order from a received
 * buffer, and the no-argument constructor collects ints for toBytes, which prefixes the payload
 * length. Each instance works only in its own mode, since the other constructor leaves data or
 * chunks null.
 */
package com.game.core;

import java.util.Vector;

public class PacketBuffer {
	private byte[] data;
	private Vector<byte[]> chunks;
	private int size;
	private int position;

	public PacketBuffer(byte[] arr) {
		this.data = arr;
		this.position = 0;
	}

	public PacketBuffer() {
		chunks = new Vector<byte[]>();
	}

	private void writeIntAt(byte[] data, int value) {

		byte[] bytes = ByteUtils.intToBytes(value);
		copyBytesAt(data, bytes);
	}

	private void copyBytesAt(byte[] data, byte[] copyData) {
		for (int i = 0; i < copyData.length; i++) {
			data[position] = copyData[i];
			position++;
		}

	}

	public int readInt() {
		int value = ByteUtils.readIntAt(data, position);
		position += 4;
		return value;
	}

	public void writeInt(int value) {
		byte[] bytes = ByteUtils.intToBytes(value);
		chunks.add(bytes);
		size += 4;
	}

	public byte[] toBytes() {
		// Example: two writeInt calls give size 8 and a 12-byte array starting with 0,0,0,8;
		// resetting position lets toBytes run more than once.
		byte[] data = new byte[size + 4];
		position = 0;
		writeIntAt(data, size);
		for (int i = 0; i < chunks.size(); i++) {
			byte[] arr = chunks.get(i);
			copyBytesAt(data, arr);
		}
		return data;

	}
}
