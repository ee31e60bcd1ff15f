/*
 * Runs a service as a method on a bean from a Spring BeanFactory, chosen as JavaStaticEngine does:
 * a single-Map signature gets the whole input, else the first public method of that name gets
 * inputs in declared order.
 */
package net.lorvoro.engines;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import net.lorvoro.EngineIntf;
import net.lorvoro.ServiceModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;

public class SpringEngine implements EngineIntf{
	
	private static final Log logger = LogFactory.getLog(SpringEngine.class);
	
	BeanFactory bf = null;
	
	public SpringEngine(BeanFactory _bf){
		bf = _bf;
	}
	
	public Object runSync(ServiceModel sm,Map in)throws Exception{
		Class[] paramTypes = new Class[]{Map.class};
		Object[] params = new Object[]{in};
		Object result = null;
		String location = sm.getLocation();
		String invoke = sm.getInvoke();
		// Without a location the code is split at its first dot, e.g. "orderService.create" gives
		// bean orderService and method create.
		if(location==null)
		{
			String code = sm.getCode();
			int index = code.indexOf(".");
			location=code.substring(0,index);
			invoke = code.substring(index+1);
		}
		
		Object obj = bf.getBean(location);
		
		Class c = obj.getClass();
		
		Method m = null;
		try{
			 m = c.getMethod(invoke,paramTypes);
		}catch(NoSuchMethodException nsm)
		{
			
			params = UtilEngine.getParams(sm,in);
			m = UtilEngine.getMethod(c,invoke);
			
		}
		
	
		
		try{
			result = m.invoke(obj,params);
		}catch(InvocationTargetException e){
			
			e.printStackTrace();
			// The invoked method's own exception is rethrown.
			throw (Exception)(e.getTargetException());
		}		
		return result;
	}
}
