/*
 * Builds an EngineIntf; the dispatcher calls it for factory-sourced engines.
 */
package net.lorvoro;

public interface EngineFactory {
	public EngineIntf getEngine();
}
