/*
 * Reads a stream to its end in 4096-byte chunks and decodes all the bytes as UTF-8 at once.
 */
package com.eltezo.xutosepontapes.youtube;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertToString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			// Closed even when a read throws.
			inputStream.close();
		}
		// Decoding after reading keeps characters split across chunks whole.
		return out.toString("UTF-8");
	}
}
