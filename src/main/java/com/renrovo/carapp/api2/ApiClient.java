/*
 * Posts signed form requests to the server and turns the replies into BaseResultModel subclasses,
 * handling the offline case, HTTP errors and rejected tokens. Every call goes through request,
 * which starts requestWithRetry at attempt 1 of 3. That method adds the common fields and signs
 * them with the stored token, then builds an offline result, an HTTP error result through
 * buildErrorResult, or a parsed result. Server codes 2002 and -1 trigger reLogin, which calls
 * request on the login URL and saves the new user info, so the recursive retry is signed with the
 * fresh token. login performs the first sign-in and stores the account, password and user info
 * that later reLogin calls read.
 */
package com.renrovo.carapp.api2;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.carapp.config.ServerConfig;
import com.renrovo.carapp.util.SignUtil;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.carapp.entity.UserInfo;
import com.renrovo.carapp.model.UserLoginResultModel;
import com.renrovo.carapp.model.base.BaseResultModel;
import com.renrovo.library.util.LogUtils;
import com.renrovo.library.util.NetworkUtil;
import com.renrovo.library.util.Md5Utils;
import com.renrovo.library.http.FormRequestBuilder;
import com.renrovo.library.util.http.HttpClient;
import com.renrovo.library.http.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * post请求
     *
     * @param actionName   请求地址
     * @param params       参数
     * @param responseType 返回类型
     * @param <T>          返回类型
     * @return 返回对象
     */
    public static <T extends BaseResultModel> T request(String actionName, Map<String, String> params, Class<T> responseType) {
        // This allows up to three attempts, numbered 1, 2 and 3, because a retry is made only
        // while currentTimes < maxTimes.
        return requestWithRetry(actionName, params, responseType, 1, 3);
    }

    /**
     * post请求 （如果失败重试）
     *
     * @param actionName   请求地址
     * @param params       参数
     * @param responseType 返回类型
     * @param currentTimes 当前第几次请求
     * @param maxTimes     最大尝试请求次数
     * @param <T>          返回类型
     * @return 返回对象
     */
    public static <T extends BaseResultModel> T requestWithRetry(String actionName, Map<String, String> params, Class<T> responseType, int currentTimes, int maxTimes) {
        // put公共参数到 params中
        params.put("app_id", "YOUR_APP_ID");
        params.put("ver", "v1.0");
        params.put("uid", "-1");
        // The token is read again on each attempt, so a retry after reLogin is signed with the
        // newly saved token. The caller's map is modified in place, so it must be mutable.
        String sign = SignUtil.signParams(params, UserPrefs.loadUserInfo().getToken());
        params.put("sign", sign);
        FormRequestBuilder httpParam = new FormRequestBuilder(actionName);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            httpParam.addParam(key, value);
        }
        // 判断网络可用性
        T resultObj = null;
        // When offline, no request is sent and no retry happens; the result carries code -1 and a
        // fixed message. If the model class cannot be built through its no-argument constructor,
        // the result is null.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getContext())) {
            try {
                resultObj = responseType.newInstance();
                resultObj.setCode(-1);
                resultObj.setMsg("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc");
                LogUtils.debugTagged(TAG, "\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc");
            } catch (InstantiationException e) {
                LogUtils.error(e);
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            }
        } else {
            // 执行网络请求
            Response httpResponse = HttpClient.getInstance().execute(httpParam.build());
            if (httpResponse.code() == 200) {
                resultObj = ResponseParser.parse(httpResponse, responseType);
                // 检查登陆状态，token失效需要重新登陆（登陆请求本身不再重新登陆，否则会无限递归）
                boolean needRetry = false;
                // Codes 2002 and -1 lead to a retry only after a successful reLogin. If reLogin
                // fails, or if this is the login request itself, the result is returned as it is.
                if (resultObj.getCode() == 2002
                        || resultObj.getCode() == -1) {
                    LogUtils.debug("token \u5931\u6548 \u6216\u8005 \u7b7e\u540d\u5931\u8d25 \uff1a" + resultObj.getCode());
                    boolean bLoginSuccess = !ServerConfig.loginUrl.equals(actionName) && reLogin();
                    if (bLoginSuccess) {
                        // 重新登陆成功，重新请求刚才的业务
                        LogUtils.debug("\u7b7e\u540d\u66f4\u65b0\u6210\u529f\uff0c\u91cd\u65b0\u8bf7\u6c42\u521a\u624d\u7684\u4e1a\u52a1");
                        needRetry = true;
                    }
                } else {
                    // Any other non-zero code is retried directly without logging in again, and
                    // this includes requests to the login URL.
                    if (resultObj.getCode() != 0) {
                        needRetry = true;
                    }
                }
                // 是否需要循环请求
                if (needRetry && currentTimes < maxTimes) {
                    // The old sign is removed so the map holds the same keys it had when first
                    // signed. The next attempt then adds the common fields and a new sign again.
                    params.remove("sign");
                    LogUtils.debug("\u5c1d\u8bd5\u7b2c " + currentTimes + " \u6b21post");
                    // The deeper call's result replaces this one. For example, codes 1, 1, 0 over
                    // three attempts return the code-0 result, and three non-zero codes return the
                    // third result.
                    resultObj = requestWithRetry(actionName, params, responseType, currentTimes + 1, maxTimes);
                }
            } else {
                resultObj = buildErrorResult(httpResponse, responseType);
                // The response is closed here only on the error path; on the 200 path it is handed
                // to ResponseParser.
                httpResponse.close();
            }
        }
        return resultObj;
    }

    /**
     * 重新登陆 （签名用）
     * @return 是否登陆成功
     */
    public static boolean reLogin() {
        // 重新登陆
        String account = UserPrefs.getAccount();
        // 本地只保存了密码的md5，即登陆时发送的值
        String pwd = UserPrefs.getPassword();
        // The login call goes through request, so it gets the same signing and retry handling. Its
        // result is null-checked because a failed model instantiation produces null.
        Map<String, String> params = new HashMap<>();
        params.put("login_key", account);
        params.put("password", pwd);
        UserLoginResultModel resultModel = request(ServerConfig.loginUrl, params, UserLoginResultModel.class);
        if (resultModel != null && resultModel.getCode() == 0) {
            UserInfo userInfo = resultModel.getData();
            if (userInfo != null) {
                // 更新本地token
                UserPrefs.saveUserInfo(userInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * 系统错误返回数据
     *
     * @param httpResponse 请求返回结果
     * @param responseType 返回数据类型
     * @param <T>          返回类型
     * @return 返回对象
     */
    private static <T extends BaseResultModel> T buildErrorResult(Response httpResponse, Class<T> responseType) {
        // 返回状态
        String msg = null;
        // The model's code is set to the HTTP status itself. For example, 503 gets the default
        // message and code 503.
        switch (httpResponse.code()) {
            case 404:
                msg = "\u540e\u53f0\u670d\u52a1\u51fa\u95ee\u9898\u4e86\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d";
                break;
            case 500:
                msg = "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
                break;
            default:
                msg = "\u51fa\u9519\u5566\uff0c\u8bf7\u91cd\u8bd5";
                break;
        }
        LogUtils.debug(msg);
        T resultObj = null;
        try {
            resultObj = responseType.newInstance();
            resultObj.setCode(httpResponse.code());
            resultObj.setMsg(msg);
        } catch (InstantiationException e) {
            LogUtils.error(e);
        } catch (IllegalAccessException e) {
            LogUtils.error(e);
        }
        return resultObj;
    }

    /**
     * 登陆操作
     *
     * @param account  登陆账号
     * @param password 登陆密码
     * @return 登陆结果
     */
    public static UserLoginResultModel login(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("login_key", account);
        // Only the MD5 of the password is sent to the server.
        params.put("password", Md5Utils.md5(password));
        UserLoginResultModel resultModel = request(ServerConfig.loginUrl, params, UserLoginResultModel.class);
        // 登陆失败时保留已保存的帐号、密码和token
        if (resultModel.getCode() == 0 && resultModel.getData() != null) {
            UserPrefs.saveAccount(account);
            UserPrefs.savePassword(password);
            UserPrefs.saveUserInfo(resultModel.getData());
        }
        return resultModel;
    }
}
