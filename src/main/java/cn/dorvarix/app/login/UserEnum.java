/*
 * Holds a numeric code and display text for unrelated groups of user values: relationship status,
 * gender, account state, open platform, login result, device and life style. Codes are reused
 * across groups, for example 1 is USER_SINGLE, GENDER_MALE and DEVICE_ANDROID, so a code
 * identifies a constant only within its own group.
 */
package cn.dorvarix.app.login;

public enum UserEnum {
	USER_SINGLE(1, "单身"), USER_COUPLE(0, "非单身"),
	
	GENDER_MALE(1, "男性"), GENDER_FEMALE(0, "女性"),
	
	ACCOUNT_ILLEGAL(-1, "账号异常"), ACCOUNT_DELETED(0, "账号已删除"), ACCOUNT_NORMAL(1, "账号正常"),
	
	OPEN_PLATFORM_SINA_WEIBO(1, "新浪微博"), OPEN_PLATFORM_WECHAT(2, "微信"), OPEN_PLATFORM_QQ(3, "QQ"), OPEN_PLATFORM_RENN(4, "人人网"),
	
	LOGIN_DELETED(-1, "已删除"), LOGIN_ILLEGAL(0, "账号异常"), LOGIN_SUCCESS(1, "登陆成功"), LOGIN_WRONG_PASSWORD(2, "密码错误"), LOGIN_NOT_REGISTER(3, "未注册"),
			LOGIN_FAILED(4, "登陆失败"),
	
	// Device
	DEVICE_CURRENT(1, "正在使用"), DEVICE_HISTORY(0, "当前未使用"), DEVICE_IOS(0, "iOS"), DEVICE_ANDROID(1, "Android"),
	
	// LifeStyle
	LIFE_STYLE_BEGIN(1, "开始生活方式"), LIFE_STYLE_END(0, "结束生活方式"), FORBIDDEN_NORMAL(1, "有效禁止中"), FORBIDDEN_INVALID(-1, "无效");
	
	private UserEnum(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	private int code;
	private String description;
	
	public int getCode() {
		return code;
	}
	
	/**
	 * Enum constants are shared, so this changes the code seen by every later getCode call in the
	 * process.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
}
