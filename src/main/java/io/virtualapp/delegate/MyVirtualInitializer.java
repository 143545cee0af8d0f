/*
 * Initializer that only forwards the application and VirtualCore to its base class and adds
 * nothing.
 */
package io.virtualapp.delegate;

import android.app.Application;

import com.lody.virtual.client.core.VirtualCore;

public class MyVirtualInitializer extends BaseVirtualInitializer {

    public MyVirtualInitializer(Application application, VirtualCore virtualCore) {
        super(application, virtualCore);
    }


}
