/*
 * Groups module configuration into five Realm lists: one of ApplicationInfo entries and four of
 * ModuleDictInfo entries. Accessors forward to realmGet$ and realmSet$, so a managed proxy can
 * back the lists with the database, while an unmanaged instance keeps the list references it was
 * given. The constructor injects object context only for proxies. Getters hand out the stored list
 * itself rather than a copy, and setters keep the reference passed in.
 */
package com.iflytek.medicalassistant.domain;

import io.realm.ModuleConfigInfoRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

/**
 * 模块配置信息数据模型
 * 
 */
public class ModuleConfigInfo extends RealmObject implements ModuleConfigInfoRealmProxyInterface {
	/**
	 * These fields have no private modifier, so same-package code can reach them directly, which
	 * on a managed proxy skips the overridden accessors.
	 */
	RealmList<ApplicationInfo> allApplication; 	// 基础配置信息实体数组类信息
	RealmList<ModuleDictInfo> workApplication; 		// 工作台应用实体类数组
	RealmList<ModuleDictInfo> toolsBar; 				// 翻页菜单类实体
	RealmList<ModuleDictInfo> navigateBar; 			// 导航栏类实体
	RealmList<ModuleDictInfo> statisticsApplication;	// 统计分析实体类列表

	public ModuleConfigInfo() {
		// Realm 代理对象需注入上下文
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Declared as List but returns the RealmList itself, so changes made through it affect the
	 * stored list. getNavigateBar behaves the same way.
	 */
	public List<ApplicationInfo> getAllApplication() {
		return realmGet$allApplication();
	}

	/**
	 * Stores the given RealmList reference as is. Passing null leaves the field null, and the
	 * getter then returns null rather than an empty list.
	 */
	public void setAllApplication(RealmList<ApplicationInfo> allApplication) {
		realmSet$allApplication(allApplication);
	}

	public RealmList<ModuleDictInfo> getToolsBar() {
		return realmGet$toolsBar();
	}

	public void setToolsBar(RealmList<ModuleDictInfo> toolsBar) {
		realmSet$toolsBar(toolsBar);
	}

	public List<ModuleDictInfo> getNavigateBar() {
		return realmGet$navigateBar();
	}

	public void setNavigateBar(RealmList<ModuleDictInfo> navigateBar) {
		realmSet$navigateBar(navigateBar);
	}

	public RealmList<ModuleDictInfo> getWorkApplication() {
		return realmGet$workApplication();
	}

	public void setWorkApplication(RealmList<ModuleDictInfo> workApplication) {
		realmSet$workApplication(workApplication);
	}

	public RealmList<ModuleDictInfo> getStatisticsApplication() {
		return realmGet$statisticsApplication();
	}

	public void setStatisticsApplication(RealmList<ModuleDictInfo> statisticsApplication) {
		realmSet$statisticsApplication(statisticsApplication);
	}

	/**
	 * Unmanaged implementations that return or assign the fields directly; a proxy subclass
	 * overrides them.
	 */
	@Override
	public RealmList<ApplicationInfo> realmGet$allApplication() {
		return allApplication;
	}

	@Override
	public RealmList<ModuleDictInfo> realmGet$navigateBar() {
		return navigateBar;
	}

	@Override
	public RealmList<ModuleDictInfo> realmGet$statisticsApplication() {
		return statisticsApplication;
	}

	@Override
	public RealmList<ModuleDictInfo> realmGet$toolsBar() {
		return toolsBar;
	}

	@Override
	public RealmList<ModuleDictInfo> realmGet$workApplication() {
		return workApplication;
	}

	@Override
	public void realmSet$allApplication(RealmList<ApplicationInfo> allApplication) {
		this.allApplication = allApplication;
	}

	@Override
	public void realmSet$navigateBar(RealmList<ModuleDictInfo> navigateBar) {
		this.navigateBar = navigateBar;
	}

	@Override
	public void realmSet$statisticsApplication(RealmList<ModuleDictInfo> statisticsApplication) {
		this.statisticsApplication = statisticsApplication;
	}

	@Override
	public void realmSet$toolsBar(RealmList<ModuleDictInfo> toolsBar) {
		this.toolsBar = toolsBar;
	}

	@Override
	public void realmSet$workApplication(RealmList<ModuleDictInfo> workApplication) {
		this.workApplication = workApplication;
	}

}
