package sba.common.audit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sba.common.persistence.BasePersistentObject;

/**
 * Objeto Persistente para el almacenamiento en el modelo de datos.
 */
public class AccionSobreSistema extends BasePersistentObject {
	
	private static final long serialVersionUID = 690326831215469045L;

	private String usuario;
	
	private String tipoEvento;
	
	private Calendar fechaHora;
	
	/**
	 * Stays false unless set. Among these interceptors, only the failure interceptor sets it to
	 * true.
	 */
	private boolean fallo;
	private String causaFallo;
	
	/**
	 * Starts as an empty list, so toString and callers of getDatosEvento never see null on a new
	 * instance. setDatosEvento replaces the reference.
	 */
	private List<String> datosEvento = new ArrayList<String>();
	
	public Calendar getFechaHora() {
		return fechaHora;
	}
	public boolean isFallo() {
		return fallo;
	}
	public String getCausaFallo() {
		return causaFallo;
	}
	public String getTipoEvento() {
		return tipoEvento;
	}
	public String getUsuario() {
		return usuario;
	}
	public List<String> getDatosEvento() {
		return datosEvento;
	}

	public void setFechaHora(Calendar fechaHora) {
		this.fechaHora = fechaHora;
	}
	public void setFallo(boolean fallo) {
		this.fallo = fallo;
	}
	public void setCausaFallo(String causaFallo) {
		this.causaFallo = causaFallo;
	}
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}
	public void setDatosEvento(List<String> datosEvento) {
		this.datosEvento = datosEvento;
	}
	/**
	 * Stores the user upper-cased and trimmed, so " usr 01 " becomes "USR 01". A null user throws
	 * NullPointerException.
	 */
	public void setUsuario(String usuario) {
		// normalizar...
		this.usuario = normalizar(usuario);
	}
	
	/**
	 * Retorna todos los datos de la instancia.
	 */
	@Override
	public String toString() {
		
		StringBuffer s = new StringBuffer("AccionSobreSistema[ ");
		
		s.append(" usuario:");
		s.append(usuario);
		s.append(" tipoEvento:");
		s.append(tipoEvento);
		s.append(" fechaHora:");
		// fechaHora must be set before calling this, otherwise it throws NullPointerException.
		s.append(fechaHora.getTimeInMillis());
		s.append(" fallo:");
		s.append(fallo);
		s.append(" causaFallo:");
		s.append(causaFallo);
		s.append(" datosEvento:");
		s.append(datosEvento.toString());
		
		s.append(" ] ");
		
		return s.toString();
	}

	/**
	 * Normaliza el string recibido, elevando todos sus caracteres
	 * a mayúsculas y eliminando los espacios delanteros y traseros.
	 * Los espacios intermedios no son afectados.
	 * @param usr
	 */
	private String normalizar(String usr) {
		return usr.toUpperCase().trim();
	}
}
