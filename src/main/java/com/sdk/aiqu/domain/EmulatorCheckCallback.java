package com.sdk.aiqu.domain;

public interface EmulatorCheckCallback {

    /**
     * 发现模拟器
     * @param processes 模拟器匹配列表
     */
    void findEmulator(String processes);

}
