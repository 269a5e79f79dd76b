/*
 * Stand-in for the UC 9Game sign-in and billing SDK. It hands events to the registered receiver's
 * @Subscribe(event = N) methods on the main looper: init 1, login 4 (a session id it makes), pay 8 with no
 * order (unpaid) unless setPayCreatesOrder(true) makes it 7 then 8 with an order, logout 13, exit 15.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static boolean payCreatesOrder;
    private SDKEventReceiver receiver;
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Test hook: true makes pay report a created order (7, then 8 with it); false (the default) answers unpaid. */
    public static void setPayCreatesOrder(boolean createsOrder) {
        payCreatesOrder = createsOrder;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        // params goes unread here, while the UC SDK takes its game parameters from it.
        inited = true;
        fire(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        fire(4, "uc-sid-" + UUID.randomUUID());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (payCreatesOrder) {
            OrderInfo order = new OrderInfo("uc-" + params.get("cpOrderId"), Float.parseFloat(String.valueOf(params.get("amount"))), 0, "stand-in");
            fire(7, order);
            fire(8, order);
        } else {
            fire(8, (Object) null);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        fire(15);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        fire(13);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void fire(final int event, final Object... args) {
        final SDKEventReceiver target = receiver;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Method m : target.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s == null || s.event() != event) {
                        continue;
                    }
                    m.setAccessible(true);
                    try {
                        m.invoke(target, Arrays.copyOf(args, m.getParameterTypes().length));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        });
    }
}
