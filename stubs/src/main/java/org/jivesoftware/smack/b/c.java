// Stands in for Smack's ProviderManager (obfuscated name b.c): the IQ providers by element and namespace.
package org.jivesoftware.smack.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
	private static c instance;

	private final Map<String, Object> iqProviders = new ConcurrentHashMap<String, Object>();

	public static synchronized c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	/** provider is an org.jivesoftware.smack.b.a, or an IQ class made with its no-argument constructor. */
	public void a(String elementName, String namespace, Object provider) {
		this.iqProviders.put(key(elementName, namespace), provider);
	}

	public Object a(String elementName, String namespace) {
		return this.iqProviders.get(key(elementName, namespace));
	}

	private static String key(String elementName, String namespace) {
		return "<" + elementName + "/><" + namespace + "/>";
	}
}
