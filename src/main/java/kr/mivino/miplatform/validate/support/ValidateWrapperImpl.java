/*
 * Runs a list of Spring validators over one target object, one row per call, and keeps a running
 * total of every error found. The no-argument and target-only constructors install the mandatory,
 * not-null and max-length validators; the int constructors pick among them with a bit mask. Each
 * validate(row) call fills a fresh RowBindException, hands the shared ignore map to every
 * validator, and merges any errors into the cumulative errors object. A target must be set, by
 * constructor or setTarget, before validate does anything, and getErrors(row) later filters the
 * cumulative errors back out by row.
 */
package kr.mivino.miplatform.validate.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.mivino.miplatform.validate.BeanValidator;
import kr.mivino.miplatform.validate.MaxLengthValidator;
import kr.mivino.miplatform.validate.MendatoryValidator;
import kr.mivino.miplatform.validate.NotNullValidator;
import kr.mivino.miplatform.validate.ValidateException;
import kr.mivino.miplatform.validate.ValidateType;
import kr.mivino.miplatform.validate.ValidateWrapper;

import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.validation.Validator;

public class ValidateWrapperImpl implements ValidateWrapper {

	/**
	 * Created only when the first target is set; a later setTarget keeps this same object, so
	 * errors from every target and row pile up here.
	 */
	private Errors errors;						/* 전체 에러 모음 */
	private Object target;						
	/**
	 * Holds only the errors of the most recent validate call, or null when that call found none.
	 */
	public Errors currentErrors;
	private List<Validator> validatorList;		
	/**
	 * Maps a field name to a bit mask of validator types to skip for that field; a mask of 0 skips
	 * nothing.
	 */
	public Map<String , Integer> ignore = new HashMap<String , Integer>();
	
	public ValidateWrapperImpl(  ){
		
		validatorList = new ArrayList<Validator>();
		
		//기본 검사기는 필수입력 , NULL검사기 , 길이 검사기 
		validatorList.add(new MendatoryValidator());
		validatorList.add(new NotNullValidator());
		validatorList.add(new MaxLengthValidator());
	}
	
	
	/**
	 * Validators are added in a fixed order (mandatory, not-null, max-length) for whichever bits
	 * are set, so combining Mendatory and MaxLength gives two validators; a type with none of the
	 * bits gives an empty list and validate never reports errors.
	 */
	public ValidateWrapperImpl(  int type ){
		
		validatorList = new ArrayList<Validator>();
		
		//type 비트: 1 = 필수입력 , 2 = NULL검사기 , 4 = 길이 검사기 
		if((type & ValidateType.Mendatory ) != 0)
		{
			validatorList.add(new MendatoryValidator());
		}
		
		if((type & ValidateType.NotNull ) != 0)
		{
			validatorList.add(new NotNullValidator());
		}
		
		if((type & ValidateType.MaxLength ) != 0)
		{
			validatorList.add(new MaxLengthValidator());
		}
		
	}	
	
	// target 을 등록 .
	public ValidateWrapperImpl( Object target  ){
		this.target = target;
		
		if(errors == null)
		{
			// This container has no row number, unlike the per-call ones built in validate.
			errors = new RowBindException( target , target.getClass().getSimpleName() );
		}
		
		validatorList = new ArrayList<Validator>();
		
		//기본 검사기는 필수입력 , NULL검사기 , 길이 검사기 
		validatorList.add(new MendatoryValidator());
		validatorList.add(new NotNullValidator());
		validatorList.add(new MaxLengthValidator());
	}	
	
	public ValidateWrapperImpl( Object target , int type ){
		this.target = target;
		
		if(errors == null)
		{
			errors = new RowBindException( target , target.getClass().getSimpleName() );
		}
		
		validatorList = new ArrayList<Validator>();
		
		//type 비트: 1 = 필수입력 , 2 = NULL검사기 , 4 = 길이 검사기 
		if((type & ValidateType.Mendatory ) != 0)
		{
			validatorList.add(new MendatoryValidator());
		}
		
		if((type & ValidateType.NotNull ) != 0)
		{
			validatorList.add(new NotNullValidator());
		}
		
		if((type & ValidateType.MaxLength ) != 0)
		{
			validatorList.add(new MaxLengthValidator());
		}
	}	

	public void setTarget( Object target ){
		this.target = target;
		
		if(errors == null)
		{
			errors = new RowBindException( target , target.getClass().getSimpleName( ) );
		}
	}
	
	public void addValidator( Validator validator ){
		validatorList.add(validator);
	}
	
	/**
	 * The type uses the same bits as the constructors' mask, so one call can skip several
	 * validators for a field.
	 */
	public void addIgnoreField( String fieldName, int type )
	{
		ignore.put(fieldName , type);
	}

	public Errors validate(  ){
		return this.validate( 0 );
	}
	
	public Errors validate( int row )
	{
		// Cleared first so a call that returns early or finds nothing leaves no errors from an
		// earlier row behind.
		currentErrors = null;
		
		if(target == null ) return null;
		
		Errors result = new RowBindException( target , target.getClass().getSimpleName( ) , row );
		Iterator<Validator> it = validatorList.iterator();
		
		while(it.hasNext() )
		{
			// Every validator in the list, including those passed to addValidator, must also
			// implement BeanValidator or this cast fails.
			BeanValidator validator = (BeanValidator)it.next();
			// The map is passed by reference on every run, so fields added with addIgnoreField
			// after construction still apply.
			validator.setIgnore( ignore );
			validator.validate( target , result );
		}
		
		if(result.hasErrors() ){
			currentErrors = result;
			// Merging here is what lets getAllErrors and getErrors(row) see this row after later
			// rows are validated.
			this.errors.addAllErrors(result);
			return result;
		}
		
		return null;
	}
	
	public Errors getCurrentErrors(  ){
		return currentErrors;
	}

	public Errors getAllErrors(  ){
		return this.errors;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		String message;
		
		if( errors != null && errors.hasErrors() )
		{
			List list = errors.getAllErrors();
			Iterator it = list.iterator();
			
			while(it.hasNext() )
			{
				FieldError fieldError = (FieldError)it.next();
				// Each error becomes a line like "[SimpleName.field]=message", with lines
				// separated by a carriage return.
				message = "[" + target.getClass().getSimpleName( ) + "." + fieldError.getField() + "]=" + fieldError.getDefaultMessage();
				sb.append( message );
				sb.append("\r");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Tests the cumulative errors, whereas hasCurrentErrors tests only the last validate call.
	 */
	public boolean hasErrors(  ){
		if( this.getAllErrors() != null && this.getAllErrors().hasErrors() )
			return true;
		return false;
	}
	
	public boolean hasCurrentErrors(  ){
		if( this.currentErrors != null &&this.currentErrors.hasErrors() )
			return true;
		return false;
	}	
	
	public Errors getErrors(int row)
	{
		RowBindException rowBindException = new RowBindException( target , target.getClass().getSimpleName( ) , row );
		List list = errors.getAllErrors();
		Iterator it = list.iterator();
		
		while(it.hasNext() )
		{
			ObjectError error = (ObjectError)it.next();
			// The dot after the row number keeps rows apart: for row 1, a code "1.name" is picked
			// up but "11.name" is not.
			if( error.getCode().startsWith( row + "." ) )
				rowBindException.addError( error );
		}
		return rowBindException.hasErrors() ? rowBindException : null;
	}
	
	/**
	 * Always throws, with no message, whatever errors have been collected.
	 */
	public void exception( ) throws ValidateException {
		throw new ValidateException( );
	}	
	
}
