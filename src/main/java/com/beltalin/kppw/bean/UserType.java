/*
 * Holds a single int user type behind an id that has no setter here; the tests expect exactly one
 * such row.
 */
package com.beltalin.kppw.bean;

/**
 * The stored user type, one row kept by FinalDb.
 */
public class UserType {

	private int id;
	private int userType;

	public int getId() {
		return id;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
