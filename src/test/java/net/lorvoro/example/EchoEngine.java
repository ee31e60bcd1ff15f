/*
 * Engine that answers every call with a map whose "echo" entry is the service code plus the
 * upper-cased "text" input, for example "shop.echo: HELLO".
 */
package net.lorvoro.example;

import java.util.HashMap;
import java.util.Map;

import net.lorvoro.EngineIntf;
import net.lorvoro.ServiceModel;

/*
 * the caller's own engine, handed in with ServiceDispatcher.inject
 */
public class EchoEngine implements EngineIntf{

	public Object runSync(ServiceModel sm,Map in)throws Exception{
		Map out = new HashMap();
		out.put("echo",sm.getCode()+": "+((String)in.get("text")).toUpperCase());
		return out;
	}
}
