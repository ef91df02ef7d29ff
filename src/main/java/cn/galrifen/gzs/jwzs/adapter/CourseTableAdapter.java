/*
 * Shows a timetable with one list row per row of a String grid, where each row shows two period
 * numbers and up to five named course cells. The constructor collects the distinct course names
 * and shuffles them, and applyColor gives each name a background from its shuffled index plus a
 * random offset, so colors change between instances but stay the same within one. Tapping a filled
 * weekday cell opens the course detail through CourseClickListener.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.galrifen.gzs.jwzs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 课程表适配器类
 */
public class CourseTableAdapter extends BaseAdapter{
	
	/**
	 * One entry per grid row; left null when the constructor gets a null grid, which getCount
	 * reports as zero rows.
	 */
	private CourseRow[] rows;
	private LayoutInflater inflater;
	private List courseNames;
	Context context;
	/**
	 * A random 0 to 9 shift added to a name's index in applyColor.
	 */
	private int offset;

	public CourseTableAdapter(Context context, String[][] s){
		inflater = LayoutInflater.from(context);
		this.context = context;	
		offset = new Random().nextInt(10);
		if(s!=null){
			List<String> courses = new ArrayList<String>();
			rows = new CourseRow[s.length];
			for(int i=0;i<s.length;i++){
				rows[i] = new CourseRow();
				rows[i].setItems(s[i]);
			}
			for(int i=0;i<rows.length;i++){
				// Collects each non-null cell text once, comparing with equals against every name
				// found so far.
				for(int j=0;j<rows[i].getItems().length;j++){
					if(rows[i].getItems()[j]!=null){
						boolean b = false;
						for(String l: courses){
							if(l.equals(rows[i].getItems()[j])){
								b = true;
							}
						}
						if(!b)courses.add(rows[i].getItems()[j]);
					}
				}
			}
			this.courseNames = new ArrayList<String>();
			while(courses.size()>0){
				// Removing random indices until the list is empty leaves courseNames as a shuffled
				// copy of the distinct names.
				courseNames.add(courses.remove(new Random().nextInt(courses.size())));
			}
		}
	}
	
	public void applyColor(Button c){
		int resid = 0;
		for(int i=0; i<this.courseNames.size(); i++) {
			// The button's text is matched against courseNames, and its index plus offset modulo
			// 10 picks the drawable; for example index 3 with offset 8 gives 11 % 10 = 1, so
			// coursedetailbg_1, and a result of 9 takes the default, coursedetailbg_10.
			if(c.getText().toString().equals(courseNames.get(i))){
				switch((i+offset)%10){
				case 0:
					resid = R.drawable.coursedetailbg_0;
					break;
				case 1:
					resid = R.drawable.coursedetailbg_1;
					break;
				case 2:
					resid = R.drawable.coursedetailbg_2;
					break;
				case 3:
					resid = R.drawable.coursedetailbg_3;
					break;
				case 4:
					resid = R.drawable.coursedetailbg_4;
					break;
				case 5:
					resid = R.drawable.coursedetailbg_5;
					break;
				case 6:
					resid = R.drawable.coursedetailbg_6;
					break;
				case 7:
					resid = R.drawable.coursedetailbg_7;
					break;
				case 8:
					resid = R.drawable.coursedetailbg_8;
					break;
				default:
					resid = R.drawable.coursedetailbg_10;
					break;
				}
			}
		}
		c.setBackgroundResource(resid);
		// 200 of 255 makes the cell background slightly see-through.
		c.getBackground().setAlpha(200);
	}

	@Override
	public int getCount() {
		if(rows==null)return 0;
		return rows.length;
	}
	
	@Override
	public Object getItem(int position) {
		if(rows==null)return 0;
		return rows[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button[] days = new Button[7];
		// A new row is inflated on every call and convertView is never reused, so each row gets
		// its own holder and listeners.
		View rowView = inflater.inflate(R.layout.course_row, null);
		CourseRowViewHolder holder = new CourseRowViewHolder(this);			
		holder.courseNo1 = (Button) rowView.findViewById(R.id.courseNo_01);
		holder.courseNo2 = (Button) rowView.findViewById(R.id.courseNo_02);
		holder.dayOfWeek1 = (Button) rowView.findViewById(R.id.dayofweek_01);
		holder.dayOfWeek2 = (Button) rowView.findViewById(R.id.dayofweek_02);
		holder.dayOfWeek3 = (Button) rowView.findViewById(R.id.dayofweek_03);
		holder.dayOfWeek4 = (Button) rowView.findViewById(R.id.dayofweek_04);
		holder.dayOfWeek5 = (Button) rowView.findViewById(R.id.dayofweek_05);
		holder.dayOfWeek6 = (Button) rowView.findViewById(R.id.dayofweek_06);
		holder.dayOfWeek7 = (Button) rowView.findViewById(R.id.dayofweek_07);
		for(int i=0; i<days.length; i++){
			switch(i){
			case 0: days[i] = holder.dayOfWeek1;
				   break;
			case 1: days[i] = holder.dayOfWeek2;
				   break;
			case 2: days[i] = holder.dayOfWeek3;
					break;
			case 3: days[i] = holder.dayOfWeek4;
			   		break;
			case 4: days[i] = holder.dayOfWeek5;
				   break;
			case 5: days[i] = holder.dayOfWeek6;
					break;
			case 6: days[i] = holder.dayOfWeek7;
				    break;
			}
			CourseClickListener l = new CourseClickListener(this,position,i);
			// Only the first five weekday columns get a listener, and only when that cell has
			// text; each row's items array needs at least five entries.
			if(i<5&&rows[position].getItems()[i]!=null)
				days[i].setOnClickListener(l);
		}
		rowView.setTag(holder);
		// One weight 0 layout object is shared by all filled cells of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,0.0f);	
		if(rows[position] != null) { 					
			// Each row covers two periods: row 0 shows 1 and 2, and row 3 shows 7 and 8.
			holder.courseNo1.setText(String.valueOf(position*2+1));    			
			holder.courseNo2.setText(String.valueOf(position*2+2));	
			if(rows[position].getItems()[0] != null) {
				holder.dayOfWeek1.setText(rows[position].getItems()[0]);
				holder.dayOfWeek1.setLayoutParams(layoutParams);	
				applyColor(holder.dayOfWeek1);
			}    								
			if(rows[position].getItems()[1] != null) {
				holder.dayOfWeek2.setText(rows[position].getItems()[1]);
				holder.dayOfWeek2.setLayoutParams(layoutParams);	
				applyColor(holder.dayOfWeek2);
			}    				       				
			if(rows[position].getItems()[2] != null) {
				holder.dayOfWeek3.setText(rows[position].getItems()[2]);
				holder.dayOfWeek3.setLayoutParams(layoutParams);	
				applyColor(holder.dayOfWeek3);
			}    				       				
			if(rows[position].getItems()[3] != null) {
				holder.dayOfWeek4.setText(rows[position].getItems()[3]);
				holder.dayOfWeek4.setLayoutParams(layoutParams);	
				applyColor(holder.dayOfWeek4);
			}    				       								
			 if(rows[position].getItems()[4] != null) {
				 	holder.dayOfWeek5.setText(rows[position].getItems()[4]);
					holder.dayOfWeek5.setLayoutParams(layoutParams);
					applyColor(holder.dayOfWeek5);
				}    								
		} 
		return rowView;									
	}

}
