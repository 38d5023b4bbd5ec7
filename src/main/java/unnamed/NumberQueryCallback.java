/*
 * Callback contract for number lookups: single lookups report through onNumber, batch lookups
 * through onNumbers, failures through onError, and isAborted lets a handler stop before parsing.
 */
package unnamed;

import com.calrorix.android.contacts.netparser.model.NumItem;

import java.util.List;

/**
 * 用户通过这个回调来查询号码信息的结果.
 *
 *
 * 注意<br>
 * 单个号码查询回调方法为onNumber<br>
 * 多个号码查询回调方法为onNumbers<br>
 */
public interface NumberQueryCallback {

    enum ResultCode {
        NORMAL,
        NO_CHANGE,
        // 无查询结果
        NOT_FOUND
    }

    /**
     * 单个号码查询完成时通过该接口通知用户，code参看之前的定义
     */
    void onNumber(ResultCode code, NumItem numItem);

    /**
     * 查询多个号码完成时通过该接口返回用户
     */
    void onNumbers(ResultCode code, List<NumItem> items);

    /**
     * The batch handler passes null here when it is given a cached result.
     */
    void onError(Throwable error);

    /**
     * 返回true时取消这个查询，不再解析和回调
     */
    boolean isAborted();
}
