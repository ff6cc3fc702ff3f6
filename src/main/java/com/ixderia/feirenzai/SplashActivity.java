/*
 * Shows the SDK's white splash screen, then starts the Unity game activity and finishes itself so
 * that back does not return to it.
 */
package com.ixderia.feirenzai;

import android.content.Intent;
import android.graphics.Color;

import com.soulgameuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, QuickOpenAdUnityPlayerActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
