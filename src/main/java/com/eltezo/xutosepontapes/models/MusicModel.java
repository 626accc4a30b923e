/*
 * Serializable bag of string fields for one music record, each public and also reachable through a
 * getter and setter pair. Nothing is computed or checked; values pass through unchanged.
 */
package com.eltezo.xutosepontapes.models;

import java.io.Serializable;

public class MusicModel implements Serializable{
	private static final long serialVersionUID = 1L;
		
	/**
	 * Every field starts as an empty string rather than null, so getters return "" on a fresh
	 * instance until a setter stores something else.
	 */
	public String id = "";
	public String datetime1 = "";
	public String updatedatetime1 = "";
	public String syncronized1 = "";
	public String uuidd = "";
	public String difTime = "";
	public String tocou1 = "";
	public String agendou1 = "";
	public String killswitch = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDatetime1() {
		return datetime1;
	}
	public void setDatetime1(String date) {
		this.datetime1 = date;
	}
	public String getUpdatedatetime1() {
		return updatedatetime1;
	}
	public void setUpdatedatetime1(String updatedate) {
		this.updatedatetime1 = updatedate;
	}
	public String getSyncronized1() {
		return syncronized1;
	}
	public void setSyncronized1(String syncronized) {
		this.syncronized1 = syncronized;
	}
	/**
	 * getUuid and setUuid work on the field uuidd, so Java serialization and any field-name-based
	 * mapping see uuidd, not uuid.
	 */
	public String getUuid() {
		return uuidd;
	}
	public void setUuid(String uuid) {
		this.uuidd = uuid;
	}
	public String getDifTime() {
		return difTime;
	}
	public void setDifTime(String time) {
		this.difTime = time;
	}
	public String getTocou1() {
		return tocou1;
	}
	public void setTocou1(String tocou) {
		this.tocou1 = tocou;
	}
	public String getAgendou1() {
		return agendou1;
	}
	public void setAgendou1(String agenda) {
		this.agendou1 = agenda;
	}
	public String getKillswitch() {
		return killswitch;
	}
	public void setKillswitch(String killswitch) {
		this.killswitch = killswitch;
	}
	
}
