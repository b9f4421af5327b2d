/*
 * Serializable marker object whose only instance field is a public empty byte array.
 */
package com.welleno.core.pojo;

import java.io.Serializable;

public final class Heartbeat implements Serializable {
	private static final long serialVersionUID = 1974602133338656765L;
	public byte[] BYTES = new byte[0];
}
