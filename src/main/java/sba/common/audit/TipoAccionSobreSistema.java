package sba.common.audit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca un método cuya invocación se audita con el tipo de acción indicado.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface TipoAccionSobreSistema {

	/**
	 * Value stored as tipoEvento. RUNTIME retention lets the interceptors read it by reflection.
	 */
	String accionSobreSistema(); 

}
