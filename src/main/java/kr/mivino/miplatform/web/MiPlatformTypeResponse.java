/*
 * Sets the contract for the writers MiPlatformResponse picks by output type: register callbacks,
 * then either send everything at once with sendData or start with sendFirstData and follow with
 * sendNextData calls on the same instance. Both sending methods take the variable list before the
 * dataset list.
 */
package kr.mivino.miplatform.web;

import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.DatasetAddColumnCallback;
import kr.mivino.miplatform.util.DatasetAddRowCallback;

public interface MiPlatformTypeResponse
{

	public int getEncodingType();

	public void sendData( OutVariableList outVariableList, OutDatasetList outDatasetList ) throws Exception;
	
	public void setDatasetAddColumnCallback( DatasetAddColumnCallback columnCallback );
	
	public void setDatasetAddRowCallback( DatasetAddRowCallback rowCallback );
	
	public void sendFirstData( OutVariableList outVariableList, OutDatasetList outDatasetList ) throws  Exception;
	
	public void sendNextData( String name, Object dataset ) throws  Exception;
	
}
