package com.syvaro.skytube.api.py;

import n.d_2;
import n.e0.f_2;

/**
 * The only call is typed with Void, so it carries no response data.
 */
public interface PYService {

    /**
     * 更新加薪通知紀錄狀態
     */
    @f_2("PayrollNotices/ViewAll")
    d_2<Void> IsViewedAll();
}
