package com.syvaro.skytube.controller.callback;

/**
 * 自訂錯誤處理的攔截器
 */
public interface IFilterErrorHandler {

    /**
     * 產生攔截處理
     *
     * @return boolean 是否需要攔截
     */
    boolean onCatchError(int errorCode, String errorMessage);
}
