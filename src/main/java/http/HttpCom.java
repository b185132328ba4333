/*
 * Holds the server endpoint addresses and a small helper that posts form parameters through xUtils
 * and reports the result to an Android Handler. Most endpoint constants are built by appending a
 * path to the base URL, which can be overridden by the HttpCom.URL system property. POST
 * optionally Base64-encodes every value, always adds a promote_id taken from a lazily created
 * FileUtil, and passes the reply back through a single Message. That Message's what field is 1 for
 * success and 2 for failure.
 */
package http;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.mca.Tools.FileUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 统一管理网络请求地址，并提供网络请求工具方法。
 * 主要是XUtils的二次封装，请求参数以表单参数形式发送到后台。
 */
public class HttpCom {
    // 服务器地址
    public static final String URL = System.getProperty("HttpCom.URL", "http://app.example/app.php/");   //正式地址，可由系统属性HttpCom.URL指定
    /**
     * Not derived from URL, so setting the HttpCom.URL system property leaves this address
     * unchanged.
     */
    public static final String WFTpay = "http://app.example/app.php/";   //支付接口地址


    public static final String PayUrl         = URL+"Pay/recharge";          //充值
    public static final String DiscountURL    = URL+"Game/get_game_recharge_discount";   //游戏充值折扣

    /**
     * Not final and not built from URL, so other code can reassign it at runtime and the base-URL
     * property does not affect it.
     */
    public static String XieYi  = "http://app.example/media.php?s=/Article/agreement.html";        //用户协议


    /******************************************************************************************************/
    /**
     * 用户模块
     */
    public static final String UserResgiterURL = URL+"user/user_phone_register";   //号码注册
    public static final String UserLoginURL   = URL+"user/user_login";            //登录
    public static final String UserURL        = URL+"user/update_user";       //更新用户信息
    public static final String YanzhengURL    = URL+"user/send_msg"; //发送验证码
    public static final String PasswordURL    = URL+"user/change_pwd"; //修改密码
    public static final String DelGiftURL     = URL+"Gift/delete_gift_record"; //删除礼包记录
    public static final String TouXiangURL    = URL+"Files/upload_head"; //头像
    public static final String RenZheng       = URL+"User/idcard_change";


    /**
     * 首页数据
     */
    public static final String TopTuURL          = URL+"Adv/get_slider"; //轮播图
    public static final String HomePagerURL      = URL+"Game/get_home_recommend"; //首页推荐
    public static final String ShareURL          = URL+"Share/get_share_url"; //平台分享

    /**
     * 游戏模块
     */
    public static final String GameFenURL        = URL+"Game/get_game_type_lists"; //游戏分类
    public static final String GameFenDelURL     = URL+"Game/get_game_lists_by_type";  //分类详情
    public static final String ZhuanQuUrl        = URL+"Game/get_discount_game_lists";  //折扣游戏列表
    public static final String RankingURL        = URL+"game/get_game_rank_lists"; //排行
    public static final String SreachUrl         = URL+"Game/get_game_lists_by_name"; //搜索
    public static final String GameDetUrl        = URL+"Game/get_game_detail"; //游戏详情
    public static final String GameDetKaifuUrl   = URL+"Server/get_server_lists"; //游戏详情开服
    public static final String GameDetGiftUrl    = URL+"Gift/get_gift_lists"; //游戏详情礼包列表
    public static final String GameDetPingLunUrl = URL+"comment/get_comment";  //游戏详情评论列表
    public static final String GameDetFBPLUrl    = URL+"comment/add_comment";  //游戏详情发布评论
    public static final String GameShareURL     = URL+"Game/get_share_info";  //游戏分享信息
    public static final String StartServerURL    = URL+"Server/get_lists";  //开服列表

    /**
     * 礼包模块
     */
    public static final String GiftDetURL        = URL+"Gift/get_detail";   //礼包详情
    public static final String ShouCangUrl       = URL+"Game/collect_game"; //游戏收藏
    public static final String SCURL             = URL+"Game/my_collect_game"; //我的收藏
    public static final String LingQuUrl         = URL+"Gift/get_novice"; //新手礼包
    public static final String MyGiftURL         = URL+"Gift/get_my_gift_record"; //我的礼包
    public static final String MyYaoqingURL      = URL+"Share/get_my_invite_record"; //我的邀请
    public static final String GiftSreachURL     = URL+"Gift/gift_lists_num";


    /********************************************************************************************************/
    /**
     * 资讯模块
     */
    public static final String Information       = URL+"Article/get_article_lists"; //资讯列表

    public static final String DCGameURL         = URL+"Game/get_user_recharge_game"; //用户充值过的游戏

    public static final String GetdownURL        = URL+"Down/down"; //下载统计
    public static final String VisonURL         = URL+"Base/about_us"; //关于我们

    /**
     * 分享相关
     */
    public static final String WenShareURL       = URL+"Article/get_share_info";   //文章分享信息
    public static final String YaoURL            = URL+"Share/get_user_invite_info";   //邀请好友
    public static final String MyPinglunURL      = URL+"Comment/my_comment";   //我的评论

    /**
     * 积分相关
     */
    public static final String SignURL          = URL+"Point/sign_in";   //签到
    public static final String ZJifenURL        = URL+"Point/get_user_spend_point";   //积分消费记录
    public static final String ShareJifenUrl    = URL+"Point/add_point_by_type";   //分享增加积分
    public static final String JifenXinURL      = URL+"Point/get_sign_in";   //积分信息
    public static final String BBJLURL          = URL+"User/get_user_bind_coin";   //绑定币记录
    /**
     * Same path as MyDHJLURL below, so both constants reach the same endpoint.
     */
    public static final String ShopJiLuUrl        = URL+"PointShop/get_user_buy_record";    //兑换记录   （积分兑换）
    public static final String JFJLURL          = URL+"Point/get_user_data";   //积分记录
    public static final String JifenDuiURL      = URL+"PointShop/point_convert_coin";   //积分兑换

    public static final String BuyShopUrl       = URL+"PointShop/buy";   //兑换礼包
    public static final String ShopDetUrl        = URL+"PointShop/get_data"; //礼包详情
    public static final String ShoplieUrl       = URL+"PointShop/get_lists";   //积分礼包 列表
    public static final String JFZNURL          = URL+"Point/point_guide";   //积分指南

    public static final String BuyShopDetUrl          = URL+"PointShop/get_buy_record_detail";   //兑换礼包详情



    /**
     * 用户模块
     */
    public static final String MyDHJLURL          = URL+"PointShop/get_user_buy_record";   //兑换记录
    public static final String HuoQuAddressURL          = URL+"UserAddress/get_lists";   //获取地址列表
    public static final String DefaultAddressURL          = URL+"UserAddress/get_default";   //默认地址
    public static final String SaveAddressURL          = URL+"UserAddress/add";   //新增地址
    public static final String DelAddressURL          = URL+"UserAddress/delete";   //删除地址
    public static final String BJAddressURL          = URL+"UserAddress/edit";   //编辑地址
    public static final String ChageAddressURL          = URL+"UserAddress/set_default";   //设为默认地址
    public static final String UserInfoUrl           = URL+"user/get_user_info";   //用户信息

    /**
     * UserChagePassURL and UserForgetPassURL resolve to the identical forget_password path.
     */
    public static final String UserChagePassURL          = URL+"user/forget_password";   //找回密码
    public static final String UserForgetPassURL          = URL+"user/forget_password";   //忘记密码
    public static final String UserForgetPassmsgURL          = URL+"user/forget_send_msg";   //验证码


    public static final String AppId              = "WECHAT_APP_ID_PLACEHOLDER";//微信的AppId
    /**
     * Not final, so this text can be replaced at runtime.
     */
    public static String guize              = "活动规则解释权归示例公司所有";


    /********************************************************************************************************/


    public static final String FeilName    = "ShouYou";


    /**
     * Created on the first POST call and then reused by every later request.
     */
    private static FileUtil fileUtil;//获取参数的工具类




    /**
     * 请求参数拼接并发送POST请求，可选择参数与返回值是否为base64格式的数据
     *
     * @param handler 接收结果的Handler，what为1表示成功，2表示失败
     * @param url     请求地址
     * @param params  请求参数
     * @param encoded 参数和返回值是否经过base64编码
     */
    public static void POST(final Handler handler, String url, Map<String, String> params, final boolean encoded) {
        // The target address goes into RequestParams, and the form body parameters are added to
        // the same object below.
        RequestParams requestParams = new RequestParams(url);
        // With null params the body carries only promote_id.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded) {
                    // Values must be non-null here because getBytes is called on them, which uses
                    // the platform default charset; "abc" becomes "YWJj" followed by a newline,
                    // since Base64.DEFAULT wraps its output.
                    requestParams.addBodyParameter(entry.getKey(), Base64.encodeToString(entry.getValue().getBytes(), Base64.DEFAULT));
                } else {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // 参数中可能含有密码，只记录请求地址
        Log.e("请求参数", "" + url);

        // The helper is created on demand so that the class constants can be used without
        // constructing it.
        if (fileUtil == null) {
            fileUtil = new FileUtil();
        }
        String promoteId = fileUtil.getPromoteId();
        Log.e("获取渠道ID", "" + promoteId);
        // Added after the caller's entries, so a caller-supplied "promote_id" is sent as a second
        // field rather than replaced, and this value is never Base64-encoded, even when encoded is
        // true.
        requestParams.addBodyParameter("promote_id", promoteId);


        // One Message per request is shared by every callback below, so what and obj must be set
        // before each sendMessage.
        final Message msg = new Message();
        // A CacheCallback lets xUtils deliver a cached reply through onCache in addition to the
        // network result.
        x.http().post(requestParams, new Callback.CacheCallback<String>() {


            @Override
            public void onSuccess(String result) {
                // Success is marked before decoding starts, and the catch block downgrades it to 2
                // if decoding throws.
                msg.what = 1;
                try {
                    if (encoded) {
                        Log.e("返回数据", result);
                        // When encoded is true, the whole reply body is treated as Base64 of UTF-8
                        // text and decoded before delivery.
                        msg.obj = new String(Base64.decode(result, Base64.DEFAULT), "utf-8");
                        handler.sendMessage(msg);
                    } else {
                        // 去掉UTF-8的BOM头
                        if (result != null && result.startsWith("\ufeff")) {
                            result = result.substring(1);
                        }
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.e("POST+json成功回调出错：", "" + e.toString());
                    // Any exception during decoding or sending reaches the handler as a failure
                    // with what set to 2, and obj is left unset.
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network, HTTP and parsing failures from xUtils all arrive here, and only what is
                // set, so obj stays null for the handler.
                Log.e("POST错误信息", "" + ex.toString());
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public boolean onCache(String result) {
                // Cached text is always decoded as Base64 UTF-8, whatever the value of encoded.
                msg.what = 1;
                try {
                    msg.obj = new String(Base64.decode(result, Base64.DEFAULT), "utf-8");
                    handler.sendMessage(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.e("POST+json缓存回调出错：", "" + e.toString());
                }
                // Returning true accepts the cached value for this request.
                return true;
            }

            // A cancelled request sends nothing, so the handler gets no message at all in that
            // case.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // No cleanup is needed because every message is already sent from the success, error
            // and cache callbacks.
            @Override
            public void onFinished() {

            }
        });
    }

}
