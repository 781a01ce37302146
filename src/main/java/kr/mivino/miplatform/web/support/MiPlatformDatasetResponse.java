/*
 * Sends variables and datasets through the PlatformResponse library instead of building the text
 * itself. sendData copies every variable into a VariableList. It adds each dataset value to a
 * DatasetList, as is when it is already a Dataset and otherwise after converting it with
 * MiPlatformUtil.createDataset and the stored callbacks. PlatformResponse then writes both with
 * the type and encoding given to the constructor. Callbacks must be set before sendData to reach
 * that conversion; sendFirstData and sendNextData write nothing.
 */
package kr.mivino.miplatform.web.support;

import com.tobesoft.platform.PlatformResponse;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.VariableList;

import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.DatasetAddColumnCallback;
import kr.mivino.miplatform.util.DatasetAddRowCallback;
import kr.mivino.miplatform.util.MiPlatformUtil;
import kr.mivino.miplatform.web.MiPlatformTypeResponse;

public class MiPlatformDatasetResponse implements MiPlatformTypeResponse {

	private int type = 3;

	private String encode = "UTF-8";

	private HttpServletResponse response;
	
	private DatasetAddColumnCallback columnCallback;
	
	private DatasetAddRowCallback rowCallback;
	
	public MiPlatformDatasetResponse(HttpServletResponse response, int type, String encode){
		this.response = response;
		// Passed straight to PlatformResponse; getEncodingType is not affected by it and returns 3
		// whatever is given here.
		this.type = type;
		this.encode = encode;

	}

	@Override
	public int getEncodingType() {
		return 3;
	}

	@Override
	public void sendData(OutVariableList variableList,
			OutDatasetList datasetList) throws Exception {
		VariableList vlist = new VariableList();
		Iterator<String> it = variableList.iterator();
		while(it.hasNext()){
			String key = it.next();
			Object value = variableList.get(key);
			vlist.add(key, value);
		}
		DatasetList dlist = new DatasetList();
		Iterator<String> its = datasetList.iterator();
		while(its.hasNext()){
			String key = its.next();
			Object value = datasetList.get(key);
			
			if(value instanceof Dataset){
				dlist.add(key, (Dataset) value);
			}else{
				// Values that are not a Dataset, such as lists, maps or beans, are converted here,
				// with the callbacks passed along, or null when none was set.
				dlist.add(key, MiPlatformUtil.createDataset(value, columnCallback, rowCallback));
			}
		}
		
		PlatformResponse platformResponse = new PlatformResponse(response, type, encode);
		platformResponse.sendData(vlist, dlist);
	}

	@Override
	public void sendNextData(String key, Object value) throws Exception {

	}

	@Override
	public void setDatasetAddColumnCallback(DatasetAddColumnCallback columnCallback)
	{
		this.columnCallback = columnCallback;
	}

	@Override
	public void setDatasetAddRowCallback(DatasetAddRowCallback rowCallback)
	{
		this.rowCallback = rowCallback;		
	}

	@Override
	public void sendFirstData(OutVariableList variableList,
			OutDatasetList datasetList) throws Exception {
	}

}
