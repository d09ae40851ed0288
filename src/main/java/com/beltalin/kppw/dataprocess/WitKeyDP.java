/*
 * Looks up a worker's details from WorkerService by id and turns tag and work strings into lists
 * through WorkerService's parsers; only getWitkeyDetails needs a Context.
 */
package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.WorkerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WitKeyDP {
	
	public static Map getWitkeyDetails(String witkey_id,Context ctx){
		return WorkerService.getWorkerDetail(witkey_id, ctx);
	}
	
	public static List getMyTag(String tags){
		return WorkerService.parseTags(tags);
	}
	
	public static ArrayList getMySuccessfulCase(String workParams){
		return WorkerService.parseWorks(workParams);
	}
	
}
