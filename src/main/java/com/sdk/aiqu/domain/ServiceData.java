/*
 * Plain holder for contact details, with a getter and a setter for each private field and no
 * parsing or validation. Every field starts as null and gets a value only through its setter, so
 * callers must fill it before reading.
 */
package com.sdk.aiqu.domain;

public class ServiceData {
	private String a;
	private String email;
	private String qq;
	private String qqqun;
	private String qunkeyan;
	private String qunkeyios;
	private String tel;

	public String getA() {
		return a;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getQqqun() {
		return qqqun;
	}

	public String getQunkeyan() {
		return qunkeyan;
	}

	public String getQunkeyios() {
		return qunkeyios;
	}

	public String getTel() {
		return tel;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqqun(String qqqun) {
		this.qqqun = qqqun;
	}

	public void setQunkeyan(String qunkeyan) {
		this.qunkeyan = qunkeyan;
	}

	public void setQunkeyios(String qunkeyios) {
		this.qunkeyios = qunkeyios;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
