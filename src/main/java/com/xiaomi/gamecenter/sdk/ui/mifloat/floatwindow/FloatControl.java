/*
 * Actions the manager forwards to its window controller: show, move, restore from the edge,
 * toggle, disable and a delayed hide.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball can be asked to do. */
public interface FloatControl {
    void show();

    void moveTo(int x, int y);

    void restoreFromEdge();

    void toggle();

    void disable();

    void scheduleHide();
}
