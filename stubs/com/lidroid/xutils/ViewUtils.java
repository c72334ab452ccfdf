// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: binds each @ViewInject field
// of a handler to the view with that id, found under an activity's window or a given root view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** A field whose id is not under root keeps what it had. */
    public static void inject(Object handler, View root) {
        // Only @ViewInject fields are bound here; xUtils's ViewUtils also handles its resource and
        // event annotations, such as @OnClick.
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
