/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine and the game's Lua are not rebuilt
 * here): what reaches the game is printed and kept in order, so that a run can read it, and the
 * thread of each Lua call is kept too, since the engine's Lua state may only be used on its GL thread.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

	/** Everything that reached the game, oldest first. */
	public static final List<String> sReachedGame = Collections.synchronizedList(new ArrayList<String>());

	/** The thread name of each Lua function call and release, oldest first. */
	public static final List<String> sLuaThreads = Collections.synchronizedList(new ArrayList<String>());

	static void reachGame(String what) {
		System.out.println("[game] " + what);
		sReachedGame.add(what);
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		sLuaThreads.add(Thread.currentThread().getName());
		reachGame("call " + luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		sLuaThreads.add(Thread.currentThread().getName());
		reachGame("release " + luaFunctionId);
		return 0;
	}
}
