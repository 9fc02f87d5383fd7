/*
 * Serializable value pairing a URL with an integer type; equals and hashCode both use the two
 * fields, so entries with the same url and type match in sets and maps.
 */
package com.jallavio.tvprojector.ui.entity;

import java.io.Serializable;

public class ScreenRecordEntity implements Serializable {

	public String url;
	public int type;

	public ScreenRecordEntity() {
		super();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScreenRecordEntity)) return false;
		ScreenRecordEntity entity = (ScreenRecordEntity) o;
		return java.util.Objects.equals(entity.url, url)&&entity.type==type;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(url, type);
	}
	
	public ScreenRecordEntity(String url, int type) {
		super();
		this.url = url;
		this.type = type;
	}


}
