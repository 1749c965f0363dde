/*
 * Holds the intent keys and action codes shared by the profile screens, and maps an action code to
 * the field name sent with a profile update.
 */
package cn.dorvarix.app.user;

public class Constants {
	
	public static final String SOURCE_ACTIVITY = "source";
	
	/**
	 * The action codes also serve as request codes for startActivityForResult, and
	 * EditUserInfoItemActivity returns them as its result code.
	 */
	public static final int ACTION_EDIT_NICKNAME = 1001;
	public static final int ACTION_EDIT_SIGNATURE = 1002;
	public static final int ACTION_EDIT_BIRTHDAY = 1003;
	public static final int ACTION_EDIT_GENDER = 1004;
	public static final int ACTION_EDIT_AVATAR= 1005;
	
	public static final String ACTION_KEY = "EDIT_ITEM";
	public static final String CURRENT_VALUE = "CURRENT_VALUE";
	public static final String RESULT_STRING = "RESULT_STRING";
	
	/**
	 * The same strings are used as intent extra keys in EditUserInfoActivity and as the command
	 * names returned for server updates.
	 */
	public static final String USER_NICKNAME = "nickname";
	public static final String USER_SIGNATURE = "signature";
	public static final String USER_BIRTHDAY = "birthday";
	public static final String USER_GENDER = "gender";
	
	/**
	 * Returns null for a code it does not know. For example, 1005 gives "face", and 1001 gives
	 * "nickname".
	 */
	public static String getCommandByAction(int action){
		String command = null;
		switch (action) {
		case ACTION_EDIT_NICKNAME:
			command = USER_NICKNAME;
			break;
		case ACTION_EDIT_SIGNATURE:
			command = USER_SIGNATURE;
			break;
		case ACTION_EDIT_BIRTHDAY:
			command = USER_BIRTHDAY;
			break;
		case ACTION_EDIT_GENDER:
			command = USER_GENDER;
			break;
		case ACTION_EDIT_AVATAR:
			command = "face";
			break;
		default:
			break;
		}
		return command;
	}
}
