/*
 * Gives callers the channel SDK only through the ISDKFunction interface. A single
 * NineGameThirdPartySDKImpl is wrapped in a java.lang.reflect.Proxy whose calls pass through
 * SDKInvocationHandler, and getInstance returns that same proxy on every call.
 */
package com.norteria.appmarket;

import android.support.annotation.Keep;

import com.norteria.initsdk.sdk.NineGameThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.Proxy;

import site.leojay.tools.sdk.SDKInvocationHandler;

@Keep
public final class ThirdPartySDKImpl {

    //使用枚举实现单例模式：枚举不可实例化，也不能被外部继承
    private enum SDK {
        instance(new NineGameThirdPartySDKImpl());


        SDK(NineGameThirdPartySDKImpl instanceSDK) {
            //利用枚举特性，存在类被加载时就会被初始化
            this.instanceSDK = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{ISDKFunction.class}, new SDKInvocationHandler(instanceSDK));
        }

        private final Object instanceSDK;

        public ISDKFunction getInstance() {
            // The cast always succeeds because the proxy was created to implement ISDKFunction.
            return (ISDKFunction) instanceSDK;
        }

    }

    public static ISDKFunction getInstance() {
        return SDK.instance.getInstance();
    }
}
