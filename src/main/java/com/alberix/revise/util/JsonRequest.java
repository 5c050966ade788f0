package com.alberix.revise.util;

public class JsonRequest {

	public static String REQUEST_FOR_LOGIN(String userName, String password) {

		// A null argument becomes the quoted text "null", so {"username" : "null", ...} is sent.
		String temp = "{\"username\" : \"" + escapeJson(userName) + "\"," + "\"password\" : \"" + escapeJson(password) + "\"}";
		return temp;
	}

	// Escapes backslashes and quotes so the values cannot break out of the JSON strings
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled before quotes are escaped. Otherwise the backslash added
		// before each quote would be doubled as well.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

}
