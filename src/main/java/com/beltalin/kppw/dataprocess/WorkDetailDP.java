package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.ShopGoodsApi;

import java.util.ArrayList;
import java.util.Map;

/**
 * Forwards to ShopGoodsApi with arguments in the same order.
 */
public class WorkDetailDP {
	
	public static Map getWorkDetails(String good_id,String uid,Context ctx){
		return ShopGoodsApi.shopGoodDetail(good_id, uid, ctx);
	}
	
	public static Map getWorkContent(String good_id,String uid, Context ctx){
		return ShopGoodsApi.shopGoodContent(good_id, uid, ctx);
	}
	
	/**
	 * lastId and pageIndex are strings, while pageSize is an int.
	 */
	public static ArrayList getWorkEvsluate(String good_id,String lastId,String pageIndex,int pageSize,Context ctx){
		return ShopGoodsApi.shopGoodComments(good_id, lastId, pageIndex, pageSize, ctx);
	}

}
