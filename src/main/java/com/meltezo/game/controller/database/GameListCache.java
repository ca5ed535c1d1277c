package com.meltezo.game.controller.database;

import android.content.Context;

import com.meltezo.game.model.GameInfo;

/** The last game list (place 0) or ranking (place 1) fetched, kept in t_game_cache. */
public class GameListCache extends BaseDao {

	private Integer place = Integer.valueOf(0);

	public GameListCache(Context context) {
		super(context);
	}

	public void setPlace(Integer place) {
		this.place = place;
	}

	/** Marks the cached games of this place valid (1) or not (0). */
	public void setValid(Integer valid) {
		execSQL("UPDATE t_game_cache SET valid=? WHERE place=?", new Object[] { valid, place });
	}

	public void add(GameInfo game) {
		execSQL("INSERT INTO t_game_cache(cd,icon,name,score,size,give,unit,recommend,type,url,packageName,logo,"
				+ "recommendType,place,valid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,1)",
				new Object[] { game.getCd(), game.getIcon(), game.getName(), game.getScore(), game.getSize(),
						game.getGive(), game.getUnit(), game.getRecommend(), game.getType(), game.getUrl(),
						game.getPackageName(), game.getLogo(), Integer.valueOf(game.getRecommendType()), place });
	}
}
