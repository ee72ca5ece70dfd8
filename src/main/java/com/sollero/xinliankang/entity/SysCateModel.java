/*
 * A category record whose id, parent_id and title are set once in the constructor, with getters
 * for id and title.
 */
package com.sollero.xinliankang.entity;

/**
 * 楼盘分类 (id, parent_id, title).
 */
public class SysCateModel {
	private int id;
	private int parent_id;
	private String title;

	public SysCateModel(int id, int parent_id, String title) {
		this.id = id;
		this.parent_id = parent_id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
