/*
 * Smack IQ whose child element is a notification in the androidpn:iq:notification namespace, built
 * from five settable strings. getChildElementXML writes those strings in a fixed order and escapes
 * each one.
 */
package com.qualatec.push.utils;

/**
 * 推送通知IQ：id、apiKey、title、message、uri
 */
public final class NotificationFields extends org.jivesoftware.smack.packet.IQ {

	private String id;
	private String apiKey;
	private String title;
	private String message;
	private String uri;

	public NotificationFields() {

	}

	public final String getNamespace() {
		return "androidpn:iq:notification";
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getApiKey() {
		return apiKey;
	}

	public final void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getUri() {
		return uri;
	}

	public final void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public final String getChildElementXML() {
		// Each field becomes its own element in a fixed order; a field that was never set comes
		// out empty, for example <title></title>.
		return "<notification xmlns=\"" + getNamespace() + "\"><id>" + escape(id) + "</id><apiKey>"
				+ escape(apiKey) + "</apiKey><title>" + escape(title) + "</title><message>"
				+ escape(message) + "</message><uri>" + escape(uri) + "</uri></notification>";
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// & is replaced first so that the & inside &lt; and &gt; is not escaped a second time:
		// "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
