package sba.common.dao;

/**
 * DAO CRUD genérico para los objetos persistentes de tipo T.
 */
public interface CrudDAO<T> {

	/**
	 * Almacena el objeto: lo inserta si es nuevo, o lo actualiza si ya existe.
	 * @param objeto
	 */
	void saveOrUpdate(T objeto);
}
