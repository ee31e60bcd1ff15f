/*
 * Resolves a service code to a ServiceModel parsed from XML definition files, checks its inputs,
 * runs it on the engine it names and turns the output into a Map. jservice-engine.xml on the
 * classpath lists the engines and the definition files. setup builds the class and factory
 * engines, and inject registers the ones marked inject. Parsed models and documents are cached in
 * synchronized static maps, so each file is parsed once. Engines must be registered before runSync
 * needs them.
 */
package net.lorvoro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

public class ServiceDispatcher {

	private static final Log logger = LogFactory.getLog(ServiceDispatcher.class);
	
	/**
	 * Engine used when a service names none; if several are marked default="true", the last one in
	 * the config wins, and reset leaves it unchanged.
	 */
	private static String defaultEngine = null;

	/**
	 * Names already in engines are kept, so repeated calls only add what is missing until reset
	 * clears them. class engines need a public no-arg constructor; factory engines come from the
	 * factory's getEngine.
	 */
	public static void setup()throws Exception
	{
	
		Element root = configdom.getRootElement();
		Iterator ite = root.elementIterator("engine");
		while(ite.hasNext())
		{
			Element ele = (Element)ite.next();
			
			String src = ele.attributeValue("src");
			String classstr = ele.attributeValue("class");
			String name = ele.attributeValue("name");
			String defaultstr = ele.attributeValue("default");
			if("true".equals(defaultstr))
			{
				defaultEngine = name;
			}
			
			EngineIntf ei = (EngineIntf)engines.get(name);
			
			if("class".equals(src))
			{
				if(null==ei)
				{
					Class engineclass = Class.forName(classstr);
					ei = (EngineIntf)engineclass.newInstance();
					engines.put(name,ei);
		 			logger.info("jservice engine class created : "+name);		
				}else{
					logger.info("jservice engine already created : "+name);
				}
				
			}else if("factory".equals(src))
			{
				if(null==ei)
				{		
					Class factoryclass = Class.forName(classstr);	
					EngineFactory ef = (EngineFactory)factoryclass.newInstance();
					ei = ef.getEngine();
					engines.put(name,ei);
					logger.info("jservice engine factory created : "+name);
				}	else{
					logger.info("jservice engine already created : "+name);
				}
			}else if("inject".equals(src))
			{
				if(null==ei)
				{
					// Engines marked inject are never built here; only inject can supply them.
					logger.warn("jservice engine not inject:"+name);
				}	else{
					logger.info("jservice engine already created : "+name);
				}
				
			}
		}
	}
	
	public static void reset()
 {
 	engines.clear();
 }
 
 /**
  * Accepts name only if the config declares it with src="inject", replacing any engine already
  * under it; other names are logged and dropped.
  */
 public static void inject(String name,EngineIntf ei)
 {
 		List injectengines = new ArrayList();
 		Element root = configdom.getRootElement();
 		Iterator ite = root.elementIterator("engine");
		while(ite.hasNext())
		{
			Element ele = (Element)ite.next();
			if("inject".equals(ele.attributeValue("src")))
			{
				injectengines.add(ele.attributeValue("name"));
			}
		}
		
		if(injectengines.contains(name))
		{
			engines.put(name,ei);
			logger.info("jservice engine injected : "+name);
		}else{
			logger.warn("jservice engine inject fail!  not in define file: "+name);
		}
 }
 
	public static Map runSync(String command, Map in) throws Exception{
		// An unknown command still runs as a bare model carrying only its code, so it goes to the
		// default engine with no argument checks.
		ServiceModel sm = getModel(command);
		if(sm==null)
		{
			sm = new ServiceModel();
			sm.setCode(command);
		}
		
		List inmodel = sm.getIn();
		if(inmodel!=null){
			Iterator iter = inmodel.iterator();
			while(iter.hasNext())
			{
				ServiceModel.Attr attr = (ServiceModel.Attr)iter.next();
				if(attr.isRequired())
				{
					if(in!=null){
						// A required input counts as missing when its value is null, even if the
						// key exists.
						if(in.get(attr.getName())==null)
						{
							throw new IllegalArgumentException("service ["+sm.getCode()+"] in args missing : "+attr.getName());
						}
					}else
					{
						throw new IllegalArgumentException("service ["+sm.getCode()+"] in args missing : in is null");
					}
						
				}
			}
		}
		
		EngineIntf ei = getEngine(sm.getEngine());	
		
		// 设置必要的运行环境信息
		if(in!=null){
			ServiceContext sc = new ServiceContext(in);
			ServiceContext.setContext(sc);
		}
		
		Object out = ei.runSync(sm,in);
		List outmodel = sm.getOut();
		// Null output fails if any declared out is required, gives null when no outs are declared,
		// and an empty map when every out is optional.
		if(out==null)
		{
			if(outmodel!=null&&outmodel.size()!=0)
			{
				Iterator iter = outmodel.iterator();
				while(iter.hasNext())
				{
					ServiceModel.Attr attr = (ServiceModel.Attr)iter.next();
					if(attr.isRequired())
					{
						throw new IllegalArgumentException("service out args missing : out is null");
					}
				}	
			}else{
				return null;
			}
		
			return new HashMap();
		}else if(out instanceof Map)
		{
			Map result = (Map)out;
			if(outmodel!=null)
			{
				Iterator iter = outmodel.iterator();
				while(iter.hasNext())
				{
					ServiceModel.Attr attr = (ServiceModel.Attr)iter.next();
					if(attr.isRequired())
					{
						if(result.get(attr.getName())==null)
						{
							throw new IllegalArgumentException("service out args missing : "+attr.getName());
						}
					}
				}	
			}
			
			return result;
		}else
		{
			// A single non-map value is wrapped under the one declared out name, e.g. out [count]
			// and a returned 5L give {count=5}.
			if(outmodel!=null&&outmodel.size()==1)  // Just One
			{
				ServiceModel.Attr attr = (ServiceModel.Attr)outmodel.get(0);
				Map result = new HashMap();
				result.put(attr.getName(),out);
				return result;
			}else{
				throw new IllegalArgumentException("service out define missing : must define one and just one out");
			}
		}
		
		
	}
	
	
	static Document configdom = XmlUtil.loadXmlClasspath("jservice-engine.xml");
	
	/**
	 * Service code to parsed model; only hits are stored.
	 */
	static Map services = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Definition file path to its parsed Document.
	 */
	static Map deffiles = Collections.synchronizedMap(new HashMap());	
	
	static Map engines = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Returns the first <service> whose code equals command, or null. Its <in> and <out> children
	 * become attributes in document order, the order UtilEngine.getParams passes them in; other
	 * children are ignored. auth is true only for the exact string "true".
	 */
	private static ServiceModel getModel(String command,String deffile)
	{
		Document servicesdom = (Document)deffiles.get(deffile);
		if(servicesdom==null)
		{
			servicesdom = XmlUtil.loadXmlClasspath(deffile);
			deffiles.put(deffile,servicesdom);
		}
		
		Element root = servicesdom.getRootElement();
		Iterator ite = root.elementIterator("service");
		while(ite.hasNext())
		{
			Element ele = (Element)ite.next();
			if(command.equals(ele.attributeValue("code")))
			{
				ServiceModel sm = new ServiceModel();
				sm.setAuth("true".equals(ele.attributeValue("auth")));
				sm.setCode(ele.attributeValue("code"));
				sm.setEngine(ele.attributeValue("engine"));
				sm.setLocation(ele.attributeValue("location"));
				sm.setInvoke(ele.attributeValue("invoke"));
				sm.setName(ele.attributeValue("name"));
				List in = new ArrayList();
				List out = new ArrayList();
				sm.setIn(in);
				sm.setOut(out);
				Iterator ite1 = ele.elementIterator();
				while(ite1.hasNext())
				{
					Element ele1 = (Element)ite1.next();
					if("in".equals(ele1.getName()))
					{
						ServiceModel.Attr attr = sm.createAttr(ele1.attributeValue("name"),ele1.attributeValue("type"),ele1.attributeValue("required"));
						in.add(attr);
					}else if("out".equals(ele1.getName()))
					{
						ServiceModel.Attr attr = sm.createAttr(ele1.attributeValue("name"),ele1.attributeValue("type"),ele1.attributeValue("required"));
						out.add(attr);
					}
				}
				
				return sm;
			}
		}
		
		return null;
	}
	
	/**
	 * Null for an unknown code; otherwise the result of cloneServiceModel on the cached model.
	 */
	public static ServiceModel cloneModel(String command)
	{
		ServiceModel sm = getModel(command);
		if(sm==null)
		{
			return null;
		}
		return sm.cloneServiceModel();
	}
	
	/**
	 * Checks the cache, then each <def-file> in config order; the first file defining the code
	 * wins. Misses are not cached, so an unknown code rescans the parsed files on every call.
	 */
	private static ServiceModel getModel(String command)
	{
		ServiceModel service = (ServiceModel)services.get(command);
		if(service!=null)
		{
			return service;
		}
		
	
		Element root = configdom.getRootElement();
		List files = root.elements("def-file");
		Iterator iter = files.iterator();
		while(iter.hasNext())
		{
			Element ele = (Element)iter.next();
			String filepath = ele.attributeValue("path");
			ServiceModel sm = getModel(command,filepath);
			if(sm!=null)
			{
				services.put(command,sm);
				return sm;
			}
		}
		
		return null;
	}
	
	/**
	 * A null name falls back to the default engine; a name never registered yields null.
	 */
	private static EngineIntf getEngine(String engine)
	{
		if(engine==null)
		{
			engine = defaultEngine;
		}
		
		EngineIntf ei = (EngineIntf)engines.get(engine);
		return ei;
	}
}
