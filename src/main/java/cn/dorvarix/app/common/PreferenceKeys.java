/*
 * Holds the shared string keys for stored preferences, such as the first-launch flag, the user
 * token and the last-viewed times for likes and comments.
 */
package cn.dorvarix.app.common;

public class PreferenceKeys {
    public static final String NOT_FIRST_LAUNCH = "notfirst";

    public static final String USERTOKEN = "user_token";

    public static final String THREAD_ID = "thread_id_key";

    public static final String LIKE_NOTIC = "like_notic";

    public static final String COMMENT_NOTIC = "comment_notic";

    public static final String LASTVIEWTIME_LIKE = "last_like";
    public static final String LASTVIEWTIME_COMMENT = "last_comment";
}
