/*
 * Extracts data from a timetable HTML page with jsoup. parseCourses reads the year and term option
 * lists from the select elements with ids xnd and xqd. It then turns every link inside the tables
 * of the first element with class blacktab into a Course stamped with the selected year and term.
 * parseUserInfo reads the text after the colon of each span under class trbg1 and maps the first
 * five onto an Attachment. Both return null when the HTML given to the constructor is null.
 */
package cn.galrifen.gzs.jwzs;

import cn.galrifen.gzs.jwzs.entity.Attachment;
import cn.galrifen.gzs.jwzs.entity.Course;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CoursePageParser {
	private String html;

	public CoursePageParser(String html) {
		this.html = html;
	}

	/**
	 * Adds each non-blank option value to terms and returns the value of the last option whose
	 * selected attribute has non-blank text, or null if none does; a bare selected attribute reads
	 * as empty here. parseYears works the same way.
	 */
	private String parseTerms(List terms, Elements termList) {
		String selectedTerm = null;
		for(Element o : termList.select("option")) {
			String val = o.attr("value");
			String isSelected = o.attr("selected");
			if(!StringUtils2.isBlank(val)) terms.add(val);
			if(!StringUtils2.isBlank(isSelected)) selectedTerm = val;
			Logger.debug(CourseHelper.TAG, "sXq:" + val + " selected:" + isSelected);

		}
		return selectedTerm;
	}

	private String parseYears(List years, Elements yearList) {
		String selectedYear = null;
		for(Element o : yearList.select("option")) {
			String val = o.attr("value");
			String isSelected = o.attr("selected");
			if(!StringUtils2.isBlank(val)) years.add(val);
			if(!StringUtils2.isBlank(isSelected)) selectedYear = val;
			Logger.debug(CourseHelper.TAG, "sYear:" + val + " selected:" + isSelected);

		}
		return selectedYear;
	}
	public Attachment parseUserInfo(){
		if(html==null)return null;

		Elements result=Jsoup.parse(html).getElementsByClass("trbg1");
		String[][] sResult=new String[1][result.select("span").size()];

		for(int i=0;i<result.select("span").size();i++){
			String tmps=result.select("span").get(i).text();

			// Keeps the text after the first ASCII colon, else after the first full-width one;
			// with neither, indexOf gives -1, so substring(0) keeps the whole text. For example
			// "Name: A" becomes "A".
			sResult[0][i] = tmps.substring(tmps.indexOf(':')
					== -1 ? tmps.indexOf('：') + 1
					: tmps.indexOf(':') + 1).trim();
		}

		Attachment attachment = null;

		// Fewer than five spans give null rather than a partial Attachment.
		if(sResult!= null && sResult[0].length >= 5) {
			attachment = new Attachment();
			attachment.setFileName(sResult[0][0].trim());
			attachment.setFilePath(sResult[0][1]);
			attachment.setMimeType(sResult[0][2]);
			attachment.setUrl(sResult[0][3]);
			attachment.setChecksum(sResult[0][4]);
		}
		return attachment;
	}

	public ParseResult parseCourses() {
		if(html == null) {
			return null;
		}
		Document doc = Jsoup.parse(html);
		List years = new ArrayList();
		List terms = new ArrayList();
		Elements y = doc.select("select#xnd");
		Elements t = doc.select("select#xqd");
		ParseResult result = new ParseResult(this);
		String selectedYear = parseYears(years, y);
		String selectedTerm = parseTerms(terms, t);
		List courses=new LinkedList();

		Elements tig = doc.getElementsByClass("blacktab");
		if(tig!=null&&tig.size()>0) {

			for (Element tab : tig.get(0).getElementsByTag("table")) {

				Elements trs = tab.getElementsByTag("tr");
				for (int r = 0; r <trs.size() ; r++) {
					Elements tds = trs.get(r).getElementsByTag("td");
					for (int t1 = 0; t1 < tds.size(); t1++) {
						// Each cell is reparsed with every "<br />" in its HTML replaced by %, and
						// each link in it becomes one Course with the link text as session code
						// and the href as session info.
						Element dec=Jsoup.parse(tds.get(t1).html().replaceAll("<br />", "%"));
						for (Element cr : dec.select("a")) {
							Course course = new Course();
							course.setSessionCode(cr.text());
							course.setSessionInfo(cr.attr("href"));
							course.setScheduleCode(selectedYear);
							course.setScheduleNote(selectedTerm);
							courses.add(course);
						}
					}
				}

			}
		}

		result.courses = courses;
		result.terms = terms;
		result.years = years;
		result.selectedTerm = selectedTerm;
		result.selectedYear = selectedYear;
		Logger.debug(CourseHelper.TAG, result.courses.toString());
		return result;
	}

}
