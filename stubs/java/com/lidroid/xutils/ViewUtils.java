// Stand-in for xUtils 2's ViewUtils: sets the @ContentView layout and fills @ViewInject / @ResInject fields
// and @OnClick listeners by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); isOwn(c); c = c.getSuperclass()) {
			ContentView cv = c.getAnnotation(ContentView.class);
			if (cv != null) {
				activity.setContentView(cv.value());
				break;
			}
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		Resources res = root.getResources();
		try {
			for (Class<?> c = handler.getClass(); isOwn(c); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					ViewInject vi = f.getAnnotation(ViewInject.class);
					ResInject ri = f.getAnnotation(ResInject.class);
					if (vi != null) {
						View v = root.findViewById(vi.value());
						if (f.getType().isInstance(v)) {
							f.setAccessible(true);
							f.set(handler, v);
						}
					} else if (ri != null && ri.type() == ResType.Color) {
						// Only Color is injected; xUtils 2 also fills @ResInject fields of its
						// other ResType values, such as String and Dimension.
						f.setAccessible(true);
						f.setInt(handler, res.getColor(ri.id()));
					}
				}
				for (final Method m : c.getDeclaredMethods()) {
					OnClick oc = m.getAnnotation(OnClick.class);
					if (oc == null) {
						continue;
					}
					m.setAccessible(true);
					for (int id : oc.value()) {
						View v = root.findViewById(id);
						if (v != null) {
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										m.invoke(handler, view);
									} catch (InvocationTargetException e) {
										throw new RuntimeException(e.getCause());
									} catch (IllegalAccessException e) {
										throw new RuntimeException(e);
									}
								}
							});
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// the app's own classes: stop at the framework / support library (and Object)
	private static boolean isOwn(Class<?> c) {
		return c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
	}
}
