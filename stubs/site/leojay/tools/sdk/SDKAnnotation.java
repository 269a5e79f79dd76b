/* Replacement for site.leojay.tools.sdk's SDKAnnotation: marks a channel class and the proxy class that serves it (no annotation processor). */
package site.leojay.tools.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SDKAnnotation {
    String packageName();

    String sdkName();

    Class<?>[] interClasses();

    String[] interInstanceMethodNames();
}
