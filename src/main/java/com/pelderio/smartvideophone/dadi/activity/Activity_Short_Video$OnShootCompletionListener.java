/*
 * Callback interface that reports either a shoot failure or a success carrying a string and an
 * int.
 */
package com.pelderio.smartvideophone.dadi.activity;

public interface Activity_Short_Video$OnShootCompletionListener {
    void OnShootFailure();

    void OnShootSuccess(String str, int i);
}
