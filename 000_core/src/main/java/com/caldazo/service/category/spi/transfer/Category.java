package com.caldazo.service.category.spi.transfer;

import java.io.Serializable;

/**
 * A category that groups models (service models) in a selection tree.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Lets a tree or list show the category by its name.
	 */
	public String toString() {
		return name;
	}
}
