/*
 * Incoming IQ that collects nearby results as Tappearance items, plus paging values kept as raw
 * strings and filled through package-private setters.
 */
package com.welleno.appearancetime;

import java.util.ArrayList;
import java.util.List;

// busi 接口返回的 iq：附近的检测结果及分页信息
final class AppearancePacket extends org.jivesoftware.smack.packet.IQ {
	final MapActivity activity;

	List<Tappearance> items = new ArrayList<Tappearance>();

	private String totalPages;
	private String totalRecords;
	private String currentPage;

	AppearancePacket(MapActivity activity) {
		this.activity = activity;
	}

	void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}

	void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public final String getChildElementXML() {
		// Gives no child XML, so the packet carries no outgoing content.
		return null;
	}

}
