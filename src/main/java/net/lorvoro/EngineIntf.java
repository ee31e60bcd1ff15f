/*
 * Runs a service from its model and input map, returning raw output.
 */
package net.lorvoro;

import java.util.Map;

public interface EngineIntf {
	public Object runSync(ServiceModel sm,Map in)throws Exception;
}
