package com.jallavio.tvprojector.ui.entity;

import java.io.Serializable;

public class ScreenRecordEntity implements Serializable {

	public String url;
	public int type;

	public ScreenRecordEntity() {
		super();
	}

	/**
	 * Records are equal when both url and type match.
	 */
	@Override
	public boolean equals(Object o) {
		ScreenRecordEntity entity = (ScreenRecordEntity) o;
		return entity.url.equals(url)&&entity.type==type;
	}
	
	public ScreenRecordEntity(String url, int type) {
		super();
		this.url = url;
		this.type = type;
	}


}
