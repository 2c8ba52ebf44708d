/* Stand-in for the game's plug-in framework (host): the game's user info handed to a user plug-in. */
package com.peltetra.framework;

public class GameUserInfo {
}
