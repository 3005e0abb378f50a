package com.caldazo.sm.sqm.ant.deploy.ddl;

/**
 * One entry of errorcodes.xml: a vendor error code with its description, cause and action.
 */
public class ErrorCode 
{
	/**
	 * The code is held as an int, so a code with letters or leading zeros can't be kept as
	 * written.
	 */
	private int id;
	private String desc;
	private String cause;
	private String action;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
}
