/*
 * Chooses the server base URLs and the debug flags from Environment.environment in a static block,
 * then builds every endpoint URL from baseUrl. Other classes read these static fields directly,
 * for example ApiClient for endpoints and MyApplication for testMode.
 */
package com.renrovo.carapp.config;

import com.renrovo.carapp.Environment;

public class ServerConfig {

    /**
     * These initial values stay in effect when environment matches no case; case 1 turns both
     * flags off.
     */
    public static boolean testMode = true;

    public static boolean debugMode = true;

    public static final int environment = Environment.environment;

    public static String baseUrl;

    public static String fileUrl;

    public static String pathSuffix;

    static {

        // Cases 1 and 4 use the same public server and differ only in the debug flags, while cases
        // 2 and 3 are two LAN test servers with debugging on.
        switch (environment) {

            // 线上，关闭调试
            case 1:
                baseUrl = "https://www.server.example/imweb";
                fileUrl = "https://www.server.example/imfile";
                pathSuffix = "";
                debugMode = false;
                testMode = false;
                break;
            // 局域网测试服务器
            case 2:
                baseUrl = "http://192.168.2.10:8080/imweb";
                fileUrl = "http://192.168.2.10:8080/imfile";
                pathSuffix = "";
                debugMode = true;
                testMode = true;
                break;
            // 局域网测试服务器
            case 3:
                baseUrl = "http://192.168.2.20:8080/imweb";
                fileUrl = "http://192.168.2.20:8080/imfile";
                pathSuffix = "";
                debugMode = true;
                testMode = true;
                break;
            // 线上地址，开启调试
            case 4:
                baseUrl = "https://www.server.example/imweb";
                fileUrl = "https://www.server.example/imfile";
                pathSuffix = "";
                debugMode = true;
                testMode = true;
                break;
            default:
                // Any other value leaves baseUrl null. The URL constants below are declared after
                // this block, and Java runs static initializers in textual order, so they see the
                // baseUrl chosen here. Placed above the block, they would read null and start with
                // the text "null".
                break;
        }
    }

    /**
     * 用户登陆
     */
    public static final String loginUrl = baseUrl + "/api/password/login";
    /**
     * 商家列表
     */
    public static final String storeListUrl = baseUrl + "/api/store/list";
    /**
     * 商家查看
     */
    public static final String storeInfoUrl = baseUrl + "/api/store/info";
    /**
     * 查看服务类型及服务项
     */
    public static final String serviceItemListUrl = baseUrl + "/api/service/item/list";
    /**
     * 车辆清洗列表
     */
    public static final String vehicleCleanListUrl = baseUrl + "/api/vehicle/clean/list";
    /**
     * 汽车美容列表
     */
    public static final String storeBeautyListUrl = baseUrl + "/api/store/beauty/list";
    /**
     * 保养列表
     */
    public static final String storeBaoyangListUrl = baseUrl + "/api/store/baoyang/list";
    /**
     * 服务类型列表
     */
    public static final String storeServiceTypeListUrl = baseUrl + "/api/store/servicetype/list";
    /**
     * 点击事件录制上传接口
     */
    public static final String clickRecordUploadUrl = baseUrl + "/api/clickrecord/upload";
}
