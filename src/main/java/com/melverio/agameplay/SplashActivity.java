/*
 * Splash screen built on the SDK's splash activity. When the splash stops, it opens MainActivity,
 * finishes itself and applies fade animations looked up by resource name.
 */
package com.melverio.agameplay;

import android.content.Context;
import android.content.Intent;

import com.gartavia.view.JuHeSplashActivity;

public class SplashActivity extends JuHeSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(getResourceId(this, "anim", "myfadein"), getResourceId(this, "anim", "myfadeout"));
    }

    public int getResourceId(Context context,String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
