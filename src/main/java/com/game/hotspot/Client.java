package com.game.hotspot;

/**
 * A peer known by its address; the state is its reachability: 1 reachable, 2 not.
 */
public class Client {
	private String name;
	int id;
	private int state;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
