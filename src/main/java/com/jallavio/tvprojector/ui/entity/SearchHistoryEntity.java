/*
 * Serializable holder for one search text; equals compares only the text field of the other entry.
 */
package com.jallavio.tvprojector.ui.entity;

import java.io.Serializable;

public class SearchHistoryEntity implements Serializable {

	public String text;


	
	@Override
	public boolean equals(Object o) {
		return ((SearchHistoryEntity) o).text.equals(this.text);
	}

	public SearchHistoryEntity(String text) {
		super();
		this.text = text;
	}

	public SearchHistoryEntity() {
		super();
	}

}
