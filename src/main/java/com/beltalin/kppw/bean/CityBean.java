/*
 * Plain data holder for one district row; its id field has no accessor here, while cid, upid and
 * name are read and written through the getter and setter pairs below.
 */
package com.beltalin.kppw.bean;

/**
 * A district row stored by FinalDb: cid is the district's id, upid its parent's.
 */
public class CityBean {

	private int id;
	private int upid;
	private int cid;
	private String name;

	public int getUpid() {
		return upid;
	}

	public void setUpid(int upid) {
		this.upid = upid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
