/*
 * A message of four ints (type, id, param and mode), plus an extra int only when mode is 2.
 * toBytes writes the fields in the same order that parse reads them. load of an empty array parses
 * nothing and sets type 1, leaving the other fields unchanged.
 */
package com.game.hotspot;

import com.game.core.PacketBuffer;

public class Record  {

	private int type;
	private int id;
	private int param;
	private int mode;
	private int extra;
	
	public Record() {
		
	} 
	
	public Record(int id,int type,int mode) {
		this.id = id;
		this.type = type;
		this.mode = mode;
	}
	
	private void parse(byte[] data) {
		PacketBuffer p = new PacketBuffer(data);
		type = p.readInt();
		id   = p.readInt();
		param = p.readInt();
		mode = p.readInt();
		// mode 2 carries an additional value
		if (mode == 2) {
			extra = p.readInt();
		}
 	}
    
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void load(byte[] data) {
		if (data.length > 0) {
			parse(data);
		} else {
			type = 1;
		}
	}
	
	public int getParam() {
		return param;
	}
	
	public void setParam(int value) {
		param = value;
	}

	public int getId() {
		return id;
	}

	public void setExtra(int value) {
		extra = value;
	}
	
	public byte[] toBytes() {
		PacketBuffer out = new PacketBuffer();
		out.writeInt(type);
		out.writeInt(id);
		out.writeInt(param);
		out.writeInt(mode);
		if (mode == 2) {
			out.writeInt(extra);
		}
		return out.toBytes();
	}
	
	public int getExtra() {
		return extra;
	}
	
}
