package de.meta.core.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one kind of database. MetaPlugin calls loadDatabase() of each handler made while the
 * plug-in enables, in the order made.
 */
public abstract class AbstractDatabaseHandler {
	private static final List<AbstractDatabaseHandler> created = new ArrayList<>();

	protected AbstractDatabaseHandler() {
		synchronized (created) {
			created.add(this);
		}
	}

	public abstract void loadDatabase();

	/** The handlers made since the last call. */
	public static List<AbstractDatabaseHandler> takeCreated() {
		synchronized (created) {
			List<AbstractDatabaseHandler> handlers = new ArrayList<>(created);
			created.clear();
			return handlers;
		}
	}
}
