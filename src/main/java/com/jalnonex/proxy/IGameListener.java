/*
 * Sole receiver of Manager's results; data is JSON object text.
 */
package com.jalnonex.proxy;

/**
 * The game's side of Manager: each platform result, by name, with its values as JSON.
 */
public interface IGameListener {
    void onResult(String name, String data);
}
