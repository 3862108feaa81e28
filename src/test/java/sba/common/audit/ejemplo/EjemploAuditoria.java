package sba.common.audit.ejemplo;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import sba.common.audit.AccionSobreSistema;
import sba.common.audit.TipoAccionSobreSistema;
import sba.common.audit.helper.XStreamXMLHelper;

/**
 * Ejemplo de uso del módulo, en el papel de la aplicación: carga applicationContext-audit.xml,
 * aplica los dos interceptores por nombre a un servicio propio, conecta al usuario indicado
 * y muestra las acciones almacenadas.
 * Argumentos: el usuario y luego los valores a registrar (uno en blanco, como ' ', muestra un intento fallido).
 */
public class EjemploAuditoria {

	public static void main(String[] args) {
		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext(CONTEXTO)) {
			// args[0] is the user and is required. It is set before any audited call.
			SecurityContextHolder.getContext().setAuthentication(
				UsernamePasswordAuthenticationToken.unauthenticated(args[0], null));
			final ServicioEjemplo servicio = servicioAuditado(contexto);
			for (int i = 1; i < args.length; i++) {
				try {
					// The argument's position is passed as orden.
					System.out.println("registrar: " + servicio.registrar(args[i], i));
				} catch (IllegalArgumentException e) {
					// Only the blank-value failure is caught, so the loop goes on with the next
					// value.
					System.out.println("excepción: " + e.getMessage());
				}
			}
			// Not annotated, so this call adds no stored action. A blank user name throws here.
			System.out.println("consultar: " + servicio.consultar(args[0]));
			//
			for (AccionSobreSistema accion : acciones(contexto.getBean(SessionFactory.class))) {
				System.out.println(accion);
				System.out.println("    primer argumento: "
					+ XStreamXMLHelper.objectFromXML(accion.getDatosEvento().get(0)));
			}
		}
	}

	/**
	 * Aplica al servicio, por medio de Spring AOP, los interceptores del contexto.
	 */
	public static ServicioEjemplo servicioAuditado(BeanFactory contexto) {
		final ProxyFactoryBean proxy = new ProxyFactoryBean();
		// The bean factory lets the interceptor names be resolved as beans of the context.
		proxy.setBeanFactory(contexto);
		// ServicioEjemplo implements no interface, so Spring proxies it by subclassing. It must
		// stay public, static and non-final.
		proxy.setTarget(new ServicioEjemplo());
		// These names must match bean ids in the context file. They are invoked in this order.
		proxy.setInterceptorNames("accionSobreSistemaInterceptor", "intentoSobreSistemaInterceptor");
		return (ServicioEjemplo) proxy.getObject();
	}

	/**
	 * Lee todas las acciones almacenadas, en el orden en que se dieron de alta.
	 */
	public static List<AccionSobreSistema> acciones(SessionFactory sessionFactory) {
		try (Session session = sessionFactory.openSession()) {
			// Ordering by id gives insertion order, which callers rely on to slice off new rows.
			return session.createQuery("from AccionSobreSistema order by id", AccionSobreSistema.class).list();
		}
	}

	/**
	 * Servicio propio del ejemplo: un método auditado y otro que no lo es.
	 */
	public static class ServicioEjemplo {

		@TipoAccionSobreSistema(accionSobreSistema = "REGISTRAR_VALOR")
		public String registrar(String valor, Integer orden) {
			// A null value is allowed and returns "null#" plus the order. Only a blank, non-null
			// value fails.
			if (valor != null && valor.isBlank()) {
				throw new IllegalArgumentException("valor vacío, orden " + orden);
			}
			return valor + "#" + orden;
		}

		public String consultar(String valor) {
			// Unlike registrar, a null value throws NullPointerException here.
			if (valor.isBlank()) {
				throw new IllegalArgumentException("consulta vacía");
			}
			return valor;
		}
	}
	//
	public static final String CONTEXTO = "sba/common/audit/applicationContext-audit.xml";
}
