package sba.common.audit.helper;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Este Helper es capaz de recibir arreglos completos de Object y serializarlos a XML.
 * La función se llevará a cabo por medio de java.beans.XMLEncoder.
 */
public abstract class XMLEncoderHelper {

	/**
	 * Obtengo un String XML...
	 * Para poder obtener el objeto a partir del String, se deberá utilizar el 
	 * {@link java.beans.XMLDecoder}
	 * 
	 * @param parametros
	 */
	public static List<String> objectsToXML(Object[] parametros) {
		// Returns one XML string per element, in array order. A null array gives an empty list.
		final String className = XMLEncoderHelper.class.getSimpleName();  

		boolean hayQueLoggearTrace = logger.isTraceEnabled();
		if (hayQueLoggearTrace) {
			logger.trace("starting " + className + " >> objectsToXML()...");
			logger.trace("    parametros = " + parametros);
		}
		//
		final List<String> result = new ArrayList<String>();
		if (parametros != null) {
			for (Object parametroActual : parametros) {
				if (hayQueLoggearTrace) {
					String prmActual = parametroActual != null ? parametroActual.toString() : "NULL!";
					logger.trace("    parametro actual: " + prmActual);
				}
				//
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				final XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(outputStream));
				encoder.writeObject(parametroActual);
				// Closing flushes the buffered stream and ends the document. Reading the bytes
				// before this gives incomplete XML.
				encoder.close();
				// The bytes are decoded with the platform default charset.
				final String strXml = outputStream.toString();
				//
				if (hayQueLoggearTrace) {
					logger.trace("    adding to result: " + strXml);
				}
				result.add(strXml);
			}
		}
		if (hayQueLoggearTrace) {
			logger.trace("    return: " + result);
			logger.trace("ending " + className + " >> objectsToXML()...");
		}
		//
		return result;
	}	
	//
	private static final Log logger = 
		LogFactory.getLog(XMLEncoderHelper.class);
}
