/*
 * Checks that each helper turns an argument array into one XML string per element that reads back
 * as an equal object: XStream output through its own helper, XMLEncoder output through
 * java.beans.XMLDecoder.
 */
package sba.common.audit.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;

/**
 * Serialización de los argumentos a XML, con XStream y con java.beans.XMLEncoder.
 */
public class XMLHelpersTest {

	@Test
	public void xstreamRecuperaCadaArgumento() {
		// The null element must keep its own slot in the list and read back as null.
		final Object[] argumentos = { "texto", new Persona("Ana", 30), null };
		final List<String> xml = XStreamXMLHelper.objectsToXML(argumentos);
		assertEquals(3, xml.size());
		for (int i = 0; i < argumentos.length; i++) {
			assertEquals(argumentos[i], XStreamXMLHelper.objectFromXML(xml.get(i)));
		}
		// A null array gives an empty list, and null XML gives a null object.
		assertTrue(XStreamXMLHelper.objectsToXML(null).isEmpty());
		assertNull(XStreamXMLHelper.objectFromXML(null));
	}

	@Test
	public void xmlEncoderSeLeeConXMLDecoder() {
		final Object[] argumentos = { "texto", new Persona("Ana", 30) };
		final List<String> xml = XMLEncoderHelper.objectsToXML(argumentos);
		assertEquals(2, xml.size());
		for (int i = 0; i < argumentos.length; i++) {
			// XMLDecoder reads a byte stream, so each string is encoded as UTF-8 first.
			final byte[] bytes = xml.get(i).getBytes(StandardCharsets.UTF_8);
			try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(bytes))) {
				assertEquals(argumentos[i], decoder.readObject());
			}
		}
		assertTrue(XMLEncoderHelper.objectsToXML(null).isEmpty());
	}

	/**
	 * JavaBean de prueba.
	 */
	public static class Persona {
		/**
		 * XMLDecoder rebuilds a bean through a public no-argument constructor and public setters,
		 * so these must stay public.
		 */
		public Persona() {
		}
		Persona(String nombre, int edad) {
			this.nombre = nombre;
			this.edad = edad;
		}
		public String getNombre() {
			return nombre;
		}
		public void setNombre(String nombre) {
			this.nombre = nombre;
		}
		public int getEdad() {
			return edad;
		}
		public void setEdad(int edad) {
			this.edad = edad;
		}
		/**
		 * Field-by-field equality lets assertEquals match the rebuilt copy, which is a different
		 * instance.
		 */
		@Override
		public boolean equals(Object otro) {
			return otro instanceof Persona p && edad == p.edad && Objects.equals(nombre, p.nombre);
		}
		@Override
		public int hashCode() {
			return Objects.hash(nombre, edad);
		}
		//
		private String nombre;
		private int edad;
	}
}
