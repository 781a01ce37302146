package kr.mivino.miplatform.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 응답으로 보낼 Dataset 목록. 값은 Dataset, List, Map, bean 또는 String 이며 추가한 순서대로 이름을 돌려준다.
 */
public class OutDatasetList implements Iterable<String> {

	private Map<String, Object> datasets = new LinkedHashMap<String, Object>();

	public void add(String name, Object dataset) {
		datasets.put(name, dataset);
	}

	public Object get(String name) {
		return datasets.get(name);
	}

	public Iterator<String> iterator() {
		return datasets.keySet().iterator();
	}
}
