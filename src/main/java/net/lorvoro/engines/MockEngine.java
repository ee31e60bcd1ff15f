/*
 * Returns fake output for a service without running it: one map entry per declared out that has a
 * type, built by reflection from the type string. Bare type names call this class's static mockX
 * or mockListOfX methods. Dotted names load that class and call its static mockInstance or
 * mockInstances, falling back to objects from its no-arg constructor.
 */
package net.lorvoro.engines;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lorvoro.EngineIntf;
import net.lorvoro.ServiceModel;

public class MockEngine implements EngineIntf{
	
	public Object runSync(ServiceModel sm,Map in)throws Exception{
		Map result = new HashMap();
		List outs = sm.getOut();
		if(outs!=null)
		{
			Iterator iter = outs.iterator();
			while(iter.hasNext())
			{
				ServiceModel.Attr attr = (ServiceModel.Attr)iter.next();
				String type = attr.getType();
				// Outs without a type are left out of the result.
				if(type!=null){
					// An out named msg of type String gets the code plus " runned!!" instead of
					// mockString's value.
					if("String".equals(type)&&"msg".equals(attr.getName()))
					{
						result.put("msg",sm.getCode()+" runned!!");					
					}else if(type.startsWith("List of "))
					{
						
						// "List of " is eight characters long, so "List of Long" looks up
						// mockListOfLong.
						if(type.indexOf(".")==-1)
						{
							String thisMethod = "mockListOf"+type.substring(8).trim();
							Class clazz = this.getClass();
							try{
								Method method = clazz.getMethod(thisMethod,(Class[])null);
								result.put(attr.getName(),method.invoke(null,(Object[])null));
							}catch(NoSuchMethodException ne){
								// An unknown bare type only prints the stack trace, and its key
								// stays out of the result.
								ne.printStackTrace();
							}
						}else{
							String classname = type.substring(8).trim();
							Class clazz = Class.forName(classname);
							try{
								Method method = clazz.getMethod("mockInstances",(Class[])null);
								result.put(attr.getName(),method.invoke(null,(Object[])null));
							}catch(NoSuchMethodException ne){
								// Without mockInstances, mockList supplies five fresh instances.
								result.put(attr.getName(),mockList(Class.forName(classname)));
							}
						}
											
					}else{
						
						if(type.indexOf(".")==-1)
						{
							// E.g. "Date" calls mockDate; these methods are invoked with a null
							// receiver, so they must be static.
							String thisMethod = "mock"+type.trim();
							Class clazz = this.getClass();
							try{
								Method method = clazz.getMethod(thisMethod,(Class[])null);
								result.put(attr.getName(),method.invoke(null,(Object[])null));
							}catch(NoSuchMethodException ne){
								ne.printStackTrace();
							}
						}else{
							String classname = type.trim();
							Class clazz = Class.forName(classname);
							try{
								Method method = clazz.getMethod("mockInstance",(Class[])null);
								result.put(attr.getName(),method.invoke(null,(Object[])null));
							}catch(NoSuchMethodException ne){
								result.put(attr.getName(),mockObject(Class.forName(classname)));
							}
						}			
	
					}
				}
			}
		}
		
		return result;
	
	}
	
	/*
	 * sample mockEngine of object
	 */
	public static List mockList(Class clazz)throws InstantiationException,IllegalAccessException{
		// Five separate objects, each made by mockObject.
		List list = new ArrayList();
		list.add(mockObject(clazz));
		list.add(mockObject(clazz));
		list.add(mockObject(clazz));
		list.add(mockObject(clazz));
		list.add(mockObject(clazz));
		return list;
	}
	
	public static Object mockObject(Class clazz)throws InstantiationException,IllegalAccessException{
		// Needs an accessible no-arg constructor; its exceptions propagate out of runSync.
		Object obj = clazz.newInstance();
		return obj;
	}
	
	/*
	 * sample mockEngine of basetype
	 */
	 public static Date mockDate()
	 {
	 	return new Date();
	 }
	 
	 public static List mockListOfDate()
	 {
	 	List list = new ArrayList();
		list.add(new java.util.Date());
		list.add(new java.util.Date());
		list.add(new java.util.Date());
		list.add(new java.util.Date());
		list.add(new java.util.Date());
		return list;
	 }
	 
	 public static Long mockLong()
	 {
	 	return new Long(1);
	 }
	 
	 public static List mockListOfLong()
	 {
	 	List list = new ArrayList();
		list.add(new Long(1));
		list.add(new Long(2));
		list.add(new Long(3));
		list.add(new Long(4));
		list.add(new Long(5));
		return list;
	 }
	 
	 public static String mockString()
	 {
	 	return "str12345";
	 }
	 
	 public static List mockListOfString()
	 {
	 	List list = new ArrayList();
		list.add("str1");
		list.add("str2");
		list.add("str3");
		list.add("str4");
		list.add("str5");
		return list;
	 }
		
}
