package com.renrovo.carapp;

public final class Environment {

    // 选择 ServerConfig 中的服务器环境 (1-4)
    public static final Integer environment = 1;
}
