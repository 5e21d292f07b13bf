// Replacement for KJFrame (org.kymjs.kjframe), written for this project from its callers.
package org.kymjs.kjframe.ui;

import java.lang.reflect.Field;

import android.view.View;

/** Fills the @BindView fields (instance and static) of target, from its class up to stop. */
public final class AnnotateUtil {

	private AnnotateUtil() {
	}

	public static void bind(Object target, Class<?> stop, View root,
			View.OnClickListener listener) {
		for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindView bind = field.getAnnotation(BindView.class);
				if (bind == null) {
					continue;
				}
				View view = root == null ? null : root.findViewById(bind.id());
				if (view != null && !field.getType().isInstance(view)) {
					throw new IllegalStateException(c.getName() + "." + field.getName()
							+ " is " + field.getType().getName() + " but the view is "
							+ view.getClass().getName());
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view != null && bind.click()) {
					view.setOnClickListener(listener);
				}
			}
		}
	}
}
