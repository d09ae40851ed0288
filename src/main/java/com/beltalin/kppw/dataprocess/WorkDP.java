/*
 * Wraps each step of a goods order in GoodsOrderApi: buying, paying from balance or through a
 * third party, confirming, the rightGoods call, commenting, and reading order details and
 * comments. Results are handed back unchanged.
 */
package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.GoodsOrderApi;

import java.util.Map;

public class WorkDP {
	
	public static Map buyGoods(String goodsId,Context ctx){
		return GoodsOrderApi.buyGoods(goodsId, ctx);
	}
	
	/**
	 * payType is an int here but a String in ThirdCashGoodsPay, so the two payment routes cannot
	 * share one value.
	 */
	public static Map cashPayGoods(String orderId,int payType,String password,Context ctx){
		return GoodsOrderApi.cashPayGoods(orderId, payType, password, ctx);
	}
	
	public static String  ThirdCashGoodsPay(String orderId,String payType,Context ctx){
		return GoodsOrderApi.thirdCashGoodsPay(orderId, payType, ctx);
	}
	
	public static Map buyGoodsDetail(String orderId,Context ctx){
		return GoodsOrderApi.buyGoodsDetail(orderId, ctx);
	}
	
	public static String confirmGoods(String orderId,Context ctx){
		return GoodsOrderApi.confirmGoods(orderId, ctx);
	}
	
	/**
	 * type is an int here, while commentGoods takes its type as a String.
	 */
	public static String rightGoods(String orderId,int type,String backReason,Context ctx){
		return GoodsOrderApi.rightGoods(orderId, type, backReason, ctx);
	}
	
	/**
	 * The three scores share one type, so their order (speed, quality, attitude) must match the
	 * callee's.
	 */
	public static String[] commentGoods(String orderId,String type,String content,float speedScore,float qualityScore,float attitudeScore,Context ctx){
		return GoodsOrderApi.commentGoods(orderId, type, content, speedScore, qualityScore, attitudeScore, ctx);
	}
	
	public static Map saleGoodsDetail(String orderId,Context ctx){
		return GoodsOrderApi.saleGoodsDetail(orderId, ctx);
	}
	
	public static Map getComment(String orderId,Context ctx){
		return GoodsOrderApi.getComment(orderId, ctx);
	}
	
}
