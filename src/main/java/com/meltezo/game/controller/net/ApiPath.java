package com.meltezo.game.controller.net;

/**
 * The game server's endpoints, relative to its host (SoxanConfig.getHost(), a setting). Each is
 * POSTed as a form and answers JSON {"ret":0,"msg":..,"data":..}.
 */
public final class ApiPath {

	/** Banner ads: data = [{img,url,objcd,desc,type,unit,give}]. */
	public static final String AD_LIST = "/game/adList.do";
	/** A page of games (currPage, pageSize): data = [game]. */
	public static final String GAME_LIST = "/game/gameList.do";
	/** The ranking (topNum, place): data = [game]. */
	public static final String GAME_TOP_LIST = "/game/topList.do";
	/** One game (gameCd, appId, appKey, imei, channelid, userId): data = game detail. */
	public static final String GAME_DETAIL = "/game/gameDetail.do";
	/** A page of a topic (currPage, pageSize, specialCd): data = [game], data2 = topic. */
	public static final String SPECIAL_GAME_LIST = "/game/specialGameList.do";
	/** A download's state reported (gameCd, state, memberCd, imei, channelid, appid, appkey). */
	public static final String UPDATE_DOWNLOAD_STATE = "/game/updateDownloadState.do";
}
