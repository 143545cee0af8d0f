// Stand-in for the virtual engine's account store (not available): the engine has no signed-in account.
package com.app.lib.core.store;

/**
 * The virtual engine's account store.
 */
public class AccountManager {

    /** The engine's signed-in account: the stand-in has none. */
    public static Object get() {
        return null;
    }
}
