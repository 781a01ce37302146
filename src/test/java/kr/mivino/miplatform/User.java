/*
 * Test bean whose three fields carry different ColumnInfo rules: a length-5 `mendatory` name, an
 * INT age of length 3 and a DATE birth marked notNull, all used by the validator and dataset
 * tests.
 */
package kr.mivino.miplatform;

import java.util.Date;

import kr.mivino.miplatform.orm.annotation.ColumnInfo;
import kr.mivino.miplatform.orm.annotation.ColumnType;

/**
 * 테스트용 도메인 bean
 */
public class User {

	@ColumnInfo(length = 5, mendatory = true)
	private String name;

	/**
	 * Length 3 is why an age of 1234 fails as maxLength in the validator test.
	 */
	@ColumnInfo(type = ColumnType.INT, length = 3)
	private int age;

	@ColumnInfo(type = ColumnType.DATE, notNull = true)
	private Date birth;

	public User() {
	}

	public User(String name, int age, Date birth) {
		this.name = name;
		this.age = age;
		this.birth = birth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Date getBirth() {
		return birth;
	}

	public void setBirth(Date birth) {
		this.birth = birth;
	}
}
