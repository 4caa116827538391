/*
 * Stores a display name, its sort letters and a visibility flag, set either through the
 * three-argument constructor or through setters.
 */
package com.pelderio.smartvideophone.dadi.bean;

public class HK_SortModel {

	private String name;   //显示的数据
	/**
	 * Nothing here computes sortLetters from name, so callers must keep the two consistent when
	 * they change either one.
	 */
	private String sortLetters;  //显示数据拼音的首字母
	private boolean visible;//绑定标志
	/**
	 * The no-argument form leaves both strings null and visible false.
	 */
	public HK_SortModel(){
		super();
	}
	public HK_SortModel(String name,String sortLetters,boolean visible){
		super();
		this.name=name;
		this.sortLetters=sortLetters;
		this.visible=visible;
	}
	public String getName() {
		return name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public boolean isVisible() {
		return visible;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
}
