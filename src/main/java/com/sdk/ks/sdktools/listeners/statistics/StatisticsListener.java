package com.sdk.ks.sdktools.listeners.statistics;

import android.app.Activity;
import android.app.Application;

import com.sdk.ks.sdktools.type.MoneyType;

import org.json.JSONException;

/**
 * <b>统计监听</b>
 */
public interface StatisticsListener {

	/**
	 * 给ADjust初始化
	 * @param application
	 */
    void initApplication(Application application);
	/**
	 * 给ADjust初始化
	 * @param activity
	 */
	void initActivity(final Activity activity);

	/**
	 * Lifecycle callbacks forwarded from the host Activity, each given the Activity it belongs to.
	 */
	void onResume(final Activity activity);

	void onPause(final Activity activity);

	void onStart(final Activity activity);

	void onRestart(final Activity activity);

	void onStop(final Activity activity);

	void onDestroy(final Activity activity);

	/**
	 * ADjust唯一id打点事件
	 *
	 * @param tag         打点的名字 请使用ADjust上对应的token
	 * @param id          打点的唯一id
	 */
	void adjustUserEvent(String tag, String id);

	/**
	 * ADjust唯一id打点事件
	 *
	 * @param tag         打点的名字 请使用ADjust上对应的token
	 * @param id          打点的唯一id
	 * @param key 		打点事件的key可添加多个
	 * @throws JSONException
	 */
	void adjustParamsEvent(String tag, String id, String key) throws JSONException;

	/**
	 * ADjust拉起支付页面
	 * @param tag            打点的名字 请使用ADjust上对应的token
	 * @param id             订单号,唯一
	 * @param price          金额(分)
	 * @param currency       货币
	 */
	void adjustPayEvent(String tag, String id, MoneyType price, String currency);

	/**
	 * ADjust广告展示以及成交
	 * @param tag         打点的名字 请使用ADjust上对应的token
	 * @param id          打点的唯一id
	 */
	void adjustEvent(String tag, String id);
}
