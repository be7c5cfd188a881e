/*
 * Constants only: event name strings and the parameter keys for user, server and role details,
 * with no methods or state.
 */
package com.gd.sdk.dto;

public class GDEventType {
	
	/**
	 * Constant names and values differ: GD_EVENT_LEVEL_ACHIEVED holds af_level_achieved and
	 * GD_EVENT_ACTIVE_DAY holds active_days, so match on the values, not the names.
	 */
	public static final String GD_EVENT_LEVEL_ACHIEVED = "af_level_achieved";  // 达成等级
	public static final String GD_EVENT_CREATE_ROLE = "create_role";           // 创建角色
	public static final String GD_EVENT_VIP_LEVEL = "vip_level";               // 达成付费等级
	public static final String GD_EVENT_ENTER_PAYMENT = "enter_payment";       // 完成充值流程进入支付环节      
	public static final String GD_EVENT_SHARE = "share";                       // 分享/邀请事件
	public static final String GD_EVENT_FIRST_OPEN = "gd_first_open";          // 首次打开
	public static final String GD_EVENT_TUTORIAL_BEGIN = "tutorial_begin";     // 开始教程  
	public static final String GD_EVENT_TUTORIAL_COMPLETE ="tutorial_complete"; // 完成教程
	public static final String GD_EVENT_ACTIVE_DAY = "active_days";            // 玩家激活
	public static final String GD_EVENT_START_GAME = "start_game";             // 开始一次游戏
	public static final String GD_EVENT_TUTORIAL_COMPLETION = "af_tutorial_completion";        // 完成多步操作
	
	public static final String GD_EVENT_SAVE_ROLE = "save_role";               // 保存角色信息      
	public static final String GD_EVENT_START_DOWNLOAD_SRC = "start_download_src";          // 开始游戏包下载
	public static final String GD_EVENT_FINISH_DOWNLOAD_SRC = "finish_download_src"; // 完成游戏包下载
	
	public static final String GD_EVENT_PARAM_KEY = "af_key";                           // 自定义事件
	
	
	/**
	 * These keys are lowercase with no separators, unlike the event names, which use underscores.
	 */
	public static final String USER_ID = "userid";          // 用户id
	public static final String SERVER_CODE = "servercode";  // 区服id
	public static final String SERVER_NAME = "servername";  // 区服name
	public static final String ROLE_ID = "roleid";          // 角色id
	public static final String ROLE_NAME = "rolename";      // 角色name
	public static final String ROLE_LEVEL = "rolelevel";    // 角色等级
}
