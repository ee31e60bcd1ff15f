/*
 * Reflection helpers the engines use when a service method does not take a single Map.
 */
package net.lorvoro.engines;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lorvoro.ServiceModel;

public class UtilEngine {
	
	public  static Method getMethod(Class cla,String method)throws NoSuchMethodException
	{
		// Matches by name only, ignoring parameters; with overloads the pick follows getMethods
		// order, which the JDK does not fix.
		Method[] methods = cla.getMethods();
		for (int i=0;i<methods.length;i++)
		{
			if(method.equals(methods[i].getName()))
			{
				return methods[i];
			}
		}
		throw new NoSuchMethodException(method);
	}
	
	public  static Class[] getTypes(Object[] objs){
		Class[] res = new Class[objs.length];
		for(int i=0;i<res.length;i++)
		{
			if(objs[i]!=null){
				res[i] = objs[i].getClass();
			}else{
				// A null element gives a null type.
				res[i] = null;
			}
		}
		return res;
	}
	
	public static  Object[] getParams(ServiceModel sm,Map in)
	{
			// Arguments follow the order of declared inputs; a null input map yields all nulls,
			// and no declared inputs yield an empty array.
			List params = new ArrayList();
			List inmodel = sm.getIn();
			if(inmodel!=null){
				Iterator iter = inmodel.iterator();
				while(iter.hasNext())
				{
					ServiceModel.Attr attr = (ServiceModel.Attr)iter.next();					
					if(in!=null){
						params.add(in.get(attr.getName()));
					}else
					{			
						params.add(null);
					}
				}
			}
			
			return params.toArray();
	}

}
