/*
 * Registers one change listener and one loaded listener on an MStorage, fires doNotify with an
 * event name and then doNotifyLoaded, and checks that each listener heard only its own event,
 * once, in the order fired.
 */
package com.tencent.mm.sdk.storage;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MStorageTest {
	@Test
	public void changeAndLoadedEventsReachTheirListeners() {
		final List<String> heard = new ArrayList<String>();
		MStorage storage = new MStorage();
		storage.add(new MStorage.IOnStorageChange() {
			@Override
			public void onNotifyChange(String event) {
				heard.add("change " + event);
			}
		});
		storage.addLoadedListener(new MStorage.IOnStorageLoaded() {
			@Override
			public void onNotifyLoaded() {
				heard.add("loaded");
			}
		});

		storage.doNotify("contact");
		storage.doNotifyLoaded();

		assertEquals("[change contact, loaded]", heard.toString());
	}
}
