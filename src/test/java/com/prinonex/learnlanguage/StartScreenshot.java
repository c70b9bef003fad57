package com.prinonex.learnlanguage;

import android.view.View;

import org.robolectric.annotation.GraphicsMode;

/** The start with native graphics, which also writes each screen as a PNG (Linux x86_64 only). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshot extends Start {

    @Override
    void screenshot(View screen, int index) throws Exception {
        writePng(screen, index);
    }
}
