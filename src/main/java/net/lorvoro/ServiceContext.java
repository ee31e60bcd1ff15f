/*
 * Holds one ServiceContext per thread, each a key/value view over a Map; a thread that never
 * called setContext gets an empty HashMap-backed one from getContext.
 */
package net.lorvoro;

import java.util.HashMap;
import java.util.Map;

public class ServiceContext {

	static ServiceContextThreadLocal sc = new ServiceContextThreadLocal();
	
	Map map;
	
	public ServiceContext(Map context)
	{
		// The map is kept as given, so put writes into the caller's map.
		this.map = context;
	}
	
	public static void setContext(ServiceContext sc)
	{
		ServiceContext.sc.set(sc);
	}
	
	public static ServiceContext getContext()
	{
		return  (ServiceContext)ServiceContext.sc.get();
	}
	
	public Object get(String key)
	{
		return map.get(key);
	}
	
	public void put(String key,Object value)
	{
		map.put(key,value);
	}
	
	private static class ServiceContextThreadLocal extends ThreadLocal
	{
		protected Object initialValue() {
        	return new ServiceContext(new HashMap());
        }
  	};
}
