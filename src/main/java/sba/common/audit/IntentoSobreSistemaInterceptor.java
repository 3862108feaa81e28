package sba.common.audit;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sba.common.audit.helper.XStreamXMLHelper;
import sba.common.repository.BaseRepository;
import sba.common.session.SessionHelper;

/**
 * Este interceptor se encarga de interceptar invocaciones a métodos, con el fin de registrar 
 * aquellas acciones anotadas con {@link TipoAccionSobreSistema} que arrojen una excepción.
 */
public class IntentoSobreSistemaInterceptor implements MethodInterceptor {
	
	public IntentoSobreSistemaInterceptor(BaseRepository<AccionSobreSistema> repositorio) {
		this.repository = repositorio;
		if (logger.isTraceEnabled()) {
			String repoStr = repositorio != null ? repositorio.toString() : "NULL!";
			logger.trace(" * IntentoSobreSistemaInterceptor instantiated with: " + repoStr);
		}
	}
	@Override
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		final boolean hayQueLoggearTrace = logger.isTraceEnabled();
		if (hayQueLoggearTrace) { // inicio log por escarbado
			String methodStr = methodInvocation != null ? methodInvocation.toString() : "NULL!";
			logger.trace(" * invoke(): " + methodStr);
		}
		Object result = null;
		if (hayQueLoggearTrace) {
			logger.trace(" * trying to proceed...");
		}
		try {
			// act normally
			result = methodInvocation.proceed();
			if (hayQueLoggearTrace) {
				logger.trace(" * proceed done...");
				String resultStr = result != null ? result.toString() : "NULL!";
				logger.trace(" * proceed result: " + resultStr);
			}
		} catch (Throwable t) {
			// something is !OK.
			
			// => si hay una excepción, hay que recuperar información, tratar
			// de registrarla y luego, re-arrojarla al método invocante. 
			// IMPORTANTE: el método NO se invoca, se captura la información DE ESTO.
			//
			if (hayQueLoggearTrace) {
				logger.trace(" * EXCEPTION!", t);
			}
			//
			// OBTENGO EL MÉTODO INVOCADO 
			final Method metodoInvocado = methodInvocation.getMethod(); 
			if (hayQueLoggearTrace) {
				// inicio log por escarbado
				String methodStr = metodoInvocado != null ? metodoInvocado.toString() : "NULL!";
				logger.trace(" * metodoInvocado: " + methodStr);				
			}
			if (hayQueLoggearTrace) {
				logger.trace(" * Annotation class name: " + TipoAccionSobreSistema.class.getSimpleName());
			}
			final TipoAccionSobreSistema tipoAccionSobreSistema =
				metodoInvocado.getAnnotation(TipoAccionSobreSistema.class);
			if (hayQueLoggearTrace) {
				// inicio log por escarbado
				String tipoAccionStr = tipoAccionSobreSistema != null ? tipoAccionSobreSistema.toString() : "NULL!";
				logger.trace(" * tipoAccion: " + tipoAccionStr);
			}
			//
			//
			if (tipoAccionSobreSistema != null) {
			
			//
			// SI NO HAY QUE AUDITAR, NO SE PUEDE REGISTRAR NADA...
			//
			final AccionSobreSistema accion = new AccionSobreSistema();
			// se registra el fallo
			accion.setFallo(true);
			//
			// se registra el error que previamente se produjo
			String errorProducido = String.valueOf(t.getMessage());
			final StackTraceElement[] fallas = t.getStackTrace();
			for (int i = 0; i < fallas.length; i++) {
				final StackTraceElement element = fallas[i];
				
				// se AGREGA el fallo anterior a "errorProducido"
				errorProducido = errorProducido.concat(" : " + element.toString());
			}
			// finalmente, se recorta el tamaño del string de error, si excede cierta longitud.
			if (errorProducido.length() > MAX_AUDIT_LENGTH) {
				// para evitar cualquier desborde...
				errorProducido = errorProducido.substring(0, MAX_AUDIT_LENGTH);
			}
			accion.setCausaFallo(errorProducido);
			//
			// último detalle: antes de registrarlo, agrego el "intento"
			final String tipoAccionStr2db = tipoAccionSobreSistema.accionSobreSistema();
			// The prefix marks a failed attempt: "ALTA" is stored as "INTENTO_ALTA", apart from
			// the plain type written by AccionSobreSistemaInterceptor.
			accion.setTipoEvento("INTENTO_".concat(tipoAccionStr2db));
			//
			// fecha
			accion.setFechaHora(getFechaSistema());
			//
			// usuario
			accion.setUsuario(SessionHelper.usuarioConectado());
			//
			// argumentos
			final Object[] argumentos = methodInvocation.getArguments();
			//
			// para serializar los objetos, utilizando XStream.
			final List<String> xml = XStreamXMLHelper.objectsToXML(argumentos);
			//
			accion.setDatosEvento(xml);
			//
			if (hayQueLoggearTrace) { // inicio log por escarbado
				logger.trace(" * updating repository with: " + accion.toString());
			}
			//
			// y finalmente, hay que almacenar
			this.repository.updateWith(accion);

			} else { // el método no tiene la anotación
				if (logger.isWarnEnabled()) {
					logger.warn(" * WARNING: tipoAccionSobreSistema == null");
				}
			}
			//
			// una vez auditado, se vuelve a arrojar la excepción
			if (hayQueLoggearTrace) {
				logger.trace(" * throwing: " + t.getMessage(), t);
			}
			// Rethrowing the same throwable keeps its type and stack trace for the caller.
			throw t;
		}
		//
		if (hayQueLoggearTrace) {
			String resultStr = result != null ? result.toString() : "NULL!";
			logger.trace(" * result: " + resultStr);
			logger.trace(" * ending IntentoSobreSistemaInterceptor >> invoke()...");
		}
		return result;
	}
	private final Calendar getFechaSistema() {
		return Calendar.getInstance();
	}
	//
	private static final Log logger =
		LogFactory.getLog(IntentoSobreSistemaInterceptor.class);
	private BaseRepository<AccionSobreSistema> repository;

	/**
	 * Maximum length of causaFallo, counted in characters.
	 */
	private static final int MAX_AUDIT_LENGTH = 400;
}
