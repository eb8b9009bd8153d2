/*
 * Base for crash-log managers, holding dispatchers in registration order; an equal dispatcher, by
 * equals, is added only once.
 */
package com.dratania.ofa.clog.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBClogManager implements DranezaClogManager {
	protected List<DranezaClogDispatcher> mDispatchers = new ArrayList<DranezaClogDispatcher>();

	@Override
	public void registerDispatcher(DranezaClogDispatcher dispatcher) {
		if (!mDispatchers.contains(dispatcher)) {
			mDispatchers.add(dispatcher);
		}
	}
}
