package cn.dorvarix.app.bean;

import java.util.List;

/**
 * One item of HomeAdapter's list: a title, a text and up to three drawable ids.
 */
public class Circle {
	private String title;
	private String content;
	private List<Integer> resIdList;

	/**
	 * The list is kept as passed, so later changes to it show in the item.
	 */
	public Circle(String title, String content, List<Integer> resIdList) {
		this.title = title;
		this.content = content;
		this.resIdList = resIdList;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<Integer> getResIdList() {
		return resIdList;
	}
}
