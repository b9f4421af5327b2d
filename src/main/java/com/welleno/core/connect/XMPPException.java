/*
 * getStreamError is non-null only when the three-argument constructor got a non-null value. login
 * passes null there for conditions other than conflict and not-authorized, and channel failures
 * use the cause constructor instead.
 */
package com.welleno.core.connect;

import org.jivesoftware.smack.packet.StreamError;

/**
 * A failure to connect or to log in; a refused login carries the reason as a StreamError.
 */
public class XMPPException extends Exception {
	private static final long serialVersionUID = 1L;

	private StreamError streamError;

	public XMPPException(String message) {
		super(message);
	}

	public XMPPException(String message, Throwable cause) {
		super(message, cause);
	}

	public XMPPException(String message, StreamError streamError) {
		super(message);
		this.streamError = streamError;
	}

	public StreamError getStreamError() {
		return this.streamError;
	}
}
