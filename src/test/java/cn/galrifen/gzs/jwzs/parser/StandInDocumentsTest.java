/*
 * Posts queries to the server through WebTests.post and hands the replies to the app's parsers. A
 * news request with maxId -1 must give ten items, with offset and total both ten and level 12 on
 * the first item. A request with minId 3 must give an offset of 2 and level 1 on its second item.
 * The department, major, class and student parsers must each read the id or name of their first
 * record.
 */
package cn.galrifen.gzs.jwzs.parser;

import static cn.galrifen.gzs.jwzs.WebTests.post;
import static org.junit.Assert.assertEquals;

import cn.galrifen.gzs.jwzs.model.BatchResult;
import cn.galrifen.gzs.jwzs.model.CodeMessage;
import cn.galrifen.gzs.jwzs.model.ContactWrapper;
import cn.galrifen.gzs.jwzs.model.IdLabel;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.model.TextCode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on the documents the stand-in sends: ids read from the first attribute, and the news page's count against its size. */
@RunWith(RobolectricTestRunner.class)
public class StandInDocumentsTest {

	@Test
	public void newsPageTellsItsCountAndSize() throws Exception {
		BatchResult full = NewsListParser.parse(post("newsAction_query", "maxId", "-1", "version21", "true"));
		assertEquals(10, full.getItems().size());
		assertEquals(10, full.getOffset());
		assertEquals(10, full.getTotal());
		assertEquals(12, ((ProfileInfo) full.getItems().get(0)).getLevel());
		// The offset follows the number of items returned: 2 on this page against 10 on the full
		// one.
		BatchResult last = NewsListParser.parse(post("newsAction_query", "minId", "3", "version21", "true"));
		assertEquals(2, last.getOffset());
		// Levels descend through a page: 12 heads the full page, and the second of these two items
		// has 1.
		assertEquals(1, ((ProfileInfo) last.getItems().get(1)).getLevel());
	}

	@Test
	public void directoryIdsAreRead() throws Exception {
		// Each parser exposes its records under a different accessor, so every call names its own.
		List departs = DepartListParser.parse(post("studentAction_query", "executeMethod", "queryAllDepart")).getRecords();
		assertEquals(1, ((CodeMessage) departs.get(0)).getCode());
		// The queries chain: the department id read above is used here, and a grade id and class
		// id are used for the next two.
		List majors = MajorListParser.parse(post("studentAction_query", "executeMethod", "queryAllMajor", "departId", "1")).getEntries();
		assertEquals(11, ((IdLabel) majors.get(0)).getKey());
		List classes = ClazzListParser.parse(post("studentAction_query", "executeMethod", "queryAllClass", "gradeId", "2021")).getItems();
		assertEquals(101, ((TextCode) classes.get(0)).getCode());
		List students = StudentListParser.parse(post("studentAction_query", "executeMethod", "queryAllStudent", "classId", "101")).getObjects();
		// The student's name is read as a full account id that includes its domain.
		assertEquals("zhangsan@galrifen", ((ContactWrapper) students.get(0)).getName());
	}
}
