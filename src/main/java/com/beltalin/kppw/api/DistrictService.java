/*
 * Caches the server's two-level district tree in the local FinalDb and answers child lookups from
 * that cache. loadDistricts must run first. getChildCities only reads CityBean rows and makes no
 * network call.
 */
package com.beltalin.kppw.api;

import android.content.Context;

import com.beltalin.kppw.bean.CityBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DistrictService {

	private static FinalDb db;

	// parse json data from service , save as Area Info
	public static void loadDistricts(Context _context) {

		String url = ConfigInc.getServiceAdress(_context) + "task/district";
		HttpHelper httpHelper = HttpHelper.getInstance();

		try {

			String resp = httpHelper.httpGet(url, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");

			if (code.equals("1000")) {
				db = ConfigInc.getCreateDB(_context);
				CityBean city = new CityBean();
				JSONArray jsonArray = jo.getJSONArray("data");
				// Each top-level entry is saved, then each entry of its child array. The upid on
				// every row links it to its parent id, which is what getChildCities filters on.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.optJSONObject(i);

					city.setUpid(objItem.getInt("upid"));
					city.setCid(objItem.getInt("id"));
					city.setName(objItem.getString("name"));

					JSONArray children = objItem.getJSONArray("child");

					db.save(city); // save parent
					for (int b = 0; b < children.length(); b++) {
						JSONObject child = children.optJSONObject(b);

						city.setUpid(child.getInt("upid"));
						city.setCid(child.getInt("id"));
						city.setName(child.getString("name"));

						db.save(city); // save child

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// get child area
	public static ArrayList getChildCities(String pid, Context _context) {

		ArrayList cities = new ArrayList();
		db = ConfigInc.getCreateDB(_context);
		List<CityBean> allCities = db.findAll(CityBean.class);

		for (int i = 0; i < allCities.size(); i++) {

			// pid is parsed on every row, so a non-numeric pid throws NumberFormatException, but
			// only if at least one city is stored. Example: pid "5" returns every row whose upid
			// is 5, as cid/name maps.
			if (allCities.get(i).getUpid() == Integer.parseInt(pid)) {
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("cid", allCities.get(i).getCid());
				hm.put("name", allCities.get(i).getName());
				cities.add(hm);
			}

		}
		return cities;

	}

}
