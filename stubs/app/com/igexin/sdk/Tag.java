/*
 * Stand-in for the Getui push SDK's Tag (the push service can't be had here): one tag name.
 */
package com.igexin.sdk;

public class Tag {

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
