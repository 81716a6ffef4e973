// Stand-in for the Cocos2d-x engine's activity (the native game engine is not here): it only
// gives the game a plain full-screen content view where the GL surface would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(0xff000000);
        setContentView(frame);
    }
}
