package sba.common.repository;

import sba.common.dao.CrudDAO;

/**
 * Repositorio genérico; delega el almacenamiento en el DAO recibido.
 */
public class BaseRepository<T> {

	/**
	 * A null DAO is accepted here and only fails at the first updateWith.
	 */
	public BaseRepository(CrudDAO<T> dao) {
		this.dao = dao;
	}

	/**
	 * Almacena (inserta o actualiza) el objeto por medio del DAO.
	 * @param objeto
	 */
	public void updateWith(T objeto) {
		dao.saveOrUpdate(objeto);
	}
	//
	// fields..
	private final CrudDAO<T> dao;
}
