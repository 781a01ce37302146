/*
 * Bean bound to a members dataset: name has a length-10 `mendatory` ColumnInfo, email a length-20
 * one, each with a plain getter and setter.
 */
package kr.mivino.example;

import kr.mivino.miplatform.orm.annotation.ColumnInfo;

/**
 * 회원. dataset 의 컬럼 id 와 필드명이 같다.
 */
public class Member {

	@ColumnInfo(length = 10, mendatory = true)
	private String name;

	@ColumnInfo(length = 20)
	private String email;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
