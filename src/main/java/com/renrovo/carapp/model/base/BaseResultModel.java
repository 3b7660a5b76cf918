/*
 * Generic envelope for an API response, holding an int code, a message string and a payload of
 * type T; it only stores these and leaves reading the code to callers.
 */
package com.renrovo.carapp.model.base;

/**
 * 接口返回结果的基类：code 为 0 表示成功，msg 为提示信息，data 为返回数据
 */
public class BaseResultModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
