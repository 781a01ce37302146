/*
 * Builds an accessor name from a field by capitalising its first letter after a get or set prefix,
 * then looks it up among public methods.
 */
package kr.mivino.miplatform.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 필드의 public setter, getter 를 찾는다. 없으면 null.
 */
public class ReflectUtil {

	public static Method getSetterMethod(Class<?> clz, Field field) {
		return getMethod(clz, "set", field, field.getType());
	}

	public static Method getGetterMethod(Class<?> clz, Field field) {
		return getMethod(clz, "get", field);
	}

	private static Method getMethod(Class<?> clz, String prefix, Field field, Class<?>... parameterTypes) {
		String name = prefix + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
		try {
			// The setter must take exactly the field's type, so setAge(Integer) is not found for
			// an int age.
			return clz.getMethod(name, parameterTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}
