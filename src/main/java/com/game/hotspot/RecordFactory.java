/*
 * Builds a request record with a preset type and mode for each id. Only id 3 gets mode 2 and so
 * carries extra, and any id not listed returns null.
 */
package com.game.hotspot;

public class RecordFactory {
	public static Record createRecord(int id) {
		Record d = null;
		switch (id) {
		case 0:
			d = new Record(id,-1,-1);
			break;
		case 2:
			d = new Record(id,-1,-1);
			break;
		case 3:
			d = new Record(id,0,2);
			break;
		case 5:
			d = new Record(id,0,-1);
			break;
		case 6:
			d = new Record(id,0,-1);
			break;
		case 7:
			d = new Record(id,0,-1);
			break;
		case 8:
			d = new Record(id,-1,-1);
			break;
		}
		return d;
	}
}
