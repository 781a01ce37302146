package kr.mivino.miplatform.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 응답으로 보낼 Variable 목록. 추가한 순서대로 이름을 돌려주며, 같은 이름을 다시 추가하면 값을 바꾼다.
 */
public class OutVariableList implements Iterable<String> {

	private Map<String, Object> variables = new LinkedHashMap<String, Object>();

	public void add(String name, Object value) {
		variables.put(name, value);
	}

	public Object get(String name) {
		return variables.get(name);
	}

	public Iterator<String> iterator() {
		return variables.keySet().iterator();
	}
}
