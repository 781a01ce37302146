package kr.mivino.miplatform.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * miPlatform 의 Msg 를 받아들이는 Map
 *
 * HashMap 을 상속 받은 Map 으로 보내지는 key 값을 저장하고 있다. 
 */
public class RowHashMap extends HashMap<String, Object>{
	private static final long serialVersionUID = 8085936744138537591L;

	/**
	 * Records every key passed to put in call order, including repeats of the same key.
	 */
	private List<String> newKey = new ArrayList<String>();

	@Override
	public Object put(String key, Object value) {
		newKey.add(key);
		return super.put(key, value);
	}

	public List<String> getNewKey() {
		return newKey;
	}

	/**
	 * Clears only the recorded keys; the map entries stay.
	 */
	public void reset(){
		newKey.removeAll(newKey);
	}
	
}
