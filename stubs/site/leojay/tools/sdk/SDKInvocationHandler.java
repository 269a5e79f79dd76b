/* Replacement for site.leojay.tools.sdk's SDKInvocationHandler: a Proxy handler calling the same method on the object it wraps. */
package site.leojay.tools.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SDKInvocationHandler implements InvocationHandler {
    private final Object target;

    public SDKInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
