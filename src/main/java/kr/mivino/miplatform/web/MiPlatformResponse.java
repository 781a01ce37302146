/*
 * Writes results back to a MiPlatform client through an HttpServletResponse. sendData first turns
 * any Spring Errors into ErrorCode and ErrorMsg variables plus an error dataset, then
 * sendDataTypeResponse picks a writer by type: the CSV constant gives a CSV writer, 3 gives an XML
 * writer, and any other value gives a dataset writer that receives the type. The column and row
 * callbacks are handed to whichever writer is built. For streaming, sendFirstData must run before
 * sendNextData, because it creates and keeps the writer that sendNextData reuses.
 */
package kr.mivino.miplatform.web;

import com.tobesoft.platform.data.Dataset;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.DatasetAddColumnCallback;
import kr.mivino.miplatform.util.DatasetAddRowCallback;
import kr.mivino.miplatform.util.MiPlatformConstants;
import kr.mivino.miplatform.util.MiPlatformError;
import kr.mivino.miplatform.util.MiPlatformUtil;
import kr.mivino.miplatform.web.support.MiPlatformCVSResponse;
import kr.mivino.miplatform.web.support.MiPlatformDatasetResponse;
import kr.mivino.miplatform.web.support.MiPlatformXMLResponse;

import org.springframework.validation.Errors;

public class MiPlatformResponse {

	/**
	 * The default of 3 selects the XML writer in sendDataTypeResponse and sendFirstData.
	 */
	private int type = 3;
	private String encode = "utf-8";
	private HttpServletResponse response ;
	/**
	 * Name under which createErrorInfo adds the dataset built from the errors.
	 */
	private String errorDatasetName = "gds_errors";
	private String reservedWord = "";
	
	private DatasetAddColumnCallback columnCallback;
	private DatasetAddRowCallback rowCallback ;
	
	public MiPlatformResponse(  ){}
	
	public MiPlatformResponse( HttpServletResponse response  ){
		this.response = response;
	}
	
	public MiPlatformResponse( HttpServletResponse response, int type, String encode, String reservedWord ){
		this.response = response;
		this.type = type;
		this.encode = encode;
		this.reservedWord= reservedWord;
	}	
	
	public void setResponse( HttpServletResponse response ){
		this.response = response;
	}
	
	public void setType( int type ){
		this.type = type;
	}
	
	public void setEncode( String encode ){
		this.encode = encode;
	}
	
	public void setErrorDatasetName( String name ){
		this.errorDatasetName = name;
	}

	public String getReservedWord() {
		return reservedWord;
	}

	public void setReservedWord(String reservedWord) {
		this.reservedWord = reservedWord;
	}
	
	public DatasetAddColumnCallback getColumnCallback() {
		return columnCallback;
	}

	public void setColumnCallback(DatasetAddColumnCallback columnCallback) {
		this.columnCallback = columnCallback;
	}

	public DatasetAddRowCallback getRowCallback() {
		return rowCallback;
	}

	public void setRowCallback(DatasetAddRowCallback rowCallback) {
		this.rowCallback = rowCallback;
	}

	public void setCallback(DatasetAddColumnCallback columnCallback,DatasetAddRowCallback rowCallback)
	{
		this.columnCallback = columnCallback;
		this.rowCallback = rowCallback;
	}

	/**
	 * One error sends code 12001 with its stored message; more than one sends 12002, whose message
	 * has the {totalCnt} marker replaced, so 3 errors insert "총 3 개의 ". Both cases add a dataset
	 * built from all the errors.
	 */
	private void createErrorInfo( OutDatasetList datasetList, OutVariableList variableList, Errors errors )
	{
		
		// With no errors, nothing is added and the client receives only the caller's variables and
		// datasets.
		if( errors == null || !errors.hasErrors()) return;

		/* 에러 1건 */
		if(errors.getErrorCount() == 1)
		{
			variableList.add("ErrorCode","12001");
			variableList.add("ErrorMsg",MiPlatformError.getErrorMsg(MiPlatformError.ERR_12001) );
			Dataset dataset_error = MiPlatformUtil.createDataset(errors);
			datasetList.add( errorDatasetName , dataset_error);
		}
		/* 에러 여러 건 */
		else
		{
			String msg = MiPlatformError.getErrorMsg(MiPlatformError.ERR_12002 );
			// The braces are escaped because replaceAll reads its first argument as a regular
			// expression.
			msg = msg.replaceAll("\\{totalCnt\\}", "총 "+errors.getErrorCount() +" 개의 ");
			
			variableList.add("ErrorCode","12002");
			variableList.add("ErrorMsg", msg );
			Dataset dataset_error = MiPlatformUtil.createDataset(errors);
			datasetList.add( errorDatasetName , dataset_error);
		}
	}
	
	/**
	 * Builds a new writer on each call without storing it, so an open streaming writer in the
	 * typeResponse field is left untouched.
	 */
	private void sendDataTypeResponse( OutDatasetList datasetList, OutVariableList variableList ) throws IOException, Exception
	{
		MiPlatformTypeResponse typeResponse = null;
		if( type == MiPlatformConstants.CSV )
		{
			typeResponse = new MiPlatformCVSResponse( response ,encode , reservedWord );
		}else if( type == 3 ){
			typeResponse = new MiPlatformXMLResponse( response ,encode , reservedWord );
		}else{
			typeResponse = new MiPlatformDatasetResponse( response , type , encode );
		}
		typeResponse.setDatasetAddColumnCallback(columnCallback);
		typeResponse.setDatasetAddRowCallback(rowCallback);
		typeResponse.sendData( variableList , datasetList );
	}
	
	public void sendData( OutDatasetList outDatasetList, OutVariableList outVariableList ) throws  Exception{
		this.sendData( outDatasetList, outVariableList, null );
	}	
	
	public void sendData( OutDatasetList outDatasetList, OutVariableList outVariableList, Errors errors ) throws  Exception{
		// A null variable list is replaced so the error variables have somewhere to go; the
		// dataset list is passed on as given.
		if(outVariableList == null)
		{
			outVariableList = new OutVariableList();
		}
		
		this.createErrorInfo( outDatasetList, outVariableList, errors );
		this.sendDataTypeResponse( outDatasetList, outVariableList );
	}
	
	/**
	 * Sends no datasets, only the code and message, and adds the code as an int, where the
	 * four-argument sendError adds it as a string.
	 */
	public void sendError( int nErrorCode, String strErrorMsg  ) throws  Exception{
		
		OutVariableList outVariableList = new OutVariableList();
		
		outVariableList.add("ErrorCode", nErrorCode);
		outVariableList.add("ErrorMsg", strErrorMsg);
		
		this.sendDataTypeResponse( new OutDatasetList(), outVariableList );
	}
	
	/**
	 * Set only by sendFirstData; sendNextData called before sendFirstData finds it null.
	 */
	private MiPlatformTypeResponse typeResponse = null;
	
	public void sendFirstData( OutDatasetList outDatasetList, OutVariableList outVariableList ) throws  Exception{
		if( type == MiPlatformConstants.CSV )
		{
			typeResponse = new MiPlatformCVSResponse( response ,encode , reservedWord );
		}else if( type == 3 ){
			typeResponse = new MiPlatformXMLResponse( response ,encode , reservedWord );
		}else{
			typeResponse = new MiPlatformDatasetResponse( response , type , encode );
		}
		typeResponse.setDatasetAddColumnCallback(columnCallback);
		typeResponse.setDatasetAddRowCallback(rowCallback);
		typeResponse.sendFirstData( outVariableList , outDatasetList );
		
	}
	
	public void sendNextData( String name , Object dataset ) throws  Exception{
		typeResponse.sendNextData(name, dataset);
	}
	
	/**
	 * Adds the error variables directly to the caller's variable list, so that list must not be
	 * null.
	 */
	public void sendError( OutDatasetList datasetList, OutVariableList variableList, int errorCode, String errorMsg  ) throws  Exception{

		variableList.add("ErrorCode",errorCode+"");
		variableList.add("ErrorMsg", errorMsg );
		sendDataTypeResponse( datasetList, variableList );
	}
	
	
}
