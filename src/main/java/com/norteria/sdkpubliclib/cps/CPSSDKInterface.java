/* The attribution (CPS) SDK the union SDK reports its events to, when one is present. */
package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.content.Context;

import com.norteria.sdkpubliclib.UserParameter;

public interface CPSSDKInterface {
    void applicationInitParams(CPSBean bean);

    /**
     * The listener's type argument is DeviceIdCallBack, so oaid receives an object whose own oaid
     * method carries the four id values.
     */
    void initOaid(CPSCallbackListener<DeviceIdCallBack> listener);

    void init(Context context);

    void initAct(Activity activity);

    void onSelectServerPage(String userId);

    void beginGame(String userId, RoleParameter role);

    void onCreateRolePage(String userId);

    void roleCreateEvent(String userId, RoleParameter role);

    void roleUpgradeEvent(int level, String userId, RoleParameter role);

    /**
     * amount is a double and payType comes from CPSType.PayType, e.g. PayType.get("alipay") gives
     * alipay.
     */
    void payResultEvent(String orderSn, boolean success, double amount, CPSType.PayType payType, PayParameter parameter);

    /**
     * CPSType.RegisterType has only mobile, so type is either mobile or null.
     */
    void registerEvent(boolean success, CPSType.RegisterType type, String failReason, UserParameter user, String data);

    /**
     * CPSType.LoginState has only Success, so state is either Success or null.
     */
    void loginEvent(String userId, String failReason, CPSType.LoginState state, LoginParameter parameter);

    interface CPSCallbackListener<T> {
        void oaid(T t);
    }

    interface DeviceIdCallBack {
        void oaid(String oaid, boolean isSupported, String vaid, String aaid);
    }
}
