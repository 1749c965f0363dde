package cn.dorvarix.app.common;

/**
 * @Title: IntentKey.java
 * @Package cn.dorvarix.app.common
 * @Description: 跳转Activity时带的数据
 */
public class IntentKey {
	/** 动态ID */
	public static final String DYNAMIC_ID = "dynamicId";
}
