/*
 * Builds a SpringEngine over an application context loaded from spring-context.xml on the
 * classpath.
 */
package net.lorvoro.engines;

import net.lorvoro.EngineFactory;
import net.lorvoro.EngineIntf;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringEngineFactory implements EngineFactory{

	public EngineIntf getEngine() {
	   // Each call creates a new context, so its beans are built again.
	   BeanFactory appContext = new ClassPathXmlApplicationContext(new String[] {"spring-context.xml"});
		return new SpringEngine(appContext);
    }

}
