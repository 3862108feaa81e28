package sba.common.session;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Acceso a los datos de la sesión del usuario, tomados de Spring Security.
 */
public abstract class SessionHelper {

	/**
	 * Retorna el nombre del usuario conectado en la sesión actual.
	 */
	public static String usuarioConectado() {
		// Throws NullPointerException when the current thread's context holds no authentication.
		return SecurityContextHolder.getContext().getAuthentication().getName();
	}
}
