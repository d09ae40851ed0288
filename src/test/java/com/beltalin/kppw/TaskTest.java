package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;

import com.beltalin.kppw.api.TaskApi;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.ServiceStandIn.Request;

public class TaskTest extends ServiceCase {

	private static final String TASK = "{'id':'%s','title':'Logo','view_count':'3','delivery_count':'1',"
			+ "'created_at':'2026-12-01 10:00:00','bounty':'500','bounty_status':'1','bounty_status_desc':'已托管',"
			+ "'name':'%s','uid':'7','task_type':'xuanshang','task_service':'[]'}";

	@Test
	public void taskHallListsTheRows() {
		ok("tasks", "{'data':[" + String.format(TASK, "1", "设计") + "," + String.format(TASK, "2", "") + "]}");
		List<Map> rows = TaskApi.getTaskList("4", 1, 2, "logo", "1", ctx);
		assertEquals(2, rows.size());
		assertEquals("2026-12-01", rows.get(0).get("created_at"));
		assertEquals("设计", rows.get(0).get("cate_name"));
		assertEquals("暂无", rows.get(1).get("cate_name"));
		Request request = sent("tasks");
		assertEquals("4", request.query.get("cate_id"));
		assertEquals("2", request.query.get("page"));
		assertEquals("logo", request.query.get("taskName"));
	}
}
