/*
 * Copies an input stream to an output stream in 1024-byte chunks until end of stream, rethrowing
 * any failure as a RuntimeException and closing neither stream.
 */
package com.alberix.revise.component;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buff_size = 1024;
			byte[] bytes = new byte[buff_size];
			while (true) {
				int count = is.read(bytes, 0, buff_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
