/*
 * Immutable holder that pairs a bean field's name with a Method and the field's type, fixed at
 * construction and exposed through getters only.
 */
package kr.mivino.miplatform.util;

import java.lang.reflect.Method;

/**
 * 도메인 필드 이름, setter, 필드 타입
 */
public class MethodDefine {

	private String name;
	private Method method;
	private Class<?> type;

	public MethodDefine(String name, Method method, Class<?> type) {
		this.name = name;
		this.method = method;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Method getMethod() {
		return method;
	}

	public Class<?> getType() {
		return type;
	}
}
