package net.lorvoro.example;

import java.util.HashMap;
import java.util.Map;

/*
 * Spring bean of the example, declared in spring-context.xml
 */
public class Calculator {

	private long rate;
	
	public void setRate(long rate) {
		this.rate = rate;
	}
	
	public Map interest(Map in)
	{
		Long amount = (Long)in.get("amount");
		Map out = new HashMap();
		// Integer division truncates. The tests expect 2000 to give 100, so rate is 5 there. A
		// missing amount throws NullPointerException.
		out.put("interest",new Long(amount.longValue()*rate/100));
		return out;
	}
}
