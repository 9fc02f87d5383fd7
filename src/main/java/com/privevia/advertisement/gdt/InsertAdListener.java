package com.privevia.advertisement.gdt;

/** Told when an interstitial is over, shown or not. */
public interface InsertAdListener {
    void onClose();
}
