package com.cymero.tlDev;

/**
 * Callback of Neti events.
 */
public interface NetiEventListener
{
    /**
     * Neti connection broken.
     */
    void onNetiBroken();

    /**
     * Neti network changed.
     */
    void onNetiChanged(boolean connected);

    /**
     * Neti has been initialized.
     */
    void onNetiInitialized(boolean success);
}
