/*
 * Immutable holder of one push message's seven strings that can travel inside an Intent or Bundle
 * as a Parcelable. writeToParcel and CREATOR must keep the same field order (from, to, id, apiKey,
 * title, message, uri), because the creator reads the strings back by position straight into the
 * constructor.
 */
package com.push.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条推送消息，保存在PushManager里
 */
public class PushMessage implements Parcelable {

	public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
		@Override
		public PushMessage createFromParcel(Parcel source) {
			// Reads in constructor order, which matches writeToParcel; adding a field means
			// changing both of them together.
			return new PushMessage(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(), source.readString());
		}

		@Override
		public PushMessage[] newArray(int size) {
			return new PushMessage[size];
		}
	};

	private final String from;
	private final String to;
	private final String id;
	private final String apiKey;
	private final String title;
	private final String message;
	private final String uri;

	public PushMessage(String from, String to, String id, String apiKey, String title, String message, String uri) {
		this.from = from;
		this.to = to;
		this.id = id;
		this.apiKey = apiKey;
		this.title = title;
		this.message = message;
		this.uri = uri;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getId() {
		return id;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The path of the file holding the message text.
	 */
	public String getMessage() {
		return message;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Null fields pass through unchanged, since writeString records null and readString
		// returns it.
		parcel.writeString(from);
		parcel.writeString(to);
		parcel.writeString(id);
		parcel.writeString(apiKey);
		parcel.writeString(title);
		parcel.writeString(message);
		parcel.writeString(uri);
	}
}
