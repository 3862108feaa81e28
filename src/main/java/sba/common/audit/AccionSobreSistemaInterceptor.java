package sba.common.audit;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.MethodBeforeAdvice;

import sba.common.audit.helper.XStreamXMLHelper;
import sba.common.repository.BaseRepository;
import sba.common.session.SessionHelper;

/**
 * El nombre del Interceptor refiere a la ACCIÓN registrada. No a la invocación.
 */
public class AccionSobreSistemaInterceptor implements MethodBeforeAdvice {
	
	/**
	 * A null repository is accepted here. It only fails later, when an annotated method is stored.
	 */
	public AccionSobreSistemaInterceptor(BaseRepository<AccionSobreSistema> repositorio) {
		this.repository = repositorio;
		if (logger.isInfoEnabled()) {
			final String repoStr = repositorio != null ? repositorio.toString() : "NULL!";
			logger.info(" * AccionSobreSistemaInterceptor instantiated with: " + repoStr);			
		}
	}
	@Override
	public void before(Method method, Object[] args, Object target) throws Throwable {
		final boolean hayQueLoggearInfo = logger.isInfoEnabled();
		if (hayQueLoggearInfo) { // inicio log por escarbado
			String methodStr = method != null ? method.toString() : "NULL!";
			logger.info(" * metodoInvocado: " + methodStr);
		}
		//
		// antes de cualquier cosa, obtengo el tipo de acción. 
		// si el método no está anotado, solo se advierte en el log
		if (hayQueLoggearInfo) {
			logger.info(" * clase Annotation: " + TipoAccionSobreSistema.class);
		}
		// Methods without the annotation are not stored, only warned about. The annotation needs
		// runtime retention to be visible here.
		final TipoAccionSobreSistema tipoAccionSobreSistema =
			method.getAnnotation(TipoAccionSobreSistema.class);
		
		if (hayQueLoggearInfo) { // inicio log por escarbado
			String tipoAccionStr = tipoAccionSobreSistema != null ? tipoAccionSobreSistema.toString() : "NULL!";
			logger.info(" * tipoAccion: " + tipoAccionStr);
		}
		if (tipoAccionSobreSistema != null) {
			//
			final AccionSobreSistema accion = new AccionSobreSistema();
			final String tipoEvento = tipoAccionSobreSistema.accionSobreSistema();
			if (hayQueLoggearInfo) {
				logger.info(" * tipoEvento: " + tipoEvento);				
			}
			accion.setTipoEvento(tipoEvento);
			// The timestamp is taken when the advice runs, before the target method executes.
			accion.setFechaHora(getFechaSistema());
			
			// usuario conectado en la sesión
			accion.setUsuario(SessionHelper.usuarioConectado());
			
			//
			// NO SE VALIDA EL TIPO/DATOS de los argumentos recibidos:
			// todos se serializan a XML tal como llegan.
			//
			final List<String> xml = XStreamXMLHelper.objectsToXML(args);
			accion.setDatosEvento(xml);
			//
			if (hayQueLoggearInfo) { // inicio log por escarbado
				logger.info(" * updating repository with: " + accion.toString());
			}
			//
			// y finalmente, hay que almacenar...
			this.repository.updateWith(accion);
			
		} else { // tipoAccionSobreSistema == null
			if (logger.isWarnEnabled()) {
				logger.warn(" * tipoAccionSobreSistema == null");
			}
		}
		// finalizando con INFO por escarbado.
		if (hayQueLoggearInfo) {
			logger.info(" * ending AccionSobreSistemaInterceptor >> before()...");
			logger.info(" * Ya se auditó, se continúa con el proceso...");						
		}
	}
	private final Calendar getFechaSistema() {
		return Calendar.getInstance();
	}
	//
	// fields (...)
	private static final Log logger = LogFactory.getLog(AccionSobreSistemaInterceptor.class);
	private BaseRepository<AccionSobreSistema> repository;
	//
}
