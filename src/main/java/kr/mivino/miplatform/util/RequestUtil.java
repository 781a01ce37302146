package kr.mivino.miplatform.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

/**
 * Request 의 Parameter 를 Bind 하는 Util
 */
public class RequestUtil {

	/**
	 * Http Request 의 Paramter 를 Bind 한다
	 * 
	 * @param request
	 * @param clz
	 * @return
	 * @throws Exception
	 */
	public static Object getParemeterBean(HttpServletRequest request, Class clz) throws Exception {
		// clz needs an accessible no-argument constructor. Only fields declared on clz itself are
		// bound, not inherited ones.
		Object bean = clz.newInstance();
		Field[] fields = clz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName(); 
			String value = request.getParameter(name);
			
			// An absent parameter leaves the field at its constructed value. A present but empty
			// one still reaches the setter.
			if (value != null) {
				generatorBean(clz, bean, fields[i], value);
			}
		}
		return bean;
	}

	/**
	 * Request 의 Paramter 를 bind하여 리스트를 생성한다.
	 * 
	 * @param request
	 * @param clz
	 * @return
	 * @throws Exception
	 */
	public static <T> List<T> getParameterBeanList(HttpServletRequest request, Class<T> clz) throws Exception {
		// One bean is built per index of the longest value array. Starting at 1 means a request
		// with no matching parameters still yields one bean.
		int max = 1;
		Map<String, List<String>> map = new HashMap<String, List<String>>();

		// 값들을 Map에 주입한다
		Field[] fields = clz.getDeclaredFields();
		for(int i=0; i<fields.length; i++) {
			String name = fields[i].getName();
			String[] values = request.getParameterValues(name);
			if(values != null) {
				List<String> list = new ArrayList<String>();
				CollectionUtils.addAll(list, values);
				map.put(name, list);
				if(max < values.length) {
					max = values.length;
			}
		}
		}

		List<T> list = new ArrayList<T>();
		for(int i=0; i<max; i++) {
			Object bean = clz.newInstance();

			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()) {
				String key = it.next();
				List<String> values = map.get(key);
				String value = "";
				// A field sent once is copied into every bean. For example, a=x with b=1,2,3 gives
				// three beans, each with a=x. A field sent fewer times than the longest is left unset
				// in the later beans.
				if(values.size() > 1) {
					if(i >= values.size()) { continue; }
					value = values.get(i);
				} else {
					value = values.get(0);
				}

				generatorBean(clz, bean, clz.getDeclaredField(key), value);
			}
			list.add((T) bean);
		}

		return list;
	}

	/**
	 * Fields with no setter found by ReflectUtil are skipped. Numeric fields with empty or
	 * unparsable text get 0.
	 */
	private static void generatorBean(Class clz, Object bean, Field field, String value) throws Exception {
		Object setValue = null;
		Method method = ReflectUtil.getSetterMethod(clz, field);
		if(method == null) { return ; }

		if(field.getType().equals(int.class)) {
			setValue = StringUtil.convertToInt(value, 0);
		} 
		if(field.getType().equals(double.class)) {
			setValue = StringUtil.convertToDouble(value, 0);
		}
		if(field.getType().equals(float.class)) {
			setValue = StringUtil.convertToFloat(value, 0);
		}
		if(field.getType().equals(long.class)) {
			setValue = StringUtil.convertToLong(value, 0);
		}

		// 날짜
		if(field.getType().equals(java.util.Date.class)) {
			boolean parsed = false;
			try {
				if(!parsed) { setValue = DateUtil.getDate(value, "yyyyMMdd"); parsed = true; } 
			} catch(Exception e) { parsed = false; }
			try {
				if(!parsed) { setValue = DateUtil.getDate(value, "yyyy-MM-dd"); parsed = true; } 
			} catch(Exception e) { parsed = false; }
			try {
				if(!parsed) { setValue = DateUtil.getDate(value, "yyyy-MM-dd HH:mm:ss"); parsed = true; } 
			} catch(Exception e) { parsed = false; }
		}

		if(field.getType().equals(java.lang.String.class)) {
			setValue = value;	
		}

		// For a field type not matched above, setValue is still null when the setter is invoked;
		// a primitive field, such as boolean, is then left at its value.
		if(setValue == null && field.getType().isPrimitive()) { return ; }
		method.invoke(bean, setValue);
	}

}
