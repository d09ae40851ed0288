/*
 * Fetches a shop good's detail, its content and a page of its comments from ShopGoodsApi, passing
 * type and id unchanged in each call.
 */
package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.ShopGoodsApi;

import java.util.ArrayList;
import java.util.Map;

public class WorkDetailDP {
	
	public static Map getWorkDetails(String type,String id,Context ctx){
		return ShopGoodsApi.shopGoodDetail(type, id, ctx);
	}
	
	/**
	 * Takes the same arguments as getWorkDetails but calls shopGoodContent.
	 */
	public static Map getWorkContent(String type,String id, Context ctx){
		return ShopGoodsApi.shopGoodContent(type, id, ctx);
	}
	
	/**
	 * id and sorts are strings, while page is an int.
	 */
	public static ArrayList getWorkEvsluate(String type,String id,String sorts,int page,Context ctx){
		return ShopGoodsApi.shopGoodComments(type, id, sorts, page, ctx);
	}

}
