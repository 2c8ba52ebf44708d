package com.lanrato.riversdk.component.handler;

import android.content.Context;

/**
 * Common contract of a platform component handler (auth, social, purchase). RiverRouter creates
 * each handler and calls init once.
 */
public interface ComponentHandler {

    void init(Context context);

    String getName();
}
