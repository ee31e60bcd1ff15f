/*
 * Runs a service as a public static method on the class named by the model's location. A method
 * taking one Map gets the input map whole; otherwise the first public method with the invoke name
 * gets the inputs unpacked in declared order.
 */
package net.lorvoro.engines;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import net.lorvoro.EngineIntf;
import net.lorvoro.ServiceModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JavaStaticEngine implements EngineIntf{
	
	private static final Log logger = LogFactory.getLog(JavaStaticEngine.class);
	
	public Object runSync(ServiceModel sm,Map in)throws Exception{	
		Class[] paramTypes = new Class[]{Map.class};
		Object[] params = new Object[]{in};
		Object result = null;
		Class c = Class.forName(sm.getLocation());
		
		Method m = null;
		try{
			
			 m = c.getMethod(sm.getInvoke(),paramTypes);
		}catch(NoSuchMethodException nsm)
		{
				params = UtilEngine.getParams(sm,in);
				m = UtilEngine.getMethod(c,sm.getInvoke());
		}
		
		try{
			result = m.invoke(null,params);
		}catch(InvocationTargetException e){
			logger.error(e);
			// The invoked method's own exception is rethrown, not the reflection wrapper.
			throw (Exception)(e.getTargetException());
		}	
		return result;
	}
	
	
	
	
}
