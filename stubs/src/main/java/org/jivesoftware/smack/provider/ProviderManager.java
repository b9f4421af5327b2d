// Stands in for Smack's ProviderManager: the IQ providers by element and namespace.
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {
	private static ProviderManager instance;

	private final Map<String, Object> iqProviders = new ConcurrentHashMap<String, Object>();

	public static synchronized ProviderManager getInstance() {
		if (instance == null) {
			// Starts with no providers, where Smack's loads those listed in smack.providers files.
			instance = new ProviderManager();
		}
		return instance;
	}

	/** provider is an IQProvider, or an IQ class made with its no-argument constructor. */
	public void addIQProvider(String elementName, String namespace, Object provider) {
		this.iqProviders.put(key(elementName, namespace), provider);
	}

	public Object getIQProvider(String elementName, String namespace) {
		return this.iqProviders.get(key(elementName, namespace));
	}

	private static String key(String elementName, String namespace) {
		return "<" + elementName + "/><" + namespace + "/>";
	}
}
