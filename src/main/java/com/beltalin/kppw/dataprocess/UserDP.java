/*
 * Gives screens one entry point for account work: password and OAuth login, three re-login routes,
 * profile reading and editing, balance, bank and Alipay accounts, cash-out, finance history and
 * summary counts. Every method hands its arguments and Context to UserApi, and UserDP itself does
 * no checking or conversion.
 */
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

	/**
	 * The String[] comes straight from UserApi.login, which sets its layout.
	 */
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
	public static String[] oauthLogin(String source, String oauthId,
			String nickName, String sex, Context ctx) {
		return UserApi.oauthLogin(source, oauthId, nickName, sex, ctx);
	}

	public static Map getUserInfo(Context ctx) {
		return UserApi.getUserInfo(ctx);
	}

	/**
	 * Named userLoginOut, but calls UserApi.logout.
	 */
	public static void userLoginOut(Context ctx) {
		UserApi.logout(ctx);
	}

	public static void updateUserInfo(String qq, String wechat,
			String path, Context ctx) {
		UserApi.updateUserInfo(qq, wechat, path, ctx);
	}

	public static String getBalance(Context ctx) {
		return UserApi.getBalance(ctx);
	}

	public static Map getMoneyConfig(Context ctx) {
		return UserApi.getMoneyConfig(ctx);
	}

	/**
	 * Maps to the plural getBankAccounts, just as getAlipayAccount maps to getAlipayAccounts.
	 */
	public static ArrayList getBankAccount(Context ctx) {
		return UserApi.getBankAccounts(ctx);
	}

	/**
	 * All four values are strings, so a swapped argument still compiles; keep the order cash,
	 * type, account, password.
	 */
	public static String[] postCashOut(String cash, String cashoutType,
			String cashoutAccount, String altPassword, Context ctx) {
		return UserApi
				.cashOut(cash, cashoutType, cashoutAccount, altPassword, ctx);
	}

	public static ArrayList getAlipayAccount(Context ctx) {
		return UserApi.getAlipayAccounts(ctx);
	}

	/**
	 * Page and type are passed as given, with no range check here.
	 */
	public static ArrayList getFinanceList(int page, int type, Context ctx) {
		return UserApi.getFinanceList(page, type, ctx);
	}
	
	//关于我们
	public static Map getAboutUs(Context ctx){
		return UserApi.getAboutUs(ctx);
	}
	
	//我的接稿统计
	public static Map myAcceptCount(String type,Context ctx){
		return UserApi.getAcceptCount(type,ctx);
	}
	
	//主页统计
	public static Map indexCount(String type,Context ctx){
		return  UserApi.getIndexCount(type, ctx);
	}
	
	//交易管理-我卖到的商品的数量
	public static Map mySaleGoodsCount(String type,Context ctx){
		return UserApi.getSaleGoodsCount(type, ctx);
	}
	
	//交易管理-我买到的商品的数量
	public static Map myBuyGoodsCount(String type,Context ctx){
		return UserApi.getBuyGoodsCount(type, ctx);
	}
}
