// Stand-in for the poker game's main class (the game is not rebuilt): shows that the installer reached it.
package com.quavovex.games.poker;

import java.util.Arrays;

public class PokerMain
{
	public PokerMain(String parentId, String gameId, String[] args)
	{
		System.out.println("PokerMain " + gameId + " (parent " + parentId + ") args " + Arrays.toString(args)
				+ ", loaded by " + getClass().getClassLoader().getClass().getName());
	}
}
