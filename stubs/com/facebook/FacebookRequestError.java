/*
 * A stand-in for the Facebook SDK: the real SDK signs in through Facebook and needs its servers,
 * which cannot be had here.
 * What a failed request, an error status or an "error" object in the body reports.
 */
package com.facebook;

public class FacebookRequestError {

	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return errorMessage;
	}
}
