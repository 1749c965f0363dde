package cn.dorvarix.app.login;

import java.util.Arrays;
import java.util.List;

/**
 * The Weibo open API requests of the login.
 */
public class Constants {
	/**
	 * 0: a user's profile (params uid, access_token; reply screen_name, avatar_large, gender).
	 */
	public static final List<String> sAPIList = Arrays.asList("https://api.weibo.com/2/users/show.json");
}
