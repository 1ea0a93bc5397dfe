/*
 * Accepts TCP connections on port 9890 on a worker thread launched by start. It reads one packet
 * per connection and passes it to the MessageListener before closing that connection. A packet is
 * three 4-byte ints (id, argument and payload size) followed by that many payload bytes, and
 * sendPacket builds the same layout into the payload buffer that getPayload returns. readPacket
 * also replaces payload with each received message. stopServer closes the listen socket so that a
 * blocked accept throws and the loop can see running turn false.
 */
package com.game.hotspot;

import android.util.Log;

import com.game.core.ByteUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpServer implements Runnable {
	private ServerSocket serverSocket;
	private MessageListener  listener;
	private Thread worker;
	private volatile boolean running = false;
	private byte[] headerBuf = new byte[4];
	private int msgId,msgArg;
	private byte[] payload;
	private byte[] readBuf = new byte[2048];

	private int writeInt(int offset, int value) {
		byte[] ints = ByteUtils.intToBytes(value);
		System.arraycopy(ints, 0, payload, offset,  ints.length);
		return offset + 4;
	}

	private int writeBytes(int offset, byte[] value) {
		System.arraycopy(value, 0, payload, offset,  value.length);
		return offset +  value.length;
	}

	public void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		running = false;
	}

	public void sendPacket(int id,int arg,byte[] data) {
		// three 4-byte header ints followed by the data
		int len = 12+data.length;
		if (payload == null) {
			payload = new byte[len];
        } else {
        	if (payload.length != len) {
        		payload = new byte[len];	
        	}
        }
        int offset = 0; 
        offset = writeInt(offset,id);
        offset = writeInt(offset,arg); 
        offset = writeInt(offset,data.length);
        writeBytes(offset,data);
	}

	public void start(MessageListener l) {
		listener = l;
		worker = new Thread(this);
		running = true;
		worker.start();
	}

	public void readPacket(BufferedInputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		in.readFully(headerBuf);
    	msgId  = ByteUtils.readInt(headerBuf);
    	in.readFully(headerBuf);
    	msgArg  = ByteUtils.readInt(headerBuf);
    	in.readFully(headerBuf);
    	int size = ByteUtils.readInt(headerBuf);
    	if (size < 0) {
    		throw new IOException("invalid size:" + size);
    	}
    	// Reads in chunks of at most 2048 bytes, so a size of 5000 takes reads of 2048, 2048 and
    	// 904. A stream that ends early leaves a short payload, which the length check below
    	// rejects.
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	int remaining = size;
    	int bytes = -1;
    	while (remaining > 0) {
    		bytes = is.read(readBuf, 0, Math.min(readBuf.length, remaining));
    		if (bytes == -1) {
    			break;
    		}
    		os.write(readBuf,0,bytes);
    		remaining -= bytes;
    	}	
    	payload = os.toByteArray();
    	if (size != payload.length) {
    		throw new IOException("size:" + size + " length:" + payload.length);
    	}
    	
	}

	public byte[] getPayload() {
		return payload;
	}

	@Override
	public void run() {
		// If the port can't be opened, serverSocket stays null and the accept loop below never
		// runs.
		serverSocket = null;
		try { 
			serverSocket = new ServerSocket(9890);
		} catch (IOException e1) {
			listener.onServerError();
			e1.printStackTrace();
		}

		while(running && serverSocket != null) {
			Socket s = null;
			BufferedInputStream is = null;
			try {
				s = serverSocket.accept();
				is = new BufferedInputStream(s.getInputStream());
				readPacket(is);
				listener.onMessage(msgId, msgArg, payload);	    	
			} catch (IOException e) {
            	Log.v("TEST", "E:" + e.toString());
            } finally {
				try {
					if (is != null) is.close();	
					if (s != null) s.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
            }
		}
	}
}
