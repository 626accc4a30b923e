/*
 * Replaces the execute step of Apache HttpClient's request director under Robolectric, so requests
 * are answered here and never reach the network. Both collections are static, shared by every test
 * and thread. Tests register bodies in answers and read sent to check what went out.
 */
package com.eltezo.xutosepontapes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test helper: answers every Apache HttpClient request from the bodies served by URL prefix, and
 * records each request as its URL, a space and its form body.
 */
@Implements(DefaultRequestDirector.class)
public class FakeHttp {

	/**
	 * Kept in insertion order, so when two prefixes match a URL, the one added first answers.
	 */
	static final Map<String, String> answers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
		String url = request.getRequestLine().getUri();
		HttpEntity form = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		sent.add(url + " " + (form != null ? EntityUtils.toString(form) : ""));
		// Iterating a synchronized map needs a lock on the map itself; otherwise a concurrent
		// change could break the loop.
		synchronized (answers) {
			for (Map.Entry<String, String> answer : answers.entrySet()) {
				if (url.startsWith(answer.getKey())) {
					BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
					response.setEntity(new StringEntity(answer.getValue(), "UTF-8"));
					return response;
				}
			}
		}
		// With no matching prefix, the app sees a failed request, which is how tests simulate an
		// unreachable feed.
		throw new IOException("nothing served at " + url);
	}
}
