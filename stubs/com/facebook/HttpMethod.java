/*
 * A stand-in for the Facebook SDK: the real SDK signs in through Facebook and needs its servers,
 * which cannot be had here.
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}
