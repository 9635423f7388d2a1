/*
 * Picks which hospital configuration becomes current after a login and makes it current. It fills
 * in the entered account and, where the cache allows, the cached department. It then stores the
 * login type in ACache and opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. The cached CacheInfo
 * for the account decides the hospital; otherwise the first entry of the returned list is used.
 */
package com.iflytek.medicalassistant.data.manager;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理
 */

public class UserInfoManager {
	/**
	 * Used both for ACache and for startActivity; a non-activity context would need
	 * FLAG_ACTIVITY_NEW_TASK to start HomeActivity.
	 */
	private Context mContext;

	public UserInfoManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 单用户登录（密码登录或者切换医院账号）
	 * 
	 * @param infos
	 *            登录请求返回的数据
	 * @param acount
	 *            用户输入账号
	 * @param type
	 *            用户登录类型
	 */
	public void transferLogin(List<ConfigInfo> infos, String acount, String type) {

		// 取数据库中存放的用户的缓存信息（包含当前医院信息和当前科室信息）
		CacheInfo cachInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(acount);
		// Hospital codes in response order, used only to test whether the cached hospital is among
		// them.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			list.add(infos.get(i).getHos_code());
		}
		// 判断登录的医院是否为数据库存储的上次登录医院
		if (cachInfo != null && StringUtils.isNotBlank(cachInfo.getHosCode()) && list.contains(cachInfo.getHosCode())) {

			// Example: returned codes [A, B] with cached hospital B selects B's config and
			// restores the cached department; a cached C falls to the else branch and uses A.
			ConfigInfo info = IPConfigManager.getInstance().getLastConfig(infos, cachInfo.getHosCode());
			info.getUserInfo().setDptCode(cachInfo.getDptCode());
			info.getUserInfo().setDptName(cachInfo.getDptName());
			// 存入用户账号
			info.getUserInfo().setAppAccount(acount);
			IPConfigManager.getInstance ().setConfigInfo(info);
		} else {

			// 判断数据库中存放的医院是否是医院列表的首个医院
			if (cachInfo != null && StringUtils.isNotBlank(cachInfo.getHosCode())
					&& StringUtils.isEquals(infos.get(0).getHos_code(), cachInfo.getHosCode())) {
				infos.get(0).getUserInfo().setDptCode(cachInfo.getDptCode());
				infos.get(0).getUserInfo().setDptName(cachInfo.getDptName());
			}

			// 存入用户账号并保存首个医院的配置信息
			infos.get(0).getUserInfo().setAppAccount(acount);
			// Falls back to the first returned config, so infos must be non-empty here or get(0)
			// throws.
			IPConfigManager.getInstance().setConfigInfo(infos.get(0));
		}
		Intent i = new Intent(mContext, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		//将登陆类型存放到缓存中
		ACache.get(mContext).put("USER_LOGIN_TYPE",type);
		// The login type is written to the cache before HomeActivity is started.
		mContext.startActivity(i);

	}

}
