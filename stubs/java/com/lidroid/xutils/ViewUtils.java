// Stand-in for xUtils 2's ViewUtils (the library is not served): sets the @ContentView layout, fills
// @ViewInject fields by findViewById and binds @OnClick methods as click listeners, for the handler's
// class and its superclasses up to the first android./java. class. A view the layout lacks leaves the
// field null and binds no click.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		inject(handler, handler.getClass(), view);
	}

	// Superclasses first, so a subclass's @OnClick for the same id wins.
	private static void inject(final Object handler, Class<?> type, View view) {
		String name = type == null ? "java." : type.getName();
		if (name.startsWith("java.") || name.startsWith("android.")) {
			return;
		}
		inject(handler, type.getSuperclass(), view);
		try {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				View found = viewInject == null ? null : view.findViewById(viewInject.value());
				if (found != null) {
					field.setAccessible(true);
					field.set(handler, found);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method method : type.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View found = view.findViewById(id);
				if (found != null) {
					found.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(method, handler, v);
						}
					});
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, View v) {
		try {
			method.invoke(handler, v);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
