// Stand-in for the Chainway (rscja) SDK's KeyEventCallback (served by no registry): the reader's
// trigger key.
package com.rscja.deviceapi.interfaces;

public interface KeyEventCallback {
    void onKeyDown(int keycode);

    void onKeyUp(int keycode);
}
