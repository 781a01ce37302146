/*
 * Base for bean validators that accepts any class and holds the field-ignore map that
 * ValidateWrapperImpl passes in before each run. Subclasses implement validate and call isIgnore
 * to skip a field for their own validator type bit.
 */
package kr.mivino.miplatform.validate.support;

import java.util.Map;

import kr.mivino.miplatform.validate.BeanValidator;

import org.springframework.validation.Errors;

public abstract class ValidatorWarpper implements BeanValidator {

	private Map<String , Integer> ignore ;
	
	public boolean supports(Class clazz) {
		return true;
	}
	
	public void setIgnore(Map<String , Integer> ignore )
	{
		this.ignore = ignore;
	}
	
	public Map<String , Integer> getIgnore()
	{
		return this.ignore;
	}
	
	
	/**
	 * True only when the field has a non-zero mask sharing a bit with ignoreType; for example, a
	 * mask of 3 with ignoreType 2 gives true. setIgnore must have been called first.
	 */
	protected boolean isIgnore(String fieldName , int ignoreType )
	{
		if(ignore.containsKey(fieldName) )
		{
			int type = ignore.get(fieldName);
			if( type == 0)
			{
				return false;
			}
		
			if((type & ignoreType) != 0)
			{
				return true;
			}
			
		}
		
		return false;
	}
	abstract public void validate(Object target, Errors errors);
}
