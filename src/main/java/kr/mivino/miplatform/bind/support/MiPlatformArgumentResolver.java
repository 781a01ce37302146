/*
 * Turns Spring MVC handler parameters that carry the MiPlatform annotations into request data, new
 * output containers or a response wrapper. resolveArgument checks the parameter's annotations in
 * order and returns on the first one it recognizes. Request-side annotations go through
 * getMiPlatformRequest, which parses the HTTP request once and caches it as a request attribute,
 * so every parameter of one handler call shares the same data. variableResult converts named
 * variables to scalar types. If no recognized annotation applies, UNRESOLVED is returned so other
 * resolvers can try.
 */
package kr.mivino.miplatform.bind.support;

import com.tobesoft.platform.PlatformRequest;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.mivino.miplatform.bind.annotation.MiPlatformRequestDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutDataset;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestOutVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformRequestVariable;
import kr.mivino.miplatform.bind.annotation.MiPlatformResponseWrapper;
import kr.mivino.miplatform.data.OutDatasetList;
import kr.mivino.miplatform.data.OutVariableList;
import kr.mivino.miplatform.util.MiPlatformUtil;
import kr.mivino.miplatform.web.MiPlatformResponse;

import org.springframework.core.MethodParameter;
import org.springframework.core.ResolvableType;
import org.springframework.web.bind.support.WebArgumentResolver;
import org.springframework.web.context.request.NativeWebRequest;

public class MiPlatformArgumentResolver implements WebArgumentResolver {
		
	/**
	 * Passed unchanged to every MiPlatformResponse this resolver creates; it is empty unless the
	 * setter is called.
	 */
	private String reservedWord = ""; 
	
	public String getReservedWord() {
		return reservedWord;
	}
	public void setReservedWord(String reservedWord) {
		this.reservedWord = reservedWord;
	}
	public Object resolveArgument(MethodParameter methodParameter, NativeWebRequest webRequest) throws Exception {
		
		Class<?> type = methodParameter.getParameterType();
	
		for (Annotation annotation : methodParameter.getParameterAnnotations()) {
			
			if (annotation.annotationType().equals(MiPlatformRequestDataset.class)) {
				
				PlatformRequest pReq = getMiPlatformRequest(methodParameter, webRequest);
				
				DatasetList datasetList = pReq.getDatasetList();
				
				// A request with no datasets gives an empty list instead of null.
				if (datasetList == null) datasetList = new DatasetList();
				
				if (type.equals(DatasetList.class)) {
					return datasetList;
				}
				else {
					MiPlatformRequestDataset miPlatformRequestDataset = ((MiPlatformRequestDataset)annotation);
					String value = miPlatformRequestDataset.value();
					
					// With a dataset name, the parameter type picks the form: Dataset returns it
					// as is, List maps each row to a bean of the list's generic element type (Foo
					// for List<Foo>), and any other type goes through createBean. Without a name,
					// the whole list is returned whatever the declared type.
					if (!"".equals(value) && value != null) {
						Dataset dataset = (Dataset) datasetList.get(value);
						if (type.equals(Dataset.class)) {
							return dataset;
						}
						else {
							if (type.equals(List.class)) {
								return MiPlatformUtil.createBeanList(dataset, ResolvableType.forMethodParameter(methodParameter).resolveGeneric(0));
							}
							else {
								return MiPlatformUtil.createBean(dataset, type, null);
							}
						}
					}
					else {
						return datasetList;
					}
				
				}
				
			}
			else if (annotation.annotationType().equals(MiPlatformRequestVariable.class)) {
				
				return variableResult(methodParameter,webRequest,type, annotation);
				
			}
			else if (annotation.annotationType().equals(MiPlatformRequestOutDataset.class)){

				// Output parameters never read the request: each call gives a new empty container,
				// and an unsupported type resolves to null, not UNRESOLVED.
				if (type.equals(DatasetList.class)) 	return new DatasetList();
				else if (type.equals(OutDatasetList.class)) 	return new OutDatasetList();
				else 														return null;
				
			}
			else if (annotation.annotationType().equals(MiPlatformRequestOutVariable.class)) {

				// The output variable list starts with ErrorCode "0" and an empty ErrorMsg, the
				// same pair variableResult adds to incoming variables.
				if (type.equals(VariableList.class)) {
					VariableList variableList = new VariableList();
					variableList.addStr("ErrorCode", "0");
					variableList.addStr("ErrorMsg", "");
					return variableList;
				}
				else if (type.equals(OutVariableList.class)) {
					OutVariableList variableList = new OutVariableList();
					variableList.add("ErrorCode", "0");
					variableList.add("ErrorMsg", "");
					return variableList;
				}
				else {
					return null;
				}
					
			}
			else if (annotation.annotationType().equals(MiPlatformResponseWrapper.class)) {
				
				// Leaving the loop returns UNRESOLVED, so a parameter of another type is left to
				// other resolvers.
				if (!type.equals(MiPlatformResponse.class)) {
					break;
				}
				
				MiPlatformResponseWrapper miPlatformResponse = ((MiPlatformResponseWrapper)annotation);
				
				int responseType = miPlatformResponse.type();
				String responseEncode = miPlatformResponse.encode();
				
				// The annotation's type and encoding default to 3 and utf-8.
				return new MiPlatformResponse((HttpServletResponse) webRequest.getNativeResponse(), responseType, responseEncode, this.reservedWord);
				
			}
			
			
		}
		
		return UNRESOLVED;
	}

	/**
	 * The ErrorCode and ErrorMsg entries are added to the variable list of the cached
	 * PlatformRequest, so later parameters of the same call also see them. A named variable is
	 * converted by parameter type. If the name is absent and required is false, a type default is
	 * returned instead: 0, 0.0, a zero BigDecimal, an empty String, or null. Other types, or no
	 * name, receive the whole VariableList.
	 */
	private Object variableResult(MethodParameter methodParameter, NativeWebRequest webRequest, Class<?> type, Annotation annotation) throws IOException{
		PlatformRequest pReq = getMiPlatformRequest(methodParameter, webRequest);
		VariableList variableList = pReq.getVariableList();
		if (variableList == null) variableList = new VariableList();
		variableList.addStr("ErrorCode", "0");
		variableList.addStr("ErrorMsg", "");
		
		MiPlatformRequestVariable miPlatformRequest = ((MiPlatformRequestVariable)annotation);
		String value = miPlatformRequest.value();
		boolean required = miPlatformRequest.required(); 
		
		if (!"".equals(value) && value != null) {					

			// Presence is checked against the variable map only when required is false; with
			// required true, a missing name falls through to the getter.
			Map map = variableList.getVariableMap();
			
			if (type.equals(int.class)) {
				if (!map.containsKey(value) && !required) return 0;  
				return variableList.getValueAsInteger(value);
			}
			else if (type.equals(Date.class)) {
				if (!map.containsKey(value) && !required) return null;  
				return variableList.getValueAsDate(value);
			}
			else if (type.equals(BigDecimal.class)) {
				if (!map.containsKey(value) && !required) return new BigDecimal(0);
				return variableList.getValueAsCurrency(value);
			}
			else if (type.equals(double.class)) {
				if (!map.containsKey(value) && !required) return 0.0;
				return variableList.getValueAsDouble(value);
			}
			else if (type.equals(String.class)) {
				if (!map.containsKey(value) && !required) return "";
				return variableList.getValueAsString(value);
			}
			else if (type.equals(byte[].class)) {
				if (!map.containsKey(value) && !required) return null;
				return variableList.getValueAsByteArray(value);
			}
			else if (type.equals(Variant.class)) {
				if (!map.containsKey(value) && !required) return null;
				return variableList.getValue(value);
			}
			else if (type.equals(Variable.class)) {
				if (!map.containsKey(value) && !required) return null;
				return  variableList.get(value);
			}
			else {
				return variableList;
			}
			
		}
		else {
			return variableList;
		}
	}
	
	/**
	 * The cache key is the handler method's name, so only the first parameter that needs the
	 * request builds it and calls receiveData. Later parameters reuse the parsed data. Decoding is
	 * always utf-8, whatever MiPlatformResponseWrapper.encode says.
	 */
	private PlatformRequest getMiPlatformRequest(MethodParameter methodParameter, NativeWebRequest webRequest) throws IOException{
		HttpServletRequest request = ((HttpServletRequest)webRequest.getNativeRequest());
		PlatformRequest pReq = (PlatformRequest)request.getAttribute(methodParameter.getMethod().getName());
		if (pReq == null) {
			pReq = new PlatformRequest(request, "utf-8");
			pReq.receiveData();
			request.setAttribute(methodParameter.getMethod().getName(), pReq);
		}
		
		return pReq;
	}
	
}
