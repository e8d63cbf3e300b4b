/*
 * Holds a single name string for a province or city entry.
 */
package com.solroto.object;

/**
 * 省份或城市
 */
public class ProvinceBean {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
