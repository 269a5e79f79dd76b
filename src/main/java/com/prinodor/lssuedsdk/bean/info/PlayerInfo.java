/*
 * Holds the player id, name and token the platform's login check returned; fields are only ever
 * set here, and this class exposes no getters.
 */
package com.prinodor.lssuedsdk.bean.info;

/** The player the platform's login check returned. */
public class PlayerInfo {
    private String playerId;
    private String playerName;
    private String token;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
