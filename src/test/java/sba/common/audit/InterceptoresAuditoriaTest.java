/*
 * Checks through a Spring AOP proxy that the two interceptors store audit actions in the database:
 * an annotated call stores one action with the trimmed, upper-cased user name and its arguments as
 * XML, a failing call stores two rows and still rethrows the exception, and an unannotated method
 * stores nothing. Each test measures only the rows added during its own call, since the context,
 * the database and the proxied service are shared by every test.
 */
package sba.common.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import sba.common.audit.ejemplo.EjemploAuditoria;
import sba.common.audit.ejemplo.EjemploAuditoria.ServicioEjemplo;
import sba.common.audit.helper.XStreamXMLHelper;

/**
 * Los dos interceptores, tomados de applicationContext-audit.xml y aplicados con Spring AOP,
 * almacenando en la base de datos de hibernate.cfg.xml.
 */
public class InterceptoresAuditoriaTest {

	@BeforeAll
	static void cargarContexto() {
		contexto = new ClassPathXmlApplicationContext(EjemploAuditoria.CONTEXTO);
		servicio = EjemploAuditoria.servicioAuditado(contexto);
		// The padded, lower-case name lets the tests check that the stored user comes out trimmed
		// and upper-cased as "ANA MARÍA".
		SecurityContextHolder.getContext().setAuthentication(
			UsernamePasswordAuthenticationToken.unauthenticated("  ana maría ", null));
	}

	@AfterAll
	static void cerrarContexto() {
		contexto.close();
	}

	@Test
	public void accionAnotadaSeAlmacena() throws Throwable {
		final List<AccionSobreSistema> nuevas =
			accionesAlmacenadasAl(() -> assertEquals("a#null", servicio.registrar("a", null)));
		assertEquals(1, nuevas.size());
		final AccionSobreSistema accion = nuevas.get(0);
		assertEquals("REGISTRAR_VALOR", accion.getTipoEvento());
		assertEquals("ANA MARÍA", accion.getUsuario());
		assertNotNull(accion.getFechaHora());
		assertFalse(accion.isFallo());
		// The event data holds one XStream string per argument, so the null second argument keeps
		// its own entry.
		assertEquals(XStreamXMLHelper.objectsToXML(new Object[] { "a", null }), accion.getDatosEvento());
	}

	@Test
	public void intentoFallidoSeAlmacenaYSeRelanza() throws Throwable {
		final List<AccionSobreSistema> nuevas = accionesAlmacenadasAl(() -> assertEquals("valor vacío, orden 7",
			assertThrows(IllegalArgumentException.class, () -> servicio.registrar(" ", 7)).getMessage()));
		// The failing call adds two rows; the second is the failed attempt, whose cause text
		// starts with the exception message and is expected to be exactly 400 characters long.
		assertEquals(2, nuevas.size());
		final AccionSobreSistema intento = nuevas.get(1);
		assertEquals("INTENTO_REGISTRAR_VALOR", intento.getTipoEvento());
		assertEquals("ANA MARÍA", intento.getUsuario());
		assertTrue(intento.isFallo());
		assertTrue(intento.getCausaFallo().startsWith("valor vacío, orden 7 : "));
		assertEquals(400, intento.getCausaFallo().length());
	}

	@Test
	public void metodoSinAnotacionNoSeAudita() throws Throwable {
		assertTrue(accionesAlmacenadasAl(() -> {
			assertEquals("a", servicio.consultar("a"));
			assertThrows(IllegalArgumentException.class, () -> servicio.consultar(" "));
		}).isEmpty());
	}

	/**
	 * Las acciones que se almacenan mientras se ejecuta la llamada.
	 */
	private static List<AccionSobreSistema> accionesAlmacenadasAl(Executable llamada) throws Throwable {
		// Rows are read ordered by id, so with 3 rows before and 5 after, subList(3, 5) returns
		// the two added by the call; this holds only while the call adds rows and deletes none.
		final SessionFactory sessionFactory = contexto.getBean(SessionFactory.class);
		final int antes = EjemploAuditoria.acciones(sessionFactory).size();
		llamada.execute();
		final List<AccionSobreSistema> despues = EjemploAuditoria.acciones(sessionFactory);
		return despues.subList(antes, despues.size());
	}
	//
	private static ClassPathXmlApplicationContext contexto;
	private static ServicioEjemplo servicio;
}
