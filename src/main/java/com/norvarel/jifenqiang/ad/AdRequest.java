/*
 * Builds an ad request for one AppInfo and parses its JSON reply. The constructor picks reqType
 * from the ad's state. performRequest appends semicolon-separated key=value pairs taken from the
 * ad and from the "mMessage" preferences. onSuccess stores the reply's "code" and the optional
 * data "msg", which getApp returns.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.norvarel.jifenqiang.model.AppInfo;

public final class AdRequest extends BaseAdRequest
{

	public AdRequest(Context context, Handler handler,
			AppInfo ad)
	{
		super(context);
		msg = null;
		lastError = null;
		this.handler = handler;
		this.ad = ad;
		prefs2 = context.getSharedPreferences("mMessage", 0);
		requestCode = 262;
		// Example: state 2 gives reqType 7, state 1 gives 6, and any other state, such as 0, gives
		// 5.
		if (ad.state == 2)
			reqType = 7;
		else if (ad.state == 1)
			reqType = 6;
		else
			reqType = 5;
	}

	@Override
	protected final void performRequest()
	{
		// A missing sid is sent as an empty "did=" value, but a missing phone leaves the phone
		// pair out entirely.
		String sid = prefs2.getString("sid", "");
		String phone = prefs2.getString("phone", "");
		queryBuilder.append("adType=").append(ad.adType).append(";reqType=").append(reqType).append(";currId=").append(ad.currId).append(";bid=").append(ad.bid).append(";appId=").append(ad.appId).append(";adZone=" + ad.adZone).append(";did=" + sid);
		if (!phone.equals(""))
			queryBuilder.append(";phone=" + phone);
	}

	@Override
	protected final void onSuccess()
	{
		try
		{
			// If the reply has no "code" or no "data", the exception is only printed, and any
			// field set before the failing step keeps its value.
			JSONObject jsonObject = (JSONObject)(new JSONTokener(responseBody)).nextValue();
			resultCode = Integer.parseInt(jsonObject.getString("code"));
			JSONObject jsObj = jsonObject.getJSONObject("data");
			// A "data" object without "msg" is not treated as an error; it just leaves msg null.
			try
			{
				msg = jsObj.getString("msg");
			}
			catch(Exception e)
			{
				msg = null;
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null until onSuccess has parsed a "msg" value.
	 */
	public final String getApp()
	{
		return msg;
	}

	public final AppInfo getAd()
	{
		return ad;
	}

	private SharedPreferences prefs2;
	private AppInfo ad;
	public int reqType;
	private String msg;
	private String lastError;
}
