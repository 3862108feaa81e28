package sba.common.persistence;

import java.io.Serializable;

/**
 * Superclase de los objetos persistentes: contiene el identificador de Hibernate.
 */
public abstract class BasePersistentObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	//
	// fields..
	private Long id;
}
