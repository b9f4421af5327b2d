/*
 * Serializable request carrying a group name plus any attachment object; both fields are null
 * until set by the constructor or setters, and toString includes them.
 */
package com.welleno.core.pojo;

import java.io.Serializable;

public class HandshakeRequest implements Serializable {
	private static final long serialVersionUID = -6955284581415918936L;
	
	private String groupName;	
	/**
	 * Serializing the whole request fails unless the attachment is serializable or null.
	 */
	private Object attachment;
	
	public HandshakeRequest() {
		super();
	}

	public HandshakeRequest(String groupName) {
		super();
		this.groupName = groupName;
	}

	public Object getAttachment() {
		return attachment;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setAttachment(Object attachment) {
		this.attachment = attachment;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public String toString() {
		return "HandshakeRequest [groupName=" + groupName + ", attachment=" + attachment + "]";
	}	

}
