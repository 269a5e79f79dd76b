/*
 * Holds string and int constants for the SDK and does no work itself. It defines endpoint URLs
 * built by joining one base address with relative paths, metadata key names, a request key,
 * role-data field names, role-update result codes and numeric log-type codes for game events.
 */
package com.prinodor.baselibrary.bean;

public class LWConstants {

	private static String lwsdk_version = "1.0.0";
	public static class URL{
		/**
		 * BASE_API is read once, during class initialization, to build the final URLs below.
		 * Changing it afterwards does not change them.
		 */
		private static String BASE_API = "https://api.sdk.example/";

		/**
		 * Each endpoint is the base address plus a relative path. The base ends with a slash, so
		 * the paths start without one.
		 */
		public static final String TOKEN_URL = BASE_API + "oauth/token";
		public static final String PAY_URL = BASE_API + "pay/pay";
		public static final String DEMO_NOTIFY = BASE_API + "pay/demoNotify";

		public static final String ROLE_CREATE = BASE_API + "user/roleCreate";
		public static final String ROLE_UPDATE = BASE_API + "user/roleUpdate";
		public static final String ENTER_GAME = BASE_API + "user/enterGame";
		public static final String REPORT_USER_INFO = BASE_API + "oauth/user";
		public static final String INGOT_CONSUMPTION = BASE_API + "oauth/coinLog";
	}
	
	public static class MetaData{
		/**
		 * Each value equals its constant's name, so these constants are the key strings
		 * themselves.
		 */
		public static final String J_CHANNEL_ID = "J_CHANNEL_ID";
		public static final String XX_GAME_ID = "XX_GAME_ID";
		public static final String XX_GAME_SECRET = "XX_GAME_SECRET";
		public static final String APP_SECRECT = "APP_SECRECT";
		public static final String YW_APPKEY = "YW_APPKEY";
		public static final String YW_DEBUG = "YW_DEBUG";

		public static final String SDK_STATUS = "SDK_STATUS";
	}

	public static class KEY{
		public static final String AUTHORIZE_CODE = "authorize_code";
	}
	
	/**
	 * Field names are lower snake case except SERVER_CREATED_TIME, whose value begins with a
	 * capital letter. Code matching keys must use that exact spelling.
	 */
	public static class RoleData
	{
		///////////角色信息//////////////////

		public static final String Appkey = "appkey";
		/** 用户id */
		public static final String UID="uid";
		/** 角色id */
		public static final String Roleid="role_id";
		/** 游戏通行证 user_id */
		public static final String User_Id = "user_id";
		/** 角色名 */
		public static final String Rolename="role_name";
		/** 角色等级 */
		public static final String Level="level";
		/** 服务器id */
		public static final String Serverid="server_id";
		/** 服务器名 */
		public static final String Servername="server_name";
		/** 帮派名 */
		public static final String Guild="guild";
		/** 拥有的虚拟币数量 */
		public static final String Money="money";
		/** 角色创建(或升级)时间 Timestamp */
		public static final String SERVER_CREATED_TIME = "Server_created_at";
		/**
		 * The access token key sits among the role fields, so it is sent with role data.
		 */
		public static final String AccessToken = "access_token";


		/** 玩家战力 */
		public static final String BATTLE_POWER="battle_power";
		/** 玩家Vip等级 */
		public static final String VIP_LEVEL="vip_level";

		/** 游戏内累计充值金额 */
		public static final String TOTAL_RECHARGE="total_recharge";

		///////////返回结果信息//////////////////

		public static final int UPDATE_ROLEDATA_SUCCESS = 0;
		/**
		 * The three result codes are distinct ints, so callers can tell a failure from an error.
		 */
		public static final int UPDATE_ROLEDATA_FAIL = 1;
		public static final int UPDATE_ROLEDATA_ERROR = 17;
		/**
		 * Key names for a result's payload and its message text.
		 */
		public static final String CONTENT = "content";
		public static final String MSG = "msg";
	}

	/**
	 * Codes 1 through 8 run in order through the player's path, from server selection to total
	 * recharge, as the inline comments name them.
	 */
	public static class LogType{
		public static final int SERVER_PAGE = 1; //选服页面(服务器列表页面)
		public static final int ROLE_CREATE_PAGE = 2; //	创角页面
		public static final int ROLE_CREATE_SUCCESS = 3; //创角成功
		public static final int ENTER_GAME = 4; //进入游戏
		public static final int ROLE_UPGRADE = 5; //	角色升级
		public static final int EXIT_GAME = 6; //退出游戏
		public static final int BATTLE_POWER = 7; //角色战力
		public static final int TOTAL_RECHARGE =8; //游戏内累计充值
	}
	
}
