package com.welleno.appearancetime;

import java.util.ArrayList;
import java.util.List;

// busi 接口返回的 iq：附近的检测结果及分页信息
final class AppearancePacket extends org.jivesoftware.smack.packet.IQ {
	final MapActivity activity;

	List<Tappearance> items = new ArrayList<Tappearance>();

	// totalpages
	private String titleText;
	// totalrecords
	private String bodyText;
	// currentpage
	private String linkUrl;

	AppearancePacket(MapActivity activity) {
		this.activity = activity;
	}

	void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public final String getChildElementXML() {
		return null;
	}

}
