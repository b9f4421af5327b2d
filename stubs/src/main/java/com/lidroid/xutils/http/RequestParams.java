// Stands in for xUtils' RequestParams: the form fields of a request, in order; a File makes it multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RequestParams {
    final List<Map.Entry<String, Object>> fields = new ArrayList<Map.Entry<String, Object>>();

    public void addBodyParameter(String name, String value) {
        fields.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fields.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
    }
}
