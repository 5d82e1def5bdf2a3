/*
 * Two public mutable fields shared through Manager.getUserInfo; unset ones stay null.
 */
package com.jalnonex.proxy;

/**
 * The game's current role, filled by the game before it buys anything.
 */
public class UserInfo {
    public String role_id;
    public String server_id;
}
