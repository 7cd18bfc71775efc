package de.meta.core.database;

import org.bukkit.event.Event;

/**
 * Called when a new database is made; its defaults fill in what the database lacks.
 */
public abstract class AbstractDatabaseCreationEvent extends Event {
	private final AbstractDatabase db;

	public AbstractDatabaseCreationEvent(AbstractDatabase db) {
		this.db = db;
	}

	public void addDefault(String path, Object value) {
		if (db.get(path) == null) {
			db.setNoReload(value, path);
		}
	}

	public abstract AbstractDatabase getDatabase();
}
