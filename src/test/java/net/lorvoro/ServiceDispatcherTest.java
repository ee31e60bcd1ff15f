/*
 * Exercises the static ServiceDispatcher through setup, inject, reset, runSync and cloneModel,
 * against the example services. setUp runs once for the whole class, so every test shares one
 * dispatcher state with EchoEngine injected under "echo". give hands back whatever the caller put
 * under "result", which lets tests choose the result the out check receives. assertRefused expects
 * an IllegalArgumentException carrying an exact message.
 */
package net.lorvoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.lorvoro.example.EchoEngine;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceDispatcherTest {

	@BeforeClass
	public static void setUp() throws Exception {
		ServiceDispatcher.setup();
		ServiceDispatcher.inject("echo", new EchoEngine());
	}

	/* the service of rules.none, rules.one and rules.two */
	public static Object give(Map in) {
		return in.get("result");
	}

	private static Map args(String name, Object value) {
		Map in = new HashMap();
		in.put(name, value);
		return in;
	}

	private static Map order() {
		Map in = args("price", new Long(12));
		in.put("quantity", new Long(3));
		in.put("currency", "EUR");
		return in;
	}

	private static void assertRefused(String code, Map in, String message) throws Exception {
		try {
			ServiceDispatcher.runSync(code, in);
			// fail throws an AssertionError, which the IllegalArgumentException catch does not
			// take, so a run that is not refused fails the test.
			fail(code + " was not refused");
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void setupMakesTheDefaultEngineRunCodesOfNoDefFile() throws Exception {
		Map out = ServiceDispatcher.runSync("calculator.interest", args("amount", new Long(2000)));
		assertEquals(new Long(100), out.get("interest"));
	}

	@Test
	public void injectTakesOnlyEnginesDeclaredInject() throws Exception {
		assertEquals("shop.echo: HELLO", ServiceDispatcher.runSync("shop.echo", args("text", "hello")).get("echo"));
		ServiceDispatcher.inject("mock", new EchoEngine());
		// Injecting EchoEngine under "mock" does not take over shop.mock: it still answers with
		// the mock message, where EchoEngine would have failed on the missing text.
		assertEquals("shop.mock runned!!", ServiceDispatcher.runSync("shop.mock", new HashMap()).get("msg"));
	}

	@Test
	public void resetDropsTheEnginesUntilSetup() throws Exception {
		ServiceDispatcher.reset();
		try {
			ServiceDispatcher.runSync("shop.greet", args("customer", "Ada"));
			fail("ran with no engine");
		} catch (NullPointerException e) {
		} finally {
			// Rerun in finally so the shared static dispatcher has its engines again for later
			// tests, even when this one fails.
			setUp();
		}
		assertEquals("Hello, Ada!", ServiceDispatcher.runSync("shop.greet", args("customer", "Ada")).get("greeting"));
	}

	@Test
	public void javaStaticEngineHandsTheArgumentMap() throws Exception {
		assertEquals("Hello, Ada!", ServiceDispatcher.runSync("shop.greet", args("customer", "Ada")).get("greeting"));
	}

	@Test
	public void javaStaticEngineHandsPositionalArgumentsAndTheServiceSeesItsContext() throws Exception {
		// Shop.total gets price 12 and quantity 3 as positional arguments and currency EUR from
		// the context: 3 x 12 = 36 EUR.
		assertEquals("3 x 12 = 36 EUR", ServiceDispatcher.runSync("shop.total", order()).get("total"));
	}

	@Test
	public void springEngineCallsTheBeanByLocationAndInvoke() throws Exception {
		// Calculator.interest computes 2000 * rate / 100, so 100 here means a rate of 5.
		assertEquals(new Long(100), ServiceDispatcher.runSync("shop.interest", args("amount", new Long(2000))).get("interest"));
		try {
			// With no amount, Calculator unboxes a null Long and throws NullPointerException,
			// which must reach the caller unchanged.
			ServiceDispatcher.runSync("calculator.interest", new HashMap());
			fail("the bean's exception was lost");
		} catch (NullPointerException e) {
		}
	}

	@Test
	public void mockEngineFillsTheOutsByType() throws Exception {
		// A null input map is accepted for shop.mock.
		Map out = ServiceDispatcher.runSync("shop.mock", null);
		assertEquals("shop.mock runned!!", out.get("msg"));
		assertEquals(new Long(1), out.get("count"));
		assertTrue(out.get("created") instanceof Date);
		assertEquals(Arrays.asList(new String[] {"str1", "str2", "str3", "str4", "str5"}), out.get("names"));
		assertEquals(new ArrayList(), out.get("items"));
	}

	@Test
	public void cloneModelCopiesTheCachedModel() throws Exception {
		ServiceModel copy = ServiceDispatcher.cloneModel("shop.total");
		assertEquals("net.lorvoro.example.Shop", copy.getLocation());
		// Clearing the copy's lists must not touch the cached model, so shop.total still runs
		// below.
		copy.getIn().clear();
		copy.getOut().clear();
		assertEquals("3 x 12 = 36 EUR", ServiceDispatcher.runSync("shop.total", order()).get("total"));
		assertNull(ServiceDispatcher.cloneModel("no.such"));
	}

	@Test
	public void requiredInsAreChecked() throws Exception {
		assertRefused("shop.total", args("price", new Long(12)), "service [shop.total] in args missing : quantity");
		// A null map gets its own message instead of a missing argument name.
		assertRefused("shop.total", null, "service [shop.total] in args missing : in is null");
	}

	@Test
	public void resultsAreCheckedAgainstTheOuts() throws Exception {
		// rules.one needs an out named value, so an empty result map is refused.
		assertRefused("rules.one", args("result", new HashMap()), "service out args missing : value");
		assertRefused("rules.one", new HashMap(), "service out args missing : out is null");
		// A null result comes back from rules.two as an empty map but from rules.none as null.
		assertEquals(new HashMap(), ServiceDispatcher.runSync("rules.two", new HashMap()));
		assertNull(ServiceDispatcher.runSync("rules.none", new HashMap()));
		// A plain string result is refused for both rules.none and rules.two with the same
		// message.
		assertRefused("rules.none", args("result", "x"), "service out define missing : must define one and just one out");
		assertRefused("rules.two", args("result", "x"), "service out define missing : must define one and just one out");
	}
}
