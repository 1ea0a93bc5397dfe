/*
 * Pairs a client with the record sent to it and stamps the client id into the record's param. Once
 * setRecord stores the reply, the record getters read the reply instead.
 */
package com.game.hotspot;

public class PeerTask {
	private Client host;
	private Record record;
	
	public PeerTask(Client c,Record r) {
		host = c;
		record = r;
		record.setParam(c.getId());
	}

	public Record getRecord() {
		return record;
	}
	
	public void setRecord(Record data) {
		record = data;
	}
	
	public void setRecordType(int type) {
		record.setType(type);
	}
	
	public String getHostName() {
		return host.getName();
	}
	
	public int getHostId() {
		return host.getId();
	}

	public int getRecordId() {
		return record.getId();
	}
	
	public int getRecordType() {
		return record.getType();
	}
	
}
