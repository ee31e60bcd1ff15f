/*
 * Supplies a new JavaStaticEngine on each getEngine call.
 */
package net.lorvoro.engines;

import net.lorvoro.EngineFactory;
import net.lorvoro.EngineIntf;

public class JavaStaticEngineFactory implements EngineFactory{

	public EngineIntf getEngine() {
	    return new JavaStaticEngine();
    }

}
