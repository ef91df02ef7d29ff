/*
 * Holds one timetable row's two period buttons and seven weekday buttons; CourseTableAdapter fills
 * it and stores it as the row tag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.Button;

/**
 * 课程表行容器
 *
 */
class CourseRowViewHolder {					
	final CourseTableAdapter adapter;
	
	Button courseNo1;   
    Button courseNo2; 
    Button dayOfWeek1;  
    Button dayOfWeek2;
    Button dayOfWeek3;
    Button dayOfWeek4;
    Button dayOfWeek5;
    Button dayOfWeek6;
    Button dayOfWeek7;

	CourseRowViewHolder(CourseTableAdapter adapter) {
		this.adapter = adapter;							
	}									
                          							
}
