package com.eltezo.xutosepontapes.galeria;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

	/**
	 * Fetches a gallery XML feed and returns its album elements; when the fetch or the parse fails
	 * the list is empty.
	 */
	public static NodeList XmlParser(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(response.getEntity().getContent()).getElementsByTagName("album");
		} catch (Exception e) {
			e.printStackTrace();
			return new NodeList() {
				@Override
				public Node item(int index) {
					return null;
				}

				@Override
				public int getLength() {
					return 0;
				}
			};
		}
	}
}
