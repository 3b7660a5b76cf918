/*
 * Bean for a login result: a token string plus the nested UserEntity, which carries only the
 * numeric user id.
 */
package com.renrovo.carapp.entity;

/**
 * 用户登陆信息
 */
public class UserInfo {

	private String token; //签名用的token
	private UserEntity user;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	/**
	 * 用户
	 */
	public static class UserEntity {

		/**
		 * Defaults to 0 when never set.
		 */
		private int id; //用户id

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
