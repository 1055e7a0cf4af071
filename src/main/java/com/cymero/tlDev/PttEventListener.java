package com.cymero.tlDev;

/**
 * The callback of PTT key events.
 */
public interface PttEventListener
{
    /**
     * PTT pressed.
     */
    boolean onPttPressed(boolean isKeyTalk);

    /**
     * PTT beep ended.
     */
    public void onPttBeepEnd();

}
