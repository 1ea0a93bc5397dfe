package com.game.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the launcher Activity in Robolectric, its host, and plays the actions
 * file given as the first argument.
 */
public class Start {

	public static void main(String[] args) {
		System.setProperty("actions", args[0]);
		Result result = JUnitCore.runClasses(Player.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
