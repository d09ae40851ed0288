package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.api.UserApi;

import java.util.ArrayList;
import java.util.Map;

/**
 * Thin pass-through to UserApi; each method forwards its arguments unchanged and returns that
 * call's result.
 */
public class UserDP {

	public static String[] userLogin(String name, String pwd, Context ctx) {
		return UserApi.login(name, pwd, ctx);
	}
	
	/**
	 * The three re-login methods call different UserApi methods: refreshOauthToken, autoLogin and
	 * reLogin.
	 */
	public static void oauthReLogin(Context ctx){
		UserApi.refreshOauthToken(ctx);
	}
	
	public static void ReLogin(Context ctx){
		UserApi.autoLogin(ctx);
	}
	
	public static void userReLogin(Context ctx){
		UserApi.reLogin(ctx);
	}
	public static String[] oauthLogin(String plat_id, String oauthId,
			String token, String expire, Context ctx) {
		return UserApi.oauthLogin(plat_id, oauthId, token, expire, ctx);
	}

	public static Map getUserInfo(Context ctx) {
		return UserApi.getUserInfo(ctx);
	}

	public static void userLoginOut(Context ctx) {
		UserApi.logout(ctx);
	}

	public static void updateUserInfo(String nickName, String phoneNumber,
			String path, Context ctx) {
		UserApi.updateUserInfo(nickName, phoneNumber, path, ctx);
	}

	public static String getBalance(Context ctx) {
		return UserApi.getBalance(ctx);
	}

	public static Map getMoneyConfig(Context ctx) {
		return UserApi.getMoneyConfig(ctx);
	}

	public static ArrayList getBankAccount(Context ctx) {
		return UserApi.getBankAccounts(ctx);
	}

	/**
	 * The four strings are forwarded in this order; swapping amount and password would not fail to
	 * compile.
	 */
	public static String[] postCashOut(String userBank, String cashOutAmount,
			String payPassword, String remarks, Context ctx) {
		return UserApi
				.cashOut(userBank, cashOutAmount, payPassword, remarks, ctx);
	}

	public static ArrayList getAlipayAccount(Context ctx) {
		return UserApi.getAlipayAccounts(ctx);
	}

	/**
	 * Page and page size are passed as given, with no range check here.
	 */
	public static ArrayList getFinanceList(int page, int pageSize, Context ctx) {
		return UserApi.getFinanceList(page, pageSize, ctx);
	}
	
	//关于我们
	public static Map getAboutUs(Context ctx){
		return UserApi.getAboutUs(ctx);
	}
	
	//我的接稿统计
	public static Map myAcceptCount(String userId,Context ctx){
		return UserApi.getAcceptCount(userId,ctx);
	}
	
	//主页统计
	public static Map indexCount(String userId,Context ctx){
		return  UserApi.getIndexCount(userId, ctx);
	}
	
	//交易管理-我卖到的商品的数量
	public static Map mySaleGoodsCount(String userId,Context ctx){
		return UserApi.getSaleGoodsCount(userId, ctx);
	}
	
	//交易管理-我买到的商品的数量
	public static Map myBuyGoodsCount(String userId,Context ctx){
		return UserApi.getBuyGoodsCount(userId, ctx);
	}
}
