/*
 * Keeps the in-memory list of volumes and creates new ones. Each Volume adds itself to this list
 * from its own constructor.
 */
package de.velbevo.meta.chat.volume;

import de.velbevo.meta.chat.database.volume.VolumeDatabase;
import de.velbevo.meta.chat.database.volume.VolumeDatabaseCreationEvent;

import java.util.ArrayList;

import org.bukkit.Bukkit;

public class VolumeHandler {

    private ArrayList<Volume> volumes;

    public VolumeHandler() {
        volumes = new ArrayList<>();
    }

    /**
     * Volume does not override equals, so this only blocks the same instance twice, not two
     * volumes with one name.
     */
    public void registerVolume(Volume vol) {
        if (!volumes.contains(vol))
            volumes.add(vol);
    }

    /**
     * Linear scan that ignores case and returns the first match, or null when none matches.
     */
    public Volume getVolume(String name) {
        for (Volume vol : volumes) {
            if (vol.getName().equalsIgnoreCase(name))
                return vol;
        }
        return null;
    }

    /**
     * Returns the live list, so changes by callers alter the handler's state.
     */
    public ArrayList<Volume> getVolumes() {
        return volumes;
    }

    public boolean create(String name) {
        if (getVolume(name) != null)
            return false;

        VolumeDatabase db = new VolumeDatabase(name);
        // Fired before the Volume is built, so its reload reads whatever listeners wrote to the
        // database.
        Bukkit.getPluginManager().callEvent(new VolumeDatabaseCreationEvent(db));
        Volume vol = new Volume(db);
        // Each setter saves, so the database is written twice here.
        vol.setName(name);
        vol.setCommand(name);
        return true;
    }
}
