/*
 * Runs each example service once in turn and prints its code, input map and result, after the same
 * setup and echo injection as the tests. The amount map is reused for shop.interest and
 * calculator.interest. It then prints a summary of a cloned shop.total model, and finally runs
 * shop.total without quantity, catching the IllegalArgumentException so main ends normally after
 * printing its message.
 */
package net.lorvoro.example;

import java.util.HashMap;
import java.util.Map;

import net.lorvoro.ServiceDispatcher;
import net.lorvoro.ServiceModel;

/*
 * runs each service of example-services.xml, with the engines of jservice-engine.xml
 */
public class Example {

	public static void main(String[] args)throws Exception
	{
		ServiceDispatcher.setup();
		// setup comes first; inject then adds EchoEngine under "echo", which shop.echo runs on.
		ServiceDispatcher.inject("echo",new EchoEngine());
		
		Map in = new HashMap();
		in.put("customer","Ada");
		run("shop.greet",in);
		
		in = new HashMap();
		in.put("price",new Long(12));
		in.put("quantity",new Long(3));
		in.put("currency","EUR");
		run("shop.total",in);
		
		in = new HashMap();
		in.put("amount",new Long(2000));
		run("shop.interest",in);
		run("calculator.interest",in);
		
		run("shop.mock",new HashMap());
		
		in = new HashMap();
		in.put("text","hello");
		run("shop.echo",in);
		
		ServiceModel copy = ServiceDispatcher.cloneModel("shop.total");
		System.out.println("cloneModel shop.total: "+copy.getName()+", engine "+copy.getEngine()+", "+copy.getIn().size()+" ins, "+copy.getOut().size()+" out");
		
		in = new HashMap();
		in.put("price",new Long(12));
		try{
			run("shop.total",in);
		}catch(IllegalArgumentException e){
			System.out.println("shop.total without quantity: "+e.getMessage());
		}
	}
	
	private static void run(String code,Map in)throws Exception
	{
		System.out.println(code+" "+in+" -> "+ServiceDispatcher.runSync(code,in));
	}
}
