/*
 * Runs the list statement of an iBATIS SQL map against a users table seeded once per class. It
 * checks the row handlers that turn each result row into a platform Dataset, dataset XML or CSV
 * text, and then the plain result maps. The second seeded row has a comma and quotes in its name
 * and a null birth, so escaping and null handling show up in every format.
 */
package kr.mivino.miplatform.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.tobesoft.platform.data.Dataset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import kr.mivino.miplatform.orm.ibatis.support.CVSRowHandler;
import kr.mivino.miplatform.orm.ibatis.support.DatasetRowHandler;
import kr.mivino.miplatform.orm.ibatis.support.XmlRowHandler;
import kr.mivino.miplatform.util.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;

public class RowHandlerTest {

	private static SqlMapClient sqlMap;

	@BeforeClass
	public static void createTable() throws Exception {
		// The config supplies the data source and the SQL map that defines the list statement used
		// by every test.
		sqlMap = SqlMapClientBuilder.buildSqlMapClient(Resources.getResourceAsReader("sqlmap/sql-map-config.xml"));
		try (Connection connection = sqlMap.getDataSource().getConnection()) {
			connection.createStatement().execute("create table users (user_name varchar(10), age int, birth timestamp)");
			PreparedStatement insert = connection.prepareStatement("insert into users values (?, ?, ?)");
			// The first row carries a full date-time; the second stresses quoting with a comma and
			// quotes and leaves birth null.
			Object[][] rows = { { "kim", 30, new Timestamp(DateUtil.getDate("20241231235959", "yyyyMMddHHmmss").getTime()) }, { "a,\"b\"", 40, null } };
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) insert.setObject(i + 1, row[i]);
				insert.executeUpdate();
			}
			// Commit only outside auto-commit, since JDBC commit throws while auto-commit is on.
			if (!connection.getAutoCommit()) connection.commit();
		}
	}

	@Test
	public void turnsQueryRowsIntoDatasetXmlAndCsv() throws Exception {
		DatasetRowHandler datasetHandler = new DatasetRowHandler();
		sqlMap.queryWithRowHandler("list", datasetHandler);
		Dataset ds = datasetHandler.getDataset();
		assertEquals(2, ds.getRowCount());
		// Column ids are camel-cased from the result names, user_name becoming userName.
		assertEquals("userName", ds.getColumnId(0));
		assertEquals("INT", ds.getColumnInfo(1).getColumnTypeStr());
		// Dates are written as 14-digit yyyyMMddHHmmss text, and the null birth reads back as the
		// string null.
		assertEquals("20241231235959", ds.getColumn(0, "birth").toString());
		assertEquals("null", ds.getColumn(1, "birth").toString());

		XmlRowHandler xmlHandler = new XmlRowHandler();
		sqlMap.queryWithRowHandler("list", xmlHandler);
		// Quotes are escaped as &quot; and the null birth becomes an empty element; STRING columns
		// get size 255 and INT age gets 30.
		assertEquals("<colinfo id=\"userName\" size=\"255\" type=\"STRING\"/><colinfo id=\"birth\" size=\"255\" type=\"STRING\"/>"
				+ "<colinfo id=\"age\" size=\"30\" type=\"INT\"/>"
				+ "<record><userName>kim</userName><age>30</age><birth>20241231235959</birth></record>"
				+ "<record><userName>a,&quot;b&quot;</userName><age>40</age><birth/></record>", xmlHandler.toString());

		CVSRowHandler csvHandler = new CVSRowHandler();
		sqlMap.queryWithRowHandler("list", csvHandler);
		// A value with a comma is wrapped in quotes with backslash-escaped inner quotes, and the
		// null birth is an empty field.
		assertEquals("userName:STRING(255),birth:STRING(255),age:INT(30)\r\nkim,20241231235959,30\r\n\"a,\\\"b\\\"\",,40", csvHandler.toString());
	}

	@Test
	public void readsSqlTimestampsAsDates() throws Exception {
		Map<?, ?> row = (Map<?, ?>) sqlMap.queryForList("list").get(0);
		// Keys come back upper case and the timestamp arrives as java.util.Date itself, not its
		// Timestamp subclass, since getClass is compared exactly.
		assertEquals(Date.class, row.get("BIRTH").getClass());
		assertNull(((Map<?, ?>) sqlMap.queryForList("list").get(1)).get("BIRTH"));
	}
}
