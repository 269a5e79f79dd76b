/*
 * Holds the server endpoint URLs the SDK calls, each built by joining a host string to a path.
 * Static initializers run in textual order. The URL_* fields near the top are built first, then
 * the static block runs, then the fields declared after it, so only fields placed after the block
 * would see hosts reassigned inside it. The switch selector is the constant 0, so it always takes
 * the default branch and every host keeps its declared value. URL_LOGIN and bindStatus are mutable
 * at runtime: setSDKStatus rewrites the former, and getUserCenter reads the latter on each call.
 */
package com.norteria.sdkpubliclib.api;

public final class COMMON_URL {
    public static final String CHECK_BOUND_PHONE;
    /**
     * Appended as the bind_status query value by getUserCenter; it starts as "0".
     */
    public static String bindStatus = "0";
    //登陆入口
    private static String hostName = "https://h5.service-a.example/";
    /**
     * Concatenated once at class load, so later changes to hostName do not reach it.
     */
    public static String URL_PAY   = hostName + "h5sdk/charge";
    /**
     * Not final: ThirdPartySDKImpl.setSDKStatus overwrites it with a channel-specific value
     * without the trailing slash.
     */
    public static String URL_LOGIN = hostName + "h5sdk/apiYellowLogin/";
    /**
     * Built from the initial URL_LOGIN, giving ".../h5sdk/apiYellowLogin/personal". Reassigning
     * URL_LOGIN later does not change this or the two fields below.
     */
    public static String URL_USER_CNTER = URL_LOGIN + "personal";
    public static String URL_GIFT       = URL_LOGIN + "arrived";
    public static String URL_NEWGAME    = URL_LOGIN + "newgames";
    public static String URL_CUSTOMER   = hostName + "h5sdk/suspend";
    /**
     * 有些接口却不受 hostName的控制，应该单独管理，新建一个常量，在内网的时候（http），拼接上去
     */
    public static String com     = "com";
    /**
     * Within this class, http and com are read only when CHECK_BOUND_PHONE is built, and that
     * assignment runs before the switch.
     */
    public static String http    = "https";
    private static String tokenHost = "https://h5.service-a.example/";
    private static String urlHost   = "https://h5.service-a.example/";
    /**
     * Unlike the other hosts it uses plain http. Only UPDATE_INIT reads it, and the switch never
     * changes it.
     */
    private static String logupdate   = "http://log.service-a.example/";
    private static String LOG_HOST   = "https://log.service-b.example/";
    private static String isVipHost   = "https://worksn.service-a.example/api/v1/";
    static {
        CHECK_BOUND_PHONE = http + "://oauth.service-b." + com + ".example/user/checkBindTel";
        // 环境选择：0 为线上地址
        switch (0){
            // Never reached while the selector is 0. If selected, it would reassign the protocol,
            // domain suffix and four hosts, but CHECK_BOUND_PHONE would already hold its value.
            case 1:
                http = "http";
                com = "cn";
                hostName = "http://172.16.71.245:8088/";
                tokenHost = "http://apirm.service-b.example/";
                urlHost = "http://apirm.service-b.example/";
                LOG_HOST = "http://log.service-b-test.example/";
                break;
            // Has no break and falls into default, which only exits the switch. Unlike case 1, it
            // also changes isVipHost.
            case 2:
                hostName = "http://h5.service-c.example/";
                tokenHost = "http://h5.service-c.example/";
                urlHost = "http://h5.service-c.example/";
                isVipHost = "http://worksn.service-d.example/api/v1/";
            default:
                break;
        }
    }


/**
 * Declared after the static block, so it reads hostName as it stands after the switch. With
 * selector 0 that is the declared value.
 */
public final static String LOGIN_WEB = hostName + "h5sdk/apiBlueLogin";

//客服地址
public final static String CUSTOMER_SERVICE = hostName + "h5sdk/suspend";

/**
 * app支付其他接口
 */
//获取app支付渠道顺序和开关状态
public final static String SHOW_STATUS = tokenHost + "pay/pay-type";
//生成开发者服务器订单号
public final static String PAY_PAY = tokenHost + "pay/pay";
//用户认证地址
public final static String ACCESS_TOKEN_URL = tokenHost + "oauth/token";
//获取订单状态
public final static String YSDK_ORDER_STATUS = tokenHost + "pay/pay-res/pay_type/22/sdk_version/3.0.1";
//YSDK订单校验
public final static String YSDK_ORDER_CHECK = tokenHost + "pay/ysdkPayCheck";
//生成支付信息
public final static String GENRATE_MSG = tokenHost + "pay/generateMsg/24";

/**
 * 华为第三方
 */
//华为应用市场登陆
public final static String HUAWEI_CHECK = tokenHost + "oauth/thirdAuthorize/23";
//华为获取三方登陆签名和public key
public final static String HUAWEI_PARAMS = tokenHost + "oauth/thirdSdkParams/3";
// 三星登录参数
public final static String SAMSUNG_SIGN = tokenHost + "oauth/thirdSdkParams/24";
/**
 * 华为SDK支付接口
 */
//接口用于华为支付生成虚拟币订单号
public final static String HUAWEI_MSG_CHECK = tokenHost + "pay/generateMsg/61";
//华为支付补单
public final static String HUAWEI_MSG_SUPPLEMENT = tokenHost + "pay/pay-res/pay_type/61/sdk_version/3.0.0";

//UC  9游登陆地址
public final static String UC_NineGame_CHECK = tokenHost + "oauth/thirdAuthorize/21";
//OPPO登陆地址
public final static String OPPO_CHECK = tokenHost + "oauth/thirdAuthorize/5";
//VIVO登陆地址
public final static String VIVO_CHECK = tokenHost + "oauth/thirdAuthorize/22";
//百度登陆地址
public final static String BAIDU_CHECK = tokenHost + "oauth/thirdAuthorize/13";
//360登陆地址
public final static String AM_360_CHECK = tokenHost + "oauth/thirdAuthorize/12";
//金立登陆地址
public final static String JinLi_CHECK = tokenHost + "oauth/thirdAuthorize/10";
//联想登陆地址
public final static String LENOVO_CHECK = tokenHost + "oauth/thirdAuthorize/11";
//魅族登陆地址
public final static String MEIZU_CHECK = tokenHost + "oauth/thirdAuthorize/8";
//酷派登陆地址
public final static String COOLPAD_CHECK = tokenHost + "oauth/thirdAuthorize/9";
// 三星登录
public final static String SAMSUNG_CHECK = tokenHost + "oauth/thirdAuthorize/24";
// 斗鱼登录
public final static String DOUYU_CHECK = tokenHost + "oauth/thirdAuthorize/25";
// 4399登录
public final static String FTNN_CHECK = tokenHost + "oauth/thirdAuthorize/26";
// 搜狗登录
public final static String SOGOU_CHECK = tokenHost + "oauth/thirdAuthorize/27";
// 树蚂蚁登录
public final static String TREE_ANT_CHECK = tokenHost + "oauth/thirdAuthorize/28";
// 云游登录
public final static String YunYou_CHECK = tokenHost + "oauth/thirdAuthorize/29";
// bugBug登录
public final static String BugBug_CHECK = tokenHost + "oauth/thirdAuthorize/30";
//九游支付
public final static String UC_NineGame_MSG = tokenHost + "pay/generateMsg/58";
//OPPO支付
public final static String OPPO_MSG = tokenHost + "pay/generateMsg/28";
//联想支付
public final static String LENOVO_MSG = tokenHost + "pay/generateMsg/34";
//三星支付
public final static String SAMSUNG_MSG = tokenHost + "pay/generateMsg/68";
//VIVO支付
public final static String VIVO_MSG = tokenHost + "pay/generateMsg/60";
//360支付
public final static String AM_360_MSG = tokenHost + "pay/generateMsg/35";
//金立支付
public final static String JIN_LI_MSG = tokenHost + "pay/generateMsg/33";

//CP屏蔽支付渠道
public final static String SDKPACKETS_RULE = tokenHost + "sdkPackets/rule";

//请求阀值上报
public final static String THRESHOLDREPORT = tokenHost + "sdkPackets/thresholdReport";

//魅族支付地址
public final static String MEIZU_MSG = tokenHost + "pay/generateMsg/31";
//sdk用户与YW用户进行绑定
public final static String THIRD_SDK_MAP = tokenHost + "oauth/thirdSdkMapUser";

//获取三方SDK状态
public final static String THIRD_SDK_STATUS = tokenHost + "oauth/ysdk-status";

//提交角色信息
public final static String ROLE_UPDATE = tokenHost + "user/roleUpdate";
/**
 * Like the other tokenHost endpoints, this is fixed at class load and does not follow later host
 * changes.
 */
public final static String RESET_PASSWORD = tokenHost + "user/resetPassword";

//三方SDK登录成功上报
public final static String THIRD_SDK_LOGIN_SUCCESS = tokenHost + "sdk/login/success";
//三方SDK登录失败上报
public final static String THIRD_SDK_LOGIN_FAIL = tokenHost + "sdk/login/fail";
//小米登陆地址
public final static String MIUI_CHECK = tokenHost + "oauth/thirdAuthorize/4";
//查询支付订单结果地址
public final static String QUERY_ORDER_RESULTS = tokenHost + "pay/order/show";
/**
 *  sdk H5接口调用地址
 */
public final static String URL_INTERFACE = urlHost + "oauth/game-client-url";


//退出界面逻辑
public final static String EXIT_NOTICE = urlHost + "user/exitNotice";
//防沉迷
public final static String ANTI_ADDICTION = urlHost + "antiIndulged/beats";

    /**
     * 广告相关Url
     */
    private static String adHost = "http://apithird.service-b.example/";
    /**
     * adHost is declared after the static block and the switch never touches it, so these three ad
     * endpoints always use its declared value.
     */
    public static final String AD_URL = adHost + "sdk/log";
    public static final String AD_VERIFY = adHost + "sdk/verify";
    public static final String AD_PAYNUM = adHost + "sdk/newPayNum";

    //统计数据上报
    public static final String UPDATE_INIT = logupdate + "data/attribute";

    //验证是不是管理员
    public static final String CHECK_VIP = isVipHost + "admin/check_vip";

    //sdk异常数据日志上报
    public static final String EXCEPTION_LOG= LOG_HOST + "Appdata/exception";
    //登录界面加载完成日志上报
    public static final String LOGIN_PAGE_COMPLETE_LOG= LOG_HOST + "Appdata/loginPageComplete";
    //选区服界面点击日志上报
    public static final String SERVER_PAGE_LOG= LOG_HOST + "Appdata/serverPage";
    //创建角色点击日志上报
    public static final String ROLE_CREATE_LOG= LOG_HOST + "Appdata/roleCreate";
    //创建角色成功日志上报
    public static final String ROLE_CREATE_SUCCESS_LOG= LOG_HOST + "Appdata/roleCreateSuccess";
    //进入游后采集日志上报接口（进游上报）：
    public static final String ENTER_GAME_LOG= LOG_HOST + "Appdata/enterGame";

    /**
     * Returns the current hostName. setSDKStatus uses it as the base when it rebuilds URL_LOGIN.
     */
    public static String getHostName() {
        return hostName;
    }

    /**
     * By default this yields ".../h5sdk/apiYellowLogin/personal?bind_status=0". bindStatus is read
     * on every call, so updates show up at once. The base URL_USER_CNTER stays at its class-load
     * value.
     */
    public static String getUserCenter() {
        return URL_USER_CNTER +"?bind_status=" +bindStatus ;
    }


}
