package com.quicksdk.entity;

/**
 * Stand-in for the host SDK's UserInfo: the logged-in channel user the adapter hands to the host
 * (uid, user name, token) and the real-name state the extend function adds to it.
 */
public class UserInfo {

	private String uid;
	private String userName;
	private String token;
	private String realName;
	private String age;

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return "UserInfo{uid=" + uid + ", userName=" + userName + ", token=" + token
				+ ", realName=" + realName + ", age=" + age + "}";
	}
}
