/*
 * Returns date, time and timestamp columns as a java.util.Date built from the column's Timestamp
 * milliseconds, and any other value unchanged, as getObject returned it.
 */
package kr.mivino.miplatform.orm.ibatis.support;

import com.ibatis.sqlmap.engine.type.SqlTimestampTypeHandler;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class DateTypeHandlerCallback extends SqlTimestampTypeHandler {
	
	public Object getResult(ResultSet rs, String columnName) throws SQLException {
		
		Object obj = rs.getObject(columnName);
		
		if (obj instanceof Date || 
			obj instanceof Timestamp || 
			obj instanceof Time) {
			
			Timestamp timestamp = rs.getTimestamp(columnName);
			return new java.util.Date(timestamp.getTime());
		}
		
		return obj;
	}
	
}
