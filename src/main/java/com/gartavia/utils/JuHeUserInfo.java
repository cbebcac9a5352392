/*
 * Login result handed to the game's OnLoginCallBack. On success JuHeSdk.doJuHeLogin sets code "0"
 * and msg "login success", fills channel id and name from juhe_config.xml, puts the channel user
 * id into both channel_userid and juhe_userid, the channel username into both juhe_username and
 * juhe_nickname, and the channel token into juhe_token.
 */
package com.gartavia.utils;

/**
 * 聚合登录返回给游戏的用户信息
 */
public class JuHeUserInfo {
	/**
	 * Always "0" when built by doJuHeLogin, because login failures go to onLoginFailed instead of
	 * producing this object.
	 */
	private String code;
	private String msg;
	private String channel_id;
	private String channel_name;
	private String channel_userid;
	private String juhe_userid;
	private String juhe_username;
	private String juhe_nickname;
	private String juhe_token;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getChannel_userid() {
		return channel_userid;
	}

	public void setChannel_userid(String channel_userid) {
		this.channel_userid = channel_userid;
	}

	public String getJuhe_userid() {
		return juhe_userid;
	}

	public void setJuhe_userid(String juhe_userid) {
		this.juhe_userid = juhe_userid;
	}

	public String getJuhe_username() {
		return juhe_username;
	}

	public void setJuhe_username(String juhe_username) {
		this.juhe_username = juhe_username;
	}

	public String getJuhe_nickname() {
		return juhe_nickname;
	}

	public void setJuhe_nickname(String juhe_nickname) {
		this.juhe_nickname = juhe_nickname;
	}

	public String getJuhe_token() {
		return juhe_token;
	}

	public void setJuhe_token(String juhe_token) {
		this.juhe_token = juhe_token;
	}
}
