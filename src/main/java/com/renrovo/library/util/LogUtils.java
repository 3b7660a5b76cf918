/*
 * Static helpers over the Logger library. initLogger should run before logging so the tag and
 * level are set.
 */
package com.renrovo.library.util;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class LogUtils {

    /**
     * 初始化日志记录器
     * @param debueModel 是否开启调试模式
     */
    static public void initLogger(boolean debueModel){
        // Uses tag "carapplog", no method trace lines and no thread info. With debueModel false
        // the level is NONE, which silences all output.
        Logger.init("carapplog")
            .methodCount(0)
            .logLevel(debueModel?LogLevel.FULL:LogLevel.NONE)
            .hideThreadInfo();
    }
    /* 记录日志 Debug调试输出*/
    static public void debug(String value){
        Logger.d(value);
    }
    /* 记录带有自定义标签的日志*/
    static public void debugTagged(String tag,String value){
        // The tag from t() applies to this one log call.
        Logger.t(tag).d(value);
    }
    /*日志级别：info*/
    static public void info(String value){Logger.i(value);}
    /*日志级别：Verbose-繁琐*/
    static public void verboseTagged(String tag,String value){
        Logger.t(tag).v(value);
    }
    /*日志级别：error*/
    static public void error(Throwable throwable){Logger.e(throwable.getMessage());}
}
