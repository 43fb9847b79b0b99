package com.norvino.audioconverter.musicconverter;

/**
 * 初始化状态回调接口
 */
public interface InitListener {
    /**
     * Called once loading finishes without error; failures go to onLoadFail instead.
     */
    void onLoadSuccess();

    /**
     * @param message error info
     */
    void onLoadFail(String message);
}
