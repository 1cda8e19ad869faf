package com.ssd.events;

/**
 * What InnerInapp registers with Event: its current Iab.
 */
public interface InnerInappAppListener {
}
