package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.GoodsOrderApi;

import java.util.Map;

/**
 * Forwards to GoodsOrderApi; results come back as Map, String or String[] depending on the call.
 */
public class WorkDP {
	
	public static Map buyGoods(String goodsId,Context ctx){
		return GoodsOrderApi.buyGoods(goodsId, ctx);
	}
	
	public static Map cashPayGoods(String cardNum,int password,String goodsId,Context ctx){
		return GoodsOrderApi.cashPayGoods(cardNum, password, goodsId, ctx);
	}
	
	public static String  ThirdCashGoodsPay(String goodsId,String payAccout,Context ctx){
		return GoodsOrderApi.thirdCashGoodsPay(goodsId, payAccout, ctx);
	}
	
	public static Map buyGoodsDetail(String orderId,Context ctx){
		return GoodsOrderApi.buyGoodsDetail(orderId, ctx);
	}
	
	public static String confirmGoods(String orderId,Context ctx){
		return GoodsOrderApi.confirmGoods(orderId, ctx);
	}
	
	public static String rightGoods(String orderId,int goodsStatus,String backReason,Context ctx){
		return GoodsOrderApi.rightGoods(orderId, goodsStatus, backReason, ctx);
	}
	
	/**
	 * The three scores share one type, so their order (description, time, attitude) must match the
	 * callee's.
	 */
	public static String[] commentGoods(String orderId,String content,String imgs,float descScore,float timeScore,float attitudeScore,Context ctx){
		return GoodsOrderApi.commentGoods(orderId, content, imgs, descScore, timeScore, attitudeScore, ctx);
	}
	
	public static Map saleGoodsDetail(String orderId,Context ctx){
		return GoodsOrderApi.saleGoodsDetail(orderId, ctx);
	}
	
	public static Map getComment(String orderId,Context ctx){
		return GoodsOrderApi.getComment(orderId, ctx);
	}
	
}
