/*
 * Turns each element of an object array into its own XStream XML string, and turns one such string
 * back into an object. Both methods share one static XStream instance, so any setup done on it
 * affects both directions. The audit interceptors pass a method's arguments to objectsToXML and
 * store the list as the action's event data.
 */
package sba.common.audit.helper;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ver "XMLEncoderHelper" para más información sobre este Helper.
 * Aquí la serialización se hace con XStream.
 */
public abstract class XStreamXMLHelper {

	/**
	 * Obtengo un String XML...
	 * Para poder obtener el objeto a partir del String, se deberá utilizar
	 * {@link #objectFromXML(String)}
	 * 
	 * @param parametros
	 */
	public static List<String> objectsToXML(Object[] parametros) {

		boolean hayQueLoggearTrace = logger.isTraceEnabled();
		if (hayQueLoggearTrace) {
			logger.trace("starting " + CLASS_NAME + " >> objectsToXML()...");
			logger.trace("parametros = " + parametros);
		}
		//
		final List<String> result = new ArrayList<String>();
		// A null array, like an empty one, gives an empty list instead of an exception.
		if (parametros != null) {
			for (Object parametroActual : parametros) {
				if (hayQueLoggearTrace) {
					String prmActual = parametroActual != null ? parametroActual.toString() : "NULL!";
					logger.trace("parametro actual: " + prmActual);
				}
				// Null elements are not skipped, so the list keeps one entry per argument in
				// order; three arguments give three strings.
				String xml = xStream.toXML(parametroActual);
				//
				if (hayQueLoggearTrace) {
					logger.trace("adding to result:\n" + xml);
				}
				result.add(xml);
			}
		}
		if (hayQueLoggearTrace) {
			logger.trace("return: " + result);
			logger.trace("ending " + CLASS_NAME + " >> objectsToXML()...");
		}
		//
		return result;
	}	
	//
	
	public static Object objectFromXML(String xml) {

		boolean hayQueLoggearTrace = logger.isTraceEnabled();
		if (hayQueLoggearTrace) {
			logger.trace("starting " + CLASS_NAME + " >> objectFromXML(String xml)...");
			logger.trace("xml = " + xml);
		}
		//
		Object result = null;
		// Null input returns null without calling XStream.
		if (xml != null) {
			result = xStream.fromXML(xml);
		}
		if (hayQueLoggearTrace) {
			logger.trace("return: " + result);
			logger.trace("ending " + CLASS_NAME + " >> objectFromXML()...");
		}
		return result;
	}
	//
	private static XStream xStream = new XStream();
	/**
	 * Computed once at class load and reused in the trace messages of both methods.
	 */
	private static final String CLASS_NAME = XStreamXMLHelper.class.getSimpleName();
	private static final Log logger = 
		LogFactory.getLog(XStreamXMLHelper.class);
}
