/*
 * Static services: greet reads its input map, while total takes price and quantity as separate
 * Longs and reads the currency from ServiceContext rather than from its arguments.
 */
package net.lorvoro.example;

import java.util.HashMap;
import java.util.Map;

import net.lorvoro.ServiceContext;

/*
 * static Java services of the example
 */
public class Shop {

	public static Map greet(Map in)
	{
		Map out = new HashMap();
		out.put("greeting","Hello, "+in.get("customer")+"!");
		return out;
	}
	
	public static String total(Long price,Long quantity)
	{
		String currency = (String)ServiceContext.getContext().get("currency");
		// Price 12, quantity 3 and currency EUR give "3 x 12 = 36 EUR".
		return quantity+" x "+price+" = "+price.longValue()*quantity.longValue()+" "+currency;
	}
}
