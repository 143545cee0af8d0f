// Stand-in for the virtual engine's account store (not available): no signed-in account; the saved locations kept as JSON in the app's private files.
package com.app.lib.core.store;

import com.alibaba.fastjson.JSON;
import com.app.lib.model.hook.entity.HookConfig;
import com.lody.virtual.client.core.VirtualCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The virtual engine's account store: its signed-in account and the saved locations, oldest first.
 */
public class AccountManager {

    private static final String LOCATIONS_FILE = "locations.json";

    /** The engine's signed-in account: the stand-in has none. */
    public static Object get() {
        return null;
    }

    /** The saved locations, oldest first, as a list the caller may change and save back. */
    public static synchronized List<HookConfig> getLocations() {
        File file = locationsFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new ArrayList<>(JSON.parseArray(text, HookConfig.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the saved locations with these. */
    public static synchronized void saveLocations(List<HookConfig> locations) {
        try (OutputStream out = new FileOutputStream(locationsFile())) {
            out.write(JSON.toJSONString(locations).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves one more location, after the others. */
    public static synchronized void addLocation(HookConfig location) {
        List<HookConfig> locations = getLocations();
        locations.add(location);
        saveLocations(locations);
    }

    private static File locationsFile() {
        return new File(VirtualCore.get().getContext().getFilesDir(), LOCATIONS_FILE);
    }
}
