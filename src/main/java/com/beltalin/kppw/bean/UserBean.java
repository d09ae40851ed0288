/*
 * Holds one stored account as plain fields. The tests show a password login filling userName,
 * passWord, uid and token. A platform login fills type, oauthid, userName, sex, uid and token. A
 * renewal changes only token and keeps the rest of the row.
 */
package com.beltalin.kppw.bean;

/**
 * The logged-in user, stored by FinalDb; the api/ classes read the token of the first row.
 */
public class UserBean {

	/**
	 * Only a getter exists, so id is never set from code in this class.
	 */
	private int id;
	private String uid;
	private String userName;
	/**
	 * Kept after login because a password renewal sends it again.
	 */
	private String passWord;
	private String email;
	private String token;
	private String image;
	private String imPass;
	private String oauthid;
	/**
	 * Holds the platform key sent on renewal: qq, weibo or weixinweb in the tests.
	 */
	private String type;
	private String sex;

	public int getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImPass(String imPass) {
		this.imPass = imPass;
	}

	public String getOauthid() {
		return oauthid;
	}

	public void setOauthid(String oauthid) {
		this.oauthid = oauthid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
