/*
 * Holds a signed-in user's account name, password, save-password flag and connection id, which
 * stays -1 until setUserConId assigns one.
 */
package com.solroto.object;

/**
 * 登陆用户的账号信息
 */
public class UserAccount {

	public int userConId = -1;
	public String account;
	public String pwd;
	public int savepwd;
	
	public UserAccount() {
		super();
	}

	public UserAccount(String account, String pwd, int savepwd) {
		super();
		this.account = account;
		this.pwd = pwd;
		this.savepwd = savepwd;
	}

	public int getUserConId() {
		return userConId;
	}

	public void setUserConId(int userConId) {
		this.userConId = userConId;
	}
	
}
