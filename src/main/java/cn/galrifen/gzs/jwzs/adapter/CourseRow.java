/*
 * Serializable holder for one timetable row's cell texts, where null marks an empty cell.
 */
package cn.galrifen.gzs.jwzs.adapter;

import java.io.Serializable;

public class CourseRow implements Serializable{
	private String[] items;
	
	public void setItems(String[] items){
		this.items = items;
	}
	
	public String[] getItems(){
		return items;
	}
}
