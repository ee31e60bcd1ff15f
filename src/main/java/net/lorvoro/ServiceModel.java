/*
 * Holds the description of one service: its code, name, engine, location, invoke target, auth flag
 * and lists of in and out attributes. createAttr builds attribute entries, and cloneServiceModel
 * gives a copy with new in and out lists, so clearing a copy's lists leaves the source model's
 * lists untouched.
 */
package net.lorvoro;

import java.util.ArrayList;
import java.util.List;

public class ServiceModel {

	private String code;
	
	private String name;
	
	private String engine;
	
	private String location;
	
	private String invoke;
	
	private boolean auth;
	
	private List in;
	
	private List out;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getInvoke() {
		return invoke;
	}

	public void setInvoke(String invoke) {
		this.invoke = invoke;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public List getIn() {
		return in;
	}

	public void setIn(List in) {
		this.in = in;
	}

	public List getOut() {
		return out;
	}

	public void setOut(List out) {
		this.out = out;
	}
	
	public Attr createAttr(String name,String type,String required)
	{
		// Only the exact text "true" gives a required attribute; "TRUE", "yes" or null all give
		// false, since String.equals is case-sensitive and false for null.
		return new Attr(name,type,"true".equals(required));
	}
	
	public ServiceModel cloneServiceModel()
	{
		ServiceModel sm = new ServiceModel();
		sm.setCode(code);
		sm.setName(name);
		sm.setEngine(engine);
		sm.setLocation(location);
		sm.setInvoke(invoke);
		sm.setAuth(auth);
		// A null list stays null in the copy rather than becoming an empty list.
		if(in!=null)
		{
			// The new ArrayList copies only element references, so both models share the same Attr
			// objects.
			sm.setIn(new ArrayList(in));
		}
		if(out!=null)
		{
			sm.setOut(new ArrayList(out));
		}
		return sm;
	}
	
	/**
	 * Its constructor is package-private, so code outside net.lorvoro makes entries through
	 * createAttr.
	 */
	public static class Attr
	{
		private String name;
		
		private String type;
		
		private boolean required;
		
		Attr(String name,String type,boolean required)
		{
			this.name = name;
			this.type = type;
			this.required = required;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public boolean isRequired() {
			return required;
		}
	}
}
