/*
 * Serializable message with a group name and an optional attachment, created empty or with the
 * group name and read or changed through getters and setters; toString shows both.
 */
package com.welleno.core.pojo;

import java.io.Serializable;

public class HandshakeFinish implements Serializable {
	/**
	 * Fixed version id, so serialized instances are accepted as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7658137534030389521L;
	
	private String groupName;	
	private Object attachment;
	
	public HandshakeFinish() {
		super();
	}

	public HandshakeFinish(String groupName) {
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
		return "HandshakeFinish [groupName=" + groupName + ", attachment=" + attachment + "]";
	}	

}
