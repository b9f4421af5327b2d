/*
 * Serializable message holding a group name and any attachment; build it empty or with the group
 * name, fill it through setters, and toString prints both fields.
 */
package com.welleno.core.pojo;

import java.io.Serializable;

public class HandshakeAck implements Serializable {
	private static final long serialVersionUID = -3005546218059286518L;
	
	private String groupName;	
	/**
	 * Must itself be serializable or null when the message is serialized, otherwise writing fails
	 * with NotSerializableException.
	 */
	private Object attachment;
	
	public HandshakeAck() {
		super();
	}

	public HandshakeAck(String groupName) {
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
		return "HandshakeAck [groupName=" + groupName + ", attachment=" + attachment + "]";
	}	

}
